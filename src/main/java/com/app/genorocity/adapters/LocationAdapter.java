/*
 * Lists Location names in text rows and marks the row whose id equals selectedId with a tick icon
 * and an active card background. onDataChanged swaps in a new list and selection together and
 * redraws. The Filter from getFilter matches names by case-insensitive substring on a worker
 * thread, then makes the matches the adapter's list on the UI thread. Each later filter pass
 * therefore searches the list left by the pass before it.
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

public class LocationAdapter extends BaseAdapter implements Filterable{
	private Context mContext;
	private ArrayList<Location> mData;
	/**
	 * Starts empty, so no row is marked until onDataChanged supplies an id.
	 */
	private String selectedId = "";
	
	public LocationAdapter(Context context,ArrayList<Location> arrayList){
		mContext = context;
		mData = arrayList;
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
		LocationViewHolder holder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.textview_medium, null);
			TextView name  =(TextView)convertView.findViewById(R.id.text); 
			holder = new LocationViewHolder(name);
			convertView.setTag(holder);
		} else {
			holder = (LocationViewHolder) convertView.getTag();
		}
		
		// Both branches reset the drawable and the background, because reused rows keep the
		// previous item's decoration.
		if(mData.get(position).getId().equals(selectedId)){
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.app.genorocity.R.drawable.ic_tick, 0);
			holder.name.setBackgroundResource(com.app.genorocity.R.drawable.bg_card_active);
		}else{
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.name.setBackgroundResource(com.app.genorocity.R.drawable.bg_card_selector);
		}
		holder.name.setText(mData.get(position).getName());
		return convertView;
	}
	
	private static class LocationViewHolder{
		final TextView name;
		
		private LocationViewHolder(TextView name){
			this.name = name;
		}
	}
	
	/**
	 * Replaces the list and the selected id before a single redraw, so the tick always matches the
	 * data shown.
	 */
	public void onDataChanged(ArrayList<Location> arrayList,String selectedId){
		mData = arrayList;
		this.selectedId = selectedId;
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence query) {
				FilterResults oReturn = new FilterResults();
				ArrayList<Location> results = new ArrayList<Location>();
				// A null query keeps every location. A non-null query keeps names that contain it,
				// ignoring case; for example "ber" keeps "Berlin" and "Aberdeen". An empty query
				// matches every name.
				if (mData != null && mData.size()>0) {
					for (int i = 0; i < mData.size(); i++) {
						if (query == null || mData.get(i).getName().toLowerCase()
								.contains(query.toString().toLowerCase())) {
							results.add(mData.get(i));
						}
					}
				}

				oReturn.values = results;
				return oReturn;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Runs on the UI thread, and the matches become mData, so getCount and getView
				// show only them.
				mData = (ArrayList<Location>) results.values;
				notifyDataSetChanged();
			}
		};
	}

}
