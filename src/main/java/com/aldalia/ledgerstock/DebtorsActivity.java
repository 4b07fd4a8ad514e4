/*
 * Lists the ledger parties of one group for the current salesman from the local database and
 * totals their balances as debit and credit. The intent supplies the group code pattern, the party
 * label and the company name, and stored preferences supply the salesman and company ids. onCreate
 * binds views through initializeAll, then getUI fills the header from the user table, loads name
 * and balance rows into the list adapter and writes the Dr, Cr and net balance labels. If no rows
 * match, a toast appears and the activity finishes.
 */
package com.aldalia.ledgerstock;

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
import com.aldalia.adapter.PatryDebtorsAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyMasterModel;
import com.aldalia.mis.R;

import java.util.ArrayList;

public class DebtorsActivity extends AppCompatActivity {
	private ImageView iv_debtors;
	private ListView lv_debtors;
	private TextView tv_debtors_title,tv_dr_total, tv_cr_total, tv_dr_cr_diff, tv_particulars,header_text;
	private DataBase mDataBase;
	private Toolbar tb_debtors;
	private LinearLayout linearLayoutBack_debtors;
	private RelativeLayout rl_total;

	private Intent i;
	private ArrayList<PartyMasterModel> partyDebtorsArray = new ArrayList<PartyMasterModel>();
	/**
	 * These running sums start from zero on each getUI pass. Cr adds the absolute value of each
	 * non-positive balance.
	 */
	private float mDrTotal = 0, mCrTotal = 0;
	private String mType = "", mParty = "", mSalesmanRowID = "", mCompanyName = "", mCompanyId = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debtors);

		i = getIntent();
		// mType is used as a LIKE pattern on gcode: a prefix match in general, or an exact match
		// alongside C2 for Cash & Bank.
		mType = i.getStringExtra("type");
		mParty = i.getStringExtra("party");

		mDataBase = new DataBase(getApplicationContext());
		mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");
		mCompanyId = SplashScreenActivity.getPreferences("CompanyID_UserMaster", "");
		// The views must be bound before the back listener and getUI use them.
		initializeAll();
		linearLayoutBack_debtors.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getUI();
	}

	private void initializeAll() {
		lv_debtors = (ListView) findViewById(R.id.lv_debtors);
		tv_cr_total = (TextView) findViewById(R.id.tv_cr_total);
		tv_dr_total = (TextView) findViewById(R.id.tv_dr_total);
		tv_dr_cr_diff = (TextView) findViewById(R.id.tv_dr_cr_diff);
		rl_total = (RelativeLayout) findViewById(R.id.rl_total);

		tv_particulars = (TextView) findViewById(R.id.tv_particulars);
		header_text = (TextView) findViewById(R.id.header_text);
		tv_debtors_title = (TextView) findViewById(R.id.tv_debtors_title);
		tv_debtors_title.setText(Html.fromHtml("<font color='#ffffff'>" + i.getStringExtra("CompanyName") + "</font>"));
		linearLayoutBack_debtors = (LinearLayout) findViewById(R.id.linearLayoutBack_debtors);

	}

	private void getUI() {

		// company name from UserMaster
		try {
			mDataBase.open();
			Cursor mCursor = mDataBase.getAll("SELECT company_name FROM tbl_UserMaster where SalesmanRowID = '"
					+ mSalesmanRowID + "' AND CompanyID='" + mCompanyId + "' ORDER BY company_name COLLATE NOCASE ASC");
			// The loop keeps only the last row's name. With ascending order, that is the
			// alphabetically last company name for these ids.
			if (mCursor.moveToFirst()) {
				do {
					mCompanyName = mCursor.getString(0);
				} while (mCursor.moveToNext());
			}
			mCursor.close();
			mDataBase.close();
			// The header reads as company name followed by the party label in brackets.
			header_text.setText(mCompanyName + " (" + mParty + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// data from PartyMaster
		try {
			mDataBase.open();
			// The list and totals are reset so that a repeat call does not double them.
			partyDebtorsArray.clear();
			mDrTotal = 0;
			mCrTotal = 0;
			Cursor c;
			// For Cash & Bank, gcode must match the type or C2. For any other party, gcode must
			// start with the type. For example, type "A1" matches "A1" or "C2" here, and "A1",
			// "A10" or "A1X" in the other branch.
			if (mParty.equalsIgnoreCase("Cash & Bank")) {
				c = mDataBase.getAll("SELECT name,balance FROM tbl_PartyMaster where (gcode LIKE '" + mType
						+ "' or gcode LIKE 'C2') and SalesmanRowID ='" + mSalesmanRowID + "' ORDER BY name COLLATE NOCASE ASC");
			} else {
				c = mDataBase.getAll("SELECT name,balance FROM tbl_PartyMaster where (gcode LIKE '" + mType
						+ "%') and SalesmanRowID ='" + mSalesmanRowID + "'  ORDER BY name COLLATE NOCASE ASC");
			}
			if (c.moveToFirst()) {
				do {
					PartyMasterModel model = new PartyMasterModel();
					model.setName(c.getString(0));
					model.setBalance(c.getString(1));
					partyDebtorsArray.add(model);

				} while (c.moveToNext());
			}
			c.close();
			mDataBase.close();
			PatryDebtorsAdapter adapter = new PatryDebtorsAdapter(this, R.layout.debtorlist, partyDebtorsArray);
			lv_debtors.setAdapter(adapter);
			// finish() only schedules the close, so the code below still runs on the empty list
			// and shows 0.00 Dr, 0.00 Cr and Bal 0.00 Dr.
			if (partyDebtorsArray.size() == 0) {
				Toast.makeText(DebtorsActivity.this, mParty + " not available", Toast.LENGTH_SHORT).show();
				finish();
				rl_total.setVisibility(View.GONE);
			}
			// A balance that is not a number throws inside this block, which skips the remaining
			// rows and all three total labels.
			try {
				for (int i = 0; i < partyDebtorsArray.size(); i++) {
					// A positive balance, "0.5" too, counts as Dr. The minus sign is stripped
					// before adding. For example, balances "150.5" and "-40" give 150.50 Dr,
					// 40.00 Cr and a balance of 110.50 Dr.
					if (Float.parseFloat(partyDebtorsArray.get(i).getBalance()) > 0)
						mDrTotal += Float.parseFloat(partyDebtorsArray.get(i).getBalance().replaceAll("-", ""));
					else {
						// A zero balance also lands here and adds 0 to Cr.
						mCrTotal += Float.parseFloat(partyDebtorsArray.get(i).getBalance().replaceAll("-", ""));
						if (mCrTotal == 0.0)
							mCrTotal = 0.00f;
					}
				}
				tv_dr_total.setText(String.format("%.2f", mDrTotal) + " Dr");
				tv_cr_total.setText(String.format("%.2f", mCrTotal) + " Cr");
				// A tie, such as 50 Dr against 50 Cr, shows as Bal 0.00 Dr.
				if (mDrTotal >= mCrTotal) {

					float diff = mDrTotal - mCrTotal;
					tv_dr_cr_diff.setText("   Bal: " + String.format("%.2f", diff) + " Dr");

				} else {
					float diff = mCrTotal - mDrTotal;
					tv_dr_cr_diff.setText("   Bal: " + String.format("%.2f", diff) + " Cr");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("UseValueOf")
	@Override
	protected void onStart() {
		super.onStart();
	}
}
