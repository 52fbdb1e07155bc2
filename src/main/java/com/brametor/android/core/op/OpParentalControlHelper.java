/*
 * Keeps per-subscriber curfew lists and application lists for the UI, and bridges UI requests to
 * the event bus and a parental control agent. Fetch requests go straight to the agent, while
 * curfew edits and deletions are published as CurfewEditEvents. Responses arrive through onEvent,
 * update the in-memory maps and are announced to the UI package by broadcast; app lists are also
 * persisted. initialize must run first, since it sets the context, bus and persistence manager
 * that the other methods rely on, and setAgent must run before any fetch.
 */
package com.brametor.android.core.op;

import android.content.Context;
import android.content.Intent;

import com.brametor.android.api.ParcelableCurfew;
import com.brametor.android.core.agent.ParentalControlBaseHelper;
import com.brametor.android.core.common.converters.ParentalControlConverter;
import com.brametor.android.core.util.AppSelector;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.FetchParentalControlNotificationDisplayInstancesEvent;
import com.brametor.client.core.event.ParentalControlNotificationDisplayInstancesEvent;
import com.brametor.client.core.model.ClientNotificationButton;
import com.brametor.client.core.model.ClientNotificationDisplayInstance;
import com.brametor.client.core.model.enums.ClientButtonAction;
import com.brametor.client.core.model.enums.ClientNotificationType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfos;
import com.brametor.client.core.model.parentalcontrol.ClientCurfewEntry;
import com.brametor.client.core.op.parentalcontrol.OpParentalControlAgent;
import com.brametor.client.core.parentalcontrol.ParentalControlNotificationHelper;
import com.brametor.client.core.parentalcontrol.event.CurfewEditCompleteEvent;
import com.brametor.client.core.parentalcontrol.event.CurfewEditEvent;
import com.brametor.client.core.parentalcontrol.event.FetchAppListResponseEvent;
import com.brametor.client.core.parentalcontrol.event.FetchParentalControlResponseEvent;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.time.TimeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class OpParentalControlHelper implements ParentalControlBaseHelper, EventSubscriber {
    private static final Logger LOG = LoggerFactory.getLogger(OpParentalControlHelper.class);

    /**
     * Generated once per class load, so the dismiss button ID changes between process runs but is
     * shared by all three notification instances.
     */
    public static final String PARENTAL_CONTROL_NOTIFICATION_CANCEL_BUTTON_ID = UUID.randomUUID().toString();

    /**
     * Curfews keyed by subscriber identity and held only in memory, so they stay empty after each
     * start until a fetch or edit succeeds.
     */
    private final Map<String, List<ParcelableCurfew>> curfewsMap = new HashMap<>();
    /**
     * App lists keyed by subscriber network ID; unlike curfews, initialize reloads them from
     * persistence.
     */
    private Map<String, ClientApplicationInfos> accountAppListMap = new HashMap<>();

    private Context context;
    private EventBus eventBus;
    private PersistenceManager persistenceManager;
    private List<ClientNotificationDisplayInstance> notificationDisplayList;

    boolean accountParentalControlUpToDate = false;
    OpParentalControlAgent agent;


    public void initialize(Context context, EventBus eventBus, TimeService timeService, StaticConfiguration staticConfiguration) {
        this.eventBus = eventBus;
        this.context = context;
        // The persistence manager must be set before restorePersistedAccountAppList reads from it,
        // and context before setupNotificationDisplayInstances resolves string resources.
        this.persistenceManager = ContextSingleton.getPersistenceManager();

        restorePersistedAccountAppList();
        setupNotificationDisplayInstances();

        // Subscriptions come last, so no event is handled before the maps and the notification
        // list exist.
        eventBus.subscribe(FetchParentalControlResponseEvent.class, this);
        eventBus.subscribe(CurfewEditCompleteEvent.class, this);
        eventBus.subscribe(FetchAppListResponseEvent.class, this);
        eventBus.subscribe(FetchParentalControlNotificationDisplayInstancesEvent.class, this);
    }

    private void restorePersistedAccountAppList() {
        // If two stored lists share a subscriber network ID, the one read later overwrites the
        // earlier one.
        for (ClientApplicationInfos ai : persistenceManager.findAllBytes(ClientApplicationInfos.class)) {
            accountAppListMap.put(ai.getSubscriberNetworkId(), ai);
        }

        LOG.debug("Restored {} account app lists from persistence", accountAppListMap.size());
    }

    public void setAgent(OpParentalControlAgent agent) {
        this.agent = agent;
    }

    public void onDestroy() {
        // Removes the same four subscriptions that initialize registered.
        eventBus.unsubscribe(FetchParentalControlResponseEvent.class, this);
        eventBus.unsubscribe(CurfewEditCompleteEvent.class, this);
        eventBus.unsubscribe(FetchAppListResponseEvent.class, this);
        eventBus.unsubscribe(FetchParentalControlNotificationDisplayInstancesEvent.class, this);
    }

    @Override
    public void onEvent(Event event) {
        if (event instanceof FetchParentalControlResponseEvent) {
            handleFetchParentalControlResponseEvent((FetchParentalControlResponseEvent)event);
        } else if (event instanceof CurfewEditCompleteEvent) {
            handleCurfewEditCompleteEvent((CurfewEditCompleteEvent)event);
        } else if (event instanceof FetchAppListResponseEvent) {
            handleFetchAppListResponseEvent((FetchAppListResponseEvent)event);
        } else if (event instanceof FetchParentalControlNotificationDisplayInstancesEvent) {
            // Answers with the list built once in initialize; the list is not rebuilt per request.
            eventBus.publish(new ParentalControlNotificationDisplayInstancesEvent(notificationDisplayList), false);
        }

    }

    private void setupNotificationDisplayInstances() {
        notificationDisplayList = new ArrayList<>();
        // One block notification per policy type (voice, messaging and data), each with a single
        // dismiss button.
        notificationDisplayList.add(generateNotificationDisplayInstance(ClientServicePolicyType.VOICE).build());
        notificationDisplayList.add(generateNotificationDisplayInstance(ClientServicePolicyType.MESSAGING).build());
        notificationDisplayList.add(generateNotificationDisplayInstance(ClientServicePolicyType.DATA).build());
    }

    private ClientNotificationDisplayInstance.Builder generateNotificationDisplayInstance(ClientServicePolicyType type) {
        ClientNotificationButton.Builder scnBuilder = new ClientNotificationButton.Builder();

        scnBuilder.setId(PARENTAL_CONTROL_NOTIFICATION_CANCEL_BUTTON_ID)
                .setLabel(context.getString(R.string.generic_dismiss))
                .setButtonOrder(0)
                .setButtonAction(ClientButtonAction.DISMISS)
                .setIsDefault(true).setLastUpdateBy("Client").setCreatedBy("Client");

        ClientNotificationDisplayInstance.Builder nBuilder =  new ClientNotificationDisplayInstance.Builder();
        // The ID comes from ParentalControlNotificationHelper for each policy type, so the three
        // instances differ only in their ID.
        nBuilder.setId(ParentalControlNotificationHelper.getNotificationId(type))
                .setNotificationType(ClientNotificationType.BLOCK)
                .setTitle(context.getString(R.string.curfew_notification_title))
                .setBody(context.getString(R.string.curfew_notification_message))
                .setAllowUserToSuppress(true)
                .setButtonsList(Arrays.asList(new ClientNotificationButton[]{scnBuilder.build()}));

        return nBuilder;
    }

    private void handleFetchParentalControlResponseEvent(FetchParentalControlResponseEvent event) {
        // A failed fetch leaves any earlier curfews for the subscriber in place and sends no
        // broadcast.
        if (!event.isSuccess()) {
            return;
        }

        // Replaces the subscriber's whole curfew list with the converted entries.
        curfewsMap.put(event.getSubscriberIdentity(),
                ParentalControlConverter.convertCurfews(event.getParentalControl().getCurfewEntries()));

        Intent intent = new Intent("com.brametor.android.INTENT_PARENTAL_CONTROL_FETCHED");
        // Broadcast only to the package that AppSelector reports as the UI package.
        intent.setPackage(AppSelector.getInstance(context).getUIPackage());
        context.sendBroadcast(intent);
    }

    private void handleCurfewEditCompleteEvent(CurfewEditCompleteEvent event) {
        // The map changes only on success, but the UI is told in both cases, with the outcome in
        // CURFEW_EDIT_RESULT.
        if (event.isSuccess()) {
            LOG.debug("Edit is successful for subscriber {}", event.getSubscriberIdentity());
            curfewsMap.put(event.getSubscriberIdentity(),
                    ParentalControlConverter.convertCurfews(event.getParentalControl().getCurfewEntries()));
        }

        Intent intent = new Intent("com.brametor.android.INTENT_CURFEW_EDIT_COMPLETE");
        intent.putExtra("com.brametor.android.CURFEW_EDIT_RESULT", event.isSuccess());
        intent.setPackage(AppSelector.getInstance(context).getUIPackage());

        context.sendBroadcast(intent);
    }

    private void handleFetchAppListResponseEvent(FetchAppListResponseEvent event) {
        // The inverse of isSuccess becomes the failure flag that processAppList uses to decide
        // whether to keep the old list.
        processAppList(event.getSubscriberIdentity(), !event.isSuccess(), event.getAppList());

        Intent intent = new Intent("com.brametor.android.INTENT_APP_LIST_FETCHED");
        intent.setPackage(AppSelector.getInstance(context).getUIPackage());
        context.sendBroadcast(intent);
    }


    @Override
    public void fetchParentalControl(String subscriberId) {
        // Throws NullPointerException if setAgent has not been called.
        agent.fetchParentalControl(subscriberId);
    }

    @Override
    public void fetchApplicationList(String subscriberId) {
        agent.fetchApplicationList(subscriberId);
    }

    @Override
    public List<ParcelableCurfew> getSubscriberCurfews(String subscriberId) {
        // Returns the stored list itself, so changes the caller makes show up in the map. A
        // missing subscriber gets a new empty list that is not stored.
        List<ParcelableCurfew> curfews = curfewsMap.get(subscriberId);
        if (curfews == null) {
            curfews = new ArrayList<ParcelableCurfew>();
        }
        return curfews;
    }

    @Override
    public void editCurfew(String subscriberId, ParcelableCurfew curfew) {

        LOG.debug("Editing curfew subscriber {} curfew id {}", subscriberId, curfew.getId());
        ClientCurfewEntry.Builder builder = ParentalControlConverter.convert(curfew);
        CurfewEditEvent curfewEditEvent = new CurfewEditEvent(subscriberId, builder.build(), CurfewEditEvent.Operation.EDIT_CURFEW);
        // The map is updated only when the matching CurfewEditCompleteEvent arrives, not here.
        eventBus.publish(curfewEditEvent, false);
    }

    @Override
    public void deleteCurfew(String subscriberId, String curfewId) {
        LOG.debug("Deleteing curfew {} subscriber {}", curfewId, subscriberId);

        // A deletion carries only the curfew ID; no other entry fields are set.
        ClientCurfewEntry.Builder builder = new ClientCurfewEntry.Builder();
        builder.setId(curfewId);
        CurfewEditEvent curfewEditEvent = new CurfewEditEvent(subscriberId, builder.build(), CurfewEditEvent.Operation.DELETE_CURFEW);
        eventBus.publish(curfewEditEvent, false);
    }

    @Override
    public ClientApplicationInfos getApplicationList(String subscriberId) {
        ClientApplicationInfos appList = accountAppListMap.get(subscriberId);
        if (appList == null) {
            // Placeholder for a subscriber with no list yet, stamped with epoch time 0 and not
            // stored in the map.
            appList = new ClientApplicationInfos.Builder()
                    .setId(subscriberId)
                    .setSubscriberNetworkId(subscriberId)
                    .setUtcTimestamp(new Date(0).getTime())
                    .build();
        }

        return appList;
    }

    private void processAppList(String subscriberId, boolean isFailure, ClientApplicationInfos newAppList) {
        ClientApplicationInfos oldAppList = accountAppListMap.get(subscriberId);

        // A failure is dropped only when a non-empty list is already held: a failure while 3 apps
        // are stored keeps those 3. A success, or a failure with no stored list or an empty one,
        // replaces the entry with newAppList and persists it.
        if (isFailure && oldAppList != null && oldAppList.getApplicationInfos().size() > 0) {
            // Ignore the failure message and keep the previous list
        } else {
            // Keep this list
            accountAppListMap.put(subscriberId, newAppList);

            // Persisting lets the list survive restarts, when restorePersistedAccountAppList loads
            // it back.
            persistenceManager.persist(newAppList);
        }

    }
}
