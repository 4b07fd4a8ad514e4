/*
 * Lists parties with their sales figures for comparison. onCreate sets up the views and starts
 * GetDataFromLocalAsyncTask, whose background step runs setPUSCPArtyModelData and whose
 * onPostExecute passes the result to setAdapter. setPUSCPArtyModelData joins tbl_PartyMaster with
 * tbl_salesReport rows of type 'LS', computes a whole-number growth percentage for each row and
 * fills rowItemArray with one model per row. setAdapter either shows a toast for an empty list or
 * binds the list to the ListView. rowItemArray is filled in the background step and read in the UI
 * step only after that step has finished.
 */
package com.aldalia.mis_reports.party_mis;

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
import com.aldalia.adapter.PartyUsesSalesComparisionPartyAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyUsesSalesComparisionPartyModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

public class PartyUsesSalesComparisionPartyActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView ivBackPUSCParty;
    private TextView tvPUSCPartyTitle;
    private DataBase mDataBase;
    /**
     * Rows built by setPUSCPArtyModelData and passed to the adapter in setAdapter; the list is
     * created in onCreate before the task starts.
     */
    private ArrayList<PartyUsesSalesComparisionPartyModel> rowItemArray;
    private PartyUsesSalesComparisionPartyModel rowItem;
    private ListView mListView;
    private PartyUsesSalesComparisionPartyAdapter adapter;
    private SweetAlertDialog mSweetAlertDialog;
    /**
     * Date text of the current row (column 5), used to work out how old that row is.
     */
    private String mDataBaseDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_party_uses_sales_comparision_party);

        rowItemArray = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.PUSC_Party_toolBar);
        setSupportActionBar(toolbar);

        initializeViews();

        // The back image, not a toolbar button, closes the screen.
        ivBackPUSCParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new GetDataFromLocalAsyncTask().execute();

    }

    /**
     * Method to initialize the views
     */
    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());
        mListView = (ListView) findViewById(R.id.list_PUSCParty);
        ivBackPUSCParty = (ImageView) findViewById(R.id.imgBackPUSCParty);
        tvPUSCPartyTitle = (TextView) findViewById(R.id.tvPUSCPartyTitle);
        tvPUSCPartyTitle.setText(Html.fromHtml("<font color='#ffffff'>PARTY USES SALES COMPARISION</font>"));

    }

    /**
     * Method to set PartyUsesSalesComperisionParty Model Data
     */
    private void setPUSCPArtyModelData() {
        mDataBase.open();
        // The list is cleared before refilling, so a second load would not append rows to the
        // first.
        rowItemArray.clear();
        try {

            String query = "select p.name,sr.bill1,sr.amount1,sr.bill2,sr.amount2,sr.date from tbl_PartyMaster p inner join tbl_salesReport sr on p.code = sr.code  where sr.type = 'LS' ";

            Cursor cursor = mDataBase.getAll(query);
            // An empty result skips the loop and leaves the list empty, so setAdapter reports that
            // no data is available.
            if (cursor.moveToFirst()) {
                do {
                    mDataBaseDate = cursor.getString(5);
                    rowItem = new PartyUsesSalesComparisionPartyModel();
                    // Read as numbers, so decimal text keeps its whole part and empty text is 0.
                    long amountOne = (long) cursor.getDouble(2);
                    long amountTwo = (long) cursor.getDouble(4);
                    // Growth is the change from amount1 to amount2 as a share of amount2, in whole
                    // percent with integer division. For example, amount1 150 and amount2 200 give
                    // (200 - 150) * 100 / 200 = 25, and amount1 300 gives -50. Growth stays 0 when
                    // amount2 is 0.
                    long growth = 0;

                    try {
                        if (amountTwo != 0) {
                            growth = (amountTwo - amountOne) * 100 / amountTwo;
                            Log.d("a", "a");
                        }
                    } catch (ArithmeticException ex) {
                        ex.printStackTrace();
                    }

                    // The day count from Utils, between today and the row date, decides which pair
                    // of columns is filled: up to 30 fills bill1 and amount1, up to 60 fills bill2
                    // and amount2, and anything beyond that only requests a toast.
                    long days = Utils.getDaysBetweenTwoDates(Utils.getCurrentDate_yyyy_MM_dd(), mDataBaseDate);
                    Log.d("a", "a");
                    rowItem.setPartyName(cursor.getString(0));
                    if (days <= 30) {
                        rowItem.setBillOne(cursor.getString(1));
                        rowItem.setAmountOne(cursor.getString(2));
                    } else if (days <= 60) {
                        rowItem.setBillTwo(cursor.getString(3));
                        rowItem.setAmountTwo(cursor.getString(4));
                    } else {
                        Utils.showMISReportToastMessage(PartyUsesSalesComparisionPartyActivity.this, "Sorry! no data available");
                    }
                    // The row is added in every case, so a row outside both ranges still appears
                    // with just its name and growth.
                    rowItem.setGrowth(String.valueOf(growth));
                    rowItemArray.add(rowItem);
                    Log.d("a", "a");
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }

    /**
     * Async task to fetch data from local database
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(PartyUsesSalesComparisionPartyActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            // The dialog is cancelable, so the user may close the progress dialog early; the task
            // still finishes and sets the adapter.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // This runs off the UI thread; onPostExecute runs only after it returns, so setAdapter
            // always sees the fully built list.
            setPUSCPArtyModelData();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            setAdapter();

            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing())
                mSweetAlertDialog.dismiss();
        }
    }

    /**
     * Method to set adapter
     */
    private void setAdapter() {
        try {
            // With no rows, only a toast is shown and no adapter is set on the list.
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(PartyUsesSalesComparisionPartyActivity.this, "Sorry! no data available");
            } else {
                adapter = new PartyUsesSalesComparisionPartyAdapter(PartyUsesSalesComparisionPartyActivity.this, R.layout.row_layout_pusc_party, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
