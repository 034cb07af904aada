/*
 * Holds one saved payment card: a numeric id, the owning user id, payment profile and payer ids, a
 * title, the card number and type, the expiry month and year, and a QR code path. Every value is
 * text except Id, and each accessor reads or writes its field with no checks or formatting.
 */
package com.app.genorocity.objects;

public class CreditCardDetail {
    private int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    private String QRCodePath;
    private String UserId;
    private String PaymentProfileId;
    private String PaymentPayerId;
    private String CardTitle;
    /**
     * The card number text is returned exactly as it was set; no masking or formatting happens in
     * this class.
     */
    private String CardNumber;
    private String CardType;
    /**
     * Expiry month and year are separate strings, so comparing or validating an expiry needs both
     * parsed first; nothing here pads or checks them.
     */
    private String ExpireMonth;
    private String ExpireYear;

    public String getCardTitle() {
        return CardTitle;
    }

    public void setCardTitle(String cardTitle) {
        CardTitle = cardTitle;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }


    public String getQRCodePath() {
        return QRCodePath;
    }

    public void setQRCodePath(String QRCodePath) {
        this.QRCodePath = QRCodePath;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getPaymentProfileId() {
        return PaymentProfileId;
    }

    public void setPaymentProfileId(String PaymentProfileId) {
        this.PaymentProfileId = PaymentProfileId;
    }

    public String getPaymentPayerId() {
        return PaymentPayerId;
    }

    public void setPaymentPayerId(String PaymentPayerId) {
        this.PaymentPayerId = PaymentPayerId;
    }

    public String getExpireMonth() {
        return ExpireMonth;
    }

    public void setExpireMonth(String expireMonth) {
        ExpireMonth = expireMonth;
    }

    public String getExpireYear() {
        return ExpireYear;
    }

    public void setExpireYear(String expireYear) {
        ExpireYear = expireYear;
    }
}
