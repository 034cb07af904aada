/*
 * Small stand-in for the unserved swipe-layout library (com.daimajia.swipe): only the members
 * this app calls, written from its callers.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * List adapter whose rows hold a SwipeLayout. Subclasses create a row in generateView and bind it
 * in fillValues. The adapter remembers which positions are open, so a reused row shows the open
 * state of its new position; in Single mode opening a row closes the others.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Map<SwipeLayout, Integer> shownPositions = new HashMap<>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    /**
     * Closes every shown row but the given one (null closes them all).
     */
    public void closeAllExcept(SwipeLayout layout) {
        openPositions.clear();
        for (SwipeLayout shown : shownPositions.keySet()) {
            if (shown != layout) {
                shown.close();
            } else if (shown.isOpen()) {
                openPositions.add(shownPositions.get(shown));
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            SwipeLayout swipeLayout = v.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.setOnOpenChangedListener(new SwipeLayout.OnOpenChangedListener() {
                @Override
                public void onOpenChanged(SwipeLayout layout, boolean open) {
                    Integer shownPosition = shownPositions.get(layout);
                    if (!open) {
                        openPositions.remove(shownPosition);
                        return;
                    }
                    if (mode == Attributes.Mode.Single) {
                        closeAllExcept(layout);
                    }
                    openPositions.add(shownPosition);
                }
            });
        }
        SwipeLayout swipeLayout = v.findViewById(getSwipeLayoutResourceId(position));
        shownPositions.put(swipeLayout, position);
        if (openPositions.contains(position)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
        fillValues(position, v);
        return v;
    }
}
