package com.aldalia.httpcall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POSTs the given parameters form-encoded (application/x-www-form-urlencoded) to the given .asmx
 * address while a progress dialog shows, then hands the raw response body to the callback on the
 * UI thread. When the request fails the callback gets "" (its JSON parse then fails into the
 * caller's catch).
 */
public class WSHitAsyncTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "WSHitAsyncTask";

    private final Context mContext;
    private final JSONObject mPostDataParams;
    private final String mUrl;
    private final Callback mCallback;
    private SweetAlertDialog mProgressDialog;

    public WSHitAsyncTask(Context context, JSONObject postDataParams, String url, Callback callback) {
        this.mContext = context;
        this.mPostDataParams = postDataParams;
        this.mUrl = url;
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mProgressDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
            mProgressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mProgressDialog.setTitleText("Please wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            FormBody.Builder form = new FormBody.Builder();
            if (mPostDataParams != null) {
                Iterator<String> keys = mPostDataParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = mPostDataParams.opt(key);
                    form.add(key, value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
                }
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(150, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder().url(mUrl).post(form.build()).build();
            Response response = client.newCall(request).execute();
            try {
                ResponseBody body = response.body();
                return body == null ? "" : body.string();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "request to " + mUrl + " failed", e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCallback != null) {
            mCallback.receivedTransactionResponse(result == null ? "" : result);
        }
    }
}
