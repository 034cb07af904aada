/*
 * Fills list rows for super packs using the same item_offerlist layout as the offer lists. Each
 * row is built or reused in getView and then filled by setData from one SuperPackModel. The
 * layout's slots take pack data: the sticker is hidden, the title carries an offer count, the
 * distance slot shows the user limit and the price is always shown. onDataChange swaps the backing
 * list and triggers a redraw.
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
import com.app.genorocity.objects.SuperPackModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SuperPacksAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must be non-null, since getCount calls size on it without a check.
     */
    private ArrayList<SuperPackModel> mSuperPackList;

    public SuperPacksAdapter(Context context, ArrayList<SuperPackModel> superPackList) {
        mContext = context;
        mSuperPackList = superPackList;
    }

    @Override
    public int getCount() {
        return mSuperPackList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    public void onDataChange(ArrayList<SuperPackModel> superPackList) {
        mSuperPackList = superPackList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (v == null) {
            LayoutInflater mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = mInflator.inflate(R.layout.item_offerlist, null);

            viewHolder = new ViewHolder();
            viewHolder.image = v.findViewById(R.id.image);
            viewHolder.sticker = v.findViewById(R.id.sticker);
            viewHolder.title = v.findViewById(R.id.title);
            viewHolder.merchant = v.findViewById(R.id.merchant);
            viewHolder.distance = v.findViewById(R.id.distance);
            viewHolder.price = v.findViewById(R.id.price);
            ((BaseActivity) mContext).calculateViewDimen(R.dimen.padding_small_x, viewHolder.image, mContext);

            v.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // Runs for new and recycled rows alike, so every view state set in setData is rewritten on
        // each bind.
        setData(viewHolder, position);

        return v;
    }


    private void setData(ViewHolder viewHolder, int position) {

        SuperPackModel model = mSuperPackList.get(position);

        // Hidden on every bind, because this row type never shows a sticker.
        viewHolder.sticker.setVisibility(View.GONE);
        ImageLoader mImageLoader = ImageLoader.getInstance();
        mImageLoader.displayImage(model.getSuperPackImage(), viewHolder.image);

        String title;

        // Picks singular or plural. A count of 1 gives " (1 Offer)", while 0 or 3 give " (0
        // Offers)" and " (3 Offers)".
        if (model.getSelectedOffersCount() == 1) {
            title = " (" + model.getSelectedOffersCount() + " Offer)";
        } else {
            title = " (" + model.getSelectedOffersCount() + " Offers)";
        }

        // Because the count suffix is appended, this text is never empty and the title view is
        // always visible.
        setVisibility(model.getSuperPackTitle() + title, viewHolder.title);
        setVisibility(model.getMerchantText(), viewHolder.merchant);
        setVisibility(model.getUserLimit(), viewHolder.distance);
        // No price check is made here, so the price is shown for every pack.
        viewHolder.price.setVisibility(View.VISIBLE);
        viewHolder.price.setText(model.getSpannableOfferPrice(Layout.Alignment.ALIGN_OPPOSITE, mContext));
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
     * Same rule as for offer rows: non-empty text is shown, empty text hides the view, and null
     * throws NullPointerException.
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
