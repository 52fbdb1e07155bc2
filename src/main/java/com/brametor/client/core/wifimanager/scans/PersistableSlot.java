/*
 * Wraps a Slot so the persistence layer can store it. The slot is written as JSON with the
 * context's object mapper, then encrypted with the context's key, and reconstruct reverses both
 * steps. The persistence id is the slot's own id, so both id accessors read and write the wrapped
 * slot.
 */
package com.brametor.client.core.wifimanager.scans;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableSlot implements Persistable {

    private static final Logger LOG = LoggerFactory.getLogger(PersistableSlot.class);

    Slot slot;

    /**
     * This constructor leaves slot null, so reconstruct must run before either id accessor is
     * called.
     */
    public PersistableSlot() {
    }
    
    public PersistableSlot(Slot slot) {
        this.slot = slot;
    }
    
    public Slot getSlot() {
        return this.slot;
    }
    
    @Override
    public Long getPersistenceId() {
        return slot.getId();
    }

    @Override
    public String getPersistableString(PersistableContext persistableContext) {
        try {
            String jsonString = persistableContext.getJsonObjectMapper().writeValueAsString(slot);
            LOG.debug("getPersistableString: {}",jsonString);
            return Encrypter.encrypt(jsonString, persistableContext.getEncryptionKey());
        } catch (Exception e) {
            // Any failure in serializing or encrypting is logged, and null is returned instead of
            // an exception.
            LOG.error("Error serializing to JSON",e);
        }
        
        return null;
    }

    @Override
    public void reconstruct(String persistableString, PersistableContext persistableContext) throws Exception {
        String decrpytedString = Encrypter.decrypt(persistableString, persistableContext.getEncryptionKey());
        this.slot = persistableContext.getJsonObjectMapper().readValue(decrpytedString, Slot.class);        
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void setPersistenceId(Long persistenceId) {
        this.slot.setId(persistenceId);
    }
}
