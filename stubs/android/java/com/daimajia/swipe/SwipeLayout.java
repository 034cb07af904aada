/*
 * Small stand-in for the unserved swipe-layout library (com.daimajia.swipe): only the members
 * this app calls, written from its callers.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row whose last child (the surface) slides sideways to show its first child (the bottom view)
 * underneath. The surface slides away from the side the bottom view sits on, by the bottom view's
 * width: a horizontal drag moves it, and on release it opens when dragged past half that width
 * and closes otherwise.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Told when the row settles open or closed; the swipe adapters use it to track open rows.
     */
    public interface OnOpenChangedListener {
        void onOpenChanged(SwipeLayout layout, boolean open);
    }

    private boolean swipeEnabled = true;
    private boolean open = false;
    private OnOpenChangedListener listener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float downTranslation;
    private boolean dragging = false;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setOnOpenChangedListener(OnOpenChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open(true);
    }

    public void close() {
        close(true);
    }

    public void open(boolean smooth) {
        slideTo(openTranslation(), smooth);
        setOpen(true);
    }

    public void close(boolean smooth) {
        slideTo(0, smooth);
        setOpen(false);
    }

    private void setOpen(boolean open) {
        if (this.open != open) {
            this.open = open;
            if (listener != null) {
                listener.onOpenChanged(this, open);
            }
        }
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * Negative when the bottom view is on the right (the surface moves left), positive when it is
     * on the left.
     */
    private float openTranslation() {
        View bottom = getChildAt(0);
        boolean onLeft = bottom.getLeft() + bottom.getWidth() / 2 < getWidth() / 2;
        return onLeft ? bottom.getWidth() : -bottom.getWidth();
    }

    private void slideTo(float translation, boolean smooth) {
        View surface = getSurfaceView();
        surface.animate().cancel();
        if (smooth) {
            surface.animate().translationX(translation).setDuration(200).start();
        } else {
            surface.setTranslationX(translation);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The open offset depends on the bottom view's size, known only after layout.
        getSurfaceView().setTranslationX(open ? openTranslation() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taking the down event lets a drag start where no child is clickable.
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    float limit = openTranslation();
                    float translation = downTranslation + dx;
                    translation = limit < 0 ? Math.max(limit, Math.min(0, translation)) : Math.min(limit, Math.max(0, translation));
                    getSurfaceView().setTranslationX(translation);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (Math.abs(getSurfaceView().getTranslationX()) > Math.abs(openTranslation()) / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downTranslation = getSurfaceView().getTranslationX();
        dragging = false;
    }
}
