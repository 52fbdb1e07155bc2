/*
 * A contract for notification logic grouped by trigger: pre-activation rules keyed by PlanKey,
 * per-call elapsed-time callbacks during a voice call, usage thresholds keyed by
 * ChargingPolicyKey, network-group transitions, promotional and periodic notices, and plan-period
 * thresholds. The create methods build maps keyed by plan or charging policy, and several query
 * methods take those maps back as arguments. A set of setters injects collaborators and context
 * such as persistence, the service plan bundle, time zone, time of day, network busy state,
 * contact lookup, connectivity and app info. The string constants are keys for tagging special
 * notifications.
 */
package com.brametor.client.core.notification;

import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.event.CEANotificationEvent;
import com.brametor.client.core.event.NotificationPerCallElapsedTimeCallbackEvent;
import com.brametor.client.core.event.PeriodicityEvent;
import com.brametor.client.core.event.VoiceCallProgressEvent;
import com.brametor.client.core.helper.ServicePlanBundleHelper;
import com.brametor.client.core.model.ChargingPolicyKey;
import com.brametor.client.core.model.ClientNotificationControlInstance;
import com.brametor.client.core.model.ClientNotificationResultAction;
import com.brametor.client.core.model.NotificationDeliveryMode;
import com.brametor.client.core.model.NotificationResult;
import com.brametor.client.core.model.PlanKey;
import com.brametor.client.core.model.Rule;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.UINotification;
import com.brametor.client.core.model.enums.ClientFixedEventType;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;
import com.brametor.client.core.model.enums.ClientNotificationType;
import com.brametor.client.core.op.model.UINotificationInstance;
import com.brametor.client.core.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public interface NotificationHelper
{
    // Constants for marking special types of notifications.
    public static final String NOTIFICATION_TEMPLATE_ID_KEY="notification_template_id_key";
    public static final String NOTIFICATION_TYPE_NAME_KEY="notification_type_name_key";
    public static final String FIXED_EVENT_NAME_KEY = "fixed_event_name_key";

    // Pre-Activation.
    public abstract HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> createCEANotificationMap(ArrayList<ClientNotificationControlInstance> arrayListCEANotificationNCIs);

    /**
     * Takes a notification type and a fixed event type together with a list of control instances,
     * and returns an ArrayList, so callers can add to the result.
     */
    public abstract ArrayList<ClientNotificationControlInstance> getClientNotificationControlInstances(ClientNotificationType notificationType, ClientFixedEventType fixedEventType,
        List<ClientNotificationControlInstance> nciList);

    /**
     * One of three getNotification overloads; this one maps a single pre-activation event to one
     * UINotificationInstance.
     */
    public abstract UINotificationInstance getNotification(CEANotificationEvent paramCEANotificationEvent);

    /**
     * Unlike the single-result overload above, takes the control-instance list explicitly and
     * returns a list.
     */
    public abstract List<UINotificationInstance> getPreActivationNotifications(CEANotificationEvent paramCEANotificationEvent, List<ClientNotificationControlInstance> nciList);

    // Pre-Expiration before a Session.
    public abstract ArrayList<NotificationPerCallElapsedTimeCallbackEvent> getNotificationPerCallElapsedTimeCallbackEvents(VoiceCallProgressEvent voiceCallProgressEvent,
        HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> ceaNotificationMap);

    /**
     * The per-call elapsed-time overload, also returning a single UINotificationInstance.
     */
    public abstract UINotificationInstance getNotification(NotificationPerCallElapsedTimeCallbackEvent paramNotificationPerCallElapsedTimeCallbackEvent);

    // Pre-Expiration triggered by a Usage event.
    public abstract HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> createUsageNotificationMap(ArrayList<ClientNotificationControlInstance> arrayListUsageNotifications);

    /**
     * Current and previous summaries are passed side by side, so a result can depend on the
     * change between two usage snapshots and not only on the current one.
     */
    public abstract List<UINotificationInstance> getNotifications(Collection<ChargingPolicySummaryRecord> chargingPolicySummaryRecords, Collection<ChargingPolicySummaryRecord> prevChargingPolicySummaryRecords, 
        HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> usageNotificationMap, HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> subscriberUsageNotificationMap, 
        HashMap<PlanKey, ArrayList<Rule<ClientNotificationControlInstance>>> ceaNotificationMap);
    
    /**
     * Returns nothing and takes no key, so the whole state map is cleared at once.
     */
    public abstract void clearNotificationStateMap();

    // Network Transition
    public abstract List<UINotificationInstance> getNetworkTransitionNotifications(Set<String> currentNetworkGroups, Set<String> previousNetworkGroups, List<ClientNotificationControlInstance> nciList);

    /**
     * Returns a Set, so a service policy id shared by several control instances appears once.
     */
    public abstract Set<String> getServicePolicyIds(List<ClientNotificationControlInstance> nciList);

    // Promotional
    public abstract List<UINotification> getPromotionalNotifications();
    
    /**
     * Unlike the other getNotification overloads, returns UINotification objects rather than
     * UINotificationInstance.
     */
    public abstract List<UINotification> getNotification(PeriodicityEvent event);  

    public abstract Date getNextPromotionalTriggerDate();

    // Plan Period Threshold
    public abstract List<UINotificationInstance> getPlanPeriodThresholdNotifications();
    
    /**
     * Returns NotificationResult objects rather than UI instances, unlike the other query methods
     * here.
     */
    public abstract List<NotificationResult> checkTimedOutNotification();
    
    // Service Plan Bundle access.
    public abstract void setServicePlanBundle(ServicePlanBundle servicePlanBundle);

    public abstract void dumpState();
    
    /**
     * Ids are longs; the next one comes from the implementation.
     */
    public abstract long getNextUuid();
    
    /**
     * The parameter name is kept as declared.
     */
    public abstract void setCurrentCPSRS(Collection<ChargingPolicySummaryRecord> CPSRS);
    
    /**
     * Turns one NotificationResult into one ClientNotificationResultAction; the method name is
     * spelled as declared and must be called that way.
     */
    public abstract ClientNotificationResultAction handleNofificationResult(NotificationResult result);

    /**
     * disableNotification and enableNotification take no arguments and form a pair whose current
     * state isEnableNotification reports.
     */
    public abstract void disableNotification();
    
    public abstract void enableNotification();
        
    /**
     * This setter and the next each take a single long, and the method names give the unit as
     * seconds.
     */
    public abstract void setMINotificationPerAppSuppressIntervalSecs(long noticiationPerAppSuppressIntervalSecs);

    public abstract void setBlockNotificationPerAppSuppressIntervalSecs(long noticiationPerAppSuppressIntervalSecs);
  
    public abstract boolean isEnableNotification();
    
    /**
     * None of the setters from here through setConnectivityInfo has a matching getter in this
     * interface.
     */
    public abstract void setPersistenceManager(PersistenceManager persistenceManager);
    
    public abstract void setServicePlanBundleHelper(ServicePlanBundleHelper servicePlanBundleHelper);
    
    public abstract void setTimeZone(TimeZone timeZone);
    
    public abstract void setTimeOfDay(Date timeOfDay);
    
    public abstract void setNetworkBusyState(ClientNetworkBusyState networkBusyState);
    
    public abstract Date getNextNotificationTime();
    
    /**
     * ContactLookup, in this package, maps a phone number to a display name.
     */
    public abstract void setContactLookup(ContactLookup contactLookup);
    
    /**
     * Takes the current control-instance list, so the result-state map can be pruned against it.
     */
    public abstract void pruneNotificationResultStateMap(List<ClientNotificationControlInstance> nciList);
    
    public abstract void setAppInfoService(AppInfoService appInfoService);
    
    public abstract void setConnectivityInfo(ConnectivityInfo connectivityInfo);

    // Client Notification Delivery Mode.
    public abstract void setNotificationDeliveryMode(NotificationDeliveryMode deliveryMode);
    
    /**
     * Delivery mode is the only setting here with both a setter and a getter.
     */
    public abstract NotificationDeliveryMode getNotificationDeliveryMode();
    
    /**
     * Has the same parameters as NotificationTimeUsageHandler.setNotificationTimes. That method
     * rebuilds its trigger schedule from the bundle's subscriptions and a usage map of the shape
     * returned by createUsageNotificationMap.
     */
    public abstract void setNotificationTimes(ServicePlanBundle servicePlanBundle, 
        HashMap<ChargingPolicyKey, ArrayList<ClientNotificationControlInstance>> usageNotificationMap);
}
