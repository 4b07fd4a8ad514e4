/*
 * Lets a salesman submit a temporary limit request for a party: a credit-limit amount, an item
 * rate, or an item scheme of quantity plus free units, each with an expiry date. On start, a
 * background task reads the salesman's parties, products and company ID from the local database
 * into lists that feed two searchable spinners, and picking in those spinners sets the party and
 * product codes. The radio group switches the mode, setting mLimitType to "0", "1" or "2" and
 * choosing which inputs show. Submitting checks the expiry date, the amount and connectivity, then
 * a second background task sends the collected fields through WebServices.getTempLimit and shows
 * the outcome. Both tasks share one progress dialog field.
 */
package com.aldalia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.adapter.ItemNameAdapter;
import com.aldalia.adapter.PartyNameAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.CombineDataSetModel;
import com.aldalia.datasets.ItemNamesModel;
import com.aldalia.datasets.PartyNamesModel;
import com.aldalia.searchspinner.SearchableSpinner;
import com.aldalia.services.WebServices;
import com.aldalia.utility.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Form state lives in the string fields below: listeners and the loading task fill them, and
 * GetTempLimit reads them when it sends the request.
 */
public class TemporaryLimitActivity extends AppCompatActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    private LinearLayout llFree;
    private LinearLayout linearLayoutBack_Temporary_Limit;

    private Toolbar tb_temp_limit;
    private DataBase mDataBase;
    private Intent mIntent;

    private ImageView iv_back_temp_limit;
    private TextView tv_rate;
    private TextView tv_expiry_date, tv_party_name, tv_item_name, tv_temp_limit_title;
    private Button btn_expire_date, btn_submit;
    private SearchableSpinner searchPartyNames, searchItemNames;
    private RadioGroup mRadioGroupLimitType;
    private Calendar mCalendar;
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Read from preferences in onCreate before loading starts; every local query filters on it.
     */
    private String mSalesmanRowID = "";
    /**
     * "0" credit limit, "1" rate, "2" scheme; empty until LoadPartyNames finishes or a radio
     * button is chosen.
     */
    private String mLimitType = "";
    /**
     * mPCode and mICode are the codes actually sent, while mPartyCode and mProductCode follow the
     * spinner selection and are copied into them.
     */
    private String mPCode = "";
    /**
     * Held as yyyy-MM-dd; it stays empty until a date that is not in the past is picked, and
     * submit refuses to send while it is empty.
     */
    private String mExpiryDate = "";
    private String mAmount = "";
    /**
     * Replaced with "0" at submit unless the mode is scheme.
     */
    private String mFree = "";
    private String mICode = "";
    /**
     * mUserId and mCompanyId are filled only by LoadPartyNames from tbl_UserMaster.
     */
    private String mUserId = "";
    private String mCompanyId = "";
    private String mPartyCode = "";
    private String mProductCode = "";
    private LinearLayout llParty, llItem;
    /**
     * partyList and productList receive every code in query order while loading.
     */
    ArrayList<String> partyList = new ArrayList<String>();
    ArrayList<String> productList = new ArrayList<String>();
    /**
     * Non-null while a picker is open; onClick opens one only when this is null, and cancel and
     * onDateSet reset it.
     */
    DatePickerDialog dpd;
    private EditText et_amount;
    private EditText et_free;
    /**
     * Shared by both tasks; each onPreExecute replaces it with a new progress dialog that its
     * onPostExecute dismisses.
     */
    private SweetAlertDialog mSweetAlertDialog;
    private String mType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Crash reporting setup is wrapped so that a failure there does not stop the screen
            // from opening.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.activity_temporary_limit);
        // Must be assigned before initializeViews, which reads the CompanyName extra from it.
        mIntent = getIntent();

        tb_temp_limit = (Toolbar) findViewById(R.id.tb_temp_limit);
        setSupportActionBar(tb_temp_limit);
        mDataBase = new DataBase(this);

        // Read before LoadPartyNames runs so its queries are scoped to this salesman.
        mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");

        initializeViews();

        mType = "cr limit";

        iv_back_temp_limit.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                TemporaryLimitActivity.this.finish();
            }
        });
        // Starting layout matches credit-limit mode: only the party row is shown.
        llItem.setVisibility(View.GONE);
        llParty.setVisibility(View.VISIBLE);

        // Loading starts at once; its onPostExecute sets mLimitType to "0", so credit limit is the
        // default mode once lists arrive.
        loadPartyNames = new LoadPartyNames();
        loadPartyNames.execute();

        // Each case resets mPCode, mICode, mFree, mLimitType and the labels, so switching modes
        // does not carry values over from the previous mode.
        mRadioGroupLimitType.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the RadioButton selected
                        switch (checkedId) {
                            // cr limit
                            case R.id.radio_crLimit:
                                try {
                                    // When the amount box is empty nothing happens; otherwise
                                    // mAmount is cleared while the typed text stays in the box,
                                    // and submit reads the box again anyway.
                                    if (et_amount.getText().toString().isEmpty() && et_amount.getText().toString().equals("")) {
                                        Log.d("a", "a");
                                    } else {
                                        mAmount = "";
                                    }

                                    llParty.setVisibility(View.VISIBLE);
                                    llItem.setVisibility(View.GONE);
                                    llFree.setVisibility(View.GONE);
                                    // Credit limit sends the party code with an empty item code.
                                    mPCode = mPartyCode;
                                    mICode = "";
                                    mFree = "";
                                    mLimitType = "0";
                                    tv_rate.setText(getResources().getString(R.string.amount));
                                    et_amount.setHint(getResources().getString(R.string.rs));
                                    et_free.setVisibility(View.GONE);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            // Rate
                            case R.id.radio_rate:
                                try {
                                    mType = "rate";
                                    if (mType.equals("rate")) {
                                        et_amount.requestFocus();
                                    }

                                    // Any amount typed in another mode is cleared so the rate
                                    // starts blank.
                                    if (et_amount.getText().toString().isEmpty() && et_amount.getText().toString().equals("")) {
                                        Log.d("a", "a");
                                    } else {
                                        et_amount.setText("");
                                    }

                                    et_amount.requestFocus();
                                    // llParty is not touched here, so it stays visible from
                                    // credit-limit mode.
                                    llItem.setVisibility(View.VISIBLE);
                                    llFree.setVisibility(View.GONE);
                                    mPCode = mPartyCode;
                                    // Takes the current product selection; before any selection it
                                    // holds the code of the last product row read by
                                    // LoadPartyNames.
                                    mICode = mProductCode;
                                    mFree = "";
                                    mLimitType = "1";
                                    tv_rate.setText(getResources().getString(R.string.rate));
                                    et_amount.setHint(getResources().getString(R.string.rs));
                                    et_free.setVisibility(View.GONE);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            // Scheme
                            case R.id.radio_scheme:
                                try {
                                    mType = "scheme";
                                    if (mType.equals("scheme")) {
                                        et_amount.requestFocus();
                                    }

                                    // With an empty amount box, the free box is cleared if it has
                                    // text; with text in the amount box only that box is cleared,
                                    // so free text can remain.
                                    if (et_amount.getText().toString().isEmpty() && et_amount.getText().toString().equals("")) {
                                        if (et_free.getText().toString().isEmpty() && et_free.getText().toString().equals("")) {
                                            Log.d("a", "a");
                                        } else {
                                            et_free.setText("");
                                        }
                                    } else {
                                        et_amount.setText("");
                                    }

                                    llItem.setVisibility(View.VISIBLE);
                                    llFree.setVisibility(View.VISIBLE);
                                    mPCode = mPartyCode;
                                    mICode = mProductCode;
                                    // Starts at "0"; onClick replaces it with the free box text
                                    // because mLimitType is "2".
                                    mFree = "0";
                                    mLimitType = "2";
                                    // In scheme mode the amount box holds the quantity and the
                                    // free box the free units.
                                    tv_rate.setText(getResources().getString(R.string.quantity));
                                    et_amount.setHint(getResources().getString(R.string.quant));
                                    et_free.setVisibility(View.VISIBLE);
                                    et_free.setHint(getResources().getString(R.string.free));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                        }
                    }
                });

        searchPartyNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       android.view.View v, int position, long id) {

                try {
                    // position indexes partyNameUserArray while the spinner shows partyNameArray;
                    // the two lists are sorted separately, so the lookup depends on both sorts
                    // producing the same order. A bad index is caught and leaves the previous
                    // code.
                    mPartyCode = partyNameUserArray.get(position).getCode();
                    mPCode = mPartyCode;

                    Log.d("a", "a");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        searchItemNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       android.view.View v, int position, long id) {

                try {
                    // Same lookup for products, against itemNameUserArray, which is sorted apart
                    // from itemNameArray.
                    mProductCode = itemNameUserArray.get(position).getCode();
                    mICode = mProductCode;
                    Log.d("a", "a");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    // inialize all views
    private void initializeViews() {

        // Must run after setContentView; all view fields used by listeners and tasks are assigned
        // here.
        searchPartyNames = (SearchableSpinner) findViewById(R.id.partyNames);
        searchItemNames = (SearchableSpinner) findViewById(R.id.itemNames);

        mRadioGroupLimitType = (RadioGroup) findViewById(R.id.radio_group);


        tv_party_name = (TextView) findViewById(R.id.tv_party_name);
        tv_item_name = (TextView) findViewById(R.id.tv_item_name);
        tv_expiry_date = (TextView) findViewById(R.id.tv_expiry_date);
        tv_rate = (TextView) findViewById(R.id.tv_rate);

        btn_expire_date = (Button) findViewById(R.id.btn_expire_date);
        // Both buttons route to this activity's onClick, which tells them apart by reference.
        btn_expire_date.setOnClickListener(this);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        et_amount = (EditText) findViewById(R.id.et_amount);
        et_amount.setHint(getResources().getString(R.string.rs));

        et_free = (EditText) findViewById(R.id.et_free);

        et_free.setHintTextColor(getResources().getColor(R.color.lightgray));
        // The free box stays hidden until scheme mode is chosen.
        et_free.setVisibility(View.GONE);
        et_amount.setHintTextColor(getResources().getColor(R.color.lightgray));

        // These three rows are the ones the radio handler shows and hides per mode.
        llParty = (LinearLayout) findViewById(R.id.l12);
        llItem = (LinearLayout) findViewById(R.id.l13);
        llFree = (LinearLayout) findViewById(R.id.l16);

        llFree.setVisibility(View.GONE);
        tv_rate.setVisibility(View.VISIBLE);

        iv_back_temp_limit = (ImageView) findViewById(R.id.iv_back_temp_limit);

        tv_temp_limit_title = (TextView) findViewById(R.id.tv_temp_limit_title);
        // The company name from the intent is wrapped in a font tag and rendered through
        // Html.fromHtml; a missing extra becomes the text "null" through string concatenation.
        tv_temp_limit_title.setText(Html.fromHtml("<font color='#ffffff'>"+mIntent.getStringExtra("CompanyName")+"</font>"));

    }

    /**
     * Returns today as yyyy-MM-dd, or an empty string if formatting throws; it also overwrites the
     * mCalendar and mSimpleDateFormat fields.
     */
    public String getCurrentDate() {
        String formattedDate = "";
        try {
            mCalendar = Calendar.getInstance();
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            formattedDate = mSimpleDateFormat.format(mCalendar.getTime()).toString();
        } catch (Exception ex) {

        }
        return formattedDate;
    }

    @Override
    public void onClick(View v) {
        if (v == btn_expire_date) {
            final Calendar c = Calendar.getInstance();

            // Guards against a double tap opening two pickers.
            if (dpd == null) {
                // The picker opens on today's date; Calendar.MONTH is zero-based, as the picker
                // expects.
                dpd = DatePickerDialog.newInstance(TemporaryLimitActivity.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dpd.show(getSupportFragmentManager(), "Datepickerdialog");
                // Cancelling clears dpd so the next tap can open a fresh picker.
                dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dpd = null;
                    }
                });
            }
        } else if (v == btn_submit) {
            try {
                // The amount is read from the box at submit time, overriding whatever the radio
                // handlers left in mAmount.
                mAmount = et_amount.getText().toString();
                if (mLimitType.equals("2")) {
                    mFree = et_free.getText().toString();
                } else {
                    mFree = "0";
                }

                // Checks run in order: expiry date, then amount, then connectivity; the request is
                // sent only when all three pass.
                if (mExpiryDate.equals("")) {
                    Toast.makeText(this, "Please enter expiry date", Toast.LENGTH_SHORT).show();
                } else if (mAmount.matches("")) {
                    if (mLimitType.equalsIgnoreCase("2")) {
                        et_amount.setError("This field can not be blank");
                    } else {
                        et_amount.setError("This field can not be blank");
                    }
                    return;
                }
                else if (Utils.haveInternet(this)) {
                    // A new task is created for each submit because an AsyncTask instance can run
                    // only once.
                    new GetTempLimit().execute();
                } else {
                    new SweetAlertDialog(TemporaryLimitActivity.this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("Internet is not available.")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // implements date-picker call back
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // Reset first so a later tap opens a fresh picker even if parsing below fails.
            dpd = null;
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat oldFomat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy");

            // The picker's month is zero-based, hence +1; parts are not padded, so day 5 with
            // monthOfYear 2 gives "5-3-" plus the year, which the dd-MM-yyyy parse accepts and
            // reformatting pads to "05-03-".
            String dateRequired = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;

            // dobday, in dd-MM-yyyy, is only shown on the button; dobday2, in yyyy-MM-dd, is
            // stored and sent.
            String dobday = sdf.format(newFormat.parse(dateRequired));
            String dobday2 = oldFomat.format(newFormat.parse(dateRequired));

            // Parsed with yyyy-MM-dd below, so Utils.CurrentDateme2 must return that form;
            // otherwise the parse throws and the outer catch ignores the pick.
            String dateRequired2 = Utils.CurrentDateme2();

            Date date1 = oldFomat.parse(dateRequired2);
            Date date2 = oldFomat.parse(dobday2);


            // Both dates are parsed to midnight, so only strictly earlier days are rejected and
            // today is accepted.
            if (date1.after(date2)) {
                Toast.makeText(this, "Previous date is not allowed.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    mExpiryDate = dobday2;
                    btn_expire_date.setText(dobday);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the filled form to the server in the background and reports the result.
     */
    class GetTempLimit extends AsyncTask<String, Void, CombineDataSetModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(TemporaryLimitActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Wait a moment...");
            // Not cancelable, so the user cannot act during the request; onPostExecute dismisses
            // it on every outcome.
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();
        }

        @Override
        protected CombineDataSetModel doInBackground(String... strings) {
            CombineDataSetModel result;
            // Every "#" in the party code is replaced with "?" before sending; mUserId and
            // mCompanyId stay empty if LoadPartyNames found no user row.
            result = WebServices.getTempLimit(mLimitType, mPCode.replace("#", "?"), mExpiryDate, mAmount, mFree, mICode, mUserId, mCompanyId);

            return result;
        }

        @Override
        protected void onPostExecute(CombineDataSetModel result) {
            super.onPostExecute(result);
            // the progress dialog is not cancelable, so close it on every outcome
            if (result == null || !result.getStatus().equalsIgnoreCase("Sucess")) {
                if (mSweetAlertDialog.isShowing()) {
                    mSweetAlertDialog.dismiss();
                }
            }
            // Status is compared, ignoring case, against "Sucess" as spelled; "Faliure" shows the
            // server message, and any other status only closes the progress dialog.
            if (result != null && result.getStatus().equalsIgnoreCase("Sucess")) {
                try {
                    System.out.println("result:   " + result);
                    if (mSweetAlertDialog.isShowing()) {
                        mSweetAlertDialog.dismiss();
                    }

                    // "No" closes the screen; "Submit More" clears the date, amount and free boxes
                    // but keeps the party, item and mode.
                    new SweetAlertDialog(TemporaryLimitActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("submission successful")
                            .setContentText("Your temp limit has been submitted successfully")
                            .setCancelText("No")
                            .setConfirmText("Submit More")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    TemporaryLimitActivity.this.finish();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    try {
                                        // Emptying mExpiryDate makes the next submit stop at the
                                        // expiry check until a new date is picked.
                                        if (!mExpiryDate.equals("")) {
                                            mExpiryDate = "";
                                            btn_expire_date.setText("Select date");
                                        }

                                        et_amount.setText("");
                                        et_free.setText("");

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    sDialog.dismissWithAnimation();

                                }
                            })
                            .show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (result != null && result.getStatus().equalsIgnoreCase("Faliure")) {
                try {
                    // Shows the server's message in the app's shared dialog.
                    Utils.customDialog(TemporaryLimitActivity.this, result.getMessage().toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills the party and product lists from the local database off the UI thread, then binds them
     * to the spinners and sets credit-limit defaults.
     */
    private class LoadPartyNames extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(TemporaryLimitActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Loading...");
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            // Opened once for all three queries and closed in the finally of the last one.
            mDataBase.open();
            try {
                // Parties whose gcode starts with C6 for this salesman, ordered by name without
                // regard to case.
                Cursor c = mDataBase.getAll("SELECT code, name FROM tbl_PartyMaster where gcode LIKE 'C6%' and SalesmanRowID = '" + mSalesmanRowID + "' ORDER BY name COLLATE NOCASE ASC");
                if (c.moveToFirst()) {
                    do {
                        // Overwritten on each row, so after the loop it holds the last row's code,
                        // which onPostExecute copies into mPCode as the default.
                        mPartyCode = c.getString(0);
                        PartyNamesModel imm = new PartyNamesModel();
                        imm.setCode(c.getString(0));
                        imm.setName(c.getString(1));
                        // Name and model are appended together, so both lists share an index until
                        // they are sorted.
                        partyNameArray.add(c.getString(1));
                        partyNameUserArray.add(imm);
                        partyList.add(mPartyCode);
                        Log.d("abc", "xyz");

                    } while (c.moveToNext());
                }
                c.close();
            } catch (Exception ex) {
                // A failure here drops the remaining party rows, but the product query still runs.
                ex.getMessage();
            }

            try {
                // Products with a non-empty name; there is no ORDER BY, so their order comes from
                // the sort in onPostExecute.
                Cursor c = mDataBase.getAll("SELECT code, name FROM tbl_ProductMaster WHERE name != '' and SalesmanRowID = '" + mSalesmanRowID + "'");
                if (c.moveToFirst()) {
                    do {
                        mProductCode = c.getString(0);
                        ItemNamesModel imm = new ItemNamesModel();
                        imm.setCode(c.getString(0));
                        imm.setName(c.getString(1));

                        itemNameArray.add(c.getString(1));
                        itemNameUserArray.add(imm);
                        productList.add(mProductCode);
                        Log.d("abc", "xyz");

                    } while (c.moveToNext());
                }
                c.close();
            } catch (Exception ex) {
                ex.getMessage();
            }
            try {
                // If several rows match, the last one wins; mUserId is set to the salesman row ID
                // only when a row is found.
                Cursor c = mDataBase.getAll("SELECT CompanyID FROM tbl_UserMaster" + " WHERE SalesmanRowID = '" + mSalesmanRowID + "'");
                if (c.moveToFirst()) {
                    do {
                        mCompanyId = c.getString(0);
                        mUserId = mSalesmanRowID;

                    } while (c.moveToNext());
                }
                c.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                mDataBase.close();
            }
            // The result is not used; onPostExecute works from the shared fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so the dialog and the adapters can be touched here.
            if (mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }

            try {
                // Models and names are sorted separately by name so that spinner positions line up
                // with the model list.
                Collections.sort(partyNameUserArray, Utils.nameComparatorParty);
                Collections.sort(partyNameArray, Utils.nameComparatorString);
                PartyNameAdapter adapter = new PartyNameAdapter(TemporaryLimitActivity.this, R.layout.layout_inflator_party_name, partyNameArray);
                searchPartyNames.setAdapter(adapter);
                // Puts the form in credit-limit mode with the last loaded party code until the
                // user picks one.
                mLimitType = "0";
                mPCode = mPartyCode;

                Collections.sort(itemNameUserArray, Utils.itemNameComparatorParty);
                Collections.sort(itemNameArray, Utils.nameComparatorString);
                ItemNameAdapter itemNameAdapter = new ItemNameAdapter(TemporaryLimitActivity.this, R.layout.layout_inflator_item_namess, itemNameArray);
                searchItemNames.setAdapter(itemNameAdapter);
            } catch (Exception ex) {
                ex.getMessage();
            }
        }
    }

    /**
     * partyNameArray holds the names the spinner shows; partyNameUserArray holds the matching code
     * and name models used to look up the selected code.
     */
    private ArrayList<String> partyNameArray = new ArrayList<>();
    private ArrayList<PartyNamesModel> partyNameUserArray = new ArrayList<>();
    /**
     * Holds the loading task started in onCreate.
     */
    private LoadPartyNames loadPartyNames;

    /**
     * Item counterparts of the party lists, filled and sorted the same way.
     */
    private ArrayList<String> itemNameArray = new ArrayList<>();
    private ArrayList<ItemNamesModel> itemNameUserArray = new ArrayList<>();

    private int i = -1;

}
