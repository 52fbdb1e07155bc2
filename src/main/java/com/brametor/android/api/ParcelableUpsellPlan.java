/*
 * Carries a source plan SKU and a target plan SKU, together with an id and a notification id,
 * through a Parcel. writeToParcel writes the two longs and then the two strings, and the Parcel
 * constructor reads them back in that order; the order of methods inside CREATOR has no effect.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableUpsellPlan implements Parcelable {
    private long id;
    private long notificationId;
    private String sourcePlanSku;
    private String targetPlanSku;

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.id);
        out.writeLong(this.notificationId);
        out.writeString(this.sourcePlanSku);
        out.writeString(this.targetPlanSku);
    }

    public static final Creator<ParcelableUpsellPlan> CREATOR = new Creator<ParcelableUpsellPlan>() {
        public ParcelableUpsellPlan[] newArray(int size) {
            return new ParcelableUpsellPlan[size];
        }

        public ParcelableUpsellPlan createFromParcel(Parcel in) {
            return new ParcelableUpsellPlan(in);
        }
    };

    /**
     * Field order here must match writeToParcel; swapping two reads would put the notification id
     * into id without any error.
     */
    public ParcelableUpsellPlan(Parcel in) {
        this.id = in.readLong();
        this.notificationId = in.readLong();
        this.sourcePlanSku = in.readString();
        this.targetPlanSku = in.readString();
    }

    /**
     * Leaves both ids at 0 and both SKUs null until the setters run; null strings pass through
     * writeString and readString unchanged.
     */
    public ParcelableUpsellPlan() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getNotificationId() {
        return this.notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public String getSourcePlanSku() {
        return this.sourcePlanSku;
    }

    public void setSourcePlanSku(String sourcePlanSku) {
        this.sourcePlanSku = sourcePlanSku;
    }

    public String getTargetPlanSku() {
        return this.targetPlanSku;
    }

    public void setTargetPlanSku(String targetPlanSku) {
        this.targetPlanSku = targetPlanSku;
    }

    public int describeContents() {
        return 0;
    }
}
