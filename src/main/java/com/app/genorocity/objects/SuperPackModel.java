/*
 * Models a super pack offer (title, description, dates, price and currency, bundled offers,
 * conditions, disclaimer, image, limits, reward points and display texts) through private fields
 * with plain getters and setters. Beyond the accessors, getSpannableOfferPrice builds the price
 * label for display. It joins the currency symbol and pack amount, flips the text alignment for
 * Arabic-lettered values and colours the whole label green. That method needs a Context that is a
 * BaseActivity, because it calls that class's Arabic-letter check.
 */
package com.app.genorocity.objects;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;

import java.util.ArrayList;

public class SuperPackModel {
    private String SuperPackId;
    private String PackDescription;
    private String SuperPackTitle;
    private String PackExpiryDate;
    /**
     * These two flags are Boolean wrappers, not primitives, so they can be null. Unboxing a null
     * one into a boolean throws a NullPointerException.
     */
    private Boolean IsSuperPackPaid;
    private Boolean IsPackInWallet;
    /**
     * Set separately from SelectedOffers, and no code here keeps it equal to that list's size.
     */
    private int SelectedOffersCount;
    private String PackStartDate;
    private ArrayList<Offer> SelectedOffers;
    /**
     * getSpannableOfferPrice shows this in Java's float-to-text form, so 25f appears as 25.0.
     */
    private float PackAmount;
    private String CreatedBy;
    private String Conditions;
    private String Disclaimer;
    private String CurrencySymbol;
    private String CurrencyId;
    private String SuperPackImage;
    private int CreatedByRole;
    private String UserLimit;
    private String RewardPoints;
    private String SuperPackOfferText;
    private String MerchantText;

    public String getConditions() {
        return Conditions;
    }

    public void setConditions(String conditions) {
        Conditions = conditions;
    }

    public int getCreatedByRole() {
        return CreatedByRole;
    }

    public void setCreatedByRole(int createdByRole) {
        CreatedByRole = createdByRole;
    }

    public String getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(String currencyId) {
        CurrencyId = currencyId;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        CurrencySymbol = currencySymbol;
    }

    public String getDisclaimer() {
        return Disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        Disclaimer = disclaimer;
    }

    public Boolean getIsPackInWallet() {
        return IsPackInWallet;
    }

    public void setIsPackInWallet(Boolean isPackInWallet) {
        IsPackInWallet = isPackInWallet;
    }

    public Boolean getIsSuperPackPaid() {
        return IsSuperPackPaid;
    }

    public void setIsSuperPackPaid(Boolean isSuperPackPaid) {
        IsSuperPackPaid = isSuperPackPaid;
    }

    public String getMerchantText() {
        return MerchantText;
    }

    public void setMerchantText(String merchantText) {
        MerchantText = merchantText;
    }

    public float getPackAmount() {
        return PackAmount;
    }

    public void setPackAmount(float packAmount) {
        PackAmount = packAmount;
    }

    public String getPackDescription() {
        return PackDescription;
    }

    public void setPackDescription(String packDescription) {
        PackDescription = packDescription;
    }

    public String getPackExpiryDate() {
        return PackExpiryDate;
    }

    public void setPackExpiryDate(String packExpiryDate) {
        PackExpiryDate = packExpiryDate;
    }

    public String getPackStartDate() {
        return PackStartDate;
    }

    public void setPackStartDate(String packStartDate) {
        PackStartDate = packStartDate;
    }

    public String getRewardPoints() {
        return RewardPoints;
    }

    public void setRewardPoints(String rewardPoints) {
        RewardPoints = rewardPoints;
    }

    public ArrayList<Offer> getSelectedOffers() {
        return SelectedOffers;
    }

    public void setSelectedOffers(ArrayList<Offer> selectedOffers) {
        SelectedOffers = selectedOffers;
    }

    public int getSelectedOffersCount() {
        return SelectedOffersCount;
    }

    public void setSelectedOffersCount(int selectedOffersCount) {
        SelectedOffersCount = selectedOffersCount;
    }

    public String getSuperPackId() {
        return SuperPackId;
    }

    public void setSuperPackId(String superPackId) {
        SuperPackId = superPackId;
    }

    public String getSuperPackImage() {
        return SuperPackImage;
    }

    public void setSuperPackImage(String superPackImage) {
        SuperPackImage = superPackImage;
    }

    public String getSuperPackOfferText() {
        return SuperPackOfferText;
    }

    public void setSuperPackOfferText(String superPackOfferText) {
        SuperPackOfferText = superPackOfferText;
    }

    public String getSuperPackTitle() {
        return SuperPackTitle;
    }

    public void setSuperPackTitle(String superPackTitle) {
        SuperPackTitle = superPackTitle;
    }

    public String getUserLimit() {
        return UserLimit;
    }

    public void setUserLimit(String userLimit) {
        UserLimit = userLimit;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    /**
     * Starts from the caller's alignment and returns a new SpannableString, leaving the model
     * unchanged. The cast to BaseActivity throws ClassCastException for any other kind of Context.
     */
    public SpannableString getSpannableOfferPrice(Layout.Alignment textAlignmentOrignal, Context context) {
        Layout.Alignment textAlignment = textAlignmentOrignal;
        // Flip the alignment when the amount or the currency symbol is written with Arabic letters
        if (((BaseActivity) context).ContainsArabicLetters("" + getPackAmount()) || ((BaseActivity) context).ContainsArabicLetters("" + getCurrencySymbol())) {
            // Only ALIGN_OPPOSITE maps to ALIGN_NORMAL; ALIGN_NORMAL and ALIGN_CENTER both become
            // ALIGN_OPPOSITE.
            if (textAlignment == Layout.Alignment.ALIGN_OPPOSITE)
                textAlignment = Layout.Alignment.ALIGN_NORMAL;
            else
                textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        // The symbol comes first with no separator, so "$" and 25.5f give "$25.5". A null symbol
        // becomes the text "null", and amounts of 10^7 or more print in exponent form, such as
        // 1.0E7.
        SpannableString spannableFinalPrice = new SpannableString(getCurrencySymbol() + getPackAmount());
        // Both spans cover the full label, from 0 to its length. EXCLUSIVE_EXCLUSIVE means text
        // later inserted at either edge falls outside them.
        spannableFinalPrice.setSpan(new AlignmentSpan.Standard(textAlignment), 0, spannableFinalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour is looked up from the app's green resource each time the label is built.
        spannableFinalPrice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), 0, spannableFinalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableFinalPrice;
    }
}
