/*
 * Small stand-in for the unserved swipe-layout library (com.daimajia.swipe): only the members
 * this app calls, written from its callers.
 */
package com.daimajia.swipe.util;

/**
 * Settings of the swipe adapters.
 */
public class Attributes {

    /**
     * Single: opening a row closes the others. Multiple: rows open independently.
     */
    public enum Mode {
        Single, Multiple
    }
}
