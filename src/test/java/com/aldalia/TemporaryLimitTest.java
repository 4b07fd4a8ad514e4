/*
 * Drives the temporary-limit screen under Robolectric as a user would, and checks what the server
 * recorded under "templimit". Each test opens the screen from the order menu, fills it through the
 * helpers, then taps Submit. The first test submits one limit each with LimitType 0, 1 and 2 and
 * reads the newest stored record after each one. The second test checks that bad input brings up
 * its toast, field error or alert, and that nothing new is stored. The pick, date and submitted
 * helpers each block in AppDriver.waitFor until the UI has settled, so every later step sees the
 * updated screen.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldalia.activity.OrderMenuActivity;
import com.aldalia.activity.TemporaryLimitActivity;
import com.aldalia.mis.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** Temporary limit from the order menu of company 1 (demo/demo), submitted to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TemporaryLimitTest {

    @Test
    public void submitsTheThreeLimitTypes() {
        TemporaryLimitActivity screen = open();
        pick(screen, R.id.partyNames, "bharat", "Bharat Stores");
        date(screen, LocalDate.now().plusDays(10));
        amount(screen, R.id.et_amount, "25000");
        Dialog done = submitted(screen);
        // Expected record: type "0", party P102 from Bharat Stores, an empty item code because no
        // item was picked, the expiry in LocalDate's ISO text, the amount as typed, and free "0".
        assertEquals(List.of("0", "P102", "", LocalDate.now().plusDays(10).toString(), "25000", "0"), last());
        // Confirming resets the form, which the next two assertions check: the date button shows
        // "Select date" again and the amount is empty.
        done.findViewById(R.id.confirm_button).performClick(); // Submit More
        assertEquals("Select date", ((TextView) screen.findViewById(R.id.btn_expire_date)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_amount)).getText().toString());

        // The party is not picked again, yet the next record still carries P102, so the party
        // selection must survive both the reset and the radio switch.
        screen.findViewById(R.id.radio_rate).performClick();
        pick(screen, R.id.itemNames, "vitamin", "Vitamin C Tab");
        date(screen, LocalDate.now());
        // The amount is stored as typed, "33.50", with no normalisation.
        amount(screen, R.id.et_amount, "33.50");
        submitted(screen).findViewById(R.id.confirm_button).performClick();
        assertEquals(List.of("1", "P102", "IT103-1", LocalDate.now().toString(), "33.50", "0"), last());

        screen.findViewById(R.id.radio_scheme).performClick();
        pick(screen, R.id.itemNames, "para", "Paracetamol 500 Tab");
        date(screen, LocalDate.now().plusDays(1));
        amount(screen, R.id.et_amount, "10");
        amount(screen, R.id.et_free, "2");
        // The record is already stored when the dialog shows, so cancelling finishes the activity
        // without losing the third limit.
        submitted(screen).findViewById(R.id.cancel_button).performClick(); // No: closes the screen
        assertEquals(List.of("2", "P102", "IT101-1", LocalDate.now().plusDays(1).toString(), "10", "2"), last());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingOrWrongValuesShowTheirMessages() {
        TemporaryLimitActivity screen = open();
        // Stored-record count before the failed attempts, compared again at the end.
        int stored = AppDriver.server().stored("templimit").size();
        amount(screen, R.id.et_amount, "500");
        screen.findViewById(R.id.btn_submit).performClick();
        // The amount is filled but the expiry is not, so the missing-date toast comes first.
        assertEquals("Please enter expiry date", ShadowToast.getTextOfLatestToast());

        // Yesterday is rejected at the moment it is picked, and the button keeps its "Select date"
        // text.
        date(screen, LocalDate.now().minusDays(1));
        assertEquals("Previous date is not allowed.", ShadowToast.getTextOfLatestToast());
        assertEquals("Select date", ((TextView) screen.findViewById(R.id.btn_expire_date)).getText().toString());

        date(screen, LocalDate.now());
        amount(screen, R.id.et_amount, "");
        screen.findViewById(R.id.btn_submit).performClick();
        // A blank amount shows as an error on the field itself, not as a toast.
        assertEquals("This field can not be blank", String.valueOf(((EditText) screen.findViewById(R.id.et_amount)).getError()));

        // "0" passes the blank check but fails the greater-than-zero rule, which shows an alert
        // dialog instead.
        amount(screen, R.id.et_amount, "0");
        screen.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Amount must be a number greater than 0",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(stored, AppDriver.server().stored("templimit").size());
    }

    // ---------------------------------------------------------------- helpers

    private static TemporaryLimitActivity open() {
        OrderMenuActivity menu = AppDriver.orderMenu("1", "demo", "demo");
        menu.findViewById(R.id.rl_temporary_limit).performClick();
        TemporaryLimitActivity screen = AppDriver.next(menu, TemporaryLimitActivity.class);
        Spinner parties = screen.findViewById(R.id.partyNames);
        // The party spinner fills only after its data arrives, and 5 is the number of parties the
        // server returns for company 1.
        AppDriver.waitFor(() -> parties.getCount() == 5);
        return screen;
    }

    /** Taps the searchable spinner, types the words into its search box and taps the one row left. */
    private static void pick(TemporaryLimitActivity screen, int spinnerId, String words, String expected) {
        Spinner spinner = screen.findViewById(spinnerId);
        spinner.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The search box and the list share a parent in the dialog, so the code finds the list
        // first and then searches its parent for the EditText.
        ViewGroup box = (ViewGroup) (AppDriver.find(dialog.getWindow().getDecorView(), ListView.class)).getParent();
        AppDriver.find(box, EditText.class).setText(words);
        ListView rows = AppDriver.find(box, ListView.class);
        // The search words must narrow the list to exactly one row, so tapping position 0 is
        // unambiguous.
        assertEquals(1, rows.getCount());
        rows.performItemClick(null, 0, 0);
        // Compares the name with getSelectedItem() directly, so the spinner's items must be the
        // name strings themselves.
        AppDriver.waitFor(() -> expected.equals(spinner.getSelectedItem()));
        assertTrue(!dialog.isShowing());
    }

    /** Taps the expiry button, picks the day in the date picker and taps its OK. */
    private static void date(TemporaryLimitActivity screen, LocalDate day) {
        screen.findViewById(R.id.btn_expire_date).performClick();
        AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // The picker takes a zero-based month, so LocalDate's month 3 (March) is passed as 2.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        // Waits for the picker fragment to go away, so the expiry button text is up to date for
        // the next step.
        AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog") == null);
    }

    /**
     * Sets the text of any EditText by id, et_free included; an empty string clears the field.
     */
    private static void amount(TemporaryLimitActivity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    /** Taps Submit and waits for the success dialog. */
    private static Dialog submitted(TemporaryLimitActivity screen) {
        // Remembers the latest dialog first, so an earlier success dialog is not mistaken for the
        // new one.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btn_submit).performClick();
        // Requiring the title "submission successful" tells the success dialog apart from other
        // dialogs, such as the validation alert.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString().equals("submission successful"));
        return ShadowDialog.getLatestDialog();
    }

    /** The last limit the server stored: type, party, item, expiry, amount, free. */
    private static List<String> last() {
        List<Map<String, String>> all = AppDriver.server().stored("templimit");
        // The newest record is the last one in the list.
        Map<String, String> l = all.get(all.size() - 1);
        assertEquals("1", l.get("CompanyID"));
        // A record missing one of these keys makes get return null, and List.of then throws a
        // NullPointerException.
        return List.of(l.get("LimitType"), l.get("PCode"), l.get("Icode"), l.get("Expired"), l.get("Amount"), l.get("free"));
    }
}
