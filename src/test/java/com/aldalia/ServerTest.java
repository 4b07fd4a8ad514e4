/*
 * Calls the app's web methods directly against the server from AppDriver.server() and checks both
 * the replies and what the server stored. Most replies are read through CombineDataSetModel as a
 * status, a message and a JSON object. WSHitAsyncTask is checked through its callback instead.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.aldalia.datasets.CombineDataSetModel;
import com.aldalia.httpcall.WSHitAsyncTask;
import com.aldalia.services.WebServices;
import com.aldalia.utility.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The app's own web calls (WebServices, WSHitAsyncTask) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    /**
     * Resets the server before each test, so every test starts from the same data and uploads from
     * one test do not leak into another.
     */
    @Before
    public void startServer() {
        AppDriver.server().reset();
    }

    @Test
    public void loginRefusesAWrongPasswordAndPagesTheDownload() throws Exception {
        // The same login call with a wrong password must return a status other than Sucess
        // together with a non-empty message.
        CombineDataSetModel refused = WebServices.CheckDetails("demo", "wrong", "", "0", "", "1", "", "", "", "", "0");
        assertNotEquals("Sucess", refused.getStatus());
        assertTrue(refused.getMessage().length() > 0);

        JSONObject first = WebServices.CheckDetails("demo", "demo", "", "0", "", "1", "", "", "", "", "0").getJosnObj();
        // The Index value of the first authorised entry is passed back as the last argument to
        // request the next page of the download.
        String next = first.getJSONArray("authorised").getJSONObject(0).getString("Index");
        JSONObject second = WebServices.CheckDetails("demo", "demo", "", "0", "", "1", "", "", "", "", next).getJosnObj();
        assertTrue(first.getJSONArray("party").length() > 1);
        // The second party row differs between the two pages, which shows the second call returned
        // a new page rather than the first one again.
        assertNotEquals(first.getJSONArray("party").getJSONArray(1).getString(0), second.getJSONArray("party").getJSONArray(1).getString(0));
    }

    @Test
    public void syncSendsOnlyWhatChangedSinceTheGivenTime() throws Exception {
        // The window starts one minute before now, so the balance change made on the next line
        // falls inside it.
        String since = Utils.minusOneMinute(Utils.getCurrenttime());
        AppDriver.server().set("party", "pa104", "balance", "777");
        JSONObject changes = WebServices.CheckDetails("demo", "demo", since, "0", "1", "1", "", "", "", "", "0").getJosnObj();
        // Two changed parties come back, the second being the one just edited, and no new products
        // appear.
        assertEquals(2, changes.getJSONArray("party_B").length());
        assertEquals("pa104", changes.getJSONArray("party_B").getJSONArray(1).getString(0));
        assertEquals(0, changes.getJSONArray("pro_N").length());
    }

    @Test
    public void purchaseOrderUploadShowsInTheNextDownload() throws Exception {
        // Sends one line in the code|order|free|supplier form that the purchase order screen uses.
        String upload = WebServices.uploadOrder("1", "2", new ArrayList<>(Arrays.asList("IT103|12|2|P112")));
        assertEquals("Sucess", upload);
        JSONArray rows = WebServices.PartyPurchase("1", "1", "101").getJosnObj().getJSONArray("Party_parchase");
        boolean found = false;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // Only the leading 12 of the order is compared, so any formatting after it still
            // matches.
            found |= row.getString("code").equals("IT103") && row.getString("order").startsWith("12");
        }
        assertTrue(found);
    }

    @Test
    public void limitsRatingsAndTrackingAreStoredAndAnswered() throws Exception {
        assertEquals("Sucess", WebServices.getTempLimit("0", "P101", Utils.CurrentDateme2(), "5000", "", "", "101", "1").getStatus());
        // The same call with an empty amount is refused, while 5000 is accepted and stored under
        // Amount.
        assertNotEquals("Sucess", WebServices.getTempLimit("0", "P101", Utils.CurrentDateme2(), "", "", "", "101", "1").getStatus());
        // The rating call reports success with the status 1 rather than Sucess.
        assertEquals("1", WebServices.userAppRating("5", "", "demo", "9800000001", "demo@example.com").getStatus());
        assertTrue(AppDriver.server().stored("templimit").stream().anyMatch(r -> "5000".equals(r.get("Amount"))));
        assertTrue(AppDriver.server().stored("rating").stream().anyMatch(r -> "5".equals(r.get("iRating"))));
        // The location query covers the whole current day, from 00:00:00 to 23:59:59, for user
        // 102.
        CombineDataSetModel points = WebServices.getLocation("1", new ArrayList<>(Arrays.asList("102")), "1",
                Utils.getCurrentDate_yyyy_MM_dd() + " 00:00:00", Utils.getCurrentDate_yyyy_MM_dd() + " 23:59:59");
        assertTrue(points.getJosnObj().getJSONArray("Location").length() > 0);
    }

    @Test
    public void eBusinessCaptionsAndOrderStatusData() throws Exception {
        JSONArray captions = WebServices.getCaptionCode("1").getJosnObj().getJSONArray("OrderStatusDDL");
        // The last caption's code is used, so the test does not depend on how many statuses are
        // returned.
        String code = captions.getJSONObject(captions.length() - 1).getString("Code");
        CombineDataSetModel data = WebServices.getOrderEOrderList("1", code, "", "", "0");
        // This reply's status is spelled Success, unlike the Sucess the other calls return.
        assertEquals("Success", data.getStatus());
        assertNotNull(data.getJosnObj().getJSONArray("OrderList"));
    }

    @Test
    public void uploadsAreStoredAndReadBack() throws Exception {
        ArrayList<String> one = new ArrayList<>(Arrays.asList("1"));
        // Every list holds a single entry, so uploadData sends one row with parallel fields.
        assertEquals("Sucess", WebServices.uploadData(one, one, new ArrayList<>(Arrays.asList("P101")), one, new ArrayList<>(Arrays.asList("O")),
                new ArrayList<>(Arrays.asList("101")), new ArrayList<>(Arrays.asList("IT101-1")), new ArrayList<>(Arrays.asList("3")),
                new ArrayList<>(Arrays.asList("0")), "", "", "", ""));
        assertEquals("Sucess", WebServices.uploadCollection("1", one, new ArrayList<>(Arrays.asList("Cash")), new ArrayList<>(Arrays.asList("250")),
                new ArrayList<>(Arrays.asList("")), new ArrayList<>(Arrays.asList("")), new ArrayList<>(Arrays.asList(Utils.CurrentDateme2())),
                "101", "", "", "", "", "0", new ArrayList<>(Arrays.asList("P101"))));
        CombineDataSetModel tag = WebServices.Dowloadtag("TG101", "1");
        assertEquals("Sucess", tag.getStatus());
        assertEquals("2021.03.06", WebServices.CheckVersion());
        assertTrue(WebServices.getItemVersion("2021.03.06", "eOwner").contains("Status"));
        assertEquals("Sucess", WebServices.getOtherTransaction("1", "0", "").getStatus());
    }

    @Test
    public void wsHitAsyncTaskPostsAndHandsTheReplyToTheCallback() throws Exception {
        // A one-slot array lets the lambda store the reply, because a captured local variable must
        // be effectively final.
        String[] reply = new String[1];
        JSONObject params = new JSONObject().put("vCompanyID", "1").put("UserID", "101").put("Type", "A").put("vDatetime", "").put("Version", "");
        new WSHitAsyncTask(Robolectric.buildActivity(android.app.Activity.class).setup().get(), params,
                AppDriver.server().url() + "/LiveOrder.asmx/PartySalesPurchase?", result -> reply[0] = result).execute();
        AppDriver.waitFor(() -> reply[0] != null);
        assertTrue(new JSONObject(reply[0]).getJSONObject("Details").getJSONArray("SalesPurchase").length() > 0);
    }
}
