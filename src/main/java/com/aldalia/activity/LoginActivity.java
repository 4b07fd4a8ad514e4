/*
 * Signs a user in, either against the local tbl_UserMaster table or through
 * WebServices.CheckDetails, and after a server sign-in downloads the account's data into the local
 * database before opening HomeActivity. The stored "logout" preference picks the path: with "1" a
 * local match is tried first and a mismatch offers to delete the "eOwner" database and download
 * again, callToLogin also treats "2" as a check against the row of the saved SalesmanRowID, and
 * other values go straight to the server. GetDataAsyncTask downloads page by page. Each response
 * writes rows and updates the shared mIndex and mSalesmanRowID fields, and onPostExecute starts
 * the next task until the five main arrays come back empty.
 */
package com.aldalia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.CombineDataSetModel;
import com.aldalia.services.WebServices;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its three buttons. The fields below carry the last local
 * lookup's values and the paging state shared by onClick, callToLogin and every GetDataAsyncTask
 * run.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * When et_test_code is visible, its text replaces the device id, both in the server request
     * and in the IMEI column. Nothing in this class changes its visibility.
     */
    private EditText et_test_code, et_password, et_company_id, et_user_id;
    private CheckBox chk_show_password;
    private Button btn_submit, btn_guest_login, btn_help;
    /**
     * Hold the values read by the last local lookup. mCompanyId is only assigned when a row is
     * found, so after a lookup with no row it keeps whatever it held before, which is "" until
     * some lookup finds a row.
     */
    private String mCompanyId = "", mUserId = "", mPassword = "";
    /**
     * mIndex is the paging index passed as the last argument of every CheckDetails call. It starts
     * at "0" and is replaced by the "Index" value of each authorised record. mSalesmanRowID also
     * comes from the server and tags the rows of every downloaded table. mFlag is set to "0" by
     * the submit paths and to "1" by the guest button.
     */
    private String mIMEINumber, mIndex = "0", mFlag = "0",
            mSalesmanRowID = "", mCompanyName = "";
    /**
     * Opened and closed around each local lookup and around the whole download write. The same
     * instance is used from the UI thread and from GetDataAsyncTask's background thread.
     */
    private DataBase mDataBase;
    private LinearLayout ll_main_layout;
    private TextView tv_imei_number;
    /**
     * Progress dialog of the current GetDataAsyncTask. Each onPreExecute replaces it, and
     * onPostExecute and goforMore dismiss it, so only the newest dialog can be reached through
     * this field.
     */
    private SweetAlertDialog mSweetAlertDialog;
    /**
     * Only referenced by onCreateDialog, which returns null for it as for every other id.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up inside a try, so a failure there is only logged and the screen
        // still loads. The user identifier is whatever getPreferences returns for "SalesmanRowID",
        // with "" as the default argument.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity
                    .getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_login);
        // Must run after setContentView because it looks views up by id. The prefill and margin
        // steps below use the fields it assigns.
        initializedAllViews();

        /** Prefill the fields from saved preferences */
        try {

            SplashScreenActivity.getPreferences("CMPID", "");
            // Company id, user id and password come from the "CMPID", "SID" and "PWD" preferences,
            // each with "" as the default.
            et_company_id.setText(SplashScreenActivity.getPreferences("CMPID",
                    ""));
            et_user_id.setText(SplashScreenActivity.getPreferences("SID", ""));
            et_password.setText(SplashScreenActivity.getPreferences("PWD", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both logout states "1" and "2" give the main layout a top margin of 70. setMargins
            // takes raw pixels, so the visible gap depends on screen density. The cast expects
            // LinearLayout params; a failed cast is caught and only logged.
            if (SplashScreenActivity.getPreferences("logout", "").equalsIgnoreCase("2") ||
                    SplashScreenActivity.getPreferences("logout", "").equalsIgnoreCase("1")) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_main_layout
                        .getLayoutParams();
                params.setMargins(0, 70, 0, 0);
                ll_main_layout.setLayoutParams(params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views and their listeners.
     */
    private void initializedAllViews() {
        // Built on the application context rather than the activity. Every query in this class
        // opens it first and closes it afterwards.
        mDataBase = new DataBase(getApplicationContext());

        et_test_code = (EditText) findViewById(R.id.et_test_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_company_id = (EditText) findViewById(R.id.et_company_id);
        et_user_id = (EditText) findViewById(R.id.et_user_id);

        chk_show_password = (CheckBox) findViewById(R.id.chk_show_password);
        // Switches the password field between masked and visible text. Changing the input type can
        // move the cursor, so each branch puts the selection back at the end of the typed text.
        chk_show_password
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (!isChecked) {
                            et_password.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            et_password.setSelection(et_password.getText()
                                    .length());
                        } else {
                            et_password.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            et_password.setSelection(et_password.getText()
                                    .length());
                        }

                    }
                });
        ll_main_layout = (LinearLayout) findViewById(R.id.ll_main_layout);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_guest_login = (Button) findViewById(R.id.btn_guest_login);
        btn_help = (Button) findViewById(R.id.btn_help);
        // All three buttons share this activity's onClick, which tells them apart by comparing
        // references.
        btn_guest_login.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_help.setOnClickListener(this);

        // Filled in onStart, not here, so the shown device id is read again each time the screen
        // becomes visible.
        tv_imei_number = (TextView) findViewById(R.id.tv_imei_number);

    }

    /**
     * Handles the submit, guest login and help buttons.
     */
    @Override
    public void onClick(View v) {
        // The three button checks are separate ifs, but a view equals at most one button, so only
        // one branch runs per click.
        if (v == btn_submit) {
            // With logout "1" the typed details are first checked against the local user table.
            // Any other value skips that check and goes to the server.
            if (SplashScreenActivity.getPreferences("logout", "").equalsIgnoreCase("1")) {
                // Fields are checked in the order company, user, password, and only the first
                // empty one gets an error. A form with all three empty therefore flags just the
                // company field.
                if (et_company_id.getText().toString().isEmpty()) {
                    et_company_id.setError("Enter company id");
                } else if (et_user_id.getText().toString().isEmpty()) {
                    et_user_id.setError("Enter user id");
                } else if (et_password.getText().toString().isEmpty()) {
                    et_password.setError("Enter password");
                } else {
                    try {
                        // Cleared so that a query matching nothing leaves them empty instead of
                        // holding an earlier lookup's values.
                        mUserId = "";
                        mPassword = "";
                        mDataBase.open();
                        // Unlike the lookup in callToLogin, this one also requires the stored
                        // SalesmanRowID. A row saved under another row id does not count as a
                        // match.
                        String rowId = SplashScreenActivity.getPreferences("SalesmanRowID", "");
                        // sqlEscapeString wraps each typed value in single quotes and doubles any
                        // quote inside it, so the text is read as one SQL string literal.
                        Cursor cursor = mDataBase
                                .getAll("SELECT salemanid,password,CompanyID FROM tbl_UserMaster  "
                                        + "where salemanid = " + DatabaseUtils.sqlEscapeString(et_user_id.getText().toString())
                                        + "  and password = " + DatabaseUtils.sqlEscapeString(et_password.getText().toString())
                                        + " and CompanyID = " + DatabaseUtils.sqlEscapeString(et_company_id.getText().toString())
                                        + " and SalesmanRowID = " + DatabaseUtils.sqlEscapeString(rowId));
                        // If several rows match, the loop leaves the last row's values in the
                        // fields.
                        if (cursor.moveToFirst()) {
                            do {
                                mUserId = cursor.getString(0);
                                mPassword = cursor.getString(1);
                                mCompanyId = cursor.getString(2);
                            } while (cursor.moveToNext());
                        }
                        // The comparison ignores case, so typed "ABC" matches a stored "abc" in
                        // all three fields. Example: typed user "S1" with no matching row leaves
                        // mUserId as "", the test fails, and the confirmation dialog below
                        // appears.
                        if (mUserId.equalsIgnoreCase(et_user_id.getText()
                                .toString())
                                && mPassword
                                .equalsIgnoreCase(et_password.getText()
                                        .toString())
                                && mCompanyId
                                .equalsIgnoreCase(et_company_id.getText()
                                        .toString())) {
                            // "0" is the logout value stored after every successful sign-in in
                            // this class. finish removes the login screen from the back stack.
                            SplashScreenActivity.savePreferences("logout", "0");
                            Intent intent = new Intent(this,
                                    HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // A mismatch leads to a confirmation. Choosing Yes deletes the
                            // "eOwner" database and downloads data for the typed details, but only
                            // when a connection is available; offline, nothing is deleted and a
                            // warning is shown instead.
                            new SweetAlertDialog(LoginActivity.this,
                                    SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Login?")
                                    .setContentText(
                                            "Are you sure, you want to login with different user, "
                                                    + "it will delete previous user data.")
                                    .setCancelText("No")
                                    .setConfirmText("Yes")
                                    .showCancelButton(true)
                                    .setCancelClickListener(
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(
                                                        SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                    .setConfirmClickListener(
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(
                                                        SweetAlertDialog sweetAlertDialog) {
                                                    if (Utils.haveInternet(LoginActivity.this)) {
                                                        // The database file is deleted before the download
                                                        // task starts, so the rows it writes do not mix with
                                                        // the previous user's data.
                                                        getApplicationContext().deleteDatabase("eOwner");
                                                        new GetDataAsyncTask().execute();
                                                        // execute only queues the task and returns, so mFlag
                                                        // is set before the download runs.
                                                        mFlag = "0";
                                                        sweetAlertDialog.dismiss();
                                                    } else {
                                                        new SweetAlertDialog(
                                                                LoginActivity.this,
                                                                SweetAlertDialog.WARNING_TYPE)
                                                                .setTitleText(
                                                                        "Internet is not available.")
                                                                .setConfirmText(
                                                                        "OK")
                                                                .setConfirmClickListener(
                                                                        new SweetAlertDialog.OnSweetClickListener() {
                                                                            @Override
                                                                            public void onClick(
                                                                                    SweetAlertDialog sDialog) {
                                                                                sDialog.dismiss();
                                                                            }
                                                                        })
                                                                .show();
                                                    }
                                                }
                                            }).show();
                        }
                        // Closed right after the dialog is shown. The dialog's buttons do not read
                        // from this cursor or connection.
                        cursor.close();
                        mDataBase.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Other logout values skip the local check. The same field order is validated, and
                // when online the server download starts at once.
                if (et_company_id.getText().toString().isEmpty()) {
                    et_company_id.setError("Enter company id");
                } else if (et_user_id.getText().toString().isEmpty()) {
                    et_user_id.setError("Enter user id");
                } else if (et_password.getText().toString().isEmpty()) {
                    et_password.setError("Enter password");
                } else {
                    if (Utils.haveInternet(LoginActivity.this)) {
                        new GetDataAsyncTask().execute();
                        mFlag = "0";
                        Log.d("a", "a");
                    } else {
                        new SweetAlertDialog(LoginActivity.this,
                                SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Internet is not available.")
                                .setConfirmText("OK")
                                .setConfirmClickListener(
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                .show();
                    }
                }
            }

        }
        // The guest path needs a connection before callToLogin runs, even though callToLogin may
        // still sign in locally under logout "1".
        if (v == btn_guest_login) {
            if (Utils.haveInternet(LoginActivity.this)) {
                // callToLogin overwrites the form with the guest details before any check, so the
                // fields are never empty on this path.
                callToLogin("Guest");
                mFlag = "1";
                Log.d("a", "a");
            } else {
                new SweetAlertDialog(LoginActivity.this,
                        SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Internet is not available.")
                        .setConfirmText("OK")
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                        .show();

            }
        }
        if (v == btn_help) {
            Utils.LoadDialog(this, this);
        }
    }

    /**
     * Logs in locally if possible, otherwise against the server.
     */
    private void callToLogin(String type) {
        // Runs on every call, guest or not: clears the "DEMO_COMPID" preference before the form
        // values are saved.
        SplashScreenActivity.savePreferences("DEMO_COMPID", "");
        // The guest case fixes company "1", user "demo" and password "demo" and masks the company
        // and user fields. Company "1" later makes the download send "0" as the device id.
        if (type.equalsIgnoreCase("Guest")) {
            et_company_id.setText("1");
            et_company_id.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et_user_id.setText("demo");
            et_user_id.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et_password.setText("demo");
            mIMEINumber = "0";
        }
        // COMP_ID and USER_ID are saved from the form before any check, so they hold the attempted
        // details even when the sign-in fails.
        SplashScreenActivity.savePreferences("COMP_ID", et_company_id.getText()
                .toString());
        SplashScreenActivity.savePreferences("USER_ID", et_user_id.getText()
                .toString());

        // Three modes by the logout preference. With "1" the local table is checked and the server
        // is the fallback. With "2" only the row of the saved SalesmanRowID is checked. Any other
        // value goes to the server.
        if (SplashScreenActivity.getPreferences("logout", "").equalsIgnoreCase("1")) {
            // Under "1" and "2" only the user id and password must be non-empty. The company id is
            // required only in the final branch.
            if (et_user_id.getText().toString().length() > 0
                    && et_password.getText().toString().length() > 0) {
                try {
                    mUserId = "";
                    mPassword = "";
                    mDataBase.open();
                    // Unlike the submit path, this lookup ignores SalesmanRowID, so any stored row
                    // with the same three values matches.
                    Cursor cursor = mDataBase
                            .getAll("SELECT salemanid,password,CompanyID FROM tbl_UserMaster "
                                    + "where salemanid = "
                                    + DatabaseUtils.sqlEscapeString(et_user_id.getText().toString())
                                    + " and password = "
                                    + DatabaseUtils.sqlEscapeString(et_password.getText().toString())
                                    + " and CompanyID = "
                                    + DatabaseUtils.sqlEscapeString(et_company_id.getText().toString()));
                    // With no matching row the details go straight to the server, without the
                    // delete prompt. The case-insensitive comparison is only made when rows exist.
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                mUserId = cursor.getString(0);
                                mPassword = cursor.getString(1);
                                mCompanyId = cursor.getString(2);
                            } while (cursor.moveToNext());
                        }
                        if (mUserId.equalsIgnoreCase(et_user_id.getText()
                                .toString())
                                && mPassword
                                .equalsIgnoreCase(et_password.getText()
                                        .toString())
                                && mCompanyId
                                .equalsIgnoreCase(et_company_id.getText()
                                        .toString())) {
                            SplashScreenActivity.savePreferences("logout", "0");
                            Intent intent = new Intent(this,
                                    HomeActivity.class);
                            // If HomeActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
                            // closes the activities above it instead of stacking a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            // This is the same delete-and-download confirmation as the submit
                            // path, built with a platform AlertDialog that setCancelable(false)
                            // keeps from being dismissed by tapping outside. Offline, Yes only
                            // shows a toast and leaves the dialog open.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                            builder.setMessage(
                                    "Are you sure you want to login with different user, it will delete previouse user data.")
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            "Yes",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    if (Utils.haveInternet(LoginActivity.this)) {
                                                        // The local database is deleted only after
                                                        // connectivity is confirmed, so a failed check never
                                                        // leaves the device without data.
                                                        getApplicationContext().deleteDatabase("eOwner");
                                                        new GetDataAsyncTask().execute();
                                                        dialog.cancel();
                                                    } else {
                                                        Toast.makeText(LoginActivity.this, "Internet is not available. Please connect to the internet !", Toast.LENGTH_SHORT).show();
                                                    }

                                                }
                                            }).setNegativeButton(" No ",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } else {
                        // No local account matches these details, so the server is asked directly.
                        if (Utils.haveInternet(LoginActivity.this)) {
                            new GetDataAsyncTask().execute();
                        } else {
                            new SweetAlertDialog(LoginActivity.this,
                                    SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Internet is not available.")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                    .show();
                        }
                    }
                    cursor.close();
                    mDataBase.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Shown when the user id or password is empty under logout "1".
                new SweetAlertDialog(LoginActivity.this,
                        SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Please fill the details!!")
                        .setConfirmText("OK")
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();
            }
        } else if (SplashScreenActivity.getPreferences("logout", "").equalsIgnoreCase("2")) {
            if (et_user_id.getText().toString().length() > 0
                    && et_password.getText().toString().length() > 0) {
                try {
                    mUserId = "";
                    mPassword = "";
                    mDataBase.open();
                    Cursor cursor = mDataBase
                            .getAll("SELECT salemanid,password FROM tbl_UserMaster "
                                    + "where SalesmanRowID = "
                                    + DatabaseUtils.sqlEscapeString(SplashScreenActivity.getPreferences(
                                    "SalesmanRowID", "")));
                    // If no row has that SalesmanRowID, both values stay "", so any non-empty
                    // input counts as invalid.
                    if (cursor.moveToFirst()) {
                        do {
                            mUserId = cursor.getString(0);
                            mPassword = cursor.getString(1);
                        } while (cursor.moveToNext());
                    }

                    // A difference in either the user id or the password, ignoring case, shows the
                    // invalid-details warning.
                    if (!mUserId.equalsIgnoreCase(et_user_id.getText()
                            .toString())
                            || !mPassword
                            .equalsIgnoreCase(et_password.getText()
                                    .toString())) {
                        new SweetAlertDialog(LoginActivity.this,
                                SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Invalid details!!")
                                .setConfirmText("OK")
                                .setConfirmClickListener(
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        }).show();
                    }
                    cursor.close();
                    mDataBase.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new SweetAlertDialog(LoginActivity.this,
                        SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Please fill the details !!")
                        .setConfirmText("OK")
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();
            }
        } else {
            // All three fields are required here because the request below sends the company id
            // along with the user id and password.
            if (et_company_id.getText().toString().length() > 0
                    && et_user_id.getText().toString().length() > 0
                    && et_password.getText().toString().length() > 0) {
                if (Utils.haveInternet(LoginActivity.this)) {
                    new GetDataAsyncTask().execute();
                } else {
                    new SweetAlertDialog(LoginActivity.this,
                            SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Internet is not available.")
                            .setConfirmText("OK")
                            .setConfirmClickListener(
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                            .show();

                }
            } else {
                new SweetAlertDialog(LoginActivity.this,
                        SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Please fill the details !!")
                        .setConfirmText("OK")
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The device id is read on every start. Any exception from Utils.getIMEI is caught, and
        // the label keeps its previous text.
        try {
            String strImei = Utils.getIMEI(this);
            tv_imei_number.setText("Mobile ID : " + strImei);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default back behaviour, which finishes this activity.
        super.onBackPressed();
    }

    /**
     * Verifies the credentials on the server and stores the downloaded data.
     */
    class GetDataAsyncTask extends AsyncTask<String, Integer, CombineDataSetModel> {
        /**
         * Runs on the UI thread before each page request. Every run, including those started by
         * goforMore, shows a new progress dialog that cannot be cancelled and stores it in
         * mSweetAlertDialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Verifying your credentials...");
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();
        }

        @Override
        protected CombineDataSetModel doInBackground(String... aurl) {
            // Returns null when the request throws or yields nothing, and returns the model
            // unchanged when its status is not the success value. Otherwise it returns the same
            // model after writing its arrays to the database. onPostExecute uses the result to
            // choose between an error, sign-in, or the next page.
            CombineDataSetModel model = null;
            try {
                // Relaxes the StrictMode thread policy of the thread running this task, and only
                // when SDK_INT is above 9.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Both logout branches send the same request. The "1" branch catches its own
                // failure and sets the model to null, which ends at the same null check below.
                if (SplashScreenActivity.getPreferences("logout", "").equalsIgnoreCase("1")) {
                    try {
                        // Company "1" sends "0" as the device id. mIndex goes as the last
                        // argument, so each request carries the index stored from the previous
                        // page, or "0" on the first.
                        if (et_company_id.getText().toString()
                                .equalsIgnoreCase("1")) {
                            model = WebServices
                                    .CheckDetails(et_user_id.getText().toString(),
                                            et_password.getText().toString(),
                                            "", "0", "", et_company_id.getText().toString(),
                                            "", "", "", "", mIndex);
                        } else {
                            // The test code is sent instead of the real device id only while its
                            // field is visible.
                            String imei = et_test_code.getVisibility() == View.VISIBLE ? et_test_code.getText().toString() : Utils.getIMEI(LoginActivity.this);
                            model = WebServices
                                    .CheckDetails(et_user_id.getText().toString(),
                                            et_password.getText().toString(),
                                            "", imei, "", et_company_id.getText().toString(),
                                            "", "", "", "", mIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        model = null;
                    }

                } else {
                    if (et_company_id.getText().toString()
                            .equalsIgnoreCase("1")) {
                        model = WebServices
                                .CheckDetails(et_user_id.getText().toString(),
                                        et_password.getText().toString(),
                                        "", "0", "", et_company_id.getText().toString(),
                                        "", "", "", "", mIndex);
                    } else {
                        String imei = et_test_code.getVisibility() == View.VISIBLE ? et_test_code.getText().toString() : Utils.getIMEI(LoginActivity.this);
                        model = WebServices
                                .CheckDetails(et_user_id.getText().toString(),
                                        et_password.getText().toString(),
                                        "", imei, "", et_company_id.getText().toString(),
                                        "", "", "", "", mIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception outside the inner try, such as a CheckDetails failure on the path
                // not guarded above, returns null at once.
                return null;
            }

            // A null result makes onPostExecute show the generic "Please try again." warning.
            if (model == null) {
                return null;
            }
            try {
                // Only a status matching "Sucess", ignoring case, leads to the database writes.
                // Any other status, or an exception while reading it, returns the model so
                // onPostExecute can show its message.
                if (!model.getStatus().equalsIgnoreCase("Sucess")) {
                    return model;
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = e.getMessage();
                return model;
            }

            try {
                // Every section below calls getJSONArray on a fixed key. A missing key throws
                // JSONException, which skips every remaining section and jumps to the outer catch.
                JSONObject mjsonObj = model.getJosnObj();
                // Opened once for all sections and closed in the finally block below.
                mDataBase.open();
                /***** tbl_UserMaster ******/
                JSONArray authorisedArray = mjsonObj.getJSONArray("authorised");
                if (authorisedArray.length() > 0) {
                    for (int i = 0; i < authorisedArray.length(); i++) {
                        JSONObject authorisedObj = authorisedArray.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        mIndex = Utils.repNull(authorisedObj.getString("Index"));
                        mSalesmanRowID = Utils
                                .repNull(authorisedObj
                                        .getString("SalesmanRowID"));
                        // CustomerID is filled from the same "SalesmanRowID" value as the
                        // SalesmanRowID column.
                        values.put("SalesmanRowID",
                                mSalesmanRowID);
                        values.put(
                                "CustomerID",
                                Utils.repNull(authorisedObj
                                        .getString("SalesmanRowID")));
                        values.put("Date",
                                Utils.repNull(authorisedObj
                                        .getString("CurrentDate")));
                        values.put(
                                "Type",
                                Utils.repNull(authorisedObj
                                        .getString("Type")));
                        values.put(
                                "GpsRowId",
                                Utils.repNull(authorisedObj
                                        .getString("GpsRowId")));
                        values.put(
                                "user_rights",
                                Utils.repNull(authorisedObj
                                        .getString("user_rights")));
                        // dateStatus starts at "0", and the three sync-date columns are reset to
                        // "" on every download.
                        values.put("dateStatus", "0");
                        values.put(
                                "Licence",
                                Utils.repNull(authorisedObj
                                        .getString("Licence")));
                        values.put(
                                "Address1",
                                Utils.repNull(authorisedObj
                                        .getString("Address1")));
                        values.put(
                                "Address2",
                                Utils.repNull(authorisedObj
                                        .getString("Address2")));
                        values.put(
                                "Address3",
                                Utils.repNull(authorisedObj
                                        .getString("Address3")));
                        values.put(
                                "Branch",
                                Utils.repNull(authorisedObj
                                        .getString("Branch")));
                        values.put(
                                "Phone",
                                Utils.repNull(authorisedObj
                                        .getString("Phone")));
                        values.put(
                                "Mobile",
                                Utils.repNull(authorisedObj
                                        .getString("Mobile")));
                        values.put(
                                "Email",
                                Utils.repNull(authorisedObj
                                        .getString("Email")));
                        values.put(
                                "Contact",
                                Utils.repNull(authorisedObj
                                        .getString("Contact")));
                        values.put(
                                "Tin",
                                Utils.repNull(authorisedObj
                                        .getString("Tin")));
                        values.put("Condition", Utils
                                .repNull(authorisedObj
                                        .getString("Condition")));
                        values.put("Company_Deletion_Date", Utils
                                .repNull(authorisedObj
                                        .getString("Company_Deletion_Date")));

                        values.put(
                                "company_name",
                                Utils.repNull(authorisedObj
                                        .getString("CompanyName")));
                        values.put("purchaseSyncDate", "");
                        values.put("transactionSyncDate", "");
                        values.put("reportsSyncDate", "");
                        mCompanyName = Utils
                                .repNull(authorisedObj
                                        .getString("CompanyName"));
                        // The company name is also saved to preferences, once per record, so the
                        // last record's name wins.
                        SplashScreenActivity.savePreferences("CompanyName", mCompanyName);
                        // Company, user id and password come from the form, not from the server,
                        // so a later local lookup compares against what the user typed.
                        values.put("CompanyID", Utils
                                .repNull(et_company_id
                                        .getText().toString()));
                        values.put("salemanid", Utils
                                .repNull(et_user_id
                                        .getText().toString()));
                        values.put("password", Utils
                                .repNull(et_password
                                        .getText().toString()));

                        // Same device-id rule as the request: "0" for company "1", otherwise the
                        // visible test code or the IMEI.
                        if (et_company_id.getText().toString().equalsIgnoreCase("1")) {
                            values.put("IMEI", "0");
                        } else {
                            values.put("IMEI", et_test_code.getVisibility() == View.VISIBLE ? et_test_code.getText().toString() : Utils.getIMEI(LoginActivity.this));
                        }
                        values.put("vIndex", mIndex);
                        // Cleared once per record. The server's Condition value is kept only in
                        // the row above.
                        SplashScreenActivity.savePreferences("Condition", "");
                        try {
                            // An existing row for this SalesmanRowID keeps its stored orderNo and
                            // collectionNo and is updated. A new row starts both at "1". A failure
                            // here is only logged, and the loop moves on to the next record.
                            Cursor mCursorOrderNo = mDataBase.getSingle("SELECT CustomerID,orderNo,collectionNo FROM tbl_UserMaster where SalesmanRowID=" + DatabaseUtils.sqlEscapeString(mSalesmanRowID));
                            if (mCursorOrderNo.getCount() > 0) {
                                values.put("orderNo", mCursorOrderNo.getString(1));
                                values.put("collectionNo", mCursorOrderNo.getString(2));
                                mDataBase.update("tbl_UserMaster", values, "SalesmanRowID", DatabaseUtils.sqlEscapeString(mSalesmanRowID), "sd", true);
                                Log.d("a", "a");
                            } else {
                                values.put("orderNo", "1");
                                values.put("collectionNo", "1");
                                mDataBase.insert("tbl_UserMaster", values);
                                Log.d("a", "a");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                /***** Party Master ******/
                JSONArray partyArray = mjsonObj.getJSONArray("party");
                if (partyArray.length() > 0) {
                    // The statement has 38 placeholders. Position 1 is never bound here, so each
                    // row leaves it NULL; positions 2 to 38 are all filled below.
                    SQLiteStatement sqliteStatement = mDataBase
                            .compileStatment("Insert or Replace INTO tbl_PartyMaster VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                    mDataBase.BeginTransaction();
                    try {
                        for (int i = 1; i < partyArray.length(); i++) {
                            JSONArray partyAry = partyArray.getJSONArray(i);
                            // Clearing before every row means a position left unbound never
                            // carries the previous row's value.
                            sqliteStatement.clearBindings();
                            sqliteStatement.bindString(2, mSalesmanRowID);
                            sqliteStatement.bindString(3, Utils.repNull(partyAry.optString(0)));
                            // The replaceAll chain ends by deleting every space. Its net effect is
                            // to remove all spaces and then trim other whitespace at the ends, so
                            // "AB  C D" becomes "ABCD". The same chain is applied to other name
                            // fields below.
                            sqliteStatement.bindString(4, Utils.repNull(partyAry.optString(1)).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                            sqliteStatement.bindString(5, Utils.repNull(partyAry.optString(2).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "").trim()));
                            sqliteStatement.bindString(6, Utils.repNull(partyAry.optString(3)));
                            sqliteStatement.bindString(7, Utils.repNull(partyAry.optString(4)));
                            sqliteStatement.bindString(8, Utils.repNull(partyAry.optString(5)));
                            sqliteStatement.bindString(9, Utils.repNull(partyAry.optString(6).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "").trim()));
                            sqliteStatement.bindString(10, Utils.repNull(partyAry.optString(7)));
                            sqliteStatement.bindString(11, Utils.repNull(partyAry.optString(8)));
                            sqliteStatement.bindString(12, Utils.repNull(partyAry.optString(9)));
                            sqliteStatement.bindString(13, Utils.repNull(partyAry.optString(10)));
                            sqliteStatement.bindString(14, Utils.repNull(partyAry.optString(11)));
                            sqliteStatement.bindString(15, Utils.repNull(partyAry.optString(12)));
                            sqliteStatement.bindString(16, Utils.repNull(partyAry.optString(13)));
                            sqliteStatement.bindString(17, Utils.repNull(partyAry.optString(14)));
                            sqliteStatement.bindString(18, Utils.repNull(partyAry.optString(15)));
                            sqliteStatement.bindString(19, Utils.repNull(partyAry.optString(16)));
                            sqliteStatement.bindString(20, Utils.repNull(partyAry.optString(17)));
                            sqliteStatement.bindString(21, Utils.repNull(partyAry.optString(18)));
                            sqliteStatement.bindString(22, Utils.repNull(partyAry.optString(19)));
                            sqliteStatement.bindString(23, Utils.repNull(partyAry.optString(20)));
                            sqliteStatement.bindString(24, Utils.repNull(partyAry.optString(21)));
                            sqliteStatement.bindString(25, Utils.repNull(partyAry.optString(22)));
                            sqliteStatement.bindString(26, Utils.repNull(partyAry.optString(23)));
                            sqliteStatement.bindString(27, Utils.repNull(partyAry.optString(24)));
                            sqliteStatement.bindString(28, Utils.repNull(partyAry.optString(25)));
                            sqliteStatement.bindString(29, Utils.repNull(partyAry.optString(26)));
                            sqliteStatement.bindString(30, Utils.repNull(partyAry.optString(27)));
                            sqliteStatement.bindString(31, Utils.repNull(partyAry.optString(28)));
                            sqliteStatement.bindString(32, Utils.repNull(partyAry.optString(29)));
                            // Position 33 gets "" and source element 30 goes to position 37, so
                            // after position 32 the positions and element indexes no longer run in
                            // step.
                            sqliteStatement.bindString(33, "");
                            sqliteStatement.bindString(34, Utils.repNull(partyAry.optString(31)));
                            sqliteStatement.bindString(35, Utils.repNull(partyAry.optString(32)));
                            sqliteStatement.bindString(36, Utils.repNull(partyAry.optString(33)));
                            sqliteStatement.bindString(37, Utils.repNull(partyAry.optString(30)));
                            sqliteStatement.bindString(38, Utils.repNull(partyAry.optString(34)));
                            mDataBase.bulkInsertion(sqliteStatement);
                        }
                        mDataBase.EndTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        String msg = e.getMessage();
                    }
                }
                /**** Product Master ******/
                JSONArray proArray = mjsonObj.getJSONArray("pro");
                if (proArray.length() > 0) {
                    SQLiteStatement sqliteStatement = mDataBase
                            .compileStatment("Insert or Replace INTO tbl_ProductMaster VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                    mDataBase.BeginTransaction();
                    // getJSONArray on an entry sits outside the per-row try, so an entry that is
                    // not an array ends all sections through the outer catch.
                    for (int i = 1; i < proArray.length(); i++) {
                        final String[] EXpDate;
                        JSONArray proAry = proArray.getJSONArray(i);
                        sqliteStatement.clearBindings();
                        try {
                            sqliteStatement.bindString(2, mSalesmanRowID);
                            sqliteStatement.bindString(3, proAry.optString(0));
                            sqliteStatement.bindString(4, proAry.optString(1).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                            sqliteStatement.bindString(5, proAry.optString(2));
                            // Element 3 is stored whole at position 6, and the part before its
                            // first '-' at position 7. For "X-Y-Z", position 7 gets "X"; a value
                            // with no '-' is stored whole in both.
                            final String expDate = proAry.optString(3);
                            EXpDate = expDate.split("-");
                            sqliteStatement.bindString(6, proAry.optString(3));
                            sqliteStatement.bindString(7, EXpDate[0]);
                            sqliteStatement.bindString(8, proAry.optString(4));
                            sqliteStatement.bindString(9, proAry.optString(5));
                            sqliteStatement.bindString(10, Utils.repNull(proAry.optString(7)));
                            sqliteStatement.bindString(11, proAry.optString(8));
                            sqliteStatement.bindString(12, proAry.optString(9));
                            sqliteStatement.bindString(13, proAry.optString(10));
                            sqliteStatement.bindString(14, proAry.optString(11));
                            sqliteStatement.bindString(15, proAry.optString(12).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                            sqliteStatement.bindString(16, Utils.repNull(proAry.optString(6)));
                            sqliteStatement.bindString(17, proAry.optString(14));
                            sqliteStatement.bindString(18, proAry.optString(15));
                            sqliteStatement.bindString(19, proAry.optString(16));
                            sqliteStatement.bindString(20, proAry.optString(17));
                            // Positions 21 to 27 are bound as empty strings on every row.
                            sqliteStatement.bindString(21, "");
                            sqliteStatement.bindString(22, "");
                            sqliteStatement.bindString(23, "");
                            sqliteStatement.bindString(24, "");
                            sqliteStatement.bindString(25, "");
                            sqliteStatement.bindString(26, "");
                            sqliteStatement.bindString(27, "");
                            sqliteStatement.bindString(28, proAry.optString(18));
                            sqliteStatement.bindString(29, proAry.optString(20));
                            sqliteStatement.bindString(30, proAry.optString(21));
                            try {
                                // The rate string is split on ';', and parts 6 to 10 fill
                                // positions 31 to 35. With fewer parts, the first missing index
                                // throws and is caught, and the remaining positions stay NULL. For
                                // "a;b;c;d;e;f;g;h;i", which has nine parts, positions 31 to 33
                                // get "g", "h" and "i", while 34 and 35 stay NULL.
                                String[] rateSplit = proAry.optString(22).split(";");
                                Log.d("a", "a");
                                sqliteStatement.bindString(31, rateSplit[6].toString());
                                sqliteStatement.bindString(32, rateSplit[7].toString());
                                sqliteStatement.bindString(33, rateSplit[8].toString());
                                sqliteStatement.bindString(34, rateSplit[9].toString());
                                sqliteStatement.bindString(35, rateSplit[10].toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Bound after the rate block, so it is set even when the rate string
                            // was short.
                            sqliteStatement.bindString(36, proAry.optString(13));
                            mDataBase.bulkInsertion(sqliteStatement);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String msg = e.getMessage();
                        }
                    }
                    mDataBase.EndTransaction();

                }
                /***** Stype *****/
                JSONArray stypeArray = mjsonObj.getJSONArray("Stype");
                if (stypeArray.length() > 0) {
                    SQLiteStatement sqliteStatement = mDataBase
                            .compileStatment("Insert or Replace INTO tbl_Stype  VALUES (?,?,?,?,?,?,?,?);");
                    mDataBase.BeginTransaction();
                    try {
                        for (int i = 1; i < stypeArray.length(); i++) {
                            JSONArray stypeAry = stypeArray.getJSONArray(i);
                            sqliteStatement.clearBindings();
                            sqliteStatement.bindString(2, mSalesmanRowID);
                            sqliteStatement.bindString(3, Utils.repNull(stypeAry.optString(0)));
                            sqliteStatement.bindString(4, Utils.repNull(stypeAry.optString(1).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "").trim()));
                            sqliteStatement.bindString(5, Utils.repNull(stypeAry.optString(2)).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                            sqliteStatement.bindString(6, Utils.repNull(stypeAry.optString(3)));
                            sqliteStatement.bindString(7, Utils.repNull(stypeAry.optString(4)));
                            sqliteStatement.bindString(8, "");

                            mDataBase.bulkInsertion(sqliteStatement);
                        }
                        mDataBase.EndTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        String msg = e.getMessage();
                    }
                }

                /*****Outstanding *****/
                JSONArray outstandingArray = mjsonObj.getJSONArray("Outstanding");
                if (outstandingArray.length() > 0) {
                    SQLiteStatement sqliteStatement = mDataBase
                            .compileStatment("Insert or Replace INTO tbl_Outstanding VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                    mDataBase.BeginTransaction();
                    try {
                        for (int i = 1; i < outstandingArray.length(); i++) {
                            JSONArray outstandingAry = outstandingArray.getJSONArray(i);
                            sqliteStatement.clearBindings();
                            sqliteStatement.bindString(2, Utils.repNull(outstandingAry.optString(0)));
                            sqliteStatement.bindString(3, mSalesmanRowID);
                            sqliteStatement.bindString(4, Utils.repNull(outstandingAry.optString(1).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "").trim()));
                            sqliteStatement.bindString(5, Utils.repNull(outstandingAry.optString(2)));
                            sqliteStatement.bindString(6, Utils.repNull(outstandingAry.optString(3)));
                            sqliteStatement.bindString(7, Utils.repNull(outstandingAry.optString(4)));
                            sqliteStatement.bindString(8, Utils.repNull(outstandingAry.optString(5)));
                            sqliteStatement.bindString(9, Utils.repNull(outstandingAry.optString(6)));
                            sqliteStatement.bindString(10, Utils.repNull(outstandingAry.optString(7)));
                            sqliteStatement.bindString(11, Utils.repNull(outstandingAry.optString(8)));
                            sqliteStatement.bindString(12, "");
                            sqliteStatement.bindString(13, Utils.repNull(outstandingAry.optString(9)));
                            sqliteStatement.bindString(14, Utils.repNull(outstandingAry.optString(11)).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                            sqliteStatement.bindString(15, "");

                            mDataBase.bulkInsertion(sqliteStatement);
                        }
                        mDataBase.EndTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        String msg = e.getMessage();
                    }
                }
                /*******PDC *******/
                JSONArray pdcArray = mjsonObj.getJSONArray("Pdc");
                if (pdcArray.length() > 0) {
                    SQLiteStatement sqliteStatement = mDataBase
                            .compileStatment("Insert or Replace INTO tbl_Pdc VALUES (?,?,?,?,?,?,?,?,?,?,?);");
                    mDataBase.BeginTransaction();
                    try {
                        for (int i = 1; i < pdcArray.length(); i++) {
                            JSONArray pdcAry = pdcArray.getJSONArray(i);
                            sqliteStatement.clearBindings();

                            sqliteStatement.bindString(2, Utils.repNull(pdcAry.optString(0)));
                            sqliteStatement.bindString(3, mSalesmanRowID);
                            sqliteStatement.bindString(4, Utils.repNull(pdcAry.optString(1).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "").trim()));
                            sqliteStatement.bindString(5, Utils.repNull(pdcAry.optString(2)));
                            sqliteStatement.bindString(6, Utils.repNull(pdcAry.optString(3)));
                            sqliteStatement.bindString(7, Utils.repNull(pdcAry.optString(4)));
                            sqliteStatement.bindString(8, "");
                            sqliteStatement.bindString(9, Utils.repNull(pdcAry.optString(6)));
                            sqliteStatement.bindString(10, Utils.repNull(pdcAry.optString(7)).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                            sqliteStatement.bindString(11, "");

                            // The check compares text, not numbers. A row whose element 2 is
                            // "0.00" is bound but not inserted, while "0.0" or "0" is inserted.
                            if (!Utils.repNull(pdcAry.optString(2)).equalsIgnoreCase("0.00")) {
                                mDataBase.bulkInsertion(sqliteStatement);
                            }
                        }
                        mDataBase.EndTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        String msg = e.getMessage();
                    }
                }
                /******* tbl_locationUser *******/
                JSONArray userArray = mjsonObj.getJSONArray("User");
                if (userArray.length() > 0) {
                    SQLiteStatement sqliteStatement = mDataBase
                            .compileStatment("Insert or Replace INTO tbl_locationUser VALUES (?,?,?,?,?,?,?,?);");
                    mDataBase
                            .BeginTransaction();
                    try {
                        for (int i = 1; i < userArray
                                .length(); i++) {
                            JSONArray userAry = userArray.getJSONArray(i);
                            sqliteStatement.clearBindings();
                            String strUserID = Utils.repNull(userAry.optString(0));
                            String strUserName = Utils.repNull(userAry.optString(1));
                            String strRowID = mSalesmanRowID;
                            String strContactNo = Utils.repNull(userAry.optString(2));
                            String strEmailID = Utils.repNull(userAry.optString(3));
                            String strAddress = Utils.repNull(userAry.optString(4));
                            String strUserType = Utils.repNull(userAry.optString(5));
                            String strUserRights = Utils.repNull(userAry.optString(6));
                            Log.d("a", "a");
                            sqliteStatement.bindString(2, Utils.repNull(userAry.optString(0)));
                            sqliteStatement.bindString(3, mSalesmanRowID);
                            sqliteStatement.bindString(4, Utils.repNull(userAry.optString(1)));
                            sqliteStatement.bindString(5, Utils.repNull(userAry.optString(2)));
                            sqliteStatement.bindString(6, Utils.repNull(userAry.optString(3)));
                            sqliteStatement.bindString(7, Utils.repNull(userAry.optString(4)));
                            sqliteStatement.bindString(8, Utils.repNull(userAry.optString(5)));
                            mDataBase.bulkInsertion(sqliteStatement);
                        }
                        mDataBase.EndTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                /******* PacGroup *******/
                JSONArray PacGroupArray = mjsonObj.getJSONArray("PacGroup");
                if (PacGroupArray.length() > 0) {
                    SQLiteStatement sqliteStatement = mDataBase.compileStatment("Insert or Replace INTO tbl_Pacgroup VALUES (?,?,?,?,?,?,?,?);");
                    mDataBase.BeginTransaction();
                    try {
                        for (int i = 1; i < PacGroupArray.length(); i++) {
                            JSONArray PacGroupAry = PacGroupArray.getJSONArray(i);
                            sqliteStatement.clearBindings();

                            sqliteStatement.bindString(2, "");
                            sqliteStatement.bindString(3, mSalesmanRowID);
                            sqliteStatement.bindString(4, Utils.repNull(PacGroupAry.optString(0)).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                            sqliteStatement.bindString(5, Utils.repNull(PacGroupAry.optString(1)).replaceAll("       ", "      ").replaceAll("      ", "     ").replaceAll("     ", "    ").replaceAll("    ", "   ").replaceAll("   ", "  ").replaceAll("  ", " ").replaceAll(" ", ""));
                            sqliteStatement.bindString(6, Utils.repNull(PacGroupAry.optString(3)));
                            sqliteStatement.bindString(7, Utils.repNull(PacGroupAry.optString(4)));
                            sqliteStatement.bindString(8, Utils.repNull(PacGroupAry.optString(2)));
                            mDataBase.bulkInsertion(sqliteStatement);
                        }
                        mDataBase.EndTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                /******* Ledger *******/
                JSONArray ledgerArray = mjsonObj.getJSONArray("Ledger");
                if (ledgerArray.length() > 0) {
                    SQLiteStatement sqliteStatement = mDataBase.compileStatment("Insert or Replace INTO tbl_lgledger VALUES (?,?,?,?,?,?,?);");
                    mDataBase.BeginTransaction();
                    try {
                        for (int i = 1; i < ledgerArray.length(); i++) {
                            JSONArray ledgerAry = ledgerArray.getJSONArray(i);
                            sqliteStatement.clearBindings();
                            sqliteStatement.bindString(1, Utils.repNull(ledgerAry.optString(0)));
                            sqliteStatement.bindString(2, mSalesmanRowID);
                            sqliteStatement.bindString(3, Utils.repNull(ledgerAry.optString(1)));
                            sqliteStatement.bindString(4, Utils.repNull(ledgerAry.optString(2)).replaceAll(" ", ""));
                            sqliteStatement.bindString(5, Utils.repNull(ledgerAry.optString(3)));
                            sqliteStatement.bindString(6, Utils.repNull(ledgerAry.optString(4)));
                            sqliteStatement.bindString(7, Utils.repNull(ledgerAry.optString(5)));
                            mDataBase.bulkInsertion(sqliteStatement);
                        }
                        mDataBase.EndTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = e.getMessage();
            } finally {
                try {
                    mDataBase.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return model;
        }

        @Override
        protected void onPostExecute(CombineDataSetModel model) {
            super.onPostExecute(model);
            // Success with party, pro, Stype, Outstanding and Pdc all empty marks the last page:
            // the session is stored and HomeActivity opens. If any of them is non-empty, another
            // page is requested. authorised, User, PacGroup and Ledger play no part in this test.
            if (model != null && model.getStatus().equalsIgnoreCase("Sucess")) {
                try {
                    if (model.getJosnObj().getJSONArray("party").length() == 0
                            && model.getJosnObj().getJSONArray("pro").length() == 0
                            && model.getJosnObj().getJSONArray("Stype").length() == 0
                            && model.getJosnObj()
                            .getJSONArray("Outstanding").length() == 0
                            && model.getJosnObj().getJSONArray("Pdc")
                            .length() == 0) {
                        // The progress dialog is dismissed before leaving, because the activity
                        // finishes right after.
                        if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                            mSweetAlertDialog.dismiss();
                        }
                        // These are the same keys callToLogin saves, written again from the form
                        // at the end of the download, together with logout "0" as after a local
                        // sign-in.
                        SplashScreenActivity.savePreferences("logout", "0");
                        SplashScreenActivity.savePreferences("COMP_ID", et_company_id.getText().toString());
                        SplashScreenActivity.savePreferences("USER_ID", et_user_id.getText().toString());
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // The mIndex set while this page was stored goes out with the next
                        // request.
                        goforMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Covers both a null model and a non-success status. Building the warning happens
                // inside the try, so an exception there is only logged and no warning appears.
                try {
                    if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                        mSweetAlertDialog.dismiss();
                    }
                    // A null model means the call failed or its answer could not be read.
                    new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(model != null ? model.getMessage().toString() : "Please try again.")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Chains the next page by starting a new task from this task's onPostExecute. Pages repeat
         * until onPostExecute sees the five arrays empty or the device is offline. Going offline
         * stops the download with a warning and keeps the rows stored so far.
         */
        private void goforMore() {
            if (Utils.haveInternet(LoginActivity.this)) {
                // The next page shows its own progress dialog, so this page's one is closed first.
                if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                    mSweetAlertDialog.dismiss();
                }
                // execute calls onPreExecute at once on this thread, so the new progress dialog
                // replaces the one just dismissed.
                new GetDataAsyncTask().execute();
                // The two toasts appear only when mIndex equals "500" or "1000" exactly; any other
                // index shows none.
                if (mIndex.equalsIgnoreCase("500")) {
                    Toast.makeText(LoginActivity.this,
                            "You have more data to download, Please wait..",
                            Toast.LENGTH_SHORT).show();

                }
                if (mIndex.equalsIgnoreCase("1000")) {
                    Toast.makeText(
                            LoginActivity.this,
                            "You have more n more data to download, It will take some time..",
                            Toast.LENGTH_SHORT).show();

                }
            } else {
                // Offline, the chain stops here. The dialog is closed, a warning is shown, and
                // mIndex keeps the value from the last stored page.
                if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                    mSweetAlertDialog.dismiss();
                }
                new SweetAlertDialog(LoginActivity.this,
                        SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Internet is not available.")
                        .setConfirmText("OK")
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();

            }

        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every id, DIALOG_DOWNLOAD_PROGRESS included, yields null, so this activity supplies no
        // managed dialogs.
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                return null;
            default:
                return null;
        }
    }
}
