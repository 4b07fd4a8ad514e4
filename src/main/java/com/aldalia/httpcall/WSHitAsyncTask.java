package com.aldalia.httpcall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import com.aldalia.utility.FCHttpUtil;
import com.aldalia.utility.UtilClassForValidations;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * POSTs the given parameters form-encoded (application/x-www-form-urlencoded) to the given .asmx
 * address while a progress dialog shows, then hands the raw response body to the callback on the
 * UI thread. The POST is FCHttpUtil.httpPost, as WebServices sends its forms. When the request
 * fails the callback gets "" (its JSON parse then fails into the caller's catch).
 */
public class WSHitAsyncTask extends AsyncTask<Void, Void, String> {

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
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
        if (mPostDataParams != null) {
            Iterator<String> keys = mPostDataParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = mPostDataParams.opt(key);
                names.add(key);
                values.add(value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
            }
        }
        return UtilClassForValidations.convertStringFromInputStream(FCHttpUtil.httpPost(mUrl,
                values.toArray(new String[0]), names.toArray(new String[0])));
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
