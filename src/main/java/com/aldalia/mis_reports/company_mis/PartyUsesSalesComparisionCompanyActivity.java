/*
 * Shows a list of parties with their sales amounts and a growth figure, read from the local
 * database. onCreate builds the screen and starts GetDataFromLocalAsyncTask. Its background step
 * runs setPUSCPCompanyModelData, which fills rowItemArray from party master rows joined to sales
 * report rows of type CS. Its onPostExecute then calls setAdapter to bind that list and hides the
 * progress dialog. rowItemArray is the state the two steps share, so setAdapter must run only
 * after the query has finished.
 */
package com.aldalia.mis_reports.company_mis;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.adapter.PartyUsesSalesComparisionCompanyAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyUsesSalesComparisionCompanyModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

public class PartyUsesSalesComparisionCompanyActivity extends AppCompatActivity {


    private ListView mListView;
    /**
     * Row under construction in the query loop; a fresh model is assigned for each cursor row, so
     * after the loop the field holds the last row.
     */
    private PartyUsesSalesComparisionCompanyModel rowItem;
    /**
     * Filled by setPUSCPCompanyModelData and read by setAdapter, which hands this same list to the
     * adapter.
     */
    private ArrayList<PartyUsesSalesComparisionCompanyModel> rowItemArray = new ArrayList<PartyUsesSalesComparisionCompanyModel>();
    private PartyUsesSalesComparisionCompanyAdapter adapter;
    private DataBase mDataBase;
    private SweetAlertDialog mSweetAlertDialog;
    private ImageView imgBackPUSCCompany;
    private TextView tvPUSCCompanyTitle;
    /**
     * Date of the row being read; it is compared with today to choose which amount the row shows.
     */
    private String mDatabaseDate;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Crash reporting is set up inside try so that a failure there is only logged and the
            // screen still opens.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_party_uses_sales_comparision_company);
        toolbar = (Toolbar) findViewById(R.id.PUSC_Company_toolBar);
        setSupportActionBar(toolbar);
        initializeViews();
        //listeners
        imgBackPUSCCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*get PUSC Data and set in adapter */
        new GetDataFromLocalAsyncTask().execute();
    }

    /**
     * initialize view to object.
     */
    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());
        mListView = (ListView) findViewById(R.id.list_PUSCCompany);
        imgBackPUSCCompany = (ImageView) findViewById(R.id.imgBackPUSCCompany);
        tvPUSCCompanyTitle = (TextView) findViewById(R.id.tvPUSCCompanyTitle);
        /*set title font color*/
        tvPUSCCompanyTitle.setText(Html.fromHtml("<font color='#ffffff'>PARTY USES SALES COMPARISION</font>"));
    }

    /*set data to party uses sales comparision company model class */
    private void setPUSCPCompanyModelData() {
        // Opened here and closed in the finally block, so the database is closed even when the
        // query or a row fails.
        mDataBase.open();
        // Cleared first so that rows from an earlier load are not kept alongside the new ones.
        rowItemArray.clear();
        try {
            String sqlQuery = "select p.name,sr.amount1,sr.amount2,sr.date " +
                    "from tbl_PartyMaster p inner join tbl_salesReport sr on p.code = sr.code  where sr.type = 'CS' ";
            Cursor mCursor = mDataBase.getAll(sqlQuery);
            if (mCursor.moveToFirst()) {
                do {
                    rowItem = new PartyUsesSalesComparisionCompanyModel();
                    String pName = mCursor.getString(0);
                    String amt1 = mCursor.getString(1);
                    String amt2 = mCursor.getString(2);
                    mDatabaseDate = mCursor.getString(3);
                    // Read as numbers, so a decimal amount keeps its whole part and a null or empty
                    // one is 0.
                    long amount1 = (long) mCursor.getDouble(1);
                    long amount2 = (long) mCursor.getDouble(2);
                    long perc = 0;
                    // Growth stays 0 unless both amounts are non-zero, and a non-zero amount2
                    // keeps the division below from dividing by zero.
                    if (amount1 != 0 && amount2 != 0) {
                        try {
                            // Growth of amount2 over amount1 as a truncated whole percentage of
                            // amount2: amount1 700 and amount2 1000 give (300 * 100) / 1000 = 30,
                            // while amount1 1200 and amount2 1000 give -20.
                            perc = ((amount2 - amount1) * 100) / amount2;
                            Log.d("a", "a");
                        } catch (ArithmeticException e) {
                            e.printStackTrace();
                        }
                    }

                    String currentDate = Utils.getCurrentDate_yyyy_MM_dd();
                    // The day count between today and the row date decides which amount the row
                    // shows.
                    long noOfDaysBetween = Utils.getDaysBetweenTwoDates(currentDate, mDatabaseDate);
                    Log.d("a", "a");
                    // Only one amount is set per row: within 30 days the first, within 60 the
                    // second, and an older row gets neither and shows a toast instead; every row
                    // is still added with its name and growth.
                    if (noOfDaysBetween <= 30) {
                        rowItem.setAmountOne(mCursor.getString(1));
                    } else if (noOfDaysBetween <= 60) {
                        rowItem.setAmountTwo(mCursor.getString(2));
                    } else {
                        Utils.showMISReportToastMessage(PartyUsesSalesComparisionCompanyActivity.this, "Sorry! no data available");
                    }
                    rowItem.setPartyName(mCursor.getString(0));
                    rowItem.setGrowth(String.valueOf(perc));
                    rowItemArray.add(rowItem);
                    Log.d("a", "a");
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            // A failure on any row stops the loop, and rows already added stay in rowItemArray and
            // are still shown by setAdapter.
            e.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }

    /**
     * set adapter for party uses company list
     */
    private void setAdapter() {
        try {
            // An empty list only shows a toast and leaves the list view without an adapter.
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(PartyUsesSalesComparisionCompanyActivity.this, "Sorry! no data available");
            } else {
                // The adapter gets rowItemArray itself, together with the row layout used for each
                // party.
                adapter = new PartyUsesSalesComparisionCompanyAdapter(PartyUsesSalesComparisionCompanyActivity.this, R.layout.row_layout_pusc_company, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*AsyncTask for get party uses sales data from local DB*/
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Because the dialog is cancelable, the user can close it while the query still runs,
            // and the result is still bound afterwards.
            mSweetAlertDialog = new SweetAlertDialog(PartyUsesSalesComparisionCompanyActivity.this, SweetAlertDialog
                    .PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs the query off the UI thread; the result travels through rowItemArray, so null
            // is returned.
            setPUSCPCompanyModelData();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Binding happens here because rowItemArray is complete only once the background step
            // has returned.
            setAdapter();
            // These checks skip the dismiss when the dialog was never made or the user has already
            // closed it.
            if (null != mSweetAlertDialog) {
                if (mSweetAlertDialog.isShowing())
                    mSweetAlertDialog.dismiss();
            }
        }
    }
}
