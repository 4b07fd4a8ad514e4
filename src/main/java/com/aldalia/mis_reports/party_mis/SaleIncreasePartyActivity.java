/*
 * Lists parties whose 'LS' sales amount1 is above amount2 within a chosen number of past days,
 * filtered by a minimum amount and a minimum drop percent. The filter dialog opens on entry and
 * from the filter icon. Its OK button stores the three numbers and the window's start date, then
 * starts GetDataFromLocalAsyncTask. That task runs getOutStandingDays, which drives
 * callToLoadSaleIncreaseData. Each of those calls replaces rowItemArray, which setAdapter binds
 * and the two sort icons reorder in place with the name comparators from Utils.
 */
package com.aldalia.mis_reports.party_mis;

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
import com.aldalia.adapter.SaleIncreasePartyAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.SaleIncreasePartyModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SaleIncreasePartyActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView ivSIUpParty, ivSIDownParty, ivBackSIParty, ivSIPartyFilter;
    private TextView tvSIPartyTitle;
    private EditText etDaysSIParty, etAmtSIParty, etPercSIParty;
    private Button btnOKSIParty, btnCancelSIParty;
    private SweetAlertDialog mSweetAlertDialog;
    private SaleIncreasePartyModel rowItem;
    private DataBase mDataBase;
    private String mCurrentDate, mDateSIParty, mOutStandingDate, mOutStandingDays;
    /**
     * The list on screen and the one the sort icons reorder; each load replaces it whole rather
     * than adding to it.
     */
    private List<SaleIncreasePartyModel> rowItemArray = new ArrayList<>();
    private SaleIncreasePartyAdapter adapter;
    private ListView mListView;
    /**
     * The three numbers from the dialog, plus mOutStandingDaysTo, the CDays cutoff in the sale
     * query: the smallest day count seen so far, or Integer.MAX_VALUE when no outstanding row
     * matched.
     */
    private int mDaysSIParty, mAmtSIParty, mPercSIParty, mOutStandingDaysTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.setContentView(R.layout.activity_sale_increase_party);
        toolbar = (Toolbar) findViewById(R.id.saleIncreaseToolbar_party);
        setSupportActionBar(toolbar);
        initializeViews();

        // Set once per activity, so the window's upper bound stays at the day the screen opened,
        // while the day counts and the start date read the current date afresh.
        mCurrentDate = Utils.getCurrentDate_yyyy_MM_dd();
        // The filter dialog comes up on entry; no data loads until its OK button is pressed.
        callToLoadAlertDialog();


        ivBackSIParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivSIPartyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });

    }

    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());
        mListView = (ListView) findViewById(R.id.list_SaleIncrease_party);

        ivSIUpParty = (ImageView) findViewById(R.id.imgpartySaleIncreaseUp_Party);
        ivSIDownParty = (ImageView) findViewById(R.id.imgpartySaleIncreaseDown_Party);

        ivSIDownParty.setOnClickListener(this);
        ivSIUpParty.setOnClickListener(this);

        // The up icon shows first, so the first tap uses the ascending comparator; the two icons
        // then alternate so only one is visible at a time.
        ivSIUpParty.setVisibility(View.VISIBLE);
        ivSIDownParty.setVisibility(View.GONE);

        ivBackSIParty = (ImageView) findViewById(R.id.imgBackSIParty);
        ivSIPartyFilter = (ImageView) findViewById(R.id.imgSIPartyFilter);

        tvSIPartyTitle = (TextView) findViewById(R.id.tvSIPartyTitle);
        tvSIPartyTitle.setText(Html.fromHtml("<font color='#ffffff'>" + "SALE INCREASE" + "</font>"));

    }

    @Override
    public void onClick(View view) {
        // Each tap swaps the visible icon, sorts rowItemArray in place with the matching Utils
        // comparator, then rebinds through setAdapter, which shows the no-data toast on an empty
        // list.
        if (view == ivSIUpParty) {
            ivSIUpParty.setVisibility(View.GONE);
            ivSIDownParty.setVisibility(View.VISIBLE);
            Collections.sort(rowItemArray, Utils.saleIncreasePartyNameAscOrd);
            setAdapter();
        } else if (view == ivSIDownParty) {
            ivSIUpParty.setVisibility(View.VISIBLE);
            ivSIDownParty.setVisibility(View.GONE);
            Collections.sort(rowItemArray, Utils.saleIncreasePartyNameDscOrd);
            setAdapter();
        }
    }

    /**
     * For each outstanding date joined to an 'LS' sales row in the window, derives a day count and
     * reruns the sale query with it. Each rerun starts a new rowItemArray, so after the loop the
     * list holds the rows for the last date read. If no row matches, one run goes without a cutoff.
     */
    private void getOutStandingDays() {
        // Starts empty, so if the outstanding query throws before any sale query runs, setAdapter
        // finds no rows and shows the no-data toast.
        rowItemArray = new ArrayList<>();
        try {
            mDataBase.open();
            // Each pair of an outstanding row and an 'LS' sales row with the same code, dated from
            // mDateSIParty to mCurrentDate inclusive, gives one date, so a party can yield
            // several.
            Cursor cursor = mDataBase
                    .getAll("select out.date from tbl_Outstanding out inner join tbl_salesReport sr on out.code = sr.code where sr.type = 'LS' and (sr.date" +
                            " between '" + mDateSIParty + "' " +
                            "and " + "'" + mCurrentDate + "')");
            if (cursor.moveToFirst()) {
                do {
                    mOutStandingDate = cursor.getString(0);

                    // Day count between today and the outstanding date. The smallest so far feeds the
                    // CDays comparison in the sale query, so the last pass, whose list is kept, lets
                    // through every party that an earlier one did.
                    mOutStandingDays = String.valueOf(Utils.getDaysBetweenTwoDates(Utils.getCurrentDate_yyyy_MM_dd(), mOutStandingDate));
                    // Example: three rows giving 40, 25 and 60 days set the cutoff to 40, then 25,
                    // then 25, and the sale query runs three times.
                    mOutStandingDaysTo = cursor.isFirst() ? Integer.parseInt(mOutStandingDays) : Math.min(mOutStandingDaysTo, Integer.parseInt(mOutStandingDays));
                    Log.d("a","a");
                    callToLoadSaleIncreaseData();

                } while (cursor.moveToNext()) ;
            } else {
                // With no outstanding bill, no CDays comparison applies and the percent filter decides alone.
                mOutStandingDaysTo = Integer.MAX_VALUE;
                callToLoadSaleIncreaseData();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            mDataBase.close();
        }

    }

    private void callToLoadSaleIncreaseData() {

        mDataBase.open();
        // A new list, handed to rowItemArray when the read ends: the adapter on screen and the
        // sort icons keep the old one until then.
        List<SaleIncreasePartyModel> rows = new ArrayList<>();

        try {
            // A row passes when amount1 > amount2, amount1 >= mAmtSIParty, its date lies in the
            // window, and either the drop (amount1 - amount2) / amount1 * 100 reaches mPercSIParty
            // or the party's CDays exceeds the cutoff. Example: amount1 1000 and amount2 800 give
            // 200 / 1000.0 * 100 = 20, which passes a percent of 20 but not 25 unless CDays is
            // over the cutoff. Dividing by the REAL cast keeps the fraction from being cut to 0.
            Cursor cursor = mDataBase.getAll("select p.name,sr.amount1,sr.amount2, sr.code from tbl_PartyMaster p" +
                    " inner join tbl_salesReport sr " +
                    "on p.code = sr.code " +
                    "where sr.type='LS' and " +
                    "(CAST(sr.amount1 AS INTEGER) > CAST(sr.amount2 AS INTEGER)) and " +
                    "(CAST(sr.amount1 AS INTEGER) >= " + mAmtSIParty + ") and " +
                    "((((((CAST(sr.amount1 AS INTEGER))-(CAST(sr.amount2 AS INTEGER)))/(CAST(sr.amount1 AS REAL)))*100) >= " + mPercSIParty + ") or " +
                    "(CAST(p.CDays AS INTEGER)) > " + mOutStandingDaysTo + ") and " +
                            "(sr.date between " +
                            "'" + mDateSIParty + "'" + " and " + "'" + mCurrentDate + "')");

            if (cursor.moveToFirst()) {
                do {
                    rowItem = new SaleIncreasePartyModel();
                    rowItem.setPartyName(cursor.getString(0));
                    rowItem.setCurrentSale(cursor.getString(1));
                    rowItem.setOldSale(cursor.getString(2));
                    double perc = 0;
                    // Holds amount1. A null or non-numeric amount throws here,
                    // and the outer catch stops the fill, keeping only the rows added so far.
                    double currentSale = Double.parseDouble(cursor.getString(1));
                    double oldSale = Double.parseDouble(cursor.getString(2));
                    // A zero amount1 leaves perc at 0, so the row shows 0.00 instead of a result
                    // of dividing by zero.
                    if (currentSale != 0) {
                        try {
                            Log.d("a","a");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Same formula as the query, on parsed doubles: 1000 and 800 give 20.0,
                        // shown as "20.00" by the two-decimal format below.
                        perc = ((currentSale - oldSale) / currentSale) * 100;
                    }

                    String incrValue = String.valueOf(String.format("%.2f", perc));

                    rowItem.setIncrPercent(incrValue);
                    rows.add(rowItem);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            // Runs on failure too, so a query that throws leaves rowItemArray with the rows read
            // before the error, possibly none, not the earlier pass's rows.
            rowItemArray = rows;
            mDataBase.close();
        }
    }

    /**
     * On an empty list it empties the list view and shows a toast.
     */
    private void setAdapter() {
        try {
            if (rowItemArray.size() == 0) {
                // Clearing the adapter removes rows from an earlier load, so a filter that now
                // matches nothing shows an empty list.
                mListView.setAdapter(null);
                Utils.showMISReportToastMessage(this, "Sorry! no data available");
            } else {
                // A fresh adapter on each call, over the list as it now stands, so a new sort
                // order or a new load shows.
                adapter = new SaleIncreasePartyAdapter(this, R.layout.row_layout_sale_increase_party, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // To load dialog box
    private void callToLoadAlertDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.custom_dialog_saleincrease_party);

        try {
            etDaysSIParty = (EditText) dialog.findViewById(R.id.et30days_SI_Party);
            // Defaults are 30 days back, no minimum amount and no minimum percent; each field's
            // cursor goes to the end of its text.
            etDaysSIParty.setText("30");
            etDaysSIParty.setSelection(etDaysSIParty.length());
            etAmtSIParty = (EditText) dialog.findViewById(R.id.etAmt_SI_Party);
            etAmtSIParty.setText("0");
            etAmtSIParty.setSelection(etAmtSIParty.length());
            etPercSIParty = (EditText) dialog.findViewById(R.id.etOrPercent_SI_Party);
            etPercSIParty.setText("0");
            etPercSIParty.setSelection(etPercSIParty.length());
            btnOKSIParty = (Button) dialog.findViewById(R.id.btnOKSIParty);
            btnCancelSIParty = (Button) dialog.findViewById(R.id.btnCancelSIParty);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        btnOKSIParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // An empty or non-numeric field throws here; the catch only logs, so no load
                    // starts and the dialog still closes with the list unchanged.
                    mDaysSIParty = Integer.parseInt(etDaysSIParty.getText().toString());
                    mAmtSIParty = Integer.parseInt(etAmtSIParty.getText().toString());
                    mPercSIParty = Integer.parseInt(etPercSIParty.getText().toString());

                    // The window's start, mDaysSIParty days before today, used as the lower bound
                    // in both queries.
                    mDateSIParty = Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysSIParty);

                    new GetDataFromLocalAsyncTask().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();

            }
        });
        dialog.show();
        // A touch outside leaves the dialog open.
        dialog.setCanceledOnTouchOutside(false);


        btnCancelSIParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the whole screen, not only the dialog.
                finish();
            }
        });

    }

    /**
     * Shows a progress dialog, runs getOutStandingDays in doInBackground, then binds the result
     * and hides the dialog in onPostExecute.
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(SaleIncreasePartyActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            // The user may dismiss the progress dialog; the load still runs and its result is
            // still bound.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            getOutStandingDays();
            return null;
        }

        @Override
        protected void onPostExecute(String key) {
            super.onPostExecute(key);
            setAdapter();

            // The check covers a dialog the user already dismissed.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }

}
