/*
 * Converts subscriber provisioning states between the server subscriber model and this client
 * enum. Each constant stores its server value. A reverse map built at class load serves
 * fromServerModel, and toServerModel returns the stored value.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriberModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientProvisioningState {
    UNKNOWN_PSTATE(SubscriberModel.ProvisioningState.UNKNOWN_PSTATE),
    ACTIVE(SubscriberModel.ProvisioningState.ACTIVE),
    INACTIVE(SubscriberModel.ProvisioningState.INACTIVE),
    SUSPENDED(SubscriberModel.ProvisioningState.SUSPENDED),
    DETACHED(SubscriberModel.ProvisioningState.DETACHED),
    EXPIRED(SubscriberModel.ProvisioningState.EXPIRED),
    PENDING_MIGRATION(SubscriberModel.ProvisioningState.PENDING_MIGRATION);

    private static final Map<SubscriberModel.ProvisioningState, ClientProvisioningState> SERVER_CLIENT_MAP =
            new HashMap<>();

    static {
        // Fills the reverse map once, at class load. Each constant's distinct server state becomes
        // a key.
        for (ClientProvisioningState cps : ClientProvisioningState.values()) {
            SERVER_CLIENT_MAP.put(cps.serverValue, cps);
        }
    }

    private SubscriberModel.ProvisioningState serverValue;

    private ClientProvisioningState(SubscriberModel.ProvisioningState serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Null returns null. A state absent from the map throws IllegalArgumentException naming it,
     * rather than mapping to UNKNOWN_PSTATE.
     */
    public static ClientProvisioningState fromServerModel(SubscriberModel.ProvisioningState serverValue)
            throws IllegalArgumentException {
        if (serverValue == null) {
          return null;
        }

        final ClientProvisioningState ps = SERVER_CLIENT_MAP.get(serverValue);
        if (ps == null) {
            throw new IllegalArgumentException(
                            serverValue + " does not have a client equivalent");
        }

        return ps;
    }

    public SubscriberModel.ProvisioningState toServerModel() {
        return serverValue;
    }
}
