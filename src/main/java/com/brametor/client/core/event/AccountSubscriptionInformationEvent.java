package com.brametor.client.core.event;

import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import java.util.Collection;

/**
 * Event to indicate to the client that an account subscription
 * information record has been received for the subscriber. 
 */
public class AccountSubscriptionInformationEvent extends
		BaseSubscriptionInformationEvent {
  
	/**
	 * Constructor
	 */
	public AccountSubscriptionInformationEvent() {
	}

	/**
	 * Constructs a SubscriptionInformationRecord for the subscriber .
	 * 
	 * @param usage
	 *            The SubscriptionInformationRecord that detailing the
	 *            AccountSubscriptionInformationEvent
	 */
  public AccountSubscriptionInformationEvent(Collection<SubscriptionInformationRecord> usage) {
    // The no-arg constructor leaves usage to the base class default. This one sets it through the
    // base class setter.
    super();
    setUsage(usage);
  }
}
