/*
 * Translates the partner model's DataSessionAllowState values to and from client-side constants,
 * with one client constant for each server value listed here. Each constant holds its server
 * counterpart, so toServerModel simply returns it. fromServerModel goes the other way through a
 * reverse map, which the static block at the end fills once every constant has been built.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.PartnerModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientDataSessionAllowState {
  STATE_SCREEN_ON(PartnerModel.DataSessionAllowState.STATE_SCREEN_ON),
  STATE_INTERNET_APP_FOREGROUND(PartnerModel.DataSessionAllowState.STATE_INTERNET_APP_FOREGROUND),
  STATE_STREAMING_MEDIA(PartnerModel.DataSessionAllowState.STATE_STREAMING_MEDIA),
  STATE_DOWNLOADING(PartnerModel.DataSessionAllowState.STATE_DOWNLOADING);

  /**
   * Reverse lookup from server value to client constant. It stays empty until the static block
   * runs.
   */
  private static final Map<PartnerModel.DataSessionAllowState, ClientDataSessionAllowState>
      SERVER_CLIENT_MAP = new HashMap<PartnerModel.DataSessionAllowState, ClientDataSessionAllowState>();

  private PartnerModel.DataSessionAllowState serverValue;

  ClientDataSessionAllowState(PartnerModel.DataSessionAllowState serverValue) {
    this.serverValue = serverValue;
  }

  public static ClientDataSessionAllowState fromServerModel(PartnerModel
                                                              .DataSessionAllowState jsonValue)
      throws IllegalArgumentException {
    // A missing server value stays missing: null maps to null instead of raising an error.
    if (jsonValue == null) {
      return null;
    }
    ClientDataSessionAllowState result = SERVER_CLIENT_MAP.get(jsonValue);
    // Any server value that no constant here wraps is rejected, so it cannot be silently dropped
    // or mapped to a guess.
    if (result == null) {
      throw new IllegalArgumentException(jsonValue + " does not have a client equivalent");
    }
    return result;
  }

  public PartnerModel.DataSessionAllowState toServerModel() {
    return serverValue;
  }

  static {
    // The map is filled here because an enum constructor runs before this static map exists and
    // cannot touch it. For example, STATE_DOWNLOADING's stored server value becomes the key that
    // leads back to STATE_DOWNLOADING.
    for (ClientDataSessionAllowState val : ClientDataSessionAllowState.values()) {
      SERVER_CLIENT_MAP.put(val.serverValue, val);
    }
  }
}
