/*
 * Bundles a card's id, name, QR code path, gift-card flag, image and expiry text; the constructor
 * sets all six fields at once, and they stay public and mutable.
 */
package com.app.genorocity.objects;

public class IdNameModel {
    public int id;
    public String cardName;
    public String qrCodePath;
    public boolean isGiftCard;
    public String cardImage;

    public String cardExpiry;

    public IdNameModel(int id, String cardName, String qrCodePath, boolean isGiftCard, String cardImage, String cardExpiry) {
        this.id = id;
        this.cardName = cardName;
        this.qrCodePath = qrCodePath;
        this.isGiftCard = isGiftCard;
        this.cardImage = cardImage;
        this.cardExpiry = cardExpiry;
    }
}
