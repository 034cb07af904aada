/*
 * Callback for delete and edit actions on a travel item position.
 */
package com.app.genorocity.activities;

public interface OnTravelItemClickListener {
    void onDel(int position);

    void onEdit(int position);
}
