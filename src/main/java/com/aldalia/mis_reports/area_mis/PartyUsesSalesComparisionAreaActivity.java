/*
 * Shows a list of parties with two sale amounts and a growth figure, read from local database rows
 * of type 'AS'. onCreate sets up crash reporting, the toolbar and the views, then starts a
 * background task. The task shows a progress dialog, fills rowItemArray from the database in
 * doInBackground, and on completion hands the list to the adapter and dismisses the dialog. The
 * activity and the task share rowItemArray and the dialog field, so the list must be filled before
 * setAdapter reads it.
 */
package com.aldalia.mis_reports.area_mis;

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
import com.aldalia.adapter.PartyUsesSalesComparisionAreaAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyUsesSalesComparisionAreaModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

public class PartyUsesSalesComparisionAreaActivity extends AppCompatActivity {
    /**
     * Holds one model per query row; filled by setPUSCPAreaModelData and passed to the adapter by
     * setAdapter.
     */
    private ArrayList<PartyUsesSalesComparisionAreaModel> rowItemArray = new ArrayList<>();
    private ImageView ivBackPUCArea;
    private Toolbar toolbar;
    private TextView tvPUCAreaTitle;
    private SweetAlertDialog mSweetAlertDialog;

    /**
     * Date text of the row being read, compared with today to decide which amount the row keeps.
     */
    private String mDatabaseDate;
    private PartyUsesSalesComparisionAreaModel rowItem;
    private DataBase mDataBase;
    private ListView mListView;

    private PartyUsesSalesComparisionAreaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Crash reporting is set up inside try so a failure here does not stop the screen from
            // opening; the user id comes from a stored preference, empty if unset.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_party_uses_sales_comparision_area);
        toolbar = (Toolbar) findViewById(R.id.PUSC_Area_toolBar);
        setSupportActionBar(toolbar);
        initializeViews();

        ivBackPUCArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loading starts after initializeViews, because the task's completion step uses mListView.
        new GetDataFromLocalAsyncTask().execute();
    }

    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());
        mListView = (ListView) findViewById(R.id.list_PUSCArea);
        ivBackPUCArea = (ImageView) findViewById(R.id.imgBackPUSCArea);
        tvPUCAreaTitle = (TextView) findViewById(R.id.tvPUSCAreaTitle);
        tvPUCAreaTitle.setText(Html.fromHtml("<font color='#ffffff'>PARTY USES SALE COMPARISION</font>"));
    }

    /**
     * Called from doInBackground; opens the database, rebuilds rowItemArray from party names
     * joined to their 'AS' sales report rows, and closes the database in finally.
     */
    private void setPUSCPAreaModelData() {
        mDataBase.open();

        // Cleared first so each load replaces the rows rather than appending to them.
        rowItemArray.clear();
        try {
            Cursor mCursor = mDataBase.getAll("select p.name,sr.amount1,sr.amount2,sr.date from tbl_PartyMaster p " +
                    "inner join tbl_salesReport sr on sr.code = p.code  where sr.type = 'AS' ");

            if (mCursor.moveToFirst()) {
                do {
                    rowItem = new PartyUsesSalesComparisionAreaModel();
                    String mPartyName = mCursor.getString(0);
                    String mFirstValue = mCursor.getString(1);
                    String mSecondValue = mCursor.getString(2);
                    mDatabaseDate = mCursor.getString(3);


                    // Read as numbers, so a value that is not a whole number, such as "12.50",
                    // keeps its whole part and empty text is 0.
                    long mF_Value = (long) mCursor.getDouble(1);
                    long mSv_Value = (long) mCursor.getDouble(2);

                    long mPercentage = 0;

                    // A zero in either amount leaves growth at 0 and avoids dividing by zero.
                    // Example: first 80, second 100 gives (100-80)*100/100 = 20; first 150, second
                    // 100 gives -50; integer division drops the fraction, so first 1, second 3
                    // gives 200/3 = 66.
                    if (mF_Value != 0 && mSv_Value != 0){
                            try {
                                mPercentage = ((mSv_Value - mF_Value) * 100) / mSv_Value;
                                Log.d("a", "a");
                            } catch (ArithmeticException E){
                                E.printStackTrace();
                            }

                    }

                    String mCurrentDate = Utils.getCurrentDate_yyyy_MM_dd();
                    // Days from the row's date to today decide which amount is stored: 30 or fewer
                    // keeps the first amount, 31 to 60 keeps the second, and older rows get
                    // neither but are still added with name and growth.
                    long mPreviousDaysDate = Utils.getDaysBetweenTwoDates(mCurrentDate, mDatabaseDate);
                    Log.d("a", "a");
                    if (mPreviousDaysDate <= 30) {

                        rowItem.setAmountOne(mCursor.getString(1));
                    } else if (mPreviousDaysDate <= 60) {
                        rowItem.setAmountTwo(mCursor.getString(2));
                    } else {
                        Utils.showMISReportToastMessage(PartyUsesSalesComparisionAreaActivity.this,
                                "Sorry! no data available");
                    }

                    rowItem.setPartyName(mCursor.getString(0));
                    // Growth is stored as whole-number text, such as "20" or "-50".
                    rowItem.setGrowth(String.valueOf(mPercentage));

                    rowItemArray.add(rowItem);
                    Log.d("a", "a");
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed even when reading a row or the query throws.
            mDataBase.close();
        }
    }

    private void setAdapter() {
        try {
            // An empty list shows a message and sets no adapter, so the list view keeps whatever
            // it showed before.
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(PartyUsesSalesComparisionAreaActivity.this,
                        "Sorry! no data available");
            } else {
                adapter = new PartyUsesSalesComparisionAreaAdapter(PartyUsesSalesComparisionAreaActivity.this,
                        R.layout.row_layout_pusc_area, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a blocking progress dialog, loads rows in doInBackground, then binds the adapter and
     * closes the dialog in onPostExecute.
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(PartyUsesSalesComparisionAreaActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            // Not cancelable, so the user cannot dismiss it before loading ends.
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            setPUSCPAreaModelData();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            setAdapter();

            // The null and showing checks skip dismissal when the dialog was never created or is
            // already closed.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }
}
