/*
 * Stand-in for the operator platform (not part of the app): the bootstrap (home locator) calls
 * under /hls/services/1.0 and account discovery, answered from PlatformState.
 */
package com.brametor.stub.platform;

import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.model.auth.HeaderEnrichmentResponse;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryRequest;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse.ResponseState;
import com.brametor.client.core.op.discover.AccountDiscoverResponse;
import com.brametor.client.core.softwareupdate.dc.SoftwareCheckRequest;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.util.LinkedHashMap;
import java.util.Map;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <ul>
 * <li>POST /hls/services/1.0/software/check: updateRequired when the app's version is below the
 * seed's minimumVersion.</li>
 * <li>GET /hls/services/1.0/header/enrichment: a token only when the request carries the number a
 * carrier proxy would inject (X-MSISDN header or the seed's headerEnrichmentMsisdn); otherwise
 * no token, and the app falls back to the SMS code.</li>
 * <li>POST /hls/services/1.0/service/discover/2: Ineligible for a number the platform doesn't
 * know; for a known one ClientVerify (texting it a code when none is live) until the request
 * carries the live code (or a header-enrichment token), then Provisioned. Both carry the service
 * data (endpoints, tenant, partner, subscriber and account ids). The access-token call that
 * follows redeems the code; the app keeps it and carries it in later discoveries (after an account
 * is associated, say), answered Provisioned until it expires. A line still being provisioned
 * (BackgroundRoutes) is answered ProvisionPending with the interval after which to ask again.</li>
 * <li>POST /hls/services/1.0/otp/request: issues a new SMS code for the number in the request.</li>
 * <li>POST /services/1.0/account/discover/{snid}: the account of a subscriber.</li>
 * </ul>
 */
final class BootstrapRoutes {

    private static final Logger LOG = Logger.getLogger(BootstrapRoutes.class.getName());

    private final PlatformStandIn server;
    private final PlatformState state;

    BootstrapRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("POST", "/hls/services/1.0/software/check", this::softwareCheck);
        server.route("GET", "/hls/services/1.0/header/enrichment", this::headerEnrichment);
        server.route("POST", "/hls/services/1.0/service/discover/2", this::discover);
        server.route("POST", "/hls/services/1.0/otp/request", this::otpRequest);
        server.route("POST", "/services/1.0/account/discover/([^/]+)", this::accountDiscover);
        // Not a platform call: what the stand-in's SMS centre last sent to a number (for tests and
        // the README's start command).
        server.route("GET", "/stand-in/sms/([^/]+)", this::lastSms);
    }

    private Exchange.Reply softwareCheck(Exchange ex) throws Exception {
        SoftwareCheckRequest request = ex.json(SoftwareCheckRequest.class);
        String version = request == null ? null : request.getCurrentVersion();
        boolean updateRequired = state.minimumVersion != null && version != null && compareVersions(version, state.minimumVersion) < 0;
        Map<String, Object> response = new LinkedHashMap<String, Object>();
        response.put("updateRequired", updateRequired);
        return ex.json(response);
    }

    private Exchange.Reply headerEnrichment(Exchange ex) throws Exception {
        String msisdn = ex.header("X-MSISDN");
        if (msisdn == null) {
            msisdn = state.headerEnrichmentMsisdn;
        }
        PlatformState.Subscriber subscriber = msisdn == null ? null : state.subscriberByMsisdn(msisdn);
        long now = System.currentTimeMillis();
        HeaderEnrichmentResponse response = new HeaderEnrichmentResponse();
        response.setToken(subscriber == null ? null : state.newHeaderEnrichmentToken(subscriber));
        response.setUtcTimestamp(now);
        response.setExpirationTimestamp(subscriber == null ? now : now + 3600L * 1000);
        return ex.json(response);
    }

    private Exchange.Reply discover(Exchange ex) throws Exception {
        ServiceDiscoveryRequest request = ex.json(ServiceDiscoveryRequest.class);
        ServiceDiscoveryResponse response = new ServiceDiscoveryResponse();
        boolean brandingOk = state.branding == null || state.branding.equals(request.getBranding());
        response.setBrandingOk(brandingOk);

        PlatformState.Subscriber subscriber;
        boolean verified;
        if (request.getIdentityToken() != null) {
            subscriber = state.subscriberByHeaderEnrichmentToken(request.getIdentityToken());
            verified = subscriber != null;
        } else {
            subscriber = state.subscriberByMsisdn(request.getPhoneNumber());
            verified = subscriber != null && state.matchesOtp(subscriber.msisdn, request.getActivationCode());
        }

        // a line sold under another brand on this network is not the platform's to serve
        brandingOk = brandingOk && (subscriber == null || subscriber.brand == null || subscriber.brand.equals(request.getBranding()));
        response.setBrandingOk(brandingOk);
        if (subscriber == null || !brandingOk) {
            // Refused: the platform has no line for this number (or the brand is not its own); the
            // app may ask again in a day.
            response.setState(ResponseState.Ineligible);
            response.setRetryInterval(24 * 3600);
            LOG.log(Level.INFO, "Stand-in discover: {0} refused", new Object[] {request.getPhoneNumber()});
            return ex.json(response);
        }
        if (subscriber.provisioning != null) {
            // Not yet provisioned (BackgroundRoutes): the app is to ask again after the interval.
            response.setState(ResponseState.ProvisionPending);
            response.setRetryInterval(BackgroundRoutes.RETRY_SECONDS);
            return ex.json(response);
        }
        if (subscriber.enrollment != null) {
            // not yet enrolled to the service: the enrollment to make (IneligibleRoutes)
            return ex.json(IneligibleRoutes.enrollment(response, subscriber, state, server.getEndpointBase()));
        }
        if (!verified && request.getIdentityToken() == null) {
            // The number must prove itself: text it a code unless one not yet redeemed is still live.
            PlatformState.IssuedOtp live = state.currentOtp(subscriber.msisdn);
            if (live == null || live.verified) {
                PlatformState.IssuedOtp otp = state.issueOtp(subscriber.msisdn);
                LOG.log(Level.INFO, "Stand-in SMS to {0}: code {1}", new Object[] {subscriber.msisdn, otp.code});
            }
        }
        response.setState(verified ? ResponseState.Provisioned : ResponseState.ClientVerify);
        response.setServiceData(serviceData(subscriber));
        PlatformState.Account account = state.account(subscriber.accountId);
        if ((account != null && account.sso) || (account == null && state.ssoOnboardingNumbers.contains(subscriber.msisdn))) {
            // an SSO account's lines (and lines onboarded through SSO) sign in on the stand-in's SSO page: the app reads its login URL as "loginUrl"
            org.codehaus.jackson.map.ObjectMapper mapper = com.brametor.client.core.factory.ObjectMapperFactory.getObjectMapper();
            org.codehaus.jackson.node.ObjectNode tree = mapper.valueToTree(response);
            org.codehaus.jackson.node.ObjectNode data = (org.codehaus.jackson.node.ObjectNode) tree.get("serviceData");
            data.put("authenticationMode", ServiceData.AuthenticationMode.sso.name());
            data.putObject("loginUrl").put("location", AccountRoutes.ssoSignInUrl(server.getEndpointBase()));
            return new Exchange.Reply(200, "application/json;charset=UTF-8", mapper.writeValueAsBytes(tree));
        }
        return ex.json(response);
    }

    /** The service data of a subscriber: where its endpoints are and who it is. */
    ServiceData serviceData(PlatformState.Subscriber subscriber) {
        String base = server.getEndpointBase();
        ServiceData data = new ServiceData();
        data.setSubscriberEndpoint(base);
        data.setOperatorEndpoint(base);
        data.setNotifyEndpoint(base);
        data.setOtpEndpoint(base);
        data.setHomeEndpoint(base);
        data.setPartnerId(state.partnerId);
        data.setTenantId(state.tenantId);
        data.setSubscriberNetworkId(subscriber.snid);
        data.setDeviceId("device-" + subscriber.snid);
        data.setAccountId(subscriber.accountId);
        data.setAccountExists(subscriber.accountId != null && state.account(subscriber.accountId) != null);
        data.setSnidJoined(subscriber.joined && subscriber.accountId != null);
        data.setAuthenticationMode(ServiceData.AuthenticationMode.io);
        data.setUtcTimestamp(System.currentTimeMillis());
        return data;
    }

    private Exchange.Reply otpRequest(Exchange ex) throws Exception {
        // The body is an OtpRequest with only a request id, and the app's headers don't carry
        // its number; a phone-number header is honoured if present, else the code goes again to
        // the number being verified (the one discovery last texted).
        ex.proto(SubscriberModel.OtpRequest.class);
        String msisdn = ex.header("X-IO-Phone-Number");
        if (msisdn == null) {
            msisdn = state.lastVerifyingMsisdn();
        }
        PlatformState.Subscriber subscriber = msisdn == null ? null : state.subscriberByMsisdn(msisdn);
        if (subscriber == null) {
            return Exchange.error(404, 404, "Unknown subscriber");
        }
        PlatformState.IssuedOtp otp = state.issueOtp(subscriber.msisdn);
        LOG.log(Level.INFO, "Stand-in SMS to {0}: code {1}", new Object[] {subscriber.msisdn, otp.code});
        return ex.proto(SubscriberModel.OneTimePasswordResponse.newBuilder().build());
    }

    private Exchange.Reply accountDiscover(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return Exchange.error(404, 404, "Unknown subscriber");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> request = ex.json(Map.class);
        String loginId = request == null ? null : (String) request.get("loginId");
        PlatformState.Account account = state.account(subscriber.accountId);
        if (loginId != null) {
            // A login id (e-mail) names the account it belongs to, if any.
            account = null;
            for (PlatformState.Account candidate : state.accounts) {
                if (loginId.equalsIgnoreCase(candidate.email)) {
                    account = candidate;
                }
            }
        }
        AccountDiscoverResponse response = new AccountDiscoverResponse();
        response.setSubscriberEndpoint(server.getEndpointBase());
        response.setOperatorEndpoint(server.getEndpointBase());
        response.setAccountId(account == null ? null : account.id);
        response.setAccountExists(account != null);
        response.setUtcTimestamp(System.currentTimeMillis());
        return ex.json(response);
    }

    private Exchange.Reply lastSms(Exchange ex) throws Exception {
        PlatformState.IssuedOtp otp = state.currentOtp(ex.group(1));
        if (otp == null) {
            return Exchange.error(404, 404, "No SMS code for this number");
        }
        Map<String, Object> response = new LinkedHashMap<String, Object>();
        response.put("msisdn", otp.msisdn);
        response.put("code", otp.code);
        response.put("expiresAt", otp.expiresAt);
        return ex.json(response);
    }

    /** Compares dotted versions numerically (4.10.347 > 4.9.1); non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("[.\\-]");
        String[] pb = b.split("[.\\-]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? number(pa[i]) : 0;
            int vb = i < pb.length ? number(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
