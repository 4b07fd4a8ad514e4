/*
 * Stand-in for MPAndroidChart's Entry (no registry serves the chart library here): one value of
 * a data set. The order-status screen reads getY() of the tapped slice.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float y;

    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
