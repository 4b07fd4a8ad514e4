/*
 * Shows the salesman's purchase list: product rows from tbl_purchase joined to tbl_ProductMaster,
 * each matched to a supplier from tbl_PartyMaster, with a search filter and an upload button.
 * onCreate reads the last purchase sync date from tbl_UserMaster; with a date it rebuilds the
 * lists from local tables in GetDataFromLocalAsyncTask, and without one it runs GetPurchaseData to
 * fetch rows from WebServices, replace tbl_purchase, rebuild the same lists and stamp a new sync
 * time. Both tasks fill the shared lists on a background thread and hand them to PurchaseAdapter
 * in onPostExecute on the main thread. SaveOrder reads the static orderArray, which this class
 * only clears and reads, sends one pipe-joined line per entry and on success writes the quantities
 * back into tbl_purchase. One DataBase instance is shared by all of these, and each block opens it
 * before querying and closes it in a finally.
 */
package com.aldalia.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import com.aldalia.adapter.PurchaseAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.CombineDataSetModel;
import com.aldalia.datasets.PurchaseOrderModel;
import com.aldalia.datasets.SetPosiModel;
import com.aldalia.services.WebServices;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen keeps its data in the list fields below and rebuilds them through the three AsyncTask
 * subclasses, which all report back through the shared progress dialog field.
 */
public class PurchaseOrderActivity extends AppCompatActivity {

    /**
     * Shared by onCreate and all three tasks; each user opens it right before its queries and
     * closes it in a finally, so it is never left open between calls.
     */
    private DataBase mDataBase;
    /**
     * Holds the latest progress dialog; each task's onPreExecute replaces it, and onPostExecute
     * dismisses whatever it points to only if it is still showing.
     */
    private SweetAlertDialog mSweetAlertDialog;
    /**
     * Public and static, so it can be reached without an instance; this class only looks it up, at
     * the end of onCreate.
     */
    public static TextView tvOrCount;
    private TextView tv_purchase_order, tv_sync_time, tv_gap_sync;
    private ListView lv_purchase_order;
    private ImageView iv_back_purchase_order;
    private EditText et_search, et_purchse_search;
    private Button btn_purchase_cross, btn_purchase_order, btn_sync_product;
    private Toolbar tb_purchase_order, tb_search_toolbar;
    private PurchaseAdapter adapter;
    /**
     * Pending order lines, static so they outlive one activity instance. Both loading tasks clear
     * it, so a reload or sync drops any pending lines; it is read to build the upload and to
     * choose the prompt texts.
     */
    public static ArrayList<PurchaseOrderModel> orderArray = new ArrayList<>();
    /**
     * One entry per row of pdsArray at the same index: posi is that index, and sName and posi1
     * hold the matched supplier name and its index in sArray and cArray, or "" and 0 when no
     * supplier matches.
     */
    public static ArrayList<SetPosiModel> spArray = new ArrayList<>();
    /**
     * Supplier names, parallel to cArray. Index 0 always holds the "Select Supplier" placeholder,
     * so the supplier from cursor row k sits at index k + 1.
     */
    private ArrayList<String> sArray = new ArrayList<>();
    /**
     * Supplier codes, parallel to sArray; index 0 holds "0" to pair with the placeholder name.
     */
    private ArrayList<String> cArray = new ArrayList<>();
    private int i = -1;
    private Menu menu_search;
    private MenuItem item_search;
    /**
     * Set only after a successful server sync, then written to tbl_UserMaster and shown in the two
     * sync text views.
     */
    private String mPurchaseSyncDate;
    /**
     * Read from preferences in onCreate before any task starts; it is pasted in quotes into the
     * SalesmanRowID condition of each query and into the sync-date update key.
     */
    private String mSalesmanRowId = "";
    /**
     * Product rows in case-insensitive name order; each row's selected position equals its index,
     * which keeps it aligned with spArray.
     */
    private ArrayList<PurchaseOrderModel> pdsArray = new ArrayList<>();

    /**
     * Builds the views, then chooses between a local load and a server fetch before wiring the two
     * buttons. The tasks only touch lv_purchase_order in onPostExecute, which runs on the main
     * thread after onCreate returns, so finding the list view at the end still comes in time.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Crashlytics setup failure is only printed, so the screen still loads without crash
        // reporting.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_purchase_order);
        // Made the support action bar, so onCreateOptionsMenu inflates the search action into this
        // toolbar.
        tb_purchase_order = (Toolbar) findViewById(R.id.tb_purchase_order);
        setSupportActionBar(tb_purchase_order);
        iv_back_purchase_order = (ImageView) findViewById(R.id.iv_back_purchase_order);
        // The toolbar back icon finishes at once, unlike the hardware back key, which goes through
        // the confirm dialog in onBackPressed.
        iv_back_purchase_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_purchase_order = (TextView) findViewById(R.id.tv_purchase_order);
        tv_purchase_order.setText(Html.fromHtml("<font color='#ffffff'>Purchase</font>"));

        // These two views show the stored sync date and the gap to now, filled here from
        // tbl_UserMaster or after a sync.
        tv_sync_time = (TextView) findViewById(R.id.tv_sync_time);
        tv_gap_sync = (TextView) findViewById(R.id.tv_gap_sync);
        // Runs before any data is loaded; it sets item_search, which onOptionsItemSelected expands
        // later.
        setSearchtollbar();


        // Must be read before the tasks below are created, since each of them builds its queries
        // from this id.
        mSalesmanRowId = SplashScreenActivity.getPreferences("SalesmanRowID", "");

        mDataBase = new DataBase(PurchaseOrderActivity.this);
        String checkSyncDataDate = "";
        // Set when the missing-row branch below has fetched or warned, so the check after the
        // database is closed does not do it a second time.
        boolean fetchHandled = false;
        try {
            mDataBase.open();
            // Counts every tbl_UserMaster row, not just this salesman's; zero rows means there is
            // nothing local to show, so the server is asked directly.
            Cursor mCursor = mDataBase.getAll("select purchaseSyncDate from tbl_UserMaster");
            if (mCursor.getCount() <= 0) {
                fetchHandled = true;
                if (Utils.haveInternet(PurchaseOrderActivity.this)) {
                    new GetPurchaseData().execute();
                } else {
                    new SweetAlertDialog(PurchaseOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Internet is not available.")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                }
            } else {
                try {
                    // Reads the same column again to pick up the date itself; mCursor above only
                    // served the row count.
                    Cursor c = mDataBase.getAll("select purchaseSyncDate from tbl_UserMaster");
                    // If there are several rows, the date from the last one is what gets shown and
                    // tested below. A null date counts as never synced.
                    if (c.moveToFirst()) {
                        do {
                            checkSyncDataDate = Utils.repNull(c.getString(0));
                            tv_sync_time.setText("Last Sync on " + Utils.convertDateFormate(checkSyncDataDate));
                            tv_gap_sync.setText(Utils.diffreceTwoDateTime(checkSyncDataDate, Utils.getCurrenttime()));
                            Log.d("a", "a");
                        } while (c.moveToNext());
                    }
                    c.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A row whose date came back as "" skips the local load here and falls through to
                // the fetch check after the finally.
                if (!checkSyncDataDate.equals("")) {
                    new GetDataFromLocalAsyncTask().execute();
                }
            }
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the connection onCreate opened; each task opens it again in its own
            // doInBackground.
            mDataBase.close();
        }
        // Still empty here means no sync date was found, so the server is asked for data, unless
        // the missing-row branch above already did.
        if (checkSyncDataDate.equals("") && !fetchHandled) {
            if (Utils.haveInternet(PurchaseOrderActivity.this)) {
                new GetPurchaseData().execute();
            } else {
                new SweetAlertDialog(PurchaseOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Internet is not available.")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();
            }
        }

        // Upload needs at least one pending line; with none it only warns. Connectivity is checked
        // when Yes is pressed, not when the button is tapped.
        btn_purchase_order = (Button) findViewById(R.id.btn_purchase_order);
        btn_purchase_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderArray.size() > 0) {

                    new SweetAlertDialog(PurchaseOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Upload Order?").setContentText("You want to upload your order?")
                            .setCancelText("No").setConfirmText("Yes")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    if (Utils.haveInternet(PurchaseOrderActivity.this)) {
                                        // SaveOrder shows its own progress dialog in onPreExecute,
                                        // so the confirm dialog can be dismissed right after.
                                        new SaveOrder().execute();
                                        sweetAlertDialog.dismiss();
                                    } else {
                                        new SweetAlertDialog(PurchaseOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText("Internet is not available.")
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            })
                            .show();
                } else {
                    new SweetAlertDialog(PurchaseOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Order not added .")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                }

            }
        });

        btn_sync_product = (Button) findViewById(R.id.btn_sync_product);
        btn_sync_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With rows already loaded the user confirms first, since a sync replaces
                // tbl_purchase and clears the pending lines. This branch starts the task without
                // the connectivity check the else branch makes; a fetch that yields no result ends
                // in the task's "Try again." toast.
                if (pdsArray.size() > 0) {

                    new SweetAlertDialog(PurchaseOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are you sure?")
                            .setContentText("You want to sync, It will take some time.")
                            .setCancelText("No").setConfirmText("Yes Sync")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    new GetPurchaseData().execute();
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    if (Utils.haveInternet(PurchaseOrderActivity.this)) {
                        new GetPurchaseData().execute();
                    } else {
                        new SweetAlertDialog(PurchaseOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Internet is not available.")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }
        });


        tvOrCount = (TextView) findViewById(R.id.tvOrCount);
        lv_purchase_order = (ListView) findViewById(R.id.lv_purchase_order);


    }

    /**
     * Inflates the menu that holds the action_search_purchase item handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_purchase, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opening search reveals the second toolbar and expands item_search. item_search is set
        // only when setSearchtollbar found that toolbar, so this relies on that lookup having
        // succeeded.
        switch (item.getItemId()) {
            case R.id.action_search_purchase:

                // circleReveal uses ViewAnimationUtils, available from API 21; older devices just
                // switch the toolbar to visible.
                if (Build.VERSION.SDK_INT >= 21) {
                    circleReveal(R.id.searchtoolbarPurchase, 1, true, true);
                } else {
                    tb_search_toolbar.setVisibility(View.VISIBLE);
                }
                item_search.expandActionView();

                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Inflates the search menu into the second toolbar, makes both its navigation icon and the
     * collapse of the search item hide it again, and then sets up the SearchView. When the toolbar
     * is missing, nothing is wired and item_search stays null.
     */
    public void setSearchtollbar() {

        tb_search_toolbar = (Toolbar) findViewById(R.id.searchtoolbarPurchase);
        if (tb_search_toolbar != null) {
            tb_search_toolbar.inflateMenu(R.menu.menu_search_purchase2);
            menu_search = tb_search_toolbar.getMenu();

            tb_search_toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        circleReveal(R.id.searchtoolbarPurchase, 1, true, false);
                    } else {
                        tb_search_toolbar.setVisibility(View.GONE);
                    }
                }

            });

            item_search = menu_search.findItem(R.id.menu_search);
            // Expand returns true so the search view opens; collapse hides the toolbar and returns
            // true so the collapse goes ahead.
            MenuItemCompat.setOnActionExpandListener(item_search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        circleReveal(R.id.searchtoolbarPurchase, 1, true, false);
                    } else {
                        tb_search_toolbar.setVisibility(View.GONE);
                    }
                    return true;  // Return true to collapse action view
                }
            });

            initSearchView();

        } else
            Log.d("toolbar", "setSearchtollbar: NULL");

    }

    /**
     * Reads the SearchView from menu_search, so it has to run after setSearchtollbar has inflated
     * that menu.
     */
    public void initSearchView() {
        final SearchView searchView = (SearchView) menu_search.findItem(R.id.menu_search).getActionView();

        // Integer.MAX_VALUE lifts the SearchView's default width cap, so the field can take the
        // full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Disable the submit button
        searchView.setSubmitButtonEnabled(false);

        // Change search close button image
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close);

        //set hint and the text colors
        et_search = (EditText) searchView.findViewById(R.id.search_src_text);
        et_search.setHint("Search..");
        et_search.setHintTextColor(Color.DKGRAY);
        et_search.setTextColor(getResources().getColor(R.color.colorPrimary));
        //set the cursor
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Sets TextView's private mCursorDrawableRes by reflection to change the cursor drawable;
        // if the field cannot be found or set, the exception is printed and the default cursor
        // stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each keystroke filters the list; a submit also filters, then takes focus off the field.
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
                //Do searching
                Log.i("query", "" + query);
                // An empty query resets the filter, so pending order lines stay.
                calltoLoadSearch(query);
            }

        });

    }

    /**
     * Returns early until one of the tasks has built an adapter, so typing during a load does
     * nothing. The query is trimmed, so "  tea " filters the same as "tea".
     */
    private void calltoLoadSearch(String query) {
        if (adapter == null) {
            return;
        }
        adapter.filter(query.toString().trim());
        // Asks the list to redraw after the adapter has been filtered.
        lv_purchase_order.invalidate();
    }

    /**
     * Runs a 220 ms circular reveal or hide on the view. The centre is measured in from the right
     * edge: width minus (posFromRight times the action button width, less half that width), minus
     * the overflow width when containsOverflow is set. For example, a 1080 px view with 48 px
     * buttons and a 36 px overflow gives cx = 1080 - (48 - 24) - 36 = 1020 for posFromRight 1. The
     * same reduced width is then used as the full radius.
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
        // Showing grows the radius from 0 to width; hiding shrinks it from width to 0.
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, (float) width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, (float) width, 0);

        anim.setDuration((long) 220);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a hide changes visibility at the end, and it leaves the view INVISIBLE
                // rather than GONE as the pre-21 branches do. A show makes the view visible before
                // start, so the reveal can be seen from its first frame.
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
     * Back always asks first and never calls super; the screen finishes only on Yes. The text
     * warns about unsaved lines when orderArray is not empty.
     */
    @Override
    public void onBackPressed() {

        String strMesg = "Are you sure you want to exit from this screen ?";
        if (orderArray.size() > 0) {
            strMesg = "Are you sure you want to exit without save order ?";
        }


        new SweetAlertDialog(PurchaseOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Exit?")
                .setContentText(strMesg)
                .setCancelText("No").setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }


    /**
     * Uploads the pending lines: it joins each one into a string, looks up the salesman's
     * CompanyID, calls WebServices.uploadOrder, and on a "Sucess" reply copies the order and free
     * quantities back into tbl_purchase. It returns the server reply, or null when an exception is
     * thrown.
     */
    private class SaveOrder extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(PurchaseOrderActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.setTitleText("Loading...");
            mSweetAlertDialog.show();
            mSweetAlertDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... voids) {

            String companyId = "";
            ArrayList<String> orderList = new ArrayList<>();

            try {
                // Reads the static orderArray from the background thread; a failure while joining
                // is printed and whatever lines were built so far are still uploaded.
                for (PurchaseOrderModel orderModel : orderArray) {
                    // Joins product code, order, free and supplier code with "|"; for example
                    // pcode "P01", order "5", free "1", scode "S9" give "P01|5|1|S9".
                    String orderLine = orderModel.getPcode() + "|" + orderModel.getOrder() + "|" + orderModel.getFree() + "|" + orderModel.getScode();
                    Log.d("Supplier = ", orderLine.toString());
                    orderList.add(orderLine);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mDataBase.open();
                // With several matching rows the last CompanyID wins; with none, companyId stays
                // "" and the upload is still attempted with it.
                Cursor cursor = mDataBase.getAll("SELECT CompanyID FROM tbl_UserMaster where SalesmanRowID = '" + mSalesmanRowId + "'");
                if (cursor.moveToFirst()) {
                    do {
                        companyId = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                String msg = WebServices.uploadOrder(companyId, "2", orderList);
                // The reply is compared case-insensitively to the literal "Sucess"; any other
                // reply skips the write-back but is still returned to onPostExecute.
                if (msg.equalsIgnoreCase("Sucess")) {
                    try {
                        for (PurchaseOrderModel orderModel : orderArray) {
                            ContentValues values = new ContentValues();
                            values.put("or_d", orderModel.getOrder());
                            values.put("free", orderModel.getFree());

                            // Each tbl_purchase row whose code equals the line's product code gets
                            // the uploaded quantities, so a later local load shows them.
                            mDataBase.update("tbl_purchase", values, "code", "'" + orderModel.getPcode() + "'", "v", true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning inside try still runs the finally, so the database is closed on
                // success as well.
                return msg;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDataBase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strMsg) {

            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }

            // The literal sits on the left so that a null result from an exception counts as
            // failure instead of throwing.
            if ("Sucess".equalsIgnoreCase(strMsg)) {
                Toast toast = Toast.makeText(PurchaseOrderActivity.this, "Order saved successfully.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 110);
                toast.show();

            } else {
                Toast.makeText(PurchaseOrderActivity.this, "Try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds the shared lists from tbl_purchase, tbl_ProductMaster and tbl_PartyMaster with no
     * network, then gives them to a new PurchaseAdapter.
     */
    private class GetDataFromLocalAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mSweetAlertDialog = new SweetAlertDialog(PurchaseOrderActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.setTitleText("Loading...");
            mSweetAlertDialog.show();
            mSweetAlertDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                mDataBase.open();
                // All five lists are cleared first, orderArray included, so any pending order
                // lines are dropped on reload.
                spArray.clear();
                pdsArray.clear();
                orderArray.clear();
                sArray.clear();
                cArray.clear();

                // The INNER JOIN keeps only purchase rows that have a product for this salesman,
                // GROUP BY pm.newcode leaves one row per product, and rows come out in
                // case-insensitive name order. The column order 0 to 12 is what the getString
                // calls below rely on.
                Cursor detailCursor = mDataBase.getAll("SELECT p.type,p.po,p.trnas,p.tf,p.days,p.hold,p.closing,p.or_d,p.free,p.sale,p.code,p.pcode,pm.name  from tbl_purchase p INNER JOIN tbl_ProductMaster pm ON p.code = pm.newcode and pm.SalesmanRowID = '" + mSalesmanRowId + "'" + " GROUP BY pm.newcode ORDER BY pm.name COLLATE NOCASE ASC");
                if (detailCursor.moveToFirst()) {
                    int i = 0;
                    do {
                        PurchaseOrderModel mPDS = new PurchaseOrderModel();
                        mPDS.setType(detailCursor.getString(0));
                        mPDS.setPo(detailCursor.getString(1));
                        mPDS.setTrnas(detailCursor.getString(2));
                        mPDS.setTf(detailCursor.getString(3));
                        mPDS.setDays(detailCursor.getString(4));
                        mPDS.setHold(detailCursor.getString(5));
                        mPDS.setClosing(detailCursor.getString(6));
                        mPDS.setOrder(detailCursor.getString(7));
                        mPDS.setFree(detailCursor.getString(8));
                        mPDS.setSale(detailCursor.getString(9));
                        mPDS.setPcode(detailCursor.getString(10));
                        mPDS.setPartycode(detailCursor.getString(11));
                        mPDS.setpName(detailCursor.getString(12));

                        // The row index is stored both here and as the spArray entry's posi, so
                        // spArray.get(n) always belongs to pdsArray.get(n).
                        mPDS.setSelectedPostion(i);
                        pdsArray.add(mPDS);
                        SetPosiModel sp = new SetPosiModel();
                        sp.setPosi(i);
                        sp.setsName("");
                        sp.setPosi1(0);
                        spArray.add(sp);
                        i++;

                    } while (detailCursor.moveToNext());
                }
                detailCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDataBase.close();
            }

            // Reopened because the finally above closed it; the supplier and matching steps below
            // share this connection and close it in their own finally.
            mDataBase.open();

            try {
                String pCode = "";
                String pName = "";

                // The placeholder is added before the query, so it is at index 0 even when no
                // supplier rows come back.
                sArray.add("Select Supplier");
                cArray.add("0");
                // Supplier rows are limited to one gcode value and this salesman and sorted by
                // name, which fixes the index order used by sArray and cArray.
                Cursor cursor = mDataBase.getAll("SELECT code,name FROM tbl_PartyMaster where gcode = 'D31' and SalesmanRowID = '" + mSalesmanRowId + "'" + " ORDER BY name COLLATE NOCASE ASC");
                if (cursor.moveToFirst()) {
                    do {

                        pCode = cursor.getString(0);
                        pName = cursor.getString(1);
                        cArray.add(cursor.getString(0));
                        sArray.add(cursor.getString(1));
                        Log.d("Supplier = ", pCode + " , " + pName);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // For each product, the first supplier code equal to its party code, ignoring
                // case, sets that supplier's name and index. For example, party code "s9" with
                // cArray ["0", "S3", "S9"] gives j = 2 and sArray.get(2). With no match the entry
                // keeps "" and 0. A null party code throws, and the outer catch then ends matching
                // for that row and every row after it.
                for (int i = 0; i < pdsArray.size(); i++) {

                    for (int j = 0; j < cArray.size(); j++) {
                        if (pdsArray.get(i).getPartycode().equalsIgnoreCase(cArray.get(j))) {
                            SetPosiModel spNew = new SetPosiModel();
                            spNew.setPosi(spArray.get(i).getPosi());
                            spNew.setsName(sArray.get(j));
                            spNew.setPosi1(j);
                            spArray.set(i, spNew);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDataBase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }

            // With no rows, the toast asks for a sync and the list keeps whatever adapter it
            // already had.
            if (pdsArray.size() > 0) {
                adapter = new PurchaseAdapter(PurchaseOrderActivity.this, R.layout.layout_purchase_view, pdsArray, sArray, cArray);
                lv_purchase_order.setAdapter(adapter);
            } else {
                Toast.makeText(PurchaseOrderActivity.this, "Purchase data not available, sync first.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches purchase rows from the server, replaces tbl_purchase with them and rebuilds the
     * shared lists the same way the local task does. It returns the server model on success and
     * null on any failure; onPostExecute then stamps the sync time and replaces the adapter only
     * when the result is not null.
     */
    class GetPurchaseData extends AsyncTask<String, Integer, CombineDataSetModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSweetAlertDialog = new SweetAlertDialog(PurchaseOrderActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.setTitleText("Loading...");
            mSweetAlertDialog.show();
            mSweetAlertDialog.setCancelable(false);
        }

        @Override
        protected CombineDataSetModel doInBackground(String... strings) {

            String distributorId = "";

            // Looks up this salesman's CompanyID for the request; a failure here only reads the
            // exception message, so distributorId stays "" and the fetch still goes ahead.
            mDataBase.open();
            try {
                Cursor cursor = mDataBase.getAll("Select CompanyID from tbl_UserMaster where SalesmanRowID = '" + mSalesmanRowId + "'");
                if (cursor.moveToFirst()) {
                    do {
                        distributorId = cursor.getString(0);
                        Log.d("a", "a");
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.getMessage();
            } finally {
                mDataBase.close();
            }
            try {
                mDataBase.open();
                CombineDataSetModel combineDataSetModel = WebServices.PartyPurchase(distributorId, "1", mSalesmanRowId);
                // A null result returns before any list is cleared. onPostExecute then keeps the
                // list, the pending lines and the old sync time.
                if (combineDataSetModel == null) {
                    return null;
                }
                // A response without this key throws a JSONException, caught below, and the task
                // returns null before any list has been cleared.
                JSONArray jsonArrayPartyPurchase = combineDataSetModel.getJosnObj().getJSONArray("Party_parchase");
                // An empty array keeps the old tbl_purchase rows; the lists are still rebuilt from
                // them and, since the model is returned, a new sync time is stamped.
                if (jsonArrayPartyPurchase.length() > 0) {
                    try { //delete all records in tbl_purchase
                        // Clears the table so it holds only this response; if the delete fails it
                        // is printed and the inserts still run.
                        mDataBase.deleteAll("tbl_purchase");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < jsonArrayPartyPurchase.length(); i++) {
                        // Each object has its own try, so a missing key (getString throws) skips
                        // only that row.
                        try {
                            JSONObject objPartyPurchase = jsonArrayPartyPurchase.getJSONObject(i);

                            ContentValues values = new ContentValues();
                            values.put("type", objPartyPurchase.getString("type"));
                            values.put("code", objPartyPurchase.getString("code"));
                            values.put("po", objPartyPurchase.getString("po"));
                            values.put("trnas", objPartyPurchase.getString("trnas"));
                            values.put("tf", objPartyPurchase.getString("tf"));
                            values.put("days", objPartyPurchase.getString("days"));
                            values.put("hold", objPartyPurchase.getString("hold"));
                            values.put("closing", objPartyPurchase.getString("closing"));
                            // Only the exact ".000" suffix is removed, so "5.000" is stored as "5"
                            // but "5.500" stays as it is.
                            values.put("or_d", objPartyPurchase.getString("order").replace(".000", ""));
                            values.put("free", objPartyPurchase.getString("free").replace(".000", ""));
                            // Every space is removed from the party code, so "S 9" is stored as
                            // "S9" and then compared to supplier codes in the matching loop.
                            values.put("pcode", objPartyPurchase.getString("pcode").replaceAll(" ", ""));
                            values.put("sale", objPartyPurchase.getString("sale"));

                            try {
                                mDataBase.insert("tbl_purchase", values);
                                Log.d("activity_purchase_order", values.toString());
                            } catch (Exception e) {
                                Log.d("activity_purchase_order", e.getMessage());
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    Cursor c = mDataBase.getAll("select type,po,trnas,tf,days,hold,closing,or_d,free,sale,code,pcode from tbl_purchase");
                    if (c.moveToFirst()) {
                        do {
                            String type =c.getString(0);
                            String po =c.getString(1);
                            String trnas =c.getString(2);
                            String tf =c.getString(3);
                            String days =c.getString(4);
                            String hold =c.getString(5);
                            Log.d("a", "a");
                        } while (c.moveToNext());
                    }
                    c.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Same list build as GetDataFromLocalAsyncTask, but it runs on the connection
                // already open in this try, which the outer finally closes.
                try {
                    spArray.clear();
                    pdsArray.clear();
                    orderArray.clear();
                    sArray.clear();
                    cArray.clear();

                    Cursor detailCursor = mDataBase.getAll("SELECT p.type,p.po,p.trnas,p.tf,p.days,p.hold,p.closing,p.or_d,p.free,p.sale,p.code,p.pcode,pm.name  from tbl_purchase p INNER JOIN tbl_ProductMaster pm ON p.code = pm.newcode and pm.SalesmanRowID = '" + mSalesmanRowId + "'" + " GROUP BY pm.newcode ORDER BY pm.name COLLATE NOCASE ASC");
                    if (detailCursor.moveToFirst()) {
                        int i = 0;
                        do {
                            PurchaseOrderModel mPDS = new PurchaseOrderModel();
                            mPDS.setType(detailCursor.getString(0));
                            mPDS.setPo(detailCursor.getString(1));
                            mPDS.setTrnas(detailCursor.getString(2));
                            mPDS.setTf(detailCursor.getString(3));
                            mPDS.setDays(detailCursor.getString(4));
                            mPDS.setHold(detailCursor.getString(5));
                            mPDS.setClosing(detailCursor.getString(6));
                            mPDS.setOrder(detailCursor.getString(7));
                            mPDS.setFree(detailCursor.getString(8));
                            mPDS.setSale(detailCursor.getString(9));
                            mPDS.setPcode(detailCursor.getString(10));
                            mPDS.setPartycode(detailCursor.getString(11));
                            mPDS.setpName(detailCursor.getString(12));

                            mPDS.setSelectedPostion(i);
                            pdsArray.add(mPDS);
                            SetPosiModel sp = new SetPosiModel();
                            sp.setPosi(i);
                            sp.setsName("");
                            sp.setPosi1(0);
                            spArray.add(sp);
                            i++;

                        } while (detailCursor.moveToNext());
                    }
                    detailCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Placeholder first, so supplier indexes here line up with the spArray posi1
                    // values set below.
                    sArray.add("Select Supplier");
                    cArray.add("0");
                    Cursor cursor = mDataBase.getAll("SELECT code,name FROM tbl_PartyMaster where gcode = 'D31' and SalesmanRowID = '" + mSalesmanRowId + "'" + " ORDER BY name COLLATE NOCASE ASC");
                    if (cursor.moveToFirst()) {
                        do {

                            cArray.add(cursor.getString(0));
                            sArray.add(cursor.getString(1));

                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Same first-match rule as the local task: the entry keeps "" and 0 when no
                    // supplier code matches the product's party code.
                    for (int i = 0; i < pdsArray.size(); i++) {

                        for (int j = 0; j < cArray.size(); j++) {
                            if (pdsArray.get(i).getPartycode().equalsIgnoreCase(cArray.get(j))) {
                                SetPosiModel spNew = new SetPosiModel();
                                spNew.setPosi(spArray.get(i).getPosi());
                                spNew.setsName(sArray.get(j));
                                spNew.setPosi1(j);
                                spArray.set(i, spNew);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only compared with null by onPostExecute; the screen itself is driven by the
                // lists filled above.
                return combineDataSetModel;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDataBase.close();
            }
            // null means the server gave no purchase rows: no answer, an error or an unreadable
            // one. Otherwise the screen is driven by the shared lists filled above.
            return null;
        }

        /**
         * On success, stores the current time as this salesman's purchaseSyncDate, shows it with
         * the gap to now, and builds a new adapter even for an empty list.
         */
        @Override
        protected void onPostExecute(CombineDataSetModel combineDataSetModel) {
            super.onPostExecute(combineDataSetModel);

            // A failed sync is reported and stamps no sync time, so it is not shown as done.
            if (combineDataSetModel == null) {
                if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                    mSweetAlertDialog.dismiss();
                }
                Toast.makeText(PurchaseOrderActivity.this, "Try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                mDataBase.open();
                // The time is taken here on the main thread, after the rows were saved, so the
                // stored date marks when the sync finished.
                mPurchaseSyncDate = Utils.getCurrenttime();
                ContentValues values = new ContentValues();
                values.put("purchaseSyncDate", mPurchaseSyncDate);

                mDataBase.update("tbl_UserMaster", values, "SalesmanRowID", "'" + mSalesmanRowId + "'", "sd", true);
                Log.d("a", "a");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDataBase.close();
            }
            tv_sync_time.setText("Last Sync on " + Utils.convertDateFormate(mPurchaseSyncDate));
            // Measured from the time just stored, so right after a sync the gap shown is the
            // smallest it can be.
            tv_gap_sync.setText(Utils.diffreceTwoDateTime(mPurchaseSyncDate, Utils.getCurrenttime()));
            Log.d("a", "a");
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }

            // Unlike the local task, the adapter is replaced even when pdsArray is empty, so the
            // list then shows nothing and the toast below explains why.
            adapter = new PurchaseAdapter(PurchaseOrderActivity.this, R.layout.layout_purchase_view, pdsArray, sArray, cArray);
            lv_purchase_order.setAdapter(adapter);

            if (pdsArray.size() == 0) {
                Toast toast = Toast.makeText(PurchaseOrderActivity.this, "No data found, please sync after some time.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 110);
                toast.show();
            }
        }
    }

}
