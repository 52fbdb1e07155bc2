package com.brametor.client.core.notification;

import com.brametor.client.core.model.Plan;
import com.brametor.client.core.op.model.UINotificationInstance;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * Identifies the shown state of one notification: the notification id, and for a plan based
 * notification the subscription and plan it was shown for. A notification without a plan has a
 * null subscription id and plan id.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class NotificationStateKey {

	/**
	 * Jackson reads and writes these fields by name.
	 */
	private String notificationId;

	private String subscriptionId;

	private String planId;

	/**
	 * Bean constructor
	 */
	public NotificationStateKey() {
	}

	/**
	 * @param notification the notification instance; its id is the notification id
	 * @param plan the plan the notification is shown for, or null
	 */
	public NotificationStateKey(UINotificationInstance notification, Plan plan) {
		this.notificationId = notification.getId();
		if (plan != null) {
			this.planId = plan.getId();
			if (plan.getOffer() != null && plan.getOffer().getSubscription() != null) {
				this.subscriptionId = plan.getOffer().getSubscription().getId();
			}
		}
	}

	public String getNotificationId() {
		return notificationId;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public String getPlanId() {
		return planId;
	}

	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj, false);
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
