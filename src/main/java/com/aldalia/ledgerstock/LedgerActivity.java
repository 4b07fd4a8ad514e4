/*
 * Lists the current salesman's parties from the local database and lets the user narrow them by a
 * case-insensitive name prefix. It also lets the user pick a period, then opens LegderShowActivity
 * for the tapped party. onStart reloads partyMastreList from tbl_PartyMaster and shows it, and
 * each text change in et_party_search copies the matching parties into partyMasterModelSearch and
 * shows that list instead. flag records which of the two lists the ListView is showing, so the
 * item click reads the tapped position from the same list. The two date fields hold d-M-yyyy text,
 * which is passed on unparsed as DateFrom and DateTo.
 */
package com.aldalia.ledgerstock;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldalia.activity.OrderMenuActivity;
import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.adapter.ItemSearchAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyMasterModel;
import com.aldalia.datasets.ProductListModel;
import com.aldalia.mis.R;

import java.util.ArrayList;
import java.util.Calendar;

public class LedgerActivity extends AppCompatActivity implements
		View.OnClickListener{

	private Toolbar tb_ledger;
	private EditText et_from,et_to,et_party_search;
	private DataBase mDataBase;
	private ListView lv_ledger_items;
	private Button btn_find;
	/**
	 * Static, so it is shared by every instance; onStart empties it each time the screen starts.
	 */
	public static ArrayList<ProductListModel> productListModelAdded = new ArrayList<ProductListModel>();
	/**
	 * True once a search has copied at least one party into partyMasterModelSearch; onStart sets
	 * it back to false when the full list is shown again.
	 */
	private Boolean flag = false;
	private LinearLayout date_layout;
	private String version = "";
	private int mYear, mMonth, mDay;
	private RelativeLayout sect;
	private TextView textView1,tv_company_name_ledger;
	private String opening = "";
	/**
	 * All parties of the current salesman, filled by onStart in query order.
	 */
	private ArrayList<PartyMasterModel> partyMastreList = new ArrayList<PartyMasterModel>();
	/**
	 * The filtered copies built on each keystroke; a list position maps into this list only while
	 * flag is true.
	 */
	private ArrayList<PartyMasterModel> partyMasterModelSearch = new ArrayList<PartyMasterModel>();
	/**
	 * Read once in onCreate and then used by onStart's query, so it must be set before onStart
	 * runs.
	 */
	private String mSalesmanRowID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ledger);
		// Must run before the listeners below, which use the views it looks up.
		initializedAll();
		version = OrderMenuActivity.sVersion;
		final Intent i = getIntent();
		tb_ledger = (Toolbar) findViewById(R.id.tb_ledger);
		setSupportActionBar(tb_ledger);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		tb_ledger.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
		tb_ledger.setLogo(R.drawable.app_logo);
		tb_ledger.setTitle(Html.fromHtml("<font color='#ffffff'>"+i.getStringExtra("CompanyName")+"</font>"));
		tb_ledger.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");
		
		//----------Party Search with auto fill------------//
		et_party_search.addTextChangedListener(new TextWatcher() {
			
			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// The typed length is untrimmed, while the prefix compared below is trimmed.
					int selected_length = et_party_search.getText().length();
					// The list is rebuilt from scratch on every change, so deleting characters
					// widens the result again.
					partyMasterModelSearch.clear();
					for(int i=0;i<partyMastreList.size();i++){
						// Skips names shorter than the typed text, which cannot start with it; an
						// empty field matches every party.
						if(selected_length <= partyMastreList.get(i).getName().length())
							if(partyMastreList.get(i).getName().toString().toLowerCase().startsWith(et_party_search.getText().toString().toLowerCase().trim())){
								PartyMasterModel partyMasterModel = new PartyMasterModel();
								partyMasterModel.setCode(partyMastreList.get(i).getCode().toString());
								partyMasterModel.setAddress(partyMastreList.get(i).getAddress().toString());
								partyMasterModel.setName(partyMastreList.get(i).getName().toString());
								partyMasterModel.setBalance(partyMastreList.get(i).getBalance().toString());
								partyMasterModel.setOpening(partyMastreList.get(i).getOpening().toString());
								partyMasterModelSearch.add(partyMasterModel);
								flag = true;
							}
					}
					ItemSearchAdapter itemSearchAdapter = new ItemSearchAdapter(LedgerActivity.this, R.layout.layout_inflator_item_search, partyMasterModelSearch);
					lv_ledger_items.setAdapter(itemSearchAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		// position indexes whichever list the adapter currently shows, so flag selects between
		// partyMasterModelSearch and partyMastreList.
		lv_ledger_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					if(flag)	{
						Intent intent = new Intent(LedgerActivity.this,LegderShowActivity.class);
						intent.putExtra("name",partyMasterModelSearch.get(position).getName().toString());
						// The dates go on as typed d-M-yyyy text, or empty when none was picked.
						intent.putExtra("DateFrom",et_from.getText().toString());
						intent.putExtra("DateTo",et_to.getText().toString());
						intent.putExtra("pCode",partyMasterModelSearch.get(position).getCode().toString());
						intent.putExtra("opening",partyMasterModelSearch.get(position).getOpening().toString());
						startActivity(intent);
					}else{
						Intent intent = new Intent(LedgerActivity.this,LegderShowActivity.class);
						intent.putExtra("name",partyMastreList.get(position).getName().toString());
						intent.putExtra("DateFrom",et_from.getText().toString());
						intent.putExtra("DateTo",et_to.getText().toString());
						intent.putExtra("pCode",partyMastreList.get(position).getCode().toString());
						intent.putExtra("opening",partyMastreList.get(position).getOpening().toString());
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * All UI fields initialized by this method.
	 */
	private void initializedAll() {
		tv_company_name_ledger = (TextView) findViewById(R.id.tv_company_name_ledger);
		et_to = (EditText) findViewById(R.id.et_to);
		et_from = (EditText) findViewById(R.id.et_from);
		et_from.setOnClickListener(this);
		btn_find = (Button) findViewById(R.id.btn_find);
		btn_find.setOnClickListener(this);
		mDataBase = new DataBase(getApplicationContext());
		lv_ledger_items = (ListView) findViewById(R.id.lv_ledger_items);
		sect = (RelativeLayout) findViewById(R.id.sect);
		date_layout = (LinearLayout) findViewById(R.id.date_layout);
		et_party_search = (EditText) findViewById(R.id.et_party_search);
		textView1 = (TextView) findViewById(R.id.textView1);
		et_to.setOnClickListener(this);
		// Touching the search field clears it, which fires the text watcher and refills the search
		// list with every party.
		et_party_search.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_party_search.setText("");
				sect.setVisibility(View.GONE);
				date_layout.setVisibility(View.GONE);
				btn_find.setVisibility(View.GONE);
				// Returning false leaves the touch to the EditText, so it still takes focus and
				// opens the keyboard.
				return false;
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Both lists are emptied before reloading so that returning to the screen does not
			// duplicate parties.
			partyMastreList.clear();
			productListModelAdded.clear();
			et_party_search.setText("");
			// Set after the text is cleared, so a click indexes partyMastreList, which is the list
			// the adapter set below shows.
			flag = false;
			try {
				mDataBase.open();
				// Single quotes in the salesman id are doubled so that it stays one SQL string
				// literal; a'b is sent as a''b.
				Cursor cursor = mDataBase.getAll("SELECT code,name,address,balance,opening FROM tbl_PartyMaster where SalesmanRowID = '"+String.valueOf(mSalesmanRowID).replace("'", "''")+"'");
				if (cursor.moveToFirst()) {
					do {
						PartyMasterModel partyMasterModel = new PartyMasterModel();
						// The column indexes 0 to 4 follow the SELECT order of code, name,
						// address, balance and opening.
						partyMasterModel.setCode(cursor.getString(0));
						partyMasterModel.setName(cursor.getString(1));
						partyMasterModel.setAddress(cursor.getString(2));
						partyMasterModel.setBalance(cursor.getString(3));
						partyMasterModel.setOpening(cursor.getString(4));
						partyMastreList.add(partyMasterModel);
					} while (cursor.moveToNext());
				}
				cursor.close();
				mDataBase.close();
			} catch (Exception e) {
				// A failed query is only logged, which can leave the list empty and lead to the
				// finish below.
				e.printStackTrace();
			}
			ItemSearchAdapter itemSearchAdapter = new ItemSearchAdapter(this, R.layout.layout_inflator_item_search, partyMastreList);
			lv_ledger_items.setAdapter(itemSearchAdapter);
			// With no parties for this salesman, the screen shows a toast and closes itself.
			if(partyMastreList.size() == 0){
				Toast.makeText(LedgerActivity.this, "Ledger not available !!", Toast.LENGTH_SHORT).show();
				finish();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
		
	}
	
	@Override
	public void onClick(View v) {
		// The date fields act as buttons, and each one opens a picker that starts on today's date.
		if(v==et_to){
			// Process to get Current Date
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			// Launch Date Picker Dialog
			DatePickerDialog dpd = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
						// monthOfYear is zero-based, hence the +1; day 5 with monthOfYear 2 is
						// written as "5-3-" followed by the year.
						@Override
						public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
							// Display Selected date in textbox
							et_to.setText(dayOfMonth + "-"+ (monthOfYear + 1) + "-" + year);

						}
					}, mYear, mMonth, mDay);
			dpd.show();

		}
		if(v==et_from){
			// Process to get Current Date
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			// Launch Date Picker Dialog
			DatePickerDialog dpd = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
						// Same d-M-yyyy format as the To field, unpadded, so single-digit days and
						// months stay one digit.
						@Override
						public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
							// Display Selected date in textbox
							et_from.setText(dayOfMonth + "-"+ (monthOfYear + 1) + "-" + year);

						}
					}, mYear, mMonth, mDay);
			dpd.show();

		}
		if(v==btn_find){}
		
	}

}
