/*
 * Runs one REST call as a Runnable with retries, then reports the outcome to a callback handler
 * and as events on an event bus. A RestDoOperationWithError is built with an endpoint
 * configuration, a request body, a handler and retry limits. Its run() expands the URI, sets
 * one-time headers on the client, invokes the client in a loop, clears those headers, and turns
 * the result into onSuccess or onFailure. The outer class holds the state the operations share:
 * the default client, the event bus and an optional data session controller.
 */
package com.brametor.client.core.rest;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.crash.DeveloperException;
import com.brametor.client.core.event.InitializationEvent;
import com.brametor.client.core.event.RestAuthenticationFailureEvent;
import com.brametor.client.core.event.RestNetworkFailureEvent;
import com.brametor.client.core.event.ServiceControllerCommSuccessfulEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.pda.DataSessionController;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * Base for all RESTful client helpers
 *  
 */
public abstract class RestHelperBase
{
    protected static final Logger LOG = LoggerFactory.getLogger(RestHelperBase.class);

    /**
     * Default client for the five-argument RestDoOperationWithError constructor; it is read when
     * each operation is built, so replacing it later does not change operations already created.
     */
    protected DasRestClient restClient;

    /**
     * Event bus on which the outcome of REST operations is published.
     */
    protected EventBus eventBus = null;
    /**
     * When set and reporting a recent block, each attempt first forces a data setup and waits
     * DATA_SESSION_WAIT_TIMEOUT ms; null skips that step.
     */
    protected DataSessionController dataSessionController;    
    protected DasRestClient notifyClient;
    DasRestClient scepRestClient;

    /**
     * Milliseconds run() sleeps after forcing a data setup, added to every attempt made while the
     * session is reported recently blocked.
     */
    protected static final int DATA_SESSION_WAIT_TIMEOUT = 5000;
    
    /**
     * Inner class, so it reads the outer eventBus and dataSessionController when it runs; each
     * instance carries its own attempt budget, which run() counts down.
     */
    public class RestDoOperationWithError implements Runnable
    {
        private RestEndpointConfiguration config;
        private Object req;
        private CallbackHandler handler;
        /**
         * Total number of invoke attempts; run() decrements it in place and sets it to zero when
         * URI expansion fails.
         */
        private int maxAttempts;
        private int retryDelay;
        private DeveloperException requesterDevException;
        DasRestClient client;
        
        RestDoOperationWithError(RestEndpointConfiguration config, Object req, CallbackHandler handler, int maxAttempts, int retryDelay)
        {
            this(config, req, handler, maxAttempts, retryDelay, restClient);
        }
        
        public RestDoOperationWithError(RestEndpointConfiguration config, Object req, CallbackHandler handler, int maxAttempts, int retryDelay, 
                                        DasRestClient client)
        {
            this.config = config;
            this.req = req;            
            this.handler = handler;
            this.maxAttempts = maxAttempts;
            this.retryDelay = retryDelay;            
            this.client = client;

            // Created here rather than in run() so its stack trace points at the code that built
            // the operation; run() later attaches a URI expansion error to it as its cause.
            requesterDevException = new DeveloperException("REST operation failed");
        }
        
        @Override
        public void run()
        {
            String uriPattern = config.getUrlPattern();
            // Patterns under /das-eai return at once: no request is sent, no event is published
            // and the handler is never called.
            if (uriPattern != null && uriPattern.startsWith("/das-eai")) 
            {
                return;
            }
            StopWatch stopWatch = new StopWatch();
            stopWatch.start();

            Object res = null;
            RestFailureType failureType = null;
            // Stays set unless an attempt succeeds
            boolean shouldFail = true;
            HttpStatus status = null;
            
            try {

                // Expansion replaces the pattern with the full URI string; on failure uriPattern
                // keeps the raw pattern, which the header step below still uses.
                uriPattern = client.expandUri(uriPattern).toString();
            } catch (Exception e) {
                // A throwable's cause can be set only once, so a second run keeps the first cause
                // instead of throwing.
                if (requesterDevException.getCause() == null) {
                    requesterDevException.initCause(e);
                }
                // Logs the wrapper when it now carries this exception, so the requester's stack
                // trace is included; otherwise logs the exception alone.
                LOG.error("Unable to expand URI {}", uriPattern, requesterDevException.getCause() == e ? requesterDevException : e);
                // Set the maxAttempts to 0 so that the loop below makes no attempt
                maxAttempts = 0;
                // Reported to the handler as OTHER with a null status.
                failureType = RestFailureType.OTHER;
            }

            // Determine which header has to be added along with client request.
            Map<String, String> headers = new HashMap<String, String>();
            
            if (uriPattern != null) {
	            // Enrichment URIs get the user agent from the client's template, which must be a
	            // SaasRestTemplate or the cast throws out of run() before any attempt; all other
	            // URIs get a fresh random request id.
	            if (uriPattern.contains("header/enrichment")) {
	            	String userAgent = ((SaasRestTemplate)client.getRestOperations()).getUserAgent() ;
	            	headers.put("X-IO-User-Agent", userAgent);
	            	LOG.error("uriPattern = " + uriPattern + " userAgent = " + userAgent);
	            }
	            else
	            {
	            	String uuid = UUID.randomUUID().toString();
	            	headers.put("X-IO-Request-Id", uuid);
	            	LOG.error("uriPattern = " + uriPattern + " uuid = " + uuid);
	            }
            }
            
            // One-time headers stay until clearSingleRequestHeaders below, so they cover every
            // retry of this operation.
            client.setSingleRequestHeaders(headers);
            
            
            // Post-decrement: with maxAttempts 3 the body runs at most three times, leaving 2, 1
            // and 0; a failure on the last attempt sees 0 and takes the terminal branch.
            while (maxAttempts-- > 0) {
                try {
                    // If the data connection was recently blocked, force a data
                    // setup and wait before invoking the operation
                    if (dataSessionController != null && dataSessionController.isRecentlyBlocked()) {
                        dataSessionController.forceSetupData();
                        Thread.sleep(DATA_SESSION_WAIT_TIMEOUT);
                    }
                    res = client.invoke(config, req);
                    shouldFail = false;
                    break;
                } catch (RestException e) {
                    failureType = e.getFailureType();
                    status = e.getStatus();
                    // Only network, transient HTTP and connect-timeout failures retry, and only
                    // while attempts remain; anything else, or a retryable failure on the final
                    // attempt, goes to the else branch and ends the loop.
                    if ((failureType == RestFailureType.NETWORK || failureType == RestFailureType.HTTP_TRANSIENT || failureType == RestFailureType.CONNECTION_TIMEOUT) &&
                        maxAttempts > 0) {
                        if (failureType == RestFailureType.CONNECTION_TIMEOUT) {
                            // No connectivity
                            LOG.error("Couldn't connect to server.");
                            if (eventBus != null) {
                                eventBus.publish(new InitializationEvent(InitializationEvent.Status.ConnectionTimeout), false);
                            }
                        }
                        LOG.info("Retrying {} {} more times in {} ms due to {}", config.getUrlPattern(), maxAttempts, retryDelay, failureType);
                        try {
                            Thread.sleep(retryDelay);
                        }
                        catch (InterruptedException ie) {
                            // Restores the interrupt flag and stops retrying; shouldFail is still
                            // true, so the handler gets the last failure type and status.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                    else {                        
                        shouldFail = true;
                        if (eventBus != null) {
                            // A 401 or 403 status is checked before the failure type; among other
                            // statuses only 503 and 500 publish an initialization event.
                            if ((e.getStatus() == HttpStatus.UNAUTHORIZED) || (e.getStatus() == HttpStatus.FORBIDDEN)) {
                                eventBus.publish(new RestAuthenticationFailureEvent(), false);
                            }
                            else if (failureType == RestFailureType.NETWORK) {
                                eventBus.publish(new RestNetworkFailureEvent(), false);
                            }
                            else {
                                if (e.getStatus() == HttpStatus.SERVICE_UNAVAILABLE) {
                                    LOG.error("The server is experiencing issues - " + e.getStatus());
                                    eventBus.publish(new InitializationEvent(InitializationEvent.Status.ServiceUnavailable), false);
                                }
                                else if(e.getStatus() == HttpStatus.INTERNAL_SERVER_ERROR) {
                                    LOG.error("The server is experiencing issues - " + e.getStatus());
                                    eventBus.publish(new InitializationEvent(InitializationEvent.Status.InternalServerError), false);
                                }
                                
                            }
                        }
                        LOG.error("Unable to perform REST operation>>>>>>>>", e);
                        break;
                    }
                } catch (Exception e) {
                    // Any non-REST exception, including an interruption during the data session
                    // wait, aborts at once as OTHER, keeping whatever status an earlier attempt
                    // left.
                    shouldFail = true;
                    failureType = RestFailureType.OTHER;
                    LOG.error("Aborting operation >>> {}", config.getUrlPattern(), e);
                    break;
                }
            }
            // MUST clear one-time headers when it is complete
            client.clearSingleRequestHeaders();
            stopWatch.stop();
            LOG.debug("Requesting {} took {}ms", uriPattern, stopWatch.getTime());
            // A missing response is treated as a failure when a response type is expected
            if (!shouldFail && (res == null && config.getResponseType() != null)) {
                shouldFail = true;
                failureType = RestFailureType.HTTP;
                status = HttpStatus.NO_CONTENT;
            }
            // Without a handler the result is dropped and no ServiceControllerCommSuccessfulEvent
            // is published, even on success.
            if (handler != null) {
                if (shouldFail) {
                    handler.onFailure(new ClientError(failureType, status));
                }
                else {
                    handler.onSuccess(res);
                    if (eventBus != null) {
                        eventBus.publish(new ServiceControllerCommSuccessfulEvent(), false);
                    }
                }
            }
        }

    }    
}
