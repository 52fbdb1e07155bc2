/*
 * Stand-in for the operator platform (not part of the app): the platform's state at the app's
 * start that a test sets: an outage, and the minimum app version.
 */
package com.brametor.stub.platform;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Not platform calls: a test's settings of the platform.
 * <ul>
 * <li>POST /stand-in/outage {"calls": regex of "METHOD path", "answer": HTTP status, or 0}: from
 * now on those calls are answered with that status (a platform error body), or with 0 not answered
 * at all while the outage lasts (at most {@link #HOLD_MILLIS}); DELETE /stand-in/outage lifts it,
 * and the calls held are then answered as usual.</li>
 * <li>POST /stand-in/minimum-version with the version as the body (empty: none): what
 * software/check (BootstrapRoutes) compares the app's version with.</li>
 * </ul>
 */
final class StartStateRoutes {

    /** How long an unanswered call is held at most. */
    static final long HOLD_MILLIS = 120_000;

    private final PlatformStandIn server;
    private final PlatformState state;

    StartStateRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("POST", "/stand-in/outage", this::startOutage);
        server.route("DELETE", "/stand-in/outage", this::liftOutage);
        server.route("POST", "/stand-in/minimum-version", this::minimumVersion);
    }

    private Exchange.Reply startOutage(Exchange ex) throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, Object> outage = ex.json(Map.class);
        if (outage == null || !(outage.get("calls") instanceof String) || !(outage.get("answer") instanceof Number)) {
            return Exchange.error(400, 400, "{\"calls\": regex, \"answer\": status or 0}");
        }
        synchronized (state) {
            state.outagePattern = (String) outage.get("calls");
            state.outageAnswer = ((Number) outage.get("answer")).intValue();
        }
        return Exchange.empty(200);
    }

    private Exchange.Reply liftOutage(Exchange ex) {
        synchronized (state) {
            state.outagePattern = null;
            state.notifyAll();
        }
        return Exchange.empty(200);
    }

    private Exchange.Reply minimumVersion(Exchange ex) {
        String version = new String(ex.body, StandardCharsets.UTF_8).trim();
        synchronized (state) {
            state.minimumVersion = version.isEmpty() ? null : version;
        }
        return Exchange.empty(200);
    }

    /**
     * The answer to a call in the outage (its error), or null to answer it as usual: at once when
     * there is no outage for it, or once the outage that held it unanswered is lifted.
     */
    static Exchange.Reply outage(PlatformState state, Exchange ex) throws Exception {
        String call = ex.method + " " + ex.path;
        long end = System.currentTimeMillis() + HOLD_MILLIS;
        synchronized (state) {
            while (state.outagePattern != null && call.matches(state.outagePattern)) {
                if (state.outageAnswer > 0) {
                    return Exchange.error(state.outageAnswer, state.outageAnswer, "Platform outage");
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                state.wait(left);
            }
        }
        return null;
    }
}
