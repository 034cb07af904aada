/*
 * Small stand-in for the unserved swipe-layout library (com.daimajia.swipe): only the members
 * this app calls, written from its callers.
 */
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

/**
 * RecyclerView adapter whose rows hold a SwipeLayout with the id getSwipeLayoutResourceId gives.
 * A row that is recycled is closed, so it does not come back open for another item.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onViewRecycled(VH holder) {
        SwipeLayout swipeLayout = holder.itemView.findViewById(getSwipeLayoutResourceId(holder.getLayoutPosition()));
        swipeLayout.close(false);
    }
}
