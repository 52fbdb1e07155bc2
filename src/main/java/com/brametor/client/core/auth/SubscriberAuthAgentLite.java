/*
 * Obtains and caches a subscriber access token, first trying a header enrichment token when the
 * device is not on WIFI and falling back to a one-time password code when it is on WIFI or
 * enrichment yields no token. The lifecycle is onCreate, which wires services, restores the
 * persisted token, runtime configuration and enrichment token, and subscribes to bus events,
 * followed by onStart, which republishes a persisted token that is still usable. Configuration and
 * refresh events drive getSubscriberAuth into checkHeaderEnrichmentToken or
 * fetchHeaderEnrichmentToken and then doDiscover. A discovery result in the ClientVerify or
 * Provisioned state exchanges the identity for an access token in getSubscriberAuthToken. OTP
 * codes arrive as ScepEnrollmentCodeEvent, from the bus or from verifyOtpCode, and pass through
 * onOtpResult back into discovery.
 */
package com.brametor.client.core.auth;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.config.PersistableHeaderEnrichmentResponse;
import com.brametor.client.core.config.PersistableRuntimeConfiguration;
import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryRequest;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.event.AuthProviderReadyEvent;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.OTPEvent;
import com.brametor.client.core.event.RequestSubscriberAuthEvent;
import com.brametor.client.core.event.SubscriberAuthEvent;
import com.brametor.client.core.initialization.BootstrapErrorEvent;
import com.brametor.client.core.initialization.ScepEnrollmentCodeEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientOneTimePasswordResponse;
import com.brametor.client.core.model.ClientOtpRequest;
import com.brametor.client.core.model.ClientOtpResponse;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.model.auth.HeaderEnrichmentResponse;
import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientOneTimePasswordFailureType;
import com.brametor.client.core.op.BaseOperatorPlatformEventProvider;
import com.brametor.client.core.op.ConfigurationSingleton;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.op.PersistableOAuthInfo;
import com.brametor.client.core.op.discover.DiscoveryConfigurationHelper;
import com.brametor.client.core.op.rest.OAuthInfo;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AuthProvider;
import com.brametor.client.core.rest.RestFailureType;
import com.brametor.client.core.rest.SoftwareUpdateManifestRequestMessage;
import com.brametor.client.core.softwareupdate.LocalManifest;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.ui.InitializationStatusEvent;
import com.brametor.client.core.ui.InitializationStatusEventSP;
import com.brametor.saas.scep.DasScepUtil;
import com.brametor.services.api.client.security.ClientSecurityModel.AccessTokenRequest;
import com.brametor.services.api.client.security.ClientSecurityModel.AccessTokenResponse;
import com.brametor.services.api.client.security.ClientSecurityModel.IdentityTokenType;

import java.net.URI;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides an internal implementation of subscriber authentication for obtaining a subscriber auth
 * token from a header enrichment token or, if needed, from an OTP code.
 */
public class SubscriberAuthAgentLite  extends BaseOperatorPlatformEventProvider 
    implements OperatorPlatformAgent, EventSubscriber, AuthProvider {
    private static final Logger LOG = LoggerFactory.getLogger(SubscriberAuthAgentLite.class);

    /**
     * Delay before OtpCodeTimeoutEvent fires after an OTP request is accepted: 60000 ms, one
     * minute, counted from timeService time.
     */
    private static final int OTP_CODE_REQ_TIMEOUT = 60000;
    /**
     * Limit checked with a post-increment in requestOtp. With otpTries at 0, calls one to four
     * send a request, because values 0 to 3 are not greater than 3, and the fifth call gives up. A
     * successful response resets the count to zero.
     */
    private static final int OTP_CODE_REQ_RETRY = 3;
    /**
     * Checked with a post-increment in fetchHeaderEnrichmentToken, so two fetches are attempted (0
     * and 1 are below 2) and the third call skips enrichment. resetHeaderEnrichmentRetries and a
     * successful onOtpResult restore the budget.
     */
    private static final int HEADER_ENRICHMENT_MAX_RETRIES = 2;
    /**
     * Five minutes, 300000 ms. A token expiring at 12:00 counts as due for refresh from 11:55 in
     * onStart and shouldRequestOtpSms. It is package visible, so code in the same package can read
     * it.
     */
    static final int TIME_BEFORE_EXPIRATION_FOR_PROACTIVE_REFRESH_IN_MILLIS = 5 * 60 * 1000;

    /**
     * Only consulted for hasValidUserAuth in shouldRequestOtpSms.
     */
    private AccountServiceProvider accountServiceProvider;
    /**
     * Set while a discovery request is in flight and cleared in its callbacks. doDiscover returns
     * early while it is true, so a repeated trigger does not issue a second request.
     */
    private boolean doingDiscover = false;
    private EventBus eventBus;
    /**
     * Set after a Provisioned discovery driven by a header enrichment token. Later doDiscover
     * calls then only republish a completed OTPEvent instead of discovering again, until a missing
     * account id clears the flag.
     */
    private boolean discoverEnrichment = false;
    /**
     * Flipped to true by notifyReady and never reset, so AuthProviderReadyEvent is published at
     * most once per instance.
     */
    private boolean isReady;

    /**
     * Last code kept by onOtpResult, OTP verification or OTP generation. A null expiration means
     * getOtpCode and shouldRequestOtpSms treat the code as never expiring.
     */
    private String otpCode;
    private Date otpExpiration;
    /**
     * Cached access token, restored from persistence id 1 and replaced after each successful token
     * exchange. getSubscriberAuth clears it on a forced refresh.
     */
    private OAuthInfo subscriberAuth;
    /**
     * Restored only when persisted with a subscriber endpoint, an account id and a joined state.
     * Otherwise it is filled by a ClientVerify or Provisioned discovery. generateOtpCode reads the
     * subscriber id and OTP endpoint from it.
     */
    private RuntimeConfiguration runtimeConfig;
    private OperatorPlatformRestHelper restHelper;
    private StaticConfiguration staticConfig;
    /**
     * Handle of the pending OtpCodeTimeoutEvent; 0 means none is scheduled.
     */
    private int timerKey;
    /**
     * Source of the current time for every expiry check and for the OTP timer.
     */
    private TimeService timeService;
    /**
     * Latest configuration, either received from the bus or rebuilt from a discovery result.
     * getSubscriberAuth, isSnidJoined and isAccountExists dereference it without a null check, so
     * those paths require it to be set.
     */
    private OperatorPlatformConfigurationEvent operatorPlatformConfigurationEvent;
    /**
     * True between an OTP request and the arrival of a code. An OtpCodeTimeoutEvent causes a new
     * request only while it is true, and codes that are not user input are accepted only then.
     */
    private boolean waiting4Otp = false;
    /**
     * The timeout handler re-requests an OTP only while this is false.
     */
    private boolean isRetryOtpSms = false;
    /**
     * Counts OTP requests since the last successful response; see OTP_CODE_REQ_RETRY.
     */
    private int otpTries = 0;
    private int headerEnrichmentRetries = 0;
    /**
     * Callback from requestOtpSms. Every path that invokes it then sets it to null, so it fires at
     * most once.
     */
    private CallbackHandler<String> otpCallback;
    /**
     * Set by verifyOtpCode and answered when the token exchange or the discovery for that code
     * finishes.
     */
    private CallbackHandler<ClientResponse> verifyOtpCallback;
    /**
     * An expiry of 0 is treated as never expiring in checkHeaderEnrichmentToken, and any non-null
     * token makes shouldRequestOtpSms return false.
     */
    private String headerEnrichmentToken;
    /**
     * Expiry of the header enrichment token in epoch milliseconds.
     */
    private long headerEnrichmentTokenExpirationTimestamp;

    private PersistenceManager persistenceManager;
    /**
     * Reported by validateType. It starts as unknown and becomes HeaderEnrichmentToken or OtpCode
     * depending on which identity the flow settles on.
     */
    private IdentityTokenType identityTokenType = IdentityTokenType.IdentityTokenType_Unknown;
    private PhoneInterface phoneInterface;
    /**
     * Rewritten on each ConnectivityChangeEvent and also settable directly. When true, the flow
     * skips header enrichment and goes straight to OTP.
     */
    private boolean isWifiConnected = false;
    
    /**
     * Creates an instance of the subscriber auth agent lite and registers the UI events it provides.
     */
    public SubscriberAuthAgentLite() {
        // Declares the three UI event types this provider may later publish through
        // publishUIEvent.
        provideUIEvent(AuthProviderReadyEvent.class);
        provideUIEvent(InitializationStatusEvent.class);
        provideUIEvent(OTPEvent.class);
    }

    public void setWifiConnected(boolean isWifiConnected) {
        this.isWifiConnected = isWifiConnected;
    }
    
    /**
     * Loads the three persisted records into fields. Each missing or empty record leaves the
     * matching field as it was.
     */
    private void restoreFromPersistence() {
        // check internal token
        PersistableOAuthInfo ati = persistenceManager.find(PersistableOAuthInfo.class, 1L);
        // Id 1 is the same id the token exchange writes under, so the last issued token is read
        // back here.
        if (ati != null && ati.getOAuthInfo() != null) {
            subscriberAuth = ati.getOAuthInfo();
            LOG.debug("Have subscriber auth token, expire {}", subscriberAuth.getTokenExpirationTime());
        }
        
        PersistableRuntimeConfiguration cfg = persistenceManager.find(PersistableRuntimeConfiguration.class, PersistableRuntimeConfiguration.CONFIGURATION_ID);
        // A configuration without a subscriber endpoint counts as absent.
        if (cfg != null && cfg.getConfig() != null && cfg.getConfig().getSubscriberEndpoint() != null) {
            // Only a configuration for an existing, joined account is reused. An unjoined one is
            // skipped, so discovery must supply a new one.
            if (cfg.getConfig().getExistingAccountId() != null &&
                    cfg.getConfig().isSnidJoined()) {
                runtimeConfig = cfg.getConfig();
                LOG.debug("Have existing run time config {}", runtimeConfig.toString());
            }
            else {
                LOG.debug("Ignoring unjoined config");
            }
        }
        else {
            LOG.debug("Does not have existing run time config");
        }

        // get HDRE token
        PersistableHeaderEnrichmentResponse persistableHeaderEnrichmentResponse = persistenceManager.find(PersistableHeaderEnrichmentResponse.class,
                PersistableHeaderEnrichmentResponse.HEADER_ENRICHMENT_ID);

        HeaderEnrichmentResponse headerEnrichmentResponse = null;
        if (persistableHeaderEnrichmentResponse != null) {
            headerEnrichmentResponse = persistableHeaderEnrichmentResponse.getHeaderEnrichmentResponse();
            if (headerEnrichmentResponse != null) {
                headerEnrichmentToken = headerEnrichmentResponse.getToken();
                headerEnrichmentTokenExpirationTimestamp = headerEnrichmentResponse.getExpirationTimestamp();
                // A persisted enrichment token sets the type up front, so validateType reports it
                // before any new fetch.
                identityTokenType = IdentityTokenType.HeaderEnrichmentToken;
                LOG.debug("Have existing headerEnrichmentToken, expire {}",
                        headerEnrichmentTokenExpirationTimestamp);
            }
            else {
                LOG.debug("Does not have existing headerEnrichmentToken");
            }
        }
        else {
            LOG.debug("Does not have existing headerEnrichmentToken");
        }
    }

    /**
     * Publishes the persisted subscriber auth token if it is not close to expiring
     * or if no OTP needs to be requested.
     */
    @Override
    public void onStart() {
        // Both the token and its expiration must be present; otherwise nothing is published here.
        if ((subscriberAuth != null) && (subscriberAuth.getTokenExpirationTime() != null)) {
            long proactiveTime = subscriberAuth.getTokenExpirationTime().getTime();
            proactiveTime -= TIME_BEFORE_EXPIRATION_FOR_PROACTIVE_REFRESH_IN_MILLIS;
            Date proactiveRefreshTime = new Date(proactiveTime);

            // The token is published while more than five minutes remain, or even later when no
            // OTP would be requested, for example while a header enrichment token is held. With
            // expiry at 12:00 and now at 11:50, 11:50 is before 11:55, so the token is
            // republished.
            if (timeService.getTime().before(proactiveRefreshTime) || !shouldRequestOtpSms()) {
                SubscriberAuthEvent uiAuth = new SubscriberAuthEvent();
                uiAuth.setToken(subscriberAuth.getToken());
                // Uses the stored issuance time and duration, so listeners see the original
                // validity rather than a window restarted now.
                uiAuth.updateTokenValidity(subscriberAuth.getTokenIssuanceTime(), subscriberAuth.getTokenDurationInSeconds());
                eventBus.publish(uiAuth, false);
            }
        }
    }

    @Override
    public void onStop() {
        // Nothing to do
    }

    /**
     * Unsubscribes from the same five event types that onCreate subscribed to.
     */
    @Override
    public void onDestroy() {
        LOG.debug("onDestroy");
        eventBus.unsubscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.unsubscribe(OtpCodeTimeoutEvent.class, this);
        eventBus.unsubscribe(ScepEnrollmentCodeEvent.class, this);
        eventBus.unsubscribe(RequestSubscriberAuthEvent.class, this);
        eventBus.unsubscribe(ConnectivityChangeEvent.class, this);
    }

    /**
     * Takes every collaborator from the context before restoring state, because
     * restoreFromPersistence needs the persistence manager.
     */
    @Override
    public void onCreate(OperatorPlatformContext operatorPlatformContext) {
        eventBus = operatorPlatformContext.getEventService();
        restHelper = operatorPlatformContext.getRestHelper();
        accountServiceProvider = operatorPlatformContext.getAccountServiceProvider();
        staticConfig = operatorPlatformContext.getStaticConfig();
        timeService = operatorPlatformContext.getTimeService();
        persistenceManager = operatorPlatformContext.getPersistenceManager();
        this.phoneInterface = operatorPlatformContext.getPhoneInterface();
        restoreFromPersistence();
        LOG.debug("onCreate");
        // Clears the discovery shortcut, so a new instance runs a full discovery first.
        discoverEnrichment = false;
        // Subscriptions start after state is restored, so events handled in onEvent see the
        // persisted token and configuration.
        eventBus.subscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.subscribe(OtpCodeTimeoutEvent.class, this);
        eventBus.subscribe(ScepEnrollmentCodeEvent.class, this);
        eventBus.subscribe(RequestSubscriberAuthEvent.class, this);
        eventBus.subscribe(ConnectivityChangeEvent.class, this);

        restoreFromPersistence();
    }

    /**
     * Dispatches bus events. It is synchronized with requestOtpSms, so event handling and callback
     * registration do not interleave.
     */
    @Override
    public synchronized void onEvent(Event event) {
        if (event instanceof OperatorPlatformConfigurationEvent) {
            operatorPlatformConfigurationEvent = (OperatorPlatformConfigurationEvent) event;
            LOG.debug("OperatorPlatformConfigurationEvent operatorPlatformConfigurationEvent {}", operatorPlatformConfigurationEvent.toString());
            // A new configuration runs the normal flow, reusing the cached token when it is still
            // valid.
            getSubscriberAuth(false);
        }
        else if (event instanceof ScepEnrollmentCodeEvent) {
            LOG.debug("ScepEnrollmentCodeEvent event {}", event.toString());
            handleScepEnrollmentCodeEvent((ScepEnrollmentCodeEvent)event);
        }
        else if (event instanceof OtpCodeTimeoutEvent) {
            LOG.debug("Received OtpCodeTimeoutEvent. waiting4Otp:{}, isRetryOtpSms:{}", waiting4Otp, isRetryOtpSms);
            // A timeout matters only while still waiting for a code. A code that arrived in time
            // has already cleared waiting4Otp and cancelled the timer.
            if (waiting4Otp && !isRetryOtpSms) {
                this.requestOtp();
            }
        }
        else if (event instanceof RequestSubscriberAuthEvent) {
            LOG.debug("RequestSubscriberAuthEvent event {}", event.toString());
            // An explicit request always drops the cached token first.
            getSubscriberAuth(true);
        }
        else if (event instanceof ConnectivityChangeEvent) {
            ConnectivityChangeEvent connectivityChangeEvent = (ConnectivityChangeEvent) event;
            // The flag is set when any active network is WIFI and cleared otherwise.
            isWifiConnected = false;
            // An empty list of active networks leaves the flag false.
            for (ActiveNetworkInfo eachActiveNetwork : connectivityChangeEvent.getConnectivityInfo().getActiveNetworks()) {
                if (eachActiveNetwork.getNetworkType() == ClientActiveNetwork.WIFI) {
                    isWifiConnected = true;
                    break;
                }
            }
            LOG.debug("ConnectivityChangeEvent event {} isWifiConnected {}", connectivityChangeEvent.toString(), isWifiConnected);
        }
    }

    /**
     * Publishes AuthProviderReadyEvent only on the first transition to ready; later calls just
     * keep the flag set.
     */
    private void notifyReady() {
        boolean wasReady = this.isReady;
        this.isReady = true;

        if (!wasReady) {
            AuthProviderReadyEvent authReadyEvent = new AuthProviderReadyEvent();
            publishUIEvent(authReadyEvent);
        }
    }
    
    @Override
    public boolean isReady() {
        return isReady;
    }

    /**
     * Delegates to the latest configuration event.
     */
    @Override
    public boolean isSnidJoined() {
        boolean isJoined = operatorPlatformConfigurationEvent.isSnidJoined();
        LOG.debug("snidJoined {}", isJoined);
        return isJoined;
    }
    
    public boolean isAccountExists() {
        boolean isExists = operatorPlatformConfigurationEvent.isAccountExists();
        LOG.debug("isAccountExists {}", isExists);
        return isExists;
    }    
    
    /**
     * Accepts an OTP code from the bus, or from verifyOtpCode with isUserInput true. It forwards
     * the code to onOtpResult with revalidation forced, so discovery runs with that code.
     */
    private void handleScepEnrollmentCodeEvent(ScepEnrollmentCodeEvent enrollmentCodeEvent) {
        String otp = enrollmentCodeEvent.getEnrollmentCode();
        Date otpExpiration = enrollmentCodeEvent.getExpiration();
        // Codes that arrive unprompted and were not typed by the user are dropped. User input is
        // accepted even when no request is pending.
        if (!waiting4Otp && !enrollmentCodeEvent.isUserInput()) {
            LOG.debug("Not waiting OTP while receiving OTP Code with expiration {}, ignoring OTP code", otpExpiration);
            return;
        }

        // A null code is only logged and leaves the waiting state and the timer untouched.
        if (otp == null) {
            LOG.warn("Bad otp? {} {}", otp, otpExpiration);
        } else {
            Date now = timeService.getTime();
            // A missing expiration is accepted. An expiration equal to now still passes, because
            // only a strictly earlier time is rejected.
            if ((otpExpiration == null) || !otpExpiration.before(now)) {
                LOG.debug("Got OTP token, expiration {}", otpExpiration);
                // Stopping the timer and clearing the flags first keeps the timeout from
                // requesting a second code while this one is in use.
                cancelWaitOtpCodeTimer();
                waiting4Otp = false;
                isRetryOtpSms = false;
                onOtpResult(true, otp, otpExpiration, true);
            } else {
                LOG.debug("Code is expired {}, ignoring OTP code", otpExpiration);
            }
        }
    }

    /**
     * Cancels the pending timeout if there is one and marks none pending, so a later call does
     * nothing.
     */
    private void cancelWaitOtpCodeTimer() {
        if (timerKey != 0) {
            timeService.cancelDelayedEvent(timerKey);
            timerKey = 0;
        }
    }

    /**
     * Only records the callback and the waiting state; no request is sent here. The callback is
     * answered later through onOtpResult, the token exchange or a failed discovery.
     */
    @Override
    public synchronized void requestOtpSms(final CallbackHandler<String> cb) {
        otpCallback = cb;
        waiting4Otp = true;
        LOG.debug("waiting for OTP");
    }

    /**
     * Exchanges an identity token for an access token, then persists it and installs it. What
     * follows depends on whether the identity was a header enrichment token or an OTP code.
     */
    private void getSubscriberAuthToken( 
            final String token, final Date otpExpiration,
            final IdentityTokenType tokenType) {
        LOG.debug("getSubscriberAuthToken Getting auth token tokenType {} OperatorPlatformConfigurationEvent {}", tokenType,
                operatorPlatformConfigurationEvent.toString());
        AccessTokenRequest.Builder builder = AccessTokenRequest.newBuilder();
        builder.setIdentityToken(token);
        builder.setTokenType(tokenType);
        restHelper.getSubscriberAuthToken(builder.build(),
                new CallbackHandler<AccessTokenResponse>() {
                @Override
                public void onSuccess(AccessTokenResponse data) {
                    LOG.debug("Got Subscriber auth token");
                    AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_SUBID_COMPLETED);
                    SubscriberAuthEvent subAuth = new SubscriberAuthEvent();
                    subAuth.setToken(data.getAccessTokenId());
                    // Validity starts at the current time with the server's expiresIn duration.
                    // The persisted copy below uses the same values, so onStart can republish it.
                    subAuth.updateTokenValidity(timeService.getTime(), data.getExpiresIn());

                    OAuthInfo subAuthToken = new OAuthInfo();
                    subAuthToken.setToken(data.getAccessTokenId());
                    subAuthToken.setTokenValidity(timeService.getTime(), data.getExpiresIn());

                    // persist this token
                    PersistableOAuthInfo persistableOAuthInfo = new PersistableOAuthInfo();
                    // Fixed id 1, the same id restoreFromPersistence reads, so each new token
                    // replaces the previous record.
                    persistableOAuthInfo.setPersistenceId(1L);
                    persistableOAuthInfo.setOAuthInfo(subAuthToken);
                    persistenceManager.persist(persistableOAuthInfo);

                    subscriberAuth = subAuthToken;
                    // The REST helper also receives the new token for its later calls.
                    restHelper.setInternalSubscriberAuthInfo(subscriberAuth);

                    if (IdentityTokenType.HeaderEnrichmentToken.equals(tokenType)) {
                        // A joined, existing account is finished: the configuration, the token and
                        // a completed OTPEvent go out. Otherwise an OTP code must first be
                        // generated from the enrichment token before the token is published.
                        if (isAccountExists() && isSnidJoined()) {
                            if (operatorPlatformConfigurationEvent != null) {
                                eventBus.publish(operatorPlatformConfigurationEvent, false);    
                            }
                            eventBus.publish(subAuth, false);
                            publishUIEvent(new OTPEvent(IdentityTokenType.HeaderEnrichmentToken, true));
                        }
                        else {
                            // The token event is handed on and published only after OTP generation
                            // succeeds.
                            generateOtpCode(subAuth);
                        }
                    }
                    else if (IdentityTokenType.OtpCode.equals(tokenType)){
                        LOG.debug("OTP code verification successful");
                        otpCode = token;
                        SubscriberAuthAgentLite.this.otpExpiration = otpExpiration;
                        LOG.debug("Updated verified otp code, expiration {}", otpExpiration);
                        // When the user verified the code, only the verify callback is answered
                        // and the OTP callback is cleared, so the caller is told once.
                        if (verifyOtpCallback != null) {
                            LOG.debug("getSubscriberAuthToken verifyOtpCallback != null");
                            AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_UA_OTP_SUCCESS);
                            verifyOtpCallback.onSuccess(null);
                            verifyOtpCallback = null;  
                            otpCallback = null;
                        }
                        // Reached with a callback only when no verification was pending. The
                        // caller that requested the OTP receives the verified code.
                        if (otpCallback != null) {
                            LOG.debug("getSubscriberAuthToken otpCallback != null");
                            otpCallback.onSuccess(otpCode);
                            otpCallback = null;
                        }
                        // Published after the callbacks run, and the configuration goes out before
                        // the token event.
                        eventBus.publish(operatorPlatformConfigurationEvent, false);
                        eventBus.publish(subAuth, false);
                    }
                }

                @Override
                public void onFailure(ClientError clientError) {
                    LOG.error("Could not get subscriber auth");
                    // Any failure discards the current OTP code, so getOtpCode returns null and
                    // shouldRequestOtpSms can ask again.
                    otpCode = null;
                    // A pending verification receives the failure type as its message. As in the
                    // success path, the OTP callback is then cleared, so only one caller is told.
                    if (IdentityTokenType.OtpCode.equals(tokenType) && (verifyOtpCallback != null)) {
                        LOG.debug("OTP code verification failure {}", clientError.getType());
                        verifyOtpCallback.onFailure(new ClientError(-1L, clientError.getType().toString()));
                        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_UA_OTP_FAIL);
                        otpCallback = null;
                    }
                    if (otpCallback != null) {
                        otpCallback.onFailure(new ClientError(-1L, "Could not verify otp code"));
                        otpCallback = null;
                    }

                }
        });
    }

    /**
     * Handles the outcome of getting a code. On success it either stores the code and answers the
     * OTP callback, or, when revalidation is needed, feeds the code into discovery. On failure it
     * only fails the OTP callback.
     */
    private void onOtpResult(final boolean success, String otp, Date otpExpiration, boolean isNeedRevalidateSubscriberAuth) {
        if (success) {
            LOG.debug("onOtpResult subscriberAuth {} isNeedRevalidateSubscriberAuth {}", subscriberAuth, isNeedRevalidateSubscriberAuth);
            // Revalidation is forced when no access token is cached, because the code must then be
            // exchanged; otherwise the caller's flag decides.
            isNeedRevalidateSubscriberAuth = subscriberAuth == null || isNeedRevalidateSubscriberAuth ? true : false;
            LOG.debug("onOtpResult isRevalidateSubscriberAuth {}", isNeedRevalidateSubscriberAuth);
            // The first code that needs no revalidation is stored as it is.
            if (otpCode == null && !isNeedRevalidateSubscriberAuth) {
                otpCode = otp;
                this.otpExpiration = otpExpiration;
                LOG.debug("Updated otp code, expiration {}", otpExpiration);
            } else if ((otpExpiration != null) && (this.otpExpiration != null)) {
                if (otpExpiration.after(this.otpExpiration)) {
                    otpCode = otp;
                    this.otpExpiration = otpExpiration;
                    LOG.debug("Updated otp code, expiration {}", otpExpiration);
                }
            }

            // The code also becomes the activation code in the configuration event and in the
            // static configuration, and the helper receives the updated configuration before
            // discovery.
            if (isNeedRevalidateSubscriberAuth) {
                operatorPlatformConfigurationEvent.setActivationCode(otp);
                staticConfig.setActivationCode(otp);
                restHelper.setStaticConfig(staticConfig);
                // A known enrichment token takes precedence. The code then reaches discovery only
                // as the activation code set above.
                if (headerEnrichmentToken != null) {
                    doDiscover(null, headerEnrichmentToken, otpExpiration);
                } else {
                    doDiscover(otp, null, otpExpiration);
                }
            } else {
                // Without revalidation the stored code, which may be an older one kept above, is
                // what the callback receives.
                if (otpCallback != null) {
                    LOG.debug("Calling back on otp");
                    otpCallback.onSuccess(otpCode);
                    otpCallback = null;
                }
            }
            // Any successful code restores the header enrichment retry budget.
            headerEnrichmentRetries = 0;
        }
        else {
            if (otpCallback != null) {
                otpCallback.onFailure(new ClientError(-1L, "Could not get otp code"));
                otpCallback = null;
            }            
        }
    }

    /**
     * Asks the bootstrap host to send an OTP code. When a code is expected, it schedules a
     * one-minute timeout that comes back here through OtpCodeTimeoutEvent.
     */
    private void requestOtp() {
        LOG.debug("Requesting OTP");
        // See OTP_CODE_REQ_RETRY for the count. Giving up clears the waiting state and reports
        // failure to the OTP callback.
        if (otpTries++ > OTP_CODE_REQ_RETRY) {
            LOG.error("Already tried {} times to get OTP, giving up", OTP_CODE_REQ_RETRY);
            waiting4Otp = false;
            isRetryOtpSms = false;
            onOtpResult(false, null, null, false);
            return;
        }

        final ClientOtpRequest.Builder otpRequest = new ClientOtpRequest.Builder();
        otpRequest.setId("66d3828b-fa8c-4ae5-b3aa-737154dbcde2");

        waiting4Otp = true;
        // Base URL built from the bootstrap host on port 8443.
        String baseUrl = "https://" + staticConfig.getBootstrapHost() + ":8443";
        LOG.debug("Requesting OTP staticConfig {}", staticConfig);
        restHelper.requestOtpTokenSubscriberAuth(
                staticConfig.getCountryCode(),
                staticConfig.getSecondaryId(),
                staticConfig.getBranding(),
                staticConfig.getMdn(),                
                baseUrl,
                "3c5631df-52c9-41f5-8d92-692f1b42722b", 
                "sapphire",
                otpRequest.build(),
                new CallbackHandler<ClientOneTimePasswordResponse>() {
                    @Override
                    public void onSuccess(ClientOneTimePasswordResponse result) {
                        LOG.debug("Otp Request Ok. Type: {}", result.getFailureType());
                        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_OTP_REQUEST);
                        otpTries = 0;
                        // An OTP_DIS failure type stops waiting for an SMS. A challenge password
                        // hash of the subscriber network id is used as the code instead, and
                        // revalidation is forced so it goes to discovery.
                        if (( result.getFailureType() != null) && (result.getFailureType() == ClientOneTimePasswordFailureType.OTP_DIS)) {
                            waiting4Otp = false;
                            isRetryOtpSms = false;
                            try {
                                String certPwd = DasScepUtil.getChallengePasswordHash(operatorPlatformConfigurationEvent.getSubscriberNetworkId());
                                LOG.debug("Generating token");
                                onOtpResult(true, certPwd, null, true);
                            } catch (RuntimeException rte) {
                                // An error while computing the hash ends the attempt as an OTP
                                // failure.
                                LOG.error("Error getting challenge password. ", rte);
                                onOtpResult(false, null, null, false);
                            }
                        }
                        // Got an OTP field back
                        else {
                            // Any other response, including a null failure type, keeps waiting for
                            // a code. The old timer is replaced by one firing 60000 ms from now.
                            waiting4Otp = true;
                            cancelWaitOtpCodeTimer();
                            Date timeout = new Date(timeService.getTime().getTime() + OTP_CODE_REQ_TIMEOUT);
                            timerKey = timeService.publishDelayedEvent(timeout, eventBus, new OtpCodeTimeoutEvent());
                        }
                    }

                    @Override
                    public void onFailure(ClientError clientError) {
                        LOG.debug("Otp Req Fail {}", clientError.getType());
                        // A failed request is not retried here; the OTP callback receives the
                        // failure.
                        waiting4Otp = false;
                        isRetryOtpSms = false;
                        onOtpResult(false, null, null, false);
                    }
                });
    }

    /**
     * Generates an OTP code on the server from the header enrichment token for an account that is
     * not yet joined. It then publishes the configuration and the pending token event.
     */
    private void generateOtpCode(final SubscriberAuthEvent tokEvent) {
        // must do header enrichment first
        if (headerEnrichmentToken == null) {
            // Without an enrichment token nothing happens, and the token event that was handed in
            // is not published.
            return;
        }
        LOG.debug("Generating OTP runtimeConfig.getSubscriberGuid() {}", runtimeConfig.getSubscriberGuid());
        LOG.debug("Generating OTP runtimeConfig.getOtpEndpoint() {} runtimeConfig.getPartnerId {} runtimeConfig.getTenantId() {}", runtimeConfig.getOtpEndpoint(), runtimeConfig.getPartnerId(), runtimeConfig.getTenantId());
        // The subscriber id and the endpoint come from runtimeConfig, so a discovery or a restored
        // configuration must have set it.
        ClientOtpRequest.Builder otpRequest = new ClientOtpRequest.Builder()    
                .setId(runtimeConfig.getSubscriberGuid())                
                .setIdentityToken(headerEnrichmentToken);
                
        restHelper.generateOtpCodeSubscriberAuth(
                staticConfig.getCountryCode(),
                staticConfig.getSecondaryId(),
                staticConfig.getBranding(),
                staticConfig.getMdn(),                 
                runtimeConfig.getOtpEndpoint(),
                runtimeConfig.getPartnerId(),
                runtimeConfig.getTenantId(),
                otpRequest.build(),
                new CallbackHandler<ClientOtpResponse>() {
                    @Override
                    public void onSuccess(ClientOtpResponse result) {
                        LOG.debug("Otp generation Ok. Expire: {}", result.getExpirationTimestamp());
                        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_OTP_GENERATED);
                        LOG.debug("OTP code verification successful");
                        otpCode = result.getCode();
                        otpExpiration = new Date(result.getExpirationTimestamp());
                        LOG.debug("Updated verified otp code, expiration {}", otpExpiration);
                        // As in onOtpResult, the generated code becomes the activation code before
                        // the configuration is published.
                        operatorPlatformConfigurationEvent.setActivationCode(otpCode);
                        staticConfig.setActivationCode(otpCode);
                        restHelper.setStaticConfig(staticConfig);
                        
                        if (operatorPlatformConfigurationEvent != null) {
                            eventBus.publish(operatorPlatformConfigurationEvent, false);    
                        }
                        eventBus.publish(tokEvent, false);
                        publishUIEvent(new OTPEvent(IdentityTokenType.HeaderEnrichmentToken, true));                        
                    }

                    @Override
                    public void onFailure(ClientError clientError) {
                        LOG.debug("Otp generation Fail. Fail type: {}", clientError.getType());
                        // On failure the flow falls back to fetching a new enrichment token,
                        // bounded by HEADER_ENRICHMENT_MAX_RETRIES.
                        fetchHeaderEnrichmentToken();
                    }
                });
    }
    
    /**
     * Routes a code typed by the user through the bus as user input, so it reaches
     * handleScepEnrollmentCodeEvent even when no OTP request is pending.
     */
    @Override
    public void verifyOtpCode(String otp, CallbackHandler<ClientResponse> callback) {
        LOG.debug("verifyOtpCode Otp code updating by user, pending waiting4Otp: {}, verifyOtpCallback: {}", waiting4Otp, callback);        
        // Stored before publishing, so the outcome of the exchange can answer this callback.
        verifyOtpCallback = callback;
        // This will trigger the subscriber auth get
        eventBus.publish(new ScepEnrollmentCodeEvent(null, otp, true), false);
    }

    /**
     * Only logs the call; the callback is neither stored nor invoked.
     */
    @Override
    public void verifyHeaderEnrichment(CallbackHandler<ClientResponse> callback) {
        LOG.debug("verifyOtpCode pending waiting4Otp: {}, verifyHeaderEnrichmentCallback: {}", waiting4Otp, callback);
    }

    @Override
    public void removeVerifyOtpCodeCallback() {
        verifyOtpCallback = null;        
    }
    
    @Override
    public void resetHeaderEnrichmentRetries() {
        headerEnrichmentRetries = 0;
    }

    @Override
    public IdentityTokenType validateType() {
        return identityTokenType;
    }
    
    /**
     * Entry point for both configuration events and explicit refresh events.
     */
    private void getSubscriberAuth(boolean forceRefresh) {
        // Drop the cached token to force a refresh
        if (forceRefresh) {
            subscriberAuth = null;
        }

        // Check if we already have a subscriber auth token
        // that is not expired
        if ((subscriberAuth != null)
            && (timeService.getTime().before(subscriberAuth.getTokenExpirationTime()))) {
            // A token counts as current only strictly before its expiration time. With expiry at
            // 12:00 and now at 11:59, it passes.
            LOG.debug("Already have subscriber auth token");

            // Ready when the account is joined and no OTP is required.
            if (operatorPlatformConfigurationEvent.isSnidJoined() && !shouldRequestOtpSms()) {
                // The provider becomes ready without further work only when the account is joined
                // and no OTP is needed. Otherwise the identity flow runs even though a token is
                // cached.
                notifyReady();
            } else {
                checkHeaderEnrichmentToken();
            }
        } else {
            // Execute the flow to get a new subscriber auth token
            checkHeaderEnrichmentToken();
        }
    }

    /**
     * Chooses the identity path. WIFI means OTP; otherwise a stored or freshly fetched header
     * enrichment token feeds discovery.
     */
    private void checkHeaderEnrichmentToken() {
        LOG.debug("checkHeaderEnrichmentToken isWifiConnected {}", isWifiConnected);        
        // On WIFI no enrichment is attempted. The UI is told an OTP code is needed, and the
        // provider becomes ready right away.
        if (isWifiConnected) {
            identityTokenType = IdentityTokenType.OtpCode;
            this.publishUIEvent(new OTPEvent(IdentityTokenType.OtpCode, false));
            notifyReady();
            return;
        }
        else {
            // A stored token is valid if it has no expiration or has not expired yet
            String timeBasedHdreToken = null;
            if (headerEnrichmentToken != null) {
                // An expiry of 0 passes, as does an expiry one hour ahead. An expiry one minute
                // ago fails, and a new token is fetched.
                if (headerEnrichmentTokenExpirationTimestamp == 0
                        || (timeService.getTime().before(new Date(headerEnrichmentTokenExpirationTimestamp)))) {
                    timeBasedHdreToken = headerEnrichmentToken;
                }
            }
            if (timeBasedHdreToken == null) {
                LOG.debug("No valid header enrichment token");
                fetchHeaderEnrichmentToken();
            }
            else {
                LOG.debug("Still has valid header enrichment token expiring on {}", new Date(headerEnrichmentTokenExpirationTimestamp).toString() );
                // notifyReady follows the doDiscover call directly rather than coming from a
                // discovery callback.
                doDiscover(null, headerEnrichmentToken, null);
                notifyReady();
            }
        }
    }
    
    /**
     * Fetches a header enrichment token within the retry budget. Each outcome, including giving
     * up, ends with notifyReady.
     */
    private void fetchHeaderEnrichmentToken() {
        if (headerEnrichmentRetries++ < HEADER_ENRICHMENT_MAX_RETRIES) {
            LOG.debug("Fetching HDRE token");                
            restHelper.fetchHeaderEnrichmentToken(staticConfig, new CallbackHandler<HeaderEnrichmentResponse>() {
                @Override
                public void onSuccess(HeaderEnrichmentResponse data) {                
                    // The new token and expiry overwrite the old ones in memory only; nothing here
                    // persists them.
                    headerEnrichmentToken = data.getToken();
                    headerEnrichmentTokenExpirationTimestamp = data.getExpirationTimestamp();
                    LOG.debug("Got HDRE token created on {} expiring on {}",
                            new Date(data.getUtcTimestamp()).toString(),
                            new Date(headerEnrichmentTokenExpirationTimestamp).toString());
                    // A response without a token switches the flow to OTP and tells the UI so.
                    if (headerEnrichmentToken != null) {
                        identityTokenType = IdentityTokenType.HeaderEnrichmentToken;
                        publishUIEvent(new OTPEvent(IdentityTokenType.HeaderEnrichmentToken, false));                        
                        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_HE_IDENTIFIED);
                        doDiscover(null, headerEnrichmentToken, null);
                    }
                    else {
                        identityTokenType = IdentityTokenType.OtpCode;                            
                        publishUIEvent(new OTPEvent(IdentityTokenType.OtpCode, false));                        
                    }   
                    notifyReady();
                }
                
                @Override
                public void onFailure(ClientError clientError) {
                    LOG.debug("Fail to get HDRE token {}", clientError.getType());
                    // A failed fetch is not retried here. The provider still becomes ready, and a
                    // later trigger may fetch again while the budget allows.
                    notifyReady();
                }
            }); 
        }
        else {
            LOG.error("Header enrichment already tried {} times, skipping header enrichment", HEADER_ENRICHMENT_MAX_RETRIES);
            AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_HE_UNIDENTIFIED);
            notifyReady();
        }
    }

    /**
     * No OTP SMS is needed while an enrichment token is held or a current code exists. Otherwise
     * one is needed when the account is not joined, or when there is no valid user auth and the
     * access token is missing or within five minutes of expiring.
     */
    @Override
    public boolean shouldRequestOtpSms() {
        // Return false if a current HDRE token exists
        if (headerEnrichmentToken != null) {
            return false;
        }
        String currentOtpCode = null;
        // A code with no expiration stays current indefinitely.
        if ((otpCode != null) && ((otpExpiration == null) || (timeService.getTime().before(otpExpiration)))) {
            currentOtpCode = otpCode;
        }
        LOG.debug("shouldRequestOtpSms: hasCurrentOtpCode {}  isSnidJoined {}  hasSubscriberAuth {}  subscriberAuth expire {}  hasValidUserAuth {}",
                currentOtpCode != null, 
                (operatorPlatformConfigurationEvent != null) ? isSnidJoined() : null,
                subscriberAuth != null,
                (subscriberAuth != null) ? subscriberAuth.getTokenExpirationTime() : null,
                accountServiceProvider.hasValidUserAuth());
        boolean shouldRequest = false;
        if ((currentOtpCode == null)) 
        {
            // With user auth invalid, a token expiring at 12:00 and now at 11:56, 11:56 is at or
            // past 11:55, so a request is needed.
            if (((operatorPlatformConfigurationEvent != null) && !operatorPlatformConfigurationEvent.isSnidJoined())
                || (!accountServiceProvider.hasValidUserAuth() && ((subscriberAuth == null) ||
            (timeService.getTime().getTime() >= subscriberAuth.getTokenExpirationTime().getTime() - TIME_BEFORE_EXPIRATION_FOR_PROACTIVE_REFRESH_IN_MILLIS)))) {
                shouldRequest = true;
            }
        }
        LOG.debug("shouldRequestOtpSms: shouldRequestOtpSms {}", shouldRequest);
        return shouldRequest ;
    }

    @Override
    public String getOtpCode() {
        // Hides an expired code without clearing it; a null expiration counts as unexpired.
        String expiredCheckOtp = ((otpExpiration == null) || (timeService.getTime().before(otpExpiration))) ? otpCode : null;
        LOG.debug("getOtpCode hasOtpCode {}", expiredCheckOtp != null);
        return expiredCheckOtp;
    }

    @Override
    public Date getOtpExpiration() {
        return this.otpExpiration;
    }

    /**
     * Internal method used to send off the discovery request to bootstrap.
     */
    private void doDiscover(final String _otp, final String _headerEnrichmentToken, final Date otpExpiration) {
        // Sends one discovery request at a time with either an OTP code or an enrichment token. On
        // a verified or provisioned result it stores the new runtime configuration and exchanges
        // that identity for an access token.
        if (doingDiscover) {
            LOG.debug("Discover in progress");
            return;
        }
        
        // After an enrichment-driven provisioning, repeat calls take this short path. With an
        // account id the UI gets a completed OTPEvent; without one the flag is cleared, so the
        // next call performs a full discovery.
        if (discoverEnrichment) {
            LOG.debug("Discover enrichment completed");
            if (operatorPlatformConfigurationEvent.getAccountId() != null) {
                LOG.debug("Discover enrichment completed runtimeConfig {}", runtimeConfig);
                publishUIEvent(new OTPEvent(IdentityTokenType.HeaderEnrichmentToken, true));                        
            }
            else {
                discoverEnrichment = false;
            }
            return;
        }
        
        LOG.debug("doDiscover beginning client discovery hasOtp {} hasHeaderEnrichmentToken {} expiration {}", _otp != null, _headerEnrichmentToken != null, otpExpiration);

        ServiceDiscoveryRequest serviceDiscoveryRequest = new ServiceDiscoveryRequest();
        // The manifest part is optional. Without a local manifest, the request carries only
        // identity and branding fields.
        LocalManifest localManifest = phoneInterface.getManifest();

        // If there is a manifest, add it as part of the discovery request
        if (localManifest != null) {
            SoftwareUpdateManifestRequestMessage manifestRequest = new SoftwareUpdateManifestRequestMessage();
            manifestRequest.setDeviceFingerprint(phoneInterface.getDeviceFingerprint());
            manifestRequest.setCurrentManifestVersion(localManifest.getManifestVersion());
            manifestRequest.setPreOOBE(true);

            serviceDiscoveryRequest.setManifestRequest(manifestRequest);
        }
        serviceDiscoveryRequest.setSecondaryId(staticConfig.getSecondaryId());
        serviceDiscoveryRequest.setBranding(staticConfig.getBranding());

        // An OTP code wins over an enrichment token when both are given. With neither, discovery
        // is sent with no identity fields.
        if (_otp != null) {
            serviceDiscoveryRequest.setActivationCode(_otp);
            serviceDiscoveryRequest.setCountryCode(staticConfig.getCountryCode());
            serviceDiscoveryRequest.setPhoneNumber(staticConfig.getMdn());
        }
        else if (_headerEnrichmentToken != null) {
            serviceDiscoveryRequest.setIdentityToken(_headerEnrichmentToken);
        }
        // Set just before the call, so the guard above holds until a callback clears it.
        doingDiscover = true;
        restHelper.doDiscover(new CallbackHandler<ServiceDiscoveryResponse>() {
            @Override
            public void onSuccess(ServiceDiscoveryResponse discoverResult) {
                doingDiscover = false;
                if (discoverResult != null) {
                    LOG.debug("Success getting discovery configuration: {}", discoverResult.toString());
                    LOG.info("Provisioning state {}", discoverResult.getState());
                    switch (discoverResult.getState()) {
                        // For ClientVerify the configuration is converted and persisted, and only
                        // the token exchange follows. The REST helper's endpoints and ids are left
                        // unchanged.
                        case ClientVerify:
                            runtimeConfig = 
                                    DiscoveryConfigurationHelper.convert(
                                            discoverResult, 
                                            timeService.getTime(),
                                            staticConfig.getClientServiceVersionNumber(),
                                            staticConfig.getCountryCode(),
                                            staticConfig.getSecondaryId(),
                                            staticConfig.getBranding(),
                                            staticConfig.getMdn());

                            LOG.debug("Persisting new runtimeConfig {}", runtimeConfig);
                            persistenceManager.persist(new PersistableRuntimeConfiguration(runtimeConfig));
                            // The configuration event is rebuilt from the converted runtime
                            // configuration, replacing the one received from the bus.
                            operatorPlatformConfigurationEvent = DiscoveryConfigurationHelper.convert(runtimeConfig, staticConfig);
                            LOG.debug("Persisting new operatorPlatformConfigurationEvent {}", operatorPlatformConfigurationEvent);

                            if (_otp != null) {
                                getSubscriberAuthToken(_otp, otpExpiration, IdentityTokenType.OtpCode);
                            }
                            else if (_headerEnrichmentToken != null) {
                                getSubscriberAuthToken(_headerEnrichmentToken, null, IdentityTokenType.HeaderEnrichmentToken);
                            }
                            break;
                        case Provisioned:
                            // A Provisioned result without service data is reported as a bootstrap
                            // error, and nothing else changes.
                            if(discoverResult.getServiceData() == null) {
                                LOG.error("OP - Discover did not return bootstrap information with a ServiceData object - FATAL ERROR!! ");
                                BootstrapErrorEvent errorEvent = new BootstrapErrorEvent();
                                eventBus.publish(errorEvent, false);
                                doingDiscover = false;
                                break;
                            }

                            // Parse response object      
                            runtimeConfig = 
                                    DiscoveryConfigurationHelper.convert(
                                            discoverResult, 
                                            timeService.getTime(),
                                            staticConfig.getClientServiceVersionNumber(),
                                            staticConfig.getCountryCode(),
                                            staticConfig.getSecondaryId(),
                                            staticConfig.getBranding(),
                                            staticConfig.getMdn());

                            LOG.debug("Persisting new runtimeConfig {}", runtimeConfig);
                            persistenceManager.persist(new PersistableRuntimeConfiguration(runtimeConfig));
                            // Rebuilt from the new runtime configuration; the setters below read
                            // their values from it.
                            operatorPlatformConfigurationEvent = DiscoveryConfigurationHelper.convert(runtimeConfig, staticConfig);
                            LOG.debug("Persisting new operatorPlatformConfigurationEvent {}", operatorPlatformConfigurationEvent);

                            // update the rest helper's operator platform endpoints and ids
                            restHelper.setSubscriberGuid(operatorPlatformConfigurationEvent.getSubscriberNetworkId());      
                            // The REST helper is pointed at the newly provisioned ids and
                            // endpoints before the token exchange below uses it.
                            restHelper.setDeviceGuid(operatorPlatformConfigurationEvent.getDeviceGuid());      
                            restHelper.setTenantId(operatorPlatformConfigurationEvent.getTenantId());
                            restHelper.setPartnerId(operatorPlatformConfigurationEvent.getPartnerId());
                            restHelper.setEndPoints(operatorPlatformConfigurationEvent.getSubscriberEndpoint(),
                                    operatorPlatformConfigurationEvent.getOperatorEndpoint(),
                                    operatorPlatformConfigurationEvent.getNotifyEndPoint());
                            restHelper.setAccountID(operatorPlatformConfigurationEvent.getAccountId());

                            // Put the ids and the home server in analytics.
                            AnalyticsLogger.getInstance().setProperty(AnalyticsEventIds.IdParams.SNID, operatorPlatformConfigurationEvent.getSubscriberNetworkId());
                            
                            // The account id goes to analytics only for a joined account.
                            if (operatorPlatformConfigurationEvent.isSnidJoined()) {
                              AnalyticsLogger.getInstance().setProperty(AnalyticsEventIds.IdParams.ACCOUNTID, operatorPlatformConfigurationEvent.getAccountId());
                            }
                            
                            AnalyticsLogger.getInstance().setProperty(AnalyticsEventIds.IdParams.TENANTID, operatorPlatformConfigurationEvent.getTenantId());
                            AnalyticsLogger.getInstance().setProperty(AnalyticsEventIds.IdParams.PARTNERID, operatorPlatformConfigurationEvent.getPartnerId());
                            
                            // A home endpoint that cannot be parsed as a URI only skips this
                            // analytics property, and onboarding continues.
                            try {
                              AnalyticsLogger.getInstance().setProperty(AnalyticsEventIds.IdParams.HOMESERVER, new URI (operatorPlatformConfigurationEvent.getHomeEndpoint()).getHost());
                            }
                            catch (Exception e) {
                              // Continue with the overall on-boarding process
                              LOG.error("Could not parse home server");
                            }

                            // Shares the new configuration through the configuration singleton
                            // before the token exchange starts.
                            ConfigurationSingleton.getInstance().setOpConfiguration(operatorPlatformConfigurationEvent);
                            if (_otp != null) {
                                getSubscriberAuthToken(_otp, otpExpiration, IdentityTokenType.OtpCode);
                            }
                            else if (_headerEnrichmentToken != null) {
                                // Set before the exchange, so any later doDiscover call takes the
                                // short path.
                                discoverEnrichment = true;
                                getSubscriberAuthToken(_headerEnrichmentToken, null, IdentityTokenType.HeaderEnrichmentToken);
                            }
                            break;
                        // Unknown and ProvisionPending have no break. Each logs and then continues
                        // into the failure handling shared with the states below, so Unknown logs
                        // twice on the way.
                        case Unknown:
                            LOG.debug("Pending {}, waiting {}", discoverResult.getState(), discoverResult.getRetryInterval());
                        case ProvisionPending:                                                        
                            LOG.debug("Pending {}, waiting {}", discoverResult.getState(), discoverResult.getRetryInterval());
                        case Mandatory:
                        case Eligible:
                        case Declined:
                        case Ineligible:
                        case ProvisionFailed:                        
                            LOG.debug("Unexpected state {}, failing", discoverResult.getState());
                            // Pending callbacks are failed once each, and the verify callback
                            // takes precedence as it does in the token exchange.
                            if (verifyOtpCallback != null) {
                                LOG.debug("OTP code verification failure {}", "failure HTTP");
                                verifyOtpCallback.onFailure(new ClientError(-1L, "failure HTTP"));
                                AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_UA_OTP_FAIL);
                                otpCallback = null;
                            }
                            if (otpCallback != null) {
                                otpCallback.onFailure(new ClientError(-1L, "Could not verify otp code"));
                                otpCallback = null;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // A null result is treated as a bootstrap error.
                    eventBus.publish(new BootstrapErrorEvent(), false);
                    doingDiscover = false;
                }

            }

            @Override
            public void onFailure(ClientError clientError) {
                doingDiscover = false;
                RestFailureType restFailureType = clientError.getType();
                LOG.error("Failure getting bootstrap configuration {}", restFailureType);
                // HTTP, DECODE and OTHER failures all publish a BootstrapErrorEvent. A NETWORK
                // failure instead reports a network initialization status, and other types are
                // only logged.
                switch (restFailureType) {
                    case HTTP:
                        eventBus.publish(new BootstrapErrorEvent(), false);
                        break;
                    case DECODE:
                    case OTHER:
                        BootstrapErrorEvent errorEvent = new BootstrapErrorEvent();
                        eventBus.publish(errorEvent, false);
                        break;
                    case NETWORK:
                        eventBus.publish(new InitializationStatusEventSP(InitializationStatus.INIT_NETWORK_FAILED), false);
                        break;
                    default:
                        break;
                }
            }

        }, serviceDiscoveryRequest, staticConfig);
    }   
}
