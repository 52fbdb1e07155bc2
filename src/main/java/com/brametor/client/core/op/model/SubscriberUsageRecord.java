/*
 * Holds one subscriber's usage against a charging policy's limits in bytes, seconds and messages,
 * with per-application, voice and messaging detail lists, for JSON output through Jackson. The
 * copying constructor fills most fields from a ChargingPolicySummaryRecord. Allowance percent,
 * suspended allowance, subscriber id and nickname are left for later setters. The Long setters map
 * null to 0, so a missing value from the summary reads as 0 instead of failing when unboxed into
 * the primitive fields.
 */
package com.brametor.client.core.op.model;

import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.model.enums.ClientServicePolicyType;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Jackson reads and writes the fields directly and ignores getters and setters, so the JSON keys
 * are the field names (for example suspendedAllowance) and setter logic is bypassed;
 * Inclusion.ALWAYS writes null strings and lists too.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE,
                isGetterVisibility = Visibility.NONE)
@JsonSerialize(include = Inclusion.ALWAYS)
public class SubscriberUsageRecord {
    private long usageLimitInBytes;
    private long usageLimitInSeconds;
    private long usageLimitInMessages = 0;
    private long subscriberUsageInBytes;
    private long subscriberUsageInSeconds;
    private long subscriberUsageInMessages = 0;
    private String chargingPolicyId;
    private String chargingPolicyLabel;
    private ClientServicePolicyType planType;
    private List<ApplicationSummaryRecord> applicationUsage;
    private List<VoiceDetailRecord> voiceUsageDetails;
    private List<MessagingDetailRecord> messagingUsageDetails;
    private int allowancePercent;
    private int suspendedAllowance;
    private String subscriberId;
    private String subscriberNickname;

    /**
     * Lets Jackson create the record before filling its fields; each counter then starts at 0 and
     * each reference at null.
     */
    public SubscriberUsageRecord() {
    }

    /**
     * Dereferences the summary record for every value, so a null argument fails at once; the label
     * is read through the charging policy's plan name.
     */
    public SubscriberUsageRecord(ChargingPolicySummaryRecord chargingPolicySummaryRecord) {
        this.setChargingPolicyId(chargingPolicySummaryRecord.getChargingPolicyId());
        this.setUsageLimitInBytes(chargingPolicySummaryRecord.getSubscriberUsageLimitInBytes());
        this.setUsageLimitInSeconds(chargingPolicySummaryRecord.getSubscriberUsageLimitInSeconds());
        this.setUsageLimitInMessages(chargingPolicySummaryRecord.getSubscriberUsageLimitInMessages());
        this.setSubscriberUsageInBytes(chargingPolicySummaryRecord.getSubscriberUsageInBytes());
        // The summary reports time in milliseconds; long division truncates to whole seconds, so
        // 2500 ms becomes 2 s and anything under 1000 ms becomes 0.
        this.setSubscriberUsageInSeconds(chargingPolicySummaryRecord.getSubscriberUsageInMillis() / 1000L);
        this.setSubscriberUsageInMessages(chargingPolicySummaryRecord.getSubscriberUsageInMessages());
        this.setApplicationUsage(chargingPolicySummaryRecord.getSubscriberApplicationSummaryRecords());
        this.setVoiceUsageDetails(chargingPolicySummaryRecord.getSubscriberVoiceUsageDetails());
        this.setMessagingUsageDetails(chargingPolicySummaryRecord.getSubscriberMessagingUsageDetails());
        this.setPlanType(chargingPolicySummaryRecord.getPlanType());
        this.setChargingPolicyLabel(chargingPolicySummaryRecord.getChargingPolicy().getPlan().getName());
    }

    public String getChargingPolicyId() {
        return chargingPolicyId;
    }

    public void setChargingPolicyId(String chargingPolicyId) {
        this.chargingPolicyId = chargingPolicyId;
    }

    public String getChargingPolicyLabel() {
        return chargingPolicyLabel;
    }

    public void setChargingPolicyLabel(String chargingPolicyLabel) {
        this.chargingPolicyLabel = chargingPolicyLabel;
    }

    public long getUsageLimitInBytes() {
        return usageLimitInBytes;
    }

    /**
     * A null limit is stored as 0, so the getter cannot tell a missing limit from a zero one.
     */
    public void setUsageLimitInBytes(Long usageLimitInBytes) {
        this.usageLimitInBytes = usageLimitInBytes == null ? 0 : usageLimitInBytes;
    }

    public long getUsageLimitInSeconds() {
        return usageLimitInSeconds;
    }

    public void setUsageLimitInSeconds(Long usageLimitInSeconds) {
        this.usageLimitInSeconds = usageLimitInSeconds == null ? 0 : usageLimitInSeconds;
    }

    public long getSubscriberUsageInBytes() {
        return subscriberUsageInBytes;
    }

    public void setSubscriberUsageInBytes(Long subscriberUsageInBytes) {
        this.subscriberUsageInBytes = subscriberUsageInBytes == null ? 0 : subscriberUsageInBytes;
    }

    public long getSubscriberUsageInSeconds() {
        return subscriberUsageInSeconds;
    }

    /**
     * Set the subscriber's usage in Seconds.
     * 
     * @param subscriberUsageInSeconds     seconds used
     */
    public void setSubscriberUsageInSeconds(Long subscriberUsageInSeconds) {
        // Null is stored as 0 here as well.
        this.subscriberUsageInSeconds = subscriberUsageInSeconds == null ? 0 : subscriberUsageInSeconds;
    }

    public ClientServicePolicyType getPlanType() {
        return planType;
    }

    public void setPlanType(ClientServicePolicyType planType) {
        this.planType = planType;
    }

    public long getSubscriberUsageInMessages() {
        return subscriberUsageInMessages;
    }

    public void setSubscriberUsageInMessages(Long subscriberUsageInMessages) {
        this.subscriberUsageInMessages = subscriberUsageInMessages == null ? 0 : subscriberUsageInMessages;
    }

    public long getUsageLimitInMessages() {
        return usageLimitInMessages;
    }

    public void setUsageLimitInMessages(Long usageLimitInMessages) {
        this.usageLimitInMessages = usageLimitInMessages == null ? 0 : usageLimitInMessages;
    }

    /**
     * Keeps the list reference as given, null included, without copying; later changes to that
     * list show in this record and its JSON.
     */
    public void setApplicationUsage(List<ApplicationSummaryRecord> applicationUsage) {
        this.applicationUsage = applicationUsage;
    }

    public  List<ApplicationSummaryRecord> getApplicationUsage() {
        return applicationUsage;
    }

    public List<VoiceDetailRecord> getVoiceUsageDetails() {
        return voiceUsageDetails;
    }

    public void setVoiceUsageDetails(List<VoiceDetailRecord> voiceUsageDetails) {
        this.voiceUsageDetails = voiceUsageDetails;
    }

    public List<MessagingDetailRecord> getMessagingUsageDetails() {
        return messagingUsageDetails;
    }

    public void setMessagingUsageDetails(List<MessagingDetailRecord> messagingUsageDetails) {
        this.messagingUsageDetails = messagingUsageDetails;
    }

    public int getAllowancePercent() {
        return allowancePercent;
    }

    public void setAllowancePercent(int allowancePercent) {
        this.allowancePercent = allowancePercent;
    }

    public int getSuspendedAllowance() {
        return suspendedAllowance;
    }

    /**
     * Writes the field read by getSuspendedAllowance despite the different name; the field name,
     * not this method name, is the JSON key.
     */
    public void setSuspendedAllowancePercent(int percent) {
        this.suspendedAllowance = percent;
    }

    /**
     * Subscriber id and nickname are not set by the summary constructor and stay null until set
     * here.
     */
    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getSubscriberNickname() {
        return subscriberNickname;
    }

    public void setSubscriberNickname(String subscriberNickname) {
        this.subscriberNickname = subscriberNickname;
    }
}
