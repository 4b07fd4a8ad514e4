/*
 * Lets the user pick a look-back period in days, a minimum current amount and a minimum increase
 * percent, then lists parties whose 'CS' sales row shows amount1 above amount2. The dialog's OK
 * handler stores the three values in fields and starts GetDataFromLocalAsyncTask. Its background
 * step runs getOutStandingDays, which fixes outStandingDaysTo and calls callToLoadSaleIncreaseData
 * to rebuild rowItemArray. onPostExecute then hands that list to setAdapter on the main thread.
 * The threshold fields, the start date and rowItemArray are shared between the UI handlers and the
 * background step.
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
import com.aldalia.adapter.SaleIncreaseCompanyAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.SaleIncreaseCompanyModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

/**
 * Company-level sale increase report. The filter dialog opens at start and again from the filter
 * icon. Pressing OK loads matching parties in the background and fills the list.
 */
public class SaleIncreaseCompanyActivity extends AppCompatActivity {
    private DataBase mDataBase;
    private ArrayList<SaleIncreaseCompanyModel> rowItemArray = new ArrayList<>();
    private SweetAlertDialog mSweetAlertDialog;
    private ListView mListView;
    private ImageView ivBackSICompany, ivSICompanyFilter;
    private SaleIncreaseCompanyAdapter adapter;
    private TextView tvSICompanyTitle;
    private Toolbar toolbar;
    private Button btnDialogSICompany, btnDialogCancel;
    private EditText etDaysSICompany, etAmtSICompany, etPercSICompany;
    /**
     * The first three are set from the dialog on OK and read by the background query;
     * outStandingDaysTo is set by getOutStandingDays and compared with each party's CDays.
     */
    private int mDaysSICompany, mAmtSICompany, mPercSICompany, outStandingDaysTo;
    /**
     * dateSaleIncreaseCompany is the period start, today minus the entered days, and with
     * mCurrentDate bounds the sr.date range in both queries. The outStanding pair holds the
     * current cursor row's date and its day count as text.
     */
    private String dateSaleIncreaseCompany, mCurrentDate,outStandingDate,outStandingDays;
    private SaleIncreaseCompanyModel rowItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up inside try, so a failure there is only logged and the screen
        // still opens.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_sale_increase_company);

        toolbar = (Toolbar) findViewById(R.id.saleIncreaseToolbar_company);
        setSupportActionBar(toolbar);

        // Views must be bound before the listeners below are attached, and mDataBase must exist
        // before OK can start a load.
        initializeViews();
        // The dialog opens as soon as the screen does, and nothing loads until OK is pressed.
        callToLoadAlertDialog();

        ivBackSICompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivSICompanyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });
    }

    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());
        mListView = (ListView) findViewById(R.id.list_SaleIncrease_company);
        ivBackSICompany = (ImageView) findViewById(R.id.imgBackSICompany);
        ivSICompanyFilter = (ImageView) findViewById(R.id.imgSICompanyFilter);
        tvSICompanyTitle = (TextView) findViewById(R.id.tvSICompanyTitle);

        tvSICompanyTitle.setText(Html.fromHtml("<font color='#ffffff'>" + "SALE INCREASE" + "</font>"));

    }
    /**
     * For each outstanding row linked to a 'CS' sales row in the date range, outStandingDaysTo is
     * set to the smallest day count so far and the report list is rebuilt with it.
     */
    private void getOutStandingDays() {
        String query ;
        rowItemArray = new ArrayList<>();
        try {
            mDataBase.open();
            query ="select out.date from tbl_Outstanding out inner join tbl_salesReport sr on out.code = sr.code " +
                    "where sr.type = 'CS' and (sr.date between '" + dateSaleIncreaseCompany + "' and '" + mCurrentDate + "')";
            Cursor cursor = mDataBase.getAll(query);
            if (cursor.moveToFirst()) {
                do {
                    outStandingDate = cursor.getString(0);
                    // Days between the outstanding row's date and today; the count goes through a
                    // String and is parsed back to an int on the next line.
                    outStandingDays =String.valueOf(Utils.getDaysBetweenTwoDates(Utils.getCurrentDate_yyyy_MM_dd(),outStandingDate));
                    // isFirst seeds the minimum from the first row, so a value left from an
                    // earlier load never wins. Example: day counts 12, 5, 9 give 12, then 5, then
                    // 5.
                    outStandingDaysTo = cursor.isFirst() ? Integer.parseInt(outStandingDays) : Math.min(outStandingDaysTo, Integer.parseInt(outStandingDays));
                    Log.d("a","a");
                    // Each call starts a new rowItemArray, so the list left for the adapter is the
                    // one built with the smallest day count, which lets through every party that a
                    // larger one does. With no rows, one pass runs without it.
                    callToLoadSaleIncreaseData();

                } while (cursor.moveToNext());
            } else {
                // With no outstanding bill, no CDays comparison applies and the percent filter decides alone.
                outStandingDaysTo = Integer.MAX_VALUE;
                callToLoadSaleIncreaseData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }
    /**
     * Rebuilds rowItemArray from 'CS' sales rows that pass the dialog thresholds and
     * outStandingDaysTo.
     */
    private void callToLoadSaleIncreaseData() {
        mDataBase.open();
        // A new list: the adapter on screen keeps the old one until setAdapter replaces it.
        rowItemArray = new ArrayList<>();
        try {
            Cursor cursor;
            String query = "";
            // A row passes when amount1 beats amount2, amount1 reaches the minimum amount, the
            // date is in the period, and either the increase percent reaches the minimum or CDays
            // exceeds outStandingDaysTo. CAST to REAL makes the division fractional; as integers
            // 200/1000 would give 0. Example: amount1 1000 and amount2 800 give 20, which passes a
            // minimum of 15.
            query = "select p.name,sr.amount1,sr.amount2, sr.code from tbl_PartyMaster p inner join tbl_salesReport sr on p.code = sr.code " +
                    "where sr.type='CS' and (CAST(sr.amount1 AS INTEGER) > CAST(sr.amount2 AS INTEGER)) and (CAST(sr.amount1 AS INTEGER) >= " + mAmtSICompany + ") " +
                    "and ((((((CAST(sr.amount1 AS INTEGER))-(CAST(sr.amount2 AS INTEGER)))/(CAST(sr.amount1 AS REAL)))*100) >= " + mPercSICompany + ") or " +
                    "(CAST(p.CDays AS INTEGER)) > " + outStandingDaysTo + ") and (sr.date between '" + dateSaleIncreaseCompany + "' and '" + mCurrentDate + "')";
            cursor = mDataBase.getAll(query);
             if (cursor.moveToFirst()) {
                do {
                    rowItem = new SaleIncreaseCompanyModel();
                    rowItem.setPartyName(cursor.getString(0));
                    rowItem.setCurrentSale(cursor.getString(1));
                    rowItem.setOldSale(cursor.getString(2));
                    // The amounts are parsed again to compute the shown percent; a non-numeric
                    // value throws, which ends this pass and keeps the rows added so far.
                    double amount1 = Double.parseDouble(cursor.getString(1));
                    double amount2 = Double.parseDouble(cursor.getString(2));
                    double incr_dicr_percent = 0;
                    // The guard stops a zero amount1 from dividing by zero; the percent then stays
                    // 0 and shows as 0.00.
                    if (amount1 != 0) {
                        incr_dicr_percent = ((amount1 - amount2) / amount1) * 100;
                     try {
                           Log.d("a","a");
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                    }
                    // Two decimals: 1000 and 800 give the text 20.00.
                    String percentText = String.valueOf(String.format("%.2f", incr_dicr_percent));
                    rowItem.setIncrPercent(percentText);
                    rowItemArray.add(rowItem);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }

    private void setAdapter() {
        try {
            // On an empty result the list view is emptied and a toast shows.
            if (rowItemArray.size() == 0) {
                mListView.setAdapter(null);
                Utils.showMISReportToastMessage(SaleIncreaseCompanyActivity.this, "Sorry! no data available");
            } else {
                adapter = new SaleIncreaseCompanyAdapter(SaleIncreaseCompanyActivity.this, R.layout.row_layout_sale_increase_company, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callToLoadAlertDialog() {
        // A fresh dialog is built on each call, so the fields reset to 30 days, amount 0 and
        // percent 0 rather than the last values entered.
        final Dialog dialog = new Dialog(SaleIncreaseCompanyActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_saleincrease_company);
        try {
            etDaysSICompany = (EditText) dialog.findViewById(R.id.et30days_SI_Company);
            etDaysSICompany.setText("30");
            etDaysSICompany.setSelection(etDaysSICompany.length());// to set cursor on etDays one
            etAmtSICompany = (EditText) dialog.findViewById(R.id.etAmt_SI_Company);
            etAmtSICompany.setText("0");
            etAmtSICompany.setSelection(etAmtSICompany.length());// to set cursor on etAmt one
            etPercSICompany = (EditText) dialog.findViewById(R.id.etOrPercent_SI_Company);
            etPercSICompany.setText("0");
            etPercSICompany.setSelection(etPercSICompany.length());// to set cursor on etPerc one
            btnDialogSICompany = (Button) dialog.findViewById(R.id.btnOK_SI_Company);
            btnDialogCancel = (Button) dialog.findViewById(R.id.btnCancel_SI_Company);

        } catch (Exception e) {
            e.printStackTrace();
        }

        btnDialogSICompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty or non-numeric text throws here; the catch skips the load, and the
                    // dialog still closes below.
                    mDaysSICompany = Integer.parseInt(etDaysSICompany.getText().toString());
                    mAmtSICompany = Integer.parseInt(etAmtSICompany.getText().toString());
                    mPercSICompany = Integer.parseInt(etPercSICompany.getText().toString());
                    // Start of the date range: the current date moved back by the entered number
                    // of days.
                    dateSaleIncreaseCompany = Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysSICompany);
                    // A new task starts on every OK, so each filter runs its own load.
                    new GetDataFromLocalAsyncTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole screen, not just the dialog, also when the dialog was
                // reopened from the filter icon.
                finish();
            }
        });
    }

    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(SaleIncreaseCompanyActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            // The progress dialog can be cancelled while the load keeps running; onPostExecute
            // dismisses it only if it is still showing.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread, so it only fills rowItemArray; the list view is touched in
            // onPostExecute.
            getOutStandingDays();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Back on the main thread, the list is shown before the progress dialog is dismissed.
            setAdapter();
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing())
                mSweetAlertDialog.dismiss();
        }
    }
}
