/*
 * Stand-in for FireCrasher (no registry serves it): install(Application, CrashListener) keeps
 * track of the resumed activity and sets a default uncaught-exception handler that hands the crash
 * and that activity to the listener on the main thread, so the app can report it and recover.
 * A crash on the main thread keeps the main looper running afterwards. With no activity on screen,
 * or if the listener itself fails, the crash goes on to the handler that was there before.
 */
package com.osama.firecrasher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class FireCrasher {
    private static final String TAG = "FireCrasher";
    private static volatile Activity sCurrentActivity;

    private FireCrasher() {
    }

    public static void install(Application application, final CrashListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (sCurrentActivity == activity) {
                    sCurrentActivity = null;
                }
            }
        });

        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable throwable) {
                final Activity activity = sCurrentActivity;
                if (activity == null || activity.isFinishing()) {
                    passOn(previous, thread, throwable);
                    return;
                }
                Log.e(TAG, "Crash in " + activity.getClass().getSimpleName(), throwable);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    try {
                        listener.onCrash(throwable, activity);
                    } catch (Throwable t) {
                        passOn(previous, thread, throwable);
                        return;
                    }
                    // The main loop died with the exception: run it again so the app stays alive.
                    Looper.loop();
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCrash(throwable, activity);
                        }
                    });
                }
            }
        });
    }

    private static void passOn(Thread.UncaughtExceptionHandler previous, Thread thread, Throwable throwable) {
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        } else {
            Log.e(TAG, "Uncaught exception in " + thread.getName(), throwable);
        }
    }
}
