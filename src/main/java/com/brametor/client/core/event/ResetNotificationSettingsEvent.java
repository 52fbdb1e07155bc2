package com.brametor.client.core.event;

/**
 * An internal event that contains the notification settings
 * that will be reset
 */
public class ResetNotificationSettingsEvent implements Event {
  /** Stores the interval settings */
  boolean suppressionInterval;

  /**
   * Retrieve value for the suppressionInterval parameter
   * @return
   */
  public boolean isSuppressionInterval() {
    // This is false unless setSuppressionInterval(true) was called, because the boolean default
    // applies.
    return suppressionInterval;
  }

  /**
   * Sets the value for the suppressionInterval parameter
   * @param suppressionInterval
   */
  public void setSuppressionInterval(boolean suppressionInterval) {
    this.suppressionInterval = suppressionInterval;
  }
}
