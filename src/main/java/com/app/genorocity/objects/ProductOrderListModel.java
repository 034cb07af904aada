/*
 * Lists one ordered product's id, code, text selling price, currency symbol and image list as
 * public fields.
 */
package com.app.genorocity.objects;

import java.util.ArrayList;

public class ProductOrderListModel {
    public String ProductId;
    public String SellingPrice;
    public String ProductCode;
    public String CurrencySymbol;
    public ArrayList<MerchantProductImages> ProductImages;
}
