/*
 * Shows travel schedules as swipeable item_travel rows through BaseSwipeAdapter. generateView
 * inflates a row, and fillValues writes the destination title, the formatted date range and a
 * comma-joined list of visiting cities. fillValues then forwards edit and delete taps by position
 * to OnTravelItemClickListener. onDataChange replaces the list and redraws, but unlike the card
 * adapter it leaves open swipe rows as they are.
 */
package com.app.genorocity.adapters.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.OnTravelItemClickListener;
import com.app.genorocity.objects.DataModel;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.ViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;

public class ListViewAdapter extends BaseSwipeAdapter {
    private Context mContext;
    private ArrayList<DataModel.TravelSchedule> mList;
    private OnTravelItemClickListener mListener;

    /**
     * Both list and listener must be non-null, because getCount and the click handlers use them
     * without checks.
     */
    public ListViewAdapter(Context context, ArrayList<DataModel.TravelSchedule> list, OnTravelItemClickListener listener){
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Unlike the card adapter, a null list is not treated as empty here.
        return mList.size();
    }

    public void onDataChange(ArrayList<DataModel.TravelSchedule> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup viewGroup) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_travel,null);
        SwipeLayout swipeLayout = v.findViewById(getSwipeLayoutResourceId(position));
        return v;
    }

    @Override
    public void fillValues(final int position, View view) {
        TextView tvTitle = ViewHolder.get(view,R.id.title);
        TextView tvDate = ViewHolder.get(view,R.id.date);
        TextView tvAddress = ViewHolder.get(view,R.id.address);
        ImageView imgEdit = ViewHolder.get(view,R.id.edit);
        ImageView imgDel = ViewHolder.get(view,R.id.delete);
        View llAddr = ViewHolder.get(view,R.id.addr);
        DataModel.TravelSchedule item = mList.get(position);
        tvTitle.setText("Travelling to " + item.Country);
        // Both ends of the range go through the same AppUtils formatter and are joined by a spaced
        // dash.
        tvDate.setText(AppUtils.getCurrentDateInSpecificFormat(item.StartDate)+"  -  "
                +AppUtils.getCurrentDateInSpecificFormat(item.EndDate));
        // Both branches set visibility, so the result never depends on how this view was bound
        // before. With no locations, the whole address block is hidden rather than left blank.
        if(item.VisitingLocations.size() == 0){
            llAddr.setVisibility(View.GONE);
            }
        else {
            llAddr.setVisibility(View.VISIBLE);
            String text = "";
            // A separator is added after every city except the last. For example, cities A, B and
            // C give "A, B, C", and a single city gives just its name.
            for (int i = 0; i < item.VisitingLocations.size(); i++) {
                text += item.VisitingLocations.get(i).CityValue;
                if(i != item.VisitingLocations.size()-1)
                    text += ", ";
            }
            tvAddress.setText(text);
        }
        // Each handler captures the position from this bind and calls the listener without a null
        // check.
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEdit(position);
            }
        });
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDel(position);
            }
        });
    }
}
