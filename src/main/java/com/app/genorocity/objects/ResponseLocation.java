/*
 * Plain data holder for one store's address and map coordinates. Values go in field by field
 * through setters and come back out through the store name, the two address line getters and the
 * lat and longt getters. The class does no validation or conversion, and every field is null until
 * it is set.
 */
package com.app.genorocity.objects;

/**
 * Store address with its coordinates, as plotted on the map screens.
 */
public class ResponseLocation {
    /**
     * Each of these fields has a setter. Of them, only storeName, addressLine1 and addressLine2
     * also have getters in this class.
     */
    private String cityId, stateId, countryId, zipCode, storeName, addressLine1, addressLine2, geoData, city, state, country;
    /**
     * Coordinates as numeric text.
     */
    private String lat, longt;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    /**
     * Returns the stored text, or null if it was never set. Numeric use needs parsing:
     * Double.parseDouble("19.07") gives 19.07, and text that is not a number throws
     * NumberFormatException.
     */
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

    public void setGeoData(String geoData) {
        this.geoData = geoData;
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
}
