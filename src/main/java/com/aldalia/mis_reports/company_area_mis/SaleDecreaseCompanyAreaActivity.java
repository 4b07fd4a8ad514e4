/*
 * Drives a filter-then-load cycle for the sale-decrease list. onCreate opens a filter dialog. Its
 * OK button parses three integers, turns the day count into a start date, and starts a background
 * task. The task runs one SQL query with those values placed in its text, computes a signed
 * decrease percentage per row, and binds a fresh list on the UI thread. The filter fields written
 * by the dialog are the only state the query reads, so a load always uses the most recent OK
 * press.
 */
package com.aldalia.mis_reports.company_area_mis;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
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
import com.aldalia.adapter.SaleDecreaseCompanyAreaAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.SaleDecreaseCompanyAreaModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

/**
 * Lists parties whose 'RS' sale fell, filtered by the days, minimum amount and minimum percentage
 * entered in the filter dialog. The dialog opens on start and again from the filter icon.
 */
public class SaleDecreaseCompanyAreaActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView mListView;
    private ImageView ivBackSDCompanyArea, ivFilterSDCompanyArea;
    private TextView tvSDCompanyAreaTitle;
    private SaleDecreaseCompanyAreaAdapter adapter;
    private SaleDecreaseCompanyAreaModel rowItem;
    private ArrayList<SaleDecreaseCompanyAreaModel> rowItemArray = new ArrayList<>();
    private DataBase mDataBase;
    private SweetAlertDialog mSweetAlertDialog;
    private EditText etDaysSDCompanyArea, etAmtSDCompanyArea, etPercSDCompanyArea;
    private Button btnDialogSDCompanyArea, btnCancelDialog;
    /**
     * Set only when OK is pressed and read by callToLoadSaleDecreaseData. Before the first OK they
     * hold 0 and are never used.
     */
    private int mDaysSDCompanyArea, mAmtSDCompanyArea, mPercCompanyArea;
    /**
     * mCurrentDate is captured once in onCreate, while mDateSDCompanyArea is recomputed from the
     * current date on every OK press.
     */
    private String mDateSDCompanyArea, mCurrentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_sale_decrease_company_area);

        toolbar = (Toolbar) findViewById(R.id.saleDecreaseCompanyArea_toolBar);
        setSupportActionBar(toolbar);

        initializeViews();

        // The dialog appears before mCurrentDate is assigned below. OK can only be handled after
        // onCreate returns, so the query never sees that field unset.
        callToLoadAlertDialog();

        ivBackSDCompanyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCurrentDate = Utils.getCurrentDate_yyyy_MM_dd();

        ivFilterSDCompanyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });

    }

    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());
        mListView = (ListView) findViewById(R.id.list_SaleDecreaseCompanyArea);
        ivBackSDCompanyArea = (ImageView) findViewById(R.id.imgBackSDCompanyArea);
        ivFilterSDCompanyArea = (ImageView) findViewById(R.id.imgFilterSDCompanyArea);
        tvSDCompanyAreaTitle = (TextView) findViewById(R.id.tvSDCompanyAreaTitle);
        tvSDCompanyAreaTitle.setText(Html.fromHtml("<font color='#ffffff'>" + "SALE DECREASE" + "</font>"));
    }

    /**
     * Runs in doInBackground and starts a new list first, so each filter replaces the earlier
     * results. A row must have amount1 below amount2, amount1 at least the entered amount, and a
     * drop relative to amount2 at least the entered percentage. Its date must also fall from the
     * start date to today inclusive. The text amounts are cast to INTEGER for these tests.
     */
    private void callToLoadSaleDecreaseData() {
        mDataBase.open();
        // A new list: the adapter on screen keeps the old one until setAdapter replaces it.
        rowItemArray = new ArrayList<>();
        try {
            // The percentage test uses integer division in SQL and the date range is inclusive at
            // both ends. Example with amount 500 and percent 25: a row of 700 and 1000 passes
            // 700<1000 and 700>=500, and (300*100)/1000 = 30 >= 25. The date test compares text,
            // so it follows date order only if stored dates share the same year-month-day layout.
            String query = "select p.name,sr.amount1,sr.amount2 from tbl_PartyMaster p inner join tbl_salesReport sr on p.code = sr.code " +
                    "where sr.type='RS' and (CAST(sr.amount1 AS INTEGER) < CAST(sr.amount2 AS INTEGER)) " +
                    "and (CAST(sr.amount1 AS INTEGER) >= " + mAmtSDCompanyArea + ") and (((((CAST(sr.amount2 AS INTEGER))-(CAST(sr.amount1 AS INTEGER)))*100)/(CAST(sr.amount2 AS INTEGER))) >= " + mPercCompanyArea + ") " +
                    " and (sr.date between '" + mDateSDCompanyArea + "' and '" + mCurrentDate + "')";
            Cursor c = mDataBase.getAll(query);
            if (c.moveToFirst()) {
                do {
                    rowItem = new SaleDecreaseCompanyAreaModel();

                    rowItem.setpName(c.getString(0));

                    rowItem.setcSale(c.getString(1));

                    rowItem.setoSale(c.getString(2));

                    // parseDouble reads the raw text, so a non-numeric amount throws and ends the
                    // loop through the outer catch. Rows added before that one are kept.
                    double cSaleAm = Double.parseDouble(c.getString(1));
                    double oSaleAm = Double.parseDouble(c.getString(2));

                    // Decrease shown as a negative percentage of the older sale
                    double outAm = 0;
                    if (oSaleAm != 0) {
                        // Example: cSale 700, oSale 1000 gives -((300/1000)*100) = -30.0. Computed
                        // in double, so it may carry decimals that the integer SQL test dropped.
                        outAm = -(((oSaleAm - cSaleAm) / oSaleAm) * 100);
                    }

                    // String.format without a locale uses the device default, so the decimal
                    // separator follows that setting. -30.0 becomes "-30.00" with a dot separator.
                    String decrPer = String.valueOf(String.format("%.2f", outAm));

                    rowItem.setDecrPer(decrPer);

                    rowItemArray.add(rowItem);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }

    /**
     * Runs on the UI thread after each load. With no rows it shows a toast and leaves the previous
     * adapter and rows on screen.
     */
    private void setAdapter() {
        try {
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(SaleDecreaseCompanyAreaActivity.this, "Sorry! no data available");
            } else {
                adapter = new SaleDecreaseCompanyAreaAdapter(this, R.layout.row_layout_sale_decrease_company_area, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new dialog is built on each call, so the fields reset to 30, 0 and 0 instead of keeping
     * the last filter. The EditText and Button fields are rebound to this newest dialog.
     */
    private void callToLoadAlertDialog() {
        final Dialog dialog = new Dialog(SaleDecreaseCompanyAreaActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_saledecrease_company_area);
        try {

            etDaysSDCompanyArea = (EditText) dialog.findViewById(R.id.et30daysSD_company_area);
            etDaysSDCompanyArea.setText("30");
            etDaysSDCompanyArea.setSelection(etDaysSDCompanyArea.length());

            etAmtSDCompanyArea = (EditText) dialog.findViewById(R.id.etAmtSD_company_area);
            etAmtSDCompanyArea.setText("0");
            etAmtSDCompanyArea.setSelection(etAmtSDCompanyArea.length());

            etPercSDCompanyArea = (EditText) dialog.findViewById(R.id.etOrPercentSD_company_area);
            etPercSDCompanyArea.setText("0");
            etPercSDCompanyArea.setSelection(etPercSDCompanyArea.length());


            btnDialogSDCompanyArea = (Button) dialog.findViewById(R.id.btnOKSD_company_area);
            btnCancelDialog = (Button) dialog.findViewById(R.id.btnCancelSD_company_area);

        } catch (Exception e) {
            e.printStackTrace();
        }

        btnDialogSDCompanyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty or non-integer text throws NumberFormatException. No load starts, but
                    // the dialog is still dismissed below, and the earlier list stays on screen.
                    mDaysSDCompanyArea = Integer.parseInt(etDaysSDCompanyArea.getText().toString());
                    mAmtSDCompanyArea = Integer.parseInt(etAmtSDCompanyArea.getText().toString());
                    mPercCompanyArea = Integer.parseInt(etPercSDCompanyArea.getText().toString());

                    // The start date is today minus the entered number of days as computed by
                    // Utils; the default 30 gives a 30-day window ending today.
                    mDateSDCompanyArea = Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysSDCompanyArea);

                    GetDataFromLocalAsyncTask getDataFromLocalAsyncTask = new GetDataFromLocalAsyncTask();
                    getDataFromLocalAsyncTask.execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }
        });
        dialog.show();
        // Only touches outside are ignored; the back key can still close the dialog without
        // loading.
        dialog.setCanceledOnTouchOutside(false);

        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole screen, not only the dialog. This also applies when the
                // filter is reopened after a load.
                finish();
            }
        });
    }

    /**
     * Each OK press starts a new task with its own progress dialog. mSweetAlertDialog then points
     * to the newest one, so onPostExecute dismisses that one.
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(SaleDecreaseCompanyAreaActivity.this,
                    SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            callToLoadSaleDecreaseData();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            setAdapter();
            // The check covers a progress dialog that the user closed, since it is cancelable.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing())
                mSweetAlertDialog.dismiss();
        }
    }

}
