package com.brametor.client.core.agent.impl;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.enums.ClientResourceStatusType;
import com.brametor.client.core.model.enums.ClientResourceSyncType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Event used to inform the sync agent that the synchronization process
 * has completed for the specified sync resources
 */
public class SyncCompleteEvent implements Event {

    /**
     * SyncAgent counts a type present here with an empty map as reported.
     */
    private Map<ClientResourceSyncType, Map<ClientResourceFingerprint, ClientResourceStatusType>> syncResult = 
            new HashMap<ClientResourceSyncType, Map<ClientResourceFingerprint, ClientResourceStatusType>>();

    public SyncCompleteEvent() {
    }

    public SyncCompleteEvent(ClientResourceSyncType syncType) {
        addType(syncType);
    }

    public SyncCompleteEvent(Collection<ClientResourceSyncType> syncTypes) {
        for (ClientResourceSyncType type : syncTypes) {
            addType(type);
        }
    }
    
    /**
     * Get-or-create. The live inner map is returned, and repeated calls keep the earlier entries.
     */
    public Map<ClientResourceFingerprint, ClientResourceStatusType> addType(ClientResourceSyncType syncType) {
        Map<ClientResourceFingerprint, ClientResourceStatusType> map = syncResult.get(syncType);
        if (map == null) {
            map = new HashMap<ClientResourceFingerprint, ClientResourceStatusType>();
            syncResult.put(syncType, map);
        }
        return map;
    }
    
    /**
     * Add a sync result
     * @param syncType
     *            The resource's type ID
     * @param fingerprint
     *            The resource's fingerprint to be updated
     * @param status
     *            The updated status for this resource 
     */        
    public void addSyncResult(ClientResourceSyncType syncType, ClientResourceFingerprint fingerprint, 
            ClientResourceStatusType status) {
        Map<ClientResourceFingerprint, ClientResourceStatusType> map = addType(syncType);
        // A fingerprint already present for this type has its status replaced.
        map.put(fingerprint, status);
    }
    
    public void addSyncResultList(ClientResourceSyncType syncType, Collection<ClientResourceFingerprint> fingerprints, 
         ClientResourceStatusType status) {
        // An empty collection adds nothing, not even the type itself.
        for (ClientResourceFingerprint fingerprint : fingerprints) {
            addSyncResult(syncType, fingerprint, status);
        }
    }
    
    /**
     * @return the syncResult
     */
    public Map<ClientResourceSyncType, Map<ClientResourceFingerprint, ClientResourceStatusType>> getSyncResult() {
        // This returns the live map, and SyncAgent reads it directly.
        return syncResult;
    }
}
