/*
 * Robolectric tests that drive the accounts screens of the order menu by clicking real views, then
 * compare the text those screens show with expected figures from the seeded data. Each test gets
 * an OrderMenuActivity through AppDriver and reaches a screen with open(), which taps the
 * financial panel when needed and takes the started activity from AppDriver.next. Some tests first
 * change rows in the app's database with setParty or insertLedger, so that the screen reads the
 * changed values when it opens. The text, totals, netStage and ledgerTotals helpers join several
 * fields with spaces, so one assertEquals checks a whole line.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalia.activity.BalanceSheetActivity;
import com.aldalia.activity.HomeActivity;
import com.aldalia.activity.OrderMenuActivity;
import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.PartyMasterModel;
import com.aldalia.ledgerstock.DebtorsActivity;
import com.aldalia.ledgerstock.LedgerActivity;
import com.aldalia.ledgerstock.LegderShowActivity;
import com.aldalia.ledgerstock.ProfitLossActivity;
import com.aldalia.ledgerstock.TrialDetailsActivity;
import com.aldalia.mis.R;
import com.aldalia.report.TrialReportActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The accounts screens of the order menu, checked against the server stand-in's seed data (company 1 unless said). */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Test
    public void balanceSheetKeepsItsGroupsWhenTheOtherCompanyLogsInAndSyncs() {
        HomeActivity home = AppDriver.twoCompanies();
        OrderMenuActivity second = AppDriver.pick(home, "2");
        // Company 2 syncs from its own menu. The confirm button of the dialog that pops up has to
        // be tapped before the sync runs.
        second.findViewById(R.id.btn_sync).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Blocks until the latest dialog is the success alert, so the balance sheet is only read
        // after the sync has finished.
        AppDriver.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof SweetAlertDialog && "Sync Successful".equals(((SweetAlertDialog) d).getTitleText());
        });
        // Switches back to company 1 from the same home screen, so the sheet shows whether company
        // 2's sync disturbed company 1's groups.
        BalanceSheetActivity sheet = open(AppDriver.pick(home, "1"), R.id.middle_view_balance_sheet, BalanceSheetActivity.class);
        assertEquals("Capital Account -250000", text(sheet, R.id.tv_name_a) + " " + text(sheet, R.id.tv_amt_a));
        assertEquals("Current Assets 417200", text(sheet, R.id.tv_name_c) + " " + text(sheet, R.id.tv_amt_c));
        assertEquals("87000", text(sheet, R.id.tv_amt_d));
        assertEquals("-163000.0 / 470600.0", text(sheet, R.id.tv_net_profit) + " / " + text(sheet, R.id.tv_net_loss));
    }

    @Test
    public void trialBalanceLabelsTheDrExcessAndItsDetailsKeepToTheSalesman() {
        OrderMenuActivity menu = AppDriver.pick(AppDriver.twoCompanies(), "1");
        TrialReportActivity trial = open(menu, R.id.middle_view_trial, TrialReportActivity.class);
        // Dr 864200 minus Cr 793000 leaves 71200, and it is labelled Dr because the debit side is
        // larger.
        assertEquals("864200.00 Dr 793000.00 Cr    Bal: 71200.00 Dr", text(trial, R.id.tvDrTotal_trial) + " "
                + text(trial, R.id.tvCrTotal_trial) + " " + text(trial, R.id.DrCrDiff));
        ListView groups = trial.findViewById(R.id.lvTrial);
        // Walks the list until it reaches the Sundry Debtors row. The test relies on that group
        // being present.
        int debtors = 0;
        while (!((PartyMasterModel) groups.getItemAtPosition(debtors)).getName().equals("Sundry Debtors")) {
            debtors++;
        }
        // A null view is passed, with the index used as both position and id.
        groups.performItemClick(null, debtors, debtors);
        TrialDetailsActivity details = AppDriver.next(trial, TrialDetailsActivity.class);
        assertEquals(4, ((ListView) details.findViewById(R.id.lv_trial_details)).getCount());
        // The details balance prints one decimal place (100200.0) while the totals print two.
        assertEquals("100200.00 Dr 0.00 Cr    Bal: 100200.0 Dr", text(details, R.id.tv_drt) + " " + text(details, R.id.tv_crt)
                + " " + text(details, R.id.tv_dr_cr_diff));
    }

    @Test
    public void debtorsCreditorsAndCashBankListTheirPartiesWithTotalsAndHeader() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        DebtorsActivity debtors = open(menu, R.id.middle_view_debtors, DebtorsActivity.class);
        assertEquals(5, ((ListView) debtors.findViewById(R.id.lv_debtors)).getCount());
        assertEquals("100200.00 Dr 0.00 Cr    Bal: 100200.00 Dr", totals(debtors));
        // Creditors and cash/bank reuse the same DebtorsActivity, and the header text tells the
        // lists apart.
        DebtorsActivity creditors = open(menu, R.id.middle_view_creditors, DebtorsActivity.class);
        assertEquals("Demo Traders (Creditors)", text(creditors, R.id.header_text));
        // Cr exceeds Dr, so the balance of 87000 is labelled Cr. This matches tv_amt_d on the
        // balance sheet.
        assertEquals("0.00 Dr 87000.00 Cr    Bal: 87000.00 Cr", totals(creditors));
        DebtorsActivity cash = open(menu, R.id.middle_view_cash_bank, DebtorsActivity.class);
        assertEquals(2, ((ListView) cash.findViewById(R.id.lv_debtors)).getCount());
        assertEquals("197400.00 Dr 0.00 Cr    Bal: 197400.00 Dr", totals(cash));
    }

    @Test
    public void profitAndLossShowsTheGrossThenTheNetStageAndParsesOtherRevenue() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        ProfitLossActivity pl = open(menu, R.id.middle_view_profit_loss, ProfitLossActivity.class);
        assertEquals("120000 310000 6200 450000.00 4500 135000", text(pl, R.id.tv_opening_stock) + " " + text(pl, R.id.tv_purchase_account)
                + " " + text(pl, R.id.tv_manual_expense) + " " + text(pl, R.id.tv_sale_account) + " "
                + text(pl, R.id.tv_revenue_account) + " " + text(pl, R.id.tv_closing_stock));
        // The income side is 450000+4500+135000 = 589500 and the expense side is
        // 120000+310000+6200 = 436200, so gross profit is 153300 and it tops the expense column up
        // to 589500.
        assertEquals("153300.0 589500.0 589500.0", text(pl, R.id.tv_gross_profit) + " " + text(pl, R.id.tv_exp_total) + " "
                + text(pl, R.id.tv_income_total));
        // Gross 153300 plus other revenue 1500 gives 154800 on both sides. Subtracting
        // administration 77400 leaves a net profit of 77400.
        assertEquals("77400 1500 77400.0 154800.0 154800.0", netStage(pl));
        // A decimal other revenue (the seed's is whole) is read as it is.
        setParty("P144", "balance", "-1500.50");
        // The negative balance is shown without its sign and with its text kept (1500.50). The net
        // becomes 153300+1500.5-77400 = 77400.5.
        assertEquals("77400 1500.50 77400.5 154800.5 154800.5", netStage(open(menu, R.id.middle_view_profit_loss, ProfitLossActivity.class)));
    }

    @Test
    public void profitAndLossCountsMissingStockAndExpensePartiesAsZeroAndKeepsPaise() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // With the stock party gone, both opening and closing stock count as 0. The checked column
        // total is then 454500.5 = 450000.5+4500.
        setParty("P131", "gcode", "X");   // no C5 (stock) party
        setParty("P145", "gcode", "X");   // no J11 party, so its sum is NULL
        setParty("P142", "balance", "310000.75");
        setParty("P141", "balance", "-450000.50");
        ProfitLossActivity pl = open(menu, R.id.middle_view_profit_loss, ProfitLossActivity.class);
        // The expense side is 310000.75 of purchases plus 0 of manual expense, so gross profit =
        // 454500.5-310000.75 = 144499.75. The sale balance prints as a double, dropping the
        // trailing zero.
        assertEquals("310000.75 0 450000.5 144499.75 454500.5 454500.5", text(pl, R.id.tv_purchase_account) + " "
                + text(pl, R.id.tv_manual_expense) + " " + text(pl, R.id.tv_sale_account) + " " + text(pl, R.id.tv_gross_profit)
                + " " + text(pl, R.id.tv_exp_total) + " " + text(pl, R.id.tv_income_total));
        // 144499.75+1500-77400 = 68599.75 net, with both net totals at 145999.75.
        assertEquals("77400 1500 68599.75 145999.75 145999.75", netStage(pl));
    }

    @Test
    public void debtorsAndTrialKeepPaiseAndCountABalanceBelowOneAsDr() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        setParty("P104", "balance", "0.50");
        setParty("P145", "balance", "0.50");   // the whole J11 group
        // Against the 100200.00 seen in the debtors test, the total rises by exactly the 0.50
        // given to P104.
        assertEquals("100200.50 Dr 0.00 Cr    Bal: 100200.50 Dr", totals(open(menu, R.id.middle_view_debtors, DebtorsActivity.class)));
        TrialReportActivity trial = open(menu, R.id.middle_view_trial, TrialReportActivity.class);
        // From 864200, the J11 group drops from 6200 to 0.50 and the debtor gains 0.50:
        // 864200-6200+0.5+0.5 = 858001. It stays on the Dr side and leaves a balance of 65001 Dr.
        assertEquals("858001.00 Dr 793000.00 Cr    Bal: 65001.00 Dr", text(trial, R.id.tvDrTotal_trial) + " "
                + text(trial, R.id.tvCrTotal_trial) + " " + text(trial, R.id.DrCrDiff));
    }

    @Test
    public void ledgerFiltersPartiesAsTypedAndShowsEntriesWithARunningBalance() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // Dated 40 days back, so it would fall inside the range picked later. The "ar" rows below
        // never show its 999.00.
        insertLedger("lg-other", "other", "P101", 40, "999.00");   // another company's party with the same code stays out
        LedgerActivity ledger = open(menu, R.id.rl_ledger_report, LedgerActivity.class);
        ListView parties = ledger.findViewById(R.id.lv_ledger_items);
        assertEquals(20, parties.getCount());
        LegderShowActivity show = showLedger(ledger, "ar");
        // Running balance: 12000, then +20000 = 32000, -1800 = 30200, and +15000 = 45200.
        assertEquals("Opening Balance 0.0 = 0.0 Cr\nSale bill S-0901 12000.00 = 12000.0 Dr\nSale bill S-0950 20000.00 = 32000.0 Dr\n"
                + "Cash received against S-0950 -1800.00 = 30200.0 Dr\nSale bill S-1001 15000.00 = 45200.0 Dr\n", rows(show));
        // The Dr total is 12000+20000+15000 = 47000 and the Cr total is 1800. The footer balance
        // is the closing 45200 Dr.
        assertEquals("47000.0 1800.0 45200.0 Dr", ledgerTotals(show));
        // A picked period shows its entries after an opening that carries the earlier ones.
        pickDate(ledger, R.id.et_from, 50);
        pickDate(ledger, R.id.et_to, 20);
        show = showLedger(ledger, "ar");
        // S-0901 falls before the range and is folded into the opening of 12000. S-1001 falls
        // after it and drops out.
        assertEquals("Opening Balance 12000.0 = 12000.0 Dr\nSale bill S-0950 20000.00 = 32000.0 Dr\n"
                + "Cash received against S-0950 -1800.00 = 30200.0 Dr\n", rows(show));
        // The Dr total counts only the 20000 inside the range and not the opening, while the
        // balance 30200 includes it.
        assertEquals("20000.0 1800.0 30200.0 Dr", ledgerTotals(show));
    }

    @Test
    public void ledgerFooterShowsTheClosingBalanceAndAnEmptyOrNonNumericOpeningCountsAsZero() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        // Uses the logged-in salesman's id so the entry shows on that salesman's cash ledger. It
        // is dated today.
        insertLedger("lg-round", SplashScreenActivity.getPreferences("SalesmanRowID", ""), "P121", 0, "0.50");
        setParty("P111", "opening", "");
        setParty("P112", "opening", "n/a");
        LedgerActivity ledger = open(menu, R.id.rl_ledger_report, LedgerActivity.class);
        LegderShowActivity cash = showLedger(ledger, "cash");
        // 17400-2000 = 15400, and the 0.50 round-off makes 15400.5.
        assertEquals("Opening Balance 17400.0 = 17400.0 Dr\nCash paid for freight -2000.00 = 15400.0 Dr\nRound off 0.50 = 15400.5 Dr\n",
                rows(cash));
        // The Dr total leaves out the 17400 opening. The footer still shows the full closing of
        // 15400.5 Dr.
        assertEquals("0.5 2000.0 15400.5 Dr", ledgerTotals(cash));
        ListView lines = cash.findViewById(R.id.lv_show_ledger);
        // Renders the third row through the adapter and checks that its Dr column keeps two
        // decimals.
        assertEquals("0.50", ((TextView) lines.getAdapter().getView(2, null, lines).findViewById(R.id.tvDr_ledger)).getText().toString());
        assertEquals("0.0 65000.0 65000.0 Cr", ledgerTotals(showLedger(ledger, "fine")));
        // When nothing adds up to a balance, the footer shows ---- in place of an amount.
        assertEquals("0.0 0.0 ----", ledgerTotals(showLedger(ledger, "global")));
    }

    /** Taps the financial panel (when the entry sits in it) and then the entry, and returns the screen it opens. */
    private static <T extends Activity> T open(OrderMenuActivity menu, int entry, Class<T> screen) {
        // The ledger entry sits outside the financial panel. The panel is tapped only while it is
        // hidden, so repeated open calls on one menu don't tap it again.
        if (entry != R.id.rl_ledger_report && menu.findViewById(R.id.middle_view_financial).getVisibility() != android.view.View.VISIBLE) {
            menu.findViewById(R.id.rl_financial_report).performClick();
        }
        menu.findViewById(entry).performClick();
        return AppDriver.next(menu, screen);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the start of a party's name on the party list, taps the one party left and returns its ledger. */
    private static LegderShowActivity showLedger(LedgerActivity ledger, String name) {
        ((EditText) ledger.findViewById(R.id.et_party_search)).setText(name);
        ListView parties = ledger.findViewById(R.id.lv_ledger_items);
        // The typed text must leave exactly one party, or the test fails here before any click.
        assertEquals(1, parties.getCount());
        parties.performItemClick(null, 0, 0);
        return AppDriver.next(ledger, LegderShowActivity.class);
    }

    /** The ledger's rows, one "particulars amount = running balance" a line. */
    private static String rows(LegderShowActivity show) {
        ListView rows = show.findViewById(R.id.lv_show_ledger);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            PartyMasterModel row = (PartyMasterModel) rows.getItemAtPosition(i);
            // For a ledger row, getOpening holds the entry's amount and getBalance the running
            // balance with its Dr/Cr label, as the expected strings show.
            seen.append(row.getName()).append(" ").append(row.getOpening()).append(" = ").append(row.getBalance()).append("\n");
        }
        return seen.toString();
    }

    private static String ledgerTotals(LegderShowActivity show) {
        return text(show, R.id.tv_dr_ledger_total) + " " + text(show, R.id.tv_cr_ledger_total) + " " + text(show, R.id.tv_balance_total);
    }

    /** Picks the day that many days back in the party list's From or To date picker. */
    private static void pickDate(LedgerActivity ledger, int field, int daysAgo) {
        ledger.findViewById(field).performClick();
        // Assumes the click has just opened the date picker, so it is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().minusDays(daysAgo);
        // DatePicker months start at 0, while LocalDate's getMonthValue runs from 1 to 12.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the picked date has been written into the field before the caller goes on.
        AppDriver.waitFor(() -> ((EditText) ledger.findViewById(field)).length() > 0);
    }

    /** Changes one column of the party with that code in the app's database. */
    private static void setParty(String code, String column, String value) {
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        // Opens its own handle on the application's database and closes it after the update.
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        db.update("tbl_PartyMaster", cv, "code", "", code, false);
        db.close();
    }

    /** Adds a ledger entry, that many days back, to the app's database. */
    private static void insertLedger(String rid, String salesmanRowID, String code, int daysAgo, String amount) {
        ContentValues cv = new ContentValues();
        cv.put("rid", rid);
        cv.put("SalesmanRowID", salesmanRowID);
        cv.put("code", code);
        // LocalDate.toString gives the ISO form yyyy-MM-dd.
        cv.put("date", LocalDate.now().minusDays(daysAgo).toString());
        cv.put("amount", amount);
        // The fixed remark is what the ledger lists as the entry's particulars ("Round off").
        cv.put("remark", "Round off");
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        db.insert("tbl_lgledger", cv);
        db.close();
    }

    private static String totals(DebtorsActivity a) {
        // Joins Dr total, Cr total and the labelled difference, as in "0.00 Dr 87000.00 Cr    Bal:
        // 87000.00 Cr".
        return text(a, R.id.tv_dr_total) + " " + text(a, R.id.tv_cr_total) + " " + text(a, R.id.tv_dr_cr_diff);
    }

    private static String netStage(ProfitLossActivity pl) {
        // Joins administration expense, other revenue, net profit and the two net-stage column
        // totals.
        return text(pl, R.id.tv_adm_exp) + " " + text(pl, R.id.tv_by_other_exp) + " " + text(pl, R.id.tv_net_profit) + " "
                + text(pl, R.id.tv_exp_net_total) + " " + text(pl, R.id.tv_income_net_total);
    }
}
