/*
 * Translates the notification model's nested ButtonAction values into client constants and back.
 * Each constant keeps the server action it wraps, which toServerModel returns. fromServerModel
 * resolves server actions through a reverse map that the static block fills once the constants
 * exist.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.notification.ClientNotificationModel;

import java.util.HashMap;
import java.util.Map;

/**
 * ClientNotificationButtonAction describes how a button on the notification message interacts with
 * the client.
 */
public enum ClientNotificationButtonAction {
  UNKNOWN(ClientNotificationModel.NotificationButton.ButtonAction.UNKNOWN),
  DISMISS(ClientNotificationModel.NotificationButton.ButtonAction.DISMISS),
  /**
   * The client name LAUNCH wraps the server's LAUNCH_URL, so name() differs here. Code that
   * compares names instead of converting would miss the match, though fromServerModel(LAUNCH_URL)
   * correctly gives LAUNCH.
   */
  LAUNCH(ClientNotificationModel.NotificationButton.ButtonAction.LAUNCH_URL),
  DISPLAY_PAGE(ClientNotificationModel.NotificationButton.ButtonAction.DISPLAY_PAGE);

  private static final Map<ClientNotificationModel.NotificationButton.ButtonAction,
      ClientNotificationButtonAction>
      SERVER_CLIENT_MAP = new HashMap<ClientNotificationModel.NotificationButton.ButtonAction,
      ClientNotificationButtonAction>();

  /**
   * The wrapped server action. It is set once by the constructor and used both as the map key and
   * as the toServerModel result.
   */
  private ClientNotificationModel.NotificationButton.ButtonAction serverValue;

  ClientNotificationButtonAction(
      ClientNotificationModel.NotificationButton.ButtonAction serverValue) {
    this.serverValue = serverValue;
  }

  public static ClientNotificationButtonAction fromServerModel(ClientNotificationModel
                                                                   .NotificationButton
                                                                   .ButtonAction jsonValue)
      throws IllegalArgumentException {
    // Null in gives null out.
    if (jsonValue == null) {
      return null;
    }
    ClientNotificationButtonAction result = SERVER_CLIENT_MAP.get(jsonValue);
    // Here an unmatched action throws, unlike ClientFixedEventType, which falls back to UNKNOWN.
    // The server's own UNKNOWN is still accepted, because it is mapped above.
    if (result == null) {
      throw new IllegalArgumentException(jsonValue + " does not have a client equivalent");
    }
    return result;
  }

  public ClientNotificationModel.NotificationButton.ButtonAction toServerModel() {
    return serverValue;
  }

  static {
    // The map is filled after construction, because enum constructors run before static fields are
    // initialized and cannot add themselves.
    for (ClientNotificationButtonAction val : ClientNotificationButtonAction.values()) {
      SERVER_CLIENT_MAP.put(val.serverValue, val);
    }
  }
}
