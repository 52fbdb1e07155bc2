/*
 * Collects the hashes of audible notifications that are not yet stored locally, so that they can
 * be fetched later. Once onCreate has subscribed it, each ServicePlanBundleEvent is walked: the
 * three bundle-wide notifications, then every notification rule of every component of every plan
 * in each subscription's offer. Each notification whose audible hash is set and which the
 * persistence manager cannot return is added once to a fetch queue. That queue is static and is
 * shared by all instances.
 */
package com.brametor.client.core.ui;

import com.brametor.client.core.Context;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ServicePlanBundleEvent;
import com.brametor.client.core.model.Component;
import com.brametor.client.core.model.Notification;
import com.brametor.client.core.model.Plan;
import com.brametor.client.core.model.Rule;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.Subscription;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioAgent implements Agent, EventSubscriber {

    private EventBus eventBus;
    
    private PersistenceManager persistenceManager;

    private volatile boolean inQueue = false;
    
    /**
     * The backing store of the fetch queue.
     */
    private static List<String> backingFetchQueue = new ArrayList<String>();

    /**
     * Queue-ish interface to backing fetch queue.
     */
    private static List<String> fetchQueue = 
        Collections.synchronizedList(backingFetchQueue);
    
    private RestHelper restHelper;

    public AudioAgent(RestHelper restHelper) {
        this.restHelper = restHelper;
    }

    /**
     * Must run before any event arrives and before onDestroy, since it sets the eventBus and
     * persistenceManager that those paths use.
     */
    @Override
    public void onCreate(Context context) {
        eventBus = context.getEventService();
        persistenceManager = context.getPersistenceManager();

        eventBus.subscribe(ServicePlanBundleEvent.class, this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        eventBus.unsubscribe(ServicePlanBundleEvent.class, this);
    }

    @Override
    public void onEvent(Event event) {
        if (event instanceof ServicePlanBundleEvent) {
            handleServicePlanBundle((ServicePlanBundleEvent) event);
        }
    }

    private void getNotifications(Component component) {
        for (Rule<Notification> rule : component.getNotificationRules()) {
            getAudibleNotification(rule.getPolicy());
        }
    }

    private void getAudibleNotification(Notification notification) {
        // Any of the three global notifications, or a rule's policy, may be null, and those are
        // skipped here.
        if (notification == null) {
            return;
        }

        String audibleHash = notification.getAudibleHash();
        if (audibleHash != null) {
            // Only hashes the persistence manager cannot return are queued; a hash that is already
            // stored is left alone.
            if (persistenceManager.getAudible(audibleHash) == null) {
                addToFetchQueue(audibleHash);
            }
        }

    }

    private void handleServicePlanBundle(ServicePlanBundleEvent event) {
        ServicePlanBundle servicePlanBundle = event.getServicePlanBundle();

        // Global component notifications
        getAudibleNotification(servicePlanBundle.getNoCapableDataPlanNotification());
        getAudibleNotification(servicePlanBundle.getNoCapableMessagingPlanNotification());
        getAudibleNotification(servicePlanBundle.getNoCapableVoicePlanNotification());

        // Plan notifications
        for (Subscription subscription : servicePlanBundle.getSubscriptions()) {
            for (Plan plan : subscription.getOffer().getPlans()) {
                for (Component component : plan.getComponents()) {
                    getNotifications(component);
                }
            }
        }
    }

    /**
     * Holding the list's own lock across both contains and add makes the check-then-add atomic, so
     * two threads queuing the same hash leave a single entry. The synchronized wrapper locks on
     * itself, so this lock matches the one its own methods use. For example, queuing "a1" twice
     * leaves just ["a1"].
     */
    public void addToFetchQueue(String audibleHash) {
        synchronized (fetchQueue) {
            if (!fetchQueue.contains(audibleHash)) {
                fetchQueue.add(audibleHash);
            }
        }
    }

}
