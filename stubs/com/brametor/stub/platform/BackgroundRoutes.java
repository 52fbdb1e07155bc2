/*
 * Stand-in for the operator platform (not part of the app): what the background work of the app
 * needs beyond the other routes files. The platform's provisioning of a line (the operator's own
 * systems, which a test stands in for) and what the platform holds of a line, answered from
 * PlatformState.
 */
package com.brametor.stub.platform;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <ul>
 * <li>POST /stand-in/provisioning/{number} (not a platform call: what a test uses in place of the
 * operator's provisioning), body PENDING, PROVISIONED or REMOVED: a pending line is answered
 * ProvisionPending at discovery (ask again in {@link #RETRY_SECONDS} s), a provisioned one as
 * usual, and a removed line is no longer the platform's (discovery refuses it).</li>
 * <li>GET /stand-in/line/{number}: what the platform holds of the line: the locale the app told it,
 * the client type of its device-login event, its provisioning.</li>
 * </ul>
 */
final class BackgroundRoutes {

    /** The retry interval the platform gives with ProvisionPending, in seconds. */
    static final int RETRY_SECONDS = 3;

    private final PlatformStandIn server;
    private final PlatformState state;

    BackgroundRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("POST", "/stand-in/provisioning/([^/]+)", this::provisioning);
        server.route("GET", "/stand-in/line/([^/]+)", this::line);
    }

    private Exchange.Reply provisioning(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberByMsisdn(ex.group(1));
        String step = new String(ex.body, StandardCharsets.UTF_8).trim();
        if (subscriber == null) {
            return Exchange.error(404, 404, "Subscriber not found");
        }
        synchronized (state) {
            if ("REMOVED".equals(step)) {
                state.subscribers.remove(subscriber);
            } else if ("PENDING".equals(step) || "PROVISIONED".equals(step)) {
                subscriber.provisioning = "PENDING".equals(step) ? step : null;
            } else {
                return Exchange.error(400, 400, "PENDING, PROVISIONED or REMOVED");
            }
        }
        return Exchange.empty(200);
    }

    private Exchange.Reply line(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberByMsisdn(ex.group(1));
        if (subscriber == null) {
            return Exchange.error(404, 404, "Subscriber not found");
        }
        Map<String, Object> line = new LinkedHashMap<String, Object>();
        line.put("snid", subscriber.snid);
        line.put("locale", subscriber.locale);
        line.put("clientType", subscriber.clientType);
        line.put("provisioning", subscriber.provisioning == null ? "PROVISIONED" : subscriber.provisioning);
        return ex.json(line);
    }
}
