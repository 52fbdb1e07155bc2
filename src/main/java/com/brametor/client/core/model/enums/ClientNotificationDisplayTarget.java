/*
 * Converts the partner model's nested Notification.NotificationDisplayTarget values to and from
 * client constants. Each constant holds its server target for toServerModel. fromServerModel
 * resolves a target through a reverse map built in the static block, returns null for null, and
 * throws for a target that no constant wraps.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientNotificationDisplayTarget {
  FOREGROUND(PartnerModel.Notification.NotificationDisplayTarget.FOREGROUND),
  BACKGROUND(PartnerModel.Notification.NotificationDisplayTarget.BACKGROUND),
  AUDIBLE(PartnerModel.Notification.NotificationDisplayTarget.AUDIBLE);

  private static final Map<PartnerModel.Notification.NotificationDisplayTarget,
      ClientNotificationDisplayTarget> SERVER_CLIENT_MAP =
      new HashMap<PartnerModel.Notification.NotificationDisplayTarget,
          ClientNotificationDisplayTarget>();

  /**
   * The server target this constant wraps. It is the constant's key in SERVER_CLIENT_MAP.
   */
  private PartnerModel.Notification.NotificationDisplayTarget serverValue;

  ClientNotificationDisplayTarget(PartnerModel.Notification.NotificationDisplayTarget serverValue) {
    this.serverValue = serverValue;
  }

  public static ClientNotificationDisplayTarget fromServerModel(PartnerModel.Notification
                                                                    .NotificationDisplayTarget
                                                                    jsonTypeVal)
      throws IllegalArgumentException {
    // A null target is passed through as null, so callers must handle a missing target themselves.
    if (jsonTypeVal == null) {
      return null;
    }
    ClientNotificationDisplayTarget result = SERVER_CLIENT_MAP.get(jsonTypeVal);
    // A target none of the three constants wraps is rejected with its value in the message.
    if (result == null) {
      throw new IllegalArgumentException(jsonTypeVal + " does not have a client equivalent");
    }
    return result;
  }

  public PartnerModel.Notification.NotificationDisplayTarget toServerModel() {
    return serverValue;
  }

  static {
    // Runs once after all constants are built, because the constructor cannot reach the static
    // map. For example, AUDIBLE's server target becomes the key that resolves back to AUDIBLE.
    for (ClientNotificationDisplayTarget val : ClientNotificationDisplayTarget.values()) {
      SERVER_CLIENT_MAP.put(val.serverValue, val);
    }
  }
}
