/*
 * Sends the client's REST calls to an operator platform client (opRestClient, /rs/v1 paths), a
 * second client (restClient, mostly /services/1.0 paths) and a notification client, and keeps the
 * tenant, partner, subscriber, account, language and OAuth state that these clients carry. Each
 * public call builds a RestEndpointConfiguration from an HTTP method, a URL pattern with
 * {placeholders}, and request and response types. It then wraps that in a
 * RestDoOperationWithError, which runs either on the caller's thread or on a new thread. That
 * runnable expands the pattern from the chosen client's variables and adds per-request headers. It
 * waits for any user token refresh in progress, retries transient failures, refreshes or sets
 * aside the user auth on a 401, and reports to the CallbackHandler. The setters that fill the
 * variables and headers therefore need to run before the calls whose patterns use them.
 */
package com.brametor.client.core.op.rest;

import com.lanvelia.op.api.schema.Address;
import com.lanvelia.op.api.schema.CardManagementURL;
import com.lanvelia.op.api.schema.CombinedWallet;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.CustomerWallet;
import com.lanvelia.op.api.schema.CustomerWalletTransaction;
import com.lanvelia.op.api.schema.EntitlementChange;
import com.lanvelia.op.api.schema.EntitlementChangeSet;
import com.lanvelia.op.api.schema.Invoice;
import com.lanvelia.op.api.schema.Invoices;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderItem;
import com.lanvelia.op.api.schema.OrderItemAttribute;
import com.lanvelia.op.api.schema.OrderPayment;
import com.lanvelia.op.api.schema.PartnerSettings;
import com.lanvelia.op.api.schema.PasswordChange;
import com.lanvelia.op.api.schema.PasswordRule;
import com.lanvelia.op.api.schema.PaymentMethod;
import com.lanvelia.op.api.schema.PaymentStcPay;
import com.lanvelia.op.api.schema.PaymentURL;
import com.lanvelia.op.api.schema.ProductExchangeSku;
import com.lanvelia.op.api.schema.QuestionAndAnswerChange;
import com.lanvelia.op.api.schema.SecurityAnswer;
import com.lanvelia.op.api.schema.SecurityQuestion;
import com.lanvelia.op.api.schema.SecurityQuestions;
import com.lanvelia.op.api.schema.SendOtpRequest;
import com.lanvelia.op.api.schema.StatusModel;
import com.lanvelia.op.api.schema.SubscriptionStateEvent;
import com.lanvelia.op.api.schema.TenantPaymentTransactionLimits;
import com.lanvelia.op.api.schema.ValidateOtpRequest;
import com.lanvelia.op.api.schema.VoucherTopupResponse;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.account.OauthFailedEvent;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.crash.DeveloperException;
import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.event.AuthUpdatedEvent;
import com.brametor.client.core.event.InitializationEvent;
import com.brametor.client.core.event.RequestSubscriberAuthEvent;
import com.brametor.client.core.event.ServiceControllerCommSuccessfulEvent;
import com.brametor.client.core.event.SsoTokenUpdatedEvent;
import com.brametor.client.core.factory.ObjectMapperFactory;
import com.brametor.client.core.model.ClientAccessToken;
import com.brametor.client.core.model.ClientAccount;
import com.brametor.client.core.model.ClientAccountPlanChargingPolicyUsages;
import com.brametor.client.core.model.ClientChangeRole;
import com.brametor.client.core.model.ClientContentSync;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientNotificationDisplayInstances;
import com.brametor.client.core.model.ClientPlanChargingPolicyUsages;
import com.brametor.client.core.model.ClientPlanOffer;
import com.brametor.client.core.model.ClientPlanSubscriptionAllowances;
import com.brametor.client.core.model.ClientPlanUx;
import com.brametor.client.core.model.ClientPlanUxs;
import com.brametor.client.core.model.ClientPolicy;
import com.brametor.client.core.model.ClientPreferredDestinationChangeHistory;
import com.brametor.client.core.model.ClientPreferredDestinations;
import com.brametor.client.core.model.ClientPreferredDestinationsList;
import com.brametor.client.core.model.ClientPurchases;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.model.ClientRoles;
import com.brametor.client.core.model.ClientServiceTermsRequest;
import com.brametor.client.core.model.ClientServiceTermsResponse;
import com.brametor.client.core.model.ClientSubscriberDetailedSubscriptions;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.model.ClientSubscriberNetworkIds;
import com.brametor.client.core.model.ClientSubscriberUsageDetails;
import com.brametor.client.core.model.ClientSubscription;
import com.brametor.client.core.model.ClientSubscriptionHistory;
import com.brametor.client.core.model.ClientSubscriptions;
import com.brametor.client.core.model.ClientSuspensionRecords;
import com.brametor.client.core.model.ClientUsageRecordSearch;
import com.brametor.client.core.model.OAuthRegisterResponse;
import com.brametor.client.core.model.OAuthTokenResponse;
import com.brametor.client.core.model.auth.ClientAuthToken;
import com.brametor.client.core.model.enums.ClientContentSyncType;
import com.brametor.client.core.model.notify.ClientSubscriberMessageRequest;
import com.brametor.client.core.model.notify.ClientSubscriberMessageResponse;
import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfos;
import com.brametor.client.core.model.parentalcontrol.ClientParentalControlRuleSet;
import com.brametor.client.core.model.porting.ClientPortCarrierSelection;
import com.brametor.client.core.model.porting.ClientPortHistory;
import com.brametor.client.core.model.porting.ClientPortRequest;
import com.brametor.client.core.model.porting.ClientPortStartRequest;
import com.brametor.client.core.model.porting.ClientPortStatus;
import com.brametor.client.core.op.PersistableOAuthInfo;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.model.ClientCategories;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientMoney;
import com.brametor.client.core.op.model.ClientOrderItemAttributes;
import com.brametor.client.core.op.model.ClientPaymentMethods;
import com.brametor.client.core.op.model.ClientProduct;
import com.brametor.client.core.op.model.ClientRecurringCosts;
import com.brametor.client.core.op.model.ClientSettingsOobe;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.DeviceCheckProvider;
import com.brametor.client.core.rest.DasRestClient;
import com.brametor.client.core.rest.RestEndpointConfiguration;
import com.brametor.client.core.rest.RestException;
import com.brametor.client.core.rest.RestFailureType;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.rest.SaasRestTemplate;
import com.brametor.client.core.time.TimeService;
import com.brametor.services.api.subscriber.DeviceModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.apache.commons.net.util.Base64;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * REST server communication interface between the client and DAS.
 */
public class OperatorPlatformRestHelper extends RestHelper {
    /**
     * Logger shared by the helper and its nested operation runnable; retry counts, refresh
     * progress and request timing go to it at info and debug levels.
     */
    protected static final Logger LOG = LoggerFactory.getLogger(OperatorPlatformRestHelper.class);

    /**
     * Compared for exact equality with the message parsed from a failed response's error body; a
     * match is handled like a transient network failure, so the request is retried while attempts
     * remain.
     */
    private static final String ORDER_LOCK_ERROR = "Exceeded max retries to attempt to acquire a lock on current Order";

    /**
     * Used in two places: as the prefix of the getAuthTokenPermissions URL, with the token id
     * appended after the equals sign, and in run's 401 test, so that a 401 on this lookup skips
     * the token refresh and the subscriber fallback and is reported as a plain failure.
     */
    private static final String AUTH_TOKEN_PERMISSIONS_URI = "/services/1.0/subscriber/accesstoken?accessTokenId=";

    /**
     * Header name under which setLanguage sends the language to the operator platform client; the
     * other REST client receives the same value as the standard Accept-Language header instead.
     */
    private static final String HEADER_LANGUAGE = "blLocaleCode";
    /**
     * Standard HTTP conditional request header; the catalog calls put a caller-supplied eTag under
     * it, so the server can reply that the resource has not changed instead of resending it.
     */
    private static final String HEADER_IF_NONE_MATCH = "If-None-Match";

    /**
     * Error code that, when found in a parsed error body, makes run retry the request like a
     * transient failure; checkoutTopupBySTCPay gives its operation 120 attempts, so this code can
     * keep a request repeating for a long time.
     */
    private static final int STC_PAY_PENDING_ERROR_CODE = 430;

    /**
     * Lead time for checkAndUpdateUserAuth: a user token is refreshed before sending once the
     * current time is past its expiration time minus 300 seconds, which the code turns into 300
     * 000 milliseconds.
     */
    static final int TIME_BEFORE_EXPIRATION_FOR_PROACTIVE_REFRESH_IN_SECS = 300;

    // OAuth2.0 (REST)
    static final String OAUTH_TOKEN_URI = "/sec/oauth/token";

    // Static configuration
    private StaticConfiguration staticConfig;

    /**
     * Read after a successful token refresh; the new SSO token is only published when the
     * authentication mode it reports is sso.
     */
    private InitializationProvider initializationProvider;
    /**
     * Read after a successful token refresh; the SsoTokenUpdatedEvent also requires that this
     * provider reports a signed-in account that can manage.
     */
    private AccountServiceProvider accountServiceProvider;
    /**
     * Clock used both for the proactive refresh check and for anchoring the validity of a
     * refreshed token, so both sides of that comparison use the same notion of now.
     */
    private TimeService timeService;

    /**
     * When set and carrying a wrapped message, generateUserAuthToken and refreshOAuthToken switch
     * to their SSO grant types and send its access token; its user id also goes into the
     * SsoTokenUpdatedEvent after a refresh. It is read without locking.
     */
    private ClientAuthToken ssoAuth = null;

    // the following is volatile, so that we have a memory fence on this variable when loading the current latch
    private volatile CountDownLatch refreshOAuthTokenLatch = new CountDownLatch(0);

    /**
     * Operations whose subscriber auth fallback has set the user auth aside and not yet put it back.
     */
    private final AtomicInteger userAuthSetAside = new AtomicInteger();

    /**
     * Operator platform client. Operation constructors that take no client capture this field when
     * they are built. Its template is the one the auth readers consult for user and subscriber
     * auth.
     */
    protected DasRestClient opRestClient;
    /**
     * Handed to every operation; after a refresh the new OAuth info is persisted through it, and
     * after a rejected refresh token a null OAuth info is persisted.
     */
    private PersistenceManager persistenceManager;
    /**
     * Source of the X-IO-DeviceFingerPrint-Id value for operations built with the device check
     * flag; run calls it directly, so it has to be set before any such operation runs.
     */
    private DeviceCheckProvider deviceCheckProvider;

    /**
     * Sets the tenant for this client.
     * 
     * @param tenantId
     */
    public void setTenantId(String tenantId) {
        // The casts require each client's rest operations to be a SaasRestTemplate, otherwise a
        // ClassCastException ends the call; the tenant is set on all three templates so requests
        // through any client carry the same tenant.
        SaasRestTemplate opRest = (SaasRestTemplate) opRestClient.getRestOperations();
        SaasRestTemplate pathwiseRest = (SaasRestTemplate) restClient.getRestOperations();
        opRest.setTenantId(tenantId);
        pathwiseRest.setTenantId(tenantId);
        ((SaasRestTemplate) notifyClient.getRestOperations()).setTenantId(tenantId);
    }

    /**
     * Sets the partner Id for this client.
     * 
     * @param partnerId
     */
    public void setPartnerId(String partnerId) {
        // The partner id goes to all three templates and is also stored as a URL variable under
        // two names: siteId on the operator platform client, which fills the {siteId} in its
        // /rs/v1 patterns, and partnerId on the other client, which fills {partnerId} in
        // fetchClientPolicy.
        SaasRestTemplate opRest = (SaasRestTemplate) opRestClient.getRestOperations();
        SaasRestTemplate pathwiseRest = (SaasRestTemplate) restClient.getRestOperations();
        opRest.setPartnerId(partnerId);
        opRestClient.setVariable("siteId", partnerId);
        pathwiseRest.setPartnerId(partnerId);
        restClient.setVariable("partnerId", partnerId);
        ((SaasRestTemplate) notifyClient.getRestOperations()).setPartnerId(partnerId);
    }

    /**
     * Subscriber Guid
     * 
     * @param subscriberGuid
     */
    public void setSubscriberGuid(String subscriberGuid) {

        // The GUID becomes the X-IO-Subscriber-Id header on the operator platform and rest clients
        // and the subscriber URL variable on all three clients; that variable fills {subscriber}
        // in the subscriber paths and is what downloadIconCurrentThread checks for.
        LOG.debug("Setting subscriber -> {}", subscriberGuid);
        opRestClient.setHeader("X-IO-Subscriber-Id", subscriberGuid);
        restClient.setHeader("X-IO-Subscriber-Id", subscriberGuid);
        restClient.setVariable("subscriber", subscriberGuid);
        opRestClient.setVariable("subscriber", subscriberGuid);
        notifyClient.setVariable("subscriber", subscriberGuid);
    }

    public void setDeviceGuid(String deviceGuid) {
        // Sets the same device header on all three clients, so later requests through any of them
        // carry it until it is set again.
        this.opRestClient.setHeader("X-IO-Device-Id", deviceGuid);
        this.restClient.setHeader("X-IO-Device-Id", deviceGuid);
        this.notifyClient.setHeader("X-IO-Device-Id", deviceGuid);
    }

    /**
     * Sets the REST, operator platform and notification endpoints.
     * 
     * @param restEndpoint
     * @param opEndpoint
     * @param notifyEndpoint
     */
    public void setEndPoints(String restEndpoint, String opEndpoint, String notifyEndpoint) {
        // Only stores the three base endpoints; isCoreServiceUrl later compares URLs against the
        // rest and operator platform endpoints stored here, so it gives false for everything until
        // they are set.
        this.restClient.setEndpoint(restEndpoint);
        this.opRestClient.setEndpoint(opEndpoint);
        this.notifyClient.setEndpoint(notifyEndpoint);
    }

    public void setLanguage(String language) {
        // The two clients receive the language under different header names, Accept-Language on
        // the rest client and HEADER_LANGUAGE on the operator platform client; the notification
        // client is left unchanged.
        this.restClient.setHeader("Accept-Language", language);
        this.opRestClient.setHeader(HEADER_LANGUAGE, language);
    }

    public PersistenceManager getPersistenceManager() {
        // Returns the same manager that every operation built by this helper receives.
        return persistenceManager;
    }

    public void setPersistenceManager(PersistenceManager persistenceManager) {
        this.persistenceManager = persistenceManager;
    }

    public void setInitializationProvider(InitializationProvider initializationProvider) {
        this.initializationProvider = initializationProvider;
    }

    public void setAccountServiceProvider(AccountServiceProvider accountServiceProvider) {
        this.accountServiceProvider = accountServiceProvider;
    }

    public void setTimeService(TimeService timeService) {
        this.timeService = timeService;
    }

    public void setDeviceCheckProvider(DeviceCheckProvider deviceCheckProvider) {
        this.deviceCheckProvider = deviceCheckProvider;
    }

    /**
     * Synchronized on the helper, like the other auth accessors and the restore block at the end
     * of run, so the three templates are updated together. A null argument removes the user auth
     * from all three, which the subscriber fallback and a rejected refresh both rely on.
     */
    public synchronized void setInternalUserAuthInfo(OAuthInfo userAuthInfo) {
        SaasRestTemplate opRest = (SaasRestTemplate) opRestClient.getRestOperations();
        SaasRestTemplate pathwiseRest = (SaasRestTemplate) restClient.getRestOperations();
        opRest.setUserAuth(userAuthInfo);
        pathwiseRest.setUserAuth(userAuthInfo);
        ((SaasRestTemplate) notifyClient.getRestOperations()).setUserAuth(userAuthInfo);
    }

    /**
     * Reads only the operator platform template; setInternalUserAuthInfo writes the same object to
     * all three templates, so this one stands for all of them.
     */
    private synchronized OAuthInfo getInternalUserAuthInfo() {
        SaasRestTemplate opRest = (SaasRestTemplate) opRestClient.getRestOperations();
        return opRest.getUserAuth();
    }

    /**
     * No user auth, and none set aside by another operation's subscriber auth fallback.
     */
    private synchronized boolean isUserAuthGone() {
        // Example: while another operation's fallback is running, the user auth is null but the
        // counter is 1, so this returns false and a 401 on an operation that only uses user auth
        // is logged instead of publishing OauthFailedEvent.
        return getInternalUserAuthInfo() == null && userAuthSetAside.get() == 0;
    }

    /**
     * True when the operator platform template holds any user auth; doRefreshUserAuthTokenCommon
     * uses it to skip the refresh request when the auth was removed after the 401 was seen.
     */
    public boolean hasUserAuthInfo() {
        if (getInternalUserAuthInfo() == null) {
            return false;
        }
        return true;
    }

    /**
     * True when the operator platform template holds subscriber auth; the 401 fallback in run only
     * switches to subscriber auth when this holds.
     */
    public boolean hasSubscriberAuthInfo() {
        if (getInternalSubscriberAuthInfo() == null) {
            return false;
        }
        return true;
    }

    /**
     * Reads only the operator platform template, which setInternalSubscriberAuthInfo keeps in step
     * with the other two.
     */
    private synchronized OAuthInfo getInternalSubscriberAuthInfo() {
        SaasRestTemplate opRest = (SaasRestTemplate) opRestClient.getRestOperations();
        return opRest.getSubscriberAuth();
    }

    /**
     * Sets the subscriber auth on all three templates under the helper's lock, so a concurrent
     * reader sees either the old or the new value in all of them.
     */
    public synchronized void setInternalSubscriberAuthInfo(OAuthInfo authInfo) {
        SaasRestTemplate opRest = (SaasRestTemplate) opRestClient.getRestOperations();
        SaasRestTemplate pathwiseRest = (SaasRestTemplate) restClient.getRestOperations();
        opRest.setSubscriberAuth(authInfo);
        pathwiseRest.setSubscriberAuth(authInfo);
        ((SaasRestTemplate) notifyClient.getRestOperations()).setSubscriberAuth(authInfo);
    }

    public void setSsoAuth(ClientAuthToken authToken) {
        // Not synchronized; the token request builders read the field at the moment they build
        // their form data.
        this.ssoAuth = authToken;
    }

    public void setCustomerId(long customerId) {
        // Stored as text on the operator platform client only, where it fills the {customerId}
        // placeholder of the /rs/v1 patterns; for example 42 becomes the string 42 in the query.
        opRestClient.setVariable("customerId", Long.toString(customerId));
    }

    public void setAccountID(String accountId) {
        // The account id fills {saasAccountId} in patterns of both the operator platform and rest
        // clients and is also set on their templates; the notification client receives neither.
        opRestClient.setVariable("saasAccountId", accountId);
        restClient.setVariable("saasAccountId", accountId);
        SaasRestTemplate pathwiseRest = (SaasRestTemplate) restClient.getRestOperations();
        SaasRestTemplate opRest = (SaasRestTemplate) opRestClient.getRestOperations();
        pathwiseRest.setSaaSAccountId(accountId);
        opRest.setSaaSAccountId(accountId);
    }

    /**
     * Determine if the given url is for one of the core services
     * 
     * @param url
     * @return
     */
    public boolean isCoreServiceUrl(String url) {
        // Returns true when url starts with the rest or operator platform endpoint, either as
        // given or after the first di followed by two digits has been replaced by dixx in both url
        // and endpoint. Example: a URL whose host begins with di07 matches an endpoint whose host
        // begins with di03, since both become dixx.
        boolean isMatching = false;
        try {
            String urlWithWildcards = null;
            if (null != url) {
                // Only the first di-digit-digit run is replaced, so any later numbered segment
                // still has to match exactly.
                urlWithWildcards = url.replaceFirst("di[0-9][0-9]", "dixx");
            }

            // The exact prefix test runs first; the wildcard test is only reached when the url is
            // not null and matched neither endpoint as given.
            if (null != url
                    && (url.startsWith(restClient.getEndpoint()) || url.startsWith(opRestClient.getEndpoint()))) {
                // full url match
                isMatching = true;
            }
            else if (null == urlWithWildcards) {
                // Not matching and no wildcarded URL to check
                isMatching = false;

            }
            else if (urlWithWildcards
                    .startsWith(restClient.getEndpoint().replaceFirst("di[0-9][0-9]", "dixx"))
                    || urlWithWildcards
                            .startsWith(opRestClient.getEndpoint().replaceFirst("di[0-9][0-9]", "dixx"))) {
                // wildcarded url match
                isMatching = true;
            }

        }
        catch (Throwable t) {
            // Any throwable, for example a NullPointerException when an endpoint has not been set
            // yet, makes the URL count as not a core service URL instead of reaching the caller.
            LOG.warn("Check core service URL fails {}", url);
            return false;
        }

        return isMatching;
    }

    public Map<String, String> getRestHeaders() {
        // Returns the headers of the rest client's template only; the operator platform client's
        // template is not consulted.
        SaasRestTemplate pathwiseRest = (SaasRestTemplate) restClient.getRestOperations();
        return pathwiseRest.getHeaders();
    }

    /**
     * Posts the customer to the registration cart endpoint on a new thread, with user auth off, so
     * no proactive refresh is tried and a 401 is only logged and reported. A non-null recaptcha
     * response is appended as the otpcode query parameter; with null the parameter is left out.
     */
    @SuppressWarnings("unchecked")
    public void getCreateAccountCart(Customer customer, CallbackHandler<Order> handler, String recaptchaResponse) {

        RestEndpointConfiguration<Customer, Order> endpoint;
        if (recaptchaResponse == null) {
            endpoint = new RestEndpointConfiguration<>(HttpMethod.POST, "/rs/v1/cart/registration?siteId={siteId}",
                    Customer.class, Order.class);
        }
        else {
            endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                    "/rs/v1/cart/registration?siteId={siteId}&otpcode=" + recaptchaResponse,
                    Customer.class, Order.class);
        }
        new Thread(new RestDoOperationWithError<Customer, Order>(endpoint, customer, handler, 6, 5000, this, false,
                persistenceManager)).start();

    }

    /**
     * Same URL choice as getCreateAccountCart but on the join endpoint; the seven-argument
     * constructor used here turns user auth on, so a stored user token can be refreshed before
     * sending and after a 401.
     */
    @SuppressWarnings("unchecked")
    public void getJoinAccountCart(Customer customer, CallbackHandler<Order> handler, String recaptchaResponse) {

        RestEndpointConfiguration<Customer, Order> endpoint;
        if (recaptchaResponse == null) {
            endpoint = new RestEndpointConfiguration<>(HttpMethod.POST, "/rs/v1/cart/join?siteId={siteId}",
                    Customer.class, Order.class);
        }
        else {
            endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                    "/rs/v1/cart/join?siteId={siteId}&otpcode=" + recaptchaResponse, Customer.class,
                    Order.class);
        }
        new Thread(new RestDoOperationWithError<Customer, Order>(endpoint, customer, handler, 6, 5000, this,
                persistenceManager)).start();

    }

    /**
     * DELETE with no body and no response type, so a success with an empty reply is passed to the
     * handler as null. User auth is on, and transient failures are retried up to six attempts 5000
     * ms apart.
     */
    @SuppressWarnings("unchecked")
    public void terminateAccount(CallbackHandler<Object> handler) {

        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.DELETE,
                "/rs/v1/customer/terminateAccount?siteId={siteId}&customerId={customerId}",
                null, null);

        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this,
                persistenceManager)).start();
    }

    /**
     * GET with user auth off, on the operator platform client; a 401 therefore neither triggers a
     * refresh nor publishes a sign-out event and only reaches the handler as a failure.
     */
    @SuppressWarnings("unchecked")
    public void getSecurityQuestions(CallbackHandler<SecurityQuestions> handler) {

        RestEndpointConfiguration<Object, SecurityQuestions> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/rs/v1/register/getSecurityQuestions?siteId={siteId}", null, SecurityQuestions.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this, false,
                persistenceManager)).start();

    }

    /**
     * PUT with the change object as body and no response type, using user auth on the operator
     * platform client for the customer in {customerId}.
     */
    @SuppressWarnings("unchecked")
    public void changeSecurityQuestionAnswer(QuestionAndAnswerChange question,
            CallbackHandler<Object> handler) {
        RestEndpointConfiguration<QuestionAndAnswerChange, Object> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.PUT,
                "/rs/v1/customer/securityQuestionAndAnswer?siteId={siteId}&customerId={customerId}",
                QuestionAndAnswerChange.class, null);
        new Thread(new RestDoOperationWithError<>(endpoint, question, handler, 6, 5000, this,
                persistenceManager)).start();

    }

    /**
     * The user id is URL-encoded because it is inlined into the userEmail query value; if encoding
     * throws, the error is logged and the id is used as given.
     */
    @SuppressWarnings("unchecked")
    public void getSecurityQuestion(String userId, CallbackHandler<SecurityQuestion> handler) {

        try {
            userId = URLEncoder.encode(userId, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            LOG.error("Encoding error", ex);
        }

        RestEndpointConfiguration<Object, SecurityQuestion> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/rs/v1/register/securityQuestion?userEmail=" + userId + "&siteId={siteId}", null,
                SecurityQuestion.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this, false,
                persistenceManager)).start();

    }

    /**
     * Encodes the user id for the userEmail query value and posts the answer with user auth off;
     * there is no response type, so an empty success reply reaches the handler as null.
     */
    @SuppressWarnings("unchecked")
    public void validateSecurityAnswer(String userId, String networkId, SecurityAnswer question,
            CallbackHandler<Object> handler) {

        try {
            userId = URLEncoder.encode(userId, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            LOG.error("Encoding error", ex);
        }

        RestEndpointConfiguration<SecurityAnswer, Object> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/register/validatesecurityanswer?userEmail=" + userId + "&subscriberNetworkId="
                        + networkId + "&siteId={siteId}",
                SecurityAnswer.class, null);
        new Thread(new RestDoOperationWithError<>(endpoint, question, handler, 6, 5000, this, false,
                persistenceManager)).start();

    }

    /**
     * Puts the password change to the pin reset endpoint, with the encoded user id and the network
     * id as query values, with user auth off.
     */
    @SuppressWarnings("unchecked")
    public void resetPasswordWithPin(String userId, String networkId, PasswordChange question,
            CallbackHandler<Object> handler) {

        try {
            userId = URLEncoder.encode(userId, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            LOG.error("Encoding error", ex);
        }

        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.PUT,
                "/rs/v1/resetpasswordwithpin?userEmail=" + userId + "&subscriberNetworkId=" + networkId
                        + "&siteId={siteId}",
                Object.class, null);
        new Thread(new RestDoOperationWithError<>(endpoint, question, handler, 6, 5000, this, false,
                persistenceManager)).start();
    }

    /**
     * GET with no response type; the account comes from {saasAccountId}, which setAccountID must
     * have filled before this runs.
     */
    @SuppressWarnings("unchecked")
    public void requestResetPasswordNotification(CallbackHandler<Object> handler) {
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/password/reset/accountId/{saasAccountId}/notification?siteId={siteId}",
                null, null);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this, false,
                persistenceManager)).start();
    }

    /**
     * The one-time code becomes a path segment and the password change is the body; user auth is
     * off, so no token refresh is tried.
     */
    public void resetPasswordWithOtp(String otp, PasswordChange passwordChange, CallbackHandler<Object> handler) {
        RestEndpointConfiguration<PasswordChange, Object> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.PUT,
                "/rs/v1/password/" + otp + "?siteId={siteId}",
                PasswordChange.class, null);
        new Thread(new RestDoOperationWithError<>(endpoint, passwordChange, handler, 6, 5000, this, false,
                persistenceManager)).start();
    }

    /**
     * Suspend Account.
     * 
     * @param handler
     * @param block
     */
    @SuppressWarnings("unchecked")
    public void suspendCustomerBySaasID(CallbackHandler<Customer> handler, boolean block) {
        // Posts to the suspend path for the account in {saasAccountId} with user auth off and no
        // body; the Customer from the reply goes to the handler.
        RestEndpointConfiguration<Object, Customer> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/customer/{saasAccountId}/suspend/?siteId={siteId}", null,
                Customer.class);
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this, false,
                persistenceManager);
        // With block true the request and any retries run on the caller's thread and the handler
        // is called before this method returns; otherwise a new thread runs the same operation and
        // this returns at once.
        if (block) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    /**
     * Resume Account.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public void resumeCustomerBySaasID(CallbackHandler<Customer> handler, boolean block) {
        // Same flow as suspendCustomerBySaasID on the resume path, including the block choice.
        RestEndpointConfiguration<Object, Customer> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/customer/{saasAccountId}/resume/?siteId={siteId}", null,
                Customer.class);
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000,
                this, false, persistenceManager);
        if (block) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    /**
     * Get Account Credentials and basic info
     * 
     * @param handler
     * @param block
     */
    @SuppressWarnings("unchecked")
    public void getCustomerBySaasID(CallbackHandler<Customer> handler, boolean block) {
        // Runs on the operator platform client with both user and subscriber auth allowed, so a
        // 401 that the refresh does not cure is retried once with the user auth set aside, instead
        // of publishing a sign-out event.
        RestEndpointConfiguration<Object, Customer> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/customer/accountId/{saasAccountId}?siteId={siteId}", null,
                Customer.class);
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this, true,
                true, persistenceManager);
        if (block) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    /**
     * Get Customer information from DAS given a customer ID
     * 
     * @param handler
     * @param block
     */
    @SuppressWarnings("unchecked")
    public void getCustomer(CallbackHandler<Customer> handler, boolean block) {
        // Looks the customer up by the {customerId} variable from setCustomerId rather than by
        // account id; only user auth is allowed, so an uncured 401 can publish OauthFailedEvent.
        RestEndpointConfiguration<Object, Customer> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/customer?siteId={siteId}&customerId={customerId}", null,
                Customer.class);
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.opRestClient, this,
                true, persistenceManager);
        if (block) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void getCustomerCredentialStatus(CallbackHandler<StatusModel> handler, boolean block) {
        // Both auth kinds allowed, as in getCustomerBySaasID; the credential status comes back as
        // a StatusModel.
        RestEndpointConfiguration<Object, StatusModel> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/customer/accountId/{saasAccountId}/credentials/status?siteId={siteId}",
                null, StatusModel.class);
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this, true,
                true, persistenceManager);
        if (block) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void getSuspensionReason(String partnerId, String accountId,
            CallbackHandler<ClientSuspensionRecords> handler, boolean block) {
        RestEndpointConfiguration<Object, ClientSuspensionRecords> endpoint;

        String encodedAccountId = accountId;
        String encodedPartnerId = partnerId;

        // If encoding throws, the exception is ignored and the values assigned just above, the raw
        // parameters, are used.
        try {
            // A null account id leaves the {saasAccountId} placeholder in the path, so the client
            // fills it from the account variable; a given id is encoded and inlined.
            encodedAccountId = accountId == null ? "{saasAccountId}" : URLEncoder.encode(accountId, "UTF-8");
            encodedPartnerId = partnerId == null ? null : URLEncoder.encode(partnerId, "UTF-8");
        } catch (Exception ex) {

        }

        // The search asks for page indexes 0 to 0 of the suspension records whose entity id is the
        // account.
        endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/partner/" + encodedPartnerId + "/suspensionrecord/search?pageIndexFrom=0&entityId="
                        + encodedAccountId + "&pageIndexTo=0",
                null, ClientSuspensionRecords.class);

        // Sent through the rest client with user auth on, not through the operator platform
        // client.
        Runnable op = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this,
                true, persistenceManager);
        if (block) {
            op.run();
        }
        else {
            new Thread(op).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void getAccountSuspensionOrder(CallbackHandler<Order> handler, boolean block) {
        // Posts with no body to obtain a resume cart for the account; because a response type is
        // set, a success without a body is reported as an HTTP failure.
        RestEndpointConfiguration<Object, Order> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                "/rs/v1/cart/{saasAccountId}/resume?siteId={siteId}", null, Order.class);
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.opRestClient, this,
                true, persistenceManager);
        if (block) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void getSubscriberSuspensionOrder(String subscriberId, CallbackHandler<Order> handler, boolean block) {
        // A null subscriber id keeps the {subscriber} placeholder, filled from the GUID given to
        // setSubscriberGuid; a given id is URL-encoded. An encoding exception is ignored and
        // leaves the raw id.
        String subId = subscriberId;
        try {
            if (subscriberId == null) {
                subId = "{subscriber}";
            }
            else {
                subId = URLEncoder.encode(subscriberId, "UTF-8");
            }
        } catch (Exception ex) {

        }
        String endpointUri = "/rs/v1/cart/subscriber/" + subId + "/resume?siteId={siteId}&customerId={customerId}";

        RestEndpointConfiguration<Object, Order> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                endpointUri, null, Order.class);
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.opRestClient, this,
                true, persistenceManager);
        if (block) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void getSubscriptionSuspensionOrder(SubscriptionStateEvent stateEvent, String subscriberId,
            CallbackHandler<Order> handler, boolean block) {
        // Same subscriber id handling as getSubscriberSuspensionOrder.
        String subId = subscriberId;
        try {
            if (subscriberId == null) {
                subId = "{subscriber}";
            }
            else {
                subId = URLEncoder.encode(subscriberId, "UTF-8");
            }
        } catch (Exception ex) {

        }
        // Unlike the subscriber resume path, this one carries no siteId or customerId query, and
        // the state event is posted as the body.
        String endpointUri = "/rs/v1/cart/subscriber/" + subId + "/subscription/resume";

        RestEndpointConfiguration<SubscriptionStateEvent, Order> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST, endpointUri, SubscriptionStateEvent.class, Order.class);

        Runnable opr = new RestDoOperationWithError<>(endpoint, stateEvent, handler, 6, 5000, this.opRestClient, this,
                true, persistenceManager);
        if (block) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void updateSubscriberNickName(final ClientSubscriberNetworkId subscriber, CallbackHandler<Object> handler) {

        // Both values are URL-encoded because the network id is inlined into the path and the
        // nickname into the query; an encoding exception is logged and leaves them as given.
        String attribute = subscriber.getNickname();
        String networkId = subscriber.getId();

        try {
            attribute = URLEncoder.encode(attribute, "UTF-8");
            networkId = URLEncoder.encode(networkId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOG.error("Encoding error", e);
        }
        // The subscriber object is also sent as the PUT body, besides the nickname in the query
        // string.
        RestEndpointConfiguration<ClientSubscriberNetworkId, Object> config = new RestEndpointConfiguration<>(
                HttpMethod.PUT,
                "/services/1.0/subscriber/networkid/" + networkId + "/attributes?" + "nickname=" + attribute,
                ClientSubscriberNetworkId.class, null);
        new Thread(new RestDoOperationWithError<ClientSubscriberNetworkId, Object>(config, subscriber,
                handler, 6, 5000,
                this.restClient, this, true,
                persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    /**
     * Updates the subscriber locale.
     * 
     * @param subscriber
     * @param handler
     */
    public void updateSubscriberLocale(final ClientSubscriberNetworkId subscriber, CallbackHandler<Object> handler) {

        // The encoded locale becomes the last path segment; URL encoding leaves letters, digits
        // and hyphens unchanged, so a value such as en-US is sent as is.
        String attribute = subscriber.getLocale();
        String networkId = subscriber.getId();

        try {
            attribute = URLEncoder.encode(attribute, "UTF-8");
            networkId = URLEncoder.encode(networkId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOG.error("Encoding error", e);
        }
        RestEndpointConfiguration<ClientSubscriberNetworkId, Object> config = new RestEndpointConfiguration<>(
                HttpMethod.PUT,
                "/services/1.0/subscriber/networkid/" + networkId + "/locale/" + attribute,
                ClientSubscriberNetworkId.class, null);
        new Thread(new RestDoOperationWithError<ClientSubscriberNetworkId, Object>(config, subscriber,
                handler, 6, 5000,
                this.restClient, this, true,
                persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void getAccountSubscriptions(CallbackHandler<ClientSubscriptions> handler) {

        // Lists the account's product subscriptions through the rest client; the includeStatuses
        // query asks for subscriptions in PENDING state as well.
        RestEndpointConfiguration<Object, ClientSubscriptions> endpoint = new RestEndpointConfiguration<Object, ClientSubscriptions>(
                HttpMethod.GET, "/services/1.0/account/{saasAccountId}/productsubscription?" +
                        "includeStatuses=PENDING",
                null, ClientSubscriptions.class);
        new Thread(new RestDoOperationWithError<Object, ClientSubscriptions>(endpoint, null, handler, 6,
                5000,
                this.restClient, this, true,
                persistenceManager)).start();

    }

    @SuppressWarnings("unchecked")
    public void getSubscriberSubscriptions(CallbackHandler<ClientSubscriptions> handler) {

        // Same query narrowed to the current subscriber, with the {subscriber} variable as
        // subscriberNetworkId.
        RestEndpointConfiguration<Object, ClientSubscriptions> endpoint = new RestEndpointConfiguration<Object, ClientSubscriptions>(
                HttpMethod.GET,
                "/services/1.0/account/{saasAccountId}/productsubscription?subscriberNetworkId={subscriber}&"
                        +
                        "includeStatuses=PENDING",
                null, ClientSubscriptions.class);
        new Thread(new RestDoOperationWithError<Object, ClientSubscriptions>(endpoint, null, handler, 6,
                5000, this.restClient, this,
                true, persistenceManager)).start();

    }

    @SuppressWarnings("unchecked")
    public void getSubscriptionCurrentThread(String subscriptionId, CallbackHandler<ClientSubscription> handler) {
        // Calls run directly, so the request, any retries and the handler all run on the caller's
        // thread before this returns; this is what the CurrentThread suffix marks in this class.
        RestEndpointConfiguration<Object, ClientSubscription> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/account/{saasAccountId}/productsubscription/" + subscriptionId, null,
                ClientSubscription.class);
        new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this, true,
                persistenceManager).run();
    }

    @SuppressWarnings("unchecked")
    public void updatePlanSubscriptionAllowances(ClientPlanSubscriptionAllowances updates, CallbackHandler<Object> cb) {
        // The endpoint expects a ClientResponse while the caller's handler takes Object; the raw
        // cast lets that handler receive the ClientResponse.
        RestEndpointConfiguration<ClientPlanSubscriptionAllowances, ClientResponse> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/services/1.0/account/{saasAccountId}/subscription/allowances",
                ClientPlanSubscriptionAllowances.class, ClientResponse.class);

        new Thread(new RestDoOperationWithError<ClientPlanSubscriptionAllowances, ClientResponse>(endpoint, updates,
                (CallbackHandler) cb, 6, 5000, this.restClient, this, true, persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fetchPlanCurrentThread(String planId, CallbackHandler<ClientPlanOffer> handler) {
        // Fetches the offer for the given plan under the current subscriber on the caller's
        // thread, with user auth on the rest client.
        RestEndpointConfiguration<Object, ClientPlanOffer> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/subscriber/{subscriber}/product/" + planId, null, ClientPlanOffer.class);
        new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this, true,
                persistenceManager).run();
    }

    @SuppressWarnings("unchecked")
    public void getAccountSubscriptionsUsageCurrentThread(CallbackHandler<ClientAccountPlanChargingPolicyUsages> handler) {
        // Synchronous read of all usages for the account in {saasAccountId}.
        RestEndpointConfiguration<Object, ClientAccountPlanChargingPolicyUsages> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/account/{saasAccountId}/usage/all", null,
                ClientAccountPlanChargingPolicyUsages.class);
        new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this, true,
                persistenceManager).run();
    }

    @SuppressWarnings("unchecked")
    public void getSubscriberSubscriptionsUsageCurrentThread(CallbackHandler<ClientPlanChargingPolicyUsages> handler) {
        // Synchronous read of all usages for the current subscriber in {subscriber}.
        RestEndpointConfiguration<Object, ClientPlanChargingPolicyUsages> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/subscriber/{subscriber}/usage/all", null,
                ClientPlanChargingPolicyUsages.class);
        new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this, true,
                persistenceManager).run();
    }

    /**
     * Posts the search as body for the subscriber passed in, not the {subscriber} variable; block
     * chooses between running on the caller's thread and on a new thread.
     */
    public void getSubscriberSubscriptionsUsageDetails(String subscriber, ClientUsageRecordSearch detailRequestSearch,
            CallbackHandler<ClientSubscriberUsageDetails> handler, boolean block) {

        RestEndpointConfiguration<ClientUsageRecordSearch, ClientSubscriberUsageDetails> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/services/1.0/subscriber/" + subscriber + "/usage/report/detail", ClientUsageRecordSearch.class,
                ClientSubscriberUsageDetails.class);

        if (block) {
            new RestDoOperationWithError<>(endpoint, detailRequestSearch, handler, 6, 5000, this.restClient, this,
                    true, persistenceManager).run();
        }
        else {
            new Thread(new RestDoOperationWithError<>(endpoint, detailRequestSearch, handler, 6, 5000,
                    this.restClient, this, true, persistenceManager)).start();

        }
    }

    @SuppressWarnings("unchecked")
    public void getSubscriptionExchangeCredit(String subscriptionId, CallbackHandler<ClientMoney> handler,
            boolean block) {

        // Reads the exchange credit for one subscription from the operator platform client with
        // user auth; block again selects the caller's thread or a new one.
        RestEndpointConfiguration<Object, ClientMoney> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/subscription/id/" + subscriptionId + "/exchange/credit?siteId={siteId}", null,
                ClientMoney.class);

        if (block) {
            new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.opRestClient, this,
                    true, persistenceManager).run();
        }
        else {
            new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.opRestClient,
                    this,
                    true, persistenceManager)).start();

        }
    }

    @SuppressWarnings("unchecked")
    public void getNotificationDisplayInstances(CallbackHandler<ClientNotificationDisplayInstances> handler) {
        // Reads display instances for the current subscriber on a new thread, with user auth on
        // the rest client.
        RestEndpointConfiguration<Object, ClientNotificationDisplayInstances> config = new RestEndpointConfiguration<>(
                HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/notification/displayinstance",
                null, ClientNotificationDisplayInstances.class);
        new Thread(new RestDoOperationWithError<Object, ClientNotificationDisplayInstances>(config, null,
                handler, 6, 5000, this.restClient, this,
                true, persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void getTermsOfService(String networkId, CallbackHandler<ClientServiceTermsResponse> handler) {

        // User auth off and subscriber auth on, on the rest client. No proactive refresh runs, but
        // a 401 still sets aside any stored user auth and retries once with subscriber auth, when
        // the helper holds it.
        RestEndpointConfiguration<Object, ClientServiceTermsResponse> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET, "/services/1.0/subscriber/networkid/" + networkId + "/tos", null,
                ClientServiceTermsResponse.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this, false,
                true, persistenceManager)).start();

    }

    @SuppressWarnings("unchecked")
    public void acceptTermsOfService(String networkId, CallbackHandler<ClientResponse> handler) {

        // The acceptance body is fixed at version 1 with source device; only the network id in the
        // path varies between calls.
        ClientServiceTermsRequest.Builder builder = new ClientServiceTermsRequest.Builder();
        builder.setVersion(1L);
        builder.setSource("device");

        ClientServiceTermsRequest request = builder.build();

        RestEndpointConfiguration<ClientServiceTermsRequest, ClientResponse> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST, "/services/1.0/subscriber/networkid/" + networkId + "/tos",
                ClientServiceTermsRequest.class, ClientResponse.class);
        new Thread(new RestDoOperationWithError<>(endpoint, request, handler, 6, 5000, this.restClient, this, false,
                true, persistenceManager)).start();

    }

    @SuppressWarnings("unchecked")
    public void getRoles(String subscriber, CallbackHandler<ClientRoles> handler) {

        // Roles of one subscriber network id, read with user auth on the rest client.
        RestEndpointConfiguration<Object, ClientRoles> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/services/1.0/subscriber/networkid/" + subscriber + "/roles",
                null, ClientRoles.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this,
                true, persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void getAllRoles(CallbackHandler<ClientRoles> handler) {

        // All roles in the account from {saasAccountId}, read with user auth on the rest client.
        RestEndpointConfiguration<Object, ClientRoles> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/services/1.0/subscriber/account/{saasAccountId}/allroles",
                null, ClientRoles.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this,
                true, persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void updateRole(String subscriber, String newUserRole, CallbackHandler<Object> handler) {
        RestEndpointConfiguration<ClientChangeRole, Object> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.PUT,
                "/services/1.0/subscriber/networkid/" + subscriber + "/changesubscriberrole",
                ClientChangeRole.class, null);

        // ClientChangeRole's constructor can throw IOException; if it does, the stack trace is
        // printed and a RuntimeException ends the call before any thread starts.
        try {
            new Thread(new RestDoOperationWithError<>(endpoint, new ClientChangeRole(newUserRole), handler, 6,
                    5000, this.restClient, this, true, persistenceManager)).start();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("problem creating client change role");
        }
    }

    @SuppressWarnings("unchecked")
    public void logout(CallbackHandler<ClientResponse> handler) {
        // Posts to a logout path built from the account and subscriber variables; it does not
        // change the auth held by this helper.
        String urlPattern = "/services/1.0/subscriber/accesstoken/{saasAccountId}/{subscriber}/logout";

        RestEndpointConfiguration<Object, ClientResponse> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST, urlPattern, null, ClientResponse.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000,
                this.restClient, this, true, persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void getAuthTokenPermissions(String authTokenId, CallbackHandler<ClientAccessToken> handler) {

        // The token id is appended after accessTokenId=; because the pattern starts with
        // AUTH_TOKEN_PERMISSIONS_URI, a 401 here skips refresh and fallback and goes to the
        // handler as a failure.
        String urlPattern = AUTH_TOKEN_PERMISSIONS_URI + authTokenId;
        RestEndpointConfiguration<Object, ClientAccessToken> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET, urlPattern, null, ClientAccessToken.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000,
                this.restClient, this,
                true, persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void getPasswordRule(CallbackHandler<PasswordRule> handler) {

        // Both auth kinds allowed on the operator platform client, so an uncured 401 can fall back
        // to subscriber auth.
        RestEndpointConfiguration<Object, PasswordRule> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/password/rule?siteId={siteId}", null, PasswordRule.class);

        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000,
                this.opRestClient, this, true, true,
                persistenceManager)).start();

    }

    @SuppressWarnings("unchecked")
    public void getAccountSubscribersList(CallbackHandler<ClientSubscriberNetworkIds> handler) {

        // The allProvisioningStates query asks for subscribers in all provisioning states, not
        // only active ones.
        RestEndpointConfiguration<Object, ClientSubscriberNetworkIds> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/subscriber/networkid/accountid/{saasAccountId}/?allProvisioningStates=true", null,
                ClientSubscriberNetworkIds.class);

        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient,
                this,
                true, persistenceManager)).start();

    }

    /**
     * Combines two history queries. A new thread asks for plan history; its callback, on success
     * or failure, asks for VAS history, and that callback merges both. Each query passes block
     * false, so each starts a thread of its own too.
     */
    public void getSubscriptionHistory(final long timeRangeFrom, final long timeRangeTo,
            final CallbackHandler<ClientSubscriptionHistory> handler) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                getPlanSubscriptionHistory(timeRangeFrom, timeRangeTo,
                        new CallbackHandler<ClientSubscriptionHistory>() {
                            @Override
                            public void onSuccess(ClientSubscriptionHistory payload) {
                                getVasHistory(payload);
                            }

                            @Override
                            public void onFailure(ClientError error) {
                                LOG.warn("Get plan subscription history failed");
                                // A failed plan query does not fail the call: VAS history is still
                                // fetched and, with a null plan payload, passed on alone.
                                getVasHistory(null);
                            }

                            private void getVasHistory(final ClientSubscriptionHistory planPayload) {
                                getVasSubscriptionHistory(timeRangeFrom, timeRangeTo,
                                        new CallbackHandler<ClientSubscriptionHistory>() {

                                            @Override
                                            public void onSuccess(ClientSubscriptionHistory payload) {
                                                combineHistory(planPayload, payload);
                                            }

                                            @Override
                                            public void onFailure(ClientError error) {
                                                LOG.warn("Get VAS subscription history failed");
                                                // A VAS failure fails the whole call, dropping any
                                                // plan history already received.
                                                handler.onFailure(error);
                                            }

                                            private void combineHistory(ClientSubscriptionHistory planPayload,
                                                    ClientSubscriptionHistory vasPaylod) {
                                                // Example: plan query failed, VAS query succeeded
                                                // with three subscriptions, so the handler receives
                                                // the VAS payload unchanged.
                                                if (planPayload == null) {
                                                    handler.onSuccess(vasPaylod);
                                                    return;
                                                }
                                                // The subscription list starts as the plan list and
                                                // has the VAS list appended. vasPaylod is not null
                                                // here, because run reports a null response as a
                                                // failure when a response type is set.
                                                ClientSubscriptions.Builder subscriptions = new ClientSubscriptions.Builder();
                                                if (planPayload.getSubscriptions() != null) {
                                                    subscriptions.setSubscriptionsList(planPayload.getSubscriptions()
                                                            .getSubscriptionsList());
                                                }
                                                if (vasPaylod.getSubscriptions() != null) {
                                                    subscriptions.addSubscriptionsList(vasPaylod.getSubscriptions()
                                                            .getSubscriptionsList());
                                                }

                                                ClientAccountPlanChargingPolicyUsages.Builder usages =
                                                        new ClientAccountPlanChargingPolicyUsages.Builder();
                                                if (planPayload.getUsages() != null) {
                                                    // The account id is taken from the plan usages and
                                                    // then replaced by the VAS usages' account id when
                                                    // those are present; the per-subscriber usage lists
                                                    // are concatenated, plan entries first.
                                                    usages.setAccountId(planPayload.getUsages().getAccountId())
                                                            .setUsagesPerSnidList(planPayload.getUsages()
                                                                    .getUsagesPerSnidList());
                                                }
                                                if (vasPaylod.getUsages() != null) {
                                                    usages.setAccountId(vasPaylod.getUsages().getAccountId())
                                                            .addUsagesPerSnidList(vasPaylod.getUsages()
                                                                    .getUsagesPerSnidList());
                                                }

                                                ClientSubscriberDetailedSubscriptions.Builder subscriptionDetails =
                                                        new ClientSubscriberDetailedSubscriptions.Builder();
                                                // Detailed subscriptions are combined the same way,
                                                // plan entries first and VAS entries appended.
                                                if (planPayload.getSubscriptionDetails() != null) {
                                                    subscriptionDetails.setSubscriberDetailedSubscriptionsList(planPayload
                                                            .getSubscriptionDetails()
                                                            .getSubscriberDetailedSubscriptionsList());
                                                }
                                                if (vasPaylod.getSubscriptionDetails() != null) {
                                                    subscriptionDetails.addSubscriberDetailedSubscriptionsList(vasPaylod
                                                            .getSubscriptionDetails()
                                                            .getSubscriberDetailedSubscriptionsList());
                                                }

                                                ClientSubscriptionHistory.Builder history =
                                                        new ClientSubscriptionHistory.Builder()
                                                                .setSubscriptions(subscriptions.build())
                                                                .setUsages(usages.build())
                                                                .setSubscriptionDetails(subscriptionDetails.build());
                                                // The merged history reaches the handler on the
                                                // thread that ran the VAS query.
                                                handler.onSuccess(history.build());
                                            }
                                        }, false);
                            }

                        }, false);
            }
        }).start();
    }

    /**
     * Time bounds are inlined as numbers; includePlanSubscriptionHistoryOnly=true is the only
     * difference from getVasSubscriptionHistory's URL.
     */
    @SuppressWarnings("unchecked")
    public void getPlanSubscriptionHistory(long timeRangeFrom, long timeRangeTo,
            CallbackHandler<ClientSubscriptionHistory> handler, boolean block) {

        RestEndpointConfiguration<Object, ClientSubscriptionHistory> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/account/{saasAccountId}/productsubscriptionhistory?timeRangeFrom="
                        +
                        timeRangeFrom + "&timeRangeTo=" + timeRangeTo +
                        "&includeSubscriptionDetail=true" +
                        "&includePlanSubscriptionHistoryOnly=true",
                null, ClientSubscriptionHistory.class);
        Runnable op = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this,
                true, persistenceManager);
        if (block) {
            op.run();
        }
        else {
            new Thread(op).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void getVasSubscriptionHistory(long timeRangeFrom, long timeRangeTo,
            CallbackHandler<ClientSubscriptionHistory> handler, boolean block) {

        // Same query as getPlanSubscriptionHistory without the plan-only flag.
        RestEndpointConfiguration<Object, ClientSubscriptionHistory> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/account/{saasAccountId}/productsubscriptionhistory?timeRangeFrom="
                        + timeRangeFrom + "&timeRangeTo=" + timeRangeTo + "&includeSubscriptionDetail=true",
                null,
                ClientSubscriptionHistory.class);

        Runnable op = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this,
                true, persistenceManager);
        if (block) {
            op.run();
        }
        else {
            new Thread(op).start();
        }
    }

    /**
     * Remove subscriber from account.
     * 
     * @param networkId
     * @param handler
     */
    @SuppressWarnings("unchecked")
    public void removeSubscriber(String networkId, CallbackHandler<Object> handler) {
        // Deletes the subscriber's join for the account, with user auth off on the operator
        // platform client and no response type.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.DELETE,
                "/rs/v1/cart/account/{saasAccountId}/subscriber/" + networkId
                        + "/join?siteId={siteId}",
                null, null);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this, false,
                persistenceManager)).start();

    }

    @SuppressWarnings("unchecked")
    public void getPartnerSettings(CallbackHandler<PartnerSettings> handler) {

        // Reads partner settings with user auth off, so it does not depend on a user token being
        // present.
        RestEndpointConfiguration<Object, PartnerSettings> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/partner/settings?siteId={siteId}", null,
                PartnerSettings.class);

        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this, false,
                persistenceManager)).start();

    }

    /**
     * Get customer wallet balance
     * 
     * @param handler
     */
    @SuppressWarnings("unchecked")
    public void getWalletAccountBalance(CallbackHandler<CustomerWallet> handler) {

        // Wallet balance for the customer in {customerId}, read with user auth on the operator
        // platform client.
        RestEndpointConfiguration<Object, CustomerWallet> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/payment/wallet?siteId={siteId}&customerId={customerId}", null, CustomerWallet.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this, true,
                persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void getCombinedWalletAccountBalance(CallbackHandler<CombinedWallet> handler) {

        // Combined wallet balance, same client and auth as getWalletAccountBalance.
        RestEndpointConfiguration<Object, CombinedWallet> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/payment/wallet/combined?siteId={siteId}&customerId={customerId}", null, CombinedWallet.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this, true,
                persistenceManager)).start();
    }

    /**
     * Retrieve Card Management URL
     * 
     * @param handler
     */
    @SuppressWarnings("unchecked")
    public void getCardManagementUrl(CallbackHandler<CardManagementURL> handler) {
        // User auth off and the device check flag on, so the request carries the device
        // fingerprint header when the provider has an id.
        RestEndpointConfiguration<Object, CardManagementURL> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/paymentmethod/cardManagementUrl?siteId={siteId}&customerId={customerId}", null,
                CardManagementURL.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this, false,
                persistenceManager, true)).start();
    }

    @SuppressWarnings("unchecked")
    public void getInvoiceHistory(long startDate, long endDate, int index, int limit, Invoice.Type type,
            String typeEntityId,
            CallbackHandler<Invoices> handler) {
        // Example: a type with a null typeEntityId appends only the type parameter; with both,
        // both parameters are appended; with a null type, typeEntityId is not sent at all.
        String urlBase = "/rs/v1/invoices/history/account/{saasAccountId}?siteId={siteId}";
        String urlPattern = urlBase + "&startDate=" + startDate + "&endDate=" + endDate + "&index=" + index
                + "&limit=" + limit;
        if (type != null) {
            if (typeEntityId == null) {
                urlPattern += "&type=" + type.toString();
            }
            else {
                urlPattern += "&type=" + type.toString() + "&typeEntityId=" + typeEntityId;
            }
        }

        RestEndpointConfiguration<Object, Invoices> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                urlPattern, null, Invoices.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this,
                persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void updateParentalControl(final ClientParentalControlRuleSet rules,
            CallbackHandler<Object> handler) {
        // The subscriber network id comes from the rule set, which is also the PUT body.
        RestEndpointConfiguration<ClientParentalControlRuleSet, Object> config =
                new RestEndpointConfiguration<ClientParentalControlRuleSet, Object>(
                        HttpMethod.PUT,
                        "/services/1.0/subscriber/" + rules.getSubscriberNetworkId()
                                + "/parentalcontrol",
                        ClientParentalControlRuleSet.class, null);
        new Thread(new RestDoOperationWithError<ClientParentalControlRuleSet, Object>(config, rules,
                handler, 6, 5000,
                this.restClient, this, true, persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void fetchParentalControl(String id, CallbackHandler<ClientParentalControlRuleSet> handler) {
        // Reads the rule set of the given subscriber id with user auth on the rest client.
        RestEndpointConfiguration<Object, ClientParentalControlRuleSet> config = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/subscriber/" + id + "/parentalcontrol", null,
                ClientParentalControlRuleSet.class);
        new Thread(new RestDoOperationWithError<Object, ClientParentalControlRuleSet>(config, null, handler,
                6, 5000, this.restClient,
                this, true, persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")

    public void fetchApplicationList(String subscriberNetworkId, CallbackHandler<ClientApplicationInfos> handler) {
        // The application list is read with user auth off on the rest client.
        RestEndpointConfiguration<Object, ClientApplicationInfos> config = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/subscriber/" + subscriberNetworkId + "/parentalcontrol/apps", null,
                ClientApplicationInfos.class);
        new Thread(new RestDoOperationWithError<Object, ClientApplicationInfos>(config, null, handler, 6,
                5000, this.restClient,
                this, false, persistenceManager)).start();
    }

    /**
     * Updates the customer to the DAS.
     */
    @SuppressWarnings("unchecked")
    public void updateCustomer(Customer customer, CallbackHandler<Customer> callback) {
        // The response type is null, so a successful update calls the Customer handler's onSuccess
        // with null.
        RestEndpointConfiguration<Customer, Customer> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.PUT,
                "/rs/v1/customer?siteId={siteId}&customerId={customerId}", Customer.class, null);
        new Thread(new RestDoOperationWithError<>(endpoint, customer, callback, 6, 5000, this.opRestClient,
                this, true, persistenceManager)).start();
    }

    /**
     * Updates the customer's password to the DAS.
     */
    @SuppressWarnings("unchecked")
    public void updatePassword(PasswordChange passwordChange, CallbackHandler<Customer> callback) {
        // As in updateCustomer, there is no response type, so the handler succeeds with null.
        RestEndpointConfiguration<PasswordChange, Customer> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.PUT,
                "/rs/v1/customer/password?siteId={siteId}&customerId={customerId}",
                PasswordChange.class, null);

        new Thread(new RestDoOperationWithError<PasswordChange, Customer>(endpoint, passwordChange,
                callback, 6, 5000,
                this.opRestClient, this, true, persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void addCredentials(Customer customer, CallbackHandler<Object> callback) {
        // Posts the customer as body to add credentials; no response type, so success passes null
        // to the callback.
        RestEndpointConfiguration<Customer, Object> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/password/credentials?siteId={siteId}&customerId={customerId}", Customer.class,
                null);

        new Thread(new RestDoOperationWithError<Customer, Object>(endpoint, customer,
                callback, 6, 5000,
                this.opRestClient, this, true, persistenceManager)).start();
    }

    /**
     * Content sync is retrieved from DAS.
     */
    @SuppressWarnings("unchecked")
    public void getContentSync(ClientContentSyncType type, CallbackHandler<ClientContentSync> callback) {
        // The sync type's toString becomes the last path segment; user and subscriber auth are
        // both allowed on the rest client.
        RestEndpointConfiguration<Object, ClientContentSync> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET, "/services/1.0/subscriber/{subscriber}/contentsync/"
                        + type.toString(),
                null, ClientContentSync.class);
        new Thread(new RestDoOperationWithError<Object, ClientContentSync>(endpoint, null, callback, 6, 5000,
                this.restClient, this,
                true, true, persistenceManager)).start();
    }

    /**
     * Get the plan UX (like feedback)
     */
    @SuppressWarnings("unchecked")
    public void getPlanUxCurrentThread(String planId, CallbackHandler<ClientPlanUx> callback) {
        RestEndpointConfiguration<Object, ClientPlanUx> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/services/TODOENDPOINT", null, ClientPlanUx.class);
        new RestDoOperationWithError<Object, ClientPlanUx>(endpoint, null, callback, 6, 5000, this.restClient,
                this, true, persistenceManager).run();
    }

    /**
     * Get the plan UX by offer id (like feedback)
     * 
     * @param offerId
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public void getPlanUxByOfferIdCurrentThread(String offerId, CallbackHandler<ClientPlanUxs> callback) {
        // Synchronous read of the UX entries for one offer under the current subscriber.
        RestEndpointConfiguration<Object, ClientPlanUxs> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/services/1.0/subscriber/{subscriber}/product/" + offerId + "/ux", null,
                ClientPlanUxs.class);
        new RestDoOperationWithError<Object, ClientPlanUxs>(endpoint, null, callback, 6, 5000, this.restClient,
                this, true, persistenceManager).run();
    }

    @SuppressWarnings("unchecked")
    public void registerOAuth(String email, String deviceId, String client, CallbackHandler<OAuthRegisterResponse> handler, boolean block) {
        // The parameters are form-encoded in UTF-8 by URLEncodedUtils, and the {siteId} part is
        // appended afterwards so its braces are left for the client to expand.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("username", email));
        params.add(new BasicNameValuePair("device_identity", deviceId));
        params.add(new BasicNameValuePair("description", client));
        RestEndpointConfiguration<Object, OAuthRegisterResponse> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/oauthclient/register?" + URLEncodedUtils.format(params, "UTF-8") + "&siteId={siteId}",
                null, OAuthRegisterResponse.class);
        // User auth is off, so no refresh is tried for this request; block chooses the caller's
        // thread or a new one.
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this,
                false, persistenceManager);
        if (block) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void generateUserAuthToken(String clientId, String clientSecret, String username, String password,
            String snid, String msisdnToken, CallbackHandler<OAuthTokenResponse> handler, boolean block) {

        MultiValueMap<String, String> formData = new LinkedMultiValueMap<>();

        // useUniquePassword is true exactly when no msisdn token is given; it selects the password
        // grant and adds the username field below.
        boolean useUniquePassword = false;
        if (msisdnToken == null) {
            useUniquePassword = true;
        }

        // SSO takes priority: a stored SSO token with a wrapped message selects the sso grant even
        // when an msisdn token is also given.
        if (null != this.ssoAuth && null != this.ssoAuth.getWrappedMessage()) {
            formData.add("grant_type", "sso");
            formData.add("ssoToken", this.ssoAuth.getAccessToken());
        }
        else if (!useUniquePassword) {
            // With an msisdn token and no SSO, the username travels as saasAccountId together with
            // the token.
            formData.add("grant_type", "subscriberauth");
            formData.add("saasAccountId", username);
            formData.add("token", msisdnToken);
        }
        else {
            // Neither SSO nor a token: the password grant with the given password.
            formData.add("grant_type", "password");
            formData.add("password", password);

        }
        formData.add("client_id", clientId);
        formData.add("client_secret", clientSecret);
        // The username is added whenever no msisdn token was given, also on the SSO path. Example:
        // SSO set and msisdnToken null gives grant_type sso, ssoToken, client_id, client_secret,
        // username and subscriberNetworkId.
        if (useUniquePassword) {
            formData.add("username", username);
        }
        formData.add("subscriberNetworkId", snid);

        // The pattern starts with OAUTH_TOKEN_URI, so run skips both the refresh latch wait and
        // the 401 refresh logic for this request.
        RestEndpointConfiguration<Object, OAuthTokenResponse> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST, OAUTH_TOKEN_URI + "?siteId={siteId}", null,
                OAuthTokenResponse.class);
        // The form map is the request body; user auth is off for the token request itself.
        Runnable opr = new RestDoOperationWithError<>(endpoint, formData, handler, 6, 5000, this,
                false, persistenceManager);
        if (block) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized void refreshOAuthToken(String refreshToken, String user, String secret, String userId,
            CallbackHandler<OAuthTokenResponse> handler, boolean block) {

        MultiValueMap<String, String> formData = new LinkedMultiValueMap<>();

        // With a stored SSO token the refresh_token_sso grant also sends the user id and the SSO
        // token; otherwise a plain refresh_token grant is used.
        if (null != this.ssoAuth && null != this.ssoAuth.getWrappedMessage()) {
            formData.add("grant_type", "refresh_token_sso");
            formData.add("username", userId);
            formData.add("ssoToken", this.ssoAuth.getAccessToken());

        }
        else {
            formData.add("grant_type", "refresh_token");
        }

        formData.add("client_id", user);
        formData.add("client_secret", secret);
        formData.add("refresh_token", refreshToken);

        RestEndpointConfiguration<Object, OAuthTokenResponse> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST, OAUTH_TOKEN_URI + "?siteId={siteId}", null,
                OAuthTokenResponse.class);
        // The method is synchronized, so with block true the whole request, retries and handler
        // run while the helper's monitor is held, and the synchronized auth accessors of other
        // threads wait until it ends. User auth is off and the pattern starts with
        // OAUTH_TOKEN_URI, so this request does not wait on the latch held by its own thread.
        Runnable opr = new RestDoOperationWithError<>(endpoint, formData, handler, 6, 5000, this,
                false, persistenceManager);
        if (block) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void testOAuth(CallbackHandler<Object> callbackHandler) {

        // GET on a protected status path; there is no response type, so success needs no body.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/protected/api/status?siteId={siteId}", null, null);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this, true,
                persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void fetchPaymentMethods(CallbackHandler<ClientPaymentMethods> callbackHandler) {

        // Lists payment methods for the customer in {customerId} with user auth on the operator
        // platform client.
        RestEndpointConfiguration<Object, ClientPaymentMethods> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/rs/v1/paymentmethod?siteId={siteId}&customerId={customerId}",
                null, ClientPaymentMethods.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void deletePaymentMethod(String paymentMethodId, CallbackHandler<Object> callbackHandler) {
        // DELETE with no response type; a success reaches the handler as null.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.DELETE,
                "/rs/v1/paymentmethod/" + paymentMethodId
                        + "?siteId={siteId}&customerId={customerId}",
                null, null);

        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    /**
     * Remove Autopay from existing card
     */

    public void removePaymentMethodAutopay(String paymentMethodId, CallbackHandler<Object> callbackHandler) {
        // DELETE on the autopay subresource of the payment method; no response type.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.DELETE,
                "/rs/v1/paymentmethod/" + paymentMethodId
                        + "/autopay?siteId={siteId}&customerId={customerId}",
                null, null);

        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void makePaymentMethodDefault(String paymentMethodId, CallbackHandler<Object> callbackHandler) {
        // PUT with no body that marks the payment method as default; no response type.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.PUT,
                "/rs/v1/paymentmethod/" + paymentMethodId
                        + "/default?siteId={siteId}&customerId={customerId}",
                null, null);

        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    /**
     * Make existing card an autopay
     */
    public void makePaymentMethodAutopay(String paymentMethodId, CallbackHandler<Object> callbackHandler) {
        // PUT with no body on the autopay subresource; no response type.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.PUT,
                "/rs/v1/paymentmethod/" + paymentMethodId
                        + "/autopay?siteId={siteId}&customerId={customerId}",
                null, null);

        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void redeemTopupCard(String paymentMethodId, CallbackHandler<? extends ResponseEntity<VoucherTopupResponse>> callbackHandler) {
        try {
            // The value is URL-encoded because it becomes the voucher path segment; an encoding
            // exception is logged and leaves it as given.
            paymentMethodId = URLEncoder.encode(paymentMethodId, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            LOG.error("Encoding error", ex);
        }
        RestEndpointConfiguration<Object, VoucherTopupResponse> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/payment/wallet/topup/voucher/" + paymentMethodId
                        + "?siteId={siteId}&customerId={customerId}",
                null, VoucherTopupResponse.class, true);
        // The endpoint is built with the extra true flag and the handler is typed for a
        // ResponseEntity; the raw cast lets it stand where a CallbackHandler of
        // VoucherTopupResponse is expected.
        new Thread(new RestDoOperationWithError<>(endpoint, null, (CallbackHandler) callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void fetchTransactionLimits(CallbackHandler<TenantPaymentTransactionLimits> callbackHandler) {
        // Reads the tenant's payment transaction limits with user auth on the operator platform
        // client.
        RestEndpointConfiguration<Object, TenantPaymentTransactionLimits> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET, "/rs/v1/orderpayment/transactionlimits?siteId={siteId}", null,
                TenantPaymentTransactionLimits.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void redeemTopupCreditCard(String paymentMethodId, CallbackHandler<OrderPayment> callbackHandler) {
        RestEndpointConfiguration<Object, OrderPayment> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/checkout/topup/paymentmethod/" + paymentMethodId
                        + "?siteId={siteId}&customerId={customerId}",
                null, OrderPayment.class);
        // Built with the device check flag, so the fingerprint header is added when the provider
        // returns an id.
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager, true)).start();
    }

    @SuppressWarnings("unchecked")
    public void getPaymentUrl(String cvc, String mdn, Money amount, Money taxAmount,
            CustomerWalletTransaction.Reason reason,
            String paymentToken, Boolean isSaveCard, CallbackHandler<PaymentURL> callbackHandler) {
        CustomerWalletTransaction transaction = new CustomerWalletTransaction();
        transaction.setRecipientMdn(mdn);
        transaction.setAmount(amount);
        transaction.setTaxAmount(taxAmount);
        transaction.setReason(reason);
        transaction.setCvc(cvc);
        transaction.setPaymentToken(paymentToken);
        // The transaction carries recipient, amounts, reason, cvc and payment token; {customerId}
        // appears in both path and query and both are filled from the same variable.
        RestEndpointConfiguration<CustomerWalletTransaction, PaymentURL> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/payment/wallet/external/{customerId}/url?siteId={siteId}&customerId={customerId}",
                CustomerWalletTransaction.class, PaymentURL.class);
        new Thread(new RestDoOperationWithError<>(endpoint, transaction, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void getPayForMeUrl(Money amount, String senderMdn, CallbackHandler<PaymentURL> callbackHandler) {
        // The sender's number travels in the transaction's reason text field; only amount and that
        // text are set.
        CustomerWalletTransaction transaction = new CustomerWalletTransaction();
        transaction.setAmount(amount);
        transaction.setReasonText(senderMdn);

        RestEndpointConfiguration<CustomerWalletTransaction, PaymentURL> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST, "/rs/v1/payment/wallet/payforme/url?siteId={siteId}&customerId={customerId}",
                CustomerWalletTransaction.class, PaymentURL.class);
        new Thread(new RestDoOperationWithError<>(endpoint, transaction, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void getTopupCart(Money amound, CustomerWalletTransaction.Reason reason,
            CallbackHandler<Order> callbackHandler) {
        CustomerWalletTransaction transaction = new CustomerWalletTransaction();
        transaction.setAmount(amound);
        transaction.setReason(reason);

        // Posts a transaction with amount and reason to obtain a top-up cart as an Order.
        RestEndpointConfiguration<CustomerWalletTransaction, Order> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST, "/rs/v1/cart/topup?siteId={siteId}&customerId={customerId}",
                CustomerWalletTransaction.class, Order.class);

        new Thread(new RestDoOperationWithError<>(endpoint, transaction, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void getTopupCartBySTCPay(Money amound, CustomerWalletTransaction.Reason reason,
            CallbackHandler<Order> callbackHandler) {
        CustomerWalletTransaction transaction = new CustomerWalletTransaction();
        transaction.setAmount(amound);
        transaction.setReason(reason);
        // Same body as getTopupCart, posted to the stcpay cart path.
        RestEndpointConfiguration<CustomerWalletTransaction, Order> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST, "/rs/v1/cart/topup/stcpay?siteId={siteId}&customerId={customerId}",
                CustomerWalletTransaction.class, Order.class);

        new Thread(new RestDoOperationWithError<>(endpoint, transaction, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void topUpByCreditCard(CustomerWalletTransaction transaction, String paymentMethodId,
            CallbackHandler<CustomerWallet> callbackHandler) {

        RestEndpointConfiguration<CustomerWalletTransaction, CustomerWallet> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/payment/wallet/topup/creditcard/" + paymentMethodId
                        + "?siteId={siteId}&customerId={customerId}",
                CustomerWalletTransaction.class, CustomerWallet.class);

        // The transaction is posted for the given payment method with the device check flag on.
        new Thread(new RestDoOperationWithError<>(endpoint, transaction, callbackHandler, 6, 5000, this,
                persistenceManager, true)).start();
    }

    @SuppressWarnings("unchecked")
    public void authorizeBySTCPay(Money money, Money taxVat, String mdn, CallbackHandler<PaymentStcPay> callbackHandler) {
        CustomerWalletTransaction transaction = new CustomerWalletTransaction();
        transaction.setAmount(money);
        transaction.setTaxAmount(taxVat);
        transaction.setPaymentToken(mdn);

        // The number passed as mdn is sent in the payment token field; the device check flag is
        // on.
        RestEndpointConfiguration<CustomerWalletTransaction, PaymentStcPay> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/payment/wallet/stcpay/directpayment/authorize?siteId={siteId}&customerId={customerId}",
                CustomerWalletTransaction.class, PaymentStcPay.class);

        new Thread(new RestDoOperationWithError<>(endpoint, transaction, callbackHandler, 6, 5000, this,
                persistenceManager, true)).start();
    }

    @SuppressWarnings("unchecked")
    public void checkoutTopupBySTCPay(PaymentStcPay stcPay, String otp, CallbackHandler<OrderPayment> callbackHandler) {
        CustomerWalletTransaction transaction = new CustomerWalletTransaction();
        transaction.setAuthorizationReference(stcPay.getAuthorizationReference());
        transaction.setOtpReference(stcPay.getOtpReference());
        transaction.setOtp(otp);
        // The body carries the authorization and otp references from the authorization reply plus
        // the user's otp; the transaction id goes into the path.
        RestEndpointConfiguration<CustomerWalletTransaction, OrderPayment> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/checkout/topup/stcpay/" + stcPay.getTransactionId()
                        + "/directpayment?siteId={siteId}&customerId={customerId}",
                CustomerWalletTransaction.class, OrderPayment.class);

        // 120 attempts at 5000 ms: while the reply keeps carrying error code 430, the request is
        // repeated up to 119 more times, with up to 595 seconds of sleeping in total.
        new Thread(new RestDoOperationWithError<>(endpoint, transaction, callbackHandler, 120, 5000, this,
                persistenceManager, true)).start();
    }

    public void refreshCart(String networkId, CallbackHandler<Order> callbackHandler) {

        // Posts with no body to refresh the cart for the given subscriber network id, passed as a
        // query value.
        RestEndpointConfiguration<Object, Order> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                "/rs/v1/cart/refresh?siteId={siteId}&customerId={customerId}&subscriberNetworkId=" + networkId, null,
                Order.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void deleteCart(CallbackHandler<Object> callbackHandler) {
        // DELETE of the customer's cart with no response type.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.DELETE,
                "/rs/v1/cart?siteId={siteId}&customerId={customerId}",
                null, null);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void getCart(CallbackHandler<Order> callbackHandler) {
        // Reads the customer's current cart as an Order.
        RestEndpointConfiguration<Object, Order> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/cart?siteId={siteId}&customerId={customerId}",
                null, Order.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void getOfferCode(String offerCode, CallbackHandler<Order> callbackHandler) {

        try {
            // The offer code is URL-encoded because it becomes a path segment; an encoding
            // exception is logged and leaves it as given.
            offerCode = URLEncoder.encode(offerCode, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            LOG.error("Encoding error", ex);
        }
        RestEndpointConfiguration<Object, Order> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                "/rs/v1/cart/offer/" + offerCode + "?siteId={siteId}&customerId={customerId}",
                null, Order.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void addItemToCart(ClientOrderItemAttributes clientOrderItemAttributes, String skuId, int quantity,
            boolean clearCart,
            Long categoryId, CallbackHandler<Order> callbackHandler, boolean currentThread) {
        // A null attribute holder is replaced by an empty one, so build can still be called for
        // the item's attribute list.
        ClientOrderItemAttributes attributes = clientOrderItemAttributes == null ? new ClientOrderItemAttributes()
                : clientOrderItemAttributes;
        List<OrderItemAttribute> properties = attributes.build();

        OrderItem item = new OrderItem();
        item.setOrderItemAttributes(properties);
        item.setCategoryId(categoryId);
        item.setQuantity(quantity);

        // The category id is sent twice, inside the OrderItem and, when not null, as a query
        // parameter; with null the parameter is left out.
        String categoryString = "";
        if (categoryId != null) {
            categoryString = "&categoryId=" + categoryId;
        }

        RestEndpointConfiguration<OrderItem, Order> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                "/rs/v1/cart/sku/" + skuId +
                        "?siteId={siteId}&customerId={customerId}" + categoryString,
                OrderItem.class, Order.class);
        // With currentThread true, run is called on an unstarted Thread, which executes the
        // operation on the caller's thread; otherwise start runs it on the new thread.
        if (currentThread) {
            new Thread(new RestDoOperationWithError<>(endpoint, item, callbackHandler, 6, 5000, this,
                    persistenceManager)).run();
        }
        else {
            new Thread(new RestDoOperationWithError<>(endpoint, item, callbackHandler, 6, 5000, this,
                    persistenceManager)).start();
        }
    }

    /**
     * Gets subscriber's preferred destination limits per destination id
     * 
     * @param subscriber
     * @param destinationId
     * @param handler
     */
    public void getSubscriberPreferredDestinations(String subscriber, String destinationId, CallbackHandler<ClientPreferredDestinations> handler) {

        // Reads the limits for one destination of the given subscriber; both ids are inlined into
        // the path.
        RestEndpointConfiguration<Object, ClientPreferredDestinations> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/subscriber/" + subscriber + "/preferreddestinations/" + destinationId, null,
                ClientPreferredDestinations.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this, true,
                persistenceManager)).start();
    }

    /**
     * Gets subscriber's preferred destinations limits
     * 
     * @param subscriber
     * @param handler
     */
    public void getSubscriberPreferredDestinations(String subscriber,
            CallbackHandler<ClientPreferredDestinationsList> handler) {
        // Reads all preferred destination limits of the given subscriber with user auth on the
        // rest client.
        RestEndpointConfiguration<Object, ClientPreferredDestinationsList> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET, "/services/1.0/subscriber/" + subscriber + "/preferreddestinations", null,
                ClientPreferredDestinationsList.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this,
                true, persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void addEntitlementChangeSetToOrder(String entitlementPolicyId, List<EntitlementChange> entitlementChanges,
            CallbackHandler<Order> callbackHandler) {
        // Wraps the policy id and changes into one change set, which is posted to add to the
        // customer's order.
        EntitlementChangeSet entitlementChangeSet = new EntitlementChangeSet();
        entitlementChangeSet.setEntitlementPolicyId(entitlementPolicyId);
        entitlementChangeSet.setEntitlementChanges(entitlementChanges);

        RestEndpointConfiguration<EntitlementChangeSet, Order> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/cart/addEntitlementChangeSetToOrder?siteId={siteId}&customerId={customerId}",
                EntitlementChangeSet.class, Order.class);
        new Thread(new RestDoOperationWithError<>(endpoint, entitlementChangeSet, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void getPreferredDestinationsChangeHistory(String subscriber, String destinationId, long timeRangeFrom,
            long timeRangeTo,
            CallbackHandler<ClientPreferredDestinationChangeHistory> handler) {
        // Asks for page indexes 0 to 100 of the change history within the given time range.
        RestEndpointConfiguration<Object, ClientPreferredDestinationChangeHistory> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET, "/services/1.0/subscriber/" + subscriber + "/preferreddestinations/" + destinationId +
                        "/history?timeRangeFrom=" + timeRangeFrom + "&timeRangeTo=" + timeRangeTo +
                        "&pageIndexFrom=0&pageIndexTo=100", null,
                ClientPreferredDestinationChangeHistory.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this, true,
                persistenceManager)).start();
    }

    public void fetchClientPolicy(String policyId, CallbackHandler<ClientPolicy> cb, boolean block) {
        // {partnerId} is the rest client variable set by setPartnerId.
        RestEndpointConfiguration<Object, ClientPolicy> restConfig = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/services/1.0/partner/{partnerId}/policy/" + policyId, null, ClientPolicy.class);

        // With block true, run on the unstarted Thread executes the operation on the caller's
        // thread; otherwise it runs on the new thread.
        if (block) {
            new Thread(new RestDoOperationWithError<Object, ClientPolicy>(
                    restConfig, null, cb, 6, 5000, this.restClient, this, true,
                    persistenceManager)).run();
        }
        else {
            new Thread(new RestDoOperationWithError<Object, ClientPolicy>(
                    restConfig, null, cb, 6, 5000, this.restClient, this, true,
                    persistenceManager)).start();
        }
    }

    public void addProductExchangeSkuToCart(ProductExchangeSku productExchangeSku,
            CallbackHandler<Order> handler, boolean block) {

        RestEndpointConfiguration<ProductExchangeSku, Order> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                "/rs/v1/cart/addProductExchangeSkuToOrder?siteId={siteId}&customerId={customerId}",
                ProductExchangeSku.class, Order.class);

        // Posts the exchange SKU to the order with user auth on the operator platform client;
        // block selects the thread.
        Runnable opr = new RestDoOperationWithError<>(endpoint, productExchangeSku, handler, 6, 5000, this,
                persistenceManager);

        if (block) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    public void deleteItemFromCart(CallbackHandler<Object> callbackHandler, long itemId) {

        // DELETE of one cart item by its numeric id; no response type.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.DELETE,
                "/rs/v1/cart/items/" + itemId + "?siteId={siteId}&customerId={customerId}",
                null, null);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void checkoutCart(CallbackHandler<Order> callbackHandler) {

        // Checks out the cart with the device check flag, so the fingerprint header is sent when
        // available.
        RestEndpointConfiguration<Object, Order> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                "/rs/v1/checkout/cart?siteId={siteId}&customerId={customerId}",
                null, Order.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager, true)).start();
    }

    public void checkoutCart(CallbackHandler<Order> callbackHandler, String paymentMethodId) {

        // Same checkout with an explicit payment method in the path.
        RestEndpointConfiguration<Object, Order> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                "/rs/v1/checkout/cart/paymentmethod/" + paymentMethodId
                        + "?siteId={siteId}&customerId={customerId}",
                null, Order.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager, true)).start();
    }

    public void checkoutCartResumption(CallbackHandler<OrderPayment> callbackHandler) {

        // Checkout that resumes from suspension; the reply maps to an OrderPayment, device check
        // on.
        RestEndpointConfiguration<Object, OrderPayment> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                "/rs/v1/checkout/resume/suspension?siteId={siteId}&customerId={customerId}",
                null, OrderPayment.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager, true)).start();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void getCatalogCategory(String categoryId, CallbackHandler<? extends ResponseEntity<ClientCategory>> callbackHandler, String eTag) {

        RestEndpointConfiguration<Object, ClientCategory> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/catalog/category/" + categoryId + "/product?siteId={siteId}&customerId={customerId}",
                null, ClientCategory.class, true);

        // The If-None-Match header is only sent when an eTag is given; an empty map means an
        // unconditional request.
        Map<String, String> headers = new HashMap<>();
        if (eTag != null) {
            headers.put(HEADER_IF_NONE_MATCH, eTag);
        }

        // The extra headers are merged into the per-request headers after the request id; user
        // auth on, subscriber auth off, on the operator platform client.
        new Thread(new RestDoOperationWithError<>(endpoint, null, (CallbackHandler) callbackHandler, 6, 5000,
                this.opRestClient, this, true, false, persistenceManager, headers)).start();
    }

    public void getLithiumJwt(String categoryId, CallbackHandler<Object> callbackHandler) {

        // The category id and a fixed Android segment form the path; the reply is untyped and the
        // extra false flag goes to the endpoint.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/lithium/" + categoryId + "/Android/?siteId={siteId}",
                null, null, false);

        Map<String, String> headers = new HashMap<>();

        // Empty header map and both auth flags off, so no refresh or fallback happens for this
        // request.
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this.opRestClient,
                this, false, false, persistenceManager, headers)).start();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void getCatalogCategoryByUrl(String url, CallbackHandler<? extends ResponseEntity<ClientCategory>> callbackHandler, String eTag) {

        try {
            // The whole URL is URL-encoded so it travels as a single query value; for example
            // slashes become %2F.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            LOG.error("Encoding error", ex);
        }

        Map<String, String> headers = new HashMap<>();
        if (eTag != null) {
            headers.put(HEADER_IF_NONE_MATCH, eTag);
        }

        RestEndpointConfiguration<Object, ClientCategory> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/catalog/category/url?url=" + url + "&siteId={siteId}&customerId={customerId}",
                null, ClientCategory.class, true);
        new Thread(new RestDoOperationWithError<>(endpoint, null, (CallbackHandler) callbackHandler, 6, 5000,
                this.opRestClient, this, true, false, persistenceManager, headers)).start();
    }

    /**
     * Return full catalog product information with prices and bundle details
     * 
     * @param skuId
     * @param callbackHandler
     * @param block
     */

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void getProductBySkuId(String skuId, CallbackHandler<? extends ClientProduct> callbackHandler,
            boolean block) {
        // Reads the catalog entry for the SKU; the raw cast lets a handler of a ClientProduct
        // subtype receive it.
        RestEndpointConfiguration<Object, ClientProduct> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/catalog/" + skuId + "?siteId={siteId}&customerId={customerId}", null, ClientProduct.class);

        Runnable operation = new RestDoOperationWithError<>(endpoint, null, (CallbackHandler) callbackHandler, 6, 5000,
                this, persistenceManager);

        if (block) {
            operation.run();
        }
        else {
            new Thread(operation).start();
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void getExchangeableCategory(Integer numberOfSubscribersTarget,
            CallbackHandler<? extends ResponseEntity<ClientCategories>> callbackHandler, String eTag) {

        String url = "/rs/v1/catalog/category/exchange?siteId={siteId}&customerId={customerId}";

        // targetNumberOfSubscribers is only appended when given; null asks for the exchange
        // category without it.
        if (numberOfSubscribersTarget != null) {
            url += "&targetNumberOfSubscribers=" + numberOfSubscribersTarget;
        }

        Map<String, String> headers = new HashMap<>();
        if (eTag != null) {
            headers.put(HEADER_IF_NONE_MATCH, eTag);
        }

        RestEndpointConfiguration<Object, ClientCategories> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                url, null, ClientCategories.class, true);

        new Thread(new RestDoOperationWithError<>(endpoint, null, (CallbackHandler) callbackHandler, 6, 5000,
                this.opRestClient, this, true, false, persistenceManager, headers)).start();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void getReplaceableCategory(CallbackHandler<? extends ResponseEntity<ClientCategories>> callbackHandler, String eTag) {

        Map<String, String> headers = new HashMap<>();
        if (eTag != null) {
            headers.put(HEADER_IF_NONE_MATCH, eTag);
        }

        // Reads replacement categories, sending If-None-Match only when an eTag was given.
        RestEndpointConfiguration<Object, ClientCategories> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/catalog/category/replacement?siteId={siteId}&customerId={customerId}",
                null, ClientCategories.class, true);

        new Thread(new RestDoOperationWithError<>(endpoint, null, (CallbackHandler) callbackHandler, 6, 5000,
                this.opRestClient, this, true, false, persistenceManager, headers)).start();
    }

    /**
     * Get delayed plans
     * 
     * @param handler
     */
    @SuppressWarnings("unchecked")
    public void getAccountDelayedSubscriptions(CallbackHandler<ClientPurchases> handler) {
        // Reads the account's delayed product purchases with user auth on the rest client.
        RestEndpointConfiguration<Object, ClientPurchases> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/account/{saasAccountId}/productpurchase/delayed/", null,
                ClientPurchases.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this,
                true, persistenceManager)).start();
    }

    /**
     * Delete delayed plans by id
     * 
     * @param id
     * @param handler
     */
    public void cancelDelayedPlan(String id, CallbackHandler<Object> handler) {

        // DELETE of one delayed purchase by id; no response type.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.DELETE,
                "/services/1.0/account/{saasAccountId}/purchase/delayed/" + id, null,
                null);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this.restClient, this,
                true, persistenceManager)).start();
    }

    public void cancelRecurringService(String id, CallbackHandler<Object> callbackHandler) {

        // Posts with no body to cancel the purchase with this id; no response type.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                "/rs/v1/customer/accountId/{saasAccountId}/purchase/" + id
                        + "/cancel?siteId={siteId}&customerId={customerId}",
                null, null);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void uncancelRecurringService(String id, CallbackHandler<Object> callbackHandler) {

        // Posts with no body to reverse the cancellation of the purchase with this id.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                "/rs/v1/customer/accountId/{saasAccountId}/purchase/" + id
                        + "/uncancel?siteId={siteId}&customerId={customerId}",
                null, null);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void resendVerificationEmail(CallbackHandler<Object> callbackHandler) {
        // GET with no response type that asks for a new verification token for the account's
        // email.
        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/customer/accountId/{saasAccountId}/email/verificationToken?siteId={siteId}&customerId={customerId}",
                null, null);
        new Thread(new RestDoOperationWithError<>(endpoint, null, callbackHandler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void getAccountMonthlyRecurringCosts(CallbackHandler<ClientRecurringCosts> handler) {
        // Reads the account's recurring costs with includeFees=true, using user auth on the
        // operator platform client.
        RestEndpointConfiguration<Object, ClientRecurringCosts> rc = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/accounts/{saasAccountId}/recurring?siteId={siteId}&includeFees=true",
                null, ClientRecurringCosts.class);
        new Thread(new RestDoOperationWithError<>(rc, null, handler, 6, 5000, this,
                persistenceManager)).start();
    }

    @SuppressWarnings("unchecked")
    public void validateAddress(Address addressParam, CallbackHandler<StatusModel> handler) {
        // Posts the address with user auth off; the StatusModel reply goes to the handler.
        RestEndpointConfiguration<Address, StatusModel> config = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/customer/validateaddress?siteId={siteId}",
                Address.class, StatusModel.class);
        new Thread(new RestDoOperationWithError<>(config, addressParam, handler, 6, 5000, this, false,
                persistenceManager)).start();
    }

    /**
     * Redeem a cashcard on an existing card
     * 
     * @param paymentMethodId
     * @param handler
     */
    @SuppressWarnings("unchecked")
    public void redeemCashcard(String paymentMethodId, CallbackHandler<CustomerWallet> handler) {
        // No body is sent; the card id travels in the path and the updated wallet comes back.
        RestEndpointConfiguration<PaymentMethod, CustomerWallet> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/rs/v1/payment/wallet/topup/cashcard/" + paymentMethodId
                        + "?siteId={siteId}&customerId={customerId}",
                PaymentMethod.class, CustomerWallet.class);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this,
                persistenceManager)).start();
    }

    public void fetchCarrierList(CallbackHandler<ClientPortCarrierSelection> handler, boolean currentThread) {

        RestEndpointConfiguration<Object, ClientPortCarrierSelection> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/subscriber/port/carriers",
                null, ClientPortCarrierSelection.class);

        // Reads the carrier list with user auth on the rest client; currentThread picks the
        // caller's thread or a new one.
        Runnable op = new RestDoOperationWithError<Object, ClientPortCarrierSelection>(endpoint, null, handler, 6, 5000,
                this.restClient, this,
                true, persistenceManager);

        if (currentThread) {
            op.run();
        }
        else {
            new Thread(op).start();
        }
    }

    public void registerFirstAppUse(CallbackHandler<Object> handler) {

        // PUT with no body and no response type; both auth kinds are allowed on the rest client.
        String urlPattern = "/services/1.0/subscriber/networkid/{subscriber}/account/{saasAccountId}/firstuse/trigger";

        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.PUT, urlPattern, null,
                null);
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000,
                this.restClient, this, true, true, persistenceManager)).start();
    }

    public void createPort(ClientPortRequest portRequest, CallbackHandler<ClientResponse> handler,
            boolean currentThread) {

        RestEndpointConfiguration<ClientPortRequest, ClientResponse> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/services/1.0/subscriber/port/create",
                ClientPortRequest.class, ClientResponse.class);

        // Posts the port request as body; currentThread picks the caller's thread or a new one.
        Runnable opr = new RestDoOperationWithError<>(endpoint, portRequest, handler, 6, 5000,
                this.restClient, this,
                true, persistenceManager);

        if (currentThread) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    public void startPort(ClientPortStartRequest startRequest, CallbackHandler<ClientResponse> handler,
            boolean currentThread) {

        RestEndpointConfiguration<ClientPortStartRequest, ClientResponse> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.POST,
                "/services/1.0/subscriber/port/start",
                ClientPortStartRequest.class, ClientResponse.class);

        // Posts the start request as body with user auth on the rest client.
        Runnable opr = new RestDoOperationWithError<>(endpoint, startRequest, handler, 6, 5000,
                this.restClient,
                this, true, persistenceManager);

        if (currentThread) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    public void fetchPortStatus(String portRecordId, CallbackHandler<ClientPortStatus> handler,
            boolean currentThread) {

        RestEndpointConfiguration<Object, ClientPortStatus> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET, "/services/1.0/subscriber/port/status/" + portRecordId, null, ClientPortStatus.class);

        // The port record id is inlined into the status path.
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000,
                this.restClient,
                this, true, persistenceManager);

        if (currentThread) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    public void fetchPortHistory(String portRecordId, CallbackHandler<ClientPortHistory> handler,
            boolean currentThread) {

        RestEndpointConfiguration<Object, ClientPortHistory> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET,
                "/services/1.0/subscriber/port/history/" + portRecordId,
                null, ClientPortHistory.class);

        // The port record id is inlined into the history path.
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000,
                this.restClient,
                this, true, persistenceManager);

        if (currentThread) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    public void fetchAccount(CallbackHandler<ClientAccount> handler, boolean currentThread) {

        String urlPattern = "/services/1.0/subscriber/account/{saasAccountId}";

        RestEndpointConfiguration<Object, ClientAccount> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.GET, urlPattern, null, ClientAccount.class);
        // Reads the account in {saasAccountId} with user auth on the rest client.
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000,
                this.restClient, this,
                true, persistenceManager);

        if (currentThread) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchMyContract(CallbackHandler<Object> handler, String subscriberNetworkId, String saasAccountId, String docType,
            boolean currentThread) {

        // The account id and subscriber network id come from the parameters and are inlined, not
        // taken from the client's variables.
        String urlPattern = "/rs/v1/accounts/documenturl/" + saasAccountId + "?siteId={siteId}&customerId={customerId}&subscriberNetworkId=" + subscriberNetworkId;
        // Any non-empty document type requests the QR document
        if (StringUtils.isNotEmpty(docType)) {
            urlPattern = "/rs/v1/accounts/documenturl/" + saasAccountId + "?docType=QR&siteId={siteId}&customerId={customerId}&subscriberNetworkId=" + subscriberNetworkId;
        }

        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                urlPattern, null, null);
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000,
                this.opRestClient, this,
                true, persistenceManager);

        if (currentThread) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchTerminateNumberLink(CallbackHandler<Object> handler, boolean currentThread) {

        String urlPattern = "/rs/v1/settings/terminate/link?siteId={siteId}";

        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                urlPattern, null, null);
        // Reads a link with an untyped response, so an empty success reply reaches the handler as
        // null.
        Runnable opr = new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000,
                this.opRestClient, this,
                true, persistenceManager);

        if (currentThread) {
            opr.run();
        }
        else {
            new Thread(opr).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void otpRequest(String snid, String productName, String subPrice, String desc,
            CallbackHandler<Object> callbackHandler,
            boolean isCurrentThread) {

        // Product name, description and price form the SendOtpRequest body; the network id is a
        // query value.
        String urlPattern = "/rs/v1/cart/otp/send?siteId={siteId}&customerId={customerId}&subscriberNetworkId=" + snid;
        SendOtpRequest sendOtpRequest = new SendOtpRequest();
        sendOtpRequest.setProductName(productName);
        sendOtpRequest.setProductDesc(desc);
        sendOtpRequest.setProductPrice(subPrice);
        RestEndpointConfiguration<SendOtpRequest, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                urlPattern, SendOtpRequest.class, null);
        Runnable runnable = new RestDoOperationWithError<>(endpoint, sendOtpRequest, callbackHandler, 6,
                5000, this.opRestClient,
                this, true, persistenceManager);
        if (isCurrentThread) {
            runnable.run();
        }
        else {
            new Thread(runnable).start();
        }
    }

    @SuppressWarnings("unchecked")
    public void otpValidate(String snid, String transactionId, String otpCode, CallbackHandler<Object> callbackHandler,
            boolean isCurrentThread) {

        String urlPattern = "/rs/v1/cart/otp/validate?siteId={siteId}&customerId={customerId}&subscriberNetworkId=" + snid;

        // The transaction id and the code form the validation body.
        ValidateOtpRequest validateOtpRequest = new ValidateOtpRequest();
        validateOtpRequest.setTransactionId(transactionId);
        validateOtpRequest.setOtp(otpCode);

        RestEndpointConfiguration<ValidateOtpRequest, Object> endpoint = new RestEndpointConfiguration<>(HttpMethod.POST,
                urlPattern, ValidateOtpRequest.class, null);

        Runnable runnable = new RestDoOperationWithError<ValidateOtpRequest, Object>(endpoint, validateOtpRequest, callbackHandler, 6,
                5000, this.opRestClient,
                this, true, persistenceManager);
        if (isCurrentThread) {
            runnable.run();
        }
        else {
            new Thread(runnable).start();
        }
    }

    public void setOPRestClient(DasRestClient dasOpRestClient) {
        // Operations built after this call capture the new client; operations already built keep
        // the client they captured, while the auth accessors read the new one.
        this.opRestClient = dasOpRestClient;
    }

    public DasRestClient getOPRestClient() {
        return this.opRestClient;
    }

    /**
     * Downloads a promotional banner via a remote call
     * 
     * @return image in bytes
     */
    public byte[] downloadPromoBannerCurrentThread(String uri) {
        // A malformed URI is logged at debug and yields null instead of an exception.
        try {
            return downloadBlobCurrentThread(new URI(uri));
        } catch (URISyntaxException e) {
            LOG.debug("Invalid url {}", uri);
            return null;
        }
    }

    /**
     * Fetches an asset from the service controller.
     * 
     * @param assetGroup
     */
    public byte[] downloadIconCurrentThread(final String assetGroup) {
        // The asset path needs {subscriber}, so the download is only tried when the rest client
        // has that variable; otherwise null is returned.
        if (restClient.getVariable() != null && restClient.getVariable().containsKey("subscriber")) {
            URI uri = restClient
                    .expandUri("/services/1.0/subscriber/{subscriber}/asset/group?name=" + assetGroup);
            return downloadBlobCurrentThread(uri);
        }
        return null;
    }

    public void doDiscover(final CallbackHandler<ServiceDiscoveryResponse> callbackHandler,
            final String url) {

        // Delegates with the static configuration from setStaticConfig, which is null until that
        // setter has run.
        doDiscover(callbackHandler, this.staticConfig, url);
    }

    /**
     * Registers the device push token for the subscriber.
     * 
     * @param token
     * @param senderId
     * @param identityType
     * @param callbackHandler
     */
    @Override
    public void registerForPushNotificationsCurrentThread(String token, String senderId, String identityType,
            CallbackHandler<ClientResponse> callbackHandler) {

        DeviceModel.PushIdentity.Builder builder = DeviceModel.PushIdentity.newBuilder();

        builder.setToken(token);

        // valueOf throws IllegalArgumentException unless the string names a PushIdentityType
        // constant exactly, so a bad type fails before any request is made.
        builder.setType(DeviceModel.PushIdentityType.valueOf(identityType));

        // A null or empty sender id is sent as an empty string.
        builder.setSenderId(StringUtils.isEmpty(senderId) ? "" : senderId);

        DeviceModel.PushIdentity pushIdentity = builder.build();

        RestEndpointConfiguration<DeviceModel.PushIdentity, ClientResponse> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.PUT,
                "/services/1.0/subscriber/{subscriber}/pushIdentity", DeviceModel.PushIdentity.class, null);

        // The response type is null, so a successful registration calls the handler's onSuccess
        // with null.
        new RestDoOperationWithError<DeviceModel.PushIdentity, ClientResponse>(endpoint, pushIdentity,
                callbackHandler, 6, 5000,
                this.restClient, this, true,
                persistenceManager).run();
    }

    /**
     * Removes the push identity of the subscriber.
     * 
     * @param callbackHandler
     */
    @Override
    public void unregisterForPushNotificationsCurrentThread(CallbackHandler<ClientResponse> callbackHandler) {

        RestEndpointConfiguration<Object, ClientResponse> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.DELETE,
                "/services/1.0/subscriber/{subscriber}/pushIdentity", null, null);
        // DELETE with no response type, run on the caller's thread with user auth on the rest
        // client.
        new RestDoOperationWithError<Object, ClientResponse>(endpoint, null, callbackHandler,
                6, 5000, this.restClient,
                this, true, persistenceManager).run();
    }

    public void fetchGatewayMessageCurrentThread(ClientSubscriberMessageRequest request,
            CallbackHandler<ClientSubscriberMessageResponse> handler) {
        String urlPattern = "/services/1.0/subscriber/{subscriber}/message";

        RestEndpointConfiguration<ClientSubscriberMessageRequest, ClientSubscriberMessageResponse> rc = new RestEndpointConfiguration<ClientSubscriberMessageRequest, ClientSubscriberMessageResponse>(
                HttpMethod.POST, urlPattern, ClientSubscriberMessageRequest.class, ClientSubscriberMessageResponse.class);
        // One attempt on the notification client: transient failures are reported at once instead
        // of being retried.
        new RestDoOperationWithError<ClientSubscriberMessageRequest, ClientSubscriberMessageResponse>(rc, request, handler, 1, 5000,
                this.notifyClient, this, true,
                persistenceManager).run();
    }

    @SuppressWarnings("unchecked")
    public void getOobeConfig(CallbackHandler<ClientSettingsOobe> handler) {

        RestEndpointConfiguration<Object, ClientSettingsOobe> endpoint = new RestEndpointConfiguration<>(HttpMethod.GET,
                "/rs/v1/settings/subscribernetworkid/{subscriber}/oobe?siteId={siteId}", null,
                ClientSettingsOobe.class);

        // User auth off and subscriber auth on; a 401 can still set aside any stored user auth and
        // retry once with subscriber auth.
        new Thread(new RestDoOperationWithError<>(endpoint, null, handler, 6, 5000, this, false,
                true, persistenceManager)).start();

    }

    /**
     * Updates the customer's autopurchase mode to the DAS.
     */
    @SuppressWarnings("unchecked")
    public void updateControlledPurchaseMode(boolean controlledPurchaseMode, CallbackHandler<Object> callback) {
        String urlPattern = "/rs/v1/customer/autopurchase?siteId={siteId}&saasAccountId={saasAccountId}&autoPurchase=%b";
        // Only %b is a format specifier; braces pass through String.format untouched, so the
        // placeholders stay for the client. The flag is inverted: controlledPurchaseMode true
        // yields autoPurchase=false.
        String url = String.format(urlPattern, !controlledPurchaseMode);

        RestEndpointConfiguration<Object, Object> endpoint = new RestEndpointConfiguration<>(
                HttpMethod.PUT, url, null, null);

        new Thread(new RestDoOperationWithError<Object, Object>(endpoint, null, callback, 6, 5000,
                this.opRestClient, this, true, persistenceManager)).start();
    }

    public void setStaticConfig(final StaticConfiguration staticConfig) {
        this.staticConfig = staticConfig;
    }


    /**
     * Callable code for the REST operation implementation. The operation here returns to the provided callback
     * handler.
     * 
     * @param <R>
     * @param <T>
     */
    protected class RestDoOperationWithError<R, T> implements Runnable {

        /**
         * Method, URL pattern and types of the call; the pattern is also tested against
         * OAUTH_TOKEN_URI and AUTH_TOKEN_PERMISSIONS_URI to decide the latch wait and the 401
         * handling.
         */
        private RestEndpointConfiguration<R, T> config;
        /**
         * Request body handed to invoke; null for calls without a body.
         */
        private R req;
        /**
         * May be null, in which case run only logs the outcome.
         */
        private CallbackHandler<T> handler;
        /**
         * run counts this down in place, so a second run of the same instance starts with fewer
         * attempts left; 0 skips the request loop entirely.
         */
        private int maxAttempts;
        /**
         * Milliseconds slept before retrying a transient failure; the auth retries after a refresh
         * or fallback do not sleep.
         */
        private int retryDelay;
        /**
         * Client that expands the pattern, sends the request and holds the single-request headers
         * for this operation.
         */
        DasRestClient client;
        /**
         * Helper whose monitor guards the latch swap and the auth restore, and whose auth and
         * set-aside counter the fallback changes.
         */
        OperatorPlatformRestHelper opRestHelper;
        /**
         * Enables both the proactive refresh before sending and the refresh attempt after a 401.
         */
        private boolean canUseUserAuth;
        /**
         * Passed to the refresh so a new or cleared OAuth info is persisted.
         */
        PersistenceManager persistenceManager;
        /**
         * Lets a 401 that the refresh did not cure retry once with the user auth set aside instead
         * of signing out.
         */
        private boolean canUseSubscriberAuth;
        /**
         * Extra headers merged into the per-request headers; null for most calls.
         */
        private Map<String, String> headers;
        /**
         * When true, run asks the device check provider for an id and sends it as a header.
         */
        private boolean addDeviceCheck;

        /**
         * Built on the thread that creates the operation and used only to wrap the exception when
         * URI expansion fails, so the log can show where the operation was requested.
         */
        private DeveloperException requesterDevException;

        /**
         * Defaults: the enclosing helper's operator platform client, user auth on, subscriber auth
         * off, no extra headers and no device check; every constructor ends in the last one.
         */
        public RestDoOperationWithError(RestEndpointConfiguration<R, T> config, R req,
                CallbackHandler<T> handler, int maxAttempts, int retryDelay, OperatorPlatformRestHelper restHelper,
                PersistenceManager persistenceManager) {
            this(config, req, handler, maxAttempts, retryDelay, opRestClient, restHelper, true,
                    persistenceManager);
        }

        /**
         * Like the first constructor, with the device check flag chosen by the caller.
         */
        public RestDoOperationWithError(RestEndpointConfiguration<R, T> config, R req,
                CallbackHandler<T> handler, int maxAttempts, int retryDelay, OperatorPlatformRestHelper restHelper,
                PersistenceManager persistenceManager, boolean addDeviceCheck) {
            this(config, req, handler, maxAttempts, retryDelay, opRestClient, restHelper, true, false,
                    persistenceManager, null, addDeviceCheck);
        }

        /**
         * User auth chosen by the caller, on the operator platform client, with subscriber auth
         * off.
         */
        public RestDoOperationWithError(RestEndpointConfiguration<R, T> config, R req,
                CallbackHandler<T> handler, int maxAttempts, int retryDelay, OperatorPlatformRestHelper restHelper,
                boolean userAuth,
                PersistenceManager persistenceManager) {
            this(config, req, handler, maxAttempts, retryDelay, opRestClient, restHelper, userAuth,
                    persistenceManager);
        }

        /**
         * User auth and device check chosen by the caller, subscriber auth off.
         */
        public RestDoOperationWithError(RestEndpointConfiguration<R, T> config, R req,
                CallbackHandler<T> handler, int maxAttempts, int retryDelay, OperatorPlatformRestHelper restHelper,
                boolean userAuth, PersistenceManager persistenceManager,
                boolean addDeviceCheck) {
            this(config, req, handler, maxAttempts, retryDelay, opRestClient, restHelper, userAuth, false,
                    persistenceManager, null, addDeviceCheck);
        }

        /**
         * Client and user auth chosen by the caller; subscriber auth off.
         */
        public RestDoOperationWithError(RestEndpointConfiguration<R, T> config, R req,
                CallbackHandler<T> handler, int maxAttempts, int retryDelay, DasRestClient opRest,
                OperatorPlatformRestHelper restHelper, boolean userAuth,
                PersistenceManager persistenceManager) {
            this(config, req, handler, maxAttempts, retryDelay, opRest, restHelper, userAuth, false,
                    persistenceManager);
        }

        /**
         * Both auth flags chosen by the caller, on the operator platform client.
         */
        public RestDoOperationWithError(RestEndpointConfiguration<R, T> config, R req,
                CallbackHandler<T> handler, int maxAttempts, int retryDelay,
                OperatorPlatformRestHelper restHelper,
                boolean userAuth, boolean subscriberAuth, PersistenceManager persistenceManager) {
            this(config, req, handler, maxAttempts, retryDelay, opRestClient, restHelper, userAuth, subscriberAuth,
                    persistenceManager);
        }

        /**
         * Client and both auth flags chosen; no extra headers.
         */
        public RestDoOperationWithError(RestEndpointConfiguration<R, T> config, R req,
                CallbackHandler<T> handler, int maxAttempts, int retryDelay, DasRestClient opRest,
                OperatorPlatformRestHelper restHelper,
                boolean userAuth, boolean subscriberAuth, PersistenceManager persistenceManager) {
            this(config, req, handler, maxAttempts, retryDelay, opRest, restHelper, userAuth, subscriberAuth,
                    persistenceManager, null);
        }

        /**
         * Adds extra headers to the previous one; device check off.
         */
        public RestDoOperationWithError(RestEndpointConfiguration<R, T> config, R req,
                CallbackHandler<T> handler, int maxAttempts, int retryDelay, DasRestClient opRest,
                OperatorPlatformRestHelper restHelper, boolean userAuth,
                boolean subscriberAuth, PersistenceManager persistenceManager, Map<String, String> headers) {
            this(config, req, handler, maxAttempts, retryDelay, opRest, restHelper, userAuth, subscriberAuth,
                    persistenceManager, headers, false);
        }

        /**
         * The only constructor that assigns the fields; the others delegate here.
         */
        public RestDoOperationWithError(RestEndpointConfiguration<R, T> config, R req,
                CallbackHandler<T> handler, int maxAttempts, int retryDelay, DasRestClient opRest,
                OperatorPlatformRestHelper restHelper,
                boolean userAuth, boolean subscriberAuth, PersistenceManager persistenceManager,
                Map<String, String> headers, boolean addDeviceCheck) {
            this.config = config;
            this.req = req;
            this.handler = handler;
            this.maxAttempts = maxAttempts;
            this.retryDelay = retryDelay;
            this.client = opRest;
            this.opRestHelper = restHelper;
            this.canUseUserAuth = userAuth;
            this.persistenceManager = persistenceManager;
            this.canUseSubscriberAuth = subscriberAuth;
            this.headers = headers;
            this.addDeviceCheck = addDeviceCheck;

            this.requesterDevException = new DeveloperException("REST operation failed");
        }

        @SuppressWarnings("unchecked")
        public void run() {

            // Hack to prevent executing paths accidentally
            String urlPattern = config.getUrlPattern();
            // Patterns starting with /das-eai return before any request, and the handler is never
            // called for them.
            if (urlPattern != null && urlPattern.startsWith("/das-eai")) {
                return;
            }

            // The proactive refresh runs once, before the timing starts and before the latch wait,
            // and can block while another thread refreshes.
            if (canUseUserAuth) {
                checkAndUpdateUserAuth();

            }

            // The stopwatch covers URI expansion, every attempt and each retry sleep, and is
            // logged at debug after the loop.
            StopWatch stopWatch = new StopWatch();
            stopWatch.start();

            // Both stay null on a clean success and become the parts of the ClientError on
            // failure.
            com.lanvelia.op.api.schema.Error opError = null;
            RestFailureType failureType = null;
            try {
                // The expanded string replaces urlPattern only for the timing log; invoke receives
                // the config with its original pattern.
                urlPattern = client.expandUri(config.getUrlPattern()).toString();
            } catch (Exception e) {

                // initCause may only be called once on a throwable, hence the check; when a
                // different cause is already present the raw exception is logged instead of the
                // wrapper.
                if (requesterDevException.getCause() == null) {
                    requesterDevException.initCause(e);
                }
                LOG.error("Unable to expand URI {}", urlPattern, requesterDevException.getCause() == e ? requesterDevException : e);
                // Zeroing the attempt counter skips the loop. An unexpandable pattern is therefore
                // reported as an OTHER failure with code -1, and no request is sent.
                maxAttempts = 0;
                failureType = RestFailureType.OTHER;
                opError = makeDefaultError();
            }

            // tracking ID always added to operation call in these circumstances
            T response = null;
            // Set once the subscriber fallback has been used, so it runs at most once per
            // operation.
            boolean escalateToSubscriber = false;
            // Cleared only when the operation completes
            boolean foundError = true;
            // Holds the user auth that the fallback set aside, for restoring after the loop;
            // non-null also means the set-aside counter was incremented.
            OAuthInfo savedUserAuth = null;
            Map<String, String> tempHeaders = new HashMap<String, String>();
            // A fresh random id per operation; the same header map is applied to all attempts of
            // this operation, so they share one X-IO-Request-Id.
            tempHeaders.put("X-IO-Request-Id", UUID.randomUUID().toString());
            // Caller headers are applied after the id, so a caller-supplied X-IO-Request-Id
            // replaces the generated one.
            if (null != headers) {
                tempHeaders.putAll(headers);
            }

            // The fingerprint header is only added when the provider returns an id; with null the
            // request goes without it.
            if (addDeviceCheck) {
                String jt = deviceCheckProvider.getDeviceVerificationId();
                if (jt != null) {
                    tempHeaders.put("X-IO-DeviceFingerPrint-Id", jt);
                }
            }

            // Set once before the loop, kept for all attempts, set again after a token refresh and
            // cleared after the loop.
            client.setSingleRequestHeaders(tempHeaders);

            // Post-decrement: with 6 the body runs at most six times and maxAttempts reads 5
            // during the first attempt and 0 during the sixth, so at most five retry sleeps
            // happen. Auth retries through continue use up attempts the same way.
            while (maxAttempts-- > 0) {

                try {

                    // wait on the OAuth latch if needed
                    if (!config.getUrlPattern().startsWith(OperatorPlatformRestHelper.OAUTH_TOKEN_URI)) {
                        // The latch count is 0 unless a refresh is running, so this normally
                        // returns at once; token requests skip it because the refreshing thread
                        // sends one while the latch is at 1. An interrupt is logged and the
                        // attempt goes ahead.
                        try {
                            LOG.info("Attempting wait for refresh of user auth token, counter = {}",
                                    refreshOAuthTokenLatch.getCount());
                            refreshOAuthTokenLatch.await();
                        } catch (InterruptedException ie) {
                            LOG.warn("Couldn't wait for refresh count down latch: ", ie);
                        }

                    }

                    // check if we should fix a data session
                    if (dataSessionController != null && dataSessionController.isRecentlyBlocked()) {
                        // Before each attempt, a data session reported as recently blocked is set
                        // up again and the thread sleeps 5000 ms; an interrupt during that sleep
                        // reaches the generic catch and aborts the operation.
                        dataSessionController.forceSetupData();
                        Thread.sleep(5000);
                    }

                    // Any return from invoke, even null, ends the loop as a success; the null case
                    // is turned into a failure after the loop when a response type is expected.
                    response = client.invoke(config, req);
                    foundError = false;
                    break;

                } catch (RestException ex) {
                    // The failure type comes from the RestException; it decides the transient
                    // retries and is passed on in the ClientError.
                    failureType = ex.getFailureType();

                    // Only HTTP status exceptions carry a body to parse; other causes get the
                    // default error with code -1.
                    if (ex.getCause() instanceof HttpStatusCodeException) {
                        HttpStatusCodeException sce = (HttpStatusCodeException) ex.getCause();
                        String responseBody = sce.getResponseBodyAsString();
                        // The status is kept to fill in a missing error code: a 404 whose body has
                        // no errorCode ends up with code 404.
                        long statusCode = sce.getStatusCode().value();
                        opError = null;
                        try {
                            ObjectMapper mapper = ObjectMapperFactory.getOpObjectMapper();
                            // The body is read into the op schema's Error type with the op object
                            // mapper. A body that does not map falls through to the catches below
                            // and leaves opError null.
                            opError = mapper.readValue(responseBody, com.lanvelia.op.api.schema.Error.class);

                            // Detect server bug. Error field missing.
                            if (opError.getErrorCode() == null) {
                                opError.setErrorCode(statusCode);
                            }

                            // A null message becomes empty, so the ORDER_LOCK_ERROR comparison and
                            // later readers get a string.
                            if (opError.getMessage() == null) {
                                opError.setMessage("");
                            }
                        } catch (JsonParseException ex1) {
                            LOG.debug("JsonParseException ", ex1);
                            // The unparseable body is logged base64-encoded, so binary or
                            // malformed content cannot break the log line.
                            LOG.debug("Bad error string response: base64:\"{}\"",
                                    new String(Base64.encodeBase64(sce.getResponseBodyAsByteArray())));
                        } catch (JsonMappingException ex1) {
                            LOG.debug("JsonMappingException ", ex1);
                        } catch (IOException ex1) {
                            LOG.debug("IOException ", ex1);
                        }

                        // When parsing failed, the status code still reaches the caller through
                        // the default error.
                        if (opError == null) {
                            opError = makeDefaultError();
                            opError.setErrorCode(statusCode);
                        }
                    }
                    else {
                        // Failures without an HTTP status exception, such as network errors, get
                        // the default error with code -1.
                        opError = makeDefaultError();
                    }

                    // In the case of an order lock fail or a transient failure, retry until we run out of attempts
                    if ((ORDER_LOCK_ERROR.equals(opError.getMessage())
                            || failureType == RestFailureType.NETWORK
                            || failureType == RestFailureType.HTTP_TRANSIENT
                            || failureType == RestFailureType.CONNECTION_TIMEOUT
                            || opError.getErrorCode() == STC_PAY_PENDING_ERROR_CODE)
                            && maxAttempts > 0) {

                        // Reached for the lock message, a NETWORK, HTTP_TRANSIENT or
                        // CONNECTION_TIMEOUT failure, or error code 430 while attempts remain; on
                        // the last attempt the same errors fall through to the handling below and
                        // are reported.
                        if (failureType == RestFailureType.CONNECTION_TIMEOUT) {
                            LOG.debug("Couldn't connect to server.");
                        }

                        LOG.info("Retrying {} {} more times in {}ms due to {}", config.getUrlPattern(), maxAttempts,
                                retryDelay, failureType);
                        try {
                            // An interrupt during the retry sleep restores the interrupt flag and
                            // ends the loop; foundError is still true, so the last error is
                            // reported.
                            Thread.sleep(retryDelay);
                        } catch (InterruptedException ie) {
                            Thread.currentThread().interrupt();
                            break;
                        }

                        continue;
                    }

                    // 401s on token and permission requests are excluded, so a rejected refresh
                    // request cannot start another refresh or a fallback.
                    if (ex.getStatus() == HttpStatus.UNAUTHORIZED
                            && !config.getUrlPattern().startsWith(OperatorPlatformRestHelper.OAUTH_TOKEN_URI)
                            && !config.getUrlPattern().startsWith(AUTH_TOKEN_PERMISSIONS_URI)) {
                        // Unauthorized error

                        // Steps:
                        // 1. If refresh gets successful set UserAuthInfo. Retry
                        // 2. If we could not refresh token. Use subscriber for authentication if we are allowed to
                        // use it and it has not been used yet
                        // 3. If Subscriber auth is not allowed or it was already used. Log the user out

                        OAuthInfo userAuthInfo = getInternalUserAuthInfo();

                        // we should see if there is a refresh token to refresh auth info.
                        boolean isUserAuthSuccess = false;
                        // A refresh is only tried when this operation may use user auth and the
                        // current auth has a refresh token; userAuthInfo is null here while
                        // another operation's fallback has set it aside.
                        if (canUseUserAuth && (userAuthInfo != null) && (userAuthInfo.getRefreshToken() != null)) {

                            LOG.info("Refreshing auth token");

                            // Blocks until the refresh has finished; the code is 0 both when the
                            // refresh succeeded and when this thread only waited for another
                            // thread's refresh.
                            long errorCode = doRefreshUserAuthTokenCommon(opRestHelper, this.persistenceManager);
                            // The nested refresh sets and then clears single-request headers on
                            // the operator platform client, the client of most operations, so this
                            // operation's headers are applied again before its retry.
                            client.setSingleRequestHeaders(tempHeaders);

                            // Check if the user auth info mutated to a new object as a result of a successful refresh
                            OAuthInfo newUserAuthInfo = getInternalUserAuthInfo();
                            // Success is judged by a changed auth object, which also covers a
                            // refresh done by another thread. Example: another thread refreshed
                            // first, so this thread gets code 0 but a new object and retries.
                            isUserAuthSuccess = (newUserAuthInfo != null && !(userAuthInfo.equals(newUserAuthInfo)));

                            // OauthFailedEvent needs no new auth, no subscriber fallback and a
                            // refresh code other than 408 or 503; a code of 0 with unchanged auth,
                            // after another thread's failed refresh, also qualifies.
                            if (!isUserAuthSuccess && !canUseSubscriberAuth
                                    && errorCode != HttpStatus.REQUEST_TIMEOUT.value()
                                    && errorCode != HttpStatus.SERVICE_UNAVAILABLE.value()) {
                                // The refresh token failed so a login using credentials is needed. If this server
                                // was temporarily unavailable then maintain current tokens and wait for server to come back
                                // to service.
                                eventBus.publish(new OauthFailedEvent(), false);
                            }

                            // FAILURE is published for any nonzero refresh code or unchanged auth,
                            // also when the subscriber fallback follows.
                            if (errorCode != 0 || !isUserAuthSuccess) {
                                eventBus.publish(new AuthUpdatedEvent(AuthUpdatedEvent.ACTION.FAILURE), false);
                            }

                        }

                        // Taken when the refresh worked or no fallback is allowed; otherwise the
                        // subscriber fallback below is tried.
                        if (!canUseSubscriberAuth || isUserAuthSuccess) {
                            if (isUserAuthSuccess) {
                                // If the user auth succeeded then we attempt to retry the operation
                                // without trying the subscriber auth
                                continue;
                            }

                            // If Subscriber auth is not allowed log the user out
                            if ((isUserAuthGone() && canUseUserAuth
                                    && !canUseSubscriberAuth)) {
                                // Sign-out is signalled only when the user auth is now gone, for
                                // example cleared by a rejected refresh token, on an operation
                                // that uses user auth. Otherwise the 401 is only logged, also
                                // when another operation's fallback has only set it aside.
                                eventBus.publish(new OauthFailedEvent(), false);
                            }
                            else {
                                // The 401 is not retried; after this the loop ends and the handler
                                // receives the failure.
                                LOG.debug("Unable to perform REST operation on URL {} >>>>>>>>", config.getUrlPattern(),
                                        ex);
                            }
                        }
                        else {
                            // Fallback: removes the user auth from all three shared templates and
                            // retries once without it. Operations running at the same time on
                            // other threads also go without user auth until it is restored after
                            // this loop; it is counted as set aside, not gone, until then.
                            if (!escalateToSubscriber && opRestHelper.hasSubscriberAuthInfo()) {
                                // Runs at most once: escalateToSubscriber blocks a second
                                // fallback, and a second 401 then publishes
                                // RequestSubscriberAuthEvent and fails.
                                LOG.info("Try once with subscriber auth");
                                // The counter is raised before the auth is cleared, so any reader
                                // that sees the auth gone also sees the raised counter; with no
                                // user auth nothing is saved and the counter stays unchanged.
                                if (userAuthInfo != null) {
                                    opRestHelper.userAuthSetAside.incrementAndGet();
                                    opRestHelper.setInternalUserAuthInfo(null);
                                    savedUserAuth = userAuthInfo;
                                }
                                escalateToSubscriber = true;
                                continue;
                            }
                            // Subscriber auth was already tried or is not available
                            eventBus.publish(new RequestSubscriberAuthEvent(), false);
                        }
                    }
                    else {
                        // Non-401 failures, and 401s on token or permission URLs: 503 and 500
                        // publish an InitializationEvent with a matching status, and each case is
                        // logged and reported.
                        if (ex.getStatus() == HttpStatus.SERVICE_UNAVAILABLE) {
                            LOG.debug("The server is experiencing issues - " + ex.getStatus());
                            eventBus.publish(new InitializationEvent(InitializationEvent.Status.ServiceUnavailable),
                                    false);
                        }
                        else if (ex.getStatus() == HttpStatus.INTERNAL_SERVER_ERROR) {
                            LOG.debug("The server is experiencing issues - " + ex.getStatus());
                            eventBus.publish(
                                    new InitializationEvent(InitializationEvent.Status.InternalServerError),
                                    false);
                        }
                        LOG.debug("Unable to perform REST operation on URL {} >>>>>>>>", config.getUrlPattern(), ex);
                    }
                    foundError = true;
                    break;
                } catch (Exception ex) {
                    opError = makeDefaultError();
                    LOG.debug("Aborting operation {} >>>>", config.getUrlPattern(), ex);
                    foundError = true;
                    break;
                }
            }

            // Cleared on every path that reached the header setup, including the skipped loop
            // after an expansion failure.
            client.clearSingleRequestHeaders();

            stopWatch.stop();
            LOG.debug("Requesting {} took {}ms", urlPattern, stopWatch.getTime());

            // Under the helper's lock, so the restore and the counter decrement happen together
            // for the synchronized auth accessors.
            synchronized (opRestHelper) {
                // The original auth is only put back when nothing installed a new one meanwhile;
                // for example an auth refreshed by another thread during the fallback stays in
                // place.
                if (escalateToSubscriber && savedUserAuth != null && getInternalUserAuthInfo() == null) {
                    // In case of failure auth remains null, roll back to the original auth for subsequent operations
                    opRestHelper.setInternalUserAuthInfo(savedUserAuth);
                    LOG.debug("Restored user auth after trying with subscriber auth fallback");
                }
                // Matches the increment made when the auth was set aside, since savedUserAuth is
                // only assigned together with that increment.
                if (savedUserAuth != null) {
                    opRestHelper.userAuthSetAside.decrementAndGet();
                }
            }

            // Determine if there was a failure, but it was not HTTP error
            if (!foundError && response == null && config.getResponseType() != null) {
                // If null response returned and a response expected
                failureType = RestFailureType.HTTP;
                // Example: a success without a body on a call that expects a ClientPlanOffer is
                // reported as an HTTP failure with code -1.
                opError = makeDefaultError();
                foundError = true;
            }

            // With a null handler the outcome is dropped after logging; the success event is
            // published after onSuccess returns.
            if (handler != null) {
                if (foundError) {
                    handler.onFailure(new ClientError(failureType, opError));
                }
                else {
                    handler.onSuccess(response);
                    if (eventBus != null) {
                        eventBus.publish(new ServiceControllerCommSuccessfulEvent(), false);
                    }
                }
            }
        }

        /**
         * This method checks if the userauth token can be proactively refreshed and if so attempts to refresh it.
         */
        private void checkAndUpdateUserAuth() {

            // Reads the auth at call time; an auth without an expiration time is left alone.
            OAuthInfo userAuthInfo = getInternalUserAuthInfo();

            if (userAuthInfo == null || userAuthInfo.getTokenExpirationTime() == null) {
                // nothing to refresh without a token expiration time
                return;
            }

            // Example: an expiration at time T ms gives a threshold of T − 300 000 ms, so a check
            // at T − 120 000 ms refreshes and one at T − 600 000 ms does not.
            Date needToRefreshTime = new Date(userAuthInfo.getTokenExpirationTime().getTime()
                    - TIME_BEFORE_EXPIRATION_FOR_PROACTIVE_REFRESH_IN_SECS * 1000);
            LOG.debug("checking for proactive refresh: getTokenExpirationTime {} needToRefreshTime {}",
                    userAuthInfo.getTokenExpirationTime(), needToRefreshTime);
            // The refresh result is ignored here; the request goes ahead with whatever auth
            // results, and a 401 is then handled in the loop.
            if (timeService.getTime().after(needToRefreshTime)) {
                doRefreshUserAuthTokenCommon(opRestHelper, this.persistenceManager);
            }

        }

        /**
         * Returns the refresh error code when this thread performed the refresh, and 0 when it
         * only waited for another thread or skipped the request because the user auth was gone.
         */
        private long doRefreshUserAuthTokenCommon(OperatorPlatformRestHelper opRestHelper,
                PersistenceManager persistenceManager) {
            // If there is already a request in progress to refresh the OAuthToken, then the latch will be counted
            // down from 1. If there is none currently going on, we set the latch at 1 and run the refresh here.

            long errorCode = 0;
            boolean shouldCallRefresh = false;

            // The check and swap of the latch happen under the helper's lock, so only one of the
            // threads arriving together installs a new latch and refreshes.
            synchronized (opRestHelper) {
                if (refreshOAuthTokenLatch.getCount() == 0) {
                    refreshOAuthTokenLatch = new CountDownLatch(1);
                    shouldCallRefresh = true;
                }
            }

            if (shouldCallRefresh) {
                LOG.info("starting refresh of user auth token");
                try {
                    // The user auth may have been cleared since the 401; then no request is sent
                    // and the latch is still released.
                    if (hasUserAuthInfo()) {
                        errorCode = doRefreshUserAuthToken(opRestHelper, persistenceManager);
                    }
                } finally {
                    // Counted down in finally so an exception during the refresh cannot leave
                    // other threads blocked on the latch.
                    refreshOAuthTokenLatch.countDown();
                }
            }

            // wait until the refresh has completed
            try {
                LOG.info("waiting for refresh of user auth token");
                // For the refreshing thread the latch is already at 0 and this returns at once;
                // other threads wait here for it.
                refreshOAuthTokenLatch.await();
            } catch (InterruptedException ie) {
                LOG.warn("Couldn't wait for refresh count down latch: ", ie);
            }

            return errorCode;
        }

        /**
         * This method attempts to refresh the userauth token. It returns the error code received during
         * the refresh request, or 0 if there is no error.
         * @param opRestHelper
         * @param persistenceManager
         * @return error code received during the refresh request.
         */
        private long doRefreshUserAuthToken(OperatorPlatformRestHelper opRestHelper,
                PersistenceManager persistenceManager) {
            // The AtomicLong is a mutable holder the callback can write; the refresh runs with
            // block true, so the callback has finished before the code is read below.
            final AtomicLong errorCode = new AtomicLong();

            LOG.info("Refreshing auth token");

            // Captured before the call so the callbacks can copy the client id, user id and secret
            // and can tell whether another thread changed the auth meanwhile.
            final OAuthInfo currentUserAuthInfo = getInternalUserAuthInfo();
            if (hasUserAuthInfo() ) {
                opRestHelper.refreshOAuthToken(currentUserAuthInfo.getRefreshToken(),
                        currentUserAuthInfo.getClientId(),
                        currentUserAuthInfo.getClientSecret(),
                        currentUserAuthInfo.getUserId(),
                        new CallbackHandler<OAuthTokenResponse>() {

                            @Override
                            public void onSuccess(OAuthTokenResponse payload) {
                                // The new info keeps client id, user id and secret and takes
                                // token, refresh token and validity from the reply, with validity
                                // counted from the time service's current time.
                                OAuthInfo newOauthInfo = new OAuthInfo();
                                newOauthInfo.setClientId(currentUserAuthInfo.getClientId());
                                newOauthInfo.setUserId(currentUserAuthInfo.getUserId());
                                newOauthInfo.setClientSecret(currentUserAuthInfo.getClientSecret());
                                newOauthInfo.setToken(payload.getAccess_token());
                                newOauthInfo.setRefreshToken(payload.getRefresh_token());
                                newOauthInfo.setTokenValidity(timeService.getTime(), payload.getExpires_in());

                                if (persistenceManager != null) {
                                    persistenceManager.persist(new PersistableOAuthInfo(newOauthInfo, 0l));
                                }

                                // Installing a new object is what the 401 handling in run detects
                                // as a successful refresh.
                                opRestHelper.setInternalUserAuthInfo(newOauthInfo);

                                // An SsoTokenUpdatedEvent is only published when signed in, able
                                // to manage, in sso mode and the reply carries an SSO token; the
                                // user id comes from the stored SSO auth, or is null without one.
                                if (accountServiceProvider.isSignedIn()
                                        && accountServiceProvider.isCanManage()
                                        && ServiceData.AuthenticationMode.sso
                                                .equals(initializationProvider.getAuthenticationMode())
                                        && payload.getSsoToken() != null) {

                                    // Push the updated SSO Token
                                    String userId = null;
                                    if (ssoAuth != null) {
                                        userId = ssoAuth.getUserId();
                                    }
                                    eventBus.publish(new SsoTokenUpdatedEvent(
                                            new ClientAuthToken.Builder()
                                                    .setAccessToken(payload.getSsoToken())
                                                    .setUserId(userId)
                                                    .setExpireUtcTimestamp(payload.getSsoTokenExpireUtcTimestamp())
                                                    .build()),
                                            false);
                                }

                                // Published after the new auth is installed, so listeners see the
                                // refreshed token.
                                eventBus.publish(new AuthUpdatedEvent(AuthUpdatedEvent.ACTION.SUCCESS),
                                        false);

                            }

                            @Override
                            public void onFailure(ClientError error) {
                                LOG.debug("Unable to refresh UserAuth token");
                                // A missing error code is recorded as -1, so the caller still sees
                                // a nonzero code.
                                errorCode.set(error.getErrorCode() != null ? error.getErrorCode() : -1);

                                // An unauthorized error means the refresh token was rejected, so the stored
                                // auth info is cleared.
                                if (error.getErrorCode() == HttpStatus.UNAUTHORIZED.value()) {
                                    // check to make sure nobody else has already reset the authinfo
                                    final OAuthInfo newUserAuthInfo = getInternalUserAuthInfo();
                                    // The auth is only cleared when it is still the one this
                                    // refresh started from; a null is then persisted too, and a
                                    // later 401 on a user-only operation can publish
                                    // OauthFailedEvent.
                                    if (currentUserAuthInfo.equals(newUserAuthInfo)) {
                                        opRestHelper.setInternalUserAuthInfo(null);
                                        if (persistenceManager != null) {
                                            persistenceManager.persist(new PersistableOAuthInfo(null, 0l));
                                        }
                                    }
                                }
                            }
                        },
                        true);
            }

            return errorCode.get();
        }

        /**
         * Error with code -1 and an empty message, used whenever no error body could be read;
         * neither the 430 test nor the lock message test matches it.
         */
        private com.lanvelia.op.api.schema.Error makeDefaultError() {
            com.lanvelia.op.api.schema.Error defaultError = new com.lanvelia.op.api.schema.Error();
            defaultError.setErrorCode(-1L);
            defaultError.setMessage("");
            return defaultError;
        }
    }

}
