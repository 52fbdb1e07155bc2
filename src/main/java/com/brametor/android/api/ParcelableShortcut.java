/*
 * Wraps one Intent so it can travel through a Parcel; writeToParcel and the Parcel constructor
 * each handle only that field, and the no-argument constructor leaves it null until setIntent
 * runs.
 */
package com.brametor.android.api;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableShortcut implements Parcelable {
    private Intent intent;

    public ParcelableShortcut() {
    }

    public Intent getIntent() {
        return this.intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public ParcelableShortcut(Parcel in) {
        // A null class loader is passed; Intent is a platform class, so the default loader
        // resolves it.
        this.intent = (Intent) in.readParcelable(null);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.intent, 0);
    }

    public static final Parcelable.Creator<ParcelableShortcut> CREATOR = new Parcelable.Creator<ParcelableShortcut>() {
        public ParcelableShortcut createFromParcel(Parcel in) {
            return new ParcelableShortcut(in);
        }

        public ParcelableShortcut[] newArray(int size) {
            return new ParcelableShortcut[size];
        }
    };
}
