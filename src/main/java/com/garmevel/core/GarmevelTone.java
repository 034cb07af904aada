/*
 * Abstract base for tones that holds the profile name. The constructor accepts a profile only if
 * CoreAPI reports a nonzero maximum payload size for it. The profile is written to the parcel
 * first, so each subclass appends its own payload after it.
 */
package com.garmevel.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmevel.sdk.exceptions.InvalidToneProfileException;

public abstract class GarmevelTone implements Parcelable {

    /**
     * Package-private, so subclasses in this package can also assign it.
     */
    String profile;

    public String getProfile() {
        return profile;
    }

    protected GarmevelTone(String profile)throws InvalidToneProfileException{
        this.profile = profile;

        // A result of 0 marks the profile as unknown, so construction fails.
        if(CoreAPI.getMaxPayloadSizeBytes(profile)==0){
            throw new InvalidToneProfileException();
        }
    }


    protected GarmevelTone(Parcel in){

        profile = in.readString();

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(profile);
    }


}
