package com.brametor.client.core.cea;

import com.brametor.client.core.ana.NetworkCompoundKey;
import com.brametor.client.core.model.enums.ClientActiveNetwork;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Snapshot of the interface entries, the (network, APN) to id map and its inverse. Equality covers
 * every field, so the mapper can tell whether a rebuilt snapshot differs from the last one.
 */
public class InterfaceInfo {
    
    private static final Logger LOG = LoggerFactory.getLogger(InterfaceInfo.class);

    Map<NetworkCompoundKey, Integer> indexMap = new HashMap<NetworkCompoundKey, Integer>();

    Map<Integer, ClientActiveNetwork> networkMap = new HashMap<Integer, ClientActiveNetwork>();
            
    List<InterfaceInfoEntry> entries;
    
    Set<String> apns;
        
    public InterfaceInfo(List<InterfaceInfoEntry> entries, Map<NetworkCompoundKey, Integer> indexMap, 
            Set<String> apns){
        this.entries = entries;
        this.apns = apns;
        
        // The index map is copied so later changes to the caller's map do not alter this snapshot.
        // The entries list and APN set are kept by reference.
        this.indexMap = new HashMap<NetworkCompoundKey, Integer>(indexMap);
        
        // This is the inverse lookup. If two keys share an id, whichever the HashMap visits last
        // wins.
        for (Map.Entry<NetworkCompoundKey, Integer> entry : indexMap.entrySet()) {
            networkMap.put(entry.getValue(), entry.getKey().getActiveNetwork());
        }
    }
    
    public ClientActiveNetwork getNetwork(int interfaceId){
        return networkMap.get(interfaceId);
    }
    
    
    
    public Integer getIndex(NetworkCompoundKey key){
        return indexMap.get(key);
    }
    
    public List<InterfaceInfoEntry> getEntries(){
        return entries;
    }
    
    public Set<String> getApns(){
        return apns;
    }
    
    @Override
    public boolean equals(final Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }
    
    @Override
    public String toString(){
        return ToStringBuilder.reflectionToString(this); 
    }
    
    
    
    

}
