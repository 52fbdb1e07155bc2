/*
 * Keeps the latest known usage per subscriber in memory, in three nested maps (subscription id,
 * then charging policy key, then subscriber id), and writes a whole subscription's records through
 * the PersistenceManager whenever one of them changes. The constructor first reloads every
 * persisted subscription map, so the cache starts from the last saved state. appendUsageRecord is
 * the only public method that changes the cache. It stores an unseen record as given, or merges it
 * into the cached one by keeping the larger usage counters and splicing in the newer voice,
 * messaging and application details. Each cached record carries the latest detail start time seen,
 * and getNextSearchUtcStartTime turns it into the start of the next usage query, one hour earlier;
 * details fetched again from that overlap replace the cached ones starting at or after the
 * earliest of them.
 */
package com.brametor.client.core.op.model.helper;

import com.brametor.client.core.model.ChargingPolicyKey;
import com.brametor.client.core.op.model.ApplicationSummaryRecord;
import com.brametor.client.core.op.model.MessagingDetailRecord;
import com.brametor.client.core.op.model.SubscriberUsageRecord;
import com.brametor.client.core.op.model.VoiceDetailRecord;
import com.brametor.client.core.persistence.PersistableSubscriptionUsageRecord;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.time.TimeService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cache of SubscriberUsageRecords, keyed by subscription, ChargingPolicyKey and subscriberId,
 * and persisted per subscription.
 */
public class SubscriberUsageRecordCache {

    private static final Logger LOG = LoggerFactory.getLogger(SubscriberUsageRecordCache.class);

    /**
     * Extracts the start time in milliseconds of one usage detail, so a single generic merge
     * routine can handle voice, messaging and application details alike.
     */
    private interface UpdateUsageDetailsCallback<T> {
        public long getStartTimestamp(T record);
    }

    // Always search at least 1 hour back from the last record received
    static final long MIN_SEARCH_TIME_RANGE_IN_MSEC = 60L * 60L * 1000L;
    
    /**
     * Maps subscription id to charging policy key to subscriber id to envelope. Inner maps are
     * replaced with fresh copies on every add rather than changed in place, but the envelopes and
     * records inside them are mutated in place by merges. The whole subscription-level map is the
     * unit that gets persisted.
     */
    private Map<String, Map<ChargingPolicyKey, Map<String, SubscriberUsageRecordEnvelope>>> cacheMap = 
            new HashMap<String, Map<ChargingPolicyKey, Map<String, SubscriberUsageRecordEnvelope>>>();
    
    /**
     * All three callbacks feed one shared latest timestamp, so their results are compared directly
     * with each other and with the 0 threshold used by the merge.
     */
    private UpdateUsageDetailsCallback<VoiceDetailRecord> voiceDetailsCallback = new UpdateUsageDetailsCallback<VoiceDetailRecord>() {
        @Override
        public long getStartTimestamp(VoiceDetailRecord record) {
            return record.getTimestamp().getTime();
        }
    };

    private UpdateUsageDetailsCallback<MessagingDetailRecord> messagingDetailsCallback = new UpdateUsageDetailsCallback<MessagingDetailRecord>() {
        @Override
        public long getStartTimestamp(MessagingDetailRecord record) {
            return record.getTimestamp().getTime();
        }
    };

    /**
     * Application summaries supply their start time through getUtcStartTimestamp rather than
     * through getTimestamp().
     */
    private UpdateUsageDetailsCallback<ApplicationSummaryRecord> applicationDetailsCallback = new UpdateUsageDetailsCallback<ApplicationSummaryRecord>() {
        @Override
        public long getStartTimestamp(ApplicationSummaryRecord record) {
            return record.getUtcStartTimestamp();
        }
    };

    /**
     * Source for the restore done in the constructor and target of every persist call.
     */
    private PersistenceManager persistenceManager;

    private TimeService timeService;

    /**
     * SubscriberUsageRecordCache constructor
     *
     * @param persistenceManager
     * @param timeService
     */
    public SubscriberUsageRecordCache(PersistenceManager persistenceManager, TimeService timeService) {
        this.persistenceManager = persistenceManager;
        this.timeService = timeService;
        // Runs inside the constructor, so the persistence manager must already answer findAllBytes
        // when the cache is built, and persisted data is loaded before any append can happen.
        restoreFromPersistence();
    }

    /**
     * Retrieve the cached SubscriberUsageRecord for the specified ChargingPolicyKey and subscriberId.
     *
     * @param chargingPolicyKey
     * @param subscriberId
     * @return SubscriberUsageRecord, or null if none is cached
     */
    public SubscriberUsageRecord getUsageRecord(ChargingPolicyKey chargingPolicyKey, String subscriberId) {
        SubscriberUsageRecordEnvelope usageRecordEnvelope = getUsageRecordEnvelope(chargingPolicyKey, subscriberId);
        return usageRecordEnvelope != null ? usageRecordEnvelope.getUsageRecord() : null;
    }
    
    /**
     * Walks the three map levels using the subscription id taken from the key, then the key itself
     * (by its equals and hashCode), then the subscriber id; a miss at any level yields null.
     */
    private SubscriberUsageRecordEnvelope getUsageRecordEnvelope(
    		ChargingPolicyKey chargingPolicyKey, String subscriberId) {
        SubscriberUsageRecordEnvelope usageRecordEnvelope = null;
        Map<ChargingPolicyKey, Map<String, SubscriberUsageRecordEnvelope>> chargingPolicyKeyMap = 
                cacheMap.get(chargingPolicyKey.getSubscriptionKey().getId());
        if (chargingPolicyKeyMap != null) {
            Map<String, SubscriberUsageRecordEnvelope> subscriberIdMap = chargingPolicyKeyMap.get(chargingPolicyKey); 
            if (subscriberIdMap != null) {
                usageRecordEnvelope = subscriberIdMap.get(subscriberId);
            }
        }
        return usageRecordEnvelope;
    }

    /**
     * Add an usageRecordEnvelope to the cacheMap.
     *
     * @param usageRecordEnvelope
     */
    private void addUsageRecordEnvelope(SubscriberUsageRecordEnvelope usageRecordEnvelope) {
        // Builds new maps at both inner levels, copied from any existing ones, and only then
        // installs them with put, so a map handed out earlier, including one restored from
        // persistence, is not modified. An envelope for a subscriber id already present under the
        // same key replaces the old one.
        String subscriptionId = usageRecordEnvelope.getKey().getSubscriptionKey().getId();

        // Keep the entries already cached for this subscription and charging policy
        Map<ChargingPolicyKey, Map<String, SubscriberUsageRecordEnvelope>> existingChargingPolicyKeyMap =
                cacheMap.get(subscriptionId);
        Map<ChargingPolicyKey, Map<String, SubscriberUsageRecordEnvelope>> chargingPolicyKeyMap = 
                existingChargingPolicyKeyMap != null
                        ? new HashMap<ChargingPolicyKey, Map<String, SubscriberUsageRecordEnvelope>>(existingChargingPolicyKeyMap)
                        : new HashMap<ChargingPolicyKey, Map<String, SubscriberUsageRecordEnvelope>>();

        Map<String, SubscriberUsageRecordEnvelope> existingSubscriberIdMap =
                chargingPolicyKeyMap.get(usageRecordEnvelope.getKey());
        Map<String, SubscriberUsageRecordEnvelope> subscriberIdMap = existingSubscriberIdMap != null
                ? new HashMap<String, SubscriberUsageRecordEnvelope>(existingSubscriberIdMap)
                : new HashMap<String, SubscriberUsageRecordEnvelope>();
        // Filed under the subscriber id inside the record itself; appendUsageRecord looks up with
        // the same id, so the two agree.
        subscriberIdMap.put(usageRecordEnvelope.getUsageRecord().getSubscriberId(), usageRecordEnvelope);
        
        chargingPolicyKeyMap.put(usageRecordEnvelope.getKey(), subscriberIdMap);
        
        cacheMap.put(subscriptionId, chargingPolicyKeyMap);
    }

    /**
     *
     * @return The start time in UTC for the next usage search: the latest updated timestamp of the cached
     *      record minus MIN_SEARCH_TIME_RANGE_IN_MSEC, never below 0, or null if no record is cached for
     *      the ChargingPolicyKey and subscriberId.
     */
    public Long getNextSearchUtcStartTime(ChargingPolicyKey chargingPolicyKey, String subscriberId) {
        SubscriberUsageRecordEnvelope usageRecordEnvelope = getUsageRecordEnvelope(chargingPolicyKey, subscriberId); 
        if (usageRecordEnvelope == null) {  
            return null;
        }
        // Example: a latest timestamp of 5,000,000 gives 1,400,000; a latest timestamp of
        // 1,000,000 would give -2,600,000 and is clamped to 0. A new envelope whose details have
        // no positive start time stores 0 and so also yields 0.
        return Math.max(usageRecordEnvelope.getLatestUpdatedTimestamp() - MIN_SEARCH_TIME_RANGE_IN_MSEC, 0L);      
    }

    /**
     * Appends usage record history to the existing usage record for the specified ChargingPolicyKey and subscriberId.
     *
     * @param chargingPolicyKey
     * @param usageRecord
     */
    public void appendUsageRecord(ChargingPolicyKey chargingPolicyKey, SubscriberUsageRecord usageRecord) {
        // Looked up by the incoming record's own subscriber id, the same id addUsageRecordEnvelope
        // files it under.
        SubscriberUsageRecordEnvelope usageRecordEnvelope = 
                getUsageRecordEnvelope(chargingPolicyKey, usageRecord.getSubscriberId());
        boolean shouldPersist = false;  
        // Incoming list sizes log as 0 when a list is absent, while cached ones log as null when
        // there is no cached record or no list.
        LOG.debug("Appending subscription usage records (voice {}, message {}, data {}) to existing subscriber usage records (voice {}, message {}, data {}) for charging policy {}", 
                usageRecord.getVoiceUsageDetails() != null ? usageRecord.getVoiceUsageDetails().size() : 0, 
                usageRecord.getMessagingUsageDetails() != null ? usageRecord.getMessagingUsageDetails().size() : 0,
                usageRecord.getApplicationUsage() != null ? usageRecord.getApplicationUsage().size() : 0,
                usageRecordEnvelope != null && usageRecordEnvelope.getUsageRecord().getVoiceUsageDetails() != null
                        ? usageRecordEnvelope.getUsageRecord().getVoiceUsageDetails().size() : null,
                usageRecordEnvelope != null && usageRecordEnvelope.getUsageRecord().getMessagingUsageDetails() != null
                        ? usageRecordEnvelope.getUsageRecord().getMessagingUsageDetails().size() : null,
                usageRecordEnvelope != null && usageRecordEnvelope.getUsageRecord().getApplicationUsage() != null
                        ? usageRecordEnvelope.getUsageRecord().getApplicationUsage().size() : null,
                usageRecord.getChargingPolicyId());
        // First sighting: the record is stored as given, not copied, and its latest time comes
        // from its own details. It is always persisted. Details with a start time of 0 or less
        // stay in the record but do not raise the timestamp.
        if (usageRecordEnvelope == null) {
            usageRecordEnvelope = new SubscriberUsageRecordEnvelope()    
                    .setKey(chargingPolicyKey)
                    .setUsageRecord(usageRecord)
                    .setLatestUpdatedTimestamp(getLatestUtcStartTime(usageRecord));
            addUsageRecordEnvelope(usageRecordEnvelope);
            shouldPersist = true;
        } else {
            // An existing record is persisted only when the merge reports a change.
            shouldPersist |= updateUsageRecord(usageRecordEnvelope, usageRecord);
        }
        if (shouldPersist) {
            // Writes the whole subscription, including every other charging policy and subscriber
            // cached under it, not just this envelope.
            persist(usageRecordEnvelope);
        }
    }

    /**
     * Merges into the cached record in place. Each counter only moves upward: a smaller incoming
     * value is ignored, so a counter never decreases.
     */
    private boolean updateUsageRecord(
            SubscriberUsageRecordEnvelope usageRecordEnvelope,
            SubscriberUsageRecord otherUsageRecord) {
        boolean shouldUpdate = false;

        SubscriberUsageRecord usageRecord = usageRecordEnvelope.getUsageRecord();
        if (otherUsageRecord.getSubscriberUsageInSeconds() > usageRecord.getSubscriberUsageInSeconds()) {
            usageRecord.setSubscriberUsageInSeconds(otherUsageRecord.getSubscriberUsageInSeconds());
            shouldUpdate = true;
        }
        if (otherUsageRecord.getSubscriberUsageInMessages() > usageRecord.getSubscriberUsageInMessages()) {
            usageRecord.setSubscriberUsageInMessages(otherUsageRecord.getSubscriberUsageInMessages());
            shouldUpdate = true;
        }
        if (otherUsageRecord.getSubscriberUsageInBytes() > usageRecord.getSubscriberUsageInBytes()) {
            usageRecord.setSubscriberUsageInBytes(otherUsageRecord.getSubscriberUsageInBytes());
            shouldUpdate = true;
        }

        long updatedTimestamp = usageRecordEnvelope.getLatestUpdatedTimestamp();
        // A threshold of 0 means every incoming detail with a positive start time is merged, not
        // only those after the stored timestamp, and the detail lists are rewritten even when this
        // method then returns false. Example: with a stored time of 500, incoming details starting
        // at 300 and 400 replace cached details from 300 on, but the merge returns 400, so nothing
        // counts as changed unless a counter grew.
        long newUpdatedTimestamp = updateUsageDetails(usageRecord, otherUsageRecord, 0);
        // Any accepted detail that starts after the stored latest timestamp also counts as a
        // change. When anything changed, the stored timestamp is set to the later of itself and
        // the latest accepted start time.
        shouldUpdate |= newUpdatedTimestamp > updatedTimestamp;
        if (shouldUpdate) {
            usageRecordEnvelope.setLatestUpdatedTimestamp(Math.max(newUpdatedTimestamp, updatedTimestamp));
        }

        return shouldUpdate;
    }

    /**
     * Determines the most recent event based on utc timestamps for a SubscriberUsageRecord.
     *
     * @param usageRecord
     * @return the latest start timestamp of the record's usage details, or 0 if there are none
     */
    private long getLatestUtcStartTime(SubscriberUsageRecord usageRecord) {
        // Passing null as the target list makes the generic merge only scan for the newest start
        // time above 0 without collecting anything. The three results are combined by max.
        // Example: voice newest 1000, no messaging details (0), application newest 1500 gives
        // 1500.
        long latestUpdatedTimestamp = updateUsageDetails(null, usageRecord.getVoiceUsageDetails(), 0,
                voiceDetailsCallback);
        if (latestUpdatedTimestamp <= 0) {
            latestUpdatedTimestamp = 0;
        }
        
        long messagingUpdatedTimestamp = updateUsageDetails(null, usageRecord.getMessagingUsageDetails(),
                0, messagingDetailsCallback);
        if (messagingUpdatedTimestamp > latestUpdatedTimestamp) {
            latestUpdatedTimestamp = messagingUpdatedTimestamp;
        }
        
        long dataUpdatedTimestamp = updateUsageDetails(null, usageRecord.getApplicationUsage(), 
                0, applicationDetailsCallback);
        if (dataUpdatedTimestamp > latestUpdatedTimestamp) {
            latestUpdatedTimestamp = dataUpdatedTimestamp;
        }
        return latestUpdatedTimestamp;
    }

    /**
     * Update the existing usage records with the usage records from a new usage record.
     *
     * @param existingRecord
     * @param additionalRecord
     * @param updatedTimestamp
     * @return the latest start timestamp among the added usage details, or 0 if none were added
     */
    private long updateUsageDetails(SubscriberUsageRecord existingRecord, SubscriberUsageRecord additionalRecord,
            long updatedTimestamp) {
        // Each list is merged on a copy, so the record's current list is never changed in place;
        // the copy is set back afterwards.
        List<VoiceDetailRecord> existingVoiceUsageDetails = null;
        if (existingRecord.getVoiceUsageDetails() != null) {
            existingVoiceUsageDetails = new ArrayList<VoiceDetailRecord>(existingRecord.getVoiceUsageDetails());
        } else {
            existingVoiceUsageDetails = new ArrayList<VoiceDetailRecord>();
        }
        long latestUpdatedTimestamp =
                updateUsageDetails(existingVoiceUsageDetails, additionalRecord.getVoiceUsageDetails(),
                        updatedTimestamp, voiceDetailsCallback);
        if (latestUpdatedTimestamp <= 0) {
            latestUpdatedTimestamp = 0;
        }

        // A null list stays null when nothing was added, while a list that existed, even an empty
        // one, is replaced by the merged copy.
        if (!existingVoiceUsageDetails.isEmpty() || existingRecord.getVoiceUsageDetails() != null) {
            existingRecord.setVoiceUsageDetails(existingVoiceUsageDetails);
        }

        List<MessagingDetailRecord> existingMessagingUsageDetails = null;
        if (existingRecord.getMessagingUsageDetails() != null) {
            existingMessagingUsageDetails =
                    new ArrayList<MessagingDetailRecord>(existingRecord.getMessagingUsageDetails());
        } else {
            existingMessagingUsageDetails = new ArrayList<MessagingDetailRecord>();
        }
        // The three detail types are merged independently, and each only displaces earlier-cached
        // details of its own type.
        long newUpdatedTimestamp =
                updateUsageDetails(existingMessagingUsageDetails, additionalRecord.getMessagingUsageDetails(),
                        updatedTimestamp, messagingDetailsCallback);
        if (newUpdatedTimestamp > latestUpdatedTimestamp) {
            latestUpdatedTimestamp = newUpdatedTimestamp;
        }

        if (!existingMessagingUsageDetails.isEmpty() || existingRecord.getMessagingUsageDetails() != null) {
            existingRecord.setMessagingUsageDetails(existingMessagingUsageDetails);
        }

        List<ApplicationSummaryRecord> existingApplicationUsageDetails = null;
        if (existingRecord.getApplicationUsage() != null) {
            existingApplicationUsageDetails =
                    new ArrayList<ApplicationSummaryRecord>(existingRecord.getApplicationUsage());
        } else {
            existingApplicationUsageDetails = new ArrayList<ApplicationSummaryRecord>();
        }
        newUpdatedTimestamp =
                updateUsageDetails(existingApplicationUsageDetails, additionalRecord.getApplicationUsage(),
                        updatedTimestamp, applicationDetailsCallback);
        if (newUpdatedTimestamp > latestUpdatedTimestamp) {
            latestUpdatedTimestamp = newUpdatedTimestamp;
        }

        if (!existingApplicationUsageDetails.isEmpty() || existingRecord.getApplicationUsage() != null) {
            existingRecord.setApplicationUsage(existingApplicationUsageDetails);
        }

        // The newest accepted start time across all three types, or 0 when no incoming detail
        // started after updatedTimestamp.
        return latestUpdatedTimestamp;
    }

    /**
     * Works in two passes. The first picks the incoming details starting after updatedTimestamp
     * and notes their earliest and latest start. The second drops every existing detail starting
     * at or after that earliest one and appends the picked details in their incoming order,
     * without re-sorting. Example: existing starts 100, 200, 300 and incoming 250, 350 with
     * threshold 0 leave 100, 200, 250, 350 and return 350.
     */
    private <T> long updateUsageDetails(List<T> existingDetails, List<T> additionalDetails, long updatedTimestamp,
            UpdateUsageDetailsCallback<T> callback) {
        long latestUpdatedTimestamp = 0;
        // Null or empty input returns 0 and leaves existingDetails untouched.
        if (additionalDetails != null && !additionalDetails.isEmpty()) {
            List<T> newUsageDetails = new ArrayList<T>();
            long earliestNewTimestamp = Long.MAX_VALUE;
            for (T newDetail : additionalDetails) {
                long timestamp = callback.getStartTimestamp(newDetail);

                // Only details newer than updatedTimestamp are taken; existing details starting at or
                // after the earliest new one are replaced by the new ones.
                if (timestamp > updatedTimestamp) {
                    // With a null target list the picked details are only measured, not collected;
                    // getLatestUtcStartTime relies on this.
                    if (existingDetails != null) {
                        newUsageDetails.add(newDetail);
                    }
                    if (timestamp > latestUpdatedTimestamp) {
                        latestUpdatedTimestamp = timestamp;
                    }
                    if (timestamp < earliestNewTimestamp) {
                        earliestNewTimestamp = timestamp;
                    }
                }
            }
            // If nothing passed the threshold, earliestNewTimestamp is still Long.MAX_VALUE, so
            // only an existing detail starting at exactly that value would be removed.
            if (existingDetails != null) {
                Iterator<T> iter = existingDetails.iterator();
                while (iter.hasNext()) {
                    T currentDetail = iter.next();
                    long currentTimestamp = callback.getStartTimestamp(currentDetail);
                    if (currentTimestamp >= earliestNewTimestamp) {
                        iter.remove();
                    }
                }
                existingDetails.addAll(newUsageDetails);
            }
        }
        return latestUpdatedTimestamp;
    }

    /**
     * Each persisted object holds one subscription's full policy-to-subscriber map and is
     * installed as is; if a subscription id repeats, the last one read is kept. The first count
     * logged is the number of subscriptions in the cache, and the second is the sum of the stored
     * record totals.
     */
    private void restoreFromPersistence() {
        Collection<PersistableSubscriptionUsageRecord> persistedPairs =
                persistenceManager.findAllBytes(PersistableSubscriptionUsageRecord.class);
        if (!persistedPairs.isEmpty()) {
            int totalUsageRecords = 0;
            for (PersistableSubscriptionUsageRecord pair : persistedPairs) {
                totalUsageRecords += pair.getTotalUsageRecords();
                Map<ChargingPolicyKey, Map<String, SubscriberUsageRecordEnvelope>> chargingPolicyKeyMap = 
                        pair.getSubscriptionUsageRecordMap();

                cacheMap.put(pair.getSubscriptionId(), chargingPolicyKeyMap);
            }
            LOG.debug("Restored {} subscription usage records containing {} subscriber usage records", cacheMap.size(), totalUsageRecords);
        } else {
            LOG.debug("No pending subscription usage record to restore");
        }
    }

    /**
     * Collects every envelope of the subscription, across all its charging policies, into a set
     * and saves them as one persistable object keyed by subscription id, the same shape
     * restoreFromPersistence reads back. On the appendUsageRecord path the map always exists,
     * because the envelope was added before this call.
     */
    private void persist(SubscriberUsageRecordEnvelope usageRecordEnvelope) {
        String subscriptionId = usageRecordEnvelope.getKey().getSubscriptionKey().getId(); 
        LOG.debug("Persisting subscriber usage record for subscription {} with charging policy {}",
                subscriptionId, usageRecordEnvelope.getUsageRecord().getChargingPolicyId());
        Map<ChargingPolicyKey, Map<String, SubscriberUsageRecordEnvelope>> chargingPolicyKeyMap = cacheMap.get(subscriptionId);
        if (chargingPolicyKeyMap != null){
            Collection<SubscriberUsageRecordEnvelope> subscriberEnvelopes = new HashSet<SubscriberUsageRecordEnvelope>();
            for (Map<String, SubscriberUsageRecordEnvelope> subscriberIdMap : chargingPolicyKeyMap.values()) {
                subscriberEnvelopes.addAll(subscriberIdMap.values());
            }
            PersistableSubscriptionUsageRecord persistable = 
                    new PersistableSubscriptionUsageRecord(subscriptionId, subscriberEnvelopes);
            persistenceManager.persist(persistable);
        } else {
            LOG.error("No cached record found for subscription {}. Skipped persisting", subscriptionId);
        }
    }
}
