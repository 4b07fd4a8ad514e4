/*
 * Stand-in for ActivitySplitAnimationUtil (no registry serves the library), which splits the screen
 * into two halves that slide apart while a new activity opens. The app only calls cancel() (in
 * OrderMenuActivity.onStop) and starts no split animation itself, so there is never one to cancel.
 */
package com.udinic.ActivitySplitAnimation.utils;

public class ActivitySplitAnimationUtil {
    /** Stops a split animation in progress; none is ever started here, so it does nothing. */
    public static void cancel() {
    }
}
