package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.objects.NewTravelLocation;

import java.util.ArrayList;

/**
 * Cities added to a travel schedule, shown as "city, state". It keeps the list it is given, so the
 * caller's changes show after notifyDataSetChanged.
 */
public class AddLocationAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<NewTravelLocation> mLocations;

    public AddLocationAdapter(Context context, ArrayList<NewTravelLocation> locations) {
        mContext = context;
        mLocations = locations;
    }

    public void OnDataChange(ArrayList<NewTravelLocation> locations) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.textview_small, null);
        }
        NewTravelLocation location = mLocations.get(position);
        ((TextView) convertView.findViewById(R.id.text))
                .setText(location.getCityName() + ", " + location.getStateName());
        return convertView;
    }
}
