/*
 * Wraps a list of message entries; each entry implements Parcelable so it can be written into a
 * Parcel and rebuilt from one, while the outer wrapper itself is not Parcelable.
 */
package com.app.genorocity.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MessageListModel {
    public ArrayList<MessageDetail> data;

    public static class MessageDetail implements Parcelable {
        public String Id;
        public String Title;
        public String SenderName;
        public String Description;
        public String SendingTimeString;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the format: the Parcel constructor reads the same five strings
            // in exactly this order, so adding or moving a field means changing both together.
            dest.writeString(this.Id);
            dest.writeString(this.Title);
            dest.writeString(this.SenderName);
            dest.writeString(this.Description);
            dest.writeString(this.SendingTimeString);
        }

        public MessageDetail() {
        }

        protected MessageDetail(Parcel in) {
            this.Id = in.readString();
            this.Title = in.readString();
            this.SenderName = in.readString();
            this.Description = in.readString();
            this.SendingTimeString = in.readString();
        }

        /**
         * The Parcelable contract requires this static CREATOR to rebuild single entries and to
         * allocate typed arrays of them.
         */
        public static final Creator<MessageDetail> CREATOR = new Creator<MessageDetail>() {
            @Override
            public MessageDetail createFromParcel(Parcel source) {
                return new MessageDetail(source);
            }

            @Override
            public MessageDetail[] newArray(int size) {
                return new MessageDetail[size];
            }
        };
    }
}
