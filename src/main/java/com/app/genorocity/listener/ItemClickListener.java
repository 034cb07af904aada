/*
 * Callback reporting a clicked view together with its list position.
 */
package com.app.genorocity.listener;

import android.view.View;

public interface ItemClickListener {
    void OnItemClick(View v, int position);
}
