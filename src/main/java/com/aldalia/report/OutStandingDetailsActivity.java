package com.aldalia.report;

import android.annotation.SuppressLint;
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
import com.aldalia.adapter.OutDetailsAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyPostDatedChequeDeatilsModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Party Name and there outstanding details are given by this
 * activity.Its name shows in the header of activity.
 * Party outstanding details shows in list which bill no,
 * days,date and amount.There are one linear layout at bottom
 * of list which shows count of bills and total amount of
 * all party outstanding details.
 * If there is no outstanding details of particular
 * party then activity is finished and toast of
 * "no outstanding is available of this party".
 *
 */
public class OutStandingDetailsActivity extends AppCompatActivity {

    // init all the xml variables inorder to handle on user
    // interaction.
    private LinearLayout linearLayoutBack_out_standing_details;
    private TextView tvOutStandingDetailsTitle;
    private ImageView ivBackOutStandingDetails;
    private ListView lvPartyOutDetails;
    private TextView tvBalanceTotal, tvOutstatindTotal;
    private RelativeLayout rlTotal1;
    private Toolbar toolbar;

    // String type variables

    // for party name
    private String mPName = "";

    // for party code
    private String mPCode = "";

    // to store party outstanding amount
    private float mTotal = 0;

    // init intent to get its data from another activity
    private Intent mIntent;

    // init arraylist of model to add data in it according to requirement
    // and set data in list of outstanding details adapter
    private ArrayList<PartyPostDatedChequeDeatilsModel> partyOutdetails = new ArrayList<PartyPostDatedChequeDeatilsModel>();

    // init database connection
    private DataBase mDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outstanding_details);

        // get data from another activity to intent
        mIntent = getIntent();

        // getting party name as intent
        mPName = mIntent.getStringExtra("pname");

        // getting party code as intent
        mPCode = mIntent.getStringExtra("pcode");

        // initialization of data base
        mDataBase = new DataBase(getApplicationContext());

        // initializedAll() sets the title from mPName and assigns the back-button layout, so it
        // has to run after the extras are read and before the click listener is attached.
        initializedAll();
        linearLayoutBack_out_standing_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void initializedAll() {
        tvOutStandingDetailsTitle = findViewById(R.id.tvOutStandingDetailsTitle);
        // The party name is placed inside HTML, so characters such as < or & in it are read as
        // markup. A missing "pname" extra is shown as the text "null".
        tvOutStandingDetailsTitle.setText(Html.fromHtml("<font color='#ffffff'>" + mPName + "</font>"));

        rlTotal1 = (RelativeLayout) findViewById(R.id.rltotal1);

        // init listview
        lvPartyOutDetails = (ListView) findViewById(R.id.lvPartyOutDetails);

        // init textviews
        tvBalanceTotal = (TextView) findViewById(R.id.tvBalanceTotal);
        tvOutstatindTotal = (TextView) findViewById(R.id.tvOutstatindTotal);
        linearLayoutBack_out_standing_details = findViewById(R.id.linearLayoutBack_out_standing_details);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onStart() {
        super.onStart();
        // clear previous calculated data inorder to get accurate
        // amount value
        partyOutdetails.clear();
        // onStart runs again each time this screen returns to the foreground. Without this reset,
        // rows would be appended a second time and the total doubled.
        mTotal = 0;
        try {
            // get current date and make instance of calendar
            String currentDate = Utils.getCurrentDate();
            // Data Base
            int days;
            // This pattern must match both the pattern pdate is written in below and the text
            // Utils.getCurrentDate() returns, or parse throws.
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
            mDataBase.open();
            // Doubling single quotes keeps a quote in the code inside the SQL literal. A null code
            // becomes the text "null" through String.valueOf. DISTINCT drops only rows that are
            // equal in all four columns. Only the current salesman's (company's) bills are read.
            Cursor mCursor = mDataBase.getAll("SELECT DISTINCT billno,date,amount,billval FROM tbl_Outstanding where code = '" + String.valueOf(mPCode).replace("'", "''") + "' " + "AND SalesmanRowID = ? ORDER BY billno COLLATE NOCASE ASC",
                    new String[]{SplashScreenActivity.getPreferences("SalesmanRowID", "")});

            if (mCursor.moveToFirst()) {

                do {

                    Calendar c1 = new GregorianCalendar();
                    Calendar c2 = new GregorianCalendar();

                    //Model
                    PartyPostDatedChequeDeatilsModel model = new PartyPostDatedChequeDeatilsModel();

                    //set chqno in model
                    model.setChqno(mCursor.getString(0));

                    String billdate[] = mCursor.getString(1).split(" ");
                    String pdate = "";
                    try {

                        String olddate = mCursor.getString(1);
                        // Reads the leading yyyy-MM-dd part. parse stops there, so a trailing time
                        // part in the stored value is ignored.
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(olddate);

                        SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yyyy");
                        pdate = newFormat.format(date);
                        // The round trip through MM/dd/yyyy leaves pdate set for the day count
                        // below. Only the dd/MM/yy text goes into the model.
                        Date date1 = newFormat.parse(pdate);
                        SimpleDateFormat newFormat1 = new SimpleDateFormat("dd/MM/yy");
                        String dat = newFormat1.format(date1);
                        model.setChqdt(dat);

                    } catch (ParseException e) {
                        System.out.println("Parse Exception");
                    }

                    c1.setTime(format.parse(currentDate)); // set it with today's date
                    c2.setTime(format.parse(pdate)); // set with its bill date

                    // This is the bill date minus today, so bills dated in the past give a
                    // negative count.
                    days = daysBetween(c1.getTime(), c2.getTime());


                    // Only the magnitude is shown, so a bill ten days old and one dated ten days
                    // ahead both show 10.
                    if (days < 0) {
                        model.setDay(Integer.toString(-days));
                    } else {
                        model.setDay(Integer.toString(days));
                    }

                    //set data as model into model
                    model.setAmount(mCursor.getString(2));
                    model.setBillval(mCursor.getString(3));
                    //add model into arraylist
                    partyOutdetails.add(model);
                } while (mCursor.moveToNext());

            }
            //close cursor
            mCursor.close();

            //close data base
            mDataBase.close();
            // make adapter inorder to set party outstanding details
            OutDetailsAdapter mAdapter = new OutDetailsAdapter(OutStandingDetailsActivity.this, R.layout.layout_inflator_out_details, partyOutdetails);

            //set adapter in list
            lvPartyOutDetails.setAdapter(mAdapter);

            //if outstanding is not available
            if (partyOutdetails.size() == 0) {
                //show total linear layout at bottom
                rlTotal1.setVisibility(View.VISIBLE);

                //show toast
                Toast.makeText(OutStandingDetailsActivity.this, "Outstanding is not available of " + mPName, Toast.LENGTH_SHORT).show();
                // end activity
                finish();
            }
            // A null or non-numeric amount throws here. Both total labels are then left unset
            // while the list is still shown.
            try {
                // calculate total outstanding amount
                for (int i = 0; i < partyOutdetails.size(); i++) {
                    // A float keeps about seven significant digits, so large amounts are rounded
                    // in the sum.
                    mTotal = mTotal + Float.parseFloat(partyOutdetails.get(i).getAmount());
                }

                //show total amount of party outstanding details at bottom linear layout
                tvBalanceTotal.setText("" + mTotal);

                //show total bill no. of party outstanding details at bottom linear layout
                tvOutstatindTotal.setText("Total " + partyOutdetails.size());
            } catch (Exception e) {
                e.printStackTrace();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // method to get days between consecutive dates
    public int daysBetween(Date d1, Date d2) {
        // A day is 86,400,000 ms. Integer division truncates toward zero, so a 23-hour gap across
        // a daylight-saving change counts as 0 days, and a 47-hour gap as 1.
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

}
