/*
 * Small stand-in for the unserved chart library MPAndroidChart (3.0.x API,
 * com.github.mikephil.charting): only the members this app calls, written from its callers.
 */
package com.github.mikephil.charting.components;

/**
 * Part of a chart that can be switched off.
 */
public abstract class ComponentBase {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
