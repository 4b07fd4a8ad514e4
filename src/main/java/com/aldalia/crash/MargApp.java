/*
 * Application subclass set up once per process before any activity starts. onCreate stores the
 * instance for the static getInstance and installs a FireCrasher listener that, on a crash, shows
 * a toast, calls recover on the activity and reports the throwable to Crashlytics. It also holds
 * one Volley RequestQueue, created on first use and shared by the request helpers, which tag each
 * request so it can be cancelled later by tag. attachBaseContext installs MultiDex before onCreate
 * runs.
 */
package com.aldalia.crash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.osama.firecrasher.CrashListener;
import com.osama.firecrasher.FireCrasher;

import io.fabric.sdk.android.Fabric;

public class MargApp extends Application{
    /**
     * Default tag for queued requests; pass it to cancelPendingRequests to cancel requests added
     * without their own tag.
     */
    public static final String TAG = "MargApp";


    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private static MargApp mInstance;

    @Override
    public void onCreate() {
        // Set first so getInstance returns this object to anything that runs during start-up;
        // before onCreate it returns null.
        mInstance = this;


        FireCrasher.install(this, new CrashListener() {
            @Override
            public void onCrash(Throwable throwable, Activity activity) {
                // The crashed activity is used as the toast's context.
                Toast.makeText(activity, "Some Error occured ! Reported the issue to Developer", Toast.LENGTH_SHORT).show();
                recover(activity);

                // Fabric is set up inside the crash callback; the try keeps a setup failure from
                // skipping logException below.
                try {
                    Fabric.with(getApplicationContext(), new Crashlytics());
                    Crashlytics.setUserIdentifier("abc");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Crashlytics.logException(throwable);
            }
        });

        super.onCreate();
    }

    /**
     * Runs on a new thread with its own Looper so a Toast can be shown off the main thread, then
     * ends the process with status 1.
     */
    private void handleUncaughtException(Thread thread, Throwable e) {
        new Thread() {
            public void run() {
                Looper.prepare();
                Toast.makeText(getApplicationContext(), "Application crashed", Toast.LENGTH_LONG).show();

                System.exit(1);
                Looper.loop();
            }
        }.start();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can be loaded once start-up continues.
        MultiDex.install(this);
    }

    public static synchronized MargApp getInstance(){
        return  mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Built with the application context so the queue lives for the process rather than an
        // Activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If no request was ever queued there is no queue, and the call does nothing instead of
        // creating one.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
