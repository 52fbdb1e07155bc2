package com.brametor.client.core.event;

import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import java.util.Collection;

/**
 * Event to indicate to the client that a subscription information
 * record has been received for the subscriber. 
 */
public class SubscriptionInformationEvent extends BaseSubscriptionInformationEvent {

	/**
	 * Constructor
	 */
	public SubscriptionInformationEvent() {
	}

	/**
	 * Constructs a SubscriptionInformationRecord for the subscriber .
	 * 
	 * @param usage
	 *            The SubscriptionInformationRecord that detailing the
	 *            SubscriptionInformationEvent
	 */
  public SubscriptionInformationEvent(Collection<SubscriptionInformationRecord> usage) {
    // The no-arg constructor leaves usage to the base class default. This one sets it through the
    // base class setter.
    super();
    setUsage(usage);
  }
}
