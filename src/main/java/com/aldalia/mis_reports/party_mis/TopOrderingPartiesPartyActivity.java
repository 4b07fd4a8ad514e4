/*
 * Shows parties with their balance, sale amount and bill count, read from the local database once
 * the user sets a period in days, a minimum sale and a minimum bill count in a filter dialog.
 * onCreate builds the views and opens the dialog at once. Accepting it stores the three values in
 * fields and starts GetDataFromLocalAsyncTask, which runs the query into a fresh list in the
 * background and then hands rowItemArray to a new adapter. The six arrow icons re-sort that same
 * rowItemArray in place and rebuild the adapter, so a sort always works on what the last load
 * produced. Cancel in the dialog closes the activity.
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
import com.aldalia.adapter.TopOrderingPartiesPartyAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.TopOrderingPartiesPartyModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

public class TopOrderingPartiesPartyActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView mListView;
    private TopOrderingPartiesPartyModel rowItem;
    /**
     * Shared by the loader, which replaces it at the end of each read, and by the sort icons,
     * which sort it in place. It starts empty, so a sort before any load only shows the no-data
     * message.
     */
    private ArrayList<TopOrderingPartiesPartyModel> rowItemArray = new ArrayList<>();
    private TopOrderingPartiesPartyAdapter adapter;
    /**
     * Each sort column has an up and a down icon, and only one of the pair is visible at a time;
     * the visible one tells which order the next tap applies.
     */
    private ImageView ivBalUp, ivBalDown, ivAmtUp, ivAmtDown, ivBillUp, ivBillDown, ivBackTOPParty, ivTOPPartyFilter;
    private EditText etDaysTOPParty, etSaleTOPParty, etBillsTOPParty;

    private Toolbar toolbar;
    private Button btnDialogOKTOPParty, btnDialogCancelTOPParty;
    private SweetAlertDialog pDialog;
    private TextView tvTOPPartyTitle;
    private DataBase mDataBase;
    /**
     * Values from the last accepted dialog; they stay 0 until OK is pressed and a field parses.
     */
    private int mDaysTOPParty, mSalesTOPParty, mBillsTOPParty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Crash reporting is set up first and any failure is caught, so the screen still opens
            // without it; reports are tagged with the salesman row id from preferences, or an
            // empty string.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_top_ordering_parties__party);

        toolbar = findViewById(R.id.TOPs_Party_toolBar);
        setSupportActionBar(toolbar);

        // Must run before the listeners below, because initializeViews is what assigns
        // ivBackTOPParty and ivTOPPartyFilter.
        initializeViews();
        // The filter dialog opens straight away, and the list stays empty until the dialog is
        // accepted.
        callToLoadAlertDialog();

        ivBackTOPParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivTOPPartyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });
    }


    private void initializeViews() {
        // One DataBase object serves the whole activity; each load opens and closes it.
        mDataBase = new DataBase(getApplicationContext());
        mListView = findViewById(R.id.list_TOP_Party);

        ivBalUp = findViewById(R.id.imgBalUp_TOP_Party);
        ivBalDown = findViewById(R.id.imgBalDown_TOP_Party);
        ivAmtUp = findViewById(R.id.imgAmtUp_TOP_Party);
        ivAmtDown = findViewById(R.id.imgAmtDown_TOP_Party);
        ivBillUp = findViewById(R.id.imgBillUp_TOP_Party);
        ivBillDown = findViewById(R.id.imgBillDown_TOP_Party);

        ivBalUp.setOnClickListener(this);
        ivBalDown.setOnClickListener(this);
        ivAmtUp.setOnClickListener(this);
        ivAmtDown.setOnClickListener(this);
        ivBillUp.setOnClickListener(this);
        ivBillDown.setOnClickListener(this);

        // Every column starts with its up icon showing, so the first tap on any column sorts
        // ascending.
        ivBalUp.setVisibility(View.VISIBLE);
        ivBalDown.setVisibility(View.GONE);

        ivAmtUp.setVisibility(View.VISIBLE);
        ivAmtDown.setVisibility(View.GONE);

        ivBillUp.setVisibility(View.VISIBLE);
        ivBillDown.setVisibility(View.GONE);

        ivBackTOPParty = findViewById(R.id.imgBackTOPParty);
        ivTOPPartyFilter = findViewById(R.id.imgTOPPartyFilter);
        tvTOPPartyTitle = findViewById(R.id.tvTOPPartyTitle);
        tvTOPPartyTitle.setText(Html.fromHtml("<font color='#ffffff'>TOP ORDERING PARTIES</font>"));
    }

    @Override
    public void onClick(View view) {
        // Tapping the visible icon sorts by that column and swaps it for the opposite icon. For
        // example, tapping balance-up sorts ascending and shows balance-down, whose next tap sorts
        // descending. Icons of the other columns keep their state, so each column toggles on its
        // own.
        if (view == ivBalUp) {
            ivBalUp.setVisibility(View.GONE);
            ivBalDown.setVisibility(View.VISIBLE);

            Collections.sort(rowItemArray, Utils.topOrderingPartnersPartyBalanceAscOrd);
            // Each tap builds a new adapter over the re-sorted list rather than reusing the old
            // one.
            setAdapter();
        } else if (view == ivBalDown) {
            ivBalUp.setVisibility(View.VISIBLE);
            ivBalDown.setVisibility(View.GONE);

            Collections.sort(rowItemArray, Utils.topOrderingPartyBalanceDscOrd);
            setAdapter();
        } else if (view == ivAmtUp) {
            ivAmtUp.setVisibility(View.GONE);
            ivAmtDown.setVisibility(View.VISIBLE);

            Collections.sort(rowItemArray, Utils.topOrderingPartyAmountAscOrd);
            setAdapter();
        } else if (view == ivAmtDown) {
            ivAmtUp.setVisibility(View.VISIBLE);
            ivAmtDown.setVisibility(View.GONE);

            Collections.sort(rowItemArray, Utils.topOrderingPartyAmountDscOrd);
            setAdapter();
        } else if (view == ivBillUp) {
            ivBillUp.setVisibility(View.GONE);
            ivBillDown.setVisibility(View.VISIBLE);

            Collections.sort(rowItemArray, Utils.topOrderingPartyBillAscOrd);
            setAdapter();
        } else if (view == ivBillDown) {
            ivBillUp.setVisibility(View.VISIBLE);
            ivBillDown.setVisibility(View.GONE);

            Collections.sort(rowItemArray, Utils.topOrderingPartyBillDscOrd);
            setAdapter();
        }
    }

    /**
     * Runs on the background thread and fills a new list, which becomes rowItemArray when the
     * read ends. mDataBase is opened here and always closed in finally, even when a row fails to
     * parse.
     */
    private void setTOPsPartyModelData() {
        // Opened before the try so that the finally block can close it.
        mDataBase.open();
        // A new list: the adapter on screen and the sort icons keep the old one until then.
        ArrayList<TopOrderingPartiesPartyModel> rows = new ArrayList<>();
        try {
            // The minimum sale and the minimum bill count are compared against amount1 and bill1
            // cast to INTEGER, and the sale date lies within the period's days. All three come
            // from the last accepted dialog values.
            String selectQuery = "select p.name,p.balance,sr.amount1,sr.bill1" +
                    " from tbl_PartyMaster p inner join tbl_salesReport sr" +
                    " on p.code = sr.code where sr.type = 'LS' and CAST(sr.amount1 AS INTEGER) >= " + mSalesTOPParty + " and " +
                    " CAST(sr.bill1 AS INTEGER) >= " + mBillsTOPParty + " and (sr.date between ? and ?)";
            // The two bind arguments fill the between clause, lower bound first: the date
            // Utils.getPreviousDate gives for mDaysTOPParty days from today, then today's date.
            Cursor cursor = mDataBase.getAll(selectQuery,
                    new String[]{Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysTOPParty), Utils.getCurrentDate_yyyy_MM_dd()});
            // An empty result skips the loop and leaves rows empty, which setAdapter reports as no
            // data.
            if (cursor.moveToFirst()) {
                do {
                    String partyName = cursor.getString(0);
                    String balanceString = cursor.getString(1);
                    String amountString = cursor.getString(2);
                    String billString = cursor.getString(3);

                    // Minus signs are stripped before parsing, and the cast to long drops the
                    // fraction, so a balance of "-1520.75" becomes 1520. A null column or a
                    // non-numeric string throws, which ends the read with the rows gathered so
                    // far.
                    long balance = (long) Double.parseDouble(balanceString.replaceAll("-", ""));
                    long amount = (long) Double.parseDouble(amountString.replaceAll("-", ""));
                    long bills = (long) Double.parseDouble(billString.replaceAll("-", ""));

                    Log.d("a","a");
                    rowItem = new TopOrderingPartiesPartyModel();
                    // Rows whose amount or bill count is 0 after truncation are left out even when
                    // both minimums are 0; for example, an amount of "0.6" becomes 0 and the row
                    // is dropped.
                    if (amount != 0 && bills != 0) {
                        rowItem.setPartyName(cursor.getString(0));
                        rowItem.setBalance(balance);
                        rowItem.setAmount(amount);
                        rowItem.setBill(bills);
                        rows.add(rowItem);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after a failure, so the list shown is whatever was collected before it.
            rowItemArray = rows;
            mDataBase.close();
        }
    }

    /**
     * This method is used to set data in adapter and show in list view
     */
    private void setAdapter() {
        try {
            // An empty list only shows the message, so the previous adapter and its rows stay on
            // screen.
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(TopOrderingPartiesPartyActivity.this, "Sorry! no data available");
            } else {
                adapter = new TopOrderingPartiesPartyAdapter(this, R.layout.row_layout_top_ordering_parties_party, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callToLoadAlertDialog() {
        // Each call makes a new Dialog and new field references, so the fields always restart at
        // 30, 0 and 0 rather than the last accepted values.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_top_ordering_parties_party);

        /* set parameters of alert dialog view*/
        try {
            etDaysTOPParty = dialog.findViewById(R.id.et30days_TOP_Party);
            etDaysTOPParty.setText("30");
            etDaysTOPParty.setSelection(etDaysTOPParty.length());

            etSaleTOPParty = dialog.findViewById(R.id.etAmt_TOP_Party);
            etSaleTOPParty.setText("0");
            etSaleTOPParty.setSelection(etSaleTOPParty.length());

            etBillsTOPParty = dialog.findViewById(R.id.etBills_TOP_Party);
            etBillsTOPParty.setText("0");
            etBillsTOPParty.setSelection(etBillsTOPParty.length());

            btnDialogOKTOPParty = dialog.findViewById(R.id.btnOK_TOP_Party);
            btnDialogCancelTOPParty = dialog.findViewById(R.id.btnCancel_TOP_Party);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnDialogOKTOPParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A blank or non-numeric field throws here, and then no load starts but the
                    // dialog still closes. Fields parsed before the failure keep their new values:
                    // days "45" with an empty sale field sets mDaysTOPParty to 45 and leaves
                    // mSalesTOPParty as it was.
                    mDaysTOPParty = Integer.parseInt(etDaysTOPParty.getText().toString());
                    mSalesTOPParty = Integer.parseInt(etSaleTOPParty.getText().toString());
                    mBillsTOPParty = Integer.parseInt(etBillsTOPParty.getText().toString());

                    // Starts the load. The dialog is dismissed right after, while the task shows
                    // its own progress dialog.
                    new GetDataFromLocalAsyncTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        // Touches outside the dialog do not close it, so the user must choose OK, which loads, or
        // Cancel, which ends the activity.
        dialog.setCanceledOnTouchOutside(false);

        btnDialogCancelTOPParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This class is for the Get data from Local DB
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            /*init SweetAlert Dialog*/
            pDialog = new SweetAlertDialog(TopOrderingPartiesPartyActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Please wait while fetching data");
            pDialog.setCancelable(true);

            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the database read runs off the UI thread; the list it builds becomes
            // rowItemArray before onPostExecute runs.
            setTOPsPartyModelData();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread after the read, so the adapter is built over the list the read
            // just produced.
            setAdapter();
            /*code for the remove alert dialog*/
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

}
