/*
 * Keeps this client's push registration in step with the server and turns incoming push
 * notifications into event-bus events. Registration starts once a system configuration event
 * supplies the sender; until then retryRegistration only publishes a sender-not-configured status.
 * The push service reports back through the listener methods, and failures marked for retry are
 * rescheduled with a growing delay. Each new registration state goes to a RegistrationUpdater on a
 * separate executor, but only after a RestHelperInitializedEvent; a state that arrives earlier is
 * kept and sent when that event comes. The subscriber network id from configuration events filters
 * incoming notifications.
 */
package com.brametor.client.core.push;

import com.brametor.client.core.Context;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.event.AccountBalanceEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.InitiateMessagingRequestEvent;
import com.brametor.client.core.event.PushServiceStatusEvent;
import com.brametor.client.core.event.RuntimeConfigurationEvent;
import com.brametor.client.core.event.SubscriberRemovedEvent;
import com.brametor.client.core.event.SyncRequestEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.event.UINotificationEvent;
import com.brametor.client.core.event.UploadLogsRequestEvent;
import com.brametor.client.core.model.ClientIOChargingPolicyEvent;
import com.brametor.client.core.model.ClientIOPushNotification;
import com.brametor.client.core.model.ClientUploadLogsMessage;
import com.brametor.client.core.model.enums.ClientSubscriberMessageType;
import com.brametor.client.core.model.enums.ClientSyncType;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.op.model.UINotificationInstance;
import com.brametor.client.core.parentalcontrol.event.ParentalControlStatusEvent;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ReflectionToStringWrapper;
import com.brametor.client.core.util.concurrent.NamedExecutorThreadFactory;
import com.brametor.client.core.util.concurrent.WallClockThreadPoolExecutor;
import com.brametor.services.api.subscriber.DeviceModel;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushAgent implements Agent, EventSubscriber, PushListener, OperatorPlatformAgent {
    private final static Logger LOG = LoggerFactory.getLogger(PushAgent.class);

    /**
     * Set only by handleSystemConfiguration; while it is null, retryRegistration publishes a
     * sender-not-configured status and scheduled retries do nothing.
     */
    private String pushSender = null;
    /**
     * Subscriber network id from the latest runtime or operator platform configuration event,
     * whichever came last; notifications carrying a different id are dropped.
     */
    private String snid = null;
    /**
     * Number of retries scheduled since the last success, used as the backoff exponent; reset to 0
     * in onRegistrationSuccess.
     */
    private int retryCount = 0;
    /**
     * Pending retry task. Its only scheduler, onRegistrationFailure, cancels the previous one
     * first, so at most one is tracked.
     */
    private ScheduledFuture<?> futureRegistrationRetry = null;
    /**
     * Last successful registration, null until the first success; it also decides whether lifting
     * a network restriction reports the service as available.
     */
    private PushRegistrationState registrationState = null;
    /**
     * Result of the last ParentalControlStatusEvent; status events are published only when this
     * value changes.
     */
    private boolean networkRestricted = false;
    /**
     * Passed to every RegistrationUpdater; queueRegistrationStateChange sets its work item before
     * each task is submitted.
     */
    Workbox<PushRegistrationState> stateQueue = new Workbox<PushRegistrationState>();
    /**
     * Monitor whose waiters are woken with notifyAll after each state change is queued; also
     * passed to every RegistrationUpdater.
     */
    Object interruptor = new Object();
    /**
     * Set by RestHelperInitializedEvent and never cleared here. State changes are queued on
     * success only once it is true, and scheduled retries check it too.
     */
    boolean restHelperInitialized = false;

    private TimeService timeService;
    private PushRegistrationService pushService;
    private EventBus eventBus;
    private AccountServiceProvider accountServiceProvider;
    private ScheduledExecutorService executor;
    private RestHelper restHelper;
    private StaticConfiguration staticConfig;
    private Executor stateUpdaterExecutor;

    /**********************************************************************
     * Public APIs
     */

    public PushAgent(PushRegistrationService pushService) {
        this.pushService = pushService;
        // By default a single worker thread, so submitted RegistrationUpdater tasks run one after
        // another; tests can replace it through setStateUpdaterExecutor.
        this.stateUpdaterExecutor = Executors.newSingleThreadExecutor(new NamedExecutorThreadFactory(PushAgent.class));
    }

    /**
     * Presets the REST helper for the lighter onCreate(Context); onCreate(OperatorPlatformContext)
     * overwrites it from the context.
     */
    public PushAgent(PushRegistrationService pushService, RestHelper restHelper) {
        this(pushService);
        this.restHelper = restHelper;
    }

    /**
     * Full setup. Besides the executor and event bus it takes the REST helper and account service
     * provider, which are handed to each RegistrationUpdater, and the static configuration used to
     * choose the push sender. The executor is built only when none was injected through
     * setScheduledExecutorService.
     */
    @Override
    public void onCreate(OperatorPlatformContext context) {
        this.timeService = context.getTimeService();
        // set up executor if not using a test one.
        if (executor == null) {
            executor = new WallClockThreadPoolExecutor(timeService, 1, new NamedExecutorThreadFactory(PushAgent.class));
        }
        this.restHelper = context.getRestHelper();
        this.accountServiceProvider = context.getAccountServiceProvider();
        eventBus = context.getEventService();
        this.staticConfig = context.getStaticConfig();
        subscribe();
    }

    /**
     * Lighter setup that leaves the account service provider and static configuration unset, so
     * handleSystemConfiguration always uses the GCM sender from the system configuration.
     */
    @Override
    public void onCreate(final Context context) {
        this.timeService = context.getTimeService();
        // set up executor if not using a test one.
        if (executor == null) {
            executor = new WallClockThreadPoolExecutor(timeService, 1, new NamedExecutorThreadFactory(PushAgent.class));
        }

        eventBus = context.getEventService();
        subscribe();
    }

    /**
     * These five types are exactly the ones onEvent handles; onDestroy unsubscribes the same five.
     */
    private void subscribe() {
        eventBus.subscribe(SystemConfigCompletedEvent.class, this);
        eventBus.subscribe(RestHelperInitializedEvent.class, this);
        eventBus.subscribe(ParentalControlStatusEvent.class, this);
        eventBus.subscribe(RuntimeConfigurationEvent.class, this);
        eventBus.subscribe(OperatorPlatformConfigurationEvent.class, this);
    }

    @Override
    public void onDestroy() {
        eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
        eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
        eventBus.unsubscribe(ParentalControlStatusEvent.class, this);
        eventBus.unsubscribe(RuntimeConfigurationEvent.class, this);
        eventBus.unsubscribe(OperatorPlatformConfigurationEvent.class, this);

        cancelRegistrationRetry();
        // shutdownNow tries to stop a running retry and drops queued ones; nulling the field makes
        // a later onCreate build a fresh executor.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        // setStateUpdaterExecutor accepts any Executor, so only an ExecutorService can be shut
        // down here.
        if (stateUpdaterExecutor instanceof ExecutorService) {
            ((ExecutorService) stateUpdaterExecutor).shutdown();
        }
    }

    /**
     * The listener must be set first, because retryRegistration calls register only when the push
     * service has a listener.
     */
    @Override
    public void onStart() {
        LOG.debug("Starting up");
        pushService.setPushListener(this);
        retryRegistration();
    }

    /**
     * Does nothing; pending retries and executors keep running until onDestroy.
     */
    @Override
    public void onStop() {
    }

    @Override
    public void onEvent(final Event event) {

        /**********************************************************************
         * Access to remote systems for token updates
         */
        if (event instanceof SystemConfigCompletedEvent) {
            final SystemConfiguration systemConfig = ((SystemConfigCompletedEvent) event).getSystemConfig();

            // A completed event without a configuration is ignored, leaving pushSender unchanged.
            if (systemConfig != null) {
                LOG.info("handle System Configuration");
                handleSystemConfiguration(systemConfig);
            }
        } else if (event instanceof RestHelperInitializedEvent) {
            restHelperInitialized = true;
            if (registrationState != null) {
                // if we already have a registration token. talk to the server.
                LOG.debug("Sending first token");
                // A state received before the helper was ready was stored but not queued by
                // onRegistrationSuccess, so it is sent now.
                queueRegistrationStateChange(registrationState);
            } else {
                LOG.debug("Waiting for registration to complete");
            }
        } else if (event instanceof ParentalControlStatusEvent) {
            boolean restrict = false;
            final ParentalControlStatusEvent parentalEvent = (ParentalControlStatusEvent) event;
            // Example: only mobile data restricted gives false. Data restriction counts only when
            // both mobile and wifi are restricted, unless apps are restricted.
            if (parentalEvent.getStatus().isRestrictApps() ||
                    (parentalEvent.getStatus().isRestrictMobileData() &&
                            parentalEvent.getStatus().isRestrictWifiData())) {
                restrict = true;
            }
            LOG.debug("Network restrict old {} new {}", networkRestricted, restrict);
            // When a restriction is lifted before any registration has succeeded, nothing is
            // published, but networkRestricted still becomes false.
            if (restrict != networkRestricted) {
                // we are restricting the network, fake unregister
                if (restrict) {
                    eventBus.publish(new PushServiceStatusEvent(false), false);
                } else if (registrationState != null) {
                    eventBus.publish(new PushServiceStatusEvent(true), false);
                }
                networkRestricted = restrict;
            }
        } else if (event instanceof RuntimeConfigurationEvent) {
            RuntimeConfigurationEvent rce = (RuntimeConfigurationEvent) event;
            this.snid = rce.getRuntimeConfig().getSubscriberGuid();
        } else if (event instanceof OperatorPlatformConfigurationEvent) {
            OperatorPlatformConfigurationEvent configEvent = (OperatorPlatformConfigurationEvent) event;
            snid = configEvent.getSubscriberNetworkId();
        }

    }

    /**********************************************************************
     * Push Service Interface
     */

    @Override
    public void onPushMessageReceived() {
        // The message content is not read here; each push only triggers a messaging session
        // request.
        LOG.debug("Push message received, initiating messaging session");
        InitiateMessagingRequestEvent event = new InitiateMessagingRequestEvent(InitiateMessagingRequestEvent.Reason.GCM_PUSH);
        eventBus.publish(event, false);

    }

    /**
     * A retryable failure replaces any pending retry with a new one at a longer delay. A final
     * failure queues a state whose three fields are all null, and the stored registrationState is
     * left as it is. Both cases publish SERVICE_NOT_AVAILABLE.
     */
    @Override
    public void onRegistrationFailure(boolean retry) {
        LOG.debug("onRegistrationFailure");
        cancelRegistrationRetry();
        if (retry) {
            scheduleRegistrationRetry();
        } else {
            // send a null state to clear it.
            queueRegistrationStateChange(new PushRegistrationState(null, null, null));
        }

        PushServiceStatusEvent event = new PushServiceStatusEvent(
                false, PushServiceStatusEvent.FailReason.SERVICE_NOT_AVAILABLE);
        eventBus.publish(event, false);

    }

    @Override
    public void onRegistrationSuccess(final PushRegistrationState registrationState) {
        LOG.debug("onRegistrationSuccess");
        cancelRegistrationRetry();
        retryCount = 0;

        // ObjectUtils.equals is null-safe, so the first success, while the field is still null,
        // always counts as new; repeating the same state queues nothing.
        if (ObjectUtils.equals(this.registrationState, registrationState)) {
            LOG.debug("Same token and senderId");
        } else {
            LOG.debug("New token {} for sender {}", registrationState.getRegistrationKey(), registrationState.getSenderId());
            this.registrationState = registrationState;
            // If the helper is not ready, the stored state is sent later by the
            // RestHelperInitializedEvent branch of onEvent.
            if (restHelperInitialized) {
                // Only update token if restHelper is initialized
                queueRegistrationStateChange(registrationState);
            }
        }
    }

    /**
     * Cancels a pending retry only when it actually calls register. The REST helper flag is logged
     * but not checked here, unlike in the scheduled retry.
     */
    @Override
    public void retryRegistration() {
        LOG.debug("retryRegistration pushSender {} restHelperInitialized {} ", pushSender, restHelperInitialized);
        if (pushSender != null && pushService.getPushListener() != null) {
            cancelRegistrationRetry();
            LOG.debug("Sending retry");
            pushService.register(pushSender);
        } else {
            PushServiceStatusEvent event = new PushServiceStatusEvent(
                    false,
                    PushServiceStatusEvent.FailReason.SENDER_ID_NOT_CONFIGURED);
            eventBus.publish(event, false);
        }
    }

    /**
     * Only logs; the registration state and any pending retry are kept.
     */
    @Override
    public void unregister() {
        LOG.debug("unregister - ignoring");
    }


    /**********************************************************************
     * Unit test support / Wrappers for external utilities
     */

    protected void setScheduledExecutorService(ScheduledExecutorService executor) {
        // Must be called before onCreate for the injected executor to be kept instead of a new one
        // being created.
        this.executor = executor;
    }

    protected void setStateQueue(Workbox<PushRegistrationState> stateQueue) {
        this.stateQueue = stateQueue;
    }

    protected void setStateUpdaterExecutor(Executor stateUpdaterExecutor) {
        // A replacement that is not an ExecutorService is not shut down in onDestroy.
        this.stateUpdaterExecutor = stateUpdaterExecutor;
    }

    /**********************************************************************
     * Private Help Methods
     */

    /**
     * Handle a System Configuration Message
     *
     * @param configuration
     */
    private void handleSystemConfiguration(SystemConfiguration configuration) {
        // An HCM identity type in the static configuration overrides the sender from the system
        // configuration; staticConfig is set only by onCreate(OperatorPlatformContext).
        if (staticConfig != null && DeviceModel.PushIdentityType.HCM.name().equals(staticConfig.getPushIdentityType())) {
            pushSender = "hcm";
        } else {
            pushSender = configuration.getGcmPushSender();
        }

        retryRegistration();
    }

    /**
     * Schedule a new push registration retry
     */
    private void scheduleRegistrationRetry() {
        // Exponential backoff: this starts at 30 seconds, then 45 seconds, 67 seconds and gets scaled from there
        final int delaySeconds = (int) (30.0d * Math.pow(1.5d, retryCount));
        // Incremented after the delay is computed, so the first retry uses 1.5^0. Later values
        // truncate too: count 3 gives 101.25, so 101 s, and count 4 gives 151 s. There is no cap;
        // for very large counts the int cast saturates at Integer.MAX_VALUE.
        retryCount++;
        LOG.info("Retrying push registration in {} seconds", delaySeconds);
        // The sender is read when the task runs, not when it is scheduled. If it is null or the
        // REST helper is not yet initialized, that attempt does nothing and nothing is
        // rescheduled.
        futureRegistrationRetry = executor.schedule(() -> {
            final String sender = pushSender;
            if (sender != null && restHelperInitialized) {
                pushService.register(sender);
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    /**
     * Cancel any pending scheduled registration retry
     */
    private void cancelRegistrationRetry() {
        // cancel(false) lets a retry that has already started run to completion.
        if (futureRegistrationRetry != null) {
            // cancel a previous one;
            futureRegistrationRetry.cancel(false);
            futureRegistrationRetry = null;
        }
    }

    /**
     * Queue a registration state to change wrt to the restService
     *
     * @param state
     */
    private void queueRegistrationStateChange(final PushRegistrationState state) {
        // The state must be non-null because its getters are logged here; onRegistrationFailure
        // passes an object with null fields rather than null. A new RegistrationUpdater is
        // submitted for every change, all sharing stateQueue and interruptor.
        LOG.debug("Queue state change -> {}, {}", state.getRegistrationKey(), state.getSenderId());
        stateQueue.setWorkItem(state);
        stateUpdaterExecutor.execute(
                new RegistrationUpdater(
                        stateQueue,
                        interruptor,
                        restHelper,
                        eventBus,
                        accountServiceProvider
                )
        );
        // notifyAll needs the monitor's lock, otherwise it throws IllegalMonitorStateException; it
        // wakes any thread waiting on interruptor.
        synchronized (interruptor) {
            interruptor.notifyAll();
        }
    }

    @Override
    public void onPushNotificationReceived(ClientIOPushNotification notification) {
        final String snid = notification.getSnid();
        if (snid != null) {
            // Also discards when no id has been configured yet, since a non-null snid never equals
            // null.
            if (!snid.equals(this.snid)) {
                LOG.warn("Discarding push message {}, wrong snid", notification.getMsgId());
                return;
            }
        } else {
            LOG.warn("Accepting message {} but snid is not available", notification.getMsgId());
        }

        if (notification.getType() == ClientSubscriberMessageType.UPLOAD_LOGS_MESSAGE) {
            final ClientUploadLogsMessage uploadLogs = notification.getUploadLogs();
            // BooleanUtils.isTrue treats a null flag as false, so logs are silent only when the
            // payload exists and its flag is TRUE.
            final boolean silent = uploadLogs != null && BooleanUtils.isTrue(uploadLogs.getSilent());
            LOG.debug("Received UPLOAD_LOGS_MESSAGE FCM");
            eventBus.publish(new UploadLogsRequestEvent(silent), false);
        } else if (notification.getType() == ClientSubscriberMessageType.SUBSCRIBER_REMOVAL) {
            LOG.debug("SubscriberRemoval FCM received");
            eventBus.publish(new SubscriberRemovedEvent(), false);
        } else if (notification.getType() == ClientSubscriberMessageType.SYNC_MESSAGE) {
            LOG.debug("SYNC_MESSAGE FCM received = {}", ReflectionToStringWrapper.wrap(notification));
            // A missing timestamp becomes 0, the same as in the account balance branch.
            eventBus.publish(new SyncRequestEvent(
                    ClientSyncType.FULL,
                    notification.getUtcTS() == null ? 0L : notification.getUtcTS().longValue(),
                    false
            ), false);
        } else if (notification.getType() == ClientSubscriberMessageType.ACCOUNT_BALANCE) {
            final double balance = notification.getAccountBalance();
            final long timestamp = notification.getUtcTS() == null ? 0L : notification.getUtcTS().longValue();
            LOG.debug("Received account balance message balance: {} timeStamp: {}", balance, timestamp);
            eventBus.publish(new AccountBalanceEvent(timestamp, balance), false);
        } else {
            // Other message types without a display instance are only logged and produce no event.
            if (notification.getNotificationDisplayInstance() == null) {
                LOG.debug("Received IOPushNotification with null display instance = {}", ReflectionToStringWrapper.wrap(notification));
            } else {
                final UINotificationInstance instance = new UINotificationInstance();
                instance.setId(notification.getNtfnInstId());
                // The firing time is the time service's clock at receipt, not a value carried in
                // the notification.
                instance.setNotificatonFiringTimestamp(timeService.getTime().getTime());
                final ClientIOChargingPolicyEvent cpEvnt = notification.getCpEvnt();
                // The charging policy event is optional; without it the policy and subscription
                // ids stay unset.
                if (cpEvnt != null) {
                    instance.setPlanOfferServicePolicyId(cpEvnt.getChargingPolicyId());
                    instance.setSubscriptionId(cpEvnt.getSubscriptionId());
                }
                LOG.debug("Received IO push notification with message ID {} ; IOPushNotification = {}",
                        notification.getMsgId(),
                        ReflectionToStringWrapper.wrap(notification));
                eventBus.publish(new UINotificationEvent(
                        instance,
                        notification.getNotificationDisplayInstance(),
                        notification.getMsgId()
                ), false);
            }
        }
    }

}
