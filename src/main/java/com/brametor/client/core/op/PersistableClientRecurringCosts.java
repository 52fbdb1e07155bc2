/*
 * Wraps a ClientRecurringCosts value so the persistence layer can store and restore it as an
 * encrypted string. getPersistableString serializes the wrapped value to JSON with the context's
 * ObjectMapper and encrypts it with the context's key. reconstruct decrypts with the key and
 * parses the JSON back, so both calls need contexts holding the same key. Every instance reports
 * the same persistence id and version 0.
 */
package com.brametor.client.core.op;

import com.brametor.client.core.op.model.ClientRecurringCosts;
import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * If Jackson maps this wrapper itself, only its fields are used and its getters and setters are
 * ignored.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
        )
public class PersistableClientRecurringCosts implements Persistable
{
	private static final Logger LOG = LoggerFactory.getLogger(PersistableClientRecurringCosts.class);

    /**
     * This fixed id is shared by every instance, and setPersistenceId never changes it.
     */
    public static final Long PERSISTENCE_ID = Long.valueOf(0);


    private ClientRecurringCosts recurringCosts;
    
    // used by JSON encode/decode
    public PersistableClientRecurringCosts()
    {
    }

    public PersistableClientRecurringCosts(ClientRecurringCosts recurringCosts)
    {
        setRecurringCosts(recurringCosts);
    }


    public ClientRecurringCosts getRecurringCosts()
    {
        return recurringCosts;
    }
    
    public void setRecurringCosts(ClientRecurringCosts recurringCosts)
    {
        this.recurringCosts = recurringCosts;
    }

    
    @Override
    public Long getPersistenceId()
    {
        return PERSISTENCE_ID;
    }
        
    @Override
    public void setPersistenceId(Long persistenceId)
    {
        // This class will always have the same persistence ID
    }
    
    @Override
    public int getVersion()
    {
        return 0;
    }

    @Override
    public String getPersistableString(PersistableContext context)
    {
        ObjectMapper jsonObjectMapper = context.getJsonObjectMapper();
        
        // Any failure in serializing or encrypting is logged and returned as null, so callers must
        // handle a null result instead of an exception.
        try {
        	String json = jsonObjectMapper.writeValueAsString(recurringCosts);
            LOG.debug("getPersistableString: {}", json);
            return Encrypter.encrypt(json, context.getEncryptionKey());
        } catch (Exception e) {
            LOG.error("Error serializing recurringCosts to JSON", e);
        }
        
        return null;
    }

    @Override
    public void reconstruct(String persistableString, PersistableContext perstenceContext) throws Exception
    {
    	// Decryption runs before parsing, and exceptions from either step reach the caller, unlike
    	// in getPersistableString.
    	String decrypted = Encrypter.decrypt(persistableString, perstenceContext.getEncryptionKey());
        LOG.debug("reconstruct: {}", decrypted);
        ObjectMapper jsonObjectMapper = perstenceContext.getJsonObjectMapper();
        recurringCosts = jsonObjectMapper.readValue(decrypted, ClientRecurringCosts.class);
    }

    @Override
    public boolean equals(Object other)
    {
        // Two wrappers are equal when their recurringCosts fields are equal by that class's
        // equals. Static fields such as the logger are not compared.
        return EqualsBuilder.reflectionEquals(this, other, false);
    }

    @Override
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this);
    }
}
