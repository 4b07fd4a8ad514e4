/*
 * Lists parties whose sales fell, filtered by a day window, a minimum current amount and a minimum
 * drop percentage entered in a dialog. onCreate opens the filter dialog at once, and the filter
 * icon reopens it; no data loads until OK is pressed. OK parses the three numbers, works out the
 * start date and starts GetDataFromLocalAsyncTask, which queries into a fresh list off the UI
 * thread and then sets the adapter on the UI thread. The filter fields and both dates are shared
 * between the dialog and the query, so they must be set before each task starts.
 */
package com.aldalia.mis_reports.product_mis;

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
import com.aldalia.adapter.SaleDecreaseProductAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.SaleDecreaseProductModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

public class SaleDecreaseProduct extends AppCompatActivity {

    private SweetAlertDialog mSweetAlertDialog;
    private Toolbar toolbar;

    /**
     * mCurrentDate is the upper end of the date range; mAmountCalc holds the percent text built
     * for the last row.
     */
    private String mCurrentDate,mAmountCalc;
    private String mDateSDProduct;
    private ListView mListView ;
    private DataBase mDataBase ;
    /**
     * Filter values parsed from the dialog; the day count is used only to work out mDateSDProduct.
     */
    private int mDaysSDProduct,mAmtSDProduct,mPercSDProduct;

    private ImageView ivBackSDProduct ,ivFilterSDProduct;
    private TextView tvSDProductTitle ;

    private Button btnDialogSDProduct,btnCancelSDProduct;
    private EditText etDaysSDProduct,etAmtSDProduct,etPercSDProduct;
    private ArrayList<SaleDecreaseProductModel> rowItemArray = new ArrayList<SaleDecreaseProductModel>();
    private SaleDecreaseProductModel rowItem ;
    private SaleDecreaseProductAdapter adapter ;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_sale_decrease_product);

        toolbar = findViewById(R.id.saleDecreaseProduct_toolBar);
        setSupportActionBar(toolbar);

        initializeViews();
        ivBackSDProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Taken once, so later filters keep the date the screen opened as their upper bound, while
        // the start date is worked from a fresh current date on each OK.
        mCurrentDate = Utils.getCurrentDate_yyyy_MM_dd();
        // The screen opens on the filter dialog, and the list stays empty until OK is pressed.
        callToLoadAlertDialog();

        ivFilterSDProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });
    }

    private void initializeViews() {

        mDataBase = new DataBase(getApplicationContext());
        mListView = findViewById(R.id.list_SD_Product);
        ivBackSDProduct = findViewById(R.id.imgBackSDProduct);
        ivFilterSDProduct = findViewById(R.id.imgFilterSDProduct);

        tvSDProductTitle = findViewById(R.id.tvSDProductTitle);
        tvSDProductTitle.setText(Html.fromHtml("<font color='#ffffff'>" + SplashScreenActivity.getPreferences("CompanyName", "") + "</font>"));
    }

    /*get local database data in arraylist*/
    private void setSaleDecreaseProductModelData() {
        // The database is opened outside the try but is closed in the finally. A new list is
        // started first, so each load holds only the current filter's rows.
        mDataBase.open();
        // A new list: the adapter on screen keeps the old one until setAdapter replaces it.
        rowItemArray = new ArrayList<>();

        try {
            // Rows pass when amount1 is below amount2 as integers, amount1 is at least the minimum
            // amount, and the whole-number drop (amount2-amount1)*100/amount2 reaches the minimum
            // percent, with the date between the start date and mCurrentDate, both ends included;
            // for example amount2 1000 and amount1 700 give 300*100/1000 = 30, so the row is kept
            // for any percent filter up to 30.
            String sql = "select p.name,sr.amount1,sr.amount2 from tbl_PartyMaster p " +
                    "inner join tbl_salesReport sr on p.code = sr.code" +
                    " " +
                    "where sr.type='IS' and (CAST(sr.amount1 AS INTEGER)" +
                    " < CAST(sr.amount2 AS INTEGER)) and " +
                    "(CAST(sr.amount1 AS INTEGER) >= "+mAmtSDProduct+") and " +
                    "((((CAST(sr.amount2 AS INTEGER))-(CAST(sr.amount1 AS INTEGER)))*100" +
                    "/(CAST(sr.amount2 AS INTEGER))) >= "+mPercSDProduct+")  " +
                    "and (sr.date between '" +mDateSDProduct+"' and '"+mCurrentDate+"')"+

            "";
            Cursor cursor = mDataBase.getAll(sql);
            if (cursor.moveToFirst()){
                do{
                    String mParName = cursor.getString(0);
                    String mCurrSale = cursor.getString(1);
                    String mOldSale = cursor.getString(2);
                    rowItem = new SaleDecreaseProductModel();

                    rowItem.setPartyName(mParName);
                    rowItem.setCurrentSale(mCurrSale);
                    rowItem.setOldSale(mOldSale);

                    // The raw column text is parsed again as doubles; text that is not a number
                    // throws, and the outer catch then ends the loop with the rows added so far.
                    double mCurrentSaleValue = Double.parseDouble(cursor.getString(1));
                    double mOldSaleValue = Double.parseDouble(cursor.getString(2));

                    /*calculating decrease percentage*/
                    double mGrowthValue = 0;
                    try {
                        if (mOldSaleValue != 0){
                            // Done in floating point, so the result keeps its fraction: old 1000,
                            // current 700 gives -((1000-700)/1000*100) = -30.0; with an old value
                            // of zero it stays 0.
                            mGrowthValue = -((mOldSaleValue -mCurrentSaleValue)/(mOldSaleValue)*100);
                            Log.d("a","a");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    mAmountCalc = String.valueOf(mGrowthValue);
                    // Removes every '-', so "-30.0" is shown as "30.0", the size of the drop.
                    mAmountCalc = mAmountCalc.replaceAll("-","");
                    rowItem.setDecrPercent(mAmountCalc);
                    rowItemArray.add(rowItem);

                    Log.d("a","a");

                }while (cursor.moveToNext());

            }
            cursor.close();

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            mDataBase.close();
        }
    }

    /**
     * When a load finds no rows, only the toast is shown and the list view keeps the adapter from
     * the previous load.
     */
    private void setAdapter() {
        try {
            /*if arraylist size  == 0 */
            if (rowItemArray.size() == 0){
                Utils.showMISReportToastMessage(SaleDecreaseProduct.this,"Sorry! no data available");
            }else {
                adapter = new SaleDecreaseProductAdapter(SaleDecreaseProduct.this, R.layout.row_layout_sale_decrease_product, rowItemArray);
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
            mSweetAlertDialog = new SweetAlertDialog(SaleDecreaseProduct.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            setSaleDecreaseProductModelData();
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

    /**
     * Builds a new dialog on each call with defaults of 30 days, amount 0 and percent 0, so an
     * earlier filter is not kept; each cursor is set after the text so typing appends to it.
     */
    private void callToLoadAlertDialog() {
        /*load custom dialog*/
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_saledecrease_product);

        try {
            etDaysSDProduct = (EditText) dialog.findViewById(R.id.et30daysSD_Product);
            etDaysSDProduct.setText("30");
            etDaysSDProduct.setSelection(etDaysSDProduct.length());

            etAmtSDProduct = (EditText) dialog.findViewById(R.id.etAmtSD_Product);
            etAmtSDProduct.setText("0");
            etAmtSDProduct.setSelection(etAmtSDProduct.length());

            etPercSDProduct = (EditText) dialog.findViewById(R.id.etOrPercentSD_Product);
            etPercSDProduct.setText("0");
            etPercSDProduct.setSelection(etPercSDProduct.length());

            btnDialogSDProduct = (Button) dialog.findViewById(R.id.btnOKSD_Product);
            btnCancelSDProduct = (Button) dialog.findViewById(R.id.btnCancelSD_Product);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Each field must hold a whole number; if any parse fails, the trace is printed, no task
        // starts, and the dialog still closes.
        btnDialogSDProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mDaysSDProduct   = Integer.parseInt(etDaysSDProduct.getText().toString());
                    mAmtSDProduct    = Integer.parseInt(etAmtSDProduct.getText().toString());
                    mPercSDProduct   = Integer.parseInt(etPercSDProduct.getText().toString());

                    // The start date is today minus the chosen number of days, as worked out by
                    // Utils.
                    mDateSDProduct = Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(),mDaysSDProduct);

                    // A new task object is made for each OK press.
                    new GetDataFromLocalAsyncTask().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        // Cancel finishes the whole activity, not only the dialog, so cancelling the first dialog
        // leaves the screen.
        btnCancelSDProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
