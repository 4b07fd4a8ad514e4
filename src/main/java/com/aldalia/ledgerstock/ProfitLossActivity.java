/*
 * Builds a profit and loss statement for the current salesman from party balances in
 * tbl_PartyMaster, picked by gcode. onCreate binds the views and reads the salesman ID. onStart
 * runs each time the screen becomes visible: it resets every amount, queries each account group in
 * turn and writes each figure to its view. The gross account sets opening stock, purchases and
 * expenses against sales, revenue and closing stock. Its profit or loss then carries into the net
 * account with administrative expenses and other revenue, and on each side the smaller total is
 * raised so both columns end equal.
 */
package com.aldalia.ledgerstock;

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

import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.database.DataBase;
import com.aldalia.mis.R;

public class ProfitLossActivity extends AppCompatActivity {

    private ImageView iv_back_pl;
    private LinearLayout linearLayoutBack_profit_loss;
    private Toolbar tb_profit_loss;
    private TextView tv_opening_stock,tv_purchase_account,tv_manual_expense,tv_sale_account,tv_revenue_account,
            tv_closing_stock,tv_exp_total,tv_income_total,tv_gross_loss,tv_gross_profit,tv_togross_loss,tv_by_grossp_rofit,
            tv_adm_exp,tv_by_other_exp,tv_net_profit,tv_net_loss,tv_exp_net_total,tv_income_net_total,tvProfitLossTitle;

    private Intent intent;

    private DataBase mDataBase;
    /**
     * Figures are kept as the text read from the database so they can be shown unchanged; they are
     * parsed to float only for the totals.
     */
    private String mOpening = "";
    private String mPurchase = "";
    private String mManuExp = "";
    private String mSaleAcc = "";
    private String mRevanueAcc = "";
    private String mCloseStock = "";
    private String mAdminExp = "";
    private String mByOtherRev = "";

    /**
     * Running totals of the gross and net sides; in one pass at most one of mLoss and mProfit is
     * set, and the other stays 0.
     */
    private float mExpTotal = 0;
    private float mIncTotal = 0;
    private float mNetExpTotal = 0;
    private float mNetIncTotal = 0;
    private float mLoss = 0;
    private float mProfit = 0;

    /**
     * Set from preferences in onCreate; every query in onStart is limited to rows with this
     * SalesmanRowID.
     */
    private String mSalesmanRowID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profitloss);

        mDataBase = new DataBase(getApplicationContext());
        mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID","");


        // intent must be read before initializedAll, which uses its CompanyName extra for the
        // title.
        intent = getIntent();
        tb_profit_loss = (Toolbar) findViewById(R.id.tb_profit_loss);
        setSupportActionBar(tb_profit_loss);


        initializedAll();

        // iv_back_pl is only assigned in initializedAll, so this listener has to be set after that
        // call.
        iv_back_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initializedAll(){
        tv_opening_stock = (TextView)findViewById(R.id.tv_opening_stock);
        tv_purchase_account = (TextView)findViewById(R.id.tv_purchase_account);
        tv_manual_expense = (TextView)findViewById(R.id.tv_manual_expense);
        tv_sale_account = (TextView)findViewById(R.id.tv_sale_account);
        tv_revenue_account = (TextView)findViewById(R.id.tv_revenue_account);
        tv_closing_stock = (TextView)findViewById(R.id.tv_closing_stock);
        tv_exp_total = (TextView)findViewById(R.id.tv_exp_total);
        tv_income_total = (TextView)findViewById(R.id.tv_income_total);
        tv_gross_loss = (TextView)findViewById(R.id.tv_gross_loss);
        tv_gross_profit = (TextView)findViewById(R.id.tv_gross_profit);
        tv_togross_loss = (TextView)findViewById(R.id.tv_togross_loss);
        tv_by_grossp_rofit = (TextView)findViewById(R.id.tv_by_grossp_rofit);
        tv_adm_exp = (TextView)findViewById(R.id.tv_adm_exp);
        tv_by_other_exp = (TextView)findViewById(R.id.tv_by_other_exp);
        tv_net_profit = (TextView)findViewById(R.id.tv_net_profit);
        tv_net_loss = (TextView)findViewById(R.id.tv_net_loss);
        tv_exp_net_total = (TextView)findViewById(R.id.tv_exp_net_total);
        tv_income_net_total = (TextView)findViewById(R.id.tv_income_net_total);

        iv_back_pl = (ImageView)findViewById(R.id.iv_back_pl);

        tvProfitLossTitle = (TextView)findViewById(R.id.tvProfitLossTitle);
        // The company name is wrapped in a font tag so Html.fromHtml renders it white.
        tvProfitLossTitle.setText(Html.fromHtml("<font color='#ffffff'>"+intent.getStringExtra("CompanyName")+"</font>"));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart recomputes the whole statement, so every amount is reset first; otherwise a
        // stale mLoss or mProfit, or a field whose query failed, would carry the previous pass's
        // figures into the totals.
        try {
            mOpening = "";
            mPurchase = "";
            mManuExp = "";
            mSaleAcc = "";
            mRevanueAcc = "";
            mCloseStock = "";
            mAdminExp = "";
            mByOtherRev = "";

            mExpTotal = 0;
            mIncTotal = 0;
            mNetExpTotal = 0;
            mNetIncTotal = 0;
            mLoss = 0;
            mProfit = 0;

            mDataBase.open();

            // Each lookup has its own try, so a failed query leaves its field at "" and its view
            // untouched. The Float.parseFloat that follows then throws on "", and the outer catch
            // skips every later step; only the stock and other-revenue fields, "" when the company
            // has no such party, count as 0.
            try {
                // The opening column of the C5 party gives opening stock; if several rows match,
                // the loop leaves the last one's value.
                Cursor cursor1 = mDataBase.getAll("SELECT opening FROM tbl_PartyMaster where gcode = 'C5' " +
                        "and SalesmanRowID = '"+mSalesmanRowID+"'");
                if (cursor1.moveToFirst()) {
                    do{
                        mOpening = cursor1.getString(0);
                    }while (cursor1.moveToNext());
                }
                cursor1.close();
                tv_opening_stock.setText(mOpening);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Cursor cursor2 = mDataBase.getAll("SELECT CAST(ifnull(sum(balance),0) AS TEXT) FROM tbl_PartyMaster where gcode ='J5' " +
                        "and SalesmanRowID = '"+mSalesmanRowID+"'");
                // sum() always returns one row. With no matching parties its value is NULL, which
                // ifnull turns into 0, so a company without such parties shows "0.00" here and
                // the statement still adds up. A sum with paise is a REAL, which getString cuts
                // to 6 digits ("310000.75" reads "310001"), so it is read as SQLite's own text.
                // The other sums below do the same.
                if (cursor2.moveToFirst()) {
                    do{
                        mPurchase = cursor2.getString(0);

                    }while (cursor2.moveToNext());
                }
                cursor2.close();
                // Only the exact text "0", which the CAST gives for an integer zero sum, is
                // replaced by "0.00"; any other sum is shown as read.
                if(mPurchase.equalsIgnoreCase("0")){
                    tv_purchase_account.setText("0.00");
                }else{
                    tv_purchase_account.setText(mPurchase);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Cursor cursor3 = mDataBase.getAll("SELECT CAST(ifnull(sum(balance),0) AS TEXT) FROM tbl_PartyMaster where gcode ='J11' " +
                        "and SalesmanRowID = '"+mSalesmanRowID+"'");
                if (cursor3.moveToFirst()) {
                    do{
                        mManuExp = cursor3.getString(0);

                    }while (cursor3.moveToNext());
                }
                cursor3.close();
                // Unlike the purchase figure, a zero sum here shows as the plain text "0".
                tv_manual_expense.setText(mManuExp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The expense side of the gross account is opening stock plus purchases plus expenses,
            // e.g. 1000 + 4000 + 500 = 5500.
            // A company without a C5 (stock) party has no opening stock row, which counts as 0.
            mExpTotal = Float.parseFloat(mOpening.isEmpty() ? "0" : mOpening) + ((Float.parseFloat(mPurchase))) + Float.parseFloat(mManuExp);

            try {
                // Income accounts (J6, J4, J3) hold Cr balances, stored as negative amounts; their
                // minus sign is dropped so that they add to the income side.
                Cursor cursor4 = mDataBase.getAll("SELECT CAST(ifnull(sum(balance),0) AS TEXT) FROM tbl_PartyMaster where gcode ='J6' " +
                        "and SalesmanRowID = '"+mSalesmanRowID+"'");
                if (cursor4.moveToFirst()) {
                    do{
                        mSaleAcc = cursor4.getString(0).replaceAll("-", "");

                    }while (cursor4.moveToNext());
                }
                cursor4.close();
                // A whole sum gets ".00"; a sum with paise shows as it is.
                tv_sale_account.setText(mSaleAcc.contains(".") ? mSaleAcc : mSaleAcc + ".00");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Cursor cursor5 = mDataBase.getAll("SELECT CAST(ifnull(sum(balance),0) AS TEXT) FROM tbl_PartyMaster where gcode ='J4' " +
                        "and SalesmanRowID = '"+mSalesmanRowID+"'");
                if (cursor5.moveToFirst()) {
                    do{
                        mRevanueAcc = cursor5.getString(0).replaceAll("-", "");

                    }while (cursor5.moveToNext());
                }
                cursor5.close();
                // Same zero rule as the purchase account, applied after the minus sign has been
                // removed.
                if(mRevanueAcc.equalsIgnoreCase("0")){
                    tv_revenue_account.setText("0.00");
                }else{
                    tv_revenue_account.setText(mRevanueAcc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Closing stock is the C5 party's current balance, read from the same rows whose
                // opening column gave opening stock.
                Cursor cursor6 = mDataBase.getAll("SELECT balance FROM tbl_PartyMaster where gcode = 'C5' " +
                        "and SalesmanRowID = '"+mSalesmanRowID+"'");
                if (cursor6.moveToFirst()) {
                    do{
                        mCloseStock = cursor6.getString(0);

                    }while (cursor6.moveToNext());
                }
                cursor6.close();
                tv_closing_stock.setText(mCloseStock);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Income side of the gross account, e.g. 4200 sales + 300 revenue + 1500 closing stock
            // = 6000; a missing C5 row counts as 0.
            mIncTotal = Float.parseFloat(mSaleAcc) + Float.parseFloat(mRevanueAcc) + Float.parseFloat(mCloseStock.isEmpty() ? "0" : mCloseStock);

            // Float.compare picks the case: with expenses 5500 and income 6000 it is negative, so
            // a gross profit of 500 is shown and the expense total is raised to 6000, leaving both
            // totals equal.
            int compare = Float.compare(mExpTotal, mIncTotal);
            if(compare > 0)
            {
                mLoss = mExpTotal - mIncTotal;
                // The loss is shown in both gross loss views and added to income so both totals
                // match: expenses 5500 against income 5000 give a loss of 500 and an income total
                // of 5500.
                tv_gross_loss.setText(mLoss + "");
                tv_togross_loss.setText(mLoss + "");
                mIncTotal = mIncTotal + mLoss;
            }else if(compare < 0){
                mProfit = mIncTotal - mExpTotal;
                tv_gross_profit.setText(mProfit + "");
                tv_by_grossp_rofit.setText(mProfit + "");
                mExpTotal = mExpTotal + mProfit;
            }else{
                // Equal sides leave mLoss and mProfit at 0 and print "0.00" as the gross loss.
                tv_gross_loss.setText("0.00");
            }

            // Totals print in Float's own text, e.g. "6000.0", not in two-decimal form.
            tv_income_total.setText( mIncTotal + "");
            tv_exp_total.setText( mExpTotal + "");

            try {
                // Administrative expenses add up the parties of six groups in one sum.
                Cursor cursor7 = mDataBase.getAll("SELECT CAST(ifnull(sum(balance),0) AS TEXT) FROM tbl_PartyMaster where " +
                        "gcode IN ('J12','J7','J8','J9','J10','J13') and SalesmanRowID = '"+mSalesmanRowID+"'");
                if (cursor7.moveToFirst()) {
                    do{
                        mAdminExp = cursor7.getString(0);

                    }while (cursor7.moveToNext());
                }
                cursor7.close();
                tv_adm_exp.setText(mAdminExp);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Other revenue is a single party's balance, not a sum; with several J3 parties
                // the loop keeps the last.
                Cursor cursor8 = mDataBase.getAll("SELECT balance FROM tbl_PartyMaster where gcode = 'J3' and SalesmanRowID = '"+mSalesmanRowID+"'");
                if (cursor8.moveToFirst()) {
                    do{
                        mByOtherRev = cursor8.getString(0).replaceAll("-", "");

                    }while (cursor8.moveToNext());
                }
                cursor8.close();
                tv_by_other_exp.setText(mByOtherRev);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The database is closed once all reads are done; the net account below uses only the
            // fields.
            mDataBase.close();

            // Net income is gross profit plus other revenue, and net expense is gross loss plus
            // administrative expenses; because only one of mProfit and mLoss is non-zero, the
            // gross result lands on one side only. E.g. profit 500, other revenue 200 and admin
            // 300 give 700 against 300.
            mNetIncTotal = mProfit + Float.parseFloat(mByOtherRev.isEmpty() ? "0.00" : mByOtherRev);
            mNetExpTotal = mLoss + Float.parseFloat(mAdminExp);

            // This repeats the gross comparison on the net sides, and the smaller side's total is
            // raised to the larger one's; equal sides print a net profit of "0.00".
            int compare1 = Float.compare(mNetExpTotal, mNetIncTotal);
            if(compare1 > 0)
            {
                // netLoss is worked out before the income total is raised, since raising it first
                // would make the difference 0.
                float netLoss = mNetExpTotal - mNetIncTotal;
                mNetIncTotal = mNetExpTotal;
                tv_net_loss.setText(netLoss + "");
            }else if(compare1 < 0){
                // Continuing the example, 700 against 300 gives a net profit of 400, and the
                // expense total becomes 700.
                float netProfit = mNetIncTotal - mNetExpTotal;
                mNetExpTotal = mNetIncTotal;
                tv_net_profit.setText(netProfit + "");
            }else{
                tv_net_profit.setText("0.00");
            }

            tv_exp_net_total.setText( mNetExpTotal + "");
            tv_income_net_total.setText( mNetIncTotal + "");
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

}
