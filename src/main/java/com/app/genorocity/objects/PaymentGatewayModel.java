/*
 * Pairs an int named drawable with a String id in public fields.
 */
package com.app.genorocity.objects;

public class PaymentGatewayModel {
    public int drawable;
    public String id;
}
