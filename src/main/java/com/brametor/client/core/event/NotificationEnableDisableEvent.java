package com.brametor.client.core.event;

/**
 * An event that enables or disables the showing of notifications.
 */
public class NotificationEnableDisableEvent implements Event {
  /** Whether notifications are shown. */
  private boolean show;

  /**
   * Construct a NotificationEnableDisableEvent
   * @param show whether notifications are shown
   */
  public NotificationEnableDisableEvent(boolean show) {
    this.show = show;
  }

  /**
   * Set whether notifications are shown.
   * @param show
   */
  public void setShow(boolean show) {
    this.show = show;
  }

  /**
   * Retrieve value for the show parameter
   * @return
   */
  public boolean isShow() {
    return show;
  }
}
