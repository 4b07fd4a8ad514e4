/*
 * Touch listener that dims a view to 70% opacity on press and restores full opacity on release or
 * cancel; returning false leaves the event to the view's own handling.
 */
package com.aldalia.utility;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class TouchEffect implements View.OnTouchListener {

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.7f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1f);
        }
        return false;
    }
}
