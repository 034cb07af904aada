/*
 * Lists ordered products, one row per ProductOrderListModel, showing the product code as the name,
 * a price built from currency symbol and selling price, and the first product image. The adapter
 * starts with an empty list, and onDataChange swaps in the one passed and redraws. getView reuses
 * rows through a ViewHolder that looks up its views once, and setData fills them on every bind.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.objects.ProductOrderListModel;
import com.app.genorocity.util.AppConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductOrderListAdapter extends BaseAdapter implements AppConstants {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ProductOrderListModel> mProductList;
    private DisplayImageOptions displayImageOptions;

    private class ViewHolder implements View.OnClickListener,
            CompoundButton.OnCheckedChangeListener {

        private ImageView prodcutImage;
        private ImageView providerImage;
        private TextView productName;
        private TextView price;
        private TextView orderStatusText;

        public ViewHolder(View view) {
            prodcutImage = (ImageView) view.findViewById(R.id.product_image);
            providerImage = (ImageView) view.findViewById(R.id.provider_image);
            productName = (TextView) view.findViewById(R.id.product_name);
            price = (TextView) view.findViewById(R.id.price);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }

        @Override
        public void onClick(View view) {
        }
    }

    public ProductOrderListAdapter(Context mContext) {
        this.mContext = mContext;
        mProductList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list passed to onDataChange counts as zero rows.
        return mProductList != null ? mProductList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void onDataChange(ArrayList<ProductOrderListModel> mProductList) {
        this.mProductList = mProductList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_product_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setData(holder, position);
        return convertView;
    }

    private void setData(ViewHolder holder, int position) {
        ProductOrderListModel productListModel = mProductList.get(position);
        // A null entry leaves the row as it was last bound, including a recycled row's old text
        // and image.
        if (productListModel == null) {
            return;
        }

        // Builds the price text: with symbol "$" and SellingPrice 12.5 this gives "$ 12.5"; an
        // empty symbol gives " 12.5" with a leading space, and a null SellingPrice gives ""
        // whatever the symbol.
        String price = (TextUtils.isEmpty(productListModel.CurrencySymbol)) ? "" : productListModel.CurrencySymbol;
        price = (productListModel.SellingPrice != null) ? price + " " + productListModel.SellingPrice : "";
        // The name shown is the ProductCode, or empty when it is null.
        String name = (productListModel.ProductCode != null) ? productListModel.ProductCode : "";

        holder.price.setText(price);
        holder.productName.setText(name);
        String prodcutImage = "";

        // Only the first entry of ProductImages is used, its image name appended to a fixed base
        // address; a null or empty list leaves the address empty.
        if (productListModel.ProductImages != null) {
            if (productListModel.ProductImages.size() > 0) {
                prodcutImage = "http://www.offers.example/UploadedImages/Products/4_3/" + productListModel.ProductImages.get(0).getImage();
            }
        }

        // With no address the drawable img_product_placeholder is set directly, so a recycled row
        // does not keep another product's image.
        if (prodcutImage == null || TextUtils.isEmpty(prodcutImage)) {
            holder.prodcutImage.setImageResource(R.drawable.img_product_placeholder);
        } else {
            ImageLoader.getInstance().displayImage(prodcutImage, holder.prodcutImage);
        }
    }
}
