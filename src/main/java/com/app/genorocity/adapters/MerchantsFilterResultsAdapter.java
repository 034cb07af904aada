/*
 * Shows a checkbox for each Category, checked when the category is selected and labelled with its
 * name. Rows are reused, with the checkbox kept in a holder stored as the row's tag. onDataChange
 * swaps in a new list and redraws.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.app.genorocity.R;
import com.app.genorocity.objects.Category;

import java.util.ArrayList;

public class MerchantsFilterResultsAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<Category> mCat;
	
	public MerchantsFilterResultsAdapter(Context context,ArrayList<Category> obj){
		mContext = context;
		mCat = obj;
	}

	/**
	 * Replaces the list reference and redraws.
	 */
	public void onDataChange(ArrayList<Category> data){
		mCat = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mCat.size();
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
		ViewHolder holder;

		// A new row gets its checkbox cached in the tag; a reused row reads it back instead of
		// searching the layout again.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.item_filtered_results, null);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.filtered_item);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set in both branches, so a reused row never keeps the previous category's check.
		if(mCat.get(position).isSelected())
			holder.checkbox.setChecked(true);
		else
			holder.checkbox.setChecked(false);
		holder.checkbox.setText(mCat.get(position).getName());
		return convertView;
	}
	
	class ViewHolder{
		CheckBox checkbox;
	}

}
