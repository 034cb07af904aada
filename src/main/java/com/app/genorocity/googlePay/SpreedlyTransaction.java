/*
 * Transaction with an integer amount, a currency code and wallet payment data.
 */
package com.app.genorocity.googlePay;

public class SpreedlyTransaction {
    public int amount;
    public String currency_code;
    public GooglePayModel google_pay;
}
