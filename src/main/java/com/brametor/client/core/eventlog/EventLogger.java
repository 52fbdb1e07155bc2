package com.brametor.client.core.eventlog;

import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.OutboundLoggingEvent;
import com.brametor.client.core.time.TimeService;
import com.brametor.services.api.notification.ClientNotificationModel;
import com.brametor.services.api.partner.PartnerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns log calls into outbound logging events, each with a timestamp and string parameters, and
 * publishes them on the event bus. Subclasses change the published event type by overriding
 * logEventInternal(String, String, Object...).
 */
public class EventLogger {

    final static Logger LOG = LoggerFactory.getLogger(EventLogger.class);
    
    protected TimeService timeService; 
    protected EventBus eventBus;
    protected AppInfoService appInfo;

    public EventLogger(TimeService timeService, EventBus eventBus, AppInfoService appInfo) {
        this.timeService = timeService;
        this.eventBus = eventBus;
        this.appInfo = appInfo;
    }
    
    /**
     * Log a developer event; the app version is prepended to the parameters.
     * 
     * @param eventId issued by the server to identify this event definition
     * @param params one or more event parameter definitions
     */
    public void logDeveloperEvent(UUID eventId, Object... params) {
        String eventName = "DeveloperEvent";
        // The app version always becomes the first parameter. For example, version "2.1" with
        // params ("a", 5) is sent as ["2.1", "a", "5"]. The cast keeps the merged array spread as
        // the parameter list rather than wrapped as one element.
        logEventInternal(eventId.toString(), eventName, ArrayUtils.addAll(new Object[]{appInfo.getVersion()}, params));
    }

    /**
     * Log a developer event. Invalid event IDs are silently ignored.
     * 
     * @param eventIdStr issued by the server to identify this event definition
     * @param params one or more event parameter definitions
     */
    public void logDeveloperEvent(String eventIdStr, Object... params) {
        // Any exception is swallowed here, whether from parsing or from logging itself, so the
        // caller never sees a failure.
        try {
            logDeveloperEvent(UUID.fromString(eventIdStr), params);
        } catch (Exception e) {
        }
    }
    
    /**
     * Log an unknown network event to the backend. This event will happen when
     * we were unable to identify the current network group of the device.
     * 
     * @param networkType integer code of the network type
     * @param signalStrength integer code for the signal strength
     * @param latency integer value for the latency to the nearest gateway
     * @param uploadSpeed integer value for the upload speed to the nearest gateway
     * @param downloadSpeed integer value for the download speed from the nearest gateway
     */
    public void logUnknownNetworkEvent(Integer networkType, Integer signalStrength, 
            Integer latency, Integer uploadSpeed, Integer downloadSpeed) {
        logEventInternal(EventLogType.UnknownNetwork, networkType, 
                signalStrength, latency, uploadSpeed, downloadSpeed);
    }
    
    /**
     * Log network group transition events. These are reported when the client
     * transitions between network groups.
     * 
     * @param params event parameters describing the transition
     */
    public void logNetworkGroupTransitionEvent(String... params) {
        // The cast passes the String array as the parameter list itself, one element per
        // parameter.
        logEventInternal(EventLogType.NetworkGroupTransition, (Object[]) params);
    }

    /**
     * Log data session control events. These are reported whenever a data session
     * is allowed, denied or deferred.
     * 
     * @param filterEvent
     * @param filterId
     * @param controlActionIdentity
     * @param ruleId
     * @param appIdentity
     * @param processId
     * @param userId
     * @param reason
     */
    public void logDataSessionControlEvent(PartnerModel.DataSessionActionClass filterEvent, String filterId, String controlActionIdentity,
            Integer ruleId, Integer appIdentity, Integer processId, Integer userId, String reason) {
        logEventInternal(EventLogType.DataSessionControl, filterEvent, filterId, controlActionIdentity,
                ruleId, appIdentity, processId, userId, reason);
    }
    
    /**
     * Log use of WiFi as part of fast dormancy
     * @param bytesIn total inbound bytes on WiFi since last check
     * @param bytesOut total outbound bytes on WiFi since last check
     */
    public void logWifiUsage(Long bytesIn, Long bytesOut) {
        // Null counts are kept as null parameters, not converted to "null".
        logEventInternal(EventLogType.WifiUsage, bytesIn, bytesOut);
    }
    
    /**
     * Log the failure of kernel communication link.
     */
    public void logKernelCommsFailureEvent() {
        logEventInternal(EventLogType.KernelCommsFailure);
    }
    
    /**
     * Log the recovery of kernel communication link.  Param value is TRUE if this
     * is a manual recover and FALSE if it occurred automatically
     * @param manualRecovery TRUE for manual, FALSE for automatic
     */
    public void logKernelCommsRecoveryEvent(boolean manualRecovery) {
        // Autoboxed and sent as "true" or "false".
        logEventInternal(EventLogType.KernelCommsRecovery, manualRecovery);
    }
    
    /**
     * Log the failure of an app verification
     * @param packageName of the offending app
     * @param apkData from the offending app
     * @param appCert certificate found
     * @param checkFailed the specific check that failed
     */
    public void logAppVerificationFailure(String packageName, String apkData, String appCert, String checkFailed) {
        logEventInternal(EventLogType.AppVerificationFailed, packageName, apkData, appCert, checkFailed);
    }

    /**
     * Log the result of a user response to a notification
     * @param title of the notification
     * @param body of the notification
     * @param notificationId of the notification
     * @param policyInstanceId of the policy which sent the notification
     * @param triggeringServiceType of the trigger that caused it to show
     * @param triggeringServiceId of the trigger that caused it to show
     * @param action that the user took
     * @param specialActionData the contents of a code entry, or the choice for a multi-button
     * @param referenceUrl any reference URL associated with the notification
     */
    public void logNotificationResult(String title, String body, String notificationId, String policyInstanceId,
            String triggeringServiceType, String triggeringServiceId, ClientNotificationModel.NotificationButton.ButtonAction action, String specialActionData,
            String referenceUrl) {
        logEventInternal(EventLogType.NoificationResult, title, body, notificationId, policyInstanceId,
                triggeringServiceType, triggeringServiceId, action, specialActionData, referenceUrl);
    }

    /**
     * Log a purchase notification upsell
     * @param packageId
     * @param implType
     * @param catalogId
     */
    public void logPurchaseNotificationUpsell(String packageId, String implType, String catalogId) {
    	logEventInternal(EventLogType.PurchaseNotificationUpsell, packageId, implType, catalogId);
    }
    
    /**
     * Log a purchase notification upsell with several catalog IDs
     * @param packageId
     * @param implType
     * @param catalogId
     */
    public void logPurchaseNotificationUpsell(String packageId, String implType, String[] catalogId) {
    	// Package and type come first, followed by every catalog ID. For example, ("p1", "t",
    	// ["c1", "c2"]) gives ["p1", "t", "c1", "c2"]. A null catalog array leaves just the first
    	// two.
    	logEventInternal(EventLogType.PurchaseNotificationUpsell, (Object[])ArrayUtils.addAll(new String[]{packageId, implType}, catalogId));
    }
    
	protected void logEventInternal(EventLogType type, Object... params) {
		// Internal events use the enum's fixed ID and its constant name as the event name.
		logEventInternal(type.getEventId(), type.name(), params);
	}
	
	/**
	 * Parameters are converted to strings at publish time, so later changes to the passed objects
	 * are not seen. Null stays null rather than becoming "null".
	 */
	protected void logEventInternal(String eventId, String eventName, Object... params) {
		OutboundLoggingEvent event = OutboundLoggingEvent.newOutboundLoggingEvent(eventId);
        // The timestamp comes from the TimeService rather than the system clock.
        event.setUtcTimestamp(timeService.getTime().getTime());
        List<String> paramValues = new ArrayList<String>();
        for (Object param : params) {
            paramValues.add(param == null ? null : param.toString());
        }
        event.setParams(paramValues);
        LOG.debug("Event {} ({}) instance {} occurred with params {}", eventId, eventName, event.getGuid(), paramValues);
        eventBus.publish(event, false);
	}
}
