/*
 * Converts resource status values between the server exchange model and this client enum. Each
 * constant stores its server value. A reverse map built at class load backs the enum-typed
 * fromServerModel. A string overload parses by constant name. Both overloads fall back to
 * STATUS_UNKNOWN on an unmatched value, and toServerModel returns the stored value.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriberClientExchangeModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientResourceStatusType {
    STATUS_UNKNOWN(SubscriberClientExchangeModel.ResourceStatusType.STATUS_UNKNOWN),
    STATUS_ENFORCING(SubscriberClientExchangeModel.ResourceStatusType.STATUS_ENFORCING),
    STATUS_NOT_SYNCED(SubscriberClientExchangeModel.ResourceStatusType.STATUS_NOT_SYNCED),
    STATUS_UNAVAILABLE(SubscriberClientExchangeModel.ResourceStatusType.STATUS_UNAVAILABLE),
    STATUS_MISSING_DEPENDENCY(SubscriberClientExchangeModel.ResourceStatusType.STATUS_MISSING_DEPENDENCY),
    STATUS_NOT_SUPPORTED(SubscriberClientExchangeModel.ResourceStatusType.STATUS_NOT_SUPPORTED);

    private static final Map<SubscriberClientExchangeModel.ResourceStatusType, ClientResourceStatusType>
            SERVER_CLIENT_MAP = new HashMap<>();

    static {
        for (ClientResourceStatusType ent : ClientResourceStatusType.values()) {
            SERVER_CLIENT_MAP.put(ent.serverValue, ent);
        }
    }

    private SubscriberClientExchangeModel.ResourceStatusType serverValue;

    private ClientResourceStatusType(SubscriberClientExchangeModel.ResourceStatusType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Null returns null and nothing is thrown, despite the declared exception. An unmapped server
     * value yields STATUS_UNKNOWN.
     */
    public static ClientResourceStatusType fromServerModel(SubscriberClientExchangeModel.ResourceStatusType serverValue)
                    throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }

        ClientResourceStatusType ent = SERVER_CLIENT_MAP.get(serverValue);
        if (ent == null) {
            // default to STATUS_UNKNOWN
            return STATUS_UNKNOWN;
        }

        return ent;
    }
    
    /**
     * Callers must not pass null: Enum.valueOf throws NullPointerException for a null name, and
     * only IllegalArgumentException is caught here. Names are matched exactly, so
     * "STATUS_ENFORCING" returns that constant, while "enforcing" returns STATUS_UNKNOWN.
     */
    public static ClientResourceStatusType fromServerModel(String serverValue) {
      try {
        return valueOf(serverValue);
      } catch (IllegalArgumentException e) {
        // default to STATUS_UNKNOWN instead of throwing exception
        return STATUS_UNKNOWN;
      }
    }

    public SubscriberClientExchangeModel.ResourceStatusType toServerModel() {
        return serverValue;
    }
}
