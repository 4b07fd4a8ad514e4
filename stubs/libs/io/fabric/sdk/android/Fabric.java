/*
 * Stand-in for Fabric's entry point (no registry serves it). Fabric.with(Context, Kit...) records
 * the kits the app sets up (one per class, the latest wins) and logs them with android.util.Log;
 * Crashlytics asks hasKit to tell whether it was set up.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {
    private static final String TAG = "Fabric";
    private static final Map<Class<?>, Kit> sKits = new LinkedHashMap<>();
    private static Fabric sInstance;

    private final Context mContext;

    private Fabric(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric(context);
        }
        for (Kit kit : kits) {
            sKits.put(kit.getClass(), kit);
            Log.d(TAG, "Kit " + kit.getIdentifier() + " set up for " + sInstance.mContext.getPackageName());
        }
        return sInstance;
    }

    public static synchronized boolean hasKit(Class<? extends Kit> kitClass) {
        return sKits.containsKey(kitClass);
    }
}
