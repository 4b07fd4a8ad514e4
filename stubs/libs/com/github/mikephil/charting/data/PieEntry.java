/*
 * Stand-in for MPAndroidChart's PieEntry: one slice's value. The screen also passes a label and an
 * icon; the stand-in draws neither, so it does not keep them.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class PieEntry extends Entry {
    public PieEntry(float value, String label, Drawable icon) {
        super(value);
    }
}
