/*
 * Lists sales-report rows of type 'IS' with party name, quantity, amount, code and a day count,
 * filtered by two day offsets and a minimum amount taken from a filter dialog. The dialog opens in
 * onCreate. OK turns the two offsets into the dates mDate1 and mDate2 and starts
 * GetDataFromLocalAsyncTask, which reads rows into a new list in the background and shows them on
 * the UI thread. Two pairs of arrow icons sort the loaded rowItemArray in place with comparators
 * from Utils and rebuild the adapter. Cancel in the dialog closes the activity.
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
import com.aldalia.adapter.NotSoldInProductAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.NotSoldInProductModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class NotSoldInProduct extends AppCompatActivity implements View.OnClickListener {

    private ListView mListView;
    private NotSoldInProductModel rowItem;
    /**
     * Replaced as a whole at the end of each read and sorted in place by the icons. It starts
     * empty, so a sort before any load only shows the no-data message.
     */
    private ArrayList<NotSoldInProductModel> rowItemArray = new ArrayList<>();
    private ImageView ivPartyUp, ivPartyDown, ivDaysUp, ivDaysDown, ivBackNSIProduct, ivNSIProductFilter;
    private EditText etDaysThirty, etDaysSixty, etAmount;
    private Button btnDialogNSIProduct, btnCancelDialog;
    private SweetAlertDialog mSweetAlertDialog;
    private Toolbar toolbar;
    private TextView tvNSIProductTitle;
    /**
     * mDate1 comes from the first day field and mDate2 from the second; the query uses mDate2 as
     * the lower bound and mDate1 as the upper.
     */
    private String mDate1, mDate2;
    /**
     * Values from the last accepted dialog; they stay 0 until OK is pressed and a field parses.
     */
    private int mDaysThirty, mDaysSixty, mAmount;
    NotSoldInProductAdapter adapter;
    private DataBase mDataBase;
    /**
     * Overwritten on each row read; only that row's day count uses it.
     */
    private String mDatabaseDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_not_sold_in_product);

        toolbar = findViewById(R.id.notSoldIn_toolBar_Product);
        setSupportActionBar(toolbar);
        initializeViews();
        // The dialog opens at once, and the list stays empty until it is accepted.
        callToLoadAlertDialog();

        ivBackNSIProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivNSIProductFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });
    }

    private void initializeViews() {
        // One DataBase object serves the whole activity; each load opens and closes it.
        mDataBase = new DataBase(getApplicationContext());

        ivPartyUp = findViewById(R.id.imgpartyUp_NSI_Product);
        ivPartyDown = findViewById(R.id.imgpartyDown_NSI_Product);
        ivDaysUp = findViewById(R.id.imgdaysUp_NSI_Product);
        ivDaysDown = findViewById(R.id.imgdaysDown_NSI_Product);

        ivPartyUp.setOnClickListener(this);
        ivPartyDown.setOnClickListener(this);
        ivDaysUp.setOnClickListener(this);
        ivDaysDown.setOnClickListener(this);

        // Both columns start with the up icon showing, so the first tap sorts ascending.
        ivPartyUp.setVisibility(View.VISIBLE);
        ivPartyDown.setVisibility(View.GONE);

        ivDaysUp.setVisibility(View.VISIBLE);
        ivDaysDown.setVisibility(View.GONE);

        ivBackNSIProduct = findViewById(R.id.imgBackNSIProduct);
        ivNSIProductFilter = findViewById(R.id.imgNSIProductFilter);
        tvNSIProductTitle = findViewById(R.id.tvNSIProductTitle);
        tvNSIProductTitle.setText(Html.fromHtml("<font color='#ffffff'>NOT SOLD IN</font>"));
        mListView = findViewById(R.id.list_NSI_Product);

        // The handler body is empty, so tapping a row does nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tapping the visible icon sorts by that column and shows the opposite icon for the next
        // tap; the other column's icons keep their state.
        if (view == ivPartyUp) {
            ivPartyUp.setVisibility(View.GONE);
            ivPartyDown.setVisibility(View.VISIBLE);

            Collections.sort(rowItemArray, Utils.nsiProductNameAscOrd);
            setAdapter();
        } else if (view == ivPartyDown) {
            ivPartyUp.setVisibility(View.VISIBLE);
            ivPartyDown.setVisibility(View.GONE);

            Collections.sort(rowItemArray, Utils.nsiProductNameDscOrd);
            setAdapter();
        } else if (view == ivDaysUp) {
            ivDaysUp.setVisibility(View.GONE);
            ivDaysDown.setVisibility(View.VISIBLE);

            Collections.sort(rowItemArray, Utils.notSoldInProductDaysAscOrd);

            setAdapter();
        } else if (view == ivDaysDown) {
            ivDaysUp.setVisibility(View.VISIBLE);
            ivDaysDown.setVisibility(View.GONE);
            Collections.sort(rowItemArray, Utils.notSoldInProductDaysDscOrd);
            setAdapter();
        }
    }

    /**
     * Runs on the background thread and fills a new list, which becomes rowItemArray when the
     * read ends. The database is always closed in finally, even if a row fails.
     */
    private void setNSIProductModelData() {
        DecimalFormat df = new DecimalFormat();
        df.setDecimalSeparatorAlwaysShown(false);

        // Opened before the try so that the finally block can close it.
        mDataBase.open();

        // A new list: the adapter on screen and the sort icons keep the old one until then.
        ArrayList<NotSoldInProductModel> rows = new ArrayList<>();
        try {
            // The dates and the amount are written into the SQL text itself. In SQLite, BETWEEN
            // matches nothing when its first bound is later than its second, so rows appear only
            // when mDate2 is not after mDate1.
            String selectQuery = "select p.name,sr.qty1,sr.date,sr.amount2,sr.code"
                    + " from tbl_PartyMaster p INNER JOIN tbl_salesReport sr" +
                    " ON sr.code = p.code where sr.type='IS'  AND (CAST(sr.amount2 AS INTEGER) >= " + mAmount + ")" +
                    "  and (sr.date between '" + mDate2 + "' and '" + mDate1 + "') ";
            // This getAll call takes only the query, with no bind arguments.
            Cursor cursor = mDataBase.getAll(selectQuery);
            // An empty result skips the loop and leaves rows empty, which setAdapter reports as no
            // data.
            if (cursor.moveToFirst()) {
                do {
                    rowItem = new NotSoldInProductModel();
                    String prtNameStr = cursor.getString(0);
                    String qtyStr = cursor.getString(1);
                    String dateStr = cursor.getString(2);
                    String amtStr = cursor.getString(3);
                    String codeStr = cursor.getString(4);

                    Log.d("a","a");
                    rowItem.setPrtName(cursor.getString(0));
                    rowItem.setQty(cursor.getString(1));
                    mDatabaseDate = cursor.getString(2);

                    // The sign is dropped, so a date 45 days from today gives 45 whichever order
                    // getDaysBetweenTwoDates subtracts in. A date it cannot parse throws and ends
                    // the read with the rows gathered so far.
                    long days = Utils.getDaysBetweenTwoDates(Utils.getCurrentDate_yyyy_MM_dd(), mDatabaseDate);
                    if (days < 0) {
                        rowItem.setDays(-days);
                    } else {
                        rowItem.setDays(days);
                    }

                    rowItem.setAmt(cursor.getString(3));
                    rowItem.setCode(cursor.getString(4));
                    // Every returned row is added: there is no zero filter, and quantity, amount
                    // and code are kept as the strings read.
                    rows.add(rowItem);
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
                Utils.showMISReportToastMessage(NotSoldInProduct.this, "Sorry! no data available");
            } else {
                adapter = new NotSoldInProductAdapter(this, R.layout.row_layout_nsi_product, rowItemArray);
                mListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callToLoadAlertDialog() {
        // Each call makes a new Dialog and new field references, so the fields restart at 30, 60
        // and 0 rather than the last accepted values.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_notsoldin_product);

        /* set parameters of alert dialog view*/
        try {
            etDaysThirty = dialog.findViewById(R.id.et30days_Product);
            etDaysSixty = dialog.findViewById(R.id.et60days_Product);
            etAmount = dialog.findViewById(R.id.etAmt100days_Product);
            etDaysThirty.setText("30");
            etDaysSixty.setText("60");
            etAmount.setText("0");

            etDaysThirty.setSelection(etDaysThirty.length());
            etDaysSixty.setSelection(etDaysSixty.length());
            etAmount.setSelection(etAmount.length());

            btnDialogNSIProduct = dialog.findViewById(R.id.btnOK_NSI_Product);
            btnCancelDialog = dialog.findViewById(R.id.btnCancel_NSI_Product);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnDialogNSIProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A blank or non-numeric field throws, and then no load starts but the dialog
                    // still closes. Values set before the failure are kept: if only the amount
                    // field is bad, mDate1 and mDate2 already hold the new dates.
                    mDaysThirty = Integer.parseInt(etDaysThirty.getText().toString());
                    mDaysSixty = Integer.parseInt(etDaysSixty.getText().toString());

                    // Both dates are computed from today's date at the moment OK is pressed, not
                    // when the query later runs.
                    mDate1 = Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysThirty);
                    mDate2 = Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysSixty);
                    mAmount = Integer.parseInt(etAmount.getText().toString());

                    new GetDataFromLocalAsyncTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        // Touches outside the dialog do not close it, so the user must choose OK or Cancel.
        dialog.setCanceledOnTouchOutside(false);

        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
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
            mSweetAlertDialog = new SweetAlertDialog(NotSoldInProduct.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            mSweetAlertDialog.setCancelable(true);

            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the database read runs off the UI thread.
            setNSIProductModelData();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread after the read, so the adapter is built over the list the read
            // just produced.
            setAdapter();
            /*code for the remove alert dialog*/
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }

}
