/*
 * Pulls subscriber messages from the gateway in batches and publishes each new one on the event
 * bus as a ServerMessageEvent. Configuration comes either through setRuntimeConfiguration followed
 * by init, or directly through setConfiguration; both build the REST client that fetchMessages
 * posts to. run first asks for a data session, then takes the operator platform path when the
 * context supplied an OperatorPlatformRestHelper, otherwise the direct POST path with retries.
 * Each non-empty batch triggers another request acknowledging the previous transaction id, and a
 * shared list of recent message ids drops repeats.
 */
package com.brametor.client.core.gateway;

import com.brametor.client.core.BaseContext;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.event.DisableItsOnServiceRequestEvent;
import com.brametor.client.core.event.ForceDataSessionEvent;
import com.brametor.client.core.event.RestAuthenticationFailureEvent;
import com.brametor.client.core.event.RestNetworkFailureEvent;
import com.brametor.client.core.event.ServerMessageEvent;
import com.brametor.client.core.factory.RestHelperFactory;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.notify.ClientSubscriberMessage;
import com.brametor.client.core.model.notify.ClientSubscriberMessageRequest;
import com.brametor.client.core.model.notify.ClientSubscriberMessageResponse;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.rest.DasRestClient;
import com.brametor.client.core.rest.RestException;
import com.brametor.client.core.rest.RestFailureType;
import com.brametor.client.core.rest.RestHelper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * This is the gateway client holder, it fetches messages from the gateway and
 * passes them into the eventBus.
 *
 *
 */
public class DasGatewayClientImpl implements DasGatewayClient {

    private EventBus eventBus;

    private DasRestClient restClient;

    private RestHelper restHelper;
    private RuntimeConfiguration configuration;

    /**
     * Non-null only when the context is an OperatorPlatformContext; selects the fetch path in run.
     */
    private OperatorPlatformRestHelper opRestHelper; 
    
    private static final Logger LOG = LoggerFactory.getLogger(DasGatewayClientImpl.class);

    /**
     * This is a queue of past messages we have received. To prevent actually
     * sending the same message multiple times due to lack of acknowledgement we
     * do a check against this list.
     */
    @SuppressWarnings("serial")
    private List<String> processedMessages = Collections.synchronizedList(new MessageQueue<String>(10));

    /**
     * Milliseconds to wait before a retry; with up to five retries one request can spend 25
     * seconds sleeping.
     */
    private static final int RETRY_DELAY = 5 * 1000;
    /**
     * Total tries per request, counting the first one.
     */
    private static final int MAX_ATTEMPTS = 6;
    private static final String URL_PATH = "/services/1.0/subscriber/{subscriber}/message";

    private static final int MESSAGE_REQUEST_SIZE = 10;

    /**
     * LinkedList capped at limit entries: add appends at the tail and then drops from the head, so
     * only the newest ids stay; with limit 10, the 11th add evicts the first.
     */
    private class MessageQueue<E> extends LinkedList<E> {

        private static final long serialVersionUID = -3352051330339292129L;

        private int limit;

        public MessageQueue(int limit) {
            this.limit = limit;
        }

        @Override
        public boolean add(E o) {
            boolean added = super.add(o);
            while (added && size() > limit) {
                super.remove();
            }
            return added;
        }
    }

    /**
     * Takes the bus from the context; the op helper is read only from an OperatorPlatformContext,
     * otherwise it stays null.
     */
    public DasGatewayClientImpl(BaseContext context) {

        this.eventBus = context.getEventService();
        if (context instanceof OperatorPlatformContext) {
            this.opRestHelper = ((OperatorPlatformContext)context).getRestHelper();
        }
    }
    
    private void adjustRestClientHostName() {
		// Does nothing before a client exists; otherwise points it at the notify endpoint from the
		// runtime configuration, which must be non-null here.
		if (restClient!=null) { 
			String notifyEndpoint=configuration.getNotifyEndpoint();
	    	restClient.setEndpoint(notifyEndpoint);
		}
	}    
    
    /**
     * Initialize the gateway client.
     */
    public void init() {
        // Nothing is built until setRuntimeConfiguration has supplied a configuration.
        if (configuration==null) {
            return;
        }
        // Builds a protobuf-off client from the subscriber details, then sets its endpoint to the
        // notify endpoint.
        restClient = RestHelperFactory.getSaasRestClient(configuration.getCountryCode(), configuration.getSecondaryId(), configuration.getBranding(), configuration.getPhoneNumber(), configuration.getPartnerId(), configuration.getTenantId() );    
       	adjustRestClientHostName();
    }

    public void run() {
    	// The data-session request is published before any fetch starts; the first fetch carries
    	// no acknowledgement.
    	eventBus.publish(new ForceDataSessionEvent(), false);
    	if (opRestHelper!=null) {
    		fetchMessagesOP(null);
    	} else {
    		fetchMessages(null);
    	}
    }
    
	public void setRuntimeConfiguration(RuntimeConfiguration configuration) {
		// Stores the configuration and, if a client already exists, retargets it to the new notify
		// endpoint; a new client is built only by init.
		this.configuration=configuration;
        // update restclient host name
		adjustRestClientHostName();
	}

    public void setConfiguration(String endpoint, int cc, String secondaryId, String brand, String phoneNumber, String partnerId, String tenantId) {
        // Also retargets the operator platform's notify client, then replaces the direct-path
        // client with one built from these details.
        if (opRestHelper!=null) {
        	opRestHelper.getNotifyClient().setEndpoint(endpoint);
        }
    	this.restClient = RestHelperFactory.getSaasRestClient(cc, secondaryId, brand, phoneNumber, partnerId, tenantId);
        this.restClient.setEndpoint(endpoint);
    }

    private void fetchMessagesOP(String previousSeqId) {    	
    	final String txnId = UUID.randomUUID().toString();    	
        ClientSubscriberMessageRequest.Builder builder = new ClientSubscriberMessageRequest.Builder();
        // Each request gets a fresh random transaction id; the previous one, when present, is sent
        // as the acknowledgement of the last batch.
        builder.setRequestTransactionId(txnId).setRequestMessageCount(MESSAGE_REQUEST_SIZE);
        if (previousSeqId != null) {
            builder.setAckTransactionId(previousSeqId);
        }
                
        // Unlike fetchMessages, this path has no retry loop: onFailure only logs the error.
        opRestHelper.fetchGatewayMessageCurrentThread(builder.build(), new CallbackHandler<ClientSubscriberMessageResponse>() {
            @Override
            public void onSuccess(ClientSubscriberMessageResponse response) {
                if (response.getMessagesList().size() > 0) {
                    LOG.debug("Transaction {} returned {} messages - processing...", txnId,
                            response.getMessagesList().size());
                    for (ClientSubscriberMessage rawMessage : response.getMessagesList()) {
                        // Ids already in the recent list are skipped, so a batch resent because
                        // its acknowledgement was lost is not published twice; the id is recorded
                        // after publishing.
                        if (!processedMessages.contains(rawMessage.getMessageId())) {
                            eventBus.publish(new ServerMessageEvent(rawMessage), false);
                            processedMessages.add(rawMessage.getMessageId());
                        } else {
                            LOG.debug("Message {} has already been processed - ignoring", rawMessage.getMessageId());
                        }
                    }
                    
                    // Recurses with this transaction id as the acknowledgement; the chain ends
                    // when a response carries no messages.
                    fetchMessagesOP(txnId);
                } else {
                    LOG.debug("Transaction {} returned no messages - finished gateway session", txnId);
                }
                
            }
            @Override
            public void onFailure(ClientError error) {
            	LOG.warn("Could not fetch message {} {}", error.getType(), error.getMessage());
            }
        });
    }
    
    /**
     * Fetch messages from the server
     * 
     * @param previousMessageId transaction id to acknowledge, or null
     */
    private void fetchMessages(String previousMessageId) {
    	final String txnId = UUID.randomUUID().toString();
        ClientSubscriberMessageRequest.Builder builder = new ClientSubscriberMessageRequest.Builder();
        builder.setRequestTransactionId(txnId).setRequestMessageCount(MESSAGE_REQUEST_SIZE);
        if (previousMessageId != null) {
            builder.setAckTransactionId(previousMessageId);
        }

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // Counts down from MAX_ATTEMPTS: attempt is decremented before each try, so after the
        // first failure it is 5 and retries continue while it stays above zero, giving six tries
        // in all.
        int attempt = MAX_ATTEMPTS;
        while (attempt > 0) {
            attempt--;
            try {
                // The request is rebuilt from the same builder on each try, so retries reuse the
                // transaction and acknowledgement ids.
                ClientSubscriberMessageResponse response = (ClientSubscriberMessageResponse) restClient.invokePost(URL_PATH, builder.build(),
                        ClientSubscriberMessageResponse.class, false);
                if (response.getMessagesList().size() > 0) {
                    LOG.debug("Transaction {} returned {} messages - processing...", txnId,
                            response.getMessagesList().size());
                    for (ClientSubscriberMessage rawMessage : response.getMessagesList()) {
                        if (!processedMessages.contains(rawMessage.getMessageId())) {
                            eventBus.publish(new ServerMessageEvent(rawMessage), false);
                            processedMessages.add(rawMessage.getMessageId());
                        } else {
                            LOG.debug("Message {} has already been processed - ignoring", rawMessage.getMessageId());
                        }
                    }
                    // Acknowledges this batch by fetching the next one recursively inside the try;
                    // the nested call catches its own exceptions, so this attempt then breaks out
                    // normally.
                    fetchMessages(txnId);
                } else {
                    LOG.debug("Transaction {} returned no messages - finished gateway session", txnId);
                }

            } catch (RestException restException) {
                final RestFailureType failureResolution = restException.getFailureType();
                
                // Only network and transient HTTP failures are retried, and only while attempts
                // remain; anything else, or the last failed try, goes to the reporting branch.
                if ((failureResolution == RestFailureType.NETWORK || failureResolution == RestFailureType.HTTP_TRANSIENT)
                        && attempt > 0) {
                    LOG.info("Retrying {} {} more times in {}ms due to {}", URL_PATH, attempt, RETRY_DELAY,
                    		failureResolution);
                    try {
                        // An interrupt ends the retries and keeps the thread's interrupt flag set.
                        Thread.sleep(RETRY_DELAY);
                    } catch (java.lang.InterruptedException ignore) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                    // Skips the break at the loop's end so the loop tries again.
                    continue;
                } else {
                    // Inform the subscriber if they are unauthorized
                    if ((restException.getStatus() == HttpStatus.UNAUTHORIZED
                            || restException.getStatus() == HttpStatus.FORBIDDEN) && eventBus != null) {
                        eventBus.publish(new RestAuthenticationFailureEvent(), false);
                    }
                    // If the subscriber service is no longer available, inform the subscriber
                    else if (restException.getStatus() == HttpStatus.GONE && eventBus != null) {
                        eventBus.publish(new DisableItsOnServiceRequestEvent(), false);
                    }
                    // Indicate presence of a network error
                    else if (failureResolution == RestFailureType.NETWORK) {
                        // A network failure gets here only after its last retry, and only when the
                        // status matched neither the authentication nor the removal case.
                        eventBus.publish(new RestNetworkFailureEvent(), false);
                    }
                    
                    LOG.error("Unable to perform REST operation>>>>>>>>", restException);
                }
            } catch (Exception exception) {
                // Any other exception ends this request with no retry and no event.
                LOG.error("Aborting operation", exception);
            }
            // Success and failures that are not retried both leave the loop here.
            break;
        }
        stopWatch.stop();
        // Elapsed time covers every try and sleep, and also the nested fetches for later batches.
        LOG.debug("Requesting {} took {}ms", URL_PATH, stopWatch.getTime());
    }

    protected void setRestClient(DasRestClient restClient) {
        this.restClient = restClient;
    }

    public void destroy() {
    }

}
