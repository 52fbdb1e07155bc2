/*
 * Converts the subscription model's DisplayType values to and from client constants. toServerModel
 * returns the server value each constant stores. fromServerModel looks a value up in a reverse map
 * built by the static block once all constants exist, and it returns null for null input.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriptionModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The type of display used for a code.
 */
public enum ClientDisplayType {
  /**
   * The server's own unknown type is mapped like any other value, so it comes back as this
   * constant instead of causing an error.
   */
  UNKNOWN_DISPLAY_TYPE(SubscriptionModel.DisplayType.UNKNOWN_DISPLAY_TYPE),
  TEXT(SubscriptionModel.DisplayType.TEXT), 
  EAN_13(SubscriptionModel.DisplayType.EAN_13),
  PDF417(SubscriptionModel.DisplayType.PDF417), 
  QR_CODE(SubscriptionModel.DisplayType.QR_CODE);

  private static final Map<SubscriptionModel.DisplayType, ClientDisplayType> SERVER_CLIENT_MAP =
      new HashMap<SubscriptionModel.DisplayType, ClientDisplayType>();

  private SubscriptionModel.DisplayType serverValue;

  ClientDisplayType(SubscriptionModel.DisplayType serverValue) {
    this.serverValue = serverValue;
  }

  public static ClientDisplayType fromServerModel(
      SubscriptionModel.DisplayType jsonValue) {
    if (jsonValue == null) {
      return null;
    }
    ClientDisplayType result = SERVER_CLIENT_MAP.get(jsonValue);
    // Only a server value that none of the five constants wraps reaches this throw.
    if (result == null) {
      throw new IllegalArgumentException(jsonValue
          + " does not have a client equivalent");
    }
    return result;
  }

  public SubscriptionModel.DisplayType toServerModel() {
    return serverValue;
  }

  static {
    // Filled after construction because enum constructors cannot reach this static map; later
    // duplicates of a server value would overwrite earlier ones.
    for (ClientDisplayType ce : ClientDisplayType.values()) {
      SERVER_CLIENT_MAP.put(ce.serverValue, ce);
    }
  }
}
