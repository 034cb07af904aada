/*
 * Shows each hobby from the UserDetails singleton's hobby list as a checkbox row, checked
 * according to the hobby's selected flag. The list is read on every getCount and getView call and
 * never stored, so changes to the shared list appear the next time the list view redraws.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.app.genorocity.R;
import com.app.genorocity.objects.Hobby;
import com.app.genorocity.objects.UserDetails;

public class HobbiesAdapter extends BaseAdapter {

    private Context mContext;

    public HobbiesAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return UserDetails.getInstance(mContext).getHobbyList().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_filtered_results, null);
            viewHolder.checkbox = (CheckBox) row.findViewById(R.id.filtered_item);
            row.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) row.getTag();

        // Elements of the shared list are cast to Hobby, so each entry must be a Hobby.
        Hobby hobby = (Hobby) UserDetails.getInstance(mContext).getHobbyList().get(position);


        // Both states are set explicitly because a recycled row keeps the checkbox state from its
        // previous hobby.
        if (hobby.isSelected()) {
            viewHolder.checkbox.setChecked(true);
        } else {
            viewHolder.checkbox.setChecked(false);
        }

        viewHolder.checkbox.setText(hobby.getName());

        return row;
    }

    class ViewHolder {
        private CheckBox checkbox;

    }
}
