/*
 * Keeps an in-memory map from long ids to UINotification objects and saves and restores it through
 * the Persistable contract. getPersistableString serializes the whole map to JSON with the
 * context's object mapper and encrypts the text with the context's key. reconstruct does the
 * reverse and replaces the map wholesale. Both constructors run init, so the map starts empty;
 * only the id-taking constructor sets the persistence id.
 */
package com.brametor.client.core.notification;

import com.brametor.client.core.model.UINotification;
import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableDisplayedNotificationsMap implements Persistable {
	private static final Logger LOG = LoggerFactory
			.getLogger(PersistableDisplayedNotificationsMap.class);

	/**
	 * Persistence id; it stays null after the no-arg constructor until setPersistenceId is called.
	 */
	private Long id;
	private Map<Long, UINotification> displayNotificationsMap;

	public PersistableDisplayedNotificationsMap(Long id) {
		LOG.debug("created {}", id);
		setPersistenceId(id);
		init();
	}

	public PersistableDisplayedNotificationsMap() {
		init();
	}

	private void init() {
		displayNotificationsMap = new HashMap<Long, UINotification>();
	}

	/**
	 * Returns null both when the id is absent and when the map is null. The primitive id is
	 * autoboxed to Long for the lookup.
	 */
	public UINotification get(long uuid) {
		LOG.debug("get {}", uuid);
		if (displayNotificationsMap != null) {
			return displayNotificationsMap.get(uuid);
		}
		return null;
	}

	public void remove(long uuid) {
		LOG.debug("remove {}", uuid);
		if (displayNotificationsMap != null) {
			displayNotificationsMap.remove(uuid);
		}
	}

	/**
	 * A second put with the same id replaces the earlier notification. If the map is null the
	 * value is dropped without notice.
	 */
	public void put(long uuid, UINotification value) {
		LOG.debug("put {}", uuid);
		if (displayNotificationsMap != null) {
			displayNotificationsMap.put(uuid, value);
		}
	}

	// PERSISTENCE
	/**
	 * @see com.brametor.client.core.persistence.Persistable#getPersistenceId()
	 */
	public Long getPersistenceId() {
		return id;
	}

	/**
	 * @see com.brametor.client.core.persistence.Persistable#setPersistenceId
	 */
	public void setPersistenceId(Long id) {
		this.id = id;
	}

	/*
	 * Persistence: writes class state data into an encrypted string
	 * 
	 * @see
	 * com.brametor.client.core.persistence.Persistable#getPersistableString()
	 */
	public String getPersistableString(PersistableContext pc) {
		LOG.debug("getPersistableString start");
		try {
			// Any serialization or encryption failure is logged and turned into a null return
			// rather than thrown.
			String result = pc.getJsonObjectMapper().writeValueAsString(
					displayNotificationsMap);
			LOG.debug("getPersistableString: {}", result);
			return Encrypter.encrypt(result, pc.getEncryptionKey());
		} catch (Exception e) {
			LOG.error("Error serializing displayNotificationsMap to JSON", e);
		}
		return null;
	}

	/*
	 * Persistence: read in state data from encrypted string
	 * 
	 * @see
	 * com.brametor.client.core.persistence.Persistable#reconstruct(java.lang
	 * .String, com.brametor.client.core.persistence.PersistableContext
	 * )
	 */
	public void reconstruct(String pickleString, PersistableContext pc)
			throws Exception {
		// Failures here propagate to the caller. The field is assigned only after both decryption
		// and parsing succeed, so a failed call leaves the previous map in place.
		String pt = Encrypter
				.decrypt(pickleString, pc.getEncryptionKey());
		LOG.debug("reconstruct: {}", pt);
		displayNotificationsMap = pc.getJsonObjectMapper().readValue(pt,
				new TypeReference<Map<Long, UINotification>>() {
				});
	}

	/**
	 * @see com.brametor.client.core.persistence.Persistable#getVersion()
	 */
	@Override
	public int getVersion() {
		// Always reports format version 0.
		return 0;
	}
}
