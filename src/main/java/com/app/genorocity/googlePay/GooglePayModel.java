/*
 * Payment data holding a test card number and token fields.
 */
package com.app.genorocity.googlePay;

public class GooglePayModel {
    public String test_card_number;
    public PaymentDataModel payment_data;
}
