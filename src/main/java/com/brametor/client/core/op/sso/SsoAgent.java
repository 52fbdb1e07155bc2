package com.brametor.client.core.op.sso;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.eligibility.model.LoginUrl;
import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.SsoTokenUpdatedEvent;
import com.brametor.client.core.factory.RestHelperFactory;
import com.brametor.client.core.model.ClientBounceMethod;
import com.brametor.client.core.model.ClientBounceRequest;
import com.brametor.client.core.model.ClientBounceResponse;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.auth.ClientAuthToken;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.op.auth.AccountSessionChangeEvent;
import com.brametor.client.core.op.discover.AccountDiscoverResponseEvent;
import com.brametor.client.core.op.rest.OAuthInfo;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.providers.SsoProvider;
import com.brametor.client.core.rest.DasRestClient;
import com.brametor.client.core.rest.RestClientFactory;
import com.brametor.client.core.rest.RestEndpointConfiguration;
import com.brametor.client.core.rest.SaasRestTemplate;
import com.brametor.client.core.time.TimeService;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;

/**
 * Holds the external SSO token and builds the ExtSSO sign-in URL with a one-time state value. It
 * also checks the redirect response and requests bounce info. The token is kept as a single
 * persisted record and mirrored into the REST helper.
 */
public class SsoAgent implements OperatorPlatformAgent, EventSubscriber, SsoProvider {
    private static final Logger LOG = LoggerFactory.getLogger(SsoAgent.class);
    
    // we want at least 30 secs left before token expiry when using it
    private static final long SSO_TOKEN_REFRESH_THRESHOLD_IN_MSEC=30000;

    private OperatorPlatformContext context;
    private EventBus eventBus;
    private OperatorPlatformRestHelper restHelper;
    private PersistenceManager persistenceManager;
    private TimeService timeService;
    
    // SSO token
    // URL and headers used to create ExtSSO URL arrive via configuration
    private LoginUrl ssoUrl; 
    private ClientAuthToken ssoAuthToken;
    private String partnerId; // filled by configuration
    private String tenantId;  // filled by configuration
    private String subscriberId; // filled by configuration
    private String accountId;
    private String homeEndpoint;
    
    // ExtSSO flow - state is used to make sure answer belongs to request
    private String ssoState; // random identifier for ext sso - used to ensure response belongs to request
    
    /**
     * Language used as locale parameter of the ExtSSO URL. Can be null if there is no
     * preference specified.
     */
    private String language;

    /**
     * The ExtSSO calls returns response parameters.  Some have to be checked.
     */
    protected static final String PARAM_STATE = "state";
    protected static final String PARAM_ERROR = "error";
    protected static final String PARAM_UID = "uid";
    protected static final String PARAM_TOKEN = "access_token";
    protected static final String PARAM_EXPIRE_IN = "expires_in";
    protected static final String PARAM_LOCALE = "locale";

    @Override
    public void onCreate(OperatorPlatformContext context) {
        this.context = context;
        eventBus = context.getEventService();
        restHelper = context.getRestHelper();
        persistenceManager = context.getPersistenceManager();
        timeService = context.getTimeService();
        
        // Restore persisted SSO token
        ClientAuthToken restoredSsoToken = getPersistedSsoToken();
        // The restored token goes straight to the field and the REST helper rather than through
        // updateSsoToken, so it is not written back to persistence.
        ssoAuthToken = restoredSsoToken;
        restHelper.setSsoAuth(restoredSsoToken);
        
        eventBus.subscribe(SsoTokenUpdatedEvent.class, this);
        eventBus.subscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.subscribe(AccountSessionChangeEvent.class, this);
        eventBus.subscribe(AccountDiscoverResponseEvent.class, this);
    }

    
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        eventBus.unsubscribe(SsoTokenUpdatedEvent.class, this);
        eventBus.unsubscribe(OperatorPlatformConfigurationEvent.class, this);
        eventBus.unsubscribe(AccountSessionChangeEvent.class, this);
        eventBus.unsubscribe(AccountDiscoverResponseEvent.class, this);
    }

    @Override
    public void onEvent(Event event) {
        if (event instanceof SsoTokenUpdatedEvent) {
            // Store updated SSO Token
            SsoTokenUpdatedEvent ssoTokenUpdatedEvent = (SsoTokenUpdatedEvent) event;
            updateSsoToken(ssoTokenUpdatedEvent.getSsoToken());
            
        } else if (event instanceof AccountSessionChangeEvent) {
            // Any session change while signed out clears the token, which also removes its
            // persisted copy.
            if (!context.getAccountServiceProvider().isSignedIn()) {
                LOG.debug("User not signed in. Clear SSO token.");
                this.updateSsoToken(null);
            }

        } else if (event instanceof AccountDiscoverResponseEvent) {
            AccountDiscoverResponseEvent adre = (AccountDiscoverResponseEvent) event;
            if (adre.isSuccess()) {
                accountId = adre.getAccountId();
            }
        } else if (event instanceof OperatorPlatformConfigurationEvent) {
            // Save configuration items required for ExtSso bounces and issue ExtSso calls
            OperatorPlatformConfigurationEvent confEvent = (OperatorPlatformConfigurationEvent)event;

            // The URL is kept only in sso authentication mode. Otherwise it is null, and
            // getSsoExtUrl then returns null.
            LoginUrl ssoLoginUrl = ServiceData.AuthenticationMode.sso.equals(confEvent.getAuthenticationMode())
                    ? confEvent.getLoginUrl() : null;
            this.ssoUrl = ssoLoginUrl;
            
            
            LOG.debug("sso URL pointer {}", ssoUrl);
            if (ssoUrl != null) {
                LOG.debug("sso URL {}", ssoUrl.getLocation());
                LOG.debug("sso URL header {}", ssoUrl.getHeaders());
            }

            // Save configuration items required for ExtSso bounces and issue ExtSso calls
            partnerId = confEvent.getPartnerId();
            tenantId = confEvent.getTenantId();
            subscriberId = confEvent.getSubscriberNetworkId();
            // A blank account id in the configuration keeps the one learned from account
            // discovery.
            if (StringUtils.isNotBlank(confEvent.getAccountId())) {
                accountId = confEvent.getAccountId();
            }
            homeEndpoint = confEvent.getHomeEndpoint();
        }
    }
    
    @Override
    public LoginUrl getSsoUrl() {
        // Return pointer to URL and headers for caller to construct
        LOG.debug("Get sso URL pointer {}", ssoUrl);
        return ssoUrl;
    }
    
    @Override
    public String getSsoExtUrl() {
        if (ssoUrl == null || ssoUrl.getLocation() == null) {
            LOG.error("No sso URL?");
            return null;
        }
        
        // Add client state
        ssoState = UUID.randomUUID().toString();
        // Each call replaces ssoState, so only a response to the most recently generated URL is
        // accepted. URI.create throws IllegalArgumentException on a malformed location, and that
        // is not caught here.
        URI origUri = URI.create(ssoUrl.getLocation());
        List<NameValuePair> extLoginparms = new ArrayList<NameValuePair>();
        extLoginparms.add(new BasicNameValuePair(PARAM_STATE, ssoState));
        // Query parameters already in the configured location are kept and follow the state
        // parameter.
        extLoginparms.addAll(URLEncodedUtils.parse(origUri, "UTF-8"));

        // Add locale if we know the language preference
        if (language != null) {
            extLoginparms.add(new BasicNameValuePair(PARAM_LOCALE, language));
        }
        
        URI signInUri;
        try {
            // The fragment is dropped. When the location has no explicit port, getPort() gives -1,
            // which leaves the port out.
            signInUri = URIUtils.createURI(origUri.getScheme(), origUri.getHost(),
                origUri.getPort(), origUri.getPath(), 
                URLEncodedUtils.format(extLoginparms, "UTF-8"), null);
        } catch (URISyntaxException ex) {
            LOG.error("Could not construct URI", ex);
            return null;
        }
        
        LOG.trace("Generating new sign in URL {}", signInUri.toString());
        return signInUri.toString();
    }

    @Override
    /**
     * The SSO Result contains the token & user ID assigned
     */
    public SsoProvider.SsoResult handleSsoExtResponse(String response) {
        // See if this response matches request
        if (ssoState == null) {
            LOG.debug("No sso state - not expecting response?");
            return SsoProvider.SsoResult.IGNORE;
        }
        
        Map<String,String> params = new HashMap<String,String>();
        response = response.replaceFirst("#", "?");
        LOG.debug("SSO Response received");
        // URI.create throws IllegalArgumentException on an unparsable response, and that is not
        // caught here.
        URI uri = URI.create(response);
        LOG.trace("Host {} Path {}", uri.getHost(), uri.getPath());
        List<NameValuePair> parmList = null;
        // Response carries its parameters after # rather than ?,
        // so treat that part as the query
        try {
           // Parse failures are swallowed. The empty map then hits the missing-state check and
           // yields IGNORE.
           parmList = URLEncodedUtils.parse(uri, "UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (parmList != null)
        {
           for (NameValuePair p : parmList) {
               // If a name repeats, the last value wins.
               params.put(p.getName(), p.getValue());
           }
        }
        LOG.trace("Params {}", params.keySet());
        
        // Check state matches
        String matchState = params.get(PARAM_STATE);
        if (matchState == null) {
            LOG.error("No state param");
            return SsoProvider.SsoResult.IGNORE;
        } 
        // On a mismatch ssoState is kept, so the matching response can still arrive later.
        if (ssoState.equals(matchState)) {
            LOG.debug("Matched sso state");

        } else {
            LOG.debug("Wrong sso state {} {}", ssoState, matchState);
            return SsoProvider.SsoResult.IGNORE;
        }
        
        // Cleared right after the match, even when an error or missing token follows. A replay of
        // the same response then returns IGNORE.
        ssoState = null; // extSso handled, clear ssoState
        
        // Check error 
        String error = params.get(PARAM_ERROR);
        if (error != null) {
            LOG.error("Login error {} ", error);
            return SsoProvider.SsoResult.FAIL;
        }
        
        // Get user ID and token
        String  token = params.get(PARAM_TOKEN),
                uid = params.get(PARAM_UID);

        if (token == null || uid == null) {
            LOG.error("Missing token / ID");
            return SsoProvider.SsoResult.FAIL;
        }      
        
        // Get expiration time
        Long expires = null;
        String expiresInStr = params.get(PARAM_EXPIRE_IN);
        if (expiresInStr != null) {
            try {
                // For example, "3600" gives 3,600,000 ms added to the current time. A missing or
                // unparsable value, including one outside int range, leaves the expiry null, which
                // counts as never expiring.
                Long expiresIn = Integer.parseInt(expiresInStr)*1000L; // secs->msecs
                expires = timeService.getTime().getTime() + expiresIn;
            } catch (NumberFormatException nfe) {
                LOG.warn("Could not parse expiration timestamp", nfe);
                
            }
        }

        ClientAuthToken newSsoToken = new ClientAuthToken.Builder().setUserId(uid).setAccessToken(token)
                .setExpireUtcTimestamp(expires).build();

        updateSsoToken(newSsoToken);
        return SsoProvider.SsoResult.SUCCESS;
    }

    @Override
    public ClientAuthToken getSsoToken() {
        return ssoAuthToken;
    }
    
    @Override
    public void updateSsoToken(ClientAuthToken ssoToken) {
        // Reference equality also covers the case where both are null.
        if (ssoAuthToken == ssoToken) {
            // both pointers are pointing to the same object or are both null
            LOG.debug("No change for SSO token");
        }
        else if (ssoAuthToken != null
                && ssoToken != null 
                && StringUtils.isNotEmpty(ssoAuthToken.getAccessToken())
                && StringUtils.isNotEmpty(ssoAuthToken.getUserId())
                && StringUtils.isNotEmpty(ssoToken.getAccessToken())
                && StringUtils.isNotEmpty(ssoToken.getUserId())
                && ssoAuthToken.getAccessToken().equals(ssoToken.getAccessToken())
                && ssoAuthToken.getUserId().equals(ssoToken.getUserId())) {
            // both pointers are non-null, accessToken and userId are not null, not empty strings and are equal.
            LOG.debug("No change for SSO token");
        }
        else {
            // at least one of the following is true
            // previous SSO token was null and new one is not, or vice versa
            // at least one of previous accessToken/ userID is null, empty string
            // at least one of new accessToken/ userID is null, empty string
            // previous and new SSOToken has different accessToken or userID
            ssoAuthToken = ssoToken;
            // The field must be assigned first, because persistSsoToken checks the field, not its
            // argument.
            persistSsoToken(ssoAuthToken);

            // Update rest helper
            restHelper.setSsoAuth(getSsoToken());
        }
    }

    /**
     * Returns true if there is an SSO authentication token with access token and
     * user ID, and it is not expired: its expiration timestamp is either null or
     * later than the current time plus a pre-set threshold value.
     */
    @Override
    public boolean hasValidSsoToken() {
        boolean hasValidToken = hasSsoTokenAllRequiredValues() && !isSsoTokenExpired();
        return hasValidToken;
    }

    // check that the required values, access token and userId, are available
    private boolean hasSsoTokenAllRequiredValues() {
        boolean hasValidToken = ssoAuthToken != null
                && ssoAuthToken.getAccessToken() != null 
                && ssoAuthToken.getUserId() != null;
        return hasValidToken;
    }

    /**
     * Precondition: ssoAuthToken is non-null. It is only reached after
     * hasSsoTokenAllRequiredValues in the && above.
     */
    private boolean isSsoTokenExpired() {
        long currentTimeInMSec = context.getTimeService().getTime().getTime();
        // For example, with expiry 100,000 and now 75,000: 75,000 + 30,000 = 105,000 > 100,000, so
        // the token counts as expired. A null expiry never expires.
        boolean isExpired = ssoAuthToken.getExpireUtcTimestamp() != null &&
                            (currentTimeInMSec + SSO_TOKEN_REFRESH_THRESHOLD_IN_MSEC) > ssoAuthToken.getExpireUtcTimestamp(); 
        return isExpired;
    }
    
    private ClientAuthToken getPersistedSsoToken() {
        
        Collection<ClientAuthToken> authTokens = 
                persistenceManager.findAllBytes(ClientAuthToken.class);
        
        if (authTokens.size() == 0) {
            LOG.debug("No persisted SSO Token");
            return null;
        }
        
        // More than one stored token means none is trusted. All are removed and null is returned.
        if (authTokens.size() != 1) {
            // Something went wrong here. Drop them all:
            LOG.error("Restored {} SSO Tokens from persistence, but expect only 1. Dropping all", authTokens.size());
            persistenceManager.removeAllBytes(ClientAuthToken.class);
            return null;
        }
        
        LOG.debug("Restored SSO Token from persistence");
        return authTokens.iterator().next();
    }

    private void persistSsoToken(ClientAuthToken ssoToken) {
        // Every existing record is removed first, so at most one token is ever stored. A null or
        // incomplete token leaves none.
        persistenceManager.removeAllBytes(ClientAuthToken.class);
        // Only persist tokens with all required values
        if (hasSsoTokenAllRequiredValues()) {
            persistenceManager.persist(ssoToken);
        }
    }
    
    /**
     * Request bounce info for the given URL using the SSO token
     */
    @Override
    public void getSsoBounceInfo(String bounceUrl, final ClientBounceMethod bounceMethod,
            final CallbackHandler<ClientBounceResponse> handler) {

        // Bouncing requires a valid SSO token
        if (!hasValidSsoToken()) {
            // Error code -1 marks a missing or expired token. Request failures below report 1.
            handler.onFailure(new ClientError(-1L, ""));
            return;
        }

        // temp create a new RestTemplateHelper
        SaasRestTemplate saasRestTemplate = (SaasRestTemplate) restHelper.getRestClient()
                .getRestOperations();
        // The user OAuth info is taken from the main REST template and reused on a separate
        // template and client built for this one call.
        OAuthInfo userAuth = saasRestTemplate.getUserAuth();
        StaticConfiguration clientConfiguration = context.getStaticConfig();
        SaasRestTemplate tempRestTemplateHelper = RestHelperFactory.getRestTemplate(false);
        
        // temp create a new Rest Client for this
        DasRestClient tempRestClient = RestClientFactory.getRestClient();
        tempRestTemplateHelper.setPartnerId(partnerId);
        tempRestTemplateHelper.setTenantId(tenantId);
        tempRestTemplateHelper.setUserAuth(userAuth);
        tempRestTemplateHelper.setSaaSAccountId(accountId);
        tempRestTemplateHelper.setSubscriberNetworkId(subscriberId);
        // The SSO access token travels in this header, not in the main REST helper's settings.
        tempRestTemplateHelper.setHeader("X-IO-External-Authorization", ssoAuthToken.getAccessToken());

        if (tempRestClient != null) {
                tempRestClient.setSubscriberIdentity(subscriberId);
                tempRestClient.setRestOperations(tempRestTemplateHelper);
                tempRestClient.setEndpoint(homeEndpoint);
        }

        // The response must carry the same bounceMethod as requested
        RestEndpointConfiguration<ClientBounceRequest, ClientBounceResponse> restConfig = 
                new RestEndpointConfiguration<ClientBounceRequest, ClientBounceResponse>(
                        HttpMethod.POST, 
                        clientConfiguration.getSsoBouncePath(ssoAuthToken.getUserId()),
                        ClientBounceRequest.class, 
                        ClientBounceResponse.class);
        
        ClientBounceRequest cbr = new ClientBounceRequest.Builder()
        .setDestinationUrl(bounceUrl)
        .setBounceMethod(bounceMethod)
        .build();

        CallbackHandler<ClientBounceResponse> tempHandler = new CallbackHandler<ClientBounceResponse>() {

            @Override
            public void onSuccess(ClientBounceResponse response) {
                LOG.debug("Received ClientBounceResponse {}", response);
                // The response must echo the requested bounce method and carry a non-blank
                // payload. Anything else is reported as failure code 1.
                if (response.getBounceMethod() != bounceMethod || StringUtils.isBlank(response.getPayload())) {
                    LOG.error("Received bounce SSO URL null with bounce method {} while requesting {}.",response.getBounceMethod(), bounceMethod);                    
                    handler.onFailure(new ClientError(1L,""));
                    return;
                }
                handler.onSuccess(response);
            }

            @Override
            public void onFailure(ClientError clientError) {
                LOG.debug("failure getting SSO bounce response {}", clientError.getType());
                handler.onFailure(new ClientError(1L,""));
            }
        };

        int minRetry = 10;
        // These are passed as the retry and timeout arguments: 10 and 20 * 300 = 6000.
        int maxTimeout = 20 * 300;
        restHelper.genericRestInvoke(tempRestClient, restConfig, cbr, tempHandler, minRetry, maxTimeout);        
    }

    /**
     * Set the language used as locale in the ExtSSO URL.
     */
    @Override
    public void setLanguage(String language) {
        this.language = language;
    }
}
