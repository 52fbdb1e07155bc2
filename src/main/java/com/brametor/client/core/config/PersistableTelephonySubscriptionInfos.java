/*
 * Persists a set of TelephonySubscriptionInfo objects as JSON run through Encrypter, always under
 * id 1. The id cannot change, because setPersistenceId ignores its argument. Saving writes the
 * whole set with the context's mapper, logs the JSON at debug level and then encrypts it.
 * reconstruct decrypts the string, logs it and replaces the set with a newly parsed one.
 */
package com.brametor.client.core.config;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.persistence.PersistableGlobally;

import java.util.HashSet;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableTelephonySubscriptionInfos implements Persistable, PersistableGlobally {

	public static final long ID = 1L;

	private static final Logger LOG = LoggerFactory.getLogger(PersistableTelephonySubscriptionInfos.class);

	private Set<TelephonySubscriptionInfo> subscriptionInfos;

	public PersistableTelephonySubscriptionInfos() {
		// The set starts empty rather than null, so getSubscriptionInfos can be iterated before
		// reconstruct runs.
		subscriptionInfos = new HashSet<TelephonySubscriptionInfo>();
	}

	public PersistableTelephonySubscriptionInfos(Set<TelephonySubscriptionInfo> subscriptionInfos) {
		// The caller's set is kept as is and handed back by the getter, so outside changes to it
		// change what gets persisted.
		this.subscriptionInfos = subscriptionInfos;
	}

	public Set<TelephonySubscriptionInfo> getSubscriptionInfos() {
		return subscriptionInfos;
	}

	@Override
	public Long getPersistenceId() {
		return ID;
	}

	@Override
	public void setPersistenceId(Long persistenceId) {
		// the persistence id is fixed
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public String getPersistableString(PersistableContext persistableContext) {
		ObjectMapper mapper = persistableContext.getJsonObjectMapper();
		try {
			String json = mapper.writeValueAsString(subscriptionInfos);
			LOG.debug("getPersistableString: {}", json);
			return Encrypter.encrypt(json, persistableContext
					.getEncryptionKey());
		} catch (Exception e) {
			// On failure the stack trace goes to standard error rather than to the logger, and
			// null is returned.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void reconstruct(String persistentString, PersistableContext persistableContext) throws Exception {
		String data = Encrypter.decrypt(persistentString, persistableContext.getEncryptionKey());
		LOG.debug("reconstruct: {}", data);
		// The anonymous TypeReference keeps the element type at runtime, so Jackson builds
		// TelephonySubscriptionInfo objects rather than plain maps.
		subscriptionInfos = persistableContext.getJsonObjectMapper().readValue(data,
				new TypeReference<Set<TelephonySubscriptionInfo>>() {
				});
	}
}
