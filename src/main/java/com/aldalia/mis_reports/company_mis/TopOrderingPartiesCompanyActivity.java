/*
 * Lists parties whose 'CS' sales row in a chosen look-back period meets a minimum amount and a
 * minimum bill count, and lets the user re-sort them by amount or by bills. The filter dialog
 * stores the three values in fields and starts GetDataFromLocalAsyncTask. Its background step,
 * setTOPsCompanyModelData, replaces rowItemArray, and its onPostExecute shows that list through
 * setAdapter. The four arrow icons then sort the same list in place and rebuild the adapter, so
 * sorting always works on the most recently loaded rows.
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
import com.aldalia.adapter.TopOrderingPartiesCompanyAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.TopOrderingPartiesCompanyModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The activity itself handles clicks on the four sort arrows; the back, filter and dialog buttons
 * use their own listeners.
 */
public class TopOrderingPartiesCompanyActivity extends AppCompatActivity implements View.OnClickListener {

    private DataBase mDataBase;
    private ArrayList<TopOrderingPartiesCompanyModel> rowItemArray = new ArrayList<>();
    private SweetAlertDialog mSweetAlertDialog;
    private ListView mListView;
    /**
     * Each sort has an up and a down icon, and one of each pair is visible at a time; the visible
     * one decides the next sort direction.
     */
    private ImageView ivBackTOPCompany, ivTOPCompanyFilter, ivAmtUp, ivAmtDown, imgBillUp, ivBillDown;
    private TopOrderingPartiesCompanyAdapter adapter;
    private TextView tvTOPCompanyTitle;
    private Toolbar toolbar;
    private Button btnDialogTOPPartyCompany, btnDialogCancel;
    private EditText etDaysTOPCompany, etSaleTOPCompany, etBillsTOPCompany;
    /**
     * Set from the dialog on OK and read by the background query: period length in days, minimum
     * amount and minimum bill count.
     */
    private int mDaysTOPCompany, mSalesTOPCompany, mBillsTOPCompany;
    private TopOrderingPartiesCompanyModel rowItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting failures are only logged, so the screen still opens.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_top_ordering_parties_company);

        toolbar = (Toolbar) findViewById(R.id.TOPs_Company_toolBar);
        setSupportActionBar(toolbar);

        initializeViews();
        // The dialog opens at start, and nothing loads until OK is pressed.
        callToLoadAlertDialog();

        ivBackTOPCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivTOPCompanyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });
    }

    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());
        mListView = (ListView) findViewById(R.id.list_TOP_Company);
        ivAmtUp = (ImageView) findViewById(R.id.imgAmtUp_TOP_Company);
        ivAmtDown = (ImageView) findViewById(R.id.imgAmtDown_TOP_Company);
        imgBillUp = (ImageView) findViewById(R.id.imgBillUp_TOP_Company);
        ivBillDown = (ImageView) findViewById(R.id.imgBillDown_TOP_Company);
        //setting event listeners
        ivAmtUp.setOnClickListener(this);
        ivAmtDown.setOnClickListener(this);
        imgBillUp.setOnClickListener(this);
        ivBillDown.setOnClickListener(this);
        //Initially
        ivAmtUp.setVisibility(View.VISIBLE);
        ivAmtDown.setVisibility(View.GONE);
        imgBillUp.setVisibility(View.VISIBLE);
        ivBillDown.setVisibility(View.GONE);

        // Bound here, before onCreate attaches their listeners.
        ivBackTOPCompany = (ImageView) findViewById(R.id.imgBackTOPCompany);
        ivTOPCompanyFilter = (ImageView) findViewById(R.id.imgTOPCompanyFilter);
        tvTOPCompanyTitle = (TextView) findViewById(R.id.tvTOPCompanyTitle);

        // The title shows the company name saved in preferences, in white.
        String company = SplashScreenActivity.getPreferences("CompanyName", "");
        tvTOPCompanyTitle.setText(Html.fromHtml("<font color='#ffffff'>" + company + "</font>"));

    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the four arrows; any other view is ignored.
        if (v == ivAmtUp) {
            ivAmtUp.setVisibility(View.GONE);
            ivAmtDown.setVisibility(View.VISIBLE);
            //sort ascending ,,because amt up is visible
            Collections.sort(rowItemArray, Utils.topOrderingCompanyAmountAscOrd);
            // A new adapter is built on each sort; with no rows loaded the toast appears instead.
            setAdapter();
        } else if (v == ivAmtDown) {
            ivAmtUp.setVisibility(View.VISIBLE);
            ivAmtDown.setVisibility(View.GONE);
            //sort descending, ,,because amt down is gone
            Collections.sort(rowItemArray, Utils.topOrderingCompanyAmountDscOrd);
            setAdapter();
        } else if (v == imgBillUp) {
            imgBillUp.setVisibility(View.GONE);
            ivBillDown.setVisibility(View.VISIBLE);
            //sort ascending,,,,,because imgbill up is visible
            Collections.sort(rowItemArray, Utils.topOrderingCompanyBillAscOrd);
            setAdapter();
        } else if (v == ivBillDown) {
            imgBillUp.setVisibility(View.VISIBLE);
            ivBillDown.setVisibility(View.GONE);
            //sort descending, ,,because img bill down is gone
            Collections.sort(rowItemArray, Utils.topOrderingCompanyBillDscOrd);
            setAdapter();
        }

    }

    /**
     * Rebuilds rowItemArray from 'CS' sales rows meeting the minimum amount and bill count whose
     * sale date falls in the period, from that many days back to today. Rows keep the database's
     * order until an arrow is pressed.
     */
    private void setTOPsCompanyModelData() {
        mDataBase.open();
        // A new list, handed to rowItemArray when the read ends: the adapter on screen and the
        // sort arrows keep the old one until then.
        ArrayList<TopOrderingPartiesCompanyModel> rows = new ArrayList<>();
        try {
            Cursor cursor;
            String query = "";
            // The columns hold text, so they are CAST to compare as numbers.
            query = "select p.name,sr.amount1,sr.bill1 from tbl_PartyMaster p inner join tbl_salesReport sr on sr.code = p.code where sr.type = 'CS' and CAST(sr.amount1 AS INTEGER) >= " + mSalesTOPCompany + " and  CAST(sr.bill1 AS INTEGER) >= " + mBillsTOPCompany + " and (sr.date between ? and ?) ";
            // The period runs from today minus the entered days up to today, both worked out when
            // the query runs rather than when OK was pressed. The two dates are bound to the ?
            // placeholders, while the minimums are ints joined into the text.
            cursor = mDataBase.getAll(query, new String[]{Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysTOPCompany), Utils.getCurrentDate_yyyy_MM_dd()});
             if (cursor.moveToFirst()) {
                do {
                    String partyName = cursor.getString(0);
                    // Minus signs are stripped and the value truncated: text -1500.75 becomes
                    // 1500.75, then 1500. A non-numeric column throws and ends the read.
                    double SalesTODouble = Double.parseDouble(cursor.getString(1).replaceAll("-", ""));
                    long sales = (long) SalesTODouble;
                    double BillsTODouble = Double.parseDouble(cursor.getString(2).replaceAll("-", ""));
                    long bills = (long) BillsTODouble;
                    Log.d("a","a");

                    rowItem = new TopOrderingPartiesCompanyModel();
                    rowItem.setPartyName(cursor.getString(0));
                    rowItem.setAmount(sales);
                    rowItem.setBill(bills);
                    rows.add(rowItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Set in finally, so after a failed read the rows parsed before the failure are still
            // shown.
            rowItemArray = rows;
            mDataBase.close();
        }
    }

    private void setAdapter() {
        try {
            // On an empty result only the toast shows; the list view keeps the adapter it had
            // before.
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(TopOrderingPartiesCompanyActivity.this, "Sorry! no data available");
            } else {
                adapter = new TopOrderingPartiesCompanyAdapter(TopOrderingPartiesCompanyActivity.this, R.layout.row_layout_top_ordering_parties_company, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a fresh dialog, resetting the fields to 30 days, amount 0 and bills 0.
     */
    private void callToLoadAlertDialog() {
        final Dialog dialog = new Dialog(TopOrderingPartiesCompanyActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_top_ordering_parties_company);
        try {
            etDaysTOPCompany = (EditText) dialog.findViewById(R.id.et30days_TOP_company);
            etDaysTOPCompany.setText("30");
            etDaysTOPCompany.setSelection(etDaysTOPCompany.length());// to set cursor on etDays one
            etSaleTOPCompany = (EditText) dialog.findViewById(R.id.etAmt_TOP_company);
            etSaleTOPCompany.setText("0");
            etSaleTOPCompany.setSelection(etSaleTOPCompany.length());// to set cursor on etSale one
            etBillsTOPCompany = (EditText) dialog.findViewById(R.id.etBills_TOP_company);
            etBillsTOPCompany.setText("0");
            etBillsTOPCompany.setSelection(etBillsTOPCompany.length());// to set cursor on etBill one
            btnDialogTOPPartyCompany = (Button) dialog.findViewById(R.id.btnOK_TOP_Company);
            btnDialogCancel = (Button) dialog.findViewById(R.id.btnCancel_TOP_Companyy);

        } catch (Exception e) {
            e.printStackTrace();
        }

        btnDialogTOPPartyCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty or non-numeric text throws; the catch skips the load and the dialog
                    // still closes.
                    mDaysTOPCompany = Integer.parseInt(etDaysTOPCompany.getText().toString());
                    mSalesTOPCompany = Integer.parseInt(etSaleTOPCompany.getText().toString());
                    mBillsTOPCompany = Integer.parseInt(etBillsTOPCompany.getText().toString());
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
                // Cancel ends the whole screen, also when the dialog was reopened from the filter
                // icon.
                finish();
            }
        });

    }

    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(TopOrderingPartiesCompanyActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            // Cancelling the progress dialog does not stop the load; onPostExecute dismisses it
            // only if it is still showing.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread and only replaces rowItemArray; the list view is updated in
            // onPostExecute.
            setTOPsCompanyModelData();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Shows the new list on the main thread, then closes the progress dialog.
            setAdapter();
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing())
                mSweetAlertDialog.dismiss();
        }
    }
}
