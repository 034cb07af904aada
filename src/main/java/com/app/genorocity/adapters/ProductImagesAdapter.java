/*
 * Pages through product images, one page per address in the list, each loaded into an ImageView by
 * ImageLoader. instantiateItem inflates a page, adds it to the container as the PagerAdapter
 * contract requires and returns the view itself as the page key, which is why isViewFromObject
 * compares by identity and destroyItem removes that same view.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductImagesAdapter extends PagerAdapter {

    private ArrayList<String> mImageList;
    private Context mContext;

    public ProductImagesAdapter(ArrayList<String> imageList, Context mContext) {
        this.mImageList = imageList;
        this.mContext = mContext;
    }

    /**
     * Only swaps the reference; unlike OfferListAdapter.onDataChange it does not call
     * notifyDataSetChanged, so the pager picks up the new count on its next notify.
     */
    public void onDataChange(ArrayList<String> mImageList) {
        this.mImageList = mImageList;
    }

     @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bannerLayout = inflater.inflate(R.layout.imageview, null);
        container.addView(bannerLayout);

        ImageView bannerImage = (ImageView) bannerLayout.findViewById(R.id.image_view);
        ((BaseActivity) mContext).calculateViewDimen(0, bannerImage,mContext);

        String item = mImageList.get(position);
        ImageLoader.getInstance().displayImage(item, bannerImage);

        return bannerLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
