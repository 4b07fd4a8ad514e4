/*
 * Lists parties whose sales fell, using filters taken from a dialog. onCreate sets up the views,
 * stores today's date and opens the filter dialog; the filter icon opens it again. Pressing OK
 * parses the day count, minimum amount and minimum percentage into fields, derives a start date
 * and starts GetDataFromLocalAsyncTask. That task runs callToLoadSaleDecreaseData in the
 * background and setAdapter afterwards. The query keeps tbl_salesReport rows of type 'LS' where
 * amount1 is below amount2 and within the filters, and each result gets a signed decrease
 * percentage for display. Pressing Cancel in the dialog closes the whole screen.
 */
package com.aldalia.mis_reports.party_mis;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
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
import com.aldalia.adapter.SaleDecreasePartyAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.SaleDecreasePartyModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SaleDecreasePartyActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView ivBackSDParty, ivFilterSDParty;
    private TextView tvSDPartyTitle;
    private DataBase mDataBase;
    private List<SaleDecreasePartyModel> rowItemArray;
    private SaleDecreasePartyModel rowItem;
    private ListView mListView;
    private SaleDecreasePartyAdapter adapter;
    private SweetAlertDialog mSweetAlertDialog;
    /**
     * Today's date, set once in onCreate; every later reload uses it as the upper bound of the
     * date range.
     */
    private String mCurrentDate;

    private EditText etDaysSDParty, etAmtSDParty, etPercSDParty;
    private Button btnDialogOK, btnDialogCancel;

    /**
     * Filter values parsed from the dialog on OK; mAmtSDParty and mPercSDParty go straight into
     * the query, while mDaysSDParty is used only to derive mDateSDParty.
     */
    private int mDaysSDParty,mAmtSDParty, mPercSDParty;
    /**
     * Lower bound of the date range, derived by Utils.getPreviousDate from today and mDaysSDParty.
     */
    private String mDateSDParty;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_sale_decrease_party);

        rowItemArray = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.saleDecreaseParty_toolBar);
        setSupportActionBar(toolbar);

        initializeViews();

        ivBackSDParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // get current date
        mCurrentDate = Utils.getCurrentDate_yyyy_MM_dd();

        // call to load sale deacrease dialog
        callToLoadAlertDialog();

        // The filter icon opens a fresh dialog; its OK button starts a new load that replaces the
        // list.
        ivFilterSDParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });

    }

    /**
     * Method to initialize views
     */
    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());
        mListView = (ListView) findViewById(R.id.list_SD_Party);
        ivBackSDParty = (ImageView) findViewById(R.id.imgBackSDParty);
        ivFilterSDParty = (ImageView) findViewById(R.id.imgFilterSDParty);
        tvSDPartyTitle = (TextView) findViewById(R.id.tvSDPartyTitle);
        tvSDPartyTitle.setText(Html.fromHtml("<font color='#ffffff'>SALE DECREASE</font>"));

    }

    /**
     * Async task to load sale decrease party data from local database
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(SaleDecreasePartyActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            mSweetAlertDialog.setCancelable(true);
            // The dialog is cancelable, so the progress dialog can be closed early; the load
            // continues and still sets the adapter.
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // This runs off the UI thread and replaces rowItemArray; onPostExecute then binds that
            // new list, so the adapter is built only after the query has finished.
            callToLoadSaleDecreaseData();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            setAdapter();

            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing())
                mSweetAlertDialog.dismiss();
        }
    }

    /**
     * Method to call to load sale decrease party data from local database
     */
    private void callToLoadSaleDecreaseData() {
        // The database is opened here and closed in finally, whatever happens in the query.
        mDataBase.open();
        // A new list, so that reloading with a new filter does not duplicate rows and the adapter
        // on screen keeps the old one until setAdapter replaces it.
        rowItemArray = new ArrayList<>();
        try {
            // Select parties whose current sale is below the older sale, filtered by minimum amount, decrease percentage and date range
            String query =
                    "select " +
                            "p.name," +
                            "sr.amount1," +
                            "sr.amount2, sr.code" +
                            " from tbl_PartyMaster p " +
                            "inner join tbl_salesReport sr on p.code = sr.code " +
                            "where sr.type='LS' and (CAST(sr.amount1 AS INTEGER) < CAST(sr.amount2 AS INTEGER)) and " +
                            "(CAST(sr.amount1 AS INTEGER) >= " + mAmtSDParty + ") and " +
                            "(((((CAST(sr.amount2 AS INTEGER))-(CAST(sr.amount1 AS INTEGER)))*100)/(CAST(sr.amount2 AS INTEGER))) >= " + mPercSDParty + ")  and (sr.date between '" + mDateSDParty + "' and '" + mCurrentDate + "')";


            // The SQL uses integer arithmetic on the cast amounts. For example, amount1 150 and
            // amount2 200 pass amount1 < amount2, and the decrease (200 - 150) * 100 / 200 = 25
            // passes when the minimum percentage is 25 or less and the minimum amount is 150 or
            // less. The date test compares the stored text, so sr.date and both bounds must share
            // one format for the range to hold.
            Cursor cursor = mDataBase.getAll(query);
            if (cursor.moveToFirst()) {
                do {
                    rowItem = new SaleDecreasePartyModel();

                    rowItem.setpName(cursor.getString(0));

                    rowItem.setcSale(cursor.getString(1));
                    rowItem.setoSale(cursor.getString(2));


                    // Text that is not a number, or a null value, makes parseDouble throw; the
                    // outer catch then stops the loop, and the rows added so far are kept.
                    double mAmtInt = Double.parseDouble(cursor.getString(1));
                    double mOSaleInt = Double.parseDouble(cursor.getString(2));
                    double decreasePerCent = 0;
                    // The result is made negative to mark a decrease: amount1 150 and amount2 200
                    // give -((200 - 150) / 200 * 100) = -25, and an amount2 of 0 leaves it at 0.
                    if (mOSaleInt != 0) {
                        double num = mOSaleInt - mAmtInt;
                        double den = num / mOSaleInt;
                        decreasePerCent = -(den * 100);
                    }

                    // The value is formatted to two decimals, so -25 shows as "-25.00"; the format
                    // follows the device's default locale.
                    String decrPercentDecimalFormat = String.valueOf(String.format("%.2f", decreasePerCent));
                    rowItem.setDecrPer(decrPercentDecimalFormat);

                    rowItemArray.add(rowItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mDataBase.close();
        }
    }

    /**
     * Method to set adapter
     */
    private void setAdapter() {
        try {
            // When a reload finds nothing, only the toast appears, and the list view keeps its
            // previous adapter and rows.
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(SaleDecreasePartyActivity.this, "Sorry! no data available");
            } else {
                adapter = new SaleDecreasePartyAdapter(SaleDecreasePartyActivity.this, R.layout.row_layout_sale_decrease_party, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to call to load alert dialog
     */
    private void callToLoadAlertDialog() {
        // A new dialog is built on every call, and the EditText and Button fields are pointed at
        // its views.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_saledecrease_party);

        try {
            etDaysSDParty = (EditText) dialog.findViewById(R.id.et30daysSD_party);
            // placing default value for Edit Text in case of blank
            etDaysSDParty.setText("30");
            // Places the cursor after the default text, so typing appends to it.
            etDaysSDParty.setSelection(etDaysSDParty.length());

            etAmtSDParty = (EditText) dialog.findViewById(R.id.etAmtSD_party);
            // placing default value for Edit Text in case of blank
            etAmtSDParty.setText("0");
            etAmtSDParty.setSelection(etAmtSDParty.length());

            etPercSDParty = (EditText) dialog.findViewById(R.id.etOrPercentSD_party);
            // placing default value for Edit Text in case of blank
            etPercSDParty.setText("0");
            etPercSDParty.setSelection(etPercSDParty.length());

            btnDialogOK = (Button) dialog.findViewById(R.id.btnOKSD_party);
            btnDialogCancel = (Button) dialog.findViewById(R.id.btnCancelSD_party);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        btnDialogOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Blank or non-integer text makes parseInt throw; the catch then skips the
                    // load, and the dialog is still dismissed below, so the screen keeps its
                    // previous list. For example, clearing the amount box and pressing OK loads
                    // nothing.
                    mDaysSDParty = Integer.parseInt(etDaysSDParty.getText().toString());
                    mAmtSDParty = Integer.parseInt(etAmtSDParty.getText().toString());
                    mPercSDParty = Integer.parseInt(etPercSDParty.getText().toString());
                    // This must follow the parsing of mDaysSDParty, because the start date is
                    // derived from today and that day count.
                    mDateSDParty = Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(),mDaysSDParty);


                    // Each OK starts a new task, which builds a new list rather than adding to the
                    // old one.
                    new GetDataFromLocalAsyncTask().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // To Close dialog
                dialog.dismiss();
            }
        });
        dialog.show();
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        // Cancel leaves the screen entirely, even when the dialog was reopened from the filter
        // icon.
        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
