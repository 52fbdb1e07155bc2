package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientNotificationButtonAction;

/**
 * This is a mutable result holder, unlike the immutable notification models. It has no equals or
 * hashCode, so instances compare by identity.
 */
public class NotificationResult {

    /**
     * The notification UUID.
     */
    private long notificationUuid;

    /**
     * This is a string id kept alongside the numeric UUID. Nothing here keeps the two in step.
     */
    private String notificationId;

    /**
     * Indicates whether the notification was successful. Defaults to true.
     */
    private boolean notificationSuccessful = true;

    /**
     * The client notification action associated with the button the user selected.
     */
    private ClientNotificationButtonAction notificationButtonAction;
    
    /**
     * The button action parameter.
     */
    private String buttonActionParam;
    
    /**
     * True if the user selected "Don't show again" for this notification.
     */
    boolean dontShowAgain;

    /**
     * The time interval (in seconds) to suppress notifications.
     */
    long suppressIntervalSec;
    
    /**
     * The SKU of the offer to upsell
     */
    private String upsellOfferSku;

    public long getNotificationUuid() {
        return notificationUuid;
    }

    public void setNotificationUuid(long notificationUuid) {
        this.notificationUuid = notificationUuid;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public boolean isNotificationSucessful() {
        return notificationSuccessful;
    }

    /**
     * The field starts as true, so a result counts as successful unless this is called with false.
     */
    public void setNotificationSuccessful(boolean notificationSuccessful) {
        this.notificationSuccessful = notificationSuccessful;
    }

	public ClientNotificationButtonAction getNotificationButtonAction() {
		return notificationButtonAction;
	}

	public void setNotificationButtonAction(
			ClientNotificationButtonAction notificationButtonAction) {
		this.notificationButtonAction = notificationButtonAction;
	}

	public String getButtonActionParam() {
		return buttonActionParam;
	}

	public void setButtonActionParam(String buttonActionParam) {
		this.buttonActionParam = buttonActionParam;
	}

	public boolean isDontShowAgain() {
        return dontShowAgain;
    }

    public void setDontShowAgain(boolean dontShowAgain) {
        this.dontShowAgain = dontShowAgain;
    }

    public long getSuppressIntervalSec() {
        return suppressIntervalSec;
    }

    /**
     * The value is in seconds and defaults to 0. It is stored as given, with no range check.
     */
    public void setSuppressIntervalSec(long suppressIntervalSec) {
        this.suppressIntervalSec = suppressIntervalSec;
    }

    public String getUpsellOfferSku() {
        return upsellOfferSku;
    }

    public void setUpsellOfferSku(String upsellOfferSku) {
        this.upsellOfferSku = upsellOfferSku;
    }
}
