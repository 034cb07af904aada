package com.app.genorocity.objects;

/**
 * Country name and code shown in the country list dialog.
 */
public class CountryModel {
    private String countryName, countryCode;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
