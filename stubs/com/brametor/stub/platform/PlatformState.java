/*
 * Stand-in for the operator platform (not part of the app): the in-memory state the stand-in
 * answers from (subscribers, accounts, plans and subscriptions, balances, the OTP codes and
 * tokens it issues), seeded from platform-seed.json.
 */
package com.brametor.stub.platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.brametor.services.api.notify.ClientNotifyModel;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The platform's data. Public fields so the seed file binds to them directly and tests can read
 * and change them. All methods are synchronized on the state.
 */
public class PlatformState {

    /** The seed bundled beside this class. */
    public static final String SEED_RESOURCE = "platform-seed.json";
    /** Where the seed lives in the source tree (used when it isn't on the classpath). */
    public static final String SEED_SOURCE_PATH = "stubs/com/brametor/stub/platform/" + SEED_RESOURCE;

    public static class Plan {
        public String id;
        public String name;
        public String description;
        public double price;
        public int periodDays;
        public long dataMb;
        public long voiceMinutes;
        public long sms;
        /** The favourite numbers (preferred destinations) policy of the plan, or null. */
        public String preferredDestinationPolicyId;
        /** How the lines of the account share its allowances: a PlanModel.Product.ShareType and ShareSchema name; null: not shared. */
        public String shareType;
        public String shareSchema;
        /** A MetaData.ProductType and ProductSubType name (COUPON with UNIQUE_CODE, VAS_PRODUCT_TYPE with ACTIVATE or DOWNLOAD); null: a plan. */
        public String productType;
        public String productSubType;
        /** The most lines an account on the plan may have (the exchange catalog's rule); 0: no limit. */
        public int maxLines;
    }

    public static class Subscription {
        public String id;
        public String planId;
        /** A SubscriptionModel.SubscriptionStatusType name. */
        public String status = "SUBSCRIBED";
        /** Start of the current period, in days before the server started. */
        public int startedDaysAgo;
        public long usedDataMb;
        /** A shared plan's data used by the account's other lines, MB by snid (usedDataMb: the subscription's own line). */
        public Map<String, Long> lineUsedDataMb = new LinkedHashMap<String, Long>();
        public long usedVoiceMinutes;
        public long usedSms;
        /** Filled at load: epoch ms of the period start and end. */
        public long startTime;
        public long endTime;
        /** Its renewal is cancelled: it ends with this period. */
        public boolean cancelled;
        /** The lines' shares of its allowances, as the account last set them; none: the line itself has all. */
        public List<Share> shares = new ArrayList<Share>();
        /** The code a coupon's purchase gave the user, or null. */
        public String userCode;
    }

    public static class Subscriber {
        public String msisdn;
        public String snid;
        public String accountId;
        public String nickname;
        public String locale;
        /** ACCOUNTCONTROL_ON (may manage the account) or ACCOUNTCONTROL_OFF. */
        public String role = "ACCOUNTCONTROL_ON";
        public boolean joined = true;
        /** In its account's join cart (cart/join), not yet checked out: not yet one of the account's lines. */
        public boolean joining;
        /** Version of the terms of service this subscriber accepted, or null. */
        public Long acceptedTosVersion;
        public long acceptedTosTime;
        public String pushToken;
        public boolean firstUseTriggered;
        public String clientType;
        public List<Subscription> subscriptions = new ArrayList<Subscription>();
        /** The line's own wallet (in the account's combined wallet), apart from the account's balance. */
        public double walletBalance;
        /** PENDING while the platform is still provisioning the line; null once provisioned. */
        public String provisioning;
        /** Subscriptions that have ended (the purchase history), startedDaysAgo as above. */
        public List<Subscription> history = new ArrayList<Subscription>();
        /** What the line used: one record a call, message or data session. */
        public List<UsageRecord> usageRecords = new ArrayList<UsageRecord>();
        /** Purchases that take effect at the next period (a base plan changed to another). */
        public List<DelayedPurchase> delayedPurchases = new ArrayList<DelayedPurchase>();
        // ---- IneligibleRoutes ----
        /** The brand the line is sold under (another operator's brand on this network); null: the platform's own. */
        public String brand;
        /** Eligible or Mandatory: the line must enroll to the service first (discovery answers so); REFUSED: it may not; null: enrolled. */
        public String enrollment;
        /** The line's state, a SubscriberModel.ProvisioningState name (SUSPENDED: its resumption order brings it back). */
        public String status = "ACTIVE";
    }

    public static class Account {
        public String id;
        public long customerId;
        public String firstName;
        public String lastName;
        public String email;
        public String status = "ACTIVE";
        public double balance;
        public boolean credentialsOnFile;
        /** For the password grant; null: no credentials on file. */
        public String password;
        public int cycleDayOfMonth = 1;
        public String portOutPin;
        /** The account's profile: its language, phone and address as the customer record has them. */
        public String locale;
        public String phone;
        public String addressLine1;
        public String addressLine2;
        public String city;
        public String region;
        public String postalCode;
        public String country;
        /** The security question chosen (an id of AccountRoutes' questions) and its answer. */
        public Long securityQuestionId;
        public String securityAnswer;
        /** A new e-mail address not yet verified. */
        public String unverifiedEmail;
        /** Auto-purchase on (controlled purchase mode off); null: not set. */
        public Boolean autoPurchase;
        /** Signs in through SSO (discovery hands out the sso authentication mode). */
        public boolean sso;
        /** The guid of the exchange category of its base plans, which no other account is offered; null: the shared ones. */
        public String exchangeCategory;
        /** Run time: wrong passwords in a row, and until when the password sign-in is locked. */
        public int failedSignIns;
        public long lockedUntil;
        /** The customer allows autopay (with the card that has it). */
        public boolean autopayEnabled;
        /** When the account was made, in days before the server started. */
        public int createdDaysAgo;
        /** Orders above this total need the purchase code the platform texts (cart/otp); negative: none do. */
        public double purchaseCodeAbove = -1;
    }

    /** An OTP code issued for a number, as the SMS would carry it. */
    public static class IssuedOtp {
        public String msisdn;
        public String code;
        public long expiresAt;
        public int failedAttempts;
        /** Redeemed once; it identifies the number again until it expires. */
        public boolean verified;
    }

    public String tenantId;
    public String partnerId;
    /** The branding the platform accepts; null accepts any. */
    public String branding;
    public String currency = "SAR";
    public int countryCode = 966;
    /** App versions below this one get a mandatory update; null means none. */
    public String minimumVersion;
    public long tosVersion = 1;
    public String tosUrl;
    public boolean joinAllowed = true;
    /** The number a carrier proxy would put in the header-enrichment request; null: not identified. */
    public String headerEnrichmentMsisdn;
    public int otpLength = 6;
    /** Wrong tries after which an issued code stops working. */
    public int otpMaxAttempts = 3;
    public int otpValiditySeconds = 600;
    public int accessTokenValiditySeconds = 3600;
    public List<String> supportedLocales = new ArrayList<String>();
    /** Name/value pairs of the system configuration. */
    public Map<String, String> systemConfiguration = new LinkedHashMap<String, String>();
    /** Network group id to its MCC/MNC. */
    public Map<String, String> networkGroups = new LinkedHashMap<String, String>();
    public List<Plan> plans = new ArrayList<Plan>();
    public List<Account> accounts = new ArrayList<Account>();
    public List<Subscriber> subscribers = new ArrayList<Subscriber>();

    /** Issued at run time, not seeded. */
    private final Map<String, IssuedOtp> otps = new LinkedHashMap<String, IssuedOtp>();
    /** The codes redeemed, by number; a code texted later doesn't replace them. */
    private final Map<String, IssuedOtp> verifiedOtps = new LinkedHashMap<String, IssuedOtp>();
    private final Map<String, String> subscriberTokens = new LinkedHashMap<String, String>();
    private final Map<String, String> headerEnrichmentTokens = new LinkedHashMap<String, String>();
    private final Map<String, String> oauthClients = new LinkedHashMap<String, String>();
    private final Map<String, String> userTokens = new LinkedHashMap<String, String>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<ClientNotifyModel.SubscriberMessage>> pendingMessages = new LinkedHashMap<String, List<ClientNotifyModel.SubscriberMessage>>();
    private final Map<String, List<ClientNotifyModel.SubscriberMessage>> deliveries = new LinkedHashMap<String, List<ClientNotifyModel.SubscriberMessage>>();
    /** When this state was loaded: the time stamp of seeded resources. */
    public final long startedAt = System.currentTimeMillis();
    private String lastVerifyingMsisdn;

    /** Loads the bundled seed (classpath, then the source tree, or -Dplatform.seed=FILE). */
    public static PlatformState fromSeed() {
        String override = System.getProperty("platform.seed");
        try {
            if (override != null) {
                try (InputStream in = new FileInputStream(override)) {
                    return fromSeed(in);
                }
            }
            InputStream in = PlatformState.class.getResourceAsStream(SEED_RESOURCE);
            if (in == null && new File(SEED_SOURCE_PATH).isFile()) {
                in = new FileInputStream(SEED_SOURCE_PATH);
            }
            if (in == null) {
                throw new IllegalStateException("Stand-in seed " + SEED_RESOURCE + " not found on the classpath nor at " + SEED_SOURCE_PATH);
            }
            try {
                return fromSeed(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the stand-in seed", e);
        }
    }

    public static PlatformState fromSeed(InputStream in) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        PlatformState state = mapper.readValue(in, PlatformState.class);
        long dayMs = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        for (Subscriber subscriber : state.subscribers) {
            for (Subscription subscription : subscriber.subscriptions) {
                Plan plan = state.plan(subscription.planId);
                subscription.startTime = now - subscription.startedDaysAgo * dayMs;
                subscription.endTime = subscription.startTime + (plan == null ? 30 : plan.periodDays) * dayMs;
            }
        }
        return state;
    }

    /**
     * The national number of an MSISDN as the app may send it (+966 5x..., 00966..., 05x..., 5x...):
     * digits only, without the country code and the trunk 0.
     */
    public String normalize(String msisdn) {
        if (msisdn == null) {
            return null;
        }
        String digits = msisdn.replaceAll("[^0-9]", "");
        if (digits.startsWith("00")) {
            digits = digits.substring(2);
        }
        String cc = Integer.toString(countryCode);
        if (digits.startsWith(cc) && digits.length() > cc.length() + 8) {
            digits = digits.substring(cc.length());
        }
        while (digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        return digits;
    }

    public synchronized Subscriber subscriberByMsisdn(String msisdn) {
        String national = normalize(msisdn);
        for (Subscriber subscriber : subscribers) {
            if (normalize(subscriber.msisdn).equals(national)) {
                return subscriber;
            }
        }
        return null;
    }

    public synchronized Subscriber subscriberBySnid(String snid) {
        for (Subscriber subscriber : subscribers) {
            if (subscriber.snid.equals(snid)) {
                return subscriber;
            }
        }
        return null;
    }

    public synchronized List<Subscriber> subscribersOf(String accountId) {
        List<Subscriber> result = new ArrayList<Subscriber>();
        for (Subscriber subscriber : subscribers) {
            if (accountId != null && accountId.equals(subscriber.accountId) && !subscriber.joining) {
                result.add(subscriber);
            }
        }
        return result;
    }

    public synchronized Account account(String accountId) {
        for (Account account : accounts) {
            if (account.id.equals(accountId)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account accountByCustomerId(long customerId) {
        for (Account account : accounts) {
            if (account.customerId == customerId) {
                return account;
            }
        }
        return null;
    }

    public synchronized Plan plan(String planId) {
        for (Plan plan : plans) {
            if (plan.id.equals(planId)) {
                return plan;
            }
        }
        return null;
    }

    /**
     * Issues a new OTP code for a known number (what the platform texts to it), replacing an
     * earlier one. Returns null for a number the platform doesn't know.
     */
    public synchronized IssuedOtp issueOtp(String msisdn) {
        Subscriber subscriber = subscriberByMsisdn(msisdn);
        if (subscriber == null) {
            return null;
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < otpLength; i++) {
            code.append(random.nextInt(10));
        }
        IssuedOtp otp = new IssuedOtp();
        otp.msisdn = subscriber.msisdn;
        otp.code = code.toString();
        otp.expiresAt = System.currentTimeMillis() + otpValiditySeconds * 1000L;
        otps.put(subscriber.msisdn, otp);
        lastVerifyingMsisdn = subscriber.msisdn;
        return otp;
    }

    /** The number a code was last issued to (the one being verified), or null. */
    public synchronized String lastVerifyingMsisdn() {
        return lastVerifyingMsisdn;
    }

    /** The live code last issued to a number (the SMS a test reads), or null. */
    public synchronized IssuedOtp currentOtp(String msisdn) {
        Subscriber subscriber = subscriberByMsisdn(msisdn);
        if (subscriber == null) {
            return null;
        }
        IssuedOtp otp = otps.get(subscriber.msisdn);
        if (otp == null || otp.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return otp;
    }

    /** The code a test types in as the SMS it received; null if none is live. */
    public synchronized String lastOtpCode(String msisdn) {
        IssuedOtp otp = currentOtp(msisdn);
        return otp == null ? null : otp.code;
    }

    /** True only for the live code issued to this number (no attempt is counted). */
    public synchronized boolean matchesOtp(String msisdn, String code) {
        IssuedOtp otp = currentOtp(msisdn);
        return otp != null && code != null && otp.code.equals(code) || isVerifiedOtp(msisdn, code);
    }

    /** True for a code redeemed for this number that has not expired. */
    private boolean isVerifiedOtp(String msisdn, String code) {
        Subscriber subscriber = subscriberByMsisdn(msisdn);
        IssuedOtp otp = subscriber == null ? null : verifiedOtps.get(subscriber.msisdn);
        return otp != null && otp.expiresAt >= System.currentTimeMillis() && otp.code.equals(code);
    }

    /**
     * Redeems a code: the live code issued to this number passes, and is then verified: the
     * device that holds it proves the number with it (discovery, access token) until it expires,
     * as the app keeps it, even once another code is texted; a wrong one counts as a failed try,
     * and after otpMaxAttempts of them the code stops working.
     */
    public synchronized boolean redeemOtp(String msisdn, String code) {
        if (isVerifiedOtp(msisdn, code)) {
            return true;
        }
        IssuedOtp otp = currentOtp(msisdn);
        if (otp == null) {
            return false;
        }
        if (code != null && otp.code.equals(code)) {
            otp.verified = true;
            verifiedOtps.put(otp.msisdn, otp);
            return true;
        }
        if (++otp.failedAttempts >= otpMaxAttempts) {
            otps.remove(otp.msisdn);
        }
        return false;
    }

    public synchronized String newHeaderEnrichmentToken(Subscriber subscriber) {
        String token = "he-" + UUID.randomUUID();
        headerEnrichmentTokens.put(token, subscriber.snid);
        return token;
    }

    public synchronized Subscriber subscriberByHeaderEnrichmentToken(String token) {
        String snid = token == null ? null : headerEnrichmentTokens.get(token);
        return snid == null ? null : subscriberBySnid(snid);
    }

    public synchronized String newSubscriberToken(Subscriber subscriber) {
        String token = "sub-" + UUID.randomUUID();
        subscriberTokens.put(token, subscriber.snid);
        return token;
    }

    /** The subscriber a subscriber access token was issued to, or null. */
    public synchronized Subscriber subscriberByToken(String token) {
        String snid = token == null ? null : subscriberTokens.get(token);
        return snid == null ? null : subscriberBySnid(snid);
    }

    public synchronized String[] registerOAuthClient() {
        String clientId = "client-" + UUID.randomUUID();
        String secret = UUID.randomUUID().toString();
        oauthClients.put(clientId, secret);
        return new String[] {clientId, secret};
    }

    public synchronized boolean checkOAuthClient(String clientId, String secret) {
        return clientId != null && secret != null && secret.equals(oauthClients.get(clientId));
    }

    public synchronized String newUserToken(String accountId) {
        String token = "user-" + UUID.randomUUID();
        userTokens.put(token, accountId);
        return token;
    }

    public synchronized String newRefreshToken(String accountId) {
        String token = "refresh-" + UUID.randomUUID();
        refreshTokens.put(token, accountId);
        return token;
    }

    /** The account of a refresh token; the token is used up. */
    public synchronized String accountByRefreshToken(String token) {
        return token == null ? null : refreshTokens.remove(token);
    }

    /** True for a siteId that is given and is not the partner's (the platform answers 403). */
    public boolean unknownSite(String siteId) {
        return siteId != null && !siteId.equals(partnerId);
    }

    /** The account a bearer token speaks for (a subscriber token of one of its lines, or a user token), or null. */
    public synchronized String accountByToken(String token) {
        Subscriber owner = subscriberByToken(token);
        return owner != null ? owner.accountId : accountByUserToken(token);
    }

    /** The account a user (OAuth) token was issued for, or null. */
    public synchronized String accountByUserToken(String token) {
        return token == null ? null : userTokens.get(token);
    }

    /** Queues a server message for the subscriber's next notify poll. */
    public synchronized void queueMessage(String snid, ClientNotifyModel.SubscriberMessage message) {
        List<ClientNotifyModel.SubscriberMessage> queue = pendingMessages.get(snid);
        if (queue == null) {
            queue = new ArrayList<ClientNotifyModel.SubscriberMessage>();
            pendingMessages.put(snid, queue);
        }
        queue.add(message);
    }

    /**
     * The notify poll: first drops the messages handed out in the transaction the client
     * acknowledges (ackTransactionId names its previous request), then hands out up to max of the
     * rest, oldest first, recorded under this request's transaction id.
     */
    public synchronized List<ClientNotifyModel.SubscriberMessage> takeMessages(Subscriber subscriber, String ackTransactionId,
            String requestTransactionId, int max) {
        List<ClientNotifyModel.SubscriberMessage> queue = pendingMessages.get(subscriber.snid);
        List<ClientNotifyModel.SubscriberMessage> result = new ArrayList<ClientNotifyModel.SubscriberMessage>();
        if (ackTransactionId != null) {
            List<ClientNotifyModel.SubscriberMessage> acknowledged = deliveries.remove(ackTransactionId);
            if (acknowledged != null && queue != null) {
                queue.removeAll(acknowledged);
            }
        }
        if (queue == null) {
            return result;
        }
        for (int i = 0; i < queue.size() && i < max; i++) {
            result.add(queue.get(i));
        }
        if (requestTransactionId != null && !result.isEmpty()) {
            deliveries.put(requestTransactionId, new ArrayList<ClientNotifyModel.SubscriberMessage>(result));
        }
        return result;
    }

    /** Per line (snid): the apps its device reported, package name to display name (parental control). */
    public Map<String, Map<String, String>> lineApps = new LinkedHashMap<String, Map<String, String>>();
    /** Notifications (display instances) the platform holds for each subscriber, oldest first. */
    private final Map<String, List<com.brametor.services.api.notification.ClientNotificationModel.NotificationDisplayInstance>> notifications =
            new LinkedHashMap<String, List<com.brametor.services.api.notification.ClientNotificationModel.NotificationDisplayInstance>>();

    public synchronized void holdNotification(String snid, com.brametor.services.api.notification.ClientNotificationModel.NotificationDisplayInstance notification) {
        notifications.computeIfAbsent(snid, k -> new ArrayList<com.brametor.services.api.notification.ClientNotificationModel.NotificationDisplayInstance>()).add(notification);
    }

    public synchronized List<com.brametor.services.api.notification.ClientNotificationModel.NotificationDisplayInstance> notificationsOf(String snid) {
        return new ArrayList<com.brametor.services.api.notification.ClientNotificationModel.NotificationDisplayInstance>(
                notifications.getOrDefault(snid, new ArrayList<com.brametor.services.api.notification.ClientNotificationModel.NotificationDisplayInstance>()));
    }

    /** The messages queued for the subscriber that its polls have not yet acknowledged. */
    public synchronized List<ClientNotifyModel.SubscriberMessage> pendingMessages(String snid) {
        return new ArrayList<ClientNotifyModel.SubscriberMessage>(pendingMessages.getOrDefault(snid, new ArrayList<ClientNotifyModel.SubscriberMessage>()));
    }

    /**
     * StartStateRoutes: an outage of the calls whose "METHOD path" matches this pattern, answered
     * with outageAnswer (an HTTP status), or not answered at all (0) until the outage is lifted; null: none.
     */
    public String outagePattern;
    public int outageAnswer;

    /** The SSO sessions the stand-in's sign-in page opened (token to account). */
    private final Map<String, String> ssoTokens = new LinkedHashMap<String, String>();

    public synchronized String newSsoToken(String accountId) {
        String token = "sso-" + UUID.randomUUID();
        ssoTokens.put(token, accountId);
        return token;
    }

    /** The account an SSO session token belongs to, or null. */
    public synchronized String accountBySsoToken(String token) {
        return token == null ? null : ssoTokens.get(token);
    }

    /** User (OAuth) tokens whose sign-in ended (logout): they no more carry the account's control. */
    private final java.util.Set<String> signedOutTokens = new java.util.HashSet<String>();

    public synchronized void signOut(String userToken) {
        if (userToken != null && userTokens.containsKey(userToken)) {
            signedOutTokens.add(userToken);
        }
    }

    public synchronized boolean isSignedOut(String userToken) {
        return signedOutTokens.contains(userToken);
    }

    /**
     * The balance an account that the onboarding creates for a line (cart/registration) starts
     * with: the prepaid credit its SIM came with, which pays the first plan.
     */
    public double newAccountCredit;

    // ---- catalog and purchase ----

    /**
     * The catalog's top categories, as /rs/v1/catalog serves them (the app's own ProductCategory),
     * found by name (SPECIAL, BANNERS, MONEY), id or URL; a product's externalId names the plan a
     * purchase of it subscribes to.
     */
    public List<com.lanvelia.op.api.schema.ProductCategory> categories = new ArrayList<com.lanvelia.op.api.schema.ProductCategory>();
    /** Offer (coupon) codes the cart takes: the code and the amount it takes off an order. */
    public Map<String, Double> offerCodes = new LinkedHashMap<String, Double>();
    // ---- IneligibleRoutes ----
    /** The URL (a category's url) of the store the operator publishes for devices it doesn't serve (the app's static catalog). */
    public String staticStore;
    /** Payment methods (cards) on file; a checkout with one charges it what the balance doesn't cover. */
    public List<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();

    /** A card on file of a customer, as its payment option in an order shows it. */
    public static class PaymentMethod {
        public String id;
        public long customerId;
        /** A PaymentOption.Type name: CREDIT_CARD_VISA, CREDIT_CARD_MASTER_CARD, ... */
        public String type = "CREDIT_CARD_VISA";
        public String nickname;
        public String accountMaskId;
        public boolean isDefault;
        public boolean autopay;
        /** What was charged to it so far. */
        public double charged;
    }

    /** The customer's payment methods, in the order they were added. */
    public synchronized List<PaymentMethod> paymentMethodsOf(long customerId) {
        List<PaymentMethod> result = new ArrayList<PaymentMethod>();
        for (PaymentMethod method : paymentMethods) {
            if (method.customerId == customerId) {
                result.add(method);
            }
        }
        return result;
    }

    /** A top-up voucher (cash card): its code, its value and the account that redeemed it, if any. */
    public static class Voucher {
        public String code;
        public double amount;
        public String redeemedBy;
    }

    /** The tenant's payment transaction limits: TenantPaymentTransactionLimits property to value. */
    public Map<String, Double> transactionLimits = new LinkedHashMap<String, Double>();
    public List<Voucher> vouchers = new ArrayList<Voucher>();

    /** A favourite numbers (preferred destinations) policy: how many numbers, which ones, what a change costs. */
    public static class FavouritesPolicy {
        public String id;
        public String name;
        public int maxItems;
        public String allowedValuesRegex;
        public double changePrice;
    }

    public List<FavouritesPolicy> favouritesPolicies = new ArrayList<FavouritesPolicy>();

    // ---- the dashboard: shares, usage records, delayed purchases ----

    /** A line's share of one allowance (chargingPolicyId) of a subscription, in percent. */
    public static class Share {
        public String id;
        public String chargingPolicyId;
        public String snid;
        public int percentage;
    }

    /** One call, message or data session of a line, charged to an allowance (data, voice or sms) of a subscription. */
    public static class UsageRecord {
        public String subscriptionId;
        public String allowance;
        /** When, in minutes before the server started. */
        public long minutesAgo;
        /** MB of data, seconds of voice, or messages. */
        public long amount;
        public String remoteParty;
        public boolean incoming;
    }

    /** A plan bought to replace a subscription at its period's end. */
    public static class DelayedPurchase {
        public String id;
        public String planId;
        public String sku;
        public String categoryId;
        public String replacesSubscriptionId;
        public double price;
        public long createdAt;
    }

    // ---- the onboarding through SSO ----

    /** Lines (national numbers) the platform onboards through SSO while they are on no account: their discovery hands out the sso mode. */
    public List<String> ssoOnboardingNumbers = new ArrayList<String>();
}
