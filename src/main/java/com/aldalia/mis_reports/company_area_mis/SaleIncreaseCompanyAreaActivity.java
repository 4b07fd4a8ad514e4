/*
 * Shows parties whose 'RS' sales rose within a chosen period, filtered by a minimum current amount
 * and then by either a minimum rise percent or a credit-days test. onCreate opens a filter dialog
 * at once, and the filter icon opens it again. The dialog's OK stores three ints and the period
 * start in fields, then starts GetDataFromLocalAsyncTask. In the background getOutStandingDays
 * reads outstanding dates, narrows the mOutStandingDaysTo cutoff and calls
 * callToLoadSaleIncreaseData for each date, which rebuilds rowItemArray. onPostExecute then hands
 * rowItemArray to setAdapter, so these fields must be set by OK before the task reads them.
 */
package com.aldalia.mis_reports.company_area_mis;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.adapter.SaleIncreaseCompanyAreaAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.SaleIncreaseCompanyAreaModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

public class SaleIncreaseCompanyAreaActivity extends AppCompatActivity {

    /**
     * Rebound on every callToLoadAlertDialog call, since each call inflates a new dialog.
     */
    private EditText etDaysSICompanyArea, etAmtSICompanyArea, etPercSICompanyArea;
    private Button btnDialogSICompanyArea, btnCancelDialog;
    private DataBase mDataBase;
    private TextView tvSICompanyAreaTitle;
    private ListView mListView;
    private ImageView ivBackSICompanyArea, ivSICompanyAreaFilter;
    /**
     * Written by the two loading methods during the background step and read by setAdapter
     * afterwards; each load assigns a new list instead of clearing this one.
     */
    private ArrayList<SaleIncreaseCompanyAreaModel> rowItemArray = new ArrayList<>();
    private SaleIncreaseCompanyAreaModel rowItem;
    private Toolbar toolbar;
    /**
     * mCurrentDate ends the date range of every query and is set only once, in onCreate, while
     * mDateSICompanyArea, the range start, is worked out again on each OK.
     */
    private String mCurrentDate, mDateSICompanyArea, mOutStandingDate, mOutStandingDays;
    /**
     * mOutStandingDaysTo is the credit-days cutoff that getOutStandingDays narrows between passes
     * and the sale query compares CDays against.
     */
    private int mDaysSICompanyArea, mAmtSICompanyArea, mPercSICompanyArea, mOutStandingDaysTo;
    private SaleIncreaseCompanyAreaAdapter adapter;
    private SweetAlertDialog mSweetAlertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure to start crash reporting is only printed, so the screen still opens.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_sale_increase_company_area);

        toolbar = (Toolbar) findViewById(R.id.saleIncreaseToolbar_company_area);
        setSupportActionBar(toolbar);

        initializeViews();

        // Kept for the life of the activity: reopening the filter changes the period start but not
        // this end date.
        mCurrentDate = Utils.getCurrentDate_yyyy_MM_dd();

        // Method to open Sale Increase alert dialog
        callToLoadAlertDialog();

        ivBackSICompanyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaleIncreaseCompanyAreaActivity.this.finish();
            }
        });

        // Each reopening shows the default values again, not the ones entered last time.
        ivSICompanyAreaFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Open sale increase company wise alert dialog once again
                callToLoadAlertDialog();
            }
        });

    }

    private void initializeViews() {
        mDataBase = new DataBase((getApplicationContext()));

        mListView = (ListView) findViewById(R.id.list_SaleIncrease_company_area);

        ivBackSICompanyArea = (ImageView) findViewById(R.id.imgBackSICompanyArea);

        ivSICompanyAreaFilter = (ImageView) findViewById(R.id.imgSICompanyAreaFilter);

        tvSICompanyAreaTitle = (TextView) findViewById(R.id.tvSICompanyAreaTitle);
        tvSICompanyAreaTitle.setText(Html.fromHtml("<font color='#ffffff'>SALE INCREASE</font>"));
    }

    //Method for getting dates from tbl_Outstanding for the selected period and loading sale increase data for each
    private void getOutStandingDays() {
        // Reset first so that, if the date query throws before any pass, setAdapter finds no rows
        // and shows the toast.
        rowItemArray = new ArrayList<>();
        try {
            mDataBase.open();
            String query = "select out.date " + "from tbl_Outstanding out " +
                    "inner join tbl_salesReport sr " +
                    "on out.code = sr.code " +
                    "where sr.type = 'RS' and (sr.date between " +
                    "'" + mDateSICompanyArea + "' and '" + mCurrentDate + "')";

            Cursor dataCursor = mDataBase.getAll(query);

            // The inner join gives one outstanding date per matching sales row, so a code with
            // several sales rows in the period adds passes, and each pass reruns the whole sale
            // query.
            if (dataCursor.moveToFirst()) {
                do {
                    mOutStandingDate = dataCursor.getString(0);
                    // Day count between today and this outstanding date. The smallest so far becomes
                    // the credit-days cutoff for the following query pass, so the last pass, whose
                    // list is kept, lets through every party that an earlier one did.
                    mOutStandingDays = String.valueOf(Utils.getDaysBetweenTwoDates(Utils.getCurrentDate_yyyy_MM_dd(), mOutStandingDate));
                    // Example: day counts 12, then 5, then 9 leave the cutoff at 12, 5 and 5, so
                    // the pass after the third row compares CDays against 5.
                    mOutStandingDaysTo = dataCursor.isFirst() ? Integer.parseInt(mOutStandingDays) : Math.min(mOutStandingDaysTo, Integer.parseInt(mOutStandingDays));

                    Log.d("a", "a");
                    callToLoadSaleIncreaseData(); //This method is called in background as method getOutStandingDays() is called on Background AsyncThread
                } while (dataCursor.moveToNext());
            } else {
                // With no outstanding bill, no CDays comparison applies and the percent filter decides alone.
                mOutStandingDaysTo = Integer.MAX_VALUE;
                callToLoadSaleIncreaseData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }

    /**
     * Opens and closes the database itself on each call. Because every call replaces rowItemArray,
     * only the rows from the last call reach the screen.
     */
    private void callToLoadSaleIncreaseData() {
        mDataBase.open();

        // A new list: the adapter on screen keeps the old one until setAdapter replaces it.
        rowItemArray = new ArrayList<>();

        // CAST(amount1 AS REAL) in the divisor makes the rise a fractional percent instead of an
        // integer quotient. With amount 5000 and percent 10, amounts 6000 and 5500 give 500 / 6000
        // * 100 = 8.33, which fails the percent test, so that row is kept only if CDays exceed
        // mOutStandingDaysTo.
        try {
            // Keeps 'RS' rows where the current amount (amount1) is above the old one (amount2)
            // and reaches the amount threshold, and where either the percentage rule holds or the
            // party's CDays exceed the outstanding days. CAST AS INTEGER drops decimals before
            // each comparison.
            Cursor dataCursor = mDataBase.getAll("select p.name,sr.amount1,sr.amount2, sr.code from " +
                    "tbl_PartyMaster p inner join tbl_salesReport sr " +
                    "on p.code = sr.code where sr.type='RS'" +
                    " and (CAST(sr.amount1 AS INTEGER) > " +
                    "CAST(sr.amount2 AS INTEGER)) and (CAST(sr.amount1 AS INTEGER) >= "
                    + mAmtSICompanyArea +
                    ") and ((((((CAST(sr.amount1 AS INTEGER))-(CAST(sr.amount2 AS INTEGER)))/(CAST(sr.amount1 AS REAL)))*100) >= "
                    + mPercSICompanyArea + ") or (CAST(p.CDays AS INTEGER)) > " + mOutStandingDaysTo + ")" +
                    " and (sr.date between '" + mDateSICompanyArea + "' " +
                    "and '" + mCurrentDate + "')");


            if (dataCursor.moveToFirst()) {
                do {
                    rowItem = new SaleIncreaseCompanyAreaModel();
                    rowItem.setPartyName(dataCursor.getString(0));
                    rowItem.setCurrentSale(dataCursor.getString(1));
                    rowItem.setOldSale(dataCursor.getString(2));

                    // Parsed again as doubles for the shown percent; a non-numeric amount throws,
                    // the outer catch ends the loop and the rows added so far stay in the list.
                    double currentSale = Double.parseDouble(dataCursor.getString(1));
                    double oldSale = Double.parseDouble(dataCursor.getString(2));
                    double percentSIAmount = 0.0;

                    // A zero current sale leaves the percent at 0.0 instead of dividing by zero.
                    // Example: current 1200 and old 900 give (1200 - 900) / 1200 * 100 = 25.0.
                    if (currentSale != 0.0) {
                        percentSIAmount = (currentSale - oldSale) / currentSale * 100;
                        try {
                            Log.d("a", "a");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Two decimals in the default locale, so 25.0 shows as 25.00 and the decimal
                    // mark follows the device setting.
                    String percentSI = String.valueOf(String.format("%.2f", percentSIAmount));
                    rowItem.setIncrPercent(percentSI);

                    rowItemArray.add(rowItem);

                } while (dataCursor.moveToNext());

            }
            dataCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }

    /**
     * Called from onPostExecute; a new adapter is built around the current rowItemArray each time
     * instead of updating the old one.
     */
    private void setAdapter() {

        try {
            // With no rows the ListView is emptied and a toast is shown.
            if (rowItemArray.size() == 0) {
                mListView.setAdapter(null);
                Utils.showMISReportToastMessage(SaleIncreaseCompanyAreaActivity.this, "Sorry! no data available");
            } else {
                adapter = new SaleIncreaseCompanyAreaAdapter(SaleIncreaseCompanyAreaActivity.this, R.layout.row_layout_sale_increase_company_area, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a new dialog and points the dialog fields at its views, with defaults of 30
     * days, amount 0 and percent 0.
     */
    private void callToLoadAlertDialog() {
        final Dialog dialog = new Dialog(SaleIncreaseCompanyAreaActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_saleincrease_company_area);

        try {
            etDaysSICompanyArea = (EditText) dialog.findViewById(R.id.et30days_SI_Company_Area);
            etDaysSICompanyArea.setText("30");
            etDaysSICompanyArea.setSelection(etDaysSICompanyArea.length()); //This method is used to set the cursor to the last integer after setting editext

            etAmtSICompanyArea = (EditText) dialog.findViewById(R.id.etAmt_SI_Company_Area);
            etAmtSICompanyArea.setText("0");
            etAmtSICompanyArea.setSelection(etAmtSICompanyArea.length());

            etPercSICompanyArea = (EditText) dialog.findViewById(R.id.etOrPercent_SI_Company_Area);
            etPercSICompanyArea.setText("0");
            etPercSICompanyArea.setSelection(etPercSICompanyArea.length());

            btnDialogSICompanyArea = (Button) dialog.findViewById(R.id.btnOK_SI_Company_Area);

            btnCancelDialog = (Button) dialog.findViewById(R.id.btnCancel_SI_Company_Area);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //OK button click event
        btnDialogSICompanyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty or non-numeric field throws NumberFormatException here; the catch
                    // skips the task, the dialog still closes and the list on screen stays as it
                    // was.
                    mDaysSICompanyArea = Integer.parseInt(etDaysSICompanyArea.getText().toString());
                    mAmtSICompanyArea = Integer.parseInt(etAmtSICompanyArea.getText().toString());
                    mPercSICompanyArea = Integer.parseInt(etPercSICompanyArea.getText().toString());

                    //current date - days entered
                    mDateSICompanyArea = Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysSICompanyArea);

                    //Method called for getting data from all required tables and set listview data
                    new GetDataFromLocalAsyncTask().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dismiss the Sale Increase Alert Dialog
                dialog.dismiss();
            }
        });

        dialog.show();
        // Touches outside do not close the dialog; Cancel below ends the whole screen, not only
        // the dialog.
        dialog.setCanceledOnTouchOutside(false);

        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaleIncreaseCompanyAreaActivity.this.finish();
            }
        });
    }

    //Class for getting data and loading ListView
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(SaleIncreaseCompanyAreaActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor((Color.parseColor("#A5DC86")));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            // Cancelling the progress dialog only hides it; the task keeps running and
            // onPostExecute still fills the list.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        /**
         * The date query and every pass of the sale query run here, away from the UI thread; the
         * returned string is never used.
         */
        @Override
        protected String doInBackground(String... params) {

            //get Outstanding Days data.
            getOutStandingDays();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //Now set adapter to listview
            setAdapter();

            // Checked because setCancelable(true) lets the user close the progress dialog before
            // the task ends.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }

}
