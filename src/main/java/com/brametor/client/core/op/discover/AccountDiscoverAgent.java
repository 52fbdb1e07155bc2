/*
 * Sends account-discovery requests for a login id and reports each result on the event bus.
 * onCreate takes the REST helper, bus and static configuration from either kind of context and
 * subscribes to two events. A configuration event stores the partner, tenant, subscriber network
 * id and home endpoint. A discover-request event posts the login id to the discover path built
 * from those stored values. The reply, or a failure, comes back as an AccountDiscoverResponseEvent
 * that carries the request's id so the requester can match it.
 */
package com.brametor.client.core.op.discover;

import com.brametor.client.core.BaseContext;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.factory.RestHelperFactory;
import com.brametor.client.core.initialization.InitializationAgent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.rest.DasRestClient;
import com.brametor.client.core.rest.RestEndpointConfiguration;
import com.brametor.client.core.rest.RestHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;

/**
 * Agent that performs account discovery requests against the operator platform.
 *
 */
public class AccountDiscoverAgent implements Agent, OperatorPlatformAgent, EventSubscriber {
    private static final Logger LOG = LoggerFactory.getLogger(InitializationAgent.class);

    private EventBus eventBus;
    private RestHelper restHelper;
    private StaticConfiguration staticConfig;
    
    // Needed to create REST URLs
    private String partnerId;
    private String tenantId;
    private String subscriberGuid;
    private String homeEndpoint;

    @Override
    public void onCreate(Context context) {
        doOnCreate(context);
    }

    @Override
    public void onCreate(OperatorPlatformContext context) {
        doOnCreate(context);
    }

    /**
     * Both onCreate overloads share this; the bounded generic lets either context type supply a
     * RestHelper.
     */
    private void doOnCreate(BaseContext<? extends RestHelper> context) {
        restHelper = context.getRestHelper();
        eventBus = context.getEventService();
        staticConfig = context.getStaticConfig();
        
        eventBus.subscribe(AccountDiscoverRequestEvent.class, this);
        eventBus.subscribe(OperatorPlatformConfigurationEvent.class, this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        eventBus.unsubscribe(AccountDiscoverRequestEvent.class, this);
        eventBus.unsubscribe(OperatorPlatformConfigurationEvent.class, this);
    }

    @Override
    public void onEvent(Event event) {
        if (event instanceof AccountDiscoverRequestEvent) {
            AccountDiscoverRequestEvent discoverRequest = (AccountDiscoverRequestEvent) event;
            // The request id travels through to the response event unchanged.
            doDiscover(discoverRequest.getLoginId(), discoverRequest.getRequestId());
        }
        else if (event instanceof OperatorPlatformConfigurationEvent) {
            OperatorPlatformConfigurationEvent config = (OperatorPlatformConfigurationEvent) event;
            partnerId = config.getPartnerId();
            tenantId = config.getTenantId();
            subscriberGuid = config.getSubscriberNetworkId();
            // A later configuration event overwrites these, and requests made after it use the new
            // values.
            homeEndpoint = config.getHomeEndpoint();
        }
    }

    private void doDiscover(
        final String loginId, 
        final String requestId)
    {
        LOG.debug("doDiscover loginId {} requestId {}", loginId, requestId);
        AccountDiscoverRequest request = new AccountDiscoverRequest();
        request.setLoginId(loginId);
        
        // A new client is built for each request from the static configuration plus the stored
        // partner and tenant ids.
        DasRestClient restClient = RestHelperFactory.getSaasRestClient(staticConfig.getCountryCode(), 
                                                                       staticConfig.getSecondaryId(), 
                                                                       staticConfig.getBranding(), 
                                                                       staticConfig.getMdn(),
                                                                       partnerId,
                                                                       tenantId);
        
        // Every discover request goes to the stored home endpoint.
        restClient.setEndpoint(homeEndpoint);

        
        // POST to the discover path for the stored subscriber id; the reply body is mapped to
        // AccountDiscoverResponse.
        RestEndpointConfiguration endpointConfig = new RestEndpointConfiguration(
                HttpMethod.POST, staticConfig.getDiscoverPath(subscriberGuid), null,
                AccountDiscoverResponse.class);

        restHelper.genericRestInvoke(restClient, endpointConfig, request, 
                new CallbackHandler<AccountDiscoverResponse>() {

                @Override
                public void onSuccess(AccountDiscoverResponse response) {
                    LOG.debug("Received AccountDiscoverResponse {}", response);
                    // Success copies the response fields into the event and marks it successful.
                    eventBus.publish(new AccountDiscoverResponseEvent(
                            requestId, response, true), false);
                }

                @Override
                public void onFailure(ClientError error) {
                    // On failure the client error is not passed on. The event keeps its defaults
                    // (null strings, zero numbers, false flags) with success false.
                    eventBus.publish(new AccountDiscoverResponseEvent(
                            requestId, null, false), false);
                }
        }, 10, 6000);
    }
    
}
