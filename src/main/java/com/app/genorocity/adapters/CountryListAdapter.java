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
import com.app.genorocity.objects.CountryModel;

import java.util.ArrayList;

/**
 * Country names for CountryListDialog, filtered by the typed text. Filtering rewrites the list it
 * was given, so the dialog's own list stays in step with the rows shown.
 */
public class CountryListAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private ArrayList<CountryModel> mData;
    private ArrayList<CountryModel> mAllData;

    public CountryListAdapter(Context context, ArrayList<CountryModel> countryList) {
        mContext = context;
        mData = countryList;
        mAllData = new ArrayList<>(countryList);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.textview_medium, null);
            name = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(mData.get(position).getCountryName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // Names starting with the query, ignoring case; an empty query keeps every country.
                String prefix = query == null ? "" : query.toString().trim().toLowerCase();
                ArrayList<CountryModel> results = new ArrayList<>();
                for (CountryModel country : mAllData) {
                    if (country.getCountryName().toLowerCase().startsWith(prefix)) {
                        results.add(country);
                    }
                }
                FilterResults oReturn = new FilterResults();
                oReturn.values = results;
                oReturn.count = results.size();
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mData.clear();
                mData.addAll((ArrayList<CountryModel>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
