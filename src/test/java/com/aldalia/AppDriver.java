package com.aldalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.aldalia.activity.HomeActivity;
import com.aldalia.activity.LoginActivity;
import com.aldalia.activity.OrderMenuActivity;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.HomeRowItemModel;
import com.aldalia.mis.R;

import liveorder.LiveOrderServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the server stand-in, the app started from its manifest launcher, and waiting for its background work. */
public final class AppDriver {

    private static LiveOrderServer server;

    private AppDriver() {
    }

    /**
     * The server stand-in, started once per sandbox; the app reads its address from "liveorder.url", which each call
     * points at it again, since a test in another sandbox (another graphics mode) starts a server of its own.
     */
    public static synchronized LiveOrderServer server() {
        if (server == null) {
            server = LiveOrderServer.start(0);
        }
        System.setProperty("liveorder.url", server.url());
        return server;
    }

    /** Resolves the launcher activity from the manifest and starts it, with the server's data as seeded. */
    public static Activity launch() {
        server().reset();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        return start(main.setClassName(RuntimeEnvironment.getApplication(), name));
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the activity has started another one, checks its class and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return start(intent);
    }

    /** Types the three login fields and taps Submit. */
    public static void submitLogin(LoginActivity login, String company, String user, String password) {
        ((EditText) login.findViewById(R.id.et_company_id)).setText(company);
        ((EditText) login.findViewById(R.id.et_user_id)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
    }

    /** From the launcher on a first run: logs in and returns the company list that the login opens. */
    public static HomeActivity login(String company, String user, String password) {
        LoginActivity login = next(launch(), LoginActivity.class);
        submitLogin(login, company, user, password);
        return next(login, HomeActivity.class);
    }

    /** Logs in company 1, then company 2 through "Add more"; returns the list that shows both. */
    public static HomeActivity twoCompanies() {
        HomeActivity first = login("1", "demo", "demo");
        first.findViewById(R.id.btn_add_more).performClick();
        LoginActivity login = next(first, LoginActivity.class);
        submitLogin(login, "2", "owner2", "pass2");
        HomeActivity home = next(login, HomeActivity.class);
        ListView companies = home.findViewById(R.id.lv_add_companies);
        waitFor(() -> companies.getCount() == 2);
        return home;
    }

    /** Logs in, picks the company on the company list and returns the order menu that opens for it. */
    public static OrderMenuActivity orderMenu(String company, String user, String password) {
        return pick(login(company, user, password), company);
    }

    /** Taps the company's row on the company list and returns the order menu that opens. */
    public static OrderMenuActivity pick(HomeActivity home, String company) {
        ListView companies = home.findViewById(R.id.lv_add_companies);
        waitFor(() -> companies.getCount() > 0);
        for (int i = 0; i < companies.getCount(); i++) {
            if (((HomeRowItemModel) companies.getItemAtPosition(i)).getCmpID().equals(company)) {
                companies.performItemClick(null, i, i);
                return next(home, OrderMenuActivity.class);
            }
        }
        throw new AssertionError("company " + company + " is not on the list");
    }

    /** The number of rows in one of the app's tables. */
    public static long count(String table) {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.getAll("SELECT count(*) FROM " + table);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        db.close();
        return n;
    }

    /** The first view of the given type in a view tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Idles the main looper until background work has posted a result that makes done true. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
