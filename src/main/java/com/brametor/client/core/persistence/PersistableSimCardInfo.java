/*
 * Wraps a SimCardInfo and stores it as JSON encrypted with the context key. reconstruct rebuilds
 * it by decrypting and then parsing. The persistence id is always 1 and setPersistenceId does
 * nothing, so every instance maps to the same stored record.
 */
package com.brametor.client.core.persistence;

import com.brametor.client.core.op.SimCardInfo;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableSimCardInfo implements Persistable, PersistableGlobally {
    
    private static final Logger LOG = LoggerFactory.getLogger(PersistableSimCardInfo.class);
    
    /**
     * This field is null after the no-argument constructor until reconstruct fills it.
     */
    SimCardInfo simCardInfo;

    public PersistableSimCardInfo(SimCardInfo simCardInfo) {
        this.simCardInfo = simCardInfo;
    }
    
    public PersistableSimCardInfo( ) {
        
    }
    
    @Override
    public Long getPersistenceId() {
        return 1L;
    }

    @Override
    public void setPersistenceId(Long persistenceId) {
      
    }
    
    public SimCardInfo getSimCardInfo( ) {
        return this.simCardInfo;
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        
        String value = null;        
        // The mapper is fetched before the try block, so a failure here is not caught by it.
        ObjectMapper writer = context.getJsonObjectMapper();
        try {
            value = writer.writeValueAsString(simCardInfo);
            LOG.debug( "getPersistableString: {}", value );
            value = Encrypter.encrypt(value, context.getEncryptionKey());
            return value;
        } catch (Exception e) {
            // A failure while serializing or encrypting is logged, and null is returned.
            LOG.error("Error serializing account to JSON", e);
        }
        
        return null;
    }

    @Override
    public void reconstruct(String value, PersistableContext context) throws Exception {
        value = Encrypter.decrypt(value, context.getEncryptionKey());
        ObjectMapper mapper = context.getJsonObjectMapper();
        // A decryption failure or a JSON mismatch reaches the caller, and the current value is
        // kept.
        simCardInfo = mapper.readValue(value, SimCardInfo.class) ;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    
}
