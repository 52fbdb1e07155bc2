/*
 * Packs a feature code, its default enabled state and an optional user setting into a Parcel and
 * rebuilds them from it. The user setting is a nullable Boolean, so the parcel format encodes
 * three states: null, true and false. The constructor that takes values and the Parcel constructor
 * are the two ways to fill the object, and no setters exist.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableUserConfigurableFeature implements Parcelable {

    private String featureCode;

    private boolean defaultStateEnable;

    /**
     * Boxed Boolean, so null is kept apart from false and survives the parcel round trip.
     */
    private Boolean userState;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(featureCode);
        dest.writeInt(defaultStateEnable ? 1 : 0);
        // Encodes null as -1, true as 1 and false as 0. For example, Boolean.FALSE is written as
        // 0.
        dest.writeInt(userState == null ? -1 : (userState.booleanValue() ? 1 : 0));
    }

    public static final Creator<ParcelableUserConfigurableFeature> CREATOR = new Creator<ParcelableUserConfigurableFeature>() {
        @Override
        public ParcelableUserConfigurableFeature createFromParcel(Parcel source) {
            return new ParcelableUserConfigurableFeature(source);
        }

        @Override
        public ParcelableUserConfigurableFeature[] newArray(int size) {
            return new ParcelableUserConfigurableFeature[size];
        }
    };

    public ParcelableUserConfigurableFeature() {

    }

    public ParcelableUserConfigurableFeature(Parcel source) {
        featureCode = source.readString();
        defaultStateEnable = source.readInt() == 1;

        // Decodes the three-state int written by writeToParcel. -1 becomes null, 1 becomes true,
        // and any other value, such as 0, becomes false.
        int ordinal = source.readInt();
        if (ordinal == -1) {
            userState = null;

        } else {
            userState = ordinal == 1;
        }

    }

    public ParcelableUserConfigurableFeature(String featureCode, boolean defaultStateEnable, Boolean userState) {
        this.featureCode = featureCode;
        this.defaultStateEnable = defaultStateEnable;
        this.userState = userState;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public boolean isDefaultStateEnable() {
        return defaultStateEnable;
    }

    public Boolean getUserState() {
        return userState;
    }

}
