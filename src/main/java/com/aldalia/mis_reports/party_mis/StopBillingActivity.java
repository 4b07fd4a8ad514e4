/*
 * Lists parties of CType 'S' that have an 'LS' sales row, each with its balance as a whole number
 * without sign. onCreate sets up the views and starts GetDataFromLocalAsyncTask at once. That task
 * shows a progress dialog, fills rowItemArray through setStopBillingModelData, then binds it in
 * setAdapter. The two balance icons toggle and reorder rowItemArray in place with the Utils
 * comparators, rebinding each time.
 */
package com.aldalia.mis_reports.party_mis;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.adapter.StopBillingPartyAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.StopBillingPartyModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

public class StopBillingActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView ivStopBillingParty, ivBalUp, ivBalDown;
    private TextView tvStopBillingPartyTitle;
    private StopBillingPartyAdapter adapter;
    private DataBase db;
    private ListView mListView;
    /**
     * Replaced whole when a load ends; the sort icons reorder this list in place.
     */
    private ArrayList<StopBillingPartyModel> rowItemArray = new ArrayList<>();

    private StopBillingPartyModel rowItem;
    /**
     * Holds only the balance of the row last read; each row's value is copied into its own model.
     */
    private long mBalanceLong;
    private SweetAlertDialog mSweetAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.setContentView(R.layout.activity_stop_billing_party);

        toolbar = (Toolbar) findViewById(R.id.stopBillingPart_toolBar);
        setSupportActionBar(toolbar);

        initializeViews();

        ivStopBillingParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The load starts straight after setup, with no filter step, and runs once per activity
        // creation.
        new GetDataFromLocalAsyncTask().execute();

    }

    //to initialize view
    private void initializeViews() {
        db = new DataBase(getApplicationContext());
        ivBalUp = (ImageView) findViewById(R.id.imgBalanceUp_StopBillingParty);
        ivBalDown = (ImageView) findViewById(R.id.imgBalanceDown_StopBillingParty);

        mListView = (ListView) findViewById(R.id.list_StoppBillingParty);

        ivBalUp.setOnClickListener(this);
        ivBalDown.setOnClickListener(this);

        // Up icon first, so the first tap uses the ascending comparator; the two icons then
        // alternate.
        ivBalUp.setVisibility(View.VISIBLE);
        ivBalDown.setVisibility(View.GONE);

        ivStopBillingParty = (ImageView) findViewById(R.id.imgStopBillingParty);
        tvStopBillingPartyTitle = (TextView) findViewById(R.id.tvStopBillingPartyTitle);
        tvStopBillingPartyTitle.setText(Html.fromHtml("<font color='#ffffff'>" + "STOP BILLING" + "</font>"));

    }

    @Override
    public void onClick(View view) {
        // Each tap swaps the visible icon, sorts in place and rebinds; a tap before the load ends
        // sorts the list that the load will then replace.
        if (view == ivBalUp) {
            ivBalUp.setVisibility(View.GONE);
            ivBalDown.setVisibility(View.VISIBLE);
            Collections.sort(rowItemArray, Utils.stopBillingPartyBalanceAscOrd);
            setAdapter();
        } else if (view == ivBalDown) {
            ivBalUp.setVisibility(View.VISIBLE);
            ivBalDown.setVisibility(View.GONE);
            Collections.sort(rowItemArray, Utils.stopBillingPartyBalanceDscOrd);
            setAdapter();
        }

    }

    private void setStopBillingModelData() {
        db.open();
        // A new list, handed to rowItemArray when the read ends, so a sort tap meanwhile sorts
        // the old one.
        ArrayList<StopBillingPartyModel> rows = new ArrayList<>();
        try {
            // Only the party rows ('LS', one per party) are joined, so a party appears once.
            Cursor cursor = db.getAll("select p.name,p.balance from tbl_PartyMaster p inner join tbl_salesReport sr on p.code = sr.code where sr.type = 'LS' and p.CType = 'S'");
            if (cursor.moveToFirst()) {
                do {

                    String name = cursor.getString(0);
                    String balance = cursor.getString(1);

                    Log.d("a","a");
                    // Every minus sign is dropped, so a balance of -1250.75 becomes 1250.75 and
                    // the list shows magnitudes only. A null balance throws here, and the catch
                    // stops the fill with the rows read so far.
                    String balanceString = balance.replaceAll("-", "");
                    // The cast drops the fraction: 1250.75 becomes 1250, and 99.99 becomes 99.
                    mBalanceLong = (long) Double.parseDouble(balanceString);
                    rowItem = new StopBillingPartyModel();
                    rowItem.setPartyName(name);
                    rowItem.setBalance(mBalanceLong);

                    rows.add(rowItem);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception exc) {
            exc.printStackTrace();

        } finally {
            // Runs on failure too, so the screen gets the rows read before any error, possibly
            // none.
            rowItemArray = rows;
            db.close();

        }
    }

    private void setAdapter() {
        try {
            // On an empty list only a toast shows; the list view keeps whatever adapter it had.
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(this, "Sorry! no data available");
            } else {
                // A new adapter on each call, over rowItemArray as it now stands, so a fresh sort
                // order shows.
                adapter = new StopBillingPartyAdapter(this, R.layout.row_layout_stop_billing_party, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(StopBillingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            mSweetAlertDialog.setCancelable(true);
            // The user can dismiss this spinner; the load goes on and still binds its rows.
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            setStopBillingModelData();
            return null;
        }

        @Override
        protected void onPostExecute(String key) {
            super.onPostExecute(key);
            setAdapter();

            // Skips dismissing a dialog the user already closed.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }

}
