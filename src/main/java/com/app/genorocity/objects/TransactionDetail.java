/*
 * Holds one transaction's details (payer and payee names and identifiers, amounts, remarks,
 * invoice, dates, type, gateway, status and organization data) and carries them between Android
 * components as a Parcel. writeToParcel writes twenty-one values in a fixed order, and the Parcel
 * constructor reads them back in exactly that order, with the three payee fields declared
 * mid-class coming last. CREATOR lets Android rebuild instances through that constructor. Apart
 * from describeContents, the other methods are plain getters and setters.
 */
package com.app.genorocity.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionDetail implements Parcelable
{
    private String TransactionId;
    private String PayerName;
    private String PayeeName;
    /**
     * Amount is text, while ActualAmount, RewardPointAmount and GateWayAmount are floats. No code
     * here derives one from the others or checks that they add up.
     */
    private String Amount;
    private String TransRemarks;
    private String InvoiceNumber;
    private float ActualAmount;
    private float RewardPointAmount;
    private float GateWayAmount;
    private String Note;
    private String CreatedOn;
    private String TransactionType;
    private String GatewayType;
    private int TransStatusId;
    private String OrganizationName;
    private String OrganizationURL;
    private String OrganizationEmail;
    private String ItemName;

    public String getPayeeEmail() {
        return PayeeEmail;
    }

    public void setPayeeEmail(String payeeEmail) {
        PayeeEmail = payeeEmail;
    }

    public String getPayeeId() {
        return PayeeId;
    }

    public void setPayeeId(String payeeId) {
        PayeeId = payeeId;
    }

    /**
     * These are still instance fields even though they are declared after methods. In the Parcel
     * they follow ItemName, in the order PayeeEmail, PayeeId, PayeeCompanyName.
     */
    private String PayeeEmail;
    private String PayeeId;

    public String getPayeeCompanyName() {
        return PayeeCompanyName;
    }

    public void setPayeeCompanyName(String payeeCompanyName) {
        PayeeCompanyName = payeeCompanyName;
    }

    /**
     * This is the last value written and read in the Parcel, so a field appended to the format
     * goes after it in both methods.
     */
    private String PayeeCompanyName;

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    /**
     * Android finds this public static field by name to unparcel the type. createFromParcel hands
     * all reading to the protected constructor, and newArray returns an array of the given size
     * filled with nulls.
     */
    public static final Creator<TransactionDetail> CREATOR = new Creator<TransactionDetail>() {
        @Override
        public TransactionDetail createFromParcel(Parcel in) {
            return new TransactionDetail(in);
        }

        @Override
        public TransactionDetail[] newArray(int size) {
            return new TransactionDetail[size];
        }
    };

    /**
     * Returns 0 because no value written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the only constructor, so code outside the package and its subclasses can create a
     * TransactionDetail only through CREATOR. Each read must mirror the write at the same
     * position. The sequence is six strings, three floats, four strings, one int, then seven
     * strings, and any mismatch shifts every later field.
     */
    protected TransactionDetail(Parcel in) {
        TransactionId = in.readString();
        PayerName = in.readString();
        PayeeName = in.readString();
        Amount = in.readString();
        TransRemarks = in.readString();
        InvoiceNumber = in.readString();
        // Read as floats to match writeFloat, so fractions keep only float precision; for example,
        // 0.1f is not exactly 0.1.
        ActualAmount = in.readFloat();
        RewardPointAmount = in.readFloat();
        GateWayAmount = in.readFloat();
        Note = in.readString();
        CreatedOn = in.readString();
        TransactionType = in.readString();
        GatewayType = in.readString();
        TransStatusId = in.readInt();
        OrganizationName = in.readString();
        OrganizationURL = in.readString();
        OrganizationEmail = in.readString();
        ItemName = in.readString();
        PayeeEmail = in.readString();
        PayeeId = in.readString();
        PayeeCompanyName = in.readString();
    }

    /**
     * The flags argument is not used. Null strings pass through Parcel.writeString and come back
     * as null, while the floats and the int keep their exact values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TransactionId);
        dest.writeString(PayerName);
        dest.writeString(PayeeName);
        dest.writeString(Amount);
        dest.writeString(TransRemarks);
        dest.writeString(InvoiceNumber);
        dest.writeFloat(ActualAmount);
        dest.writeFloat(RewardPointAmount);
        dest.writeFloat(GateWayAmount);
        dest.writeString(Note);
        dest.writeString(CreatedOn);
        dest.writeString(TransactionType);
        dest.writeString(GatewayType);
        dest.writeInt(TransStatusId);
        dest.writeString(OrganizationName);
        dest.writeString(OrganizationURL);
        dest.writeString(OrganizationEmail);
        dest.writeString(ItemName);
        dest.writeString(PayeeEmail);
        dest.writeString(PayeeId);
        dest.writeString(PayeeCompanyName);
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getPayerName() {
        return PayerName;
    }

    public void setPayerName(String payerName) {
        PayerName = payerName;
    }

    public String getPayeeName() {
        return PayeeName;
    }

    public void setPayeeName(String payeeName) {
        PayeeName = payeeName;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getTransRemarks() {
        return TransRemarks;
    }

    public void setTransRemarks(String transRemarks) {
        TransRemarks = transRemarks;
    }

    public String getInvoiceNumber() {
        return InvoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        InvoiceNumber = invoiceNumber;
    }

    public float getActualAmount() {
        return ActualAmount;
    }

    public void setActualAmount(float actualAmount) {
        ActualAmount = actualAmount;
    }

    public float getRewardPointAmount() {
        return RewardPointAmount;
    }

    public void setRewardPointAmount(float rewardPointAmount) {
        RewardPointAmount = rewardPointAmount;
    }

    public float getGateWayAmount() {
        return GateWayAmount;
    }

    public void setGateWayAmount(float gateWayAmount) {
        GateWayAmount = gateWayAmount;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public String getGatewayType() {
        return GatewayType;
    }

    public void setGatewayType(String gatewayType) {
        GatewayType = gatewayType;
    }

    public int getTransStatusId() {
        return TransStatusId;
    }

    public void setTransStatusId(int transStatusId) {
        TransStatusId = transStatusId;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String organizationName) {
        OrganizationName = organizationName;
    }

    public String getOrganizationURL() {
        return OrganizationURL;
    }

    public void setOrganizationURL(String organizationURL) {
        OrganizationURL = organizationURL;
    }

    public String getOrganizationEmail() {
        return OrganizationEmail;
    }

    public void setOrganizationEmail(String organizationEmail) {
        OrganizationEmail = organizationEmail;
    }
}
