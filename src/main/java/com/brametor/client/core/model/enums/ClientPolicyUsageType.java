/*
 * Converts policy usage types between the server plan model and this client enum. Each constant
 * stores its server value. A reverse map built at class load serves fromServerModel, and
 * toServerModel returns the stored value.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.plan.PlanModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientPolicyUsageType {
    UNKNOWN_USAGE_TYPE(PlanModel.Product.UsageType.UNKNOWN_USAGE_TYPE),
    VOICE(PlanModel.Product.UsageType.VOICE),
    MESSAGING(PlanModel.Product.UsageType.MESSAGING),
    DATA(PlanModel.Product.UsageType.DATA);

    private static final Map<PlanModel.Product.UsageType, ClientPolicyUsageType> SERVER_CLIENT_MAP = new HashMap<>();

    static {
        for (ClientPolicyUsageType cput : ClientPolicyUsageType.values()) {
            SERVER_CLIENT_MAP.put(cput.serverValue, cput);
        }
    }

    private PlanModel.Product.UsageType serverValue;

    private ClientPolicyUsageType(PlanModel.Product.UsageType serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Null returns null. A server usage type with no matching constant throws
     * IllegalArgumentException instead of defaulting to UNKNOWN_USAGE_TYPE.
     */
    public static ClientPolicyUsageType fromServerModel(PlanModel.Product.UsageType serverValue)
            throws IllegalArgumentException {
        if (serverValue == null) {
          return null;
        }

        ClientPolicyUsageType cput = SERVER_CLIENT_MAP.get(serverValue);
        if (cput == null) {
            throw new IllegalArgumentException(serverValue
                    + " does not have a client equivalent");
        }

        return cput;
    }

    public PlanModel.Product.UsageType toServerModel() {
        return serverValue;
    }
}
