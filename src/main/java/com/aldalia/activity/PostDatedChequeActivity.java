/*
 * Lists the parties for the salesman stored in preferences whose group code starts with C6 and
 * whose post-dated cheque amounts add up to a nonzero total, and opens a detail screen for the
 * tapped party. A background task loads up to 100 parties in name order, sums each party's rows in
 * tbl_Pdc and fills the list. Typing in the search toolbar instead runs a filtered party query on
 * the calling thread and sums the amounts the same way. mBooleanVal records which of the two
 * result lists the list view shows, so the click handler reads the right one, and isFirst stops
 * text changes from searching until the first load has finished.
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
import com.aldalia.adapter.PostDatedChequeAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyPostDatedChequeModel;
import com.aldalia.report.PostDatedChequeDetailsActivity;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;

public class PostDatedChequeActivity extends AppCompatActivity {

    private ImageView iv_back_pdc;
    private TextView tv_back_pdc;
    private ListView lv_pdc;
    private Toolbar tb_pdc;
    private DataBase mDataBase;
    /**
     * Holds the launching intent. initializedAll reads the CompanyName extra from it, so it must
     * be set before that call.
     */
    private Intent mIntent;
    private SweetAlertDialog mSweetAlertDialog;
    private Toolbar tb_search_pdc;
    private MenuItem item_search;
    private EditText et_search;
    private Menu search_menu;
    private String mPCode = "";
    private String mPName = "";
    /**
     * True while the list shows search results from mPdcSearchArray, false while it shows the full
     * load from mInPdcArray. The item click handler picks its list by this flag.
     */
    private boolean mBooleanVal = false;

    /**
     * Searched parties with a nonzero cheque total; this is the adapter's data after a search.
     */
    private ArrayList<PartyPostDatedChequeModel> mPdcSearchArray = new ArrayList<>();
    /**
     * Candidate parties returned by the search query, before their cheque totals are checked.
     */
    private ArrayList<PartyPostDatedChequeModel> mSearchPartyPdClickArray = new ArrayList<>();
    /**
     * Candidate parties from the full load, at most 100 because of the query's LIMIT.
     */
    private ArrayList<PartyPostDatedChequeModel> mPartyPdcArray = new ArrayList<>();
    /**
     * Fully loaded parties with a nonzero cheque total; this is the adapter's data after each full
     * load.
     */
    private ArrayList<PartyPostDatedChequeModel> mInPdcArray = new ArrayList<>();
    /**
     * Running sum of one party's cheque amounts. Both loops reset it to zero before each party.
     */
    private BigDecimal mTotal = BigDecimal.ZERO;
    /**
     * Every party and cheque query filters on this salesman row id.
     */
    private String mSalesmanRowID = "";

    private PostDatedChequeAdapter adapterPostDated = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is set up inside a try so a failure there cannot stop the screen from
        // opening. The user identifier is the salesman row id from preferences.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_post_dated_cheque);

        tb_pdc = (Toolbar) findViewById(R.id.tb_pdc);
        setSupportActionBar(tb_pdc);

        // This must come before initializedAll, which reads the company name extra from mIntent.
        mIntent = getIntent();

        initializedAll();

        iv_back_pdc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This is read before getDataFromLocal starts the task, because the background query
        // embeds it.
        mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");

        getDataFromLocal();

        // Position i indexes whichever list the current adapter was built from, and mBooleanVal
        // tells which one that is.
        lv_pdc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mPCode = "";
                mPName = "";
                if (mBooleanVal) {
                    Intent intent = new Intent(PostDatedChequeActivity.this, PostDatedChequeDetailsActivity.class);
                    intent.putExtra("pname", mPdcSearchArray.get(i).getPname().toString());
                    intent.putExtra("pcode", mPdcSearchArray.get(i).getPcode().toString());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PostDatedChequeActivity.this, PostDatedChequeDetailsActivity.class);
                    intent.putExtra("pname", mInPdcArray.get(i).getPname().toString());
                    intent.putExtra("pcode", mInPdcArray.get(i).getPcode().toString());
                    startActivity(intent);
                }

            }
        });


        // et_search, which onPostExecute clears, is assigned here. onPostExecute runs on the main
        // thread only after onCreate has returned, so it is set by then.
        setSearchtollbar();
    }

    // Escapes single quotes so the value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Splits the typed text into an optional address part after "/" and up to three name words. It
     * queries matching parties, then sums each party's cheques and shows only the parties with a
     * nonzero total. The database work runs on the calling thread, which is the search listener's
     * thread.
     */
    private void calltoLoadSearch(String searchData) {
        try {
            String mSearchData = "";
            String searchData2 = "";
            try {
                mSearchPartyPdClickArray.clear();
                // Two spaces in a row show a toast and leave the list unchanged, although the
                // candidate list has already been cleared.
                if (searchData.toString().contains("  ")) {
                    Toast.makeText(this, "Your are entered blank space", Toast.LENGTH_SHORT).show();
                } else if (searchData.length() > 0) {
                    try {
                        // Starts false, so a search that finds no parties leaves clicks pointing
                        // at mInPdcArray.
                        mBooleanVal = false;

                        try {
                            String searchData1 = searchData.toString();
                            // text after '/' is matched against the address instead of the name
                            if (searchData1.contains("/")) {
                                // For "ram kumar/main" this gives mSearchData "MAIN%" and
                                // searchData2 "main". For "ram/", split drops the trailing empty
                                // part, so index 1 throws and no address filter is used.
                                String[] keyword2SBreak = searchData1.split("/");
                                try {
                                    mSearchData = keyword2SBreak[1].trim().toString().toUpperCase() + "%";
                                    searchData2 = keyword2SBreak[1].trim().toString();
                                } catch (Exception e) {
                                    mSearchData = "";
                                    searchData2 = "";
                                }

                                try {
                                    // Strips - / . ^ : and commas, then removes the address text.
                                    // For example, "ram kumar/main" becomes "ram kumarmain" and
                                    // then "ram kumar".
                                    searchData1 = searchData1.replaceAll("[\\-\\/\\.\\^:,]", "");
                                    try {
                                        if (!mSearchData.equalsIgnoreCase("")) {
                                            searchData1 = searchData1.replaceAll(searchData2, "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    searchData1 = "";
                                    e.printStackTrace();
                                }
                            }

                            // The first word may start the name or any later word. The second and
                            // third words must each start a later word, and any words after the
                            // third are ignored. For "ram kumar" this gives "RAM%", "% RAM%", "%
                            // KUMAR%" and an empty third keyword.
                            String[] keyword2Break = searchData1.split(" ");
                            String mSearchKeyWord1 = keyword2Break[0].trim().toString().toUpperCase() + "%";
                            // The raw first word is kept in the static sVal5 for the ORDER BY
                            // clause below.
                            sVal5 = keyword2Break[0].trim().toString();
                            String mSearchKeyWord1Mid = "% " + keyword2Break[0].trim().toString().toUpperCase() + "%";
                            String mSearchKeyWord2 = "";
                            String mSearchKeyWord3 = "";
                            try {
                                mSearchKeyWord2 = "% " + keyword2Break[1].trim().toString().toUpperCase() + "%";
                            } catch (Exception e) {
                                mSearchKeyWord2 = "";
                            }
                            try {
                                mSearchKeyWord3 = "% " + keyword2Break[2].trim().toString().toUpperCase() + "%";
                            } catch (Exception e) {
                                mSearchKeyWord3 = "";
                            }

                            mDataBase.open();

                            // The name part only (searchData1), so that "/address" alone
                            // matches every name; it must match the start of the name or of a
                            // later word.
                            String mSearchPName = escapeSql(searchData1);
                            // For "ram kumar" the patterns are "ram kumar%" and "% ram kumar%".
                            // SQLite's default LIKE ignores ASCII case, so uppercasing the other
                            // keywords does not change which rows match.
                            String mPNameQueryW = mSearchPName + "%";
                            String mPNameQueryWt = "% " + mSearchPName + "%";

                            // The same debtor groups as the full load: gcode starting with C6.
                            String query = "SELECT DISTINCT code,name,address,SColour,StockType,phone4,pdc FROM tbl_PartyMaster where gcode LIKE'C6%' and (name LIKE " + "'" + mPNameQueryW + "' " +
                                    "OR name LIKE " + "'" + mPNameQueryWt + "') and SalesmanRowID = '" + mSalesmanRowID + "' ";
                            // mSearchKeyWord1 always ends in "%", so this check always passes. For
                            // "/main" the keyword is just "%", which matches any non-null name.
                            if (!mSearchKeyWord1.equalsIgnoreCase("")) {
                                query += " AND (name LIKE " + "'" + escapeSql(mSearchKeyWord1) + "' " +
                                        "OR name LIKE " + "'" + escapeSql(mSearchKeyWord1Mid) + "')";
                            }
                            if (!mSearchKeyWord2.equalsIgnoreCase("")) {
                                query += " AND name LIKE " + "'" + escapeSql(mSearchKeyWord2) + "'";
                            }
                            if (!mSearchKeyWord3.equalsIgnoreCase("")) {
                                query += " AND name LIKE " + "'" + escapeSql(mSearchKeyWord3) + "'";
                            }
                            if (!mSearchData.equalsIgnoreCase("")) {
                                query += " AND address LIKE " + "'" + escapeSql(mSearchData) + "'";
                            }
                            // Names whose first letters equal sVal5, ignoring case, rank 1 and the
                            // rest rank 2, each group sorted by name. For "ram", "Ramesh" comes
                            // before "Sri Ram".
                            Cursor cursor = mDataBase.getAll(query + " ORDER BY case " +
                                    " lower(substr(name,1,length('" + escapeSql(sVal5) + "'))) " +
                                    "when lower('" + escapeSql(sVal5) + "') then 1 else 2 end,name");
                            System.out.print("query" + query);
                            if (cursor.moveToFirst()) {
                                do {
                                    PartyPostDatedChequeModel partyModel = new PartyPostDatedChequeModel();
                                    partyModel.setPcode(cursor.getString(0));
                                    partyModel.setPname(cursor.getString(1));
                                    partyModel.setAddress(cursor.getString(2));
                                    partyModel.setSColour(cursor.getString(3));
                                    partyModel.setStockType(cursor.getString(4));
                                    partyModel.setPhone(cursor.getString(5));
                                    partyModel.setPdc(cursor.getString(6));
                                    mSearchPartyPdClickArray.add(partyModel);
                                    mBooleanVal = true;
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The same open database is reused for each party's cheque query and
                            // closed after the loop.
                            mPdcSearchArray.clear();

                            for (int i = 0; i < mSearchPartyPdClickArray.size(); i++) {
                                mTotal = BigDecimal.ZERO;
                                // Amounts are stored as text: rows whose text is exactly '0.00'
                                // are skipped, and the rest are summed per party as decimals.
                                Cursor c = mDataBase.getAll("SELECT amount FROM tbl_Pdc where code = '" + mSearchPartyPdClickArray.get(i).getPcode() + "' AND amount != '0.00' AND SalesmanRowID = '" + mSalesmanRowID + "'");
                                if (c.moveToFirst()) {
                                    do {
                                        // An amount that is not a number throws, which jumps to
                                        // the catch. The list then keeps only the parties summed
                                        // before it.
                                        mTotal = mTotal.add(new BigDecimal(c.getString(0).trim()));
                                    } while (c.moveToNext());
                                }
                                // Parties with no cheque rows, or whose amounts cancel out (for
                                // example 100.00 and -100.00), are left out. Negative totals are
                                // kept.
                                if (mTotal.signum() != 0) {
                                    PartyPostDatedChequeModel pdcPartyModel = new PartyPostDatedChequeModel();
                                    pdcPartyModel.setPname(mSearchPartyPdClickArray.get(i).getPname());
                                    pdcPartyModel.setPcode(mSearchPartyPdClickArray.get(i).getPcode());
                                    pdcPartyModel.setAddress(mSearchPartyPdClickArray.get(i).getAddress());
                                    pdcPartyModel.setSColour(mSearchPartyPdClickArray.get(i).getSColour());
                                    pdcPartyModel.setStockType(mSearchPartyPdClickArray.get(i).getStockType());
                                    pdcPartyModel.setPhone(mSearchPartyPdClickArray.get(i).getPhone());
                                    pdcPartyModel.setPdc(mSearchPartyPdClickArray.get(i).getPdc());
                                    // The sum keeps every cent in plain digits, e.g. "1500.50" plus
                                    // "200.25" gives "1700.75".
                                    pdcPartyModel.setAmount(mTotal.toPlainString());
                                    mPdcSearchArray.add(pdcPartyModel);
                                }
                                c.close();
                                // Set whenever at least one candidate party was found, even if
                                // none has a nonzero total.
                                mBooleanVal = true;
                            }
                            mDataBase.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each search replaces the list's adapter with a new one over
                        // mPdcSearchArray.
                        PostDatedChequeAdapter adapter = new PostDatedChequeAdapter(PostDatedChequeActivity.this, R.layout.layout_inflator_item_search, mPdcSearchArray);
                        lv_pdc.setAdapter(adapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_pdc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search_pdc:
                // circleReveal needs API 21, so older versions simply show the toolbar.
                // item_search comes from setSearchtollbar and is expanded so the search field
                // opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(R.id.searchtoolbarPdc, 1, true, true);
                } else
                    tb_search_pdc.setVisibility(View.VISIBLE);
                item_search.expandActionView();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Inflates the search toolbar's menu and wires both the navigation arrow and the search item's
     * collapse to hide the toolbar again. It then sets up the SearchView, and it does nothing
     * beyond logging if the toolbar is not in the layout.
     */
    public void setSearchtollbar() {
        tb_search_pdc = (Toolbar) findViewById(R.id.searchtoolbarPdc);
        if (tb_search_pdc != null) {
            tb_search_pdc.inflateMenu(R.menu.menu_search_pdc);
            search_menu = tb_search_pdc.getMenu();
            tb_search_pdc.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbarPdc, 1, true, false);
                    } else
                        tb_search_pdc.setVisibility(View.GONE);
                }
            });
            item_search = search_menu.findItem(R.id.tb_search_pdc);
            MenuItemCompat.setOnActionExpandListener(item_search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbarPdc, 1, true, false);
                    } else
                        tb_search_pdc.setVisibility(View.GONE);
                    return true; // Return true to collapse action view
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true; // Return true to expand action view
                }
            });

            initSearchView();
        } else
            Log.d("toolbar", "setSearchtollbar: NULL");
    }

    /**
     * Relies on search_menu having been set by setSearchtollbar. It styles the field, stores its
     * text view in et_search and routes query text to callSearch.
     */
    public void initSearchView() {
        final SearchView searchView = (SearchView) search_menu.findItem(R.id.tb_search_pdc).getActionView();

        // Disable the submit button

        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setSubmitButtonEnabled(false);

        // replace the 'close' icon of the search view
        ImageView closeIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeIcon.setImageResource(R.drawable.ic_close);

        // change text color of query input in search view

        et_search = (EditText) searchView.findViewById(R.id.search_src_text);
        et_search.setHint("Search..");
        et_search.setHintTextColor(Color.DKGRAY);
        et_search.setTextColor(getResources().getColor(R.color.colorPrimary));

        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        try {
            // Sets a private TextView field by reflection to use a custom cursor. If the field
            // does not exist, the exception is caught and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor); // custom cursor drawable for the search field
        } catch (Exception e) {
            e.printStackTrace();
        }


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Text changes are ignored until the first full load has finished and cleared
                // isFirst.
                if (!isFirst) {
                    callSearch(query);
                }
                return true;
            }
        });
    }

    /**
     * A non-empty query runs the search. An empty one reloads the full list through a new task,
     * showing the progress dialog again.
     */
    public void callSearch(String query) {
        Log.i("query", "" + query);
        int length = query.length();
        if (length > 0) {
            calltoLoadSearch(query);
        } else {
            getDataFromLocal();
        }
    }

    /**
     * Animates the view with a circle centred vertically and offset from its right edge, growing
     * to show it or shrinking to hide it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void circleReveal(int viewID, int posFromRight, boolean containsOverflow, final boolean isShow) {
        final View myView = findViewById(viewID);
        int width = myView.getWidth();
        // With posFromRight 1 this subtracts half a button width. For a 1080 px view, 144 px
        // buttons and a 96 px overflow, cx is 1080 - 72 - 96 = 912.
        if (posFromRight > 0)
            width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
        int cx = width;
        int cy = myView.getHeight() / 2;

        Animator anim;
        // Showing grows the radius from 0 to width, and hiding shrinks it from width to 0.
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, (float) width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, (float) width, 0);
        anim.setDuration((long) 220);
        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only hiding sets INVISIBLE at the end, so the view stays drawn while it shrinks.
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
        mDataBase = new DataBase(getApplicationContext());
        iv_back_pdc = (ImageView) findViewById(R.id.iv_back_pdc);
        tv_back_pdc = (TextView) findViewById(R.id.tv_back_pdc);
        // The company name is wrapped in a white font tag. If the extra is missing, string
        // concatenation shows the text "null".
        tv_back_pdc.setText(Html.fromHtml("<font color='#ffffff'>" + mIntent.getStringExtra("CompanyName") + "</font>"));
        lv_pdc = (ListView) findViewById(R.id.lv_pdc);
    }

    private void getDataFromLocal() {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        new GetSimplyDateAsyncTask().execute();
    }

    /**
     * Static, so it is shared by every instance. The full load resets it and the search sets it to
     * the first typed word for ordering.
     */
    public static String sVal5 = "";

    /**
     * Shows a blocking dialog, builds mPartyPdcArray and then mInPdcArray in the background, and
     * on the main thread shows mInPdcArray and resets the search state.
     */
    private class GetSimplyDateAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            mSweetAlertDialog = new SweetAlertDialog(PostDatedChequeActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Wait a moment...");
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            sVal5 = "";
            mPartyPdcArray.clear();
            try {
                mDataBase.open();
                // The LIMIT is applied before totals are checked. The list can therefore show
                // fewer than 100 parties, and parties beyond the first 100 by name appear only
                // through search.
                Cursor cursor = mDataBase.getAll("SELECT DISTINCT code,name,address,SColour,StockType,phone4,pdc FROM tbl_PartyMaster where gcode LIKE'C6%' and SalesmanRowID = '" + mSalesmanRowID + "' ORDER BY name COLLATE NOCASE ASC LIMIT 100");
                if (cursor.moveToFirst()) {
                    do {
                        PartyPostDatedChequeModel partyModel = new PartyPostDatedChequeModel();
                        partyModel.setPcode(cursor.getString(0));
                        partyModel.setPname(cursor.getString(1));
                        partyModel.setAddress(cursor.getString(2));
                        partyModel.setSColour(cursor.getString(3));
                        partyModel.setStockType(cursor.getString(4));
                        partyModel.setPhone(cursor.getString(5));
                        partyModel.setPdc(cursor.getString(6));
                        mPartyPdcArray.add(partyModel);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                mInPdcArray.clear();
                for (int i = 0; i < mPartyPdcArray.size(); i++) {
                    mTotal = BigDecimal.ZERO;
                    // The same per-party total as in calltoLoadSearch, skipping amounts stored as
                    // the text '0.00'.
                    Cursor c = mDataBase.getAll("SELECT amount FROM tbl_Pdc where code = '" + mPartyPdcArray.get(i).getPcode() + "' AND amount != '0.00' and SalesmanRowID = '" + mSalesmanRowID + "'");
                    if (c.moveToFirst()) {
                        do {
                            mTotal = mTotal.add(new BigDecimal(c.getString(0).trim()));
                        } while (c.moveToNext());
                    }
                    if (mTotal.signum() != 0) {
                        PartyPostDatedChequeModel pdcPartyModel = new PartyPostDatedChequeModel();
                        pdcPartyModel.setPname(mPartyPdcArray.get(i).getPname());
                        pdcPartyModel.setPcode(mPartyPdcArray.get(i).getPcode());
                        pdcPartyModel.setAddress(mPartyPdcArray.get(i).getAddress());
                        pdcPartyModel.setSColour(mPartyPdcArray.get(i).getSColour());
                        pdcPartyModel.setStockType(mPartyPdcArray.get(i).getStockType());
                        pdcPartyModel.setPhone(mPartyPdcArray.get(i).getPhone());
                        pdcPartyModel.setPdc(mPartyPdcArray.get(i).getPdc());
                        pdcPartyModel.setAmount(mTotal.toPlainString());
                        mInPdcArray.add(pdcPartyModel);
                    }
                    c.close();
                }
                mDataBase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aString) {

            if (mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
                mSweetAlertDialog.cancel();
            }
            // Clears the search text. On the first load isFirst is still true here, so any text
            // change this causes does not start a search.
            et_search.setText("");


            adapterPostDated = new PostDatedChequeAdapter(PostDatedChequeActivity.this, R.layout.layout_inflator_item_search, mInPdcArray);
            lv_pdc.setAdapter(adapterPostDated);

            // After a full load, clicks must read mInPdcArray.
            mBooleanVal = false;
            isFirst = false;
        }
    }

    /**
     * True until the first full load finishes, and read by onQueryTextChange.
     */
    private boolean isFirst = true;

}
