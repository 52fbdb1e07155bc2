/*
 * Carries the result of a recurring add-on cancel or renew request through a Parcel, adding a
 * subscription id, offer name, offer icon and operation to the transaction fields of its parent.
 * writeToParcel writes the parent's fields first and then its own, and the Parcel constructor
 * reads them back in that same order through the parent's readTransStatusFromParcel, so both sides
 * must change together. The operation travels as its enum constant name.
 */
package com.brametor.android.api;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableRecurringAddonChangeStatus extends ParcelableTransactionStatus {
    private long subscriptionId;
    private String offerName;
    private Bitmap offerIcon;
    private ParcelableRecurringAddonChangeStatus.Operation operation;

    public ParcelableRecurringAddonChangeStatus() {
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(this.subscriptionId);
        out.writeString(this.offerName);
        out.writeParcelable(this.offerIcon, 0);
        // The operation is written by name and rebuilt with valueOf, so renaming or removing a
        // constant makes parcels written before the change fail to read.
        out.writeString(this.operation.name());
    }

    public static final Creator<ParcelableRecurringAddonChangeStatus> CREATOR = new Creator<ParcelableRecurringAddonChangeStatus>() {
        public ParcelableRecurringAddonChangeStatus createFromParcel(Parcel in) {
            return new ParcelableRecurringAddonChangeStatus(in);
        }

        public ParcelableRecurringAddonChangeStatus[] newArray(int size) {
            return new ParcelableRecurringAddonChangeStatus[size];
        }
    };

    public ParcelableRecurringAddonChangeStatus(Parcel in) {
        // Reads the inherited fields through this method instead of a parent Parcel constructor;
        // the parent's no-argument constructor runs implicitly before it.
        this.readTransStatusFromParcel(in);
        this.subscriptionId = in.readLong();
        this.offerName = in.readString();
        this.offerIcon = (Bitmap) in.readParcelable(Bitmap.class.getClassLoader());
        this.operation = ParcelableRecurringAddonChangeStatus.Operation.valueOf(in.readString());
    }

    public long getSubscriptionId() {
        return this.subscriptionId;
    }

    public void setSubscriptionId(long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getOfferName() {
        return this.offerName;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public Bitmap getOfferIcon() {
        return this.offerIcon;
    }

    public void setOfferIcon(Bitmap offerIcon) {
        this.offerIcon = offerIcon;
    }

    public ParcelableRecurringAddonChangeStatus.Operation getOperation() {
        return this.operation;
    }

    public void setOperation(ParcelableRecurringAddonChangeStatus.Operation operation) {
        this.operation = operation;
    }

    public static enum Operation {
        CANCEL,
        RENEW
    }
}
