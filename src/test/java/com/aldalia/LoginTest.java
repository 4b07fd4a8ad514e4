/*
 * Runs the login screen end to end under Robolectric against the server that AppDriver serves. It
 * checks what a good, wrong, empty, guest or failing login leaves behind: the screen that opens
 * next, the dialog and its title, and the rows in the local tables. Tests edit the server's rows
 * through AppDriver.server() before submitting, so each one shapes the reply it gets. A few tests
 * check the screen's own controls, and that the background download service drops its scheduled
 * work when destroyed.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalia.activity.HomeActivity;
import com.aldalia.activity.LoginActivity;
import com.aldalia.datasets.HomeRowItemModel;
import com.aldalia.mis.R;
import com.aldalia.services.eOwnerServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginDownloadsEveryPageAndListsTheCompany() {
        HomeActivity home = AppDriver.login("1", "demo", "demo");
        ListView companies = home.findViewById(R.id.lv_add_companies);
        // The company list is filled after the screen opens, so the test waits for its single row
        // rather than reading it at once.
        AppDriver.waitFor(() -> companies.getCount() == 1);
        assertEquals("Demo Traders", ((HomeRowItemModel) companies.getItemAtPosition(0)).getsName());
        // The expected count comes from the server's own party rows for company 1, so the local
        // table must hold every one of them, not merely some.
        long parties = AppDriver.server().rows("party").stream().filter(r -> r.get("company").equals("1")).count();
        assertTrue(parties > 5);
        assertEquals(parties, AppDriver.count("tbl_PartyMaster"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        LoginActivity login = AppDriver.next(AppDriver.launch(), LoginActivity.class);
        AppDriver.submitLogin(login, "1", "demo", "wrong");
        // An earlier dialog can still be the latest one while the request runs, so the wait holds
        // out for a warning-type alert before its title is read.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.WARNING_TYPE);
        assertEquals("Invalid User ID or Password", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // Staying on the login screen shows as no started activity, and the empty user table shows
        // nothing was stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, AppDriver.count("tbl_UserMaster"));
    }

    @Test
    public void aPasswordWithUrlCharactersReachesTheServerAsTyped() {
        LoginActivity login = AppDriver.next(AppDriver.launch(), LoginActivity.class);
        // In a URL, '&' splits query parameters, '+' reads as a space and '#' starts a fragment,
        // so the login only succeeds if the password is sent encoded.
        AppDriver.server().set("user", "101", "password", "de&mo+1#x");
        AppDriver.submitLogin(login, "1", "demo", "de&mo+1#x");
        AppDriver.next(login, HomeActivity.class);
        assertEquals(1, AppDriver.count("tbl_UserMaster"));
    }

    @Test
    public void theBackgroundDownloadServiceLeavesNoTickBehindWhenDestroyed() {
        ServiceController<eOwnerServiceLoader> service = Robolectric.buildService(eOwnerServiceLoader.class).create();
        // Creating the service leaves a task scheduled on the main looper some time ahead.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        service.destroy();
        // Robolectric reports Duration.ZERO when nothing is left scheduled, so destroy must have
        // removed the task.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aPagedLoginLeavesNoProgressDialogUp() {
        AppDriver.login("1", "demo", "demo");
        // More than one dialog was shown during the paged login, and the next check needs every
        // one of them dismissed, not just the last.
        assertTrue(ShadowDialog.getShownDialogs().size() > 1);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void aServerErrorShowsAMessageAndStaysOnLogin() {
        LoginActivity login = AppDriver.next(AppDriver.launch(), LoginActivity.class);
        // A user row the server cannot read makes it answer with an error body.
        AppDriver.server().set("user", "101", "status", null);
        AppDriver.submitLogin(login, "1", "demo", "demo");
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "Please try again.".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndNothingIsSent() {
        LoginActivity login = AppDriver.next(AppDriver.launch(), LoginActivity.class);
        AppDriver.submitLogin(login, "1", "", "demo");
        // Each field is left empty while the others are filled, so each error comes from its own
        // field alone.
        assertEquals("Enter user id", ((EditText) login.findViewById(R.id.et_user_id)).getError().toString());
        AppDriver.submitLogin(login, "", "demo", "demo");
        assertEquals("Enter company id", ((EditText) login.findViewById(R.id.et_company_id)).getError().toString());
        // No dialog of any kind was shown for either attempt.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void guestLoginOpensTheDemoCompany() {
        LoginActivity login = AppDriver.next(AppDriver.launch(), LoginActivity.class);
        login.findViewById(R.id.btn_guest_login).performClick();
        HomeActivity home = AppDriver.next(login, HomeActivity.class);
        ListView companies = home.findViewById(R.id.lv_add_companies);
        AppDriver.waitFor(() -> companies.getCount() == 1);
        // The guest button needs no typed ids, and the one company it opens is company "1".
        assertEquals("1", ((HomeRowItemModel) companies.getItemAtPosition(0)).getCmpID());
    }

    @Test
    public void showPasswordHelpAndTheDeviceIdThatIsSent() {
        LoginActivity login = AppDriver.next(AppDriver.launch(), LoginActivity.class);
        EditText password = login.findViewById(R.id.et_password);
        ((CheckBox) login.findViewById(R.id.chk_show_password)).setChecked(true);
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, since the full input
        // type also carries the text class bits.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        ((CheckBox) login.findViewById(R.id.chk_show_password)).setChecked(false);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        login.findViewById(R.id.btn_help).performClick();
        assertEquals("Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The id line shows the device id as the test environment reports it.
        assertEquals("Mobile ID : 0", ((TextView) login.findViewById(R.id.tv_imei_number)).getText().toString());
    }

    @Test
    public void logoutGoesBackToLoginWhichLogsInLocallyWithTheStoredUser() {
        HomeActivity home = AppDriver.login("2", "owner2", "pass2");
        AppDriver.pick(home, "2");
        shadowOf(home).clickMenuItem(R.id.home_logout);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        LoginActivity login = AppDriver.next(home, LoginActivity.class);
        AppDriver.submitLogin(login, "2", "owner2", "pass2");
        // No server round trip: the stored user opens the company list at once.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

}
