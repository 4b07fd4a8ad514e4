/*
 * Checks the company list screen and its options menu, each test starting from one or two logins
 * made through AppDriver. Dialogs are read back through ShadowDialog's latest dialog, opened
 * screens through the shadow's next started intent, and sent data through the rows the test server
 * has stored. confirm taps the confirm button of whichever SweetAlertDialog was shown last, so it
 * has to follow directly after the dialog it answers.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.aldalia.activity.AskMeActivity;
import com.aldalia.activity.HomeActivity;
import com.aldalia.activity.OrderMenuActivity;
import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.mis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The company list and its menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static View row(HomeActivity home, int position) {
        ListView companies = home.findViewById(R.id.lv_add_companies);
        // Builds a new row view from the adapter for that position, so no layout pass of the
        // ListView is needed to reach its buttons.
        return companies.getAdapter().getView(position, null, companies);
    }

    private static void confirm() {
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
    }

    @Test
    public void twoCompaniesShowAndPickingOneOpensItsOrderMenu() {
        OrderMenuActivity menu = AppDriver.pick(AppDriver.twoCompanies(), "2");
        // Picking company 2 stores its id under both preference keys.
        assertEquals("2", SplashScreenActivity.getPreferences("CompanyID_UserMaster", ""));
        assertEquals("2", SplashScreenActivity.getPreferences("COMP_ID", ""));
        assertEquals("Second Company", ((TextView) menu.findViewById(R.id.tv_order_menu_title)).getText().toString());
    }

    @Test
    public void callAsksForThePermissionThenCallsTheCompany() {
        HomeActivity home = AppDriver.login("1", "demo", "demo");
        row(home, 0).findViewById(R.id.callHomePhoneLL).performClick();
        // Tapping the phone area first shows a confirmation dialog before anything is called.
        assertEquals("Make a Call", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        confirm();
        // Without CALL_PHONE granted, confirming only requests the permission; no call intent is
        // started.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(home, 0).findViewById(R.id.callHomePhoneLL).performClick();
        confirm();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Once granted, the same tap and confirm start ACTION_CALL with the company's number.
        assertEquals("tel:9800000001", call.getDataString());
    }

    @Test
    public void deleteModeRemovesTheCompanyAndATapOpensTheOneLeft() {
        HomeActivity home = AppDriver.twoCompanies();
        // Delete mode makes the delete image on each row act.
        shadowOf(home).clickMenuItem(R.id.home_delete);
        row(home, 0).findViewById(R.id.sImgDelete).performClick();
        confirm();
        ListView companies = home.findViewById(R.id.lv_add_companies);
        assertEquals(1, companies.getCount());
        // Deleting removes the company from the local user table too, leaving one row.
        assertEquals(1, AppDriver.count("tbl_UserMaster"));
        companies.performItemClick(null, 0, 0);
        AppDriver.next(home, OrderMenuActivity.class);
        // The remaining row is company 2, so tapping it switches the stored company to 2.
        assertEquals("2", SplashScreenActivity.getPreferences("CompanyID_UserMaster", ""));
    }

    @Test
    public void rateUsNeedsARemarkForALowRatingAndSendsTheRating() {
        HomeActivity home = AppDriver.login("1", "demo", "demo");
        shadowOf(home).clickMenuItem(R.id.home_rateUs);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
        ((EditText) dialog.findViewById(R.id.editTextRemarks)).setText("too slow");
        dialog.findViewById(R.id.buttonSubmit).performClick();
        // "too slow" has 8 characters, under the 25 that a rating of 2 requires, so nothing is
        // sent.
        assertEquals("Remark must be at least 25 character long", ShadowToast.getTextOfLatestToast());
        String remark = "The stock screen takes too long to open";
        ((EditText) dialog.findViewById(R.id.editTextRemarks)).setText(remark);
        dialog.findViewById(R.id.buttonSubmit).performClick();
        // The 39-character remark passes, and the test waits until the server has stored a rating
        // with it under "Remark".
        AppDriver.waitFor(() -> AppDriver.server().stored("rating").stream().anyMatch(r -> remark.equals(r.get("Remark"))));
    }

    @Test
    public void aHighRatingIsSentOnceAndOpensTheStoreOnce() {
        HomeActivity home = AppDriver.login("1", "demo", "demo");
        shadowOf(home).clickMenuItem(R.id.home_rateUs);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar bar = dialog.findViewById(R.id.ratingBar);
        // Moving the rating through 3 and 0 before 5 checks that only the last value leads to a
        // send.
        bar.setRating(3);
        bar.setRating(0);
        bar.setRating(5);
        // A high rating closes the dialog without a submit tap.
        AppDriver.waitFor(() -> !dialog.isShowing());
        long settle = System.currentTimeMillis() + 1000;
        // Idles for one more second so a delayed second send or second store launch would have
        // time to show up.
        AppDriver.waitFor(() -> System.currentTimeMillis() > settle);
        assertEquals(1, AppDriver.server().stored("rating").size());
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        // A second store launch would leave a second started intent here.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void menuHelpShareVersionFaqAskMeAndBack() {
        HomeActivity home = AppDriver.login("1", "demo", "demo");
        shadowOf(home).clickMenuItem(R.id.home_help);
        assertEquals("Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(home).clickMenuItem(R.id.home_shareApp);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Share is wrapped in a chooser; the intent inside it is ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(home).clickMenuItem(R.id.home_appVersion);
        assertEquals("V 2021.03.06", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        shadowOf(home).clickMenuItem(R.id.home_FAQ);
        assertEquals("FAQ coming soon", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btn_ask_me).performClick();
        AppDriver.next(home, AskMeActivity.class);
        home.onBackPressed();
        // Back on the company list asks for confirmation first, and confirming finishes the
        // activity.
        assertEquals("Exit?", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        confirm();
        assertTrue(home.isFinishing());
    }
}
