/*
 * A Jackson-mapped history entry holding an id, a timestamp and a notification. The convenience
 * constructor copies the notification with cloneLikeJson. The setters, used when Jackson reads
 * JSON, store values exactly as given.
 */
package com.brametor.client.core.notification;

import com.brametor.client.core.model.UINotification;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class NotificationHistoryItem {
	
	private long id;
	
	private long timestamp;
	
	private UINotification notification;
	
	public NotificationHistoryItem() {
		// Used for Jackson
	}
	
	/**
	 * uiNotification must be non-null, because cloneLikeJson is called on it directly.
	 */
	public NotificationHistoryItem(long id, long timestamp, UINotification uiNotification) {
		this.id = id;
		this.timestamp = timestamp;
		
		// Store a clone of the notification since the original
		// may be in use elsewhere on the client.
		this.notification = uiNotification.cloneLikeJson();
	}

	@JsonProperty("id")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public long getId() {
		return id;
	}

	@JsonProperty("timestamp")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public long getTimestamp() {
		return timestamp;
	}
	
	@JsonProperty("notification")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public UINotification getNotification() {
		return notification;
	}

	/**
	 * Named setListId but bound to the JSON key id, so it pairs with getId when reading JSON.
	 */
	@JsonSetter("id")
	public void setListId(long id) {
		this.id = id;
	}

	@JsonSetter("timestamp")
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@JsonSetter("notification")
	public void setNotification(UINotification notification) {
		// Unlike the constructor, stores the passed object itself without cloning.
		this.notification = notification;
	}

}
