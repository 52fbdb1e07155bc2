/*
 * Carries one messaging usage record (a timestamp, a directory number, a UsageDirection and an
 * optional usage count) across a Parcel, and can clone itself by a round trip through one.
 * Nullable values are encoded with sentinels, 0 for a missing timestamp and -1 for a missing usage
 * count, which the Parcel constructor turns back into nulls.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ParcelableMessagingDetailRecord implements Parcelable {

	private Date timestamp;
	private String directoryNumber;
	private UsageDirection direction;
	/**
	 * Null means no count; it travels as -1, so a stored -1 also reads back as null.
	 */
	private Integer historicalUsage;



    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getDirectoryNumber() {
        return directoryNumber;
    }

    public void setDirectoryNumber(String directoryNumber) {
        this.directoryNumber = directoryNumber;
    }

    public UsageDirection getDirection() {
        return direction;
    }

    public void setDirection(UsageDirection direction) {
        this.direction = direction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Dates travel as epoch milliseconds with 0 standing for null, so a Date whose getTime()
        // is 0 also comes back as null.
        if (timestamp == null) {
            dest.writeLong(0L);
        } else {
            dest.writeLong(timestamp.getTime());
        }


        dest.writeString(directoryNumber);

        if (direction != null) {
            dest.writeString(direction.name());
        } else {
            dest.writeString(null);
        }

        if(historicalUsage!=null)
        {
        	dest.writeInt(historicalUsage);
        }
        else
        {
        	dest.writeInt(-1);
        }
    }

    public ParcelableMessagingDetailRecord() {
    }
    
    public ParcelableMessagingDetailRecord (Parcel in)
    {
        Long timestampLong = in.readLong();
        // Auto-unboxes for the comparison; 0 maps to a null timestamp, and any other value, such
        // as 1000, maps to a Date one second after the epoch.
        if (timestampLong == 0) {
            timestamp = null;
        } else {
            timestamp = new Date(timestampLong);
        }

        directoryNumber = in.readString();

        String directionName = in.readString();
        if ( directionName == null) {
            direction = null;
        } else {
            // valueOf throws IllegalArgumentException if the name is not a UsageDirection
            // constant.
            direction = UsageDirection.valueOf(directionName);
        }
        
        int usage = in.readInt();
        if(usage == -1)
        {
        	historicalUsage = null;
        }
        else
        {
        	historicalUsage = usage;
        }
    }

    /**
     * Makes a copy of this object
     */
    public ParcelableMessagingDetailRecord copy() {

        // Writes this object into a pooled Parcel, rewinds to position 0 so reading starts at the
        // first value, builds a new instance from it, then recycles the Parcel; the copy shares no
        // Date instance with the original.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        ParcelableMessagingDetailRecord copy = CREATOR.createFromParcel(parcel);
        parcel.recycle();

        return copy;
    }

    public static final Creator<ParcelableMessagingDetailRecord> CREATOR =
            new Creator<ParcelableMessagingDetailRecord>() {
                public ParcelableMessagingDetailRecord createFromParcel(Parcel in) {
                    return new ParcelableMessagingDetailRecord(in);
                }

                public ParcelableMessagingDetailRecord[] newArray(int size) {
                    return new ParcelableMessagingDetailRecord[size];
                }
            };

    public Integer getHistoricalUsage() {
        return historicalUsage;
    }

    public void setHistoricalUsage(Integer historicalUsage) {
        this.historicalUsage = historicalUsage;
    }
}
