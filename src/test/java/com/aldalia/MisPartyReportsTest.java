/*
 * Checks the reports home and its party MIS reports against company 1's seeded sales, driving
 * every screen through the app as a user would. The reports home is reached by logging in through
 * AppDriver and tapping Reports. From there, report taps a party tile, confirms its filter dialog
 * if it has one and waits for the list or the no-data toast, and filter reopens the dialog with
 * one new value. Rows are read back by walking each row view and joining its texts with '|'. query
 * and db read or change the local SQLite tables directly, so a test can set up a case or check
 * what a fetch stored.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalia.activity.HomeActivity;
import com.aldalia.activity.OrderMenuActivity;
import com.aldalia.database.DataBase;
import com.aldalia.mis.R;
import com.aldalia.mis_reports.ReportsHomeActivity;
import com.aldalia.mis_reports.party_mis.LimitCrossPartyActivity;
import com.aldalia.mis_reports.party_mis.NotSoldInPartyActivity;
import com.aldalia.mis_reports.party_mis.NotSoldInPartyDetailActivity;
import com.aldalia.mis_reports.party_mis.PartyUsesSalesComparisionPartyActivity;
import com.aldalia.mis_reports.party_mis.SaleDecreasePartyActivity;
import com.aldalia.mis_reports.party_mis.SaleIncreasePartyActivity;
import com.aldalia.mis_reports.party_mis.StopBillingActivity;
import com.aldalia.mis_reports.party_mis.TopOrderingPartiesPartyActivity;
import com.aldalia.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MIS reports home and the party reports, run from the launcher against the server stand-in. Expected rows are the seed's
 * company 1 sales rows (LS P101 5 days ago 42000/30000, P102 8 days 9000/25000, P103 40 days 0/9500, P105 12 days
 * 27500/26000) joined with its parties, worked out by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class MisPartyReportsTest {

    /**
     * The toast text shown when a report or filter finds no rows.
     */
    private static final String NO_DATA = "Sorry! no data available";

    @Test
    public void reportsHomeFetchesOnFirstOpenSyncsAgainShowsHelpAndOpensEveryTile() {
        ReportsHomeActivity home = reportsHome();
        // The first open of the reports home alone puts 16 rows into tbl_salesReport.
        assertEquals(16, query("select code from tbl_salesReport").size());
        // The sync time reads as dd-MM-yyyy with a 12-hour clock and AM or PM, and the gap reads
        // "Just now" straight after.
        assertTrue(text(home, R.id.tvSynctimeDispatchRH).matches("Last Sync on \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertEquals("Just now", text(home, R.id.tvgapSyncDispatchRH));

        DataBase db = db();
        db.deleteAll("tbl_salesReport");
        db.close();
        home.findViewById(R.id.btnSyncRH).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // With the table emptied, the sync button and its confirmation bring the 16 rows back,
        // which the wait checks.
        AppDriver.waitFor(() -> query("select code from tbl_salesReport").size() == 16);

        home.findViewById(R.id.btnHelpRH).performClick();
        assertEquals("Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Each grid's tiles are listed, in order, by the class each one opens; the other tests
        // rely on this order when they tap a tile by index.
        assertEquals(Arrays.asList("NotSoldInPartyActivity", "SaleDecreasePartyActivity", "SaleIncreasePartyActivity",
                "LimitCrossPartyActivity", "StopBillingActivity", "TopOrderingPartiesPartyActivity",
                "PartyUsesSalesComparisionPartyActivity"), tiles(home, R.id.grid_partyMIS));
        assertEquals(Arrays.asList("SaleDecreaseAreaActivity", "SaleIncreaseAreaActivity", "TopOrderingPartiesAreaActivity",
                "PartyUsesSalesComparisionAreaActivity"), tiles(home, R.id.grid_areaMIS));
        assertEquals(Arrays.asList("NotSoldInProduct", "SaleDecreaseProduct", "SaleIncreaseProduct", "TopOrderingPartiesProduct",
                "PartyUsesSalesComparisionProduct"), tiles(home, R.id.grid_productMIS));
        assertEquals(Arrays.asList("SaleDecreaseCompanyActivity", "SaleIncreaseCompanyActivity", "TopOrderingPartiesCompanyActivity",
                "PartyUsesSalesComparisionCompanyActivity"), tiles(home, R.id.grid_companyMIS));
        assertEquals(Arrays.asList("SaleDecreaseCompanyAreaActivity", "SaleIncreaseCompanyAreaActivity",
                "TopOrderingPartiesCompanyAreaActivity", "PartyUsesSalesComparisionAreaCompanyActivity"), tiles(home, R.id.grid_companyAreaMIS));
    }

    @Test
    public void notSoldInListsThePartyOpensItsDetailFiltersAndSortsByDays() {
        ListView list = report(reportsHome(), 0, NotSoldInPartyActivity.class, R.id.list_NSI_Party, R.id.btnOK_NSI_Party);
        // Of the seeded ages of 5, 8, 12 and 40 days, only City Pharma's 40 passes the default
        // window.
        assertEquals(Arrays.asList("City Pharma|9,500|40|9500"), rows(list));

        list.performItemClick(null, 0, 0);
        NotSoldInPartyDetailActivity detail = AppDriver.next((Activity) list.getContext(), NotSoldInPartyDetailActivity.class);
        // The detail screen fills in its phone number after it opens, so the wait is on that
        // field.
        AppDriver.waitFor(() -> text(detail, R.id.txtPhoneNSID).equals("022-41000103"));
        assertEquals("City Pharma 88 Ring Road 9500", text(detail, R.id.txtNameNSID) + " " + text(detail, R.id.txtAddressNSID)
                + " " + text(detail, R.id.txtBalanceNSID));

        // A 0-day threshold lets every party in, and the up arrow then orders them by days: 5, 8,
        // 12, 40.
        filter(list, R.id.imgNSIPartyFilter, R.id.etDaysThirty, "0", R.id.btnOK_NSI_Party);
        ((Activity) list.getContext()).findViewById(R.id.imgdaysUp_NSI_Party).performClick();
        assertEquals(Arrays.asList("Arjun Medicals|45,200|5|30000", "Bharat Stores|18,000|8|25000",
                "Eastern Traders|27,500|12|26000", "City Pharma|9,500|40|9500"), rows(list));
    }

    @Test
    public void saleDecreaseListsTheDropsInTheDaysWindow() {
        ListView list = report(reportsHome(), 1, SaleDecreasePartyActivity.class, R.id.list_SD_Party, R.id.btnOKSD_party);
        // Bharat Stores fell from 25000 to 9000, giving (9000 − 25000) / 25000 = −64.00. City
        // Pharma's 40-day-old row lies outside the default window.
        assertEquals(Arrays.asList("Bharat Stores|9000|25000|-64.00"), rows(list));
        filter(list, R.id.imgFilterSDParty, R.id.et30daysSD_party, "60", R.id.btnOKSD_party);
        // A 60-day window reaches City Pharma's 40-day-old row, where 0 against 9500 is a −100.00
        // fall.
        assertEquals(Arrays.asList("Bharat Stores|9000|25000|-64.00", "City Pharma|0|9500|-100.00"), rows(list));
    }

    @Test
    public void saleIncreaseListsTheRisesSortsByNameAndFiltersByAmount() {
        ListView list = report(reportsHome(), 2, SaleIncreasePartyActivity.class, R.id.list_SaleIncrease_party, R.id.btnOKSIParty);
        Activity screen = (Activity) list.getContext();
        // Tapping up then down leaves the names in descending order, Eastern Traders before Arjun
        // Medicals.
        screen.findViewById(R.id.imgpartySaleIncreaseUp_Party).performClick();
        screen.findViewById(R.id.imgpartySaleIncreaseDown_Party).performClick();
        // Each rise is taken over the current amount: (42000 − 30000) / 42000 = 28.57 and (27500 −
        // 26000) / 27500 = 5.45.
        assertEquals(Arrays.asList("Eastern Traders|27500|26000|5.45", "Arjun Medicals|42000|30000|28.57"), rows(list));
        filter(list, R.id.imgSIPartyFilter, R.id.etAmt_SI_Party, "30000", R.id.btnOKSIParty);
        // Eastern Traders' 27500 is under the 30000 minimum.
        assertEquals(Arrays.asList("Arjun Medicals|42000|30000|28.57"), rows(list));
        // A 1-day window holds none of the sales, the newest being 5 days old.
        filter(list, R.id.imgSIPartyFilter, R.id.et30days_SI_Party, "1", R.id.btnOKSIParty);
        assertEquals(Arrays.asList(), rows(list));
        assertEquals(NO_DATA, ShadowToast.getTextOfLatestToast());

        // The query reruns for each outstanding bill's age, where a party also passes if its CDays (30) exceed that
        // age, and keeps every run's rows: Eastern Traders' bill, read last, is made 95 days old; Bharat's is 5.
        ContentValues old = new ContentValues();
        old.put("date", Utils.getPreviousDate(Utils.getCurrentDate_yyyy_MM_dd(), 95));
        DataBase db = db();
        db.update("tbl_Outstanding", old, "rid", "'os106'", "", true);
        db.close();
        filter(list, R.id.imgSIPartyFilter, R.id.etOrPercent_SI_Party, "30", R.id.btnOKSIParty);
        // Both 28.57 and 5.45 are under 30, yet both rows are kept.
        assertEquals(Arrays.asList("Arjun Medicals|42000|30000|28.57", "Eastern Traders|27500|26000|5.45"), rows(list));
    }

    @Test
    public void limitCrossListsEachPartyOverItsLimitOnceAndSortsByBalance() {
        // Bills limit: 6 outstanding bills join party rows; Bharat's CBills 8 is over it, the others are over CLimit.
        ListView list = report(reportsHome(), 3, LimitCrossPartyActivity.class, R.id.list_CrossLimitParty, 0);
        ((Activity) list.getContext()).findViewById(R.id.imgBalanceCrossLimitUp_Party).performClick();
        // Sorted up by balance, the rows run 18000, 27500, 45200.
        assertEquals(Arrays.asList("Bharat Stores|18000|50000", "Eastern Traders|27500|25000", "Arjun Medicals|45200|40000"), rows(list));
    }

    @Test
    public void stopBillingListsEachStoppedPartyOnceAndSortsByBalance() {
        ReportsHomeActivity home = reportsHome();
        ContentValues stop = new ContentValues();
        stop.put("CType", "S");
        DataBase db = db();
        // Stopping P105 puts Eastern Traders on the list beside City Pharma, which appears without
        // any change made here.
        db.update("tbl_PartyMaster", stop, "code", null, "P105", false);
        db.close();
        // An okId of 0 means this report opens without a filter dialog.
        ListView list = report(home, 4, StopBillingActivity.class, R.id.list_StoppBillingParty, 0);
        Activity screen = (Activity) list.getContext();
        screen.findViewById(R.id.imgBalanceUp_StopBillingParty).performClick();
        screen.findViewById(R.id.imgBalanceDown_StopBillingParty).performClick();
        // Up then down leaves the balances descending: 27500, then 9500.
        assertEquals(Arrays.asList("Eastern Traders|27500", "City Pharma|9500"), rows(list));
    }

    @Test
    public void topOrderingFiltersByBillsAndDaysAndSortsByAmount() {
        ListView list = report(reportsHome(), 5, TopOrderingPartiesPartyActivity.class, R.id.list_TOP_Party, R.id.btnOK_TOP_Party);
        assertEquals(Arrays.asList("Arjun Medicals|45200|42000|6", "Bharat Stores|18000|9000|2", "Eastern Traders|27500|27500|3"), rows(list));
        // A minimum of 3 bills drops Bharat Stores and its 2.
        filter(list, R.id.imgTOPPartyFilter, R.id.etBills_TOP_Party, "3", R.id.btnOK_TOP_Party);
        ((Activity) list.getContext()).findViewById(R.id.imgAmtUp_TOP_Party).performClick();
        // Ascending amount puts Eastern Traders' 27500 before Arjun Medicals' 45200.
        assertEquals(Arrays.asList("Eastern Traders|27500|27500|3", "Arjun Medicals|45200|42000|6"), rows(list));
        // A 6-day period keeps only Arjun's sale of 5 days ago.
        filter(list, R.id.imgTOPPartyFilter, R.id.et30days_TOP_Party, "6", R.id.btnOK_TOP_Party);
        assertEquals(Arrays.asList("Arjun Medicals|45200|42000|6"), rows(list));
    }

    @Test
    public void usesSalesComparisonGoesOnPastARowOlderThanSixtyDays() {
        Map<String, String> old = new LinkedHashMap<>();
        // P104's row is 70 days old; bill1, qty1 and amount1 are zero, and the older figures sit
        // in bill2, qty2 and amount2.
        for (String[] kv : new String[][]{{"company", "1"}, {"type", "LS"}, {"code", "P104"}, {"days", "70"}, {"bill1", "0"},
                {"qty1", "0"}, {"amount1", "0"}, {"bill2", "1"}, {"qty2", "10"}, {"amount2", "5000"}, {"remark", ""}}) {
            old.put(kv[0], kv[1]);
        }
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // The row is added after login but before Reports is opened, so the report's fetch picks
        // it up; index 0 puts it first on the server.
        AppDriver.server().rows("sales").add(0, old);
        ListView list = report(open(menu), 6, PartyUsesSalesComparisionPartyActivity.class, R.id.list_PUSCParty, 0);
        // The old row's toast comes while the rows are still read; the list follows.
        AppDriver.waitFor(() -> list.getAdapter() != null);
        assertTrue(texts(((Activity) list.getContext()).findViewById(android.R.id.content)).contains("Drop %"));
        // Deep Agencies, from the added row, shows all figure columns blank and a drop of 100.
        // City Pharma, with only an older sale, also shows 100.
        assertEquals(Arrays.asList("Deep Agencies|||||100", "Arjun Medicals|6|42000|||-40", "Bharat Stores|2|9000|||64",
                "City Pharma|||3|9500|100", "Eastern Traders|3|27500|||-5"), rows(list));
        assertEquals(NO_DATA, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usesSalesComparisonAndNotSoldInReadAnAmountWithDecimals() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // Only City Pharma's older amount gets paise. Both reports print it as stored, while Not
        // Sold In's 9,500 column stays whole.
        AppDriver.server().rows("sales").stream().filter(r -> r.get("code").equals("P103")).forEach(r -> r.put("amount2", "9500.50"));
        ReportsHomeActivity home = open(menu);
        ListView list = report(home, 6, PartyUsesSalesComparisionPartyActivity.class, R.id.list_PUSCParty, 0);
        assertEquals(Arrays.asList("Arjun Medicals|6|42000|||-40", "Bharat Stores|2|9000|||64", "City Pharma|||3|9500.50|100",
                "Eastern Traders|3|27500|||-5"), rows(list));
        list = report(home, 0, NotSoldInPartyActivity.class, R.id.list_NSI_Party, R.id.btnOK_NSI_Party);
        assertEquals(Arrays.asList("City Pharma|9,500|40|9500.50"), rows(list));
    }

    @Test
    public void filterCancelClosesTheReportAndAnEmptyResultSaysSo() {
        ReportsHomeActivity home = reportsHome();
        // Each pair holds a party tile index and that report's Cancel button id. Tiles 3, 4 and 6
        // are opened elsewhere with no dialog to confirm.
        Object[][] dialogs = {{0, R.id.btnCancel_NSI_Party}, {1, R.id.btnCancelSD_party}, {2, R.id.btnCancelSIParty},
                {5, R.id.btnCancel_TOP_Party}};
        for (Object[] d : dialogs) {
            ((GridView) home.findViewById(R.id.grid_partyMIS)).performItemClick(null, (Integer) d[0], 0);
            // A grid click under Robolectric only records the intent, so the report is started
            // from it by hand and its dialog opens.
            Activity screen = AppDriver.start(shadowOf(home).getNextStartedActivity());
            ShadowDialog.getLatestDialog().findViewById((Integer) d[1]).performClick();
            // Cancel finishes the report screen itself, not just the dialog.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        ListView list = report(home, 0, NotSoldInPartyActivity.class, R.id.list_NSI_Party, R.id.btnOK_NSI_Party);
        // City Pharma, the only row under the default filter, holds 9,500, which is below 10000.
        filter(list, R.id.imgNSIPartyFilter, R.id.etAmount, "10000", R.id.btnOK_NSI_Party);
        assertEquals(NO_DATA, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTwoCompaniesLoggedInTheReportsAreThePickedCompanys() {
        HomeActivity companies = AppDriver.twoCompanies();
        OrderMenuActivity menu = AppDriver.pick(companies, "1");
        open(menu);
        // Only company 1's codes are stored after its reports are opened.
        assertEquals(Arrays.asList("P101", "P102", "P103", "P105"), query("select distinct code from tbl_salesReport order by code"));
        ReportsHomeActivity again = open(menu);
        // A second open still shows a sync time.
        assertTrue(text(again, R.id.tvSynctimeDispatchRH).matches("Last Sync on \\d.*"));

        open(AppDriver.pick(companies, "2"));
        // Picking company 2 leaves only that company's three rows in the table.
        assertEquals(Arrays.asList("AS P201", "LS P201", "LS P202"), query("select type||' '||code from tbl_salesReport order by 1"));
    }

    // ------------------------------------------------------------------ helpers

    private ReportsHomeActivity reportsHome() {
        // Each call logs in afresh.
        return open(AppDriver.orderMenu("1", "demo", "demo"));
    }

    /** Taps Reports on the order menu and waits until the reports home shows its sync time and gap. */
    private ReportsHomeActivity open(OrderMenuActivity menu) {
        menu.findViewById(R.id.rlReports).performClick();
        ReportsHomeActivity home = AppDriver.next(menu, ReportsHomeActivity.class);
        AppDriver.waitFor(() -> !text(home, R.id.tvgapSyncDispatchRH).isEmpty());
        return home;
    }

    /** The simple class names the grid's tiles open, in tile order. */
    private List<String> tiles(ReportsHomeActivity home, int gridId) {
        GridView grid = home.findViewById(gridId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            grid.performItemClick(null, i, i);
            // Robolectric records the intent without starting the activity, and
            // getNextStartedActivity takes it off the queue, so each pass reads that tile's own
            // intent.
            String name = shadowOf(home).getNextStartedActivity().getComponent().getClassName();
            out.add(name.substring(name.lastIndexOf('.') + 1));
        }
        return out;
    }

    /** Opens party tile n; with a filter dialog, taps its OK as it opened; waits for the list or the toast. */
    private ListView report(ReportsHomeActivity home, int tile, Class<? extends Activity> type, int listId, int okId) {
        // Old toasts are cleared so that only this report's no-data toast can end the wait.
        ShadowToast.reset();
        ((GridView) home.findViewById(R.id.grid_partyMIS)).performItemClick(null, tile, tile);
        ListView list = AppDriver.next(home, type).findViewById(listId);
        if (okId != 0) {
            // The dialog is confirmed with whatever values it opened with.
            ShadowDialog.getLatestDialog().findViewById(okId).performClick();
        }
        // Any adapter counts here, since the list starts with none.
        AppDriver.waitFor(() -> list.getAdapter() != null || ShadowToast.getLatestToast() != null);
        return list;
    }

    /** Opens the filter dialog, types the value into one field, taps OK and waits for a new list or the toast. */
    private void filter(ListView list, int filterId, int fieldId, String value, int okId) {
        ((Activity) list.getContext()).findViewById(filterId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(fieldId)).setText(value);
        // The adapter is read after typing but before OK, so only the load this OK starts can end
        // the wait.
        ListAdapter before = list.getAdapter();
        ShadowToast.reset();
        dialog.findViewById(okId).performClick();
        AppDriver.waitFor(() -> list.getAdapter() != before || ShadowToast.getLatestToast() != null);
    }

    /** Each row as shown: its text views' texts joined by "|". */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static String texts(View v) {
        // A text view gives its own text. Any other view gives its children's texts joined by '|',
        // which is an empty string for a leaf such as an image, so that leaf still adds an empty
        // field.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        List<String> parts = new ArrayList<>();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            parts.add(texts(((ViewGroup) v).getChildAt(i)));
        }
        return String.join("|", parts);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static DataBase db() {
        // The opened DataBase is returned, and every caller here closes it when done.
        return new DataBase(RuntimeEnvironment.getApplication()).open();
    }

    private static List<String> query(String sql) {
        DataBase db = db();
        Cursor c = db.getAll(sql);
        List<String> out = new ArrayList<>();
        // Column 0 of each row is read as a string, and the cursor is closed before the database.
        while (c.moveToNext()) {
            out.add(c.getString(0));
        }
        c.close();
        db.close();
        return out;
    }
}
