/*
 * Holds the fields of one card purchase request as plain strings, except a nested
 * ProcessPaymentModel.
 */
package com.app.genorocity.objects;

public class BuyCardUsingCyberSourceModel {
    public String CardId;
    public String Quantity;
    public String UserPaypalCardId;
    public String BuyerName;
    public String BuyerEmail;
    public String PayUsingRewardPoints;
    public ProcessPaymentModel ProcessPayment;
    public String ShippingAddress;

}
