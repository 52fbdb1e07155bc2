package com.brametor.client.core.notification;

import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.ChargingPolicyKey;
import com.brametor.client.core.model.ClientNotificationControlInstance;
import com.brametor.client.core.model.Plan;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.Subscription;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationTimeUsageHandler {
  private static final Logger LOG = LoggerFactory.getLogger(NotificationTimeUsageHandler.class);
      
  /**
   * Represents a pair of notification date and notification, used to trigger the notification
   */
  private class DateNotificationPair implements Comparable<DateNotificationPair> {
    protected Date date;
    protected ClientNotificationControlInstance notification;
    
    protected DateNotificationPair(Date date, ClientNotificationControlInstance notification) {
      this.date = date;
      this.notification = notification;
    }
    
    @Override
    public int compareTo(DateNotificationPair o) {
      int answer = new CompareToBuilder()
      .append(date, o.date)
      .toComparison();
      
      if (answer == 0) {
        if (!notification.getId().equals(o.notification.getId())) {
          answer = -1;
        } 
      }
      
      return answer;
    }
    
    /**
     * The map in setNotificationTimes finds an existing pair through these, so a repeated date and
     * notification is not added twice.
     */
    @Override
    public boolean equals(Object o) {
      return EqualsBuilder.reflectionEquals(this, o, false);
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
  
  // Notification trigger times in order of date/time.
  // A time may trigger more than one notification.
  protected TreeSet<DateNotificationPair> notificationTriggerTimes = new TreeSet<DateNotificationPair>();
  
  // Maps each trigger to the charging policy it came from.
  protected Map<DateNotificationPair, ChargingPolicy> dateNotificationPairToChargingPolicyMap = new HashMap<NotificationTimeUsageHandler.DateNotificationPair, ChargingPolicy>();
  
  public NotificationTimeUsageHandler() {
    super();
  }
  
  /**
   * The method should be called whenever new SPB is available
   * @param spb
   * @param usageNotificationMap
   */
  public void setNotificationTimes(ServicePlanBundle spb,  
      HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> usageNotificationMap) {
    
    // Both collections are cleared together because every pair in the set needs a map entry.
    // getNotifications looks up the plan without a null check.
    notificationTriggerTimes.clear();
    dateNotificationPairToChargingPolicyMap.clear();
    
    // Loop through the subscriptions, which gives us the billing period dates.
    for (Subscription subscription : spb.getSubscriptions()) {
      Date startDate = subscription.getBillingPeriodStart();
      Date endDate = subscription.getBillingPeriodEnd();
      
      // Loop through each plan to get the charging policy.
      for (Plan plan : subscription.getOffer().getPlans()) {
        ChargingPolicy chargingPolicy = plan.getChargingPolicy();
        // Plans without a charging policy produce no triggers.
        if (chargingPolicy == null) {
          continue;
        }
                
        // Get the notifications for this charging policy.
        ArrayList<ClientNotificationControlInstance> chargingPolicyNotifications = 
            usageNotificationMap.get(new ChargingPolicyKey(chargingPolicy));        
        if (chargingPolicyNotifications != null) {
          
          // Loop through each notification for this charging policy...
          for (ClientNotificationControlInstance notification : chargingPolicyNotifications) {
                        
            // Now, make sure that the expire time is within the billing period.
            // The notification stores relative seconds before expire.
            Date expireDate = new Date(endDate.getTime() - (notification.getExpireInSeconds().longValue() * 1000L));
            
            // If it's not within the billing period, then skip.
            if (expireDate.before(startDate)) {
              continue;
            }

            // If we haven't seen it yet, then add it.
            DateNotificationPair notificationPair = new DateNotificationPair(expireDate, notification);
            // If another plan yields an equal pair, the first charging policy stays mapped.
            if (!dateNotificationPairToChargingPolicyMap.containsKey(notificationPair)) {
              notificationTriggerTimes.add(notificationPair);
              dateNotificationPairToChargingPolicyMap.put(notificationPair, chargingPolicy);
            }
                        
          } // End loop for all notifications for this charging policy.
        } // End check for notifications for this charging policy.    
      } // End loop for all plans for this subscriber.  
    } // End loop for all subscriptions. 
  }
  
  /**
   * Retrieves the list of notifications that are currently triggered
   * @param now the current time
   * @return a list of notifications that are triggered.
   */
  public List<NotificationPlanWrapper> getNotifications(Date now) {
    List<NotificationPlanWrapper> ret = new ArrayList<NotificationPlanWrapper>();
    
    while (!notificationTriggerTimes.isEmpty()) {
      DateNotificationPair dateNotificationPair = notificationTriggerTimes.first();
      
      // after() is strict, so a trigger due exactly now fires. The set is sorted, so the first
      // future trigger ends the loop.
      if (dateNotificationPair.date.after(now)) {
        break;
      }
      
      // The plan comes from the stored charging policy, not from the plan loop in
      // setNotificationTimes.
      Plan plan = dateNotificationPairToChargingPolicyMap.get(dateNotificationPair).getPlan();
      ret.add(new NotificationPlanWrapper(plan, null, dateNotificationPair.notification));
      
      LOG.info("Added notification with id = {} to the list of PLAN_PERIOD_THRESHOLD notifications to be triggered", 
          dateNotificationPair.notification.getId());
      // Each trigger fires once per setNotificationTimes call. Its map entry stays until the next
      // call.
      notificationTriggerTimes.remove(dateNotificationPair);
    }
    
    return ret;
  }
  
  /**
   * Retrieves the next notification trigger time
   * @return the next notification trigger time
   */
  public Date getNextNotificationTriggerTime() {
    // Null when no trigger is pending.
    if (notificationTriggerTimes.isEmpty()) {
      return null;
    }
    
    return notificationTriggerTimes.first().date;
  }
  
}
