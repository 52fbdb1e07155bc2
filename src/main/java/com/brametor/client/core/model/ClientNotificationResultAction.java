/*
 * Holds a single UINotification through a plain getter and setter pair, with no other state.
 */
package com.brametor.client.core.model;

public class ClientNotificationResultAction {

	UINotification uiNotification;

	public UINotification getUiNotification() {
		return uiNotification;
	}

	public void setUiNotification(UINotification uiNotification) {
		this.uiNotification = uiNotification;
	}
}
