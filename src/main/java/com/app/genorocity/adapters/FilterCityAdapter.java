/*
 * Shows each Location of a list as one checkbox row, ticked from isSelected and labelled with its
 * name. The adapter keeps the caller's list object rather than a copy, and ondataChange replaces
 * that list and asks the list view to redraw.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.app.genorocity.R;
import com.app.genorocity.objects.Location;

import java.util.ArrayList;

/**
 * Checkbox rows for locations, as MerchantsFilterResultsAdapter for categories. ondataChange swaps
 * the list in by reference.
 */
public class FilterCityAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Location> mLocations;

    public FilterCityAdapter(Context context, ArrayList<Location> locations) {
        mContext = context;
        mLocations = locations;
    }

    /**
     * The new list is stored by reference. Items added to it later show only after another notify,
     * from here or from the caller.
     */
    public void ondataChange(ArrayList<Location> locations) {
        mLocations = locations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLocations.size();
    }

    @Override
    public Object getItem(int position) {
        return mLocations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different location after the list is
        // swapped.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox checkbox;
        // A row is inflated only when the list view has none to reuse. Its checkbox is kept as the
        // tag so that reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filtered_results, null);
            checkbox = (CheckBox) convertView.findViewById(R.id.filtered_item);
            convertView.setTag(checkbox);
        } else {
            checkbox = (CheckBox) convertView.getTag();
        }
        // Both tick and label are set on every bind because a reused row still shows the previous
        // location's state.
        checkbox.setChecked(mLocations.get(position).isSelected());
        checkbox.setText(mLocations.get(position).getName());
        return convertView;
    }
}
