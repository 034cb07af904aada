/*
 * A ScrollView whose scrolling can be switched off at runtime through setScrollingEnabled. When
 * switched off, it refuses the first touch-down both when intercepting and when handling touches,
 * so no new scroll gesture can begin. Every other event goes to the normal ScrollView handling.
 */
package com.app.genorocity.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView{

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean mScrollable = true;

    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        // Only the attribute-set constructor removes the fading edge and builds the gesture
        // detector; the single-argument constructor leaves both at their defaults.
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is gated. Returning false declines the gesture, so the view gets none
        // of its later events, while moves of a gesture that began while enabled still reach
        // super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mScrollable) return super.onTouchEvent(ev);
            else return mScrollable; // do not or block call to super class
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        System.out.println("mScrollable : :"+mScrollable);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on a locked down event also means the view does not take the gesture
            // away from its children.
            if (mScrollable){ return super.onInterceptTouchEvent(ev);}
            else return mScrollable; // do not or block call to super class
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
