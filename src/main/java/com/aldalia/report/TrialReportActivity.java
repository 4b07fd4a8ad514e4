package com.aldalia.report;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.adapter.PatryDebtorsAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyMasterModel;
import com.aldalia.ledgerstock.TrialDetailsActivity;
import com.aldalia.mis.R;

import java.util.ArrayList;

/**
 * User can check the amount summary of all
 * the parties group which group name shows
 * in list with total amount and cumulative total
 * amount dr and cr.To view its details just click
 * on group name and comes on about group details
 * activity.
 */
public class TrialReportActivity extends AppCompatActivity {

    // init all the xml variables inorder to handle on user interaction.
    private LinearLayout linearLayoutBack_trial;
    private TextView tvDrTotalTrial;
    private TextView tvCrTotalTrial;
    private TextView DrCrDiff;
    private TextView tvTrialTitle;
    private ImageView ivBackTrial;
    private ListView mListViewTrial;
    private RelativeLayout rlTrialTotal;
    private Toolbar toolbar;

    // init database connection
    private DataBase mDataBase;

    // init header title i.e. company name
    private String mHeadTitle = "";


    // init arraylist of model to add data in it according to requirement
    // and set data in list of trial report adapter
    private ArrayList<PartyMasterModel> TrialArrayList = new ArrayList<PartyMasterModel>();

    // init cumulative total of debtors amount
    private float mDrTotal = 0;
    private float mCrTotal = 0;

    // to store salesman RowId
    private String mSalesmanRowID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial);

        //init database
        mDataBase = new DataBase(getApplicationContext());

        // get intent as company name
        mHeadTitle = getIntent().getStringExtra("CompanyName");

        // get salesman Rowid from shared preferences
        mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");

        // init all variable
        initialization();
        // linearLayoutBack_trial is assigned in initialization(), so this must follow it.
        // initialization() in turn needs mHeadTitle already read, because it sets the title from
        // it.
        linearLayoutBack_trial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // on click listener to handle on user interaction
        // user click on party name it get its details on another activity
        mListViewTrial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TrialReportActivity.this, TrialDetailsActivity.class);
                // position indexes TrialArrayList directly. This holds because the adapter is
                // built on this same list and rebuilt with it in onStart.
                intent.putExtra("Code", TrialArrayList.get(position).getCode()
                        .toString());
                intent.putExtra("pName", TrialArrayList.get(position).getName()
                        .toString());
                intent.putExtra("mHeadTitle", mHeadTitle);
                startActivity(intent);
            }
        });

    }

    /**
     * load group balances and show dr/cr totals
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Any exception ends in the empty catch at the bottom. The list and totals are then left
        // as far as they got.
        try {
            // clear previous calculated total
            mDrTotal = 0;
            mCrTotal = 0;
            mDataBase.open();
            String code, balance;
            TrialArrayList.clear();
            // GROUP BY code gives one row per group code. Doubled quotes keep the code and
            // salesman id inside their SQL literals.
            Cursor mCursor = mDataBase.getAll("SELECT code,name FROM tbl_Pacgroup where SalesmanRowID = '" + String.valueOf(mSalesmanRowID).replace("'", "''") + "' group by code ORDER BY name ASC");
            PartyMasterModel model = null;
            Cursor mCursor1 = null;
            if (mCursor.moveToFirst()) {
                do {

                    try {
                        code = mCursor.getString(0);
                        // An aggregate without GROUP BY yields exactly one row, so the inner loop
                        // body runs once per group. When no party matches, SUM yields NULL. A sum
                        // with paise is a REAL, which getString cuts to 6 digits ("100200.5" reads
                        // "100200"), so it is read as SQLite's own text.
                        mCursor1 = mDataBase.getAll("SELECT CAST(sum(balance) AS TEXT) FROM " + "tbl_PartyMaster where gcode = '" + String.valueOf(code).replace("'", "''") + "' and SalesmanRowID = '" + String.valueOf(mSalesmanRowID).replace("'", "''") + "'");
                        if (mCursor1.moveToFirst()) {
                            do {
                                // For a NULL sum, getString returns null and this call throws, and
                                // the catch below skips that group. A non-null value always passes
                                // this test.
                                if ((!mCursor1.getString(0).equalsIgnoreCase(null))       // status field not blank nor 0
                                        || (!mCursor1.getString(0)
                                        .equalsIgnoreCase(""))) {
                                    // Only the exact text "0" is left out. Other spellings of
                                    // zero, such as "0.0", stay in the list.
                                    if (!mCursor1.getString(0).equalsIgnoreCase(
                                            "0")) {
                                        balance = mCursor1.getString(0);
                                        model = new PartyMasterModel();
                                        model.setBalance(balance);
                                        model.setCode(code);
                                        model.setName(mCursor.getString(1));
                                        TrialArrayList.add(model);
                                    }
                                }

                            } while (mCursor1.moveToNext());
                        }
                        mCursor1.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCursor1.close();
                    }

                } while (mCursor.moveToNext());
            }
            mCursor.close();
            mDataBase.close();

            // make adapter inorder to set trial report in simple list
            PatryDebtorsAdapter TrialAdapter = new PatryDebtorsAdapter(
                    TrialReportActivity.this, R.layout.trial_list, TrialArrayList);

            //set adapter in list
            mListViewTrial.setAdapter(TrialAdapter);

            // if party group not available
            if (TrialArrayList.size() == 0) {
                Toast.makeText(TrialReportActivity.this,
                        "Trial Report not available !!",
                        Toast.LENGTH_SHORT).show();
                // finish() only schedules closing. The code below still runs and shows 0.00
                // totals.
                finish();
                rlTrialTotal.setVisibility(View.GONE);

            }

            // calculate dr and cr total for bottom text view
            for (int i = 0; i < TrialArrayList.size(); i++) {

                // if balance of party group is positive i.e. Dr, a fraction such as 0.5 too
                if (Float.parseFloat(TrialArrayList.get(i).getBalance()) > 0) {
                    // Removing "-" makes both totals non-negative magnitudes.
                    mDrTotal = mDrTotal
                            + Float.parseFloat(TrialArrayList.get(i)
                            .getBalance().replaceAll("-", ""));

                    // if balance of party is negative i.e. Cr
                } else {
                    mCrTotal = mCrTotal
                            + Float.parseFloat(TrialArrayList.get(i)
                            .getBalance().replaceAll("-", ""));
                }
            }

            // show dr total value on dr text view
            tvDrTotalTrial.setText(String.format("%.2f", mDrTotal) + " Dr");

            //show cr total value on cr text view
            tvCrTotalTrial.setText(String.format("%.2f", mCrTotal) + " Cr");

            // This is the Cr total minus the Dr total. For example, Dr 500 and Cr 200 give -300,
            // which is printed as "300.00 Dr". Equal totals print "0.00 Dr".
            float blc = mCrTotal - mDrTotal;

            if (blc <= 0) {
                // %.2f follows the default locale, so on some devices the decimal separator is a
                // comma.
                DrCrDiff.setText("   Bal: " + String.format("%.2f", - blc) + " Dr");
            } else {
                DrCrDiff.setText("   Bal: " + String.format("%.2f", blc) + " Cr");
            }

        } catch (final Exception e) {
        }
    }

    /**
     * initialize xml variable inorder to handle on user interaction
     */
    private void initialization() {
        // init  text views
        tvDrTotalTrial = (TextView) findViewById(R.id.tvDrTotal_trial);
        tvCrTotalTrial = (TextView) findViewById(R.id.tvCrTotal_trial);
        DrCrDiff = (TextView) findViewById(R.id.DrCrDiff);

        // init listview
        mListViewTrial = (ListView) findViewById(R.id.lvTrial);

        // init relative layout
        rlTrialTotal = (RelativeLayout) findViewById(R.id.rltrial_total);
        tvTrialTitle = findViewById(R.id.tvTrialTitle);
        tvTrialTitle.setText(Html.fromHtml("<font color='#ffffff'>" + mHeadTitle + "</font>"));

        // init custom made back-button
        linearLayoutBack_trial = findViewById(R.id.linearLayoutBack_trial);
    }
}
