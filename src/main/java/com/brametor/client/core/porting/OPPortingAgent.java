/*
 * Runs a number-porting session on the device: either transferring service to a new MDN or
 * activating the current line in a new zip code. doPorting submits a port over REST (create, then
 * start) and saves the target and a PortInfo record in a persisted PortingState. A delayed
 * RequestPortInfoEvent then re-fetches the port history, and the newest record decides whether the
 * agent keeps polling, reports failure, or fires a PortingUpdateProfileTriggerEvent. onCreate must
 * run first to wire dependencies. onStart restores persisted state and detects finished ports, and
 * onStop cancels the timer and device callback. All mutable state is guarded by the agent's
 * monitor, and REST callbacks re-enter it with synchronized (OPPortingAgent.this).
 */
package com.brametor.client.core.porting;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.devinfo.DevicePortingCallback;
import com.brametor.client.core.devinfo.PortingDevInfoService;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.PortingCompleteEvent;
import com.brametor.client.core.event.PortingUpdateProfileTriggerEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.model.porting.ClientPortCarrierItem;
import com.brametor.client.core.model.porting.ClientPortCarrierSelection;
import com.brametor.client.core.model.porting.ClientPortCredentials;
import com.brametor.client.core.model.porting.ClientPortHistory;
import com.brametor.client.core.model.porting.ClientPortRequest;
import com.brametor.client.core.model.porting.ClientPortStartRequest;
import com.brametor.client.core.model.porting.ClientPortState;
import com.brametor.client.core.model.porting.ClientPortStatus;
import com.brametor.client.core.model.porting.ClientPortStep;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.providers.CachingProviderCallbackHandler;
import com.brametor.client.core.providers.PortingServiceProvider;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ReflectionToStringWrapper;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as a lifecycle-managed platform agent, an event-bus subscriber for its own port-info,
 * delayed-porting and system-config events, and the public porting API used by other code.
 */
public class OPPortingAgent implements OperatorPlatformAgent, EventSubscriber, PortingServiceProvider {

    private static final Logger LOG = LoggerFactory.getLogger(OPPortingAgent.class);

    private InitializationProvider initializationProvider;
    private EventBus eventBus;
    private OperatorPlatformRestHelper opRestHelper;
    private TimeService timeService;
    private PersistenceManager persistenceManager;

    private PortingDevInfoService devInfo;

    // dependencies on the static configuration
    private StaticConfiguration staticConfig;

    /**
     * A port requested during out-of-box setup, held until a RequestDelayedPortingEvent fires;
     * handleDelayedPortingRequest takes it and sets it back to null, so it is submitted at most
     * once.
     */
    private PortInfo delayedPort;

    /**
     * Tracks whether portingCallback is registered with devInfo, so register and unregister are
     * idempotent and the service never gets a second registration.
     */
    private boolean registeredListerner = false;

    /**
     * portingState holds the pending target (transferToMdn or newZipCode) and a map of PortInfo
     * records keyed by new MDN or zip; portInfo is the working record for the current port and is
     * usually the same object stored in that map.
     */
    private PortingState portingState = new PortingState();
    private PortInfo portInfo = new PortInfo();

    /**
     * Key of the scheduled status-check timer, or -1 when none is pending; only
     * publishDelayedPorting stores a key here, so the delayed-porting events scheduled after setup
     * are never cancelled through it.
     */
    private int delayEventKey = -1;

    /**
     * The device info service calls this when it signals a porting trigger; it goes through the
     * synchronized handlePortingTrigger.
     */
    DevicePortingCallback portingCallback = new DevicePortingCallback() {
        @Override
        public void portingTrigger() {
            handlePortingTrigger();
        }
    };
    /**
     * Cached carrier choices; starts empty and is replaced by restoreCarrierList or a successful
     * fetchCarrierList, never set to null by the shown code.
     */
    private ArrayList<ClientPortCarrierItem> carrierList = new ArrayList<ClientPortCarrierItem>();
    /**
     * Becomes true only once onStart gets past the system-config check; while false, a
     * SystemConfigCompletedEvent retries onStart.
     */
    private boolean isStarted = false;

    /**
     * Picks which dialog event to publish from the pending target. Example: a cross-CSA transfer
     * while the device still reports fromMdn publishes PORTING_CROSS_CSA_FIRST; once the device
     * MDN differs from fromMdn it publishes PORTING_CROSS_CSA_FINAL.
     */
    private synchronized void handlePortingTrigger() {
        LOG.debug("Porting: handlePortingTrigger: current-mdn: {}; porting-to-mdn: {}; activate in new zip: {}",
                staticConfig.getMdn(), portingState.getTransferToMdn(), portingState.getNewZipCode());

        // An MDN starting with "000000" is treated as an unprogrammed device, and no dialog is
        // raised; onStart applies the same test before deciding a port is finished or still
        // pending.
        if (staticConfig.getMdn().startsWith("000000")) {
            LOG.debug("Porting: Receive porting trigger, but device is not programmed - ignoring");
            return;
        }

        // A pending transfer takes precedence: the zip branch runs only when transferToMdn is
        // blank.
        if (!isBlank(portingState.getTransferToMdn())) {
            if (portInfo.isPortingCrossCsa()) {
                if (staticConfig.getMdn().equals(portInfo.getFromMdn())) {
                    LOG.debug("Porting: Triggering porting across csa dialog - first");
                    eventBus.publish(new PortingUpdateProfileTriggerEvent(
                        PortingUpdateProfileTriggerEvent.PortingType.PORTING_CROSS_CSA_FIRST), false);
                } else {
                    LOG.debug("Porting: Triggering porting across csa dialog - final");
                    eventBus.publish(new PortingUpdateProfileTriggerEvent(
                        PortingUpdateProfileTriggerEvent.PortingType.PORTING_CROSS_CSA_FINAL), false);
                }
            } else {
                LOG.debug("Porting: Triggering normal porting dialog");
                eventBus.publish(new PortingUpdateProfileTriggerEvent(
                    PortingUpdateProfileTriggerEvent.PortingType.PORTING_NORMAL), false);
            }
        } else if (!isBlank(portingState.getNewZipCode())) {
            eventBus.publish(new PortingUpdateProfileTriggerEvent(PortingUpdateProfileTriggerEvent.PortingType.ACTIVATE_IN_ZIP), false);
            LOG.debug("Porting: Triggering activating in zip dialog");
        }
    }

    @Override
    public void onDestroy() {
        // Drops the three subscriptions made in onCreate; the timer and device callback are
        // released by onStop, not here.
        isStarted = false;
        eventBus.unsubscribe(RequestPortInfoEvent.class, this);
        eventBus.unsubscribe(RequestDelayedPortingEvent.class, this);
        eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
    }

    @Override
    public synchronized void onStart() {
        // Without the system configuration the check intervals cannot be read, so it returns with
        // isStarted still false; onEvent calls onStart again when SystemConfigCompletedEvent
        // arrives.
        if (this.initializationProvider.getSystemConfiguration() == null) {
            return;
        }
        isStarted = true;
        restoreCarrierList();

        // Reads back the record that persistPortingState writes; a missing record or one without
        // state starts a fresh, empty session.
        PersistablePortingState persistablePortingState = persistenceManager.find(PersistablePortingState.class,
            PersistablePortingState.id);
        if (persistablePortingState != null && persistablePortingState.getPortingState() != null) {
            portingState = persistablePortingState.getPortingState();
            LOG.debug("Porting: Existing porting state: {}", portingState);
        } else {
            LOG.debug("Porting: No porting state");
            portingState = new PortingState();
        }

        // Selects the working record by the pending key; if both keys are set the zip lookup runs
        // last and wins. If neither is set, portInfo keeps its current value.
        if (!isBlank(portingState.getTransferToMdn())) {
            portInfo = portingState.getPortInfoMap().get(portingState.getTransferToMdn());
        }
        if (!isBlank(portingState.getNewZipCode())) {
            portInfo = portingState.getPortInfoMap().get(portingState.getNewZipCode());
        }
        // The target is pending but its record is missing, so portInfo is reset and a non-timer
        // RequestPortInfoEvent asks the server history to rebuild it through
        // matchCacheDataWithResponse.
        if (portInfo == null) {
            LOG.error("Porting: portInfo not found in the map ???");
            portInfo = new PortInfo();
            eventBus.publish(new RequestPortInfoEvent(), false);
            return;
        }

        // A transfer is finished once the device reports the target MDN. Example: transferToMdn
        // "X" and device MDN "X" clears the session as Completed and publishes SUCCESS.
        if (portingState.getTransferToMdn() != null && staticConfig.getMdn().equals(portingState.getTransferToMdn())) {
            LOG.debug("Porting: Completed port TO {} ", portingState.getTransferToMdn());

            clearPortingSession(ClientPortState.Completed);
            eventBus.publish(new PortingCompleteEvent(PortingCompleteEvent.PortingResult.SUCCESS), false);
            return;
        } else if (portingState.getNewZipCode() != null && !staticConfig.getMdn().equals(portInfo.getFromMdn())
            && !staticConfig.getMdn().startsWith("000000")) {
            // Zip activation counts as finished when the device is programmed with an MDN other
            // than the fromMdn saved at submission.
            LOG.debug("Porting: Completed port FROM {} new mdn {}", portInfo.getFromMdn(), staticConfig.getMdn());

            clearPortingSession(ClientPortState.Completed);
            eventBus.publish(new PortingCompleteEvent(PortingCompleteEvent.PortingResult.SUCCESS), false);
            return;
        } else if ((portingState.getNewZipCode() != null || portingState.getTransferToMdn() != null)
            && !staticConfig.getMdn().startsWith("000000")) {
            // Still pending on a programmed device: listen for device triggers and schedule the
            // next history check.
            registerListerner();
            publishDelayedPorting(getCheckPortStatusInterval());
        }
    }

    @Override
    public synchronized void onStop() {
        // Stops both sources of follow-up work, the status-check timer and the device trigger
        // callback; the persisted state is kept so onStart can resume it.
        cancelDelayedPorting();
        unregisterListerner();
    }

    /**
     * Ends the session by blanking both targets. The working record keeps the final state in the
     * map, keyed by newMdn when present, otherwise by zip, and the result is persisted. With no
     * pending target it does nothing.
     */
    private synchronized void clearPortingSession(ClientPortState portState) {
        if (isBlank(portingState.getNewZipCode()) && isBlank(portingState.getTransferToMdn())) {
            LOG.debug("Porting: Clear porting session: we have no pending porting.");
        } else {
            LOG.debug("Porting: clear pending porting state, persist with final state");
            portingState.setNewZipCode(null);
            portingState.setTransferToMdn(null);

            portInfo.setPortState(portState.toString());

            // put the portInfo into the map
            if (!isBlank(portInfo.getNewMdn())) {
                portingState.getPortInfoMap().put(portInfo.getNewMdn(), portInfo);
            } else {
                portingState.getPortInfoMap().put(portInfo.getZipCode(), portInfo);
            }
            persistPortingState(portingState);
        }
    }

    /**
     * Records a transfer in progress on the shared portInfo: fromMdn becomes the current device
     * MDN, state Active, timestamp now. The record is stored under newMdn and persisted; a blank
     * argument changes nothing.
     */
    private synchronized void setPortingToMdn(String newMdn) {
        LOG.debug("Porting: Setting port to new mdn {}", newMdn);

        if (!isBlank(newMdn)) {
            portingState.setTransferToMdn(newMdn);
            portInfo.setNewMdn(newMdn);
            portInfo.setFromMdn(staticConfig.getMdn());
            portInfo.setPortState(ClientPortState.Active.toString());
            portInfo.setTimeStamp(timeService.getTime().getTime());
            portingState.getPortInfoMap().put(newMdn, portInfo);
            persistPortingState(portingState);
        }
    }

    /**
     * Activate-in-zip counterpart of setPortingToMdn: the record is stored under the zip key and
     * newZipCode is set before persisting; a blank zip changes nothing.
     */
    private synchronized void setNewZipCode(String newZip) {
        LOG.debug("Porting: Setting activate in new zip: {}", newZip);

        if (!isBlank(newZip)) {
            // save the fromMdn and zipCode, current mdn and new zip
            portInfo.setFromMdn(staticConfig.getMdn());
            portInfo.setZipCode(newZip);
            portInfo.setPortState(ClientPortState.Active.toString());
            portInfo.setTimeStamp(timeService.getTime().getTime());
            portingState.getPortInfoMap().put(newZip, portInfo);

            portingState.setNewZipCode(newZip);
            persistPortingState(portingState);
        }
    }

    /**
     * Converts configured seconds to milliseconds and picks one. Example with initial 30 and
     * subsequent 300: a cross-CSA transfer while still on fromMdn gets 30000, another transfer
     * gets 300000, a pending zip gets 30000, and no pending target gets -1.
     */
    private synchronized long getCheckPortStatusInterval() {
        // get the intervals from the system configuration
        long portCheckTimerInitial = initializationProvider.getSystemConfiguration()
            .getNumberPortCheckIntervalInitial().intValue() * 1000L;
        long portCheckTimerSubsequent = initializationProvider.getSystemConfiguration()
            .getNumberPortCheckIntervalSubsequent().intValue() * 1000L;
        long timerInterval = portCheckTimerSubsequent;

        if (!isBlank(portingState.getTransferToMdn())) {
            if (portInfo.isPortingCrossCsa() && staticConfig.getMdn().equals(portInfo.getFromMdn())) {
                timerInterval = portCheckTimerInitial;
            }
        } else {
            // -1 marks "no pending port"; publishDelayedPorting refuses to schedule it.
            timerInterval = -1;
        }

        // This runs after the transfer branch, so a pending zip overrides whatever the transfer
        // branch chose, including -1.
        if (!isBlank(portingState.getNewZipCode())) {
            timerInterval = portCheckTimerInitial;
        }

        LOG.debug("Porting: getCheckPortStatusInterval(): {}", timerInterval);
        return timerInterval;
    }

    /**
     * Wraps the state in a fresh PersistablePortingState for each save; onStart reads it back with
     * find using PersistablePortingState.id.
     */
    private void persistPortingState(PortingState state) {
        LOG.debug("Porting: persisting portingState: {}", state);

        PersistablePortingState persistable = new PersistablePortingState();

        persistable.setPortingState(state);
        persistenceManager.persist(persistable);
    }

    /**
     * Keeps at most one status check pending by cancelling the previous timer first. The scheduled
     * RequestPortInfoEvent is flagged as timer-driven, so a failed history fetch falls back to
     * handlePortingTrigger. An Active history result schedules the next check, which forms the
     * polling loop.
     */
    private synchronized void publishDelayedPorting(long portCheckInterval) {
        if (portCheckInterval != -1) {
            cancelDelayedPorting();
            LOG.debug("Porting: publishDelayedPortingTimer: {}", portCheckInterval);
            Date date = new Date(timeService.getTime().getTime() + portCheckInterval);
            delayEventKey = timeService.publishDelayedEvent(date, eventBus, new RequestPortInfoEvent(true));
        } else {
            // should never ever happen
            LOG.error("Porting: Illegal state.");
        }
    }

    /**
     * Safe to call repeatedly; the key is reset to -1 so a second call does nothing.
     */
    private synchronized void cancelDelayedPorting() {
        if (delayEventKey == -1) {
            LOG.debug("Porting: We have no delayed event");
            return;
        }
        LOG.debug("Porting: cancelDelayedPortingTimer");
        timeService.cancelDelayedEvent(delayEventKey);
        delayEventKey = -1;
    }

    /**
     * Sets the flag before calling devInfo, so a nested call made during registration is treated
     * as already registered.
     */
    private synchronized void registerListerner() {
        if (registeredListerner) {
            LOG.debug("Porting: Already registered");
            return;
        }

        LOG.debug("Porting: Registering listener");
        registeredListerner = true;

        devInfo.registerPortingCallback(portingCallback);
    }

    private synchronized void unregisterListerner() {
        if (!registeredListerner) {
            LOG.debug("Porting: Not registered");
            return;
        }

        LOG.debug("Porting: Unregistering listener");
        registeredListerner = false;
        devInfo.unRegisterPortingCallback();
    }

    @Override
    public synchronized void onEvent(Event event) {
        if (event instanceof RequestPortInfoEvent) {
            handlePortInfoRequest((RequestPortInfoEvent)event);
        } else if (event instanceof RequestDelayedPortingEvent) {
            handleDelayedPortingRequest();
        } else if (event instanceof SystemConfigCompletedEvent && !isStarted) {
            onStart();
        }
    }

    /**
     * Submits the setup-time port once. delayedPort is cleared before doPorting, so a second
     * RequestDelayedPortingEvent (for example one scheduled by checkAndDoDelayedGOOBEPorting)
     * finds nothing to send. Success needs no action here because doPorting already records the
     * session. Failure publishes TRANSFER_FAIL when the port has a new MDN, otherwise
     * ACTIVATE_IN_ZIP_FAIL.
     */
    private synchronized void handleDelayedPortingRequest() {
        if (delayedPort != null) {
            LOG.debug("Porting: We have a delayed port. submit request: {}", delayedPort);

            final PortInfo port = delayedPort;
            delayedPort = null;
            doPorting(port, new CallbackHandler<ClientResponse>() {

                @Override
                public void onSuccess(ClientResponse result) {
                }

                @Override
                public void onFailure(ClientError error) {
                    PortingCompleteEvent completeMsg = null;

                    if (!isBlank(port.getNewMdn())) {
                        completeMsg = new PortingCompleteEvent(PortingCompleteEvent.PortingResult.TRANSFER_FAIL);
                    } else {
                        completeMsg = new PortingCompleteEvent(PortingCompleteEvent.PortingResult.ACTIVATE_IN_ZIP_FAIL);
                    }

                    completeMsg.setErrorMessage(error.getMessage());
                    eventBus.publish(completeMsg, false);
                }
            }, false);
        } else {
            LOG.debug("Porting: We have no delayed port.");
        }
    }

    /**
     * Runs under the monitor held by onEvent. State updates happen in fetchPortHistory's own
     * handler, so this handler only reacts to failure, and only when the request came from the
     * timer.
     */
    private void handlePortInfoRequest(final RequestPortInfoEvent event) {
        final boolean isFromTimer = event.isFromTimer();

        LOG.info("Porting: isFromTimer: {}", isFromTimer);

        fetchPortHistory(new CallbackHandler<ClientPortHistory>() {
            @Override
            public void onSuccess(ClientPortHistory status) {
                // nothing to do, the agent's own history handler processes the response
            }

            @Override
            public void onFailure(ClientError error) {
                if (isFromTimer) {
                    handlePortingTrigger();
                }
            }
        }, false);
    }

    @Override
    public void onCreate(OperatorPlatformContext context) {
        initializationProvider = context.getInitializationProvider();
        eventBus = context.getEventService();
        opRestHelper = context.getRestHelper();
        timeService = context.getTimeService();
        persistenceManager = context.getPersistenceManager();
        devInfo = context.getPortingDevInfoService();
        staticConfig = context.getStaticConfig();

        // register the porting event
        eventBus.subscribe(RequestPortInfoEvent.class, this);
        eventBus.subscribe(RequestDelayedPortingEvent.class, this);
        eventBus.subscribe(SystemConfigCompletedEvent.class, this);
    }

    /**
     * Loads persisted carrier items; a null or empty result keeps the current list, and a failure
     * is logged without changing it.
     */
    private synchronized void restoreCarrierList() {
        try {
            Collection storedCarriers = persistenceManager.findAllBytes(ClientPortCarrierItem.class);
            if (storedCarriers != null && storedCarriers.size() > 0) {
                carrierList = new ArrayList<ClientPortCarrierItem>(storedCarriers);
                LOG.debug("Porting: Restore carrier list: {}", carrierList);
            }
        } catch (Exception e) {
            LOG.error("Porting: RESTORE CARRIER LIST FAILURE", e.getCause());
        }
    }

    @Override
    public synchronized void fetchCarrierList(final CachingProviderCallbackHandler<ArrayList<ClientPortCarrierItem>> handler,
        boolean synchronous) {
        if (carrierList != null) {
            handler.onCached(carrierList);
        }

        opRestHelper.fetchCarrierList(new CallbackHandler<ClientPortCarrierSelection>() {

            @Override
            public void onSuccess(ClientPortCarrierSelection result) {
                synchronized (OPPortingAgent.this) {
                    carrierList = convertResponseToList(result);
                    persistenceManager.persistAllBytes(carrierList);
                    handler.onSuccess(carrierList);
                }
            }

            @Override
            public void onFailure(ClientError error) {
                handler.onFailure(error);
            }
        }, synchronous);
    }

    /**
     * Wraps each server carrier item in a ClientPortCarrierItem. Any exception yields an empty
     * list, which the fetch success path then caches and persists like a real result.
     */
    private ArrayList<ClientPortCarrierItem> convertResponseToList(ClientPortCarrierSelection response) {
        try {
            ArrayList<ClientPortCarrierItem> list = new ArrayList<ClientPortCarrierItem>();

            SubscriberModel.PortCarrierSelection carriers = response.getWrappedMessage();
            // This local carrierList shadows the field; the field is not changed here.
            List<SubscriberModel.PortCarrierItem> carrierList = carriers.getCarriersList();
            if (carrierList != null && carrierList.size() > 0) {
                Iterator<SubscriberModel.PortCarrierItem> it = carrierList.iterator();
                while (it.hasNext()) {
                    list.add(new ClientPortCarrierItem(it.next()));
                }
            }

            return list;
        } catch (Exception e) {
            LOG.error("Porting: Converting carrier list failure: {}", e.getCause());

            // returns an empty list if conversion fails
            return new ArrayList<ClientPortCarrierItem>();
        }
    }

    /**
     * Whitespace-only strings count as blank, so "  " is treated the same as null or "".
     */
    private boolean isBlank(String str) {
        return ((str == null) || str.trim().length() == 0);
    }

    @Override
    public void doPorting(final PortInfo portInfo, final CallbackHandler<ClientResponse> handler,
        boolean synchronous) {
        createPort(portInfo, new CallbackHandler<ClientResponse>() {
            @Override
            public void onSuccess(ClientResponse result) {
                if (result != null && result.getWrappedMessage().hasEntity()
                    && result.getWrappedMessage().getEntity().hasId()) {
                    String portId = result.getWrappedMessage().getEntity().getId();
                    LOG.debug("Porting: startPort() - portId: {}", portId);

                    startPort(portId, new CallbackHandler<ClientResponse>() {
                        @Override
                        public void onSuccess(ClientResponse result) {
                            synchronized (OPPortingAgent.this) {
                                LOG.debug("Porting: PTN is inprogress...");

                                // Inside this callback the name portInfo refers to the parameter,
                                // so the field is reached through OPPortingAgent.this. The clone
                                // becomes the working record that setPortingToMdn or setNewZipCode
                                // then fills in and persists.
                                OPPortingAgent.this.portInfo = portInfo.clone();
                                if (!isBlank(portInfo.getNewMdn())) {
                                    LOG.debug("Porting: start transfering to new mdn: {}", portInfo.getNewMdn());
                                    setPortingToMdn(portInfo.getNewMdn());
                                } else {
                                    LOG.debug("Porting: start activating to new zip: {}", portInfo.getZipCode());
                                    setNewZipCode(portInfo.getZipCode());
                                }

                                // update the status of the port to persist
                                eventBus.publish(new RequestPortInfoEvent(), false);
                                // A non-timer RequestPortInfoEvent is published just before this
                                // to sync with server history. Then device triggers are enabled
                                // and the first status check is scheduled, all before the caller's
                                // onSuccess runs.
                                registerListerner();
                                publishDelayedPorting(getCheckPortStatusInterval());
                                handler.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFailure(ClientError error) {
                            handler.onFailure(error);
                        }
                    }, synchronous);

                } else {
                    LOG.error("Porting: portId was not found in the response ??");
                    handler.onFailure(new ClientError(-1L, "portId was not found in the response"));
                }
            }

            @Override
            public void onFailure(ClientError error) {
                handler.onFailure(error);
            }
        }, synchronous);
    }

    /**
     * Builds the request from portInfo and relays the server result to the handler, logging both
     * outcomes.
     */
    void createPort(PortInfo portInfo, final CallbackHandler<ClientResponse> handler, boolean synchronous) {

        opRestHelper.createPort(makePortRequest(portInfo), new CallbackHandler<ClientResponse>() {

            @Override
            public void onSuccess(ClientResponse result) {
                LOG.debug("Porting: createPort() success");
                handler.onSuccess(result);
            }

            @Override
            public void onFailure(ClientError error) {
                LOG.debug("Porting: createPort() failure: {}", error.getMessage());
                handler.onFailure(error);
            }
        }, synchronous);

    }

    /**
     * The start request carries only the portId returned by createPort.
     */
    private void startPort(String portId, final CallbackHandler<ClientResponse> handler, boolean synchronous) {
        ClientPortStartRequest portRequest =
            new ClientPortStartRequest.Builder().setId(portId).build();

        opRestHelper.startPort(portRequest, new CallbackHandler<ClientResponse>() {
            @Override
            public void onSuccess(ClientResponse result) {
                LOG.debug("Porting: startPort() success");
                handler.onSuccess(result);
            }

            @Override
            public void onFailure(ClientError error) {
                LOG.debug("Porting: startPort() failure: {}", error.getMessage());
                handler.onFailure(error);
            }
        }, synchronous);
    }

    /**
     * Relays a status fetch for one portId, logging the cause and message on failure.
     */
    private void fetchPortStatus(String portId, final CallbackHandler<ClientPortStatus> handler,
        boolean synchronous) {
        opRestHelper.fetchPortStatus(portId, new CallbackHandler<ClientPortStatus>() {
            @Override
            public void onSuccess(ClientPortStatus result) {
                LOG.debug("Porting: fetchPortStatus success");
                handler.onSuccess(result);
            }

            @Override
            public void onFailure(ClientError error) {
                LOG.debug("Porting: fetchPortStatus failure: cause: {}; message: {}", error.getCause(),
                    error.getMessage());
                handler.onFailure(error);
            }
        }, synchronous);
    }

    /**
     * Maps the PortInfo fields onto credentials plus new MDN, carrier id and the subscriber
     * network id. Any exception is logged and null is returned.
     */
    private ClientPortRequest makePortRequest(PortInfo portInfo) {
        try {
            LOG.debug("Porting: Making PortRequest: snid: {}, portInfo: {}",
                initializationProvider.getSubscriberNetworkId(), portInfo);

            ClientPortCredentials cred = new ClientPortCredentials.Builder()
                .setAccountNumber(portInfo.getAccountNumber())
                .setBusinessName(portInfo.getBusinessName())
                .setCity(portInfo.getCity())
                .setFirstName(portInfo.getFirstName())
                .setLastName(portInfo.getLastName())
                .setNationalId(portInfo.getNationalId())
                .setPasswordPin(portInfo.getPasswordPin())
                .setState(portInfo.getState())
                .setStreetName(portInfo.getStreetName())
                .setStreetNumber(portInfo.getStreetNumber())
                .setZipCode(portInfo.getZipCode())
                .build();

            return new ClientPortRequest.Builder()
                .setNewMdn(portInfo.getNewMdn())
                .setPortCarrierId(portInfo.getCarrierId())
                .setSnid(initializationProvider.getSubscriberNetworkId())
                .setCredentials(cred)
                .build();
        } catch (Exception e) {
            LOG.error("Porting: Make PortRequest failure {}", e.getCause());

            return null;
        }
    }

    /**
     * Package-level accessors that take the agent lock; they return and replace the live field
     * objects rather than copies.
     */
    synchronized PortInfo getDelayedPort() {
        return delayedPort;
    }

    synchronized boolean isRegisteredListerner() {
        return registeredListerner;
    }

    synchronized void setRegisteredListerner(boolean registeredListerner) {
        this.registeredListerner = registeredListerner;
    }

    synchronized int getDelayEventKey() {
        return delayEventKey;
    }

    synchronized void setDelayEventKey(int delayEventKey) {
        this.delayEventKey = delayEventKey;
    }

    @Override
    public synchronized PortingState getPortingState() {
        return portingState;
    }

    synchronized void setPortingState(PortingState portingState) {
        this.portingState = portingState;
    }

    synchronized PortInfo getPortInfo() {
        return portInfo;
    }

    synchronized void setPortInfo(PortInfo portInfo) {
        this.portInfo = portInfo;
    }

    synchronized ArrayList<ClientPortCarrierItem> getCarrierList() {
        return carrierList;
    }

    @Override
    public void fetchPortHistory(final CallbackHandler<ClientPortHistory> handler, boolean synchronous) {
        opRestHelper.fetchPortHistory(initializationProvider.getSubscriberNetworkId(),
            new CallbackHandler<ClientPortHistory>() {

                // updates the persisted porting state from the latest history record
                CallbackHandler<ClientPortHistory> agentHandler = new CallbackHandler<ClientPortHistory>() {

                    // Copies the dialog fields from a server record into the working record; the
                    // cross-CSA flag is taken from IsTempMdnAssigned.
                    private void fillToPortInfo(ClientPortStatus status) {
                        // we need to fill most of the dialog data
                        synchronized (OPPortingAgent.this) {
                            portInfo.setAccountNumber(status.getAccountNumber());
                            portInfo.setBusinessName(status.getBusinessName());
                            portInfo.setCity(status.getCity());
                            portInfo.setFirstName(status.getFirstName());
                            portInfo.setLastName(status.getLastName());
                            portInfo.setNationalId(status.getNationalId());
                            portInfo.setNewMdn(status.getNewMdn());
                            portInfo.setPasswordPin(status.getPasswordPin());
                            portInfo.setPortingCrossCsa(status.IsTempMdnAssigned());
                            portInfo.setState(status.getState());
                            portInfo.setStreetName(status.getStreetName());
                            portInfo.setStreetNumber(status.getStreetNumber());
                            portInfo.setZipCode(status.getZipCode());
                        }
                    }

                    // Reconciles local state with a server record. A record with a new MDN is
                    // handled as a transfer, otherwise one with a zip as activate-in-zip. The
                    // local record is refilled and persisted only when the stored target differs
                    // from the record's.
                    private void matchCacheDataWithResponse(ClientPortStatus record) {
                        synchronized (OPPortingAgent.this) {
                            // if newMdn != null, it means that we are porting-in
                            if (!isBlank(record.getNewMdn())) {
                                if (portingState.getTransferToMdn() != null &&
                                    record.getNewMdn().equals(portingState.getTransferToMdn())) {
                                    LOG.debug("Porting: newMdn already persisted.");
                                } else {
                                    LOG.debug("Porting: newMdn is not persisted?? Persisting newMdn: {}",
                                        record.getNewMdn());
                                    fillToPortInfo(record);
                                    setPortingToMdn(record.getNewMdn());
                                }
                            }

                            // activate-in-zip case
                            else if (!isBlank(record.getZipCode())) {
                                if (!isBlank(portingState.getNewZipCode()) &&
                                    record.getZipCode().equals(portingState.getNewZipCode())) {
                                    LOG.debug("Porting: newZipCode already persisted.");
                                } else {
                                    LOG.debug("Porting: newZipCode is not persisted?? Persisting newZipCode: {}",
                                        record.getZipCode());
                                    fillToPortInfo(record);
                                    setNewZipCode(record.getZipCode());
                                }
                            }

                            // keep the cross-CSA flag in sync with the server
                            if (!isBlank(portInfo.getNewMdn())
                                && portInfo.isPortingCrossCsa() ^ record.IsTempMdnAssigned()) {
                                LOG.debug("Porting: Persisting isPortingCrossCsa to new value: {}",
                                    record.IsTempMdnAssigned());
                                portInfo.setPortingCrossCsa(record.IsTempMdnAssigned());
                                persistPortingState(portingState);
                            }

                        }
                    }

                    // Handles a failed or vanished port. The one exception is a transfer that
                    // failed at Provision after a temporary MDN was assigned: it is reconciled and
                    // shown as a trigger dialog instead of a failure event. In every branch the
                    // session is then ended, the timer cancelled and the callback removed.
                    private void onFailOrNoRecord(ClientPortStatus record) {
                        synchronized (OPPortingAgent.this) {
                            PortingCompleteEvent completeMsg = null;
                            if (!isBlank(portingState.getTransferToMdn())) {
                                if (record != null && record.getPortState() == ClientPortState.Error
                                    && record.getPortStep() == ClientPortStep.Provision && record.IsTempMdnAssigned()) {
                                    LOG.debug("Porting: " + "The temporary MDN has been assigned but port-in process failed.");
                                    matchCacheDataWithResponse(record);
                                    handlePortingTrigger();
                                } else {
                                    completeMsg = new PortingCompleteEvent(PortingCompleteEvent.PortingResult.TRANSFER_FAIL);
                                    completeMsg.setErrorMessage((record == null) ? null : record.getErrorMessage());
                                    eventBus.publish(completeMsg, false);
                                }
                            } else if (!isBlank(portingState.getNewZipCode())) {
                                completeMsg =
                                    new PortingCompleteEvent(PortingCompleteEvent.PortingResult.ACTIVATE_IN_ZIP_FAIL);
                                completeMsg.setErrorMessage((record == null) ? null : record.getErrorMessage());
                                eventBus.publish(completeMsg, false);
                            }

                            // A null record is recorded as Unknown; otherwise the server's final
                            // state is kept in the map.
                            clearPortingSession(record == null ? ClientPortState.Unknown : record.getPortState());
                            cancelDelayedPorting();
                            unregisterListerner();
                        }
                    }

                    @Override
                    public void onSuccess(ClientPortHistory status) {
                        synchronized (OPPortingAgent.this) {
                            LOG.debug("Porting: port/history success: received response: {}",
                                ReflectionToStringWrapper.wrap(status));

                            ClientPortStatus newestHistoryRecord = null;
                            if (status.getHistoryRecords() != null && status.getHistoryRecords().size() > 0) {

                                Iterator<ClientPortStatus> iterator = status.getHistoryRecords().iterator();
                                while (iterator.hasNext()) {
                                    ClientPortStatus record = iterator.next();
                                    if (null == newestHistoryRecord
                                        || newestHistoryRecord.getUtcTimeStamp() < record.getUtcTimeStamp()) {
                                        newestHistoryRecord = record;
                                    }
                                }

                                LOG.debug("Porting: port/history latest record: {}",
                                    ReflectionToStringWrapper.wrap(newestHistoryRecord));

                                switch (newestHistoryRecord.getPortState()) {
                                // The port is still running on the server: align the local record
                                // and keep polling.
                                case Active:
                                    LOG.debug("Porting: We have had a pending port with portStatus == Active");
                                    matchCacheDataWithResponse(newestHistoryRecord);
                                    registerListerner();
                                    publishDelayedPorting(getCheckPortStatusInterval());
                                    break;

                                // Created, Error and Unknown are all treated as a failed port.
                                case Created:
                                case Error:
                                case Unknown:
                                    onFailOrNoRecord(newestHistoryRecord);
                                    break;

                                // Completed: a pending zip raises the trigger dialog. A transfer
                                // whose new MDN the device has not reported yet is reconciled
                                // first, then the dialog is raised. Otherwise nothing is pending.
                                case Completed:
                                    if (!isBlank(portingState.getNewZipCode())) {
                                        LOG.debug("Porting: an activate-in-zip port completed, "
                                            + "triggering to SCRTN callback...");
                                        handlePortingTrigger();
                                    } else if (!isBlank(newestHistoryRecord.getNewMdn())
                                        && !staticConfig.getMdn().equals(newestHistoryRecord.getNewMdn())) {
                                        LOG.debug("Porting: a transfer port completed, "
                                            + "triggering to SCRTN callback...");
                                        matchCacheDataWithResponse(newestHistoryRecord);
                                        handlePortingTrigger();
                                    } else {
                                        LOG.debug("Porting: "
                                            + "Last porting process is completed and we have no pending porting.");
                                    }
                                    break;

                                default:
                                    break;
                                }

                            } else {
                                // An empty history while a target is pending counts as failure,
                                // with no server error message.
                                LOG.debug("Porting: we have no records or port was deleted");
                                onFailOrNoRecord(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ClientError error) {
                        LOG.error("Porting: port/history failure: {}", error.getMessage());
                    }
                };

                @Override
                public void onSuccess(ClientPortHistory result) {
                    agentHandler.onSuccess(result);
                    handler.onSuccess(result);
                }

                @Override
                public void onFailure(ClientError error) {
                    agentHandler.onFailure(error);
                    handler.onFailure(error);
                }
            }, synchronous);
    }

    @Override
    public synchronized void persistAbandonedRequest(PortInfo portInfo) {
        if (portInfo != null && !isBlank(portInfo.getNewMdn())) {
            portInfo.setPortState(ClientPortState.Unknown.toString());
            portInfo.setTimeStamp(timeService.getTime().getTime());
            portingState.getPortInfoMap().put(portInfo.getNewMdn(), portInfo);
            persistPortingState(portingState);
        } else {
            LOG.error("Porting: persistAbandonedRequest() failure: the argument is invalid");
        }
    }

    @Override
    public synchronized void doDelayedOOBEPorting(PortInfo portInfo) {
        LOG.debug("Porting: Do delayed porting from oobe: portInfo: {}", portInfo);
        delayedPort = portInfo.clone();
        delayedPort.setTimeStamp(timeService.getTime().getTime());

        // get the delayed porting interval from the system configuration
        long portSubmitDelay = initializationProvider.getSystemConfiguration().getNumberPortSubmitDelayAfterOOBE()
            * 1000L;
        Date date = new Date(timeService.getTime().getTime() + portSubmitDelay);
        timeService.publishDelayedEvent(date, eventBus, new RequestDelayedPortingEvent());
    }

    @Override
    public synchronized void checkAndDoDelayedGOOBEPorting() {
        if (delayedPort == null) {
            LOG.debug("Porting: No delayed port");
            return;
        }

        long portSubmitDelay = initializationProvider.getSystemConfiguration().getNumberPortSubmitDelayAfterGOOBE()
            * 1000L;
        Date date = new Date(timeService.getTime().getTime() + portSubmitDelay);
        timeService.publishDelayedEvent(date, eventBus, new RequestDelayedPortingEvent());
    }

    @Override
    public synchronized PortInfo getPendingPortingInfo() {
        PortInfo pendingInfo = null;
        if (delayedPort == null) {
            if (!isBlank(portingState.getNewZipCode())) {
                pendingInfo = portingState.getPortInfoMap().get(portingState.getNewZipCode());
            } else if (!isBlank(portingState.getTransferToMdn())) {
                pendingInfo = portingState.getPortInfoMap().get(portingState.getTransferToMdn());
            }
        } else {
            pendingInfo = delayedPort;
        }

        LOG.debug("Porting: get pending port: {}", pendingInfo);
        return ((pendingInfo != null) ? pendingInfo.clone() : null);
    }

}
