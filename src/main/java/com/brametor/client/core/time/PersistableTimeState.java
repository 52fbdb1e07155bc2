/*
 * Saves and restores one TimeState through the persistence layer. getPersistableString turns the
 * held state into JSON with the context's object mapper and passes it through Encrypter.encrypt
 * with the context's key. reconstruct reverses both steps and replaces the held state. The record
 * is identified by the constant id 1 and version 0, and whatever setTimeState last supplied is
 * what gets saved.
 */
package com.brametor.client.core.time;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.persistence.PersistableGlobally;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableTimeState implements Persistable, PersistableGlobally {
    private final static Logger LOG = LoggerFactory.getLogger(PersistableTimeState.class);
    private TimeState timeState;

    @Override
    public Long getPersistenceId() {
        return 1L;
    }

    @Override
    public String getPersistableString(
            PersistableContext persistableContext) {
        try {
            String string = persistableContext.getJsonObjectMapper().writeValueAsString(timeState);
            LOG.debug("getPersistableString: {}", string);
            return Encrypter.encrypt(string, persistableContext.getEncryptionKey());
        } catch (Exception e) {
            LOG.error("Error serializing PersistableTimeState to JSON", e);
            return null;
        }
    }

    @Override
    public void reconstruct(String persistableString,
            PersistableContext persistableContext) throws Exception {
        String jsonString = Encrypter.decrypt(persistableString, persistableContext.getEncryptionKey());
        LOG.debug("reconstruct: {}", jsonString);
        timeState = persistableContext.getJsonObjectMapper().readValue(jsonString, TimeState.class);
    }

    /**
     * The id is always the constant 1 returned by getPersistenceId, and the value passed here is
     * not stored.
     */
    @Override
    public void setPersistenceId(Long id) {
    }

    @Override
    public int getVersion() {
        return 0;
    }

    public TimeState getTimeState() {
        return timeState;
    }

    public void setTimeState(TimeState timeState) {
        this.timeState = timeState;
    }

}
