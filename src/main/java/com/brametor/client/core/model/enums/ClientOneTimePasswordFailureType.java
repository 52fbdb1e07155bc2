/*
 * Converts one-time-password failure types between the server subscriber model and this client
 * enum. Each constant stores its server value. A reverse map built at class load serves
 * fromServerModel, and toServerModel returns the stored value.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriberModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientOneTimePasswordFailureType {
    OTP_DIS(SubscriberModel.OneTimePasswordFailureType.OTP_DIS);

    private static final Map<SubscriberModel.OneTimePasswordFailureType, ClientOneTimePasswordFailureType>
            SERVER_CLIENT_MAP = new HashMap<>();

    static {
        // Uses put without a duplicate check, so if two constants ever shared a server value, the
        // later one would win.
        for (ClientOneTimePasswordFailureType e : ClientOneTimePasswordFailureType.values()) {
            SERVER_CLIENT_MAP.put(e.serverValue, e);
        }
    }

    private SubscriberModel.OneTimePasswordFailureType serverValue;

    private ClientOneTimePasswordFailureType() {
    }

    private ClientOneTimePasswordFailureType(SubscriberModel.OneTimePasswordFailureType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Null in gives null out. Any server value other than OTP_DIS, the only one mapped, throws
     * IllegalArgumentException naming that value.
     */
    public static ClientOneTimePasswordFailureType fromServerModel(SubscriberModel.OneTimePasswordFailureType serverValue)
            throws IllegalArgumentException {
        if (serverValue == null) {
          return null;
        }

        ClientOneTimePasswordFailureType e = SERVER_CLIENT_MAP.get(serverValue);
        if (e == null) {
            throw new IllegalArgumentException(
                            serverValue + " does not have a client equivalent");
        }

        return e;
    }

    public SubscriberModel.OneTimePasswordFailureType toServerModel() {
        return serverValue;
    }
}
