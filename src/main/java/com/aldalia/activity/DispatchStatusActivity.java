/*
 * Shows a dispatch list for a salesman in a ListView, with filter, sync and help buttons above it.
 * onCreate sets up crash reporting, then the toolbar titled with the CompanyName extra, then the
 * views, then the list, so every view field is bound before the click handlers or the list code
 * use it. Tapping a row copies that row's bill, company and order fields into preferences and
 * opens DispatchStatusDetailActivity, which reads them back from there. The Today and Yesterday
 * buttons store a one-day range as yyyy-MM-dd strings in mFromDate and mToDate. Sync runs
 * GetDispatchDelivery only when a connection is present.
 */
package com.aldalia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.adapter.SalesmanERetailAdapetr;
import com.aldalia.datasets.CombineDataSetModel;
import com.aldalia.datasets.SalesmanRowItemModel;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DispatchStatusActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar tb_dispatch_status;
    private ListView lv_dispatch_status;
    private Button btn_all, btn_today, btn_yesterday, btn_date, btn_sync_dispatch, btn_help_dispatch;
    /**
     * Backs both the adapter and the row click handler, which looks up the clicked position here,
     * so this list must hold the same rows in the same order as the adapter.
     */
    private List<SalesmanRowItemModel> mRowItemArray = new ArrayList<>();
    private SalesmanRowItemModel mRowItem;
    private SalesmanERetailAdapetr mAdapter;

    private SweetAlertDialog mSweetAlertDialog;
    /**
     * Both ends of the selected date range as yyyy-MM-dd text; they stay empty until Today or
     * Yesterday is tapped, and those buttons always set both to the same day.
     */
    private String mToDate = "", mFromDate = "";
    /**
     * Both this calendar and the formatter below are rebuilt by each date helper on every call
     * rather than reused between calls.
     */
    private Calendar mCalendar;
    private SimpleDateFormat mSimpleDateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_status);

        // Setting up crash reporting and tagging it with the stored salesman row id is best
        // effort: any exception is printed and the screen still opens.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent mIntent = getIntent();
        tb_dispatch_status = (Toolbar) findViewById(R.id.tb_dispatch_status);
        setSupportActionBar(tb_dispatch_status);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tb_dispatch_status.setLogo(R.drawable.app_logo);
        // The company name from the launching Intent is wrapped in a white font tag and rendered
        // with Html.fromHtml; a missing extra concatenates as the text null.
        tb_dispatch_status.setTitle(Html.fromHtml("<font color='#ffffff'>" + mIntent.getStringExtra("CompanyName") + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tb_dispatch_status.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before the item listener and callLoadDataToList, which both use
        // lv_dispatch_status and would otherwise meet a null field.
        initializeViews();

        lv_dispatch_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String billNo = mRowItemArray.get(position).getBillNo();
                String billDate = mRowItemArray.get(position).getBillDate();
                String cmpName = mRowItemArray.get(position).getCmpName();
                String cmpAddr = mRowItemArray.get(position).getCmpAddress();
                String orderNo = mRowItemArray.get(position).getOrderNo();
                String orderRate = mRowItemArray.get(position).getOrderRate();

                // The detail screen gets the row through these preference keys rather than Intent
                // extras, so they are written before startActivity; DispatchStatusDetailActivity
                // reads cmpName back.
                SplashScreenActivity.savePreferences("billNo", billNo);
                SplashScreenActivity.savePreferences("billDate", billDate);
                SplashScreenActivity.savePreferences("cmpName", cmpName);
                SplashScreenActivity.savePreferences("cmpAddr", cmpAddr);
                SplashScreenActivity.savePreferences("orderNo", orderNo);
                SplashScreenActivity.savePreferences("orderRate", orderRate);

                Intent mDispatchStatusDetail = new Intent(DispatchStatusActivity.this, DispatchStatusDetailActivity.class);
                startActivity(mDispatchStatusDetail);
            }
        });

        callLoadDataToList();
    }

    /**
     * Appends one row built from fixed literal values and the dispatch, delivery and rating icons,
     * then attaches a new SalesmanERetailAdapetr over mRowItemArray with the
     * dispatch_detail_inflate row layout. The list is not cleared first, so each call adds another
     * row.
     */
    private void callLoadDataToList() {

        mRowItem = new SalesmanRowItemModel();
        mRowItem.setBillNo("123456789");
        mRowItem.setBillDate("06-02-2017");
        mRowItem.setCmpName("Sample Company");
        mRowItem.setCmpAddress("12 Sample Street");
        mRowItem.setOrderNo("987654321");
        mRowItem.setOrderRate("30000");
        mRowItem.setImgDispatch(R.drawable.dispatch_r);
        mRowItem.setImgDelivery(R.drawable.delievery_r);
        mRowItem.setImgRating(R.drawable.rating);

        mRowItemArray.add(mRowItem);

        mAdapter = new SalesmanERetailAdapetr(DispatchStatusActivity.this, R.layout.dispatch_detail_inflate, mRowItemArray);
        lv_dispatch_status.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();


    }

    /**
     * Binds the list and the six buttons and routes every button click to this activity's onClick,
     * which tells the buttons apart by reference.
     */
    private void initializeViews() {
        lv_dispatch_status = (ListView) findViewById(R.id.lv_dispatch_status);
        btn_all = (Button) findViewById(R.id.btn_all);
        btn_today = (Button) findViewById(R.id.btn_today);
        btn_yesterday = (Button) findViewById(R.id.btn_yesterday);
        btn_date = (Button) findViewById(R.id.btn_date);
        btn_sync_dispatch = (Button) findViewById(R.id.btn_sync_dispatch);
        btn_help_dispatch = (Button) findViewById(R.id.btn_help_dispatch);

        btn_all.setOnClickListener(this);
        btn_today.setOnClickListener(this);
        btn_yesterday.setOnClickListener(this);
        btn_date.setOnClickListener(this);
        btn_sync_dispatch.setOnClickListener(this);
        btn_help_dispatch.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Buttons are matched by identity against the fields set in initializeViews; All and Date
        // only show a toast.
        if (v == btn_all) {
            Toast.makeText(this, "All", Toast.LENGTH_SHORT).show();
        } else if (v == btn_today) {
            // Today makes a one-day range: both ends get the same yyyy-MM-dd string, or both are
            // empty if formatting threw.
            mToDate = getCurrentDate();
            mFromDate =  mToDate;
            Toast.makeText(this, "Today", Toast.LENGTH_SHORT).show();
        } else if (v == btn_yesterday) {
            mToDate = getYesterdayDate();
             mFromDate = mToDate;
            Toast.makeText(this, "Yesterday", Toast.LENGTH_SHORT).show();
        } else if (v == btn_date) {
            Toast.makeText(this, "Date", Toast.LENGTH_SHORT).show();
        } else if (v == btn_sync_dispatch) {
            Toast.makeText(this, "Sync", Toast.LENGTH_SHORT).show();

            try {
                // The task starts only when Utils.haveInternet reports a connection; otherwise a
                // warning dialog appears whose OK button just dismisses it. Any exception from
                // either path is printed and the click does nothing more.
                if (Utils.haveInternet(DispatchStatusActivity.this)) {
                    new GetDispatchDelivery().execute();
                } else {
                    new SweetAlertDialog(DispatchStatusActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Internet is not available.")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v == btn_help_dispatch) {
            Toast.makeText(this, "Help", Toast.LENGTH_SHORT).show();
            Utils.LoadDialog(this, DispatchStatusActivity.this);
        }
    }



    /**
     * Formats the current device time in the default time zone as yyyy-MM-dd. The value is
     * returned from inside the try; the empty string after the catch is returned only when an
     * exception occurred.
     */
    public String getCurrentDate() {

        String mCurrentDate = "";

        try {
            mCalendar = Calendar.getInstance();
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            mCurrentDate = mSimpleDateFormat.format(mCalendar.getTime()).toString();
            return mCurrentDate;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mCurrentDate;

    }

    /**
     * Same format as getCurrentDate but one calendar day earlier. Calendar.add on DATE rolls over
     * month and year boundaries, so the first day of a month yields the last day of the previous
     * month. Returns an empty string if anything throws.
     */
    private String getYesterdayDate() {
        String mYesterdayDate = "";
        try {
            mCalendar = Calendar.getInstance();
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            mCalendar.add(Calendar.DATE, -1);
            mYesterdayDate = mSimpleDateFormat.format(mCalendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mYesterdayDate;
    }

    /**
     * Sync task: doInBackground returns null, so onPostExecute receives null and only closes the
     * progress dialog that onPreExecute opened.
     */
    private class GetDispatchDelivery extends AsyncTask<String, Void, CombineDataSetModel> {

        @Override
        protected CombineDataSetModel doInBackground(String... strings) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is kept in the activity field so that onPostExecute can find and dismiss
            // it. It is made non-cancelable so the user cannot close it while the task runs.
            mSweetAlertDialog = new SweetAlertDialog(DispatchStatusActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.setTitleText("Loading...");
            mSweetAlertDialog.show();
            mSweetAlertDialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(CombineDataSetModel combineDataSetModel) {
            super.onPostExecute(combineDataSetModel);
            // The null and isShowing checks keep dismiss from running on a dialog that was never
            // created or is already closed.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }



        }
    }

}
