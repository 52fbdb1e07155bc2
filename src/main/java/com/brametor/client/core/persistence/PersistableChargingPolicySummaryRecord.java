/*
 * Carries one charging policy's usage counters and detail collections in a plain form that Jackson
 * can write and read, keyed by ChargingPolicyKey rather than by the live policy.
 * PersistableChargingPolicySummaryRecordMap copies live summary records into it, stores a set of
 * them as encrypted JSON, and later copies back the ones whose key matches a policy in the current
 * bundle. Records for other keys are returned as history only while their expunge date is not
 * before the requested date.
 */
package com.brametor.client.core.persistence;

import com.brametor.client.core.charging.DataUsageStats;
import com.brametor.client.core.model.ChargingPolicyKey;
import com.brametor.client.core.op.model.MessagingDetailRecord;
import com.brametor.client.core.op.model.VoiceDetailRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * This class is a flattened, Persistable version of the ChargingPolicySummaryRecord, which is 
 * maintained per Plan when charging, but can also be persisted as part of the Subscriber-level
 * summary, in order to maintain the historical information of prior Plans for a Subscriber.
 */
@JsonAutoDetect(fieldVisibility=Visibility.ANY, getterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE, setterVisibility=Visibility.NONE)
@JsonSerialize(include = Inclusion.ALWAYS)
public class PersistableChargingPolicySummaryRecord {

    /**
     * The map class compares this against keys built from the current bundle's policies, so its
     * equality decides whether a record counts as current or historical.
     */
    private ChargingPolicyKey chargingPolicyKey;
    /**
     * Filled by the map class from the subscription's billing period end; a null value means the
     * record is never returned as history.
     */
    private Date expungeDate;
    
    /**
     * Counters start at zero, so a record with nothing set reports no usage.
     */
    private long subscriberUsageInBytes = 0;
    private long subscriberUsageInMillis = 0;
    private long subscriberUsageInMessages = 0;
    
    private long totalUsageInBytes = 0;
    private long totalUsageInMillis = 0;
    private long totalUsageInMessages = 0;
    
    /**
     * Collections start empty rather than null, but the setters store whatever reference they are
     * given, including null, without copying, so the map class and the live summary record share
     * the same instances.
     */
    private Map<String,DataUsageStats> dataUsageDetails = new HashMap<String,DataUsageStats>();
    private List<VoiceDetailRecord> voiceUsageDetails = new ArrayList<VoiceDetailRecord>();
    private List<MessagingDetailRecord> messagingUsageDetails = new ArrayList<MessagingDetailRecord>();
    
        
    //---------------------------------------------------------------------------
    
    public PersistableChargingPolicySummaryRecord() {
        // no op
    }

    //---------------------------------------------------------------------------
    
    public ChargingPolicyKey getChargingPolicyKey() {
        return chargingPolicyKey;
    }

    public void setChargingPolicyKey(ChargingPolicyKey planKey) {
        this.chargingPolicyKey = planKey;
    }
    
    public Date getExpungeDate() {
        return expungeDate;
    }

    public void setExpungeDate(Date expungeDate) {
        this.expungeDate = expungeDate;
    }

    public long getSubscriberUsageInBytes() {
        return subscriberUsageInBytes;
    }

    public void setSubscriberUsageInBytes(long subscriberUsageInBytes) {
        this.subscriberUsageInBytes = subscriberUsageInBytes;
    }

    public long getSubscriberUsageInMillis() {
        return subscriberUsageInMillis;
    }

    public void setSubscriberUsageInMillis(long subscriberUsageInMillis) {
        this.subscriberUsageInMillis = subscriberUsageInMillis;
    }

    public long getSubscriberUsageInMessages() {
        return subscriberUsageInMessages;
    }

    public void setSubscriberUsageInMessages(long subscriberUsageInMessages) {
        this.subscriberUsageInMessages = subscriberUsageInMessages;
    }

    public long getTotalUsageInBytes() {
        return totalUsageInBytes;
    }

    public void setTotalUsageInBytes(long totalUsageInBytes) {
        this.totalUsageInBytes = totalUsageInBytes;
    }

    public long getTotalUsageInMillis() {
        return totalUsageInMillis;
    }

    public void setTotalUsageInMillis(long totalUsageInMillis) {
        this.totalUsageInMillis = totalUsageInMillis;
    }

    public long getTotalUsageInMessages() {
        return totalUsageInMessages;
    }

    public void setTotalUsageInMessages(long totalUsageInMessages) {
        this.totalUsageInMessages = totalUsageInMessages;
    }

    public Map<String, DataUsageStats> getDataUsageDetails() {
        return dataUsageDetails;
    }

    public void setDataUsageDetails(Map<String, DataUsageStats> dataUsageDetails) {
        this.dataUsageDetails = dataUsageDetails;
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
    
    //---------------------------------------------------------------------------

    @Override
    public boolean equals(Object obj) {
        // Compares every non-static, non-transient field, including the three collections by their
        // own equals; two records with identical contents collapse into one entry of the map
        // class's HashSet.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields, so a record must not be changed after it is placed in a HashSet
        // or it can no longer be found there.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }
    

    @Override
    public String toString() {
        // Lists every field by reflection, including the full detail collections, so the output
        // can be long.
        return ToStringBuilder.reflectionToString(this);
    }


}
