/*
 * Pages through showcase banners, one page per KeyValue, loading the entry's value into the page
 * image through ImageLoader. instantiateItem inflates fragment_banner, adds it to the container as
 * the PagerAdapter contract requires and returns the view itself as the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.objects.KeyValue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShowCaseAdapter extends PagerAdapter {

    private ArrayList<KeyValue> mOfferList;
    private Context mContext;

    public ShowCaseAdapter(ArrayList<KeyValue> mOfferList, Context mContext) {
        this.mOfferList = mOfferList;
        this.mContext = mContext;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the pager picks up the
     * new count on its next notify.
     */
    public void onDataChange(ArrayList<KeyValue> mOfferList) {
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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bannerLayout = inflater.inflate(R.layout.fragment_banner, null);
        container.addView(bannerLayout);

        ImageView bannerImage = (ImageView) bannerLayout.findViewById(R.id.prod_image);
        ((BaseActivity) mContext).calculateViewDimen(0, bannerImage,mContext);

        // Only the value of each KeyValue is read, as the image address; the key is not used here.
        KeyValue item = mOfferList.get(position);
        ImageLoader.getInstance().displayImage(item.getValue(), bannerImage);

        return bannerLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
