/*
 * Wraps a response made of status and error strings and a list of receiver card records. Each
 * record is a flat set of public fields for card, buyer, consumer, payment, order and location
 * details. There are no methods, so values are read and written directly.
 */
package com.app.genorocity.objects;

import java.util.ArrayList;

public class ReceiverCardModel
{
    public String status;
    public String error;
    public ArrayList<ReceiverCard> data;

    /**
     * Static nested, so records exist without an outer instance. Unset ints read 0, booleans false
     * and strings null. Money is split across int fields (ConsumerCost, Cost, CardPrice) and the
     * text field Amount.
     */
    public static class ReceiverCard {
        public String CardId;
        public String UserId;
        public String ConsumerEmail;
        public String BuyerEmail;
        public String BuyerName;
        public int ConsumerCost;
        public int Cost;
        public String Amount;
        public String CardImage;
        public String CardName;
        public int CardPrice;
        public String CardProviderImage;
        public String CardNumber;
        public String CardNumberList;
        public boolean ConsumerCardStatus;
        public int UserType;
        public int TransactionStatus;
        public String TransRemarks;
        public String PaymentTransactionId;
        public String PaymentPayerId;
        public String PaymentProfileId;
        public String InvoiceNumber;
        public String Note;
        public int GatewayType;
        public String CurrencyName;
        public String ActivatedBy;
        public String PayeeId;
        public String UserPaypalCardId;
        public boolean Status;
        public int Id;
        public String OrderStatusName;
        public int OrderStatusId;
        public int Quantity;
        public String SecureID;
        public String ProcessPayment;
        public boolean PayUsingRewardPoints;
        public String CardTypeName;
        public String ShippingAddress;
        public String Country;
        public String State;
        public String City;
        public String UpdatedOn;
        public String UpdatedBy;
    }
}
