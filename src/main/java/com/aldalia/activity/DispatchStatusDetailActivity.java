/*
 * Shows the company name of the dispatch row chosen on the list screen, read from the cmpName
 * preference, above a segmented control whose Order detail, Bill Preview and Shortage options each
 * show a toast when selected.
 */
package com.aldalia.activity;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.fabric.sdk.android.Fabric;

public class DispatchStatusDetailActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener{
    private SegmentedGroup sg_segmented_group;

    private TextView tv_company_name;
    private TextView tv_on,tv_bill_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting setup is best effort here too; a failure is printed and the layout still
        // loads.
        try {
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(SplashScreenActivity.getPreferences("SalesmanRowID", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_dispatch_status_details);

        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_on = (TextView) findViewById(R.id.tv_on);
        tv_bill_no = (TextView) findViewById(R.id.tv_bill_no);

        // Uses the value DispatchStatusActivity saved on row click; the second argument is the
        // default returned when nothing was saved.
        tv_company_name.setText(SplashScreenActivity.getPreferences("cmpName",""));
        sg_segmented_group = (SegmentedGroup)findViewById(R.id.sg_segmented_group);
        sg_segmented_group.setOnCheckedChangeListener(DispatchStatusDetailActivity.this);

    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Only the segmented group is handled, and a checked id outside the three segments falls
        // through with no effect.
        if (group==sg_segmented_group){
            if (checkedId == R.id.btnOrderDetail) {
                Toast.makeText(this,"Order detail",Toast.LENGTH_SHORT ).show();
            } else if (checkedId == R.id.btnBillPreview) {
                Toast.makeText(this,"Bill Preview",Toast.LENGTH_SHORT ).show();
            }else if (checkedId == R.id.btnSHortage) {
                Toast.makeText(this,"Shortage",Toast.LENGTH_SHORT ).show();
            }
        }
    }

}
