/*
 * Shows categories in an expandable list: each Category is a group and its sub-categories are the
 * children, each marked with a heart whose colour follows the child's selected flag. Group rows
 * change background and dropdown icon with their expanded state. setData swaps the whole list and
 * redraws; positions serve as ids and hasStableIds is false, so ids are not kept across such
 * changes.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.objects.Category;
import com.app.genorocity.util.AppConstants;

import java.util.ArrayList;

public class PreferencesAdapter extends BaseExpandableListAdapter implements AppConstants {

    private Context mContext;
    private ArrayList<Category> list;
    private int lastExpandedGroupPosition;
    public PreferencesAdapter(Context mContext, ArrayList<Category> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null sub-category list counts as zero children, so such a group expands to nothing and
        // the list asks getChildView for none of its rows.
        ArrayList<Category> childList = list.get(groupPosition).getSubCategories();
        return (childList == null) ? 0 : childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the real child Category; it assumes the group has a sub-category list.
        return list.get(groupPosition).getSubCategories().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_preference_group, null);
            holder.text = (TextView) convertView.findViewById(R.id.preferences);
            holder.image = (ImageView) convertView.findViewById(R.id.dropdown);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both states set background and icon, so a recycled group row never keeps the look of the
        // other state: expanded uses the divider colour with ic_collapsed, collapsed uses white
        // with ic_expanded.
        if (isExpanded) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.divider_color));
            holder.image.setImageResource(R.drawable.ic_collapsed);
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.image.setImageResource(R.drawable.ic_expanded);
        }
        holder.text.setText(list.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Child rows keep no holder, so the text and heart views are looked up on each bind.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_preferences_child, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.child);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.heart);

        if (textView != null) {
            ArrayList<Category> childList = list.get(groupPosition).getSubCategories();
            // Falls back to an empty name when the group has no sub-category list.
            String temp = (childList == null) ? "" : childList.get(childPosition).getName();
            textView.setText(temp);
        }

        // A selected child gets the red heart and any other the gray one; both branches set an
        // image, so recycled rows show the right one.
        if (list.get(groupPosition).getSubCategories().get(childPosition).isSelected()) {
            imageView.setImageResource(R.drawable.ic_red_heart);
        } else {
            imageView.setImageResource(R.drawable.ic_gray_heart);
        }
        return convertView;
    }

    public void setData(ArrayList<Category> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        TextView text;
        ImageView image;
    }
}
