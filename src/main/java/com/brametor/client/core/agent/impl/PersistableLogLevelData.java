/*
 * Stores one LogLevelData record through the persistence layer. getPersistableString serializes it
 * to JSON with the context's mapper and encrypts it with the context's key, and reconstruct
 * reverses that by decrypting and reading the JSON back into LogLevelData.
 */
package com.brametor.client.core.agent.impl;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableLogLevelData implements Persistable {

	private static final Logger LOG = LoggerFactory.getLogger(PersistableLogLevelData.class);
	
	private LogLevelData logLevelData;
    /**
     * The id starts at 1 and setPersistenceId ignores its argument, so every instance reports id 1
     * and persists under that single slot.
     */
    private Long id = 1L;
    
    @Override
    public Long getPersistenceId() {
        return id;
    }
    
    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void setPersistenceId(Long id) {
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        try {
            String json = context.getJsonObjectMapper().writeValueAsString(logLevelData);
            LOG.debug("getPersistableString: {}", json);
            return Encrypter.encrypt(json, context.getEncryptionKey());
        } catch (Exception e) {
            LOG.error("Error serializing pub key to JSON", e);
            // Any serialization or encryption failure is logged and yields null instead of
            // propagating.
            return null;
        }
    }
    
    @Override
    public void reconstruct(String encryptedString, PersistableContext context) throws Exception {
        // Unlike getPersistableString, failures here propagate to the caller, and the field is
        // replaced only after decryption and parsing both succeed.
        String json = Encrypter.decrypt(encryptedString, context.getEncryptionKey());
        LOG.debug("reconstruct: {}", json);
        logLevelData = context.getJsonObjectMapper().readValue(json, LogLevelData.class);
    }

    public void setLogLevelData(LogLevelData logLevelData) {
        this.logLevelData = logLevelData;
    }

	public LogLevelData getLogLevelData() {
		return logLevelData;
	}

    @Override
    public boolean equals(Object object) {
        // Equality and hash use reflection over the non-transient fields, so they depend on
        // logLevelData and the fixed id.
        return EqualsBuilder.reflectionEquals(this, object, false);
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
