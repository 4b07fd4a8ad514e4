/*
 * Tests the other-transaction list and its bill preview, opened from the order menu of company 1.
 * They cover the first download, filtering by type through the options menu, a re-sync, the help
 * dialog, user rows without sync dates, a failed first download, and the dialogs shown with no
 * network. Expected bill numbers come from the server's "trans" rows, so each filtered list must
 * match them in seed order. The open helper taps the tile and waits until the list has an adapter
 * and the latest dialog has closed, and most tests rely on that before counting rows. The preview
 * and sync helpers wrap the row tap and the confirm dialog.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalia.activity.OrderMenuActivity;
import com.aldalia.activity.OtherTransactionActivity;
import com.aldalia.activity.OtherTransactionPreviewActivity;
import com.aldalia.activity.PurchaseOrderActivity;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.OtherTransactionModel;
import com.aldalia.mis.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OtherTransactionTest {

    @Test
    public void firstOpenDownloadsTheListAndEachMenuTypeShowsOnlyItsRows() {
        OtherTransactionActivity ot = open(AppDriver.orderMenu("1", "demo", "demo"));
        ListView lv = ot.findViewById(R.id.lv_other_transaction);
        // The checks below are fixed numbers taken from the seed of company 1, so changing the
        // seed changes them.
        assertEquals(9, lv.getCount());
        assertTrue(text(ot, R.id.tv_sync_time).startsWith("Last Sync on "));
        assertEquals("Just now", text(ot, R.id.tv_gapSync));
        // tr101: 200 x 24.50 less 2% plus 12% tax = 5378.24, 100 x 36.00 plus 12% = 4032.00
        View sale = lv.getAdapter().getView(0, null, lv);
        // The four label texts are joined with "|" and checked in one assertion; 9410.24 is the
        // sum of the two line amounts, 5378.24 and 4032.00.
        assertEquals("Bill No. S-1001|Arjun Medicals|Type Sale|Rs. 9410.24", text(sale, R.id.tvbillTrans) + "|"
                + text(sale, R.id.tvPartyTrans) + "|" + text(sale, R.id.tvTypeTrans) + "|" + text(sale, R.id.tvAmtTrans));

        // ids and types are parallel arrays: menu item i must leave only rows of type code
        // types[i], and the last code, the empty one, means every type.
        int[] ids = {R.id.sale_Sale, R.id.return_Return, R.id.brk_Brk, R.id.replacement_Rep, R.id.price_difference_Cr,
                R.id.price_difference_Dr, R.id.purchase_order_pOrder, R.id.stock_less_SLess, R.id.quotation_Quot, R.id.all_All};
        String[] types = {"S", "R", "W", "O", "T", "U", "X", "L", "v", ""};
        for (int i = 0; i < ids.length; i++) {
            // clickMenuItem returns true only when an item was handled, so a missing filter item
            // fails here.
            assertTrue(shadowOf(ot).clickMenuItem(ids[i]));
            // Filtering shows a dialog, and the list is read only after that dialog has closed.
            AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            List<String> shown = new ArrayList<>();
            for (int r = 0; r < lv.getCount(); r++) {
                shown.add(((OtherTransactionModel) lv.getItemAtPosition(r)).getBillNo());
            }
            // The type code is the failure message; the comparison is list equality, so both the
            // rows and their order must match.
            assertEquals(types[i], bills(types[i]), shown);
        }
    }

    @Test
    public void syncDownloadsAgainAndHelpShowsTheHelpDialog() {
        OtherTransactionActivity ot = open(AppDriver.orderMenu("1", "demo", "demo"));
        ListView lv = ot.findViewById(R.id.lv_other_transaction);
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        // Emptying the local table means the 9 rows seen after the sync must come from a new
        // download, not from what the first open stored.
        db.deleteAll("tbl_otherTranction");
        db.close();
        sync(ot);
        // The download finishes asynchronously, so the test polls the row count instead of
        // asserting at once.
        AppDriver.waitFor(() -> lv.getCount() == 9);

        ot.findViewById(R.id.btn_help).performClick();
        // Help uses a plain AlertDialog, so its title is read through ShadowAlertDialog rather
        // than SweetAlertDialog.
        assertEquals("Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void aUserRowWithoutSyncDatesOpensBothScreensAndFetchesTheirLists() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // Both sync dates are set to null, as for a user row that has no record of either list
        // being synced.
        ContentValues never = new ContentValues();
        never.putNull("transactionSyncDate");
        never.putNull("purchaseSyncDate");
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        db.update("tbl_UserMaster", never, "SalesmanRowID", null, "101", false);
        db.close();
        // Even with no sync dates, the list must still download its 9 rows and the purchase-order
        // screen its 6 products.
        assertEquals(9, ((ListView) open(menu).findViewById(R.id.lv_other_transaction)).getCount());
        menu.findViewById(R.id.rl_purchase_order).performClick();
        ListView products = AppDriver.next(menu, PurchaseOrderActivity.class).findViewById(R.id.lv_purchase_order);
        AppDriver.waitFor(() -> products.getCount() == 6);
    }

    @Test
    public void aFailedFirstDownloadIsNotStampedSoTheNextOpenFetchesAgain() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // The server no longer knows the company and answers with its failure status.
        AppDriver.server().delete("company", "1");
        // With company 1 deleted on the server, the first open shows nothing; after reset, the
        // second open must download the 9 rows again.
        assertEquals(0, ((ListView) open(menu).findViewById(R.id.lv_other_transaction)).getCount());
        AppDriver.server().reset();
        assertEquals(9, ((ListView) open(menu).findViewById(R.id.lv_other_transaction)).getCount());
    }

    @Test
    public void aTapPreviewsTheBillLinesUnderTheHeader() {
        OtherTransactionPreviewActivity pv = preview(open(AppDriver.orderMenu("1", "demo", "demo")));
        ListView lines = pv.findViewById(R.id.lv_ot_preview);
        // The preview loads its lines asynchronously, so the test waits for an adapter and a
        // closed dialog before reading rows.
        AppDriver.waitFor(() -> lines.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        // The three rows are the header at position 0 and the two bill lines.
        assertEquals(3, lines.getCount());
        assertEquals("Item Code|Item Description|Manufacture|Batch|Expiry|Tax%|Rate|Mrp|Qty|Dis%|Discount|Amount", line(lines, 0));
        // 200 x 24.50 = 4900, 2% off = 98.00, 12% tax on 4802 = 576.24, amount 5378.24
        assertEquals("IT101-1|Paracetamol 500 Tab STRIP|Alpha Labs|B2301|06/27|12|24.50|30.00|200+10|2|98.00|5378.24", line(lines, 1));
        assertEquals("IT103-1|Vitamin C Tab STRIP|Beta Pharma|V1107|02/27|12|36.00|45.00|100+5|0|0.00|4032.00", line(lines, 2));
        // The header's row view, recycled for a bill line, is no longer bold.
        View header = lines.getAdapter().getView(0, null, lines);
        assertEquals(Typeface.BOLD, ((TextView) header.findViewById(R.id.tvItemCode)).getTypefaceStyle());
        // Passing the header view as convertView makes the adapter reuse it for position 1.
        View recycled = lines.getAdapter().getView(1, header, lines);
        assertEquals(Typeface.NORMAL, ((TextView) recycled.findViewById(R.id.tvItemCode)).getTypefaceStyle());
    }

    @Test
    public void withoutAConnectionEachScreenShowsItsInternetDialog() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // The network that was active before is kept so it can be restored before the sync below.
        NetworkInfo online = network(null);
        menu.findViewById(R.id.rl_other_transaction).performClick();
        OtherTransactionActivity ot = AppDriver.next(menu, OtherTransactionActivity.class);
        // Both screens check the connection when they open and show a SweetAlertDialog with this
        // title.
        assertEquals("Internet is not available.", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        menu.findViewById(R.id.rl_purchase_order).performClick();
        AppDriver.next(menu, PurchaseOrderActivity.class);
        assertEquals("Internet is not available.", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());

        // Connectivity is restored for the sync and dropped again before the row tap, where the
        // preview path reports the missing network in a plain AlertDialog message.
        network(online);
        sync(ot);
        ListView lv = ot.findViewById(R.id.lv_other_transaction);
        AppDriver.waitFor(() -> lv.getCount() == 9);
        network(null);
        preview(ot);
        assertEquals("Internet is not available. Please connect to the internet !",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The seed's bill numbers of company 1 for a type code ("" = every type), in seed order. */
    private static List<String> bills(String type) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> t : AppDriver.server().rows("trans")) {
            // Only company 1 rows are kept, and an empty type keeps every type; the "vcn" field
            // supplies the bill number the list shows.
            if (t.get("company").equals("1") && (type.isEmpty() || t.get("type").equals(type))) {
                out.add(t.get("vcn"));
            }
        }
        return out;
    }

    private static void sync(OtherTransactionActivity ot) {
        // This tap only asks for confirmation; the confirm button starts the download, and callers
        // must wait for it to finish.
        ot.findViewById(R.id.btn_sync).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
    }

    /** Taps the S-1001 row and returns the preview that opens. */
    private static OtherTransactionPreviewActivity preview(OtherTransactionActivity ot) {
        ListView lv = ot.findViewById(R.id.lv_other_transaction);
        // The row is found by bill number, not by position, so it does not depend on the list's
        // order.
        for (int i = 0; i < lv.getCount(); i++) {
            if (((OtherTransactionModel) lv.getItemAtPosition(i)).getBillNo().equals("S-1001")) {
                lv.performItemClick(null, i, i);
                return AppDriver.next(ot, OtherTransactionPreviewActivity.class);
            }
        }
        // An AssertionError fails the test with a clear reason if S-1001 is not in the list.
        throw new AssertionError("S-1001 is not listed");
    }

    private static String line(ListView lines, int position) {
        View row = lines.getAdapter().getView(position, null, lines);
        // The column order matches the header row that the preview test expects.
        int[] ids = {R.id.tvItemCode, R.id.tvProName, R.id.tvManufacturerName, R.id.tvBatchNo, R.id.tvExpiry, R.id.tvTax,
                R.id.tvBillRate, R.id.tvMrp, R.id.tvQty, R.id.tvDisc1, R.id.tvDisAmount, R.id.tvAmount};
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // A "|" is added only once something has been appended, so no separator comes before
            // the first field.
            b.append(b.length() > 0 ? "|" : "").append(text(row, id));
        }
        return b.toString();
    }

    /** Sets the active network (null = none) and returns the one before. */
    private static NetworkInfo network(NetworkInfo info) {
        // Robolectric's ConnectivityManager shadow lets the active network info be replaced
        // directly; null stands for no network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    private static OtherTransactionActivity open(OrderMenuActivity menu) {
        menu.findViewById(R.id.rl_other_transaction).performClick();
        OtherTransactionActivity ot = AppDriver.next(menu, OtherTransactionActivity.class);
        ListView lv = ot.findViewById(R.id.lv_other_transaction);
        // Rows are counted only once the adapter is set and the latest dialog has closed.
        AppDriver.waitFor(() -> lv.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        return ot;
    }

    private static String text(Object parent, int id) {
        // A parent can be either a list row View or an Activity, so one helper reads texts from
        // both; any other type fails the cast.
        View v = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
