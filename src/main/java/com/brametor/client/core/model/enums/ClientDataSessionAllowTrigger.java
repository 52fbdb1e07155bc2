/*
 * Pairs each partner-model DataSessionAllowTrigger with a client constant and converts in both
 * directions. Each constant keeps its server value for toServerModel. fromServerModel looks values
 * up in a reverse map that is filled in a static block after all three constants exist.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientDataSessionAllowTrigger {
  TRIGGER_SCREEN_ON(PartnerModel.DataSessionAllowTrigger.TRIGGER_SCREEN_ON),
  TRIGGER_DEVICE_UNLOCK(PartnerModel.DataSessionAllowTrigger.TRIGGER_DEVICE_UNLOCK),
  TRIGGER_INTERNET_APP_LAUNCHED(PartnerModel.DataSessionAllowTrigger.TRIGGER_INTERNET_APP_LAUNCHED);

  private static final Map<PartnerModel.DataSessionAllowTrigger, ClientDataSessionAllowTrigger>
      SERVER_CLIENT_MAP = new HashMap<PartnerModel.DataSessionAllowTrigger, ClientDataSessionAllowTrigger>();

  /**
   * Set only by the constructor. It is both the value toServerModel returns and this constant's
   * key in SERVER_CLIENT_MAP.
   */
  private PartnerModel.DataSessionAllowTrigger serverValue;

  ClientDataSessionAllowTrigger(PartnerModel.DataSessionAllowTrigger serverValue) {
    this.serverValue = serverValue;
  }

  public static ClientDataSessionAllowTrigger fromServerModel(PartnerModel
                                                                .DataSessionAllowTrigger jsonValue)
      throws IllegalArgumentException {
    // Null input is passed through as null, so callers must allow a null trigger.
    if (jsonValue == null) {
      return null;
    }
    ClientDataSessionAllowTrigger result = SERVER_CLIENT_MAP.get(jsonValue);
    // A server value without a matching constant here fails fast with its name in the message.
    if (result == null) {
      throw new IllegalArgumentException(jsonValue + " does not have a client equivalent");
    }
    return result;
  }

  public PartnerModel.DataSessionAllowTrigger toServerModel() {
    return serverValue;
  }

  static {
    // Runs once at class initialization. Each constant's server value becomes a key, so
    // TRIGGER_DEVICE_UNLOCK's value maps back to TRIGGER_DEVICE_UNLOCK.
    for (ClientDataSessionAllowTrigger val : ClientDataSessionAllowTrigger.values()) {
      SERVER_CLIENT_MAP.put(val.serverValue, val);
    }
  }
}
