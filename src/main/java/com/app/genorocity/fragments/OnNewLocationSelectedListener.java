/*
 * Callback interface that receives a chosen location's id, name and address.
 */
package com.app.genorocity.fragments;

public interface OnNewLocationSelectedListener
{
	public void onNewLocationSelected(String id, String name, String address);
}
