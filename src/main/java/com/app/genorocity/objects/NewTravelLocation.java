package com.app.genorocity.objects;

/**
 * City added to a travel schedule, with the name of its state for display.
 */
public class NewTravelLocation {
    private String cityId, cityName, stateName;

    public NewTravelLocation(String cityId, String cityName, String stateName) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.stateName = stateName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }
}
