/*
 * Holds a product's fields as text, filled through setters, and builds one styled line that shows
 * the old and new price together. getSpannableOfferPrice casts the given context to BaseActivity
 * to test both prices for Arabic letters and flips the alignment when it finds any. It then joins
 * the two prices and lays alignment, strikethrough, size and colour spans over index ranges worked
 * out from the length of the first price.
 */
package com.app.genorocity.objects;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;

import java.util.ArrayList;

/**
 * Product attached to an offer. Prices are display text that starts with the currency symbol.
 * Plain fields only, since a product is passed between screens as Gson text.
 */
public class Product {
    private String merchantId, manufacturer, productCode, productDescription, productId, productName, sellingPrice, sku, createdBy, createdOn, updatedBy, updatedOn, brand, actualPrice, discountedPrice;

    private ArrayList<String> images;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    /**
     * Same text and spans as Offer.getSpannableOfferPrice: the actual price and a space struck
     * through at 0.8 size, then two spaces and the discounted price in green. The context must be
     * a BaseActivity.
     */
    public SpannableString getSpannableOfferPrice(Layout.Alignment alignment, Context context) {
        // The trailing space falls inside the struck and shrunk range, so the line runs one
        // character past the price: "$20" becomes "$20 ", four characters.
        String actual = actualPrice + " ";

        // With Arabic letters in either price the alignment is flipped: ALIGN_OPPOSITE becomes
        // ALIGN_NORMAL, and every other value, ALIGN_CENTER included, becomes ALIGN_OPPOSITE.
        if (((BaseActivity) context).ContainsArabicLetters(discountedPrice) || ((BaseActivity) context).ContainsArabicLetters(actual)) {
            if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                alignment = Layout.Alignment.ALIGN_NORMAL;
            } else {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
        }

        // With actual "$20 " and discounted "$15" the text is "$20   $15", nine characters long.
        SpannableString spanFeed = new SpannableString(actual + "  " + discountedPrice);
        // Alignment covers the whole text, so it applies to the paragraph as a single unit.
        spanFeed.setSpan(new AlignmentSpan.Standard(alignment), 0, spanFeed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Strikethrough covers indices 0 to 4 in the example, the old price and its trailing
        // space.
        spanFeed.setSpan(new StrikethroughSpan(), 0, actual.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanFeed.setSpan(new RelativeSizeSpan(0.8f), 0, actual.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Green runs from index 4 to 9 in the example, so it also covers the two joining spaces
        // before the discounted price.
        spanFeed.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), actual.length(), spanFeed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanFeed;
    }
}
