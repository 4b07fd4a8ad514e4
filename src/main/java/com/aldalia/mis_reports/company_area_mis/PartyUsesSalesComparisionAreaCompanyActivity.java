/*
 * Shows one list of parties with their 'RS' sales figures and a whole-number growth percentage.
 * onCreate builds the views and starts a background task once. The task shows a progress dialog,
 * reads every matching row from the local database into rowItemArray, and then binds that list to
 * the ListView on the UI thread. The date of each row decides which of its two amounts is put on
 * the row.
 */
package com.aldalia.mis_reports.company_area_mis;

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
import com.aldalia.adapter.PartyUsesSalesComparisionAreaCompanyAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyUsesSalesComparisionAreaCompanyModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

public class PartyUsesSalesComparisionAreaCompanyActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView mListView;
    private ImageView ivBackPUSCCompanyArea;
    private TextView tvPUSCCompanyAreaTitle;
    private PartyUsesSalesComparisionAreaCompanyAdapter adapter;
    private PartyUsesSalesComparisionAreaCompanyModel rowItem;
    private ArrayList<PartyUsesSalesComparisionAreaCompanyModel> rowItemArray = new ArrayList<>();
    private DataBase mDataBase;
    private SweetAlertDialog mSweetAlertDialog;
    private String mDatabaseDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Crash reporting is set up inside try so that a failure there does not stop the
            // screen from opening.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_party_uses_sales_comparision_area_company);

        toolbar = (Toolbar) findViewById(R.id.PUSC_CompanyArea_toolBar);

        initializeViews();

        ivBackPUSCCompanyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The data loads once per creation; this screen has no filter and no reload.
        GetDataFromLocalAsyncTask getDataFromLocalAsyncTask = new GetDataFromLocalAsyncTask();
        getDataFromLocalAsyncTask.execute();

    }

    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());
        mListView = (ListView) findViewById(R.id.list_PUSCAreaCompany);
        ivBackPUSCCompanyArea = (ImageView) findViewById(R.id.imgBackPUSCCompanyArea);
        tvPUSCCompanyAreaTitle = (TextView) findViewById(R.id.tvPUSCCompanyAreaTitle);
        // The title is wrapped in a font tag so that Html.fromHtml draws it in white.
        tvPUSCCompanyAreaTitle.setText(Html.fromHtml("<font color='#ffffff'>" + "PARTY USES SALES COMPARISION" + "</font>"));
    }

    /**
     * Runs in doInBackground and rebuilds rowItemArray from scratch on every call. Any exception
     * ends the loop: rows read before it stay in the list and the rest are skipped.
     */
    private void setPUSCPCompanyAreaModelData() {
        mDataBase.open();
        rowItemArray.clear();
        try {
            // The inner join keeps only parties that have a sales row with the same code. No date
            // filter is applied here; age is judged per row below.
            String query = "select p.name,sr.amount1,sr.amount2,sr.date from tbl_PartyMaster p inner join tbl_salesReport sr on sr.code = p.code " +
                    " where sr.type = 'RS' ";
            Cursor c = mDataBase.getAll(query);
            if (c.moveToFirst()) {
                do {
                    rowItem = new PartyUsesSalesComparisionAreaCompanyModel();

                    String partyName = c.getString(0);
                    String amt1 = c.getString(1);
                    String amt2 = c.getString(2);
                    // The field is overwritten on each row, so after the loop it holds the date of
                    // the last row read.
                    mDatabaseDate = c.getString(3);

                    // Both amounts are stored as text and read as numbers, so a decimal value keeps
                    // its whole part and empty text is 0.
                    long amount1 = (long) c.getDouble(1);
                    long amount2 = (long) c.getDouble(2);

                    long growth = 0;
                    try {
                        // Growth stays 0 when either amount is 0. The test on amount2 also keeps
                        // the division below from dividing by zero.
                        if (amount1 != 0 && amount2 != 0) {
                            // Integer math, relative to amount2 and truncated toward zero.
                            // Example: amount1=800, amount2=1000 gives (200*100)/1000 = 20.
                            // amount1=1200, amount2=1000 gives -20. amount1=1, amount2=3 gives
                            // 200/3 = 66.
                            growth = ((amount2 - amount1) * 100) / amount2;
                            Log.d("a", "a");
                        }
                    } catch (ArithmeticException e) {
                        e.printStackTrace();
                    }

                    // The day count between today and this row's date, as Utils computes it; the
                    // branches below compare it with 30 and 60.
                    long difference = Utils.getDaysBetweenTwoDates(Utils.getCurrentDate_yyyy_MM_dd(), mDatabaseDate);

                    Log.d("a", "a");

                    // Records up to 30 days old show the first amount, up to 60 days the second one
                    if (difference <= 30) {
                        rowItem.setAmountOne(c.getString(1));
                    } else if (difference <= 60) {
                        rowItem.setAmountTwo(c.getString(2));
                    } else {
                        Utils.showMISReportToastMessage(PartyUsesSalesComparisionAreaCompanyActivity.this, "Sorry! no data available");
                    }


                    rowItem.setPartyName(c.getString(0));
                    // Stored as text, so the adapter receives the truncated whole percentage, for
                    // example "20".
                    rowItem.setGrowth(String.valueOf(growth));

                    rowItemArray.add(rowItem);
                    Log.d("a", "a");
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed in finally, so it is released even when the query or a row
            // throws.
            mDataBase.close();
        }
    }

    /**
     * Called from onPostExecute on the UI thread. An empty list shows a toast and leaves the
     * ListView without an adapter.
     */
    private void setAdapter() {
        try {
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(PartyUsesSalesComparisionAreaCompanyActivity.this, "Sorry! no data available");
            } else {
                adapter = new PartyUsesSalesComparisionAreaCompanyAdapter(this, R.layout.row_layout_pusc_company_area, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses Fabric's AsyncTask class. Steps run in order: onPreExecute shows the progress dialog,
     * doInBackground fills rowItemArray, and onPostExecute binds the list.
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(PartyUsesSalesComparisionAreaCompanyActivity.this,
                    SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            // The user may close the progress dialog early. Nothing cancels the task, so the list
            // is still bound when loading finishes.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            setPUSCPCompanyAreaModelData();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            setAdapter();
            // The check covers a progress dialog the user has already closed.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing())
                mSweetAlertDialog.dismiss();
        }
    }

}
