/*
 * Translates SubscriberHeloModel.ContentSyncType values into client sync type constants and back,
 * one to one, using a map built when the enum class initializes.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.subscriber.SubscriberHeloModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientContentSyncType {

    UNKNOWN_SYNC_TYPE(SubscriberHeloModel.ContentSyncType.UNKNOWN_SYNC_TYPE),
    FULL_CONTENT(SubscriberHeloModel.ContentSyncType.FULL_CONTENT),
    NOTIFICATIONS(SubscriberHeloModel.ContentSyncType.NOTIFICATIONS),
    ACCOUNT_SUBSCRIPTIONS(SubscriberHeloModel.ContentSyncType.ACCOUNT_SUBSCRIPTIONS),
    SUBSCRIBERS(SubscriberHeloModel.ContentSyncType.SUBSCRIBERS),
    PARENTAL_CONTROLS(SubscriberHeloModel.ContentSyncType.PARENTAL_CONTROLS),
    POLICY(SubscriberHeloModel.ContentSyncType.POLICY),
    POLICY_DATA(SubscriberHeloModel.ContentSyncType.POLICY_DATA),
    LOCALES(SubscriberHeloModel.ContentSyncType.LOCALES),
    SYSTEM_CONFIGURATIONS(SubscriberHeloModel.ContentSyncType.SYSTEM_CONFIGURATIONS),
    SUBSCRIPTIONS(SubscriberHeloModel.ContentSyncType.SUBSCRIPTIONS);

    /**
     * Filled by the static block below with one entry per constant; the eleven server values are
     * distinct, so no put overwrites an earlier one.
     */
    private static final Map<SubscriberHeloModel.ContentSyncType, ClientContentSyncType> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        for (ClientContentSyncType c : ClientContentSyncType.values()) {
            SERVER_CLIENT_MAP.put(c.serverValue, c);
        }
    }

    private SubscriberHeloModel.ContentSyncType serverValue;

    private ClientContentSyncType(SubscriberHeloModel.ContentSyncType serverValue) {
        this.serverValue = serverValue;
    }

    public static ClientContentSyncType fromServerModel(SubscriberHeloModel.ContentSyncType serverValue) throws IllegalArgumentException {
        // Null input returns null instead of throwing, so a null result means the caller passed
        // null.
        if (serverValue == null) {
            return null;
        }
        ClientContentSyncType cst = SERVER_CLIENT_MAP.get(serverValue);
        // Server values outside the eleven listed throw IllegalArgumentException;
        // UNKNOWN_SYNC_TYPE is itself a listed value and maps normally to the client
        // UNKNOWN_SYNC_TYPE.
        if (cst == null) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }

        return cst;
    }

    public SubscriberHeloModel.ContentSyncType toServerModel() {
        // Returns the constructor's server value, so fromServerModel(c.toServerModel()) returns c
        // for each constant.
        return serverValue;
    }

}
