/*
 * A ScrollView that never takes a touch gesture away from its children, because interception
 * always answers false. Down and cancel events are still passed to the base scrolling logic so
 * that its touch state stays current. Touches that reach this view directly go to the base
 * handler.
 */
package com.aldalia.ScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Custom Scroll View
 *
 */
public class VerticalScrollview extends ScrollView {

    public VerticalScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollview(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                return false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true whatever the base result was keeps this view as the target for the rest
        // of the gesture.
        super.onTouchEvent(ev);
        return true;
    }
}
