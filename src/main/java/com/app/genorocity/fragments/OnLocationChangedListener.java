/*
 * Callback interface that receives a changed Android Location.
 */
package com.app.genorocity.fragments;

import android.location.Location;

public interface OnLocationChangedListener 
{
	void onLocationChange(Location location2);
}
