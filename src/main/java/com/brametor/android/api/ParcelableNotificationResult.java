package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a notification handling
 */
public class ParcelableNotificationResult implements Parcelable {

    /** uuid corresponding to a notification displayed to the user **/
    long notificationUuid;

    /** This value is set to true if the notification was displayed. **/
    boolean displayed = true;

    /** The action the user clicked on, one of the values from the {@link com.brametor.android.api.ParcelableNotificationButton.Action} enum **/
    ParcelableNotificationButton.Action action;

    /** If <code>true</code> then the notification should not be displayed again. **/
    boolean dontShowAgain;

    /** The length of time the notification is being suppressed, in seconds **/
    long suppressIntervalSec;

    /**
     * Leaves action null, which must be set before writeToParcel. displayed starts true.
     */
    public ParcelableNotificationResult() { }

    public long getNotificationUuid() {
        return notificationUuid;
    }

    public void setNotificationUuid(long notificationUuid) {
        this.notificationUuid = notificationUuid;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public ParcelableNotificationButton.Action getAction() {
        return action;
    }

    public void setAction(ParcelableNotificationButton.Action action) {
        this.action = action;
    }

    public boolean isDontShowAgain() {
        return dontShowAgain;
    }

    public void setDontShowAgain(boolean dontShowAgain) {
        this.dontShowAgain = dontShowAgain;
    }


    public long getSuppressIntervalSec() {
        return suppressIntervalSec;
    }

    public void setSuppressIntervalSec(long suppressIntervalSec) {
        this.suppressIntervalSec = suppressIntervalSec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(notificationUuid);
        // action must be non-null here, since name() is called without a check.
        parcel.writeString(action.name());
        parcel.writeInt(dontShowAgain ? 1 : 0);
        parcel.writeInt(displayed ? 1 : 0);
        parcel.writeLong(suppressIntervalSec);
    }

    public static final Creator<ParcelableNotificationResult> CREATOR = new Creator<ParcelableNotificationResult>() {
        @Override
        public ParcelableNotificationResult createFromParcel(Parcel in) {
            return new ParcelableNotificationResult(in);
        }

        @Override
        public ParcelableNotificationResult[] newArray(int size) {
            return new ParcelableNotificationResult[size];
        }
    };

    public ParcelableNotificationResult(Parcel in) {
        notificationUuid  = in.readLong();
        // valueOf throws IllegalArgumentException for a name that is not an Action constant.
        action = ParcelableNotificationButton.Action.valueOf(in.readString());
        // Only exactly 1 reads as true, matching the 1 or 0 that writeToParcel sends.
        dontShowAgain = (in.readInt() == 1);
        displayed = (in.readInt() == 1);
        suppressIntervalSec = in.readLong();
    }
}
