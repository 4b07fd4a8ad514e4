/*
 * Stand-in for ActivitySplitAnimationUtil (no registry serves the library), which splits the screen
 * into two halves that slide apart while a new activity opens. The app only calls cancel() (in
 * OrderMenuActivity.onStop) and starts no split animation itself, so this keeps the one piece of
 * state cancel() acts on: the running animation and the two half-screen bitmaps it owns.
 */
package com.udinic.ActivitySplitAnimation.utils;

import android.animation.Animator;
import android.graphics.Bitmap;

public class ActivitySplitAnimationUtil {
    private static Animator sAnimation;
    private static Bitmap sTopHalf, sBottomHalf;

    /** Stops a split animation in progress and frees its bitmaps; does nothing when none runs. */
    public static void cancel() {
        if (sAnimation != null) {
            sAnimation.cancel();
            sAnimation = null;
        }
        if (sTopHalf != null) {
            sTopHalf.recycle();
            sTopHalf = null;
        }
        if (sBottomHalf != null) {
            sBottomHalf.recycle();
            sBottomHalf = null;
        }
    }
}
