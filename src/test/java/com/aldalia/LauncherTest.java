/*
 * Drives the app from its splash screen under Robolectric and checks two start-up paths. It checks
 * which screen the launcher opens before and after a login preference is stored. It also checks
 * that a database whose stored version is lowered loses its logged-in company when the app opens
 * it again.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.aldalia.activity.HomeActivity;
import com.aldalia.activity.LoginActivity;
import com.aldalia.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensLoginOnFirstRunAndCompanyListOnceLoggedIn() {
        Activity splash = AppDriver.launch();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Storing "logout" as "0" is what turns the next launch toward the company list instead of
        // the login screen.
        SplashScreenActivity.savePreferences("logout", "0");
        splash = AppDriver.launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDatabaseOfTheEarlierVersionIsRebuiltOnOpen() {
        AppDriver.login("1", "demo", "demo");
        String path = RuntimeEnvironment.getApplication().getDatabasePath("eOwner").getPath();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // Only the version number kept in the database file changes here, so the app's next open
        // sees the lower number.
        old.setVersion(1);
        old.close();
        // Every table is dropped and made again, so the company must be logged in afresh.
        assertEquals(0, AppDriver.count("tbl_UserMaster"));
    }
}
