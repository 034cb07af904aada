/*
 * Abstract base for parcelable content items holding an id, notification text, title, tone media
 * id and an optional preload expiration string. The four-argument constructor leaves the item not
 * preloaded with a null expiration, while the five-argument one marks it preloaded. The Parcel
 * constructor and writeToParcel use one fixed field order, and subclasses append their own fields
 * after calling super, so the base part of any parcel always comes first.
 */
package com.garmevel.core;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class GarmevelContent implements Parcelable {
	private String id;
	private String notificationText;
	private String title;
	private int toneMediaID;
	private boolean preloaded;
	/**
	 * Null unless the preloading constructor was used.
	 */
	private String preloadExpirationISO;

	public GarmevelContent(String id, String notificationText, String title, int toneMediaID){
		this.id = id;
		this.title = title;
		this.notificationText = notificationText;
		this.preloaded = false;
		this.toneMediaID = toneMediaID;
	}

	public GarmevelContent(String id, String notificationText, String title, int toneMediaID, String preloadExpirationISO){
		this.id = id;
		this.title = title;
		this.notificationText = notificationText;
		this.preloaded = true;
		this.preloadExpirationISO = preloadExpirationISO;
		this.toneMediaID = toneMediaID;
	}

	public String getId() { 
		return id; 
	}

	public int getToneMediaID() {
		return toneMediaID;
	}

	public String getTitle() {
		return title;
	}

	public String getNotificationText() { 
		return notificationText; 
	}

	public boolean isPreloaded() {
		return preloaded;
	}

	/**
	 * Each subclass returns its own class literal, so callers can tell the concrete kind without
	 * instanceof checks.
	 */
	public abstract Class getClassType();

	/**
	 * Reads id, notification text, title, tone media id, preloaded flag and expiration, in exactly
	 * the order writeToParcel writes them; any change to one side must be made to the other.
	 */
	public GarmevelContent(Parcel in) {
		this.id = in.readString();
		this.notificationText = in.readString();
		this.title = in.readString();
		this.toneMediaID = in.readInt();
		this.preloaded = in.readInt() == 1 ? true : false; //true if preloaded = 1, false otherwise.
		this.preloadExpirationISO = in.readString();
	}

    @Override
    public void writeToParcel(Parcel out, int flags) {
		out.writeString(getId());
		out.writeString(getNotificationText());
		out.writeString(getTitle());
		out.writeInt(this.toneMediaID);
		out.writeInt(this.preloaded ? 1 : 0); //if preloaded is true, writes 1. If false, preloaded writes 0.
		// Written even when null, so the reader always finds the same number of fields.
		out.writeString(this.preloadExpirationISO);
    }

	public String getPreloadExpirationISO() {
		return preloadExpirationISO;
	}
	
}
