/*
 * Small stand-in for the unserved chart library MPAndroidChart (3.0.x API,
 * com.github.mikephil.charting): only the members this app calls, written from its callers.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Settings shared by the x and y axes: label count, text size (dp), grid lines, granularity and
 * label formatter.
 */
public abstract class AxisBase extends ComponentBase {
    private int labelCount = 6;
    private boolean forceLabels = false;
    private float textSize = 10f;
    private boolean drawGridLines = true;
    private float granularity = 0f;
    private IAxisValueFormatter valueFormatter;

    /**
     * With force, exactly count labels are spread evenly from the lowest to the highest value;
     * otherwise the step is rounded up to a multiple of the granularity.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
