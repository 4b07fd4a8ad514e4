package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListView;

import com.aldalia.activity.HomeActivity;
import com.aldalia.database.DataBase;
import com.aldalia.mis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginDownloadsEveryPageAndListsTheCompany() {
        HomeActivity home = AppDriver.login("1", "demo", "demo");
        ListView companies = home.findViewById(R.id.lv_add_companies);
        AppDriver.waitFor(() -> companies.getCount() == 1);
        assertEquals(count("tbl_PartyMaster"), AppDriver.server().rows("party").stream().filter(r -> r.get("company").equals("1")).count());
    }

    static long count(String table) {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.getAll("SELECT count(*) FROM " + table);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        db.close();
        return n;
    }
}
