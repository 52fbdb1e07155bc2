/*
 * Describes one subscriber's usage under a charging policy: limits and consumed amounts in bytes,
 * seconds and messages, per-application, voice and messaging detail lists, a plan type and two
 * percentages. writeToParcel and the Parcel constructor handle the fields in one fixed order, with
 * the three lists written as typed lists and read back through each element type's CREATOR. copy
 * builds a separate duplicate by writing into a pooled Parcel and reading it back. The
 * UsageDisplayRecord methods report the subscriber usage fields and never report unlimited.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParcelableSubscriberUsageRecord implements Parcelable, UsageDisplayRecord {
    public static final String CHARGING_POLICY_RECORD = "charging-policy-record";
    private String chargingPolicyId;
    private String label;
    private Long usageLimitInBytes;
    private Long usageLimitInSeconds;
    private Long usageLimitInMessages;
    private Long subscriberUsageInBytes;
    private Long subscriberUsageInSeconds;
    private Long subscriberUsageInMessages;
    private List<ParcelableApplicationSummaryRecord> applicationUsage;
    private List<ParcelableVoiceDetailRecord> voiceUsage;
    private List<ParcelableMessagingDetailRecord> messagingUsage;
    /**
     * Defaults to DATA; the writer also substitutes DATA when this is null, so the reader always
     * receives a defined constant name.
     */
    private ServicePlanType planType = ServicePlanType.DATA;
    private int allowancePercent;
    private int allowanceSuspendedPercent;
    private String subscriberId;

    public ParcelableSubscriberUsageRecord() {
    }

    public static final Creator<ParcelableSubscriberUsageRecord> CREATOR = new Creator<ParcelableSubscriberUsageRecord>() {
        public ParcelableSubscriberUsageRecord createFromParcel(Parcel in) {
            return new ParcelableSubscriberUsageRecord(in);
        }

        public ParcelableSubscriberUsageRecord[] newArray(int size) {
            return new ParcelableSubscriberUsageRecord[size];
        }
    };

    public ParcelableSubscriberUsageRecord(Parcel in) {
        this.chargingPolicyId = in.readString();
        this.label = in.readString();
        // The limit and usage Long fields come back non-null here because the writer stores a null
        // Long as 0; a record written with no byte limit reads back with 0.
        this.usageLimitInBytes = in.readLong();
        this.usageLimitInSeconds = in.readLong();
        this.usageLimitInMessages = in.readLong();
        this.subscriberUsageInBytes = in.readLong();
        this.subscriberUsageInSeconds = in.readLong();
        this.subscriberUsageInMessages = in.readLong();
        // Each list is created before readTypedList fills it, so the three list fields are never
        // null after reading.
        this.applicationUsage = new ArrayList();
        in.readTypedList(this.applicationUsage, ParcelableApplicationSummaryRecord.CREATOR);
        this.voiceUsage = new ArrayList();
        in.readTypedList(this.voiceUsage, ParcelableVoiceDetailRecord.CREATOR);
        this.messagingUsage = new ArrayList();
        in.readTypedList(this.messagingUsage, ParcelableMessagingDetailRecord.CREATOR);
        // valueOf throws for a name ServicePlanType does not define, so writer and reader need the
        // same enum constants.
        this.planType = ServicePlanType.valueOf(in.readString());
        this.allowancePercent = in.readInt();
        this.allowanceSuspendedPercent = in.readInt();
        this.subscriberId = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getChargingPolicyId() {
        return this.chargingPolicyId;
    }

    public void setChargingPolicyId(String id) {
        this.chargingPolicyId = id;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String name) {
        this.label = name;
    }

    /**
     * Returns the stored Long unboxed; records read from a Parcel or made by copy hold 0 wherever
     * the source held null.
     */
    public long getUsageLimitInBytes() {
        return this.usageLimitInBytes.longValue();
    }

    public void setUsageLimitInBytes(Long  usageLimitInBytes) {
        this.usageLimitInBytes = usageLimitInBytes;
    }

    public long getUsageLimitInSeconds() {
        return this.usageLimitInSeconds;
    }

    public void setUsageLimitInSeconds(Long usageLimitInSeconds) {
        this.usageLimitInSeconds = usageLimitInSeconds;
    }

    public long getUsageLimitInMessages() {
        return this.usageLimitInMessages;
    }

    public void setUsageLimitInMessages(Long usageLimitInMessages) {
        this.usageLimitInMessages = usageLimitInMessages;
    }

    public Long getSubscriberUsageInBytes() {
        return this.subscriberUsageInBytes;
    }

    public void setSubscriberUsageInBytes(Long subscriberUsageInBytes) {
        this.subscriberUsageInBytes = subscriberUsageInBytes;
    }

    public Long getSubscriberUsageInSeconds() {
        return this.subscriberUsageInSeconds;
    }

    public void setSubscriberUsageInSeconds(Long subscriberUsageInSeconds) {
        this.subscriberUsageInSeconds = subscriberUsageInSeconds;
    }

    public List<ParcelableApplicationSummaryRecord> getApplicationUsage() {
        return this.applicationUsage;
    }

    public void setApplicationUsage(List<ParcelableApplicationSummaryRecord> applicationUsage) {
        this.applicationUsage = applicationUsage;
    }

    public List<ParcelableVoiceDetailRecord> getVoiceUsage() {
        return this.voiceUsage;
    }

    public void setVoiceUsage(List<ParcelableVoiceDetailRecord> voiceUsage) {
        this.voiceUsage = voiceUsage;
    }

    public List<ParcelableMessagingDetailRecord> getMessagingUsage() {
        return this.messagingUsage;
    }

    public void setMessagingUsage(List<ParcelableMessagingDetailRecord> messagingUsage) {
        this.messagingUsage = messagingUsage;
    }

    public ServicePlanType getPlanType() {
        return this.planType;
    }

    public void setPlanType(ServicePlanType planType) {
        this.planType = planType;
    }

    public Long getSubscriberUsageInMessages() {
        return this.subscriberUsageInMessages;
    }

    public void setSubscriberUsageInMessages(Long subscriberUsageInMessages) {
        this.subscriberUsageInMessages = subscriberUsageInMessages;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.chargingPolicyId);
        out.writeString(this.label);
        // A null Long is written as 0, so null and zero cannot be told apart after a round trip;
        // for example a limit left unset reads back as 0.
        out.writeLong(this.usageLimitInBytes == null ? 0: this.usageLimitInBytes.longValue());
        out.writeLong(this.usageLimitInSeconds == null ? 0: this.usageLimitInSeconds.longValue());
        out.writeLong(this.usageLimitInMessages == null ? 0: this.usageLimitInMessages.longValue());
        out.writeLong(this.subscriberUsageInBytes == null ? 0: this.subscriberUsageInBytes.longValue());
        out.writeLong(this.subscriberUsageInSeconds == null ? 0: this.subscriberUsageInSeconds.longValue());
        out.writeLong(this.subscriberUsageInMessages == null ? 0: this.subscriberUsageInMessages.longValue());
        // Typed lists are written as a count followed by each element's own writeToParcel output,
        // matching the readTypedList calls that use each element type's CREATOR.
        out.writeTypedList(this.applicationUsage);
        out.writeTypedList(this.voiceUsage);
        out.writeTypedList(this.messagingUsage);
        out.writeString((this.planType == null ? ServicePlanType.DATA : this.planType).name());
        out.writeInt(this.allowancePercent);
        out.writeInt(this.allowanceSuspendedPercent);
        out.writeString(this.subscriberId);
    }

    /**
     * Round-trips this record through a Parcel, giving a separate record with its own lists and
     * list elements built by their CREATORs.
     */
    public ParcelableSubscriberUsageRecord copy() {
        Parcel p = Parcel.obtain();
        this.writeToParcel(p, 0);
        // Rewinds to the start; without this createFromParcel would begin reading at the end of
        // the written data.
        p.setDataPosition(0);
        ParcelableSubscriberUsageRecord answer = CREATOR.createFromParcel(p);
        // Returns the Parcel to the pool; the duplicate holds only values already read out, so it
        // stays usable afterwards.
        p.recycle();
        return answer;
    }

    /**
     * Both this and isUnlimited return false for every record of this type.
     */
    public boolean hasUnlimitedDuration() {
        return false;
    }

    public boolean isUnlimited() {
        return false;
    }

    /**
     * The UsageDisplayRecord usage values come from the subscriber usage fields, unboxed.
     */
    public long getUsageInBytes() {
        return this.getSubscriberUsageInBytes().longValue();
    }

    public long getUsageInMessages() {
        return this.getSubscriberUsageInMessages().longValue();
    }

    public long getUsageInSeconds() {
        return this.getSubscriberUsageInSeconds().longValue();
    }

    public String toString() {
        return this.label;
    }

    /**
     * The percentage fields are written and read as plain ints with no range check, so values
     * outside 0 to 100 pass through unchanged.
     */
    public void setAllowancePercent(int allowance) {
        this.allowancePercent = allowance;
    }

    public int getAllowancePercent() {
        return this.allowancePercent;
    }

    public int getAllowanceSuspendedPercent() {
        return this.allowanceSuspendedPercent;
    }

    public void setAllowanceSuspendedPercent(int allowanceSuspendedPercent) {
        this.allowanceSuspendedPercent = allowanceSuspendedPercent;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }
    public String getSubscriberId() { return this.subscriberId; }

}
