/*
 * Tone carrying text that must be pure US-ASCII and whose encoded length must be between 1 and the
 * profile's maximum payload size. The base constructor checks the profile first, then the text is
 * checked and stored. Parcels hold the profile, then the text, and the Parcel constructor does not
 * repeat these checks.
 */
package com.garmevel.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmevel.sdk.exceptions.InvalidTonePayloadException;
import com.garmevel.sdk.exceptions.InvalidToneProfileException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class GarmevelTextTone extends GarmevelTone implements Parcelable {

    private String text;

    public GarmevelTextTone(String text, String profile) throws InvalidTonePayloadException, InvalidToneProfileException {
        super(profile);

        // Rejects any text with a character outside ASCII; for example, a string holding an
        // accented letter throws here before its length is checked.
        if(!Charset.forName("US-ASCII").newEncoder().canEncode((text))) {
            throw new InvalidTonePayloadException();
        } else {
            try {
                // In ASCII each character is one byte, so the byte count equals text.length();
                // "HELLO" is 5 bytes and passes when the maximum is at least 5, while "" throws.
                if(text.getBytes("US-ASCII").length > CoreAPI.getMaxPayloadSizeBytes(profile) || text.length() < 1) {
                    throw new InvalidTonePayloadException();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            this.text = text;
        }
    }

    public String getText() {
        return text;
    }

    public GarmevelTextTone(Parcel in)
    {
        super(in);
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(text);
    }

    public static Parcelable.Creator<GarmevelTextTone> CREATOR = new Parcelable.Creator<GarmevelTextTone>() {
        public GarmevelTextTone createFromParcel(Parcel in) {
            return new GarmevelTextTone(in);
        }

        public GarmevelTextTone[] newArray(int size) {
            return new GarmevelTextTone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


}
