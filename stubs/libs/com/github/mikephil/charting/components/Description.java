/*
 * Stand-in for MPAndroidChart's chart Description (the small caption text): the app only switches
 * it off, so it keeps the enabled flag (PieChart draws no caption either way).
 */
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
