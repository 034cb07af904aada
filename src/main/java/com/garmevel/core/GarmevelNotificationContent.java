/*
 * Content item with no fields beyond those of GarmevelContent. Its constructors and parcel methods
 * pass straight to the base, so its parcel layout is the same as the base layout, and getClassType
 * is the only way to tell it apart from the other content kinds.
 */
package com.garmevel.core;

import android.os.Parcel;
import android.os.Parcelable;

public class GarmevelNotificationContent extends GarmevelContent implements Parcelable  {

    public GarmevelNotificationContent(String id, String notificationText, String title, int toneMediaID) {
		super(id, notificationText, title, toneMediaID);
	}

	/**
	 * The five-argument form marks the item preloaded.
	 */
	public GarmevelNotificationContent(String id, String notificationText, String title, int toneMediaID, String preloadExpirationISO) {
		super(id, notificationText, title, toneMediaID, preloadExpirationISO);
	}

	@Override
	public Class getClassType() {
		return GarmevelNotificationContent.class;
	}

    public GarmevelNotificationContent(Parcel in)
    {
		super(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
    }
    
	/**
	 * Used by Android to rebuild instances; each one reads only the base fields.
	 */
	public static final Parcelable.Creator<GarmevelNotificationContent> CREATOR = new Parcelable.Creator<GarmevelNotificationContent>() {
	    public GarmevelNotificationContent createFromParcel(Parcel in) {
	        return new GarmevelNotificationContent(in);
	    }

	    public GarmevelNotificationContent[] newArray(int size) {
	        return new GarmevelNotificationContent[size];
	    }
	};

	@Override
	public int describeContents() {
		return 0;
	}



}
