/*
 * Wraps a single TransactionDetail in a public data field.
 */
package com.app.genorocity.objects;

public class TransactionByIdResponse
{
    public TransactionDetail data;
}
