/*
 * Holds one product image record: an int Id that starts at 0, plus String ProductId and Image
 * fields, set and read through plain accessors with no checks.
 */
package com.app.genorocity.objects;

public class MerchantProductImages {

    private int Id;
    private String ProductId;
    private String Image;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }
}
