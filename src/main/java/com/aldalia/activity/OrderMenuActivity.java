/*
 * Runs the home menu screen of a sales app: it shows the signed-in company, user and last-sync
 * time read from the local tbl_UserMaster table, and routes taps on its tiles and buttons to
 * report and transaction screens. Two background tasks share one progress dialog field.
 * GetOrderStatusCaptionCode runs from onCreate and refreshes the order-status caption table.
 * GetDataAsyncTask runs on a confirmed manual sync: it downloads one combined JSON payload and
 * writes each named section into SQLite tables scoped to mSalesmanRowID, then may wipe the local
 * database when the server's company deletion date changes. The order onCreate,
 * initializedAllViews, then onStart matters, because onStart queries through the mDataBase
 * instance that initializedAllViews creates.
 */
package com.aldalia.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.CombineDataSetModel;
import com.aldalia.ledgerstock.DebtorsActivity;
import com.aldalia.ledgerstock.LedgerActivity;
import com.aldalia.ledgerstock.ProfitLossActivity;
import com.aldalia.ledgerstock.StockStatusActivity;
import com.aldalia.mis_reports.ReportsHomeActivity;
import com.aldalia.report.TrialReportActivity;
import com.aldalia.services.WebServices;
import com.aldalia.utility.UtilClassForValidations;
import com.aldalia.utility.Utils;
import com.udinic.ActivitySplitAnimation.utils.ActivitySplitAnimationUtil;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single listener serves the whole screen: initializedAllViews registers this activity on every
 * tappable view, and onClick tells them apart by reference.
 */
public class OrderMenuActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_purchase_sync;
    private RelativeLayout rlReports;
    private TextView tv_order_menu_title, tv_outstanding_count, tv_pdc_count, tv_stock_count, tv_sync_time, tv_gap_sync, tv_company_name, tv_user_name, tv_app_version;
    private Button btn_new_collection, btn_manual_collection, btn_collection_list, btn_collection_delete, btn_order_list, btn_delete_order,
            btn_dispatch, btn_purchage_summary, btn_help, btn_payment_management, btn_sync;
    private RelativeLayout rl_outstanding, rl_dispatch_status,
            rl_other_transaction, rl_temporary_limit, rl_post_dated_cheque, rl_ebusiness_order_status,
            rl_stock_status, rl_financial_report, rl_field_staff_tracking, rl_purchase_order, rl_notification,
            rl_ledger_report, rl_ask_me;
    private View middle_view_Collections, middle_view_financial, middle_view_profit_loss, middle_view_balance_sheet, middle_view_trial, middle_view_debtors,
            middle_view_creditors, middle_view_cash_bank, middle_view_stock;
    private Toolbar tb_order_menu;
    private TextView tv_new;
    /**
     * Holds "V " plus the package versionName, such as "V 2.3" for versionName "2.3". It is set in
     * onCreate and shown both in tv_app_version and in the App Version menu dialog.
     */
    public static String sVersion = "";
    /**
     * financialToggle is 0 while the financial sub-menu is hidden and 1 while it is shown. It is
     * flipped only by taps on rl_financial_report.
     */
    private int index = 0, financialToggle = 0;
    private int counter = 0;
    /**
     * Built with the activity context in onCreate, and used only by GetOrderStatusCaptionCode.
     * Every other query goes through mDataBase.
     */
    DataBase db;
    /**
     * Shared by both AsyncTasks: each onPreExecute replaces it with a new progress dialog, and the
     * result handlers dismiss whichever one is current.
     */
    private SweetAlertDialog mSweetAlertDialog;
    /**
     * mCompanyName and mUserName are filled by onStart from tbl_UserMaster, and mCompanyName is
     * passed to most screens as the "CompanyName" extra. mDate holds the stored sync date and is
     * overwritten with the server's CurrentDate during a sync. mBalDate holds dateStatus.
     */
    private String mCompanyName, mUserName, mBalDate, mDate;
    /**
     * Read from preferences in onCreate before any query runs. Every SELECT, update and delete in
     * this class filters on it, so all local data is scoped to one salesman.
     */
    private String mSalesmanRowID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Crash reporting is set up inside its own try, so a failure here is only logged and
            // the screen still opens. Reports are tagged with the SalesmanRowID preference.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This instance must exist before the caption task started at the end of onCreate opens
        // it.
        db = new DataBase(OrderMenuActivity.this);
        setContentView(R.layout.activity_order_menu);
        tb_order_menu = (Toolbar) findViewById(R.id.tb_order_menu);
        setSupportActionBar(tb_order_menu);
        // This is assigned before initializedAllViews and before onStart, because onStart's
        // queries interpolate it straight into their WHERE clauses.
        mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");
        // Besides binding views, this also creates mDataBase, which onStart, the sync task and
        // deleteRequired all rely on.
        initializedAllViews();
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
        // The label is built in two steps: a versionName of "1.0" becomes "V 1.0".
        sVersion = pInfo.versionName;
        sVersion = "V " + sVersion;
        tv_app_version.setText(sVersion);
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";
        // Caption codes are fetched once, at creation, and only when Utils.haveInternet reports a
        // connection. Offline, the user sees an OK-only dialog and nothing is retried later.
        if (Utils.haveInternet(OrderMenuActivity.this)) {
            new GetOrderStatusCaptionCode().execute();
        } else {
            new SweetAlertDialog(OrderMenuActivity.this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText("Internet is not available.")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Binds each widget from activity_order_menu and attaches this activity as the click handler
     * where navigation is needed. middle_view_financial gets no listener, because it is only the
     * container that rl_financial_report shows and hides.
     */
    private void initializedAllViews() {
        tv_order_menu_title = (TextView) findViewById(R.id.tv_order_menu_title);
        iv_purchase_sync = (ImageView) findViewById(R.id.iv_purchase_sync);
        iv_purchase_sync.setOnClickListener(this);

        tv_outstanding_count = (TextView) findViewById(R.id.tv_outstanding_count);
        tv_pdc_count = (TextView) findViewById(R.id.tv_pdc_count);
        tv_stock_count = (TextView) findViewById(R.id.tv_stock_count);
        tv_sync_time = (TextView) findViewById(R.id.tv_sync_time);
        tv_gap_sync = (TextView) findViewById(R.id.tv_gap_sync);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        // Built with the application context. It is opened and closed around each use in onStart,
        // the sync task and deleteRequired, not held open.
        mDataBase = new DataBase(getApplicationContext());

        tv_app_version = (TextView) findViewById(R.id.tv_app_version);

        btn_new_collection = (Button) findViewById(R.id.btn_new_collection);
        btn_new_collection.setOnClickListener(this);

        btn_manual_collection = (Button) findViewById(R.id.btn_manual_collection);
        btn_manual_collection.setOnClickListener(this);

        btn_collection_list = (Button) findViewById(R.id.btn_collection_list);
        btn_collection_list.setOnClickListener(this);

        btn_collection_delete = (Button) findViewById(R.id.btn_collection_delete);
        btn_collection_delete.setOnClickListener(this);

        btn_order_list = (Button) findViewById(R.id.btn_order_list);
        btn_order_list.setOnClickListener(this);

        rl_post_dated_cheque = (RelativeLayout) findViewById(R.id.rl_post_dated_cheque);
        rl_post_dated_cheque.setOnClickListener(this);

        rl_temporary_limit = (RelativeLayout) findViewById(R.id.rl_temporary_limit);
        rl_temporary_limit.setOnClickListener(this);

        rl_other_transaction = (RelativeLayout) findViewById(R.id.rl_other_transaction);
        rl_other_transaction.setOnClickListener(this);

        rlReports = (RelativeLayout) findViewById(R.id.rlReports);
        rlReports.setOnClickListener(this);

        rl_ebusiness_order_status = (RelativeLayout) findViewById(R.id.rl_ebusiness_order_status);
        rl_ebusiness_order_status.setOnClickListener(this);

        rl_outstanding = (RelativeLayout) findViewById(R.id.rl_outstanding);
        rl_outstanding.setOnClickListener(this);
        btn_delete_order = (Button) findViewById(R.id.btn_delete_order);
        btn_delete_order.setOnClickListener(this);
        btn_dispatch = (Button) findViewById(R.id.btn_dispatch);
        btn_dispatch.setOnClickListener(this);
        btn_payment_management = (Button) findViewById(R.id.btn_payment_management);
        btn_payment_management.setOnClickListener(this);
        btn_help = (Button) findViewById(R.id.btn_help);
        btn_help.setOnClickListener(this);
        btn_sync = (Button) findViewById(R.id.btn_sync);
        btn_sync.setOnClickListener(this);
        middle_view_financial = (View) findViewById(R.id.middle_view_financial);
        middle_view_Collections = (View) findViewById(R.id.middle_view_Collections);
        rl_stock_status = (RelativeLayout) findViewById(R.id.rl_stock_status);
        rl_stock_status.setOnClickListener(this);
        rl_financial_report = (RelativeLayout) findViewById(R.id.rl_financial_report);
        rl_financial_report.setOnClickListener(this);
        rl_ask_me = (RelativeLayout) findViewById(R.id.rl_ask_me);
        rl_ask_me.setOnClickListener(this);
        rl_purchase_order = (RelativeLayout) findViewById(R.id.rl_purchase_order);
        rl_purchase_order.setOnClickListener(this);
        rl_ledger_report = (RelativeLayout) findViewById(R.id.rl_ledger_report);
        rl_ledger_report.setOnClickListener(this);
        rl_field_staff_tracking = (RelativeLayout) findViewById(R.id.rl_field_staff_tracking);
        rl_field_staff_tracking.setOnClickListener(this);
        btn_purchage_summary = (Button) findViewById(R.id.btn_purchage_summary);
        btn_purchage_summary.setOnClickListener(this);
        middle_view_profit_loss = (View) findViewById(R.id.middle_view_profit_loss);
        middle_view_profit_loss.setOnClickListener(this);
        middle_view_balance_sheet = (View) findViewById(R.id.middle_view_balance_sheet);
        middle_view_balance_sheet.setOnClickListener(this);
        middle_view_trial = (View) findViewById(R.id.middle_view_trial);
        middle_view_trial.setOnClickListener(this);
        middle_view_debtors = (View) findViewById(R.id.middle_view_debtors);
        middle_view_debtors.setOnClickListener(this);
        middle_view_creditors = (View) findViewById(R.id.middle_view_creditors);
        middle_view_creditors.setOnClickListener(this);
        middle_view_cash_bank = (View) findViewById(R.id.middle_view_cash_bank);
        middle_view_cash_bank.setOnClickListener(this);
        tv_new = (TextView) findViewById(R.id.tv_new);
        // When Utils.checkDate returns true for the fixed date in dd-MM-yyyy form, the "new" badge
        // is removed from layout. Otherwise it blinks through startAnimation.
        if (Utils.checkDate("07-01-2020", "dd-MM-yyyy")) {
            tv_new.setVisibility(View.GONE);
        } else {
            startAnimation(tv_new);
        }

    }

    @Override
    public void onClick(View v) {
        // The checks below are independent ifs compared by identity, so only the branch for the
        // tapped view runs. Each branch starts one screen, and most pass mCompanyName as
        // "CompanyName" and use the fadein/fadeout transition.
        if (v == rl_purchase_order) {
            Intent purchase_order = new Intent(this, PurchaseOrderActivity.class);
            startActivity(purchase_order);
        }
        if (v == rl_field_staff_tracking) {
            // Unlike the other branches, this one starts from the application object and tags the
            // launch with "fromOrderMenu" set to "Yes".
            Intent intent = new Intent(getApplication(), FieldStaffTrackingActivity.class);
            intent.putExtra("fromOrderMenu", "Yes");
            startActivity(intent);
        }
        if (v == rl_stock_status) {
            Intent intent = new Intent(OrderMenuActivity.this, StockStatusActivity.class);
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == rl_outstanding) {
            Intent intent = new Intent(getApplicationContext(), OutstandingActivity.class);
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == rl_post_dated_cheque) {
            Intent intent = new Intent(getApplicationContext(), PostDatedChequeActivity.class);
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == rl_temporary_limit) {
            Intent intent = new Intent(getApplicationContext(), TemporaryLimitActivity.class);
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == rl_other_transaction) {
            Intent intent = new Intent(getApplicationContext(), OtherTransactionActivity.class);
            intent.putExtra("CompanyName", mCompanyName);
            // Besides the extra, the company name is persisted under the "cmp" preference before
            // launching. The Reports and e-business branches below do the same.
            SplashScreenActivity.savePreferences("cmp", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == rlReports) {
            Intent intent = new Intent(getApplicationContext(), ReportsHomeActivity.class);
            intent.putExtra("CompanyName", mCompanyName);
            SplashScreenActivity.savePreferences("cmp", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == rl_ebusiness_order_status) {
            Intent intent = new Intent(getApplicationContext(), EBusinessOrderStatus.class);
            intent.putExtra("CompanyName", mCompanyName);
            SplashScreenActivity.savePreferences("cmp", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == rl_financial_report) {
            // A two-state toggle: the first tap shows the sub-menu and sets 1, the next hides it
            // and sets 0. INVISIBLE keeps the sub-menu's layout space reserved.
            if (financialToggle == 0) {
                middle_view_financial.setVisibility(View.VISIBLE);
                financialToggle = 1;
            } else if (financialToggle == 1) {
                middle_view_financial.setVisibility(View.INVISIBLE);
                financialToggle = 0;
            }
        }
        if (v == middle_view_balance_sheet) {
            Intent intent = new Intent(OrderMenuActivity.this, BalanceSheetActivity.class);
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == rl_ask_me) {
            startActivity(new Intent(OrderMenuActivity.this, AskMeActivity.class));
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }
        if (v == middle_view_cash_bank) {
            // DebtorsActivity backs three menu entries, cash and bank, debtors and creditors. They
            // differ only in the "type" code and the "party" title passed as extras.
            Intent intent = new Intent(OrderMenuActivity.this, DebtorsActivity.class);
            intent.putExtra("type", "C1");
            intent.putExtra("party", "Cash & Bank");
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == middle_view_trial) {
            Intent intent = new Intent(OrderMenuActivity.this, TrialReportActivity.class);
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == middle_view_debtors) {
            Intent intent = new Intent(OrderMenuActivity.this, DebtorsActivity.class);
            intent.putExtra("type", "C6");
            intent.putExtra("party", "Debtors");
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == middle_view_creditors) {
            Intent intent = new Intent(OrderMenuActivity.this, DebtorsActivity.class);
            intent.putExtra("type", "D31");
            intent.putExtra("party", "Creditors");
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == middle_view_profit_loss) {
            Intent intent = new Intent(OrderMenuActivity.this, ProfitLossActivity.class);
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == rl_ledger_report) {
            Intent intent = new Intent(OrderMenuActivity.this, LedgerActivity.class);
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == btn_dispatch) {
            Intent intent = new Intent(OrderMenuActivity.this, DispatchStatusActivity.class);
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
        }
        if (v == btn_purchage_summary) {
            // These two buttons only show a short toast and open nothing.
            Toast.makeText(getApplicationContext(), "Coming soon...", Toast.LENGTH_SHORT).show();
        }
        if (v == btn_payment_management) {
            Toast.makeText(getApplicationContext(), "Coming soon...", Toast.LENGTH_SHORT).show();
        }
        if (v == btn_sync) {
            // Sync needs a connection and no running background download. When
            // UtilClassForValidations.isMyServiceRunning is true, a warning is shown instead.
            // Otherwise a Yes/No confirmation guards GetDataAsyncTask, since the sync can take a
            // while.
            if (Utils.haveInternet(OrderMenuActivity.this)) {
                if (UtilClassForValidations.isMyServiceRunning(getApplicationContext())) {
                    new SweetAlertDialog(OrderMenuActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(" Please wait ! more data downloading.")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }).show();
                } else {
                    new SweetAlertDialog(OrderMenuActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are you sure?")
                            .setContentText("You want to sync, It will take some time.")
                            .setCancelText("No")
                            .setConfirmText("Yes Sync")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The task is started before the confirmation closes. Its
                                    // onPreExecute then shows the non-cancelable "Syncing..."
                                    // progress dialog.
                                    new GetDataAsyncTask().execute();
                                    sDialog.dismiss();
                                }
                            }).show();
                }
            } else {
                new SweetAlertDialog(OrderMenuActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Internet is not available.")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
            }
        }
        if (v == btn_help) {
            // Help is delegated to Utils.LoadDialog, with this activity passed both as context and
            // as the second argument.
            Utils.LoadDialog(this, this);
        }

    }


    @Override
    protected void onStop() {
        // Any split animation from ActivitySplitAnimationUtil is cancelled before the activity
        // stops.
        ActivitySplitAnimationUtil.cancel();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu comes from R.menu.detail, and returning true makes the items show.
        getMenuInflater().inflate(R.menu.detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.appVersion) {
            new SweetAlertDialog(OrderMenuActivity.this)
                    .setTitleText("App Version")
                    .setContentText(sVersion)
                    .show();
            return true;
        } else if (id == R.id.detail) {
            Intent intent = new Intent(OrderMenuActivity.this, HeaderDialogActivity.class);
            intent.putExtra("cmpname", mCompanyName);
            startActivity(intent);
            return true;
        } else if (id == R.id.logout) {
            // HomeActivity is started without finish(), so this screen stays below it in the back
            // stack.
            Intent intent = new Intent(OrderMenuActivity.this, HomeActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.share) {
            // Sends a plain-text share with a subject and a link through the system chooser titled
            // "Share this app using".
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Example Business - Management App");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.aldalia.mis&hl=en");
            startActivity(Intent.createChooser(shareIntent, "Share this app using"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    protected Boolean mRequestingLocationUpdates;
    protected Location mCurrentLocation;
    private String mLastUpdateTime;
    /**
     * Second database handle, bound to the application context. See initializedAllViews for where
     * it is created.
     */
    private DataBase mDataBase;

    @Override
    protected void onStart() {
        // Runs on every return to the screen, so the header and the sync labels are refreshed from
        // tbl_UserMaster each time, not only once at creation.
        super.onStart();
        try {
            // The three strings are reset first, so values from an earlier visit don't carry over
            // when the query finds no row.
            mUserName = "";
            mDate = "";
            mBalDate = "";
            mDataBase.open();
            Cursor cursorCompName = null;
            // When several rows match, the loop keeps the last row's values. The header title is
            // rewritten on every pass.
            cursorCompName = mDataBase.getAll("SELECT company_name,salemanid,Date FROM tbl_UserMaster"
                    + " where SalesmanRowID = '" + mSalesmanRowID + "'");
            if (cursorCompName.moveToFirst()) {
                do {
                    mCompanyName = cursorCompName.getString(0);
                    tv_order_menu_title.setText(Html.fromHtml("<font color='#ffffff'>" + mCompanyName + "</font>"));
                    mUserName = cursorCompName.getString(1);
                    mDate = cursorCompName.getString(2);
                    Log.d("a", "a");
                } while (cursorCompName.moveToNext());

            }
            cursorCompName.close();
            tb_order_menu.setTitle(Html.fromHtml("<font color='#ffffff'>" + mCompanyName + "</font>"));
            tv_user_name.setText(mUserName);
            try {
                // dateStatus is read in a separate query, with its own try, so a failure there
                // leaves mBalDate as "" and the first query's values still show.
                cursorCompName = mDataBase.getAll("SELECT dateStatus FROM tbl_UserMaster"
                        + " where SalesmanRowID = '" + mSalesmanRowID + "'");
                if (cursorCompName.moveToFirst()) {
                    do {
                        mBalDate = cursorCompName.getString(0);
                        Log.d("a", "a");
                    } while (cursorCompName.moveToNext());
                }
                cursorCompName.close();
                mDataBase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A dateStatus of "0", which every sync writes, means the label shows mDate. Otherwise
            // the two stored strings are compared as text and the greater one is shown. When they
            // compare equal, neither branch runs and the label keeps its old text.
            if (!mBalDate.equalsIgnoreCase("0")) {
                if (mDate.compareTo(mBalDate) < 0) {
                    tv_sync_time.setText("Last Sync on " + Utils.convertDateFormate(mBalDate));
                } else if (mDate.compareTo(mBalDate) > 0) {
                    tv_sync_time.setText("Last Sync on " + Utils.convertDateFormate(mDate));
                }
            } else {
                tv_sync_time.setText("Last Sync on " + Utils.convertDateFormate(mDate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when the block above failed, in which case mDate may still be "". The
        // result of Utils.diffreceTwoDateTime is shown as-is.
        tv_gap_sync.setText(Utils.diffreceTwoDateTime(mDate, Utils.getCurrenttime()));
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen outright, with no confirmation.
        finish();
    }


    /**
     * Manual sync. It loads the stored credentials, calls WebServices.CheckDetails and applies
     * each JSON section to its table. It returns the service result, or null when no result came
     * back, for onPostExecute to report.
     */
    class GetDataAsyncTask extends AsyncTask<String, Integer, CombineDataSetModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is stored in the shared field so that onPostExecute and the
            // catch paths can dismiss it. setCancelable(false) keeps the user from dismissing it
            // while tables are being rewritten.
            mSweetAlertDialog = new SweetAlertDialog(OrderMenuActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Syncing...");
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();

        }

        @Override
        protected CombineDataSetModel doInBackground(String... strings) {
            // Each credential defaults to "", so a missing user row still reaches the web call,
            // with empty arguments.
            String strSalesmanno = "", strPwd = "", strIMEI = "", strGPS = "", strComIdNew = "", strLoginId = "";
            try {
                mDataBase.open();
                // Reads the company id, login id, password, stored date, IMEI and GPS row id for
                // this salesman. As in onStart, the last matching row wins.
                Cursor cursorDatab = mDataBase.getAll("SELECT CompanyID,salemanid,password,Date,IMEI,GpsRowId FROM tbl_UserMaster" + " where SalesmanRowID = " + "'" + mSalesmanRowID + "'");
                if (cursorDatab.moveToFirst()) {
                    do {
                        strComIdNew = cursorDatab.getString(0);
                        strSalesmanno = cursorDatab.getString(1);
                        strPwd = cursorDatab.getString(2);
                        // The stored Date is passed through Utils.minusOneMinute before it is sent
                        // as the login argument.
                        strLoginId = Utils.minusOneMinute(cursorDatab.getString(3));
                        strIMEI = cursorDatab.getString(4);
                        strGPS = cursorDatab.getString(5);
                    } while (cursorDatab.moveToNext());
                }
                cursorDatab.close();
                mDataBase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CombineDataSetModel service = null;
                JSONObject objJsonCombinedData;
                // Replaces the StrictMode policy of this worker thread with one that permits
                // everything, before the network call runs.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                try {
                    // Any exception from the call is swallowed, which leaves service null. The
                    // check just below then ends the task with null.
                    service = WebServices.CheckDetails(strSalesmanno, strPwd, strLoginId, strIMEI, "1", strComIdNew, "", "", "", strGPS, "0");
                } catch (Exception e) {
                    e.getMessage();
                }
                if (service == null) {
                    return null;
                }
                try {
                    objJsonCombinedData = service.getJosnObj();
                    mDataBase.open();

                    // Each authorised entry rewrites the matching tbl_UserMaster row. The key is
                    // the server's SalesmanRowID, quoted by DatabaseUtils.sqlEscapeString, so a
                    // value ab'c becomes 'ab''c'. A bad entry is skipped by the inner catch.
                    JSONArray authorised = objJsonCombinedData.getJSONArray("authorised");
                    if (authorised.length() > 0) {
                        for (int i = 0; i < authorised.length(); i++) {
                            try {
                                JSONObject explrObjectupdate = authorised.getJSONObject(i);
                                ContentValues cv = new ContentValues();
                                cv.put("CustomerID", explrObjectupdate.getString("SalesmanRowID"));
                                cv.put("Date", explrObjectupdate.getString("CurrentDate"));
                                cv.put("Type", explrObjectupdate.getString("Type"));
                                cv.put("user_rights", Utils.repNull(explrObjectupdate.getString("user_rights")));
                                // Resetting dateStatus to "0" is what makes onStart show mDate on
                                // the next visit. The three sync-date columns are cleared at the
                                // same time.
                                cv.put("dateStatus", "0");
                                cv.put("Licence", Utils.repNull(explrObjectupdate.getString("Licence")));
                                cv.put("Address1", Utils.repNull(explrObjectupdate.getString("Address1")));
                                cv.put("Address2", Utils.repNull(explrObjectupdate.getString("Address2")));
                                cv.put("Address3", Utils.repNull(explrObjectupdate.getString("Address3")));
                                cv.put("Branch", Utils.repNull(explrObjectupdate.getString("Branch")));
                                cv.put("Phone", Utils.repNull(explrObjectupdate.getString("Phone")));
                                cv.put("Mobile", Utils.repNull(explrObjectupdate.getString("Mobile")));
                                cv.put("Email", Utils.repNull(explrObjectupdate.getString("Email")));
                                cv.put("Contact", Utils.repNull(explrObjectupdate.getString("Contact")));
                                cv.put("Tin", Utils.repNull(explrObjectupdate.getString("Tin")));
                                cv.put("Condition", Utils.repNull(explrObjectupdate.getString("Condition")));
                                cv.put("company_name", Utils.repNull(explrObjectupdate.getString("CompanyName")));
                                cv.put("purchaseSyncDate", "");
                                cv.put("transactionSyncDate", "");
                                cv.put("reportsSyncDate", "");
                                // mDate takes the server's CurrentDate, which onPostExecute uses
                                // for both sync labels once the task finishes.
                                mDate = explrObjectupdate.getString("CurrentDate");
                                try {
                                    String salesmanTableRowId = explrObjectupdate.getString("SalesmanRowID");
                                    mDataBase.update("tbl_UserMaster", cv, "SalesmanRowID", DatabaseUtils.sqlEscapeString(salesmanTableRowId), "sd", true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.getMessage();
                            }

                        }

                    }
                    // ------------------ tbl_PartyMaster "party_N "----------------------------
                    JSONArray party_N = objJsonCombinedData.getJSONArray("party_N");
                    // The party_N, party_B, party_D, pro_*, Stype_*, Outstanding_* and Pdc_*
                    // arrays are fetched with getJSONArray outside any inner try. If one of these
                    // keys is missing, control jumps to the catch near the end, and every later
                    // section is skipped.
                    if (party_N.length() > 0) {
                        // One compiled INSERT OR REPLACE with 38 parameters is reused for every
                        // row. Parameter 1 is never bound, and clearBindings leaves it NULL on
                        // each row.
                        SQLiteStatement sqLiteStatement_tbl_PartyMaster = mDataBase.compileStatment("Insert or Replace INTO tbl_PartyMaster VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                        mDataBase.BeginTransaction();
                        try {
                            // Element 0 of each positional array section is skipped, and data rows
                            // start at index 1. The object-based sections (party_D, Outstanding_D,
                            // Outstanding_B, Pdc_D) start at 0.
                            for (int i = 1; i < party_N.length(); i++) {
                                JSONArray party_N_Obj = party_N.getJSONArray(i);
                                sqLiteStatement_tbl_PartyMaster.clearBindings();
                                sqLiteStatement_tbl_PartyMaster.bindString(2, mSalesmanRowID);
                                sqLiteStatement_tbl_PartyMaster.bindString(3, Utils.repNull(party_N_Obj.optString(0)));
                                // The replaceAll chain ends by deleting every single space, so the
                                // net result is that all spaces are removed. For example, "AB   C"
                                // is shortened to "AB C" and then becomes "ABC". trim only strips
                                // other edge whitespace.
                                sqLiteStatement_tbl_PartyMaster.bindString(4, Utils.repNull(party_N_Obj.optString(1)).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                                sqLiteStatement_tbl_PartyMaster.bindString(5, Utils.repNull(party_N_Obj.optString(2).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim()));
                                sqLiteStatement_tbl_PartyMaster.bindString(6, Utils.repNull(party_N_Obj.optString(3)));
                                sqLiteStatement_tbl_PartyMaster.bindString(7, Utils.repNull(party_N_Obj.optString(4)));
                                sqLiteStatement_tbl_PartyMaster.bindString(8, Utils.repNull(party_N_Obj.optString(5)));
                                sqLiteStatement_tbl_PartyMaster.bindString(9, Utils.repNull(party_N_Obj.optString(6).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim()));
                                sqLiteStatement_tbl_PartyMaster.bindString(10, Utils.repNull(party_N_Obj.optString(7)));
                                sqLiteStatement_tbl_PartyMaster.bindString(11, Utils.repNull(party_N_Obj.optString(8)));
                                sqLiteStatement_tbl_PartyMaster.bindString(12, Utils.repNull(party_N_Obj.optString(9)));
                                sqLiteStatement_tbl_PartyMaster.bindString(13, Utils.repNull(party_N_Obj.optString(10)));
                                sqLiteStatement_tbl_PartyMaster.bindString(14, Utils.repNull(party_N_Obj.optString(11)));
                                sqLiteStatement_tbl_PartyMaster.bindString(15, Utils.repNull(party_N_Obj.optString(12)));
                                sqLiteStatement_tbl_PartyMaster.bindString(16, Utils.repNull(party_N_Obj.optString(13)));
                                sqLiteStatement_tbl_PartyMaster.bindString(17, Utils.repNull(party_N_Obj.optString(14)));
                                sqLiteStatement_tbl_PartyMaster.bindString(18, Utils.repNull(party_N_Obj.optString(15)));
                                sqLiteStatement_tbl_PartyMaster.bindString(19, Utils.repNull(party_N_Obj.optString(16)));
                                sqLiteStatement_tbl_PartyMaster.bindString(20, Utils.repNull(party_N_Obj.optString(17)));
                                sqLiteStatement_tbl_PartyMaster.bindString(21, Utils.repNull(party_N_Obj.optString(18)));
                                sqLiteStatement_tbl_PartyMaster.bindString(22, Utils.repNull(party_N_Obj.optString(19)));
                                sqLiteStatement_tbl_PartyMaster.bindString(23, Utils.repNull(party_N_Obj.optString(20)));
                                sqLiteStatement_tbl_PartyMaster.bindString(24, Utils.repNull(party_N_Obj.optString(21)));
                                sqLiteStatement_tbl_PartyMaster.bindString(25, Utils.repNull(party_N_Obj.optString(22)));
                                sqLiteStatement_tbl_PartyMaster.bindString(26, Utils.repNull(party_N_Obj.optString(23)));
                                sqLiteStatement_tbl_PartyMaster.bindString(27, Utils.repNull(party_N_Obj.optString(24)));
                                sqLiteStatement_tbl_PartyMaster.bindString(28, Utils.repNull(party_N_Obj.optString(25)));
                                sqLiteStatement_tbl_PartyMaster.bindString(29, Utils.repNull(party_N_Obj.optString(26)));
                                sqLiteStatement_tbl_PartyMaster.bindString(30, Utils.repNull(party_N_Obj.optString(27)));
                                sqLiteStatement_tbl_PartyMaster.bindString(31, Utils.repNull(party_N_Obj.optString(28)));
                                sqLiteStatement_tbl_PartyMaster.bindString(32, Utils.repNull(party_N_Obj.optString(29)));
                                // Column 33 is always bound to "". Element 31 of the source row is
                                // never read.
                                sqLiteStatement_tbl_PartyMaster.bindString(33, "");
                                sqLiteStatement_tbl_PartyMaster.bindString(34, Utils.repNull(party_N_Obj.optString(32)));
                                sqLiteStatement_tbl_PartyMaster.bindString(35, Utils.repNull(party_N_Obj.optString(33)));
                                sqLiteStatement_tbl_PartyMaster.bindString(36, Utils.repNull(party_N_Obj.optString(34)));
                                // Here the mapping leaves plain order: element 30 goes to column
                                // 37, elements 32 to 34 go to columns 34 to 36, and element 35
                                // goes to column 38.
                                sqLiteStatement_tbl_PartyMaster.bindString(37, Utils.repNull(party_N_Obj.optString(30)));
                                sqLiteStatement_tbl_PartyMaster.bindString(38, Utils.repNull(party_N_Obj.optString(35)));
                                // Each row is executed through bulkInsertion inside the open
                                // transaction. An exception ends the loop at the outer catch,
                                // which skips EndTransaction.
                                mDataBase.bulkInsertion(sqLiteStatement_tbl_PartyMaster);

                            }
                            mDataBase.EndTransaction();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    // ------------------ tbl_PartyMaster "party_B"----------------------------
                    JSONArray party_B = objJsonCombinedData.getJSONArray("party_B");
                    // party_B holds balance and attribute updates. Each row updates the party
                    // whose rid matches element 0, limited to this salesman. The day flags come
                    // from elements 7 to 13 and the colour from element 6.
                    for (int i = 1; i < party_B.length(); i++) {
                        try {
                            JSONArray party_B_Obj = party_B.getJSONArray(i);
                            ContentValues cv = new ContentValues();
                            cv.put("rid", Utils.repNull(party_B_Obj.optString(0)));
                            cv.put("code", Utils.repNull(party_B_Obj.optString(1)).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                            cv.put("balance", Utils.repNull(party_B_Obj.optString(2)));
                            cv.put("pdc", Utils.repNull(party_B_Obj.optString(3)));
                            cv.put("Opening", Utils.repNull(party_B_Obj.optString(4)));
                            cv.put("StockType", Utils.repNull(party_B_Obj.optString(5)));
                            cv.put("Mon", Utils.repNull(party_B_Obj.optString(7)));
                            cv.put("Tue", Utils.repNull(party_B_Obj.optString(8)));
                            cv.put("Wed", Utils.repNull(party_B_Obj.optString(9)));
                            cv.put("Thu", Utils.repNull(party_B_Obj.optString(10)));
                            cv.put("Fri", Utils.repNull(party_B_Obj.optString(11)));
                            cv.put("Sat", Utils.repNull(party_B_Obj.optString(12)));
                            cv.put("Sun", Utils.repNull(party_B_Obj.optString(13)));
                            cv.put("SColour", Utils.repNull(party_B_Obj.optString(6)));
                            cv.put("PartyLat", Utils.repNull(party_B_Obj.optString(14)));
                            cv.put("PartyLng", Utils.repNull(party_B_Obj.optString(15)));
                            mDataBase.updateOnTwoConditions("tbl_PartyMaster", cv, "rid", DatabaseUtils.sqlEscapeString(Utils.repNull(party_B_Obj.optString(0))), "v", true, "SalesmanRowID", DatabaseUtils.sqlEscapeString(mSalesmanRowID));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    // ------------------ tbl_PartyMaster "party_D"----------------------------------------------------
                    JSONArray party_D = objJsonCombinedData.getJSONArray("party_D");
                    // party_D entries are objects with a "rid" field. Each names one party row of
                    // this salesman to delete, and a bad entry is skipped by its own catch.
                    for (int i = 0; i < party_D.length(); i++) {
                        try {
                            JSONObject party_D_Obj = party_D.getJSONObject(i);
                            ContentValues cv = new ContentValues();
                            cv.put("rid", Utils.repNull(party_D_Obj.getString("rid")));
                            mDataBase.deleteOneOnMultiple("tbl_PartyMaster", "rid", DatabaseUtils.sqlEscapeString(Utils.repNull(party_D_Obj.getString("rid"))), "v", true, "SalesmanRowID", DatabaseUtils.sqlEscapeString(mSalesmanRowID));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    // -------------------------------tbl_ProductMaster  "pro_N"---------------------------------------------
                    JSONArray pro_N = objJsonCombinedData.getJSONArray("pro_N");
                    // Product rows are inserted the same way as parties, with 36 parameters. Here
                    // the try sits inside the loop, so a failing row is skipped and the
                    // transaction still reaches EndTransaction.
                    if (pro_N.length() > 0) {
                        SQLiteStatement sqLiteStatementtbl_ProductMaster = mDataBase.compileStatment("Insert or Replace INTO tbl_ProductMaster VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

                        mDataBase.BeginTransaction();
                        for (int i = 1; i < pro_N.length(); i++) {
                            JSONArray pro_N_Obj = pro_N.getJSONArray(i);
                            sqLiteStatementtbl_ProductMaster.clearBindings();
                            try {
                                sqLiteStatementtbl_ProductMaster.bindString(2, mSalesmanRowID);
                                sqLiteStatementtbl_ProductMaster.bindString(3, pro_N_Obj.optString(0));
                                sqLiteStatementtbl_ProductMaster.bindString(4, pro_N_Obj.optString(1).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                                sqLiteStatementtbl_ProductMaster.bindString(5, pro_N_Obj.optString(2));
                                // Column 6 stores the whole element 3, and column 7 stores only
                                // the text before the first "-". For example, "12-PCS" gives "12".
                                // With no dash, column 7 gets the whole string.
                                String[] mValues = pro_N_Obj.optString(3).split("-");
                                sqLiteStatementtbl_ProductMaster.bindString(6, pro_N_Obj.optString(3));
                                sqLiteStatementtbl_ProductMaster.bindString(7, mValues[0]);
                                sqLiteStatementtbl_ProductMaster.bindString(8, pro_N_Obj.optString(4));
                                sqLiteStatementtbl_ProductMaster.bindString(9, pro_N_Obj.optString(5));
                                sqLiteStatementtbl_ProductMaster.bindString(10, Utils.repNull(pro_N_Obj.optString(6)));
                                sqLiteStatementtbl_ProductMaster.bindString(11, pro_N_Obj.optString(7));
                                sqLiteStatementtbl_ProductMaster.bindString(12, pro_N_Obj.optString(8));
                                sqLiteStatementtbl_ProductMaster.bindString(13, pro_N_Obj.optString(9));
                                sqLiteStatementtbl_ProductMaster.bindString(14, pro_N_Obj.optString(10));
                                sqLiteStatementtbl_ProductMaster.bindString(15, pro_N_Obj.optString(11).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                                sqLiteStatementtbl_ProductMaster.bindString(16, Utils.repNull(pro_N_Obj.optString(12)));
                                sqLiteStatementtbl_ProductMaster.bindString(17, pro_N_Obj.optString(13));
                                // Element 14 is held back for column 36, so elements 15 to 17 fill
                                // columns 18 to 20. Columns 21 to 27 are always bound to "".
                                sqLiteStatementtbl_ProductMaster.bindString(18, pro_N_Obj.optString(15));
                                sqLiteStatementtbl_ProductMaster.bindString(19, pro_N_Obj.optString(16));
                                sqLiteStatementtbl_ProductMaster.bindString(20, pro_N_Obj.optString(17));
                                sqLiteStatementtbl_ProductMaster.bindString(21, "");
                                sqLiteStatementtbl_ProductMaster.bindString(22, "");
                                sqLiteStatementtbl_ProductMaster.bindString(23, "");
                                sqLiteStatementtbl_ProductMaster.bindString(24, "");
                                sqLiteStatementtbl_ProductMaster.bindString(25, "");
                                sqLiteStatementtbl_ProductMaster.bindString(26, "");
                                sqLiteStatementtbl_ProductMaster.bindString(27, "");
                                sqLiteStatementtbl_ProductMaster.bindString(28, pro_N_Obj.optString(18));
                                sqLiteStatementtbl_ProductMaster.bindString(29, pro_N_Obj.optString(20));
                                sqLiteStatementtbl_ProductMaster.bindString(30, pro_N_Obj.optString(21));
                                try {
                                    // Element 22 is split on ";", and parts 6 to 10 fill columns
                                    // 31 to 35. With fewer parts, binding stops at the first
                                    // missing index: 8 parts fill only 31 and 32. The empty catch
                                    // then lets the row continue with the rest NULL.
                                    String[] rateSplit = pro_N_Obj.optString(22).split(";");
                                    sqLiteStatementtbl_ProductMaster.bindString(31, rateSplit[6]);
                                    sqLiteStatementtbl_ProductMaster.bindString(32, rateSplit[7]);
                                    sqLiteStatementtbl_ProductMaster.bindString(33, rateSplit[8]);
                                    sqLiteStatementtbl_ProductMaster.bindString(34, rateSplit[9]);
                                    sqLiteStatementtbl_ProductMaster.bindString(35, rateSplit[10]);
                                } catch (Exception e) {
                                }
                                sqLiteStatementtbl_ProductMaster.bindString(36, pro_N_Obj.optString(14));
                                mDataBase.bulkInsertion(sqLiteStatementtbl_ProductMaster);

                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                        mDataBase.EndTransaction();
                    }
                    // ---------------------------tbl_ProductMaster"  pro_B " --------------------------------------------------------------
                    JSONArray pro_B = objJsonCombinedData.getJSONArray("pro_B");
                    // pro_B updates stock-related columns (gcode, code, stock, Minimum, SColour)
                    // on the product whose rid matches element 0, for this salesman. Element 1 is
                    // not read.
                    for (int i = 1; i < pro_B.length(); i++) {
                        try {
                            JSONArray pro_B_Obj = pro_B.getJSONArray(i);
                            ContentValues cv = new ContentValues();
                            cv.put("rid", Utils.repNull(pro_B_Obj.optString(0)));
                            cv.put("gcode", Utils.repNull(pro_B_Obj.optString(2)));
                            cv.put("code", Utils.repNull(pro_B_Obj.optString(3)));
                            cv.put("stock", Utils.repNull(pro_B_Obj.optString(4)));
                            cv.put("Minimum", Utils.repNull(pro_B_Obj.optString(5)));
                            cv.put("SColour", Utils.repNull(pro_B_Obj.optString(6)));
                            mDataBase.updateOnTwoConditions("tbl_ProductMaster", cv, "rid", DatabaseUtils.sqlEscapeString(Utils.repNull(pro_B_Obj.optString(0))), "v", true, "SalesmanRowID", DatabaseUtils.sqlEscapeString(mSalesmanRowID));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    // ---------------------------tbl_ProductMaster " pro_R "----------------------------------------------
                    JSONArray pro_R = objJsonCombinedData.getJSONArray("pro_R");
                    // pro_R updates the price fields MRP, Rate, Deal, Free and PRate, from
                    // elements 1 to 5, on the matching product row.
                    for (int i = 1; i < pro_R.length(); i++) {
                        try {
                            JSONArray pro_R_Obj = pro_R.getJSONArray(i);
                            ContentValues cv = new ContentValues();
                            cv.put("rid", Utils.repNull(pro_R_Obj.optString(0)));
                            cv.put("MRP", Utils.repNull(pro_R_Obj.optString(1)));
                            cv.put("Rate", Utils.repNull(pro_R_Obj.optString(2)));
                            cv.put("Deal", Utils.repNull(pro_R_Obj.optString(3)));
                            cv.put("Free", Utils.repNull(pro_R_Obj.optString(4)));
                            cv.put("PRate", Utils.repNull(pro_R_Obj.optString(5)));
                            mDataBase.updateOnTwoConditions("tbl_ProductMaster", cv, "rid", DatabaseUtils.sqlEscapeString(Utils.repNull(pro_R_Obj.optString(0))), "v", true, "SalesmanRowID", DatabaseUtils.sqlEscapeString(mSalesmanRowID));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                    // ---------------------------tbl_ProductMaster " pro_D " ----------------------------------------------------
                    JSONArray pro_D = objJsonCombinedData.getJSONArray("pro_D");
                    // Each pro_D row deletes the product of this salesman whose rid is element 0.
                    for (int i = 1; i < pro_D.length(); i++) {
                        try {
                            JSONArray pro_DObj = pro_D.getJSONArray(i);
                            ContentValues cv = new ContentValues();
                            cv.put("rid", Utils.repNull(pro_DObj.optString(0)));
                            mDataBase.deleteOneOnMultiple("tbl_ProductMaster", "rid", DatabaseUtils.sqlEscapeString(Utils.repNull(pro_DObj.optString(0))), "v", true, "SalesmanRowID", DatabaseUtils.sqlEscapeString(mSalesmanRowID));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                    // ---------------------------tbl_Stype "Stype_N"---------------------------------------------------
                    JSONArray Stype_N = objJsonCombinedData.getJSONArray("Stype_N");
                    if (Stype_N.length() > 0) {
                        // tbl_Stype takes 8 parameters. Column 8 is always "" and column 1 stays
                        // NULL.
                        SQLiteStatement sqLiteStatement = mDataBase.compileStatment("Insert or Replace INTO tbl_Stype  VALUES (?,?,?,?,?,?,?,?);");
                        mDataBase.BeginTransaction();
                        try {
                            for (int l = 1; l < Stype_N.length(); l++) {
                                JSONArray explrObject = Stype_N.getJSONArray(l);
                                sqLiteStatement.clearBindings();
                                sqLiteStatement.bindString(2, mSalesmanRowID);
                                sqLiteStatement.bindString(3, Utils.repNull(explrObject.optString(0)));
                                sqLiteStatement.bindString(4, Utils.repNull(explrObject.optString(1).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim()));
                                sqLiteStatement.bindString(5, Utils.repNull(explrObject.optString(2)).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                                sqLiteStatement.bindString(6, Utils.repNull(explrObject.optString(3)));
                                sqLiteStatement.bindString(7, Utils.repNull(explrObject.optString(4)));
                                sqLiteStatement.bindString(8, "");
                                mDataBase.bulkInsertion(sqLiteStatement);
                            }
                            mDataBase.EndTransaction();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    // ---------------------------tbl_Stype "Stype_D"----------------------------------------------------
                    JSONArray Stype_D = objJsonCombinedData.getJSONArray("Stype_D");
                    // Each Stype_D row deletes the tbl_Stype row of this salesman whose rid is
                    // element 0.
                    for (int l = 1; l < Stype_D.length(); l++) {
                        try {
                            JSONArray explrObject = Stype_D.getJSONArray(l);
                            ContentValues cv = new ContentValues();
                            cv.put("rid", Utils.repNull(explrObject.optString(0)));
                            mDataBase.deleteOneOnMultiple("tbl_Stype", "rid", DatabaseUtils.sqlEscapeString(Utils.repNull(explrObject.optString(0))), "v", true, "SalesmanRowID", DatabaseUtils.sqlEscapeString(mSalesmanRowID));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                    // ---------------------------tbl_Outstanding  "Outstanding_N"----------------------------------------------
                    JSONArray Outstanding_N = objJsonCombinedData.getJSONArray("Outstanding_N");
                    if (Outstanding_N.length() > 0) {
                        // In tbl_Outstanding, column 2 gets element 0 and column 3 gets the
                        // salesman id, the reverse of the party and product tables.
                        SQLiteStatement sqLiteStatement_Outstanding = mDataBase.compileStatment("Insert or Replace INTO tbl_Outstanding VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
                        mDataBase.BeginTransaction();
                        try {
                            for (int i = 1; i < Outstanding_N.length(); i++) {
                                JSONArray Outstanding_N_Obj = Outstanding_N.getJSONArray(i);
                                sqLiteStatement_Outstanding.clearBindings();
                                sqLiteStatement_Outstanding.bindString(2, Utils.repNull(Outstanding_N_Obj.optString(0)));
                                sqLiteStatement_Outstanding.bindString(3, mSalesmanRowID);
                                sqLiteStatement_Outstanding.bindString(4, Utils.repNull(Outstanding_N_Obj.optString(1).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim()));
                                sqLiteStatement_Outstanding.bindString(5, Utils.repNull(Outstanding_N_Obj.optString(2)));
                                sqLiteStatement_Outstanding.bindString(6, Utils.repNull(Outstanding_N_Obj.optString(3)));
                                sqLiteStatement_Outstanding.bindString(7, Utils.repNull(Outstanding_N_Obj.optString(4)));
                                sqLiteStatement_Outstanding.bindString(8, Utils.repNull(Outstanding_N_Obj.optString(5)));
                                sqLiteStatement_Outstanding.bindString(9, Utils.repNull(Outstanding_N_Obj.optString(6)));
                                sqLiteStatement_Outstanding.bindString(10, Utils.repNull(Outstanding_N_Obj.optString(7)));
                                sqLiteStatement_Outstanding.bindString(11, Utils.repNull(Outstanding_N_Obj.optString(8)));
                                // Columns 12 and 15 are always "", and element 9 of each row is
                                // not read.
                                sqLiteStatement_Outstanding.bindString(12, "");
                                sqLiteStatement_Outstanding.bindString(13, Utils.repNull(Outstanding_N_Obj.optString(10)));
                                sqLiteStatement_Outstanding.bindString(14, Utils.repNull(Outstanding_N_Obj.optString(11)).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                                sqLiteStatement_Outstanding.bindString(15, "");
                                mDataBase.bulkInsertion(sqLiteStatement_Outstanding);

                            }
                            mDataBase.EndTransaction();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                    // ---------------------------tbl_Outstanding "Outstanding_D"---------------------------------------------------
                    JSONArray Outstanding_D = objJsonCombinedData.getJSONArray("Outstanding_D");
                    try {
                        // Unlike party_D, the whole loop shares one try, so the first failing
                        // entry stops the remaining deletions.
                        for (int i = 0; i < Outstanding_D.length(); i++) {
                            JSONObject Outstanding_D_Obj = Outstanding_D.getJSONObject(i);
                            ContentValues cv = new ContentValues();
                            cv.put("rid", Utils.repNull(Outstanding_D_Obj.getString("rid")));
                            mDataBase.deleteOneOnMultiple("tbl_Outstanding", "rid", DatabaseUtils.sqlEscapeString(Utils.repNull(Outstanding_D_Obj.getString("rid"))), "v", true, "SalesmanRowID", DatabaseUtils.sqlEscapeString(mSalesmanRowID));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // ---------------------------tbl_Outstanding  "Outstanding_B" ----------------------------------------------
                    JSONArray Outstanding_B = objJsonCombinedData.getJSONArray("Outstanding_B");
                    try {
                        // Outstanding_B only rewrites the amount of the matching outstanding row.
                        // As above, one failure ends the loop.
                        for (int i = 0; i < Outstanding_B.length(); i++) {
                            JSONObject Outstanding_B_Obj = Outstanding_B.getJSONObject(i);
                            ContentValues cv = new ContentValues();
                            cv.put("rid", Utils.repNull(Outstanding_B_Obj.getString("rid")));
                            cv.put("amount", Utils.repNull(Outstanding_B_Obj.getString("amount")));
                            mDataBase.updateOnTwoConditions("tbl_Outstanding", cv, "rid", DatabaseUtils.sqlEscapeString(Utils.repNull(Outstanding_B_Obj.getString("rid"))), "v", true, "SalesmanRowID", DatabaseUtils.sqlEscapeString(mSalesmanRowID));
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // ---------------------------------------  tbl_Pdc  "Pdc_N"------------------------------------------------------
                    JSONArray Pdc_N = objJsonCombinedData.getJSONArray("Pdc_N");
                    if (Pdc_N.length() > 0) {
                        // tbl_Pdc rows have 11 parameters. Element 5 is not read, and columns 8
                        // and 11 are always "".
                        SQLiteStatement sqLiteStatement = mDataBase.compileStatment("Insert or Replace INTO tbl_Pdc VALUES (?,?,?,?,?,?,?,?,?,?,?);");
                        mDataBase.BeginTransaction();
                        try {
                            for (int i = 1; i < Pdc_N.length(); i++) {
                                JSONArray Pdc_N_Obj = Pdc_N.getJSONArray(i);
                                sqLiteStatement.clearBindings();
                                sqLiteStatement.bindString(2, Utils.repNull(Pdc_N_Obj.optString(0)));
                                sqLiteStatement.bindString(3, mSalesmanRowID);
                                sqLiteStatement.bindString(4, Utils.repNull(Pdc_N_Obj.optString(1).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim()));
                                sqLiteStatement.bindString(5, Utils.repNull(Pdc_N_Obj.optString(2)));
                                sqLiteStatement.bindString(6, Utils.repNull(Pdc_N_Obj.optString(3)));
                                sqLiteStatement.bindString(7, Utils.repNull(Pdc_N_Obj.optString(4)));
                                sqLiteStatement.bindString(8, "");
                                sqLiteStatement.bindString(9, Utils.repNull(Pdc_N_Obj.optString(6)));
                                sqLiteStatement.bindString(10, Utils.repNull(Pdc_N_Obj.optString(7)).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                                sqLiteStatement.bindString(11, "");
                                // A row is only executed when its element 2 is not exactly "0.00",
                                // ignoring case. "0.00" is skipped, while "0" or "0.0" would still
                                // be inserted.
                                if (!Utils.repNull(Pdc_N_Obj.optString(2)).equalsIgnoreCase("0.00"))
                                    mDataBase.bulkInsertion(sqLiteStatement);
                            }
                            mDataBase.EndTransaction();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    // ---------------------------------------tbl_Pdc  "Pdc_D"----------------------------------------------------
                    JSONArray Pdc_D = objJsonCombinedData.getJSONArray("Pdc_D");
                    try {
                        // Each Pdc_D object deletes one cheque row of this salesman by rid, and
                        // the first failure ends the loop.
                        for (int i = 0; i < Pdc_D.length(); i++) {
                            JSONObject Pdc_D_Obj = Pdc_D.getJSONObject(i);
                            ContentValues cv = new ContentValues();
                            cv.put("rid", Utils.repNull(Pdc_D_Obj.getString("rid")));
                            mDataBase.deleteOneOnMultiple("tbl_Pdc", "rid", DatabaseUtils.sqlEscapeString(Utils.repNull(Pdc_D_Obj.getString("rid"))), "v", true, "SalesmanRowID", DatabaseUtils.sqlEscapeString(mSalesmanRowID));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // -----------------------------tbl_locationUser  "User"------------------------------------------------------
                    try {
                        // The User section has its own try, so a missing "User" key doesn't stop
                        // the PacGroup section after it.
                        JSONArray userjsArray = objJsonCombinedData.getJSONArray("User");
                        if (userjsArray.length() > 0) {
                            // All tbl_locationUser rows of this salesman are deleted whenever the
                            // array is non-empty. An array holding only element 0 clears the table
                            // and inserts nothing.
                            mDataBase.deleteMultiple("tbl_locationUser", "SalesmanRowID", DatabaseUtils.sqlEscapeString(mSalesmanRowID), true);
                        }
                        if (userjsArray.length() > 0) {
                            SQLiteStatement sqLiteStatement = mDataBase.compileStatment("Insert or Replace INTO tbl_locationUser VALUES (?,?,?,?,?,?,?,?);");
                            mDataBase.BeginTransaction();
                            try {
                                for (int i = 1; i < userjsArray.length(); i++) {
                                    JSONArray userObj = userjsArray.getJSONArray(i);
                                    sqLiteStatement.clearBindings();
                                    sqLiteStatement.bindString(2, Utils.repNull(userObj.optString(0)));
                                    sqLiteStatement.bindString(3, mSalesmanRowID);
                                    sqLiteStatement.bindString(4, Utils.repNull(userObj.optString(1)));
                                    sqLiteStatement.bindString(5, Utils.repNull(userObj.optString(2)));
                                    sqLiteStatement.bindString(6, Utils.repNull(userObj.optString(3)));
                                    sqLiteStatement.bindString(7, Utils.repNull(userObj.optString(4)));
                                    sqLiteStatement.bindString(8, Utils.repNull(userObj.optString(5)));
                                    // A row is inserted only when its element 6 equals "0",
                                    // ignoring case.
                                    if (Utils.repNull(userObj.optString(6)).equalsIgnoreCase("0")) {
                                        mDataBase.bulkInsertion(sqLiteStatement);
                                    }
                                }
                                mDataBase.EndTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // ------------------------------PacGroup "PacGroup"-----------------------------------------------------------
                    try {
                        // PacGroup follows the same pattern as User, with its own try, a delete
                        // before the inserts, and data rows from index 1.
                        JSONArray PacGroup = objJsonCombinedData.getJSONArray("PacGroup");
                        if (PacGroup.length() > 0) {
                            // Only the current salesman's groups are cleared before the new rows
                            // are inserted; other companies keep theirs.
                            mDataBase.deleteOne("tbl_Pacgroup", "SalesmanRowID", "", mSalesmanRowID, false);
                        }
                        if (PacGroup.length() > 0) {
                            SQLiteStatement sqLiteStatementPacgroup = mDataBase.compileStatment("Insert or Replace INTO tbl_Pacgroup VALUES (?,?,?,?,?,?,?,?);");
                            mDataBase.BeginTransaction();
                            try {
                                for (int i = 1; i < PacGroup.length(); i++) {
                                    JSONArray Opbjet = PacGroup.getJSONArray(i);
                                    sqLiteStatementPacgroup.clearBindings();
                                    sqLiteStatementPacgroup.bindString(2, "");
                                    sqLiteStatementPacgroup.bindString(3, mSalesmanRowID);
                                    sqLiteStatementPacgroup.bindString(4, Utils.repNull(Opbjet.optString(0)).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", "").trim());
                                    // Unlike column 4, no trim follows the space removal here.
                                    // Elements 3, 4 and 2 then fill columns 6, 7 and 8 in that
                                    // order.
                                    sqLiteStatementPacgroup.bindString(5, Utils.repNull(Opbjet.optString(1)).replaceAll("       ", " ").replaceAll("      " ," ").replaceAll("     ", " ").replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ").replaceAll(" ", ""));
                                    sqLiteStatementPacgroup.bindString(6, Utils.repNull(Opbjet.optString(3)));
                                    sqLiteStatementPacgroup.bindString(7, Utils.repNull(Opbjet.optString(4)));
                                    sqLiteStatementPacgroup.bindString(8, Utils.repNull(Opbjet.optString(2)));
                                    mDataBase.bulkInsertion(sqLiteStatementPacgroup);
                                }
                                mDataBase.EndTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // Normal exit: the database is closed and the service result is returned, so
                    // onPostExecute can read its status and the authorised array.
                    mDataBase.close();
                    return service;
                } catch (Exception e) {
                    e.getMessage();
                    if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                        mSweetAlertDialog.dismiss();
                    }
                    mDataBase.close();
                    return service;
                }
            } catch (Exception e) {
                // Any failure outside the inner blocks ends the task with null.
                e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(CombineDataSetModel combineDataSet) {
            super.onPostExecute(combineDataSet);
            try {
                // Only a non-null result whose status equals the literal "Sucess", ignoring case,
                // counts as success. Anything else goes to the message branch.
                if(combineDataSet!=null&&combineDataSet.getStatus().equalsIgnoreCase("Sucess")){
                    new SweetAlertDialog(OrderMenuActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Sync Successful")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                    // Both labels are rebuilt from mDate, which the background pass set to the
                    // server's CurrentDate.
                    tv_sync_time.setText("Last Sync on " + Utils.convertDateFormate(mDate));
                    tv_gap_sync.setText(Utils.diffreceTwoDateTime(mDate, Utils.getCurrenttime()));
                    JSONArray authorisedArray = combineDataSet.getJosnObj().getJSONArray("authorised");
                    JSONObject authorisedObject = authorisedArray.getJSONObject(0);
                    // The deletion date is read from the first authorised entry. A missing array
                    // or key throws, and the catch below dismisses the progress dialog and shows
                    // the retry toast.
                    String companyDeletionDate = authorisedObject.getString("Company_Deletion_Date");
                    // deleteRequired compares it with the date stored at login, which the sync
                    // leaves as it is.
                    if (deleteRequired(companyDeletionDate)) {
                        try {
                            // On a changed deletion date, the whole "eOwner" database is deleted,
                            // and the "logout" preference is set to "". The long toast tells the
                            // user to log in again.
                            OrderMenuActivity.this.getApplicationContext().deleteDatabase("eOwner");
                            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                                mSweetAlertDialog.dismiss();
                            }
                            SplashScreenActivity.savePreferences("logout", "");
                            Toast.makeText(getApplicationContext(), "Your All pending has been submitted successfully !!  Company has refreshed all of the data, So You need to Login Again to get updated data !! ", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                        mSweetAlertDialog.dismiss();
                    }

                }else {
                    // Shows the server message. When the task returned null, getMessage throws,
                    // and the catch below handles it with a dismissal and a "Please try again"
                    // toast.
                    new SweetAlertDialog(OrderMenuActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(combineDataSet.getMessage())
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                    if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                        mSweetAlertDialog.dismiss();
                    }
                }

            } catch (Exception e) {
                if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                    mSweetAlertDialog.dismiss();
                }
                Toast.makeText(OrderMenuActivity.this, "Please try again: " ,Toast.LENGTH_SHORT ).show();
            }
        }
    }


    /**
     * Returns true when the server's Company_Deletion_Date differs from the stored one, ignoring
     * case. In that case it first copies the company id, login id and password into the CMPID, SID
     * and PWD preferences. With no stored row, tblDate stays "", so any non-empty server date
     * returns true.
     */
    private boolean deleteRequired(String companyDeletionDate) {
        Boolean deleteRequired = false;
        String tblDate = "";
        try {
            mDataBase.open();
            Cursor cursorcompanydeletiondate = mDataBase.getAll("Select Company_Deletion_Date from tbl_UserMaster" +
                    " where SalesmanRowID = " + "'" + mSalesmanRowID + "'");
            if (cursorcompanydeletiondate.moveToFirst()) {
                do {
                    tblDate = cursorcompanydeletiondate.getString(0);
                } while (cursorcompanydeletiondate.moveToNext());
            }
            cursorcompanydeletiondate.close();
            // Equal dates mean no reset. The else branch covers every other case, so exactly one
            // of the two assignments runs.
            if (companyDeletionDate.equalsIgnoreCase(tblDate)) {
                deleteRequired = false;
            } else if (!companyDeletionDate.equalsIgnoreCase(tblDate)) {
                deleteRequired = true;
                // Credentials are saved before the caller deletes the database, because they can't
                // be read from it afterwards.
                Cursor cursorcompanyid = mDataBase.getAll("Select CompanyID,salemanid,password from tbl_UserMaster" +
                        " where SalesmanRowID = " + "'" + mSalesmanRowID + "'");
                if (cursorcompanyid.moveToFirst()) {
                    do {
                        SplashScreenActivity.savePreferences("CMPID", cursorcompanyid.getString(0));
                        SplashScreenActivity.savePreferences("SID", cursorcompanyid.getString(1));
                        SplashScreenActivity.savePreferences("PWD", cursorcompanyid.getString(2));
                    } while (cursorcompanyid.moveToNext());
                }
                mDataBase.close();
            }
        } catch (Exception e) {
            // An exception returns the value reached so far, which is true if the dates had
            // already been found to differ.
            return deleteRequired;
        }
        return deleteRequired;
    }

    /**
     * Fetches the order-status dropdown entries for the company in the "COMP_ID" preference, and
     * replaces the local tbl_OrderStatusCaptionCode table with them.
     */
    class GetOrderStatusCaptionCode extends AsyncTask<String, Void, CombineDataSetModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(OrderMenuActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Wait a moment...");
            // This dialog can be cancelled by the user, which only closes it. The background task
            // keeps running.
            mSweetAlertDialog.setCancelable(true);
            mSweetAlertDialog.show();
        }

        @Override
        protected CombineDataSetModel doInBackground(String... strings) {
            CombineDataSetModel result = WebServices.getCaptionCode(SplashScreenActivity.getPreferences("COMP_ID", ""));
            if (result != null) {
                // The table is only touched when the status is "Success", ignoring case. Any other
                // result leaves the old captions in place.
                if (result.getStatus().equalsIgnoreCase("Success")) {

                    try {
                        System.out.println("result:   "+ result);

                        JSONObject resultJson = result.getJosnObj();
                        JSONArray array = resultJson.getJSONArray("OrderStatusDDL");
                        db.open();
                        // All rows are deleted before the inserts, so the table mirrors the latest
                        // response. A missing "OrderStatusDDL" array throws before this line, and
                        // then nothing is deleted.
                        db.deleteAll("tbl_OrderStatusCaptionCode");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            // Each entry has its own try, so one without "Caption" or "Code" is
                            // skipped and the rest are still inserted.
                            try {
                                ContentValues cv = new ContentValues();
                                cv.put("caption", obj.getString("Caption"));
                                cv.put("code", obj.getString("Code"));

                                db.insert("tbl_OrderStatusCaptionCode", cv);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(CombineDataSetModel result) {
            super.onPostExecute(result);
            // The result isn't inspected here. Success or failure, the only visible effect is
            // closing the progress dialog.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
        }
    }

    /**
     * Makes the given view blink by fading its alpha between 0 and 1 without end. It is used only
     * for the "new" badge.
     */
    private void startAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f); // 0 Alpha = fully transparent, 1 Alpha = Fully visible
        anim.setDuration(50L); // each fade lasts 50 ms, so the view blinks
        anim.setStartOffset(20L); // delay of 20 ms before the animation starts
        // REVERSE makes each repeat run backwards, so the view fades in over 50 ms and then out
        // over 50 ms, a 100 ms blink cycle.
        anim.setRepeatMode(Animation.REVERSE);
        // INFINITE keeps the blink running until the view's animation is cleared or replaced.
        anim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(anim);
    }
}
