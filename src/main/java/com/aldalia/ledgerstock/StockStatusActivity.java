/*
 * Shows a salesman's product stock, filtered by company, with a live product search and a detail
 * popup for each row. onCreate sets up both toolbars and the views and reads the salesman id from
 * preferences. It then calls getData, which loads the company list and starts a background task
 * that rebuilds the company spinner with an "All Companies" entry first. Choosing a spinner entry
 * or toggling the whole-stock box calls manageProductList, which fills productList and shows it;
 * typing a search calls calltoLoadSearch, which fills searchList instead. mBooleanFlag records
 * which of the two lists the ListView holds, so a row click reads the list the adapter shows, and
 * every query is filtered by the salesman row id.
 */
package com.aldalia.ledgerstock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.adapter.ProductStockAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.ProductMasterModel;
import com.aldalia.mis.R;
import com.aldalia.utility.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockStatusActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private DataBase mDataBase;
    private ImageView iv_back_stock_status;
    private TextView tv_stock_status_title;
    private Spinner spn_stock_company;
    private ListView lv_stock_company;
    private SweetAlertDialog mSweetAlertDialog;
    private CheckBox chk_whole_stock;


    /**
     * First word of the latest search, used in the ORDER BY that ranks names starting with it
     * first; the company task clears it. As a public static field, all instances of the activity
     * share it.
     */
    public static String sVal5 = "";
    /**
     * Second toolbar holding the SearchView; the search action shows it, and its navigation click
     * or the collapse of its search item hides it.
     */
    private Toolbar searchTollbar;
    private Menu search_menu;
    private MenuItem item_search;
    private EditText et_search;

    /**
     * Products of the selected company as loaded by manageProductList and sorted by name; row
     * clicks index it while mBooleanFlag is false.
     */
    ArrayList<ProductMasterModel> productList = new ArrayList();
    /**
     * Rows of the last search; row clicks index it while mBooleanFlag is true.
     */
    ArrayList<ProductMasterModel> searchList = new ArrayList();
    /**
     * Companies read by the background task before the All Companies entry is added; each run of
     * the task replaces it with a new list.
     */
    ArrayList<ProductMasterModel> StockCompany = new ArrayList();
    /**
     * Spinner contents: the All Companies entry at index 0, then the companies from StockCompany,
     * so a spinner position is directly an index into this list.
     */
    ArrayList<ProductMasterModel> sortedList = new ArrayList();
    /**
     * Companies loaded on the calling thread by getData, ordered by name ignoring case; getCompany
     * looks codes up in it.
     */
    ArrayList<ProductMasterModel> productCompanyList = new ArrayList();

    /**
     * Company code of the current spinner choice, or "allcos" for all companies. It stays empty
     * until a choice is made, and the whole-stock box reloads with whatever it holds, so a click
     * before any choice queries gcode = ''.
     */
    private String mStrScode = "";

    /**
     * True only while the ListView shows searchList rather than productList.
     */
    private boolean mBooleanFlag = false;
    /**
     * Salesman id read from preferences in onCreate; every query in this class filters on it.
     */
    private String mSalesmanRowID = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockstatus);

        toolbar = findViewById(R.id.appbar_Status);
        setSupportActionBar(toolbar);
        // Must run before getData and the listeners below, because they write to et_search, which
        // only initSearchView assigns.
        setSearchtollbar();
        initializedAll();


        iv_back_stock_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read before getData, since every query embeds this id.
        mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");

        // Fills productCompanyList now and starts the task that fills the spinner; the product
        // list itself loads only once a spinner entry is selected.
        getData();

        spn_stock_company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes sortedList, so position 0 is the All Companies entry with
                // code "allcos".
                mStrScode = "";
                mStrScode = sortedList.get(i).getScode().toString();
                manageProductList(mStrScode);
                // When the field held a query, this change reaches callSearch with an empty
                // string, which runs getData and rebuilds the spinner.
                et_search.setText("");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // manageProductList reads the box to decide whether rows with no stock are kept, so each
        // click reloads the current company code with the new state and clears the search text.
        chk_whole_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!chk_whole_stock.isChecked()) {
                        chk_whole_stock.setChecked(false);
                        manageProductList(mStrScode);
                        et_search.setText("");
                    } else {
                        chk_whole_stock.setChecked(true);
                        manageProductList(mStrScode);
                        et_search.setText("");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        lv_stock_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A fresh dialog is built for each click and shows every detail field of the
                // tapped product.
                final Dialog dialog = new Dialog(StockStatusActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom);

                TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                TextView tvProduct = (TextView) dialog.findViewById(R.id.tvProduct);
                TextView tvStock = (TextView) dialog.findViewById(R.id.tvStock);
                TextView tvMrp = (TextView) dialog.findViewById(R.id.tvMrp);
                TextView tvRate = (TextView) dialog.findViewById(R.id.tvRate);
                TextView tvCompany = (TextView) dialog.findViewById(R.id.tvCompany);
                TextView tvDeal = (TextView) dialog.findViewById(R.id.tvDeal);
                TextView tvFree = (TextView) dialog.findViewById(R.id.tvFree);
                TextView tvRemark = (TextView) dialog.findViewById(R.id.tvRemark);
                TextView tvExpiry = (TextView) dialog.findViewById(R.id.tvExpiry);
                TextView tvBatch = (TextView) dialog.findViewById(R.id.tvBatch);
                TextView tvNRStock = (TextView) dialog.findViewById(R.id.tvNRStock);
                TextView tvDupmStock = (TextView) dialog.findViewById(R.id.tvDupmStock);
                TextView tvItemCode = (TextView) dialog.findViewById(R.id.tvItemCode);
                Button dialogButton = (Button) dialog.findViewById(R.id.btnOk);

                // Picks the list the ListView currently shows; position i is only valid for that
                // list.
                if (mBooleanFlag) {

                    tvTitle.setText(searchList.get(i).getName());
                    tvProduct.setText(Utils.replaceNullOne(searchList.get(i).getName()));
                    tvStock.setText(Utils.replaceNullOne(searchList.get(i).getStock()));
                    tvMrp.setText(Utils.replaceNullOne(searchList.get(i).getMrp()));
                    tvRate.setText(Utils.replaceNullOne(searchList.get(i).getRate()));
                    tvCompany.setText(Utils.replaceNullOne(searchList.get(i).getCompany()));
                    tvDeal.setText(Utils.replaceNullOne(searchList.get(i).getDeal()));
                    tvFree.setText(Utils.replaceNullOne(searchList.get(i).getFree()));
                    tvRemark.setText(Utils.replaceNullOne(searchList.get(i).getRemark()));
                    tvExpiry.setText(Utils.convertToNewFormate(Utils.replaceNullOne(searchList.get(i).getExp())));
                    tvBatch.setText(Utils.replaceNullOne(searchList.get(i).getCurbatch()));
                    tvNRStock.setText(Utils.replaceNullOne(searchList.get(i).getNRStock()));
                    tvDupmStock.setText(Utils.replaceNullOne(searchList.get(i).getDumpStock()));
                } else {
                    tvTitle.setText(productList.get(i).getName());
                    tvProduct.setText(Utils.replaceNullOne(productList.get(i).getName()));
                    tvStock.setText(Utils.replaceNullOne(productList.get(i).getStock()));
                    tvMrp.setText(Utils.replaceNullOne(productList.get(i).getMrp()));
                    tvRate.setText(Utils.replaceNullOne(productList.get(i).getRate()));
                    tvCompany.setText(Utils.replaceNullOne(productList.get(i).getCompany()));
                    tvDeal.setText(Utils.replaceNullOne(productList.get(i).getDeal()));
                    tvFree.setText(Utils.replaceNullOne(productList.get(i).getFree()));
                    tvRemark.setText(Utils.replaceNullOne(productList.get(i).getRemark()));
                    tvExpiry.setText(Utils.convertToNewFormate(Utils.replaceNullOne(productList.get(i).getExp())));
                    tvBatch.setText(Utils.replaceNullOne(productList.get(i).getCurbatch()));
                    tvNRStock.setText(Utils.replaceNullOne(productList.get(i).getNRStock()));
                    tvDupmStock.setText(Utils.replaceNullOne(productList.get(i).getDumpStock()));

                }

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Creates the DataBase helper and binds the views that onCreate's listeners and the loaders
     * use. The title is white through an HTML font tag.
     */
    private void initializedAll() {
        mDataBase = new DataBase(getApplicationContext());
        iv_back_stock_status = (ImageView) findViewById(R.id.iv_back_stock_status);
        tv_stock_status_title = (TextView) findViewById(R.id.tv_stock_status_title);
        tv_stock_status_title.setText(Html.fromHtml("<font color='#ffffff'>" + "STOCK STATUS" + "</font>"));
        spn_stock_company = (Spinner) findViewById(R.id.spn_stock_company);
        lv_stock_company = (ListView) findViewById(R.id.lv_stock_company);
        chk_whole_stock = (CheckBox) findViewById(R.id.chk_whole_stock);
    }

    /**
     * Scans productCompanyList in order and returns the name of the first entry whose code equals
     * sGCode, ignoring case. It returns "" when no entry matches or when the list is empty. For
     * example, with entries (C01, Alpha) and (C02, Beta), "c02" gives "Beta".
     */
    private String getCompany(String sGCode) {
        String sCompanyName = "";
        for (int i = 0; i < productCompanyList.size(); i++) {
            if (productCompanyList.get(i).getScode().equalsIgnoreCase(sGCode)) {
                sCompanyName = productCompanyList.get(i).getName();
                break;
            } else {
                sCompanyName = "";
            }
        }
        return sCompanyName;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home_stock_status, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search action shows the search toolbar, using a circular reveal from API 21 where
        // that animation exists, and expands its search item so the SearchView opens at once.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search_stock_status:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // posFromRight 1 with overflow true centres the reveal on the first action
                    // slot to the left of the overflow button.
                    circleReveal(R.id.searchtoolbarStockStatus, 1, true, true);
                } else {
                    searchTollbar.setVisibility(View.VISIBLE);
                }
                item_search.expandActionView();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Inflates the second toolbar's menu, makes its navigation click and its item collapse hide
     * the toolbar, then configures the SearchView. If the layout has no such toolbar, only a log
     * line is written, and search_menu, item_search and et_search stay unset.
     */
    public void setSearchtollbar() {
        searchTollbar = (Toolbar) findViewById(R.id.searchtoolbarStockStatus);
        if (searchTollbar != null) {
            searchTollbar.inflateMenu(R.menu.menu_search_stock_status);
            search_menu = searchTollbar.getMenu();

            searchTollbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Remove Search Toolbar
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbarStockStatus, 1, true, false);
                    } else {
                        searchTollbar.setVisibility(View.GONE);
                    }
                }
            });

            item_search = search_menu.findItem(R.id.action_filter_search_stock_status);
            MenuItemCompat.setOnActionExpandListener(item_search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Returning true lets the item expand.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbarStockStatus, 1, true, false);
                    } else {
                        searchTollbar.setVisibility(View.GONE);
                    }
                    return true;  // Return true to collapse action view
                }
            });
            initSearchView();
        } else {
            Log.d("toolbar", "setSearchtollbar: NULL");
        }
    }

    /**
     * Needs search_menu from setSearchtollbar. It styles the SearchView's text field, stores the
     * field as et_search, and sends every query change through callSearch.
     */
    public void initSearchView() {

        final SearchView searchView =
                (SearchView) search_menu.findItem(R.id.action_filter_search_stock_status).getActionView();
        // Lets the search field take the full toolbar width instead of the SearchView's default
        // maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setSubmitButtonEnabled(false);

        // search_close_btn and search_src_text are views inside the SearchView's own layout. The
        // text field is fetched twice: once as an EditText for et_search and once as an
        // AutoCompleteTextView for the cursor change.
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close);
        et_search = (EditText) searchView.findViewById(R.id.search_src_text);
        et_search.setHint("Search..");
        et_search.setHintTextColor(Color.DKGRAY);
        et_search.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Set before the query listener, so the search view keeps "" as its last query and the
        // load's own et_search.setText("") does not start a second load next to it.
        et_search.setText("");
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);

        try {
            // The cursor drawable is set by reflection on a private TextView field; if the field
            // cannot be found or set, the exception is printed and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor); //Use the custom cursor drawable for the search field
        } catch (Exception e) {
            e.printStackTrace();
        }


        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                // Submitting runs the same search as typing, then takes focus away from the field.
                callSearch(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Fires on every text change, so each keystroke runs a new database search.
                callSearch(newText);
                return true;
            }

            // Non-empty text goes to calltoLoadSearch. An empty query, for example after the field
            // is cleared, runs getData to reload the companies and rebuild the spinner; it does
            // not restore productList directly.
            public void callSearch(String query) {
                //Do searching
                Log.i("query", "" + query);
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
     * Animates the view in or out as a circle whose centre is near the right edge and halfway
     * down. With isShow true, the view is made visible first and the radius grows from 0 to the
     * centre's x offset; with isShow false, the radius shrinks to 0 and the view becomes INVISIBLE
     * when the animation ends.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void circleReveal(int viewID, int posFromRight, boolean containsOverflow, final boolean isShow) {
        final View myView = findViewById(viewID);

        int width = myView.getWidth();

        // Moves the centre left from the right edge by posFromRight buttons less half a button,
        // using integer pixel sizes. With posFromRight 1 and a 144 px button, a 1080 px view gives
        // 1080 - (144 - 72) = 1008.
        if (posFromRight > 0)
            width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        // The centre then moves one overflow-button width further left; with a 108 px overflow
        // button the example ends at cx = 900, which is also the full radius.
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
                // Only the hide path changes visibility at the end; the show path set the view
                // visible before starting.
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

    /**
     * Reloads productList for one company code and shows it. "allcos" drops the company filter;
     * any other value must equal tbl_ProductMaster.gcode. The getString indexes 0 to 18 below
     * follow the SELECT column order, so any change to that list has to move the indexes with it.
     */
    private void manageProductList(String sGCode) {

        // Cleared before the query, so each call starts with no rows.
        productList.clear();

        try {
            mDataBase.open();
            Cursor cursor;
            if (sGCode.equalsIgnoreCase("allcos")) {

                cursor = mDataBase.getAll("SELECT name,stock,remark,curbatch,exp,company,MRP,Rate,Deal,Free,PRate,NRStock,DumpStock,SColour,RateB,RateC,RateD,Cost,Unit FROM tbl_ProductMaster WHERE SalesmanRowID ='" + mSalesmanRowID + "'");
            } else {
                cursor = mDataBase.getAll("SELECT name,stock,remark,curbatch,exp,company,MRP,Rate,Deal,Free,PRate,NRStock,DumpStock,SColour,RateB,RateC,RateD,Cost,Unit FROM tbl_ProductMaster where gcode = '" + sGCode + "' AND SalesmanRowID ='" + mSalesmanRowID + "'");
            }

            if (cursor.moveToFirst()) {
                do {
                    ProductMasterModel productModel = new ProductMasterModel();

                    // With whole stock checked, every row is kept. Otherwise a row is kept only
                    // when its stock, parsed as a float and cut to an int, is above zero.
                    if (chk_whole_stock.isChecked()) {
                        String sCompany = cursor.getString(5);
                        productModel.setName(cursor.getString(0));
                        // Stock is cut at the first dot, so "12.0" shows as "12" and "3.75" as
                        // "3".
                        productModel.setStock(cursor.getString(1).split("\\.")[0]);
                        productModel.setRemark(cursor.getString(2));
                        productModel.setCurbatch(cursor.getString(3));
                        productModel.setExp(cursor.getString(4));
                        productModel.setCompany(cursor.getString(5));
                        productModel.setMrp(cursor.getString(6));
                        productModel.setRate(cursor.getString(7));
                        productModel.setDeal(cursor.getString(8));
                        productModel.setFree(cursor.getString(9));
                        productModel.setpRate(cursor.getString(10));
                        productModel.setNRStock(cursor.getString(11));
                        productModel.setDumpStock(cursor.getString(12));
                        productModel.setSColour(cursor.getString(13));
                        productModel.setRateB(cursor.getString(14));
                        productModel.setRateC(cursor.getString(15));
                        productModel.setRateD(cursor.getString(16));
                        productModel.setCost(cursor.getString(17));
                        productModel.setUnit(cursor.getString(18));
                        productList.add(productModel);
                    } else if (new Float(cursor.getString(1)).intValue() > 0) {
                        String sProduct = cursor.getString(1);
                        if (!sProduct.equalsIgnoreCase("0.0")) {
                            String sCompany = cursor.getString(5);
                            productModel.setName(cursor.getString(0));
                            productModel.setStock(cursor.getString(1).split("\\.")[0]);
                            productModel.setRemark(cursor.getString(2));
                            productModel.setCurbatch(cursor.getString(3));
                            productModel.setExp(cursor.getString(4));
                            productModel.setCompany(sCompany);
                            productModel.setMrp(cursor.getString(6));
                            productModel.setRate(cursor.getString(7));
                            productModel.setDeal(cursor.getString(8));
                            productModel.setFree(cursor.getString(9));
                            productModel.setpRate(cursor.getString(10));
                            productModel.setNRStock(cursor.getString(11));
                            productModel.setDumpStock(cursor.getString(12));
                            productModel.setSColour(cursor.getString(13));
                            productModel.setRateB(cursor.getString(14));
                            productModel.setRateC(cursor.getString(15));
                            productModel.setRateD(cursor.getString(16));
                            productModel.setCost(cursor.getString(17));
                            productModel.setUnit(cursor.getString(18));
                            productList.add(productModel);
                        }
                    }

                } while (cursor.moveToNext());

            }
            cursor.close();
            mDataBase.close();


            // Sorted in memory by Utils.nameComparator, since neither query has an ORDER BY.
            Collections.sort(productList, Utils.nameComparator);


            // Each load makes a new adapter over productList.
            ProductStockAdapter productAdapter = new ProductStockAdapter(StockStatusActivity.this, R.layout.layout_inflator_product_search, productList);
            lv_stock_company.setAdapter(productAdapter);
            // productList is shown again, so clicks must index it.
            mBooleanFlag = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sets the flag back, so a row click reads productList.
        mBooleanFlag = false;
    }

    // Doubles single quotes so the value can sit inside a SQL string literal
    private static String sqlEscape(String value) {
        // For example, O'Neil becomes O''Neil; a value without a quote comes back unchanged.
        return value.replace("'", "''");
    }

    /**
     * Builds the search from the text now in et_search and shows the rows in searchList. The text
     * may take the form "words/company": the part after the first slash is a prefix of a company
     * name, and up to three space-separated words before it narrow the product name.
     */
    private void calltoLoadSearch(String keyword) {


        try {
            int len = et_search.getText().length();
            searchList.clear();
            String sProduct = "", sCompanyFlag = "";
            if (et_search.getText().toString().length() > 0) {
                // Cleared before the query and set again only when a row comes back, so when
                // nothing matches the flag stays false and the list shows an empty searchList.
                mBooleanFlag = false;
                String strSearch = et_search.getText().toString();
                if (strSearch.contains("/")) {
                    String[] arrayVal = et_search.getText().toString().split("/");
                    sCompanyFlag = "";
                    try {
                        // When nothing follows the slash, as in "para/", split drops the trailing
                        // empty string, so this index is out of range and no company filter is
                        // applied.
                        sCompanyFlag = arrayVal[1].trim().toString().toUpperCase() + "%";
                    } catch (Exception ex) {
                        sCompanyFlag = "";
                    }

                    try {
                        // This keeps the text before the "/" and strips hyphens, slashes, dots,
                        // carets, colons and commas from it, so only product words are left to
                        // split. For example, "para 500/cip" becomes "para 500", and "para/a"
                        // stays "para".
                        strSearch = strSearch.substring(0, strSearch.indexOf("/")).replaceAll("[\\-\\/\\.\\^:,]", "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
                // Words are split on single spaces, so two spaces in a row give an empty word.
                String[] arraySearch = strSearch.split(" ");

                // From the first word, sProduct matches names that start with it and sVal2 matches
                // names where it follows a space, so "para" matches both PARACETAMOL and TAB PARA.
                // For example, "para 500/cip" gives sProduct "PARA%", sVal2 "% PARA%", sVal3 "%
                // 500%", no sVal4, and sCompanyFlag "CIP%".
                sProduct = arraySearch[0].trim().toString().toUpperCase() + "%";
                sVal5 = arraySearch[0].trim().toString();

                String sVal2 = "% " + arraySearch[0].trim().toString().toUpperCase() + "%";
                String sVal3 = "";
                try {
                    // The second and third words must each appear after a space in the name. A
                    // missing word throws an index error and leaves that filter empty, and words
                    // after the third are ignored.
                    sVal3 = "% " + arraySearch[1].trim().toString().toUpperCase() + "%";

                } catch (Exception e) {
                    sVal3 = "";
                }
                String sVal4 = "";
                try {
                    sVal4 = "% " + arraySearch[2].trim().toString().toUpperCase() + "%";
                } catch (Exception e) {
                    sVal4 = "";
                }

                try {
                    mDataBase.open();
                    Cursor cursor;
                    String sql = "";
                    // With a company prefix, products are joined to the company rows of tbl_Stype
                    // (sgcode 'ZZZZZZ') whose scode equals the product's gcode, whose salesman
                    // matches, and whose name starts with the prefix.
                    if (!sCompanyFlag.equalsIgnoreCase("")) {
                        sql = "SELECT p.rid,p.gcode,p.catcode,p.code,p.name,p.stock,p.remark,p.MRP,p.curbatch,p.exp,p.Rate,p.Deal,p.Free," +
                                "p.PRate,p.Minimum,p.SColour,p.NRStock,p.DumpStock,p.RateB,p.RateC,p.RateD,p.Cost,p.Unit,p.company from tbl_ProductMaster p "
                                + "INNER JOIN tbl_Stype s on s.sgcode='ZZZZZZ' and s.scode=p.gcode and s.SalesmanRowID=p.SalesmanRowID and s.name like '" + sqlEscape(sCompanyFlag) + "' "
                                + "WHERE s.SalesmanRowID ='" + mSalesmanRowID + "' ";
                    } else {
                        sql = "SELECT p.rid,p.gcode,p.catcode,p.code,p.name,p.stock,p.remark,p.MRP,p.curbatch,p.exp,p.Rate,p.Deal,p.Free," +
                                "p.PRate,p.Minimum,p.SColour,p.NRStock,p.DumpStock,p.RateB,p.RateC,p.RateD,p.Cost,p.Unit,p.company from tbl_ProductMaster p WHERE 1=1 AND p.SalesmanRowID ='" + mSalesmanRowID + "'";
                    }

                    if (!sProduct.equalsIgnoreCase("")) {
                        sql = sql + " AND (p.name LIKE '" + sqlEscape(sProduct) + "' OR p.name LIKE '" + sqlEscape(sVal2) + "')";
                    }

                    if (!sVal3.equalsIgnoreCase("")) {
                        sql = sql + " AND p.name LIKE '" + sqlEscape(sVal3) + "'";
                    }

                    if (!sVal4.equalsIgnoreCase("")) {
                        sql = sql + " AND p.name LIKE '" + sqlEscape(sVal4) + "'";
                    }
                    // The prefix is also matched against the product's own company column, so a
                    // row must pass both checks.
                    if (!sCompanyFlag.equalsIgnoreCase("")) {
                        sql = sql + " AND p.company LIKE '" + sqlEscape(sCompanyFlag) + "'";
                    }

                    // Rows whose name starts with the first word, compared in lower case, come
                    // before the rest, and each group is then ordered by name; for "para",
                    // PARACETAMOL ranks before TAB PARA. For "/cip" the first word is empty, so
                    // every name matches "%" and only the name order counts.
                    cursor = mDataBase.getAll(sql + " ORDER BY case  lower(substr(p.name,1,length('" + sqlEscape(sVal5) + "'))) when lower('" + sqlEscape(sVal5) + "') then 1 else 2 end,p.name");
                    System.out.print("query" + sql);
                    if (cursor.moveToFirst()) {
                        do {
                            ProductMasterModel productModel = new ProductMasterModel();


                            // These getString indexes follow this query's SELECT list, which
                            // differs from manageProductList's: here name is 4 and company is 23.
                            // Stock is stored as read, with its decimals.
                            productModel.setCompany(cursor.getString(23));
                            productModel.setName(cursor.getString(4));
                            productModel.setStock(cursor.getString(5));
                            productModel.setRemark(cursor.getString(6));
                            productModel.setCurbatch(cursor.getString(8));
                            productModel.setExp(cursor.getString(9));
                            productModel.setMrp(cursor.getString(7));
                            productModel.setRate(cursor.getString(10));
                            productModel.setDeal(cursor.getString(11));
                            productModel.setFree(cursor.getString(12));
                            productModel.setpRate(cursor.getString(13));
                            productModel.setNRStock(cursor.getString(16));
                            productModel.setDumpStock(cursor.getString(17));
                            productModel.setSColour(cursor.getString(15));
                            productModel.setRateB(cursor.getString(18));
                            productModel.setRateC(cursor.getString(19));
                            productModel.setRateD(cursor.getString(20));
                            productModel.setCost(cursor.getString(21));
                            productModel.setUnit(cursor.getString(22));
                            searchList.add(productModel);

                            mBooleanFlag = true;

                        } while (cursor.moveToNext());

                        cursor.close();
                        mDataBase.close();


                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The adapter is replaced even when nothing matched, which leaves the list empty.
                ProductStockAdapter productAdapter = new ProductStockAdapter(StockStatusActivity.this, R.layout.layout_inflator_product_search, searchList);
                lv_stock_company.setAdapter(productAdapter);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Get All Companies
    private void getData() {

        // The lines below fill productCompanyList on the calling thread, ordered case-insensitively
        // by name. The task that rebuilds the company spinner starts after them, as both use
        // mDataBase and open() closes the other's connection.
        Cursor cursorNew;
        mDataBase.open();

        try {
            productCompanyList.clear();
            // Company rows are the tbl_Stype rows with sgcode 'ZZZZZZ'; the background task and
            // the search join select companies with the same filter.
            cursorNew = mDataBase.getAll("SELECT scode,name FROM tbl_Stype where sgcode='ZZZZZZ' AND SalesmanRowID ='" + mSalesmanRowID + "' ORDER BY name COLLATE NOCASE ASC");


            if (cursorNew.moveToFirst()) {
                do {
                    ProductMasterModel companyModel = new ProductMasterModel();
                    companyModel.setScode(cursorNew.getString(0));
                    companyModel.setName(cursorNew.getString(1));
                    productCompanyList.add(companyModel);
                } while (cursorNew.moveToNext());
            }
            cursorNew.close();
            mDataBase.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        // getData runs from onCreate and from every empty search query, so the progress dialog
        // appears each time the search field is emptied.
        new StockStatusActivity.GetSimplyDateAsyncTask().execute();

    }


    /**
     * Rebuilds the company spinner. onPreExecute shows a progress dialog that cannot be cancelled,
     * doInBackground reads the companies off the UI thread and builds sortedList, and
     * onPostExecute dismisses the dialog and gives the spinner the new list. The String parameters
     * go unused, and the result is always null.
     */
    private class GetSimplyDateAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mSweetAlertDialog = new SweetAlertDialog(StockStatusActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            mSweetAlertDialog.setTitleText("Wait a moment...");
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            sVal5 = "";
            // New lists: the spinner shows the old one until onPostExecute gives it these.
            StockCompany = new ArrayList();
            sortedList = new ArrayList();
            Cursor cursorProduct;
            try {

                mDataBase.open();
                // No ORDER BY here; the list is sorted by Utils.nameComparator after it is read.
                cursorProduct = mDataBase.getAll("SELECT scode,name FROM tbl_Stype where sgcode='ZZZZZZ' AND SalesmanRowID ='" + mSalesmanRowID + "'");

                if (cursorProduct.moveToFirst()) {
                    do {
                        ProductMasterModel companyModel = new ProductMasterModel();
                        companyModel.setScode(cursorProduct.getString(0));
                        companyModel.setName(cursorProduct.getString(1));
                        StockCompany.add(companyModel);
                    } while (cursorProduct.moveToNext());
                }
                cursorProduct.close();
                mDataBase.close();
                Collections.sort(StockCompany, Utils.nameComparator);

                // All Companies goes first with code "allcos", which manageProductList treats as
                // no company filter. For example, with StockCompany sorted as [Alpha, Beta],
                // sortedList becomes [All Companies, Alpha, Beta], and spinner position 2 selects
                // Beta's code.
                ProductMasterModel allCompanies = new ProductMasterModel();
                allCompanies.setScode("allcos");
                allCompanies.setName("All Companies");
                sortedList.add(allCompanies);
                for (int i = 0; i < StockCompany.size(); i++) {
                    // Each company is copied into a new model that holds only the code and the
                    // name.
                    ProductMasterModel companyModel = new ProductMasterModel();
                    companyModel.setScode(StockCompany.get(i).getScode());
                    companyModel.setName(StockCompany.get(i).getName());
                    sortedList.add(companyModel);
                    Log.d("a", "a");

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            if (mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
                mSweetAlertDialog.cancel();
            }
            et_search.setText("");
            // The spinner's item listener resolves positions through the same sortedList field
            // this adapter is built on.
            MyAdapter adapter = new MyAdapter(sortedList);
            spn_stock_company.setAdapter(adapter);
        }


    }

    /**
     * Spinner adapter over a fixed list of company models; each row shows the model's name in 12
     * sp black text. BaseAdapter's default drop-down view calls getView, so the open list shows
     * the same rows.
     */
    private class MyAdapter extends BaseAdapter implements SpinnerAdapter {

        private final List<ProductMasterModel> data;

        public MyAdapter(List<ProductMasterModel> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return data.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position serves as the id; items have no stable ids.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView v;

            // A recycled view is reused when given; the cast holds because every view made here is
            // the TextView from simple_list_item_activated_1.
            if (convertView != null) {

                v = (TextView) convertView;

            } else {

                v = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_activated_1, parent, false);

            }

            v.setTextSize(12f);
            v.setTextColor(Color.BLACK);
            // Reads the model's name field directly, not through a getter.
            v.setText(data.get(position).name);
            return v;
        }
    }


}
