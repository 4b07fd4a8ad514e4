/*
 * Lists parties with their 'RS' sale amount and bill count over a chosen number of days, keeping
 * rows at or above the entered amount and bill thresholds. onCreate and the filter icon open a
 * dialog whose OK stores three ints and starts GetDataFromLocalAsyncTask.
 * setTOPsCompanyAreaModelData fills rowItemArray in the background and onPostExecute passes it to
 * setAdapter. Four arrow icons sort that same list in place with comparators from Utils and
 * rebuild the adapter, each pair showing one arrow at a time. The arrows act on whatever
 * rowItemArray holds, so before any load they sort an empty list and only show the no-data toast.
 */
package com.aldalia.mis_reports.company_area_mis;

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
import com.aldalia.adapter.TopOrderingPartiesCompanyAreaAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.TopOrderingPartiesCompanyAreaModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

public class TopOrderingPartiesCompanyAreaActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Within each sort pair one arrow is visible at a time: the up arrow at start, swapped on
     * every click.
     */
    private ImageView ivAmtUp, ivAmtDown, ivBillUp, ivBillDown, ivBackTOPCompanyArea, ivTOPompanyAreaFilter;
    private TextView tvTOPompanyAreaTitle;
    private ListView mListView;
    /**
     * Sorted in place by onClick and replaced whole at the end of each load, so a reload drops any
     * sort order chosen before.
     */
    private ArrayList<TopOrderingPartiesCompanyAreaModel> rowItemArray = new ArrayList<>();
    private TopOrderingPartiesCompanyAreaAdapter adapter;
    private EditText etDaysTOPCompanyArea, etSaleTOPCompanyArea, etBillsTOPCompanyArea;
    private Button btnDialogTOPPartyCompanyArea, btnCancelDialog;
    private DataBase mDataBase;
    private TopOrderingPartiesCompanyAreaModel rowItem;
    private Toolbar toolbar;
    /**
     * Filter values from the dialog, read by the background load; the day count sets how far back
     * the period starts.
     */
    private int mDaysTOPCompanyArea, mSalesTOPCompanyArea, mBillsTOPCompanyArea;
    private SweetAlertDialog mSweetAlertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_top_ordering_parties_company_area);

        toolbar = (Toolbar) findViewById(R.id.TOPs_Company_toolBar_Area);
        setSupportActionBar(toolbar);

        initializeViews();

        callToLoadAlertDialog();

        //up & down arrow button click listener
        ivAmtUp.setOnClickListener(this);
        ivAmtDown.setOnClickListener(this);
        ivBillUp.setOnClickListener(this);
        ivBillDown.setOnClickListener(this);

        ivBackTOPCompanyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopOrderingPartiesCompanyAreaActivity.this.finish();
            }
        });

        ivTOPompanyAreaFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });
    }

    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());

        mListView = (ListView) findViewById(R.id.list_TOP_Company_Area);

        ivAmtUp = (ImageView) findViewById(R.id.imgAmtUp_TOP_Company_Area);
        ivAmtDown = (ImageView) findViewById(R.id.imgAmtDown_TOP_Company_Area);

        ivBillUp = (ImageView) findViewById(R.id.imgBillUp_TOP_Company_Area);
        ivBillDown = (ImageView) findViewById(R.id.imgBillDown_TOP_Company_Area);

        // Starting with the up arrows means the first click on either column uses its up
        // comparator.
        ivAmtUp.setVisibility(View.VISIBLE);
        ivAmtDown.setVisibility(View.GONE);
        ivBillUp.setVisibility(View.VISIBLE);
        ivBillDown.setVisibility(View.GONE);

        ivBackTOPCompanyArea = (ImageView) findViewById(R.id.imgBackTOPCompanyArea);

        ivTOPompanyAreaFilter = (ImageView) findViewById(R.id.imgTOPompanyAreaFilter);

        tvTOPompanyAreaTitle = (TextView) findViewById(R.id.tvTOPompanyAreaTitle);
        tvTOPompanyAreaTitle.setText(Html.fromHtml("<font color='#ffffff'>TOP ORDERING PARTIES</font>"));
    }

    /**
     * In the shown code this listener is set on the four arrow icons only; back and filter have
     * their own listeners.
     */
    @Override
    public void onClick(View v) {
        if (v == ivAmtUp) {
            ivAmtUp.setVisibility(View.GONE);
            ivAmtDown.setVisibility(View.VISIBLE);
            // After the swap the down arrow is showing, so the next click on this column uses the
            // other comparator.
            Collections.sort(rowItemArray, Utils.topOrderingCompanyAreaAmountAscOrd);

            setAdapter();
        } else if (v == ivAmtDown) {
            ivAmtUp.setVisibility(View.VISIBLE);
            ivAmtDown.setVisibility(View.GONE);
            Collections.sort(rowItemArray, Utils.topOrderingCompanyAreaAmountDscOrd);

            setAdapter();
        } else if (v == ivBillUp) {
            ivBillUp.setVisibility(View.GONE);
            ivBillDown.setVisibility(View.VISIBLE);
            Collections.sort(rowItemArray, Utils.topOrderingCompanyAreaBillAscOrd);

            setAdapter();
        } else if (v == ivBillDown) {
            ivBillUp.setVisibility(View.VISIBLE);
            ivBillDown.setVisibility(View.GONE);
            Collections.sort(rowItemArray, Utils.topOrderingCompanyAreaBillDscOrd);

            setAdapter();
        }
    }

    private void setTOPsCompanyAreaModelData() {
        mDataBase.open();

        // A new list, handed to rowItemArray when the read ends: the adapter on screen and the
        // sort arrows keep the old one until then.
        ArrayList<TopOrderingPartiesCompanyAreaModel> rows = new ArrayList<>();

        // Thresholds are pasted into the SQL text while both dates go in as bound ? arguments; the
        // dates are computed on each load, so the period always ends at that load's current date.
        try {
            // The columns hold text, so they are CAST to compare as numbers. Both thresholds
            // default to 0 from the dialog. The sale date must fall in the period, from that many
            // days back to today.
            Cursor dataCursor = mDataBase.getAll("select p.name,sr.amount1,sr.bill1 from tbl_PartyMaster p inner join tbl_salesReport sr on sr.code = p.code where sr.type = 'RS' and CAST(sr.amount1 AS INTEGER) >= "
                    + mSalesTOPCompanyArea + " " +
                    "and  CAST(sr.bill1 AS INTEGER) >= " + mBillsTOPCompanyArea + " and (sr.date between ? and ?) ",
                    new String[]{Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysTOPCompanyArea), Utils.getCurrentDate_yyyy_MM_dd()});

            if (dataCursor.moveToFirst()) {
                do {
                    long amt;
                    long bill;

                    dataCursor.getString(0);
                    // Minus signs are removed before parsing and the cast to long drops decimals,
                    // so the text -1234.75 becomes 1234.
                    amt = (long) Double.parseDouble(dataCursor.getString(1).replaceAll("-", ""));
                    bill = (long) Double.parseDouble(dataCursor.getString(2).replaceAll("-", ""));

                    Log.d("a", "a");

                    rowItem = new TopOrderingPartiesCompanyAreaModel();

                    rowItem.setPartyName(dataCursor.getString(0));
                    rowItem.setAmount(amt);
                    rowItem.setBill(bill);
                    rows.add(rowItem);

                } while (dataCursor.moveToNext());

            }
            dataCursor.close();

        } catch (Exception e) {
            // A parse failure in the loop ends up here, and finally still publishes the rows read
            // before it.
            e.printStackTrace();
        } finally {
            // Set in finally, so after any load rowItemArray is a list, empty if the query failed
            // before the first row.
            rowItemArray = rows;
            mDataBase.close();
        }
    }

    /**
     * An empty list only shows the toast and leaves the ListView's last adapter in place, so rows
     * from an earlier load can stay on screen.
     */
    private void setAdapter() {

        try {
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(TopOrderingPartiesCompanyAreaActivity.this, "Sorry! no data available");
            } else {
                adapter = new TopOrderingPartiesCompanyAreaAdapter(TopOrderingPartiesCompanyAreaActivity.this, R.layout.row_layout_top_ordering_parties_company_area, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a new dialog with defaults of 30 days, amount 0 and bills 0, so earlier
     * entries are not kept.
     */
    private void callToLoadAlertDialog() {
        final Dialog dialog = new Dialog(TopOrderingPartiesCompanyAreaActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_top_ordering_parties_company_area);

        try {
            etDaysTOPCompanyArea = (EditText) dialog.findViewById(R.id.et30days_TOP_company_area);
            etDaysTOPCompanyArea.setText("30");
            etDaysTOPCompanyArea.setSelection(etDaysTOPCompanyArea.length()); //This method is used to set the cursor to the last integer after setting editext

            etSaleTOPCompanyArea = (EditText) dialog.findViewById(R.id.etAmt_TOP_company_area);
            etSaleTOPCompanyArea.setText("0");
            etSaleTOPCompanyArea.setSelection(etSaleTOPCompanyArea.length());

            etBillsTOPCompanyArea = (EditText) dialog.findViewById(R.id.etBills_TOP_company_area);
            etBillsTOPCompanyArea.setText("0");
            etBillsTOPCompanyArea.setSelection(etBillsTOPCompanyArea.length());

            btnDialogTOPPartyCompanyArea = (Button) dialog.findViewById(R.id.btnOK_TOP_company_area);

            btnCancelDialog = (Button) dialog.findViewById(R.id.btnCancel_TOP_company_area);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //OK button click event
        btnDialogTOPPartyCompanyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty or non-numeric field throws NumberFormatException here; the catch
                    // skips the task and the dialog still closes with the list unchanged.
                    mDaysTOPCompanyArea = Integer.parseInt(etDaysTOPCompanyArea.getText().toString());
                    mSalesTOPCompanyArea = Integer.parseInt(etSaleTOPCompanyArea.getText().toString());
                    mBillsTOPCompanyArea = Integer.parseInt(etBillsTOPCompanyArea.getText().toString());

                    //Method called for getting data from all required tables and set listview data
                    new GetDataFromLocalAsyncTask().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dismiss the Top Ordering Parties Alert Dialog
                dialog.dismiss();
            }
        });

        dialog.show();
        // Touches outside do not close the dialog; Cancel below ends the whole screen, not only
        // the dialog.
        dialog.setCanceledOnTouchOutside(false);

        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopOrderingPartiesCompanyAreaActivity.this.finish();
            }
        });
    }

    //Class for getting data and loading ListView
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(TopOrderingPartiesCompanyAreaActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor((Color.parseColor("#A5DC86")));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            // Cancelling the progress dialog only hides it; the load keeps running and
            // onPostExecute still calls setAdapter.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        /**
         * The whole database read runs here, away from the UI thread; the returned string is never
         * used.
         */
        @Override
        protected String doInBackground(String... params) {
            setTOPsCompanyAreaModelData();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //Now set adapter to listview
            setAdapter();

            // Checked because the user may have closed the cancelable progress dialog already.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }

}
