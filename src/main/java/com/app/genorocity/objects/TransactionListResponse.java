/*
 * Wraps a list of TransactionDetail records in a public data field.
 */
package com.app.genorocity.objects;

import java.util.ArrayList;

public class TransactionListResponse
{
    public ArrayList<TransactionDetail> data;
}
