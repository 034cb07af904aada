/*
 * Binds a list of MerchantProducts to rows of the offer list layout, with that layout's sticker
 * and distance views hidden. getView inflates a row only when none is given for reuse and keeps
 * its four views in a ViewHolder tag. Every bind then sets image, code, manufacturer and price
 * again, hiding any text whose value is empty and the price when it is 0.0. The context must be a
 * BaseActivity, since row creation casts it to size the image.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.objects.MerchantProducts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A merchant's products in offer-style rows: first image, product code, brand and price.
 */
public class ProductListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MerchantProducts> mProductList;

    public ProductListAdapter(Context context, ArrayList<MerchantProducts> productList) {
        mContext = context;
        mProductList = productList;
    }

    @Override
    public int getCount() {
        // Reads the list given to the constructor on every call. No method here replaces it, so
        // the caller must call notifyDataSetChanged after changing it.
        return mProductList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_offerlist, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.brand = (TextView) convertView.findViewById(R.id.merchant);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            // These two views are hidden once, when the row is inflated. Nothing here shows them
            // again, so reused rows keep them hidden.
            convertView.findViewById(R.id.sticker).setVisibility(View.GONE);
            convertView.findViewById(R.id.distance).setVisibility(View.GONE);

            ((BaseActivity) mContext).calculateViewDimen(R.dimen.padding_small_x, holder.image, mContext);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MerchantProducts product = mProductList.get(position);
        // Same image folder as the product details screen; a product without images shows none.
        String imageUrl = "";
        // A null image list and an empty one both leave the URL empty. Otherwise only the first
        // image is used, whatever the list's length.
        if (product.getProductImages() != null && product.getProductImages().size() > 0) {
            imageUrl = "http://www.merchant-portal.example/UploadedImages/Products/4_3/"
                    + product.getProductImages().get(0).getImage();
        }
        ImageLoader.getInstance().displayImage(imageUrl, holder.image);
        // The product code fills the title view and the manufacturer fills the brand view. Either
        // view is hidden when its value is null or empty.
        setVisibility(product.getProductCode(), holder.title);
        setVisibility(product.getManufacturer(), holder.brand);
        // A selling price of 0.0 counts as no price, as on the details screen.
        if (product.getSellingPrice() != 0.0) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(product.getSpannableProductPrice(Layout.Alignment.ALIGN_OPPOSITE, mContext));
        } else {
            holder.price.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sets visibility in both branches, so a reused row that hid a view for one product shows it
     * again for the next product that has text.
     */
    private void setVisibility(String text, TextView textView) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds a row's views so that findViewById runs only when a row is inflated, not on every
     * bind.
     */
    private class ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView brand;
        private TextView price;
    }
}
