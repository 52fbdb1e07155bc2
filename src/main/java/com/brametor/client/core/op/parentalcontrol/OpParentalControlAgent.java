/*
 * Keeps a per-subscriber cache of parental-control rule sets and turns curfew edits into full
 * rule-set updates sent through the REST helper. onCreate must run first, because it sets the bus,
 * REST helper and time service and subscribes to three event types. Fetch and edit results are
 * published on the bus, and this agent receives them again through onEvent. Only successful
 * results reach the cache, through that loop. Application lists are fetched and published the same
 * way, but they are never cached.
 */
package com.brametor.client.core.op.parentalcontrol;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfos;
import com.brametor.client.core.model.parentalcontrol.ClientCurfewEntry;
import com.brametor.client.core.model.parentalcontrol.ClientParentalControlRuleSet;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.parentalcontrol.ParentalControlModelHelper;
import com.brametor.client.core.parentalcontrol.event.CurfewEditCompleteEvent;
import com.brametor.client.core.parentalcontrol.event.CurfewEditEvent;
import com.brametor.client.core.parentalcontrol.event.FetchAppListResponseEvent;
import com.brametor.client.core.parentalcontrol.event.FetchParentalControlResponseEvent;
import com.brametor.client.core.providers.ParentalControlProvider;
import com.brametor.client.core.time.TimeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for obtaining and updating parental controls for
 * subscribers.
 */
public class OpParentalControlAgent implements OperatorPlatformAgent,
        EventSubscriber, ParentalControlProvider {
    
    private static final Logger LOG = LoggerFactory.getLogger(OpParentalControlAgent.class);

    
    /**
     * Used both for subscriptions and for publishing results from REST callbacks, so it must be
     * set by onCreate before any other method runs.
     */
    private EventBus eventBus;
    
    private OperatorPlatformRestHelper restHelper;
    
    /**
     * Rule sets keyed by subscriber identity
     */
    private Map<String, ClientParentalControlRuleSet> parentalControlCache =
            new HashMap<String, ClientParentalControlRuleSet>();
    
    /**
     * Gives the current time for the timestamp on each rebuilt rule set and on the app list built
     * after a failure.
     */
    private TimeService timeService;
    
    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void onStop() {
        // no-op
    }

    @Override
    public void onDestroy() {
        // Removes exactly the three subscriptions made in onCreate.
        eventBus.unsubscribe(CurfewEditEvent.class, this);
        eventBus.unsubscribe(CurfewEditCompleteEvent.class, this);
        eventBus.unsubscribe(FetchParentalControlResponseEvent.class, this);
    }

    @Override
    public void onEvent(Event event) {
        // Dispatches on runtime type. An event of any other type is ignored.
        if (event instanceof CurfewEditEvent) {
            handleCurfewEditEvent((CurfewEditEvent) event);
        } else if (event instanceof CurfewEditCompleteEvent) {
            handleCurfewEditCompleteEvent((CurfewEditCompleteEvent) event);
        } else if (event instanceof FetchParentalControlResponseEvent) {
            handleFetchParentalControlReponseEvent((FetchParentalControlResponseEvent) event);
        }
    }

    @Override
    public void onCreate(OperatorPlatformContext context) {
        timeService = context.getTimeService();
        eventBus = context.getEventService();
        restHelper = context.getRestHelper();
        // The agent subscribes to its own completion and response events, so the cache is updated
        // when those events come back, not inside the REST callbacks.
        eventBus.subscribe(CurfewEditEvent.class, this);
        eventBus.subscribe(CurfewEditCompleteEvent.class, this);
        eventBus.subscribe(FetchParentalControlResponseEvent.class, this);
    }
    
    /**
     * Calculate the correct update for a curfew update event
     */
    void handleCurfewEditEvent(final CurfewEditEvent cee) {
        ClientParentalControlRuleSet.Builder builder = new ClientParentalControlRuleSet.Builder();
        // This lookup is null until a fetch or an edit for this subscriber has succeeded and its
        // event has been handled.
        ClientParentalControlRuleSet existing = parentalControlCache.get(cee.getSubscriberIdentity());

        List<ClientCurfewEntry> cces = new ArrayList<ClientCurfewEntry>();
        // A new record gets a random UUID id. An existing one keeps its id. Its timestamp and
        // enabled flag are copied here but overwritten further down.
        if (existing == null) {
            // It's a new record for this subscriber
            builder.setId(UUID.randomUUID().toString());
        } else {
            // It already exists. Get what's there in the cache
            builder.setId(existing.getId())
                .setUtcTimestamp(existing.getUtcTimestamp())
                .setEnabled(existing.getEnabled());
            // The entries are copied into a new list, so the removal below never changes the list
            // held by the cached rule set.
            cces.addAll(existing.getCurfewEntries());
            
        }
        
        // Remove old version
        Iterator<ClientCurfewEntry> curfewIter = cces.iterator();
        // Every entry whose id matches the edited curfew is removed, duplicates included. For
        // example, entries [a, b, a] with curfew a leave [b].
        while (curfewIter.hasNext()) {
            ClientCurfewEntry cce = curfewIter.next();
            if (cce.getId().equals(cee.getCurfew().getId())) {
                curfewIter.remove();
            }
        }
        
        // Now add the edited curfew
        switch (cee.getOperation()) {
        // Only EDIT_CURFEW adds the curfew back, and it goes at the end. Any other operation
        // leaves it removed, which is how deletion happens. For example, editing b in [a, b] gives
        // [a, b'].
        case EDIT_CURFEW:
            cces.add(cee.getCurfew());
            break;
        default:
            // remove handled above
            break;
        }
        
        // Set all top level editable fields
        builder.setSubscriberNetworkId(cee.getSubscriberIdentity());
        // The enabled flag comes from the merged entries, not from the value copied from the
        // cache.
        builder.setEnabled(ParentalControlModelHelper.isAnyCurfewEnabled(cces));
        builder.setUtcTimestamp(timeService.getTime().getTime());
        
        // Update the list
        if (cces.size() > 0) {
            // When no entries remain, no entry list is set on the builder.
            builder.setCurfewEntries(cces);
        }
        
        // Finally update the parental control on the back end
        final ClientParentalControlRuleSet pcrs = builder.build();
        // The cache is not changed here. It changes only once the success event is delivered back
        // through onEvent.
        restHelper.updateParentalControl(pcrs, new CallbackHandler<Object>() {
            @Override
            public void onSuccess(Object response) {
                CurfewEditCompleteEvent ecce = 
                        new CurfewEditCompleteEvent(cee.getSubscriberIdentity(), pcrs, true);
                eventBus.publish(ecce, false);
            }

            @Override
            public void onFailure(ClientError error) {
                // The failure event carries no identity and no rule set.
                // handleCurfewEditCompleteEvent returns early for it, so the cached state stays as
                // it was.
                CurfewEditCompleteEvent ecce = new CurfewEditCompleteEvent(null, null, false);
                eventBus.publish(ecce, false);
            }
        });
    }
    
    private void handleCurfewEditCompleteEvent(CurfewEditCompleteEvent event) {
        // A failed edit leaves the cache unchanged.
        if (!event.isSuccess()) {
            return;
        }
        parentalControlCache.put(event.getSubscriberIdentity(), event.getParentalControl());
    }
    
    void handleFetchParentalControlReponseEvent(FetchParentalControlResponseEvent event) {
        if (!event.isSuccess()) {
            return;
        }
        // A successful fetch replaces any cached set for that identity, including one stored after
        // an edit.
        parentalControlCache.put(event.getSubscriberIdentity(), event.getParentalControl());
    }
    
    /**
     * Fetch the parental control rule set for the subscriber.
     */
    public void fetchParentalControl(String subscriberIdentity) {
        // The result is delivered only as an event. The cache key is the network id from the
        // response, not the argument passed in.
        restHelper.fetchParentalControl(subscriberIdentity, new CallbackHandler<ClientParentalControlRuleSet>() {
            @Override
            public void onSuccess(ClientParentalControlRuleSet response) {
                FetchParentalControlResponseEvent event = new FetchParentalControlResponseEvent(
                        response.getSubscriberNetworkId(), response, true);
                eventBus.publish(event, false);
            }

            @Override
            public void onFailure(ClientError error) {
                FetchParentalControlResponseEvent event = new FetchParentalControlResponseEvent(
                        null, null, false); // failure
                eventBus.publish(event, false);
            }
        });
    }
    
    public void fetchApplicationList(final String subscriberIdentity) {
        // Unlike rule sets, the application list is only published and never stored by this agent.
        restHelper.fetchApplicationList(subscriberIdentity, new CallbackHandler<ClientApplicationInfos>() {

            @Override
            public void onSuccess(ClientApplicationInfos response) {
                LOG.debug("Subscriber {} has {} apps", response.getSubscriberNetworkId(),
                        response.getApplicationInfos().size());
                FetchAppListResponseEvent event = new FetchAppListResponseEvent(
                        response.getSubscriberNetworkId(), response, true);
                eventBus.publish(event, false);
            }

            @Override
            public void onFailure(ClientError error) {
                // On failure an app list is still published, built from the requested identity
                // with no entries set and flagged unsuccessful. Listeners always get an object.
                LOG.error("Failed to fetch application list for subscriber {}", subscriberIdentity);
                // Create blank app list
                ClientApplicationInfos.Builder builder = new ClientApplicationInfos.Builder()
                    .setId(subscriberIdentity)
                    .setSubscriberNetworkId(subscriberIdentity)
                    .setUtcTimestamp(timeService.getTime().getTime());
                
                FetchAppListResponseEvent event = new FetchAppListResponseEvent(
                        subscriberIdentity, builder.build(), false);
                eventBus.publish(event, false);
                
            }
        });
    }
}
