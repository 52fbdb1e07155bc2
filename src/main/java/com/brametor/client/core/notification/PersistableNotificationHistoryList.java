/*
 * Keeps a newest-first list of NotificationHistoryItem records and saves it as encrypted JSON. add
 * wraps a notification with an id drawn from a static counter shared by every instance and inserts
 * it at the front. reconstruct restores the list and then raises that counter past the highest
 * restored id, so later adds do not reuse a restored id. removeOlder and clearAll prune the list,
 * and getItems returns an array snapshot.
 */
package com.brametor.client.core.notification;

import com.brametor.client.core.model.UINotification;
import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import java.util.ArrayList;
import java.util.Date;

import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class can be used to persist a history of notification instances
 */
public class PersistableNotificationHistoryList implements Persistable {
	/**
	 * Next id handed out by add; static, so it is shared by all instances, and it is only ever
	 * raised.
	 */
	private static long uid;
	private static final Logger LOG = LoggerFactory
			.getLogger(PersistableNotificationHistoryList.class);

	private Long id;
	private ArrayList<NotificationHistoryItem> history = new ArrayList<NotificationHistoryItem>();

	public PersistableNotificationHistoryList(Long id) {
		LOG.debug("created {}", id);
		setPersistenceId(id);
		init();
	}

	public PersistableNotificationHistoryList() {
		init();
	}

	private void init() {
		history = new ArrayList<NotificationHistoryItem>();
	}

	public NotificationHistoryItem add(UINotification notification,
			long timestamp) {
		LOG.debug("Added new item in notification history");
		// Post-increment: with uid at 5 the item gets id 5 and uid becomes 6.
		NotificationHistoryItem item = new NotificationHistoryItem(uid++,
				timestamp, notification);
		// Position follows call order, not the timestamp argument, so an item added later with an
		// older timestamp still goes first.
		history.add(0, item); // Add the item as the first one
		return item;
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
		// Failures are logged and yield null instead of an exception.
		try {
			String result = pc.getJsonObjectMapper().writeValueAsString(
					history);
			LOG.debug("getPersistableString: {}", result);
			return Encrypter.encrypt(result, pc.getEncryptionKey());
		} catch (Exception e) {
			LOG.error("Error serializing notificationHistoryList to JSON", e);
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

		// The list is replaced only after decryption and parsing both succeed; errors propagate to
		// the caller.
		history = pc
				.getJsonObjectMapper()
				.readValue(
						pt,
						new TypeReference<ArrayList<NotificationHistoryItem>>() {
						});
		// Example: restored ids 3, 9, 4 with uid at 0 give uid 4, then 10, then it stays 10, so
		// the next add gets id 10. A counter already higher than every restored id is left as it
		// is.
		for (NotificationHistoryItem item : history) {
			if (item.getId() >= uid) {
				uid = item.getId() + 1;
			}
		}
	}

	/**
	 * The array is a new copy, so changing it does not change the list, but the item objects are
	 * shared.
	 */
	public NotificationHistoryItem[] getItems() {
		return history.toArray(new NotificationHistoryItem[history.size()]);
	}

	public void clearAll() {
		history.clear();
	}

	/**
	 * Keeps items with timestamp >= the cutoff, in their existing order, and swaps in the new
	 * list. For example, a cutoff of 1000 keeps 1000 and 1500 and drops 999.
	 */
	public void removeOlder(long timestamp) {
		LOG.debug("Before remove older notifications than: {}", new Date(
				timestamp));
		final int historySize = history.size();
		ArrayList<NotificationHistoryItem> tempHistory = new ArrayList<NotificationHistoryItem>();
		for (int i = 0; i < historySize; i++) {
			NotificationHistoryItem item = history.get(i);
			if (item.getTimestamp() >= timestamp) {
				tempHistory.add(item);
			}
		}
		history = tempHistory;
	}

	/**
	 * Logs each item's index, id and timestamp as a date at debug level, under the given heading.
	 */
	private void dumpList(String what) {
		LOG.debug("{}:", what);
		final int historySize = history.size();
		for (int i = 0; i < historySize; i++) {
			NotificationHistoryItem item = history.get(i);
			LOG.debug(String.format("%d: %s, %s", i, item.getId(), new Date(
					item.getTimestamp()).toString()));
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
