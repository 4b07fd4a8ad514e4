/*
 * Lists the field staff for the company picked earlier (its SalesmanRowID is read from stored
 * preferences), lets the user narrow the list by name prefix, and opens FieldStaffTrackingActivity
 * for the tapped person. onStart reloads salesmanUserArray from tbl_locationUser and shows it. The
 * text watcher builds salesmanUserArraySearch from that list and swaps in a new adapter. The val
 * flag records which of the two lists is on screen, so the click handler reads the row from the
 * list the user sees.
 */
package com.aldalia.location;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldalia.activity.FieldStaffTrackingActivity;
import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.adapter.SalesmanMapAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.SalesmanNamesModel;
import com.aldalia.mis.R;

import java.util.ArrayList;

public class SalesmanMapsUserActivity extends AppCompatActivity  
{
	
	private DataBase db;
	private EditText edtsalesman;
	private ListView lvSalesmanNames;
	private Toolbar toolbar;
	

	/**
	 * Full list filled by getSalesman, cleared and reloaded on every onStart.
	 */
	ArrayList<SalesmanNamesModel> salesmanUserArray = new ArrayList<SalesmanNamesModel>();
	/**
	 * Copies of the entries whose name matches the typed prefix, rebuilt from scratch on each text
	 * change.
	 */
	ArrayList<SalesmanNamesModel> salesmanUserArraySearch = new ArrayList<SalesmanNamesModel>();

	/**
	 * True only after a filter pass found at least one match; while true, a tapped position is
	 * looked up in salesmanUserArraySearch instead of salesmanUserArray.
	 */
	boolean val = false;
	
     @Override
     protected void onCreate(Bundle savedInstanceState) 
     {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.salesmanmapsuser);
         
         // Must run before the listeners below, which use the views and the database it sets up.
         initializedAll();
         
         Intent intent = getIntent();
         
         toolbar = (Toolbar) findViewById(R.id.toolbar);
    	 setSupportActionBar(toolbar);
    	 getSupportActionBar().setDisplayShowTitleEnabled(false);
    	 toolbar.setLogo(R.drawable.app_logo);
    	 // The company name arrives as an intent extra and is wrapped in font markup so the title
    	 // shows in white.
    	 toolbar.setTitle(Html.fromHtml("<font color='#ffffff'>" + intent.getStringExtra("CompanyName")
    			 + "</font>"));
    	 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	 getSupportActionBar().setDisplayShowHomeEnabled(true);
    	 
    	 toolbar.setNavigationOnClickListener(new View.OnClickListener() {
    		 @Override
    		 public void onClick(View v) {
    			 SalesmanMapsUserActivity.this.finish();
    		 }
    	 });
         
         lvSalesmanNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			@Override
 			public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
 				try{
 					// The position refers to whichever list backs the current adapter, and val
 					// says which one that is.
 					if(val)
 					{
 						Intent in1 = new Intent(SalesmanMapsUserActivity.this, FieldStaffTrackingActivity.class);
 					    // The tapped person's row id, name, mobile, address and user id are sent
 					    // under these extra keys.
 					    in1.putExtra("rowID", salesmanUserArraySearch.get(position).getRowid());
 					    in1.putExtra("name", salesmanUserArraySearch.get(position).getName());
 					    in1.putExtra("mobile", salesmanUserArraySearch.get(position).getMobile());
 					    in1.putExtra("address", salesmanUserArraySearch.get(position).getAddress1());
 					    in1.putExtra("userId", salesmanUserArraySearch.get(position).getUserID());
 					    startActivity(in1);
 					    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
 				    }
 					else
 					{
 						Intent in1 = new Intent(SalesmanMapsUserActivity.this, FieldStaffTrackingActivity.class);
 					    in1.putExtra("rowID", salesmanUserArray.get(position).getRowid());
 					    in1.putExtra("name", salesmanUserArray.get(position).getName());
 					    in1.putExtra("mobile", salesmanUserArray.get(position).getMobile());
 					    in1.putExtra("address", salesmanUserArray.get(position).getAddress1());
 					    in1.putExtra("userId", salesmanUserArray.get(position).getUserID());
 					    startActivity(in1);
 					    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
 					}
 				}
	 			catch (Exception e){
	 				e.printStackTrace();
	 			}
 			}
         });
         
     	edtsalesman.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				// Clearing the text fires onTextChanged with a length of zero.
				edtsalesman.setText("");
				
				return false;
			}
		});

     	edtsalesman.addTextChangedListener(new TextWatcher() {

			@Override
			@SuppressLint("DefaultLocale")
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				 
				int textlength = 0;

				try {
					
					// The length only picks the icon: a close icon on the right while text is
					// present, a search icon on the left when the field is empty.
					textlength = edtsalesman.getText().length();

					if (textlength > 0) {
						edtsalesman
								.setCompoundDrawablesWithIntrinsicBounds(0, 0,
										R.drawable.closeicon, 0);
					}
					if (textlength == 0) {
						edtsalesman
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.searchicon, 0, 0, 0);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				

				try {
					salesmanUserArraySearch.clear();

					// Reset before the loop, so the flag is true only if this pass finds a match.
					val = false;

					for (int i = 0; i < salesmanUserArray.size(); i++) {
						
						// Matching ignores case and trims the typed text. For example, typing "ra"
						// keeps "Ravi" but not "Amar", and an empty field keeps every name, which
						// also sets val to true.
						if (textlength <= salesmanUserArray.get(i).getName().length()) {
					
							if (salesmanUserArray.get(i).getName().toString()
									.toLowerCase()
									.startsWith(edtsalesman.getText().toString().toLowerCase().trim())) {

								SalesmanNamesModel listData = new SalesmanNamesModel();
								listData.setRowid(salesmanUserArray.get(i)
										.getRowid());
								listData.setUserID(salesmanUserArray.get(i)
										.getUserID());
								listData.setName(salesmanUserArray.get(i)
										.getName());
								listData.setUser_rights(salesmanUserArray.get(i)
										.getUser_rights());
								listData.setMobile(salesmanUserArray.get(i)
										.getMobile());
								listData.setAddress1(salesmanUserArray.get(i)
										.getAddress1());

								salesmanUserArraySearch.add(listData);

								val = true;
							}
						}
					}
					// A new adapter over the search list is set on every keystroke instead of
					// notifying the old one.
					SalesmanMapAdapter searchAdapter = new SalesmanMapAdapter(SalesmanMapsUserActivity.this, 
							            R.layout.layout_inflator_salesman_name,salesmanUserArraySearch);
					lvSalesmanNames.setAdapter(searchAdapter);
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
     	
     }

     @Override
     protected void onStart() {
     	super.onStart();
     	
     	// Loading here rather than in onCreate refreshes the list each time the screen becomes
     	// visible again, such as on return from the tracking view.
     	getSalesman();
     }

     private void initializedAll() {
    	 
    	
    	 db=new DataBase(this);
     	
    	 edtsalesman=(EditText)findViewById(R.id.edtsalesman);
    	 lvSalesmanNames=(ListView)findViewById(R.id.lvSalesmanNames);
    	 edtsalesman.setOnTouchListener(new View.OnTouchListener() {

 			@Override
 			public boolean onTouch(View arg0, MotionEvent arg1) {

 				// Besides clearing the text, this shows the full list again and resets val so
 				// clicks index salesmanUserArray.
 				edtsalesman.setText("");
 				SalesmanMapAdapter adapter=new SalesmanMapAdapter(SalesmanMapsUserActivity.this, 
 			        		R.layout.layout_inflator_salesman_name, salesmanUserArray);
 			        lvSalesmanNames.setAdapter(adapter);
 			        val=false;
 				return false;
 			}
 		});
	}

    protected void getSalesman()  
    {
    	try
    	{
    		// Cleared first so that repeated onStart calls don't append the same rows twice.
    		salesmanUserArray.clear();
    		db.open();
	    	// The column order fixes the cursor indices 0 to 5 read below; only the picked company's staff.
	    	String selectQ="SELECT rowid,UserID,Name,user_rights,Mobile,Address1 from tbl_locationUser WHERE SalesmanRowID = ?";
			// The company's SalesmanRowID comes from the stored preferences and is bound as the
			// query argument.
			Cursor cursor =db.getAll(selectQ, new String[]{SplashScreenActivity.getPreferences("SalesmanRowID", "")});
			
			// moveToFirst returns false on an empty result, which leaves the list empty.
			if(cursor.moveToFirst()){
				
				do {
					
					SalesmanNamesModel listData = new SalesmanNamesModel();
					listData.setRowid(cursor.getString(0));
					listData.setUserID(cursor.getString(1));
					listData.setName(cursor.getString(2));
					listData.setUser_rights(cursor.getString(3));
					listData.setMobile(cursor.getString(4));
					listData.setAddress1(cursor.getString(5));
				
					salesmanUserArray.add(listData);

				} while (cursor.moveToNext());
			}
			cursor.close();
		    db.close();
    	}
    	catch(Exception e)
    	{
    		
    	}
	    	
		// Runs even when loading threw, so the list shows whatever rows were read before the
		// failure.
		SalesmanMapAdapter adapter=new SalesmanMapAdapter(this, 
	        		R.layout.layout_inflator_salesman_name, salesmanUserArray);
	        lvSalesmanNames.setAdapter(adapter);
	        // The full list is now on screen, so clicks must index salesmanUserArray.
	        val=false;
		
		
	}

	
}
