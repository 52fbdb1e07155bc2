/*
 * Carries an upsell product's SKU with its eligible and hidden flags through an Android Parcel.
 * writeToParcel and the Parcel constructor must use the same field order: the SKU string, then
 * eligible, then hidden.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableUpsellProductInfo implements Parcelable {

    private String sku;
    private boolean eligible;
    private boolean hidden;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        // Each boolean is written as int 1 or 0, because the reader counts only 1 as true.
        dest.writeInt((eligible ? 1 : 0));
        dest.writeInt((hidden ?  1 : 0));
    }

    public ParcelableUpsellProductInfo() {

    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Reading them in any other order
     * would put values into the wrong fields.
     */
    public ParcelableUpsellProductInfo(Parcel in) {

        sku = in.readString();
        eligible = (in.readInt() == 1);
        hidden = (in.readInt() == 1);
    }

    /**
     * Android uses this CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ParcelableUpsellProductInfo> CREATOR = new Creator<ParcelableUpsellProductInfo> () {
        @Override
        public ParcelableUpsellProductInfo createFromParcel(Parcel in) {
            return new ParcelableUpsellProductInfo(in);
        }

        @Override
        public ParcelableUpsellProductInfo[] newArray(int size) {
            return new ParcelableUpsellProductInfo[size];
        }
    };

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public boolean isEligible() {
        return eligible;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
