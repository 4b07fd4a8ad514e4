/*
 * Shows the parties that are over their credit limit or over a bill count, and lets the user sort
 * them by name or by balance. onCreate builds the views and starts a background task. The task's
 * worker step counts the outstanding rows tied to 'LS' sales-report codes and uses that count as
 * the bill threshold in a second query, which builds the row list. When the task ends, setAdapter
 * binds the list on the UI thread, or shows a toast if the list is empty. The four arrow icons
 * sort that same list in place and bind it again.
 */
package com.aldalia.mis_reports.party_mis;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.adapter.LimitCrossPartyAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.LimitCrossPartyModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class LimitCrossPartyActivity extends AppCompatActivity implements View.OnClickListener{
    private DataBase mDataBase;
    private ListView mListView;
    private Toolbar toolbar;
    private ImageView ivPartyNameUp, ivPartyNameDown, ivBalanceUp , ivBalanceDown, ivBackLimitCrossParty;
    private LimitCrossPartyAdapter adapter;
    /**
     * Holds the rows on screen. A finished load replaces it with a new list, and the arrow taps
     * sort it in place.
     */
    private ArrayList<LimitCrossPartyModel> rowItemArray = new ArrayList<LimitCrossPartyModel>();
    /**
     * rowItem and mBalanceLong are scratch fields that each cursor row overwrites, so after a load
     * they hold only the last row's values.
     */
    private LimitCrossPartyModel rowItem;
    private long mBalanceLong;
    /**
     * Number of rows from the outstanding query, used as the bill-count threshold in the party
     * query.
     */
    private int mCount;
    private LinearLayout linearLayoutBack_limitCrossParty;
    private SweetAlertDialog mSweetAlertDialog;
    private TextView tvLimitCrossPartyTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Crash-reporting setup is wrapped, so if it fails the stack trace is printed and the
            // screen still loads.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_limit_cross_party);
        // initializeViews must run first, because it looks up linearLayoutBack_limitCrossParty,
        // which the next line gives a click listener.
        initializeViews();
        linearLayoutBack_limitCrossParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Data loads only here, once per onCreate; nothing else in this class starts another load.
        new GetDataFromLocalAsyncTask().execute();
    }

    private void initializeViews() {
        // Only the helper is built here; each load opens it and closes it again.
        mDataBase = new DataBase(getApplicationContext());
        ivPartyNameUp = (ImageView)findViewById(R.id.imgpartyCrossLimitUp_Party);
        ivPartyNameDown = (ImageView)findViewById(R.id.imgpartyCrossLimitDown_Party);
        ivBalanceUp = (ImageView)findViewById(R.id.imgBalanceCrossLimitUp_Party);
        ivBalanceDown = (ImageView)findViewById(R.id.imgBalanceCrossLimitDown_Party);
        mListView = (ListView)findViewById(R.id.list_CrossLimitParty);
        ivPartyNameUp.setOnClickListener(this);
        ivPartyNameDown.setOnClickListener(this);
        ivBalanceUp.setOnClickListener(this);
        ivBalanceDown.setOnClickListener(this);
        // Each column starts with only its up arrow visible, so the first tap on a column sorts it
        // ascending.
        ivPartyNameUp.setVisibility(View.VISIBLE);
        ivPartyNameDown.setVisibility(View.GONE);
        ivBalanceUp.setVisibility(View.VISIBLE);
        ivBalanceDown.setVisibility(View.GONE);

        tvLimitCrossPartyTitle=(TextView)findViewById(R.id.tvLimitCrossPartyTitle);
        tvLimitCrossPartyTitle.setText(Html.fromHtml("<font color='#ffffff'>LIMIT CROSS</font>"));
        linearLayoutBack_limitCrossParty = (LinearLayout)findViewById(R.id.linearLayoutBack_limitCrossParty);
        Log.d("a", "a");
    }

    @Override
    public void onClick(View v) {
        // Each tap swaps the two arrows of its column and sorts rowItemArray in place with a Utils
        // comparator. The up arrow sorts ascending and hands over to the down arrow, which sorts
        // descending and hands back. The other column's arrows keep their state.
        if(v==ivPartyNameUp)
        {
            ivPartyNameUp.setVisibility(View.GONE);
            ivPartyNameDown.setVisibility(View.VISIBLE);
            Collections.sort(rowItemArray, Utils.limitCrossPartyNameAscOrd);
            setAdapter();
        }

        else if(v ==ivPartyNameDown)
        {
            ivPartyNameUp.setVisibility(View.VISIBLE);
            ivPartyNameDown.setVisibility(View.GONE);
            Collections.sort(rowItemArray, Utils.limitCrossPartyNameDscOrd);
            setAdapter();
        }


        else if(v==ivBalanceUp)
        {
            ivBalanceUp.setVisibility(View.GONE);
            ivBalanceDown.setVisibility(View.VISIBLE);
            Collections.sort(rowItemArray, Utils.limitCrossPartyBalanceAscOrd);
            setAdapter();

        }
        else if(v==ivBalanceDown)
        {
            ivBalanceUp.setVisibility(View.VISIBLE);
            ivBalanceDown.setVisibility(View.GONE);
            Collections.sort(rowItemArray, Utils.limitCrossPartyBalanceDscOrd);
            setAdapter();

        }

    }

    private void setLimitCrossModelData() {
       // The database stays open through both queries, because callToLoadLimitCrossData runs
       // inside this try and reads on the same connection before finally closes it.
       mDataBase.open();
        try {
            // Only the number of rows this query returns is used; the billval values are never
            // read.
            Cursor mCursorCrossLimitPartyModel = mDataBase.getAll("select out.billval from tbl_Outstanding out inner join tbl_salesReport sr on out.code = sr.code where sr.type='LS'");
            // A row count has no minus sign, so the string round trip leaves it unchanged. For
            // example, 7 rows gives mCount = 7, and a party is then listed when it has more than 7
            // bills or a balance above its limit.
            mCount = Integer.parseInt(String.valueOf(mCursorCrossLimitPartyModel.getCount()).replace("-", ""));
            Log.d("a", "a");
            callToLoadLimitCrossData();
            mCursorCrossLimitPartyModel.close();
        } catch (Exception e) {
            // If the count query fails, the party query never runs and rowItemArray keeps its
            // earlier list, which is empty on the first load, so the toast appears.
            e.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }

    /**
     * Fills a new list and hands it to rowItemArray when the read ends, so a sort tap meanwhile
     * sorts the old one. If one row fails to parse, rows added before it stay in the list, rows
     * after it are dropped, and the cursor is left open.
     */
    private void callToLoadLimitCrossData() {
        DecimalFormat mDecimalFormat = new DecimalFormat();
        mDecimalFormat.setDecimalSeparatorAlwaysShown(false);
        ArrayList<LimitCrossPartyModel> rows = new ArrayList<>();
        try {
            // parties whose balance is over the credit limit or whose bill count is over mCount
            // mCount is spliced into the SQL inside quotes. The CAST on the left gives INTEGER
            // affinity, so SQLite compares the two sides as numbers. The two limits are bracketed
            // together so that only 'LS' rows come back.
            Cursor mCursorCrossLimitPartyModel = mDataBase.getAll("select p.name,p.balance,p.CLimit,p.CBills, sr.code from tbl_PartyMaster p inner join tbl_salesReport sr ON p.code = sr.code where sr.type = 'LS' and ((CAST(p.balance AS INTEGER) > CAST(p.CLimit AS INTEGER)) or (CAST(p.CBills AS INTEGER) > '" + mCount + "'))");
            if (mCursorCrossLimitPartyModel.moveToFirst()) {
                do {
                    String mPname, mBalance, mCode, mLimit, mBills;
                    mPname = mCursorCrossLimitPartyModel.getString(0);
                    mBalance = mCursorCrossLimitPartyModel.getString(1);
                    mLimit = mCursorCrossLimitPartyModel.getString(2);
                    mBills = mCursorCrossLimitPartyModel.getString(3);
                    mCode = mCursorCrossLimitPartyModel.getString(4);
                    Log.d("a", "a");
                    // rowItem is a shared field that each pass overwrites, but the list keeps a
                    // reference to every object created here.
                    rowItem = new LimitCrossPartyModel();
                    rowItem.setPartyName(mCursorCrossLimitPartyModel.getString(0));
                    // Every minus sign is stripped and the value is truncated toward zero, so the
                    // balance is a whole-number magnitude: "-1250.75" becomes 1250.75 and then
                    // 1250.
                    mBalance = mCursorCrossLimitPartyModel.getString(1).replaceAll("-", "");
                    Double mbalanceDouble = Double.parseDouble(mBalance);
                    mBalanceLong = (long) (mbalanceDouble.doubleValue());
                    rowItem.setBalance(mBalanceLong);
                    // The credit limit is stored as raw text; the bill count and the code are not
                    // put on the model.
                    rowItem.setcLimit(mCursorCrossLimitPartyModel.getString(2));
                    rows.add(rowItem);
                    Log.d("a", "a");
                } while (mCursorCrossLimitPartyModel.moveToNext());

            }
            mCursorCrossLimitPartyModel.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        rowItemArray = rows;

    }

    private void setAdapter() {
        try {
        // An empty list only shows the toast and leaves whatever adapter is already bound.
        if(rowItemArray.size() == 0 )
        {
            Utils.showMISReportToastMessage(this, "Sorry! no data available");
        }
        else
        {
            // Each call builds a new adapter over rowItemArray itself, so after a sort the rows
            // come out in the new order.
            adapter = new LimitCrossPartyAdapter(this, R.layout.row_layout_cross_limit_party, rowItemArray);
            mListView.setAdapter(adapter);
        }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fabric's AsyncTask follows the Android pattern: onPreExecute and onPostExecute run on the UI
     * thread and doInBackground runs on a worker. The String result is not used.
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(LimitCrossPartyActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            // Cancelable, so the user can close the spinner with back while the load keeps
            // running.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            setLimitCrossModelData();
            return null;
        }
        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            setAdapter();
            // The user may already have cancelled the dialog, so dismiss is called only while it
            // is still showing.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }
}
