/*
 * Drives the order menu dashboard through Robolectric: its header texts, the Sync flow, the
 * overflow menu items, and the tiles that open other screens. Each test first gets the menu from
 * AppDriver.orderMenu with a company id, user and password, mostly company 1. Changes are written
 * through AppDriver.server(), and the tests check for them in local tables or screens only after a
 * sync has been confirmed and its success dialog seen. Screens started from the menu are fetched
 * with AppDriver.next, and local tables are checked by row count with AppDriver.count.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalia.activity.*;
import com.aldalia.datasets.PartyMasterModel;
import com.aldalia.ledgerstock.DebtorsActivity;
import com.aldalia.ledgerstock.LedgerActivity;
import com.aldalia.ledgerstock.ProfitLossActivity;
import com.aldalia.ledgerstock.StockStatusActivity;
import com.aldalia.mis.R;
import com.aldalia.mis_reports.ReportsHomeActivity;
import com.aldalia.report.TrialReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderMenuTest {

    /**
     * The cast requires the id to name a TextView or subclass; any other view throws
     * ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps Sync, confirms, and waits for the dialog that ends the sync. */
    private static SweetAlertDialog sync(OrderMenuActivity menu) {
        // The first tap only opens a confirmation SweetAlertDialog, and it is the confirm button
        // that starts the sync.
        menu.findViewById(R.id.btn_sync).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // The latest dialog is looked up again on every poll, so a sync that never reaches the
        // success type never satisfies the wait.
        AppDriver.waitFor(() -> ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.SUCCESS_TYPE);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void dashboardShowsThePickedCompanyUserAndLastSync() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        assertEquals("Demo Traders", text(menu, R.id.tv_order_menu_title));
        assertEquals("demo", text(menu, R.id.tv_user_name));
        // The pattern pins two-digit day and month, a four-digit year, a 12-hour time with
        // two-digit hour and minute, and an AM or PM suffix.
        assertTrue(text(menu, R.id.tv_sync_time).matches("Last Sync on \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertEquals("Just now", text(menu, R.id.tv_gap_sync));
    }

    @Test
    public void syncAppliesWhatChangedOnTheServerAndTheScreensShowIt() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // Both edits go to the server only, which is why the staff count and the debtor balance
        // are checked after sync and not before.
        AppDriver.server().set("party", "pa105", "balance", "30100");
        AppDriver.server().set("user", "102", "status", "1");
        assertEquals("Sync Successful", sync(menu).getTitleText());
        // Ravi is no longer active: the staff list keeps the owner and Sunil.
        assertEquals(2, AppDriver.count("tbl_locationUser"));
        menu.findViewById(R.id.middle_view_debtors).performClick();
        DebtorsActivity debtors = AppDriver.next(menu, DebtorsActivity.class);
        ListView list = debtors.findViewById(R.id.lv_debtors);
        // The or-assignment keeps the flag true once a row with both the name and the new balance
        // is found, so the row's position does not matter.
        boolean shown = false;
        for (int i = 0; i < list.getCount(); i++) {
            PartyMasterModel party = (PartyMasterModel) list.getItemAtPosition(i);
            shown |= party.getName().equals("Eastern Traders") && party.getBalance().equals("30100");
        }
        assertTrue(shown);
    }

    @Test
    public void aNewCompanyDeletionDateWipesTheDataAndAsksForANewLogin() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // A first sync sets a baseline of one stored user, so the later drop to zero can only come
        // from the new deletion date.
        sync(menu);
        assertEquals(1, AppDriver.count("tbl_UserMaster"));
        AppDriver.server().setCompanyDeletionDate("1", "2026-12-01");
        sync(menu);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("You need to Login Again"));
        assertEquals(0, AppDriver.count("tbl_UserMaster"));
    }

    @Test
    public void openingFetchesTheOrderStatusCaptionsOfThePickedCompany() {
        AppDriver.orderMenu("2", "owner2", "pass2");
        // Opening company 2 fills the caption table in the background, so the test polls until it
        // holds 8 rows instead of asserting at once.
        AppDriver.waitFor(() -> AppDriver.count("tbl_OrderStatusCaptionCode") == 8);
    }

    @Test
    public void menuShowsVersionCompanyDetailLogoutAndShare() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // clickMenuItem fires the options item directly; the version text is read from the
        // SweetAlertDialog's content.
        shadowOf(menu).clickMenuItem(R.id.appVersion);
        assertEquals("V 2021.03.06", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        shadowOf(menu).clickMenuItem(R.id.detail);
        HeaderDialogActivity detail = AppDriver.next(menu, HeaderDialogActivity.class);
        // replaceAll("\\D", "") strips everything but digits, so only the number in the label is
        // compared with the table's row count, whatever caption surrounds it.
        assertEquals(String.valueOf(AppDriver.count("tbl_PartyMaster")), text(detail, R.id.tv_p_count).replaceAll("\\D", ""));
        assertEquals(String.valueOf(AppDriver.count("tbl_ProductMaster")), text(detail, R.id.tv_pro_count).replaceAll("\\D", ""));
        shadowOf(menu).clickMenuItem(R.id.logout);
        AppDriver.next(menu, HomeActivity.class);
        // Share starts a chooser, so the ACTION_SEND check reads the intent wrapped in
        // EXTRA_INTENT, not the chooser's own action.
        shadowOf(menu).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void everyTileOpensItsScreen() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // The financial report tile is tapped before the table is walked, and no screen is checked
        // for it.
        menu.findViewById(R.id.rl_financial_report).performClick();
        // Each pair is a tile view id and the activity its click must start; the debtors,
        // creditors and cash/bank tiles all start DebtorsActivity.
        Object[][] tiles = {
                {R.id.rl_purchase_order, PurchaseOrderActivity.class}, {R.id.rl_field_staff_tracking, FieldStaffTrackingActivity.class},
                {R.id.rl_stock_status, StockStatusActivity.class}, {R.id.rl_outstanding, OutstandingActivity.class},
                {R.id.rl_post_dated_cheque, PostDatedChequeActivity.class}, {R.id.rl_temporary_limit, TemporaryLimitActivity.class},
                {R.id.rl_other_transaction, OtherTransactionActivity.class}, {R.id.rlReports, ReportsHomeActivity.class},
                {R.id.rl_ebusiness_order_status, EBusinessOrderStatus.class}, {R.id.rl_ask_me, AskMeActivity.class},
                {R.id.rl_ledger_report, LedgerActivity.class}, {R.id.middle_view_balance_sheet, BalanceSheetActivity.class},
                {R.id.middle_view_trial, TrialReportActivity.class}, {R.id.middle_view_debtors, DebtorsActivity.class},
                {R.id.middle_view_creditors, DebtorsActivity.class}, {R.id.middle_view_cash_bank, DebtorsActivity.class},
                {R.id.middle_view_profit_loss, ProfitLossActivity.class}};
        for (Object[] tile : tiles) {
            menu.findViewById((Integer) tile[0]).performClick();
            @SuppressWarnings("unchecked")
            Activity screen = AppDriver.next(menu, (Class<? extends Activity>) tile[1]);
            // The tile's class name is the failure message; each screen is finished after its
            // check before the next tile is tapped.
            assertTrue(tile[1] + " shows no window", screen.getWindow().getDecorView().isShown());
            screen.finish();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring, so a wrapped button label shows
    public void dispatchOpensTheDispatchStatusAndItsDetail() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        menu.findViewById(R.id.btn_dispatch).performClick();
        DispatchStatusActivity dispatch = AppDriver.next(menu, DispatchStatusActivity.class);
        // Native graphics measure text for real, so a line count of 1 means the label fits on one
        // line, and equal tops with the All button mean both sit in one row.
        android.widget.Button yesterday = dispatch.findViewById(R.id.btn_yesterday);
        assertEquals(1, yesterday.getLineCount());
        assertEquals(dispatch.findViewById(R.id.btn_all).getTop(), yesterday.getTop());
        assertEquals("Demo Traders", ((androidx.appcompat.widget.Toolbar) dispatch.findViewById(R.id.tb_dispatch_status)).getTitle().toString());
        ListView rows = dispatch.findViewById(R.id.lv_dispatch_status);
        // A null view with position 0 clicks the first dispatch row, which opens its detail
        // screen.
        rows.performItemClick(null, 0, 0);
        DispatchStatusDetailActivity detail = AppDriver.next(dispatch, DispatchStatusDetailActivity.class);
        assertEquals("Sample Company", text(detail, R.id.tv_company_name));
        ((android.widget.RadioButton) detail.findViewById(R.id.btnBillPreview)).setChecked(true);
        // Checking the Bill Preview radio button is expected to toast its label.
        assertEquals("Bill Preview", ShadowToast.getTextOfLatestToast());
    }
}
