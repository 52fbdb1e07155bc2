/*
 * Keeps the current parental control rule set, restores it from persistence at creation, refreshes
 * it from the server when told to, and turns it into enforcement driven by curfews. Rule set
 * changes, time and time zone changes and timer events all lead to updateSelfParentalControl. That
 * method checks the cron start and stop times of each enabled curfew against the current time and
 * merges the active restrictions. It then publishes telephony, enforcement, notification and
 * status events when they differ from the last ones sent, and schedules a delayed timer event for
 * the nearest curfew boundary. It also uploads the device app list once the REST helper is
 * initialized and a subscriber identity is known. Bus events are handled inside the synchronized
 * onEvent, while the REST callbacks only publish events and do not change the cache.
 */
package com.brametor.client.core.parentalcontrol;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.impl.SyncCompleteEvent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.AccountAssociatedEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.HeloResponseEvent;
import com.brametor.client.core.event.RuntimeConfigurationEvent;
import com.brametor.client.core.event.TimeChangeEvent;
import com.brametor.client.core.event.TimeZoneChangeEvent;
import com.brametor.client.core.helper.BootstrapCAEBuilder;
import com.brametor.client.core.model.ClientComponent;
import com.brametor.client.core.model.ClientControlPolicy;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientFilter;
import com.brametor.client.core.model.ClientNotificationControlInstance;
import com.brametor.client.core.model.ClientPlanOfferServicePolicy;
import com.brametor.client.core.model.ClientPolicyCondition;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.ClientServicePolicy;
import com.brametor.client.core.model.ClientSubscription;
import com.brametor.client.core.model.adapter.FakeSubscriptionBundleGenerator;
import com.brametor.client.core.model.enums.ClientActionClass;
import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientApplicationVisibility;
import com.brametor.client.core.model.enums.ClientMessagePlanType;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;
import com.brametor.client.core.model.enums.ClientNotificationType;
import com.brametor.client.core.model.enums.ClientResourceStatusType;
import com.brametor.client.core.model.enums.ClientResourceSyncType;
import com.brametor.client.core.model.enums.ClientServicePolicyClassType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.parentalcontrol.ClientAppRestriction;
import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfo;
import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfos;
import com.brametor.client.core.model.parentalcontrol.ClientContactInfo;
import com.brametor.client.core.model.parentalcontrol.ClientCurfewEntry;
import com.brametor.client.core.model.parentalcontrol.ClientParentalControlRuleSet;
import com.brametor.client.core.model.parentalcontrol.ClientTelephonyRestriction;
import com.brametor.client.core.parentalcontrol.event.FetchParentalControlResponseEvent;
import com.brametor.client.core.parentalcontrol.event.ParentalControlEnforcementEvent;
import com.brametor.client.core.parentalcontrol.event.ParentalControlNotificationEvent;
import com.brametor.client.core.parentalcontrol.event.ParentalControlStatusEvent;
import com.brametor.client.core.parentalcontrol.event.ParentalControlTimerEvent;
import com.brametor.client.core.parentalcontrol.event.ParentalControlUpdatedEvent;
import com.brametor.client.core.parentalcontrol.event.PushAppListEvent;
import com.brametor.client.core.parentalcontrol.event.PushAppListResponseEvent;
import com.brametor.client.core.parentalcontrol.event.TelephonyRestrictionEvent;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ProtobufHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the client side enforcement of parental control.
 *
 * This class stores a record of the last pushed parental control data (fetched) and keeps track of the curfew schedule to
 * formulate the correct servicePolicies (subscriptions) which match the current state of a curfew segment.
 *
 */
public class ParentalControlAgent implements EventSubscriber, Agent {
    // Charging policy id used for the generated parental control service policies
    public static final String PARENTAL_CONTROL_CHARGING_POLCY_ID = "-999";

    private static final Logger LOG = LoggerFactory.getLogger(ParentalControlAgent.class);
    private EventBus eventBus;
    private TimeService timeService;
    /**
     * Set only in updateSelfParentalControl for a non-null rule set; createServicePolicy reads it,
     * so policy generation must run after that assignment.
     */
    private Date now; // Time now for the current curfew evaluation block
    private PersistenceManager persistenceManager;
    private RestHelper restHelper;
    private ClientParentalControlRuleSet parentalControlCache = null; // Authoritative record of pushed or fetched parental control
    private boolean restHelperInitialized = false; // Race condition with app list updates
    private PushAppListEvent deferredPushAppListEvent = null; // App list event received before rest helper was ready
    /**
     * Meaningful only while nextScheduledUpdate is non-null; that is the only case in which the
     * key is passed to cancelDelayedEvent.
     */
    private int nextScheduleKey; // Scheduled event key from TimeService
    /**
     * A null value means no timer is pending, and a newly computed boundary is then always
     * scheduled.
     */
    private Date nextScheduledUpdate; // Next scheduled status change
    private ParentalControlStatus lastStatus; // Last status event emitted
    /**
     * Compared by equals to suppress repeated telephony events; it stays null until the first
     * telephony event is published.
     */
    TelephonyRestrictionEvent lastTelephonyEvent;
    /**
     * Stays null until a RuntimeConfigurationEvent arrives; app list uploads are refused while it
     * is null.
     */
    private String subscriberIdentity = null;

    @Override
    public void onCreate(Context context) {
        // The collaborators are captured before subscribing, because every handler and onStart
        // depend on them.
        timeService = context.getTimeService();
        eventBus = context.getEventService();
        persistenceManager = context.getPersistenceManager();
        restHelper = context.getRestHelper();
        eventBus.subscribe(TimeChangeEvent.class, this);
        eventBus.subscribe(TimeZoneChangeEvent.class, this);
        eventBus.subscribe(ParentalControlTimerEvent.class, this);
        eventBus.subscribe(AccountAssociatedEvent.class, this);
        eventBus.subscribe(FetchParentalControlResponseEvent.class, this);
        eventBus.subscribe(ParentalControlUpdatedEvent.class, this);
        eventBus.subscribe(PushAppListEvent.class, this);
        eventBus.subscribe(RuntimeConfigurationEvent.class, this);
        eventBus.subscribe(RestHelperInitializedEvent.class, this);
        eventBus.subscribe(HeloResponseEvent.class, this);

        // Recover last parental control data from persistence
        parentalControlCache = getPersistedSelfParentalControl();
    }

    @Override
    public void onStart() {
        // A local copy is taken so the logged value and the published value are the same
        // reference.
        ClientParentalControlRuleSet pc = parentalControlCache;
        if (pc != null) {
            LOG.debug("Recovered {} curfews from persistence",
                    pc.getCurfewEntries().size());
        }
        // The recovered rule set, possibly null, is published as a successful fetch. This agent
        // subscribed to that type in onCreate, so the event comes back through
        // handleFetchParentalControlResponseEvent, which persists the rule set and performs the
        // first evaluation.
        FetchParentalControlResponseEvent response =
                new FetchParentalControlResponseEvent(null, pc, true);
        eventBus.publish(response, false);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Unsubscribes the same ten event types registered in onCreate.
        eventBus.unsubscribe(TimeChangeEvent.class, this);
        eventBus.unsubscribe(TimeZoneChangeEvent.class, this);
        eventBus.unsubscribe(ParentalControlTimerEvent.class, this);
        eventBus.unsubscribe(AccountAssociatedEvent.class, this);
        eventBus.unsubscribe(FetchParentalControlResponseEvent.class, this);
        eventBus.unsubscribe(ParentalControlUpdatedEvent.class, this);
        eventBus.unsubscribe(PushAppListEvent.class, this);
        eventBus.unsubscribe(RuntimeConfigurationEvent.class, this);
        eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
        eventBus.unsubscribe(HeloResponseEvent.class, this);
    }

    @Override
    public synchronized void onEvent(Event event) {
        if (event instanceof FetchParentalControlResponseEvent) {
            handleFetchParentalControlResponseEvent((FetchParentalControlResponseEvent) event);
        } else if (event instanceof AccountAssociatedEvent) {
            handleAccountAssociatedEvent();
        } else if (event instanceof ParentalControlTimerEvent) {
            handleParentalControlTimerEvent();
        } else if (event instanceof TimeChangeEvent) {
            // A clock jump can move the current time into or out of a curfew, so the status is
            // recomputed at once.
            updateSelfParentalControl();
        } else if (event instanceof TimeZoneChangeEvent) {
            // Cron times are evaluated in timeService.getTimeZone(), so a zone change shifts every
            // curfew boundary and needs a new evaluation.
            updateSelfParentalControl();
        } else if (event instanceof ParentalControlUpdatedEvent) {
            // The server signalled a change, so the rule set is fetched again instead of being
            // evaluated from the cache.
            handleFetchSelfParentalControl();
        } else if (event instanceof PushAppListEvent) {
            handlePushAppListEvent((PushAppListEvent) event);
        } else if (event instanceof RuntimeConfigurationEvent) {
            RuntimeConfigurationEvent rce = (RuntimeConfigurationEvent) event;
            // Stored for app list uploads and for the identity attached to fetch responses.
            subscriberIdentity = rce.getRuntimeConfig().getSubscriberGuid();
        }  else if (event instanceof RestHelperInitializedEvent) {
            // The flag is set before the deferred event is replayed, so the replay passes the
            // readiness check instead of deferring itself again.
            restHelperInitialized = true;
            if (deferredPushAppListEvent != null) {
                handlePushAppListEvent(deferredPushAppListEvent);
                deferredPushAppListEvent = null;
            }
        } else if (event instanceof HeloResponseEvent) {
            handleHeloResponseEvent((HeloResponseEvent)event);
        }
    }

    /**
     * Compares the server's parental control fingerprint with the cache. A matching id and UTC
     * timestamp reports enforcing with no fetch, and any mismatch or an empty cache triggers a
     * fetch. For example, if the cache holds id A at timestamp 100 and the server reports A at
     * 120, a fetch is started.
     */
    private void handleHeloResponseEvent(HeloResponseEvent event) {
        ClientResourceFingerprint pcFingerprint =
                event.getMessage().getParentalControlItem();
        if (pcFingerprint != null) {
            if (parentalControlCache != null && pcFingerprint.getResourceId().equals(parentalControlCache.getId()) &&
                    pcFingerprint.getUtcTimestamp().equals(parentalControlCache.getUtcTimestamp())) {
                SyncCompleteEvent syncComplete = new SyncCompleteEvent();
                syncComplete.addSyncResult(ClientResourceSyncType.SYNC_PARENTAL_CONTROL, pcFingerprint,
                        ClientResourceStatusType.STATUS_ENFORCING);
                eventBus.publish(syncComplete, false);
            } else {
                handleFetchSelfParentalControl();
            }
        } else {
            LOG.debug("No ParentalControl fingerprint defined in HELO");
            // A missing fingerprint means the subscriber has no parental control, so the cache and
            // the persisted copy are dropped before the all-false status is re-evaluated.
            parentalControlCache = null;
            persistenceManager.removeAllBytes(ClientParentalControlRuleSet.class);
            updateSelfParentalControl();
            // This sync result is built with the sync type alone, without a fingerprint entry.
            SyncCompleteEvent syncComplete = new SyncCompleteEvent(
                    ClientResourceSyncType.SYNC_PARENTAL_CONTROL);
            eventBus.publish(syncComplete, false);
        }
    }

    /**
     * Uploads the app list as ClientApplicationInfos keyed by the subscriber identity and reports
     * the outcome with a PushAppListResponseEvent. Before the REST helper is ready only the latest
     * event is kept, because a later event overwrites the deferred one.
     */
    void handlePushAppListEvent(final PushAppListEvent event) {
        if (!restHelperInitialized) {
            // Defer app list upload if the rest helper is not initialized
            deferredPushAppListEvent = event;
            return;
        }
        if (subscriberIdentity == null) {
            LOG.warn("Subscriber ID not ready. Postpone app list upload");
            // Unlike the deferral above, a missing identity is answered at once with a failure
            // response, and the event is not kept.
            eventBus.publish(new PushAppListResponseEvent(false), false);
            return;
        }
        ClientApplicationInfos.Builder builder = new ClientApplicationInfos.Builder();
        // The subscriber identity serves as both the record id and the subscriber network id, and
        // the timestamp is the time service's current time in milliseconds.
        builder.setId(subscriberIdentity).
                setSubscriberNetworkId(subscriberIdentity).
                setApplicationInfos(event.getAppList()).
                setUtcTimestamp(timeService.getTime().getTime());

        restHelper.updateApplicationList(builder.build(), new CallbackHandler<Object>() {

            @Override
            public void onSuccess(Object t) {
                LOG.debug("App list uploaded ok");
                eventBus.publish(new PushAppListResponseEvent(true), false);
            }

            @Override
            public void onFailure(ClientError error) {
                LOG.error("Could not upload app list");
                eventBus.publish(new PushAppListResponseEvent(false), false);
            }
        });
    }

    /**
     * Internally triggered event
     */
    void handleParentalControlTimerEvent() {
        // Notice that TimeChangeEvents are directly processed (not caching any schedules)
        nextScheduledUpdate = null;
        // Clearing nextScheduledUpdate first makes the fired timer count as consumed, so the
        // evaluation below schedules the next boundary without cancelling a key that already
        // fired.
        updateSelfParentalControl();
    }

    void handleAccountAssociatedEvent() {
        handleFetchSelfParentalControl();
    }

    /**
     * A failed fetch leaves the cache, persistence and enforcement unchanged, so the last known
     * rule set stays in force.
     */
    void handleFetchParentalControlResponseEvent(FetchParentalControlResponseEvent event) {
        if (!event.isSuccess()) {
            LOG.error("Failed to fetch subscriber parental control");
            return;
        }
        // The rule set may be null, for example when onStart found nothing persisted; persistence
        // and evaluation both handle a null cache.
        parentalControlCache = event.getParentalControl();

        persistSelfParentalControl();
        // Catching up on timer update
        updateSelfParentalControl();
    }

    /*
     * Server has indicated a parental control change
     */
    void handleFetchSelfParentalControl() {
        LOG.debug("Fetching subscriber self parental control");
        restHelper.fetchSelfParentalControl(new CallbackHandler<ClientParentalControlRuleSet>() {


            @Override
            public void onSuccess(ClientParentalControlRuleSet pc) {
                // pc is dereferenced here, so this callback expects a non-null rule set.
                LOG.debug("Fetched parental control {}@{} with {} curfews",
                        pc.getId(), pc.getUtcTimestamp(), pc.getCurfewEntries().size());

                // The cache is not assigned directly. Publishing the response routes the update
                // through the synchronized onEvent.
                FetchParentalControlResponseEvent response =
                        new FetchParentalControlResponseEvent(subscriberIdentity, pc, true);
                eventBus.publish(response, false);
                // A missing timestamp is reported as 0 in the sync fingerprint.
                long timestamp = pc.getUtcTimestamp() != null ? pc.getUtcTimestamp() : 0;

                SyncCompleteEvent syncComplete = new SyncCompleteEvent();
                syncComplete.addSyncResult(ClientResourceSyncType.SYNC_PARENTAL_CONTROL,
                        ProtobufHelper.makeResourceFingerprint(pc.getId(), timestamp),
                        ClientResourceStatusType.STATUS_ENFORCING);

                eventBus.publish(syncComplete, false);
            }

            @Override
            public void onFailure(ClientError error) {
                // The failure response carries no rule set and its success flag is false, so
                // handleFetchParentalControlResponseEvent keeps the cache.
                FetchParentalControlResponseEvent response =
                        new FetchParentalControlResponseEvent(null, null, false);
                eventBus.publish(response, false);
                SyncCompleteEvent syncComplete = new SyncCompleteEvent(
                        ClientResourceSyncType.SYNC_PARENTAL_CONTROL);
                // With a cached rule set, the result names its fingerprint as not synced; with no
                // cache, the sync event carries only its type.
                if (parentalControlCache != null) {
                    syncComplete.addSyncResult(ClientResourceSyncType.SYNC_PARENTAL_CONTROL,
                            ProtobufHelper.makeResourceFingerprint(parentalControlCache.getId(),
                                    parentalControlCache.getUtcTimestamp()),
                            ClientResourceStatusType.STATUS_NOT_SYNCED);
                }
                eventBus.publish(syncComplete, false);
            }
        });
    }

    /**
     * Clears every persisted rule set before writing, so at most one is stored, as
     * getPersistedSelfParentalControl requires. A null cache leaves persistence empty.
     */
    private void persistSelfParentalControl() {
        ClientParentalControlRuleSet pc = parentalControlCache;
        persistenceManager.removeAllBytes(ClientParentalControlRuleSet.class);
        if (pc == null) {
            return;
        }
        persistenceManager.persist(pc);
    }

    /**
     * Returns the single persisted rule set or null. More than one stored copy counts as corrupt:
     * all copies are deleted and null is returned.
     */
    ClientParentalControlRuleSet getPersistedSelfParentalControl() {
        Collection<ClientParentalControlRuleSet> curfewResourceList
                = persistenceManager.findAllBytes(ClientParentalControlRuleSet.class);
        if (curfewResourceList.size() == 0) {
            LOG.debug("No persisted parental control");
            return null;
        } else if (curfewResourceList.size() != 1) {
            LOG.error(
                    "Restored {} parental controls from persistence, but expect only 1. Dropping all",
                    curfewResourceList.size());
            persistenceManager.removeAllBytes(ClientParentalControlRuleSet.class);
            return null;
        } else {
            LOG.debug("Restored parental control from persistence");
            // Return the only instance
            return curfewResourceList.iterator().next();
        }
    }

    /**
     * Parses a comma-separated id list and silently drops entries that are not integers. For
     * example, "1,x,3" gives [1, 3] and " 2" is dropped, because parseInt does not trim spaces. An
     * empty string gives an empty list. A null argument throws.
     */
    static List<Integer> splitInts(String idList) {
        List<Integer> allowedAppList = new ArrayList<>();
        String[] parts = idList.split(",");
        for (String s : parts) {
            try {
                allowedAppList.add(Integer.parseInt(s));
            } catch (NumberFormatException n) {
                // Skip entries that are not numbers
            }
        }
        return allowedAppList;
    }

    /**
     * Generates service policies and emits subscription events from the last fetched or received parental control.
     */
    void updateSelfParentalControl() {
        // Recomputes the enforcement state from the cached rule set and the current time, updates
        // the boundary timer, and publishes only what changed since the last evaluation.
        LOG.debug("Updating self status");
        final ClientParentalControlRuleSet pc = parentalControlCache;

        // With no rule set, an all-false status with empty enforcement is published once, and a
        // disabled telephony event replaces a differing earlier one. The timer is not touched here.
        if (pc == null) {
            TelephonyRestrictionEvent disabledTelephony = new TelephonyRestrictionEvent();
            disabledTelephony.setEnabled(false);
            // A disabled telephony event is only sent to replace a different earlier one; if none
            // was ever sent, nothing is published.
            if (lastTelephonyEvent != null && !lastTelephonyEvent.equals(disabledTelephony)) {
                eventBus.publish(disabledTelephony, false);
                lastTelephonyEvent = disabledTelephony;
            }
            final ParentalControlStatus status = new ParentalControlStatus(false, false, false, false, false, false, new ArrayList<String>());
            // The all-false status is published once; later evaluations with no rule set are
            // suppressed by the equals check.
            boolean broadcastStatus = (lastStatus == null || !status.equals(lastStatus));
            if (broadcastStatus) {
                LOG.debug("New status no restrictions");
                eventBus.publish(new ParentalControlEnforcementEvent(), false);
                eventBus.publish(new ParentalControlNotificationEvent(
                        new ArrayList<ClientNotificationControlInstance>()), false);
                ParentalControlStatusEvent event = new ParentalControlStatusEvent(status);
                eventBus.publish(event, false);
                lastStatus = status;
            } else {
                LOG.debug("No change in curfew status");
            }
            return;
        }

        // Both the time and the zone come from the time service, so tests and clock changes
        // control the evaluation.
        now = timeService.getTime();
        TimeZone timeZone = timeService.getTimeZone();
        Collection<ClientTelephonyRestriction> telephonyRestrictions = new ArrayList<>();
        Collection<ClientAppRestriction> appRestrictions = new ArrayList<>();
        List<String> allowedAppPackages = new ArrayList<>();
        boolean onlyAppRestricted = false;
        boolean mobileRestricted = false;
        boolean wifiRestricted = false;
        boolean appRestricted = false;

        // Go through curfew conditions and compute next update timer
        // The basic principle is to look at which curfews that are 'active' now and
        // search for next state change, which given the absolute block nature of curfew
        // means either a curfew OFF or ON time
        Date minNextChange = null;
        for (ClientCurfewEntry entry : pc.getCurfewEntries()) {
            // A disabled rule set skips every entry, which leaves all flags false and
            // minNextChange null; any pending timer is then cancelled below.
            if (!entry.getEnabled() || !pc.getEnabled()) {
                LOG.debug("Curfew {} is disabled", entry.getName());
                continue;
            }

            boolean hasTelephonyRestriction = entry.getTelephonyRestriction() != null
                    && entry.getTelephonyRestriction().getEnabled();
            boolean hasDataRestriction = entry.getDataRestriction() != null && entry.getDataRestriction().getEnabled();
            boolean hasAppRestriction = entry.getAppRestriction() != null && entry.getAppRestriction().getEnabled();

            // This flag is set for any enabled curfew with an app restriction and no data
            // restriction, whether or not the curfew is active now.
            if (hasAppRestriction && !hasDataRestriction) {
                onlyAppRestricted = true;
            }

            LOG.debug("Curfew {} cron start {} end {}",
                    entry.getName(), entry.getTimeOfDayStart(), entry.getTimeOfDayStop());

            CronExpression start, end;
            try {
                 // Each curfew boundary is a cron expression; entries whose start or stop fails to
                 // parse are skipped entirely and do not affect the next change time.
                 start = new CronExpression(entry.getTimeOfDayStart());
                 end = new CronExpression(entry.getTimeOfDayStop());
                 start.setTimeZone(timeZone);
                 end.setTimeZone(timeZone);
            } catch (ParseException p) {

                // Skip curfews with unparseable cron expressions
                LOG.error("Could not parse cron start {} end {}",
                        entry.getTimeOfDayStart(), entry.getTimeOfDayStop());
                continue;
            }
            // Both times are the next firing strictly after now. If the stop time comes first, the
            // curfew is inside its active block.
            Date start_timeout = start.getNextValidTimeAfter(now);
            Date stop_timeout = end.getNextValidTimeAfter(now);
            boolean restriction_on = false;

            // Which curfew times are closest?
            if (start_timeout.after(stop_timeout)) {
                // Active block ends first
                restriction_on = true;
                start_timeout = stop_timeout;
            }

            // Tracks the earliest boundary across all evaluated curfews, active or not.
            if (minNextChange == null || start_timeout.before(minNextChange)) {
                minNextChange = start_timeout;
            }

            if (restriction_on) {
                if (hasTelephonyRestriction) {
                    // Only consider telephony restrictions where enabled
                    telephonyRestrictions.add(entry.getTelephonyRestriction());
                }

                if (hasDataRestriction) {
                    // Restriction flags only accumulate across active curfews: one curfew
                    // disallowing mobile data restricts mobile even if another allows it.
                    mobileRestricted |= !entry.getDataRestriction().getAllowMobileData();
                    wifiRestricted |= !entry.getDataRestriction().getAllowWifiData();
                }
                if (hasAppRestriction) {
                    appRestrictions.add(entry.getAppRestriction());

                    // An active app restriction blocks data on every network, and only its allowed
                    // packages pass through the exception component.
                    wifiRestricted = true;
                    mobileRestricted = true;
                    appRestricted = true;
                }
            }
        }

        List<ClientNotificationControlInstance> notificationControlInstances = new ArrayList<>();

        String priorityId = pc.getPriorityId();

        // The rule set's priority id is preferred; the fixed internal tag is used only when it is
        // missing.
        if (priorityId == null) {
            priorityId = "CLIENT_INTERNAL_CURFEW";
        }

        ParentalControlEnforcementEvent pcEnforcementEvent =
                new ParentalControlEnforcementEvent();
        TelephonyRestrictionEvent telephonyEvent = new TelephonyRestrictionEvent();
        boolean enforceTelephony = false;

        // Telephony is enforced when at least one active curfew has an enabled telephony
        // restriction.
        if (telephonyRestrictions.size() > 0) {
            enforceTelephony = true;
            // Make a quick phone lookup to filter out duplicates
            // Assumes no need to merge two permissions, which again requires space for all
            // combination of contacts
            Map<String, ClientContactInfo> phoneLookup = new HashMap<>();
            for (ClientTelephonyRestriction tr : telephonyRestrictions) {
                // Allow-all flags are ORed over the restrictions: any ALLOW_ALL_CONTACTS entry
                // that permits SMS or voice enables it for all contacts.
                switch (tr.getRestrictionType()) {
                    case ALLOW_ALL_CONTACTS:
                        if (tr.getAllowSms()) {
                            telephonyEvent.setAllowAllPhoneContactsSms(true);
                        }
                        if (tr.getAllowVoice()) {
                            telephonyEvent.setAllowAllPhoneContactsVoice(true);
                        }
                        break;
                    case ALLOW_LIST:
                        for (ClientContactInfo ci : tr.getAllowedContacts()) {
                            // Contacts are keyed by MDN, and the first occurrence wins; later
                            // entries for the same number do not widen its permissions.
                            if (phoneLookup.get(ci.getMdn()) == null) {
                                // Create a stripped copy
                                ClientContactInfo.Builder stripped = new ClientContactInfo.Builder();
                                stripped.setMdn(ci.getMdn());

                                if (ci.getAllowSms()) {
                                    stripped.setAllowSms(true);
                                }
                                if (ci.getAllowVoice()) {
                                    stripped.setAllowVoice(true);
                                }

                                phoneLookup.put(ci.getMdn(), stripped.build());
                            }
                        }
                        break;
                    case ALLOW_UNKNOWN:
                        LOG.warn("Parental control {}@{} has UNKNOWN telephony restriction type",
                                pc.getId(), pc.getUtcTimestamp());
                        break;
                }
            }
            telephonyEvent.setEnabled(true);

            // Build a stable telephony restriction message
            List<ClientContactInfo> allowedContacts = new ArrayList<>();
            for (ClientContactInfo ci : phoneLookup.values()) {
                ClientContactInfo.Builder pBuilder = new ClientContactInfo.Builder();
                // The contact number is turned into a pattern by BootstrapCAEBuilder before it
                // goes into the event.
                pBuilder.setMdn(BootstrapCAEBuilder.generateDirectoryNumberRegEx(ci.getMdn())).
                    setContactName(ci.getContactName()).
                    setAllowSms(ci.getAllowSms()).
                    setAllowVoice(ci.getAllowVoice());
                allowedContacts.add(pBuilder.build());
            }
            telephonyEvent.getAllowedContacts().addAll(allowedContacts);

            ClientSubscription.Builder sb;

            // The telephony subscription adds its BLOCK notifications to the shared list that the
            // notification event publishes later.
            sb = generateTelephonySubscription(priorityId, notificationControlInstances);

            pcEnforcementEvent.getSubscriptionList().add(sb.build());
        } else {
            telephonyEvent.setEnabled(false);
        }

        LOG.debug("App restrictions {}", appRestrictions.size());

        // A data subscription is built only when at least one network is restricted; app
        // restrictions always set both flags.
        if (wifiRestricted || mobileRestricted) {
            for (ClientAppRestriction appRestriction : appRestrictions) {
                for (ClientApplicationInfo appInfo : appRestriction.getAllowedApplications()) {
                    // Packages are deduplicated across active app restrictions, keeping first-seen
                    // order; the same list feeds the status.
                    if (!allowedAppPackages.contains(appInfo.getPackageName())) {
                        allowedAppPackages.add(appInfo.getPackageName());
                    }
                }
            }

            ClientSubscription.Builder sb;
            sb = generateDataSubscription(allowedAppPackages,
                    mobileRestricted, wifiRestricted, priorityId, notificationControlInstances);
            pcEnforcementEvent.getSubscriptionList().add(sb.build());
        }

        // Schedule the next change if it is earlier than the one already scheduled
        if (minNextChange != null && (nextScheduledUpdate == null ||
                minNextChange.before(nextScheduledUpdate))) {
            // A timer is replaced only by an earlier boundary. A later boundary keeps the pending
            // timer, and when that timer fires the evaluation reschedules.
            if (nextScheduledUpdate != null) {
                // Cancel old
                timeService.cancelDelayedEvent(nextScheduleKey);
            }
            nextScheduledUpdate = minNextChange;
            LOG.debug("Scheduling next status update at {}", minNextChange);
            // The returned key is kept so that a later earlier boundary, or the absence of any
            // boundary, can cancel this timer.
            nextScheduleKey = timeService.
                    publishDelayedEvent(minNextChange, eventBus, new ParentalControlTimerEvent());
        } else if (minNextChange == null) {
            // With no parseable enabled curfew there is no future change, so any pending timer is
            // cancelled.
            LOG.debug("No next curfew change");
            if (nextScheduledUpdate != null) {
                timeService.cancelDelayedEvent(nextScheduleKey);
                nextScheduledUpdate = null;
            }
        }

        // Dispatch changes in telephony restriction
        boolean sendTelephonyEvent = true;

        // Telephony is compared independently of the status, so a contact list change is published
        // even when the status is unchanged.
        if (lastTelephonyEvent != null && lastTelephonyEvent.equals(telephonyEvent)) {
            LOG.debug("No change in telephony restriction");
            sendTelephonyEvent = false;
        }

        if (sendTelephonyEvent) {
            eventBus.publish(telephonyEvent, false);
            lastTelephonyEvent = telephonyEvent;
            LOG.debug("New telephony restriction contactSms {} contactVoice {} listCnt {}",
                    telephonyEvent.isAllowAllPhoneContactsSms(), telephonyEvent.isAllowAllPhoneContactsVoice(),
                    telephonyEvent.getAllowedContacts().size());
        }

        boolean sendStatusEvent = true;
        // The telephony flag fills both of the first two status fields.
        final ParentalControlStatus status = new ParentalControlStatus(enforceTelephony,
                enforceTelephony, wifiRestricted, mobileRestricted, appRestricted,onlyAppRestricted, allowedAppPackages);

        // The status comparison gates the enforcement, notification and status events together;
        // identical statuses suppress all three.
        if (lastStatus != null && status.equals(lastStatus)) {
            sendStatusEvent = false;
        }
        // Since change of state and subscription is synchronized, either both or none of the outcomes must be published
        if (sendStatusEvent) {
            LOG.debug("New subscriptions, count {}", pcEnforcementEvent.getSubscriptionList().size());
            // Enforcement is published before notifications and status, so subscribers see the new
            // subscriptions before the status that describes them.
            eventBus.publish(pcEnforcementEvent, false);
            ParentalControlNotificationEvent parentalControlNotificationEvent =
                    new ParentalControlNotificationEvent(notificationControlInstances);
            eventBus.publish(parentalControlNotificationEvent, false);
        } else {
            LOG.debug("No change in subscription");
        }

        if (sendStatusEvent) {
            LOG.debug("New status telephony {} wifi {} mobile {} app {} allowed app {}",
                    enforceTelephony, wifiRestricted, mobileRestricted, appRestricted, allowedAppPackages);
            // lastStatus is updated only after publishing, so the next evaluation compares against
            // what was actually sent.
            ParentalControlStatusEvent event = new ParentalControlStatusEvent(status);
            eventBus.publish(event, false);
            lastStatus = status;
        } else {
            LOG.debug("No change in curfew status");
        }
    }

    /**
     * Builds a CARRIER-class service policy named "Parental Control", timestamped from now; now
     * must already be set by updateSelfParentalControl.
     */
    ClientServicePolicy.Builder createServicePolicy(String id, ClientServicePolicyType policyType) {
        return FakeSubscriptionBundleGenerator.makeFakeServicePolicy(id,
                "Parental Control", policyType,
                ClientServicePolicyClassType.CARRIER, now.getTime());
    }

    /**
     * Builds a BLOCK notification whose id comes from ParentalControlNotificationHelper for the
     * policy type, with a condition covering all network busy states and the foreground
     * application.
     */
    ClientNotificationControlInstance.Builder generateNotification(ClientServicePolicyType policyType, String servicePolicyId) {
        ClientPolicyCondition.Builder pcb = new ClientPolicyCondition.Builder();
        String myNotificationId = UUID.randomUUID().toString();
		pcb.setId(myNotificationId)
                .setNetworkBusyState(ClientNetworkBusyState.ALL).setApplicationVisibility(ClientApplicationVisibility.FOREGROUND)
                .setLastUpdateBy("Client");
        String newNotificationId = ParentalControlNotificationHelper.getNotificationId(policyType);
        ClientNotificationControlInstance.Builder notificationBlockCIB = new ClientNotificationControlInstance.Builder();
        // Callers build the result and add it to the notification list shared with the
        // subscriptions.
        notificationBlockCIB.setId(newNotificationId)
                .setNotificationType(ClientNotificationType.BLOCK)
                .setPolicyCondition(pcb.build())
                .setServicePolicyId("-1001L");
        return notificationBlockCIB;
    }

    ClientPlanOfferServicePolicy.Builder generateSubscriptionServicePolicy(
            ClientServicePolicyType policyType, ClientActiveNetwork network, String priorityTagId,
            String curfewServicePolicyId, String planOfferId, ClientComponent additionalComponent,
            List<ClientNotificationControlInstance> notificationControlInstances) {
        // Fills the defaults for a blocking policy: charging policy "-999", priority 2 and the
        // BLOCK action class.
        return generateSubscriptionServicePolicy(policyType, PARENTAL_CONTROL_CHARGING_POLCY_ID, 2, priorityTagId, curfewServicePolicyId,
                planOfferId, ClientActionClass.BLOCK, network, additionalComponent,
                notificationControlInstances);
    }

    ClientPlanOfferServicePolicy.Builder generateSubscriptionServicePolicy(
            ClientServicePolicyType policyType, String chargingPolicyId, Integer priority,
            String priorityTagId, String curfewServicePolicyId, String planOfferId,
            ClientActionClass actionClass, ClientActiveNetwork network,
            ClientComponent additionalComponent,
            List<ClientNotificationControlInstance> notificationControlInstances) {
        // Builds one plan offer service policy: a component with a filter that has no port or
        // package and a control policy for the given action and network, plus an optional extra
        // component.
        ClientServicePolicy.Builder spBuilder = createServicePolicy(curfewServicePolicyId, policyType);

        spBuilder.setPriorityTagId(priorityTagId);

        if (policyType == ClientServicePolicyType.MESSAGING) {
            // Messaging policies are marked as SMS plans.
            spBuilder.setMessagePlanType(ClientMessagePlanType.SMS);
        }
        // Statically need to store the notification before the notification is applied on the servicePolicyId.
        if (actionClass == ClientActionClass.BLOCK) {
            // Only blocking policies add a notification, so the ALLOW policy in
            // generateDataSubscription adds none.
            notificationControlInstances.add(generateNotification(policyType, curfewServicePolicyId).build());
        }
        // The filter and the component share this id, which ties the filter to its component.
        String componentId = UUID.randomUUID().toString();

        // Think of AllowWifi / Disallow Cell as a block all component, minus the network that
        // is not restricted
        ClientFilter filter = FakeSubscriptionBundleGenerator.makeFilter(UUID.randomUUID().toString(), null, null, componentId).build();

        // The same control policy list goes into the component and into the service policy.
        List<ClientControlPolicy> controlPolicies = Arrays.asList(FakeSubscriptionBundleGenerator.makeControlPolicy(UUID.randomUUID().toString(), actionClass, network, priority).build());
        ClientComponent.Builder component = FakeSubscriptionBundleGenerator.makeComponent(componentId, priority, Arrays.asList(filter), curfewServicePolicyId, controlPolicies);

        List<ClientComponent> components = new ArrayList<>(Arrays.asList(
                component.build()));

        // The exception component is appended after the blocking component, at priority 1 against
        // the blocking priority 2.
        if (additionalComponent != null) {
            components.add(additionalComponent);
        }

        spBuilder.setComponents(components).setControlPolicies(controlPolicies);

        // The charging policy id and plan offer id wrap the built service policy into a plan offer
        // service policy.
        return FakeSubscriptionBundleGenerator.makeFakePlanOfferServicePolicy(chargingPolicyId, planOfferId, policyType, spBuilder.build());
    }

    ClientComponent.Builder generateExceptionComponent(String id, ClientActiveNetwork activeNetwork, String planOfferId,
            List<ClientFilter> additionalFilter) {
        ClientControlPolicy.Builder controlPolicyBuilder;
        // Builds a priority-1 component whose DISALLOW_FOR_PLAN control policy on the given
        // network carries the given filters; it serves as the exception carved out of the blocking
        // component.
        controlPolicyBuilder = FakeSubscriptionBundleGenerator.makeControlPolicy(id, ClientActionClass.DISALLOW_FOR_PLAN, activeNetwork, 1);
        return FakeSubscriptionBundleGenerator.makeComponent(UUID.randomUUID().toString(),
                1, additionalFilter, planOfferId, Arrays.asList(controlPolicyBuilder.build()));
    }

    /**
     * Builds the data subscription: a blocking policy for the restricted networks with an
     * exception for allowed packages and system traffic. A second, ALLOW policy on WIFI is added
     * when Wi-Fi is restricted. Both share one plan offer id.
     */
    ClientSubscription.Builder generateDataSubscription(List<String> allowedAppPackages, boolean mobileRestricted,
                                                        boolean wifiRestricted, String priorityId, List<ClientNotificationControlInstance> notificationControlInstances) {
        List<ClientPlanOfferServicePolicy> servicePolicies = new ArrayList<>();
        ClientPlanOfferServicePolicy.Builder pospb;
        String planOfferId = UUID.randomUUID().toString();
        // The curfew directly correlates to one component, held together by an exception component
        String componentId = UUID.randomUUID().toString();
        List<ClientFilter> allowFilter = new ArrayList<>();

        for (String appPackage : allowedAppPackages) {
            // Each allowed package gets a filter on the shared component id, with no port.
            ClientFilter.Builder appfb = FakeSubscriptionBundleGenerator.makeFilter(UUID.randomUUID().toString(), null, appPackage, componentId);
            allowFilter.add(appfb.build());
            LOG.debug("Allow {} ", appPackage);
        }

        // Always add an allow filter for system app traffic
        allowFilter.add(
                FakeSubscriptionBundleGenerator.makeFilter(UUID.randomUUID().toString(), "53", "SYSTEM_APP", componentId).build());

        ClientComponent exceptionComponent = null;
        // The system-app filter is appended above, so the list is non-empty here and an exception
        // component is built.
        if (allowFilter.size() > 0) {
            exceptionComponent = generateExceptionComponent(componentId, ClientActiveNetwork.ANY_NETWORK, "-1001L", allowFilter)
                .build();
        }

        // Network choice: both restricted gives ANY_NETWORK, mobile only gives
        // ANY_CELLULAR_NETWORK, and Wi-Fi only, the remaining case when called from
        // updateSelfParentalControl, gives WIFI.
        if (mobileRestricted && wifiRestricted) {
            pospb = generateSubscriptionServicePolicy(ClientServicePolicyType.DATA, ClientActiveNetwork.ANY_NETWORK, priorityId, "-1001L",
                    planOfferId, exceptionComponent, notificationControlInstances);
        } else if (mobileRestricted) {
            pospb = generateSubscriptionServicePolicy(ClientServicePolicyType.DATA, ClientActiveNetwork.ANY_CELLULAR_NETWORK, priorityId, "-1001L",
                    planOfferId, exceptionComponent, notificationControlInstances);
        } else {
            pospb = generateSubscriptionServicePolicy(ClientServicePolicyType.DATA, ClientActiveNetwork.WIFI, priorityId, "-1001L",
                    planOfferId, exceptionComponent, notificationControlInstances);
        }
        servicePolicies.add(pospb.build());

        if (wifiRestricted) {
            // This policy uses priority 3 and the ALLOW action on WIFI, with no exception
            // component.
            pospb = generateSubscriptionServicePolicy(ClientServicePolicyType.DATA, PARENTAL_CONTROL_CHARGING_POLCY_ID, 3,
                    priorityId, "-1001L",
                    planOfferId, ClientActionClass.ALLOW, ClientActiveNetwork.WIFI, null, notificationControlInstances);
            servicePolicies.add(pospb.build());
        }

        // The wrapper service policy is a DATA policy built by createServicePolicy, and the
        // subscription groups the plan offer policies under planOfferId.
        return FakeSubscriptionBundleGenerator.makeFakeSubscription(createServicePolicy(
                "-1001L",ClientServicePolicyType.DATA).build(),
                timeService, planOfferId, servicePolicies);
    }

    /**
     * Builds one subscription that blocks both messaging (as SMS) and voice on every network; each
     * policy adds a notification to the shared list.
     */
    private ClientSubscription.Builder generateTelephonySubscription(
            String priorityId, List<ClientNotificationControlInstance> notificationControlInstances) {
        // Block messaging and voice on any network
        ClientPlanOfferServicePolicy.Builder pospb;

        List<ClientPlanOfferServicePolicy> servicePolicies = new ArrayList<>();
        String planOfferId = UUID.randomUUID().toString();
        pospb = generateSubscriptionServicePolicy(ClientServicePolicyType.MESSAGING,
                ClientActiveNetwork.ANY_NETWORK, priorityId, "-1001L", planOfferId,
                null, notificationControlInstances);
        servicePolicies.add(pospb.build());

        pospb = generateSubscriptionServicePolicy(ClientServicePolicyType.VOICE,
                ClientActiveNetwork.ANY_NETWORK, priorityId, "-1001L", planOfferId,
                null, notificationControlInstances);

        servicePolicies.add(pospb.build());

        // The wrapper service policy of the telephony subscription is typed VOICE.
        return FakeSubscriptionBundleGenerator.makeFakeSubscription(createServicePolicy("-1001L", ClientServicePolicyType.VOICE).build(),
                timeService, planOfferId, servicePolicies);
    }

    /**
     * Sets the parental control rule set and re-evaluates the status.
     */
    void setSelfParentalControl(ClientParentalControlRuleSet pcRuleSet) {
        // The cache is replaced without persisting it, unlike the fetch response path, and then
        // evaluated at once.
        parentalControlCache = pcRuleSet;
        updateSelfParentalControl();
    }

    /**
     * Returns the subscriber identity taken from the runtime configuration.
     */
    String getSubscriberIdentity() {
        return subscriberIdentity;
    }


}
