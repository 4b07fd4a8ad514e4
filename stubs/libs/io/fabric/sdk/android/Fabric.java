/*
 * Stand-in for Fabric's entry point (no registry serves it). The screens call
 * Fabric.with(Context, Kit...) to set up Crashlytics; here it only hands back the one instance.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric sInstance;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric();
        }
        return sInstance;
    }
}
