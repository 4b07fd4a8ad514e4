/*
 * Lists parties with 'AS' sales reports whose amount and bill count reach thresholds entered in a
 * filter dialog, within a period of days back to today. The dialog opens on create and from the
 * filter icon. Its OK button stores three integers in fields and starts GetDataFromLocalAsyncTask,
 * which shows a progress dialog, builds rowItemArray in setTOPsAreaModelData on a worker thread,
 * then calls setAdapter. Four arrow icons re-sort that same list in place with comparators from
 * Utils and rebuild the adapter, with each pair swapping which arrow is visible.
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
import com.aldalia.adapter.TopOrderingPartiesAreaAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.TopOrderingPartiesAreaModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopOrderingPartiesAreaActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ListView mListView;
    private ImageView ivAmtUp,ivAmtDown,ivBillUp,ivBillDown,ivBackTOPArea,ivTOPAreaFilter;
    private TextView tvTOPAreaTitle;
    /**
     * Replaced with a new list on each load; the sort handlers reorder it in place.
     */
    private List<TopOrderingPartiesAreaModel> rowItemArray = new ArrayList<>();
    private TopOrderingPartiesAreaModel rowItem;
    private TopOrderingPartiesAreaAdapter adapter;
    private SweetAlertDialog mSweetAlertDialog;
    private DataBase mDataBase;
    private EditText etDaysTOPArea,etSaleTOPArea,etBillsTOPArea;
    /**
     * These are the dialog inputs for period length in days, minimum amount and minimum bill
     * count. The worker thread reads them in setTOPsAreaModelData.
     */
    private int mDaysTOPArea,mSalesTOPArea,mBillsTOPArea;
    private Button btnDialogTOPPartyArea,btnCancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Crash reporting takes the stored salesman row id as its user identifier. A failure
            // is only printed, so the layout still loads.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID",""));
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_top_ordering_parties_area);

        toolbar= (Toolbar) findViewById(R.id.TOPs_Area_toolBar);
        setSupportActionBar(toolbar);
        initializeViews();
        // The filter dialog appears immediately, and nothing loads until its OK button is pressed.
        callToLoadAlertDialog();

        ivBackTOPArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivTOPAreaFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });
    }

    private void initializeViews(){

        mDataBase=new DataBase(getApplicationContext());
        mListView= (ListView) findViewById(R.id.list_TOP_Area);
        ivAmtUp= (ImageView) findViewById(R.id.imgAmtUp_TOP_Area);
        ivAmtDown= (ImageView) findViewById(R.id.imgAmtDown_TOP_Area);
        ivBillUp= (ImageView) findViewById(R.id.imgBillUp_TOP_Area);
        ivBillDown= (ImageView) findViewById(R.id.imgBillDown_TOP_Area);
        // All four arrows route to this activity's onClick, which tells them apart by comparing
        // view references.
        ivAmtUp.setOnClickListener(this);
        ivAmtDown.setOnClickListener(this);
        ivBillUp.setOnClickListener(this);
        ivBillDown.setOnClickListener(this);

        // Only the up arrows start out visible, so the first tap on each pair uses its Asc
        // comparator.
        ivAmtUp.setVisibility(View.VISIBLE);
        ivAmtDown.setVisibility(View.GONE);
        ivBillUp.setVisibility(View.VISIBLE);
        ivBillDown.setVisibility(View.GONE);

        ivBackTOPArea= (ImageView) findViewById(R.id.imgBackTOPArea);
        ivTOPAreaFilter= (ImageView) findViewById(R.id.imgTOPAreaFilter);
        tvTOPAreaTitle= (TextView) findViewById(R.id.tvTOPAreaTitle);

        tvTOPAreaTitle.setText(Html.fromHtml("<font color='#ffffff'>TOP ORDERING PARTIES</font>"));
    }

    @Override
    public void onClick(View v) {
        // Each tap hides the tapped arrow and shows its partner, so amount and bill taps alternate
        // independently between their two comparators. Tapping before any data loads sorts an
        // empty list, and setAdapter then shows the no-data toast.
        if (v==ivAmtUp){
            ivAmtUp.setVisibility(View.GONE);
            ivAmtDown.setVisibility(View.VISIBLE);
            // The sort runs on the UI thread, directly on the list the current adapter holds;
            // setAdapter then wraps it in a fresh adapter.
            Collections.sort(rowItemArray,Utils.topOrderingAreaAmountAscOrd);
            setAdapter();
        }else if (v==ivAmtDown){
            ivAmtUp.setVisibility(View.VISIBLE);
            ivAmtDown.setVisibility(View.GONE);
            Collections.sort(rowItemArray,Utils.topOrderingAreaAmountDscOrd);
            setAdapter();

        }else if (v==ivBillUp){
            ivBillUp.setVisibility(View.GONE);
            ivBillDown.setVisibility(View.VISIBLE);
            Collections.sort(rowItemArray,Utils.topOrderingAreaBillAscOrd);
            setAdapter();

        }else if (v==ivBillDown){
            ivBillUp.setVisibility(View.VISIBLE);
            ivBillDown.setVisibility(View.GONE);
            Collections.sort(rowItemArray,Utils.topOrderingAreaBillDscOrd);
            setAdapter();
        }
    }

    /**
     * Runs on the worker thread. Fills a new rowItemArray with 'AS' rows at or above both
     * thresholds whose sale date falls in the period, from that many days back to today.
     */
    private void setTOPsAreaModelData(){
        mDataBase.open();
        // A new list: the adapter on screen keeps the old one until setAdapter replaces it.
        rowItemArray = new ArrayList<>();
        try {
            // CAST compares amount1 and bill1 as integers, so a stored '1500.75' counts as 1500
            // against mSalesTOPArea.
            String query="select p.name,sr.amount1,sr.bill1 from tbl_PartyMaster p inner join tbl_salesReport sr on sr.code = p.code " +
                    "where sr.type = 'AS' and CAST(sr.amount1 AS INTEGER) >= "+mSalesTOPArea+" and  CAST(sr.bill1 AS INTEGER) >= "+mBillsTOPArea+" and (sr.date between ? and ?) ";
            // The two placeholders receive the start date, mDaysTOPArea days before today, and
            // today's date.
            Cursor cMaster=mDataBase.getAll(query, new String[]{Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysTOPArea), Utils.getCurrentDate_yyyy_MM_dd()});
            if (cMaster.moveToFirst()){
                do{
                    String partyName=cMaster.getString(0);
                    // The filter above has already compared the signed value. Here every '-' is
                    // stripped and the fraction is cut by the long cast, so '-1234.75' becomes
                    // 1234.
                    long amnt1=(long)Double.parseDouble(cMaster.getString(1).replaceAll("-",""));

                    // The bill count gets the same treatment, so '12.0' becomes 12. Non-numeric
                    // text throws, and the catch stops the loop, keeping rows already added.
                    long bill1= (long)Double.parseDouble(cMaster.getString(2).replaceAll("-",""));
                    Log.d("a","a");

                    rowItem=new TopOrderingPartiesAreaModel();
                    rowItem.setPartyName(cMaster.getString(0));
                    rowItem.setAmount(amnt1);
                    rowItem.setBill(bill1);
                    rowItemArray.add(rowItem);

                }while (cMaster.moveToNext());
            }
            cMaster.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            mDataBase.close();
        }
    }

    private void setAdapter(){
        try {
            // With no rows, only a toast appears; the list view keeps its previous adapter, so
            // earlier results stay visible.
            if (rowItemArray.size()==0){
                Utils.showMISReportToastMessage(TopOrderingPartiesAreaActivity.this,"Sorry! no data available");
            }else{
                // The adapter receives the same list reference that the sort handlers later
                // reorder.
                adapter = new TopOrderingPartiesAreaAdapter(TopOrderingPartiesAreaActivity.this,
                        R.layout.row_layout_top_ordering_parties_area, rowItemArray);
                mListView.setAdapter(adapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void callToLoadAlertDialog(){
        final Dialog dialog1 = new Dialog(TopOrderingPartiesAreaActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.custom_dialog_top_ordering_parties_area);

        try{
            etDaysTOPArea= (EditText) dialog1.findViewById(R.id.et30days_TOP_area);
            // The defaults are a 30-day period, amount 0 and bills 0, with the cursor placed after
            // each value.
            etDaysTOPArea.setText("30");
            etDaysTOPArea.setSelection(etDaysTOPArea.length());
            etSaleTOPArea= (EditText) dialog1.findViewById(R.id.etAmt_TOP_area);
            etSaleTOPArea.setText("0");
            etSaleTOPArea.setSelection(etSaleTOPArea.length());
            etBillsTOPArea= (EditText) dialog1.findViewById(R.id.etBills_TOP_area);
            etBillsTOPArea.setText("0");
            etBillsTOPArea.setSelection(etBillsTOPArea.length());
            btnDialogTOPPartyArea= (Button) dialog1.findViewById(R.id.btnOK_TOP_area);
            btnCancelDialog= (Button) dialog1.findViewById(R.id.btnCancel_TOP_area);
        }catch (Exception e){
            e.printStackTrace();
        }

        btnDialogTOPPartyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Integer.parseInt throws on empty or non-numeric text. The catch then skips
                    // the load, but the dialog still closes.
                    mDaysTOPArea=Integer.parseInt(etDaysTOPArea.getText().toString());
                    mSalesTOPArea=Integer.parseInt(etSaleTOPArea.getText().toString());
                    mBillsTOPArea= Integer.parseInt(etBillsTOPArea.getText().toString());
                    // The three fields are set before execute, so the worker thread sees the new
                    // thresholds.
                    new GetDataFromLocalAsyncTask().execute();
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog1.dismiss();
            }
        });

        dialog1.show();
        // Touches outside do not close the dialog, leaving only OK or Cancel.
        dialog1.setCanceledOnTouchOutside(false);

        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes the activity, including when the dialog was reopened from the
                // filter icon.
                finish();
            }
        });
    }

    /**
     * The progress dialog is shown before the background load and dismissed after setAdapter has
     * run with the filled list.
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(TopOrderingPartiesAreaActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            setTOPsAreaModelData();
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
