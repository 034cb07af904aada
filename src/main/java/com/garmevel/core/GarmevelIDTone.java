/*
 * Tone identified by a long id plus a starting and last iteration count, with the profile checked
 * by the base constructor. Only the profile is validated; the id and iterations are stored as
 * given. Parcels hold the profile, then the id, starting iteration and last iteration. The last
 * iteration is the only value that can change after construction, through its setter.
 */
package com.garmevel.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmevel.sdk.exceptions.InvalidToneProfileException;

public class GarmevelIDTone extends GarmevelTone implements Parcelable {

    private int startingIteration;
    private int lastIteration;

	private long toneId;

	public GarmevelIDTone(long id, int startingIteration, int lastIteration, String profile) throws InvalidToneProfileException  {
		super(profile);
		toneId = id;
        this.startingIteration = startingIteration;
        this.lastIteration = lastIteration;
	}

	public long getToneId() {
		return toneId;
	}

    public int getStartingIteration() {
        return startingIteration;
    }

    public int getLastIteration() {
        return lastIteration;
    }

    /**
     * Changes made here are carried over by writeToParcel.
     */
    public void setLastIteration(int lastIteration) {
        this.lastIteration = lastIteration;
    }

    public GarmevelIDTone(Parcel in)
	{
		super(in);
		// Must follow the order of the writes at 186 to 188: long, then the two ints.
		toneId = in.readLong();
        startingIteration = in.readInt();
        lastIteration = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeLong(toneId);
        out.writeInt(startingIteration);
        out.writeInt(lastIteration);
	}
	
	public static Parcelable.Creator<GarmevelIDTone> CREATOR = new Parcelable.Creator<GarmevelIDTone>() {
	    public GarmevelIDTone createFromParcel(Parcel in) {
	        return new GarmevelIDTone(in);
	    }

	    public GarmevelIDTone[] newArray(int size) {
	        return new GarmevelIDTone[size];
	    }
	};

	@Override
	public int describeContents() {
		return 0;
	}


}
