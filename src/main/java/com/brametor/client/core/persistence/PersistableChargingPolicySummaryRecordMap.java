package com.brametor.client.core.persistence;

import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.helper.ServicePlanBundleHelper;
import com.brametor.client.core.helper.ServicePlanBundleHelperImpl;
import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.ChargingPolicyKey;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.adapter.FakeSubscriptionBundleGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is the Persistable version of the Map<ChargingPolicy,ChargingPolicySummaryRecord>
 * that we persist in the Subscriber scope.  It stores the JSON representation
 * of PersistableChargingPolicySummaryRecord objects, so that they can be 
 * restored in the future.
 * 
 * This object manages both current Charging Policies and historical Charging Policies.
 */
public class PersistableChargingPolicySummaryRecordMap implements Persistable {

    /**
     * Persisted as Jackson JSON that is then AES-GCM encrypted with the context key.
     */
    private static final Logger LOG = LoggerFactory.getLogger(PersistableChargingPolicySummaryRecordMap.class);
    
    // This is the set of PersistableChargingPolicySummaryRecord objects managed
    // by this object.  This set will contain records for both the current Packages
    // and record for previously used Charging Plans
    private Set<PersistableChargingPolicySummaryRecord> persistableSet;
    
    // ID required by the Persistence layer
    private Long id;
 
    //----------------------------------------------------------------------
    
    public PersistableChargingPolicySummaryRecordMap() {
        // Equal records collapse into one entry, per the reflection-based equals.
        persistableSet = new HashSet<PersistableChargingPolicySummaryRecord>();
    }
    
    public PersistableChargingPolicySummaryRecordMap(Map<ChargingPolicy,ChargingPolicySummaryRecord> currentSummaryRecords,
            Collection<PersistableChargingPolicySummaryRecord> historicalSummaryRecords) {
        // Current records are added before historical ones. A historical record equal to a current
        // one is stored once.
        this();
        
        if (currentSummaryRecords != null) {
            addCurrentSummaryRecords(currentSummaryRecords);
        }
        
        if (historicalSummaryRecords != null) {
            persistableSet.addAll(historicalSummaryRecords);
        }
    }
    
    //----------------------------------------------------------------------
    
    /** 
     * This method will find all of the Plans in the given ServicePlanBundle
     * and return the corresponding ChargingPolicySummaryRecords.
     */
    public Map<ChargingPolicy,ChargingPolicySummaryRecord> getCurrentSummaryRecords(ServicePlanBundle spb) {
        Map<ChargingPolicy,ChargingPolicySummaryRecord> currentReturnMap = new HashMap<ChargingPolicy,ChargingPolicySummaryRecord>();
        
        // Records are matched to the bundle's policies by ChargingPolicyKey, not by
        // ChargingPolicy identity.
        ServicePlanBundleHelper servicePlanBundleHelper = new ServicePlanBundleHelperImpl();
        
        // Fill the ChargingPolicyKeyMap with all of the ChargingPolicies managed by this SPB
        Map<ChargingPolicyKey,ChargingPolicy> chargingPolicyKeys = new HashMap<ChargingPolicyKey,ChargingPolicy>();
        Collection<ChargingPolicy> chargingPolicies = servicePlanBundleHelper.getAllChargingPolicies(spb);
        for (ChargingPolicy chargingPolicy : chargingPolicies) {
            ChargingPolicyKey chargingPolicyKey = new ChargingPolicyKey(chargingPolicy);
            chargingPolicyKeys.put(chargingPolicyKey, chargingPolicy);
        }
        
        for (PersistableChargingPolicySummaryRecord persistableSummaryRecord : persistableSet) {
            ChargingPolicyKey persistableChargingPolicyKey = persistableSummaryRecord.getChargingPolicyKey();
            ChargingPolicy chargingPolicy = chargingPolicyKeys.get(persistableChargingPolicyKey);
            
            // This chargingPolicy is not one of the current chargingPolicies - it should be a historical chargingPolicy
            if (chargingPolicy == null) {
                // Records whose key is not in this bundle are handled by
                // getHistoricalSummaryRecords instead.
                continue;
            }
            ChargingPolicySummaryRecord chargingPolicySummaryRecord =
                    new ChargingPolicySummaryRecord(chargingPolicy);        
            chargingPolicySummaryRecord.setSubscriberUsageInBytes(persistableSummaryRecord.getSubscriberUsageInBytes());
            chargingPolicySummaryRecord.setSubscriberUsageInMillis(persistableSummaryRecord.getSubscriberUsageInMillis());
            chargingPolicySummaryRecord.setSubscriberUsageInMessages(persistableSummaryRecord.getSubscriberUsageInMessages()); 
            
            chargingPolicySummaryRecord.setTotalUsageInBytes(persistableSummaryRecord.getTotalUsageInBytes());
            chargingPolicySummaryRecord.setTotalUsageInMillis(persistableSummaryRecord.getTotalUsageInMillis());
            chargingPolicySummaryRecord.setTotalUsageInMessages(persistableSummaryRecord.getTotalUsageInMessages());
                           
            // The persisted collections are handed over as they are.
            chargingPolicySummaryRecord.setSubscriberUsageByApplication(persistableSummaryRecord.getDataUsageDetails());
            chargingPolicySummaryRecord.setSubscriberVoiceUsageDetails(persistableSummaryRecord.getVoiceUsageDetails());
            chargingPolicySummaryRecord.setSubscriberMessagingUsageDetails(persistableSummaryRecord.getMessagingUsageDetails());
            
            // The result is keyed by the bundle's own ChargingPolicy object, not a reconstructed
            // one.
            currentReturnMap.put(chargingPolicy, chargingPolicySummaryRecord);
        }
        return currentReturnMap;
    }
    
    //----------------------------------------------------------------------
    
    public Collection<PersistableChargingPolicySummaryRecord> getHistoricalSummaryRecords(ServicePlanBundle spb, Date asOf) {
        
        // Construct the return set
        Collection<PersistableChargingPolicySummaryRecord> historicalSet = new ArrayList<PersistableChargingPolicySummaryRecord>();
        
        ServicePlanBundleHelper servicePlanBundleHelper = new ServicePlanBundleHelperImpl();
        
        // Fill the ChargingPolicyKeyMap with all of the Plans managed by this SPB
        Map<ChargingPolicyKey,ChargingPolicy> currentChargingPolicyKeyMap = new HashMap<ChargingPolicyKey,ChargingPolicy>();
        // The same key matching as getCurrentSummaryRecords, so a record is never returned by both
        // methods for the same bundle.
        for (ChargingPolicy p : servicePlanBundleHelper.getAllChargingPolicies(spb)) {
            ChargingPolicyKey spbKey = new ChargingPolicyKey(p);            
            currentChargingPolicyKeyMap.put(spbKey, p);
        }
        
        // Go through the set of persistableSet and return all of the Plan records that are not currently
        // in the SPB and have an expungeDate that is not before "asOf"
        for (PersistableChargingPolicySummaryRecord persistableSummaryRecord : persistableSet) {

            if (currentChargingPolicyKeyMap.containsKey(persistableSummaryRecord.getChargingPolicyKey())) {
                // This is a current package, not a historical one
                continue;
            }
            
            // If this persistableSummaryRecord has an expungeDate that is not before the asOf date, then it should be
            // included in the reconstructed map.
            Date expunge = persistableSummaryRecord.getExpungeDate();
            // Records with no expunge date are dropped. An expunge date equal to asOf is kept.
            // asOf must be non-null whenever a record has an expunge date.
            if ((expunge != null) && !expunge.before(asOf)) {
                // The stored instance itself is returned, so changes to it alter this map's
                // contents.
                historicalSet.add(persistableSummaryRecord);
            }
        }
        
        return historicalSet;
    }
    
    //----------------------------------------------------------------------
    
    private void addCurrentSummaryRecords(Map<ChargingPolicy,ChargingPolicySummaryRecord> currentSummaryRecords) {
        
        // Only the map values are read. The ChargingPolicy keys are rebuilt from each record's
        // own policy.
        for (ChargingPolicySummaryRecord chargingPolicySummaryRecord : currentSummaryRecords.values()) {
           
            // Do not persist fake "plans" that are created by legacy Catalogs
            if (FakeSubscriptionBundleGenerator.isFakeSubscription(chargingPolicySummaryRecord.getChargingPolicy()
                    .getPlan().getOffer().getSubscription().getId())) {
                // Fake subscriptions are never written, so they never come back as current or
                // historical records.
                continue;
            }
            
            PersistableChargingPolicySummaryRecord persistableRecord = new PersistableChargingPolicySummaryRecord();
            persistableRecord.setChargingPolicyKey(new ChargingPolicyKey(chargingPolicySummaryRecord.getChargingPolicy()));
            
            // The billing period end becomes the expunge date, so getHistoricalSummaryRecords
            // keeps the record while asOf is not after that end.
            persistableRecord.setExpungeDate(chargingPolicySummaryRecord.getChargingPolicy().getPlan().getOffer()
                    .getSubscription().getBillingPeriodEnd());
            
            persistableRecord.setSubscriberUsageInBytes(chargingPolicySummaryRecord.getSubscriberUsageInBytes());
            persistableRecord.setSubscriberUsageInMillis(chargingPolicySummaryRecord.getSubscriberUsageInMillis());
            persistableRecord.setSubscriberUsageInMessages(chargingPolicySummaryRecord.getSubscriberUsageInMessages());
            
            persistableRecord.setTotalUsageInBytes(chargingPolicySummaryRecord.getTotalUsageInBytes());
            persistableRecord.setTotalUsageInMillis(chargingPolicySummaryRecord.getTotalUsageInMillis());
            persistableRecord.setTotalUsageInMessages(chargingPolicySummaryRecord.getTotalUsageInMessages());
            
            persistableRecord.setDataUsageDetails(chargingPolicySummaryRecord.getSubscriberUsageByApplication());
            persistableRecord.setVoiceUsageDetails(chargingPolicySummaryRecord.getSubscriberVoiceUsageDetails());
            persistableRecord.setMessagingUsageDetails(chargingPolicySummaryRecord.getSubscriberMessagingUsageDetails());
            
            persistableSet.add(persistableRecord);
        }
    }
    
    //----------------------------------------------------------------------    

    @Override
    public Long getPersistenceId() {
        return id;
    }

    @Override
    public void setPersistenceId(Long id) {
        this.id = id;
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        // On any serialization or encryption failure, the error is logged and null is returned
        // instead of throwing.
        String serializedRecordSet = null;
        try {
            String rawSerializedRecordSet = context.getJsonObjectMapper().writeValueAsString(persistableSet);
            serializedRecordSet = Encrypter.encrypt(rawSerializedRecordSet, context.getEncryptionKey());
        } catch (Exception e) {
            LOG.error("Error serializing ChargingPolicySummaryRecordMap to JSON", e);
        }
        
        return serializedRecordSet;
     }

    @Override
    public void reconstruct(String persistedString, PersistableContext context) throws Exception {
        // Decryption runs before the set is replaced, so a wrong key or altered data throws and
        // leaves the existing set untouched.
        String jsonEncodedSet = Encrypter.decrypt(persistedString, context.getEncryptionKey());
        // The TypeReference keeps the element type, so Jackson builds
        // PersistableChargingPolicySummaryRecord objects rather than generic maps.
        persistableSet = context.getJsonObjectMapper().readValue(jsonEncodedSet,
                new TypeReference<Set<PersistableChargingPolicySummaryRecord>>() {});
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
