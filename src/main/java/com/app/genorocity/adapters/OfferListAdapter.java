/*
 * Lists offers, one row per Offer, with an image and text fields for sticker, title, merchant,
 * distance and price. getView inflates or reuses a row and hands it to setData, which loads the
 * image through ImageLoader and shows each text field only when it has content. onDataChange swaps
 * the whole list and redraws.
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

public class OfferListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Offer> mOfferList;

    public OfferListAdapter(Context mContext, ArrayList<Offer> mOfferList) {
        this.mContext = mContext;
        this.mOfferList = mOfferList;
    }

    @Override
    public int getCount() {
        return mOfferList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void onDataChange(ArrayList<Offer> mOfferList) {
        this.mOfferList = mOfferList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views cached in a ViewHolder; calculateViewDimen is
        // applied to the image only here, once per inflated row, not on each rebind.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_offerlist, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.sticker = (TextView) convertView.findViewById(R.id.sticker);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.merchant = (TextView) convertView.findViewById(R.id.merchant);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.price = (TextView) convertView.findViewById(R.id.price);

            ((BaseActivity) mContext).calculateViewDimen(R.dimen.padding_small_x, holder.image,mContext);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setData(holder, position);

        return convertView;
    }

    /**
     * Every field is set or hidden on each call, so a recycled row never shows leftover text from
     * an earlier offer.
     */
    private void setData(ViewHolder holder, int position) {
        Offer offer = mOfferList.get(position);
        ImageLoader.getInstance().displayImage(offer.getImage(), holder.image);
        setVisibility(offer.getOfferSticker(), holder.sticker);
        setVisibility(offer.getOfferTitle(), holder.title);
        setVisibility(offer.getMerchantName(), holder.merchant);
        setVisibility(offer.getNearestLocDistance(), holder.distance);
        // The price shows only when priceExist is true, as the spannable price aligned to the
        // opposite side; otherwise the view is GONE.
        if(offer.priceExist()) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(offer.getSpannableOfferPrice(Layout.Alignment.ALIGN_OPPOSITE, mContext));
        } else {
            holder.price.setVisibility(View.GONE);
        }
    }

    /**
     * An empty string hides the view with GONE, so it takes no space; any other text is set and
     * shown. text is dereferenced, so it must not be null: an offer with a null title would throw
     * here.
     */
    public void setVisibility(String text, TextView textView) {
        if(!text.equals("")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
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
}
