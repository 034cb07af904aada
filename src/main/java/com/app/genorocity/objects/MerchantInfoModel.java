/*
 * Holds a merchant's id, display name and user id as three mutable String fields, each null until
 * its setter runs, with no validation or other logic.
 */
package com.app.genorocity.objects;

public class MerchantInfoModel {

    private String MerchantId;
    private String Name;
    private String UserId;

    public String getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(String MerchantId) {
        this.MerchantId = MerchantId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }
}
