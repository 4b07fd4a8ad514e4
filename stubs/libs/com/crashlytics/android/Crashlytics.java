/*
 * Stand-in for the Crashlytics crash-reporting kit (no registry serves it). Here it is a Fabric kit
 * that remembers the user id set by the screens and writes every reported exception, tagged with
 * that id, to the device log through android.util.Log.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";
    private static volatile String sUserIdentifier = "";

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    public static void setUserIdentifier(String identifier) {
        sUserIdentifier = identifier == null ? "" : identifier;
    }

    public static void logException(Throwable throwable) {
        if (!Fabric.hasKit(Crashlytics.class)) {
            Log.w(TAG, "Crashlytics kit not set up with Fabric.with; logging locally only");
        }
        Log.e(TAG, "Non-fatal exception for user '" + sUserIdentifier + "'", throwable);
    }
}
