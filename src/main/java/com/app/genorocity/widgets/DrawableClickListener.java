/*
 * Callback contract that reports which side's drawable (top, bottom, left or right) was clicked.
 */
package com.app.genorocity.widgets;

public interface DrawableClickListener {

    public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
    void onClick(DrawablePosition target);
}
