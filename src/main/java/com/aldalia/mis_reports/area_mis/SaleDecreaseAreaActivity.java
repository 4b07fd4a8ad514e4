/*
 * Lists parties whose first 'AS' sales amount is below the second, filtered by a day range, a
 * minimum amount and a minimum percentage drop that the user enters in a dialog. onCreate opens
 * the filter dialog at once, and the filter icon opens it again. OK parses the three fields into
 * mDaysSDArea, mAmtSDArea and mPercArea, derives the start date, and starts a background task. The
 * task queries the database with these values, builds one model per row with a signed decrease
 * percentage, and binds the adapter on completion. The filter values must be set before the task
 * runs, since the query reads them.
 */
package com.aldalia.mis_reports.area_mis;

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
import com.aldalia.adapter.SaleDecreaseAreaAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.SaleDecreaseAreaModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SaleDecreaseAreaActivity extends AppCompatActivity {
    private List<SaleDecreaseAreaModel> rowItemArray = new ArrayList<>();
    private EditText etDaysSDArea, etAmtSDArea, etPercSDArea;
    private Button btnDialogSDArea, btnCancelSDArea;

    private ImageView ivBackSDArea, ivFilterSDArea;
    private Toolbar toolbar;
    private TextView tvSaleDecreaseAreaTitle;
    private SweetAlertDialog mSweetAlertDialog;
    /**
     * mCurrentDate is set once in onCreate and is the upper end of the date range;
     * mDateSaleDecreaseArea is the lower end, set again on each OK press.
     */
    private String mCurrentDate, mDateSaleDecreaseArea;
    private SaleDecreaseAreaModel rowItem;
    private DataBase mDataBase;
    private ListView mListView;
    /**
     * Filter values from the dialog: days back, minimum first amount and minimum percentage drop.
     */
    private int mDaysSDArea, mAmtSDArea, mPercArea;
    private SaleDecreaseAreaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_sale_decrease_area);
        toolbar = (Toolbar) findViewById(R.id.saleDecreaseArea_toolBar);
        setSupportActionBar(toolbar);
        // Taken once here; every query uses it as the end of the date range.
        mCurrentDate = Utils.getCurrentDate_yyyy_MM_dd();
        initializeViews();
        ivBackSDArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivFilterSDArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });
        // The dialog opens on launch, so nothing is loaded until the user presses OK.
        callToLoadAlertDialog();
    }

    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());

        mListView = (ListView) findViewById(R.id.list_SaleDecreaseArea);
        ivBackSDArea = (ImageView) findViewById(R.id.imgBackSDArea);
        ivFilterSDArea = (ImageView) findViewById(R.id.imgFilterSDArea);
        tvSaleDecreaseAreaTitle = (TextView) findViewById(R.id.tvSDAreaTitle);
        tvSaleDecreaseAreaTitle.setText(Html.fromHtml("<font color='#ffffff'>SALE DECREASE</font>"));
    }

    /**
     * Called from doInBackground. The SQL keeps rows whose first amount, as an integer, is below
     * the second and at least the minimum amount, whose integer drop (second-first)*100/second is
     * at least the minimum percentage, and whose date lies between the start date and today, both
     * ends included. Example: amounts 70 and 100 give a drop of 30, so the row is kept when the
     * minimum percentage is 30 or less.
     */
    private void callToLoadSaleDecreaseData() {
        mDataBase.open();

        // A new list: the adapter on screen keeps the old one until setAdapter replaces it.
        rowItemArray = new ArrayList<>();
        try {
            // The date range compares text, so it depends on sr.date being stored in the same
            // year-month-day form as the two bounds.
            Cursor mCursor = mDataBase.getAll("select p.name,sr.amount1,sr.amount2, sr.code from tbl_PartyMaster p inner join tbl_salesReport sr on p.code = sr.code " +
                    "where sr.type='AS' and (CAST(sr.amount1 AS INTEGER) < CAST(sr.amount2 AS INTEGER)) and (CAST(sr.amount1 AS INTEGER) >= " + mAmtSDArea +
                    ") and (((((CAST(sr.amount2 AS INTEGER))-(CAST(sr.amount1 AS INTEGER)))*100)/(CAST(sr.amount2 AS INTEGER))) >= " + mPercArea +
                    ")  and (sr.date between '" + mDateSaleDecreaseArea + "' and '" + mCurrentDate + "')");

            if (mCursor.moveToFirst()) {
                do {
                    String mPartyName = mCursor.getString(0);
                    String mC_SaleData = mCursor.getString(1);
                    String mO_SaleData = mCursor.getString(2);
                    String mPartyCode = mCursor.getString(3);
                    Log.d("a", "a");
                    rowItem = new SaleDecreaseAreaModel();
                    rowItem.setpName(mCursor.getString(0));
                    rowItem.setcSale(mCursor.getString(1));
                    rowItem.setoSale(mCursor.getString(2));

                    // Parsed again as doubles so the shown percentage keeps its decimals; text
                    // that is not a number throws, and the catch then skips the remaining rows.
                    double mCSaleValue = Double.parseDouble(mCursor.getString(1));
                    double mOSaleValue = Double.parseDouble(mCursor.getString(2));
                    double mDecPercentage = 0.00;

                    // Guards against dividing by zero; a zero second amount leaves the value at
                    // 0.00.
                    if (mOSaleValue != 0) {

                        // Negative for a fall: first 70, second 100 gives -((100-70)/100*100) =
                        // -30.00.
                        mDecPercentage = -(((mOSaleValue - mCSaleValue) / mOSaleValue) * 100);
                    }
                    // Formatted to two decimal places in the device's default locale.
                    String mPercentage = String.valueOf(String.format("%.2f", mDecPercentage));
                    rowItem.setDecrPer(mPercentage);
                    rowItemArray.add(rowItem);
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }

    private void setAdapter() {
        try {
            // An empty result shows a message and sets no adapter, so the previous list stays on
            // screen.
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(SaleDecreaseAreaActivity.this,
                        "Sorry! no data available");
            } else {
                adapter = new SaleDecreaseAreaAdapter(SaleDecreaseAreaActivity.this,
                        R.layout.row_layout_sale_decrease_area, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new filter dialog on each call, prefilled with 30 days, amount 0 and percentage 0,
     * and points the field references at its views.
     */
    private void callToLoadAlertDialog() {
        final Dialog dialog1 = new Dialog(SaleDecreaseAreaActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.custom_dialog_saledecrease_area);

        try {
            etDaysSDArea = (EditText) dialog1.findViewById(R.id.et30daysSD_area);
            etDaysSDArea.setText("30");
            etDaysSDArea.setSelection(etDaysSDArea.length());

            etAmtSDArea = (EditText) dialog1.findViewById(R.id.etAmtSD_area);
            etAmtSDArea.setText("0");
            etAmtSDArea.setSelection(etAmtSDArea.length());

            etPercSDArea = (EditText) dialog1.findViewById(R.id.etOrPercentSD_area);
            etPercSDArea.setText("0");
            etPercSDArea.setSelection(etPercSDArea.length());

            btnDialogSDArea = (Button) dialog1.findViewById(R.id.btnOKSD_area);
            btnCancelSDArea = (Button) dialog1.findViewById(R.id.btnCancelSD_area);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty or non-integer field makes parseInt throw; the catch skips loading, and the
        // dialog still closes.
        btnDialogSDArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mDaysSDArea = Integer.parseInt(etDaysSDArea.getText().toString());
                    mAmtSDArea = Integer.parseInt(etAmtSDArea.getText().toString());
                    mPercArea = Integer.parseInt(etPercSDArea.getText().toString());

                    // The start date is today minus the entered days, for example 30 days back
                    // with the default value.
                    mDateSaleDecreaseArea = Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(),
                            mDaysSDArea);

                    new GetDataFromLocalAsyncTask().execute();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog1.dismiss();
            }
        });

        dialog1.show();
        // Only taps outside the dialog are blocked; the back key can still dismiss it, because
        // setCancelable is not called.
        dialog1.setCanceledOnTouchOutside(false);

        btnCancelSDArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole screen, not just the dialog.
                finish();
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog, runs the filtered query in doInBackground, then
     * binds the results and closes the dialog in onPostExecute.
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(SaleDecreaseAreaActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            callToLoadSaleDecreaseData();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            setAdapter();

            // The null and showing checks skip dismissal when the dialog is absent or already
            // closed.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }
}
