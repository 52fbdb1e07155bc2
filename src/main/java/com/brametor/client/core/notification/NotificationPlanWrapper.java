/*
 * A read-only triple of a plan, a filter id and the control instance to fire.
 * NotificationTimeUsageHandler.getNotifications builds these with a null filter id.
 */
package com.brametor.client.core.notification;

import com.brametor.client.core.model.ClientNotificationControlInstance;
import com.brametor.client.core.model.Plan;

public class NotificationPlanWrapper {
  private Plan plan;
  private String filterId;
  private ClientNotificationControlInstance notification;
  
  /**
   * Package-private, so only code in this package can create wrappers.
   */
  NotificationPlanWrapper(Plan plan, String filterId, ClientNotificationControlInstance notification) {
    this.plan = plan;
    this.filterId = filterId;
    this.notification = notification;
  }
  
  public ClientNotificationControlInstance getNotification() {
    return notification;
  }

  public Plan getPlan() {
    return plan;
  }

  public String getFilterId() {
    return filterId;
  }

}
