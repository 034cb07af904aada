/*
 * Holds a check-in offers response: a status string, an untyped error and a list of DataBean
 * offers, each of which may carry a list of LocationsBean stores. All three classes are plain
 * mutable holders. Their fields start at null, zero or false until a setter runs, and no setter
 * checks or copies what it is given. The only logic is in DataBean: priceExist tells whether both
 * price strings are non-empty, and getSpannableOfferPrice joins them into one styled line with the
 * actual price struck through and shrunk and the discounted price in green. Both methods
 * dereference the two price strings, so they need non-null prices; priceExist also rejects empty
 * ones.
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

import java.util.List;

/**
 * Top-level response holder. Its status is a String, unlike the int Status inside DataBean, so the
 * two values cannot be swapped or compared directly.
 */
public class MerchantCheckInOffersModel {

    private String status;
    /**
     * Typed as Object, so whatever value is set is kept as is, and callers must check its runtime
     * type before treating it as a message or a structure.
     */
    private Object error;
    /**
     * Null until setData runs. The setter stores the caller's own list, not a copy, so later
     * changes to that list show through getData.
     */
    private List<DataBean> data;

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so instances can be created without an outer
     * MerchantCheckInOffersModel. Each instance is one entry of data, and it mixes display flags,
     * counters and untyped fields with the price pair used by the two methods at the end.
     */
    public static class DataBean {

        private String OfferId;
        private String OfferSticker;
        private String OfferTitle;
        private String OfferShortDesc;
        private String OfferDetailDesc;
        private String CouponCode;
        private String QRCodePath;
        private String Image;
        /**
         * OfferType, Status, AddedToWallet and IsMultipleLocations are ints whose codes this class
         * neither defines nor range-checks; each stays 0 until set.
         */
        private int OfferType;
        /**
         * OfferValue and the other Object-typed fields accept any value, so reading one needs a
         * cast or an instanceof check by the caller.
         */
        private Object OfferValue;
        private Object RequestId;
        private String MerchantId;
        private String MerchantName;
        private Object ConsumerEmail;
        /**
         * Expiry is text while ValidTill and TimeStamp are longs; nothing in this class converts
         * between them or keeps them consistent.
         */
        private String Expiry;
        private long ValidTill;
        private int UserLimit;
        private Object NearestLocation;
        private Object Distance;
        private long TimeStamp;
        private int Status;
        private int AddedToWallet;
        /**
         * Both prices are kept as text exactly as set. priceExist and getSpannableOfferPrice use
         * them verbatim, without parsing or formatting, and both need them non-null.
         */
        private String ActualPrice;
        private String DiscountedPrice;
        private int IsMultipleLocations;
        /**
         * The Show and Display flags below are only stored and returned; nothing in this class
         * reads them.
         */
        private boolean ShowDeleteIcon;
        private boolean DisplayShareIcons;
        private boolean DisplayShowcaseButton;
        private boolean DisplayPromoteButton;
        private boolean IsShowcasedOffer;
        private int ShowcasedCategoryId;
        private int WalletId;
        private boolean ShowConsumerCount;
        private int InterestedConsumerCount;
        private Object CreatedBy;
        private int OfferApprovedStatus;
        private int OfferViewsCount;
        private Object SendFrom;
        private Object SendTo;
        private int DefaultPoints;
        private int RewardPoints;
        private Object RewardPointsExpiryDate;
        private int ShareOfferId;
        private boolean IsSelected;
        private boolean IsTrending;
        private int OfferDay;
        private boolean IsCheckInOffer;
        private Object CheckInUrl;
        private Object SharedHistoryList;
        /**
         * The wildcard type lets any list be stored. Code holding it through getProducts can read
         * elements only as Object and cannot add anything but null.
         */
        private List<?> products;
        /**
         * Stores linked to this offer, null when never set. As with data, the setter keeps the
         * caller's list reference rather than a copy.
         */
        private List<LocationsBean> Locations;


        public String getOfferId() {
            return OfferId;
        }

        public void setOfferId(String OfferId) {
            this.OfferId = OfferId;
        }

        public String getOfferSticker() {
            return OfferSticker;
        }

        public void setOfferSticker(String OfferSticker) {
            this.OfferSticker = OfferSticker;
        }

        public String getOfferTitle() {
            return OfferTitle;
        }

        public void setOfferTitle(String OfferTitle) {
            this.OfferTitle = OfferTitle;
        }

        public String getOfferShortDesc() {
            return OfferShortDesc;
        }

        public void setOfferShortDesc(String OfferShortDesc) {
            this.OfferShortDesc = OfferShortDesc;
        }

        public String getOfferDetailDesc() {
            return OfferDetailDesc;
        }

        public void setOfferDetailDesc(String OfferDetailDesc) {
            this.OfferDetailDesc = OfferDetailDesc;
        }

        public String getCouponCode() {
            return CouponCode;
        }

        public void setCouponCode(String CouponCode) {
            this.CouponCode = CouponCode;
        }

        public String getQRCodePath() {
            return QRCodePath;
        }

        public void setQRCodePath(String QRCodePath) {
            this.QRCodePath = QRCodePath;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public int getOfferType() {
            return OfferType;
        }

        public void setOfferType(int OfferType) {
            this.OfferType = OfferType;
        }

        public Object getOfferValue() {
            return OfferValue;
        }

        public void setOfferValue(Object OfferValue) {
            this.OfferValue = OfferValue;
        }

        public Object getRequestId() {
            return RequestId;
        }

        public void setRequestId(Object RequestId) {
            this.RequestId = RequestId;
        }

        public String getMerchantId() {
            return MerchantId;
        }

        public void setMerchantId(String MerchantId) {
            this.MerchantId = MerchantId;
        }

        public String getMerchantName() {
            return MerchantName;
        }

        public void setMerchantName(String MerchantName) {
            this.MerchantName = MerchantName;
        }

        public Object getConsumerEmail() {
            return ConsumerEmail;
        }

        public void setConsumerEmail(Object ConsumerEmail) {
            this.ConsumerEmail = ConsumerEmail;
        }

        public String getExpiry() {
            return Expiry;
        }

        public void setExpiry(String Expiry) {
            this.Expiry = Expiry;
        }

        public long getValidTill() {
            return ValidTill;
        }

        public void setValidTill(long ValidTill) {
            this.ValidTill = ValidTill;
        }

        public int getUserLimit() {
            return UserLimit;
        }

        public void setUserLimit(int UserLimit) {
            this.UserLimit = UserLimit;
        }

        public Object getNearestLocation() {
            return NearestLocation;
        }

        public void setNearestLocation(Object NearestLocation) {
            this.NearestLocation = NearestLocation;
        }

        public Object getDistance() {
            return Distance;
        }

        public void setDistance(Object Distance) {
            this.Distance = Distance;
        }

        public long getTimeStamp() {
            return TimeStamp;
        }

        public void setTimeStamp(long TimeStamp) {
            this.TimeStamp = TimeStamp;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getAddedToWallet() {
            return AddedToWallet;
        }

        public void setAddedToWallet(int AddedToWallet) {
            this.AddedToWallet = AddedToWallet;
        }

        public String getActualPrice() {
            return ActualPrice;
        }

        public void setActualPrice(String ActualPrice) {
            this.ActualPrice = ActualPrice;
        }

        public String getDiscountedPrice() {
            return DiscountedPrice;
        }

        public void setDiscountedPrice(String DiscountedPrice) {
            this.DiscountedPrice = DiscountedPrice;
        }

        public int getIsMultipleLocations() {
            return IsMultipleLocations;
        }

        public void setIsMultipleLocations(int IsMultipleLocations) {
            this.IsMultipleLocations = IsMultipleLocations;
        }

        public boolean isShowDeleteIcon() {
            return ShowDeleteIcon;
        }

        public void setShowDeleteIcon(boolean ShowDeleteIcon) {
            this.ShowDeleteIcon = ShowDeleteIcon;
        }

        public boolean isDisplayShareIcons() {
            return DisplayShareIcons;
        }

        public void setDisplayShareIcons(boolean DisplayShareIcons) {
            this.DisplayShareIcons = DisplayShareIcons;
        }

        public boolean isDisplayShowcaseButton() {
            return DisplayShowcaseButton;
        }

        public void setDisplayShowcaseButton(boolean DisplayShowcaseButton) {
            this.DisplayShowcaseButton = DisplayShowcaseButton;
        }

        public boolean isDisplayPromoteButton() {
            return DisplayPromoteButton;
        }

        public void setDisplayPromoteButton(boolean DisplayPromoteButton) {
            this.DisplayPromoteButton = DisplayPromoteButton;
        }

        public boolean isIsShowcasedOffer() {
            return IsShowcasedOffer;
        }

        public void setIsShowcasedOffer(boolean IsShowcasedOffer) {
            this.IsShowcasedOffer = IsShowcasedOffer;
        }

        public int getShowcasedCategoryId() {
            return ShowcasedCategoryId;
        }

        public void setShowcasedCategoryId(int ShowcasedCategoryId) {
            this.ShowcasedCategoryId = ShowcasedCategoryId;
        }

        public int getWalletId() {
            return WalletId;
        }

        public void setWalletId(int WalletId) {
            this.WalletId = WalletId;
        }

        public boolean isShowConsumerCount() {
            return ShowConsumerCount;
        }

        public void setShowConsumerCount(boolean ShowConsumerCount) {
            this.ShowConsumerCount = ShowConsumerCount;
        }

        public int getInterestedConsumerCount() {
            return InterestedConsumerCount;
        }

        public void setInterestedConsumerCount(int InterestedConsumerCount) {
            this.InterestedConsumerCount = InterestedConsumerCount;
        }

        public Object getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(Object CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        public int getOfferApprovedStatus() {
            return OfferApprovedStatus;
        }

        public void setOfferApprovedStatus(int OfferApprovedStatus) {
            this.OfferApprovedStatus = OfferApprovedStatus;
        }

        public int getOfferViewsCount() {
            return OfferViewsCount;
        }

        public void setOfferViewsCount(int OfferViewsCount) {
            this.OfferViewsCount = OfferViewsCount;
        }

        public Object getSendFrom() {
            return SendFrom;
        }

        public void setSendFrom(Object SendFrom) {
            this.SendFrom = SendFrom;
        }

        public Object getSendTo() {
            return SendTo;
        }

        public void setSendTo(Object SendTo) {
            this.SendTo = SendTo;
        }

        public int getDefaultPoints() {
            return DefaultPoints;
        }

        public void setDefaultPoints(int DefaultPoints) {
            this.DefaultPoints = DefaultPoints;
        }

        public int getRewardPoints() {
            return RewardPoints;
        }

        public void setRewardPoints(int RewardPoints) {
            this.RewardPoints = RewardPoints;
        }

        public Object getRewardPointsExpiryDate() {
            return RewardPointsExpiryDate;
        }

        public void setRewardPointsExpiryDate(Object RewardPointsExpiryDate) {
            this.RewardPointsExpiryDate = RewardPointsExpiryDate;
        }

        public int getShareOfferId() {
            return ShareOfferId;
        }

        public void setShareOfferId(int ShareOfferId) {
            this.ShareOfferId = ShareOfferId;
        }

        public boolean isIsSelected() {
            return IsSelected;
        }

        public void setIsSelected(boolean IsSelected) {
            this.IsSelected = IsSelected;
        }

        public boolean isIsTrending() {
            return IsTrending;
        }

        public void setIsTrending(boolean IsTrending) {
            this.IsTrending = IsTrending;
        }

        public int getOfferDay() {
            return OfferDay;
        }

        public void setOfferDay(int OfferDay) {
            this.OfferDay = OfferDay;
        }

        public boolean isIsCheckInOffer() {
            return IsCheckInOffer;
        }

        public void setIsCheckInOffer(boolean IsCheckInOffer) {
            this.IsCheckInOffer = IsCheckInOffer;
        }

        public Object getCheckInUrl() {
            return CheckInUrl;
        }

        public void setCheckInUrl(Object CheckInUrl) {
            this.CheckInUrl = CheckInUrl;
        }

        public Object getSharedHistoryList() {
            return SharedHistoryList;
        }

        public void setSharedHistoryList(Object SharedHistoryList) {
            this.SharedHistoryList = SharedHistoryList;
        }

        public List<LocationsBean> getLocations() {
            return Locations;
        }

        public void setLocations(List<LocationsBean> Locations) {
            this.Locations = Locations;
        }

        public List<?> getProducts() {
            return products;
        }

        public void setProducts(List<?> products) {
            this.products = products;
        }


        /**
         * Returns true only when both prices are non-empty. A null price throws
         * NullPointerException from equals instead of returning false, and whitespace such as " "
         * counts as a present price.
         */
        public boolean priceExist() {

            return !getActualPrice().equals("") && !getDiscountedPrice().equals("");
        }


        /**
         * Builds one styled line of the actual price followed by the discounted price. The context
         * is cast to BaseActivity to reach ContainsArabicLetters, so any other Context type throws
         * ClassCastException before any text is built.
         */
        public SpannableString getSpannableOfferPrice(Layout.Alignment alignment, Context context) {

            // Arabic prices read right-to-left, so the requested alignment is flipped
            if (((BaseActivity) context).ContainsArabicLetters(getDiscountedPrice()) || ((BaseActivity) context).ContainsArabicLetters(getActualPrice())) {

                // Only ALIGN_OPPOSITE maps to ALIGN_NORMAL. ALIGN_NORMAL and ALIGN_CENTER both
                // become ALIGN_OPPOSITE, so a centered request also ends up ALIGN_OPPOSITE once
                // flipped.
                if(alignment == Layout.Alignment.ALIGN_OPPOSITE)
                    alignment  = Layout.Alignment.ALIGN_NORMAL;
                else
                    alignment  = Layout.Alignment.ALIGN_OPPOSITE;
            }


            // Two spaces separate the prices, and every span below is placed using
            // getActualPrice().length(), so the actual price must come first. For example, actual
            // "100" and discounted "80" give "100  80", which has length 7.
            SpannableString spannableString = new SpannableString(getActualPrice() + "  " + getDiscountedPrice());
            // AlignmentSpan is a paragraph style, so it spans the whole text (0 to 7 in the
            // example) rather than a single price.
            spannableString.setSpan(new AlignmentSpan.Standard(alignment), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Strikes through only the actual price, characters 0 to 3 in the example, so the
            // separator spaces and the discounted price stay plain.
            spannableString.setSpan(new StrikethroughSpan(), 0, getActualPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Shrinks the same 0 to 3 range to 80% of the surrounding text size, so the
            // struck-through price draws smaller than the discounted one.
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, getActualPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Green runs from the end of the actual price to the end of the text, 3 to 7 in the
            // example, so it also colors the two separator spaces. The color is read from
            // resources through the context on each call.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), getActualPrice().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each call builds a new SpannableString and attaches fresh spans to it, so repeated
            // calls never stack spans on an earlier result.
            return spannableString;

        }

    }

    /**
     * Static nested holder for one store in an offer's Locations list. Like DataBean, it performs
     * no validation.
     */
    public static class LocationsBean {

        private int StoreId;
        private String StoreName;
        private String AddressLine1;
        private String AddressLine2;
        private Object StoreLocationAddress;
        private Object StoreGuid;
        /**
         * CityId, StateId and CountryId are ints that sit beside the City, State and Country
         * names. Nothing here keeps each id in agreement with its name.
         */
        private int CityId;
        private int StateId;
        private int CountryId;
        private String City;
        private String State;
        private String Country;
        private String ZipCode;
        /**
         * Coordinates are stored as strings, so callers must parse them before numeric use. A null
         * or non-numeric value only surfaces at that point.
         */
        private String Lat;
        /**
         * Inside this class, the bare name Long in an expression resolves to this String field,
         * not to java.lang.Long, by Java's obscuring rule. Write java.lang.Long in full here when
         * the wrapper type is meant.
         */
        private String Long;
        private Object GeoData;

        public int getStoreId() {
            return StoreId;
        }

        public void setStoreId(int StoreId) {
            this.StoreId = StoreId;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }

        public String getAddressLine1() {
            return AddressLine1;
        }

        public void setAddressLine1(String AddressLine1) {
            this.AddressLine1 = AddressLine1;
        }

        public String getAddressLine2() {
            return AddressLine2;
        }

        public void setAddressLine2(String AddressLine2) {
            this.AddressLine2 = AddressLine2;
        }

        public Object getStoreLocationAddress() {
            return StoreLocationAddress;
        }

        public void setStoreLocationAddress(Object StoreLocationAddress) {
            this.StoreLocationAddress = StoreLocationAddress;
        }

        public Object getStoreGuid() {
            return StoreGuid;
        }

        public void setStoreGuid(Object StoreGuid) {
            this.StoreGuid = StoreGuid;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public int getStateId() {
            return StateId;
        }

        public void setStateId(int StateId) {
            this.StateId = StateId;
        }

        public int getCountryId() {
            return CountryId;
        }

        public void setCountryId(int CountryId) {
            this.CountryId = CountryId;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String Country) {
            this.Country = Country;
        }

        public String getZipCode() {
            return ZipCode;
        }

        public void setZipCode(String ZipCode) {
            this.ZipCode = ZipCode;
        }

        public String getLat() {
            return Lat;
        }

        public void setLat(String Lat) {
            this.Lat = Lat;
        }

        /**
         * Returns the String field as stored, not a numeric long, so callers must parse it
         * themselves.
         */
        public String getLong() {
            return Long;
        }

        public void setLong(String Long) {
            this.Long = Long;
        }

        public Object getGeoData() {
            return GeoData;
        }

        public void setGeoData(Object GeoData) {
            this.GeoData = GeoData;
        }
    }
}
