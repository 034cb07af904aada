/*
 * Small stand-in for the unserved chart library MPAndroidChart (3.0.x API,
 * com.github.mikephil.charting): only the members this app calls, written from its callers.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description text. This stand-in draws no description, so only its switch is kept.
 */
public class Description extends ComponentBase {
}
