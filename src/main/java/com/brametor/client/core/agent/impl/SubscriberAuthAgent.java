package com.brametor.client.core.agent.impl;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.RequestSubscriberAuthEvent;
import com.brametor.client.core.event.SubscriberAuthEvent;
import com.brametor.client.core.model.ClientAccessTokenResponse;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.PersistableOAuthInfo;
import com.brametor.client.core.op.rest.OAuthInfo;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetches and publishes the subscriber auth token.
 * <p>
 * The subscriber auth agent listens for a {@link RestHelperInitializedEvent} then
 * requests the subscriber auth tokenId from the server. It then publishes 
 * the subscriber auth token as a {@link SubscriberAuthEvent}.
 */
public class SubscriberAuthAgent implements Agent, EventSubscriber {

    /**
     * Time before expiration of the current auth token to proactively request a new one.
     */
    private static final int TIME_BEFORE_EXPIRATION_FOR_PROACTIVE_REFRESH_IN_MILLIS = 5*60*1000; // 5 minutes

    private static final Logger LOG = LoggerFactory.getLogger(SubscriberAuthAgent.class);
    
    private PersistenceManager persistenceManager;

    /**
     * Failed fetches wait retryDelay, then grow it by 40%: 5000, 7000, 9800, 13720 ms and so on,
     * capped at 3600000 ms.
     */
    private final int SUBSCRIBERAUTH_BACKOFF_MIN = 5 * 1000;    // minimum 5 seconds.
    private final int SUBSCRIBERAUTH_BACKOFF_MAX = 60 * 60 * 1000;     // max 1 hour.

    /**
     * retryDelay is reset to the minimum after every successful fetch.
     */
    private volatile int retryDelay = SUBSCRIBERAUTH_BACKOFF_MIN;
    private volatile boolean requestInProgress = false; // flag for if a request is in progress

    private RestHelper restHelper;
    private EventBus eventBus;

    private TimeService timeService;
    
    /**
     * Creates the subscriber auth agent with supplied attributes.
     * 
     * @param restHelper Helper to make a REST call to retrieve the subscriber auth token
     * @param eventBus the event bus to register with and publish events to.
     * @param timeService used to get the current time.
     */
    public SubscriberAuthAgent(final RestHelper restHelper, 
                               final EventBus eventBus,
                               final TimeService timeService) {
        this.restHelper = restHelper;
        this.eventBus = eventBus;
        this.timeService = timeService;
    }
    
    @Override
    public void onCreate(Context context) {
        // This replaces the bus given to the constructor, so subscriptions and publishes use the
        // context's bus.
        this.eventBus = context.getEventService();
        
        eventBus.subscribe(RestHelperInitializedEvent.class, this);
        eventBus.subscribe(RequestSubscriberAuthEvent.class, this);
        persistenceManager = context.getPersistenceManager();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (eventBus != null) {
            eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
            eventBus.unsubscribe(RequestSubscriberAuthEvent.class, this);
        }
    }
    
    @Override
    public void onEvent(Event event) {
        if (event instanceof RestHelperInitializedEvent) {
            getSubscriberAuth(false);
        } else if (event instanceof RequestSubscriberAuthEvent) {
            getSubscriberAuth(true);
        }
    }
    
    /**
     * At most one fetch runs at a time. Every exit path after the flag is set must clear
     * requestInProgress, or all later requests are dropped.
     */
    private void getSubscriberAuth(boolean alwaysGetNewToken) {
        synchronized (this) {
            // A second caller is dropped, not queued. A forced refresh that arrives during a reuse
            // check or fetch is lost.
            if (requestInProgress) {
                LOG.info("A subscriber auth request is in progress, returning.");
                return;
            }
            requestInProgress = true;
        }
        
        // Reuse a persisted token that is not close to expiring, unless 'alwaysGetNewToken'
        if (!alwaysGetNewToken) {
            PersistableOAuthInfo persistableOAuthInfo = persistenceManager.find(PersistableOAuthInfo.class, 1L);
            if (persistableOAuthInfo != null) {
                OAuthInfo oAuthInfo = persistableOAuthInfo.getOAuthInfo();
                // Refresh starts 300000 ms before expiry. For example, a token expiring at T is
                // reused only while the current time is before T − 300000.
                long tokenExpirationTimeInMillis = oAuthInfo.getTokenExpirationTime().getTime();
                tokenExpirationTimeInMillis -= TIME_BEFORE_EXPIRATION_FOR_PROACTIVE_REFRESH_IN_MILLIS;
                Date refreshTime = new Date(tokenExpirationTimeInMillis);
                // If the token has not expired, publish it and return
                if (timeService.getTime().before(refreshTime)) {
                    SubscriberAuthEvent subscriberAuthEvent = new SubscriberAuthEvent();
                    subscriberAuthEvent.setToken(oAuthInfo.getToken());
                    subscriberAuthEvent.updateTokenValidity(
                            oAuthInfo.getTokenIssuanceTime(), 
                            oAuthInfo.getTokenDurationInSeconds());
                    eventBus.publish(subscriberAuthEvent, false);
                    // Release the in progress flag
                    requestInProgress = false;
                    return;
                }
            }
        }

        // This is reached when a new token is forced, nothing is persisted, or the persisted token
        // is inside the refresh window.
        restHelper.fetchSubscriberAuthToken(new CallbackHandler<ClientAccessTokenResponse>() {
            @Override
            public void onSuccess(ClientAccessTokenResponse clientAccessToken) {
                LOG.info("Retrieved subscriber auth token with an expiration time of {}", clientAccessToken.getExpiresIn());
                SubscriberAuthEvent subscAuthEvent = new SubscriberAuthEvent();
                subscAuthEvent.setToken(clientAccessToken.getAccessTokenId());
                // Validity is measured from the local time when the response arrives.
                subscAuthEvent.updateTokenValidity(timeService.getTime(), clientAccessToken.getExpiresIn());
                
                OAuthInfo oAuthInfo = new OAuthInfo();
                oAuthInfo.setToken(clientAccessToken.getAccessTokenId());
                oAuthInfo.setTokenValidity(timeService.getTime(), clientAccessToken.getExpiresIn());
                PersistableOAuthInfo persistableOAuthInfo = new PersistableOAuthInfo();
                // Fixed id 1 matches the find(..., 1L) lookup above, so only one token is ever
                // stored.
                persistableOAuthInfo.setPersistenceId(1L);
                persistableOAuthInfo.setOAuthInfo(oAuthInfo);
                persistenceManager.persist(persistableOAuthInfo);
                
                eventBus.publish(subscAuthEvent, false);
                
                // Reset the retry delay, and clear the flag for request in progress
                retryDelay = SUBSCRIBERAUTH_BACKOFF_MIN;
                requestInProgress = false;
            }

            @Override
            public void onFailure(ClientError clientError) {
                // sleep for a configured delay time
                try {
                    // This sleeps on the callback's thread, blocking it for up to one hour per
                    // attempt.
                    Thread.sleep(retryDelay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    requestInProgress = false;
                    return;
                } catch (Exception e) {
                    LOG.warn("Could not complete full wait.");
                }
                // Integer arithmetic truncates: 5000 * 140 / 100 = 7000.
                retryDelay = retryDelay * 140 / 100; // do the actual backoff
                if (retryDelay > SUBSCRIBERAUTH_BACKOFF_MAX)
                    retryDelay = SUBSCRIBERAUTH_BACKOFF_MAX;
                // The flag is cleared before retrying, or the recursive call would see itself in
                // progress and return. Retries continue with the same alwaysGetNewToken until a
                // fetch succeeds or the wait is interrupted.
                requestInProgress = false;
                getSubscriberAuth(alwaysGetNewToken);
            }
        });
    }
}
