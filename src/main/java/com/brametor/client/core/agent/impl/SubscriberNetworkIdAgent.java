/*
 * Keeps the client's subscriber network id current and announces it on the event bus. onStart
 * publishes any persisted id. Later, each HeloResponseEvent is handed to a single-thread work
 * queue, whose processor compares the HELO's id timestamp with the held one. When they differ or
 * no id is held, it fetches a new id over REST, replaces the persisted copy and publishes it. The
 * subscriberNetworkId field is the state shared between onStart and the queued processing.
 */
package com.brametor.client.core.agent.impl;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.HeloResponseEvent;
import com.brametor.client.core.event.SubscriberNetworkIdEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.util.SingleThreadWorkQueue;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Agent that deals with the SubscriberNetworkId from the server
 */
public class SubscriberNetworkIdAgent implements Agent, EventSubscriber {

    /**
     * The logger for this class
     */
    private static final Logger LOG = LoggerFactory.getLogger(SubscriberNetworkIdAgent.class);

    /**
     * The event bus to register with and to publish events to
     */
    private EventBus eventBus;

    /** The persistence manager */
    private PersistenceManager persistenceManager;
    
    /**
     * Taken from the context in onCreate and used only for the id fetch.
     */
    private RestHelper restHelper;
    
    /** The current SubscriberNetworkId */
    private ClientSubscriberNetworkId subscriberNetworkId;
    /**
     * Handles queued events on the work queue's side; non-HELO events are skipped, and it returns
     * true for every event.
     */
    SingleThreadWorkQueue.WorkQueueProcessor<Event> syncEventProcessor
    = new SingleThreadWorkQueue.WorkQueueProcessor<Event>() {

        @Override
        public boolean process(Event event) {
            if (event instanceof HeloResponseEvent) {                    
                handleHeloResponseEvent((HeloResponseEvent) event);
            }
            return true;
        }
};
SingleThreadWorkQueue<Event> syncEventQueue = new SingleThreadWorkQueue<Event>(syncEventProcessor);



    
    /**
     * Allow setting the SyncEventQueue.
     * @param queue the queue to be assigned
     */
    void setSyncEventQueu(SingleThreadWorkQueue<Event> queue) {
        // Replaces the queue built at field initialization, so onEvent hands events to the
        // supplied queue instead.
        syncEventQueue = queue;
    }

    /**
     * Queues HELO response events for processing
     * 
     * @param event
     *            Event to be handled
     */
    @Override
    public void onEvent(Event event) {

        // handle a HeloResponseEvent from the server
        if (event instanceof HeloResponseEvent) {
            // The fetch then runs from the queue's processing rather than inside this bus
            // callback.
            syncEventQueue.addWork(event);
        } 
    }

    @Override
    public void onCreate(Context context) {
        this.eventBus = context.getEventService();
        this.persistenceManager = context.getPersistenceManager();
        restHelper = context.getRestHelper();
        // Subscribes only to HeloResponseEvent; onStart must follow onCreate, since it uses the
        // persistence manager and bus set here.
        eventBus.subscribe(HeloResponseEvent.class, this);
    }

    @Override
    public void onStart() {
        
        // First send the persisted SubscriberNetworkId event (if there is one)
        Collection<ClientSubscriberNetworkId> allSubscriberNetworkIds = 
                persistenceManager.findAllBytes(ClientSubscriberNetworkId.class);
        if (allSubscriberNetworkIds != null && allSubscriberNetworkIds.size() > 0) {
            // When several ids are persisted, the first one the iterator yields is taken;
            // onSuccess removes all stored ids before persisting, so normally only one is present.
            subscriberNetworkId = allSubscriberNetworkIds.iterator().next();
            LOG.debug("Found persisted SubscriberNetworkId {}", subscriberNetworkId);
            
            // Publish the persisted id on the bus
            eventBus.publish(new SubscriberNetworkIdEvent(subscriberNetworkId), false);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        eventBus.unsubscribe(HeloResponseEvent.class, this);
    }
    
    private void handleHeloResponseEvent(HeloResponseEvent heloResponseEvent) {
        ClientResourceFingerprint heloSubscriberNetworkId 
                = heloResponseEvent.getMessage().getSubscriberNetworkIdItem();
        // The fetch is skipped only when an id is already held and the HELO lacks an id item,
        // lacks a timestamp, or matches our timestamp. For example, ours from T1 against the
        // HELO's T2 triggers a fetch, and so does holding no id at all.
        if (subscriberNetworkId != null && (heloSubscriberNetworkId == null
                || heloSubscriberNetworkId.getUtcTimestamp() == null
                || subscriberNetworkId.getUtcTimestamp().equals(heloSubscriberNetworkId .getUtcTimestamp()))) {
            // No need to fetch if the HELO reports no timestamp or the same one as ours
            LOG.debug("Received HELO but we have a current SubscriberNetworkId (Ours is from {} vs theirs is from {})", 
                    subscriberNetworkId.getUtcTimestamp(), 
                    heloSubscriberNetworkId == null ? null : heloSubscriberNetworkId.getUtcTimestamp());
        } else {
            LOG.debug("Fetching SubscriberNetworkId");
            restHelper.fetchSubscriberNetworkIdCurrentThread(new CallbackHandler<ClientSubscriberNetworkId>() {
                @Override
                public void onSuccess(ClientSubscriberNetworkId result) {
                    subscriberNetworkId = result;                
                    // Removing the stored ids first means the next onStart loads the fetched id
                    // rather than an older one.
                    persistenceManager.removeAllBytes(ClientSubscriberNetworkId.class);
                    persistenceManager.persist(subscriberNetworkId);
                    LOG.debug("Fetched SubscriberNetworkId {}", result);
                    // Publishes after persisting, so listeners see the same id that is now stored.
                    eventBus.publish(new SubscriberNetworkIdEvent(subscriberNetworkId), false);
                }

                @Override
                public void onFailure(ClientError clientError) {
                }
            });
        }
    }
}
