/*
 * Persists one PortingState as an encrypted JSON string. getPersistableString serializes the state
 * with the context's object mapper, logs the JSON at debug level and encrypts it with the
 * context's key via Encrypter. reconstruct decrypts the string, logs it and parses it back into a
 * new PortingState.
 */
package com.brametor.client.core.porting;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.persistence.PersistableGlobally;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistablePortingState implements Persistable, PersistableGlobally {
	/**
	 * Every instance reports this one shared static value as its id, and setPersistenceId ignores
	 * what it is given, so all instances map to the same id.
	 */
	public static Long id = 123456L;
	private static final Logger LOG = LoggerFactory.getLogger(PersistablePortingState.class);

	@Override
	public String getPersistableString(PersistableContext context) {
		try {
			String json = context.getJsonObjectMapper().writeValueAsString(portingState);
			LOG.debug("Porting: getPersistableString: {}", json);
			return Encrypter.encrypt(json, context.getEncryptionKey());
		} catch (Exception e) {
			LOG.error("Porting: Error serializing PersistablePortingState to JSON", e);
		}
		// Any serialization or encryption failure is logged and yields null instead of an
		// exception.
		return null;
	}

	@Override
	public void reconstruct(String s, PersistableContext context) throws Exception {
		String json = Encrypter.decrypt(s, context.getEncryptionKey());
		LOG.debug("Porting: reconstruct: {}", json);
		// Overwrites the field outright, and errors from decryption or parsing are not caught
		// here.
		portingState = context.getJsonObjectMapper().readValue(json, PortingState.class);

	}

	PortingState portingState;
	
	public PortingState getPortingState() {
		return portingState;
	}

	public void setPortingState(PortingState state) {
		this.portingState = state;
	}

	@Override
    public boolean equals( Object o ) {
        // Reflection skips static fields, so equality rests on portingState alone.
        return EqualsBuilder.reflectionEquals(this, o, false);
    }
	@Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }
	@Override
	public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

	@Override
	public Long getPersistenceId() {
		return id;
	}

	@Override
	public void setPersistenceId(Long id) {
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public int getVersion() {
        return 0;
    }
}
