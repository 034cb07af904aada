/*
 * Tone whose payload is a raw byte array whose length must fit the profile's maximum payload size
 * from CoreAPI. The base constructor first rejects unknown profiles. Parcels hold the base profile
 * string, then a length prefix and the bytes.
 */
package com.garmevel.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmevel.sdk.exceptions.InvalidTonePayloadException;
import com.garmevel.sdk.exceptions.InvalidToneProfileException;

public class GarmevelDataTone extends GarmevelTone implements Parcelable {

	private byte [] data;

	public GarmevelDataTone(byte [] bytes, String profile) throws InvalidTonePayloadException, InvalidToneProfileException
	{
		super(profile);
		// Accepts lengths from 1 up to the maximum inclusive; for example, with a maximum of 16,
		// an array of 16 bytes passes, but 17 or 0 bytes throw.
		if(bytes.length > CoreAPI.getMaxPayloadSizeBytes(profile) || bytes.length < 1) {
            throw new InvalidTonePayloadException();
		} else {
			// The caller's array is kept as is, so later changes to it show up in this tone.
			data = bytes;
			this.profile = profile;
		}
	}

	public byte [] getData() {
		return data;
	}

	public GarmevelDataTone(Parcel in)
	{
		super(in);
		// The length written at 116 sizes the array, so readByteArray finds exactly that many
		// bytes.
		data = new byte[in.readInt()]; //read length field of the byte array
        in.readByteArray(data);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(data.length);
		out.writeByteArray(data);
	}
	
	public static Parcelable.Creator<GarmevelDataTone> CREATOR = new Parcelable.Creator<GarmevelDataTone>() {
	    public GarmevelDataTone createFromParcel(Parcel in) {
	        return new GarmevelDataTone(in);
	    }

	    public GarmevelDataTone[] newArray(int size) {
	        return new GarmevelDataTone[size];
	    }
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
	
}
