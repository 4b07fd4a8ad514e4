/*
 * Drives the eBusiness order status screens and the field staff tracking screens through the app's
 * own activities, each test starting from a fresh login and the test server's seeded rows via
 * AppDriver. Screens are read back as joined text (summary, totals, rows) and compared with fixed
 * strings, so a change to a view id, a row order or the number format breaks them. Background
 * fetches are awaited with AppDriver.waitFor, which idles the main looper between checks. Seeded
 * amounts are edited in place with amounts before the screen that reads them fetches. Dates are
 * counted back from the current system calendar through day and ymd.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalia.activity.EBusinessOrderStatus;
import com.aldalia.activity.EOrderStatusDetails;
import com.aldalia.activity.ERetailStatusDetails;
import com.aldalia.activity.FieldStaffTrackingActivity;
import com.aldalia.activity.LocationListDialog;
import com.aldalia.activity.OrderMenuActivity;
import com.aldalia.datasets.SalesmanNamesModel;
import com.aldalia.location.SalesmanMapsUserActivity;
import com.aldalia.mis.R;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EBusinessTrackingTest {

    @Test
    public void periodPickShowsPieSummaryAndListsAndSliceOpensDetails() {
        EBusinessOrderStatus screen = orderStatus();
        // Position 5 = Last 30 Days (days 0..29): eOrder 4 orders, eRetail 3.
        assertEquals("4 40,000 39,300 | 3 6,700 6,400", summary(screen));
        // rows lists only the children the RecyclerView has laid out in its 1080 by 4000 box, in
        // adapter order, each ending in "; ".
        assertEquals("Arjun Medicals 2 20,000 19,800; Bharat Stores 1 5,000 4,500; Eastern Traders 1 15,000 15,000; ",
                rows(screen.findViewById(R.id.rv_eOrderList)));
        assertEquals("Walk-in Counter 2 3,700 3,600; Web Shop 1 3,000 2,800; ", rows(screen.findViewById(R.id.rv_eRetailList)));

        // Bharat's bill gets cents before the details are opened; the totals keep them.
        amounts("Bharat Stores", "1", "5000.50", "4500.25");
        ((PieChart) screen.findViewById(R.id.chart1)).highlightValue(0, 0);
        // Highlighting slice 0 must start EOrderStatusDetails; next fails with an AssertionError
        // if any other activity class opens.
        EOrderStatusDetails eOrder = AppDriver.next(screen, EOrderStatusDetails.class);
        AppDriver.waitFor(() -> rows(eOrder.findViewById(R.id.rv_eOrderList)).length() > 0);
        // The details screen fetches after amounts changed Bharat's row, so the totals are 20,000
        // + 5,000.50 + 15,000 = 40,000.50 ordered and 19,800 + 4,500.25 + 15,000 = 39,300.25
        // billed, while the summary above had already shown whole numbers.
        assertEquals("4 40,000.50 39,300.25", totals(eOrder));
    }

    @Test
    public void customDatesFetchTheirRangeAndHeadingOpensEOrderDetails() {
        EBusinessOrderStatus screen = orderStatus();
        ((Spinner) screen.findViewById(R.id.sp_time)).setSelection(0);
        // Position 0 is the custom range; the date buttons become visible only once it is picked,
        // so the pickers are not clicked before that.
        AppDriver.waitFor(() -> screen.findViewById(R.id.btn_from_date).getVisibility() == View.VISIBLE);
        // From 25 days back to 1 day back; each pick waits for its dialog to close before the next
        // one opens.
        pickDate(screen, R.id.btn_from_date, 25);
        pickDate(screen, R.id.btn_to_date, 1);
        // Days 1..25: eOrder Arjun (3), Bharat (1), Eastern (10); eRetail Walk-in (2), Web Shop (20).
        AppDriver.waitFor(() -> summary(screen).equals("3 28,000 27,500 | 2 5,200 4,900"));

        // Tapping the eOrder heading opens the same details screen as the pie slice does.
        screen.findViewById(R.id.tv_eOrder).performClick();
        EOrderStatusDetails details = AppDriver.next(screen, EOrderStatusDetails.class);
        AppDriver.waitFor(() -> rows(details.findViewById(R.id.rv_eOrderList)).length() > 0);
        assertEquals("Arjun Medicals 1 8,000 8,000; Bharat Stores 1 5,000 4,500; Eastern Traders 1 15,000 15,000; ",
                rows(details.findViewById(R.id.rv_eOrderList)));
        // Over days 1..25 Arjun has one order of 8,000, so the totals are 8,000 + 5,000 + 15,000 =
        // 28,000 ordered and 8,000 + 4,500 + 15,000 = 27,500 billed.
        assertEquals("3 28,000 27,500", totals(details));

        // A preset picked afterwards sends the details no range of the custom dates.
        ((Spinner) screen.findViewById(R.id.sp_time)).setSelection(1);
        AppDriver.waitFor(() -> summary(screen).equals("1 12,000 11,800 | 1 1,500 1,500"));
        screen.findViewById(R.id.tv_eOrder).performClick();
        // getNextStartedActivity only reads the intent, so the details screen is not started here.
        Intent today = shadowOf(screen).getNextStartedActivity();
        // "TD||" needs both date extras to be empty strings; a null extra would concatenate as
        // "null".
        assertEquals("TD||", today.getStringExtra("filter_code") + "|" + today.getStringExtra("from_date") + "|" + today.getStringExtra("to_date"));
    }

    @Test
    public void eRetailSliceOpensERetailDetailsEvenWhenCountsAreEqual() {
        EBusinessOrderStatus screen = orderStatus();
        // Cents on Walk-in's row from today make the eRetail figures differ from eOrder's even
        // though both counts are 1.
        amounts("Walk-in Counter", "0", "1500.50", "1500.25");
        // The 30 days' list stays as shown until Today's result reaches the UI thread.
        fetched(() -> ((Spinner) screen.findViewById(R.id.sp_time)).setSelection(1));
        // The list still has the 30 days' three eOrder rows because fetched returns before the
        // main looper has run the Today result.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_eOrderList)).getAdapter().getItemCount());
        // Today: one eOrder (Arjun) and one eRetail (Walk-in).
        AppDriver.waitFor(() -> summary(screen).equals("1 12,000 11,800 | 1 1,500.50 1,500.25"));
        ((PieChart) screen.findViewById(R.id.chart1)).highlightValue(1, 0);
        // With equal counts, slice 1 must still open ERetailStatusDetails rather than
        // EOrderStatusDetails.
        ERetailStatusDetails details = AppDriver.next(screen, ERetailStatusDetails.class);
        AppDriver.waitFor(() -> rows(details.findViewById(R.id.rv_eOrderList)).length() > 0);
        assertEquals("Walk-in Counter 1 1,500.50 1,500.25; ", rows(details.findViewById(R.id.rv_eOrderList)));
        assertEquals("1 1,500.50 1,500.25", totals(details));
    }

    @Test
    public void trackingForAllStaffPutsTodaysPlacesAndAMarkerTapListsItsVisits() {
        FieldStaffTrackingActivity map = allStaffTracking();
        // The point is one of Ravi's places from today; tapMarker converts it to screen pixels on
        // the map.
        tapMarker(map, new LatLng(19.0810, 72.8800));
        GoogleMap shown = mapOf(map);
        // The open marker and the info window adapter are fetched by method name through
        // ReflectionHelpers on the map object that mapOf returns.
        Marker open = ReflectionHelpers.callInstanceMethod(shown, "getInfoWindowMarker");
        GoogleMap.InfoWindowAdapter adapter = ReflectionHelpers.callInstanceMethod(shown, "getInfoWindowAdapter");
        // The info window title shows the place's address.
        assertEquals("14 Lake View Road, North", text(adapter.getInfoContents(open), R.id.title));
        // The marker tap has also started LocationListDialog, which lists the visits at that
        // place.
        LocationListDialog visits = AppDriver.next(map, LocationListDialog.class);
        RecyclerView list = visits.findViewById(R.id.list_location);
        // Without a measure and layout pass the RecyclerView has no child views to read.
        layout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("Ravi Kumar 14 Lake View Road, North", text(list.getChildAt(0), R.id.tv_location_name) + " "
                + text(list.getChildAt(0), R.id.tv_location_address));
        // Only checks that the date-time text contains today's date, so the time part is not
        // pinned.
        assertTrue(text(list.getChildAt(0), R.id.tv_location_date_time).contains(day(0)));
    }

    @Test
    public void trackingForOnePersonPickedFromTheStaffListAndNoPointsSaysSo() {
        // Two companies are logged in so the staff list can be checked to leave out company 2's
        // staff; company 1 is then picked.
        OrderMenuActivity menu = AppDriver.pick(AppDriver.twoCompanies(), "1");
        menu.findViewById(R.id.rl_field_staff_tracking).performClick();
        FieldStaffTrackingActivity all = AppDriver.next(menu, FieldStaffTrackingActivity.class);
        all.findViewById(R.id.btn_select_staff).performClick();
        SalesmanMapsUserActivity staff = AppDriver.next(all, SalesmanMapsUserActivity.class);
        ListView names = staff.findViewById(R.id.lvSalesmanNames);
        // Only the picked company's staff: the owner, Ravi and Sunil (company 2's are left out).
        AppDriver.waitFor(() -> names.getCount() > 0);
        // The owner, Ravi and Sunil: three names for company 1.
        assertEquals(3, names.getCount());
        ((EditText) staff.findViewById(R.id.edtsalesman)).setText("su");
        // "su" matches "Sunil Shah", so the filter ignores case and leaves one row, which row 0
        // then is.
        AppDriver.waitFor(() -> names.getCount() == 1);
        names.performItemClick(null, 0, 0);
        FieldStaffTrackingActivity sunil = AppDriver.next(staff, FieldStaffTrackingActivity.class);
        // Two places for Sunil today, out of the five that the all-staff map shows.
        AppDriver.waitFor(() -> status(sunil).equals("2 places of Sunil Shah on " + day(0) + ". Tap a marker for its visits."));

        // Yesterday Sunil has no points.
        sunil.findViewById(R.id.btn_tracking_date).performClick();
        // The tracking date is picked with the platform DatePickerDialog, unlike the library
        // picker on the eBusiness screen.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        int[] d = ymd(1);
        // ymd gives the month zero-based, as updateDate takes it.
        picker.updateDate(d[0], d[1], d[2]);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String none = "No location found for Sunil Shah on " + day(1) + ".";
        AppDriver.waitFor(() -> status(sunil).equals(none));
        // The same "no location" text goes both to the status line and to a toast.
        assertEquals(none, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnTheStaffPickerAfterASearchATapOpensTheTappedName() {
        FieldStaffTrackingActivity map = allStaffTracking();
        map.findViewById(R.id.btn_select_staff).performClick();
        AppDriver.waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        // The picker is built here rather than through AppDriver.next so its controller stays at
        // hand to drive the lifecycle below.
        ActivityController<SalesmanMapsUserActivity> picker =
                Robolectric.buildActivity(SalesmanMapsUserActivity.class, shadowOf(map).getNextStartedActivity()).setup();
        ListView names = picker.get().findViewById(R.id.lvSalesmanNames);
        ((EditText) picker.get().findViewById(R.id.edtsalesman)).setText("su");
        names.performItemClick(null, 0, 0);
        // After the filter, row 0 is Sunil, and the started intent carries his name in the "name"
        // extra.
        assertEquals("Sunil Shah", shadowOf(picker.get()).getNextStartedActivity().getStringExtra("name"));
        // Back from Sunil's tracking: the picker lists everyone again, and a tap opens the tapped row.
        picker.pause().stop().restart().start().resume();
        assertEquals(3, names.getCount());
        names.performItemClick(null, 0, 0);
        // The tap must open whatever row 0 of the full list holds, compared by that row's model
        // name.
        assertEquals(((SalesmanNamesModel) names.getItemAtPosition(0)).getName(),
                shadowOf(picker.get()).getNextStartedActivity().getStringExtra("name"));
    }

    // ------------------------------------------------------------------ helpers

    private static EBusinessOrderStatus orderStatus() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // Waits until the local caption table holds as many rows as the server's caption set, so
        // that sync has finished before the status screen opens.
        AppDriver.waitFor(() -> AppDriver.count("tbl_OrderStatusCaptionCode") == AppDriver.server().rows("caption").size());
        menu.findViewById(R.id.rl_ebusiness_order_status).performClick();
        EBusinessOrderStatus screen = AppDriver.next(menu, EBusinessOrderStatus.class);
        // A non-empty first summary field means the first fetch has been shown.
        AppDriver.waitFor(() -> !text(screen, R.id.tv_eOrder_txt1).isEmpty());
        return screen;
    }

    /** The tracking screen of all field staff, opened from the order menu, with today's places on it. */
    private static FieldStaffTrackingActivity allStaffTracking() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        menu.findViewById(R.id.rl_field_staff_tracking).performClick();
        FieldStaffTrackingActivity map = AppDriver.next(menu, FieldStaffTrackingActivity.class);
        // Today: Ravi at three places, Sunil at two (the owner has no points).
        AppDriver.waitFor(() -> status(map).startsWith("5 places of all field staff"));
        return map;
    }

    /** Gives the eBusiness row of that name and days back these order and bill amounts. */
    private static void amounts(String name, String daysBack, String order, String bill) {
        // Changes the server's row maps in place; every row matching both the name and the
        // days-back string is changed, and nothing happens if none matches.
        for (Map<String, String> r : AppDriver.server().rows("eorder")) {
            if (r.get("name").equals(name) && r.get("days").equals(daysBack)) {
                r.put("order", order);
                r.put("bill", bill);
            }
        }
    }

    /** Picks, and waits until the fetch that the pick started has run, without showing its result. */
    private static void fetched(Runnable pick) {
        // gate holds the serial executor; done is counted down by a task queued after the fetch.
        CountDownLatch gate = new CountDownLatch(1), done = new CountDownLatch(1);
        // This blocking task occupies AsyncTask's serial executor, so a fetch queued on it by the
        // pick cannot start until gate opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        pick.run();
        // Runs the pick's main-thread work while the executor is still held.
        shadowOf(Looper.getMainLooper()).idle();
        // Queued behind the fetch, so its countdown means the fetch's background step has
        // finished; the result it posts waits on the main looper, which is not idled again here.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        gate.countDown();
        try {
            // Fails after 30 seconds, the same limit as AppDriver.waitFor.
            assertTrue(done.await(30, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void pickDate(EBusinessOrderStatus screen, int button, int daysBack) {
        screen.findViewById(button).performClick();
        // The library date picker is shown as a fragment tagged "Datepickerdialog", added through
        // the fragment manager rather than at once.
        AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog dpd = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        int[] d = ymd(daysBack);
        // Sets the day on the picker as if tapped; ymd supplies the zero-based month.
        dpd.onDayOfMonthSelected(d[0], d[1], d[2]);
        dpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // Waits for the fragment to be removed so the next pickDate does not find this closed
        // picker by its tag.
        AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog") == null);
    }

    private static String summary(Activity a) {
        // Reads as "count order bill | count order bill", eOrder first, then eRetail.
        return text(a, R.id.tv_eOrder_txt1) + " " + text(a, R.id.tv_eOrder_txt2) + " " + text(a, R.id.tv_eOrder_txt3) + " | "
                + text(a, R.id.tv_eRetail_txt1) + " " + text(a, R.id.tv_eRetail_txt2) + " " + text(a, R.id.tv_eRetail_txt3);
    }

    private static String totals(Activity a) {
        return text(a, R.id.tv_total_order) + " " + text(a, R.id.tv_total_order_value) + " " + text(a, R.id.tv_total_bill_value);
    }

    private static String text(Activity a, int id) {
        // Looks up from the decor view so any view in the activity's window is found.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The shown rows of a list as "name orders order-value bill-value; ". */
    private static String rows(RecyclerView list) {
        layout(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[]{R.id.tv_name, R.id.tv_order, R.id.tv_order_val, R.id.tv_bill_val}) {
                // The bill value is the last of the four fields, so a "; " follows it and a space
                // follows each of the others.
                out.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.tv_bill_val ? "; " : " ");
            }
        }
        return out.toString();
    }

    private static String status(FieldStaffTrackingActivity map) {
        return text(map, R.id.tv_tracking_status);
    }

    private static String day(int daysBack) {
        // Counts back from the current local date; day(1) is yesterday.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        // Locale.US keeps the digits and separators the same whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** Year, zero-based month and day of that day, as the date pickers take them. */
    private static int[] ymd(int daysBack) {
        String[] f = day(daysBack).split("-");
        // Splitting "yyyy-MM-dd" gives the month one-based, so 1 is taken off; for example "03"
        // becomes 2.
        return new int[]{Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2])};
    }

    /** Taps the map where the marker of that place is drawn. */
    private static void tapMarker(FieldStaffTrackingActivity screen, LatLng place) {
        MapView view = screen.findViewById(R.id.map_tracking);
        Point p = mapOf(screen).getProjection().toScreenLocation(place);
        // Only an ACTION_UP at the marker's pixel position is sent, with down time and event time
        // both 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private static GoogleMap mapOf(FieldStaffTrackingActivity screen) {
        // The array holds the map the callback receives; the method returns null unless the
        // callback has run before getMapAsync returns.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) screen.findViewById(R.id.map_tracking)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void layout(View v) {
        // Exact 1080 by 4000 specs give lists room for every row the tests check.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

}
