/*
 * Lists parties that have 'LS' sales-report rows dated within a user-chosen range and with an
 * amount at or above a minimum, each with a day count from Utils. onCreate opens a filter dialog,
 * and nothing loads until OK turns its inputs into the date and amount fields and starts a
 * background task. The task queries with those fields, swaps in a new row list, then binds it or
 * shows a toast. The arrow icons sort the list, the filter icon reopens the dialog, and tapping a
 * row passes its code on to a detail screen.
 */
package com.aldalia.mis_reports.party_mis;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import com.aldalia.adapter.NotSoldInPartyAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.NotSoldInPartyModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotSoldInPartyActivity extends AppCompatActivity implements View.OnClickListener {
    private DataBase mDataBase;
    private ListView mListView;
    private Toolbar toolbar;
    private ImageView ivPartyUp, ivPartyDown, ivDaysUp, ivDaysDown, ivBackNSIParty, ivNSIFilter;
    private NotSoldInPartyAdapter adapter;
    /**
     * Rows on screen. Each finished load replaces it with a new list; the arrow taps sort it in
     * place.
     */
    private List<NotSoldInPartyModel> rowItemArray = new ArrayList<NotSoldInPartyModel>();
    private NotSoldInPartyModel rowItem;
    private SweetAlertDialog mSweetAlertDialog;
    private TextView tvNSIPartyTitle;
    /**
     * mDate1 and mDate2 are the upper and lower ends of the date range and are set by OK before
     * each load. mDatabaseDate is scratch for the current row.
     */
    private String mDatabaseDate, mDate1, mDate2;
    /**
     * Set from the dialog. mAmount goes into the SQL as the minimum integer value of amount2.
     */
    private int mDaysThirty,mDaysSixty, mAmount;
    private EditText etDaysThirty, etDaysSixty, etAmount;
    private Button btnDialogOK, btnDialogCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_not_sold_in_party);
        toolbar = (Toolbar) findViewById(R.id.notSoldIn_toolBar_Party);
        setSupportActionBar(toolbar);
        initializeViews();
        // The dialog opens on every create, so the list stays empty until OK is pressed, and
        // Cancel closes this screen.
        callToLoadAlertDialog();
    }

    private void initializeViews()
    {
        mDataBase = new DataBase(getApplicationContext());
        ivPartyUp = (ImageView)findViewById(R.id.imgpartyUp_NSI_Party);
        ivPartyDown = (ImageView)findViewById(R.id.imgpartyDown_NSI_Party);
        ivDaysUp = (ImageView)findViewById(R.id.imgdaysUp_NSI_Party);
        ivDaysDown = (ImageView)findViewById(R.id.imgdaysDown_NSI_Party);
        // Each column starts with only its up arrow visible, so the first tap on a column sorts it
        // ascending.
        ivPartyUp.setVisibility(View.VISIBLE);
        ivPartyDown.setVisibility(View.GONE);
        ivDaysUp.setVisibility(View.VISIBLE);
        ivDaysDown.setVisibility(View.GONE);
        mListView = (ListView)findViewById(R.id.list_NSI_Party);
        ivPartyUp.setOnClickListener(this);
        ivPartyDown.setOnClickListener(this);
        ivDaysUp.setOnClickListener(this);
        ivDaysDown.setOnClickListener(this);
        ivBackNSIParty = (ImageView)findViewById(R.id.imgBackNSIParty);
        ivNSIFilter = (ImageView)findViewById(R.id.imgNSIPartyFilter);
        ivBackNSIParty.setOnClickListener(this);
        ivNSIFilter.setOnClickListener(this);
        tvNSIPartyTitle = (TextView)findViewById(R.id.tvNSIPartyTitle);
        // The tapped position is used as an index into rowItemArray. That row's code is saved
        // under a preference key before the detail screen starts.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SplashScreenActivity.savePreferences("codeNSI_tbl_salesReport", rowItemArray.get(position).getCode());
                final Intent mNotSoldInDetail = new Intent(NotSoldInPartyActivity.this,NotSoldInPartyDetailActivity.class);
                startActivity(mNotSoldInDetail);
            }
        });
        tvNSIPartyTitle.setText(Html.fromHtml("<font color='#ffffff'>NOT SOLD IN</font>"));
    }

    @Override
    public void onClick(View v) {
        // Each tap swaps the two arrows of its column and sorts rowItemArray in place with a Utils
        // comparator, then binds it again. Up sorts ascending and hands over to down, which sorts
        // descending and hands back.
        if (v == ivPartyUp)
        {
            ivPartyUp.setVisibility(View.GONE);
            ivPartyDown.setVisibility(View.VISIBLE);
            Collections.sort(rowItemArray,Utils.nsiPartyNameAscOrd);
            setAdapter();
        } else if (v == ivPartyDown)
        {
            ivPartyUp.setVisibility(View.VISIBLE);
            ivPartyDown.setVisibility(View.GONE);
            Collections.sort(rowItemArray,Utils.nsiPartyNameDscOrd);
            setAdapter();

        } else if (v == ivDaysUp)
        {
            ivDaysUp.setVisibility(View.GONE);
            ivDaysDown.setVisibility(View.VISIBLE);
            Collections.sort(rowItemArray,Utils.notSoldInPartyDaysAscOrd);
            setAdapter();

        } else if (v == ivDaysDown)
        {
            ivDaysUp.setVisibility(View.VISIBLE);
            ivDaysDown.setVisibility(View.GONE);
            Collections.sort(rowItemArray,Utils.notSoldInPartyDaysDscOrd);
            setAdapter();

        }
        else if(v==ivBackNSIParty)
        {
            finish();
        }
        else if(v==ivNSIFilter)
        {
        // Builds a fresh dialog that shows the default values again, not the last ones entered;
        // its OK starts another load.
        callToLoadAlertDialog();
        }
    }

    /**
     * Runs on the worker thread and fills a new list, which becomes rowItemArray when the read
     * ends. The database is opened before the query and always closed in finally.
     */
    private void setNSIPartyModelData() {
        DecimalFormat mDecimalFormat = new DecimalFormat();
        mDecimalFormat.setDecimalSeparatorAlwaysShown(false);
        mDataBase.open();
        // A new list: the adapter on screen and the sort icons keep the old one until then.
        List<NotSoldInPartyModel> rows = new ArrayList<NotSoldInPartyModel>();
        try {
            // mAmount is spliced in without quotes, so the comparison with the CAST is between
            // integers. The two dates are quoted text, so BETWEEN compares them as strings, with
            // mDate2 as the lower end and mDate1 as the upper end. If mDate2 sorts after mDate1,
            // no row matches.
            Cursor mCursorNotSoldInPartyModel = mDataBase.getAll("select p.name,p.balance,sr.date,sr.amount2,sr.code from tbl_PartyMaster p inner join tbl_salesReport sr on p.code = sr.code where sr.type='LS' and (CAST(sr.amount2 AS INTEGER) >= " + mAmount + ") and (sr.date between '" + mDate2 + "' and '" + mDate1 + "')");
            if (mCursorNotSoldInPartyModel.moveToFirst()) {
                do {
                    int mValueNSI;
                    long mDays;
                    // rowItem is a shared field that each pass overwrites; the list keeps every
                    // object that is added.
                    rowItem = new NotSoldInPartyModel();
                    // amount2 is read as a number, so decimal text keeps its whole part and
                    // empty text is 0.
                    mValueNSI = (int) mCursorNotSoldInPartyModel.getDouble(3);
                    mDatabaseDate = mCursorNotSoldInPartyModel.getString(2);
                    // Computed for every row, including rows skipped below.
                    mDays = Utils.getDaysBetweenTwoDates(Utils.getCurrentDate_yyyy_MM_dd(), mDatabaseDate);
                    // Rows whose whole amount is 0 are skipped even when the SQL let them through.
                    // With mAmount 0, amount2 "0.6" passes CAST >= 0 but truncates to 0 here, so
                    // the row is dropped.
                    if (mValueNSI != 0) {
                        rowItem.setPrtName(mCursorNotSoldInPartyModel.getString(0));
                        // Minus signs are stripped and the number is formatted with the
                        // default-locale DecimalFormat, which hides the separator when there is no
                        // fraction and keeps at most three fraction digits. In an English locale
                        // "-12500.5" shows as 12,500.5 and "-300" shows as 300.
                        Double mBalanceDouble = Double.valueOf(mCursorNotSoldInPartyModel.getString(1).replaceAll("-", ""));
                        rowItem.setBal(String.valueOf(mDecimalFormat.format(mBalanceDouble)));
                        // Only the magnitude is kept, so a date on either side of today gives a
                        // positive count: -45 becomes 45.
                        if (mDays < 0) {
                            rowItem.setDays(-mDays);
                        } else {
                            rowItem.setDays(mDays);
                        }
                        // Stores the raw amount2 text, not the truncated mValueNSI.
                        rowItem.setAmt(mCursorNotSoldInPartyModel.getString(3));
                        rowItem.setCode(mCursorNotSoldInPartyModel.getString(4));
                        rows.add(rowItem);
                        Log.d("a", "a");
                    }
                } while (mCursorNotSoldInPartyModel.moveToNext());
            }
            // If an exception is thrown, rows added before the failing one are still published by
            // finally, and later rows are dropped.
            mCursorNotSoldInPartyModel.close();
        } catch (Exception e) {
            Log.d("Exception  = " , String.valueOf(e.getMessage()));
            e.printStackTrace();
        } finally {
            rowItemArray = rows;
            mDataBase.close();
        }
    }

    private void setAdapter() {
        try {
            // An empty list only shows the toast and leaves the adapter already bound.
            if(rowItemArray.size() == 0 )
            {
                Utils.showMISReportToastMessage(this, "Sorry! no data available");
            }
            else
            {
                adapter = new NotSoldInPartyAdapter(this, R.layout.row_layout_nsi_party, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each press of OK creates and runs a new instance of this task.
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(NotSoldInPartyActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            setNSIPartyModelData();
            return null;
        }
        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            setAdapter();
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }

    // Filter dialog for the day range and minimum amount
    private void callToLoadAlertDialog() {
        // Builds a new Dialog on each call and stores its views in fields, replacing those of any
        // earlier dialog.
        final Dialog mSyncDialog = new Dialog(this);
        mSyncDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSyncDialog.setContentView(R.layout.custom_dialog_notsoldin_party);
        try {
            etDaysThirty = (EditText) mSyncDialog.findViewById(R.id.etDaysThirty);
            etDaysSixty = (EditText) mSyncDialog.findViewById(R.id.etDaysSixty);
            etAmount = (EditText) mSyncDialog.findViewById(R.id.etAmount);
            // The defaults are set on every open, and the cursor is placed at the end of each
            // field.
            etDaysThirty.setText("30");
            etDaysSixty.setText("60");
            etAmount.setText("0");
            etDaysThirty.setSelection(etDaysThirty.length());
            etDaysSixty.setSelection(etDaysSixty.length());
            etAmount.setSelection(etAmount.length());
            btnDialogOK = (Button) mSyncDialog.findViewById(R.id.btnOK_NSI_Party);
            btnDialogCancel = (Button) mSyncDialog.findViewById(R.id.btnCancel_NSI_Party);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnDialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A field that cannot be parsed, such as an empty one, throws before execute,
                    // so no load starts. The catch swallows the error and the dialog still closes
                    // below, leaving the list as it was.
                    mDaysThirty=Integer.parseInt(etDaysThirty.getText().toString());
                    mDaysSixty=Integer.parseInt(etDaysSixty.getText().toString());
                    // Both dates are set before the task starts because the query reads them.
                    // mDate1 comes from the first field and is the upper end of the BETWEEN;
                    // mDate2 comes from the second field and is the lower end.
                    mDate1=Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysThirty);
                    mDate2=Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(),mDaysSixty);
                    mAmount=Integer.parseInt(etAmount.getText().toString());
                    new GetDataFromLocalAsyncTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether parsing succeeded or failed.
                mSyncDialog.dismiss();
            }
        });
        mSyncDialog.show();
        // A touch outside the dialog no longer closes it; inside the dialog the only exits are OK
        // and Cancel.
        mSyncDialog.setCanceledOnTouchOutside(false);
        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole screen, not just the dialog, even when a list from an
                // earlier OK is already shown.
                finish();
            }
        });
    }
}
