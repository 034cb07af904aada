/*
 * Carries one offer, mostly as strings, and derives display values from it. Price text is built as
 * a span with the original price struck through and the discounted price in green, in either
 * order. Its alignment is flipped when BaseActivity.ContainsArabicLetters reports true for a
 * price. The promo line and a QR bitmap both come from the coupon code. Dates use .NET ticks:
 * converTicksToTime turns validTill into a day count and sets the expired flag when that date is
 * past, so isExpired reports true only after that call; convertTimeToTicks turns the current time
 * into ticks.
 */
package com.app.genorocity.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;

public class Offer {
    /**
     * Almost all offer fields are strings, prices included. discountedPrice must be non-null
     * before the price span builders run, actualPrice and discountedPrice before priceExist, and
     * nearByLocation before getNearestLocDistance, or those calls throw NullPointerException.
     */
    private String offerId, merchantId, offerTitle, offerShortDesc, offerDetailDesc, couponCode, validTill, userLimit, offerValue, viewCount, image, distance, timeStamp, status, addedToWallet, merchantName, actualPrice, discountedPrice,lat,longt, nearByLocation,offerSticker,DefaultPoints, RewardPoints, RewardPointsExpiryDate;

    private ArrayList<ResponseLocation> locationList;
    private int offerDay;

    // .NET ticks (100 ns units) at the Unix epoch
    private Long ticksunit = 621355968000000000L;
    /**
     * Starts false; within this class only converTicksToTime calls setExpired, and only with true.
     */
    private boolean isExpired = false;
    private boolean isTrending;

    private ArrayList<Product> products;
    public ArrayList<MerchantProductImages> getProductImages() {
        return ProductImages;
    }

    public void setProductImages(ArrayList<MerchantProductImages> productImages) {
        ProductImages = productImages;
    }

    private ArrayList<MerchantProductImages> ProductImages;

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    /**
     * These three product fields are declared apart from the others; SellingPrice is a String
     * here, unlike the double in MerchantProducts.
     */
    private String CurrencySymbol, ProductCode,SellingPrice;

    public void setCurrencySymbol(String currencySymbol) {
        CurrencySymbol = currencySymbol;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        SellingPrice = sellingPrice;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferShortDesc() {
        return offerShortDesc;
    }

    public void setOfferShortDesc(String offerShortDesc) {
        this.offerShortDesc = offerShortDesc;
    }

    public String getOfferDetailDesc() {
        return offerDetailDesc;
    }

    public void setOfferDetailDesc(String offerDetailDesc) {
        this.offerDetailDesc = offerDetailDesc;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getUserLimit() {
        return userLimit;
    }

    public void setUserLimit(String userLimit) {
        this.userLimit = userLimit;
    }

    /**
     * Encodes couponCode as a 160 by 160 pixel QR bitmap. If encoding throws WriterException or
     * IllegalArgumentException, the stack trace is printed and null is returned, so callers must
     * handle a null bitmap.
     */
    public Bitmap getQRCodeBitmap() {
        String myText = couponCode;

        int size = 160;
        Bitmap bitmap = null;
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        try {
            bitmap = barcodeEncoder.encodeBitmap(myText, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public String getOfferValue() {
        return offerValue;
    }

    public void setOfferValue(String value) {
        this.offerValue = value;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddedToWallet() {
        return addedToWallet;
    }

    public void setAddedToWallet(String addedToWallet) {
        this.addedToWallet = addedToWallet;
    }

    public boolean priceExist() {
        // Checks the raw fields rather than the space-padded getActualPrice, so an empty
        // actualPrice counts as missing; a null field throws NullPointerException.
        return !actualPrice.equals("") && !discountedPrice.equals("");
    }

    /**
     * The context must be a BaseActivity. When either price has Arabic letters, ALIGN_OPPOSITE
     * becomes ALIGN_NORMAL and any other alignment becomes ALIGN_OPPOSITE.
     */
    public SpannableString getSpannableOfferPrice(Layout.Alignment alignment, Context context) {

        if (((BaseActivity)context).ContainsArabicLetters(getDiscountedPrice()) || ((BaseActivity)context).ContainsArabicLetters(getActualPrice())) {
            if(alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                alignment = Layout.Alignment.ALIGN_NORMAL;
            }
            else  {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
        }

        // getActualPrice adds a trailing space, so an actual price "100" and a discounted price
        // "80" give "100   80", 8 characters. Indices 0 to 4 ("100 ") are struck through and
        // shrunk to 0.8 size, and 4 to 8 (two spaces and "80") are green.
        SpannableString spanFeed = new SpannableString(getActualPrice()+"  "+getDiscountedPrice());
        spanFeed.setSpan(new AlignmentSpan.Standard(alignment), 0, spanFeed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanFeed.setSpan(new StrikethroughSpan(), 0, getActualPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanFeed.setSpan(new RelativeSizeSpan(0.8f), 0, getActualPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanFeed.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), getActualPrice().length(), spanFeed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanFeed;
    }

    public SpannableString getSpannableOfferPriceRev(Layout.Alignment alignment, Context context) {

        if (((BaseActivity)context).ContainsArabicLetters(getDiscountedPrice()) || ((BaseActivity)context).ContainsArabicLetters(getActualPrice())) {
            if(alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                alignment = Layout.Alignment.ALIGN_NORMAL;
            }
            else  {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
        }

        // Reversed layout: the discounted price comes first, then the padded actual price. With
        // "80" and "100" the text is "80  100 ", 8 characters; 0 to 2 is green, and 2 to 8 is
        // struck through at 0.7 size, including the two spaces.
        SpannableString spanFeed = new SpannableString(getDiscountedPrice()+"  "+getActualPrice());
        spanFeed.setSpan(new AlignmentSpan.Standard(alignment), 0, spanFeed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanFeed.setSpan(new StrikethroughSpan(), getDiscountedPrice().length(), spanFeed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanFeed.setSpan(new RelativeSizeSpan(0.7f), getDiscountedPrice().length(), spanFeed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanFeed.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), 0, getDiscountedPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanFeed;
    }

    public SpannableString getSpannablePromoCode(Context context) {
        // The label comes from the promo_code string resource, so it follows resource
        // localization; the dark gray span starts right after the label and covers the two spaces
        // and the coupon code.
        String promo = context.getString(R.string.promo_code);
        SpannableString code = new SpannableString(promo+"  "+getCouponCode());

        code.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark_gray)), promo.length(), code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return code;
    }

    public String converTicksToTime() {
        // validTill holds .NET ticks. Subtracting ticksunit gives ticks since the Unix epoch,
        // dividing by 10,000,000 gives seconds, subtracting the current Unix seconds gives the
        // seconds left, and dividing by 86,400 gives whole days. Long division truncates toward
        // zero, so anything less than a day past or ahead becomes 0, reads "Expires In: 0 days!"
        // and does not mark the offer expired. A validTill that does not parse as a long throws
        // NumberFormatException.
        long s = ((Long.parseLong(validTill) - ticksunit) / 10000000 - System.currentTimeMillis() / 1000) / 86400;
        // Example: a date 2.5 days in the past gives -216000 / 86400 = -2, which marks the offer
        // expired and returns "Expired 2 days ago !".
        if (s < 0) {
            setExpired(true);
            return "Expired " + (s * -1) + " days ago !";
        } else {
            return "Expires In: " + s + " days!";
        }
    }

    public String convertTimeToTicks() {
        // Milliseconds times 10,000 gives 100-nanosecond ticks since the Unix epoch, and adding
        // ticksunit shifts them to the .NET tick epoch; at Unix time 0 this would return
        // "621355968000000000".
        long s = (System.currentTimeMillis() * 10000) + ticksunit;
        return "" + s;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getActualPrice() {
        // Returns the stored price plus one trailing space, or "null " when it is unset; the span
        // builders take their offsets from this padded value.
        return actualPrice + " ";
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

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongt() {
        return longt;
    }

    public void setLongt(String longt) {
        this.longt = longt;
    }

    public ArrayList<ResponseLocation> getLocationList() {
        return locationList;
    }

    public void setLocationList(ArrayList<ResponseLocation> locationList) {
        this.locationList = locationList;
    }

    public String getNearByLocation() {
        return nearByLocation;
    }

    public void setNearByLocation(String nearByLocation) {
        this.nearByLocation = nearByLocation;
    }

    public String getOfferSticker() {
        return offerSticker;
    }

    public void setOfferSticker(String offerSticker) {
        this.offerSticker = offerSticker;
    }
    public String getNearestLocDistance() {
        // Both parts must be non-empty, giving for example "Downtown (2.3 km)"; otherwise the
        // result is an empty string. A null nearByLocation, or a null distance with a non-empty
        // nearByLocation, throws NullPointerException.
        if(!nearByLocation.equals("") && !distance.equals("")) {
            return nearByLocation+" ("+distance+")";
        }
        else {
            return "";
        }
    }

    public String getDefaultPoints() {
        return DefaultPoints;
    }

    public void setDefaultPoints(String defaultPoints) {
        DefaultPoints = defaultPoints;
    }

    public String getRewardPoints() {
        return RewardPoints;
    }

    public void setRewardPoints(String rewardPoints) {
        RewardPoints = rewardPoints;
    }

    public String getRewardPointsExpiryDate() {
        return RewardPointsExpiryDate;
    }

    public void setRewardPointsExpiryDate(String rewardPointsExpiryDate) {
        RewardPointsExpiryDate = rewardPointsExpiryDate;
    }

    public boolean getIsTrending() {
        return isTrending;
    }

    public void setIsTrending(boolean trending) {
        isTrending = trending;
    }

    public int getOfferDay() {
        return offerDay;
    }

    public void setOfferDay(int offerDay) {
        this.offerDay = offerDay;
    }
}
