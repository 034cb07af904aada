/*
 * Holds one gift-card record as public fields with no logic of its own; values are assigned
 * directly by whatever fills it.
 */
package com.app.genorocity.objects;

public class MyGiftCardModel {
    public String CardName;
    public String CardNumber;
    public int OrderStatusId;
    public boolean PayUsingRewardPoints;
    public String ConsumerEmail;
    public String ActivatedBy;
    /**
     * Cost, ConsumerCost and Amount are ints, while CardPrice is a double, so only CardPrice can
     * hold a fractional amount.
     */
    public int Cost;
    public int ConsumerCost;
    public String CardImage;
    public String CardProviderImage;
    public double CardPrice;
    public String CurrencyName;
    public boolean Status;
    public String UserId;
    public int UserPaypalCardId;
    public String UpdatedBy;
    public String UpdatedOn;
    public String PaymentTransactionId;
    public String PaymentProfileId;
    public String CardId;
    public String SecureID;
    public String QRCodePath;
    public String Note;
    public String TransRemarks;
    public int Quantity;
    public String PaymentPayerId;
    public String InvoiceNumber;
    public int UserType;
    public String CardTypeName;
    public String ShippingAddress;
    public int TransactionStatus;
    /**
     * CardNumberList and ProcessPayment are typed Object, so readers must check or cast the
     * runtime type before using them.
     */
    public Object CardNumberList;
    public Object ProcessPayment;
    public int GatewayType;
    public int Amount;
    public int Id;
    public String BuyerName;
    public String PayeeId;
    public String OrderStatusName;
    public String Country;
    public String State;
    public String BuyerEmail;
    public String City;
    public boolean ConsumerCardStatus;
    public int IsCardEnable;
}
