/*
 * Lists the companies stored in tbl_UserMaster and opens OrderMenuActivity for the one the user
 * picks. The options menu offers help, a delete mode, sharing, the version, rating, FAQ and
 * logout. onStart reloads the list into the static mRowItemArray each time the screen becomes
 * visible, which also leaves delete mode. A pick saves the company's IDs and name through
 * SplashScreenActivity.savePreferences for later screens to read. Both lists are static, so they
 * outlive this activity and are shared by every instance of it.
 */
package com.aldalia.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.aldalia.adapter.HomeSalesmanAdapter;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.HomeRowItemModel;
import com.aldalia.dialog.RateDialogHelper;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView lv_add_companies;
    private HomeSalesmanAdapter mAdapter;
    /**
     * Static lists are shared across instances. onItemClick reads the row of the list on screen.
     */
    public static List<HomeRowItemModel> mRowItemArray = new ArrayList<>();
    /**
     * Filled only when delete mode is entered, and cleared before each fill so entering it again
     * does not duplicate rows.
     */
    public static List<HomeRowItemModel> mRowItemArrayDelete = new ArrayList<>();
    /**
     * A scratch reference reused while building either list; each row gets a new object, so the
     * rows added never share one.
     */
    private HomeRowItemModel mRowItem;
    private DataBase mDataBase;
    private String mCompanyIdUserMaster = "";
    private Button btn_add_more, btn_ask_me;
    private Toolbar tb_home;
    private TextView tv_home_title;
    /**
     * Set in onCreate and shown by the App Version menu item; a versionName of 1.2 becomes "V
     * 1.2".
     */
    public static String sVersion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to start crash reporting is caught and printed, so the screen still loads
        // without it.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_home);
        tb_home = (Toolbar) findViewById(R.id.tb_home);
        setSupportActionBar(tb_home);

        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        // Html.fromHtml turns the font tag into styling, so the title shows as white text.
        tv_home_title.setText(Html.fromHtml("<font color='#ffffff'>Companies</font>"));

        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sVersion = pInfo.versionName;
        sVersion = "V " + sVersion;

        btn_add_more = (Button) findViewById(R.id.btn_add_more);
        btn_add_more.setOnClickListener(this);
        btn_ask_me = (Button) findViewById(R.id.btn_ask_me);
        btn_ask_me.setOnClickListener(this);
        lv_add_companies = (ListView) findViewById(R.id.lv_add_companies);

        lv_add_companies.setOnItemClickListener(this);

        // Built with the application context; the connection is opened and closed on each load in
        // callToloadCompaniesData.
        mDataBase = new DataBase(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start means rows added while another screen was in front appear when
        // the user comes back.
        callToloadCompaniesData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    /**
     * Created on the first Rate Us click and reused for later ones.
     */
    RateDialogHelper rateDialogHelper;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        try {

            if (id == R.id.home_help) {
                Utils.LoadDialog(this, this);
                return true;
            } else if (id == R.id.home_delete) {

                // Delete mode copies each row into mRowItemArrayDelete with the flag set true and
                // shows the copy; clicks read the copy, so they follow its deletes.
                try {
                    mRowItemArrayDelete.clear();
                    for (int i = 0; i < mRowItemArray.size(); i++) {
                        mRowItem = new HomeRowItemModel();
                        mRowItem.setsName(mRowItemArray.get(i).getsName());
                        mRowItem.setsAddress(mRowItemArray.get(i).getsAddress());
                        mRowItem.setsPhone(mRowItemArray.get(i).getsPhone());
                        mRowItem.setSalesmanRowID(mRowItemArray.get(i).getSalesmanRowID());
                        mRowItem.setCmpID(mRowItemArray.get(i).getCmpID());
                        mRowItem.setTruefalse(true);
                        mRowItemArrayDelete.add(mRowItem);
                    }
                    // The activity is passed as the adapter's last argument; it implements both
                    // OnItemClickListener and View.OnClickListener.
                    mAdapter = new HomeSalesmanAdapter(this, R.layout.home_list_item, mRowItemArrayDelete, this);
                    lv_add_companies.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }
                return true;

            } else if (id == R.id.home_shareApp) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                // The chooser makes the user pick the target app each time, and the subject and
                // link travel as plain text extras.
                String shareBody = "https://play.google.com/store/apps/details?id=com.aldalia.mis&hl=en";
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Marg Live eOwner - Management App");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share this app using"));
                return true;
            } else if (id == R.id.home_appVersion) {
                new SweetAlertDialog(this)
                        .setTitleText("App Version")
                        .setContentText(sVersion)
                        .show();
                return true;
            } else if (id == R.id.home_rateUs) {
                if (rateDialogHelper == null) {
                    rateDialogHelper = new RateDialogHelper(this, "");
                }
                rateDialogHelper.openDialogRateUs();
                return true;
            } else if (id == R.id.home_FAQ) {
                Toast.makeText(this, "FAQ coming soon", Toast.LENGTH_SHORT).show();
                return true;
            } else if (id == R.id.home_logout) {

                // With both lists empty, no confirm dialog is shown: the logout flag is saved, a
                // toast is shown, and this branch falls through to super.onOptionsItemSelected
                // instead of returning true.
                if (mRowItemArray.size() == 0 && mRowItemArrayDelete.size() == 0) {
                    SplashScreenActivity.savePreferences("logout", "1");
                    Toast.makeText(this, "No user exist, please add the user or login again.", Toast.LENGTH_SHORT).show();
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Logout?")
                            .setContentText("Are you sure, you want to Logout?")
                            .setCancelText("No")
                            .setConfirmText("Yes")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The logout flag is saved before LoginActivity starts. The
                                    // dialog is dismissed before finish so it does not outlive the
                                    // activity's window.
                                    SplashScreenActivity.savePreferences("logout", "1");
                                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                                    sDialog.dismiss();
                                    finish();
                                }
                            })
                            .show();

                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached by menu items not handled above, by the empty-list logout branch, and after any
        // exception caught above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen by itself; only Yes finishes it,
        // and No just closes the dialog.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Exit?")
                .setContentText("Are you sure, you want to exit from the application?")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the list on screen, which in delete mode is the copy that the
        // adapter deletes from.
        HomeRowItemModel picked = (HomeRowItemModel) parent.getItemAtPosition(position);
        // The value saved as SalesmanRowID is the CustomerID column, which callToloadCompaniesData
        // stores through setSalesmanRowID. toString needs that value to be non-null.
        SplashScreenActivity.savePreferences("SalesmanRowID", picked.getSalesmanRowID().toString());
        mCompanyIdUserMaster = picked.getCmpID();
        SplashScreenActivity.savePreferences("CompanyID_UserMaster", mCompanyIdUserMaster);
        // The screens read the current company from these two, so they follow the company picked here.
        SplashScreenActivity.savePreferences("COMP_ID", mCompanyIdUserMaster);
        SplashScreenActivity.savePreferences("CompanyName", picked.getsName());
        startActivity(new Intent(this, OrderMenuActivity.class));
    }

    private void callToloadCompaniesData() {
        try {
            // Cleared first so that repeated onStart calls replace the rows instead of appending
            // to them.
            mRowItemArray.clear();
            Cursor pCursor;
            mDataBase.open();
            // Columns are read by index below in this order: 0 is the name, 1 the address, 2 the
            // phone, 3 CustomerID and 4 CompanyID.
            pCursor = mDataBase.getAll("SELECT company_name,Address1,Mobile,CustomerID, CompanyID FROM tbl_UserMaster");
            // On an empty table moveToFirst is false, so the list stays empty and an empty adapter
            // is still set.
            if (pCursor.moveToFirst()) {
                do {
                    mRowItem = new HomeRowItemModel();
                    mRowItem.setsName(pCursor.getString(0));
                    mRowItem.setsAddress(pCursor.getString(1));
                    mRowItem.setsPhone(pCursor.getString(2));
                    mRowItem.setSalesmanRowID(pCursor.getString(3));
                    mRowItem.setCmpID(pCursor.getString(4));
                    // false marks normal mode, unlike the delete-mode copies, which are set to
                    // true.
                    mRowItem.setTruefalse(false);
                    mRowItemArray.add(mRowItem);

                } while (pCursor.moveToNext());

            }
            // The cursor and database are closed before the adapter is built, because the adapter
            // only reads the list filled above.
            pCursor.close();
            mDataBase.close();

            // Setting a fresh adapter over mRowItemArray replaces any delete-mode adapter, so
            // every reload leaves delete mode.
            mAdapter = new HomeSalesmanAdapter(this, R.layout.home_list_item, mRowItemArray, this);
            lv_add_companies.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            // Failures are swallowed, so the list keeps whatever adapter it had before this call.
            e.getMessage();
        }

    }

    @Override
    public void onClick(View view) {
        // The clicked view's ID is compared with each button's ID to route the click.
        if (view.getId() == btn_add_more.getId()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (view.getId() == btn_ask_me.getId()) {
            startActivity(new Intent(this, AskMeActivity.class));
        }
    }
}
