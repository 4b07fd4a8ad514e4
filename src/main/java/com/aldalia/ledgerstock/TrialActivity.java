/*
 * Shows a trial balance: one row per account group from tbl_Pacgroup with the summed balance of
 * that group's parties, plus Dr and Cr totals. onStart rebuilds the list and the totals each time
 * the screen becomes visible. onCreate wires a tap on a row to TrialDetailsActivity, passing that
 * group's code, its name and the company title.
 */
package com.aldalia.ledgerstock;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldalia.adapter.PatryDebtorsAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyMasterModel;
import com.aldalia.mis.R;

import java.util.ArrayList;

public class TrialActivity extends AppCompatActivity {
    DataBase db;
    private String headTitle= "";
    RelativeLayout rltrial_total;
    private Toolbar toolbar;
    private ListView lvTrial;
    /**
     * Reset at the start of each onStart pass so the totals are not added onto those of the
     * previous visit.
     */
    float DrTotal = 0, CrTotal = 0;
    private TextView tvDrTotal_trial, tvCrTotal_trial;
    /**
     * Backs the list adapter; the click handler indexes this same list by position, so rows and
     * entries line up.
     */
    ArrayList<PartyMasterModel> TrialArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial);
        // The views must be bound before the listeners below use lvTrial.
        initialization();
        db = new DataBase(getApplicationContext());

        Intent intent = getIntent();
        headTitle =intent.getStringExtra("CompanyName");
        toolbar = (Toolbar) findViewById(R.id.appbar_trial);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(Html.fromHtml("<font color='#ffffff'>"+headTitle+"</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvTrial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TrialActivity.this, TrialDetailsActivity.class);
                // The group code passed here becomes the gcode filter in TrialDetailsActivity.
                intent.putExtra("Code", TrialArrayList.get(position).getCode().toString());
                intent.putExtra("pName", TrialArrayList.get(position).getName().toString());
                intent.putExtra("headTitle", headTitle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            DrTotal = 0;
            CrTotal = 0;
            db.open();
            // Cleared before refilling, since the same list is kept across visits.
            TrialArrayList.clear();

            PartyMasterModel partyMasterModel;
            // Grouping by code yields one row per code, with its name taken from one of that
            // code's rows.
            Cursor c = db.getAll("SELECT code,name FROM tbl_Pacgroup group by code");
            if (c.moveToFirst()) {
                Cursor child = null;
                do {
                    try {
                        String code = c.getString(0);
                        // One summed balance per group, read as text for the zero test and the
                        // model.
                        child = db.getAll("SELECT sum(balance) FROM tbl_PartyMaster where gcode = '" + code + "'");
                        if (child.moveToFirst()) {
                            do {

                                // groups whose balance sums to zero are left out
                                if (child.getString(0).equalsIgnoreCase(null) && child.getString(0).equalsIgnoreCase("")) {

                                } else if (child.getString(0).equalsIgnoreCase("0")) {

                                } else {
                                    partyMasterModel = new PartyMasterModel();
                                    partyMasterModel.setBalance(child.getString(0));
                                    partyMasterModel.setCode(code);
                                    partyMasterModel.setName(c.getString(1));
                                    TrialArrayList.add(partyMasterModel);
                                }
                            } while (child.moveToNext());
                        }
                        // Each group's cursor is closed before the next group opens one; the catch
                        // below closes it as well if reading fails.
                        child.close();
                    } catch (Exception error) {
                        error.printStackTrace();
                        child.close();
                    }
                } while (c.moveToNext());
            }
            c.close();
            db.close();

            PatryDebtorsAdapter patryDebtorsAdapter = new PatryDebtorsAdapter(TrialActivity.this,
                    R.layout.trial_list, TrialArrayList);
            lvTrial.setAdapter(patryDebtorsAdapter);

            // With no group to show, a message is displayed and the screen closes.
            if (TrialArrayList.size() == 0) {
                Toast.makeText(TrialActivity.this, "TrialActivity not available !!", Toast.LENGTH_SHORT).show();
                finish();
                rltrial_total.setVisibility(View.GONE);
            }
            try {
                for (int i = 0; i < TrialArrayList.size(); i++) {
                    // The sign of the whole part picks the column, and the amount is added without
                    // its minus: "-250.5" gives -250, so 250.5 goes to the Cr total, while "1200"
                    // adds 1200 to Dr.
                    int cr = new Float(TrialArrayList.get(i).getBalance()).intValue();
                    if (cr > 0) {
                        DrTotal = DrTotal + Float.parseFloat(TrialArrayList.get(i).getBalance().replaceAll("-", ""));
                    } else {
                        CrTotal = CrTotal + Float.parseFloat(TrialArrayList.get(i).getBalance().replaceAll("-", ""));
                    }
                }

                // Totals print in Float's own text, e.g. "1200.0 Dr".
                tvDrTotal_trial.setText(DrTotal + " Dr");
                tvCrTotal_trial.setText(CrTotal + " Cr");

            } catch (Exception error) {
                error.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialization() {
        tvDrTotal_trial = (TextView) findViewById(R.id.tvDrTotal_trial);
        tvCrTotal_trial = (TextView) findViewById(R.id.tvCrTotal_trial);
        lvTrial = (ListView) findViewById(R.id.lvTrial);
        rltrial_total = (RelativeLayout) findViewById(R.id.rltrial_total);
    }
}
