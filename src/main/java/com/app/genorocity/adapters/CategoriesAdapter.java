package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.genorocity.R;

import java.util.ArrayList;

/**
 * Names of the categories a merchant deals in, one per row.
 */
public class CategoriesAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mCategories;

    public CategoriesAdapter(Context context, ArrayList<String> categories) {
        mContext = context;
        mCategories = categories;
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategories.get(position);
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
        ((TextView) convertView.findViewById(R.id.text)).setText(mCategories.get(position));
        return convertView;
    }
}
