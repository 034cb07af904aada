package com.app.genorocity.adapters;

import android.content.Context;

import com.app.genorocity.objects.Category;

import java.util.ArrayList;

/**
 * Category filter of the offers filter screen: the expandable categories/subcategories list of
 * PreferencesAdapter under the name and data method the filter screen uses.
 */
public class FilterResultsAdapter extends PreferencesAdapter {

    public FilterResultsAdapter(Context context, ArrayList<Category> list) {
        super(context, list);
    }

    public void onDataChange(ArrayList<Category> list) {
        setData(list);
    }
}
