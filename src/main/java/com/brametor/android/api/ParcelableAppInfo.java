package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An application, by package name and the name shown to the user, carried through a Parcel.
 */
public class ParcelableAppInfo implements Parcelable {
    public static final Parcelable.Creator<ParcelableAppInfo> CREATOR = new Parcelable.Creator<ParcelableAppInfo>() {
        @Override
        public ParcelableAppInfo createFromParcel(Parcel in) {
            return new ParcelableAppInfo(in);
        }

        @Override
        public ParcelableAppInfo[] newArray(int size) {
            return new ParcelableAppInfo[size];
        }
    };

    private String packageName;
    private String displayName;

    public ParcelableAppInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public ParcelableAppInfo(Parcel in) {
        packageName = in.readString();
        displayName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(displayName);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
