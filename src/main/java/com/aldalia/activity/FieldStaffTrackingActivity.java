/*
 * Draws one day of field staff positions on a Google map. onCreate fills mStaffIds from the intent
 * or the local database, sets mDay to today and asks for the map. onMapReady then calls
 * loadTracking, which clears the map and runs GetTrackingAsyncTask to fetch that day's points for
 * those ids through WebServices.getLocation. onPostExecute hands the reply's Location array to
 * showPoints, which groups the points by exact position into markers tagged with their visit
 * lists, and then writes the outcome to the status line. Picking a date runs loadTracking again,
 * and tapping a marker opens LocationListDialog with that marker's visits.
 */
package com.aldalia.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aldalia.database.DataBase;
import com.aldalia.datasets.CombineDataSetModel;
import com.aldalia.datasets.MarkerDetailModel;
import com.aldalia.location.MyInfoWindowAdapter;
import com.aldalia.location.SalesmanMapsUserActivity;
import com.aldalia.services.WebServices;
import com.aldalia.utility.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shows where field staff were on one day as markers on the map. Opened from the order menu
 * ("fromOrderMenu"), it tracks every tbl_locationUser row of the current salesman; opened from
 * SalesmanMapsUserActivity (extras rowID, name, mobile, address, userId), it tracks that one
 * person. Points at the same place share one marker; tapping it lists that place's visits in
 * LocationListDialog.
 */
public class FieldStaffTrackingActivity extends AppCompatActivity implements View.OnClickListener,
        OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private Toolbar tb_field_staff;
    private Button btn_tracking_date, btn_select_staff;
    private TextView tv_tracking_status;
    private MapView map_tracking;
    /**
     * Set only in onMapReady. loadTracking and showPoints both use it, so neither may run before
     * the map is ready.
     */
    private GoogleMap mMap;
    /**
     * Progress dialog of the running load. Each GetTrackingAsyncTask makes a new one in
     * onPreExecute and dismisses it in onPostExecute.
     */
    private SweetAlertDialog mSweetAlertDialog;

    /**
     * tbl_locationUser.rowid of each tracked person, sent as SalesmanIDArray.
     */
    private final ArrayList<String> mStaffIds = new ArrayList<>();
    /**
     * mCompanyId comes from the stored preferences and is sent to the web service. mCompanyName is
     * read from tbl_UserMaster and handed to the staff picker. mWho is either the picked person's
     * name or "all field staff", and it fills the title and the status texts.
     */
    private String mCompanyId, mCompanyName = "", mWho;
    /**
     * The tracked day, yyyy-MM-dd; today until the user picks another.
     */
    private String mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_staff_tracking);

        tb_field_staff = (Toolbar) findViewById(R.id.tb_field_staff);
        btn_tracking_date = (Button) findViewById(R.id.btn_tracking_date);
        btn_select_staff = (Button) findViewById(R.id.btn_select_staff);
        tv_tracking_status = (TextView) findViewById(R.id.tv_tracking_status);
        map_tracking = (MapView) findViewById(R.id.map_tracking);

        mCompanyId = SplashScreenActivity.getPreferences("CompanyID_UserMaster", "");
        String salesmanRowID = SplashScreenActivity.getPreferences("SalesmanRowID", "");
        Intent intent = getIntent();
        String rowID = intent.getStringExtra("rowID");
        // loadFromDataBase runs first and reads the staff list only when no rowID extra came in.
        // So mStaffIds ends up holding either every stored id of the salesman or just the passed
        // rowID, never both.
        loadFromDataBase(salesmanRowID, rowID == null);
        if (rowID != null) {
            // One person, picked in SalesmanMapsUserActivity.
            mStaffIds.add(rowID);
            mWho = intent.getStringExtra("name");
        } else {
            mWho = "all field staff";
        }

        setSupportActionBar(tb_field_staff);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The title is wrapped in an HTML font tag so it shows white. When a person was picked,
        // the title is that person's name.
        tb_field_staff.setTitle(Html.fromHtml("<font color='#ffffff'>"
                + (rowID != null ? mWho : "Field Staff Tracking") + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tb_field_staff.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // mDay must be set before getMapAsync, because the map callback goes straight on to
        // loadTracking, which puts mDay into the request and the status text.
        mDay = Utils.getCurrentDate_yyyy_MM_dd();
        btn_tracking_date.setText(mDay);
        btn_tracking_date.setOnClickListener(this);
        btn_select_staff.setOnClickListener(this);

        map_tracking.getMapAsync(this);
    }

    /**
     * Reads the company name and, when no person was passed in, the staff of this salesman.
     */
    private void loadFromDataBase(String salesmanRowID, boolean withStaff) {
        // Any failure while reading is printed and swallowed. mCompanyName then stays empty, and
        // mStaffIds keeps whatever ids were added before the failure.
        DataBase db = new DataBase(this);
        try {
            db.open();
            String[] salesman = {salesmanRowID};
            Cursor cursor = db.getAll("SELECT company_name FROM tbl_UserMaster WHERE SalesmanRowID = ?", salesman);
            // Only the first matching row gives the name; when no row matches, the empty default
            // stays.
            if (cursor.moveToFirst()) {
                mCompanyName = cursor.getString(0);
            }
            cursor.close();
            if (withStaff) {
                cursor = db.getAll("SELECT rowid FROM tbl_locationUser WHERE SalesmanRowID = ?", salesman);
                while (cursor.moveToNext()) {
                    mStaffIds.add(cursor.getString(0));
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The marker click listener is set before any marker exists, and loading starts only here,
        // once mMap can be used.
        mMap = googleMap;
        mMap.setInfoWindowAdapter(new MyInfoWindowAdapter(this));
        mMap.setOnMarkerClickListener(this);
        loadTracking();
    }

    private void loadTracking() {
        // Clearing first drops the previous day's markers, so a reload that finds nothing leaves
        // an empty map rather than stale points.
        mMap.clear();
        // With no ids there is nothing to ask the server for, so no task is started.
        if (mStaffIds.isEmpty()) {
            showStatus("No field staff found for this company.");
            return;
        }
        tv_tracking_status.setText("Loading " + mWho + " on " + mDay + "...");
        new GetTrackingAsyncTask().execute();
    }

    /**
     * Shows the message both in the status line and as a short toast.
     */
    private void showStatus(String message) {
        tv_tracking_status.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_select_staff) {
            // When opened from SalesmanMapsUserActivity, that screen is still below this one, so
            // finishing returns to it instead of stacking a second picker.
            if (getIntent().getStringExtra("rowID") != null) {
                // Opened from the picker: going back to it is picking again.
                finish();
                return;
            }
            Intent intent = new Intent(this, SalesmanMapsUserActivity.class);
            intent.putExtra("CompanyName", mCompanyName);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        if (v == btn_tracking_date) {
            // mDay is always yyyy-MM-dd, so the split gives year, month and day. The month is
            // lowered by one because DatePickerDialog counts months from 0.
            String[] ymd = mDay.split("-");
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The month given back is 0-based, so month 2 and day 5 become the -03-05 part
                    // of the new mDay. The format pads each part with zeros.
                    mDay = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                    btn_tracking_date.setText(mDay);
                    loadTracking();
                }
            }, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])).show();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tag is the visit list that showPoints set. It goes into a Bundle under
        // "locationDetail" as Parcelable MarkerDetailModel items. Returning true tells the map the
        // click was handled, so the map's default click behaviour does not run.
        marker.showInfoWindow();
        @SuppressWarnings("unchecked")
        ArrayList<MarkerDetailModel> visits = (ArrayList<MarkerDetailModel>) marker.getTag();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("locationDetail", visits);
        Intent intent = new Intent(this, LocationListDialog.class);
        intent.putExtras(bundle);
        startActivity(intent);
        return true;
    }

    /**
     * Puts one marker on each place in the reply's Location rows, with that place's visits as its
     * tag. Returns the number of places.
     */
    private int showPoints(JSONArray points) {
        // LinkedHashMap keeps places in the order their first point arrives, so markers are added
        // in reply order.
        Map<String, ArrayList<MarkerDetailModel>> visitsByPlace = new LinkedHashMap<>();
        Map<String, LatLng> positions = new LinkedHashMap<>();
        for (int i = 0; i < points.length(); i++) {
            // Entries that are not JSON objects are skipped.
            JSONObject point = points.optJSONObject(i);
            if (point == null) {
                continue;
            }
            try {
                // optString gives an empty string for a missing field, which makes parseDouble
                // throw, so that point is dropped.
                LatLng latLng = new LatLng(Double.parseDouble(point.optString("Latitude")),
                        Double.parseDouble(point.optString("Longitude")));
                // The key is built from the parsed doubles, so "23.50" and "23.5" count as the
                // same place. Positions that differ in any digit after parsing get separate
                // markers.
                String place = latLng.latitude + "," + latLng.longitude;
                if (!positions.containsKey(place)) {
                    positions.put(place, latLng);
                    visitsByPlace.put(place, new ArrayList<MarkerDetailModel>());
                }
                visitsByPlace.get(place).add(new MarkerDetailModel(point.optString("Name"),
                        point.optString("DateTime"), point.optString("Address")));
            } catch (NumberFormatException e) {
                // A point without a usable position cannot be placed on the map.
                e.printStackTrace();
            }
        }
        for (Map.Entry<String, ArrayList<MarkerDetailModel>> place : visitsByPlace.entrySet()) {
            ArrayList<MarkerDetailModel> visits = place.getValue();
            // The title is the address of the first visit at that place. The snippet counts the
            // visits, for example "3 visits" or "1 visit".
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(positions.get(place.getKey()))
                    .title(visits.get(0).getAddress())
                    .snippet(visits.size() + (visits.size() == 1 ? " visit" : " visits")));
            marker.setTag(visits);
        }
        // This is the count of distinct places, not of points: five points at two positions return
        // 2.
        return visitsByPlace.size();
    }

    /**
     * The request runs off the main thread. The callbacks before and after it run on the main
     * thread and update the views.
     */
    private class GetTrackingAsyncTask extends AsyncTask<String, Void, CombineDataSetModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user cannot act on the screen until the reply
            // arrives.
            mSweetAlertDialog = new SweetAlertDialog(FieldStaffTrackingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            mSweetAlertDialog.setTitleText("Loading...");
            mSweetAlertDialog.setCancelable(false);
            mSweetAlertDialog.show();
        }

        @Override
        protected CombineDataSetModel doInBackground(String... params) {
            // Asks for every point of mStaffIds across the whole of mDay, from its first second to
            // its last.
            return WebServices.getLocation(mCompanyId, mStaffIds, "1", mDay + " 00:00:00", mDay + " 23:59:59");
        }

        @Override
        protected void onPostExecute(CombineDataSetModel result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the finishing check, so it is closed even when the
            // screen is going away.
            if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                mSweetAlertDialog.dismiss();
            }
            // Once the activity is finishing, its views and map are left untouched.
            if (isFinishing()) {
                return;
            }
            // A null result is reported as a connection problem.
            if (result == null) {
                showStatus("Could not load the tracking data. Check the internet connection.");
                return;
            }
            // Any status other than "Sucess", compared without regard to case, counts as failure.
            // The server's message is shown when it is not empty; otherwise a no-location text is
            // shown.
            if (!"Sucess".equalsIgnoreCase(result.getStatus())) {
                showStatus(result.getMessage() != null && result.getMessage().length() > 0
                        ? result.getMessage() : "No location found for " + mWho + " on " + mDay + ".");
                return;
            }
            JSONArray points = result.getJosnObj().optJSONArray("Location");
            // A missing Location array is treated the same as zero places.
            int places = points == null ? 0 : showPoints(points);
            if (places == 0) {
                showStatus("No location found for " + mWho + " on " + mDay + ".");
            } else {
                tv_tracking_status.setText(places + (places == 1 ? " place" : " places") + " of " + mWho
                        + " on " + mDay + ". Tap a marker for its visits.");
            }
        }
    }
}
