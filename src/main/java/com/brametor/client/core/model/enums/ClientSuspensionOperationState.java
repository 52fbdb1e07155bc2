/*
 * Converts suspension operation states between SubscriberModel.SuspensionRecord and a client enum,
 * in both directions. Each constant is built with its server value, and a static block indexes all
 * of them in a map. fromServerModel reads that map and toServerModel returns the stored field.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriberModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Suspension operation state
 * 
 *
 */
public enum ClientSuspensionOperationState {

    UNKNOWN_SUSPENSION_STATE(SubscriberModel.SuspensionRecord.SuspensionOperationState.UNKNOWN_SUSPENSION_STATE), 
    PENDING(SubscriberModel.SuspensionRecord.SuspensionOperationState.PENDING), 
    SUCCESS(SubscriberModel.SuspensionRecord.SuspensionOperationState.SUCCESS), 
    FAILED(SubscriberModel.SuspensionRecord.SuspensionOperationState.FAILED);

    private SubscriberModel.SuspensionRecord.SuspensionOperationState serverValue;

    private static final Map<SubscriberModel.SuspensionRecord.SuspensionOperationState, ClientSuspensionOperationState> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        for (ClientSuspensionOperationState value : ClientSuspensionOperationState.values()) {
            SERVER_CLIENT_MAP.put(value.serverValue, value);
        }
    }

    private ClientSuspensionOperationState(SubscriberModel.SuspensionRecord.SuspensionOperationState serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Null in gives null out. Any other value missing from the map throws IllegalArgumentException
     * naming that value. For example, server SUCCESS maps to client SUCCESS, and calling
     * toServerModel on that constant returns the same server SUCCESS.
     */
    public static ClientSuspensionOperationState fromServerModel(
            SubscriberModel.SuspensionRecord.SuspensionOperationState serverValue) throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }

        ClientSuspensionOperationState clientValue = SERVER_CLIENT_MAP.get(serverValue);
        if (clientValue == null) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }

        return clientValue;
    }

    public SubscriberModel.SuspensionRecord.SuspensionOperationState toServerModel() {
        return serverValue;
    }

}
