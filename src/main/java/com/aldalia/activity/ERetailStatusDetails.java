/*
 * Fetches the order rows for one filter code and date range from a web service and shows them with
 * their totals. onCreate reads the filter code and both dates from the launching intent and binds
 * the views in initializaAll. It starts GetOrderEorderList only when Utils.haveInternet is true;
 * otherwise it shows an OK dialog and the screen stays empty. The task fills eRetailListModels and
 * the running totals off the main thread. Its onPostExecute then runs on the main thread, binds
 * that same list to an OrderStatusAdapter and writes the totals through setTotalAverage.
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

public class ERetailStatusDetails extends AppCompatActivity {
    RecyclerView rv_eRetailList;
    String mCaptionCode = "";
    OrderStatusAdapter retailStatusAdapter;
    SweetAlertDialog mSweetAlertDialog;

    TextView tv_total_order, tv_total_order_value, tv_total_bill_value, tv_total_con;
    ImageView iv_back_pl;
    String mFromDate = "";
    String mToDate = "";

    ArrayList<OrderListModel> eRetailListModels = new ArrayList<>();

    /**
     * The running totals start at zero for each activity instance and are only ever added to, in
     * doInBackground. The task is started at most once per onCreate, so they are never reset
     * between runs.
     */
    double mtotalOrder = 0;
    double mTotalOrderValue = 0;
    double mTotalBillValue = 0;
    double mAvgCons = 0;
    double mCons = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eretail_status_details);

        // getStringExtra returns null when an extra is absent, and a null is passed on to the web
        // service as it stands.
        mCaptionCode = this.getIntent().getStringExtra("filter_code");
        mFromDate = this.getIntent().getStringExtra("from_date");
        mToDate = this.getIntent().getStringExtra("to_date");

        initializaAll();
        // Cleared before the task starts because doInBackground only appends to this list and
        // never clears it.
        eRetailListModels.clear();

        if (Utils.haveInternet(this)) {
            new ERetailStatusDetails.GetOrderEorderList().execute(mCaptionCode);
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            sweetAlertDialog.setTitleText("Internet is not available.")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).show();
        }
    }


    public void initializaAll() {

        rv_eRetailList = (RecyclerView) findViewById(R.id.rv_eOrderList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_eRetailList.setLayoutManager(layoutManager);
        // The divider takes the layout manager's orientation, which is vertical by default, so a
        // line is drawn between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_eRetailList.getContext(), layoutManager.getOrientation());
        rv_eRetailList.addItemDecoration(dividerItemDecoration);

        tv_total_order = (TextView) findViewById(R.id.tv_total_order);
        tv_total_order_value = (TextView) findViewById(R.id.tv_total_order_value);
        tv_total_bill_value = (TextView) findViewById(R.id.tv_total_bill_value);
        tv_total_con = (TextView) findViewById(R.id.tv_total_con);

        iv_back_pl = (ImageView) findViewById(R.id.iv_back_pl);

        iv_back_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ERetailStatusDetails.this.finish();
            }
        });
    }

    /**
     * Each double goes through String.valueOf before formatting, so 12 orders reach
     * Utils.getFormattedValue as "12.0". This runs from onPostExecute whether or not the fetch
     * succeeded, so a failed fetch still writes the zero totals. It touches views, so it must run
     * on the main thread.
     */
    public void setTotalAverage() {

        String tOrder = Utils.getFormattedValue(String.valueOf(mtotalOrder));
        tv_total_order.setText(tOrder);

        String tOrderValue = Utils.getFormattedValue(String.valueOf(mTotalOrderValue));
        tv_total_order_value.setText(tOrderValue);

        String tBillValue = Utils.getFormattedValue(String.valueOf(mTotalBillValue));
        tv_total_bill_value.setText(String.valueOf(tBillValue));

        String tCon = Utils.getFormattedValue(String.valueOf(mAvgCons));
        tv_total_con.setText(tCon);
    }

    class GetOrderEorderList extends AsyncTask<String, Void, CombineDataSetModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in an activity field so that onPostExecute, a separate callback, can find the
            // dialog and dismiss it.
            mSweetAlertDialog = new SweetAlertDialog(ERetailStatusDetails.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Wait a moment...");
            // Cancelling only closes the dialog; the task keeps running and still fills the list
            // when it finishes.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected CombineDataSetModel doInBackground(String... captionCodes) {
            String captionCode = captionCodes[0];
            // Runs on a worker thread and blocks there until the service returns. The company ID
            // is read from the intent at this point, and the dates captured in onCreate are sent
            // along with the caption code and a fixed "2".
            CombineDataSetModel mResponse = WebServices.getOrderEOrderList(ERetailStatusDetails.this.getIntent().getStringExtra("company_id"), captionCode, mFromDate, mToDate, "2");

            // The null check comes first, so a null response skips parsing and is returned
            // unchanged; onPostExecute then applies the same test.
            if (mResponse != null && mResponse.getStatus().equalsIgnoreCase("Success")) {
                JSONObject mJsonObj = mResponse.getJosnObj();
                try {
                    JSONArray jsonArray = mJsonObj.getJSONArray("eRetailList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each row has its own try, so a row with a missing or malformed key is
                        // skipped and the rest are still read.
                        try {
                            OrderListModel orderListModel = new OrderListModel();
                            orderListModel.setDocType(jsonObject.getString("DocType"));
                            orderListModel.setName(jsonObject.getString("Name"));
                            orderListModel.setOrderNo(jsonObject.getString("total_order"));
                            // Amounts are summed with getDouble, keeping their fractions, while
                            // each row keeps the raw string from getString for display.
                            mtotalOrder = mtotalOrder + jsonObject.getInt("total_order");
                            orderListModel.setOrderValue(jsonObject.getString("OrderAmount"));
                            mTotalOrderValue = mTotalOrderValue + jsonObject.getDouble("OrderAmount");
                            orderListModel.setBillValue(jsonObject.getString("BillAmount"));
                            mTotalBillValue = mTotalBillValue + jsonObject.getDouble("BillAmount");
                            // The row is added only after all of its keys have parsed. If
                            // BillAmount fails, for example, the order count and order value
                            // already added for that row stay in the totals, but the row itself is
                            // dropped.
                            eRetailListModels.add(orderListModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mAvgCons = (mCons / jsonArray.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mResponse;
        }

        @Override
        protected void onPostExecute(CombineDataSetModel combineDataSetModel) {
            super.onPostExecute(combineDataSetModel);

            // It is dismissed only while still showing, because the user may already have
            // cancelled it.
            if (mSweetAlertDialog != null) {
                if (mSweetAlertDialog.isShowing()) {
                    mSweetAlertDialog.dismiss();
                }
            }

            if (combineDataSetModel != null && combineDataSetModel.getStatus().equalsIgnoreCase("Success")) {
                // The adapter is given the same list object the task filled, so the rows parsed in
                // doInBackground are the ones shown.
                retailStatusAdapter = new OrderStatusAdapter(ERetailStatusDetails.this, R.layout.row_item, eRetailListModels);
                rv_eRetailList.setAdapter(retailStatusAdapter);
            }
            setTotalAverage();
        }
    }

}
