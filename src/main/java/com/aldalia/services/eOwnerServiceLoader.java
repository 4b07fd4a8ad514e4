/*
 * Pulls batches of sales master data from a web service and stores them in the local database: the
 * user record, parties, products, sub-types, outstanding bills, post-dated cheques, location users
 * and groups. onCreate schedules a 5-second tick on the main thread. The tick makes handlerss
 * start a worker thread, and the worker sends 101 back when it finishes so that screeenRefresh
 * schedules the next tick. On the worker, starGettingData reads the saved credentials and index
 * from tbl_UserMaster and hands them to getDataContinue. getDataContinue stores the response,
 * saves the server's new index back into tbl_UserMaster, and calls starGettingData again for the
 * next batch. The service stops itself when a batch is empty, the status is not "Sucess", or the
 * index is not positive.
 */
package com.aldalia.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.aldalia.activity.SplashScreenActivity;
import com.aldalia.database.DataBase;
import com.aldalia.datasets.CombineDataSetModel;
import com.aldalia.utility.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class eOwnerServiceLoader extends Service {
    /**
     * Together with delayRunnable this holds the pending tick; removecallback cancels it and nulls
     * both, so screeenRefresh keeps at most one tick pending.
     */
    private Handler delayHandler;
    private Runnable delayRunnable;
    /**
     * Set in onCreate and used by starGettingData for the connectivity check and the database; it
     * is null until onCreate runs.
     */
    private Context sContext;
    /**
     * Holds the Index of the last authorised entry read. It is written into tbl_UserMaster, and
     * starGettingData sends it as the request index for the next batch.
     */
    String vIndex = "";
    /**
     * Guards the worker. starGettingData sets it false on entry and nothing in this class sets it
     * back, so only the first tick fetches; later batches come from getDataContinue calling
     * starGettingData directly.
     */
    private boolean call = true;
    /**
     * Delay between ticks in milliseconds: 5 * 1000 = 5000.
     */
    private long time = 5 * 1000;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, the main
     * thread, so handleMessage and the screeenRefresh it calls run there, while fetching runs on
     * the thread started below.
     */
    Handler handlerss = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 101 is the worker's finished signal and only reschedules. Any other what value, such
            // as the tick's 12345, starts a worker.
            if (msg.what == 101) {
                Log.e("Service", "Refresh handler called");
                screeenRefresh();
            } else {
                Log.e("Service thread", "Thread started");
                // A separate thread is needed because Android rejects network calls on the main
                // thread, and the database inserts would block it too.
                new Thread() {
                    @Override
                    public void run() {
                        // Exceptions are swallowed so that the 101 below is always sent and the
                        // tick chain keeps running.
                        try {
                            if (call) {
                                Log.d("Service Started", "Call is" + call);
                                starGettingData();
                            }
                        } catch (Exception e) {
                        }
                        // Sending 101 only after the work means the next 5-second delay counts
                        // from the end of this run, so workers started by this handler do not
                        // overlap.
                        handlerss.sendEmptyMessage(101);
                    }
                }.start();
            }
        }
    };

    /**
     * The intent is ignored. START_STICKY_COMPATIBILITY lets the system re-create the service
     * after its process is killed, and the re-created service runs onCreate and starts ticking
     * again.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("StartServiceAtBoot", "StartAtBootService -- onStartCommand()");
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onCreate() {
        Log.v("StartServiceAtBoot", "StartAtBootService Created");
        // sContext must be set before the first worker reads it; the first tick is 5 seconds away,
        // so the worker runs after this assignment.
        sContext = getBaseContext();
        screeenRefresh();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending tick first, then drops any 101 or 12345 messages still queued on
        // handlerss.
        removecallback();
        handlerss.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing when no tick is pending; because it nulls both fields, a second call is also a
     * no-op.
     */
    private void removecallback() {
        if (delayHandler != null && delayRunnable != null) {
            delayHandler.removeCallbacks(delayRunnable);
            delayRunnable = null;
            delayHandler = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs as a started service.
        return null;
    }

    /**
     * Called from onCreate and on each 101, both on the main thread. It cancels any pending tick
     * before posting a new one, so several quick calls leave a single tick 5 seconds after the
     * last call.
     */
    public void screeenRefresh() {
        try {
            removecallback();
            delayHandler = new Handler();
            delayRunnable = new Runnable() {
                @Override
                public void run() {
                    // The value 12345 matters only because it is not 101, so handlerss treats it
                    // as a request to start a worker.
                    handlerss.sendEmptyMessage(12345);
                }
            };
            delayHandler.postDelayed(delayRunnable, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored login and index and either fetches the next batch or stops the service. It
     * runs on the worker thread and is re-entered from getDataContinue after each stored batch.
     */
    protected void starGettingData() {
        try {
            // Cleared before anything that can throw, so the handler's ticks never enter again
            // even if this run fails.
            call = false;
            String vindex = "", imei = "", salespersonID = "", password = "", COMPANYID = "";

            // Without a connection the method returns without stopping the service; because call
            // is already false, later ticks do not retry.
            if (Utils.haveInternet(sContext)) {
                DataBase db = new DataBase(sContext);
                db.open();
                Cursor c1 = db
                        .getAll("Select CompanyID,IMEI,salemanid,password,vIndex from tbl_UserMaster");
                // Each row overwrites the previous values, so with several rows the last one
                // returned wins; with no rows every value stays "".
                if (c1.moveToFirst()) {
                    do {
                        COMPANYID = c1.getString(0);
                        imei = c1.getString(1);
                        salespersonID = c1.getString(2);
                        password = c1.getString(3);
                        vindex = c1.getString(4);
                    } while (c1.moveToNext());
                }
                c1.close();
                db.close();


                // An empty or non-numeric vindex throws NumberFormatException, which the catch
                // below only logs, leaving the service running. A vindex of "3" goes on to fetch,
                // while "0" or "-1" stops the service.
                int index = Integer.parseInt(vindex);
                if (index > 0) {
                    Log.d("Service Started", "Service Started in start method index " + index);

                    getDataContinue(COMPANYID, imei, salespersonID, password, vindex);

                } else {
                    stopSelf();
                    Log.d("Service Started", "Service Started stop itself ");
                }
            }
        } catch (Exception e) {
            Log.d("Service Started", "Service Started e.getMessage() ");
        }
    }

    /**
     * Fetches one batch for the given login and index and writes each JSON section into its table.
     * It then decides whether to fetch again or stop. Most parse errors are swallowed: per row,
     * per section, or for the whole store in the outer catch.
     */
    protected void getDataContinue(String companyID, String imei, String salespersonID, String password, String str_index) {
        DataBase db = new DataBase(getApplicationContext());
        CombineDataSetModel combineDScoll = null;


        int i;
        try {
           // The empty strings fill the request parameters that are not used here. If this call
           // throws, combineDScoll stays null and the final branch stops the service.
           combineDScoll = WebServices.CheckDetails(salespersonID, password,
                    "", imei, "", companyID, "", "", "", "", str_index);

            // The status is compared case-insensitively with the literal "Sucess"; any other
            // status skips storing, and the service is stopped below.
            if (combineDScoll != null && combineDScoll != null
                    && combineDScoll.getStatus().equalsIgnoreCase("Sucess")) {

                JSONObject combinedJsonObject = combineDScoll.getJosnObj();

                db.open();

                // A missing "authorised" key throws here and abandons the whole store through the
                // outer catch. The same holds for party, pro, Stype, Outstanding and Pdc, because
                // those getJSONArray calls sit outside any per-row try.
                JSONArray authorizedArray = combinedJsonObject
                        .getJSONArray("authorised");

                // To get User Details for login
                if (authorizedArray.length() > 0) {

                    for (i = 0; i < authorizedArray.length(); i++) {

                        JSONObject autorisedObject = authorizedArray
                                .getJSONObject(i);
                        ContentValues userContentValues = new ContentValues();
                        // Overwritten by each authorised entry, so with several entries the field
                        // ends with the last one's Index, while each row stores its own.
                        vIndex = Utils
                                .repNull(autorisedObject.getString("Index"));
                        userContentValues.put(
                                "CustomerID",
                                Utils.repNull(autorisedObject
                                        .getString("SalesmanRowID")));
                        userContentValues.put("Date", Utils.repNull(autorisedObject.getString("CurrentDate")));
                        userContentValues.put("Type", Utils.repNull(autorisedObject.getString("Type")));
                        userContentValues.put("GpsRowId", Utils.repNull(autorisedObject.getString("GpsRowId")));
                        userContentValues.put("user_rights", Utils.repNull(autorisedObject.getString("user_rights")));
                        userContentValues.put("dateStatus", "0");
                        userContentValues.put("Licence", Utils.repNull(autorisedObject.getString("Licence")));
                        userContentValues.put("Address1", Utils.repNull(autorisedObject.getString("Address1")));
                        userContentValues.put("Address2", Utils.repNull(autorisedObject.getString("Address2")));
                        userContentValues.put("Address3", Utils.repNull(autorisedObject.getString("Address3")));
                        userContentValues.put("Branch", Utils.repNull(autorisedObject.getString("Branch")));
                        userContentValues.put("Phone", Utils.repNull(autorisedObject.getString("Phone")));
                        userContentValues.put("Mobile", Utils.repNull(autorisedObject.getString("Mobile")));
                        userContentValues.put("Email", Utils.repNull(autorisedObject.getString("Email")));
                        userContentValues.put("Contact", Utils.repNull(autorisedObject.getString("Contact")));
                        userContentValues.put("Tin", Utils.repNull(autorisedObject.getString("Tin")));
                        userContentValues.put("Condition", Utils.repNull(autorisedObject.getString("Condition")));
                        userContentValues.put("Company_Deletion_Date", Utils.repNull(autorisedObject.getString("Company_Deletion_Date")));
                        userContentValues.put("company_name", Utils.repNull(autorisedObject.getString("CompanyName")));
                        userContentValues.put("CompanyID", Utils.repNull(companyID));
                        userContentValues.put("salemanid", Utils.repNull(salespersonID));
                        userContentValues.put("password", Utils.repNull(password));
                        // starGettingData reads this column on its next call, which moves the
                        // fetch on to the following batch.
                        userContentValues.put("vIndex", vIndex);
                        // Resets the saved Condition preference to empty on each authorised entry.
                        SplashScreenActivity.savePreferences("Condition", "");

                        try {
                            String custid = autorisedObject.getString("SalesmanRowID");
                            // Escape quotes so the id cannot break out of the SQL literal
                            String safeCustid = custid.replace("'", "''");
                            String q = "SELECT CustomerID,orderNo,collectionNo FROM tbl_UserMaster where CustomerID='" + safeCustid + "'";
                            Cursor cd = db.getSingle(q);
                            // For a known customer, the row's existing orderNo and collectionNo
                            // are copied into the new values, so the counters survive the refresh
                            // while the other columns are replaced.
                            if (cd.getCount() > 0) {
                                userContentValues.put("orderNo", cd.getString(1));
                                userContentValues.put("collectionNo", cd.getString(2));
                                db.update("tbl_UserMaster", userContentValues,
                                        "CustomerID", "'" + safeCustid + "'", "sd",
                                        true);
                            } else {
                                // An unknown customer id wipes every stored user row, then the
                                // entry is inserted with both counters starting at "1".
                                db.deleteAll("tbl_UserMaster");
                                userContentValues.put("orderNo", "1");
                                userContentValues.put("collectionNo", "1");
                                db.insert("tbl_UserMaster", userContentValues);
                            }
                            cd.close();
                        } catch (Exception e1) {
                        }
                    }
                }

                JSONArray partyArray = combinedJsonObject.getJSONArray("party");

                // Per-party try: a malformed party skips only that party.
                    for (i = 0; i < partyArray.length(); i++) {
                    try {

                        JSONObject partyObject = partyArray.getJSONObject(i);
                        ContentValues partyContentValues = new ContentValues();
                        partyContentValues.put("rid",
                                Utils.repNull(partyObject.getString("rid")));
                        // Each replaceAll shortens runs of spaces, but the last one removes every
                        // remaining space, so the net effect is to strip all spaces; trim then
                        // removes other whitespace at the ends. For example, "NORTH  ZONE "
                        // becomes "NORTHZONE". The patterns are regexes made only of spaces, so
                        // they match literally.
                        partyContentValues.put(
                                "area",
                                Utils.repNull(partyObject
                                        .getString("area"))
                                        .replaceAll("       ", "      ")
                                        .replaceAll("      ", "     ")
                                        .replaceAll("     ", "    ")
                                        .replaceAll("    ", "   ")
                                        .replaceAll("   ", "  ")
                                        .replaceAll("  ", " ")
                                        .replaceAll(" ", "").trim());

                        // Here the space stripping runs on the raw string and repNull is applied
                        // to the result, the reverse of the area column above.
                        partyContentValues
                                .put("code",
                                        Utils.repNull(
                                                partyObject.getString("code")
                                                .replaceAll("       ", "      ")
                                                .replaceAll("      ", "     ")
                                                .replaceAll("     ", "    ")
                                                .replaceAll("    ", "   ")
                                                .replaceAll("   ", "  ")
                                                .replaceAll("  ", " ")
                                                .replaceAll(" ", "").trim()));

                        partyContentValues.put("address", Utils.repNull(partyObject.getString("address")));
                        partyContentValues.put("name", Utils.repNull(partyObject.getString("name")));
                        partyContentValues.put("balance", Utils.repNull(partyObject.getString("balance")));
                        partyContentValues.put("pdc", Utils.repNull(partyObject.getString("pdc")));
                        partyContentValues
                                .put("gcode",
                                        Utils.repNull(
                                                partyObject.getString("gcode")
                                                .replaceAll("       ", "      ")
                                                .replaceAll("      ", "     ")
                                                .replaceAll("     ", "    ")
                                                .replaceAll("    ", "   ")
                                                .replaceAll("   ", "  ")
                                                .replaceAll("  ", " ")
                                                .replaceAll(" ", "").trim()));
                        partyContentValues.put("opening",
                                Utils.repNull(partyObject.getString("opening")));
                        partyContentValues.put("Is_Deleted",
                                Utils.repNull(partyObject.getString("Is_Deleted")));
                        partyContentValues.put("phone1",
                                Utils.repNull(partyObject.getString("phone1")));
                        partyContentValues.put("phone2",
                                Utils.repNull(partyObject.getString("phone2")));
                        partyContentValues.put("phone3",
                                Utils.repNull(partyObject.getString("phone3")));
                        partyContentValues.put("phone4",
                                Utils.repNull(partyObject.getString("phone4")));
                        partyContentValues.put("email1",
                                Utils.repNull(partyObject.getString("email1")));
                        partyContentValues.put("email2",
                                Utils.repNull(partyObject.getString("email2")));
                        partyContentValues.put("email3",
                                Utils.repNull(partyObject.getString("email3")));
                        partyContentValues.put("bank",
                                Utils.repNull(partyObject.getString("bank")));
                        partyContentValues.put("branch",
                                Utils.repNull(partyObject.getString("branch")));
                        partyContentValues.put("StockType",
                                Utils.repNull(partyObject.getString("StockType")));
                        partyContentValues.put("Mon",
                                Utils.repNull(partyObject.getString("Mon")));
                        partyContentValues.put("Tue",
                                Utils.repNull(partyObject.getString("Tue")));
                        partyContentValues.put("Wed",
                                Utils.repNull(partyObject.getString("Wed")));
                        partyContentValues.put("Thu",
                                Utils.repNull(partyObject.getString("Thu")));
                        partyContentValues.put("Fri",
                                Utils.repNull(partyObject.getString("Fri")));
                        partyContentValues.put("Sat",
                                Utils.repNull(partyObject.getString("Sat")));
                        partyContentValues.put("Sun",
                                Utils.repNull(partyObject.getString("Sun")));
                        // The JSON key "SColor" is stored in the column "SColour"; the product
                        // section below maps it the same way.
                        partyContentValues.put("SColour",
                                Utils.repNull(partyObject.getString("SColor")));
                        partyContentValues.put("PartyLat",
                                Utils.repNull(partyObject.getString("PartyLat")));
                        partyContentValues.put("PartyLng",
                                Utils.repNull(partyObject.getString("PartyLng")));
                        partyContentValues.put("AcStatus",
                                Utils.repNull(partyObject.getString("AcStatus")));
                        // New party rows start with an empty sync date.
                        partyContentValues.put("PushSaleSyncDate", "");
                        // Nothing clears tbl_PartyMaster here, so each batch's parties are added
                        // to the rows already stored.
                        db.insert("tbl_PartyMaster", partyContentValues);
                } catch (Exception e) {
                }
                }
                JSONArray ProductsArray = combinedJsonObject.getJSONArray("pro");
                for (i = 0; i < ProductsArray.length(); i++) {

                    // getJSONObject sits outside the per-product try, so an entry that is not an
                    // object throws to the outer catch and abandons products and every section
                    // after them for this batch.
                    JSONObject ProductsObject = ProductsArray.getJSONObject(i);
                    ContentValues ProductsContentValues = new ContentValues();
                    // Unlike the other sections, only remark and company pass through repNull
                    // here; the other product fields are stored as getString returns them.
                    try {
                        ProductsContentValues.put("rid", ProductsObject.getString("rid"));
                        ProductsContentValues
                                .put("gcode",
                                        ProductsObject
                                                .getString("gcode")
                                                .replaceAll("       ", "      ")
                                                .replaceAll("      ", "     ")
                                                .replaceAll("     ", "    ")
                                                .replaceAll("    ", "   ")
                                                .replaceAll("   ", "  ")
                                                .replaceAll("  ", " ")
                                                .replaceAll(" ", "").trim());

                        ProductsContentValues.put("catcode",
                                ProductsObject.getString("catcode"));

                        // newcode keeps the text before the first hyphen: "AB-12" gives "AB", and
                        // a code without a hyphen is kept whole. A code of just "-" splits into an
                        // empty array, so temp[0] throws and the catch skips that product.
                        String[] temp = ProductsObject.getString("code").split(
                                "-");
                        ProductsContentValues.put("code",
                                ProductsObject.getString("code"));
                        ProductsContentValues.put("newcode", temp[0]);
                        ProductsContentValues.put("name",
                                ProductsObject.getString("name"));
                        ProductsContentValues.put("stock",
                                ProductsObject.getString("stock"));
                        ProductsContentValues.put(
                                "remark",
                                Utils.repNull(ProductsObject.getString("remark")));
                        ProductsContentValues.put("company",
                                Utils.repNull(ProductsObject.getString("company")));
                        ProductsContentValues.put("shopcode",
                                ProductsObject.getString("shopcode"));
                        ProductsContentValues.put("MRP",
                                ProductsObject.getString("MRP"));
                        ProductsContentValues.put("Is_Deleted",
                                ProductsObject.getString("Is_Deleted"));
                        ProductsContentValues.put("curbatch",
                                ProductsObject.getString("curbatch"));
                        ProductsContentValues.put("exp",
                                ProductsObject.getString("exp"));
                        ProductsContentValues.put("Rate",
                                ProductsObject.getString("Rate"));
                        ProductsContentValues.put("Deal",
                                ProductsObject.getString("Deal"));
                        ProductsContentValues.put("Free",
                                ProductsObject.getString("Free"));
                        ProductsContentValues.put("PRate",
                                ProductsObject.getString("PRate"));
                        ProductsContentValues.put("Minimum",
                                ProductsObject.getString("Minimum"));
                        ProductsContentValues.put("SColour",
                                ProductsObject.getString("SColor"));
                        ProductsContentValues.put("NRStock",
                                ProductsObject.getString("NRStock"));
                        ProductsContentValues.put("DumpStock",
                                ProductsObject.getString("DumpStock"));

                        try {
                            // Fields 6 to 10 of the semicolon list become the extra rates, cost
                            // and unit. With fewer than 11 fields the first missing index throws;
                            // values already put are kept and the product is still inserted. For
                            // example, 9 fields set RateB, RateC and RateD only. split drops
                            // trailing empty fields, so empty values at the end count as missing.
                            String recievedStr = ProductsObject.getString("remarks");
                            String[] strSplit = recievedStr.split(";");
                            ProductsContentValues.put("RateB", strSplit[6].toString());
                            ProductsContentValues.put("RateC", strSplit[7].toString());
                            ProductsContentValues.put("RateD", strSplit[8].toString());
                            ProductsContentValues.put("Cost", strSplit[9].toString());
                            ProductsContentValues.put("Unit", strSplit[10].toString());
                        } catch (Exception e) {
                        }
                        db.insert("tbl_ProductMaster", ProductsContentValues);
                    } catch (Exception e) {

                    }
                }
                // Per-row try in the Stype, Outstanding and PDC loops too: a bad row skips only
                // that row, so the sections after it are still stored.
                JSONArray STypeArray = combinedJsonObject.getJSONArray("Stype");
                // Each sub-type is parsed and inserted inside its own try, so a malformed entry is
                // skipped and the rest are stored.
                for (i = 0; i < STypeArray.length(); i++) {
                    try {
                    JSONObject subTypeObject = STypeArray.getJSONObject(i);
                    ContentValues subTypeContentValues = new ContentValues();
                    subTypeContentValues.put("rid",
                            Utils.repNull(subTypeObject.getString("rid")));
                    subTypeContentValues.put("sgcode",
                            Utils.repNull(subTypeObject.getString("sgcode")));
                    subTypeContentValues
                            .put("scode",
                                    Utils.repNull(
                                            subTypeObject.getString("scode"))
                                            .replaceAll("       ", "      ")
                                            .replaceAll("      ", "     ")
                                            .replaceAll("     ", "    ")
                                            .replaceAll("    ", "   ")
                                            .replaceAll("   ", "  ")
                                            .replaceAll("  ", " ")
                                            .replaceAll(" ", "").trim());
                    subTypeContentValues.put("name",
                            Utils.repNull(subTypeObject.getString("name")));
                    subTypeContentValues.put("Is_Deleted",
                            Utils.repNull(subTypeObject.getString("Is_Deleted")));

                    db.insert("tbl_Stype", subTypeContentValues);
                    } catch (Exception e) {
                    }
                }

                // Bills are appended to tbl_Outstanding, and both code and Area have all their
                // spaces removed as in the party section.
                JSONArray OutStandingArray = combinedJsonObject
                        .getJSONArray("Outstanding");

                for (i = 0; i < OutStandingArray.length(); i++) {
                    try {

                    JSONObject OutstandingObject = OutStandingArray
                            .getJSONObject(i);
                    ContentValues OutStandingContentValues = new ContentValues();
                    OutStandingContentValues.put("rid",
                            Utils.repNull(OutstandingObject.getString("rid")));
                    OutStandingContentValues
                            .put("code",
                                    Utils.repNull(
                                            OutstandingObject.getString("code")
                                            .replaceAll("       ", "      ")
                                            .replaceAll("      ", "     ")
                                            .replaceAll("     ", "    ")
                                            .replaceAll("    ", "   ")
                                            .replaceAll("   ", "  ")
                                            .replaceAll("  ", " ")
                                            .replaceAll(" ", "").trim()));
                    OutStandingContentValues.put("amount",
                            Utils.repNull(OutstandingObject.getString("amount")));
                    OutStandingContentValues.put("billno",
                            Utils.repNull(OutstandingObject.getString("billno")));
                    OutStandingContentValues.put("date",
                            Utils.repNull(OutstandingObject.getString("date")));
                    OutStandingContentValues.put("duedays",
                            Utils.repNull(OutstandingObject.getString("duedays")));
                    OutStandingContentValues.put("Voucher",
                            Utils.repNull(OutstandingObject.getString("Voucher")));
                    OutStandingContentValues.put("billval",
                            Utils.repNull(OutstandingObject.getString("billval")));
                    OutStandingContentValues.put("shopcode",
                            Utils.repNull(OutstandingObject.getString("shopcode")));
                    OutStandingContentValues.put("SVOUCHER",
                            Utils.repNull(OutstandingObject.getString("SVOUCHER")));
                    // Here repNull runs before the space stripping, while the code column above
                    // strips first.
                    OutStandingContentValues
                            .put("Area",
                                    Utils.repNull(
                                            OutstandingObject.getString("Area"))
                                            .replaceAll("       ", "      ")
                                            .replaceAll("      ", "     ")
                                            .replaceAll("     ", "    ")
                                            .replaceAll("    ", "   ")
                                            .replaceAll("   ", "  ")
                                            .replaceAll("  ", " ")
                                            .replaceAll(" ", "").trim());
                    db.insert("tbl_Outstanding", OutStandingContentValues);
                    } catch (Exception e) {
                    }
                }

                // Cheques get the same all-spaces stripping on code and Area as the other
                // sections.
                JSONArray pdcArray = combinedJsonObject
                        .getJSONArray("Pdc");

                for (i = 0; i < pdcArray.length(); i++) {
                    try {

                    JSONObject pdcObject = pdcArray.getJSONObject(i);
                    ContentValues pdcContentValues = new ContentValues();
                    pdcContentValues.put("rid",
                            Utils.repNull(pdcObject.getString("rid")));
                    pdcContentValues.put("code",
                            Utils.repNull(pdcObject.getString("code")
                                    .replaceAll("       ", "      ")
                                    .replaceAll("      ", "     ")
                                    .replaceAll("     ", "    ")
                                    .replaceAll("    ", "   ")
                                    .replaceAll("   ", "  ")
                                    .replaceAll("  ", " ").replaceAll(" ", "")
                                    .trim()));
                    pdcContentValues.put("amount",
                            Utils.repNull(pdcObject.getString("amount")));
                    pdcContentValues.put("chqno",
                            Utils.repNull(pdcObject.getString("chqno")));
                    pdcContentValues.put("chqdt",
                            Utils.repNull(pdcObject.getString("chqdt")));
                    pdcContentValues.put("shopcode",
                            Utils.repNull(pdcObject.getString("shopcode")));
                    pdcContentValues
                            .put("Area",
                                    Utils.repNull(pdcObject.getString("Area"))
                                            .replaceAll("       ", "      ")
                                            .replaceAll("      ", "     ")
                                            .replaceAll("     ", "    ")
                                            .replaceAll("    ", "   ")
                                            .replaceAll("   ", "  ")
                                            .replaceAll("  ", " ")
                                            .replaceAll(" ", "").trim());

                    // Only the exact text "0.00" is skipped; "0" or "0.0" is still stored because
                    // the comparison is on text, not on the number.
                    if (!(Utils.repNull(pdcObject.getString("amount"))
                            .equalsIgnoreCase("0.00"))) {
                        db.insert("tbl_Pdc", pdcContentValues);
                    }
                    } catch (Exception e) {
                    }
                }

                // The User section has its own try. A missing "User" key leaves tbl_locationUser
                // untouched, but a bad row stops the remaining users after the table has already
                // been cleared.
                try {
                    JSONArray userArray = combinedJsonObject
                            .getJSONArray("User");
                    // The table is cleared only when the list is non-empty, so an empty list keeps
                    // the previous users.
                    if (userArray.length() > 0) {
                        db.deleteAll("tbl_locationUser");
                    }
                    for (i = 0; i < userArray.length(); i++) {

                        JSONObject userObject = userArray.getJSONObject(i);
                        ContentValues userContentValues = new ContentValues();
                        userContentValues.put("rowid",
                                Utils.repNull(userObject.getString("rowid")));
                        userContentValues.put("UserID",
                                Utils.repNull(userObject.getString("UserID")));
                        userContentValues.put("Name",
                                Utils.repNull(userObject.getString("Name")));
                        userContentValues.put("user_rights",
                                Utils.repNull(userObject.getString("user_rights")));
                        userContentValues.put("Mobile",
                                Utils.repNull(userObject.getString("Mobile")));
                        userContentValues.put("Address1",
                                Utils.repNull(userObject.getString("Address1")));
                        // Only users whose Status is "0" are stored; the others are read but
                        // dropped.
                        if (Utils.repNull(userObject.getString("Status"))
                                .equalsIgnoreCase("0"))
                            db.insert("tbl_locationUser", userContentValues);
                    }
                } catch (Exception e) {
                }

                // Works like the User section: the table is cleared only for a non-empty list, and
                // a bad row ends the section.
                try {
                    JSONArray pacGroupArray = combinedJsonObject
                            .getJSONArray("PacGroup");
                    if (pacGroupArray.length() > 0) {
                        db.deleteAll("tbl_Pacgroup");
                    }
                    for (i = 0; i < pacGroupArray.length(); i++) {
                        JSONObject pacGroupObject = pacGroupArray
                                .getJSONObject(i);
                        ContentValues pacGroupContentValues = new ContentValues();
                        pacGroupContentValues.put("code",
                                Utils.repNull(pacGroupObject.getString("code"))
                                        .replaceAll("       ", "      ")
                                        .replaceAll("      ", "     ")
                                        .replaceAll("     ", "    ")
                                        .replaceAll("    ", "   ")
                                        .replaceAll("   ", "  ")
                                        .replaceAll("  ", " ")
                                        .replaceAll(" ", "").trim());
                        // Spaces are stripped as in the code column, but gcode has no trailing
                        // trim, so other whitespace at its ends stays.
                        pacGroupContentValues
                                .put("gcode",
                                        Utils.repNull(
                                                pacGroupObject
                                                        .getString("gcode"))
                                                .replaceAll("       ", "      ")
                                                .replaceAll("      ", "     ")
                                                .replaceAll("     ", "    ")
                                                .replaceAll("    ", "   ")
                                                .replaceAll("   ", "  ")
                                                .replaceAll("  ", " ")
                                                .replaceAll(" ", ""));

                        pacGroupContentValues.put("OPENING", Utils.repNull(pacGroupObject.getString("OPENING")));
                        pacGroupContentValues.put("BALANCE", Utils.repNull(pacGroupObject.getString("BALANCE")));
                        pacGroupContentValues.put("name",
                                Utils.repNull(pacGroupObject.getString("name")));
                        // Each insert has its own try, so one failing insert does not stop the
                        // remaining groups.
                        try {
                            db.insert("tbl_Pacgroup", pacGroupContentValues);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
                // The database is closed here only when storing reaches this point.
                db.close();
            }

        } catch (Exception e) {

        }


        // Decides whether to fetch another batch, using the same response that was just stored.
        if (combineDScoll != null && combineDScoll.getStatus().equalsIgnoreCase("Sucess")) {


            try {
                // The five data sections being all empty marks the last batch. authorised, User
                // and PacGroup are not checked, so a batch that contains only those still leads to
                // another fetch.
                if (combineDScoll.getJosnObj().getJSONArray("party").length() == 0 &&
                        combineDScoll.getJosnObj().getJSONArray("pro").length() == 0 &&
                        combineDScoll.getJosnObj().getJSONArray("Stype").length() == 0 &&
                        combineDScoll.getJosnObj().getJSONArray("Outstanding").length() == 0 &&
                        combineDScoll.getJosnObj().getJSONArray("Pdc").length() == 0) {

                    stopSelf();
                    Log.d("Service Started", "Service Started stop itself ");

                } else {
                    // Runs synchronously on the same worker thread and reads the vIndex just
                    // saved, so each non-empty batch nests one more call until a batch is empty,
                    // the index is not positive, or a fetch fails.
                    starGettingData();
                }

            } catch (JSONException e) {
                // A missing array is only logged here, so the service is neither stopped nor fed
                // another batch.
                Log.d("Service Started", "Service Started stop itself JSONException");
            }
        } else {
            // A null response or a non-"Sucess" status stops the service.
            stopSelf();
        }

    }

}
