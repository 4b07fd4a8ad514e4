/*
 * Stand-in for MPAndroidChart's MPPointF: an x/y offset in pixels. The screen passes one as the icon
 * offset; the stand-in draws no icons, so it does not keep the values.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public MPPointF(float x, float y) {
    }
}
