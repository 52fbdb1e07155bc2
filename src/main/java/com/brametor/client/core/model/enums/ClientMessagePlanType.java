/*
 * Maps the partner model's two message plan types, SMS and MMS, to client constants and back. Each
 * constant keeps its server value for toServerModel. fromServerModel resolves server values
 * through a two-entry reverse map filled in the static block.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientMessagePlanType {
  SMS(PartnerModel.MessagePlanType.SMS),
  MMS(PartnerModel.MessagePlanType.MMS);

  private static final Map<PartnerModel.MessagePlanType, ClientMessagePlanType>
      SERVER_CLIENT_MAP = new HashMap<PartnerModel.MessagePlanType, ClientMessagePlanType>();

  /**
   * Stored by the constructor; it is the key that leads back to this constant.
   */
  private PartnerModel.MessagePlanType serverValue;

  ClientMessagePlanType(
      PartnerModel.MessagePlanType serverValue) {
    this.serverValue = serverValue;
  }

  public static ClientMessagePlanType fromServerModel(PartnerModel
                                                          .MessagePlanType jsonEnumValue)
      throws IllegalArgumentException {
    // Null input returns null instead of throwing.
    if (jsonEnumValue == null) {
      return null;
    }
    ClientMessagePlanType result = SERVER_CLIENT_MAP.get(jsonEnumValue);
    // Any server value other than the two wrapped here throws, naming the value.
    if (result == null) {
      throw new IllegalArgumentException(jsonEnumValue + " does not have a client equivalent");
    }
    return result;
  }

  public PartnerModel.MessagePlanType toServerModel() {
    return serverValue;
  }

  static {
    // Filled here because the constructor cannot write to a static map that is not yet
    // initialized.
    for (ClientMessagePlanType val : ClientMessagePlanType.values()) {
      SERVER_CLIENT_MAP.put(val.serverValue, val);
    }
  }
}
