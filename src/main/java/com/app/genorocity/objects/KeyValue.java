package com.app.genorocity.objects;

/**
 * Key and value pair from the home response, such as an offer id and its banner image.
 */
public class KeyValue {
    private String key, value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
