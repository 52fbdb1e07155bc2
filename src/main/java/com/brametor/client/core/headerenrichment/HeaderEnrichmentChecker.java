/*
 * Singleton that supplies a header enrichment token, reusing a stored one until it expires and
 * otherwise requesting a new one over REST with limited retries. configure must run first to wire
 * the REST helper, static configuration, time service, a project helper and a scheduling executor;
 * fetchHeaderEnrichmentToken returns early, without calling the callback, if it has not. The
 * helper is both the store read at each fetch and the sink for each newly fetched response. Retry
 * state and the latest callback live in fields shared between fetch calls and scheduled retries.
 */
package com.brametor.client.core.headerenrichment;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.auth.HeaderEnrichmentResponse;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.concurrent.WallClockThreadPoolExecutor;

import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks the header enrichment functionality and caches the resulting token
 */
public class HeaderEnrichmentChecker {
    /**
     * Retry delay in milliseconds (50 seconds); with the limit of 2, a failing fetch is attempted
     * three times in total before the callback sees the failure.
     */
    private static final long HEADER_ENRICHMENT_CHECK_RETRY_INTERVAL = 50000L;
    private static final int HEADER_ENRICHMENT_MAX_RETRIES = 2;
    private static final Logger LOG = LoggerFactory.getLogger(HeaderEnrichmentChecker.class);
    private static HeaderEnrichmentChecker instance;
    
    private ScheduledExecutorService executorService;
    /**
     * Counts retries scheduled for the current run of failures; reset to 0 on success and when
     * retries are exhausted.
     */
    private int headerEnrichmentRetries = 0;
    private HeaderEnrichmentCheckHelper headerEnrichmentCheckHelper;
    /**
     * Only the most recent callback is kept, so a fetch made while retries are pending redirects
     * their eventual result to the new callback.
     */
    private CallbackHandler<HeaderEnrichmentResponse> callback;
    private TimeService timeService;
    private RestHelper restHelper;
    private StaticConfiguration staticConfiguration;
    private String headerEnrichmentToken;
    private long headerEnrichmentTokenExpirationTimestamp;
    private HeaderEnrichmentResponse lastHeaderEnrichmentResponse;
    
    
    /*
     * Private default constructor 
     */
    private HeaderEnrichmentChecker() {
    }
    
    /**
     *
     * Method to get single instance of HeaderEnrichmentChecker
     */
    public static synchronized HeaderEnrichmentChecker getInstance() {
        if(instance == null) {
            instance = new HeaderEnrichmentChecker();
        }
        
        return instance;
    }
    
    /**
     * Configure the HeaderEnrichmentChecker instance
     * 
     * @param operatorPlatformContext The operator platform context
     * @param helper Client-specific HeaderEnrichmentCheckHelper implementation
     */
    public void configure(OperatorPlatformContext operatorPlatformContext, HeaderEnrichmentCheckHelper helper) {
        restHelper = operatorPlatformContext.getRestHelper();
        staticConfiguration = operatorPlatformContext.getStaticConfig();
        headerEnrichmentCheckHelper = helper;
        timeService = operatorPlatformContext.getTimeService();
        // Built on the configured time service and used only for scheduled retries; calling
        // configure again replaces every collaborator and the executor.
        executorService = new WallClockThreadPoolExecutor(timeService, 1);
    }
    
    /**
     * Fetches the header enrichment token, reusing the stored one while it is still valid
     * 
     * @param callback User supplied callback handler
     */
    public void fetchHeaderEnrichmentToken(CallbackHandler<HeaderEnrichmentResponse> callback) {
        LOG.debug("fetchHeaderEnrichmentToken - started");

        if(headerEnrichmentCheckHelper == null) {
            LOG.error("Not yet configured");
            return;
        }
        
        HeaderEnrichmentResponse headerEnrichmentResponse;
        this.callback = callback;
        
        // Is the last token still valid?
        headerEnrichmentResponse = headerEnrichmentCheckHelper.getLastHeaderEnrichment();
        // A null from the helper leaves previously cached token fields in place, so a token loaded
        // by an earlier fetch can still be reused.
        if(headerEnrichmentResponse != null) {
            lastHeaderEnrichmentResponse = headerEnrichmentResponse;
            headerEnrichmentToken = headerEnrichmentResponse.getToken();
            headerEnrichmentTokenExpirationTimestamp = headerEnrichmentResponse.getExpirationTimestamp();
        }
        
        boolean tokenStillValid = false;
        if(headerEnrichmentToken != null) {
            // A zero expiration timestamp counts as no expiry; otherwise the token is valid only
            // while the time service's current time is strictly before it.
            if((headerEnrichmentTokenExpirationTimestamp == 0) || (timeService.getTime().before(new Date(headerEnrichmentTokenExpirationTimestamp)))) {
                tokenStillValid = true;
            }
        }
        
        if(tokenStillValid == false) {
            LOG.debug("No valid header enrichment token");
            // The first attempt runs directly on the calling thread; only retries go through the
            // executor.
            doHeaderEnrichmentCheck.run();
        } else {
            LOG.debug("Still has valid header enrichment token expiring on {}", new Date(headerEnrichmentTokenExpirationTimestamp).toString());
            callback.onSuccess(lastHeaderEnrichmentResponse);
        }
    }
    
    /**
     * Runnable to perform the check.  There are a limited number of retries as defined by HEADER_ENRICHMENT_MAX_RETRIES
     */
    private Runnable doHeaderEnrichmentCheck = new Runnable() {

        @Override
        public void run() {
            restHelper.fetchHeaderEnrichmentToken(staticConfiguration, new CallbackHandler<HeaderEnrichmentResponse>() {
                @Override
                public void onSuccess(HeaderEnrichmentResponse headerEnrichmentResponse) {
                    LOG.debug("doHeaderEnrichmentCheck HeaderEnrichmentResponse {}", headerEnrichmentResponse.toString());
                    
                    // The fresh response goes to the helper for storage; the token fields here are
                    // not updated, so the next fetch picks it up through the helper.
                    headerEnrichmentCheckHelper.storeHeaderEnrichmentCheckResult(headerEnrichmentResponse);
                    headerEnrichmentRetries = 0;
                    LOG.debug("doHeaderEnrichmentCheck HDRE token created on {} expiring on {}",
                            new Date(headerEnrichmentResponse.getUtcTimestamp()).toString(), 
                            new Date(headerEnrichmentResponse.getExpirationTimestamp()).toString());
                    
                    if(callback != null) {
                        callback.onSuccess(headerEnrichmentResponse);
                    }
                }
    
                @Override
                public void onFailure(ClientError error) {
                    LOG.debug("Fail to get HDRE token {}", error.getType());
                    
                    // Trace: after the first failure retries is 0, so a retry is scheduled and it
                    // becomes 1; the second failure schedules again and it becomes 2; the third
                    // failure hits the limit, resets to 0 and reports the error.
                    if(headerEnrichmentRetries < HEADER_ENRICHMENT_MAX_RETRIES) {
                        LOG.debug("Scheduling retry {}", headerEnrichmentRetries);
                        
                        executorService.schedule(doHeaderEnrichmentCheck, HEADER_ENRICHMENT_CHECK_RETRY_INTERVAL, TimeUnit.MILLISECONDS);
                        headerEnrichmentRetries++;
                    } else {
                        LOG.debug("Not scheduling retry {}", headerEnrichmentRetries);
                        headerEnrichmentRetries = 0;
                        if(callback != null) {
                            callback.onFailure(error);
                        }
                    }
                }
            });
        }
    };
}
