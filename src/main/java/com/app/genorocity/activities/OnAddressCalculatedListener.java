/*
 * Callback that receives an address string once it has been worked out.
 */
package com.app.genorocity.activities;

public interface OnAddressCalculatedListener {
    void onAddressCalculated(String address);
}
