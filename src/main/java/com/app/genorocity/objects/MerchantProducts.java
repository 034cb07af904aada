/*
 * Holds one merchant product's fields, filled through setters, and turns some of them into styled
 * text for display. The price builder joins the currency symbol and a two-decimal price into one
 * green, aligned span. It flips the requested alignment when the symbol contains Arabic letters.
 * The four label builders each put a fixed English label in front of a value and color everything
 * after the label's first trailing space dark gray. Every span builder reads colors from the given
 * Context, and the price builder also casts it to BaseActivity.
 */
package com.app.genorocity.objects;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;

import java.util.ArrayList;

public class MerchantProducts {
    /**
     * Identifier-like fields here are strings, while category, subcategory and currency ids are
     * ints; SellingPrice is a double and is only shown after two-decimal formatting.
     */
    private String ProductId, ProductCode,SKU, Manufacturer,ProductDescription, CurrencySymbol,MerchantId, WebURL, YoutubeURL;
    private int CategoryId, SubCategoryId, CurrencyId;
    private double SellingPrice;
    /**
     * The list is stored by reference, so getProductImages returns the same list object that was
     * passed to setProductImages, and changes made through either are shared.
     */
    private ArrayList<MerchantProductImages> ProductImages;

    public MerchantProducts() {
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public int getSubCategoryId() {
        return SubCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        SubCategoryId = subCategoryId;
    }

    public String getSKU() {
        return SKU;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public String getManufacturer() {
        return Manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        Manufacturer = manufacturer;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public void setProductDescription(String productDescription) {
        ProductDescription = productDescription;
    }

    public double getSellingPrice() {
        return SellingPrice;
    }

    public void setSellingPrice(double sellingPrice) {
        SellingPrice = sellingPrice;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        CurrencySymbol = currencySymbol;
    }

    public String getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(String merchantId) {
        MerchantId = merchantId;
    }

    public int getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(int currencyId) {
        CurrencyId = currencyId;
    }

    public ArrayList<MerchantProductImages> getProductImages() {
        return ProductImages;
    }

    public void setProductImages(ArrayList<MerchantProductImages> productImages) {
        ProductImages = productImages;
    }

    public String getWebURL() {
        return WebURL;
    }

    public void setWebURL(String webURL) {
        WebURL = webURL;
    }

    public String getYoutubeURL() {
        return YoutubeURL;
    }

    public void setYoutubeURL(String youtubeURL) {
        YoutubeURL = youtubeURL;
    }

    /**
     * The context is cast to BaseActivity, so any other Context type throws ClassCastException.
     * When ContainsArabicLetters reports true for the symbol, ALIGN_OPPOSITE becomes ALIGN_NORMAL,
     * and any other value, including ALIGN_CENTER, becomes ALIGN_OPPOSITE.
     */
    public SpannableString getSpannableProductPrice(Layout.Alignment alignment, Context context) {
        if (((BaseActivity)context).ContainsArabicLetters(String.valueOf(getCurrencySymbol()))) {
            if(alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                alignment = Layout.Alignment.ALIGN_NORMAL;
            }
            else  {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
        }
        // %.2f rounds to two places in the default locale, so 12.5 gives "12.50" and 3.456 gives
        // "3.46"; some locales use a comma as the decimal separator.
        String formattedString = String.format("%.2f", getSellingPrice());

        // Symbol and number are joined with no space, so "$" and "12.50" make "$12.50"; a null
        // symbol prints as the text "null".
        SpannableString out = new SpannableString(String.format("%s%s", getCurrencySymbol(), formattedString));
        out.setSpan(new AlignmentSpan.Standard(alignment), 0, out.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        out.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), 0, out.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return out;

    }

    public SpannableString getSpannableBrand(Context context) {
        // The gray span begins at index 7, the second of the three spaces after "Brand:", so the
        // label and one space keep the default color while the rest turns dark gray; a null
        // manufacturer shows as "null".
        String brand = "Brand:   " + getManufacturer();
        SpannableString offerPrice = new SpannableString(brand);
        offerPrice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark_gray)), 7, offerPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return offerPrice;
    }

    public SpannableString getSpannableProductCode(Context context) {
        // Same layout as the brand label: "Product Code:" is 13 characters, so the span starting
        // at 14 leaves the label and one space uncolored.
        String code = "Product Code:   "+getProductCode();
        SpannableString offerPrice = new SpannableString(code);
        offerPrice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark_gray)), 14, offerPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return offerPrice;
    }

    public SpannableString getSpannableWebUrl(Context context) {
        // "Web URL:" is 8 characters and the span starts at 9, skipping one space as the other
        // labels do.
        String url = "Web URL:   "+getWebURL();
        SpannableString offerPrice = new SpannableString(url);
        offerPrice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark_gray)), 9, offerPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return offerPrice;
    }

    public SpannableString getSpannableVideoUrl(Context context) {
        // "Video URL:" is 10 characters; the gray span starts at 11, again one space past the
        // colon.
        String url = "Video URL:   "+getYoutubeURL();
        SpannableString offerPrice = new SpannableString(url);
        offerPrice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark_gray)), 11, offerPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return offerPrice;
    }
}
