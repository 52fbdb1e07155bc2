package com.brametor.android.api.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;
import com.brametor.android.api.ParcelablePlanInformationRecord;

/**
 * The share of one plan a subscriber gets, as edited on the plan share screen: the plan (record,
 * name, icon, subscription and service policy), the percentage for the subscriber, the allowance
 * it belongs to and the subscriber it is assigned to.
 */
public class ParcelableSubscriberAllowance implements Parcelable {
    public static final Parcelable.Creator<ParcelableSubscriberAllowance> CREATOR = new Parcelable.Creator<ParcelableSubscriberAllowance>() {
        @Override
        public ParcelableSubscriberAllowance createFromParcel(Parcel in) {
            return new ParcelableSubscriberAllowance(in);
        }

        @Override
        public ParcelableSubscriberAllowance[] newArray(int size) {
            return new ParcelableSubscriberAllowance[size];
        }
    };

    private ParcelablePlanInformationRecord plan;
    private String planName;
    private String planIconHash;
    private String subscriptionId;
    private String subscriptionServicePolicyId;
    private int subscriberAllowancePercent;
    private String allowanceId;
    private String assignSubcriberId;

    public ParcelableSubscriberAllowance() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public ParcelableSubscriberAllowance(Parcel in) {
        plan = in.readParcelable(ParcelablePlanInformationRecord.class.getClassLoader());
        planName = in.readString();
        planIconHash = in.readString();
        subscriptionId = in.readString();
        subscriptionServicePolicyId = in.readString();
        subscriberAllowancePercent = in.readInt();
        allowanceId = in.readString();
        assignSubcriberId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(plan, flags);
        out.writeString(planName);
        out.writeString(planIconHash);
        out.writeString(subscriptionId);
        out.writeString(subscriptionServicePolicyId);
        out.writeInt(subscriberAllowancePercent);
        out.writeString(allowanceId);
        out.writeString(assignSubcriberId);
    }

    public ParcelablePlanInformationRecord getPlan() {
        return plan;
    }

    public void setPlan(ParcelablePlanInformationRecord plan) {
        this.plan = plan;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanIconHash() {
        return planIconHash;
    }

    public void setPlanIconHash(String planIconHash) {
        this.planIconHash = planIconHash;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getSubscriptionServicePolicyId() {
        return subscriptionServicePolicyId;
    }

    public void setSubscriptionServicePolicyId(String subscriptionServicePolicyId) {
        this.subscriptionServicePolicyId = subscriptionServicePolicyId;
    }

    public int getSubscriberAllowancePercent() {
        return subscriberAllowancePercent;
    }

    public void setSubscriberAllowancePercent(int subscriberAllowancePercent) {
        this.subscriberAllowancePercent = subscriberAllowancePercent;
    }

    public String getAllowanceId() {
        return allowanceId;
    }

    public void setAllowanceId(String allowanceId) {
        this.allowanceId = allowanceId;
    }

    public String getAssignSubcriberId() {
        return assignSubcriberId;
    }

    public void setAssignSubcriberId(String assignSubcriberId) {
        this.assignSubcriberId = assignSubcriberId;
    }
}
