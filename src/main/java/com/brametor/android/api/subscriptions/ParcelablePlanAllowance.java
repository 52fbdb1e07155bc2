package com.brametor.android.api.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The share of a plan allotted to one subscriber of the account: who (identity and nickname), the
 * percentage allotted, the percentage of it used and the percentage suspended.
 */
public class ParcelablePlanAllowance implements Parcelable {
    public static final Parcelable.Creator<ParcelablePlanAllowance> CREATOR = new Parcelable.Creator<ParcelablePlanAllowance>() {
        @Override
        public ParcelablePlanAllowance createFromParcel(Parcel in) {
            return new ParcelablePlanAllowance(in);
        }

        @Override
        public ParcelablePlanAllowance[] newArray(int size) {
            return new ParcelablePlanAllowance[size];
        }
    };

    private String id;
    private String subscriberIdentity;
    private String subscriberNickname;
    private int allowancePercentage;
    private int allowanceUsed;
    private int allowanceSuspendedPercentage;

    public ParcelablePlanAllowance() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public ParcelablePlanAllowance(Parcel in) {
        id = in.readString();
        subscriberIdentity = in.readString();
        subscriberNickname = in.readString();
        allowancePercentage = in.readInt();
        allowanceUsed = in.readInt();
        allowanceSuspendedPercentage = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(subscriberIdentity);
        out.writeString(subscriberNickname);
        out.writeInt(allowancePercentage);
        out.writeInt(allowanceUsed);
        out.writeInt(allowanceSuspendedPercentage);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubscriberIdentity() {
        return subscriberIdentity;
    }

    public void setSubscriberIdentity(String subscriberIdentity) {
        this.subscriberIdentity = subscriberIdentity;
    }

    public String getSubscriberNickname() {
        return subscriberNickname;
    }

    public void setSubscriberNickname(String subscriberNickname) {
        this.subscriberNickname = subscriberNickname;
    }

    public int getAllowancePercentage() {
        return allowancePercentage;
    }

    public void setAllowancePercentage(int allowancePercentage) {
        this.allowancePercentage = allowancePercentage;
    }

    public int getAllowanceUsed() {
        return allowanceUsed;
    }

    public void setAllowanceUsed(int allowanceUsed) {
        this.allowanceUsed = allowanceUsed;
    }

    public int getAllowanceSuspendedPercentage() {
        return allowanceSuspendedPercentage;
    }

    public void setAllowanceSuspendedPercentage(int allowanceSuspendedPercentage) {
        this.allowanceSuspendedPercentage = allowanceSuspendedPercentage;
    }

    /**
     * A field-by-field copy, independent of this allowance.
     */
    public ParcelablePlanAllowance copy() {
        ParcelablePlanAllowance copy = new ParcelablePlanAllowance();
        copy.id = id;
        copy.subscriberIdentity = subscriberIdentity;
        copy.subscriberNickname = subscriberNickname;
        copy.allowancePercentage = allowancePercentage;
        copy.allowanceUsed = allowanceUsed;
        copy.allowanceSuspendedPercentage = allowanceSuspendedPercentage;
        return copy;
    }
}
