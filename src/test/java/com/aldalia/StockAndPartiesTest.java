/*
 * Walks three report screens reached from the order menu of company 1: stock status, outstanding
 * balances with their bills, and post-dated cheques. Each test opens a screen through open() and
 * filters through the toolbar search helper. Rows are read with row(), which builds a fresh view
 * from the adapter rather than reading the on-screen child. Two tests first add local rows with
 * insert(), tagged with the logged-in salesman. These check reused row views, totals with cents,
 * and that rows of another salesman stay out.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.aldalia.activity.OrderMenuActivity;
import com.aldalia.activity.OutstandingActivity;
import com.aldalia.activity.PostDatedChequeActivity;
import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.database.DataBase;
import com.aldalia.ledgerstock.StockStatusActivity;
import com.aldalia.mis.R;
import com.aldalia.report.OutStandingDetailsActivity;
import com.aldalia.report.PostDatedChequeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Stock status, outstanding and post-dated cheques, from the order menu of company 1 (demo/demo). */
@RunWith(RobolectricTestRunner.class)
public class StockAndPartiesTest {

    /**
     * The stock list starts with the four products that have stock. Choosing a company, ticking
     * whole stock and searching each narrow or widen it, and a tap opens a detail dialog.
     */
    @Test
    public void stockStatusListsFiltersSearchesAndOpensTheDetail() {
        StockStatusActivity stock = open(R.id.rl_stock_status, StockStatusActivity.class);
        ListView list = stock.findViewById(R.id.lv_stock_company);
        AppDriver.waitFor(() -> list.getCount() == 4);
        // Stock > 0 only, by name; SColour 3 = green, 2 = blue.
        assertEquals(Arrays.asList("Antacid Gel 170ml", "Hand Sanitizer 500ml", "Paracetamol 500 Tab", "Vitamin C Tab"), names(list));
        View row = row(list, 2);
        // Row 2 is checked cell by cell. The stock is one cell, MRP, discount, batch and expiry
        // share another, and the rate levels fill a third.
        assertEquals("240", text(row, R.id.tvStock));
        assertEquals("M-30.00, D-10+1, Bch-B2301, Ex-06/27", text(row, R.id.tvMrp));
        assertEquals("A-24.50, B-24.00, C-23.50, D-23.00, COS-20.00, P-21.00", text(row, R.id.tvMRate));
        assertEquals(color(R.color.green), ((TextView) row.findViewById(R.id.tvItenName)).getCurrentTextColor());
        assertEquals(color(R.color.blue_color), ((TextView) row(list, 0).findViewById(R.id.tvItenName)).getCurrentTextColor());

        Spinner companies = stock.findViewById(R.id.spn_stock_company);
        AppDriver.waitFor(() -> companies.getCount() == 4);
        // Position 3 is the fourth entry, counting All Companies first, and that company has one
        // product with stock.
        companies.setSelection(3); // All Companies, Alpha Labs, Beta Pharma, Gamma Health
        AppDriver.waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Hand Sanitizer 500ml"), names(list));
        ((CheckBox) stock.findViewById(R.id.chk_whole_stock)).performClick();
        AppDriver.waitFor(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("Bandage Roll 5cm", "Hand Sanitizer 500ml"), names(list));

        // Text before the slash matches the product name and text after it matches the company, so
        // tab/beta keeps one product.
        search(stock, R.id.action_search_stock_status, R.id.searchtoolbarStockStatus, R.id.action_filter_search_stock_status, "tab/beta");
        AppDriver.waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Vitamin C Tab"), names(list));
        CharSequence name = ((TextView) row(list, 0).findViewById(R.id.tvItenName)).getText();
        TextAppearanceSpan[] marks = ((Spanned) name).getSpans(0, name.length(), TextAppearanceSpan.class);
        // Only the matched part of the name, Tab, carries a TextAppearanceSpan.
        assertEquals("Tab", name.subSequence(((Spanned) name).getSpanStart(marks[0]), ((Spanned) name).getSpanEnd(marks[0])).toString());
        // This product's remark is empty, so the result ends in a bare bar.
        assertEquals("Vitamin C Tab|", tapForDetail(list, 0));
        // Company text that also starts a product word ("a" in "para") leaves that word whole.
        search(stock, R.id.action_search_stock_status, R.id.searchtoolbarStockStatus, R.id.action_filter_search_stock_status, "para/a");
        assertEquals(Arrays.asList("Paracetamol 500 Tab"), names(list));
    }

    /**
     * After a search is cleared, a tap must open the product at that position in the full list,
     * not the product that held the position in the filtered list.
     */
    @Test
    public void stockTapAfterClearingASearchOpensTheProductShown() {
        StockStatusActivity stock = open(R.id.rl_stock_status, StockStatusActivity.class);
        ListView list = stock.findViewById(R.id.lv_stock_company);
        AppDriver.waitFor(() -> list.getCount() == 4);
        search(stock, R.id.action_search_stock_status, R.id.searchtoolbarStockStatus, R.id.action_filter_search_stock_status, "vit");
        AppDriver.waitFor(() -> list.getCount() == 1);
        search(stock, R.id.action_search_stock_status, R.id.searchtoolbarStockStatus, R.id.action_filter_search_stock_status, "");
        AppDriver.waitFor(() -> list.getCount() == 4);
        assertEquals("Antacid Gel 170ml|Below minimum", tapForDetail(list, 0));
        // Position 2 of the restored list gives the third product's own title and remark.
        assertEquals("Paracetamol 500 Tab|Fast moving", tapForDetail(list, 2));
    }

    @Test
    public void outstandingListsDebtorsSearchesAndOpensTheirBills() {
        OutstandingActivity out = open(R.id.rl_outstanding, OutstandingActivity.class);
        ListView list = out.findViewById(R.id.lv_party_outstanding);
        AppDriver.waitFor(() -> list.getCount() == 5);
        assertEquals(Arrays.asList("Arjun Medicals", "Bharat Stores", "City Pharma", "Deep Agencies", "Eastern Traders"), parties(list));
        // The list cell shows 45200 with no decimals, while the detail total below shows 45200.0
        // for the same sum.
        assertEquals("45200", text(row(list, 0), R.id.tvbalance));

        search(out, R.id.action_search_outstanig, R.id.searchtoolbarOutStanding, R.id.menu_search, "tra");
        AppDriver.waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Eastern Traders"), parties(list));
        // With nothing before the slash, only the text after it is matched, and it picks a single
        // party.
        search(out, R.id.action_search_outstanig, R.id.searchtoolbarOutStanding, R.id.menu_search, "/3 temple");
        AppDriver.waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Bharat Stores"), parties(list));
        search(out, R.id.action_search_outstanig, R.id.searchtoolbarOutStanding, R.id.menu_search, "");
        AppDriver.waitFor(() -> list.getCount() == 5);

        list.performItemClick(null, 0, 0);
        OutStandingDetailsActivity bills = AppDriver.next(out, OutStandingDetailsActivity.class);
        ListView lines = bills.findViewById(R.id.lvPartyOutDetails);
        // The first party has three bills, oldest first, overdue by 95, 45 and 10 days.
        assertEquals(3, lines.getCount());
        assertEquals(Arrays.asList("S-0901", "S-0950", "S-1001"), texts(lines, R.id.tvbillnoOut));
        assertEquals(Arrays.asList("95", "45", "10"), texts(lines, R.id.tvOverDue));
        assertEquals(Arrays.asList("12000.00", "18200.00", "15000.00"), texts(lines, R.id.tvBalance));
        // The oldest bill is dated 95 days back, matching its overdue count.
        assertEquals(day(-95), text(row(lines, 0), R.id.tvbilldateOut));
        // The total is the sum of the bill balances, 12000 + 18200 + 15000 = 45200, shown as
        // 45200.0.
        assertEquals("45200.0", ((TextView) bills.findViewById(R.id.tvBalanceTotal)).getText().toString());
        assertEquals("Total 3", ((TextView) bills.findViewById(R.id.tvOutstatindTotal)).getText().toString());

        // Position 3 is a party with no bills. The detail screen shows a toast and finishes itself
        // rather than showing an empty list.
        list.performItemClick(null, 3, 3);
        OutStandingDetailsActivity none = AppDriver.next(out, OutStandingDetailsActivity.class);
        assertEquals("Outstanding is not available of Deep Agencies", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    /**
     * As in the stock test, a tap after clearing the search must open the party at that position
     * in the full list.
     */
    @Test
    public void outstandingTapAfterClearingASearchOpensThePartyShown() {
        OutstandingActivity out = open(R.id.rl_outstanding, OutstandingActivity.class);
        ListView list = out.findViewById(R.id.lv_party_outstanding);
        AppDriver.waitFor(() -> list.getCount() == 5);
        search(out, R.id.action_search_outstanig, R.id.searchtoolbarOutStanding, R.id.menu_search, "eas");
        AppDriver.waitFor(() -> list.getCount() == 1);
        search(out, R.id.action_search_outstanig, R.id.searchtoolbarOutStanding, R.id.menu_search, "");
        AppDriver.waitFor(() -> list.getCount() == 5);
        list.performItemClick(null, 1, 1);
        OutStandingDetailsActivity bills = AppDriver.next(out, OutStandingDetailsActivity.class);
        assertEquals("Bharat Stores", ((TextView) bills.findViewById(R.id.tvOutStandingDetailsTitle)).getText().toString());
    }

    @Test
    public void postDatedChequesListSearchesAndOpensTheCheques() {
        PostDatedChequeActivity pdc = open(R.id.rl_post_dated_cheque, PostDatedChequeActivity.class);
        ListView list = pdc.findViewById(R.id.lv_pdc);
        AppDriver.waitFor(() -> list.getCount() == 2);
        // Eastern Traders' only cheque is 0.00 (cleared), so it is left out.
        assertEquals(Arrays.asList("Arjun Medicals", "Bharat Stores"), parties(list));
        // Each listed party's balance cell holds its cheque total with two decimals.
        assertEquals(Arrays.asList("10000.00", "5000.00"), texts(list, R.id.tvbalance));
        // The same slash query as on the outstanding screen picks the same single party here.
        search(pdc, R.id.action_search_pdc, R.id.searchtoolbarPdc, R.id.tb_search_pdc, "/3 temple");
        AppDriver.waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Bharat Stores"), parties(list));
        search(pdc, R.id.action_search_pdc, R.id.searchtoolbarPdc, R.id.tb_search_pdc, "bha");
        AppDriver.waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Bharat Stores"), parties(list));

        // After the search only one party is listed, so position 0 is that party.
        list.performItemClick(null, 0, 0);
        PostDatedChequeDetailsActivity cheques = AppDriver.next(pdc, PostDatedChequeDetailsActivity.class);
        ListView lines = cheques.findViewById(R.id.lvPartyPdcDetails);
        assertEquals(Arrays.asList("778120"), texts(lines, R.id.tvbillno));
        // Its single cheque is dated 15 days ahead.
        assertEquals(Arrays.asList(day(15)), texts(lines, R.id.tvbilldate));
        assertEquals(Arrays.asList("5000.00"), texts(lines, R.id.billvalue));
        assertEquals("5000.00", ((TextView) cheques.findViewById(R.id.tvbilldateBalance)).getText().toString());
    }

    /**
     * A party under another group code, whose PDC value is 0.00 but which has two cheques, must
     * still be listed and found by search. Its cheque amounts must also add up without losing
     * cents.
     */
    @Test
    public void pdcSearchFindsDebtorsOfSubGroupsLikeTheFullList() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // Zen Chemists: colour code 0, PDC value 0.00 and two cheques of millions with cents.
        insert("tbl_PartyMaster", "rid", "pa-sub", "code", "P109", "name", "Zen Chemists", "gcode", "C601", "address", "1 Sub Street",
                "SColour", "0", "StockType", "Regular", "phone4", "", "pdc", "0.00", "balance", "700");
        insert("tbl_Pdc", "rid", "pd-sub", "code", "P109", "amount", "6500000.35", "chqno", "900001", "chqdt", "01/31/2031");
        insert("tbl_Pdc", "rid", "pd-sub2", "code", "P109", "amount", "4200000.40", "chqno", "900002", "chqdt", "02/28/2031");
        menu.findViewById(R.id.rl_outstanding).performClick();
        ListView debtors = AppDriver.next(menu, OutstandingActivity.class).findViewById(R.id.lv_party_outstanding);
        AppDriver.waitFor(() -> debtors.getCount() == 6);
        // Arjun's green row, with his PDC value, reused for Zen Chemists.
        View zen = debtors.getAdapter().getView(5, row(debtors, 0), debtors);
        // Passing row 0 as the reused view checks two things. getView must clear the PDC value and
        // reset the balance colour, rather than keep those of the row it reuses.
        assertEquals("Zen Chemists||" + color(R.color.text_dark), text(zen, R.id.tvparty) + "|" + text(zen, R.id.tvpdcValue) + "|"
                + ((TextView) zen.findViewById(R.id.tvbalance)).getCurrentTextColor());

        menu.findViewById(R.id.rl_post_dated_cheque).performClick();
        PostDatedChequeActivity pdc = AppDriver.next(menu, PostDatedChequeActivity.class);
        ListView list = pdc.findViewById(R.id.lv_pdc);
        // The added party makes three PDC rows, so its cheques count even though its own PDC value
        // is 0.00.
        AppDriver.waitFor(() -> list.getCount() == 3);
        zen = list.getAdapter().getView(2, row(list, 0), list);
        // The cheque total is 6500000.35 + 4200000.40 = 10700000.75, shown with both cents digits
        // intact.
        assertEquals("Zen Chemists|10700000.75|" + color(R.color.text_dark), text(zen, R.id.tvparty) + "|"
                + text(zen, R.id.tvbalance) + "|" + ((TextView) zen.findViewById(R.id.tvparty)).getCurrentTextColor());
        search(pdc, R.id.action_search_pdc, R.id.searchtoolbarPdc, R.id.tb_search_pdc, "zen");
        AppDriver.waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Zen Chemists"), parties(list));
        list.performItemClick(null, 0, 0);
        PostDatedChequeDetailsActivity cheques = AppDriver.next(pdc, PostDatedChequeDetailsActivity.class);
        // The detail screen gives the same total as the list row.
        assertEquals("10700000.75", ((TextView) cheques.findViewById(R.id.tvbilldateBalance)).getText().toString());
    }

    /**
     * Rows added under another salesman for the same party code P101 must not change that party's
     * bill count, totals or cheques.
     */
    @Test
    public void billsAndChequesOfAnotherCompanyWithTheSameCodeStayOut() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // This SalesmanRowID pair replaces the default that insert() puts first.
        insert("tbl_Outstanding", "rid", "os-other", "SalesmanRowID", "other", "code", "P101", "amount", "999.00", "billno", "K-9",
                "date", "2020-01-01", "billval", "999.00");
        insert("tbl_Pdc", "rid", "pd-other", "SalesmanRowID", "other", "code", "P101", "amount", "999.00", "chqno", "999999",
                "chqdt", "01/31/2031");
        menu.findViewById(R.id.rl_outstanding).performClick();
        OutstandingActivity out = AppDriver.next(menu, OutstandingActivity.class);
        ListView parties = out.findViewById(R.id.lv_party_outstanding);
        AppDriver.waitFor(() -> parties.getCount() == 5);
        parties.performItemClick(null, 0, 0);
        OutStandingDetailsActivity bills = AppDriver.next(out, OutStandingDetailsActivity.class);
        // The party still has three bills and 45200.0, so the extra 999.00 bill is left out.
        assertEquals("Total 3", ((TextView) bills.findViewById(R.id.tvOutstatindTotal)).getText().toString());
        assertEquals("45200.0", ((TextView) bills.findViewById(R.id.tvBalanceTotal)).getText().toString());

        menu.findViewById(R.id.rl_post_dated_cheque).performClick();
        PostDatedChequeActivity pdc = AppDriver.next(menu, PostDatedChequeActivity.class);
        ListView list = pdc.findViewById(R.id.lv_pdc);
        AppDriver.waitFor(() -> list.getCount() == 2);
        list.performItemClick(null, 0, 0);
        PostDatedChequeDetailsActivity cheques = AppDriver.next(pdc, PostDatedChequeDetailsActivity.class);
        // Only the party's own cheque 452311 remains, and cheque 999999 is excluded.
        assertEquals(Arrays.asList("452311"), texts(cheques.findViewById(R.id.lvPartyPdcDetails), R.id.tvbillno));
        assertEquals("10000.00", ((TextView) cheques.findViewById(R.id.tvbilldateBalance)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T open(int tile, Class<T> screen) {
        // Each call logs in again as demo for company 1 before tapping the tile, and returns the
        // screen the tap started.
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        menu.findViewById(tile).performClick();
        return AppDriver.next(menu, screen);
    }

    /** Taps the search icon and types the query into the search toolbar's field. */
    private static void search(Activity screen, int searchIcon, int searchBar, int searchItem, String query) {
        // Taps the search icon through the screen's shadow, which opens the separate search
        // toolbar that holds the SearchView.
        shadowOf(screen).clickMenuItem(searchIcon);
        SearchView view = (SearchView) ((Toolbar) screen.findViewById(searchBar)).getMenu().findItem(searchItem).getActionView();
        // An empty query, which some tests pass, must bring back the full list.
        view.setQuery(query, false);
        AppDriver.waitFor(() -> true);
    }

    /** Taps the row and returns its detail's title and remark, as "title|remark". */
    private static String tapForDetail(ListView list, int position) {
        // The dialog shows the product both as its title and in tvProduct. The two are asserted
        // equal before OK closes the dialog.
        list.performItemClick(null, position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tvProduct)).getText().toString());
        String remark = ((TextView) dialog.findViewById(R.id.tvRemark)).getText().toString();
        dialog.findViewById(R.id.btnOk).performClick();
        return title + "|" + remark;
    }

    private static View row(ListView list, int position) {
        // Passing null asks the adapter for a new view, so rows off screen can be read without any
        // scrolling.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            out.add(text(row(list, i), id));
        }
        return out;
    }

    private static List<String> names(ListView list) {
        return texts(list, R.id.tvItenName);
    }

    private static List<String> parties(ListView list) {
        return texts(list, R.id.tvparty);
    }

    private static int color(int id) {
        // Resolves the colour resource to the ARGB int that TextView.getCurrentTextColor reports.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /** Today plus the days, as the detail screens show it (dd/MM/yy). */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years, so a negative count such as -95 may land in an
        // earlier year.
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd/MM/yy").format(c.getTime());
    }

    /** A row in the local database for the logged-in salesman unless the pairs name another. */
    private static void insert(String table, String... pairs) {
        ContentValues values = new ContentValues();
        // A later put with the same key replaces the value, so a SalesmanRowID given in the pairs
        // overrides this default read from preferences.
        values.put("SalesmanRowID", SplashScreenActivity.getPreferences("SalesmanRowID", ""));
        // The pairs alternate name and value, so an odd count would read past the end of the
        // array.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        // insert must return a row id above 0, so a failed insert fails the test here instead of
        // surfacing later as a wrong count.
        assertTrue(db.insert(table, values) > 0);
        db.close();
    }
}
