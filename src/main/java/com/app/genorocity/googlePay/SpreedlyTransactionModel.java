/*
 * Wrapper that holds one transaction in its transaction field.
 */
package com.app.genorocity.googlePay;

public class SpreedlyTransactionModel {
    public SpreedlyTransaction transaction;
}
