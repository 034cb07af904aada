/*
 * Small stand-in for the unserved chart library MPAndroidChart (3.0.x API,
 * com.github.mikephil.charting): only the members this app calls, written from its callers.
 */
package com.github.mikephil.charting.components;

/**
 * A vertical axis (left or right of the chart). This stand-in has no limit lines, so there are
 * never any to remove or to draw behind the data.
 */
public class YAxis extends AxisBase {
    private boolean drawZeroLine = false;

    public void setDrawZeroLine(boolean enabled) {
        this.drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void removeAllLimitLines() {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}
