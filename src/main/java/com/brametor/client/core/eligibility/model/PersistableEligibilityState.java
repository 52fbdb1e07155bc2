/*
 * Wraps an EligibilityState for encrypted storage. getPersistableString writes it to JSON with the
 * context's object mapper and encrypts it with the context's key; reconstruct decrypts with that
 * key and parses the JSON back. Every instance reports the same persistence id.
 */
package com.brametor.client.core.eligibility.model;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.persistence.PersistableGlobally;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Persistable for encrypted storage of EligibilityState. Always uses the
 * persistence ID 1.
 * 
 */
public class PersistableEligibilityState implements Persistable, PersistableGlobally {

	private static final Logger LOG = LoggerFactory.getLogger(PersistableEligibilityState.class);
    
    /**
     * getPersistenceId returns this shared static value for every instance.
     */
    public static long ID = 1L;
    
	EligibilityState eligibilityState;

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public Long getPersistenceId() {
		return ID;
	}

	/**
	 * The argument is ignored, so the id stays at ID whatever the caller passes.
	 */
	@Override
	public void setPersistenceId(Long persistenceId) {
	}

    public EligibilityState getEligibilityState() {
        return eligibilityState;
    }
    
    /**
     * Returns this so a new instance can be built and filled in one expression.
     */
    public PersistableEligibilityState setEligibilityState(EligibilityState eligibilityState) {
        this.eligibilityState = eligibilityState;
        return this;
    }
    
	@Override
	public String getPersistableString(PersistableContext ctx) {
		// Any failure, in JSON writing or in encryption, is logged and turned into a null return,
		// so callers must handle null.
		try {
		    String jsonString = ctx.getJsonObjectMapper().writeValueAsString(eligibilityState);
		    LOG.debug("Eligibility state: getPersistableString");
		    return Encrypter.encrypt(jsonString, ctx.getEncryptionKey());
		} catch(Exception e) {
			LOG.error("Eligibility state: Error serializing EligibilityState to JSON", e);
			return null;
		}
	}

	@Override
	public void reconstruct(String serializedEligibilityState, PersistableContext ctx)
			throws Exception {
	    
	    // Unlike the write side, failures here propagate to the caller. Decryption must use the
	    // key that encrypted the text before the JSON can be parsed.
	    String jsonString = Encrypter.decrypt(serializedEligibilityState, ctx.getEncryptionKey());
	    LOG.debug("Eligibility state: reconstruct");
		eligibilityState = ctx.getJsonObjectMapper().
				readValue(jsonString, EligibilityState.class);
	}
	
    /**
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public boolean equals(Object object) {
        // Compares non-static, non-transient fields, which here means only eligibilityState.
        return EqualsBuilder.reflectionEquals(this, object, false);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal instances hash alike.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
