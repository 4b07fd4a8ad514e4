/*
 * Loads an order summary list for a company and date range from a web service and shows it in a
 * RecyclerView with totals. onCreate reads the filter code and the from and to dates from the
 * Intent, binds the views, and starts GetOrderEorderList only when a connection exists. On the
 * background thread the task parses each eOrderList entry into an OrderListModel, adding order
 * counts and order and bill amounts to the activity fields as it goes. onPostExecute attaches the
 * adapter on a Success status and writes the totals through setTotalAverage in every case.
 */
package com.aldalia.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.adapter.OrderStatusAdapter;
import com.aldalia.datasets.CombineDataSetModel;
import com.aldalia.datasets.OrderListModel;
import com.aldalia.services.WebServices;
import com.aldalia.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EOrderStatusDetails extends AppCompatActivity {
    RecyclerView rv_eOrderList;
    TextView tv_total_order, tv_total_order_value, tv_total_bill_value, tv_total_con;
    ImageView iv_back_pl;
    String mCaptionCode = "";
    String mFromDate = "";
    String mToDate = "";
    ArrayList<OrderListModel> eOrderListModels = new ArrayList<>();
    SweetAlertDialog mSweetAlertDialog;
    /**
     * Running totals that the background task fills and setTotalAverage shows; they start at zero
     * for each new activity instance and are not reset between task runs.
     */
    double mtotalOrder = 0, mTotalOrderValue = 0, mTotalBillValue = 0, mAvgCons = 0, mCons = 0;
    OrderStatusAdapter orderStatusAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eorder_status_details);

        // These extras are sent unchanged to the web service; a missing extra leaves the field
        // null.
        mCaptionCode = getIntent().getStringExtra("filter_code");
         mFromDate = getIntent().getStringExtra("from_date");
         mToDate = getIntent().getStringExtra("to_date");
        initializaAll();
        // The list is emptied before the task starts because doInBackground appends to it.
        eOrderListModels.clear();
        if (Utils.haveInternet(EOrderStatusDetails.this)) {
            new GetOrderEorderList().execute(mCaptionCode);
        } else {
            new SweetAlertDialog(EOrderStatusDetails.this, SweetAlertDialog.NORMAL_TYPE)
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

    }

    /**
     * Sets up a vertical RecyclerView with divider lines that follow the layout manager's
     * orientation, binds the total fields and makes the back image finish the activity.
     */
    public void initializaAll() {
        rv_eOrderList = (RecyclerView) findViewById(R.id.rv_eOrderList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_eOrderList.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_eOrderList.getContext(),
                layoutManager.getOrientation());
        rv_eOrderList.addItemDecoration(dividerItemDecoration);
        tv_total_order = (TextView) findViewById(R.id.tv_total_order);
        tv_total_order_value = (TextView) findViewById(R.id.tv_total_order_value);
        tv_total_bill_value = (TextView) findViewById(R.id.tv_total_bill_value);
        tv_total_con = (TextView) findViewById(R.id.tv_total_con);
        iv_back_pl = (ImageView) findViewById(R.id.iv_back_pl);

        iv_back_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Each total is turned into text with String.valueOf before formatting, so a double total of
     * 12 reaches Utils.getFormattedValue as 12.0; the last figure comes from mAvgCons.
     */
    public void setTotalAverage() {
        String totOrder = Utils.getFormattedValue(String.valueOf(mtotalOrder));
        tv_total_order.setText(totOrder);
        String totOrderValue = Utils.getFormattedValue(String.valueOf(mTotalOrderValue));
        tv_total_order_value.setText(totOrderValue);
        String totBillValue = Utils.getFormattedValue(String.valueOf(mTotalBillValue));
        tv_total_bill_value.setText(String.valueOf(totBillValue));
        String totCons = Utils.getFormattedValue(String.valueOf(mAvgCons));
        tv_total_con.setText(totCons);
    }

    class GetOrderEorderList extends AsyncTask<String, Void, CombineDataSetModel> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the dispatch screen's dialog this one is cancelable, so it may already be
            // gone when onPostExecute checks isShowing.
            mSweetAlertDialog = new SweetAlertDialog(EOrderStatusDetails.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Wait a moment...");
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected CombineDataSetModel doInBackground(String[] params) {
            CombineDataSetModel combineDataSetModel = null;
            String captionCode = params[0];
            // The company id is read from the Intent here, on the background thread, and the last
            // argument is always the string 1. A result is parsed only if it is non-null and its
            // status equals Success, ignoring case.
            combineDataSetModel = WebServices.getOrderEOrderList(getIntent().getStringExtra("company_id"), captionCode, mFromDate, mToDate, "1");
            if (combineDataSetModel != null && combineDataSetModel.getStatus().equalsIgnoreCase("Success")) {
                JSONObject jsonObject = combineDataSetModel.getJosnObj();
                try {
                    // A response without an eOrderList array throws into the outer catch, which
                    // skips all rows and the average.
                    JSONArray eOrderList = jsonObject.getJSONArray("eOrderList");
                    for (int i = 0; i < eOrderList.length(); i++) {
                        JSONObject obj = eOrderList.getJSONObject(i);
                        // Each row has its own try, so a bad entry is skipped while the rest are
                        // still read. Totals added before the failing field stay counted: if
                        // OrderAmount is not numeric, the row's total_order is already in
                        // mtotalOrder but the row is not added to the list.
                        try {
                            OrderListModel model;
                            model = new OrderListModel();
                            model.setDocType(obj.getString("DocType"));
                            model.setName(obj.getString("Name"));
                            // The order count is stored as its string but summed through getInt,
                            // which drops any fraction, so a total_order of 3.7 adds 3.
                            model.setOrderNo(obj.getString("total_order"));
                            // Amounts are summed with their fractions, so "1500.75" adds 1500.75
                            // to the total, as the row shows it.
                            mtotalOrder += obj.getInt("total_order");
                            model.setOrderValue(obj.getString("OrderAmount"));
                            mTotalOrderValue += obj.getDouble("OrderAmount");
                            model.setBillValue(obj.getString("BillAmount"));
                            mTotalBillValue += obj.getDouble("BillAmount");
                            eOrderListModels.add(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The division is in double arithmetic, so with mCons at zero an empty
                    // eOrderList gives 0.0/0, which is NaN, rather than an exception.
                    mAvgCons = mCons / eOrderList.length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The model is returned even when parsing failed, so onPostExecute decides again from
            // the status alone.
            return combineDataSetModel;
        }

        @Override
        protected void onPostExecute(CombineDataSetModel combineDataSetModel) {
            super.onPostExecute(combineDataSetModel);
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
            // AsyncTask runs onPostExecute on the main thread after doInBackground, so the list
            // and totals filled there are visible here. The adapter is attached only on Success,
            // while setTotalAverage runs in every case, so a failed request still shows totals,
            // all zero on a first load.
            if (combineDataSetModel != null && combineDataSetModel.getStatus().equalsIgnoreCase("Success")) {
                orderStatusAdapter = new OrderStatusAdapter(EOrderStatusDetails.this, R.layout.row_item, eOrderListModels);
                rv_eOrderList.setAdapter(orderStatusAdapter);
            }
            setTotalAverage();
        }
    }
}
