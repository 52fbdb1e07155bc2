package com.brametor.client.core.event;

import com.brametor.client.core.model.NotificationDeliveryMode;

/**
 * An event containing the DeliveryMode chosen to receive the
 * next notices that will be received.
 */
public class NotificationDeliveryModeEvent implements Event {
  /** Stores the DeliveryMode chosen to receive the next notices that
   *  will be received. */
  NotificationDeliveryMode deliveryMode;

  /**
   * Construct a NotificationDeliverModeEvent
   * @param deliveryMode chosen
   */
  public NotificationDeliveryModeEvent(NotificationDeliveryMode deliveryMode) {
    // The mode is not checked, so null is accepted. This event can also be changed after it is
    // built.
    this.deliveryMode = deliveryMode;
  }

  /**
   * Set the delivery mode for notifications.
   * @param deliveryMode
   */
  public void setDeliveryMode(NotificationDeliveryMode deliveryMode) {
    this.deliveryMode = deliveryMode;
  }

  /**
   * Delivery Mode chosen to receive the next notices that
   * will be received
   * @return
   */
  public NotificationDeliveryMode getDeliveryMode() {
    return deliveryMode;
  }
}
