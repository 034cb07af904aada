/*
 * Holds one merchant record as strings and lists, filled through setters and read back through
 * getters. The setters only assign, so no field is checked or converted on the way in. The one
 * derived value is calculateAddress, which builds a single-line address from five of the fields.
 * Each list is stored and returned as the same reference, so a caller that edits a list it got
 * from a getter changes the merchant's own list.
 */
package com.app.genorocity.objects;

import java.util.ArrayList;

/**
 * Merchant with its offers, stores, gift cards and products. Plain fields only, since merchant
 * lists are passed between screens as Gson text.
 */
public class Merchant {
    /**
     * Every scalar is a String, ids and distance included, so nothing here parses numbers, and
     * each field stays null until its setter runs.
     */
    private String merchantId, merchantName, altEmail, cityId, companyLogo, companyName, companyUrl, countryId, creditCardNumber, distance, firstName, lastName, paymentPayerId, paymentProfileId, addressLine1, phone, stateId, timeStamp, userId, zipCode, aboutMerchant;
    /**
     * Stored as the server sends them, so they may hold the text "null".
     */
    private String city, state, country, latitude, longitude;

    private ArrayList<String> dealsIn;
    /**
     * Offers that belong to this merchant; getMerchantOffers hands back this same list, not a
     * copy.
     */
    private ArrayList<Offer> merchantOffers;
    /**
     * Null when the response has no stores.
     */
    private ArrayList<ResponseLocation> locationList;
    private ArrayList<MerchantGiftCard> merchantGiftCard;
    /**
     * Like the other lists, this one is null until setProducts is called, so a caller must check
     * for null before reading its size.
     */
    private ArrayList<MerchantProducts> products;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setAltEmail(String altEmail) {
        this.altEmail = altEmail;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPaymentPayerId(String paymentPayerId) {
        this.paymentPayerId = paymentPayerId;
    }

    public void setPaymentProfileId(String paymentProfileId) {
        this.paymentProfileId = paymentProfileId;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAboutMerchant() {
        return aboutMerchant;
    }

    public void setAboutMerchant(String aboutMerchant) {
        this.aboutMerchant = aboutMerchant;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Returned as the raw text, which may be "null" as noted on the field, so a caller that parses
     * it as a number must check for that first.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public ArrayList<String> getDealsIn() {
        return dealsIn;
    }

    public void setDealsIn(ArrayList<String> dealsIn) {
        this.dealsIn = dealsIn;
    }

    public ArrayList<Offer> getMerchantOffers() {
        return merchantOffers;
    }

    public void setMerchantOffers(ArrayList<Offer> merchantOffers) {
        this.merchantOffers = merchantOffers;
    }

    public ArrayList<ResponseLocation> getLocationList() {
        return locationList;
    }

    public void setLocationList(ArrayList<ResponseLocation> locationList) {
        this.locationList = locationList;
    }

    public ArrayList<MerchantGiftCard> getMerchantGiftCard() {
        return merchantGiftCard;
    }

    public void setMerchantGiftCard(ArrayList<MerchantGiftCard> merchantGiftCard) {
        this.merchantGiftCard = merchantGiftCard;
    }

    public ArrayList<MerchantProducts> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<MerchantProducts> products) {
        this.products = products;
    }

    /**
     * Joins address line, city, state, country and zip code with ", ", skipping parts that are
     * null, empty or the text "null". With no parts the result is "".
     */
    public String calculateAddress() {
        // The order of this array sets the order in the result: street line first, zip code last.
        String[] parts = {addressLine1, city, state, country, zipCode};
        // Starts empty so that the separator test below can tell whether any part has been kept
        // yet.
        String address = "";
        for (String part : parts) {
            // The trim catches blank parts such as "  ", and the case-insensitive test also drops
            // "NULL". For example, {"12 Main St", "null", " ", "India", "560001"} gives "12 Main
            // St, India, 560001".
            if (part != null && !part.trim().isEmpty() && !part.equalsIgnoreCase("null")) {
                // The separator goes only between kept parts, so the result never starts or ends
                // with a comma.
                if (!address.isEmpty())
                    address += ", ";
                // The trimmed part is appended, so spaces around a field never reach the result.
                address += part.trim();
            }
        }
        return address;
    }
}
