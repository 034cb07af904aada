/*
 * Wraps a card-order response: error and status strings plus a list of orders, and each order
 * implements Parcelable. Each order is a flat set of public fields. writeToParcel and the Parcel
 * constructor must visit those fields in exactly the same order and with the same types, because a
 * Parcel carries no field names. The order class declares only the Parcel constructor.
 */
package com.app.genorocity.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyCardOrderModel {
    public String error;
    public String status;
    public ArrayList<UserCardOrderModel> data;

    public static class UserCardOrderModel implements Parcelable {
        public String Id;
        public int Quantity;
        public String CardId;
        public String UserId;
        public int UserType;
        public String BuyerName;
        public String BuyerEmail;
        public String ShippingAddress;
        public int OrderStatusId;
        public String OrderStatusName;
        public String CardNumbers;
        public String ActivatedBy;
        public String CardName;
        public String CardNumber;
        public String ConsumerEmail;
        public String CardProviderImage;
        public double CardPrice;
        public boolean ConsumerCardStatus;
        public String CurrencyName;
        public String ConsumerCost;
        public int CurrencyId;
        public String CardImage;
        public String CardTypeName;
        public String UpdatedBy;
        public String UpdatedOn;
        public String IdConsumerEmail;
        public int IdUserPaypalCardId;
        public String CardNumberList;
        public String ValidTill;
        public int IsCardEnable;

        /**
         * Reads 27 values in the same sequence writeToParcel writes them; a mismatch in order or
         * type, such as readString where writeInt was used, shifts every later field. CardName,
         * CardNumber and ConsumerEmail are neither written nor read, so they are null on a copy
         * rebuilt from a Parcel.
         */
        protected UserCardOrderModel(Parcel in) {
            this.Id = in.readString();
            this.CardId = in.readString();
            this.Quantity = in.readInt();
            this.BuyerName = in.readString();
            this.BuyerEmail = in.readString();
            this.ShippingAddress = in.readString();
            this.OrderStatusId = in.readInt();
            this.UpdatedBy = in.readString();
            this.CardTypeName = in.readString();
            this.UpdatedOn = in.readString();
            this.CardNumbers = in.readString();
            this.OrderStatusName = in.readString();
            this.UserId = in.readString();
            this.UserType = in.readInt();
            this.IdUserPaypalCardId = in.readInt();
            this.CardPrice = in.readDouble();
            // The boolean travels as one byte: 1 for true and 0 for false; any nonzero byte reads
            // back as true.
            this.ConsumerCardStatus = in.readByte() != 0;
            this.IdConsumerEmail = in.readString();
            this.ActivatedBy = in.readString();
            this.CardImage = in.readString();
            this.CardProviderImage = in.readString();
            this.CardNumberList = in.readString();
            this.CurrencyName = in.readString();
            this.ConsumerCost = in.readString();
            this.IsCardEnable = in.readInt();
            this.CurrencyId = in.readInt();
            this.ValidTill = in.readString();
        }

        /**
         * Keep this sequence identical to the constructor, from Id and CardId down to ValidTill.
         * It differs from the order in which the fields are declared, so follow this method and
         * the constructor rather than the declarations.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Id);
            dest.writeString(this.CardId);
            dest.writeInt(this.Quantity);
            dest.writeString(this.BuyerName);
            dest.writeString(this.BuyerEmail);
            dest.writeString(this.ShippingAddress);
            dest.writeInt(this.OrderStatusId);
            dest.writeString(this.UpdatedBy);
            dest.writeString(this.CardTypeName);
            dest.writeString(this.UpdatedOn);
            dest.writeString(this.CardNumbers);
            dest.writeString(this.OrderStatusName);
            dest.writeString(this.UserId);
            dest.writeInt(this.UserType);
            dest.writeInt(this.IdUserPaypalCardId);
            dest.writeDouble(this.CardPrice);
            dest.writeByte(this.ConsumerCardStatus ? (byte) 1 : (byte) 0);
            dest.writeString(this.IdConsumerEmail);
            dest.writeString(this.ActivatedBy);
            dest.writeString(this.CardImage);
            dest.writeString(this.CardProviderImage);
            dest.writeString(this.CardNumberList);
            dest.writeString(this.CurrencyName);
            dest.writeString(this.ConsumerCost);
            dest.writeInt(this.IsCardEnable);
            dest.writeInt(this.CurrencyId);
            dest.writeString(this.ValidTill);
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcelable contract looks up this static CREATOR to rebuild single orders and to
         * allocate typed arrays of them.
         */
        public static final Parcelable.Creator<UserCardOrderModel> CREATOR = new Parcelable.Creator<UserCardOrderModel>() {
            @Override
            public UserCardOrderModel createFromParcel(Parcel source) {
                return new UserCardOrderModel(source);
            }

            @Override
            public UserCardOrderModel[] newArray(int size) {
                return new UserCardOrderModel[size];
            }
        };
    }
}
