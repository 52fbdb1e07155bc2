/*
 * Holds one voice usage entry (a timestamp, a directory number, a direction and a duration in
 * milliseconds) and writes it to and reads it from a Parcel. The optional Date and enum are
 * written in forms that can stand for null: the Date as epoch milliseconds with 0 meaning null,
 * and the enum as its name string. copy() reuses the same write and read path to build an
 * independent instance.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ParcelableVoiceDetailRecord implements Parcelable {

    private Date timestamp;
    private String directoryNumber;
    private UsageDirection direction;
    private long durationInMillis;


    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getDirectoryNumber() {
        return directoryNumber;
    }

    public void setDirectoryNumber(String destinationDirectoryNumber) {
        this.directoryNumber = destinationDirectoryNumber;
    }

    public UsageDirection getDirection() {
        return direction;
    }

    public void setDirection(UsageDirection callDirection) {
        this.direction = callDirection;
    }

    public long getDurationInMillis() {
        return durationInMillis;
    }

    public void setDurationInMillis(long durationInMillis) {
        this.durationInMillis = durationInMillis;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A null timestamp is written as 0. The reader turns 0 back into null, so a Date at
        // exactly epoch millisecond 0 also comes back as null.
        if (timestamp == null) {
            dest.writeLong(0);
        } else {
            dest.writeLong(timestamp.getTime());
        }

        dest.writeString(directoryNumber);

        // Call Direction
        if (direction != null) {
            // The direction is written by its constant name, not its ordinal. A reader therefore
            // needs an enum with the same constant names.
            dest.writeString(direction.name());
        } else {
            dest.writeString(null);
        }

        // The duration is written as a raw long with no marker for missing, and a new instance
        // holds 0 here.
        dest.writeLong(durationInMillis);
    }

    public static final Creator<ParcelableVoiceDetailRecord> CREATOR = new Creator<ParcelableVoiceDetailRecord>() {
        @Override
        public ParcelableVoiceDetailRecord createFromParcel(Parcel source) {
            return new ParcelableVoiceDetailRecord(source);
        }

        @Override
        public ParcelableVoiceDetailRecord[] newArray(int size) {
            return new ParcelableVoiceDetailRecord[size];
        }
    };

    public ParcelableVoiceDetailRecord() {

    }

    public ParcelableVoiceDetailRecord(Parcel in) {

        // Timestamp
        long time = in.readLong();
        // Mirrors the writer: 0 means no timestamp was set, and any other value is epoch
        // milliseconds.
        if (time == 0) {
            timestamp = null;
        } else {
            timestamp = new Date(time);
        }

        directoryNumber = in.readString();

        String directionName = in.readString();
        if (directionName == null) {
            direction = null;
        } else {
            // valueOf throws IllegalArgumentException if the name matches no UsageDirection
            // constant.
            direction = UsageDirection.valueOf(directionName);
        }

        durationInMillis = in.readLong();
    }

    /**
     * Makes a new instance by writing this object into a pooled Parcel and reading it back.
     */
    public ParcelableVoiceDetailRecord copy() {
            Parcel p = Parcel.obtain();
            this.writeToParcel(p, 0);
            // Rewinds the Parcel to its start. Without this the read would begin at the end of the
            // written data.
            p.setDataPosition(0);
            ParcelableVoiceDetailRecord copy = CREATOR.createFromParcel(p);
            // Returns the Parcel to the pool once the copy is built, and p must not be used after
            // this.
            p.recycle();

            return copy;
    }

}
