package com.aldalia.ledgerstock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.adapter.LedgerAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyMasterModel;
import com.aldalia.mis.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows one party's ledger: an opening row, then entries with a running Dr/Cr balance, plus footer
 * totals.
 */
public class LegderShowActivity extends AppCompatActivity {

	private ListView lv_show_ledger;
	private Toolbar tb_ledger_show;
	private TextView tv_ledger_title;
	private DataBase mDataBase;
	private TextView tv_date_from,tv_dr_ledger_total,tv_cr_ledger_total,tv_balance_total;
	private String mPCode = "";
	private String mOpening = "";
	private float mSAmount = 0,mTAmount = 0,mDrTotal = 0,mCrTotal = 0,mBTotal = 0;
	private ArrayList<PartyMasterModel> ledgerArray = new ArrayList<PartyMasterModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ledger_show);
		initializedAll();
		Intent intent = getIntent();
		mDataBase = new DataBase(getApplicationContext());
		// Spaces are stripped from the code before it is matched against tbl_lgledger. A missing
		// "pCode" extra throws here.
		mPCode = intent.getStringExtra("pCode").replaceAll(" ", "");
		mOpening = intent.getStringExtra("opening");
		tb_ledger_show = (Toolbar) findViewById(R.id.tb_ledger_show);
		setSupportActionBar(tb_ledger_show);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		tb_ledger_show.setLogo(R.drawable.app_logo);
		tb_ledger_show.setTitle(Html.fromHtml("<font color='#ffffff'>"+intent.getStringExtra("name")+"</font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		tb_ledger_show.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}	

	/**
	 * All UI fields are initialized by this method.
	 */
	private void initializedAll() {
		tv_date_from = (TextView) findViewById(R.id.tv_date_from);
		tv_ledger_title = (TextView) findViewById(R.id.tv_ledger_title);
		lv_show_ledger = (ListView) findViewById(R.id.lv_show_ledger);
		tv_dr_ledger_total = (TextView) findViewById(R.id.tv_dr_ledger_total);
		tv_cr_ledger_total = (TextView) findViewById(R.id.tv_cr_ledger_total);
		tv_balance_total = (TextView) findViewById(R.id.tv_balance_total);
	}

	
	@SuppressLint({ "SimpleDateFormat", "UseValueOf" })
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again on every return to this screen, so the totals and rows start from
		// zero each time.
		mSAmount = 0; mDrTotal= 0 ;mCrTotal = 0;mBTotal = 0;
		ledgerArray.clear();
		mTAmount = 0;
		
		// A period picked on the party list (d-M-yyyy) keeps the entries inside it, and the
		// entries before it are added to the opening through mSAmount. A side left unpicked is open.
		String from = ledgerDate(getIntent().getStringExtra("DateFrom"), "");
		String to = ledgerDate(getIntent().getStringExtra("DateTo"), "9999-12-31");
		String salesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");
		try {
			mDataBase.open();
			Cursor before = mDataBase.getAll("SELECT total(amount) FROM tbl_lgledger where code = ? and SalesmanRowID = ? and date < ?",
					new String[]{mPCode, salesmanRowID, from});
			if (before.moveToFirst()) {
				mSAmount = before.getFloat(0);
			}
			before.close();
			mDataBase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		PartyMasterModel ledgerModel = new PartyMasterModel();
		ledgerModel.setDate("----");
		ledgerModel.setName("Opening Balance");
		// An empty or non-numeric opening counts as 0.
		try {
			mTAmount = Float.parseFloat(mOpening)+mSAmount;
		} catch (NumberFormatException e) {
			mTAmount = mSAmount;
		}
		// A positive balance, 0.5 too, is labelled Dr; zero and below are labelled Cr.
		if (mTAmount > 0){
			ledgerModel.setBalance(Float.toString(mTAmount)+" Dr");
		}else{
			ledgerModel.setBalance(Float.toString(mTAmount)+" Cr");
		}
		ledgerModel.setOpening(Float.toString(mTAmount));
		ledgerArray.add(ledgerModel);
		try {
			mDataBase.open();
			// The running balance follows the order in which stored date values (yyyy-MM-dd) sort.
			// Only the current salesman's (company's) entries are read.
			Cursor cursor = mDataBase.getAll("SELECT date,amount,remark FROM tbl_lgledger where code = '"+mPCode.replace("'", "''")+"'  "
					+ "and SalesmanRowID = ? and date >= ? and date <= ? ORDER BY date ASC", new String[]{salesmanRowID, from, to});
			if (cursor.moveToFirst()) {
				do {
					PartyMasterModel ledgerModel1 = new PartyMasterModel();
					ledgerModel1.setDate(cursor.getString(0));
					ledgerModel1.setOpening(cursor.getString(1));
					// An amount of 0.75 takes the Dr branch and is added. An amount of "-250"
					// subtracts 250 and adds 250 to the Cr total.
					if (Float.parseFloat(cursor.getString(1)) > 0){
						mTAmount = mTAmount +Float.parseFloat(cursor.getString(1));
						mDrTotal = mDrTotal + Float.parseFloat(cursor.getString(1));
					}
					else{
						mTAmount = mTAmount - Float.parseFloat(cursor.getString(1).replaceAll("\\-", ""));
						mCrTotal = mCrTotal + Float.parseFloat(cursor.getString(1).replaceAll("\\-", ""));
					}
					// The running balance is labelled by its own sign, as the opening row is.
					ledgerModel1.setBalance(Float.toString(mTAmount)+(mTAmount > 0 ? " Dr" : " Cr"));
					ledgerModel1.setName(cursor.getString(2));
					ledgerArray.add(ledgerModel1);
				} while (cursor.moveToNext());
			}
			cursor.close();
			mDataBase.close();
			tv_dr_ledger_total.setText(""+mDrTotal);
			tv_cr_ledger_total.setText(""+mCrTotal);
			// The footer balance is the closing one, the opening plus the Dr and less the Cr
			// totals, as in the last row. With an opening of 100, Dr 50 and Cr 20 it shows "130.0 Dr".
			int compare = Float.compare(mTAmount, 0);
			if(compare > 0){
				mBTotal = mTAmount;
				tv_balance_total.setText(mBTotal+" Dr");
			}else if ( compare < 0){
				mBTotal = -mTAmount;
				tv_balance_total.setText(mBTotal+" Cr");
			}else {
				tv_balance_total.setText("----");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even if the query failed, in which case only the opening row is shown.
		LedgerAdapter adapter = new LedgerAdapter(this, R.layout.ledger_listview, ledgerArray);
		lv_show_ledger.setAdapter(adapter);
	}

	/**
	 * A date as LedgerActivity's pickers write it (d-M-yyyy) in the ledger's form (yyyy-MM-dd), or
	 * open when none was picked.
	 */
	private static String ledgerDate(String picked, String open) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("d-M-yyyy", Locale.US).parse(picked));
		} catch (Exception e) {
			return open;
		}
	}
}
