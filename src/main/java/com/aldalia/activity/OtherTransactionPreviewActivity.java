/*
 * Loads sale and purchase entries for a company and shows each entry's bill preview as a list.
 * onCreate starts Crashlytics and reads the company id from preferences. It builds the request
 * parameters and URL, then checks for internet before starting a WSHitAsyncTask. That task's
 * callback parses the response and starts one GetPreviewAsyncTask for each entry with a bill
 * format. Each preview task has BillPreview fill the shared static list and then shows those rows.
 * If a task gets exactly one row, the activity closes instead.
 */
package com.aldalia.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.adapter.BillFormateTransactionAdapter;
import com.aldalia.datasets.OtherTransactionModelPreview;
import com.aldalia.httpcall.Callback;
import com.aldalia.httpcall.WSHitAsyncTask;
import com.aldalia.utility.BillPreview;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherTransactionPreviewActivity extends AppCompatActivity {

    private Toolbar tb_ot_preview;
    private ImageView iv_back_ot_preview;
    private ListView lv_ot_preview;
    private TextView tv_ot_preview_title;
    /**
     * Kept as "" when reading the preference throws, so the request is still built with an empty
     * CompanyID.
     */
    private String mCompanyID = "";
    private String mTypeNumber = "";
    private String mDateTime = "";
    /**
     * Static, so one list is shared by every instance. Each preview build makes a new one, which
     * BillPreview fills and that build's task then shows.
     */
    public static List<OtherTransactionModelPreview> mBillArrayTrans=new ArrayList<>();
    /**
     * mCompleteURL gets the query string appended, while backgroundTask sends mRequestURL together
     * with mPostDataParams.
     */
    private String mBillFormat,mCompleteURL;
    /**
     * Set to "preview" in onCreate. Both phases of GetPreviewAsyncTask act only when it matches
     * that, ignoring case.
     */
    private String mType;

    private String mRequestURL;
    private JSONObject mPostDataParams;
    private WSHitAsyncTask mAsyncTask;
    private LinearLayout linearLayoutBack_other_transaction_preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crashlytics setup has its own try block, so a failure there only prints a trace and the
        // layout still loads.
        try {
            // The following line triggers the initialization of Crashlytics.
            Fabric.with(this, new Crashlytics());
            // The salesman row id, default "", becomes the Crashlytics user identifier.
            String user_id = SplashScreenActivity.getPreferences("SalesmanRowID", "");
            Crashlytics.setUserIdentifier(user_id);
        } catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_other_transaction_preview);

        try {
            mCompanyID = SplashScreenActivity.getPreferences("rowId_Transaction","");
            mType = "preview";
        } catch (Exception e){
            e.printStackTrace();
        }


        // Must run before the click listener below, which is set on the view that this call looks
        // up.
        initializedAllViews();

        linearLayoutBack_other_transaction_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must come before backgroundTask, because the task's constructor reads mPostDataParams
        // and mRequestURL, which this call sets.
        webserviceCallData();

        /** checking internet connection then call method */
        if (Utils.haveInternet(OtherTransactionPreviewActivity.this)) {
            backgroundTask();
        } else {
            Utils.customDialog(OtherTransactionPreviewActivity.this, "Internet is not available. Please connect to the internet !");
        }
    }

    private void initializedAllViews() {
        lv_ot_preview = (ListView)findViewById(R.id.lv_ot_preview);
        tv_ot_preview_title = (TextView)findViewById(R.id.tv_ot_preview_title);
        String title = SplashScreenActivity.getPreferences("cmp", "");
        // Html.fromHtml renders the company name from the "cmp" preference wrapped in a white font
        // tag.
        tv_ot_preview_title.setText(Html.fromHtml("<font color='#"
                + "ffffff"
                + "'>"
                + title
                + "</font>"));
        linearLayoutBack_other_transaction_preview = (LinearLayout)findViewById(R.id.linearLayoutBack_other_transaction_preview);
    }

    private void backgroundTask() {
        mAsyncTask = new WSHitAsyncTask(this, mPostDataParams, mRequestURL, new Callback() {
            @Override
            public void receivedTransactionResponse(String result) {

                try {
                    // Expects {"Details":{"SalePurchase":[{"Billfmt":...}, ...]}}. A missing key
                    // or bad JSON throws, the exception is caught and printed, and no further
                    // preview tasks start.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObjectDetails = jsonObject.getJSONObject("Details");
                    JSONArray jsonArraySaleP = jsonObjectDetails.getJSONArray("SalePurchase");
                    for (int i = 0; i < jsonArraySaleP.length(); i++) {
                        JSONObject getJSONObjectTrans = jsonArraySaleP.getJSONObject(i);
                        // The field is overwritten on each pass, but each task receives the value
                        // passed to execute, so a later entry does not change an earlier task's
                        // input.
                        mBillFormat = Utils.repNull(getJSONObjectTrans.getString("Billfmt"));
                       // One preview task starts for each entry whose Billfmt is not empty, and
                       // gets that entry's bill format.
                       if(!mBillFormat.isEmpty()){
                           new GetPreviewAsyncTask().execute(mBillFormat);
                       }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mAsyncTask.execute();
    }


    /**
     * Shows a blocking progress dialog, builds preview rows off the main thread from the given
     * bill format, and then fills the ListView or closes the activity.
     */
    private class GetPreviewAsyncTask extends AsyncTask<String, Void, String> {
        // Each task keeps its own dialog and rows, so a later task neither hides an earlier
        // task's dialog from it nor changes the rows on screen.
        private SweetAlertDialog mSweetAlertDialog;
        private List<OtherTransactionModelPreview> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            /** progress loading */
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(OtherTransactionPreviewActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Loading");
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();
        }

        protected String doInBackground(String... params) {
            try
            {
                if(OtherTransactionPreviewActivity.this.mType.equalsIgnoreCase("preview"))
                {
                    // A fresh list is assigned before BillPreview fills it, and rows captures that
                    // same list. Tasks started with execute run one after another on AsyncTask's
                    // serial executor, so a later task's reset does not interleave with this fill
                    // and capture.
                    OtherTransactionPreviewActivity.mBillArrayTrans = new ArrayList<>();
                    BillPreview.gettingBillPreviewTrans(params[0]);
                    rows = OtherTransactionPreviewActivity.mBillArrayTrans;
                }
            } catch (Exception e) { e.printStackTrace(); }

            // The result is always null, and onPostExecute works only from rows.
            return null;
        }

        protected void onPostExecute(final String success) {

            System.out.print(""+rows);
            if(OtherTransactionPreviewActivity.this.mType.equalsIgnoreCase("preview"))
            {
                // Exactly one row counts as no preview: the activity finishes and a toast is
                // shown. Zero rows fall to the else branch and give an empty list, while five rows
                // show five list items.
                if(rows.size()==1)
                {
                    OtherTransactionPreviewActivity.this.finish();
                    Toast.makeText(OtherTransactionPreviewActivity.this,"bill preview not generated",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    BillFormateTransactionAdapter adapter = new BillFormateTransactionAdapter(OtherTransactionPreviewActivity.this, R.layout.bill_formate_trans_inflate, rows);
                    OtherTransactionPreviewActivity.this.lv_ot_preview.setAdapter(adapter);
                }
            }

            // The dialog is dismissed in both branches, including after finish has been called.
            if (mSweetAlertDialog != null) {
                if (mSweetAlertDialog.isShowing()) {
                    mSweetAlertDialog.dismiss();
                }
            }
        }
    }

    private void webserviceCallData(){

        try {
            // The request always asks for Type "2" with an empty Datetime.
            mTypeNumber = "2";
            mDateTime = "";
            mPostDataParams = new JSONObject();
            mPostDataParams.put("CompanyID", mCompanyID);
            mPostDataParams.put("Type", mTypeNumber);
            mPostDataParams.put("Datetime", mDateTime);

        } catch (Exception e) { e.printStackTrace(); }

        /** building the request URL with its query parameters */
        try {
            String[] key={"CompanyID","Type","Datetime"};
            String[] value = {mCompanyID,mTypeNumber,mDateTime};
            // The base address comes from the "liveorder.url" system property, with the given
            // default used when the property is unset.
            mRequestURL = System.getProperty("liveorder.url", "https://api.example") + "/LiveOrder.asmx/LiveOrderDispatchRetail?";
            mCompleteURL = System.getProperty("liveorder.url", "https://api.example") + "/LiveOrder.asmx/LiveOrderDispatchRetail?";
            int len=key.length;
            // The first key joins after "?", and the others join with "&". For example, company id
            // 7 gives "...LiveOrderDispatchRetail?CompanyID=7&Type=2&Datetime=".
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    mCompleteURL = mCompleteURL + key[i] + "=" + value[i];
                } else {
                    mCompleteURL = mCompleteURL + "&" + key[i] + "=" + value[i];
                    Log.d("a", "a");
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
