/*
 * Shows the reports home screen: five grids of report tiles (party, area, product, company and
 * company-area), where tapping a tile opens that report's activity. onCreate checks the local
 * tbl_salesReport cache. If it holds rows fetched for the current salesman, the stored sync time
 * is shown; otherwise webserviceCallData builds request parameters from shared preferences and
 * backgroundTask runs WSHitAsyncTask against the PartySalesPurchase endpoint. The task's callback
 * stamps the sync date in tbl_UserMaster, updates the two sync labels, and replaces the cached
 * rows with the response. The Sync button repeats the fetch after a confirmation dialog, and every
 * database use opens mDataBase and closes it in a finally block.
 */
package com.aldalia.mis_reports;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.adapter.ReportsHome_GridAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.httpcall.Callback;
import com.aldalia.httpcall.WSHitAsyncTask;
import com.aldalia.mis.R;
import com.aldalia.mis_reports.area_mis.PartyUsesSalesComparisionAreaActivity;
import com.aldalia.mis_reports.area_mis.SaleDecreaseAreaActivity;
import com.aldalia.mis_reports.area_mis.SaleIncreaseAreaActivity;
import com.aldalia.mis_reports.area_mis.TopOrderingPartiesAreaActivity;
import com.aldalia.mis_reports.company_area_mis.PartyUsesSalesComparisionAreaCompanyActivity;
import com.aldalia.mis_reports.company_area_mis.SaleDecreaseCompanyAreaActivity;
import com.aldalia.mis_reports.company_area_mis.SaleIncreaseCompanyAreaActivity;
import com.aldalia.mis_reports.company_area_mis.TopOrderingPartiesCompanyAreaActivity;
import com.aldalia.mis_reports.company_mis.PartyUsesSalesComparisionCompanyActivity;
import com.aldalia.mis_reports.company_mis.SaleDecreaseCompanyActivity;
import com.aldalia.mis_reports.company_mis.SaleIncreaseCompanyActivity;
import com.aldalia.mis_reports.company_mis.TopOrderingPartiesCompanyActivity;
import com.aldalia.mis_reports.party_mis.LimitCrossPartyActivity;
import com.aldalia.mis_reports.party_mis.NotSoldInPartyActivity;
import com.aldalia.mis_reports.party_mis.PartyUsesSalesComparisionPartyActivity;
import com.aldalia.mis_reports.party_mis.SaleDecreasePartyActivity;
import com.aldalia.mis_reports.party_mis.SaleIncreasePartyActivity;
import com.aldalia.mis_reports.party_mis.StopBillingActivity;
import com.aldalia.mis_reports.party_mis.TopOrderingPartiesPartyActivity;
import com.aldalia.mis_reports.product_mis.NotSoldInProduct;
import com.aldalia.mis_reports.product_mis.PartyUsesSalesComparisionProduct;
import com.aldalia.mis_reports.product_mis.SaleDecreaseProduct;
import com.aldalia.mis_reports.product_mis.SaleIncreaseProduct;
import com.aldalia.mis_reports.product_mis.TopOrderingPartiesProduct;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportsHomeActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private int i = -1;
    /**
     * Launching intent, stored in onCreate before initializedAll, because initializedAll reads the
     * CompanyName extra from it.
     */
    Intent mIntent;
    /**
     * Each grid gets its own adapter and click listener in onCreate, built from the matching name
     * and image arrays below.
     */
    GridView grid_partyMIS, grid_areaMIS, grid_productMIS, grid_companyMIS, grid_companyAreaMIS;
    private TextView tvGridTitle;
    /**
     * Built by webserviceCallData and handed to WSHitAsyncTask in backgroundTask, so it must be
     * filled before backgroundTask runs.
     */
    private JSONObject mPostDataParams;
    private WSHitAsyncTask asyncTask;

    /**
     * Endpoint without a query string, passed to WSHitAsyncTask together with mPostDataParams.
     */
    private String mRequestURL;
    /**
     * Same endpoint with every parameter appended as a query string by the loop in
     * webserviceCallData.
     */
    private String mCompleteURL;
    private String mCompanyID = "", mUserId = "", mType = "", mDateTime = "", mVersion = "";
    private Button btnSync, btnHelp;
    /**
     * Shared database helper; each block that uses it opens it first and closes it in a finally
     * block, so no block assumes it is already open.
     */
    private DataBase mDataBase;
    /**
     * Current salesman id, read from preferences; the callback uses it both as the tbl_UserMaster
     * key and as the owner recorded in reportsSalesmanRowID.
     */
    private String mSalesmanRowID = "";
    /**
     * Set once per response to the current time, so the stored value and the labels show the same
     * instant.
     */
    private String mReportsSyncDate;
    private TextView tvSynctime, tvGapSync;
    private SweetAlertDialog mSweetAlertDialog;
    private LinearLayout linearLayoutBack_reports_home;
    private ImageView ivBackGrid, ivSyncReports;

    /*=========For Management MIS =======*/
    String[] partyMISNames = {"Not Sold In", "Sale Decrease", "Sale Increase", "Limit Cross", "Stop Billing", "Top Ordering Parties", "Party Uses Sales Comparision"};
    /**
     * Names and image ids are parallel arrays: index n of each describes tile n, and the click
     * listener maps that same position to an activity. Adding a tile needs an entry in both arrays
     * and a new branch in the listener, in the same order.
     */
    int p_misImageId[] = {R.drawable.ic_not_sold_in, R.drawable.ic_sales_decrease, R.drawable.ic_sale_increaase, R.drawable.ic_limit_cross, R.drawable.ic_stop_billing, R.drawable.ic_top_ordering_partners, R.drawable.ic_party_uses_sale};

    String[] areaMISNames = {"Sale Decrease", "Sale Increase", "Top Ordering Parties", "Party Uses Sales Comparision"};
    int a_misImageId[] = {R.drawable.ic_sales_decrease, R.drawable.ic_sale_increaase, R.drawable.ic_top_ordering_partners, R.drawable.ic_party_uses_sale};

    String[] productMISNames = {"Not Sold In", "Sale Decrease", "Sale Increase", "Top Ordering Parties", "Party Uses Sales Comparision"};
    int product_misImageId[] = {R.drawable.ic_not_sold_in, R.drawable.ic_sales_decrease, R.drawable.ic_sale_increaase, R.drawable.ic_top_ordering_partners, R.drawable.ic_party_uses_sale};

    String[] companyMISNames = {"Sale Decrease", "Sale Increase", "Top Ordering Parties", "Party Uses Sales Comparision"};
    int company_misImageId[] = {R.drawable.ic_sales_decrease, R.drawable.ic_sale_increaase, R.drawable.ic_top_ordering_partners, R.drawable.ic_party_uses_sale};

    String[] companyAreaMISNames = {"Sale Decrease", "Sale Increase", "Top Ordering Parties", "Party Uses Sales Comparision"};
    int companyArea_misImageId[] = {R.drawable.ic_sales_decrease, R.drawable.ic_sale_increaase, R.drawable.ic_top_ordering_partners, R.drawable.ic_party_uses_sale};


    /**
     * Order matters here: Crashlytics setup, the layout, the intent, view binding, the cache
     * check, and finally the grid wiring, which needs the views bound by initializedAll.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Crashlytics setup failure is only printed, so the screen still opens without crash
        // reporting.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_reports_home);
        mIntent = getIntent();

        initializedAll();

        linearLayoutBack_reports_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        try {
            // Any exception in the cache check is printed and the finally block still closes the
            // database.
            mDataBase.open();                                                                                     //Open database
            mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");
            // Only the row count matters here. With no cached report rows, or rows fetched for
            // another company's salesman, the data is fetched from the service; otherwise the
            // stored sync time is shown and no network call is made.
            Cursor cursor0 = mDataBase.getAll("select amount1, amount2 from tbl_salesReport");              //Fetch data from database
            // Example: the table holds 120 rows, the current salesman is "S1" and
            // reportsSalesmanRowID is "S1", so only the labels are filled. If the stored id were
            // "S2", or the table were empty, the data would be fetched again.
            if (cursor0.getCount() > 0 && mSalesmanRowID.equals(SplashScreenActivity.getPreferences("reportsSalesmanRowID", ""))) {
                try {
                    String data = "select reportsSyncDate from tbl_UserMaster where SalesmanRowID = ?";    //Fetch last sync date from database
                    // Only the picked salesman's row sets the two labels.
                    Cursor cursor = mDataBase.getAll(data, new String[]{mSalesmanRowID});
                    // If several rows match, each pass overwrites the labels, so the last row's
                    // date is the one shown.
                    if (cursor.moveToFirst()) {
                        do {
                            String reportsSyncDate = cursor.getString(0);

                            tvSynctime.setText("Last Sync on " + Utils.convertDateFormate(reportsSyncDate));

                            // Utils computes a text gap between the stored sync time and now,
                            // which is shown under the sync time.
                            String gapSync = Utils.diffreceTwoDateTime(reportsSyncDate, Utils.getCurrenttime());
                            tvGapSync.setText(gapSync);


                            Log.d("a", "a");
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Fetch path; the network response is written to the database later by
                // backgroundTask's callback, which opens the database again itself.
                webserviceCallData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDataBase.close();
        }

       /*========For PartyMIS=========*/
        ReportsHome_GridAdapter p_mis_adapter = new ReportsHome_GridAdapter(ReportsHomeActivity.this, partyMISNames, p_misImageId);
        // Adapter gets the party names and images; its positions drive the listener below.
        grid_partyMIS.setAdapter(p_mis_adapter);

        // Position follows partyMISNames order. For example, position 3 is "Limit Cross" and opens
        // LimitCrossPartyActivity. A position above 6 matches no branch and does nothing.
        grid_partyMIS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    startActivity(new Intent(ReportsHomeActivity.this, NotSoldInPartyActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(ReportsHomeActivity.this, SaleDecreasePartyActivity.class));

                } else if (position == 2) {

                    startActivity(new Intent(ReportsHomeActivity.this, SaleIncreasePartyActivity.class));
                } else if (position == 3) {
                    Intent intent = new Intent(ReportsHomeActivity.this, LimitCrossPartyActivity.class);
                    startActivity(intent);
                } else if (position == 4) {
                    startActivity(new Intent(ReportsHomeActivity.this, StopBillingActivity.class));
                } else if (position == 5) {
                    startActivity(new Intent(ReportsHomeActivity.this, TopOrderingPartiesPartyActivity.class));
                } else if (position == 6) {
                    startActivity(new Intent(ReportsHomeActivity.this, PartyUsesSalesComparisionPartyActivity.class));
                }

            }
        });

       /*========For AreaMIS=========*/
        ReportsHome_GridAdapter a_mis_adapter = new ReportsHome_GridAdapter(ReportsHomeActivity.this, areaMISNames, a_misImageId);
        grid_areaMIS.setAdapter(a_mis_adapter);

        // Area tiles: positions 0 to 3 follow areaMISNames order; other positions do nothing.
        grid_areaMIS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    startActivity(new Intent(ReportsHomeActivity.this, SaleDecreaseAreaActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(ReportsHomeActivity.this, SaleIncreaseAreaActivity.class));
                } else if (position == 2) {
                    startActivity(new Intent(ReportsHomeActivity.this, TopOrderingPartiesAreaActivity.class));

                } else if (position == 3) {
                    startActivity(new Intent(ReportsHomeActivity.this, PartyUsesSalesComparisionAreaActivity.class));
                }
            }
        });

       /*========For ProductMIS=========*/
        ReportsHome_GridAdapter product_mis_adapter = new ReportsHome_GridAdapter(ReportsHomeActivity.this, productMISNames, product_misImageId);
        grid_productMIS.setAdapter(product_mis_adapter);

        // Product tiles: positions 0 to 4 follow productMISNames order.
        grid_productMIS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    startActivity(new Intent(ReportsHomeActivity.this, NotSoldInProduct.class));
                } else if (position == 1) {
                    startActivity(new Intent(ReportsHomeActivity.this, SaleDecreaseProduct.class));
                } else if (position == 2) {
                    startActivity(new Intent(ReportsHomeActivity.this, SaleIncreaseProduct.class));

                } else if (position == 3) {
                    startActivity(new Intent(ReportsHomeActivity.this, TopOrderingPartiesProduct.class));
                } else if (position == 4) {
                    startActivity(new Intent(ReportsHomeActivity.this, PartyUsesSalesComparisionProduct.class));
                }
            }
        });

       /*========For CompanyMIS=========*/
        ReportsHome_GridAdapter company_mis_adapter = new ReportsHome_GridAdapter(ReportsHomeActivity.this, companyMISNames, company_misImageId);
        grid_companyMIS.setAdapter(company_mis_adapter);

        // Company tiles: positions 0 to 3 follow companyMISNames order.
        grid_companyMIS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    startActivity(new Intent(ReportsHomeActivity.this, SaleDecreaseCompanyActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(ReportsHomeActivity.this, SaleIncreaseCompanyActivity.class));

                } else if (position == 2) {
                    startActivity(new Intent(ReportsHomeActivity.this, TopOrderingPartiesCompanyActivity.class));
                } else if (position == 3) {
                    startActivity(new Intent(ReportsHomeActivity.this, PartyUsesSalesComparisionCompanyActivity.class));
                }
            }
        });

        /*========For CompanyAreaMIS=========*/
        ReportsHome_GridAdapter company_area_mis_adapter = new ReportsHome_GridAdapter(ReportsHomeActivity.this, companyAreaMISNames, companyArea_misImageId);
        grid_companyAreaMIS.setAdapter(company_area_mis_adapter);

        // Company-area tiles: positions 0 to 3 follow companyAreaMISNames order.
        grid_companyAreaMIS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    startActivity(new Intent(ReportsHomeActivity.this, SaleDecreaseCompanyAreaActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(ReportsHomeActivity.this, SaleIncreaseCompanyAreaActivity.class));

                } else if (position == 2) {
                    startActivity(new Intent(ReportsHomeActivity.this, TopOrderingPartiesCompanyAreaActivity.class));
                } else if (position == 3) {
                    startActivity(new Intent(ReportsHomeActivity.this, PartyUsesSalesComparisionAreaCompanyActivity.class));
                }
            }
        });
    }

    /**
     * Binds every view field and creates the database helper with the application context. It must
     * run after setContentView and after mIntent is set.
     */
    private void initializedAll() {
        mDataBase = new DataBase(getApplicationContext());
        grid_partyMIS = (GridView) findViewById(R.id.grid_partyMIS);
        grid_areaMIS = (GridView) findViewById(R.id.grid_areaMIS);
        grid_productMIS = (GridView) findViewById(R.id.grid_productMIS);
        grid_companyMIS = (GridView) findViewById(R.id.grid_companyMIS);
        grid_companyAreaMIS = (GridView) findViewById(R.id.grid_companyAreaMIS);

        tvGridTitle = (TextView) findViewById(R.id.tvGridTitle);
        // The company name from the intent is wrapped in a white font tag and rendered as HTML. A
        // missing extra is concatenated as the text "null".
        tvGridTitle.setText(Html.fromHtml("<font color='#ffffff'>" + mIntent.getStringExtra("CompanyName") + "</font>"));

        btnSync = (Button) findViewById(R.id.btnSyncRH);
        btnHelp = (Button) findViewById(R.id.btnHelpRH);
        // Both buttons route to this activity's onClick, which tells them apart by comparing
        // views.
        btnSync.setOnClickListener(this);
        btnHelp.setOnClickListener(this);

        tvSynctime = (TextView) findViewById(R.id.tvSynctimeDispatchRH);
        tvGapSync = (TextView) findViewById(R.id.tvgapSyncDispatchRH);

        linearLayoutBack_reports_home = (LinearLayout) findViewById(R.id.linearLayoutBack_reports_home);
    }


    /**
     * Builds the request for the sales report: company id and salesman id come from preferences,
     * Type is fixed to "A", and the date-time and version are sent empty. The request is only
     * started when Utils reports an internet connection. Exceptions in either stage are printed
     * rather than thrown.
     */
    private void webserviceCallData() {

        try {
            //From Splash screen shared preferences
            mCompanyID = SplashScreenActivity.getPreferences("COMP_ID", "");
            mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");

            // The service's UserID is the salesman row id.
            mUserId = mSalesmanRowID;
            mType = "A";
            mDateTime = "";
            mVersion = "";
            mPostDataParams = new JSONObject();
            mPostDataParams.put("vCompanyID", mCompanyID);
            mPostDataParams.put("UserID", mUserId);
            mPostDataParams.put("Type", mType);
            mPostDataParams.put("vDatetime", mDateTime);
            mPostDataParams.put("Version", mVersion);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Names and values are parallel arrays that carry the same keys as mPostDataParams.
            String[] paramNames = new String[]{"vCompanyID", "UserID", "Type", "vDatetime", "Version"};
            String[] paramValues = new String[]{mCompanyID, mUserId, mType, mDateTime, mVersion};

            // Base address comes from the liveorder.url system property, with a built-in fallback
            // when it is unset.
            mRequestURL = System.getProperty("liveorder.url", "https://services.example") + "/LiveOrder.asmx/PartySalesPurchase?";
            mCompleteURL = System.getProperty("liveorder.url", "https://services.example") + "/LiveOrder.asmx/PartySalesPurchase?";
            // The first pair is added without "&" and every later pair with it. For example,
            // company 12 and user 7 give
            // "...PartySalesPurchase?vCompanyID=12&UserID=7&Type=A&vDatetime=&Version=".
            int i = 0;
            for (i = 0; i < paramNames.length; i++) {
                if (i == 0) {
                    mCompleteURL = mCompleteURL + paramNames[i] + "=" + paramValues[i];
                } else {
                    mCompleteURL = mCompleteURL + "&" + paramNames[i] + "=" + paramValues[i];

                    Log.d("a", "a");
                }
            }

            // Without a connection only a dialog is shown; the labels and cached rows stay as they
            // were.
            if (Utils.haveInternet(ReportsHomeActivity.this)) {
                backgroundTask();
            } else {
                new SweetAlertDialog(ReportsHomeActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Internet is not available.")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts WSHitAsyncTask with this activity, the JSON parameters and the request URL. The
     * callback receives the raw response string and does all the database and label updates.
     */
    private void backgroundTask() {
        asyncTask = new WSHitAsyncTask(ReportsHomeActivity.this, mPostDataParams, mRequestURL, new Callback() {
            @Override
            public void receivedTransactionResponse(String result) {
                try {
                    try {
                        // The sync date is written before the response is parsed, so a response
                        // that fails to parse still updates the stored time and the labels, and
                        // the toast below is also shown.
                        mDataBase.open();
                        mReportsSyncDate = Utils.getCurrenttime();
                        ContentValues c = new ContentValues();
                        c.put("reportsSyncDate", mReportsSyncDate);
                        // Updates the current salesman's row in tbl_UserMaster; the match value is
                        // passed wrapped in single quotes.
                        mDataBase.update("tbl_UserMaster", c, "SalesmanRowID", "'" + mSalesmanRowID + "'", "sd", true);

                        Log.d("a", "a");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mDataBase.close();
                    }

                    tvSynctime.setText("Last Sync on " + Utils.convertDateFormate(mReportsSyncDate));
                    String gapSync = Utils.diffreceTwoDateTime(mReportsSyncDate, Utils.getCurrenttime());
                    tvGapSync.setText(gapSync);

                    Log.d("a", "a");

                    // Reopened for the insert phase; the outer finally block closes it.
                    mDataBase.open();
                    JSONObject jsonObjact = new JSONObject(result);
                    // Expects an object of the form {"Details":{"SalesPurchase":[...]}}. A missing
                    // key makes org.json throw, which lands in the outer catch and shows "No
                    // Record Found".
                    final JSONArray jsonArray = jsonObjact.getJSONObject("Details").getJSONArray("SalesPurchase");

                    Log.d("a", "a");

                    // The table is cleared only when the array is non-empty. An empty array keeps
                    // the old rows and the stored owner, so onCreate still treats that cache as
                    // current.
                    if (jsonArray.length() > 0) {
                        mDataBase.deleteAll("tbl_salesReport");                                  //Delete all row from Table
                        // Whose rows the table now holds; onCreate fetches again for anyone else.
                        SplashScreenActivity.savePreferences("reportsSalesmanRowID", mSalesmanRowID);
                    }
                    // Copies eleven string fields from each element into one row. org.json's
                    // getString throws when a key is missing, which stops the loop at that element
                    // and shows the toast.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ContentValues c = new ContentValues();
                        Utils.repNull(jsonObject.getString("type"));

                        c.put("type", Utils.repNull(jsonObject.getString("type")));
                        c.put("area", Utils.repNull(jsonObject.getString("area")));
                        c.put("code", Utils.repNull(jsonObject.getString("code")));
                        c.put("date", Utils.repNull(jsonObject.getString("date")));
                        c.put("bill1", Utils.repNull(jsonObject.getString("bill1")));
                        c.put("qty1", Utils.repNull(jsonObject.getString("qty1")));
                        c.put("amount1", Utils.repNull(jsonObject.getString("amount1")));
                        c.put("bill2", Utils.repNull(jsonObject.getString("bill2")));
                        c.put("qty2", Utils.repNull(jsonObject.getString("qty2")));
                        c.put("amount2", Utils.repNull(jsonObject.getString("amount2")));
                        c.put("remark", Utils.repNull(jsonObject.getString("remark")));
                        try {
                            // A failed insert is printed and only that row is skipped; the loop
                            // continues with the next element.
                            mDataBase.insert("tbl_salesReport", c);                                         //Insert data into Databse Tables
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();

                    // Shown for any failure in parsing or storing, not only for an empty result,
                    // and raised 200 pixels above the bottom edge.
                    Toast toast = Toast.makeText(ReportsHomeActivity.this, "No Record Found", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 200);
                    toast.show();
                } finally {
                    mDataBase.close();
                }
            }
        });
        // Starts the request; the code above only builds the task.
        asyncTask.execute();
    }


    /**
     * Back closes the screen; Sync asks for confirmation first; Help opens the dialog provided by
     * Utils.
     */
    @Override
    public void onClick(View v) {
        if (v == linearLayoutBack_reports_home) {
            finish();
        } else if (v == btnSync) {
            new SweetAlertDialog(ReportsHomeActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to sync, It will take some time.")
                    .setCancelText("No")
                    .setConfirmText("Yes Sync")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Confirmed sync always refetches, even when the cached rows already
                            // belong to this salesman.
                            webserviceCallData();
                            sDialog.dismiss();
                        }
                    })
                    .show();
        } else if (v == btnHelp) {
            Utils.LoadDialog(this, ReportsHomeActivity.this);
        }
    }
}
