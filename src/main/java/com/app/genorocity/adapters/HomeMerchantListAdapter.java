/*
 * Recycler adapter that shows one merchant image per KeyValue entry, using the entry's value as
 * the image URI loaded over a placeholder background. Each image reports taps to the listener
 * given at construction, passing the row's adapter position.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.objects.KeyValue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeMerchantListAdapter extends RecyclerView.Adapter<HomeMerchantListAdapter.ItemViewsHolder> {

    private ArrayList<KeyValue> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    OnItemClickListner mListner;

    public HomeMerchantListAdapter(Context mContext, ArrayList<KeyValue> mList,
                                   OnItemClickListner mListner) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
        this.mListner = mListner;
    }

    @Override
    public ItemViewsHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = mInflater.inflate(R.layout.imageview, parent, false);
        ItemViewsHolder holder = new ItemViewsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemViewsHolder holder, final int position) {
        // The placeholder is reset on every bind so a reused holder never shows the previous
        // merchant's image while the new one loads.
        holder.image.setBackgroundResource(R.drawable.img_merchant_placeholder);
        KeyValue keyValue = mList.get(position);

        ((BaseActivity) mContext).calculateViewDimen(R.dimen.padding_small, holder.image, mContext, 4);

        ImageLoader.getInstance().displayImage(keyValue.getValue(), holder.image);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void onDataChange(ArrayList<KeyValue> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ItemViewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        ItemViewsHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image_view);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes getAdapterPosition as is, which RecyclerView reports as NO_POSITION (-1) for
            // a tap during a pending layout change, so listeners should check for it.
            mListner.onItemClicked(getAdapterPosition());
        }
    }

    /**
     * Receives the adapter position of the tapped merchant image.
     */
    public interface OnItemClickListner {
        void onItemClicked(int position);
    }
}
