/*
 * Shows a balance sheet for the salesman whose row ID is stored in preferences. onCreate loads the
 * layout, keeps the launching intent, binds the views and then runs one query on tbl_Pacgroup.
 * Each row's code picks one name/amount pair of text views, and its balance is added to either a
 * running profit total or a running loss total. The totals are shown once the cursor is exhausted.
 * They are instance fields filled by that single pass, so a second call would add onto the earlier
 * sums. When nothing usable came back, a warning dialog is shown.
 */
package com.aldalia.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.database.DataBase;

import io.fabric.sdk.android.Fabric;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * show balance sheet
 */
public class BalanceSheetActivity extends AppCompatActivity {

    private Toolbar tb_balance_sheet;

    private TextView tv_name_a, tv_amt_a, tv_name_e, tv_amt_e,
            tv_name_b, tv_amt_b, tv_name_f, tv_amt_f,
            tv_name_b1, tv_amt_b1, tv_name_f1, tv_amt_f1,
            tv_name_g, tv_amt_g, tv_name_c, tv_amt_c,
            tv_name_g1, tv_amt_g1, tv_name_c1, tv_amt_c1,
            tv_name_d, tv_amt_d, tv_name_h, tv_amt_h,
            tv_name_d1, tv_amt_d1, tv_name_h1, tv_amt_h1,
            tv_net_profit, tv_net_loss, tv_bal_sheet_title;

    /**
     * The pattern has no required integer digit and at most two fraction digits, so 1234.567
     * prints as 1234.57 and 0.5 prints as .5.
     */
    private static DecimalFormat mDecimalFormat = new DecimalFormat(".##");

    private Intent mIntent;

    private LinearLayout linearLayoutBack_balance_sheet;
    private ImageView iv_bal_sheet;
    private DataBase mDataBase;
    /**
     * These hold the row read last. They start empty so that an empty result leaves them blank for
     * the check after the loop.
     */
    private String mCode = "", mBalance = "", mName = "", mSalesmanRowID = "";
    private BigDecimal mBigDecimal;

    /**
     * Running totals summed across every matching row and formatted only once, at the end.
     */
    private double mNetProfit = 0, mNetLoss = 0;
    /**
     * Receives only the last row's balance and name after the loop, and whether it ends up empty
     * decides if the warning appears.
     */
    private ArrayList<String> mArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up inside its own try, so a failure there does not stop the
        // screen from loading.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_balance_sheet);

        // The intent must be stored before initializedAll runs, because that method reads its
        // CompanyName extra.
        mIntent = getIntent();
        mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");
        // This must run before the click listener below because it assigns the back layout, and
        // setContentView must already have run for the lookups to find views.
        initializedAll();

        linearLayoutBack_balance_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        callToLoadDisplayBalanceSheet();
    }

    /**
     * Creates the database helper without opening it and looks up every name/amount pair, lettered
     * A to H with 1-suffixed variants, plus the totals and the title.
     */
    private void initializedAll() {
        mDataBase = new DataBase(getApplicationContext());
        tv_name_a = (TextView) findViewById(R.id.tv_name_a);
        tv_amt_a = (TextView) findViewById(R.id.tv_amt_a);
        tv_name_e = (TextView) findViewById(R.id.tv_name_e);
        tv_amt_e = (TextView) findViewById(R.id.tv_amt_e);

        tv_name_b = (TextView) findViewById(R.id.tv_name_b);
        tv_amt_b = (TextView) findViewById(R.id.tv_amt_b);
        tv_name_f = (TextView) findViewById(R.id.tv_name_f);
        tv_amt_f = (TextView) findViewById(R.id.tv_amt_f);

        tv_name_b1 = (TextView) findViewById(R.id.tv_name_b1);
        tv_amt_b1 = (TextView) findViewById(R.id.tv_amt_b1);
        tv_name_f1 = (TextView) findViewById(R.id.tv_name_f1);
        tv_amt_f1 = (TextView) findViewById(R.id.tv_amt_f1);

        tv_name_g = (TextView) findViewById(R.id.tv_name_g);
        tv_amt_g = (TextView) findViewById(R.id.tv_amt_g);
        tv_name_c = (TextView) findViewById(R.id.tv_name_c);
        tv_amt_c = (TextView) findViewById(R.id.tv_amt_c);

        tv_name_g1 = (TextView) findViewById(R.id.tv_name_g1);
        tv_amt_g1 = (TextView) findViewById(R.id.tv_amt_g1);
        tv_name_c1 = (TextView) findViewById(R.id.tv_name_c1);
        tv_amt_c1 = (TextView) findViewById(R.id.tv_amt_c1);

        tv_name_d = (TextView) findViewById(R.id.tv_name_d);
        tv_amt_d = (TextView) findViewById(R.id.tv_amt_d);
        tv_name_h = (TextView) findViewById(R.id.tv_name_h);
        tv_amt_h = (TextView) findViewById(R.id.tv_amt_h);

        tv_name_d1 = (TextView) findViewById(R.id.tv_name_d1);
        tv_amt_d1 = (TextView) findViewById(R.id.tv_amt_d1);
        tv_name_h1 = (TextView) findViewById(R.id.tv_name_h1);
        tv_amt_h1 = (TextView) findViewById(R.id.tv_amt_h1);

        tv_net_profit = (TextView) findViewById(R.id.tv_net_profit);
        tv_net_loss = (TextView) findViewById(R.id.tv_net_loss);
        // After this lookup the title gets the CompanyName extra wrapped in a white font tag; if
        // the extra is absent, string concatenation shows the word null.
        tv_bal_sheet_title = (TextView) findViewById(R.id.tv_bal_sheet_title);

        //COMPANY NAME
        tv_bal_sheet_title.setText(Html.fromHtml("<font color='#ffffff'>" + mIntent.getStringExtra("CompanyName") + "</font>"));

        // Back button
        linearLayoutBack_balance_sheet = (LinearLayout) findViewById(R.id.linearLayoutBack_balance_sheet);
    }

    /**
     * Reads code, BALANCE and name for the current salesman and dispatches each row by exact,
     * case-sensitive code match. Codes other than the fourteen handled are skipped and add
     * nothing. A repeated code has its text views overwritten by the later row, but both rows are
     * added to the totals.
     */
    private void callToLoadDisplayBalanceSheet() {
        try {
            mDataBase.open();
            Cursor mCursor = mDataBase.getAll("SELECT code, BALANCE, name FROM tbl_Pacgroup WHERE SalesmanRowID = '" + mSalesmanRowID + "'");
            // moveToFirst is false for an empty result, so the loop body never runs and both
            // totals stay at 0.
            if (mCursor.moveToFirst()) {
                do {
                    mCode = mCursor.getString(0);
                    mBalance = mCursor.getString(1);
                    mName = mCursor.getString(2);
                    // This try is per row: a null code or an unparsable balance abandons only that
                    // row, keeps any text already set for it, and the loop moves on.
                    try {
                        // A is on the profit side with its sign kept, so a balance of -50 lowers
                        // the profit total by 50.
                        if (mCode.equals("A")) {
                            tv_name_a.setText(mName);
                            tv_amt_a.setText(mBalance);
                            double doubleValue = Double.parseDouble(mBalance);
                            mNetProfit += doubleValue;
                        }
                        // E is a loss-side entry, shown and summed exactly as stored.
                        if (mCode.equals("E")) {
                            tv_name_e.setText(mName);
                            tv_amt_e.setText(mBalance);
                            double doubleValue = Double.parseDouble(mBalance);
                            mNetLoss += doubleValue;
                        }

                        // B shows and adds its absolute value, so -300.50 appears as 300.50 and
                        // raises profit by 300.5. A non-numeric balance throws here after the name
                        // is set but before the amount.
                        if (mCode.equals("B")) {
                            tv_name_b.setText(mName);
                            mBigDecimal = new BigDecimal(mBalance).abs();
                            tv_amt_b.setText(mBigDecimal.toString());
                            // The BigDecimal's string is parsed back into the double used for the
                            // running total.
                            double doubleValue = Double.parseDouble(mBigDecimal.toString());
                            mNetProfit += doubleValue;
                        }
                        // B1, unlike B, keeps its sign on the profit side.
                        if (mCode.equals("B1")) {
                            tv_name_b1.setText(mName);
                            tv_amt_b1.setText(mBalance);
                            double doubleValue = Double.parseDouble(mBalance);
                            mNetProfit += doubleValue;
                        }

                        // F and F1 add to the loss total as stored.
                        if (mCode.equals("F")) {
                            tv_name_f.setText(mName);
                            tv_amt_f.setText(mBalance);
                            double doubleValue = Double.parseDouble(mBalance);
                            mNetLoss += doubleValue;
                        }
                        if (mCode.equals("F1")) {
                            tv_name_f1.setText(mName);
                            tv_amt_f1.setText(mBalance);
                            double doubleValue = Double.parseDouble(mBalance);
                            mNetLoss += doubleValue;
                        }

                        // G follows the absolute-value rule of B, and G1 follows the signed rule
                        // of B1.
                        if (mCode.equals("G")) {
                            tv_name_g.setText(mName);
                            mBigDecimal = new BigDecimal(mBalance).abs();
                            tv_amt_g.setText(mBigDecimal.toString());
                            double doubleValue = Double.parseDouble(mBigDecimal.toString());
                            mNetProfit += doubleValue;
                        }
                        if (mCode.equals("G1")) {
                            tv_name_g1.setText(mName);
                            tv_amt_g1.setText(mBalance);
                            double doubleValue = Double.parseDouble(mBalance);
                            mNetProfit += doubleValue;
                        }

                        // C and C1 add to the loss total as stored.
                        if (mCode.equals("C")) {
                            tv_name_c.setText(mName);
                            tv_amt_c.setText(mBalance);
                            double doubleValue = Double.parseDouble(mBalance);
                            mNetLoss += doubleValue;
                        }
                        if (mCode.equals("C1")) {
                            tv_name_c1.setText(mName);
                            tv_amt_c1.setText(mBalance);
                            double doubleValue = Double.parseDouble(mBalance);
                            mNetLoss += doubleValue;
                        }

                        // D and D1 both use absolute values on the profit side.
                        if (mCode.equals("D")) {
                            tv_name_d.setText(mName);
                            mBigDecimal = new BigDecimal(mBalance).abs();
                            tv_amt_d.setText(mBigDecimal.toString());
                            double doubleValue = Double.parseDouble(mBigDecimal.toString());
                            mNetProfit += doubleValue;
                        }
                        if (mCode.equals("D1")) {
                            tv_name_d1.setText(mName);
                            mBigDecimal = new BigDecimal(mBalance).abs();
                            tv_amt_d1.setText(mBigDecimal.toString());
                            double doubleValue = Double.parseDouble(mBigDecimal.toString());
                            mNetProfit += doubleValue;
                        }

                        // H and H1 add to the loss total as stored.
                        if (mCode.equals("H")) {
                            tv_name_h.setText(mName);
                            tv_amt_h.setText(mBalance);
                            double doubleValue = Double.parseDouble(mBalance);
                            mNetLoss += doubleValue;
                        }
                        if (mCode.equals("H1")) {
                            tv_name_h1.setText(mName);
                            tv_amt_h1.setText(mBalance);
                            double doubleValue = Double.parseDouble(mBalance);
                            mNetLoss += doubleValue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (mCursor.moveToNext());
            }

            // The totals are written only after every row has been read, so each label shows the
            // complete sum.
            tv_net_profit.setText(String.valueOf(mDecimalFormat.format(mNetProfit)));
            tv_net_loss.setText(String.valueOf(mDecimalFormat.format(mNetLoss)));

            // Only the final row's balance and name are added, not every row. With no rows, both
            // are still empty strings.
            mArrayList.add(mBalance);
            mArrayList.add(mName);
            // removeAll drops every null and empty string, so the list ends up empty when there
            // were no rows or when the last row had neither a balance nor a name.
            mArrayList.removeAll(Arrays.asList(null, ""));

            // An empty list means there is nothing to show. The dialog's OK button only dismisses
            // the dialog and leaves the screen open.
            if (mArrayList.size() == 0) {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Balance sheet not available")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
            }

            // The cursor and database are released here, after the dialog decision has been made.
            mCursor.close();
            mDataBase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
