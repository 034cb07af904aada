/*
 * Small stand-in for the unserved chart library MPAndroidChart (3.0.x API,
 * com.github.mikephil.charting): only the members this app calls, written from its callers.
 */
package com.github.mikephil.charting.components;

/**
 * The horizontal axis, with its labels above or below the chart.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
