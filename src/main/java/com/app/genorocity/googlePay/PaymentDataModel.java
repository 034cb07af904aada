/*
 * Payment token fields: protocol version, signed message and signature.
 */
package com.app.genorocity.googlePay;

public class PaymentDataModel {

    public String protocolVersion;
    public Object signedMessage;
    public String signature;

}
