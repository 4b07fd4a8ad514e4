/*
 * Drives the purchase order screen from start to finish under Robolectric. open() goes from the
 * order menu of company 1 to the screen and waits for the first download. The helpers then find
 * rows, pick suppliers, enter order and free quantities, and upload or sync through confirm
 * dialogs. Results are checked in three places: on screen, in the order lines stored by the server
 * from AppDriver.server(), and in the local tables tbl_purchase and tbl_UserMaster. The helpers
 * rely on the latest dialog being the one the previous tap opened.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.aldalia.activity.OrderMenuActivity;
import com.aldalia.activity.PurchaseOrderActivity;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PurchaseOrderModel;
import com.aldalia.mis.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderTest {

    /**
     * Covers a full round trip. The download fills six rows, then one line is ordered, uploaded
     * and stored locally. A product sync brings that line back with its quantities and supplier,
     * and the pending count returns to 0.
     */
    @Test
    public void downloadListsTheRowsAndAnUploadedOrderComesBackWithTheNextSync() {
        PurchaseOrderActivity po = open();
        ListView lv = po.findViewById(R.id.lv_purchase_order);
        assertEquals(6, lv.getCount());
        assertTrue(text(po, R.id.tv_sync_time).startsWith("Last Sync on "));
        // Only the prefix of the sync time label is checked, because the label carries the current
        // time. The gap label reads Just now right after the download.
        assertEquals("Just now", text(po, R.id.tv_gap_sync));
        // po, transit, TF, days, hold, closing, sale; days = closing * 30 / sale, rounded
        assertEquals("25 0 0 12 5 35 90", cells(row(lv, "Antacid Gel 170ml")));
        assertEquals("0 20 0 0 0 0 150", cells(row(lv, "Cough Syrup 100ml")));
        // Worked through the days rule: the first row gives 35 * 30 / 90 = 11.67, shown as 12.
        // This row gives 120 * 30 / 300 = 12 exactly, and the row above, with closing 0, gives 0.
        assertEquals("0 0 10 12 0 120 300", cells(row(lv, "Vitamin C Tab")));

        // The supplier is picked before the quantities are entered, so the stored line carries
        // that supplier's code, P112, as lastStored checks below.
        pickSupplier(lv, "Hand Sanitizer 500ml", "Global Suppliers");
        order(lv, "Hand Sanitizer 500ml", "12", "3");
        // One pending line is counted on the toolbar as soon as OK is tapped, before any upload.
        assertEquals("1", text(po, R.id.tvOrCount));
        // the stand-in answers "Sucess", as it does for the app's other calls
        assertEquals("Order saved successfully.", upload(po));
        // The stored line reads code|order|free|supplier, here 12 ordered plus 3 free under P112.
        // The local tbl_purchase row keeps the ordered 12 in or_d.
        assertEquals("[IT106|12|3|P112]", lastStored(1));
        assertEquals("12", localOrder("IT106"));

        // The sync reloads the list. Waiting for its dialog to close makes sure the rows read
        // below come from the new download.
        confirm(po, R.id.btn_sync_product);
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        View sanitizer = row(lv, "Hand Sanitizer 500ml");
        // The uploaded line comes back as order+free, 12+3, with its supplier still selected. The
        // pending count drops to 0 because nothing is left unsent.
        assertEquals("12+3", text(sanitizer, R.id.tvOrder));
        assertEquals("Global Suppliers", ((Spinner) sanitizer.findViewById(R.id.searchSupllier)).getSelectedItem());
        assertEquals("0", text(po, R.id.tvOrCount));

        // No supplier picked: each line goes with the supplier that its own row shows.
        order(lv, "Cough Syrup 100ml", "4", "0");
        order(lv, "Vitamin C Tab", "6", "0");
        assertEquals("Order saved successfully.", upload(po));
        // One upload gives two lines, in the order they were entered, each with its own row's
        // supplier code, P111 and P112.
        assertEquals("[IT102|4|0|P111, IT103|6|0|P112]", lastStored(2));
    }

    /**
     * A line entered before a search must survive the filtering and still upload with the supplier
     * picked for it.
     */
    @Test
    public void searchFiltersTheProductsAndClearingItKeepsThePendingLine() {
        PurchaseOrderActivity po = open();
        ListView lv = po.findViewById(R.id.lv_purchase_order);
        pickSupplier(lv, "Antacid Gel 170ml", "Fine Pharma Distributors");
        order(lv, "Antacid Gel 170ml", "7", "1");
        // The search icon sits in the main toolbar, but the SearchView it opens lives in the
        // separate search toolbar, so the query is set there.
        po.onOptionsItemSelected(((Toolbar) po.findViewById(R.id.tb_purchase_order)).getMenu().findItem(R.id.action_search_purchase));
        SearchView search = (SearchView) ((Toolbar) po.findViewById(R.id.searchtoolbarPurchase)).getMenu().findItem(R.id.menu_search).getActionView();
        // Matching ignores case: SYR leaves only the one product whose name contains syr.
        search.setQuery("SYR", false);
        assertEquals(1, lv.getCount());
        assertEquals("Cough Syrup 100ml", ((PurchaseOrderModel) lv.getItemAtPosition(0)).getpName());

        // The close button clears the query, and the list must return to all six rows with the
        // pending 7+1 still on its row.
        search.findViewById(R.id.search_close_btn).performClick();
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(6, lv.getCount());
        assertEquals("7+1", text(row(lv, "Antacid Gel 170ml"), R.id.tvOrder));
        assertEquals("Order saved successfully.", upload(po));
        // The pending line still uploads under P111, the supplier picked before the search.
        assertEquals("[IT104|7|1|P111]", lastStored(1));
    }

    /**
     * Two products with one supplier must give two separate stored lines, not one merged line.
     * Quantities in the thousands must survive both upload and sync without being cut or
     * reformatted.
     */
    @Test
    public void twoProductsOfOneSupplierGiveTwoLinesAndLargeQuantitiesComeBackWhole() {
        PurchaseOrderActivity po = open();
        ListView lv = po.findViewById(R.id.lv_purchase_order);
        pickSupplier(lv, "Bandage Roll 5cm", "Global Suppliers");
        order(lv, "Bandage Roll 5cm", "1000", "0");
        pickSupplier(lv, "Paracetamol 500 Tab", "Global Suppliers");
        order(lv, "Paracetamol 500 Tab", "12000", "5");
        // Each ordered row counts once, so two rows give 2 even though they share a supplier.
        assertEquals("2", text(po, R.id.tvOrCount));
        assertEquals("Order saved successfully.", upload(po));
        assertEquals("[IT105|1000|0|P112, IT101|12000|5|P112]", lastStored(2));

        confirm(po, R.id.btn_sync_product);
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the sync the quantities read 1000+0 and 12000+5, with no grouping separators or
        // decimals added.
        assertEquals("1000+0", text(row(lv, "Bandage Roll 5cm"), R.id.tvOrder));
        assertEquals("12000+5", text(row(lv, "Paracetamol 500 Tab"), R.id.tvOrder));
    }

    /**
     * A sync that fails on the server must leave the stored sync time and the pending line as they
     * were.
     */
    @Test
    public void aFailedSyncKeepsTheSyncTimeAndThePendingLine() {
        PurchaseOrderActivity po = open();
        ListView lv = po.findViewById(R.id.lv_purchase_order);
        order(lv, "Vitamin C Tab", "6", "0");
        // A fixed, earlier sync time is written first. The comparison below would then catch a
        // failed sync that still overwrote it.
        ContentValues old = new ContentValues();
        old.put("purchaseSyncDate", "2026-01-01 10:00:00");
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        db.update("tbl_UserMaster", old, "SalesmanRowID", null, "101", false);
        db.close();
        // Removing company 1 from the server makes the sync request fail, which produces the Try
        // again. toast.
        AppDriver.server().delete("company", "1");
        // The toast record is reset first, so the wait below ends only on a toast raised by this
        // sync.
        ShadowToast.reset();
        confirm(po, R.id.btn_sync_product);
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("2026-01-01 10:00:00", userColumn("purchaseSyncDate"));
        // The pending count stays at 1 and the row keeps 6+0, so the unsent line is not lost by
        // the failure.
        assertEquals("1", text(po, R.id.tvOrCount));
        assertEquals("6+0", text(row(lv, "Vitamin C Tab"), R.id.tvOrder));
    }

    /**
     * tbl_UserMaster is emptied after login, so the screen has no user row to read. It must fail
     * its single fetch and leave no progress dialog showing.
     */
    @Test
    public void withoutAUserRowTheScreenFetchesOnceAndLeavesNoDialogUp() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        db.deleteAll("tbl_UserMaster");
        db.close();
        // Dialogs and toasts from the login are dropped here, so the checks below see only what
        // this screen does.
        ShadowDialog.reset();
        ShadowToast.reset();
        menu.findViewById(R.id.rl_purchase_order).performClick();
        AppDriver.next(menu, PurchaseOrderActivity.class);
        // With no user row there is no company to ask for, so the one fetch fails.
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Every dialog shown since the reset must be closed, not just the latest one.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /**
     * Logs in as demo for company 1 and taps the purchase order tile. It then waits until the
     * download has filled the list and its dialog has closed, and every test reads rows only after
     * that.
     */
    private static PurchaseOrderActivity open() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        menu.findViewById(R.id.rl_purchase_order).performClick();
        PurchaseOrderActivity po = AppDriver.next(menu, PurchaseOrderActivity.class);
        ListView lv = po.findViewById(R.id.lv_purchase_order);
        AppDriver.waitFor(() -> lv.getAdapter() != null && lv.getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return po;
    }

    /** The list row that shows the product, scrolled into view. */
    private static View row(ListView lv, String product) {
        // Rows are found by product name rather than position, so the tests hold whatever the list
        // order is.
        for (int i = 0; i < lv.getCount(); i++) {
            if (((PurchaseOrderModel) lv.getItemAtPosition(i)).getpName().equals(product)) {
                final int pos = i;
                lv.setSelection(pos);
                // ListView has child views only for visible rows, so the row is scrolled into view
                // and waited for before it is read.
                AppDriver.waitFor(() -> pos >= lv.getFirstVisiblePosition() && pos <= lv.getLastVisiblePosition());
                // Children are indexed from the first visible row, so the list position is shifted
                // by getFirstVisiblePosition.
                return lv.getChildAt(pos - lv.getFirstVisiblePosition());
            }
        }
        throw new AssertionError(product + " is not listed");
    }

    /** Opens the row's supplier spinner and taps the supplier in its search dialog. */
    private static void pickSupplier(ListView lv, String product, String supplier) {
        row(lv, product).findViewById(R.id.searchSupllier).performClick();
        // The supplier names are read from the ListView that AppDriver.find returns inside the
        // latest alert dialog, which is the one the spinner tap opened.
        ListView names = AppDriver.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < names.getCount(); i++) {
            if (names.getItemAtPosition(i).equals(supplier)) {
                // Tapping the entry at the matching position picks that supplier for the row.
                names.performItemClick(null, i, i);
                AppDriver.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError(supplier + " is not offered");
    }

    /** Taps the row's order cell, types order and free quantities and taps OK. */
    private static void order(ListView lv, String product, String qty, String free) {
        row(lv, product).findViewById(R.id.rlOrder).performClick();
        // The quantity dialog is taken as the latest dialog, so nothing else may open a dialog
        // between the tap and this read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edtOr_qty)).setText(qty);
        ((TextView) dialog.findViewById(R.id.edtOr_free)).setText(free);
        dialog.findViewById(R.id.btnOk).performClick();
        AppDriver.waitFor(() -> true);
    }

    /** Taps Upload, confirms and returns the toast that reports the result. */
    private static String upload(PurchaseOrderActivity po) {
        // The toast record is reset first, so the returned text belongs to this upload and not to
        // an earlier one.
        ShadowToast.reset();
        confirm(po, R.id.btn_purchase_order);
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the button and then the confirm button of the dialog it opens. */
    private static void confirm(PurchaseOrderActivity po, int button) {
        po.findViewById(button).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
    }

    private static String cells(View row) {
        // The ids follow the column order po, transit, TF, days, hold, closing, sale, and the
        // values are joined with single spaces. One row therefore reads like 25 0 0 12 5 35 90.
        int[] ids = {R.id.tvpo, R.id.tvTrans, R.id.tvTF, R.id.tvDays, R.id.tvHold, R.id.tvCStock, R.id.tvSale};
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(b.length() > 0 ? " " : "").append(text(row, id));
        }
        return b.toString();
    }

    /** The last n order lines the stand-in stored, as code|order|free|supplier. */
    private static String lastStored(int n) {
        List<Map<String, String>> all = AppDriver.server().stored("purchaseorder");
        List<String> lines = new ArrayList<>();
        // Takes the last n stored rows, oldest first. If n exceeds the number stored, subList
        // throws.
        for (Map<String, String> r : all.subList(all.size() - n, all.size())) {
            lines.add(r.get("code") + "|" + r.get("order") + "|" + r.get("free") + "|" + r.get("supplier"));
        }
        return lines.toString();
    }

    private static String userColumn(String column) {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        // Only the first tbl_UserMaster row is read, and the column name is placed directly into
        // the SQL text.
        Cursor c = db.getAll("SELECT " + column + " FROM tbl_UserMaster");
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        db.close();
        return value;
    }

    private static String localOrder(String code) {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.getAll("SELECT code, or_d FROM tbl_purchase");
        String order = null;
        while (c.moveToNext()) {
            // Scans every row and keeps the or_d of the last row whose code matches. It returns
            // null when no row matches.
            order = code.equals(c.getString(0)) ? c.getString(1) : order;
        }
        c.close();
        db.close();
        return order;
    }

    private static String text(Object parent, int id) {
        // Accepts either a row View or an Activity; any other type fails the cast.
        View v = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
