/*
 * Supplies list rows for a set of offers, each built from the item_offerlist layout and filled
 * from one Offer. getView creates a row or reuses one, keeping its six child views in a ViewHolder
 * stored as the row's tag, and then setData copies the offer at that position into them. Text
 * fields go through setVisibility, which hides a view whose text is empty instead of leaving a
 * blank line. onDataChange swaps the whole list and asks the attached list view to redraw.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.objects.Offer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SuperPackDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null, in which case getCount reports zero rows and setData is never reached.
     */
    private ArrayList<Offer> mOfferList;


    public SuperPackDetailAdapter(Context context, ArrayList<Offer> offerList) {
        mContext = context;
        mOfferList = offerList;
    }

    @Override
    public int getCount() {
        return mOfferList != null ? mOfferList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Keeps the given list itself, not a copy; notifyDataSetChanged makes the list view call
     * getCount and getView again.
     */
    public void onDataChange(ArrayList<Offer> offerList) {
        mOfferList = offerList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View V, ViewGroup viewGroup) {

        if (V == null) {
            LayoutInflater mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            V = mInflator.inflate(R.layout.item_offerlist, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = V.findViewById(R.id.image);
            viewHolder.sticker = V.findViewById(R.id.sticker);
            viewHolder.title = V.findViewById(R.id.title);
            viewHolder.merchant = V.findViewById(R.id.merchant);
            viewHolder.distance = V.findViewById(R.id.distance);
            viewHolder.price = V.findViewById(R.id.price);

            ((BaseActivity) mContext).calculateViewDimen(R.dimen.padding_small_x, viewHolder.image, mContext);

            // Stored as the tag so a recycled row reaches the else branch with its views already
            // looked up.
            V.setTag(viewHolder);

            setData(viewHolder, position);

        } else {
            ViewHolder viewHolder = (ViewHolder) V.getTag();

            setData(viewHolder, position);

        }

        return V;
    }



    private void setData(ViewHolder viewHolder, int position) {
        Offer offer = mOfferList.get(position);

        ImageLoader mImageLoader = ImageLoader.getInstance();
        mImageLoader.displayImage(offer.getImage(), viewHolder.image);

        setVisibility(offer.getOfferSticker(), viewHolder.sticker);
        setVisibility(offer.getOfferTitle(), viewHolder.title);
        setVisibility(offer.getMerchantName(), viewHolder.merchant);
        setVisibility(offer.getNearestLocDistance(), viewHolder.distance);
        // A missing price hides the view, so it must be set back to VISIBLE when a price exists,
        // because a recycled row may have been hidden for an earlier offer.
        if (offer.priceExist()) {
            viewHolder.price.setVisibility(View.VISIBLE);
            viewHolder.price.setText(offer.getSpannableOfferPrice(Layout.Alignment.ALIGN_OPPOSITE, mContext));
        } else {
            viewHolder.price.setVisibility(View.GONE);
        }

    }

    private class ViewHolder {
        private ImageView image;
        private TextView sticker;
        private TextView title;
        private TextView merchant;
        private TextView distance;
        private TextView price;
    }

    /**
     * Shows non-empty text and hides the view for empty text; a null value throws
     * NullPointerException from equals.
     */
    public void setVisibility(String value, TextView view) {
        if (!value.equals("")) {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        } else {
            view.setVisibility(View.GONE);
        }
    }

}
