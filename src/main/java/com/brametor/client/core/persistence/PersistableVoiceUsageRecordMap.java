/*
 * Stores a map from voice usage records to Long values as an encrypted JSON string and rebuilds
 * the map from one. getPersistableString copies each entry into a key/value pair, writes the set
 * of pairs as JSON with the context's object mapper, and encrypts the text with the context's key
 * via Encrypter. reconstruct decrypts the string, parses the set and loads a fresh map. The map
 * and id can be given at construction, and equality, hash code and string form are computed by
 * reflection over the map and id.
 */
package com.brametor.client.core.persistence;

import com.brametor.client.core.charging.ClientVoiceUsageRecord;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persistable used to persist a mapping of {@link ClientVoiceUsageRecord}s to Long.
 *
 */
public class PersistableVoiceUsageRecordMap implements Persistable {
	/** Logging instance. */
	private static final Logger LOG =
	    LoggerFactory.getLogger(PersistableVoiceUsageRecordMap.class);

	/** Map of {@link ClientVoiceUsageRecord}s to Long. */
	private Map<ClientVoiceUsageRecord, Long> usageRecordMap;

	/** Id of the instance. */
	private Long id;

	/**
	 * Leaves map and id null; reconstruct or a later setPersistenceId fills them in.
	 */
	public PersistableVoiceUsageRecordMap() {
	}
	
	/**
	 * Constructor to create non-empty map
	 * @param usageRecordMap map of ClientVoiceUsageRecord to long
	 * @param id persistence id of the record
	 */
	public PersistableVoiceUsageRecordMap(Map<ClientVoiceUsageRecord, Long> usageRecordMap, Long id) {
		// Keeps the given map reference rather than copying it, so later changes to that map are
		// what gets persisted.
		this.usageRecordMap = usageRecordMap;
		this.id = id;
	}
	
	
// Methods from Persistable interface implementation	
	@Override
	public Long getPersistenceId() {
		return this.id;
	}

	@Override
	public void setPersistenceId(Long id) {
		this.id = id;
	}

	/**
	 * Getter
	 * @return map of ClientVoiceUsageRecord to long
	 */
	public Map<ClientVoiceUsageRecord, Long> getUsageRecordMap() {
		// Returns the live field, which is null if neither the constructor nor reconstruct
		// supplied a map.
		return usageRecordMap;
	}

	@Override
	public String getPersistableString(PersistableContext context) {
		try {
			Set<KeyValuePair> set = new HashSet<KeyValuePair>();
			// A null map throws here, and the catch turns that into a logged error and a null
			// return.
			for (Map.Entry<ClientVoiceUsageRecord, Long> entry : usageRecordMap.entrySet()) {
				set.add(new KeyValuePair(entry.getKey(), entry.getValue()));
			}
			return Encrypter.encrypt(context.getJsonObjectMapper().writeValueAsString(set),
			        context.getEncryptionKey());
		} catch (Exception e) {
			LOG.error("Error serializing voice usage record map to JSON", e);
		}
		return null;
	}

	@Override
	public void reconstruct(String encryptedString, PersistableContext context) throws Exception {
		// Decryption and parsing errors are not caught and propagate to the caller.
		String data = Encrypter.decrypt(encryptedString, context.getEncryptionKey());
		Set<?> map = context.getJsonObjectMapper().readValue(data, new TypeReference<Set<KeyValuePair>>() {});
		// JSON null yields no set, so the previous map is left in place.
		if (map != null) 
		{
			// The old map is replaced, not merged, and a key seen twice keeps the value from the
			// last pair iterated.
			usageRecordMap = new HashMap<ClientVoiceUsageRecord, Long>();
			for (Iterator<?> i = map.iterator(); i.hasNext();) 
			{
				KeyValuePair kv = (KeyValuePair) i.next();
				usageRecordMap.put(kv.getKey(), kv.getValue());
			}
		}
		
	}

    @Override
    public boolean equals( Object o ) {
        // reflectionEquals skips static fields such as LOG, so two instances are equal when their
        // maps and ids are equal.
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

    /**
     * {@inheritDoc}
     */
    @Override
    public int getVersion() {
        return 0;
    }

	/** Key/Value structure used by json serializer and deserializer */
	private static class KeyValuePair {
		ClientVoiceUsageRecord key;
		Long value;

		public KeyValuePair() {
        }

		public KeyValuePair(ClientVoiceUsageRecord key, Long value) {
			this.key = key;
			this.value = value;
		}

		/**
		 * Under NON_NULL a null key or value is omitted from the JSON and stays null after
		 * reading, so a null Long comes back as a null map value.
		 */
		@JsonProperty("key")
		@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
		ClientVoiceUsageRecord getKey() {
			return key;
		}

		@JsonSetter("key")
		void setKey(ClientVoiceUsageRecord key) {
			this.key = key;
		}

        @JsonProperty("value")
        @JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
        Long getValue() {
            return value;
        }

        @JsonSetter("value")
        void setValue(Long value) {
            this.value = value;
        }
        @Override
        public boolean equals( Object o ) {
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
	}

}
