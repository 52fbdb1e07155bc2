package com.brametor.client.core.cea;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.persistence.PersistableGlobally;
import com.brametor.client.core.sms.model.RawSMSMessage;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores a RawSMSMessage under a numeric id. The stored form is the message's JSON, encrypted with
 * the context key.
 */
public class PersistableSmsMessage  implements Persistable, PersistableGlobally {

    private static final Logger LOG = LoggerFactory.getLogger(PersistableSmsMessage.class);
    
    /**
     * Defaults to 0 for the no-argument constructor, which is later filled by reconstruct.
     */
    public Long id = 0L;
    
    RawSMSMessage sms;
    
    public PersistableSmsMessage(){
        
    }
    
    public PersistableSmsMessage(RawSMSMessage sms, long id){
        this.sms = sms;
        this.id = id;
    }
   
    @Override
    public Long getPersistenceId() {
        return id;
    }

    @Override
    public void setPersistenceId(Long key) {
        this.id = key;
    }
    
    public RawSMSMessage getMessage(){
        return this.sms;
    }
    
    public void setMessage(RawSMSMessage sms){
        this.sms = sms;
    }
    
    @Override
    public String getPersistableString(PersistableContext context) {
        // Any serialization or encryption failure yields null rather than an exception, so callers
        // must handle null.
        String str;
        try {
            str = context.getJsonObjectMapper().writeValueAsString(sms);
            return Encrypter.encrypt(str, context.getEncryptionKey());
        } catch (Exception e) {
            LOG.error("Error serializing to JSON", e);
            return null;
        }
    }

    @Override
    public void reconstruct(String val, PersistableContext context) throws Exception {
        // The exact inverse of getPersistableString: decrypt first, then parse the JSON. Failures
        // propagate to the caller.
        String decrypted = Encrypter.decrypt(val, context.getEncryptionKey());
        sms = context.getJsonObjectMapper().readValue(decrypted, RawSMSMessage.class);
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

    @Override
    public int getVersion() {
        return 0;
    }
    
    
}
