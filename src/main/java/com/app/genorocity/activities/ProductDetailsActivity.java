package com.app.genorocity.activities;

import android.os.Bundle;
import android.text.Layout;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.ProductImagesAdapter;
import com.app.genorocity.objects.Product;
import com.app.genorocity.views.CirclePageIndicator;
import com.app.genorocity.views.SmartViewPager;
import com.google.gson.Gson;

/**
 * Shows one offer product passed as JSON under "Product", in the layout of
 * MerchantProductDetailsActivity.
 */
public class ProductDetailsActivity extends BaseActivity {

    private Product product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_product_details);

        product = new Gson().fromJson(getIntent().getExtras().getString("Product"), Product.class);

        setToolBar();
        setTitle("Product Details");

        initViews();
    }

    private void initViews() {
        SmartViewPager pager = findViewById(R.id.view_pager);
        // The product's images are full URLs already.
        ProductImagesAdapter adapter = new ProductImagesAdapter(product.getImages(), this);
        pager.setAdapter(adapter);

        if (adapter.getCount() > 1) {
            CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
            indicator.setPageColor(getResources().getColor(R.color.white));
            indicator.setStrokeColor(getResources().getColor(R.color.white));
            indicator.setFillColor(getResources().getColor(R.color.black));
            indicator.setViewPager(pager);
        }

        TextView heading = (TextView) findViewById(R.id.heading);
        heading.setVisibility(View.VISIBLE);
        heading.setText(product.getProductName());

        TextView price = (TextView) findViewById(R.id.price);
        price.setVisibility(View.VISIBLE);
        price.setText(product.getSpannableOfferPrice(Layout.Alignment.ALIGN_OPPOSITE, this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return true;
    }
}
