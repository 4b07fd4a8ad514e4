/*
 * Lists the parties of one account group, chosen by the Code extra, that belong to the current
 * salesman, each with its balance. It also totals them into Dr and Cr columns and a net balance.
 * onCreate reads the extras and the preference and binds the views; onStart queries the parties on
 * each visit, fills the list and writes the totals.
 */
package com.aldalia.ledgerstock;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.adapter.PatryDebtorsAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyMasterModel;
import com.aldalia.mis.R;

import java.util.ArrayList;

public class TrialDetailsActivity extends AppCompatActivity {

    private ImageView iv_back_trial_details;
    private LinearLayout linearLayoutBack_trial_details;
    private Toolbar tb_trial_details;
    private TextView tv_dr_cr_diff, tv_header_trial_title, tv_perticuler_trial,tv_dr_trial, tv_cr_trial,tv_crt,tv_drt;
    private ListView lv_trial_details;
    private RelativeLayout rl_trial_total;
    private TextView tv_trial_details_title;

    private Intent intent;

    private DataBase mDataBase;
    private String mCode = "";
    private String mSalesmanRowID = "";
    /**
     * Reset in onStart so each visit sums afresh.
     */
    private float mDrTotal = 0;
    private float mCrTotal = 0;

    /**
     * Cleared and refilled on each onStart; it backs the list adapter.
     */
    private ArrayList<PartyMasterModel> trialDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_details);

        intent = getIntent();
        mDataBase = new DataBase(getApplicationContext());

        // The gcode of the group tapped in TrialActivity.
        mCode = intent.getStringExtra("Code");
        mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");

        initializedAll();

        // linearLayoutBack_trial_details is assigned in initializedAll, so the listener is set
        // after that call.
        linearLayoutBack_trial_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void initializedAll(){
        tv_dr_cr_diff = (TextView)findViewById(R.id.tv_dr_cr_diff);
        tv_header_trial_title = (TextView)findViewById(R.id.tv_header_trial_title);
        tv_perticuler_trial = (TextView)findViewById(R.id.tv_perticuler_trial);
        tv_dr_trial = (TextView)findViewById(R.id.tv_dr_trial);
        tv_cr_trial = (TextView)findViewById(R.id.tv_cr_trial);
        lv_trial_details = (ListView)findViewById(R.id.lv_trial_details);
        rl_trial_total =(RelativeLayout) findViewById(R.id.rl_trial_total);

        tv_crt = (TextView)findViewById(R.id.tv_crt);
        tv_drt = (TextView)findViewById(R.id.tv_drt);

        tv_trial_details_title = (TextView)findViewById(R.id.tv_trial_details_title);
        // The title shows the group name from the pName extra in white.
        tv_trial_details_title.setText(Html.fromHtml("<font color='#ffffff'>"+intent.getStringExtra("pName")+"</font>"));

        linearLayoutBack_trial_details = (LinearLayout)findViewById(R.id.linearLayoutBack_trial_details);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            mDrTotal = 0;
            mCrTotal = 0;

            mDataBase.open();
            trialDetails.clear();
            // The group code is placed into the SQL text, while SalesmanRowID is bound to the ?
            // placeholder.
            Cursor cursor = mDataBase.getAll("SELECT name,balance FROM tbl_PartyMaster where gcode = '"+mCode+"' and SalesmanRowID = ?", new String[]{mSalesmanRowID});
            if (cursor.moveToFirst()) {
                do{
                    // Parties whose balance has a whole part of 0 are left out: "0.40" gives 0 and
                    // is skipped, while "-12.5" gives -12 and is kept.
                    int hasBal = new Float(cursor.getString(1)).intValue();
                    if (hasBal != 0) {
                        PartyMasterModel partyMasterModel = new PartyMasterModel();
                        partyMasterModel.setName(cursor.getString(0));
                        partyMasterModel.setBalance(cursor.getString(1));
                        trialDetails.add(partyMasterModel);
                    }
                }while (cursor.moveToNext());
            }
            cursor.close();
            mDataBase.close();

            PatryDebtorsAdapter patryDebtorsAdapter = new PatryDebtorsAdapter(TrialDetailsActivity.this, R.layout.debtorlist, trialDetails);
            lv_trial_details.setAdapter(patryDebtorsAdapter);
            
            // With no parties the totals row is hidden, but the screen stays open.
            if (trialDetails.size() == 0) {
                rl_trial_total.setVisibility(View.GONE);
            }

            for (int i = 0; i < trialDetails.size(); i++) {
                // Same column rule as the trial list: a positive whole part goes to Dr, and
                // anything else goes to Cr without its minus sign.
                int cr = new Float(trialDetails.get(i).getBalance()).intValue();
                if (cr > 0) {
                    mDrTotal =   mDrTotal + Float.parseFloat(trialDetails.get(i).getBalance().replaceAll("-", ""));
                } else {
                    mCrTotal =   mCrTotal + Float.parseFloat(trialDetails.get(i).getBalance().replaceAll("-", ""));
                }
            }

            // Totals show two decimals, e.g. 1500 gives "1500.00 Dr".
            tv_drt.setText(String.format("%.2f", mDrTotal) + " Dr");
            tv_crt.setText(String.format("%.2f", mCrTotal) + " Cr");

            // Dr 1500 and Cr 1000 give bal -500, which prints as "Bal: 500.0 Dr"; a Cr surplus
            // prints as is, followed by " Cr".
            float bal = mCrTotal - mDrTotal;
            if(bal <= 0){
                tv_dr_cr_diff.setText("" + "   Bal: " + (-(bal)) + " Dr");
            }else{
                tv_dr_cr_diff.setText("" +"   Bal: " + (bal) + " Cr");
            }

        } catch (Exception error) {

        }
    }
}
