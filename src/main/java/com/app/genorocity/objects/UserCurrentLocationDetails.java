/*
 * Keeps one shared, lazily created holder of the user's location parts as strings (city, state,
 * country and zip code, plus ids for the first three) and joins them into a display address.
 * Callers set the parts first and then call buildAddress, because no setter updates the address;
 * getAddress returns only what buildAddress or setAddress last stored.
 */
package com.app.genorocity.objects;

import android.content.Context;

public class UserCurrentLocationDetails {

    public static final int SCHANGE_LOCATION_REQUEST = 601;

    private static UserCurrentLocationDetails mInstance;

    private String cityId, city, stateId, state, countryId, country, zipCode, address;

    /**
     * The Context is accepted but not kept, and the constructor is public, so an object made here
     * is separate from the shared one that getInstance returns.
     */
    public UserCurrentLocationDetails(Context context) {
    }

    /**
     * Only the Context of the first call reaches the constructor; every later call returns that
     * same object whatever Context it passes.
     */
    public static UserCurrentLocationDetails getInstance(Context context) {
        if (mInstance == null)
            mInstance = new UserCurrentLocationDetails(context);
        return mInstance;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Starts from an empty string each time, so a value stored by setAddress is replaced. When
     * city is null or empty the result stays empty and the other parts are ignored. For example,
     * city A, an empty state, country C and zip Z give A,C,Z.
     */
    public void buildAddress() {
        address = "";
        if (city != null && !city.equalsIgnoreCase("")) {
            address += city;
            if (state != null && !state.equalsIgnoreCase("")) {
                address += "," + state;
            }
            if (country != null && !country.equalsIgnoreCase("")) {
                address += "," + country;
            }
            if (zipCode != null && !zipCode.equalsIgnoreCase("")) {
                address += "," + zipCode;
            }

            // Drops at most one comma from each end. A comma can only be there when the city
            // itself starts with one or the last part appended ends with one.
            if (address.length() > 0) {
                if (address.charAt(0) == ',')
                    address = address.substring(1, address.length());
                if (address.charAt(address.length() - 1) == ',')
                    address = address.substring(0, address.length() - 1);
            }
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
