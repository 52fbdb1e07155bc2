/*
 * Holds one fixed history entry, made of an id, a timestamp and a description, that can be passed
 * through a Parcel. It has no setters, so values come only from the three-argument constructor or
 * from a parcel. writeToParcel writes the two longs and then the string, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableNotificationHistoryItem implements Parcelable {


    /**
     * Stores the three values as given; description may be null, since Parcel strings allow null.
     */
    public ParcelableNotificationHistoryItem(long id,long timestamp,String  description) {
        this.id = id;
        this.timestamp = timestamp;
        this.description = description;
    }

    private long id;

    public long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDescription() {
        return description;
    }

    private long timestamp;

    private String description;

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order here is id, timestamp, description, which the Parcel constructor must match.
        parcel.writeLong(id);
        parcel.writeLong(timestamp);
        parcel.writeString(description);
    }

    public static final Creator<ParcelableNotificationHistoryItem> CREATOR = new Creator<ParcelableNotificationHistoryItem>() {
        @Override
        public ParcelableNotificationHistoryItem createFromParcel(Parcel in) {
            return new ParcelableNotificationHistoryItem(in);
        }

        @Override
        public ParcelableNotificationHistoryItem[] newArray(int size) {
            return new ParcelableNotificationHistoryItem[size];
        }
    };

    /**
     * Reads id and timestamp with readLong and then the description, matching the write order.
     */
    public ParcelableNotificationHistoryItem(Parcel in) {
        id = in.readLong();
        timestamp = in.readLong();
        description = in.readString();
    }
}
