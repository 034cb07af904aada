/*
 * Pager adapter that builds one offer page per list item. Each page is inflated fresh in
 * instantiateItem and filled with the image, sticker, title, merchant, price and nearby location.
 * Tapping a page opens OfferActivity with that offer's id. The page view itself is the key object
 * returned to the pager, which is why isViewFromObject compares by identity and destroyItem
 * removes it directly.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.OfferActivity;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.objects.Offer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeHorzListAdapter extends PagerAdapter implements NetworkConstants {

    private Context mContext;
    private ArrayList<Offer> mOfferList;

    public HomeHorzListAdapter(Context mContext, ArrayList<Offer> mOfferList) {
        this.mContext = mContext;
        this.mOfferList = mOfferList;
    }

    @Override
    public int getCount() {
        return mOfferList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Only swaps the list reference without notifying the pager, so callers must call
     * notifyDataSetChanged afterwards for the page count and pages to refresh.
     */
    public void onDataChange(ArrayList<Offer> mOfferList) {
        this.mOfferList = mOfferList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final LinearLayout convertView = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_offer, null);
        // The page must be added to the container here, because the pager only keeps the returned
        // object and does not attach it itself.
        container.addView(convertView);

        TextView offerPrice = (TextView) convertView.findViewById(R.id.offer_price);
        ImageView productImage = (ImageView) convertView.findViewById(R.id.product_image);
        View frameOffer = convertView.findViewById(R.id.frame_offer);
        ImageView shadow = (ImageView) convertView.findViewById(R.id.shadow);
        TextView offerType = (TextView) convertView.findViewById(R.id.offer_type);
        TextView offerDescription = (TextView) convertView.findViewById(R.id.offer_description);
        TextView offerBroadway = (TextView) convertView.findViewById(R.id.offer_broadway);
        TextView merchant = (TextView) convertView.findViewById(R.id.merchant);

        offerType.setVisibility(View.VISIBLE);
        offerPrice.setVisibility(View.VISIBLE);

        Offer offer = mOfferList.get(position);

        ((BaseActivity) mContext).calculateViewDimen(R.dimen.padding_small_x, frameOffer, mContext);
        ((BaseActivity) mContext).calculateViewDimen(R.dimen.padding_small_x, productImage, mContext);
        ((BaseActivity) mContext).calculateViewDimen(R.dimen.padding_small_x, shadow, mContext);

        ImageLoader.getInstance().displayImage(offer.getImage(), productImage);

        checkData(offerType, offer.getOfferSticker());
        checkData(offerDescription, offer.getOfferTitle());
        checkData(merchant, offer.getMerchantName());

        // The literal text "null" marks a missing price, and if either the actual or the
        // discounted price is missing the whole price view is hidden.
        if (offer.getActualPrice().equals("null") || offer.getDiscountedPrice().equals("null"))
            offerPrice.setVisibility(View.GONE);
        else
            offerPrice.setText(offer.getSpannableOfferPrice(Layout.Alignment.ALIGN_OPPOSITE, mContext));

        // The location shows as "name (distance)", for example "Main St (2 km)". When there is no
        // location, the view is left untouched and keeps its layout visibility.
        if (!TextUtils.isEmpty(offer.getNearByLocation()))
            checkData(offerBroadway, offer.getNearByLocation() + " (" + offer.getDistance() + ")");

        // The tag stores the page position, which the click listener reads back to find the offer.
        convertView.setTag(position);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) convertView.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("OfferId", mOfferList.get(position).getOfferId());
                ((BaseActivity) mContext).switchActivity(mContext, OfferActivity.class, bundle);

            }
        });

        return convertView;
    }

    /**
     * Hides the view when the text is empty or the literal "null", and otherwise shows it. The
     * view must be a TextView, and a null string throws at the first equals call.
     */
    private void checkData(View view, String string) {
        if (string.equals("null") || string.equalsIgnoreCase("")) {
            view.setVisibility(View.GONE);
        } else {
            ((TextView) view).setText(string);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
