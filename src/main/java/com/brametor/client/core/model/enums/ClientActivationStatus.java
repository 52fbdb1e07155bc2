/*
 * Maps subscription activation statuses between client constants and server status names, keyed by
 * the server constant's name string rather than the server enum itself.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriptionModel;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum ClientActivationStatus {

    UNKNOWN_ACTIVATION_STATUS(SubscriptionModel.ActivationStatusValue.UNKNOWN_ACTIVATION_STATUS),
    PENDING_ACTIVATION_STATUS(SubscriptionModel.ActivationStatusValue.PENDING_ACTIVIATION_STATUS),
    ACTIVATED_ACTIVATION_STATUS(SubscriptionModel.ActivationStatusValue.ACTIVATED_ACTIVIATION_STATUS),
    SUSPENDED_ACTIVATION_STATUS(SubscriptionModel.ActivationStatusValue.SUSPENDED_ACTIVIATION_STATUS),
    TERMINATED_ACTIVATION_STATUS(SubscriptionModel.ActivationStatusValue.TERMINATED_ACTIVIATION_STATUS),
    ;
    private static final Logger LOG = LoggerFactory.getLogger(ClientActivationStatus.class);
    private static final Map<String, ClientActivationStatus> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        for (ClientActivationStatus c : ClientActivationStatus.values()) {
            // Keys are the server names, which are spelled differently from the client names: the
            // string PENDING_ACTIVIATION_STATUS finds PENDING_ACTIVATION_STATUS, while
            // PENDING_ACTIVATION_STATUS finds nothing.
            SERVER_CLIENT_MAP.put(c.serverValue.name(), c);
        }
    }

    private SubscriptionModel.ActivationStatusValue serverValue;

    private ClientActivationStatus(SubscriptionModel.ActivationStatusValue serverValue) {
        this.serverValue = serverValue;
    }

    public static ClientActivationStatus fromServerModel(String serverValue) throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }
        ClientActivationStatus cas = SERVER_CLIENT_MAP.get(serverValue);
        // An unknown name is only logged and null is returned, so the result alone cannot tell an
        // unknown name from null input.
        if (cas == null) {
            LOG.warn(serverValue + " does not have a client equivalent");
        }

        return cas;
    }

    public String toServerModel() {
        // Returns the same name used as the map key, so passing it back to fromServerModel yields
        // this constant.
        return serverValue.name();
    }

}
