/*
 * Content item that adds a video URL to the base fields. Its constructors pass the common fields
 * to GarmevelContent, and the one that takes an expiration marks the item preloaded. Parcels hold
 * the base fields, then the video URL.
 */
package com.garmevel.core;

import android.os.Parcel;
import android.os.Parcelable;

public class GarmevelVideoContent extends GarmevelContent implements Parcelable  {

	private String videoUrl;

	public GarmevelVideoContent(String id, String notificationText, String title, int toneMediaID, String videoUrl) {
		super(id, notificationText, title, toneMediaID);
        this.videoUrl = videoUrl;
	}

	/**
	 * The trailing preloadExpirationISO selects the preloading base constructor.
	 */
	public GarmevelVideoContent(String id, String notificationText, String title, int toneMediaID, String videoUrl, String preloadExpirationISO) {
		super(id, notificationText, title, toneMediaID, preloadExpirationISO);
        this.videoUrl = videoUrl;
	}

	public String getVideoUrl() {
		return this.videoUrl;
	}

	@Override
	public Class getClassType() {
		return GarmevelVideoContent.class;
	}

    public GarmevelVideoContent(Parcel in)
    {
		super(in);
        // Read after the base fields, matching the write at 466.
        this.videoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
        out.writeString(getVideoUrl());
    }
    
	/**
	 * Android uses this to rebuild instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<GarmevelVideoContent> CREATOR = new Parcelable.Creator<GarmevelVideoContent>() {
	    public GarmevelVideoContent createFromParcel(Parcel in) {
	        return new GarmevelVideoContent(in);
	    }

	    public GarmevelVideoContent[] newArray(int size) {
	        return new GarmevelVideoContent[size];
	    }
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
