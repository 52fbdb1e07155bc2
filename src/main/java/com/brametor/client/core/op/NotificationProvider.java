/*
 * Extends the event subscription contract with what notification code needs from the platform. It
 * covers logging analytics and device events for a notification, fetching a display instance, and
 * publishing the user's result. It also keeps history lists of notifications and dialogs bounded
 * by a history span, and looks up localized plan and offer variables. Display instances and
 * localized variables come back through a CallbackHandler rather than as a return value.
 */
package com.brametor.client.core.op;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.model.ClientNotificationDisplayInstance;
import com.brametor.client.core.model.NotificationResult;
import com.brametor.client.core.model.enums.ClientNotificationButtonAction;
import com.brametor.client.core.notification.ClientHistoricalNotificationDisplayInstance;
import com.brametor.client.core.notification.DialogHistoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface NotificationProvider extends OperatorPlatformEventProvider {

	/**
	 * Receipt, display, interaction and conversion are each logged through a separate method, and
	 * only the interaction call takes a user action value.
	 */
	void logNotificationAnalyticsInteractionEvent(String accountId, String deviceId, String conversationId,
			String planName, AnalyticsEventIds.NotificationUserAction action);
	
	void logNotificationAnalyticsReceiptEvent(String accountId, String deviceId, String conversationId, String planName);

	void logNotificationAnalyticsConversionEvent(String accountId, String deviceId, String planName, String actionToOffers,
			String offerId, String sessionId, String rule_id, String dynamicNotificationUri, String receiptUri, String interactionUri);

	void logNotificationAnalyticsDisplayEvent(String accountId, String deviceId, String conversationId,
			String planName);

	/**
	 * Unlike the analytics calls, this one also carries click details: a coordinates string, the
	 * button action and a modal dialog id.
	 */
	void logNotificationDeviceEvent(String accountId, String deviceId, String conversationId, boolean clickResult,
			String userClickCoord, String eventType, String notificationIconUri,
			ClientNotificationButtonAction userButtonAction,
			String modalDialogId, String totalsUri);

	/**
	 * Get the Notification Dialog Instance to Display
	 * @param notificationInstanceId the notification instance id
	 * @param callback receives the notification instance
	 */
	void getNotificationInstance(String notificationInstanceId, CallbackHandler<ClientNotificationDisplayInstance> callback);

	/**
	 * Send the result of having displaying a notification dialog to a user (success/fail/cancel)
	 */
	void publishNotificationResultEvent(NotificationResult notificationResult);

    void removeAllHistoricalNotifications();

    /**
     * Add a notification instance
     */
    void addHistoricalNotification(ClientHistoricalNotificationDisplayInstance notificationInstance);

    /**
     * Get all historical notifications.
     */
    Collection<ClientHistoricalNotificationDisplayInstance> getAllHistoricalNotifications();

    /**
     * Unlike updateHistoricalDialogs, this returns a list. Because deactivateTime is a boxed Long,
     * null is a possible argument.
     */
    List<ClientHistoricalNotificationDisplayInstance> updateHistoricalNotifications(List<ClientHistoricalNotificationDisplayInstance> notificationInstances, Long deactivateTime);



    void addHistoricalDialog(DialogHistoryItem dialogInstance);

    ArrayList<DialogHistoryItem> getAllHistoricalDialogs();

    void updateHistoricalDialogs(ArrayList<DialogHistoryItem> dialogInstances, Long deactivateTime);
    
    /**
     * The span is set as a boxed Long but read back by getHistorySpan as a primitive long.
     */
    void updateHistorySpan(Long historySpan);
    
    long getHistorySpan();

    
    void getLocalizedPlanOfferVariables(String offerId, String planDname, boolean colonPrunePlanName, CallbackHandler<Map<String, String>> callback);
 

}
