/*
 * Lists parties with 'IS' sale rows in a recent window whose amount and quantity meet minimums set
 * in a filter dialog. Each row shows the party name, balance, amount and quantity, and the user
 * can re-sort the list by any of those three numbers. The dialog opens at start and from the
 * filter icon. Its OK button stores the day count and minimums and starts
 * GetDataFromLocalAsyncTask, which reads rows in the background through setTOPsProductModelData
 * and then binds them in setAdapter. Six sort icons act as three toggles: each click sorts
 * rowItemArray in place with a Utils comparator and rebuilds the adapter, so the load, the sort
 * handlers and the adapter all share that one list.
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
import com.aldalia.adapter.TopOrderingPartiesProductAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.TopOrderingPartiesProductModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The activity is the click listener only for the six sort icons; the back, filter and dialog
 * buttons use their own listeners.
 */
public class TopOrderingPartiesProduct extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced as a whole at the end of each load, and sorted in place by onClick.
     */
    private ArrayList<TopOrderingPartiesProductModel> rowItemArray = new ArrayList<TopOrderingPartiesProductModel>();

    private ListView mListView;

    private TopOrderingPartiesProductAdapter adapter;
    private TopOrderingPartiesProductModel rowItem;

    private Toolbar toolbar;
    private ImageView ivBackTOPProduct, ivTOPProductFilter, ivBalUp, ivBalDown, ivAmtUp, ivAmtDown, ivQtyUp, ivQtyDown;

    private TextView tvTOPProductTitle;

    private EditText etDaysTOPProduct, etSaleTOPProduct, etQtyTOPProduct;
    private Button btnDialogTOPProduct, btnCancelDialog;

    /**
     * Number of days back from today that the window covers, read when the background query runs
     * rather than when OK is pressed.
     */
    private int mDaysTOPProduct;

    /**
     * Minimum amount1 and qty1 a sale row needs; both default to 0 in the dialog.
     */
    private int mSalesTOPProduct, mQtyTOPProduct;

    private DataBase mDataBase;

    private SweetAlertDialog mSweetAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A failure setting up crash reporting is caught so the screen still opens. The identifier
        // is the stored SalesmanRowID preference, or empty if there is none.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_top_ordering_parties_product);

        toolbar = (Toolbar) findViewById(R.id.TOPs_Product_toolBar);
        setSupportActionBar(toolbar);

        // Must run before the listeners below, because it finds the back and filter icons they
        // attach to.
        initializeViews();

        callToLoadAlertDialog();

        ivBackTOPProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivTOPProductFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToLoadAlertDialog();
            }
        });
    }

    private void initializeViews() {
        mDataBase = new DataBase(getApplicationContext());

        mListView = (ListView) findViewById(R.id.list_TOP_Product);

        ivBalUp = (ImageView) findViewById(R.id.imgBalUp_TOP_Product);
        ivBalDown = (ImageView) findViewById(R.id.imgBalDown_TOP_Product);

        ivAmtUp = (ImageView) findViewById(R.id.imgAmtUp_TOP_Product);
        ivAmtDown = (ImageView) findViewById(R.id.imgAmtDown_TOP_Product);

        ivQtyUp = (ImageView) findViewById(R.id.imgQtyUp_TOP_Product);
        ivQtyDown = (ImageView) findViewById(R.id.imgQtyDown_TOP_Product);

        // All six icons share onClick, which tells them apart by identity.
        ivBalUp.setOnClickListener(this);
        ivBalDown.setOnClickListener(this);

        ivAmtUp.setOnClickListener(this);
        ivAmtDown.setOnClickListener(this);

        ivQtyUp.setOnClickListener(this);
        ivQtyDown.setOnClickListener(this);

        // Each column starts with its down icon showing, so the first click on a column sorts with
        // that column's Dsc comparator.
        ivBalUp.setVisibility(View.GONE);
        ivBalDown.setVisibility(View.VISIBLE);

        ivAmtUp.setVisibility(View.GONE);
        ivAmtDown.setVisibility(View.VISIBLE);

        ivQtyUp.setVisibility(View.GONE);
        ivQtyDown.setVisibility(View.VISIBLE);

        ivBackTOPProduct = (ImageView) findViewById(R.id.imgBackTOPProduct);
        ivTOPProductFilter = (ImageView) findViewById(R.id.imgTOPProductFilter);

        tvTOPProductTitle = (TextView) findViewById(R.id.tvTOPProductTitle);
        tvTOPProductTitle.setText(Html.fromHtml("<font color='#ffffff'>TOP ORDERING PARTIES</font>"));
    }

    @Override
    public void onClick(View v) {

        // Each pair works as a toggle: the clicked icon hides and its partner shows, so the next
        // click on that column uses the opposite comparator. The other columns' icons keep their
        // state. Example: balance down sorts with topOrderingProductBalanceDscOrd and shows
        // balance up, and balance up then sorts with topOrderingPartnersProductBalanceAscOrd.
        if (v == ivBalUp) {
            ivBalUp.setVisibility(View.GONE);
            ivBalDown.setVisibility(View.VISIBLE);

            // Sorts the list currently held, and setAdapter then builds a fresh adapter over it.
            // With an empty list this only shows the toast.
            Collections.sort(rowItemArray, Utils.topOrderingPartnersProductBalanceAscOrd);
            setAdapter();

        } else if (v == ivBalDown) {
            ivBalUp.setVisibility(View.VISIBLE);
            ivBalDown.setVisibility(View.GONE);

            Collections.sort(rowItemArray, Utils.topOrderingProductBalanceDscOrd);
            setAdapter();

        } else if (v == ivAmtUp) {
            ivAmtUp.setVisibility(View.GONE);
            ivAmtDown.setVisibility(View.VISIBLE);

            Collections.sort(rowItemArray, Utils.topOrderingProductAmountAscOrd);
            setAdapter();

        } else if (v == ivAmtDown) {
            ivAmtUp.setVisibility(View.VISIBLE);
            ivAmtDown.setVisibility(View.GONE);

            Collections.sort(rowItemArray, Utils.topOrderingProductAmountDscOrd);
            setAdapter();

        } else if (v == ivQtyUp) {
            ivQtyUp.setVisibility(View.GONE);
            ivQtyDown.setVisibility(View.VISIBLE);

            Collections.sort(rowItemArray, Utils.topOrderingProductQtyAscOrd);
            setAdapter();

        } else if (v == ivQtyDown) {
            ivQtyUp.setVisibility(View.VISIBLE);
            ivQtyDown.setVisibility(View.GONE);

            Collections.sort(rowItemArray, Utils.topOrderingProductQtyDscOrd);
            setAdapter();
        }
    }

    private void setTOPsProductModelData() {
        mDataBase.open();

        // Started anew, so a failed read leaves only the rows added before the failure.
        // A new list, filled here and handed to rowItemArray when the read ends: the adapter on
        // screen and the sort icons keep the old one until then.
        ArrayList<TopOrderingPartiesProductModel> rows = new ArrayList<>();

        try {
            // The columns hold text, so they are CAST to compare as numbers. The sale date lies
            // within the period's days, as in the sale increase and decrease reports.
            Cursor mCursor = mDataBase.getAll("select p.name,p.balance,sr.amount1,sr.qty1 from tbl_PartyMaster p inner join tbl_salesReport sr on sr.code = p.code where sr.type = 'IS' and CAST(sr.amount1 AS INTEGER) >= " + mSalesTOPProduct + " and  CAST(sr.qty1 AS INTEGER) >= " + mQtyTOPProduct + " and (sr.date between ? and ?)",
                    new String[]{Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), mDaysTOPProduct), Utils.getCurrentDate_yyyy_MM_dd()});

            if (mCursor.moveToFirst()) {

                do {

                    String partyName = mCursor.getString(0); //partyname

                    // replaceAll drops every minus sign and the cast to long drops the fraction,
                    // so '-1500.75' becomes 1500. A null column or non-numeric text throws here
                    // and ends the read.
                    long balance = (long) Double.parseDouble(mCursor.getString(1).replaceAll("-", "")); //balance
                    long amount = (long) Double.parseDouble(mCursor.getString(2).replaceAll("-", "")); //amount
                    long qty = (long) Double.parseDouble(mCursor.getString(3).replaceAll("-", "")); //qty

                    Log.d("a", "a");


                    // rowItem only holds the model being filled; every row gets a new object.
                    rowItem = new TopOrderingPartiesProductModel();

                    rowItem.setPartyName(partyName);
                    rowItem.setBalance(balance);
                    rowItem.setAmount(amount);
                    rowItem.setQty(qty);

                    rows.add(rowItem);

                    Log.d("a", "a");

                } while (mCursor.moveToNext());
            }

            mCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            rowItemArray = rows;
            mDataBase.close();
        }
    }

    private void setAdapter() {
        try {

            // An empty result shows the toast but leaves the previous adapter, with its earlier
            // rows, on the list view.
            if (rowItemArray.size() == 0) {
                Utils.showMISReportToastMessage(TopOrderingPartiesProduct.this, "Sorry! no data available");
            } else {
                // The new adapter is built over the list rowItemArray holds now; later sorts
                // reorder that same object.
                adapter = new TopOrderingPartiesProductAdapter(TopOrderingPartiesProduct.this, R.layout.row_layout_top_ordering_parties_product, rowItemArray);

                mListView.setAdapter(adapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void callToLoadAlertDialog() {
        // A new dialog on every call, so the inputs reset to 30 days, sale 0 and quantity 0 rather
        // than the last values used.
        final Dialog dialog = new Dialog(TopOrderingPartiesProduct.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_top_ordering_parties_product);

        try {

            etDaysTOPProduct = (EditText) dialog.findViewById(R.id.et30days_TOP_Product);
            etDaysTOPProduct.setText("30");
            etDaysTOPProduct.setSelection(etDaysTOPProduct.length());

            etSaleTOPProduct = (EditText) dialog.findViewById(R.id.etAmt_TOP_Product);
            etSaleTOPProduct.setText("0");
            etSaleTOPProduct.setSelection(etSaleTOPProduct.length());

            etQtyTOPProduct = (EditText) dialog.findViewById(R.id.etQty_TOP_Product);
            etQtyTOPProduct.setText("0");
            etQtyTOPProduct.setSelection(etQtyTOPProduct.length());

            btnDialogTOPProduct = (Button) dialog.findViewById(R.id.btnOK_TOP_Product);
            btnCancelDialog = (Button) dialog.findViewById(R.id.btnCancel_TOP_Product);

        } catch (Exception e) {
            e.printStackTrace();
        }

        btnDialogTOPProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty or non-numeric input makes parseInt throw. It is caught, no load starts,
                // and the dialog still closes.
                try {

                    mDaysTOPProduct = Integer.parseInt(etDaysTOPProduct.getText().toString());

                    mSalesTOPProduct = Integer.parseInt(etSaleTOPProduct.getText().toString());

                    mQtyTOPProduct = Integer.parseInt(etQtyTOPProduct.getText().toString());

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

            mSweetAlertDialog = new SweetAlertDialog(TopOrderingPartiesProduct.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Please wait while fetching data");
            // Cancelable, so the progress can vanish while the query still runs; onPostExecute
            // checks isShowing for that case.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Reads the filter values set by the OK button and swaps in the new rowItemArray
            // before onPostExecute runs.
            setTOPsProductModelData();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Binds the new list first, then closes the progress if it is still up.
            setAdapter();

            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }

}
