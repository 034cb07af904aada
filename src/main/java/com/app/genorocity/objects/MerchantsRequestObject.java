/*
 * Collects the parameters of a merchant search as strings: search text, coordinates, distance,
 * page, timestamp, category and location ids, and a sort key. Only the search text is changed as
 * it is stored. pageNo starts as "1", so a new object reports page 1 until setPageNo changes it.
 */
package com.app.genorocity.objects;

public class MerchantsRequestObject {
    private String searchStr;
    private String lat;
    private String longt;
    private String pageNo ="1";
    private String distance;
    private String timestamp;
    private String categIds;
    private String sort_by;
    private String locationIds;

    public String getLocationIds() {
        return locationIds;
    }

    public void setLocationIds(String locationIds) {
        this.locationIds = locationIds;
    }

    public String getSort_by() {
        return sort_by;
    }

    public void setSort_by(String sort_by) {
        this.sort_by = sort_by;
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

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        // Null is stored unchanged. Otherwise the ends are trimmed and each space becomes %20, so
        // "  red  shoes " becomes "red%20%20shoes"; inner runs of spaces are not collapsed and no
        // other characters are encoded.
        if(searchStr != null) {
            searchStr = searchStr.trim();
            searchStr = searchStr.replaceAll(" ", "%20");
        }
        this.searchStr = searchStr;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getCategIds() {
        return categIds;
    }

    public void setCategIds(String categIds) {
        this.categIds = categIds;
    }

    public MerchantsRequestObject() {
    }
}
