/*
 * Stand-in for the Crashlytics crash-reporting kit (no registry serves it). Here it is a Fabric kit
 * that remembers the user id set by the screens and writes every reported exception, tagged with
 * that id, to the device log through android.util.Log.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";
    private static volatile String sUserIdentifier = "";

    public static void setUserIdentifier(String identifier) {
        sUserIdentifier = identifier == null ? "" : identifier;
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception for user '" + sUserIdentifier + "'", throwable);
    }
}
