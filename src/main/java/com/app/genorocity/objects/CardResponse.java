/*
 * Holds a list of cards. Each card is a UserCardModel with its price and cost figures, provider,
 * country, terms document paths and a nested list of CardNumber entries. Both nested types
 * implement Android's Parcelable by hand: writeToParcel writes each field, a protected constructor
 * reads them back in the same order, and the static CREATOR calls that constructor. UserCardModel
 * writes its CardNumbers through CardNumber's own CREATOR, so the two parcel formats are chained
 * and must stay in step.
 */
package com.app.genorocity.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CardResponse {

    public ArrayList<UserCardModel> data;


    /**
     * Static, which lets it hold the static CREATOR and be created without a CardResponse
     * instance; CardDetailModel also uses it for a single card.
     */
    public static class UserCardModel implements Parcelable {
        public String Id;
        public String CardName;
        public String CardDesc;
        public String CardImage;
        public ArrayList<CardNumber> CardNumbers;
        public int CardTypeId;
        public String CardTypeName;
        public int CurrencyId;
        public String CurrencyName;
        public double CardPrice;
        public double AdminCost;
        public double MerchantCost;
        public double ConsumerCost;
        public String BIN;
        public int CardFormatId;
        public String CardFormatName;
        public int CardProviderId;
        public String CardProviderName;
        public String CardProviderImage;
        public int CountryId;
        public boolean CanSoldInternationally;
        public String AdminTermsDocPath;
        public String MerchantTermsDocPath;
        public String ConsumerTermsDocPath;
        public boolean IsActive;
        public String CreatedBy;
        public String UpdatedBy;
        public String UpdatedOn;
        public int AvailableQuantity;
        public String CountryName;
        public int userCardId;
        public String CardId;

        public UserCardModel() {
        }

        /**
         * Writes every field, but not in declaration order: CardId follows Id, and the cost
         * fields, BIN and CreatedBy come near the end. The Parcel constructor reads in exactly
         * this sequence. A Parcel holds no field names, so moving or adding a write without the
         * matching read shifts every later value into the wrong field.
         */
        @Override


        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Id);
            dest.writeString(this.CardId);
            dest.writeString(this.CardName);
            dest.writeString(this.CardDesc);
            dest.writeString(this.CardImage);
            dest.writeInt(this.CardTypeId);
            dest.writeString(this.CardTypeName);
            dest.writeInt(this.CurrencyId);
            dest.writeString(this.CurrencyName);
            dest.writeDouble(this.CardPrice);
            dest.writeInt(this.CardFormatId);
            dest.writeString(this.CardFormatName);
            dest.writeInt(this.CardProviderId);
            dest.writeString(this.CardProviderName);
            dest.writeString(this.CardProviderImage);
            dest.writeInt(this.CountryId);
            // Booleans go out as one byte, 1 for true and 0 for false, and the constructor turns
            // any nonzero byte back into true.
            dest.writeByte(this.CanSoldInternationally ? (byte) 1 : (byte) 0);
            dest.writeString(this.AdminTermsDocPath);
            dest.writeString(this.MerchantTermsDocPath);
            dest.writeString(this.ConsumerTermsDocPath);
            dest.writeByte(this.IsActive ? (byte) 1 : (byte) 0);
            dest.writeString(this.UpdatedBy);
            dest.writeString(this.UpdatedOn);
            dest.writeInt(this.AvailableQuantity);
            dest.writeString(this.CountryName);
            dest.writeInt(this.userCardId);
            dest.writeDouble(this.AdminCost);
            dest.writeDouble(this.MerchantCost);
            dest.writeDouble(this.ConsumerCost);
            dest.writeString(this.BIN);
            dest.writeString(this.CreatedBy);
            // Written last, as a count followed by each CardNumber's own writeToParcel output; a
            // null list is written as -1 and comes back as null.
            dest.writeTypedList(this.CardNumbers);
        }

        /**
         * Reads the same sequence that writeToParcel produced; CREATOR calls it for each card read
         * from a Parcel.
         */
        protected UserCardModel(Parcel in) {
            this.Id = in.readString();
            this.CardId = in.readString();
            this.CardName = in.readString();
            this.CardDesc = in.readString();
            this.CardImage = in.readString();
            this.CardTypeId = in.readInt();
            this.CardTypeName = in.readString();
            this.CurrencyId = in.readInt();
            this.CurrencyName = in.readString();
            this.CardPrice = in.readDouble();
            this.CardFormatId = in.readInt();
            this.CardFormatName = in.readString();
            this.CardProviderId = in.readInt();
            this.CardProviderName = in.readString();
            this.CardProviderImage = in.readString();
            this.CountryId = in.readInt();
            this.CanSoldInternationally = in.readByte() != 0;
            this.AdminTermsDocPath = in.readString();
            this.MerchantTermsDocPath = in.readString();
            this.ConsumerTermsDocPath = in.readString();
            this.IsActive = in.readByte() != 0;
            this.UpdatedBy = in.readString();
            this.UpdatedOn = in.readString();
            this.AvailableQuantity = in.readInt();
            this.CountryName = in.readString();
            this.userCardId = in.readInt();
            this.AdminCost = in.readDouble();
            this.MerchantCost = in.readDouble();
            this.ConsumerCost = in.readDouble();
            this.BIN = in.readString();
            this.CreatedBy = in.readString();
            // createTypedArrayList reads the count and builds each entry through
            // CardNumber.CREATOR, so it relies on CardNumber's read order matching its write
            // order.
            this.CardNumbers = in.createTypedArrayList(CardNumber.CREATOR);
        }

        /**
         * Android reads this static field to rebuild UserCardModel objects and arrays; newArray
         * only allocates an array of nulls.
         */
        public static final Creator<UserCardModel> CREATOR = new Creator<UserCardModel>() {
            @Override


            public UserCardModel createFromParcel(Parcel source) {
                return new UserCardModel(source);
            }

            @Override


            public UserCardModel[] newArray(int size) {
                return new UserCardModel[size];
            }
        };

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One number on a card, with its numeric id and ValidTill text; it is parcelled as an int and
     * then two strings, in declaration order.
     */
    public static class CardNumber implements Parcelable {
        public int CardNumberID;
        public String CardNumber;
        public String ValidTill;


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.CardNumberID);
            dest.writeString(this.CardNumber);
            dest.writeString(this.ValidTill);
        }

        public CardNumber() {
        }

        /**
         * Reads the int and the two strings back in the order writeToParcel wrote them.
         */
        protected CardNumber(Parcel in) {
            this.CardNumberID = in.readInt();
            this.CardNumber = in.readString();
            this.ValidTill = in.readString();
        }

        public static final Parcelable.Creator<CardNumber> CREATOR = new Parcelable.Creator<CardNumber>() {
            @Override


            public CardNumber createFromParcel(Parcel source) {
                return new CardNumber(source);
            }

            @Override


            public CardNumber[] newArray(int size) {
                return new CardNumber[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
