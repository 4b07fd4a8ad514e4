/*
 * Lists the salesman's parties whose group code starts with C6 from the local tbl_PartyMaster
 * table, showing each one's address, colour, stock type, phone, post-dated cheque and balance, and
 * opens OutStandingDetailsActivity with the tapped party's code and name. onCreate builds the
 * search toolbar, binds the views and starts GetSimplyDateAsyncTask, which loads the first 100
 * parties off the main thread and then shows them. Text typed in the search view runs
 * calltoLoadSearch on the main thread, which fills a separate result list, and clearing the text
 * reloads the full list through getData. mBooleanVal records which of the two lists the ListView
 * shows, so a click reads the same row that was tapped.
 */
package com.aldalia.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.adapter.PartyPostDatedChequeAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyPostDatedChequeModel;
import com.aldalia.report.OutStandingDetailsActivity;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class OutstandingActivity extends AppCompatActivity {

    private ListView lv_party_outstanding;
    private TextView tv_outstanding_title, tv_user_name;
    private ImageView  iv_back_outstanding;
    /**
     * Public and static, so one value is shared by every instance; it holds the first word of the
     * last search, feeds the search query's ORDER BY, and is reset to "" in onCreate and whenever
     * the full list is reloaded.
     */
    public static String sVal5="";
    // Database
    private DataBase mDataBase;
    // Menu
    private Menu menu_search;
    /**
     * tb_search is the second toolbar that hosts the SearchView and is shown or hidden by
     * circleReveal; tb_outstanding becomes the activity's action bar.
     */
    private Toolbar tb_search, tb_outstanding;
    /**
     * Search menu item of tb_search; expanding it from onOptionsItemSelected opens the SearchView,
     * and collapsing it hides tb_search again.
     */
    private MenuItem item_search;
    /**
     * The SearchView's own text field, found in initSearchView; calltoLoadSearch reads the query
     * text from here.
     */
    private EditText et_search;
    // Sweet Alert Dialog
    private SweetAlertDialog mSweetAlertDialog;
    // Intent
    private Intent mIntent;
    // Strings
    private String mPCode="", mPName="", mSalesmanRowID="";
    // ArrayList
    private ArrayList<PartyPostDatedChequeModel> mPartyOutstandingArray = new ArrayList<>();
    /**
     * Results of the last search, while mPartyOutstandingArray above holds the full list from
     * GetSimplyDateAsyncTask. Both are cleared and refilled in place on each load.
     */
    private ArrayList<PartyPostDatedChequeModel> mPartyOutstandingSearchArray = new ArrayList<>();
    // Boolean
    private Boolean mBooleanVal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Crash reporting setup is wrapped so a failure there does not stop the screen from
            // opening; its user id is the same stored SalesmanRowID that filters the queries.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_outstanding);

        // Cleared on each creation, since the static value would otherwise keep the search word
        // left by an earlier instance.
        sVal5 = "";

        // Intent
        mIntent = getIntent();

        //Toolbar
        tb_outstanding = (Toolbar) findViewById(R.id.tb_outstanding);
        setSupportActionBar(tb_outstanding);

        // Salesman Row ID
        mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID","");

        // Must run before getData, because it sets et_search, which
        // GetSimplyDateAsyncTask.onPostExecute clears. initializedAll in turn needs mIntent for
        // the title and creates mDataBase and the ListView that getData and the click listener
        // use.
        setSearchtollbar();

        // Initializing
        initializedAll();

        // Back Icon
        iv_back_outstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Getting Data
        getData();

        // Search Boolean Value for Details
        mBooleanVal = false;

        // Position i indexes whichever list was last bound to the adapter, so the choice between
        // the two lists below must match that binding.
        lv_party_outstanding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try{
                    // Party Code & Name
                    mPCode = "";
                    mPName = "";

                    // mBooleanVal is true only while search results are on screen and at least one
                    // row was found; an empty result leaves it false, but the empty list then has
                    // no row to click.
                    if(mBooleanVal){
                        // Intent values
                        Intent mIntent = new Intent(OutstandingActivity.this, OutStandingDetailsActivity.class);
                        mIntent.putExtra("pname", mPartyOutstandingSearchArray.get(i).getPname().toString());
                        mIntent.putExtra("pcode", mPartyOutstandingSearchArray.get(i).getPcode().toString());

                        // Start Activity
                        startActivity(mIntent);
                    }
                    else{
                        // Intent values
                        Intent mIntent = new Intent(OutstandingActivity.this, OutStandingDetailsActivity.class);
                        mIntent.putExtra("pname", mPartyOutstandingArray.get(i).getPname().toString());
                        mIntent.putExtra("pcode", mPartyOutstandingArray.get(i).getPcode().toString());

                        // Start Activity
                        startActivity(mIntent);
                    }
                } catch (Exception e){
                    // Any failure here, such as a null name or code from the model, is only logged
                    // and no screen opens.
                    e.printStackTrace();
                }
            }
        });
    }

    // Doubles single quotes so the value can be placed inside a SQL string literal
    private static String escapeSql(String value) {
        // For example O'NEIL becomes O''NEIL; a value without quotes comes back unchanged.
        return value.replace("'", "''");
    }

    /**
     * Runs the party search synchronously on the main thread and binds the results to the
     * ListView. Text containing two spaces in a row is rejected with a toast, and empty text does
     * nothing here.
     */
    private void calltoLoadSearch(String filterText) {
        try {
            int searchlength = et_search.getText().length();
            // Cleared first, so a search that finds nothing or fails shows an empty list rather
            // than old results.
            mPartyOutstandingSearchArray.clear();

            if (!et_search.getText().toString().contains("  ")) {
                if (et_search.getText().length() > 0) {

                    try {
                        // Search Boolean Value for Details
                        mBooleanVal = false;
                        String nameCodeSearchText = et_search.getText().toString();
                        String nameText = et_search.getText().toString();
                        String addressQuery = "";

                        // Text after "/" is used as an address filter
                        String address = "";
                        // Text after the first "/" becomes an address prefix filter. For example,
                        // "RAM/DELHI" gives address "DELHI", addressQuery "DELHI%" and nameText "RAM".
                        // With "RAM/", split drops the empty tail, parts[1] throws, and
                        // addressQuery stays "".
                        if (nameText.contains("/")) {
                            String[] parts = nameText.split("/");

                            try {
                                // trim drops spaces around the address, so "RAM / DELHI" also
                                // gives address "DELHI".
                                address = parts[1].trim().toString();
                                addressQuery = parts[1].trim().toString().toUpperCase() + "%";

                            } catch (Exception e) {

                            }
                            try {
                                // Strips -, /, ., ^, : and commas from the whole text, so the
                                // slash goes too and the address is then cut from the joined text;
                                // replaceAll matches address as a regular expression and is
                                // case-sensitive.
                                nameText = nameText.replaceAll("[\\-\\/\\.\\^:,]", "");
                                if (!addressQuery.equalsIgnoreCase("")) {
                                    nameText = nameText.replaceAll(address, "");
                                }
                            } catch (Exception e) {

                            }
                        }
                        // Splits on single spaces into up to three words. For "RAM KUMAR", name1
                        // is "RAM%", name2 "% RAM%" and name3 "% KUMAR%", so the name must start
                        // with RAM or have a word starting with RAM, and must also have a word
                        // starting with KUMAR; name4 stays "" because the missing third word
                        // throws inside its try block.
                        String[] nameparts = nameText.split(" ");
                        // name1 always ends in "%", so the check on it below always adds its
                        // clause.
                        String name1 = nameparts[0].trim().toString().toUpperCase() + "%";
                        sVal5 = nameparts[0].trim().toString();

                        String name2 = "% " + nameparts[0].trim().toString().toUpperCase() + "%";
                        String name3 = "";
                        String name4 = "";
                        try {
                            name3 = "% " + nameparts[1].trim().toString().toUpperCase() + "%";
                        } catch (Exception e) {
                            name3 = "";
                        }
                        try {
                            name4 = "% " + nameparts[2].trim().toString().toUpperCase() + "%";
                        } catch (Exception e) {
                            name4 = "";
                        }


                        // Creating link with DB
                        mDataBase.open();
                        // Party Categories
                        // The name part only (nameText), so that "/address" alone matches every name.
                        String sql = "SELECT DISTINCT code,name,address,SColour,StockType,phone4,pdc,balance FROM tbl_PartyMaster where gcode LIKE 'C6%' and (name LIKE '" + escapeSql(nameText) + "%" + "' OR name LIKE '%" +
                                escapeSql(nameText) + "%" + "') AND SalesmanRowID='" + mSalesmanRowID + "'";
                        // Each extra clause narrows the base match. SQLite's LIKE ignores ASCII
                        // case by default, so upper-casing the patterns does not limit matches to
                        // upper-case names.
                        if (!name1.equalsIgnoreCase(""))
                            sql += " AND (name LIKE '" + escapeSql(name1) + "' OR name LIKE '" + escapeSql(name2) + "')";
                        if (!name3.equalsIgnoreCase(""))
                            sql += " AND name LIKE '" + escapeSql(name3) + "'";
                        if (!name4.equalsIgnoreCase(""))
                            sql += " AND name LIKE '" + escapeSql(name4) + "'";
                        if (!addressQuery.equalsIgnoreCase("")) {

                            sql += " AND address LIKE '" + escapeSql(addressQuery) + "'";
                        }


                        // Puts names that start with the first search word, compared in lower
                        // case, before all others, and sorts each group by name. With sVal5 "RAM",
                        // RAMESH ranks 1 and SRI RAM ranks 2.
                        Cursor cursor = mDataBase.getAll(sql + " ORDER BY case  lower(substr(name,1,length('" + escapeSql(sVal5) + "'))) when lower('" + escapeSql(sVal5) + "') then 1 else 2 end,name");

                        System.out.print("query" + sql);
                        // Columns are read by position, so their order must match the SELECT list:
                        // code, name, address, SColour, StockType, phone4, pdc, balance.
                        if (cursor.moveToFirst()) {
                            do {
                                PartyPostDatedChequeModel mPartyOutstandingTempModel = new PartyPostDatedChequeModel();
                                mPartyOutstandingTempModel.setPcode(cursor.getString(0));
                                mPartyOutstandingTempModel.setPname(cursor.getString(1));
                                mPartyOutstandingTempModel.setAddress(cursor.getString(2));
                                mPartyOutstandingTempModel.setSColour(cursor.getString(3));
                                mPartyOutstandingTempModel.setStockType(cursor.getString(4));
                                mPartyOutstandingTempModel.setPhone(cursor.getString(5));
                                mPartyOutstandingTempModel.setPdc(cursor.getString(6));
                                mPartyOutstandingTempModel.setAmount(cursor.getString(7));

                                // Adding
                                mPartyOutstandingSearchArray.add(mPartyOutstandingTempModel);

                                // Search Boolean Value for Details
                                mBooleanVal = true;
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                        mDataBase.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Bound even when the query failed, so the list then shows the cleared, empty
                    // result.
                    PartyPostDatedChequeAdapter mPartyPostDatedChequeAdapter = new PartyPostDatedChequeAdapter(OutstandingActivity.this, R.layout.layout_inflator_item_search, mPartyOutstandingSearchArray);
                    lv_party_outstanding.setAdapter(mPartyPostDatedChequeAdapter);
                }
            } else {
                // Shown for any text with a double space, and the list is left as it was.
                Toast.makeText(OutstandingActivity.this, "Your have entered blank space", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home_outstanding, menu);
        // Returning true shows the menu with its search action.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search_outstanig) {
            // The circular reveal needs API 21, so older versions just make the toolbar visible.
            if (Build.VERSION.SDK_INT >= 21) {
                circleReveal(R.id.searchtoolbarOutStanding, 1, true, true);
            } else {
                tb_search.setVisibility(View.VISIBLE);
            }
            // Expanding the item opens the SearchView inside the now visible tb_search.
            item_search.expandActionView();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setSearchtollbar() {
        tb_search = (Toolbar) findViewById(R.id.searchtoolbarOutStanding);
        // If the layout has no search toolbar, the whole search setup is skipped with only a log
        // line, and item_search and et_search stay null.
        if (tb_search != null) {
            tb_search.inflateMenu(R.menu.menu_search_outstanding);
            menu_search = tb_search.getMenu();

            // The navigation button hides tb_search with the reverse reveal, using the same
            // offsets as the show animation.
            tb_search.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Build.VERSION.SDK_INT >= 21) {
                        circleReveal(R.id.searchtoolbarOutStanding, 1, true, false);
                    } else {
                        tb_search.setVisibility(View.GONE);
                    }
                }
            });

            item_search = menu_search.findItem(R.id.menu_search);

            // Collapsing the search item hides tb_search the same way as the navigation button.
            MenuItemCompat.setOnActionExpandListener(item_search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Do something when collapsed
                    if (Build.VERSION.SDK_INT >= 21) {
                        circleReveal(R.id.searchtoolbarOutStanding, 1, true, false);
                    } else {
                        tb_search.setVisibility(View.GONE);
                    }

                    return true; // Return true to collapse action view
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {


                    return true; // Return true to expand action view
                }
            });

            initSearchView();

        } else {
            Log.d("toolbar", "setSearchtollbar: NULL");
        }
    }

    public void initSearchView() {
        // Takes the action view of the item from the inflated search menu, so setSearchtollbar
        // must have set menu_search first.
        final SearchView searchView = (SearchView) menu_search.findItem(R.id.menu_search).getActionView();

        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Enable/Disable Submit button in the keyboard

        searchView.setSubmitButtonEnabled(false);

        // Change search close button image

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close);

        // set hint and the text colors

        et_search = (EditText) searchView.findViewById(R.id.search_src_text);
        et_search.setHint("Search..");
        et_search.setHintTextColor(Color.DKGRAY);
        et_search.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Set before the query listener, so the search view keeps "" as its last query and the
        // load's own et_search.setText("") does not start a second load next to it.
        et_search.setText("");

        // set the cursor

        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        try {
            // The cursor drawable is set through a private TextView field by reflection; where
            // that field cannot be found or set, the exception is logged and the default cursor
            // stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor); // Use the custom cursor drawable
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every text change, not only submit, runs a search, so each keystroke queries the
        // database on the main thread.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                searchView.clearFocus();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                callSearch(newText);
                return true;
            }

            public void callSearch(String query) {
                Log.i("query", "" + query);

                // An empty query reloads the full list through getData, with its progress dialog,
                // instead of searching.
                int len = query.length();
                if (len > 0) {
                    calltoLoadSearch(query);
                } else {
                    getData();
                }


            }

        });

    }

    /**
     * Animates the view as a circle centred near its right edge, growing from radius 0 to the view
     * width to show it or shrinking back to hide it. With a 1000 px view, a button minimum width
     * of 100 and an overflow width of 80, posFromRight 1 takes off 100 - 50 = 50 and the overflow
     * 80, so the centre is at x 870 and half the view height.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void circleReveal(int viewID, int posFromRight, boolean containsOverflow, final boolean isShow) {
        final View myView = findViewById(viewID);

        int width = myView.getWidth();

        if (posFromRight > 0)
            width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

        int cx = width;
        int cy = myView.getHeight() / 2;

        Animator anim;
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, (float) width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, (float) width, 0);

        anim.setDuration((long) 220);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding ends with INVISIBLE, not GONE, so the toolbar keeps its space in the
                // layout; the pre-21 path uses GONE instead.
                if (!isShow) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // make the view visible and start the animation
        if (isShow)
            myView.setVisibility(View.VISIBLE);

        // start the animation
        anim.start();


    }

    private void initializedAll() {
        iv_back_outstanding = (ImageView) findViewById(R.id.iv_back_outstanding);

        tv_outstanding_title = (TextView) findViewById(R.id.tv_outstanding_title);
        // The title is the CompanyName extra wrapped in a white font tag; if the extra is missing,
        // string concatenation shows the word null.
        tv_outstanding_title.setText(Html.fromHtml("<font color='" + "#ffffff" + "'>" + mIntent.getStringExtra("CompanyName") + "</font>"));

        // Database
        mDataBase = new DataBase(getApplicationContext());


        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        lv_party_outstanding = (ListView) findViewById(R.id.lv_party_outstanding);

    }

    /**
     * Shows a progress dialog that cannot be cancelled, then loads the full list in the
     * background; onPostExecute dismisses it. Each call builds a new dialog and a new task.
     */
    private void getData() {

        // Sweet Alert Dialog
        mSweetAlertDialog = new SweetAlertDialog(OutstandingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        mSweetAlertDialog.setTitleText("Wait a moment...");
        mSweetAlertDialog.setCancelable(false);
        mSweetAlertDialog.show();

        // Calling Async
        new GetSimplyDateAsyncTask().execute();
    }

    /**
     * Loads the first 100 of the salesman's C6 parties in doInBackground, then binds them and
     * fills the company name header in onPostExecute on the main thread.
     */
    private class GetSimplyDateAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            // Reset so no old search word carries over once the full list is back.
            sVal5="";
            // Clearing Array List
            mPartyOutstandingArray.clear();

            try {
                // Creating link with DB
                mDataBase.open();
                // Party List
                Cursor cursor = mDataBase.getAll("SELECT DISTINCT code,name,address,SColour,StockType,phone4,pdc,balance FROM tbl_PartyMaster where gcode LIKE'C6%' and SalesmanRowID = '" + mSalesmanRowID + "' ORDER BY name COLLATE NOCASE ASC LIMIT 100");

                // Same column order as the search query, read by position into the same model.
                if (cursor.moveToFirst()) {
                    do {
                        PartyPostDatedChequeModel mPartyOutstandingtempModel = new PartyPostDatedChequeModel();
                        mPartyOutstandingtempModel.setPcode(cursor.getString(0));
                        mPartyOutstandingtempModel.setPname(cursor.getString(1));
                        mPartyOutstandingtempModel.setAddress(cursor.getString(2));
                        mPartyOutstandingtempModel.setSColour(cursor.getString(3));
                        mPartyOutstandingtempModel.setStockType(cursor.getString(4));
                        mPartyOutstandingtempModel.setPhone(cursor.getString(5));
                        mPartyOutstandingtempModel.setPdc(cursor.getString(6));
                        mPartyOutstandingtempModel.setAmount(cursor.getString(7));

                        // Adding in Array List
                        mPartyOutstandingArray.add(mPartyOutstandingtempModel);

                    } while (cursor.moveToNext());
                }
                cursor.close();
                mDataBase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // onPostExecute reads mPartyOutstandingArray directly rather than this result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismiss Dialog
            if (mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }


            // Search Edit Text
            et_search.setText("");

            // A new adapter is bound on the main thread after the search text is cleared, so the
            // field and the list both show the full list state.
            PartyPostDatedChequeAdapter mPartyPostDatedChequeAdapter = new PartyPostDatedChequeAdapter(OutstandingActivity.this, R.layout.layout_inflator_item_search, mPartyOutstandingArray);
            lv_party_outstanding.setAdapter(mPartyPostDatedChequeAdapter);
            // The full list is on screen again, so clicks must index mPartyOutstandingArray.
            mBooleanVal = false;

            try{
                // Runs a second query on the main thread; if several rows match, the last
                // company_name wins, and if none match the header reads " - OutStanding".
                String companyName = "";
                // Creating link with DB
                mDataBase.open();
                // Company Name
                Cursor cursor = mDataBase.getAll("SELECT company_name FROM tbl_UserMaster where SalesmanRowID = '" + mSalesmanRowID + "'");

                if (cursor.moveToFirst()) {
                    do {
                        companyName = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                mDataBase.close();

                tv_user_name.setText( companyName + " - OutStanding");
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
