package com.brametor.client.core.event;

import java.util.Set;

/**
 * An invalid usage event reports the policy IDs whose reported usage is invalid.
 * This event should be used as a call back to ensure any tracked usage for the
 * provided policy IDs is removed.
 *
 */
public class InvalidUsageReportEvent implements Event {
  Set<Long> invalidSubscriptionServicePolicyIds;

  public InvalidUsageReportEvent(Set<Long> invalidSubscriptionServicePolicyIds) {
    // The set is stored and returned as given, not copied, so changes by the caller show through.
    this.invalidSubscriptionServicePolicyIds = invalidSubscriptionServicePolicyIds;
  }

  /**
   * Returns invalid usage policy IDs which means there would not be counted usage for any of these
   * policy IDs.
   * @return
   */
  public Set<Long> getInvalidSubscriptionServicePolicyIds() {
    return invalidSubscriptionServicePolicyIds;
  }
}
