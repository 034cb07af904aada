/*
 * Gathers a payment's reference code, float total and currency with billing address, card and
 * contact strings, as public fields without methods.
 */
package com.app.genorocity.objects;

public class ProcessPaymentModel {
    public String ReferenceCode;
    public float TotalAmount;
    public String Currency;

    public String Address1, Address2, AdministrativeArea, Locality, PostalCode, Country, CardName,
            FirstName, LastName, SecurityCode, ExpirationMonth, ExpirationYear, Number, Email, PhoneNumber;
}
