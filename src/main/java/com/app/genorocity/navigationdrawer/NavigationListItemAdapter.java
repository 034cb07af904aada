/*
 * Feeds the drawer's ExpandableListView from a list of NavigationItem held by reference. Group
 * rows show an icon and a title from drawer_list_item, and child rows show one sub-item string
 * from textview_small. Every count, item and view is read from the current list at the moment it
 * is asked for, so onDataChange only has to swap the reference and tell the view to redraw. Ids
 * are plain positions.
 */
package com.app.genorocity.navigationdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.genorocity.R;

import java.util.ArrayList;

/**
 * Navigation drawer entries: each group is a NavigationItem (icon and title), its children are
 * the item's sub-item titles. A group whose sub-items are null has no children.
 */
public class NavigationListItemAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context mContext;
    /**
     * The caller's own list, not a copy; a change made to it elsewhere shows only after
     * notifyDataSetChanged.
     */
    private ArrayList<NavigationItem> mItems;

    public NavigationListItemAdapter(Context context, ArrayList<NavigationItem> items) {
        mContext = context;
        mItems = items;
    }

    /**
     * Replaces the list reference and redraws, e.g. once the category names have loaded.
     */
    public void onDataChange(ArrayList<NavigationItem> items) {
        mItems = items;
        // Without this call the view keeps drawing from its old group and child counts.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<String> subItems = mItems.get(groupPosition).getSubItems();
        // A null list counts as zero children, so the group never expands; a list of 3 titles
        // gives 3 children.
        return (subItems == null) ? 0 : subItems.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reached only for a childPosition below getChildrenCount, so the sub-item list is
        // non-null here.
        return mItems.get(groupPosition).getSubItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position is the id; with hasStableIds false, rows are not tracked across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled one is given; icon and title are set
            // every time, so a reused row keeps no old values.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drawer_list_item, null);
        }
        NavigationItem item = mItems.get(groupPosition);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same reuse as group rows; the text is set on every call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.textview_small, null);
        }
        ((TextView) convertView.findViewById(R.id.text))
                .setText(mItems.get(groupPosition).getSubItems().get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
