/*
 * Lists parties whose current sale has fallen below the earlier one, filtered by a period in days,
 * a minimum current sale and a minimum drop percentage. onCreate records today's date and opens
 * the filter dialog at once, and the filter icon reopens it. Pressing OK stores the parsed filters
 * in fields, works out the start date and runs GetDataFromLocalAsyncTask. Its background step,
 * callToLoadSaleDecreaseData, builds the query from those fields into a new rowItemArray, and its
 * onPostExecute binds that list through setAdapter. Pressing Cancel closes the whole screen.
 */
package com.aldalia.mis_reports.company_mis;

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
import com.aldalia.adapter.SaleDecreaseCompanyAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.SaleDecreaseCompanyModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

public class SaleDecreaseCompanyActivity extends AppCompatActivity {

    private ListView mListView;
    private SaleDecreaseCompanyModel rowItem;
    private ArrayList<SaleDecreaseCompanyModel> rowItemArray = new ArrayList<SaleDecreaseCompanyModel>();
    private SaleDecreaseCompanyAdapter adapter;
    private DataBase mDataBase;
    private SweetAlertDialog mSweetAlertDialog;
    private ImageView ivBackSDCompany, ivFilterSDCompany;
    /**
     * Filter inputs, looked up again each time the dialog is built, so they refer to the latest
     * dialog.
     */
    private EditText etDaysSDCompany, etAmtSDCompany, etPercSDCompany;
    private Button btnDialogSDCompany, btnCancelDialog;
    /**
     * Range of the query: mCurrentDate is set once in onCreate, while mDateSDCompany is recomputed
     * on each OK.
     */
    private String mDateSDCompany, mCurrentDate;
    /**
     * Parsed filter values; the query reads them only after an OK press has set them.
     */
    private int mDaysSDCompany, mAmtSDCompany, mPercCompany;
    private TextView tvSDCompanyTitle;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Only logged on failure, so the screen opens even if crash reporting cannot start.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_sale_decrease_company);
        toolbar = (Toolbar) findViewById(R.id.saleDecreaseCompany_toolBar);
        setSupportActionBar(toolbar);
        initializeViews();
        /*Finish from current activity*/
        ivBackSDCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //get current date for filter from to dates
        mCurrentDate = Utils.getCurrentDate_yyyy_MM_dd();
        //load alert dialog for day, amount, percentage filters.
        callToLoadAlertDialog();
        /*filter for days, amount, percentage filters*/
        ivFilterSDCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dialog for filters
                callToLoadAlertDialog();
            }
        });
    }


    /**
     * Object for Views
     */
    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());
        mListView = (ListView) findViewById(R.id.list_SaleDecreaseCompany);
        ivBackSDCompany = (ImageView) findViewById(R.id.imgBackSDCompany);
        ivFilterSDCompany = (ImageView) findViewById(R.id.imgFilterSDCompany);
        tvSDCompanyTitle = (TextView) findViewById(R.id.tvSDCompanyTitle);
        /*set title font color*/
        tvSDCompanyTitle.setText(Html.fromHtml("<font color='#ffffff'>SALE DECREASE</font>"));

    }


    /**
     * get sale decrease data from the local DB based on user input and filters
     */
    private void callToLoadSaleDecreaseData() {
        // Opened here and closed in the finally block, so a failing query or row still closes the
        // database.
        mDataBase.open();
        // A new list: the adapter on screen keeps the old one until setAdapter replaces it.
        rowItemArray = new ArrayList<>();

        // Keeps CS rows where the current amount is below the old one and at least mAmtSDCompany,
        // the whole drop percentage is at least mPercCompany, and the date lies in the range with
        // both bounds included. With amount1 700, amount2 1000, an amount filter of 500 and a
        // percent filter of 25, the checks give 700 < 1000, 700 >= 500 and (300 * 100) / 1000 = 30
        // >= 25, so the row is kept. The dates are compared as text, which follows calendar order
        // only when sr.date has the same year-month-day form.
        String mSqlData = "select p.name,sr.amount1,sr.amount2 from tbl_PartyMaster p INNER JOIN tbl_salesReport sr " +
                "ON p.code = sr.code where sr." +
                "type='CS'  and (CAST(sr.amount1 AS INTEGER) < CAST(sr.amount2 AS INTEGER))" +
                " and (CAST(sr.amount1 AS INTEGER) >= " + mAmtSDCompany + ") and ((((CAST(sr.amount2 AS INTEGER))-(" +
                "CAST(sr.amount1 AS INTEGER)))*100)/(CAST(sr.amount2 AS INTEGER)) >= " + mPercCompany + ") and " +
                "(sr.date between '" + mDateSDCompany + "' and '" + mCurrentDate + "') ";

        try {
            Cursor mCursor = mDataBase.getAll(mSqlData);
            if (mCursor.moveToFirst()) {
                do {
                    String partyName = mCursor.getString(0);
                    String currentSale = mCursor.getString(1);
                    String oldSale = mCursor.getString(2);
                    rowItem = new SaleDecreaseCompanyModel();
                    rowItem.setpName(mCursor.getString(0));
                    rowItem.setcSale(mCursor.getString(1));
                    rowItem.setoSale(mCursor.getString(2));
                    // The percentage shown is recomputed here as a double, not taken from the
                    // integer SQL value: 700 and 1000 show 30.0; a current sale of 0 shows 100.0.
                    double mCSale = Double.parseDouble(mCursor.getString(1));
                    // A null or non-numeric amount makes the parse throw, which ends the loop in
                    // the catch below and keeps the rows added so far.
                    double mOSale = Double.parseDouble(mCursor.getString(2));
                    double mPercValue = 0;
                    // A zero old sale leaves the percentage at 0, which is shown as 0.0.
                    if (mOSale != 0) {
                        // Query rows have a current sale below the old one, so this value is
                        // negative: a current sale of 500 and an old sale of 2000 give -75.0.
                        mPercValue = -(((mOSale - mCSale) / mOSale) * 100);
                        try {
                            Log.d("a", "a");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Strips the minus sign, so -75.0 becomes the text 75.0.
                    String mPercLast = String.valueOf(mPercValue).replaceAll("-", "");
                    rowItem.setDecrPer(mPercLast);
                    rowItemArray.add(rowItem);
                    Log.d("a", "a");
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }

    /**
     * set adapter to list view of sale decrease
     */
    private void setAdapter() {
        try {
            // No matching rows only shows a toast, and the list view keeps any adapter set by an
            // earlier filter.
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(SaleDecreaseCompanyActivity.this, "Sorry! no data available");
            } else {
                // A new adapter is made on each filter run because rowItemArray is a new list each
                // time.
                adapter = new SaleDecreaseCompanyAdapter(SaleDecreaseCompanyActivity.this, R.layout
                        .row_layout_sale_decrease_company, rowItemArray);
                mListView.setAdapter(adapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load dialog for filters
     */
    private void callToLoadAlertDialog() {
        // Custom Alert Dialog
        final Dialog dialog = new Dialog(this);
        // Each call builds a new dialog and rebinds the filter fields to its views.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_saledecrease_company);
        try {
            etDaysSDCompany = (EditText) dialog.findViewById(R.id.et30daysSD_company);
            etDaysSDCompany.setText("30");//default value is 30 days
            // Places the cursor after the default text.
            etDaysSDCompany.setSelection(etDaysSDCompany.length());
            etAmtSDCompany = (EditText) dialog.findViewById(R.id.etAmtSD_company);
            etAmtSDCompany.setText("0");//default vale is 0
            etAmtSDCompany.setSelection(etAmtSDCompany.length());
            etPercSDCompany = (EditText) dialog.findViewById(R.id.etOrPercentSD_company);
            etPercSDCompany.setText("0");//default value is 0
            etPercSDCompany.setSelection(etPercSDCompany.length());
            btnDialogSDCompany = (Button) dialog.findViewById(R.id.btnOKSD_company);
            btnCancelDialog = (Button) dialog.findViewById(R.id.btnCancelSD_company);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //onclick event on ok button on dialog box
        btnDialogSDCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Empty or non-numeric input throws here; the catch then skips the load, and
                    // the dialog still closes with the earlier list left on screen.
                    mDaysSDCompany = Integer.parseInt(etDaysSDCompany.getText().toString());
                    mAmtSDCompany = Integer.parseInt(etAmtSDCompany.getText().toString());
                    mPercCompany = Integer.parseInt(etPercSDCompany.getText().toString());
                    // The start date is the given number of days before today, and the end of the
                    // range stays the date taken in onCreate.
                    mDateSDCompany = Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysSDCompany);
                    /*AsyncTask for get sale decrease data from Local DB*/
                    new GetDataFromLocalAsyncTask().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed whether or not the filters were parsed.
                dialog.dismiss();
            }
        });
        dialog.show();
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        //onclick event for cancel button on dialog box
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole screen, not just the dialog, even when a list from an earlier
                // filter is already shown.
                finish();
            }
        });
    }

    /*AsyncTask for get sale decrease data from local DB*/
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress dialog shown before the background query starts; because it is cancelable,
            // the user can close it while the query still runs.
            mSweetAlertDialog = new SweetAlertDialog(SaleDecreaseCompanyActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs the filtered query off the UI thread; the result travels through rowItemArray,
            // so nothing is returned.
            callToLoadSaleDecreaseData();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Bound only after the query, so setAdapter sees the complete new list.
            setAdapter();
            // Skips the dismiss when the dialog was never made or the user has already closed it.
            if (null != mSweetAlertDialog) {
                if (mSweetAlertDialog.isShowing())
                    mSweetAlertDialog.dismiss();
            }
        }
    }
}
