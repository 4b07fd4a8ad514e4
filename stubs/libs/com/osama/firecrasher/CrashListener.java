/*
 * Stand-in for FireCrasher's CrashListener (no registry serves the library). The app overrides
 * onCrash(Throwable, Activity); recover(Activity) restarts the activity that was on screen.
 */
package com.osama.firecrasher;

import android.app.Activity;
import android.content.Intent;

public abstract class CrashListener {

    public abstract void onCrash(Throwable throwable, Activity activity);

    /** Starts the crashed activity again from its own intent and closes the broken instance. */
    public void recover(Activity activity) {
        Intent restart = new Intent(activity.getIntent());
        restart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.startActivity(restart);
    }
}
