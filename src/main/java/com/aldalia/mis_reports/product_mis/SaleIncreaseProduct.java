/*
 * Shows parties whose 'IS' sale rows in a recent window have a current amount above the previous
 * one, filtered by a minimum amount and by either a minimum rise percentage or a party CDays value
 * above a cutoff drawn from outstanding bills. A filter dialog opens at start and from the filter
 * icon. Its OK button stores the day count, amount and percent, derives the window start and
 * starts GetDataFromLocalAsyncTask. The task shows a progress dialog and runs getOutStandingDays,
 * which drives callToLoadSaleIncreaseData and leaves the rows in rowItemArray; it then binds them
 * in setAdapter. The dialog, the background load and the list share state only through these
 * fields, so the filter values must be set before the task runs.
 */
package com.aldalia.mis_reports.product_mis;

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
import com.aldalia.adapter.SaleIncreaseProductAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.SaleIncreaseProductModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

public class SaleIncreaseProduct extends AppCompatActivity {

    /**
     * A new list on every load; setAdapter shows it through a new adapter, or empties the list
     * view when it has no rows.
     */
    private ArrayList<SaleIncreaseProductModel> rowItemArray = new ArrayList<SaleIncreaseProductModel>();
    /**
     * mDateSIProduct is the window's start, set by the dialog's OK button. mCurrentDate is its
     * end, set once in onCreate and used as the upper bound in both queries.
     */
    private String mDateSIProduct, mCurrentDate;


    private ListView mListView;
    private SaleIncreaseProductAdapter adapter;
    private SaleIncreaseProductModel rowItem;

    private Toolbar toolbar;
    private ImageView ivBackSIProduct, ivSIProductFilter;

    private TextView tvSIProductTitle;

    private EditText etDaysSIProduct, etAmtSIProduct, etPercSIProduct;
    private Button btnDialogSIProduct, btnCancelDialog;

    /**
     * Filter values parsed from the dialog, plus mOutStandingDaysTo, the CDays cutoff that
     * getOutStandingDays sets before each call to callToLoadSaleIncreaseData reads it.
     */
    private int mDaysSIProduct, mAmtSIProduct, mPercSIProduct, mOutStandingDaysTo;

    private DataBase mDataBase;

    private SweetAlertDialog mSweetAlertDialog;

    /**
     * Scratch values for the outstanding row being processed; only getOutStandingDays uses them.
     */
    private String mOutStandingDate, mOutStandingDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure setting up crash reporting is caught, so the screen still opens. The user
        // identifier comes from the stored SalesmanRowID preference, or is empty if there is none.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_sale_increase_product);

        toolbar = (Toolbar) findViewById(R.id.saleIncreaseToolbar_product);
        setSupportActionBar(toolbar);

        initializeViews();

        // Set before the dialog opens, so any load started from it already has the window's end
        // date.
        mCurrentDate = Utils.getCurrentDate_yyyy_MM_dd();

        // The filter dialog opens at once, and nothing loads until its OK button is pressed.
        callToLoadAlertDialog();

        ivBackSIProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivSIProductFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });


    }

    private void initializeViews() {
        // Each query method opens this database before its reads and closes it in a finally block.
        mDataBase = new DataBase(getApplicationContext());

        mListView = (ListView) findViewById(R.id.list_SaleIncrease_product);

        ivBackSIProduct = (ImageView) findViewById(R.id.imgBackSIProduct);
        ivSIProductFilter = (ImageView) findViewById(R.id.imgSIProductFilter);

        tvSIProductTitle = (TextView) findViewById(R.id.tvSIProductTitle);
        tvSIProductTitle.setText(Html.fromHtml("<font color='#ffffff'>SALE INCREASE</font>"));
    }

    /**
     * Runs the sale query once for each outstanding date of a party with 'IS' rows in the window,
     * using the smallest day count so far as the CDays cutoff. Each run starts a new rowItemArray, so only the
     * last run's results remain. With no outstanding rows, one run goes without a cutoff.
     */
    private void getOutStandingDays() {
        Cursor mCursor = null;
        rowItemArray = new ArrayList<>();

        try {
            mDataBase.open();

            // The window bounds are joined in as string literals. A party with several matching
            // sale rows yields its outstanding date once per row, so the loop can handle the same
            // date more than once.
            mCursor = mDataBase.getAll("select out.date from tbl_Outstanding out inner join tbl_salesReport sr on out.code = sr.code where sr.type = 'IS' and (sr.date between '" + mDateSIProduct + "' and '" + mCurrentDate + "')");

            if (mCursor.moveToFirst()) {

                do {
                    mOutStandingDate = mCursor.getString(0);

                    // The smallest day count so far is the CDays cutoff, so the last pass, whose list
                    // is kept, lets through every party that an earlier one did.
                    mOutStandingDays = String.valueOf(Utils.getDaysBetweenTwoDates(Utils.getCurrentDate_yyyy_MM_dd(), mOutStandingDate));
                    // isFirst restarts the minimum, so a cutoff from an earlier load never carries
                    // over. Example: day counts 12, then 7, then 20 give cutoffs 12, 7, 7.
                    mOutStandingDaysTo = mCursor.isFirst() ? Integer.parseInt(mOutStandingDays) : Math.min(mOutStandingDaysTo, Integer.parseInt(mOutStandingDays));

                    Log.d("a", "a");

                    callToLoadSaleIncreaseData();

                } while (mCursor.moveToNext());
            } else {
                // With no outstanding bill, no CDays comparison applies and the percent filter decides alone.
                mOutStandingDaysTo = Integer.MAX_VALUE;
                callToLoadSaleIncreaseData();
            }

        } catch (Exception e) {
            // On any failure, rowItemArray keeps whatever the most recent
            // callToLoadSaleIncreaseData built, or stays empty if none ran.
            e.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }

    private void callToLoadSaleIncreaseData() {
        mDataBase.open();


        // A new list: the adapter on screen keeps the old one until setAdapter replaces it.
        rowItemArray = new ArrayList<>();

        try {
            // The divisor is CAST to REAL: amount1 150 and amount2 100 give 50/150*100 = 33.3.
            Cursor mCursor = mDataBase.getAll("select p.name,sr.amount1,sr.amount2, sr.code from tbl_PartyMaster p inner join tbl_salesReport sr on p.code = sr.code where sr.type='IS' and (CAST(sr.amount1 AS INTEGER) > CAST(sr.amount2 AS INTEGER)) and (CAST(sr.amount1 AS INTEGER) >= " + mAmtSIProduct + ") and ((((((CAST(sr.amount1 AS INTEGER))-(CAST(sr.amount2 AS INTEGER)))/(CAST(sr.amount1 AS REAL)))*100) >= " + mPercSIProduct + ") or (CAST(p.CDays AS INTEGER)) > " + mOutStandingDaysTo + ") and (sr.date between '" + mDateSIProduct + "' and '" + mCurrentDate + "')");

            // Rows come back in the query's own order, since no ORDER BY is applied.
            if (mCursor.moveToFirst()) {

                do {

                    rowItem = new SaleIncreaseProductModel();

                    rowItem.setPartyName(mCursor.getString(0));
                    rowItem.setCurrentSale(mCursor.getString(1)); //current sale
                    rowItem.setOldSale(mCursor.getString(2));//previous sale

                    // The percent is recomputed from the full decimal text, not from the truncated
                    // integers the query filtered on. For fractional amounts it can differ
                    // slightly from the value the filter used.
                    double newSale = Double.parseDouble(mCursor.getString(1));
                    double oldSale = Double.parseDouble(mCursor.getString(2));
                    double increasePercent = 0;

                    // A zero current sale would divide by zero, so it shows 0. Example: current
                    // 200 and previous 150 give (200-150)/200*100 = 25.00.
                    if (newSale == 0) {
                        increasePercent = 0;
                    } else {
                        increasePercent = ((newSale - oldSale) / newSale) * 100;

                        try {
                            Log.d("a", "a");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Two decimals, formatted with the device's default locale, so the decimal
                    // separator follows that locale.
                    String percent = String.valueOf(String.format("%.2f", increasePercent));

                    rowItem.setIncrPercent(percent);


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

    /**
     * Called when a load finishes. An empty list empties the list view and shows a toast.
     */
    private void setAdapter() {
        try {

            if (rowItemArray.size() == 0) {
                mListView.setAdapter(null);
                Utils.showMISReportToastMessage(SaleIncreaseProduct.this, "Sorry! no data available");
            } else {
                // Each load or refresh builds a new adapter over whichever list rowItemArray holds
                // now.
                adapter = new SaleIncreaseProductAdapter(SaleIncreaseProduct.this, R.layout.row_layout_sale_increase_product, rowItemArray);
                mListView.setAdapter(adapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callToLoadAlertDialog() {
        // A new dialog on every call, so the inputs reset to 30 days, amount 0 and percent 0
        // rather than the last values used.
        final Dialog dialog = new Dialog(SaleIncreaseProduct.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_saleincrease_product);

        try {
            etDaysSIProduct = (EditText) dialog.findViewById(R.id.et30days_SI_Product);
            etDaysSIProduct.setText("30");
            etDaysSIProduct.setSelection(etDaysSIProduct.length());

            etAmtSIProduct = (EditText) dialog.findViewById(R.id.etAmt_SI_Product);
            etAmtSIProduct.setText("0");
            etAmtSIProduct.setSelection(etAmtSIProduct.length());

            etPercSIProduct = (EditText) dialog.findViewById(R.id.etOrPercent_SI_Product);
            etPercSIProduct.setText("0");
            etPercSIProduct.setSelection(etPercSIProduct.length());

            btnDialogSIProduct = (Button) dialog.findViewById(R.id.btnOK_SI_Product);
            btnCancelDialog = (Button) dialog.findViewById(R.id.btnCancel_SI_Product);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty or non-numeric input makes parseInt throw. The exception is caught, no load
        // starts, and the dialog still closes.
        btnDialogSIProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    mDaysSIProduct = Integer.parseInt(etDaysSIProduct.getText().toString());
                    mAmtSIProduct = Integer.parseInt(etAmtSIProduct.getText().toString());
                    mPercSIProduct = Integer.parseInt(etPercSIProduct.getText().toString());


                    // The start comes from Utils.getPreviousDate for today and the entered day
                    // count. It must be set before the task runs, because both background queries
                    // read it.
                    mDateSIProduct = Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysSIProduct);

                    new GetDataFromLocalAsyncTask().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                dialog.dismiss();
            }
        });

        dialog.show();

        // Taps outside the dialog don't close it.
        dialog.setCanceledOnTouchOutside(false);

        // Cancel closes the whole screen, not just the dialog.
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new progress dialog replaces the reference on each run.
            mSweetAlertDialog = new SweetAlertDialog(SaleIncreaseProduct.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            // Cancelable, so the user can dismiss the progress while the query keeps running; this
            // is why onPostExecute checks isShowing first.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Fills rowItemArray off the UI thread; onPostExecute reads the result.
            getOutStandingDays();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The list is bound before the progress is dismissed, so the progress covers the
            // adapter rebuild too.
            setAdapter();

            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }
}
