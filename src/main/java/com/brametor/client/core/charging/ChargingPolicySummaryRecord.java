/*
 * Tracks one charging policy's usage for a subscriber and in total, in bytes, milliseconds and
 * messages, next to the limits taken from the policy's first cycle definition. Each add or update
 * method changes the subscriber counter and the total counter by the same delta. It also records
 * per-application data stats, one voice record per call, and message records. The derived getters
 * pick a unit from the plan type, and for data plans a nonzero time limit switches them to
 * seconds. Jackson reads and writes the fields directly, because getters and setters are hidden
 * from it by the annotation.
 */
package com.brametor.client.core.charging;

import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.StreamStat;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.enums.ClientUsageDirection;
import com.brametor.client.core.op.model.ApplicationSummaryRecord;
import com.brametor.client.core.op.model.MessagingDetailRecord;
import com.brametor.client.core.op.model.VoiceDetailRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonSerialize(
    include = JsonSerialize.Inclusion.ALWAYS
)
public class ChargingPolicySummaryRecord {

  /**
   * Running subscriber usage; the add and update methods change these together with the matching
   * total counters, and resetCounts sets them back to zero.
   */
  private long subscriberUsageInBytes = 0;
  private long subscriberUsageInMillis = 0;
  private long subscriberUsageInMessages = 0;

  /**
   * Running total usage, moved by the same deltas as the subscriber counters; the setters can make
   * the two pairs differ.
   */
  private long totalUsageInBytes = 0;
  private long totalUsageInMillis = 0;
  private long totalUsageInMessages = 0;

  /**
   * Limits copied from cycle definition 0; a missing value becomes 0, and 0 makes the matching
   * percent and per-thousand getters return 0 instead of dividing.
   */
  private long subscriberUsageLimitInBytes = 0;
  private long subscriberUsageLimitInSeconds = 0;
  private long subscriberUsageLimitInMessages = 0;

  private long totalUsageLimitInBytes = 0;
  private long totalUsageLimitInSeconds = 0;
  private long totalUsageLimitInMessages = 0;

  /**
   * Keyed by application name, with null names stored under "unknown"; voice details hold at most
   * one record per timestamp, number and direction when filled through the add and update methods.
   */
  private Map<String, DataUsageStats> dataUsageDetails = new HashMap<String, DataUsageStats>();
  private List<VoiceDetailRecord> voiceUsageDetails = new ArrayList<VoiceDetailRecord>();
  private List<MessagingDetailRecord> messagingUsageDetails = new ArrayList<MessagingDetailRecord>();

  // Charging policy for which this summary object was generated
  private ChargingPolicy chargingPolicy;

  public ChargingPolicySummaryRecord() {
  }

  /**
   * Calls getCycleDefinition on the policy, so a null policy throws NullPointerException; when
   * cycle 0 is absent every limit stays 0.
   */
  public ChargingPolicySummaryRecord(ChargingPolicy chargingPolicy) {
    this.chargingPolicy = chargingPolicy;
    if (chargingPolicy.getCycleDefinition(0) != null) {
      subscriberUsageLimitInBytes =
          longFromLong(chargingPolicy.getCycleDefinition(0)
              .getSubscriberUsageLimitInBytes());
      subscriberUsageLimitInSeconds =
          longFromLong(chargingPolicy.getCycleDefinition(0)
              .getSubscriberUsageLimitInSeconds());
      subscriberUsageLimitInMessages =
          longFromLong(chargingPolicy.getCycleDefinition(0)
              .getSubscriberUsageLimitInMessages());
      totalUsageLimitInBytes =
          longFromLong(chargingPolicy.getCycleDefinition(0)
              .getTotalUsageLimitInBytes());
      totalUsageLimitInSeconds =
          longFromLong(chargingPolicy.getCycleDefinition(0)
              .getTotalUsageLimitInSeconds());
      totalUsageLimitInMessages =
          longFromLong(chargingPolicy.getCycleDefinition(0)
              .getTotalUsageLimitInMessages());
    }
  }

  /**
   * Reuses the source's own policy, so the limits are read again from that policy and not copied
   * from the source's fields.
   */
  public ChargingPolicySummaryRecord(ChargingPolicySummaryRecord chargingPolicySummary) {
    this(chargingPolicySummary.chargingPolicy, chargingPolicySummary);
  }

  public ChargingPolicySummaryRecord(ChargingPolicy chargingPolicy,
      ChargingPolicySummaryRecord chargingPolicySummary) {
    // Limits come from the given policy, while counters and details come from the summary; the
    // details are copied through each type's copy constructor, so later changes to the copy do not
    // reach the source.
    this(chargingPolicy);
    this.subscriberUsageInBytes = chargingPolicySummary.subscriberUsageInBytes;
    this.subscriberUsageInMillis = chargingPolicySummary.subscriberUsageInMillis;
    this.subscriberUsageInMessages = chargingPolicySummary.subscriberUsageInMessages;

    this.totalUsageInBytes = chargingPolicySummary.totalUsageInBytes;
    this.totalUsageInMillis = chargingPolicySummary.totalUsageInMillis;
    this.totalUsageInMessages = chargingPolicySummary.totalUsageInMessages;

    for (String application : chargingPolicySummary.getSubscriberUsageByApplication().keySet()) {
      DataUsageStats stats = chargingPolicySummary.getSubscriberUsageByApplication().get(
          application);
      dataUsageDetails.put(application, new DataUsageStats(stats));
    }

    for (VoiceDetailRecord voiceRecord : chargingPolicySummary.getSubscriberVoiceUsageDetails()) {
      voiceUsageDetails.add(new VoiceDetailRecord(voiceRecord));
    }

    for (MessagingDetailRecord messagingRecord : chargingPolicySummary
        .getSubscriberMessagingUsageDetails()) {
      messagingUsageDetails.add(new MessagingDetailRecord(messagingRecord));
    }
  }

  /**
   * These policy getters dereference chargingPolicy and its plan, so they throw on an instance
   * made by the no-argument constructor until a policy is set.
   */
  public String getChargingPolicyId() {
    return chargingPolicy.getId();
  }

  public Integer getBillingPeriod() {
    return chargingPolicy.getPlan().getOffer().getSubscription().getBillingPeriod();
  }

  public ChargingPolicy getChargingPolicy() {
    return chargingPolicy;
  }

  public ClientServicePolicyType getPlanType() {
    return chargingPolicy.getPlan().getServicePlanType();
  }

  public boolean isHidden() {
    return chargingPolicy.getPlan().isHidden();
  }

  /**
   * Keeps the policy and all limits and only clears accumulated usage, for example at the start of
   * a new cycle.
   */
  public void resetCounts() {
    subscriberUsageInBytes = 0;
    subscriberUsageInMillis = 0;
    subscriberUsageInMessages = 0;

    totalUsageInBytes = 0;
    totalUsageInMillis = 0;
    totalUsageInMessages = 0;

    dataUsageDetails.clear();
    voiceUsageDetails.clear();
    messagingUsageDetails.clear();
  }

  /**
   * The delta is recorded as MT bytes in the per-application stats, whatever its direction.
   */
  public void addSubscriberDataUsageBytes(long deltaBytes, String application) {
    subscriberUsageInBytes += deltaBytes;
    totalUsageInBytes += deltaBytes;
    getOrCreateSubscriberAppUsageStats(application).addBytesMt(deltaBytes);
  }

  public void addSubscriberDataUsageBytes(StreamStat deltaStreamStats) {
    // MO and MT are summed, so a stat with 100 MO and 400 MT adds 500 to both counters and 500 MT
    // bytes to its application.
    addSubscriberDataUsageBytes(deltaStreamStats.getBytesMO() + deltaStreamStats.getBytesMT(),
        deltaStreamStats.getApplication());
  }

  public void addSubscriberDataUsageMillis(long deltaMillis, String application) {
    subscriberUsageInMillis += deltaMillis;
    totalUsageInMillis += deltaMillis;
    getOrCreateSubscriberAppUsageStats(application).addMillis(deltaMillis);
  }

  /**
   * Accumulates: a second record for the same call adds its duration to the stored one, e.g. 20000
   * plus 15000 gives 35000 ms. A new call is stored as a copy, so the caller's object is not kept.
   */
  public void addSubscriberVoiceUsage(VoiceDetailRecord voiceDetailRecord) {
    subscriberUsageInMillis += voiceDetailRecord.getDurationInMillis();
    totalUsageInMillis += voiceDetailRecord.getDurationInMillis();

    VoiceDetailRecord existingCallRecord =
        getSubscriberVoiceDetailRecordForCall(voiceDetailRecord.getTimestamp(),
            voiceDetailRecord.getDirectoryNumber(), voiceDetailRecord.getDirection());
    if (existingCallRecord != null) {
      existingCallRecord
          .setDurationInMillis(existingCallRecord.getDurationInMillis()
              + voiceDetailRecord.getDurationInMillis());
    } else {
      VoiceDetailRecord record = new VoiceDetailRecord(voiceDetailRecord);
      voiceUsageDetails.add(record);
    }
  }

  // Replaces the stored duration of a known call and counts only the difference
  public void updateSubscriberVoiceUsage(VoiceDetailRecord voiceUsageRecord) {
    // Unlike addSubscriberVoiceUsage, the incoming duration is a running figure for the call:
    // stored 30000 and incoming 45000 set the record to 45000 and add 15000 to both counters, and
    // a smaller incoming value gives a negative delta.
    VoiceDetailRecord existingVoiceUsageRecord =
        getSubscriberVoiceDetailRecordForCall(voiceUsageRecord.getTimestamp(),
            voiceUsageRecord.getDirectoryNumber(), voiceUsageRecord.getDirection());

    long deltaDuration = 0L;
    if (existingVoiceUsageRecord != null) {
      deltaDuration =
          voiceUsageRecord.getDurationInMillis()
              - existingVoiceUsageRecord.getDurationInMillis();
      existingVoiceUsageRecord.setDurationInMillis(voiceUsageRecord.getDurationInMillis());
    } else {
      deltaDuration = voiceUsageRecord.getDurationInMillis();
      VoiceDetailRecord newVoiceUsageRecord = new VoiceDetailRecord(voiceUsageRecord);
      voiceUsageDetails.add(newVoiceUsageRecord);
    }
    subscriberUsageInMillis += deltaDuration;
    totalUsageInMillis += deltaDuration;
  }

  public void addSubscriberMessagingUsage(MessagingDetailRecord messagingDetailRecord) {
    // Each call counts as one message; the given record itself is stored, not a copy.
    subscriberUsageInMessages++;
    totalUsageInMessages++;

    messagingUsageDetails.add(messagingDetailRecord);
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

  /**
   * Integer division truncates, so 257 per thousand gives 25 percent.
   */
  public int getSubscriberPercentUsage() {
    return getSubscriberPerThousandUsage() / 10;
  }

  public int getTotalPercentUsage() {
    switch(getPlanType()) {
      case DATA:
        // With both limits on a data plan, e.g. 1200 of 1000 bytes returns 120, while 500 bytes
        // and 30 of 60 seconds returns the time figure 50.
        if (totalUsageLimitInSeconds != 0) {
          // Both data and time limits are set; data usage wins once it reaches its limit
          final int percentBytesUsed = getTotalDataPercentUsage();
          if (percentBytesUsed >= 100) {
            return percentBytesUsed;
          }
          return getTotalTimePercentUsage();

        } else {
          // Only a data limit is set
          return getTotalDataPercentUsage();
        }
      case VOICE:
        return getTotalTimePercentUsage();

      case MESSAGING:
        return getTotalMessagesPercentUsage();

      default:
        // Any plan type other than DATA, VOICE or MESSAGING throws here, and the same holds for
        // the other switch-based getters.
        throw new IllegalStateException("Cannot handle plan type " + getPlanType());
    }
  }

  public long getTotalUsageRemaining() {
    switch(getPlanType()) {
      case DATA:
        // Time is truncated to whole seconds before subtracting, and the result goes negative once
        // usage passes the limit, e.g. a 60 second limit with 90500 ms used gives -30.
        if (totalUsageLimitInSeconds != 0) {
          // A time limit is set, return remaining time
          return totalUsageLimitInSeconds - (totalUsageInMillis / 1000L);
        } else {
          // Only a data limit is set
          return totalUsageLimitInBytes - totalUsageInBytes;
        }

      case VOICE:
        return totalUsageLimitInSeconds - (totalUsageInMillis / 1000L);

      case MESSAGING:
        return totalUsageLimitInMessages - totalUsageInMessages;

      default:
        throw new IllegalStateException("Cannot handle plan type " + getPlanType());
    }
  }

  /**
   * Same rule as getTotalPercentUsage but in tenths of a percent and for the subscriber counters,
   * which is the basis of getSubscriberPercentUsage.
   */
  public int getSubscriberPerThousandUsage() {
    switch(getPlanType()) {
      case DATA:
        if (subscriberUsageLimitInSeconds != 0) {
          // Both data and time limits are set; data usage wins once it reaches its limit
          final int percentBytesUsed = getSubscriberDataPerThousandUsage();
          if (percentBytesUsed >= 1000) {
            return percentBytesUsed;
          }
          return getSubscriberTimePerThousandUsage();

        } else {
          // Only a data limit is set
          return getSubscriberDataPerThousandUsage();
        }

      case VOICE:
        return getSubscriberTimePerThousandUsage();

      case MESSAGING:
        return getSubscriberMessagesPerThousandUsage();

      default:
        throw new IllegalStateException("Cannot handle plan type " + getPlanType());
    }
  }

  public long getSubscriberUsage() {
    switch(getPlanType()) {
      // The unit chosen here matches getSubscriberUsageLimit, so getSubscriberUsageRemaining
      // subtracts like from like; seconds are truncated, so 1999 ms counts as 1.
      case DATA:
        if (subscriberUsageLimitInSeconds != 0) {
          // A time limit is set, return used time
          return subscriberUsageInMillis / 1000;
        } else {
          // Only a data limit is set
          return getSubscriberUsageInBytes();
        }

      case VOICE:
        return subscriberUsageInMillis / 1000;

      case MESSAGING:
        return subscriberUsageInMessages;

      default:
        throw new IllegalStateException("Cannot handle plan type " + getPlanType());
    }
  }

  public long getSubscriberUsageRemaining() {
    return getSubscriberUsageLimit() - getSubscriberUsage();
  }

  public long getSubscriberUsageLimit() {
    switch(getPlanType()) {
      case DATA:
        if (subscriberUsageLimitInSeconds != 0) {
          // A time limit is set, return it
          return subscriberUsageLimitInSeconds;
        } else {
          // Only a data limit is set
          return subscriberUsageLimitInBytes;
        }

      case VOICE:
        return subscriberUsageLimitInSeconds;

      case MESSAGING:
        return subscriberUsageLimitInMessages;

      default:
        throw new IllegalStateException("Cannot handle plan type " + getPlanType());
    }
  }

  public long getTotalUsageLimit() {
    switch(getPlanType()) {
      case DATA:
        if (totalUsageLimitInSeconds != 0) {
          // A time limit is set, return it
          return totalUsageLimitInSeconds;
        } else {
          // Only a data limit is set
          return totalUsageLimitInBytes;
        }

      case VOICE:
        return totalUsageLimitInSeconds;

      case MESSAGING:
        return totalUsageLimitInMessages;

      default:
        throw new IllegalStateException("Cannot handle plan type " + getPlanType());
    }
  }

  /**
   * Example: 750 of 1000 bytes gives 750; the cast to int assumes the ratio stays within int
   * range.
   */
  protected int getSubscriberDataPerThousandUsage() {
    if (subscriberUsageLimitInBytes == 0)
      return 0;
    return (int) (subscriberUsageInBytes * 1000L / subscriberUsageLimitInBytes);
  }

  protected int getSubscriberTimePerThousandUsage() {
    if (subscriberUsageLimitInSeconds == 0)
      return 0;
    // Avoid overflowing when converting a very large limit to millis
    if (subscriberUsageLimitInSeconds >= (Long.MAX_VALUE / 1000)) {
      // Dividing millis by seconds gives the same per-thousand figure as the other branch, e.g.
      // 30000 ms against 60 s gives 500, without multiplying the limit by 1000.
      return (int) (subscriberUsageInMillis / subscriberUsageLimitInSeconds);
    } else {
      return (int) (subscriberUsageInMillis * 1000L / (subscriberUsageLimitInSeconds * 1000L));
    }
  }

  protected int getSubscriberMessagesPerThousandUsage() {
    if (subscriberUsageLimitInMessages == 0)
      return 0;
    return (int) (subscriberUsageInMessages * 1000L / subscriberUsageLimitInMessages);
  }

  protected int getTotalDataPercentUsage() {
    if (totalUsageLimitInBytes == 0) {
      return 0;
    }
    return (int) (totalUsageInBytes * 100L / totalUsageLimitInBytes);
  }

  protected int getTotalTimePercentUsage() {
    if (totalUsageLimitInSeconds == 0) {
      return 0;
    }
    // The limit is in seconds and usage is in millis, hence the extra factor of 1000: 30000 ms
    // against 60 s gives 50.
    return (int) (totalUsageInMillis * 100L / (totalUsageLimitInSeconds * 1000L));
  }

  protected int getTotalMessagesPercentUsage() {
    if (totalUsageLimitInMessages == 0) {
      return 0;
    }
    return (int) (totalUsageInMessages * 100L / totalUsageLimitInMessages);
  }

  public long getSubscriberUsageLimitInBytes() {
    return subscriberUsageLimitInBytes;
  }

  public long getSubscriberUsageLimitInSeconds() {
    return subscriberUsageLimitInSeconds;
  }

  public long getSubscriberUsageLimitInMessages() {
    return subscriberUsageLimitInMessages;
  }

  public long getTotalUsageLimitInBytes() {
    return totalUsageLimitInBytes;
  }

  public long getTotalUsageLimitInSeconds() {
    return totalUsageLimitInSeconds;
  }

  public long getTotalUsageLimitInMessages() {
    return totalUsageLimitInMessages;
  }

  /**
   * Returns the live map, so a caller's changes alter this record; the setters below replace the
   * reference without copying.
   */
  public Map<String, DataUsageStats> getSubscriberUsageByApplication() {
    return dataUsageDetails;
  }

  public void setSubscriberUsageByApplication(Map<String, DataUsageStats> dataUsageDetails) {
    this.dataUsageDetails = dataUsageDetails;
  }

  public List<VoiceDetailRecord> getSubscriberVoiceUsageDetails() {
    return voiceUsageDetails;
  }

  /**
   * Linear scan that returns the first match; ObjectUtils.equals treats two nulls as equal, so
   * records with null fields can still match.
   */
  protected VoiceDetailRecord getSubscriberVoiceDetailRecordForCall(Date timestamp,
      String directoryNumber, ClientUsageDirection direction) {
    for (VoiceDetailRecord voiceDetailRecord : voiceUsageDetails) {
      if (ObjectUtils.equals(voiceDetailRecord.getTimestamp(), timestamp)
          && ObjectUtils.equals(voiceDetailRecord.getDirectoryNumber(), directoryNumber)
          && ObjectUtils.equals(voiceDetailRecord.getDirection(), direction)) {
        return voiceDetailRecord;
      }
    }
    return null;
  }

  public void setSubscriberVoiceUsageDetails(List<VoiceDetailRecord> voiceUsageDetails) {
    this.voiceUsageDetails = voiceUsageDetails;
  }

  public List<MessagingDetailRecord> getSubscriberMessagingUsageDetails() {
    return messagingUsageDetails;
  }

  public void setSubscriberMessagingUsageDetails(List<MessagingDetailRecord> messagingUsageDetails) {
    this.messagingUsageDetails = messagingUsageDetails;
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

  /**
   * One record per application, with MO and MT bytes summed; every record shares a single helper
   * carrying the subscriber's total bytes.
   */
  public List<ApplicationSummaryRecord> getSubscriberApplicationSummaryRecords() {
    List<ApplicationSummaryRecord> appSummaryList = new ArrayList<ApplicationSummaryRecord>();
    PlanUsageHelper summaryHelper = getPlanUsageHelper();
    for (String application : dataUsageDetails.keySet()) {
      ApplicationSummaryRecord appSummary = new ApplicationSummaryRecord();

      DataUsageStats stats = dataUsageDetails.get(application);

      appSummary.setApplicationName(application);
      appSummary.setBytes(stats.getBytesMo() + stats.getBytesMt());

      appSummary.setSummaryHelper(summaryHelper);
      appSummaryList.add(appSummary);
    }
    return appSummaryList;
  }

  private long longFromLong(Long l) {
    return (l == null ? 0L : l);
  }

  private PlanUsageHelper getPlanUsageHelper() {
    PlanUsageHelper summaryHelper = new PlanUsageHelperImpl();
    summaryHelper.setTotalUsageBytes(getSubscriberUsageInBytes());
    return summaryHelper;
  }

  private DataUsageStats getOrCreateSubscriberAppUsageStats(String application) {
    // Null application names are merged under one shared key, so their usage adds up in a single
    // entry.
    if (application == null) {
      application = "unknown";
    }
    DataUsageStats appUsageStats = dataUsageDetails.get(application);
    if (appUsageStats == null) {
      // Created on first use and put into the map at once, so the caller's increments land in the
      // stored stats.
      appUsageStats = new DataUsageStats();
      dataUsageDetails.put(application, appUsageStats);
    }
    return appUsageStats;
  }

  @Override
  public boolean equals(final Object obj) {
    // Compares all non-transient fields by reflection, including the policy and detail
    // collections; since the counters change, the hash changes as usage is added.
    return EqualsBuilder.reflectionEquals(this, obj, false);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this, false);
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

}
