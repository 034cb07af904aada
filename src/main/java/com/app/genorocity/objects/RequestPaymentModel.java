/*
 * Describes a payment request (requester, recipient, amount, invoice, description, coupon flag,
 * audit strings, status and user contact fields) and moves it between Android components as a
 * Parcel. writeToParcel writes the sixteen fields in one fixed order, and the Parcel constructor
 * reads them back in that same order, so both lists must change together. CREATOR is the entry
 * Android uses to call that constructor.
 */
package com.app.genorocity.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestPaymentModel implements Parcelable {
    public String Id;
    public String RequestedFor;
    public String RequestedBy;
    public float Amount;
    public String InvoiceNumber;
    public String Description;
    public boolean IsCoupon;
    public String CreatedOn;
    public String CreatedBy;
    public String UpdatedOn;
    public String UpdatedBy;
    public int Status;

    public String UserId;
    public String Email;
    public String Name;
    public String RequestedByEmail;

    /**
     * This is the only constructor, so instances come from a Parcel. A field read out of order
     * would take its neighbour's bytes and shift every later value.
     */
    protected RequestPaymentModel(Parcel in) {
        Id = in.readString();
        RequestedFor = in.readString();
        RequestedBy = in.readString();
        Amount = in.readFloat();
        InvoiceNumber = in.readString();
        Description = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        IsCoupon = in.readByte() != 0;
        CreatedOn = in.readString();
        CreatedBy = in.readString();
        UpdatedOn = in.readString();
        UpdatedBy = in.readString();
        Status = in.readInt();
        UserId = in.readString();
        Email = in.readString();
        Name = in.readString();
        RequestedByEmail = in.readString();
    }

    public static final Creator<RequestPaymentModel> CREATOR = new Creator<RequestPaymentModel>() {
        @Override
        public RequestPaymentModel createFromParcel(Parcel in) {
            return new RequestPaymentModel(in);
        }

        @Override
        public RequestPaymentModel[] newArray(int size) {
            return new RequestPaymentModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(RequestedFor);
        dest.writeString(RequestedBy);
        dest.writeFloat(Amount);
        dest.writeString(InvoiceNumber);
        dest.writeString(Description);
        dest.writeByte((byte) (IsCoupon ? 1 : 0));
        dest.writeString(CreatedOn);
        dest.writeString(CreatedBy);
        dest.writeString(UpdatedOn);
        dest.writeString(UpdatedBy);
        dest.writeInt(Status);
        dest.writeString(UserId);
        dest.writeString(Email);
        dest.writeString(Name);
        dest.writeString(RequestedByEmail);
    }
}
