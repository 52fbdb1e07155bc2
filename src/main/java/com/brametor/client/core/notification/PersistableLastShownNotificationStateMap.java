/*
 * Stores the last-shown NotificationState for each NotificationStateKey and saves it as encrypted
 * JSON. JSON object keys are strings, so the map is not written as-is. getPersistableString copies
 * every entry into a PersistableStateMapEntry pair, serializes that set and encrypts it.
 * reconstruct decrypts, parses the set and rebuilds a new HashMap from each pair's key and state.
 * getNotificationStateMap hands out the live map, so changes made through it are what the next
 * save writes.
 */
package com.brametor.client.core.notification;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Use this class to store a map of notification keys (NotificationStateKey) and notification
 * states (NotificationState).
 *
 */
public class PersistableLastShownNotificationStateMap implements Persistable {
	private static final Logger LOG = LoggerFactory
			.getLogger(PersistableLastShownNotificationStateMap.class);

	/**
	 * Persistence id; null unless set through the id constructor or setPersistenceId.
	 */
	private Long id;
	private Map<NotificationStateKey, NotificationState> notificationStateMap;

	public PersistableLastShownNotificationStateMap(Long id) {
		LOG.debug("created {}", id);
		setPersistenceId(id);
		init();
	}

	public PersistableLastShownNotificationStateMap() {
		init();
	}

	private void init() {
		notificationStateMap = new HashMap<NotificationStateKey, NotificationState>();
	}
	
	/**
	 * Empties the map in place, so any reference obtained from getNotificationStateMap sees it
	 * empty as well.
	 */
	public void clearNotificationStateMap() {
		notificationStateMap.clear();
	}

	public NotificationState get(NotificationStateKey key) {
		if (notificationStateMap != null) {
			return notificationStateMap.get(key);
		}
		return null;
	}

	public void remove(NotificationStateKey key) {
		if (notificationStateMap != null) {
			notificationStateMap.remove(key);
		}
	}

	public void put(NotificationStateKey key, NotificationState value) {
		if (notificationStateMap != null) {
			notificationStateMap.put(key, value);
		}
	}

	/**
	 * Returns the map itself, not a copy; edits through it skip the null guards used by get, put
	 * and remove.
	 */
	public Map<NotificationStateKey, NotificationState> getNotificationStateMap() {
		return notificationStateMap;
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
		// Each map entry becomes one key/state pair. The HashSet's iteration order, and so the
		// order in the JSON, is not defined.
		Set<PersistableStateMapEntry> list = new HashSet<PersistableStateMapEntry>();
		for (Map.Entry<NotificationStateKey, NotificationState> entry : notificationStateMap
				.entrySet()) {
			list.add(new PersistableStateMapEntry(entry.getKey(), entry
					.getValue()));
		}
		// Serialization or encryption errors are logged and reported as a null string, not an
		// exception.
		try {
			String result = pc.getJsonObjectMapper().writeValueAsString(list);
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
	 * com.brametor.client.core.persistence.Persistable#reconstruct(java.lang. 
	 * String
	 * , com.brametor.client.core.persistence.PersistableContext)
	 */
	public void reconstruct(String pickleString, PersistableContext pc)
			throws Exception {
		String pt = Encrypter
				.decrypt(pickleString, pc.getEncryptionKey());
		LOG.debug("reconstruct: {}", pt);
		// Decryption and parse errors propagate. The existing map is untouched until this parse
		// succeeds.
		Set<PersistableStateMapEntry> list = pc.getJsonObjectMapper()
				.readValue(pt,
						new TypeReference<Set<PersistableStateMapEntry>>() {
						});
		// A fresh map is built from the parsed pairs. If two pairs carry equal keys, the one
		// iterated later wins.
		notificationStateMap = new HashMap<NotificationStateKey, NotificationState>();
		for (PersistableStateMapEntry entry : list) {
			notificationStateMap.put(entry.key, entry.state);
		}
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
