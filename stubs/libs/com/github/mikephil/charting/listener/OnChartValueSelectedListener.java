/*
 * Stand-in for MPAndroidChart's selection callback: PieChart calls onValueSelected with the tapped
 * (or programmatically highlighted) slice and onNothingSelected when a tap misses every slice.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
