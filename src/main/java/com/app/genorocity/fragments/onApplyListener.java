/*
 * Callback interface with one onApply() method that takes no arguments.
 */
package com.app.genorocity.fragments;

public interface onApplyListener {

    public void onApply();
}
