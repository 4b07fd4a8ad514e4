/*
 * Shows the current company's details from the local database, along with how many products and
 * parties are stored for it. onCreate makes the window full-screen with no title and tags crash
 * reports with the saved SalesmanRowID. It also puts the cmpname intent extra into tv_lic_id.
 * onStart opens the database each time the screen becomes visible and fills the views from three
 * queries filtered by that same SalesmanRowID, so the figures refresh on every return.
 */
package com.aldalia.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.aldalia.database.DataBase;
import com.aldalia.utility.Utils;

import io.fabric.sdk.android.Fabric;

public class HeaderDialogActivity extends Activity {

    private TextView tv_pro_count, tv_p_count, tv_company_name,
            tv_branch, tv_licence, tv_address11, tv_address22,
            tv_address33, tv_phone, tv_mobile, tv_emaill,
            tv_contact, tv_lic_id;
    private DataBase mDataBase;
    private String mCompanyName = "";
    private String mSalesmanRowID = "";
    private Button btn_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView and throws if one
        // is requested afterwards, so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A failure to start crash reporting is caught and printed, so the screen still opens
        // without it.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_header_dialog);

        // Read once here, while onStart reuses this value on every start, so a change to the
        // preference is only seen by a newly created instance.
        mSalesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");
        mCompanyName = this.getIntent().getStringExtra("cmpname");
        // Must follow setContentView, because findViewById finds nothing before the layout is set.
        // It must also come before the listener below, which uses btn_cancel.
        setUpVIew();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setUpVIew() {
        tv_p_count = (TextView) findViewById(R.id.tv_p_count);
        tv_pro_count = (TextView) findViewById(R.id.tv_pro_count);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_branch = (TextView) findViewById(R.id.tv_branch);
        tv_licence = (TextView) findViewById(R.id.tv_licence);
        tv_address11 = (TextView) findViewById(R.id.tv_address11);
        tv_address22 = (TextView) findViewById(R.id.tv_address22);
        tv_address33 = (TextView) findViewById(R.id.tv_address33);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_emaill = (TextView) findViewById(R.id.tv_emaill);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_lic_id = (TextView) findViewById(R.id.tv_lic_id);
        // toString is called on the cmpname extra, so the launching intent must carry it.
        tv_lic_id.setText(mCompanyName.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new DataBase is built and opened on every start instead of being kept from onCreate.
        mDataBase = new DataBase(this);
        mDataBase.open();
        try {
            Cursor mCompanyData = mDataBase.getAll("SELECT company_name,Branch,Licence,Address1,Address2," +
                    "Address3,Phone,Mobile,Email," +
                    "Contact FROM tbl_UserMaster where SalesmanRowID = '" + mSalesmanRowID + "'");
            // Every matching row writes over all ten views, so if several rows share the
            // SalesmanRowID, the last one read is what stays on screen. With no match, the views
            // keep their layout text.
            if (mCompanyData.moveToFirst()) {
                do {
                    // Any failure while filling a row is swallowed, which leaves the views after
                    // the failing column unchanged for that row, and the loop goes on to the next
                    // row.
                    try {
                        tv_company_name.setText(Utils.replaceNullOne(mCompanyData.getString(0)));
                        tv_branch.setText(Utils.replaceNullOne(mCompanyData.getString(1)));
                        tv_licence.setText(Utils.replaceNullOne(mCompanyData.getString(2)));
                        tv_address11.setText(Utils.replaceNullOne(mCompanyData.getString(3)));
                        tv_address22.setText(Utils.replaceNullOne(mCompanyData.getString(4)));
                        tv_address33.setText(Utils.replaceNullOne(mCompanyData.getString(5)));
                        tv_phone.setText(Utils.replaceNullOne(mCompanyData.getString(6)));
                        tv_mobile.setText(Utils.replaceNullOne(mCompanyData.getString(7)));
                        tv_emaill.setText(Utils.replaceNullOne(mCompanyData.getString(8)));
                        tv_contact.setText(Utils.replaceNullOne(mCompanyData.getString(9)));
                    } catch (Exception e) {
                    }
                } while (mCompanyData.moveToNext());
            }
            mCompanyData.close();
        } catch (Exception e) {
        }

        try {
            Cursor pCursorProduct = mDataBase.getAll("SELECT name FROM tbl_ProductMaster where SalesmanRowID = '" + mSalesmanRowID + "'");
            if (pCursorProduct != null) {
                // Only the name column is selected, and the cursor's row count is the number of
                // matching products, for example "42" for 42 rows.
                tv_pro_count.setText("" + pCursorProduct.getCount());
            } else {
                tv_pro_count.setText("0");
            }
        } catch (Exception e) {

        }

        try {
            Cursor pCursorParty = mDataBase.getAll("SELECT name FROM tbl_PartyMaster where SalesmanRowID = '" + mSalesmanRowID + "'");
            if (pCursorParty != null) {
                // Counted the same way as products: one cursor row for each party stored under
                // this SalesmanRowID.
                tv_p_count.setText("" + pCursorParty.getCount());
            } else {
                tv_p_count.setText("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
