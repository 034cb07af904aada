package com.app.genorocity.objects;

/**
 * Request parameters for the offer lists; every value is kept as a string. It is sent as its Gson
 * JSON, so the field names are the request's keys.
 */
public class OffersRequest {
    private String searchStr;
    private String sort_by;
    private String category_id;
    private String subcategory_id;
    private String locationIds;
    private String merchantID;
    private String schedule_id;
    /**
     * Paging starts at "1" until setPageNo is called.
     */
    private String pageNo = "1";

    /**
     * Trims, then turns each remaining space into %20, as MerchantsRequestObject does. Null is
     * stored unchanged.
     */
    public void setSearchStr(String searchStr) {
        if (searchStr != null) {
            searchStr = searchStr.trim();
            searchStr = searchStr.replaceAll(" ", "%20");
        }
        this.searchStr = searchStr;
    }

    public void setSort_by(String sort_by) {
        this.sort_by = sort_by;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public void setLocationIds(String locationIds) {
        this.locationIds = locationIds;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
