/*
 * Shows one product that the previous screen passed as Gson JSON in the "Product" extra. It fills
 * an image pager from the product's image file names, each prefixed with a fixed base path, and
 * adds a page indicator only when there is more than one image. It then fills text rows for
 * heading, brand, product code, web URL, video URL and price. Each of these rows is filled only
 * when its source value is present or, for the price, nonzero. The product must be parsed before
 * initViews runs, because every view reads from it.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.ProductImagesAdapter;
import com.app.genorocity.objects.MerchantProductImages;
import com.app.genorocity.objects.MerchantProducts;
import com.app.genorocity.views.CirclePageIndicator;
import com.app.genorocity.views.SmartViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MerchantProductDetailsActivity extends BaseActivity {

    private MerchantProducts product;

    private SmartViewPager mPager;
    private ProductImagesAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_product_details);

        String jsonString = getIntent().getExtras().getString("Product");

        Gson g = new Gson();
        // Must mirror the serialization in MerchantDetailActivity.switchProduct, which writes the
        // same MerchantProducts class.
        product = g.fromJson(jsonString, MerchantProducts.class);

        setToolBar();
        setTitle("Product Details");

        initViews();
    }

    private void initViews() {

        mPager = findViewById(R.id.view_pager);
        mAdapter = new ProductImagesAdapter(getProductImages(), this);
        mPager.setAdapter(mAdapter);

        // The indicator is wired only for two or more pages; with one image or none, it stays
        // unbound to the pager.
        if (mAdapter.getCount() > 1) {
            CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
            indicator.setPageColor(getResources().getColor(R.color.white));
            indicator.setStrokeColor(getResources().getColor(R.color.white));
            indicator.setFillColor(getResources().getColor(R.color.black));
            indicator.setViewPager(mPager);
        }

        TextView heading = (TextView) findViewById(R.id.heading);
        // The heading uses the String overload, which both shows and hides the view. It shows the
        // product code, so it is hidden when the code is empty.
        setVisibility(product.getProductCode(), heading);

        TextView brand = (TextView) findViewById(R.id.brand);
        // Brand, product code, web URL and video URL use the SpannableString overload, and only
        // when the underlying field is non-empty. If the field is empty, the view keeps its
        // layout-defined visibility.
        if (!TextUtils.isEmpty(product.getManufacturer()))
            setVisibility(product.getSpannableBrand(this), brand);


        TextView productCode = (TextView) findViewById(R.id.product_code);
        if (!TextUtils.isEmpty(product.getProductCode()))
            setVisibility(product.getSpannableProductCode(this), productCode);


        TextView webUrl = (TextView) findViewById(R.id.web_url);
        if (!TextUtils.isEmpty(product.getWebURL()))
            setVisibility(product.getSpannableWebUrl(this), webUrl);

        TextView videoUrl = (TextView) findViewById(R.id.video_url);
        if (!TextUtils.isEmpty(product.getYoutubeURL()))
            setVisibility(product.getSpannableVideoUrl(this), videoUrl);

        TextView price = (TextView) findViewById(R.id.price);
        // A selling price of exactly 0.0 leaves the price view untouched. Any other price is
        // rendered with ALIGN_OPPOSITE alignment.
        if (product.getSellingPrice() != 0.0) {
            setVisibility(product.getSpannableProductPrice(Layout.Alignment.ALIGN_OPPOSITE, this), price);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return true;
    }

    /**
     * An empty string hides the view; any other text makes it visible and sets it.
     */
    public void setVisibility(String item, TextView textView) {
        if (!item.equals("")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item);
        } else
            textView.setVisibility(View.GONE);
    }

    /**
     * Hides the view when the span has no characters. Otherwise it only sets the text and does not
     * change visibility.
     */
    private void setVisibility(SpannableString item, View view) {
        if (item.equals("") || item.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) view;
            tv.setText(item);
        }
    }

    /**
     * Builds full image URLs in the product's image order by prefixing each file name with a fixed
     * path. It returns an empty list when the product has no images, which gives the pager zero
     * pages.
     */
    private ArrayList<String> getProductImages() {

        ArrayList<String> images = new ArrayList<>();

        if (product.getProductImages() != null && product.getProductImages().size() > 0) {
            for (int i = 0; i < product.getProductImages().size(); i++) {
                images.add("http://www.merchant-portal.example/UploadedImages/Products/4_3/" + ((MerchantProductImages) product.getProductImages().get(i)).getImage());
            }
        }

        return images;
    }

}
