/*
 * Shows the stored details of one party. onCreate sets up the toolbar and text views, reads the
 * party code from preferences and starts GetDataFromLocalAsyncTask. That task shows a blocking
 * progress dialog and does nothing in the background. Its onPostExecute then calls setDetailData
 * on the UI thread and closes the dialog. setDetailData looks the code up in tbl_PartyMaster and
 * fills the ten text views, writing "NA" for empty columns.
 */
package com.aldalia.mis_reports.party_mis;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.database.DataBase;
import com.aldalia.mis.R;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

public class NotSoldInPartyDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private DataBase mDataBase;
    private SweetAlertDialog mSweetAlertDialog;
    /**
     * Party code to look up; it is read once in onCreate and used only to build the query in
     * setDetailData.
     */
    private String mCodeNSI_tbl_salesReport;
    private TextView tvName, tvPhone, tvEmail, tvArea, tvAddress, tvBank, tvBalance, tvBranch, tvStockType, tvPostDatedCheque;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting setup is wrapped so that any failure there is only printed and the
        // screen still loads; the user identifier is the value stored under "SalesmanRowID", or an
        // empty string.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_not_sold_in_detail_party);
        toolbar = (Toolbar) findViewById(R.id.notSoldInDetail_toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The action bar's own title is switched off and the up arrow is shown; the navigation
        // listener below makes that arrow close the screen with finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Setting toolbar Back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setLogo(R.drawable.app_logo);
        // To set toolbar header text
        toolbar.setTitle(Html.fromHtml("<font color='#ffffff'>" + SplashScreenActivity.getPreferences("CompanyName", "") + "</font>"));

        initializeViews();
        // This must run before the task starts, because setDetailData reads this field to build
        // its WHERE clause; a missing preference gives an empty code, which matches only parties
        // stored with an empty code.
        mCodeNSI_tbl_salesReport = SplashScreenActivity.getPreferences("codeNSI_tbl_salesReport", "");
        // To set party detail from local database
        new GetDataFromLocalAsyncTask().execute();

    }

    /**
     * Method to initialize views
     */
    private void initializeViews() {
        // Database initialization
        mDataBase = new DataBase(getApplicationContext());
        // Party Detail TextViews
        tvName = (TextView) findViewById(R.id.txtNameNSID);
        tvPhone = (TextView) findViewById(R.id.txtPhoneNSID);
        tvEmail = (TextView) findViewById(R.id.txtEmailNSID);
        tvArea = (TextView) findViewById(R.id.txtAreaNSID);
        tvAddress = (TextView) findViewById(R.id.txtAddressNSID);
        tvBank = (TextView) findViewById(R.id.txtBankNSID);
        tvBalance = (TextView) findViewById(R.id.txtBalanceNSID);
        tvBranch = (TextView) findViewById(R.id.txtBranchNSID);
        tvStockType = (TextView) findViewById(R.id.txtStockTypeNSID);
        tvPostDatedCheque = (TextView) findViewById(R.id.txtPdcNSID);
    }

    /**
     * Async task to get party detail from local database
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user cannot dismiss it while loading; it is
            // closed only in onPostExecute.
            mSweetAlertDialog = new SweetAlertDialog(NotSoldInPartyDetailActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // setDetailData sets the text views, so it runs once, in onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            setDetailData();
            // This check makes sure the dialog is dismissed only if it exists and is still on
            // screen.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing())
                mSweetAlertDialog.dismiss();
        }
    }

    /**
     * Method to set detail data
     */
    private void setDetailData() {
        // The database is opened here and closed in the finally block, so it is closed whether the
        // query succeeds or throws.
        mDataBase.open();
        try {
            // Quotes in the party code are escaped for the SQL literal
            String query = "select " +
                    "name," +
                    "phone1," +
                    "email1," +
                    "area," +
                    "address," +
                    "bank," +
                    "balance," +
                    "branch," +
                    "StockType," +
                    "pdc" +
                    " from tbl_PartyMaster where code = '" + String.valueOf(mCodeNSI_tbl_salesReport).replace("'", "''") + "' ";
            // getAll runs the built query; for the code O'Neil the literal sent is 'O''Neil',
            // which SQLite reads back as O'Neil.
            Cursor cursor = mDataBase.getAll(query);
            // Each matching row overwrites all ten views, so with several rows for one code the
            // last row is what stays on screen; with no rows the loop never runs and the views
            // keep their layout text.
            while (cursor.moveToNext()) {
                // Columns are read by position, in the order of the select list: 0 is name and 9
                // is pdc.
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                String email = cursor.getString(2);
                String area = cursor.getString(3);
                String address = cursor.getString(4);
                String bank = cursor.getString(5);
                String balance = cursor.getString(6);
                String branch = cursor.getString(7);
                String stockType = cursor.getString(8);
                String pdc = cursor.getString(9);
                Log.d("a", "a");

                // Each field follows the same rule: an empty string is shown as "NA", and anything
                // else is shown as read. For example, an empty phone1 gives "NA" in tvPhone, while
                // "12345" is shown unchanged.
                if (name.equals("")) {
                    tvName.setText("NA");
                } else {
                    tvName.setText(cursor.getString(0));
                }

                if (phone.equals("")) {
                    tvPhone.setText("NA");
                } else {
                    tvPhone.setText(cursor.getString(1));
                }

                if (email.equals("")) {
                    tvEmail.setText("NA");
                } else {
                    tvEmail.setText(cursor.getString(2));
                }

                if (area.equals("")) {
                    tvArea.setText("NA");
                } else {
                    tvArea.setText(cursor.getString(3));
                }

                if (address.equals("")) {
                    tvAddress.setText("NA");
                } else {
                    tvAddress.setText(cursor.getString(4));
                }

                if (bank.equals("")) {
                    tvBank.setText("NA");
                } else {
                    tvBank.setText(cursor.getString(5));
                }

                if (balance.equals("")) {
                    tvBalance.setText("NA");
                } else {
                    tvBalance.setText(cursor.getString(6));
                }

                if (branch.equals("")) {
                    tvBranch.setText("NA");
                } else {
                    tvBranch.setText(cursor.getString(7));
                }

                if (stockType.equals("")) {
                    tvStockType.setText("NA");
                } else {
                    tvStockType.setText(cursor.getString(8));
                }

                if (pdc.equals("")) {
                    tvPostDatedCheque.setText("NA");
                } else {
                    tvPostDatedCheque.setText(cursor.getString(9));
                }

            }
            cursor.close();
        } catch (Exception ex) {
            // Any failure while querying or filling the views is only printed; views that were
            // already set keep their values.
            ex.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }
}
