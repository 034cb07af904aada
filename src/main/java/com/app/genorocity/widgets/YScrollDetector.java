/*
 * Gesture listener that treats a scroll as vertical when its vertical movement outweighs its
 * horizontal movement.
 */
package com.app.genorocity.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

 class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        System.out.println("Distance X::" + Math.abs(distanceX) + "   Distance Y::" + Math.abs(distanceY));
        // Compares magnitudes only: distanceX -3 and distanceY 10 give true, and equal distances
        // give false.
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}
