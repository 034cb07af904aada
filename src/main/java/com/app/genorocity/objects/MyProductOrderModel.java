/*
 * Wraps a product-order response: status, error text and a list of orders.
 */
package com.app.genorocity.objects;

import java.util.ArrayList;

public class MyProductOrderModel {
    public String status;
    public String error;
    public ArrayList<ProductOrderListModel> data;


}
