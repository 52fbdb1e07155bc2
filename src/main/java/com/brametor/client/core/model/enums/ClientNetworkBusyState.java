/*
 * Converts the partner model's NetworkBusyState values to client constants and back. Each constant
 * stores its server value. fromServerModel uses a reverse map that the static block fills after
 * construction, returns null for null, and throws when a value has no client counterpart.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientNetworkBusyState {
  NOT_BUSY(PartnerModel.NetworkBusyState.NOT_BUSY),
  LIGHT_BUSY(PartnerModel.NetworkBusyState.LIGHT_BUSY),
  MEDIUM_BUSY(PartnerModel.NetworkBusyState.MEDIUM_BUSY),
  CRITICAL_BUSY(PartnerModel.NetworkBusyState.CRITICAL_BUSY),
  /**
   * ALL is mapped like any other state, one-to-one with the server's ALL. It comes last in ordinal
   * order, after CRITICAL_BUSY.
   */
  ALL(PartnerModel.NetworkBusyState.ALL);

  private static final Map<PartnerModel.NetworkBusyState, ClientNetworkBusyState>
      SERVER_CLIENT_MAP = new HashMap<PartnerModel.NetworkBusyState, ClientNetworkBusyState>();

  /**
   * The server state this constant stands for; toServerModel returns it.
   */
  private PartnerModel.NetworkBusyState serverValue;

  ClientNetworkBusyState(
      PartnerModel.NetworkBusyState serverValue) {
    this.serverValue = serverValue;
  }

  public static ClientNetworkBusyState fromServerModel(PartnerModel
                                                       .NetworkBusyState jsonValue)
      throws IllegalArgumentException {
    if (jsonValue == null) {
      return null;
    }
    ClientNetworkBusyState result = SERVER_CLIENT_MAP.get(jsonValue);
    // Unmatched states throw rather than being treated as any busy level.
    if (result == null) {
      throw new IllegalArgumentException(jsonValue + " does not have a client equivalent");
    }
    return result;
  }

  public PartnerModel.NetworkBusyState toServerModel() {
    return serverValue;
  }

  static {
    // Each constant registers its server state here, once all five exist, so NOT_BUSY's value maps
    // back to NOT_BUSY.
    for (ClientNetworkBusyState val : ClientNetworkBusyState.values()) {
      SERVER_CLIENT_MAP.put(val.serverValue, val);
    }
  }
}
