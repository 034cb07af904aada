/*
 * Holds the values of a merchant transaction: PIN, note, consumer, card, payee and invoice
 * identifiers, amount, gateway type, payer name, remarks and the transaction status. Each value
 * sits in a private field behind a getter and setter pair that only reads or assigns it, with no
 * validation. Every value is a String except TransactionStatus, an int that reads 0 until set. The
 * class declares Parcelable and reports no special contents.
 */
package com.app.genorocity.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class SaveMerchantTransactionModel implements Parcelable {

    private String PIN;
    private String Note;
    private String ConsumerID;
    private String PayPalCardId;
    private String TransactionId;
    private String TransactionRemark;
    /**
     * The amount is kept as text, so any parsing, rounding or currency formatting is left to
     * whoever sets and reads it. Null is accepted.
     */
    private String Amount;
    private String GatewayType;
    private String PayerName;
    private String PayeeId;
    private String InvoiceNumber;
    private String PaymentAcceptnceId;
    private String PaymentTransactionId;
    /**
     * Stays 0 until setTransactionStatus is called, so a status of 0 cannot be told apart from an
     * unset one.
     */
    private int TransactionStatus;

    public String getPayPalCardId() {
        return PayPalCardId;
    }

    public void setPayPalCardId(String payPalCardId) {
        PayPalCardId = payPalCardId;
    }

    public String getConsumerID() {
        return ConsumerID;
    }

    public void setConsumerID(String consumerID) {
        ConsumerID = consumerID;
    }

    public String getPIN() {
        return PIN;
    }

    public void setPIN(String PIN) {
        this.PIN = PIN;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public int getTransactionStatus() {
        return TransactionStatus;
    }

    public void setTransactionStatus(int transactionStatus) {
        TransactionStatus = transactionStatus;
    }

    public String getTransactionRemark() {
        return TransactionRemark;
    }

    public void setTransactionRemark(String transactionRemark) {
        TransactionRemark = transactionRemark;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getGatewayType() {
        return GatewayType;
    }

    public void setGatewayType(String gatewayType) {
        GatewayType = gatewayType;
    }

    public String getPayerName() {
        return PayerName;
    }

    public void setPayerName(String payerName) {
        PayerName = payerName;
    }

    public String getPayeeId() {
        return PayeeId;
    }

    public void setPayeeId(String payeeId) {
        PayeeId = payeeId;
    }

    public String getInvoiceNumber() {
        return InvoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        InvoiceNumber = invoiceNumber;
    }

    public String getPaymentAcceptnceId() {
        return PaymentAcceptnceId;
    }

    public void setPaymentAcceptnceId(String paymentAcceptnceId) {
        PaymentAcceptnceId = paymentAcceptnceId;
    }

    public String getPaymentTransactionId() {
        return PaymentTransactionId;
    }

    public void setPaymentTransactionId(String paymentTransactionId) {
        PaymentTransactionId = paymentTransactionId;
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only case Parcelable reports
     * through this method.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
