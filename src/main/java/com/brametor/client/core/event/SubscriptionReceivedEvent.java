/*
 * Received-subscription event that adds no state and passes its optional ClientSubscription to the
 * base class.
 */
package com.brametor.client.core.event;

import com.brametor.client.core.model.ClientSubscription;

public class SubscriptionReceivedEvent extends BaseSubscriptionReceivedEvent {

	public SubscriptionReceivedEvent() {
    super();
  }

	public SubscriptionReceivedEvent(ClientSubscription subscription) {
    super(subscription);
  }

}
