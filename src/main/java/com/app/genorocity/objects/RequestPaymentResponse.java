/*
 * Wraps a list of RequestPaymentModel records in a public data field.
 */
package com.app.genorocity.objects;

import java.util.ArrayList;

public class RequestPaymentResponse extends Object
{
    public ArrayList<RequestPaymentModel> data;
}
