/*
 * Shows one checkbox row per Category, checked when that Category reports itself selected and
 * labelled with its name. Rows are inflated once and then reused: the holder stored as the row's
 * tag lets a reused row skip the layout lookup.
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

public class InterestedInAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<Category> mCategory;
	
	public InterestedInAdapter(Context mContext, ArrayList<Category> category) {
		super();
		this.mContext = mContext;
		mCategory = category;
	}

	@Override
	public int getCount() {
		return mCategory.size();
	}

	@Override
	public Object getItem(int position) {
		return  mCategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder;

		// A null convertView means no reused row is available, so a new row is inflated and its
		// checkbox cached in the tag; otherwise the cached holder is read back.
		if (convertView == null) {
			holder = new ViewHolder1();
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.item_filtered_results, null);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.filtered_item);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder1) convertView.getTag();
		}
		
		Category cat =mCategory.get(position);
		// Both branches set the checked state, because a reused row still carries the checked
		// state of the item it showed before.
		if(mCategory.get(position).isSelected()){
			holder.checkbox.setChecked(true);
		}
		else
			holder.checkbox.setChecked(false);
		holder.checkbox.setText(cat.getName());
		holder.checkbox.setTextColor(mContext.getResources().getColor(R.color.light_gray));
		convertView.setBackgroundColor(mContext.getResources().getColor(R.color.window_background));
		return convertView;
	}
	
	class ViewHolder1{
		private CheckBox checkbox;
	}

}
