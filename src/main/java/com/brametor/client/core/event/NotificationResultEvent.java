package com.brametor.client.core.event;

import com.brametor.client.core.model.NotificationResult;

/**
 * An event containing the NotificationResult object representing
 * the result of the processing of a request to show a notification
 */
public class NotificationResultEvent implements Event {
  /** Stores the NotificationResult representing the result of the processing
   *  of a request to show a notification. */
  NotificationResult notificationResult;

  /**
   * Construct a NotificationResultEvent
   */
  public NotificationResultEvent() {
  }

  /**
   * Construct a NotificationResultEvent
   * @param notificationResult
   */
  public NotificationResultEvent(NotificationResult notificationResult) {
    // The result is stored as given. With the no-arg constructor it stays null until
    // setNotificationResult is called.
    this.notificationResult = notificationResult;
  }

  /**
   * Set the notification result
   * @param notificationResult
   */
  public void setNotificationResult(NotificationResult notificationResult) {
    this.notificationResult = notificationResult;
  }

  /**
   * Retrieve the notification result
   * @return
   */
  public NotificationResult getNotificationResult() {
    // This may return null if the event was built without a result and never set.
    return notificationResult;
  }
}
