/*
 * Holds two Merchant references, odd and even, behind plain getters and setters; both read null
 * until set.
 */
package com.app.genorocity.objects;

public class TopMerchants
{
    private Merchant odd;
    private Merchant even;

    public Merchant getEven() {
        return even;
    }

    public void setEven(Merchant even) {
        this.even = even;
    }

    public Merchant getOdd() {
        return odd;
    }

    public void setOdd(Merchant odd) {
        this.odd = odd;
    }
}
