package com.app.genorocity.objects;

/**
 * Country, state or city as an id and name, with a selection flag for the pickers and filters.
 */
public class Location {
    private String id, name, phoneCode;
    private boolean isSelected;

    public Location() {
    }

    public Location(String id, String name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
    }

    public Location(Location location) {
        this.id = location.id;
        this.name = location.name;
        this.phoneCode = location.phoneCode;
        this.isSelected = location.isSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Dialling code of a country, such as "91"; empty for states and cities.
     */
    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
