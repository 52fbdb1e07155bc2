/*
 * Maps each server bounce method to a client constant and back again. The static block fills a
 * reverse lookup from each constant's server value, and fromServerModel uses that lookup.
 */
package com.brametor.client.core.model;

import com.brametor.services.api.auth.AuthModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of the bounce methods the server supports
 */
public enum ClientBounceMethod {
    GET(AuthModel.BounceResponse.BounceMethod.GET),
    POST(AuthModel.BounceResponse.BounceMethod.POST),
    EMBEDDED_HTML(AuthModel.BounceResponse.BounceMethod.EMBEDDED_HTML);

    private AuthModel.BounceResponse.BounceMethod serverValue;

    private static final Map<AuthModel.BounceResponse.BounceMethod, ClientBounceMethod> SERVER_CLIENT_MAP =
            new HashMap<AuthModel.BounceResponse.BounceMethod, ClientBounceMethod>();
    static {
        // Enum constants are created before this static block runs, so values() already holds all
        // three here.
        for (ClientBounceMethod method : ClientBounceMethod.values()) {
            SERVER_CLIENT_MAP.put(method.serverValue, method);
        }
    }

    private ClientBounceMethod(AuthModel.BounceResponse.BounceMethod serverValue) {
        this.serverValue = serverValue;
    }

    public static ClientBounceMethod fromServerModel(AuthModel.BounceResponse.BounceMethod serverValue) throws IllegalArgumentException {
        if (serverValue == null) {
            return null;
        }

        // A null argument has already returned null above, and a value with no client constant
        // throws instead of returning null.
        ClientBounceMethod rval = SERVER_CLIENT_MAP.get(serverValue);
        if (rval == null) {
            throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
        }
        return rval;
    }

    public AuthModel.BounceResponse.BounceMethod toServerModel() {
        return this.serverValue;
    }
}
