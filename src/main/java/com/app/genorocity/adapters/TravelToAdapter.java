/*
 * Shows location names in a list, one textview_small row per Location, with a holder caching the
 * row's TextView. onDataChanged replaces the list and records a selected id. getFilter returns a
 * Filter whose results replace the same list that the rows read from. getItem returns the Location
 * itself, so callers that read the selected item get the model object.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.objects.Location;

import java.util.ArrayList;

public class TravelToAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    private ArrayList<Location> mData;
    /**
     * Starts empty and is changed only by onDataChanged.
     */
    private String selectedId = "";

    public TravelToAdapter(Context context, ArrayList<Location> locationList) {

        mContext = context;
        mData = locationList;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {
        LocationViewHolder holder;
        if (v == null) {
            LayoutInflater mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflator.inflate(R.layout.textview_small, null);

            TextView name = v.findViewById(R.id.text);

            holder = new LocationViewHolder(name);
            v.setTag(holder);
        } else {
            holder = (LocationViewHolder) v.getTag();
        }

        // The color is set on every bind, so reused and new rows look the same.
        holder.name.setTextColor(mContext.getResources().getColor(R.color.light_gray));
        holder.name.setText(mData.get(position).getName());

        return v;
    }

    public void onDataChanged(ArrayList<Location> locationArrayList, String locId) {
        mData = locationArrayList;
        selectedId = locId;
        notifyDataSetChanged();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Replaces the list the adapter reads from and keeps no earlier reference, so the
                // next filtering pass starts from this result.
                mData = (ArrayList<Location>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Copies every item of the current list into a new list without consulting the
                // constraint text, so the result holds the same items; an empty or null list gives
                // an empty result.
                FilterResults oReturn = new FilterResults();
                final ArrayList<Location> tItems = new ArrayList<>();

                if (mData != null && mData.size() > 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        tItems.add(mData.get(i));
                    }
                }

                oReturn.values = tItems;

                return oReturn;
            }
        };
    }

    private static class LocationViewHolder {
        final TextView name;

        private LocationViewHolder(TextView name) {

            this.name = name;
        }
    }
}
