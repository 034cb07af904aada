/*
 * Holds a list of transactions together with a status and an untyped error; each entry can format
 * its CreatedOn timestamp for display.
 */
package com.app.genorocity.objects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Gift card transactions with sender and receiver details.
 */
public class GiftCardTransactionModel {
    /**
     * Starts as null, so an absent list needs checking before iteration.
     */
    public List<TransactionData> data = null;
    public Object error;
    public String status;

    public class TransactionData {
        public long Id;
        public String SenderCardNumber;
        public String SenderCardNumberId;
        public String SenderCardName;
        public String CreatedOn;
        /**
         * Amount is a long here, unlike the Float amount in CardTopupDetail, so it cannot hold
         * fractional values.
         */
        public long Amount;
        public String ReceiverCardName;
        public String ReceiverCardNumber;
        public String ReceiverCardNumberId;
        public String ReceiverMemberEmail;
        public String Sender;
        public String Receiver;
        public String User;
        public String TransactionType;
        public String TransactionInitiator;
        public String TransactionStatus;
        public String ConsumerCards;
        public String ConsumerUserId;
        public String ConsumerCards1;
        public int Status;


        /**
         * Works like CardTopupDetail.TransactionDetails.getDate: it parses CreatedOn with the
         * millisecond pattern and prints day/month/year. On a ParseException it prints the trace
         * and returns an empty string.
         */
        public String getDate() {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date date = inputFormat.parse(CreatedOn);
                return outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
