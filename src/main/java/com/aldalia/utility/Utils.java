/*
 * Gathers stateless helpers that the screens call directly; the only shared data are constants,
 * and each date or number formatter is built anew for each call. The date helpers read text
 * through parseDate or parseAny, which try pattern lists with strict US-locale formats and return
 * null instead of throwing, then format the result in a fixed pattern. The number helpers go
 * through parseNumber, which drops commas before calling Double.valueOf. The login-reply decoders
 * Base64-decode first, then decrypt or gunzip, and read the bytes through UtilClassForValidations.
 * Every comparator rests on compareText or Long.compare.
 */
package com.aldalia.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.aldalia.datasets.ItemNamesModel;
import com.aldalia.datasets.LimitCrossPartyModel;
import com.aldalia.datasets.NotSoldInPartyModel;
import com.aldalia.datasets.NotSoldInProductModel;
import com.aldalia.datasets.PartyNamesModel;
import com.aldalia.datasets.ProductMasterModel;
import com.aldalia.datasets.SaleIncreasePartyModel;
import com.aldalia.datasets.StopBillingPartyModel;
import com.aldalia.datasets.TopOrderingPartiesAreaModel;
import com.aldalia.datasets.TopOrderingPartiesCompanyAreaModel;
import com.aldalia.datasets.TopOrderingPartiesCompanyModel;
import com.aldalia.datasets.TopOrderingPartiesPartyModel;
import com.aldalia.datasets.TopOrderingPartiesProductModel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers shared by the screens: null handling, connectivity, dialogs, dates, number
 * formats, decoding of the login reply and the comparators the report lists sort with.
 */
public class Utils {

    /**
     * Log tag used by getIMEI and getDaysBetweenTwoDates.
     */
    private static final String TAG = "Utils";
    /**
     * Charset for the AES key bytes and the decrypted text, so the results do not depend on the
     * platform default.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Format of getCurrenttime, the server's CurrentDate and every stored sync date. */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Input patterns tried, in this order, by the date helpers that accept server dates. */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "MM/dd/yyyy hh:mm:ss a", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy", "dd/MM/yyyy",
            "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy", "yyyy/MM/dd", "yyyyMMdd"
    };

    /** Patterns an expiry may come in: the date patterns, then month and year only. */
    private static final String[] EXPIRY_PATTERNS = concat(DATE_PATTERNS, new String[]{
            "MM/yyyy", "MM/yy", "MM-yyyy", "MM-yy", "MMM-yyyy", "MMM-yy", "MMM yyyy", "MMMM yyyy"
    });

    /**
     * copyOf allocates the joined length, keeping first and padding the rest with nulls, and
     * arraycopy then fills that tail; 14 date patterns plus 8 month patterns give 22.
     * DATE_PATTERNS must stay declared above EXPIRY_PATTERNS, because static fields are
     * initialised in text order and a forward reference would not compile.
     */
    private static String[] concat(String[] first, String[] second) {
        String[] all = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    // ------------------------------------------------------------------ null handling

    /** Null or the text "null" becomes "", anything else is returned unchanged. */
    public static String repNull(String value) {
        // equalsIgnoreCase also clears "NULL" and "Null". The text is not trimmed, so padded input
        // is kept as it is.
        if (value == null || value.equalsIgnoreCase("null")) {
            return "";
        }
        return value;
    }

    /** Display text for a possibly missing value: null, "null" and blanks become "", else trimmed. */
    public static String replaceNullOne(String value) {
        // The trim runs after the null check, so a value made only of spaces comes back as "".
        return repNull(value).trim();
    }

    // ------------------------------------------------------------------ device

    /** True when the device has a connected network. Works with any context, a Service too. */
    public static boolean haveInternet(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // isConnected reports that a network link is up, not that a server will answer. With
            // no active network, info is null and the result is false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a SecurityException when network state may not be read, is
            // treated as offline.
            return false;
        }
    }

    /**
     * Device id sent at registration and shown on the login screen. The IMEI is read only where
     * the platform still hands it out (below API 29, with READ_PHONE_STATE granted); otherwise, or
     * when it is empty, Settings.Secure.ANDROID_ID is used. With neither, "0" is returned, the
     * same value the login sends for a guest. Never throws.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        try {
            // From API 29, getDeviceId throws a SecurityException for ordinary apps, so it is only
            // tried below Q and only with the permission granted. The catch still covers other
            // failures.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "IMEI not available: " + e);
        }
        // An empty or "null" IMEI is treated like a missing one, so ANDROID_ID is tried next.
        if (repNull(id).trim().isEmpty()) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                Log.w(TAG, "ANDROID_ID not available: " + e);
            }
        }
        id = repNull(id).trim();
        return id.isEmpty() ? "0" : id;
    }

    // ------------------------------------------------------------------ dialogs and toasts

    /** The help text: the help dialog and the Ask me screen show it. */
    public static final String HELP_TEXT = "Login: enter your Company ID, User ID and password. The company's data is downloaded once;"
            + " later logins on this phone work offline.\n\n"
            + "Company list: tap a company to open its menu. Add More logs in to another company; the menu offers"
            + " Help, Delete Company, Share App, App Version, Rate Us, FAQ and Logout.\n\n"
            + "Order menu: the dashboard tiles open the accounts (balance sheet, trial balance, profit & loss,"
            + " debtors, creditors, cash & bank, ledger), stock status, outstanding, post-dated cheques,"
            + " temporary limit, purchase order, other transactions, eBusiness order status,"
            + " field staff tracking and the MIS reports.\n\n"
            + "Sync: fetches only what changed on the server since the last sync time shown on screen.\n\n"
            + "MIS reports: pick a report tile, enter its filters, then tap the arrows to sort the list.";

    /** The help dialog: a few lines on what the app's screens do. */
    public static void LoadDialog(Context context, final Activity activity) {
        // Showing a dialog on a finishing Activity fails with a BadTokenException, hence the early
        // return.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Help")
                .setMessage(HELP_TEXT)
                .setCancelable(true)
                .setPositiveButton("OK", null)
                .show();
    }

    /** A message dialog with one OK button. */
    public static void customDialog(Context context, String message) {
        // The finishing check applies only when context is an Activity; any other context goes
        // straight to the builder.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(repNull(message))
                .setCancelable(true)
                .setPositiveButton("OK", null)
                .show();
    }

    /** Short toast for the MIS reports. Safe from any thread: it is posted to the UI thread. */
    public static void showMISReportToastMessage(final Activity activity, final String message) {
        if (activity == null) {
            return;
        }
        // runOnUiThread runs the block at once when called on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // repNull keeps a null message from showing as the word "null".
                Toast toast = Toast.makeText(activity, repNull(message), Toast.LENGTH_SHORT);
                // Centred at the bottom, lifted 200 px (not dp) above the bottom edge.
                toast.setGravity(Gravity.BOTTOM, 0, 200);
                toast.show();
            }
        });
    }

    // ------------------------------------------------------------------ dates

    private static SimpleDateFormat format(String pattern) {
        // Locale.US keeps digits, month names and AM/PM in English whatever the device language. A
        // new instance is made for each call because a SimpleDateFormat must not be shared across
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year, which lets parseAny move on to the next pattern.
        sdf.setLenient(false);
        return sdf;
    }

    /** Parses the whole text with the first pattern that matches it completely, else null. */
    private static Date parseAny(String text, String[] patterns, String[] matched) {
        // Blank, null or "null" text returns null before any pattern is tried.
        String s = repNull(text).trim();
        if (s.isEmpty()) {
            return null;
        }
        // Pattern order decides ambiguous text. A value starting 03/04/ is read by MM/dd/yyyy as
        // month 3, day 4, while one starting 13/04/ fails that pattern and is read by dd/MM/yyyy.
        for (String pattern : patterns) {
            ParsePosition pos = new ParsePosition(0);
            Date d = format(pattern).parse(s, pos);
            // parse stops at the first character it cannot use, so the index check rejects partial
            // matches. For example, a time with a .SSS fraction stops the yyyy-MM-dd HH:mm:ss
            // pattern before the dot, so it falls through to the .SSS pattern.
            if (d != null && pos.getIndex() == s.length()) {
                if (matched != null) {
                    matched[0] = pattern;
                }
                return d;
            }
        }
        // Unknown tail (time zone, fraction...): fall back to the leading yyyy-MM-dd.
        if (s.length() > 10) {
            ParsePosition pos = new ParsePosition(0);
            // Only the first 10 characters are parsed, and the index must reach 10, so the leading
            // date must be complete; a time-zone suffix after the seconds ends up here.
            Date d = format("yyyy-MM-dd").parse(s.substring(0, 10), pos);
            if (d != null && pos.getIndex() == 10) {
                // matched is set to null so that minusOneMinute writes its result in
                // DATE_TIME_FORMAT. The time of day is lost, and the day's midnight is returned.
                if (matched != null) {
                    matched[0] = null;
                }
                return d;
            }
        }
        return null;
    }

    /**
     * Tries only DATE_PATTERNS, never the month-only expiry patterns, and reports no matched
     * pattern.
     */
    private static Date parseDate(String text) {
        return parseAny(text, DATE_PATTERNS, null);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss" (24 h, sortable as text). */
    public static String getCurrenttime() {
        // Like the other helpers based on now, this uses the device's default time zone, because
        // the formatter is not given one.
        return format(DATE_TIME_FORMAT).format(new Date());
    }

    /** Today as "MM/dd/yyyy". */
    public static String getCurrentDate() {
        return format("MM/dd/yyyy").format(new Date());
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate_yyyy_MM_dd() {
        return format("yyyy-MM-dd").format(new Date());
    }

    /** Today as "yyyy-MM-dd". */
    public static String CurrentDateme2() {
        // Alias of getCurrentDate_yyyy_MM_dd, so both return identical text.
        return getCurrentDate_yyyy_MM_dd();
    }

    /** A sync date ("yyyy-MM-dd HH:mm:ss") in display form, "dd-MM-yyyy hh:mm a"; unknown text as is. */
    public static String convertDateFormate(String dateTime) {
        // Any text that parseDate reads is accepted, not only the sync format. For example, a
        // value ending 14:05:00 comes out ending 02:05 PM.
        Date d = parseDate(dateTime);
        if (d == null) {
            return repNull(dateTime);
        }
        return format("dd-MM-yyyy hh:mm a").format(d);
    }

    /**
     * Time from one date-time to another in words, e.g. "Just now", "5 min ago",
     * "2 hours 10 min ago", "3 days ago". "" when either cannot be read.
     */
    public static String diffreceTwoDateTime(String from, String to) {
        // Each side may use any of the DATE_PATTERNS, so the two arguments need not share a
        // format.
        Date d1 = parseDate(from);
        Date d2 = parseDate(to);
        if (d1 == null || d2 == null) {
            return "";
        }
        // Math.abs makes the argument order irrelevant, and integer division truncates: 59 seconds
        // gives "Just now", and 119 seconds gives "1 min ago".
        long minutes = Math.abs(d2.getTime() - d1.getTime()) / 60000L;
        if (minutes < 1) {
            return "Just now";
        }
        // For example, 1570 minutes gives days 1, hours 26 % 24 = 2 and mins 10, printed as "1 day
        // 2 hours ago". Minutes are dropped once days are shown.
        long days = minutes / (60 * 24);
        long hours = (minutes / 60) % 24;
        long mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append(days == 1 ? " day" : " days");
            if (hours > 0) {
                sb.append(" ").append(hours).append(hours == 1 ? " hour" : " hours");
            }
        } else if (hours > 0) {
            sb.append(hours).append(hours == 1 ? " hour" : " hours");
            if (mins > 0) {
                sb.append(" ").append(mins).append(" min");
            }
        } else {
            // Reached only for 1 to 59 minutes, since 0 minutes returned earlier.
            sb.append(mins).append(" min");
        }
        return sb.append(" ago").toString();
    }

    /** The same date-time one minute earlier, in the format it came in. Unreadable text as is. */
    public static String minusOneMinute(String dateTime) {
        // One-slot array through which parseAny reports the pattern that matched, so the output
        // keeps the input's layout.
        String[] matched = new String[1];
        Date d = parseAny(dateTime, DATE_PATTERNS, matched);
        if (d == null) {
            // Unreadable text comes back through repNull, so null input gives "".
            return repNull(dateTime);
        }
        String pattern = matched[0] == null ? DATE_TIME_FORMAT : matched[0];
        // For example, 12:00:00 AM in MM/dd/yyyy hh:mm:ss a becomes 11:59:00 PM on the previous
        // day, and a date-only yyyy-MM-dd value becomes the day before, since midnight minus a
        // minute falls on that day.
        return format(pattern).format(new Date(d.getTime() - 60000L));
    }

    /** True once today is a later day than the given date (read with the given pattern). */
    public static boolean checkDate(String date, String pattern) {
        try {
            SimpleDateFormat sdf = format(pattern);
            // parse(String) accepts trailing text after the pattern. A null or unreadable date
            // throws into the catch and gives false.
            Date given = sdf.parse(date);
            // Passing now through the same pattern cuts it to that pattern's precision, so with
            // yyyy-MM-dd today becomes its own midnight.
            Date today = sdf.parse(sdf.format(new Date()));
            // after is strict, so a date equal to today's midnight gives false.
            return today.after(given);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The date "days" days before the given "yyyy-MM-dd" date, as "yyyy-MM-dd". */
    public static String getPreviousDate(String date, int days) {
        Date d = parseDate(date);
        Calendar c = Calendar.getInstance();
        // An unreadable date leaves the Calendar at the current moment, so the count runs back
        // from today.
        if (d != null) {
            c.setTime(d);
        }
        // add rolls over months and years; for example, one day before the first of a month is the
        // last day of the month before. A negative days moves forward instead.
        c.add(Calendar.DAY_OF_MONTH, -days);
        // The output never keeps the input's time of day.
        return format("yyyy-MM-dd").format(c.getTime());
    }

    /** Whole days from "date" to "today" (today minus date): positive for past dates, 0 if unreadable. */
    public static long getDaysBetweenTwoDates(String today, String date) {
        Date d1 = parseDate(today);
        Date d2 = parseDate(date);
        if (d1 == null || d2 == null) {
            // The 0 returned for unreadable input cannot be told apart from two dates on the same
            // day; only this log line differs.
            Log.w(TAG, "getDaysBetweenTwoDates: cannot read " + today + " / " + date);
            return 0;
        }
        // Both dates become day numbers first, so the time of day does not matter: 23:59 on one
        // day and 00:01 on the next give 1.
        return dayNumber(d1) - dayNumber(d2);
    }

    /** Calendar day of a date as a day count, ignoring the time of day and DST. */
    private static long dayNumber(Date d) {
        Calendar local = Calendar.getInstance();
        local.setTime(d);
        // The local calendar date is rebuilt at UTC midnight, where every day is exactly 86400000
        // ms long, so a 23-hour or 25-hour DST day still counts as one day.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear zeroes the hour, minute, second and millisecond that getInstance filled in from
        // the current time.
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / 86400000L;
    }

    /** A server date ("yyyy-MM-dd", with or without time) as "dd-MM-yyyy"; unreadable text as is. */
    public static String parseDateToddMMyyyy(String date) {
        Date d = parseDate(date);
        if (d == null) {
            return repNull(date);
        }
        // Any time part in the input is dropped.
        return format("dd-MM-yyyy").format(d);
    }

    private static String expiry(String exp) {
        // DATE_PATTERNS are tried before the month-only patterns. A month-only value gets day 1,
        // and a two-digit year such as MM/yy resolves to within 80 years before and 20 years after
        // now, as SimpleDateFormat does. MMM and MMMM match English month names only, because of
        // Locale.US.
        Date d = parseAny(exp, EXPIRY_PATTERNS, null);
        if (d == null) {
            // Trimmed here, unlike the other fallbacks for unreadable text, which return repNull's
            // value unchanged.
            return repNull(exp).trim();
        }
        return format("MM/yy").format(d);
    }

    /** Product expiry for display, "MM/yy" (e.g. "2022-12-31" -> "12/22"); unreadable text as is. */
    public static String convertToNewFormate(String exp) {
        return expiry(exp);
    }

    /** Expiry from a bill preview (Billfmt) for display, "MM/yy"; unreadable text as is. */
    public static String convertToNewFormate1(String exp) {
        // Same conversion as convertToNewFormate, since both go through expiry, so changing expiry
        // changes both.
        return expiry(exp);
    }

    // ------------------------------------------------------------------ numbers

    private static DecimalFormat decimal(String pattern) {
        // US symbols keep '.' as the decimal point and ',' for grouping whatever the device
        // locale, which matches parseNumber stripping commas.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    private static Double parseNumber(String value) {
        // Commas are removed before parsing, so "1,234.5" reads as 1234.5. Double.valueOf also
        // accepts forms such as "1e3", "NaN" and "Infinity", which callers must screen out.
        String s = repNull(value).replace(",", "").trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Amount or count for display: whole numbers without decimals ("12.0" -> "12"), others with two
     * ("1234.5" -> "1,234.50"). Null, empty, "NaN" and infinities give "0"; other text is returned
     * as is.
     */
    public static String getFormattedValue(String value) {
        // Blank input is handled before parsing, so it gives "0" instead of being returned as
        // blank text.
        if (value == null || value.trim().isEmpty()) {
            return "0";
        }
        Double d = parseNumber(value);
        if (d == null) {
            // Reached for non-numeric text; "null" in any letter case becomes "0".
            return value.equalsIgnoreCase("null") ? "0" : value;
        }
        // Double.valueOf reads "NaN" and "Infinity", which would otherwise be formatted as
        // symbols.
        if (d.isNaN() || d.isInfinite()) {
            return "0";
        }
        // A value equal to its nearest whole number counts as whole, for example 12.0 or -3.0.
        // DecimalFormat rounds the rest half-even, so 0.125 gives "0.12".
        if (d == Math.rint(d)) {
            return decimal("#,##0").format(d);
        }
        return decimal("#,##0.00").format(d);
    }

    /** Amount in the bill preview with two decimals ("12.5" -> "12.50"); empty or text as is. */
    public static String NumberFormate(String value) {
        Double d = parseNumber(value);
        if (d == null || d.isNaN() || d.isInfinite()) {
            return repNull(value);
        }
        // No grouping here, unlike getFormattedValue: both 1234.5 and "1,234.5" give "1234.50",
        // because parseNumber drops the comma.
        return decimal("0.00").format(d);
    }

    // ------------------------------------------------------------------ login reply decoding

    private static byte[] base64(String text) {
        // Trimming drops surrounding whitespace, and Base64.DEFAULT also tolerates line breaks
        // inside the text. Bad input throws IllegalArgumentException, which both callers catch.
        return Base64.decode(text.trim(), Base64.DEFAULT);
    }

    /**
     * Undoes the login reply's outer layer: Base64, then AES/ECB/PKCS5Padding with the key's UTF-8
     * bytes zero-padded or cut to 16. Returns the UTF-8 text, or null on any failure.
     */
    public static String doDecrypt(String cipherText, String key) {
        try {
            // copyOf pads with zero bytes or cuts to exactly 16, the key size AES-128 needs; for
            // example, a 20-byte key loses its last 4 bytes.
            byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF8), 16);
            // ECB takes no IV, so init needs only the key. A wrong key usually shows up as a
            // BadPaddingException from doFinal, which gives null.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // Bytes that are not valid UTF-8 become replacement characters instead of raising an
            // error.
            return new String(cipher.doFinal(base64(cipherText)), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Undoes ResponseKey: Base64, then GZIP. Returns the UTF-8 text, or null when it isn't GZIP data. */
    public static String decompress(String compressed) {
        try {
            // GZIPInputStream checks the header in its constructor, so non-GZIP data throws here
            // and gives null. A failure later in the stream is caught inside
            // convertStringFromInputStream and comes back as "".
            return UtilClassForValidations.convertStringFromInputStream(
                    new GZIPInputStream(new ByteArrayInputStream(base64(compressed))));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ------------------------------------------------------------------ comparators

    /** Case-insensitive text order (ties broken case-sensitively); null sorts as "". */
    private static int compareText(String a, String b) {
        // repNull makes null and "null" compare as the empty string, which sorts before any other
        // name.
        String x = repNull(a);
        String y = repNull(b);
        // For example, "Banana" and "banana" tie when case is ignored, and compareTo then puts
        // "Banana" first because 'B' sorts before 'b'. Two strings compare as 0 only when they are
        // identical, which keeps the order total.
        int c = x.compareToIgnoreCase(y);
        return c != 0 ? c : x.compareTo(y);
    }

    /**
     * Ascending names for plain string lists, with null and "null" entries at the front.
     */
    public static Comparator<String> nameComparatorString = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return compareText(o1, o2);
        }
    };

    /** Same order as nameComparatorString, so the name list and the model list stay parallel. */
    public static Comparator<PartyNamesModel> nameComparatorParty = new Comparator<PartyNamesModel>() {
        @Override
        public int compare(PartyNamesModel o1, PartyNamesModel o2) {
            return compareText(o1.getName(), o2.getName());
        }
    };

    /** Same order as nameComparatorString, so the name list and the model list stay parallel. */
    public static Comparator<ItemNamesModel> itemNameComparatorParty = new Comparator<ItemNamesModel>() {
        @Override
        public int compare(ItemNamesModel o1, ItemNamesModel o2) {
            return compareText(o1.getName(), o2.getName());
        }
    };

    /**
     * Sorts product masters by name in the same order, with the same null handling.
     */
    public static Comparator<ProductMasterModel> nameComparator = new Comparator<ProductMasterModel>() {
        @Override
        public int compare(ProductMasterModel o1, ProductMasterModel o2) {
            return compareText(o1.getName(), o2.getName());
        }
    };

    public static Comparator<LimitCrossPartyModel> limitCrossPartyNameAscOrd = new Comparator<LimitCrossPartyModel>() {
        @Override
        public int compare(LimitCrossPartyModel o1, LimitCrossPartyModel o2) {
            // Null party names sort first, as with every comparator built on compareText.
            return compareText(o1.getPartyName(), o2.getPartyName());
        }
    };

    /**
     * Descending variants swap the two arguments instead of negating the result, which gives the
     * exact reverse of the ascending order.
     */
    public static Comparator<LimitCrossPartyModel> limitCrossPartyNameDscOrd = new Comparator<LimitCrossPartyModel>() {
        @Override
        public int compare(LimitCrossPartyModel o1, LimitCrossPartyModel o2) {
            return compareText(o2.getPartyName(), o1.getPartyName());
        }
    };

    public static Comparator<LimitCrossPartyModel> limitCrossPartyBalanceAscOrd = new Comparator<LimitCrossPartyModel>() {
        @Override
        public int compare(LimitCrossPartyModel o1, LimitCrossPartyModel o2) {
            // Uses Long.compare instead of subtraction, because subtracting two longs can overflow
            // and flip the sign.
            return Long.compare(o1.getBalance(), o2.getBalance());
        }
    };

    public static Comparator<LimitCrossPartyModel> limitCrossPartyBalanceDscOrd = new Comparator<LimitCrossPartyModel>() {
        @Override
        public int compare(LimitCrossPartyModel o1, LimitCrossPartyModel o2) {
            return Long.compare(o2.getBalance(), o1.getBalance());
        }
    };

    public static Comparator<NotSoldInPartyModel> nsiPartyNameAscOrd = new Comparator<NotSoldInPartyModel>() {
        @Override
        public int compare(NotSoldInPartyModel o1, NotSoldInPartyModel o2) {
            return compareText(o1.getPrtName(), o2.getPrtName());
        }
    };

    public static Comparator<NotSoldInPartyModel> nsiPartyNameDscOrd = new Comparator<NotSoldInPartyModel>() {
        @Override
        public int compare(NotSoldInPartyModel o1, NotSoldInPartyModel o2) {
            return compareText(o2.getPrtName(), o1.getPrtName());
        }
    };

    public static Comparator<NotSoldInPartyModel> notSoldInPartyDaysAscOrd = new Comparator<NotSoldInPartyModel>() {
        @Override
        public int compare(NotSoldInPartyModel o1, NotSoldInPartyModel o2) {
            // The numeric keys have no tie-breaker. List.sort and Collections.sort are stable, so
            // equal day counts keep the order they had before sorting.
            return Long.compare(o1.getDays(), o2.getDays());
        }
    };

    public static Comparator<NotSoldInPartyModel> notSoldInPartyDaysDscOrd = new Comparator<NotSoldInPartyModel>() {
        @Override
        public int compare(NotSoldInPartyModel o1, NotSoldInPartyModel o2) {
            return Long.compare(o2.getDays(), o1.getDays());
        }
    };

    public static Comparator<NotSoldInProductModel> nsiProductNameAscOrd = new Comparator<NotSoldInProductModel>() {
        @Override
        public int compare(NotSoldInProductModel o1, NotSoldInProductModel o2) {
            return compareText(o1.getPrtName(), o2.getPrtName());
        }
    };

    public static Comparator<NotSoldInProductModel> nsiProductNameDscOrd = new Comparator<NotSoldInProductModel>() {
        @Override
        public int compare(NotSoldInProductModel o1, NotSoldInProductModel o2) {
            return compareText(o2.getPrtName(), o1.getPrtName());
        }
    };

    public static Comparator<NotSoldInProductModel> notSoldInProductDaysAscOrd = new Comparator<NotSoldInProductModel>() {
        @Override
        public int compare(NotSoldInProductModel o1, NotSoldInProductModel o2) {
            return Long.compare(o1.getDays(), o2.getDays());
        }
    };

    public static Comparator<NotSoldInProductModel> notSoldInProductDaysDscOrd = new Comparator<NotSoldInProductModel>() {
        @Override
        public int compare(NotSoldInProductModel o1, NotSoldInProductModel o2) {
            return Long.compare(o2.getDays(), o1.getDays());
        }
    };

    public static Comparator<SaleIncreasePartyModel> saleIncreasePartyNameAscOrd = new Comparator<SaleIncreasePartyModel>() {
        @Override
        public int compare(SaleIncreasePartyModel o1, SaleIncreasePartyModel o2) {
            // Sale-increase rows can only be sorted by name here, because this class has no
            // numeric comparator for them.
            return compareText(o1.getPartyName(), o2.getPartyName());
        }
    };

    public static Comparator<SaleIncreasePartyModel> saleIncreasePartyNameDscOrd = new Comparator<SaleIncreasePartyModel>() {
        @Override
        public int compare(SaleIncreasePartyModel o1, SaleIncreasePartyModel o2) {
            return compareText(o2.getPartyName(), o1.getPartyName());
        }
    };

    public static Comparator<StopBillingPartyModel> stopBillingPartyBalanceAscOrd = new Comparator<StopBillingPartyModel>() {
        @Override
        public int compare(StopBillingPartyModel o1, StopBillingPartyModel o2) {
            // Unset balances are 0, so those rows sort among the real zero balances.
            return Long.compare(o1.getBalance(), o2.getBalance());
        }
    };

    public static Comparator<StopBillingPartyModel> stopBillingPartyBalanceDscOrd = new Comparator<StopBillingPartyModel>() {
        @Override
        public int compare(StopBillingPartyModel o1, StopBillingPartyModel o2) {
            return Long.compare(o2.getBalance(), o1.getBalance());
        }
    };

    /**
     * The area comparators come in amount and bill pairs, ascending then descending. The company
     * and company-area comparators below follow the same layout.
     */
    public static Comparator<TopOrderingPartiesAreaModel> topOrderingAreaAmountAscOrd = new Comparator<TopOrderingPartiesAreaModel>() {
        @Override
        public int compare(TopOrderingPartiesAreaModel o1, TopOrderingPartiesAreaModel o2) {
            return Long.compare(o1.getAmount(), o2.getAmount());
        }
    };

    public static Comparator<TopOrderingPartiesAreaModel> topOrderingAreaAmountDscOrd = new Comparator<TopOrderingPartiesAreaModel>() {
        @Override
        public int compare(TopOrderingPartiesAreaModel o1, TopOrderingPartiesAreaModel o2) {
            return Long.compare(o2.getAmount(), o1.getAmount());
        }
    };

    public static Comparator<TopOrderingPartiesAreaModel> topOrderingAreaBillAscOrd = new Comparator<TopOrderingPartiesAreaModel>() {
        @Override
        public int compare(TopOrderingPartiesAreaModel o1, TopOrderingPartiesAreaModel o2) {
            return Long.compare(o1.getBill(), o2.getBill());
        }
    };

    public static Comparator<TopOrderingPartiesAreaModel> topOrderingAreaBillDscOrd = new Comparator<TopOrderingPartiesAreaModel>() {
        @Override
        public int compare(TopOrderingPartiesAreaModel o1, TopOrderingPartiesAreaModel o2) {
            return Long.compare(o2.getBill(), o1.getBill());
        }
    };

    public static Comparator<TopOrderingPartiesCompanyModel> topOrderingCompanyAmountAscOrd = new Comparator<TopOrderingPartiesCompanyModel>() {
        @Override
        public int compare(TopOrderingPartiesCompanyModel o1, TopOrderingPartiesCompanyModel o2) {
            return Long.compare(o1.getAmount(), o2.getAmount());
        }
    };

    public static Comparator<TopOrderingPartiesCompanyModel> topOrderingCompanyAmountDscOrd = new Comparator<TopOrderingPartiesCompanyModel>() {
        @Override
        public int compare(TopOrderingPartiesCompanyModel o1, TopOrderingPartiesCompanyModel o2) {
            return Long.compare(o2.getAmount(), o1.getAmount());
        }
    };

    public static Comparator<TopOrderingPartiesCompanyModel> topOrderingCompanyBillAscOrd = new Comparator<TopOrderingPartiesCompanyModel>() {
        @Override
        public int compare(TopOrderingPartiesCompanyModel o1, TopOrderingPartiesCompanyModel o2) {
            return Long.compare(o1.getBill(), o2.getBill());
        }
    };

    public static Comparator<TopOrderingPartiesCompanyModel> topOrderingCompanyBillDscOrd = new Comparator<TopOrderingPartiesCompanyModel>() {
        @Override
        public int compare(TopOrderingPartiesCompanyModel o1, TopOrderingPartiesCompanyModel o2) {
            return Long.compare(o2.getBill(), o1.getBill());
        }
    };

    public static Comparator<TopOrderingPartiesCompanyAreaModel> topOrderingCompanyAreaAmountAscOrd = new Comparator<TopOrderingPartiesCompanyAreaModel>() {
        @Override
        public int compare(TopOrderingPartiesCompanyAreaModel o1, TopOrderingPartiesCompanyAreaModel o2) {
            return Long.compare(o1.getAmount(), o2.getAmount());
        }
    };

    public static Comparator<TopOrderingPartiesCompanyAreaModel> topOrderingCompanyAreaAmountDscOrd = new Comparator<TopOrderingPartiesCompanyAreaModel>() {
        @Override
        public int compare(TopOrderingPartiesCompanyAreaModel o1, TopOrderingPartiesCompanyAreaModel o2) {
            return Long.compare(o2.getAmount(), o1.getAmount());
        }
    };

    public static Comparator<TopOrderingPartiesCompanyAreaModel> topOrderingCompanyAreaBillAscOrd = new Comparator<TopOrderingPartiesCompanyAreaModel>() {
        @Override
        public int compare(TopOrderingPartiesCompanyAreaModel o1, TopOrderingPartiesCompanyAreaModel o2) {
            return Long.compare(o1.getBill(), o2.getBill());
        }
    };

    public static Comparator<TopOrderingPartiesCompanyAreaModel> topOrderingCompanyAreaBillDscOrd = new Comparator<TopOrderingPartiesCompanyAreaModel>() {
        @Override
        public int compare(TopOrderingPartiesCompanyAreaModel o1, TopOrderingPartiesCompanyAreaModel o2) {
            return Long.compare(o2.getBill(), o1.getBill());
        }
    };

    /**
     * Pairs with topOrderingPartyBalanceDscOrd despite the different name prefix; both read
     * getBalance.
     */
    public static Comparator<TopOrderingPartiesPartyModel> topOrderingPartnersPartyBalanceAscOrd = new Comparator<TopOrderingPartiesPartyModel>() {
        @Override
        public int compare(TopOrderingPartiesPartyModel o1, TopOrderingPartiesPartyModel o2) {
            return Long.compare(o1.getBalance(), o2.getBalance());
        }
    };

    public static Comparator<TopOrderingPartiesPartyModel> topOrderingPartyBalanceDscOrd = new Comparator<TopOrderingPartiesPartyModel>() {
        @Override
        public int compare(TopOrderingPartiesPartyModel o1, TopOrderingPartiesPartyModel o2) {
            return Long.compare(o2.getBalance(), o1.getBalance());
        }
    };

    public static Comparator<TopOrderingPartiesPartyModel> topOrderingPartyAmountAscOrd = new Comparator<TopOrderingPartiesPartyModel>() {
        @Override
        public int compare(TopOrderingPartiesPartyModel o1, TopOrderingPartiesPartyModel o2) {
            // Party rows sort on three keys, balance, amount and bill, each with an ascending and
            // a descending comparator.
            return Long.compare(o1.getAmount(), o2.getAmount());
        }
    };

    public static Comparator<TopOrderingPartiesPartyModel> topOrderingPartyAmountDscOrd = new Comparator<TopOrderingPartiesPartyModel>() {
        @Override
        public int compare(TopOrderingPartiesPartyModel o1, TopOrderingPartiesPartyModel o2) {
            return Long.compare(o2.getAmount(), o1.getAmount());
        }
    };

    public static Comparator<TopOrderingPartiesPartyModel> topOrderingPartyBillAscOrd = new Comparator<TopOrderingPartiesPartyModel>() {
        @Override
        public int compare(TopOrderingPartiesPartyModel o1, TopOrderingPartiesPartyModel o2) {
            return Long.compare(o1.getBill(), o2.getBill());
        }
    };

    public static Comparator<TopOrderingPartiesPartyModel> topOrderingPartyBillDscOrd = new Comparator<TopOrderingPartiesPartyModel>() {
        @Override
        public int compare(TopOrderingPartiesPartyModel o1, TopOrderingPartiesPartyModel o2) {
            return Long.compare(o2.getBill(), o1.getBill());
        }
    };

    /**
     * Pairs with topOrderingProductBalanceDscOrd; both read getBalance.
     */
    public static Comparator<TopOrderingPartiesProductModel> topOrderingPartnersProductBalanceAscOrd = new Comparator<TopOrderingPartiesProductModel>() {
        @Override
        public int compare(TopOrderingPartiesProductModel o1, TopOrderingPartiesProductModel o2) {
            return Long.compare(o1.getBalance(), o2.getBalance());
        }
    };

    public static Comparator<TopOrderingPartiesProductModel> topOrderingProductBalanceDscOrd = new Comparator<TopOrderingPartiesProductModel>() {
        @Override
        public int compare(TopOrderingPartiesProductModel o1, TopOrderingPartiesProductModel o2) {
            return Long.compare(o2.getBalance(), o1.getBalance());
        }
    };

    public static Comparator<TopOrderingPartiesProductModel> topOrderingProductAmountAscOrd = new Comparator<TopOrderingPartiesProductModel>() {
        @Override
        public int compare(TopOrderingPartiesProductModel o1, TopOrderingPartiesProductModel o2) {
            return Long.compare(o1.getAmount(), o2.getAmount());
        }
    };

    public static Comparator<TopOrderingPartiesProductModel> topOrderingProductAmountDscOrd = new Comparator<TopOrderingPartiesProductModel>() {
        @Override
        public int compare(TopOrderingPartiesProductModel o1, TopOrderingPartiesProductModel o2) {
            return Long.compare(o2.getAmount(), o1.getAmount());
        }
    };

    public static Comparator<TopOrderingPartiesProductModel> topOrderingProductQtyAscOrd = new Comparator<TopOrderingPartiesProductModel>() {
        @Override
        public int compare(TopOrderingPartiesProductModel o1, TopOrderingPartiesProductModel o2) {
            return Long.compare(o1.getQty(), o2.getQty());
        }
    };

    /**
     * Descending quantity, largest first. Like the other numeric comparators, it never reads the
     * party name.
     */
    public static Comparator<TopOrderingPartiesProductModel> topOrderingProductQtyDscOrd = new Comparator<TopOrderingPartiesProductModel>() {
        @Override
        public int compare(TopOrderingPartiesProductModel o1, TopOrderingPartiesProductModel o2) {
            return Long.compare(o2.getQty(), o1.getQty());
        }
    };
}
