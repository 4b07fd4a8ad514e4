/*
 * Opens each area, product, company and company-area MIS report of company 1 through the Reports
 * grid and compares its list rows with figures worked out from the seeded sales. Each test logs in
 * through AppDriver, taps Reports, waits for the first sync, taps a tile and checks that the
 * screen has a "Party" heading. filter then types values into the open filter dialog, taps OK and
 * waits for a new adapter or a toast. Rows are flattened by walking each row view's text views, so
 * a blank column shows as an empty field between bars. Some tests change the server's rows or the
 * local tables before opening a report.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalia.activity.OrderMenuActivity;
import com.aldalia.database.DataBase;
import com.aldalia.mis.R;
import com.aldalia.mis_reports.ReportsHomeActivity;
import com.aldalia.mis_reports.area_mis.PartyUsesSalesComparisionAreaActivity;
import com.aldalia.mis_reports.area_mis.SaleDecreaseAreaActivity;
import com.aldalia.mis_reports.area_mis.SaleIncreaseAreaActivity;
import com.aldalia.mis_reports.area_mis.TopOrderingPartiesAreaActivity;
import com.aldalia.mis_reports.company_area_mis.PartyUsesSalesComparisionAreaCompanyActivity;
import com.aldalia.mis_reports.company_area_mis.SaleDecreaseCompanyAreaActivity;
import com.aldalia.mis_reports.company_area_mis.SaleIncreaseCompanyAreaActivity;
import com.aldalia.mis_reports.company_area_mis.TopOrderingPartiesCompanyAreaActivity;
import com.aldalia.mis_reports.company_mis.PartyUsesSalesComparisionCompanyActivity;
import com.aldalia.mis_reports.company_mis.SaleDecreaseCompanyActivity;
import com.aldalia.mis_reports.company_mis.SaleIncreaseCompanyActivity;
import com.aldalia.mis_reports.company_mis.TopOrderingPartiesCompanyActivity;
import com.aldalia.mis_reports.product_mis.NotSoldInProduct;
import com.aldalia.mis_reports.product_mis.PartyUsesSalesComparisionProduct;
import com.aldalia.mis_reports.product_mis.SaleDecreaseProduct;
import com.aldalia.mis_reports.product_mis.SaleIncreaseProduct;
import com.aldalia.mis_reports.product_mis.TopOrderingPartiesProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The area ('AS'), product ('IS'), company ('CS') and company-area ('RS') MIS reports of company 1,
 * opened from their Reports tiles. Rows are "name|column|..." as the list shows them; the seed's
 * sales rows are dated "days" before today, so each filter's window picks rows by their age.
 */
@RunWith(RobolectricTestRunner.class)
public class MisOtherReportsTest {

    /**
     * The toast the reports show when a load finds no rows; assertNoData compares against it.
     */
    private static final String NO_DATA = "Sorry! no data available";

    // ---------------------------------------------------------------- area ('AS')

    @Test
    public void areaSaleDecreaseListsAreaRowsThatFellByThePercentWithinTheDays() {
        Activity report = open(R.id.grid_areaMIS, 0, SaleDecreaseAreaActivity.class);
        // 60 days reach P105's 45-day-old row; 70 % drops Bharat Stores (64 %).
        assertEquals(Arrays.asList("Eastern Traders|0|26000|-100.00"), filter(report, R.id.list_SaleDecreaseArea,
                R.id.btnOKSD_area, R.id.et30daysSD_area, "60", R.id.etOrPercentSD_area, "70"));
    }

    @Test
    public void areaSaleIncreaseReadsAreaRowsAndFiltersByAmount() {
        Activity report = open(R.id.grid_areaMIS, 1, SaleIncreaseAreaActivity.class);
        // Arjun Medicals rose from 39000 to 51000, and the percent is the rise over the current
        // amount: 12000 / 51000 × 100 = 23.52941176470588, printed unrounded in this report.
        assertEquals(Arrays.asList("Arjun Medicals|51000|39000|23.52941176470588"),
                filter(report, R.id.list_SaleIncrease_area, R.id.btnOK_SI_Area));
        // Each new filter is typed into a freshly opened dialog; a 1-day window holds none of the
        // seeded sales.
        report.findViewById(R.id.imgSIAreaFilter).performClick();
        assertNoData(report, R.id.list_SaleIncrease_area, R.id.btnOK_SI_Area, R.id.et30days_SI_Area, "1");
        report.findViewById(R.id.imgSIAreaFilter).performClick();
        // 60000 is above Arjun Medicals' 51000, the only row the default filter listed.
        assertNoData(report, R.id.list_SaleIncrease_area, R.id.btnOK_SI_Area, R.id.etAmt_SI_Area, "60000");
    }

    @Test
    public void areaTopOrderingComparesTheMinimumAmountAsANumber() {
        Activity report = open(R.id.grid_areaMIS, 2, TopOrderingPartiesAreaActivity.class);
        assertEquals("TOP ORDERING PARTIES", ((TextView) report.findViewById(R.id.tvTOPAreaTitle)).getText().toString());
        // This pins down a numeric check, because as text a five-digit "10000" would sort below
        // any four-digit figure such as "9000".
        assertEquals(Arrays.asList("Arjun Medicals|51000|7"), filter(report, R.id.list_TOP_Area, R.id.btnOK_TOP_area,
                R.id.etAmt_TOP_area, "10000"));
    }

    @Test
    public void areaPartyUsesComparisonShowsTheOlderAmountInItsOwnColumn() {
        Activity report = open(R.id.grid_areaMIS, 3, PartyUsesSalesComparisionAreaActivity.class);
        assertEquals("PARTY USES SALE COMPARISION", ((TextView) report.findViewById(R.id.tvPUSCAreaTitle)).getText().toString());
        assertTrue(headers(report).contains("Drop %"));
        // Each row fills either the current or the older column. The drop is (older − current) /
        // older × 100, cut toward zero, so Arjun Medicals' (39000 − 51000) / 39000 = −30.77 shows
        // as −30.
        assertEquals(Arrays.asList("Arjun Medicals|51000||-30", "Bharat Stores|9000||64", "Eastern Traders||26000|0"),
                filter(report, R.id.list_PUSCArea, 0));
    }

    // ---------------------------------------------------------------- product ('IS')

    @Test
    public void productNotSoldInListsItemsLastSoldInsideTheWindowAndSortsByDaysBothWays() {
        NotSoldInProduct report = open(R.id.grid_productMIS, 0, NotSoldInProduct.class);
        // 5..60 days back leaves out P101's 4-day-old row.
        assertEquals(2, filter(report, R.id.list_NSI_Product, R.id.btnOK_NSI_Product, R.id.et30days_Product, "5").size());
        View up = report.findViewById(R.id.imgdaysUp_NSI_Product);
        View down = report.findViewById(R.id.imgdaysDown_NSI_Product);
        // Up and down each reorder the same two rows, and after each tap the opposite arrow is
        // visible so the order can be flipped back.
        up.performClick();
        assertEquals(Arrays.asList("Eastern Traders|45|10|12000", "Bharat Stores|0|50|12000"),
                rows(report.findViewById(R.id.list_NSI_Product)));
        assertEquals(View.VISIBLE, down.getVisibility());
        down.performClick();
        assertEquals(Arrays.asList("Bharat Stores|0|50|12000", "Eastern Traders|45|10|12000"),
                rows(report.findViewById(R.id.list_NSI_Product)));
        assertEquals(View.VISIBLE, up.getVisibility());
    }

    @Test
    public void productSaleDecreaseShowsAHundredPercentForASaleThatFellToZero() {
        Activity report = open(R.id.grid_productMIS, 1, SaleDecreaseProduct.class);
        // This report shows the fall as a positive percent: 0 against 12000 is 100.0, where the
        // area report prints the same kind of fall as −100.00.
        assertEquals(Arrays.asList("Bharat Stores|0|12000|100.0"), filter(report, R.id.list_SD_Product,
                R.id.btnOKSD_Product, R.id.et30daysSD_Product, "60", R.id.etOrPercentSD_Product, "50"));
    }

    @Test
    public void productSaleIncreaseReadsItemRowsAndFiltersByAmount() {
        Activity report = open(R.id.grid_productMIS, 2, SaleIncreaseProduct.class);
        // (42000 − 30000) / 42000 × 100 = 28.57, the rise over the current amount rounded to two
        // places.
        assertEquals(Arrays.asList("Arjun Medicals|42000|30000|28.57"),
                filter(report, R.id.list_SaleIncrease_product, R.id.btnOK_SI_Product));
        report.findViewById(R.id.imgSIProductFilter).performClick();
        assertNoData(report, R.id.list_SaleIncrease_product, R.id.btnOK_SI_Product, R.id.et30days_SI_Product, "1");
        report.findViewById(R.id.imgSIProductFilter).performClick();
        // 50000 is above the 42000 current amount of the one listed row.
        assertNoData(report, R.id.list_SaleIncrease_product, R.id.btnOK_SI_Product, R.id.etAmt_SI_Product, "50000");
    }

    @Test
    public void productTopOrderingComparesTheMinimumQuantityAsANumberAndKeepsToThePeriod() {
        Activity report = open(R.id.grid_productMIS, 3, TopOrderingPartiesProduct.class);
        // Minimum quantity 50 is compared as a number, so Arjun Medicals' 140 passes and Eastern
        // Traders' 45 does not; as text, "140" would sort below "50".
        assertEquals(Arrays.asList("Arjun Medicals|45200|42000|140"), filter(report, R.id.list_TOP_Product,
                R.id.btnOK_TOP_Product, R.id.etQty_TOP_Product, "50"));
        // The default 30 days leave out Bharat Stores' row of 50 days ago.
        report.findViewById(R.id.imgTOPProductFilter).performClick();
        // Confirming the reopened dialog without typing lists Eastern Traders' 45 again, so the
        // quantity typed before does not carry over.
        assertEquals(Arrays.asList("Arjun Medicals|45200|42000|140", "Eastern Traders|27500|8000|45"),
                filter(report, R.id.list_TOP_Product, R.id.btnOK_TOP_Product));
    }

    @Test
    public void productPartyUsesComparisonShowsQuantityAndAmountByAge() {
        Activity report = open(R.id.grid_productMIS, 4, PartyUsesSalesComparisionProduct.class);
        assertTrue(headers(report).contains("Drop %"));
        // Arjun Medicals' current 140 units and 42000 fill the first pair of columns, with a drop
        // of (30000 − 42000) / 30000 = −40. Bharat Stores has only an older 40 units and 12000 in
        // the second pair.
        assertEquals(Arrays.asList("Arjun Medicals|140|42000|||-40", "Bharat Stores|||40|12000|0",
                "Eastern Traders|45|8000|||33"), filter(report, R.id.list_PUSCProduct, 0));
    }

    @Test
    public void productPartyUsesComparisonReadsAnAmountWithDecimals() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // Only the product ('IS') sales row of P101 gets the decimal amount, so every other row
        // stays as in the test above.
        AppDriver.server().rows("sales").stream().filter(r -> r.get("type").equals("IS") && r.get("code").equals("P101"))
                .forEach(r -> r.put("amount1", "42000.75"));
        Activity report = open(menu, R.id.grid_productMIS, 4, PartyUsesSalesComparisionProduct.class);
        // The amount is printed as stored. The drop stays −40 because (30000 − 42000.75) / 30000 =
        // −40.0025 is cut toward zero.
        assertEquals(Arrays.asList("Arjun Medicals|140|42000.75|||-40", "Bharat Stores|||40|12000|0",
                "Eastern Traders|45|8000|||33"), filter(report, R.id.list_PUSCProduct, 0));
    }

    // ---------------------------------------------------------------- company ('CS')

    @Test
    public void companySaleDecreaseShowsAHundredPercentForASaleThatFellToZero() {
        Activity report = open(R.id.grid_companyMIS, 0, SaleDecreaseCompanyActivity.class);
        // 0 against 15000 is a fall of 100.0, past the 60 percent asked for.
        assertEquals(Arrays.asList("Eastern Traders|0|15000|100.0"), filter(report, R.id.list_SaleDecreaseCompany,
                R.id.btnOKSD_company, R.id.et30daysSD_company, "60", R.id.etOrPercentSD_company, "60"));
    }

    @Test
    public void companySaleIncreaseIsTitledSoReadsCompanyRowsAndFiltersByAmountAndByPercentWithoutOutstandingBills() {
        Activity report = open(R.id.grid_companyMIS, 1, SaleIncreaseCompanyActivity.class);
        assertEquals("SALE INCREASE", ((TextView) report.findViewById(R.id.tvSICompanyTitle)).getText().toString());
        // (30000 − 20000) / 30000 × 100 = 33.33, the rise over the current amount.
        assertEquals(Arrays.asList("Arjun Medicals|30000|20000|33.33"),
                filter(report, R.id.list_SaleIncrease_company, R.id.btnOK_SI_Company));
        report.findViewById(R.id.imgSICompanyFilter).performClick();
        assertNoData(report, R.id.list_SaleIncrease_company, R.id.btnOK_SI_Company, R.id.et30days_SI_Company, "1");
        report.findViewById(R.id.imgSICompanyFilter).performClick();
        // 40000 is above Arjun Medicals' 30000, so nothing is left.
        assertNoData(report, R.id.list_SaleIncrease_company, R.id.btnOK_SI_Company, R.id.etAmt_SI_Company, "40000");
        // Without outstanding bills the percent decides alone: Arjun Medicals' 33.33 % passes 30, not 40.
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        db.deleteAll("tbl_Outstanding");
        db.close();
        report.findViewById(R.id.imgSICompanyFilter).performClick();
        assertEquals(Arrays.asList("Arjun Medicals|30000|20000|33.33"), filter(report, R.id.list_SaleIncrease_company,
                R.id.btnOK_SI_Company, R.id.etOrPercent_SI_Company, "30"));
        report.findViewById(R.id.imgSICompanyFilter).performClick();
        assertNoData(report, R.id.list_SaleIncrease_company, R.id.btnOK_SI_Company, R.id.etOrPercent_SI_Company, "40");
    }

    @Test
    public void companyTopOrderingComparesTheMinimumAmountAsANumber() {
        Activity report = open(R.id.grid_companyMIS, 2, TopOrderingPartiesCompanyActivity.class);
        // Arjun Medicals' 30000 is the only row that clears the 10000 minimum.
        assertEquals(Arrays.asList("Arjun Medicals|30000|4"), filter(report, R.id.list_TOP_Company,
                R.id.btnOK_TOP_Company, R.id.etAmt_TOP_company, "10000"));
    }

    @Test
    public void companyPartyUsesComparisonShowsTheOlderAmountInItsOwnColumn() {
        Activity report = open(R.id.grid_companyMIS, 3, PartyUsesSalesComparisionCompanyActivity.class);
        assertTrue(headers(report).contains("Drop %"));
        // Arjun Medicals' drop is (20000 − 30000) / 20000 = −50.
        assertEquals(Arrays.asList("Arjun Medicals|30000||-50", "Bharat Stores|5000||58", "Eastern Traders||15000|0"),
                filter(report, R.id.list_PUSCCompany, 0));
    }

    // ---------------------------------------------------------------- company-area ('RS')

    @Test
    public void companyAreaSaleDecreaseReadsCompanyAreaRows() {
        Activity report = open(R.id.grid_companyAreaMIS, 0, SaleDecreaseCompanyAreaActivity.class);
        // 60 days reach P103's 55-day-old row; 50 % drops Eastern Traders (22 %).
        assertEquals(Arrays.asList("City Pharma|0|9500|-100.00"), filter(report, R.id.list_SaleDecreaseCompanyArea,
                R.id.btnOKSD_company_area, R.id.et30daysSD_company_area, "60", R.id.etOrPercentSD_company_area, "50"));
    }

    @Test
    public void companyAreaSaleIncreaseReadsCompanyAreaRowsAndFiltersByPercent() {
        // Each copy reruns its query per outstanding bill of the window's parties, where a party
        // also passes if its CDays exceed that bill's age, and keeps every run's rows. 60 days reach
        // City Pharma's row, whose 120-day bill comes last, and Arjun Medicals' 10-day bill.
        Activity report = open(R.id.grid_companyAreaMIS, 1, SaleIncreaseCompanyAreaActivity.class);
        assertEquals("SALE INCREASE", ((TextView) report.findViewById(R.id.tvSICompanyAreaTitle)).getText().toString());
        // (42000 − 30000) / 42000 × 100 = 28.57 clears the 20 percent asked for.
        assertEquals(Arrays.asList("Arjun Medicals|42000|30000|28.57"), filter(report,
                R.id.list_SaleIncrease_company_area, R.id.btnOK_SI_Company_Area, R.id.et30days_SI_Company_Area, "60",
                R.id.etOrPercent_SI_Company_Area, "20"));
        report.findViewById(R.id.imgSICompanyAreaFilter).performClick();
        assertNoData(report, R.id.list_SaleIncrease_company_area, R.id.btnOK_SI_Company_Area,
                R.id.et30days_SI_Company_Area, "1");
        report.findViewById(R.id.imgSICompanyAreaFilter).performClick();
        // Arjun Medicals' 28.57 % is under 30, but its CDays 30 exceed its 10-day bill.
        assertEquals(Arrays.asList("Arjun Medicals|42000|30000|28.57"), filter(report,
                R.id.list_SaleIncrease_company_area, R.id.btnOK_SI_Company_Area, R.id.et30days_SI_Company_Area, "60",
                R.id.etOrPercent_SI_Company_Area, "30"));
    }

    @Test
    public void companyAreaTopOrderingComparesTheMinimumAmountAsANumber() {
        Activity report = open(R.id.grid_companyAreaMIS, 2, TopOrderingPartiesCompanyAreaActivity.class);
        // The company-area figures differ from the company ones: Arjun Medicals has 42000 here
        // against 30000 there.
        assertEquals(Arrays.asList("Arjun Medicals|42000|6"), filter(report, R.id.list_TOP_Company_Area,
                R.id.btnOK_TOP_company_area, R.id.etAmt_TOP_company_area, "10000"));
    }

    @Test
    public void companyAreaPartyUsesComparisonShowsTheOlderAmountInItsOwnColumn() {
        Activity report = open(R.id.grid_companyAreaMIS, 3, PartyUsesSalesComparisionAreaCompanyActivity.class);
        assertTrue(headers(report).contains("Drop %"));
        // Arjun Medicals' drop is (30000 − 42000) / 30000 = −40, the same as in its product
        // report.
        assertEquals(Arrays.asList("Arjun Medicals|42000||-40", "Eastern Traders|7000||22", "City Pharma||9500|0"),
                filter(report, R.id.list_PUSCAreaCompany, 0));
    }

    // ---------------------------------------------------------------- area, company and company-area

    @Test
    public void topOrderingKeepsToTheSalesOfItsPeriod() {
        // The newest seeded sale is 2 days old, so a 1-day period has none.
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // Each entry holds the grid id, report class, list id, OK button id and days field id.
        // Tile 2 is the top ordering report in all three grids.
        Object[][] reports = {
                {R.id.grid_areaMIS, TopOrderingPartiesAreaActivity.class, R.id.list_TOP_Area, R.id.btnOK_TOP_area, R.id.et30days_TOP_area},
                {R.id.grid_companyMIS, TopOrderingPartiesCompanyActivity.class, R.id.list_TOP_Company, R.id.btnOK_TOP_Company,
                        R.id.et30days_TOP_company},
                {R.id.grid_companyAreaMIS, TopOrderingPartiesCompanyAreaActivity.class, R.id.list_TOP_Company_Area,
                        R.id.btnOK_TOP_company_area, R.id.et30days_TOP_company_area}};
        for (Object[] r : reports) {
            // The same order menu is reused, so Reports is opened again for each report without a
            // new login.
            Activity report = open(menu, (Integer) r[0], 2, (Class<? extends Activity>) r[1]);
            // r[4] and "1" go in as one field-and-text pair.
            assertNoData(report, (Integer) r[2], (Integer) r[3], r[4], "1");
        }
    }

    @Test
    public void partyUsesComparisonsReadAmountsWithDecimals() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // Arjun Medicals' current amount gets paise in every report type; the rows after it follow.
        AppDriver.server().rows("sales").stream().filter(r -> r.get("code").equals("P101")).forEach(r -> r.put("amount1", "42000.50"));
        // Each entry holds the grid id, report class, list id and the three expected rows. Tile 3
        // is the party uses comparison in all three grids.
        Object[][] reports = {
                {R.id.grid_areaMIS, PartyUsesSalesComparisionAreaActivity.class, R.id.list_PUSCArea,
                        "Arjun Medicals|42000.50||-7", "Bharat Stores|9000||64", "Eastern Traders||26000|0"},
                {R.id.grid_companyMIS, PartyUsesSalesComparisionCompanyActivity.class, R.id.list_PUSCCompany,
                        "Arjun Medicals|42000.50||-110", "Bharat Stores|5000||58", "Eastern Traders||15000|0"},
                {R.id.grid_companyAreaMIS, PartyUsesSalesComparisionAreaCompanyActivity.class, R.id.list_PUSCAreaCompany,
                        "Arjun Medicals|42000.50||-40", "Eastern Traders|7000||22", "City Pharma||9500|0"}};
        for (Object[] r : reports) {
            Activity report = open(menu, (Integer) r[0], 3, (Class<? extends Activity>) r[1]);
            // Drops are cut toward zero. (39000 − 42000.50) / 39000 = −7.69 gives −7; (20000 −
            // 42000.50) / 20000 = −110.0025 gives −110; (30000 − 42000.50) / 30000 = −40.0017
            // gives −40.
            assertEquals(Arrays.asList(r[3], r[4], r[5]), filter(report, (Integer) r[2], 0));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in to company 1, opens Reports, waits for its first fetch and taps the report's tile; checks its headers. */
    private static <T extends Activity> T open(int grid, int tile, Class<T> report) {
        // Each call logs in afresh, so tests using this overload share no screens.
        return open(AppDriver.orderMenu("1", "demo", "demo"), grid, tile, report);
    }

    private static <T extends Activity> T open(OrderMenuActivity menu, int grid, int tile, Class<T> report) {
        menu.findViewById(R.id.rlReports).performClick();
        ReportsHomeActivity home = AppDriver.next(menu, ReportsHomeActivity.class);
        TextView sync = home.findViewById(R.id.tvSynctimeDispatchRH);
        // The wait holds until the sync line starts with "Last Sync on", so the tile is tapped
        // only after the fetch the screen makes on opening.
        AppDriver.waitFor(() -> sync.getText().toString().startsWith("Last Sync on"));
        GridView tiles = home.findViewById(grid);
        // The tile index goes in as both position and id, and no view is passed.
        tiles.performItemClick(null, tile, tile);
        T screen = AppDriver.next(home, report);
        // Every report here lists party names (p.name), and its first column is headed so.
        assertTrue(report.getSimpleName(), headers(screen).contains("Party"));
        return screen;
    }

    /**
     * Types the values into the open filter dialog's fields (id, text, id, text...), taps its OK
     * (none when ok is 0: the report loads on open) and returns the rows the load shows.
     */
    private static List<String> filter(Activity report, int listId, int ok, Object... fields) {
        ListView list = report.findViewById(listId);
        // With no OK button the report loads as it opens, so any adapter at all counts as the
        // result. Otherwise the current adapter is kept so that the new one can be told apart from
        // it.
        ListAdapter before = ok == 0 ? null : list.getAdapter();
        // Clearing earlier toasts keeps an old no-data toast from ending the wait at once.
        ShadowToast.reset();
        if (ok != 0) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // fields must come in id-then-text pairs, so the loop steps by two.
            for (int i = 0; i < fields.length; i += 2) {
                ((EditText) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
            }
            dialog.findViewById(ok).performClick();
        }
        // The wait ends on a new adapter or on any toast, whichever comes first.
        AppDriver.waitFor(() -> list.getAdapter() != before || ShadowToast.getTextOfLatestToast() != null);
        return rows(list);
    }

    private static void assertNoData(Activity report, int listId, int ok, Object... fields) {
        // An empty row list together with the no-data toast shows that the filter found nothing.
        assertEquals(Collections.emptyList(), filter(report, listId, ok, fields));
        assertEquals(NO_DATA, ShadowToast.getTextOfLatestToast());
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A null adapter gives no rows rather than an exception.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            // A null convertView makes the adapter build a fresh row view each time.
            texts(list.getAdapter().getView(i, null, list), row);
            // Every text is appended after a '|', so dropping the first character leaves "a|b|c".
            // An empty text view still adds its '|', which is how a blank column shows as "||".
            rows.add(row.substring(1));
        }
        return rows;
    }

    /** The texts the screen shows outside its list: title and column headers. */
    private static List<String> headers(Activity screen) {
        List<String> out = new ArrayList<>();
        // android.R.id.content is the root of the activity's own layout.
        headers(screen.findViewById(android.R.id.content), out);
        return out;
    }

    private static void headers(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        // The recursion stops at a ListView, so row texts stay out of the headers.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            headers(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void texts(View view, StringBuilder row) {
        if (view instanceof TextView) {
            // Any TextView subclass, such as a Button, counts as a column, while other leaf views
            // add nothing.
            row.append('|').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
