/*
 * Content item that adds an image URL and a thumbnail URL to the base fields. Each constructor
 * passes the common fields to GarmevelContent, and the one that takes an expiration marks the item
 * preloaded. Parcels hold the base fields first, then the image URL and the thumbnail URL.
 */
package com.garmevel.core;

import android.os.Parcel;
import android.os.Parcelable;

public class GarmevelImageContent extends GarmevelContent implements Parcelable  {

	private String imageUrl;
	private String thumbnailUrl;

	public GarmevelImageContent(String id, String notificationText, String title, int toneMediaID, String imageUrl, String thumbnailUrl) {
		super(id, notificationText, title, toneMediaID);
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * The trailing preloadExpirationISO selects the preloading base constructor.
	 */
	public GarmevelImageContent(String id, String notificationText, String title, int toneMediaID, String imageUrl, String thumbnailUrl, String preloadExpirationISO) {
		super(id, notificationText, title, toneMediaID, preloadExpirationISO);
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public String getThumbnailUrl(){
		return this.thumbnailUrl;
	}

	@Override
	public Class getClassType() {
		return GarmevelImageContent.class;
	}

    public GarmevelImageContent(Parcel in)
    {
		super(in);
        // Read order matches the writes at 254 and 255: image, then thumbnail.
        this.imageUrl = in.readString();
        this.thumbnailUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
        out.writeString(getImageUrl());
		out.writeString(getThumbnailUrl());
    }
    
	/**
	 * Android finds this static field when it rebuilds instances from a Parcel, and it hands each
	 * one to the Parcel constructor.
	 */
	public static Parcelable.Creator<GarmevelImageContent> CREATOR = new Parcelable.Creator<GarmevelImageContent>() {
	    public GarmevelImageContent createFromParcel(Parcel in) {
	        return new GarmevelImageContent(in);
	    }

	    public GarmevelImageContent[] newArray(int size) {
	        return new GarmevelImageContent[size];
	    }
	};

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}
	
	
}
