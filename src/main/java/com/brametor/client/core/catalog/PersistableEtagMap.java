/*
 * Holds a string-to-string map and stores it through the persistence layer as encrypted JSON under
 * one fixed id.
 */
package com.brametor.client.core.catalog;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableEtagMap implements Persistable {

    /**
     * Every instance reports this id, so all instances map to the same persisted record.
     */
    public static final long PERSISTENCE_ID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(PersistableEtagMap.class);

    private Map<String, String> eTagEndpointMap = new HashMap<String, String>();

    @Override
    public Long getPersistenceId() {
        return PERSISTENCE_ID;
    }

    @Override
    public void setPersistenceId(Long persistenceId) {
        // Ignore this as we are always going to use our defined persistence ID
    }

    @Override
    public int getVersion() {
        return 0;
    }    
    
    public String get(String key) {
        return eTagEndpointMap.get(key);
    }
    
    public void remove(String key) {
        eTagEndpointMap.remove(key);
    }
    
    public void put(String key, String value) {
        eTagEndpointMap.put(key, value);
    }

    @Override
    public String getPersistableString(PersistableContext taskContext) {
        LOG.debug("getPersistableString start");

        try {
            // Serializes the map with the context's mapper, then encrypts it with the context's
            // key; any failure is logged and null is returned.
            String jsonString = taskContext.getJsonObjectMapper().writeValueAsString(eTagEndpointMap);
            LOG.debug("getPersistableString: {}", jsonString);
            return Encrypter.encrypt(jsonString, taskContext.getEncryptionKey());
        } catch (Exception e) {
            LOG.error("Error serializing eTagEndpointMap to JSON", e);
        }

        return null;
    }

    @Override
    public void reconstruct(String encryptedData, PersistableContext context) throws Exception {
        String jsonString = Encrypter.decrypt(encryptedData, context.getEncryptionKey());
        LOG.debug("reconstruct: {}", jsonString);

        // Replaces the whole map with the decoded one instead of merging; decrypt and parse errors
        // propagate to the caller.
        eTagEndpointMap = context.getJsonObjectMapper().readValue(jsonString, new TypeReference<Map<String, String>>() {
        });
    }

    public void clear() {
        eTagEndpointMap.clear();
    }

}
