/*
 * Shows parties with 'AS' sales reports whose current amount exceeds the earlier one, filtered by
 * a period, a minimum amount, and either a minimum growth percent or a credit-day threshold. A
 * filter dialog opens on create and again from the filter icon. Its OK button stores the inputs
 * and the window start date in fields, then starts GetDataFromLocalAsyncTask. That task shows a
 * progress dialog and runs getOutStandingDays on a worker thread, which derives the day threshold
 * and calls callToLoadSaleIncreaseData to fill rowItemArray. Back on the UI thread, setAdapter
 * hands the list to the view, so the dialog fields must be set before the task runs.
 */
package com.aldalia.mis_reports.area_mis;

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
import com.aldalia.adapter.SaleIncreaseAreaAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.SaleIncreaseAreaModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SaleIncreaseAreaActivity extends AppCompatActivity {

    private ListView mListView;
    private ImageView ivBackSIArea,ivSIAreaFilter;
    private TextView tvSIAreaTitle;
    private SaleIncreaseAreaAdapter adapter;
    private Toolbar toolbar;
    private DataBase db;
    private SweetAlertDialog mSweetAlertDialog;
    private EditText etAmtSIArea,etDaysSIArea,etPercSIArea;
    /**
     * These are the dialog inputs for minimum amount, window length in days and minimum growth
     * percent. mOutStandingDaysTo is the credit-day threshold that getOutStandingDays computes and
     * the sale query reads.
     */
    private int mAmtSIArea,mDaysSIArea, mPercSIArea,mOutStandingDaysTo;
    /**
     * mDateSIArea is the window start and mCurrentDate the window end; together they bound sr.date
     * in both queries.
     */
    private String mCurrentDate,mOutStandingDays,mOutStandingDate,mDateSIArea;
    private Button btnDialogSIArea,btnCancel;
    /**
     * The list is replaced with a new one on each load instead of being cleared. It is written on
     * the worker thread and read by setAdapter only after the task finishes.
     */
    private List<SaleIncreaseAreaModel> rowItemArray = new ArrayList<>();
    private SaleIncreaseAreaModel rowItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Crash reporting takes the stored salesman row id as its user identifier. Any failure
            // is only printed, so the screen still opens.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID",""));
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_sale_increase_area);

        toolbar= (Toolbar) findViewById(R.id.saleIncreaseToolbar_area);
        setSupportActionBar(toolbar);

        // Taken once at creation, so it stays the end of every later query window even if the day
        // changes while the screen is open.
        mCurrentDate=Utils.getCurrentDate_yyyy_MM_dd();

        initializeViews();
        // The dialog opens at once; no data loads until its OK button is pressed.
        callToLoadAlertDialog();
        ivBackSIArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivSIAreaFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });
    }

    private void initializeViews(){
        db=new DataBase(getApplicationContext());
        mListView= (ListView) findViewById(R.id.list_SaleIncrease_area);
        ivBackSIArea= (ImageView) findViewById(R.id.imgBackSIArea);
        ivSIAreaFilter= (ImageView) findViewById(R.id.imgSIAreaFilter);
        tvSIAreaTitle= (TextView) findViewById(R.id.tvSIAreaTitle);
        tvSIAreaTitle.setText(Html.fromHtml("<font color='#ffffff'>SALE INCREASE</font>"));
    }

    /**
     * Runs on the worker thread. It reads each outstanding date for parties that have an 'AS'
     * report in the window, keeps the smallest day count so far as the threshold, and rebuilds the
     * whole list. The list shown therefore reflects the smallest day count, which lets through
     * every party that a larger one does. With no rows, one pass runs without the day threshold.
     */
    private void getOutStandingDays(){
        rowItemArray = new ArrayList<>();
        try{
            db.open();
            // The join yields one outstanding date per matching sales-report row. A party with
            // several 'AS' reports in the window therefore contributes its date several times.
            String query="select out.date from tbl_Outstanding out inner join tbl_salesReport sr on out.code = sr.code where sr.type = 'AS' and (sr.date between '"+mDateSIArea+"' and '"+mCurrentDate+"')";
            Cursor cMaster=db.getAll(query);
            if (cMaster.moveToFirst()){
                do{
                    mOutStandingDate=cMaster.getString(0);
                    mOutStandingDays= String.valueOf(Utils.getDaysBetweenTwoDates(Utils.getCurrentDate_yyyy_MM_dd(),mOutStandingDate));
                    // The first row seeds the threshold and later rows keep the minimum. For day
                    // counts 45, 12 and 30, the threshold becomes 45, then 12, then 12.
                    mOutStandingDaysTo= cMaster.isFirst() ? Integer.parseInt(mOutStandingDays) : Math.min(mOutStandingDaysTo, Integer.parseInt(mOutStandingDays));
                    Log.d("a","a");
                   // The list is rebuilt once per row with the threshold reached so far. Each call
                   // replaces rowItemArray, so only the last call's result, built with the overall
                   // minimum, survives.
                   callToLoadSaleIncreaseData();
                }while (cMaster.moveToNext());
            } else {
                // With no outstanding bill, no CDays comparison applies and the percent filter decides alone.
                mOutStandingDaysTo = Integer.MAX_VALUE;
                callToLoadSaleIncreaseData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    /**
     * Fills a new rowItemArray. A row qualifies when its 'AS' amount1 exceeds amount2 and
     * meets the amount filter. It must also meet either the percentage filter or have credit days
     * above the day threshold.
     */
    private void callToLoadSaleIncreaseData(){
        db.open();
        // A new list: the adapter on screen keeps the old one until setAdapter replaces it.
        rowItemArray = new ArrayList<>();
        try{
            // The divisor is CAST to REAL, so amount1 1000 and amount2 600 give 400/1000*100 = 40.
            String query="select p.name,sr.amount1,sr.amount2, sr.code from tbl_PartyMaster p inner join tbl_salesReport sr on p.code = sr.code where sr.type='AS' and (CAST(sr.amount1 AS INTEGER) > CAST(sr.amount2 AS INTEGER)) and (CAST(sr.amount1 AS INTEGER) >= "+mAmtSIArea+") and ((((((CAST(sr.amount1 AS INTEGER))-(CAST(sr.amount2 AS INTEGER)))/(CAST(sr.amount1 AS REAL)))*100) >= "+mPercSIArea+") or (CAST(p.CDays AS INTEGER)) > "+mOutStandingDaysTo+") and (sr.date between '"+mDateSIArea+"' and '"+mCurrentDate+"')";
            Cursor cMaster=db.getAll(query);
            if (cMaster.moveToFirst()){
                do{
                    String name=cMaster.getString(0);
                    String currentSale=cMaster.getString(1);
                    String oldSale=cMaster.getString(2);
                    rowItem=new SaleIncreaseAreaModel();
                    rowItem.setPartyName(cMaster.getString(0));
                    rowItem.setCurrentSale(cMaster.getString(1));
                    rowItem.setOldSale(cMaster.getString(2));
                    // Double.parseDouble throws on non-numeric text, and the outer catch then
                    // abandons the remaining rows while keeping those already added.
                    double curSale=Double.parseDouble(cMaster.getString(1));
                    double oldSaleInt=Double.parseDouble(cMaster.getString(2));
                    double incresePercent=0;
                    // A zero current sale leaves the percent at 0 instead of the Infinity or NaN
                    // that double division by zero gives.
                    if (!(curSale==0)){
                        incresePercent=((curSale-oldSaleInt)/curSale)*100;
                        try{
                            Log.d("a","a");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // shown without sign
                    String mIncrPercent=String.valueOf(incresePercent);
                    // Every '-' is removed from the text, so a value of -25.0 shows as 25.0. For
                    // example, current 800 and old 600 give 200/800*100 = 25.0.
                    mIncrPercent=mIncrPercent.replaceAll("-","");
                    rowItem.setIncrPercent(mIncrPercent);
                    rowItemArray.add(rowItem);
                    Log.d("a","a");
                }while (cMaster.moveToNext());
            }
            cMaster.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    private void setAdapter(){
        try{
            // With no rows the list view is emptied and a toast appears.
            if (rowItemArray.size()==0){
                mListView.setAdapter(null);
                Utils.showMISReportToastMessage(SaleIncreaseAreaActivity.this,"Sorry! no data available");
            }else{
                // Each call builds a new adapter around the current list; an adapter built earlier
                // still holds the list it was given.
                adapter=new SaleIncreaseAreaAdapter(SaleIncreaseAreaActivity.this,R.layout.row_layout_sale_increase_area,rowItemArray);
                mListView.setAdapter(adapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void callToLoadAlertDialog(){
        final Dialog dialog1 = new Dialog(SaleIncreaseAreaActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.custom_dialog_saleincrease_area);

        try{
            etDaysSIArea= (EditText) dialog1.findViewById(R.id.et30days_SI_Area);
            // The defaults are a 30-day window, amount 0 and percent 0. setSelection places the
            // cursor after the prefilled text.
            etDaysSIArea.setText("30");
            etDaysSIArea.setSelection(etDaysSIArea.length());
            etAmtSIArea= (EditText) dialog1.findViewById(R.id.etAmt_SI_Area);
            etAmtSIArea.setText("0");
            etAmtSIArea.setSelection(etAmtSIArea.length());
            etPercSIArea= (EditText) dialog1.findViewById(R.id.etOrPercent_SI_Area);
            etPercSIArea.setText("0");
            etPercSIArea.setSelection(etPercSIArea.length());

            btnDialogSIArea= (Button) dialog1.findViewById(R.id.btnOK_SI_Area);
            btnCancel= (Button) dialog1.findViewById(R.id.btnCancel_SI_Area);
        }catch (Exception e){
            e.printStackTrace();
        }

        btnDialogSIArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Integer.parseInt throws on empty or non-numeric text. The catch then skips
                    // the load, but the dialog is still dismissed and the previous list stays on
                    // screen.
                    mDaysSIArea=Integer.parseInt(etDaysSIArea.getText().toString());
                    mAmtSIArea=Integer.parseInt(etAmtSIArea.getText().toString());
                    mPercSIArea=Integer.parseInt(etPercSIArea.getText().toString());
                    // The window starts mDaysSIArea days before today, which is 30 days back with
                    // the default input.
                    mDateSIArea = Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(),mDaysSIArea);
                    // All filter fields are assigned before execute, so the worker thread reads
                    // the new values.
                    new GetDataFromLocalAsyncTask().execute();
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog1.dismiss();
            }
        });

        dialog1.show();
        // Touches outside do not close the dialog, so it ends only through OK or Cancel.
        dialog1.setCanceledOnTouchOutside(false);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole screen, even when the dialog was reopened from the
                // filter icon.
                finish();
            }
        });
    }

    /**
     * onPreExecute and onPostExecute run around doInBackground, so the progress dialog covers the
     * load and setAdapter runs only after rowItemArray is filled.
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(SaleIncreaseAreaActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            getOutStandingDays();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            setAdapter();
            // These checks keep dismiss from running on a dialog that is absent or already closed.
            if (mSweetAlertDialog!=null && mSweetAlertDialog.isShowing()){
                mSweetAlertDialog.dismiss();
            }
        }
    }
}
