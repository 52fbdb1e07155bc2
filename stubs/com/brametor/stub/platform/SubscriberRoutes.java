/*
 * Stand-in for the operator platform (not part of the app): the subscriber, home and notify
 * calls under /services/1.0, answered in length-delimited protobuf (the app's
 * com.brametor.services.api messages) from PlatformState.
 */
package com.brametor.stub.platform;

import com.brametor.services.api.client.security.ClientSecurityModel;
import com.brametor.services.api.common.MetaData;
import com.brametor.services.api.hls.HomeLocatorServiceModel;
import com.brametor.services.api.notification.ClientNotificationModel;
import com.brametor.services.api.notify.ClientNotifyModel;
import com.brametor.services.api.partner.PartnerModel;
import com.brametor.services.api.partner.plan.PlanModel;
import com.brametor.services.api.response.ResponseModel;
import com.brametor.services.api.security.SecurityModel;
import com.brametor.services.api.subscriber.DeviceModel;
import com.brametor.services.api.subscriber.SubscriberHeloModel;
import com.brametor.services.api.subscriber.SubscriberModel;
import com.brametor.services.api.subscriber.SubscriptionModel;
import com.brametor.services.api.ums.UMSModel;

import java.util.Locale;
import java.util.Map;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Subscriber calls need a bearer token the stand-in issued: a subscriber token (accesstoken,
 * from the SMS code or a header-enrichment token) or a user token (/sec/oauth/token) of the
 * same account; else 401. Unknown subscribers, accounts and plans get 404.
 */
final class SubscriberRoutes {

    private static final Logger LOG = Logger.getLogger(SubscriberRoutes.class.getName());
    private static final String P = "/services/1.0";
    private static final long MB = 1024L * 1024L;

    private final PlatformStandIn server;
    private final PlatformState state;

    SubscriberRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("POST", P + "/otp/generate", this::otpGenerate);
        server.route("POST", P + "/subscriber/([^/]+)/accesstoken", this::accessToken);
        server.route("GET", P + "/subscriber/accesstoken", this::accessTokenInfo);
        server.route("POST", P + "/subscriber/accesstoken/([^/]+)/([^/]+)/logout", this::logout);
        server.route("POST", P + "/subscriber/placement", this::placement);
        server.route("GET", P + "/subscriber/([^/]+)/systemconfiguration", this::systemConfiguration);
        server.route("GET", P + "/subscriber/([^/]+)/networkgroups/([^/]+)", this::networkGroup);
        server.route("GET", P + "/subscriber/([^/]+)/contentsync/([^/]+)", this::contentSync);
        server.route("PUT", P + "/subscriber/networkid/([^/]+)/account/([^/]+)/firstuse/trigger", this::firstUse);
        server.route("POST", P + "/subscriber/([^/]+)/dle", this::deviceLogin);
        server.route("PUT", P + "/subscriber/([^/]+)/pushIdentity", this::pushIdentity);
        server.route("DELETE", P + "/subscriber/([^/]+)/pushIdentity", this::pushIdentityRemove);
        server.route("POST", P + "/subscriber/([^/]+)/message", this::messages);
        server.route("GET", P + "/subscriber/([^/]+)/notification/displayinstance", this::notifications);
        server.route("GET", P + "/subscriber/networkid/([^/]+)/tos", this::termsOfService);
        server.route("POST", P + "/subscriber/networkid/([^/]+)/tos", this::acceptTermsOfService);
        server.route("PUT", P + "/subscriber/networkid/([^/]+)/locale/([^/]+)", this::locale);
        server.route("PUT", P + "/subscriber/networkid/([^/]+)/attributes", this::attributes);
        server.route("GET", P + "/subscriber/networkid/([^/]+)/roles", this::roles);
        server.route("GET", P + "/subscriber/networkid/accountid/([^/]+)/?", this::accountSubscribers);
        server.route("GET", P + "/subscriber/account/([^/]+)", this::account);
        server.route("GET", P + "/account/([^/]+)/productsubscription", this::subscriptions);
        server.route("GET", P + "/account/([^/]+)/productsubscription/([^/]+)", this::subscription);
        server.route("GET", P + "/subscriber/([^/]+)/product/([^/]+)", this::product);
        server.route("GET", P + "/subscriber/([^/]+)/product/([^/]+)/ux", this::productUx);
        server.route("GET", P + "/account/([^/]+)/usage/all", this::accountUsage);
        server.route("GET", P + "/account/([^/]+)/productpurchase/delayed/?", this::delayedPurchases);
    }

    // ---- authorization ----

    /** The subscriber or user token's account, checked against a subscriber; null when refused. */
    private boolean allowedFor(Exchange ex, PlatformState.Subscriber subscriber) {
        String token = ex.bearer();
        PlatformState.Subscriber owner = state.subscriberByToken(token);
        if (owner != null) {
            return owner.snid.equals(subscriber.snid) || (owner.accountId != null && owner.accountId.equals(subscriber.accountId));
        }
        String accountId = state.accountByUserToken(token);
        return accountId != null && accountId.equals(subscriber.accountId);
    }

    private boolean allowedForAccount(Exchange ex, String accountId) {
        return accountId.equals(state.accountByToken(ex.bearer()));
    }

    private static Exchange.Reply unauthorized() throws Exception {
        return Exchange.error(401, 401, "Unauthorized");
    }

    private static Exchange.Reply notFound(String what) throws Exception {
        return Exchange.error(404, 404, what + " not found");
    }

    private static ResponseModel.Response ok(String id, String objectName) {
        return ResponseModel.Response.newBuilder()
                .setEntity(ResponseModel.Entity.newBuilder().setId(id).setObjectName(objectName))
                .build();
    }

    // ---- OTP and tokens ----

    /** A code for a number identified by a header-enrichment token (no SMS needed). */
    private Exchange.Reply otpGenerate(Exchange ex) throws Exception {
        SubscriberModel.OtpRequest request = ex.proto(SubscriberModel.OtpRequest.class);
        PlatformState.Subscriber subscriber = request == null ? null : state.subscriberByHeaderEnrichmentToken(request.getIdentityToken());
        if (subscriber == null || (request.hasId() && !request.getId().equals(subscriber.snid))) {
            return unauthorized();
        }
        PlatformState.IssuedOtp otp = state.issueOtp(subscriber.msisdn);
        return ex.proto(SubscriberModel.OtpResponse.newBuilder().setCode(otp.code).setExpirationTimestamp(otp.expiresAt).build());
    }

    /**
     * A subscriber token in exchange for the SMS code last issued to the subscriber's number (until
     * it expires) or a header-enrichment token naming it. Any other code is refused with 401.
     */
    private Exchange.Reply accessToken(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        ClientSecurityModel.AccessTokenRequest request = ex.proto(ClientSecurityModel.AccessTokenRequest.class);
        boolean granted;
        if (request != null && request.hasIdentityToken() && request.getTokenType() == ClientSecurityModel.IdentityTokenType.HeaderEnrichmentToken) {
            PlatformState.Subscriber identified = state.subscriberByHeaderEnrichmentToken(request.getIdentityToken());
            granted = identified != null && identified.snid.equals(subscriber.snid);
        } else if (request != null && request.hasIdentityToken()) {
            granted = state.redeemOtp(subscriber.msisdn, request.getIdentityToken());
        } else {
            // Renewal: the subscriber's own live token.
            PlatformState.Subscriber owner = state.subscriberByToken(ex.bearer());
            granted = owner != null && owner.snid.equals(subscriber.snid);
        }
        if (!granted) {
            LOG.log(Level.INFO, "Stand-in: access token refused for {0}", new Object[] {subscriber.snid});
            return unauthorized();
        }
        return ex.proto(ClientSecurityModel.AccessTokenResponse.newBuilder()
                .setAccessTokenId(state.newSubscriberToken(subscriber))
                .setExpiresIn(state.accessTokenValiditySeconds)
                .build());
    }

    /** What a token may do: its owner and scope (account control for an ACCOUNTCONTROL_ON role). */
    private Exchange.Reply accessTokenInfo(Exchange ex) throws Exception {
        String tokenId = ex.query.get("accessTokenId");
        PlatformState.Subscriber subscriber = state.subscriberByToken(tokenId);
        String accountId = subscriber != null ? subscriber.accountId : state.accountByUserToken(tokenId);
        if (accountId == null && subscriber == null) {
            return unauthorized();
        }
        SecurityModel.AccessToken.Builder token = SecurityModel.AccessToken.newBuilder()
                .setAccessTokenId(tokenId)
                .setExpiresIn(state.accessTokenValiditySeconds);
        if (subscriber != null) {
            token.setOwnerId(subscriber.snid);
            if (accountId != null) {
                token.setSubOwnerId(accountId);
            }
            if ("ACCOUNTCONTROL_ON".equals(subscriber.role)) {
                token.addScope("ACCOUNTCONTROL_CONTROL");
            }
        } else {
            token.setOwnerId(accountId);
            if (!state.isSignedOut(tokenId)) {
                token.addScope("ACCOUNTCONTROL_CONTROL");
            }
        }
        return ex.proto(token.build());
    }

    private Exchange.Reply logout(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(2));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        // the user's sign-in ends: its access token no more carries the account's control
        state.signOut(ex.bearer());
        return ex.proto(ok(subscriber.snid, "AccessToken"));
    }

    // ---- discovery, configuration, sync ----

    private Exchange.Reply placement(Exchange ex) throws Exception {
        HomeLocatorServiceModel.SnidPlacementRequest request = ex.proto(HomeLocatorServiceModel.SnidPlacementRequest.class);
        PlatformState.Subscriber subscriber = request == null ? null : state.subscriberByMsisdn(request.getPhoneNumber());
        if (subscriber == null && ex.header("X-IO-Partner-Id") == null) {
            // a lookup in no partner (the app's check of a number to port in) finds no number the platform doesn't have
            return notFound("Subscriber");
        }
        HomeLocatorServiceModel.SnidPlacement.Builder placement = HomeLocatorServiceModel.SnidPlacement.newBuilder()
                .setPartnerId(state.partnerId)
                .setUtcTimestamp(System.currentTimeMillis())
                .setSnidExists(subscriber != null);
        if (subscriber != null) {
            placement.setSubscriberNetworkId(subscriber.snid)
                    .setSubscriberEndpoint(server.getEndpointBase())
                    .setSnidJoined(subscriber.joined && subscriber.accountId != null)
                    .setAccountExists(subscriber.accountId != null);
            if (subscriber.accountId != null) {
                placement.setAccountId(subscriber.accountId);
            }
        } else {
            placement.setSnidJoined(false).setAccountExists(false);
        }
        return ex.proto(placement.build());
    }

    private Exchange.Reply systemConfiguration(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        SubscriberModel.SystemConfigurations.Builder configurations = SubscriberModel.SystemConfigurations.newBuilder()
                .setUtcTimestamp(state.startedAt);
        for (Map.Entry<String, String> entry : state.systemConfiguration.entrySet()) {
            configurations.addSystemConfigurations(SubscriberModel.SystemConfiguration.newBuilder()
                    .setName(entry.getKey()).setValue(entry.getValue()));
        }
        return ex.proto(configurations.build());
    }

    private Exchange.Reply networkGroup(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        String id = ex.group(2);
        String mccmnc = state.networkGroups.get(id);
        if (mccmnc == null) {
            return notFound("Network group");
        }
        return ex.proto(PartnerModel.NetworkGroup.newBuilder()
                .setId(id).setName(id).setPartnerId(state.partnerId).setGsmValue(mccmnc)
                .setUtcTimestamp(state.startedAt).build());
    }

    /**
     * What changed for the subscriber: the sync types asked for, the supported locales, and
     * fingerprints of its subscriptions, the account's subscribers and the system configuration.
     */
    private Exchange.Reply contentSync(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        SubscriberHeloModel.ContentSyncType type;
        try {
            type = SubscriberHeloModel.ContentSyncType.valueOf(ex.group(2).toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return Exchange.error(400, 400, "Unknown sync type " + ex.group(2));
        }
        long now = System.currentTimeMillis();
        SubscriberHeloModel.ContentSync.Builder sync = SubscriberHeloModel.ContentSync.newBuilder()
                .setSyncTimestamp(now)
                .setResync(false)
                .addSyncTypes(type);
        boolean full = type == SubscriberHeloModel.ContentSyncType.FULL_CONTENT;
        if (full || type == SubscriberHeloModel.ContentSyncType.LOCALES) {
            for (int i = 0; i < state.supportedLocales.size(); i++) {
                String tag = state.supportedLocales.get(i);
                Locale locale = Locale.forLanguageTag(tag.replace('_', '-'));
                sync.addSupportedLocales(MetaData.LocaleDescriptor.newBuilder()
                        .setLocale(tag)
                        .setDisplayName(locale.getDisplayName(locale))
                        .setIsDefault(i == 0));
            }
        }
        if (full || type == SubscriberHeloModel.ContentSyncType.SUBSCRIPTIONS || type == SubscriberHeloModel.ContentSyncType.ACCOUNT_SUBSCRIPTIONS) {
            SubscriberHeloModel.ResourceFingerprints.Builder prints = SubscriberHeloModel.ResourceFingerprints.newBuilder();
            for (PlatformState.Subscriber member : state.subscribersOf(subscriber.accountId)) {
                if (type == SubscriberHeloModel.ContentSyncType.SUBSCRIPTIONS && member != subscriber) {
                    continue;
                }
                for (PlatformState.Subscription subscription : member.subscriptions) {
                    if (!inEffect(subscription)) {
                        continue;
                    }
                    prints.addFingerprints(SubscriberHeloModel.ResourceFingerprint.newBuilder()
                            .setResourceId(subscription.id).setUtcTimestamp(subscription.startTime));
                }
            }
            if (type != SubscriberHeloModel.ContentSyncType.ACCOUNT_SUBSCRIPTIONS) {
                sync.setSubscriptionsItem(prints);
            }
            if (type != SubscriberHeloModel.ContentSyncType.SUBSCRIPTIONS) {
                sync.setAccountSubscriptionsItem(prints);
            }
        }
        if (full || type == SubscriberHeloModel.ContentSyncType.SUBSCRIBERS) {
            SubscriberHeloModel.ResourceFingerprints.Builder prints = SubscriberHeloModel.ResourceFingerprints.newBuilder();
            for (PlatformState.Subscriber member : state.subscribersOf(subscriber.accountId)) {
                prints.addFingerprints(SubscriberHeloModel.ResourceFingerprint.newBuilder()
                        .setResourceId(member.snid).setUtcTimestamp(state.startedAt));
            }
            sync.setSubscribersItem(prints);
        }
        if (full || type == SubscriberHeloModel.ContentSyncType.SYSTEM_CONFIGURATIONS) {
            sync.setSystemConfiguration(SubscriberHeloModel.ResourceFingerprint.newBuilder()
                    .setResourceId("systemconfiguration").setUtcTimestamp(state.startedAt));
        }
        return ex.proto(sync.build());
    }

    private Exchange.Reply firstUse(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null || !ex.group(2).equals(subscriber.accountId)) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        subscriber.firstUseTriggered = true;
        return Exchange.empty(200);
    }

    private Exchange.Reply deviceLogin(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        SubscriberModel.DeviceLoginEvent event = ex.proto(SubscriberModel.DeviceLoginEvent.class);
        subscriber.clientType = event == null ? null : event.getClientType().name();
        return ex.proto(ok(subscriber.snid, "DeviceLoginEvent"));
    }

    private Exchange.Reply pushIdentity(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        DeviceModel.PushIdentity identity = ex.proto(DeviceModel.PushIdentity.class);
        if (identity == null || !identity.hasToken()) {
            return Exchange.error(400, 400, "Missing push identity");
        }
        subscriber.pushToken = identity.getToken();
        return Exchange.empty(200);
    }

    private Exchange.Reply pushIdentityRemove(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        subscriber.pushToken = null;
        return Exchange.empty(200);
    }

    /** The notify poll: up to requestMessageCount pending messages; those of the acknowledged transaction are dropped first. */
    private Exchange.Reply messages(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        ClientNotifyModel.SubscriberMessageRequest request = ex.proto(ClientNotifyModel.SubscriberMessageRequest.class);
        int max = request != null && request.hasRequestMessageCount() ? request.getRequestMessageCount() : 10;
        ClientNotifyModel.SubscriberMessageResponse.Builder response = ClientNotifyModel.SubscriberMessageResponse.newBuilder();
        String ack = request != null && request.hasAckTransactionId() ? request.getAckTransactionId() : null;
        String transaction = request != null && request.hasRequestTransactionId() ? request.getRequestTransactionId() : null;
        for (ClientNotifyModel.SubscriberMessage message : state.takeMessages(subscriber, ack, transaction, max)) {
            response.addMessages(message);
        }
        return ex.proto(response.build());
    }

    /** Notifications to show on the device: those the platform holds for the subscriber (AlertsRoutes queues them). */
    private Exchange.Reply notifications(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        return ex.proto(ClientNotificationModel.NotificationDisplayInstances.newBuilder().addAllInstances(state.notificationsOf(subscriber.snid)).build());
    }

    // ---- subscriber settings ----

    private Exchange.Reply termsOfService(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        SubscriberModel.ServiceTermsResponse.Builder terms = SubscriberModel.ServiceTermsResponse.newBuilder()
                .setCurrentVersion(state.tosVersion);
        if (subscriber.acceptedTosVersion != null) {
            terms.setAcceptedVersion(subscriber.acceptedTosVersion).setAcceptedUtcTimestamp(subscriber.acceptedTosTime);
        }
        return ex.proto(terms.build());
    }

    private Exchange.Reply acceptTermsOfService(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        SubscriberModel.ServiceTermsRequest request = ex.proto(SubscriberModel.ServiceTermsRequest.class);
        if (request == null || !request.hasVersion()) {
            return Exchange.error(400, 400, "Missing terms version");
        }
        subscriber.acceptedTosVersion = request.getVersion();
        subscriber.acceptedTosTime = System.currentTimeMillis();
        return ex.proto(ok(subscriber.snid, "ServiceTerms"));
    }

    private Exchange.Reply locale(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        subscriber.locale = ex.group(2);
        return Exchange.empty(200);
    }

    private Exchange.Reply attributes(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        // the app URL-encodes the nickname before its REST client encodes the query again, so the
        // query value is still encoded once
        String nickname = ex.query.get("nickname");
        nickname = nickname == null ? null : java.net.URLDecoder.decode(nickname, "UTF-8");
        if (nickname == null || nickname.trim().isEmpty()) {
            return Exchange.error(400, 400, "Missing nickname");
        }
        subscriber.nickname = nickname;
        return Exchange.empty(200);
    }

    private Exchange.Reply roles(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        ClientSecurityModel.Roles.Builder roles = ClientSecurityModel.Roles.newBuilder();
        if (subscriber.role != null) {
            ClientSecurityModel.Role.Builder role = ClientSecurityModel.Role.newBuilder()
                    .setRoleName(subscriber.role).setDisplayName(subscriber.role).setDisplayPriority(0);
            if ("ACCOUNTCONTROL_ON".equals(subscriber.role)) {
                role.addPermissions("ACCOUNTCONTROL_CONTROL");
            }
            roles.addRoles(role);
        }
        return ex.proto(roles.build());
    }

    // ---- what the dashboard reads ----

    private SubscriberModel.SubscriberNetworkId subscriberNetworkId(PlatformState.Subscriber subscriber) {
        SubscriberModel.SubscriberNetworkId.Builder id = SubscriberModel.SubscriberNetworkId.newBuilder()
                .setId(subscriber.snid)
                .setPhoneNumber(subscriber.msisdn)
                .setPartnerId(state.partnerId)
                .setProvisioningState(SubscriberModel.ProvisioningState.valueOf(subscriber.status))
                .setInactive(false)
                .setCreatedUtcTimestamp(state.startedAt)
                .setUtcTimestamp(state.startedAt);
        if (subscriber.accountId != null) {
            id.setAccountId(subscriber.accountId);
        }
        if (subscriber.nickname != null) {
            id.setNickname(subscriber.nickname);
        }
        if (subscriber.locale != null) {
            id.setLocale(subscriber.locale);
        }
        if (subscriber.role != null) {
            id.setRoleId(subscriber.role);
        }
        if (subscriber.clientType != null) {
            id.setClientType(SubscriberModel.SubscriberNetworkId.ClientType.valueOf(subscriber.clientType));
        }
        return id.build();
    }

    private Exchange.Reply accountSubscribers(Exchange ex) throws Exception {
        String accountId = ex.group(1);
        if (state.account(accountId) == null) {
            return notFound("Account");
        }
        if (!allowedForAccount(ex, accountId)) {
            return unauthorized();
        }
        SubscriberModel.SubscriberNetworkIds.Builder ids = SubscriberModel.SubscriberNetworkIds.newBuilder();
        for (PlatformState.Subscriber subscriber : state.subscribersOf(accountId)) {
            ids.addSubscriberNetworkIds(subscriberNetworkId(subscriber));
        }
        return ex.proto(ids.build());
    }

    private Exchange.Reply account(Exchange ex) throws Exception {
        PlatformState.Account account = state.account(ex.group(1));
        if (account == null) {
            return notFound("Account");
        }
        if (!allowedForAccount(ex, account.id)) {
            return unauthorized();
        }
        SubscriberModel.Account.Builder builder = SubscriberModel.Account.newBuilder().setCycleDayOfMonth(account.cycleDayOfMonth);
        if (account.portOutPin != null) {
            builder.setPortOutPin(account.portOutPin);
        }
        return ex.proto(builder.build());
    }

    SubscriptionModel.Subscription subscription(PlatformState.Subscriber subscriber, PlatformState.Subscription subscription) {
        PlatformState.Plan plan = state.plan(subscription.planId);
        SubscriptionModel.Purchase.Builder purchase = SubscriptionModel.Purchase.newBuilder()
                .setId("purchase-" + subscription.id)
                .setProductId(subscription.planId)
                .setSku(subscription.planId)
                .setAccountId(subscriber.accountId)
                .setSubscriberNetworkId(subscriber.snid)
                .setPartnerId(state.partnerId)
                .setPurchasePrice(plan == null ? 0 : plan.price)
                .setCreatedUtcTimestamp(subscription.startTime);
        String[] listed = DashboardRoutes.catalogEntry(state, subscription.planId);
        if (listed != null) {
            // bought from the catalog: its SKU and category
            purchase.setSku(listed[0]).setCategoryId(listed[1]);
        }
        if (subscription.userCode != null) {
            purchase.addUserCodes(SubscriptionModel.UserProductCode.newBuilder().setId("code-" + subscription.id)
                    .setProductCode(subscription.userCode).setDisplayType(SubscriptionModel.DisplayType.TEXT)
                    .setPurchaseId("purchase-" + subscription.id).setSubscriberNetworkId(subscriber.snid));
        }
        SubscriptionModel.Subscription.Builder built = SubscriptionModel.Subscription.newBuilder()
                .addAllAllowances(DashboardRoutes.allowances(state, subscriber, subscription));
        if (plan != null && plan.productType != null) {
            // a coupon's or value-added product's further step: its page (CartRoutes.stepPage)
            built.addSubscriptionAttributes(SubscriptionModel.SubscriptionAttribute.newBuilder()
                    .setAttribute(SubscriptionModel.SubscriptionAttributeName.USER_ACTIVATION_URL)
                    .setValue(server.getEndpointBase() + "/step/" + subscription.id));
        }
        if (subscription.cancelled) {
            // a cancelled renewal: this period is its last
            built.setLastBillingCycleId(1);
        }
        return built
                .setId(subscription.id)
                .setPurchase(purchase)
                .setStatus(SubscriptionModel.Subscription.SubscriptionStatusType.valueOf(subscription.status))
                .setActivatedTimestamp(subscription.startTime)
                .setBillingCycleStartTimestamp(subscription.startTime)
                .setBillingCycleEndTimestamp(subscription.endTime)
                .setActiveBillingCycleId(1)
                .setSubsBillingCycleId(1)
                .setInactive(!"SUBSCRIBED".equals(subscription.status))
                .setSuspended("SUSPENDED".equals(subscription.status))
                .setCreatedBy(subscriber.snid)
                .setUtcTimestamp(subscription.startTime)
                .build();
    }

    /** Whether a subscription is one of the plans in effect: one a plan change replaced (EXCHANGED) is only in the history. */
    static boolean inEffect(PlatformState.Subscription subscription) {
        return !"EXCHANGED".equals(subscription.status);
    }

    /** The account's subscriptions in effect, or one subscriber's with ?subscriberNetworkId=. */
    private Exchange.Reply subscriptions(Exchange ex) throws Exception {
        String accountId = ex.group(1);
        if (state.account(accountId) == null) {
            return notFound("Account");
        }
        if (!allowedForAccount(ex, accountId)) {
            return unauthorized();
        }
        String only = ex.query.get("subscriberNetworkId");
        SubscriptionModel.Subscriptions.Builder subscriptions = SubscriptionModel.Subscriptions.newBuilder();
        for (PlatformState.Subscriber subscriber : state.subscribersOf(accountId)) {
            if (only != null && !only.equals(subscriber.snid)) {
                continue;
            }
            for (PlatformState.Subscription subscription : subscriber.subscriptions) {
                if (inEffect(subscription)) {
                    subscriptions.addSubscriptions(subscription(subscriber, subscription));
                }
            }
        }
        return ex.proto(subscriptions.build());
    }

    private Exchange.Reply subscription(Exchange ex) throws Exception {
        String accountId = ex.group(1);
        if (!allowedForAccount(ex, accountId)) {
            return unauthorized();
        }
        for (PlatformState.Subscriber subscriber : state.subscribersOf(accountId)) {
            for (PlatformState.Subscription subscription : subscriber.subscriptions) {
                if (subscription.id.equals(ex.group(2))) {
                    return ex.proto(subscription(subscriber, subscription));
                }
            }
        }
        return notFound("Subscription");
    }

    /** A plan as a product: name, monthly recurring period and its data, voice and SMS allowances. */
    private Exchange.Reply product(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        PlatformState.Plan plan = state.plan(ex.group(2));
        if (plan == null) {
            return notFound("Product");
        }
        PlanModel.Product.Builder product = PlanModel.Product.newBuilder()
                .setId(plan.id)
                .setName(plan.name)
                .setPartnerId(state.partnerId)
                .setProductType(MetaData.ProductType.valueOf(plan.productType == null ? "ITSON_PLAN_TYPE" : plan.productType))
                .setProductSubType(MetaData.ProductSubType.valueOf(plan.productSubType == null ? "PLAN" : plan.productSubType))
                .setBillingPeriodCycleLength(plan.periodDays)
                .setBillingPeriodCycleUnit(PlanModel.Product.PlanBillingPeriodCycleUnitType.DAYS)
                .setIsRecurring(true)
                .setIsRepurchasable(true)
                .setInactive(false)
                .setExternalId(plan.id)
                .setCreatedUtcTimestamp(state.startedAt)
                .setUtcTimestamp(state.startedAt);
        addUsage(product, plan.id + "-data", PlanModel.Product.UsageType.DATA, PlanModel.Product.UsageUnitType.USAGE_BYTES, plan.dataMb * MB);
        addUsage(product, plan.id + "-voice", PlanModel.Product.UsageType.VOICE, PlanModel.Product.UsageUnitType.USAGE_SECONDS, plan.voiceMinutes * 60);
        MyFavsRoutes.addPolicy(product, plan);
        addUsage(product, plan.id + "-sms", PlanModel.Product.UsageType.MESSAGING, PlanModel.Product.UsageUnitType.USAGE_MESSAGES, plan.sms);
        // each allowance says how the account's lines share it; a plan of one line is its own (EXCLUSIVE)
        for (int i = 0; i < product.getUsageInfosCount(); i++) {
            PlanModel.Product.ProductUsageInfo.Builder info = product.getUsageInfos(i).toBuilder()
                    .setShareType(PlanModel.Product.ShareType.valueOf(plan.shareType == null ? "EXCLUSIVE" : plan.shareType));
            if (plan.shareSchema != null) {
                info.setShareSchema(PlanModel.Product.ShareSchema.valueOf(plan.shareSchema));
            }
            product.setUsageInfos(i, info);
        }
        return ex.proto(product.build());
    }

    /**
     * How a plan is shown: one UX for the whole offer (no service policy id, which is how the app
     * finds the UX of a bundle and takes the only UX of a single-allowance plan), then one per allowance.
     */
    private Exchange.Reply productUx(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return notFound("Subscriber");
        }
        if (!allowedFor(ex, subscriber)) {
            return unauthorized();
        }
        PlatformState.Plan plan = state.plan(ex.group(2));
        if (plan == null) {
            return notFound("Product");
        }
        PartnerModel.PlanUx.Builder ux = PartnerModel.PlanUx.newBuilder()
                .setId(plan.id + "-ux")
                .setPlanOfferId(plan.id)
                .setAssetId(plan.id) // its icon: asset/group?name= (CatalogRoutes)
                .setName(plan.name)
                .setShortDescription(plan.description == null ? plan.name : plan.description)
                .setLongDescription(plan.description == null ? plan.name : plan.description)
                .setDisplayOrder(state.plans.indexOf(plan))
                .setIsHidden(false)
                .setIsUnlimited(false)
                .setIsUnlimitedDuration(false)
                .setHideUsageDetails(false)
                .setUtcTimestamp(state.startedAt);
        PartnerModel.PlanUxs.Builder uxs = PartnerModel.PlanUxs.newBuilder().addPlanUxs(ux);
        // and one for each of its allowances (service policies; their ids as the product gives them), which
        // the app reads for the allowances of a plan with more than one
        addPolicyUx(uxs, ux, plan.id + "-data", PartnerModel.PlanUx.PolicyDisplayType.PD_DATA, plan.dataMb);
        addPolicyUx(uxs, ux, plan.id + "-voice", PartnerModel.PlanUx.PolicyDisplayType.PD_VOICE, plan.voiceMinutes);
        addPolicyUx(uxs, ux, plan.id + "-sms", PartnerModel.PlanUx.PolicyDisplayType.PD_MESSAGING, plan.sms);
        return ex.proto(uxs.build());
    }

    private static void addPolicyUx(PartnerModel.PlanUxs.Builder uxs, PartnerModel.PlanUx.Builder offerUx, String chargingId,
            PartnerModel.PlanUx.PolicyDisplayType type, long limit) {
        if (limit <= 0) {
            return;
        }
        uxs.addPlanUxs(offerUx.clone().setId(chargingId + "-ux").setPlanOfferServicePolicyId(chargingId).setPolicyDisplayType(type));
    }

    private static void addUsage(PlanModel.Product.Builder product, String chargingId, PlanModel.Product.UsageType type,
            PlanModel.Product.UsageUnitType unit, long limit) {
        if (limit <= 0) {
            return;
        }
        product.addUsageInfos(PlanModel.Product.ProductUsageInfo.newBuilder()
                .setUsageChargingId(chargingId)
                .setUsageType(type)
                .addUsages(PlanModel.Product.ProductUsage.newBuilder().setUnitType(unit).setUsageLimit(limit)));
    }

    /** Plan changes waiting for the next period (DashboardRoutes keeps them). */
    private Exchange.Reply delayedPurchases(Exchange ex) throws Exception {
        String accountId = ex.group(1);
        if (state.account(accountId) == null) {
            return notFound("Account");
        }
        if (!allowedForAccount(ex, accountId)) {
            return unauthorized();
        }
        return ex.proto(DashboardRoutes.delayedPurchases(state, accountId));
    }

    /** Per subscriber, per subscription in effect and allowance: quota and what was used this period. */
    private Exchange.Reply accountUsage(Exchange ex) throws Exception {
        String accountId = ex.group(1);
        if (state.account(accountId) == null) {
            return notFound("Account");
        }
        if (!allowedForAccount(ex, accountId)) {
            return unauthorized();
        }
        long now = System.currentTimeMillis();
        UMSModel.AccountPlanChargingPolicyUsages.Builder usages = UMSModel.AccountPlanChargingPolicyUsages.newBuilder().setAccountId(accountId);
        for (PlatformState.Subscriber subscriber : state.subscribersOf(accountId)) {
            UMSModel.PlanChargingPolicyUsages.Builder perSnid = UMSModel.PlanChargingPolicyUsages.newBuilder().setSnid(subscriber.snid);
            for (PlatformState.Subscription subscription : subscriber.subscriptions) {
                PlatformState.Plan plan = state.plan(subscription.planId);
                if (plan == null || !inEffect(subscription)) {
                    continue;
                }
                UMSModel.PlanChargingPolicyUsage.Builder base = UMSModel.PlanChargingPolicyUsage.newBuilder()
                        .setAccountId(accountId).setSnid(subscriber.snid).setPlanSubscriptionId(subscription.id)
                        .setBillingCycleId(1).setUtcStartTime(subscription.startTime).setUtcEndTime(subscription.endTime)
                        .setUtcTimestamp(now);
                if (plan.dataMb > 0) {
                    perSnid.addUsages(base.clone().setId(subscription.id + "-data").setChargingPolicyId(plan.id + "-data")
                            .setQuotaAllocatedInBytes(plan.dataMb * MB).setUsageInBytes(subscription.usedDataMb * MB));
                    // a shared plan's use by the other lines, each under its own line
                    for (Map.Entry<String, Long> line : subscription.lineUsedDataMb.entrySet()) {
                        usages.addUsagesPerSnid(UMSModel.PlanChargingPolicyUsages.newBuilder().setSnid(line.getKey())
                                .addUsages(base.clone().setSnid(line.getKey()).setId(subscription.id + "-data-" + line.getKey())
                                        .setChargingPolicyId(plan.id + "-data").setQuotaAllocatedInBytes(plan.dataMb * MB)
                                        .setUsageInBytes(line.getValue() * MB)));
                    }
                }
                if (plan.voiceMinutes > 0) {
                    perSnid.addUsages(base.clone().setId(subscription.id + "-voice").setChargingPolicyId(plan.id + "-voice")
                            .setQuotaAllocatedInSeconds(plan.voiceMinutes * 60).setUsageInSecs(subscription.usedVoiceMinutes * 60));
                }
                if (plan.sms > 0) {
                    perSnid.addUsages(base.clone().setId(subscription.id + "-sms").setChargingPolicyId(plan.id + "-sms")
                            .setQuotaAllocatedInMessages(plan.sms).setUsageInMessageCount(subscription.usedSms));
                }
            }
            usages.addUsagesPerSnid(perSnid);
        }
        return ex.proto(usages.build());
    }
}
