package com.brametor.client.core.notification;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * One key/state pair of PersistableLastShownNotificationStateMap, written to JSON as an object
 * with the fields key and state.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
class PersistableStateMapEntry {

	NotificationStateKey key;

	NotificationState state;

	/**
	 * Bean constructor
	 */
	PersistableStateMapEntry() {
	}

	PersistableStateMapEntry(NotificationStateKey key, NotificationState state) {
		this.key = key;
		this.state = state;
	}
}
