package com.app.genorocity.objects;

/**
 * Reply of the card payment, read by Gson from the keys status, transactionNumber and notes.
 */
public class VeritasPaymentResponseModel {
    /**
     * "success" in any letter case when the payment went through.
     */
    private String status;
    private String transactionNumber;
    /**
     * Error text to show when the payment failed.
     */
    private String notes;

    public String getStatus() {
        return status;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getNotes() {
        return notes;
    }
}
