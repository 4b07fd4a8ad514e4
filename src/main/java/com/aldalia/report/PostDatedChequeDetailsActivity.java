package com.aldalia.report;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.adapter.PostDatedChequeDetailsAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyPostDatedChequeDeatilsModel;
import com.aldalia.mis.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Party Name and there post dated cheque details are given by this
 * activity.Its name shows in the header of activity.
 * Party post dated cheque details shows in list which bill no,
 * date and amount.There are one linear layout at bottom
 * of list which shows total amount of
 * all party post dated cheque details.
 * If there is no post dated cheque details of particular
 * party then activity is finished and toast of
 * "no PDC is available of this party".
 *
 */
public class PostDatedChequeDetailsActivity extends AppCompatActivity {

    // init all the xml variables inorder to handle on user interaction
    private LinearLayout linearLayoutBack_pdc_details;
    private TextView tvPdcDetailsTitle;
    private ImageView ivBackPdcDetails;
    private TextView tvBillDateBalance;
    private ListView lvPartyPdcDetails;
    private RelativeLayout rlTotalBalance;
    private Toolbar toolbar;


    // String type variables

    // for party name
    private String mPName;

    // for party code
    private String mPCode;

    // to store party postdated cheque amount
    private BigDecimal mTotal = BigDecimal.ZERO;

    // init intent to get its data from another activity
    private Intent mIntent;


    // init arraylist of model to add data in it and set data in list of postdated cheque/details adapter
    private ArrayList<PartyPostDatedChequeDeatilsModel> partypdcdetails = new ArrayList<PartyPostDatedChequeDeatilsModel>();

    // init database connection
    private DataBase mDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdcdetails);

        // get data from another activity to intent
        mIntent = getIntent();

        // getting party name as intent
        mPName = mIntent.getStringExtra("pname");

        // getting party code as intent
        mPCode = mIntent.getStringExtra("pcode");

        // initialization of data base
        mDataBase = new DataBase(getApplicationContext());

        // The title depends on mPName and the listener needs linearLayoutBack_pdc_details. Both
        // are set up in initializedAll(), so it must come after reading the extras and before the
        // listener.
        initializedAll();
        linearLayoutBack_pdc_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initializedAll() {
        tvPdcDetailsTitle = findViewById(R.id.tvPdcDetailsTitle);
        // The party name is inserted as HTML, so < or & in it are read as markup. A missing extra
        // is shown as "null".
        tvPdcDetailsTitle.setText(Html.fromHtml("<font color='#ffffff'>" + mPName + "</font>"));
        // init views
        lvPartyPdcDetails = (ListView) findViewById(R.id.lvPartyPdcDetails);
        tvBillDateBalance = (TextView) findViewById(R.id.tvbilldateBalance);
        rlTotalBalance = (RelativeLayout) findViewById(R.id.rltotalBalance);
        linearLayoutBack_pdc_details = findViewById(R.id.linearLayoutBack_pdc_details);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // clear previous calculated data inorder to get accurate amount value
        partypdcdetails.clear();
        // onStart repeats on every return to this screen. Resetting here avoids duplicated rows
        // and a doubled total.
        mTotal = BigDecimal.ZERO;
        try {
            // Data Base
            mDataBase.open();
            // Doubling single quotes keeps a quote in the code inside the SQL literal. DISTINCT
            // covers chqno, chqdt and amount, so two cheques with the same number, date and amount
            // show as one row. Only the current salesman's (company's) cheques are read, as in the list.
            Cursor mCursor = mDataBase.getAll("SELECT DISTINCT chqno,chqdt," + "amount FROM tbl_Pdc where code = '" + String.valueOf(mPCode).replace("'", "''") + "' AND SalesmanRowID = ? ORDER BY chqno COLLATE NOCASE ASC ",
                    new String[]{SplashScreenActivity.getPreferences("SalesmanRowID", "")});

            if (mCursor.moveToFirst()) {
                do {
                    //Model
                    PartyPostDatedChequeDeatilsModel model = new PartyPostDatedChequeDeatilsModel();

                    //set chqno in model
                    model.setChqno(mCursor.getString(0));

                    // Keeps the part before the first space, which drops any time suffix. A null
                    // chqdt throws here.
                    String billdate[] = mCursor.getString(1).split(" ");
                    SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yyyy");
                    // Stored cheque dates must start in MM/dd/yyyy form. A failure is not caught
                    // per row, so the outer catch ends the whole load and no adapter is set.
                    Date date = newFormat.parse(billdate[0]);
                    SimpleDateFormat newFormat1 = new SimpleDateFormat("dd/MM/yy");
                    String dat = newFormat1.format(date);

                    //set date in model
                    model.setChqdt(dat);

                    //set data as model into model
                    model.setAmount(mCursor.getString(2));
                    //add model into arraylist
                    partypdcdetails.add(model);
                } while (mCursor.moveToNext());
            }
            //close cursor
            mCursor.close();

            //close data base
            mDataBase.close();

            // make adapter inorder to set postdated cheque/details
            PostDatedChequeDetailsAdapter mAdapter = new PostDatedChequeDetailsAdapter(PostDatedChequeDetailsActivity.this, R.layout.layout_inflator_pdc_details, partypdcdetails);

            //set adapter in listview
            lvPartyPdcDetails.setAdapter(mAdapter);

            //if post dated cheque/details not available
            if (partypdcdetails.size() == 0) {
                rlTotalBalance.setVisibility(View.VISIBLE);
                Toast.makeText(PostDatedChequeDetailsActivity.this, "PDC is not available of " + mPName, Toast.LENGTH_SHORT).show();
                finish();
            }
            try {
                // add all values of post dated cheque
                for (int i = 0; i < partypdcdetails.size(); i++) {
                    // A null or non-numeric amount jumps to the catch and leaves the total label
                    // unset. The decimal sum keeps every cent.
                    mTotal = mTotal.add(new BigDecimal(partypdcdetails.get(i).getAmount().trim()));
                }

                //show total amount of party post dated cheque details at bottom linear layout
                tvBillDateBalance.setText(mTotal.toPlainString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
