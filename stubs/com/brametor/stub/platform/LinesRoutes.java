/*
 * Stand-in for the operator platform (not part of the app): the calls of the account's lines
 * (remove a line, change its role, the contract document and the terminate-number link) and of
 * parental control (each line's curfew rule set and the apps its device reported), answered from
 * PlatformState.
 */
package com.brametor.stub.platform;

import com.brametor.services.api.client.security.ClientSecurityModel;
import com.brametor.services.api.parentalControl.ParentalControlModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Line calls need a subscriber token of the account or a user token of it (401 otherwise); the
 * account's owner may change its lines, a line may read its own parental control. The rule sets
 * live here: the platform keeps one per line, as the app last put it.
 */
final class LinesRoutes {

    private static final String S = "/services/1.0";
    private static final String R = "/rs/v1";

    private final PlatformStandIn server;
    private final PlatformState state;
    /** The parental control rule set of each line (snid), as last put. */
    private final Map<String, ParentalControlModel.ParentalControlRuleSet> ruleSets = new LinkedHashMap<String, ParentalControlModel.ParentalControlRuleSet>();

    LinesRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("DELETE", R + "/cart/account/([^/]+)/subscriber/([^/]+)/join", this::removeLine);
        server.route("PUT", S + "/subscriber/networkid/([^/]+)/changesubscriberrole", this::changeRole);
        server.route("GET", R + "/accounts/documenturl/([^/]+)", this::documentUrl);
        server.route("GET", R + "/settings/terminate/link", this::terminateLink);
        server.route("GET", S + "/subscriber/([^/]+)/parentalcontrol", this::ruleSet);
        server.route("PUT", S + "/subscriber/([^/]+)/parentalcontrol", this::putRuleSet);
        server.route("GET", S + "/subscriber/([^/]+)/parentalcontrol/apps", this::apps);
    }

    /** The account the bearer token speaks for (a subscriber token of one of its lines, or a user token), or null. */
    private String tokenAccount(Exchange ex) {
        return state.accountByToken(ex.bearer());
    }

    /** A line of the token's account, or the refusal to send. */
    private Object line(Exchange ex, String snid) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(snid);
        if (subscriber == null) {
            return Exchange.error(404, 404, "Subscriber not found");
        }
        String account = tokenAccount(ex);
        if (account == null || !account.equals(subscriber.accountId)) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        return subscriber;
    }

    /** The line leaves the account: it is no longer listed among its lines. */
    private Exchange.Reply removeLine(Exchange ex) throws Exception {
        if (!ex.group(1).equals(tokenAccount(ex))) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        Object found = line(ex, ex.group(2));
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        synchronized (state) {
            PlatformState.Subscriber subscriber = (PlatformState.Subscriber) found;
            subscriber.accountId = null;
            subscriber.joined = false;
        }
        return Exchange.empty(200);
    }

    private Exchange.Reply changeRole(Exchange ex) throws Exception {
        Object found = line(ex, ex.group(1));
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        ClientSecurityModel.ChangeRole change = ex.proto(ClientSecurityModel.ChangeRole.class);
        String role = change == null ? null : change.getTargetRole();
        if (!"ACCOUNTCONTROL_ON".equals(role) && !"ACCOUNTCONTROL_OFF".equals(role)) {
            return Exchange.error(400, 400, "Unknown role " + role);
        }
        ((PlatformState.Subscriber) found).role = role;
        return Exchange.empty(200);
    }

    /** Where the line's contract can be read: the app names the line by its number and its id. */
    private Exchange.Reply documentUrl(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberByMsisdn(ex.group(1));
        String snid = ex.query.get("subscriberNetworkId");
        if (subscriber == null || (snid != null && !snid.equals(subscriber.snid))) {
            return Exchange.error(404, 404, "Subscriber not found");
        }
        Object found = line(ex, subscriber.snid);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        String kind = "QR".equals(ex.query.get("docType")) ? "esim-qr" : "contract";
        return ex.json(url(server.getEndpointBase() + "/documents/" + subscriber.accountId + "/" + subscriber.snid + "/" + kind));
    }

    private Exchange.Reply terminateLink(Exchange ex) throws Exception {
        if (tokenAccount(ex) == null) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        return ex.json(url(server.getEndpointBase() + "/self-care/terminate-number"));
    }

    private static Map<String, String> url(String url) {
        Map<String, String> body = new LinkedHashMap<String, String>();
        body.put("url", url);
        return body;
    }

    /** The line's rule set; a line that has none yet gets 404. */
    private Exchange.Reply ruleSet(Exchange ex) throws Exception {
        Object found = line(ex, ex.group(1));
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        ParentalControlModel.ParentalControlRuleSet rules;
        synchronized (ruleSets) {
            rules = ruleSets.get(ex.group(1));
        }
        return rules == null ? Exchange.error(404, 404, "No parental control") : ex.proto(rules);
    }

    /** The app puts the whole rule set of the line: its curfews replace the ones kept. */
    private Exchange.Reply putRuleSet(Exchange ex) throws Exception {
        Object found = line(ex, ex.group(1));
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        ParentalControlModel.ParentalControlRuleSet rules = ex.proto(ParentalControlModel.ParentalControlRuleSet.class);
        if (rules == null || !ex.group(1).equals(rules.getSubscriberNetworkId())) {
            return Exchange.error(400, 400, "Rule set of another line");
        }
        for (ParentalControlModel.CurfewEntry curfew : rules.getCurfewEntriesList()) {
            if (!curfew.hasId() || !curfew.hasTimeOfDayStart() || !curfew.hasTimeOfDayStop()) {
                return Exchange.error(400, 400, "Curfew without id or hours");
            }
        }
        synchronized (ruleSets) {
            ruleSets.put(ex.group(1), rules);
        }
        return Exchange.empty(200);
    }

    /** The apps the line's device reported (seeded as lineApps). */
    private Exchange.Reply apps(Exchange ex) throws Exception {
        Object found = line(ex, ex.group(1));
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        ParentalControlModel.ApplicationInfos.Builder apps = ParentalControlModel.ApplicationInfos.newBuilder()
                .setId(ex.group(1)).setSubscriberNetworkId(ex.group(1)).setUtcTimestamp(state.startedAt);
        Map<String, String> reported = state.lineApps.get(ex.group(1));
        if (reported != null) {
            for (Map.Entry<String, String> app : reported.entrySet()) {
                apps.addApplicationInfos(ParentalControlModel.ApplicationInfo.newBuilder()
                        .setPackageName(app.getKey()).setDisplayName(app.getValue()));
            }
        }
        return ex.proto(apps.build());
    }
}
