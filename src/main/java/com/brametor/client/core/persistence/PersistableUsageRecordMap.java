/*
 * Holds a map from data usage records to usage stats and turns it into, and back from, an
 * encrypted JSON string for the persistence layer. getPersistableString copies each entry into a
 * private key/value pair, writes the set of pairs as JSON with the context's object mapper, and
 * passes the text to Encrypter with the context's key. reconstruct runs the same steps in reverse
 * and replaces the map. The persistence id is a plain field that the caller sets and reads, and
 * getVersion reports format 0.
 */
package com.brametor.client.core.persistence;

import com.brametor.client.core.charging.ClientDataUsageRecord;
import com.brametor.client.core.charging.DataUsageStats;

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
 * Persistable used to persist a mapping of {@link ClientDataUsageRecord}s to {@link com.brametor.client.core.charging.DataUsageStats}.
 *
 */
public class PersistableUsageRecordMap implements Persistable {
	/** Logging instance. */
	private static final Logger LOG =
	    LoggerFactory.getLogger(PersistableUsageRecordMap.class);
	/** Id of the instance. */
	private Long id;
	/** Map of {@link ClientDataUsageRecord}s to {@link com.brametor.client.core.charging.DataUsageStats}. */
	private Map<ClientDataUsageRecord, DataUsageStats> usageRecordMap;

	/**
	 * Getter.
	 * @return map of {@link ClientDataUsageRecord}s to {@link com.brametor.client.core.charging.DataUsageStats}
	 */
	public Map<ClientDataUsageRecord, DataUsageStats> getUsageRecordMap() {
		// Returns the field itself, not a copy, so changes made by the caller show up in the next
		// persisted string; it is null until set or reconstructed.
		return usageRecordMap;
	}
	
	/**
	 * Setter
	 * @param usageRecordMap map of {@link ClientDataUsageRecord}s to {@link com.brametor.client.core.charging.DataUsageStats}
	 */
	public void setUsageRecordMap(Map<ClientDataUsageRecord, DataUsageStats> usageRecordMap) {
		this.usageRecordMap = usageRecordMap;
	}
	
// Methods from Persistable interface implementation	
	/**
	 * {@inheritDoc}
	 */
    @Override
	public Long getPersistenceId() {
		return this.id;
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	public void setPersistenceId(Long id) {
		this.id = id;
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
    public String getPersistableString(PersistableContext context) {
		try {
			// Entries become a set of pair objects rather than a JSON object, because JSON object
			// keys can only be strings while the keys here are whole record objects.
			Set<KeyValuePair> set = new HashSet<KeyValuePair>();
			// A null map makes this line throw a NullPointerException, which the catch below turns
			// into a logged error and a null result.
			for (Map.Entry<ClientDataUsageRecord, DataUsageStats> entry : usageRecordMap.entrySet()) {
				set.add(new KeyValuePair(entry.getKey(), entry.getValue()));
			}
			return Encrypter.encrypt(context.getJsonObjectMapper().writeValueAsString(set),
			        context.getEncryptionKey());
		} catch (Exception e) {
			LOG.error("Error serializing UsageRecordMap to JSON", e);
		}
		// Reached only after a failure, so callers get null rather than an exception.
		return null;
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
    public void reconstruct(String encryptedString, PersistableContext context) throws Exception {
		// Unlike the write path, failures in decryption or JSON parsing are not caught here and
		// reach the caller.
		String data = Encrypter.decrypt(encryptedString, context.getEncryptionKey());
		Set<?> map = context.getJsonObjectMapper().readValue(data, new TypeReference<Set<KeyValuePair>>() {});
		// The map is only rebuilt when a set was read
		if (map != null) {
			// A fresh map replaces the old one instead of merging into it, so entries present
			// before reconstruct are dropped; if two pairs share a record, whichever the set
			// yields last wins.
			usageRecordMap = new HashMap<ClientDataUsageRecord, DataUsageStats>();
			for (Iterator<?> i = map.iterator(); i.hasNext(); ) {
				// The cast holds because the TypeReference makes the mapper build KeyValuePair
				// elements.
				KeyValuePair kv = (KeyValuePair) i.next();
				usageRecordMap.put(kv.getUsageRecord(), kv.getUsageStats());
			}
		}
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
		ClientDataUsageRecord usageRecord;
		DataUsageStats usageStats;

		/**
		 * The no-argument constructor lets Jackson create an instance before calling the setters
		 * while reading.
		 */
		public KeyValuePair() {
        }

		public KeyValuePair(ClientDataUsageRecord usageRecord, DataUsageStats usageStats) {
			this.usageRecord = usageRecord;
			this.usageStats = usageStats;
		}

		/**
		 * Under NON_NULL a null record is left out of the JSON, so on reading the field simply
		 * stays null.
		 */
		@JsonProperty("usageRecord")
		@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
		ClientDataUsageRecord getUsageRecord() {
			return usageRecord;
		}

		@JsonSetter("usageRecord")
		void setUsageRecord(ClientDataUsageRecord usageRecord) {
			this.usageRecord = usageRecord;
		}

        @JsonProperty("usageStats")
        @JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
        DataUsageStats getUsageStats() {
            return usageStats;
        }

        @JsonSetter("usageStats")
        void setUsageStats(DataUsageStats usageStats) {
            this.usageStats = usageStats;
        }
		@Override
		public boolean equals( Object o ) {
            // Reflection-based equality over both fields lets the HashSet in getPersistableString
            // treat two pairs with equal record and stats as one entry.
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
