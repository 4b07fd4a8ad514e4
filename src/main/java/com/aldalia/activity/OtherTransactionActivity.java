/*
 * Shows a company's other transactions (sales, returns, breakage returns, replacements,
 * price-difference notes, purchase orders, stock-less entries and quotations) from the local
 * tbl_otherTranction table, and refreshes that table from a web service. onCreate reads
 * transactionSyncDate from tbl_UserMaster. A non-empty date makes GetDataFromLocalAsyncTask load
 * rows from the database; otherwise webserviceCallData builds the request and backgroundTask runs
 * WSHitAsyncTask, whose callback replaces the table, rebinds the list and, on success, stamps a
 * new sync time. The options menu sets the one-letter type code mType and reloads the list
 * filtered by it. Tapping a row stores its rid in preferences before the preview screen opens.
 */
package com.aldalia.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.adapter.OtherTransactionAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.OtherTransactionModel;
import com.aldalia.httpcall.Callback;
import com.aldalia.httpcall.WSHitAsyncTask;
import com.aldalia.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the click listener for the sync and help buttons in initializeViews, so onClick
 * below tells them apart by comparing the view.
 */
public class OtherTransactionActivity extends AppCompatActivity implements View.OnClickListener {
    private int i = -1;

    private LinearLayout linearLayoutBack_other_transaction;
    private TextView tv_menun_ame;
    private ListView lv_other_transaction;
    private ImageView iv_back_other_transaction;
    private TextView tv_other_transaction_title;
    private TextView tv_sync_time;
    private TextView tv_gapSync;
    private DataBase mDataBase;
    private OtherTransactionModel mRowItem;
    private List<OtherTransactionModel> mRowItemArray = new ArrayList<>();
    private OtherTransactionAdapter mAdapter;
    private SweetAlertDialog mSweetAlertDialog;
    /**
     * One-letter transaction type code used as the filter in GetDataFromLocalAsyncTask, where "A"
     * selects every type. The loaders also reassign it from each row they read, so after a load it
     * holds the type of the last row.
     */
    private String mType = "";
    /**
     * Time written to tbl_UserMaster and shown in the sync labels after a successful fetch.
     */
    private String mTransactionSyncDate;
    /**
     * Read from preferences in onCreate; it selects which tbl_UserMaster row gets the new sync
     * time.
     */
    private String mSalesmanRowID = "";
    /**
     * Set from preferences in initializeViews. It is sent to the server and limits every
     * tbl_otherTranction query to this company.
     */
    private String mCompanyID = "";
    private Button btn_sync;
    private Button btn_help;
    private Intent mIntent;
    private Toolbar toolbar;

    /**
     * type and mDateTime are set to "0" and "" in webserviceCallData before each request.
     */
    private String type = "";
    private String mDateTime = "";
    private JSONObject mPostDataParams;
    /**
     * mRequestURL is the base address passed to WSHitAsyncTask together with mPostDataParams;
     * mCompleteURL starts from the same base and gets the parameters appended as a query string.
     */
    private String mRequestURL;
    private String mCompleteURL;
    private WSHitAsyncTask asyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_transaction);
        mIntent = getIntent();
        mIntent.getStringExtra("CompanyName");

        mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");
        // Must run before the lines below: it creates mDataBase, reads mCompanyID and finds the
        // views they use. It also reads mIntent, which is assigned just above.
        initializeViews();
        linearLayoutBack_other_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header starts at "All", which matches mType "A" used when local rows are loaded
        // below.
        tv_menun_ame.setText(getResources().getString(R.string.all_A));

        String readTransacationSyncDate = "";
        // Set when the missing-row branch below has fetched or warned, so the check after the
        // database is closed does not do it a second time.
        boolean fetchHandled = false;
        Cursor c1 = null;
        try {
            mDataBase.open();
            c1 = mDataBase.getAll("select transactionSyncDate from tbl_UserMaster");
            // c1 is used only for the row count; c2 runs the same query again to read the values.
            if (c1.getCount() > 0) {
                try {
                    Cursor c2 = mDataBase.getAll("select transactionSyncDate from tbl_UserMaster");
                    if (c2.moveToFirst()) {
                        do {
                            // Each row overwrites the previous value, so with several rows the
                            // last one read sets the labels and the date checked below. A null
                            // date counts as never synced.
                            readTransacationSyncDate = Utils.repNull(c2.getString(0));
                            // The label shows the formatted sync date, and tv_gapSync shows the
                            // time between that date and now.
                            tv_sync_time.setText("Last Sync on " + Utils.convertDateFormate(readTransacationSyncDate));
                            tv_gapSync.setText(Utils.diffreceTwoDateTime(readTransacationSyncDate, Utils.getCurrenttime()));
                            Log.d("a", "a");
                        } while (c2.moveToNext());
                    }
                    c2.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-empty date means a sync happened before, so every local row of this
                // company is shown without a server call.
                if (!readTransacationSyncDate.equals("")) {
                    mType = "A";
                    new GetDataFromLocalAsyncTask().execute();
                }
            } else {
                // There is no user row at all, so data is fetched from the server, or a warning is
                // shown when offline.
                fetchHandled = true;
                if (Utils.haveInternet(this)) {
                    webserviceCallData();
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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
            }
            c1.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed whether or not the reads threw; the loader task and the web
            // callback open it again themselves.
            mDataBase.close();
        }
        // An empty date means none was read above: its value was empty or the read failed. In
        // these cases data is requested from the server. With no tbl_UserMaster rows the branch
        // above has already done so.
        if (readTransacationSyncDate.equals("") && !fetchHandled) {
            if (Utils.haveInternet(this)) {
                webserviceCallData();
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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
        }


        // pos indexes mRowItemArray, which is the list that setAdapter hands to the adapter, so
        // the row tapped and the model read are the same.
        lv_other_transaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Pass to preview
                try {
                    mRowItemArray.get(pos).getBillNo();
                    // The preview screen is started with no extras, so the chosen row reaches it
                    // only through the "rowId_Transaction" preference. If the lookup throws, the
                    // preview still opens with whatever value was saved before.
                    SplashScreenActivity.savePreferences("rowId_Transaction", mRowItemArray.get(pos).getRid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent mIntent = new Intent(getApplicationContext(), OtherTransactionPreviewActivity.class);
                startActivity(mIntent);
                // Fade in and fade out animations replace the default transition.
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
    }


    /// Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.other_transaction, menu);
        return true;
    }

    /**
     * Each handled item sets the header label and mType, then reloads from the local database
     * only; none of them calls the server. For example, Breakage Return uses "W", Cr. note "T" and
     * Dr. note "U".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.all_All:
                tv_menun_ame.setText(getResources().getString(R.string.all_A));
                mType = "A";
                new GetDataFromLocalAsyncTask().execute();
                return true;

            case R.id.sale_Sale:
                tv_menun_ame.setText(getResources().getString(R.string.sale_S));
                mType = "S";
                new GetDataFromLocalAsyncTask().execute();
                return true;

            case R.id.return_Return:
                tv_menun_ame.setText(getResources().getString(R.string.return_R));
                mType = "R";
                new GetDataFromLocalAsyncTask().execute();
                return true;

            case R.id.brk_Brk:
                tv_menun_ame.setText(getResources().getString(R.string.breakage_return_BRK));
                mType = "W";
                new GetDataFromLocalAsyncTask().execute();
                return true;

            case R.id.replacement_Rep:
                tv_menun_ame.setText(getResources().getString(R.string.replacement_O));
                mType = "O";
                new GetDataFromLocalAsyncTask().execute();
                return true;

            case R.id.price_difference_Cr:
                tv_menun_ame.setText(getResources().getString(R.string.price_difference_T));
                mType = "T";
                new GetDataFromLocalAsyncTask().execute();
                return true;

            case R.id.price_difference_Dr:
                tv_menun_ame.setText(getResources().getString(R.string.price_difference_U));
                mType = "U";
                new GetDataFromLocalAsyncTask().execute();
                return true;

            case R.id.purchase_order_pOrder:
                tv_menun_ame.setText(getResources().getString(R.string.purchase_order_X));
                mType = "X";
                new GetDataFromLocalAsyncTask().execute();
                return true;

            case R.id.stock_less_SLess:
                tv_menun_ame.setText(getResources().getString(R.string.stock_less_L));
                mType = "L";
                new GetDataFromLocalAsyncTask().execute();
                return true;

            // The quotation code is the lowercase "v". The label chains use case-sensitive equals,
            // so a row only gets the "Quotation" label when its stored Type is lowercase "v" as
            // well.
            case R.id.quotation_Quot:
                tv_menun_ame.setText(getResources().getString(R.string.quotation_v));
                mType = "v";
                new GetDataFromLocalAsyncTask().execute();
                return true;

            // Items not listed above fall through to the default AppCompatActivity handling.
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The sync button asks for confirmation before any network work. The help button opens the
     * dialog built by Utils.LoadDialog.
     */
    @Override
    public void onClick(View view) {
        if (view == btn_sync) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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
                            //call webservice
                            if (Utils.haveInternet(OtherTransactionActivity.this)) {
                                webserviceCallData();
                            } else {
                                new SweetAlertDialog(OtherTransactionActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                            sDialog.dismiss();
                        }
                    })
                    .show();
        } else if (view == btn_help) {
            Utils.LoadDialog(this, this);
        }
    }


    /**
     * Builds the JSON body and the URLs for the dispatch request, then starts backgroundTask when
     * online. Failures while building are printed and swallowed, so the caller gets no signal.
     */
    private void webserviceCallData() {

        try {
            // The request always asks with Type "0" and an empty Datetime, and these same values
            // go into both the body and the query string.
            type = "0";
            mDateTime = "";
            mPostDataParams = new JSONObject();
            mPostDataParams.put("CompanyID", mCompanyID);
            mPostDataParams.put("Type", type);
            mPostDataParams.put("Datetime", mDateTime);


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            //Request Parameters
            String[] arrParam = {"CompanyID", "Type", "Datetime"};
            // arrParam and arrValues are paired by index, so they must stay the same length and in
            // the same order.
            String[] arrValues = {mCompanyID, type, mDateTime};

            // The base comes from the "liveorder.url" system property, or from the given default
            // when it is unset. mRequestURL keeps only the base ending in "?", because the
            // parameters travel in mPostDataParams.
            mRequestURL = System.getProperty("liveorder.url", "https://services.vendor.example") + "/LiveOrder.asmx/LiveOrderDispatchRetail?";
            mCompleteURL = System.getProperty("liveorder.url", "https://services.vendor.example") + "/LiveOrder.asmx/LiveOrderDispatchRetail?";

            // For CompanyID "12" the loop gives base + "CompanyID=12&Type=0&Datetime=": the first
            // pair is added without "&", and each later pair is prefixed with "&".
            for (int i = 0; i < arrParam.length; i++) {
                if (i == 0) {
                    mCompleteURL = mCompleteURL + arrParam[i] + "=" + arrValues[i];

                } else {
                    mCompleteURL = mCompleteURL + "&" + arrParam[i] + "=" + arrValues[i];
                    Log.d("a", "a");
                }
            }
            try {
                if (Utils.haveInternet(this)) {
                    backgroundTask();
                } else {
                    // The internet check is repeated here because the constructor path in onCreate
                    // and the sync confirm both reach this method.
                    Utils.customDialog(this, "Internet is not available. Please connect to the internet !");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * WSHitAsyncTask gets the body, the base URL and a Callback. Its receivedTransactionResponse
     * receives the raw answer text, parses it, rewrites tbl_otherTranction, rebuilds the list for
     * this company and, when the server reports success, stamps the sync time.
     */
    private void backgroundTask() {

        asyncTask = new WSHitAsyncTask(this, mPostDataParams, mRequestURL, new Callback() {
            @Override
            public void receivedTransactionResponse(String string) {
                // Set once the whole answer has been read and the server reported success.
                boolean synced = false;
                try {

                    // One open covers the delete, the inserts and the read back; the finally block
                    // below closes it.
                    mDataBase.open();
                    JSONObject jsonObject = new JSONObject(string);
                    // The answer must be an object holding "Details" with a "SalePurchase" array
                    // and a "Status" string. A missing key throws into the outer catch, so synced
                    // stays false.
                    JSONObject jsonObjectDetails = jsonObject.getJSONObject("Details");
                    JSONArray jsonArraySync = jsonObjectDetails.getJSONArray("SalePurchase");
                    // Old rows are deleted only when the answer has rows, so an empty SalePurchase
                    // array leaves the previous data in place.
                    if (jsonArraySync.length() > 0) {
                        mDataBase.deleteAll("tbl_otherTranction");
                    }

                    // Each element is copied field by field. getString throws on a missing key,
                    // which stops the loop and leaves the elements inserted so far in the table.
                    for (int i = 0; i < jsonArraySync.length(); i++) {
                        JSONObject jsonObjectInner = jsonArraySync.getJSONObject(i);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("companyid", Utils.repNull(jsonObjectInner.getString("companyid")));
                        contentValues.put("Amount", Utils.repNull(jsonObjectInner.getString("Amount")));
                        contentValues.put("vcn", Utils.repNull(jsonObjectInner.getString("vcn")));
                        contentValues.put("OrderNo", Utils.repNull(jsonObjectInner.getString("OrderNo")));
                        contentValues.put("rid", Utils.repNull(jsonObjectInner.getString("rid")));
                        contentValues.put("Type", Utils.repNull(jsonObjectInner.getString("Type")));
                        contentValues.put("code", Utils.repNull(jsonObjectInner.getString("code")));
                        contentValues.put("voucher", Utils.repNull(jsonObjectInner.getString("voucher")));
                        contentValues.put("date", Utils.repNull(jsonObjectInner.getString("date")));
                        contentValues.put("Name", Utils.repNull(jsonObjectInner.getString("Name")));
                        // A single failed insert is printed and skipped, and the loop goes on with
                        // the next element.
                        try {
                            mDataBase.insert("tbl_otherTranction", contentValues);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //Bind data
                    try {
                        // The list is cleared in place and refilled; setAdapter then wraps it in a
                        // new adapter.
                        mRowItemArray.clear();
                        // Only rows for the current company are read back, whatever the server
                        // sent for others.
                        Cursor c1 = mDataBase.getAll("SELECT companyid, Amount, vcn, OrderNo, rid, Type, code, voucher, date, Name FROM tbl_otherTranction where companyid = '" + mCompanyID + "' ");
                        if (c1.moveToFirst()) {
                            do {

                                // mType is overwritten with each row's stored code so the row can
                                // be labelled. After this loop it holds the last row's code.
                                mType = c1.getString(5);

                                mRowItem = new OtherTransactionModel();
                                mRowItem.setAmt(c1.getString(1));
                                mRowItem.setBillNo(c1.getString(2));
                                mRowItem.setRid(c1.getString(4));

                                // The checks are independent and case-sensitive. A code not listed
                                // here leaves setType uncalled for that row.
                                if (mType.equals("A")) {
                                    mRowItem.setType("All Transaction");
                                }
                                if (mType.equals("S")) {
                                    mRowItem.setType("Sale");
                                }
                                if (mType.equals("R")) {
                                    mRowItem.setType("Return");
                                }
                                if (mType.equals("W")) {
                                    mRowItem.setType("Breakage Return");
                                }
                                if (mType.equals("O")) {
                                    mRowItem.setType("Replacement");
                                }
                                if (mType.equals("T")) {
                                    mRowItem.setType("Price Difference (Cr. Note)");
                                }
                                if (mType.equals("U")) {
                                    mRowItem.setType("Price Difference (Dr. Note)");
                                }
                                if (mType.equals("X")) {
                                    mRowItem.setType("Purchase Order");
                                }
                                if (mType.equals("v")) {
                                    mRowItem.setType("Quotation");
                                }
                                if (mType.equals("L")) {
                                    mRowItem.setType("Stock Less");
                                }
                                mRowItem.setVoucher(c1.getString(7));
                                String dateString = c1.getString(8);

                                // The stored date is reformatted for display by
                                // Utils.parseDateToddMMyyyy before it is put on the model.
                                String parsedDate = Utils.parseDateToddMMyyyy(dateString);
                                mRowItem.setBillDate(parsedDate);
                                mRowItem.setPartyName(c1.getString(9));
                                mRowItemArray.add(mRowItem);

                            } while (c1.moveToNext());
                        }
                        c1.close();

                        // SET ADAPTER
                        setAdapter();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This is read only after the rows are bound. The status must equal "Sucess"
                    // ignoring case; any exception before this line leaves synced false.
                    synced = jsonObjectDetails.getString("Status").equalsIgnoreCase("Sucess");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed and reopened so the sync-time update gets its own open/close pair.
                    mDataBase.close();
                    // A failed or unreadable answer stamps no sync time, so the next launch
                    // fetches again.
                    if (synced) {
                        try {
                            mDataBase.open();
                            // One timestamp is used for both the stored value and the labels
                            // below, so they agree.
                            mTransactionSyncDate = Utils.getCurrenttime();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("transactionSyncDate", mTransactionSyncDate);
                            // Stamps the sync time on the row for the current salesman, also when
                            // the answer held no rows.
                            mDataBase.update("tbl_UserMaster", contentValues, "SalesmanRowID", "'" + mSalesmanRowID + "'", "sd", true);
                            Log.d("a", "a");
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mDataBase.close();
                        }
                        // The gap label is computed against the time just stamped, so right after
                        // a sync it shows almost no difference.
                        tv_sync_time.setText("Last Sync on " + Utils.convertDateFormate(mTransactionSyncDate));
                        tv_gapSync.setText(Utils.diffreceTwoDateTime(mTransactionSyncDate, Utils.getCurrenttime()));
                        Log.d("a", "a");
                    }
                }


            }
        });
        // Starts the request; the callback above runs when WSHitAsyncTask delivers the response.
        asyncTask.execute();
    }


    /**
     * Used after each reload, both from the web callback and from onPostExecute.
     */
    private void setAdapter() {
        try {
            // A new adapter is built over mRowItemArray each time, so every reload replaces the
            // list view's adapter.
            mAdapter = new OtherTransactionAdapter(OtherTransactionActivity.this, R.layout.transaction_row_item, mRowItemArray);
            lv_other_transaction.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initializeViews() {
        // Built on the application context; callers open and close it around each use.
        mDataBase = new DataBase(getApplicationContext());
        // An empty default means queries compare companyid with '' and the request sends an empty
        // CompanyID.
        mCompanyID = SplashScreenActivity.getPreferences("CompanyID_UserMaster", "");
        lv_other_transaction = (ListView) findViewById(R.id.lv_other_transaction);
        tv_menun_ame = (TextView) findViewById(R.id.tv_menun_ame);
        tv_sync_time = (TextView) findViewById(R.id.tv_sync_time);
        tv_gapSync = (TextView) findViewById(R.id.tv_gapSync);
        btn_sync = (Button) findViewById(R.id.btn_sync);
        btn_help = (Button) findViewById(R.id.btn_help);
        btn_sync.setOnClickListener(this);
        btn_help.setOnClickListener(this);
        tv_other_transaction_title = (TextView) findViewById(R.id.tv_other_transaction_title);
        // The title is the CompanyName extra wrapped in a white font tag and rendered by
        // Html.fromHtml.
        tv_other_transaction_title.setText(Html.fromHtml("<font color='#ffffff'>" + mIntent.getStringExtra("CompanyName") + "</font>"));
        linearLayoutBack_other_transaction = (LinearLayout) findViewById(R.id.linearLayoutBack_other_transaction);

    }

    /**
     * Loads tbl_otherTranction rows for the current company and mType into a new list off the
     * main thread, behind a progress dialog; onPostExecute makes it mRowItemArray.
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Every execute creates a new task instance, so each load fills its own fresh list.
         */
        private List<OtherTransactionModel> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled; onPostExecute dismisses it after the list
            // is bound.
            mSweetAlertDialog = new SweetAlertDialog(OtherTransactionActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading...");
            mSweetAlertDialog.show();
            mSweetAlertDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... strings) {

            // A new list is filled on the background thread, so the one on screen is not touched.
            // onPostExecute makes it the shown list.
            mDataBase.open();
            String date = "";


            Cursor c1 = null;
            try {


                // "A" is matched ignoring case and lists every type. Any other code filters the
                // Type column exactly, together with the company.
                if (mType.equalsIgnoreCase("A")) {
                    c1 = mDataBase.getAll("SELECT companyid, Amount, vcn, OrderNo, rid, Type, code, voucher, date, Name FROM tbl_otherTranction where companyid = '" + mCompanyID + "' ");
                } else {
                    c1 = mDataBase.getAll("SELECT companyid, Amount, vcn, OrderNo, rid, Type, code, voucher, date, Name FROM tbl_otherTranction where Type = '" + mType + "' AND companyid = '" + mCompanyID + "' ");
                }

                if (c1.moveToFirst()) {
                    do {

                        // c1.getString(0) reads companyid without using it; the other columns are
                        // mapped by their position in the SELECT.
                        date = c1.getString(8);
                        c1.getString(0);
                        mType = c1.getString(5);
                        mRowItem = new OtherTransactionModel();
                        mRowItem.setRid(c1.getString(4));
                        mRowItem.setAmt(c1.getString(1));
                        mRowItem.setBillNo(c1.getString(2));

                        if (mType.equals("A")) {
                            mRowItem.setType("All Transaction");
                        }
                        if (mType.equals("S")) {
                            mRowItem.setType("Sale");
                        }
                        if (mType.equals("R")) {
                            mRowItem.setType("Return");
                        }
                        if (mType.equals("W")) {
                            mRowItem.setType("Breakage Return");
                        }
                        if (mType.equals("O")) {
                            mRowItem.setType("Replacement");
                        }
                        if (mType.equals("T")) {
                            mRowItem.setType("Price Difference (Cr. Note)");
                        }
                        if (mType.equals("U")) {
                            mRowItem.setType("Price Difference (Dr. Note)");
                        }
                        if (mType.equals("X")) {
                            mRowItem.setType("Purchase Order");
                        }
                        if (mType.equals("v")) {
                            mRowItem.setType("Quotation");
                        }
                        if (mType.equals("L")) {
                            mRowItem.setType("Stock Less");
                        }

                        mRowItem.setVoucher(c1.getString(7));

                        String parsedDate = Utils.parseDateToddMMyyyy(date);

                        mRowItem.setBillDate(parsedDate);
                        mRowItem.setPartyName(c1.getString(9));
                        // Every row gets the same fixed product name.
                        mRowItem.setProdName("Acme");

                        rows.add(mRowItem);


                    } while (c1.moveToNext());
                }
                c1.close();
            } catch (Exception e) {
                // On an error the rows read so far are kept, and the exception message is only
                // fetched, not logged.
                e.getMessage();
            } finally {
                mDataBase.close();
            }


            // The result is not used; onPostExecute works from the rows field.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The new list replaces the shown one here on the main thread, so item clicks index it
            // from now on.
            mRowItemArray = rows;
            try {
                setAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty list brings up the warning, including after a query that failed or matched
            // nothing.
            if (mRowItemArray.size() == 0) {
                new SweetAlertDialog(OtherTransactionActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("No records found")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
            // The progress dialog is dismissed last, after the adapter and any warning are set up.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }


}
