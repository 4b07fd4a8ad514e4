/*
 * Loads party sales-report records of type 'IS' from the local database and shows them in a list,
 * one row per record, with a growth figure for each. onCreate sets up crash reporting, the title
 * and the back button, then starts GetDataFromLocalAsyncTask. The task shows a progress dialog,
 * fills rowItemArray off the UI thread through setPUSCProductModelData, then calls setAdapter on
 * the UI thread and dismisses the dialog. rowItemArray is the only hand-off between the background
 * step and the UI step, so setAdapter must run after the load finishes.
 */
package com.aldalia.mis_reports.product_mis;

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
import com.aldalia.adapter.PartyUsesSalesComparisionProductAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyUsesSalesComparisionProductModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

public class PartyUsesSalesComparisionProduct extends AppCompatActivity {

    private SweetAlertDialog mSweetAlertDialog;
    private Toolbar toolbar;

    /**
     * Holds the date of the row read last, since each cursor row overwrites it.
     */
    private String mDatabaseDate;
    private ListView mListView ;
    private DataBase mDataBase ;

    private ImageView ivBackPUSCProduct ;
    private TextView tvPUSCProductTitle ;

    /**
     * Cleared at the start of each load and filled in cursor order, one model per joined record.
     */
    private ArrayList<PartyUsesSalesComparisionProductModel> rowItemArray = new ArrayList<>();
    private PartyUsesSalesComparisionProductModel rowItem ;
    private PartyUsesSalesComparisionProductAdapter adapter ;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Crash reporting is set up inside a try, so a failure there only prints a trace and
            // the screen still opens; the user id comes from the stored "SalesmanRowID"
            // preference, or empty text when none is stored.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_party_uses_sales_comparisionproduct);

        toolbar = findViewById(R.id.PUSC_Product_toolBar);
        setSupportActionBar(toolbar);

        initializeViews();
        ivBackPUSCProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Started after initializeViews because the load uses mDataBase and the adapter step uses
        // mListView.
        new GetDataFromLocalAsyncTask().execute();
    }

    private void initializeViews() {

        mDataBase = new DataBase(getApplicationContext());
        mListView = findViewById(R.id.list_PUSCProduct);
        ivBackPUSCProduct = findViewById(R.id.imgBackPUSCProduct);

        tvPUSCProductTitle = findViewById(R.id.tvPUSCProductTitle);
        // The title is the stored company name in white, put in a font tag and read with
        // Html.fromHtml.
        tvPUSCProductTitle.setText(Html.fromHtml("<font color='#ffffff'>" + SplashScreenActivity.getPreferences("CompanyName", "") + "</font>"));
    }

    /*get local database data in arraylist*/
    private void setPUSCProductModelData() {
        mDataBase.open();
        rowItemArray.clear();

        try {
            // Joins each report record to its party by code and keeps only type 'IS'; the loop
            // below reads the six columns by index 0 to 5 in this select order.
            String sql = "select p.name,sr.qty1,sr.amount1,sr.qty2,sr.amount2,sr.date from tbl_PartyMaster p " +
                    "inner join tbl_salesReport sr on sr.code = p.code" +
                    " " +
                    " where sr.type = 'IS' " +
                    "";
            Cursor cursor = mDataBase.getAll(sql);
            // With no matching rows moveToFirst is false, so the list stays empty and setAdapter
            // shows the no-data toast.
            if (cursor.moveToFirst()){
                do{
                    String mParName = cursor.getString(0);
                    String m30DaysQuantity = cursor.getString(1);
                    String m30DaysSale = cursor.getString(2);
                    String m60DaysQuantity = cursor.getString(3);
                    String m60DaysSale = cursor.getString(4);
                    mDatabaseDate = cursor.getString(5);

                    Log.d("a","a");

                    rowItem = new PartyUsesSalesComparisionProductModel();
                    // amount1 and amount2 are read as numbers, so decimal text keeps its whole
                    // part and empty text is 0.
                    long mCurrentSaleValue = (long) cursor.getDouble(2);
                    long mOldSaleValue = (long) cursor.getDouble(4);

                    /*calculating growth percentage*/
                    long mGrowthValue = 0;
                    // Growth is worked only when both amounts are nonzero, so the divisor is never
                    // zero; long division truncates: old 200, current 150 gives (200-150)*100/200
                    // = 25, and current 250 gives -25.
                    if (mCurrentSaleValue != 0 && mOldSaleValue != 0){
                        try {
                            mGrowthValue = ((mOldSaleValue-mCurrentSaleValue)*100/(mOldSaleValue));
                            Log.d("a","a");
                        }catch (ArithmeticException ae){
                            ae.printStackTrace();
                        }
                    }
                    // Day count between today and this row's date, as worked out by Utils; it
                    // picks which quantity and amount pair the row shows.
                    long mDays = Utils.getDaysBetweenTwoDates(Utils.getCurrentDate_yyyy_MM_dd(),mDatabaseDate);
                    Log.d("a","a");

                    rowItem.setPartyName(mParName);
                    // Up to 30 days, including any smaller or negative count, fills the One fields
                    // from qty1 and amount1; 31 to 60 fills the Two fields from qty2 and amount2;
                    // past 60 neither pair is set, but the row is still added with its party name
                    // and growth.
                    if (mDays <= 30){
                        rowItem.setQtyOne(m30DaysQuantity);
                        rowItem.setAmountOne(m30DaysSale);
                    }
                    else if (mDays <= 60){
                        rowItem.setQtyTwo(m60DaysQuantity);
                        rowItem.setAmountTwo(m60DaysSale);
                    }

                    else {
                        Utils.showMISReportToastMessage(PartyUsesSalesComparisionProduct.this,"Sorry! no data available");
                    }
                    // Stored as text, and "0" when either amount was zero.
                    rowItem.setGrowth(String.valueOf(mGrowthValue));
                    rowItemArray.add(rowItem);

                    Log.d("a","a");

                }while (cursor.moveToNext());
            }
            cursor.close();

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs whether or not the query or the loop threw.
            mDataBase.close();
        }
    }

    /**
     * Runs on the UI thread from onPostExecute; each successful load gets a new adapter over
     * rowItemArray.
     */
    private void setAdapter() {
        try {
            /*if arraylist size  == 0 */
            if (rowItemArray.size() == 0){
                Utils.showMISReportToastMessage(PartyUsesSalesComparisionProduct.this,"Sorry! no data available");
            }else {
                adapter = new PartyUsesSalesComparisionProductAdapter(PartyUsesSalesComparisionProduct.this, R.layout.row_layout_pusc_product, rowItemArray);
                mListView.setAdapter(adapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*load data in background, then set it in adapter*/
    private class GetDataFromLocalAsyncTask extends AsyncTask <String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            /*show progress dialog while fetching data*/
            mSweetAlertDialog = new SweetAlertDialog(PartyUsesSalesComparisionProduct.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            // Cancelable, so the user can close the dialog while the load keeps running.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            setPUSCProductModelData();
            return null;
        }

        @Override
        protected void onPostExecute(String params) {
            super.onPostExecute(params);

            setAdapter();
            /*dismiss dialog */
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }

}
