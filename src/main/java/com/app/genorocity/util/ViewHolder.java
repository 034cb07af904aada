package com.app.genorocity.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder
{
	// Caches looked-up child views in the parent view's tag, keyed by id
	public static <T extends View> T get(View view, int id)
	{
		// The view's tag must be unset or already this SparseArray. Any other tag object throws
		// ClassCastException.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null)
		{
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null)
		{
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		// Unchecked cast. The caller's T must match the actual view type.
		return (T) childView;
	}
}
