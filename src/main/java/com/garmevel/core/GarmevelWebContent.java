/*
 * Content item that adds a single web URL to the base fields. Its constructors pass the common
 * fields to GarmevelContent, and the one with an expiration marks the item preloaded. Parcels hold
 * the base fields followed by the URL.
 */
package com.garmevel.core;

import android.os.Parcel;
import android.os.Parcelable;

public class GarmevelWebContent extends GarmevelContent implements Parcelable  {

	private String url;

	public GarmevelWebContent(String id, String notificationText, String title, int toneMediaID, String url) {
		super(id, notificationText, title, toneMediaID);
        this.url = url;
	}

	/**
	 * The trailing preloadExpirationISO selects the preloading base constructor.
	 */
	public GarmevelWebContent(String id, String notificationText, String title, int toneMediaID, String url, String preloadExpirationISO) {
		super(id, notificationText, title, toneMediaID, preloadExpirationISO);
        this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	@Override
	public Class getClassType() {
		return GarmevelWebContent.class;
	}

    public GarmevelWebContent(Parcel in)
    {
		super(in);
        // Read after the base fields, matching the write at 522.
        this.url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
        out.writeString(getUrl());
    }
    
	/**
	 * Android uses this to rebuild instances through the Parcel constructor.
	 */
	public static Parcelable.Creator<GarmevelWebContent> CREATOR = new Parcelable.Creator<GarmevelWebContent>() {
	    public GarmevelWebContent createFromParcel(Parcel in) {
	        return new GarmevelWebContent(in);
	    }

	    public GarmevelWebContent[] newArray(int size) {
	        return new GarmevelWebContent[size];
	    }
	};

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}
	
	
}
