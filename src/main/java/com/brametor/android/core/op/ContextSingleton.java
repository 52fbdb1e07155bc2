/*
 * Builds and holds the process-wide wiring of the operator platform client in static fields, and
 * hands it out through one anonymous OperatorPlatformContext whose getters read those fields each
 * time they are called. Startup runs in phases: initialize creates agents, providers, persistence,
 * the REST helper and the event bus; start loads the static configuration and, for the lite
 * client, runs the mandatory-update and header-enrichment checks before handing off to StartAgent;
 * startAgents later creates and starts every registered agent. Each phase opens a one-shot latch
 * so other threads can block until it is done. enableIneligibleMode swaps some providers
 * afterwards, and because the getters read the fields live, the swap shows through the same
 * context object.
 */
package com.brametor.android.core.op;

import android.content.Context;
import android.content.Intent;

import com.brametor.android.core.agent.AgentHelperFactory;
import com.brametor.android.core.appinfo.AppInfoServiceImpl;
import com.brametor.android.core.common.bus.AndroidEventServiceAdapter;
import com.brametor.android.core.crash.OPCrashReportAugmentor;
import com.brametor.android.core.devicecheck.DeviceCheckHelper;
import com.brametor.android.core.headerenrichment.HeaderEnrichmentCheckHelperImpl;
import com.brametor.android.core.persistence.PersistenceManagerImpl;
import com.brametor.android.core.porting.devinfo.PortingDevInfoServiceFactory;
import com.brametor.android.core.push.FCMPushService;
import com.brametor.android.core.service.ConcurrentFactory;
import com.brametor.android.core.service.PhoneInterfaceImpl;
import com.brametor.android.core.service.SmsService;
import com.brametor.android.core.service.UploadLogsHelper;
import com.brametor.android.core.softwareupdate.SoftwareCheckHelperImpl;
import com.brametor.android.core.time.TimeServiceImpl;
import com.brametor.android.core.ui.DeeplinkHelper;
import com.brametor.android.core.ui.IneligibleDeeplinkHelper;
import com.brametor.android.core.ui.catalog.TransactionHelper;
import com.brametor.android.core.ui.oobe.UserEngagementHelper;
import com.brametor.android.core.ui.views.MandatoryUpdateActivity;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.ConfigHelper;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.LogbackHelper;
import com.brametor.android.core.util.ShutdownServiceImpl;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.account.AccountAgent;
import com.brametor.client.core.account.AccountUsageAgent;
import com.brametor.client.core.account.IneligibleAccountAgent;
import com.brametor.client.core.account.MyFavsAgent;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.agent.impl.CommunicationAgent;
import com.brametor.client.core.agent.impl.EventTranslationAgent;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.audio.AudioAgent;
import com.brametor.client.core.auth.SubscriberAuthAgentLite;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.catalog.CatalogAgent;
import com.brametor.client.core.catalog.IneligibleCatalogAgent;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.config.PersistableHeaderEnrichmentResponse;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.config.SystemConfigurationAgent;
import com.brametor.client.core.crash.CrashHandler;
import com.brametor.client.core.crash.CrashHandlerFactory;
import com.brametor.client.core.devinfo.PortingDevInfoService;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.UploadLogsRequestEvent;
import com.brametor.client.core.eventlog.OPEventLogger;
import com.brametor.client.core.factory.ObjectMapperFactory;
import com.brametor.client.core.factory.RestHelperFactory;
import com.brametor.client.core.gateway.GatewayClientFactoryImpl;
import com.brametor.client.core.headerenrichment.HeaderEnrichmentChecker;
import com.brametor.client.core.initialization.DiscoverAgent;
import com.brametor.client.core.initialization.ShutdownService;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.auth.HeaderEnrichmentResponse;
import com.brametor.client.core.op.ConfigurationSingleton;
import com.brametor.client.core.op.NotificationProvider;
import com.brametor.client.core.op.OPNotificationAgent;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.op.auth.PasswordAgent;
import com.brametor.client.core.op.discover.AccountDiscoverAgent;
import com.brametor.client.core.op.discover.IneligibleInitializationAgent;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.op.discover.LiteClientDeviceLoginEventAgent;
import com.brametor.client.core.op.discover.OperatorPlatformInitializationAgent;
import com.brametor.client.core.op.parentalcontrol.OpParentalControlAgent;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.op.sso.SsoAgent;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.porting.OPPortingAgent;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;
import com.brametor.client.core.providers.AudioServiceProvider;
import com.brametor.client.core.providers.AuthProvider;
import com.brametor.client.core.providers.CartCheckoutProvider;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.providers.DeviceCheckProvider;
import com.brametor.client.core.providers.MyFavsProvider;
import com.brametor.client.core.providers.ParentalControlProvider;
import com.brametor.client.core.providers.PasswordProvider;
import com.brametor.client.core.providers.PaymentServiceProvider;
import com.brametor.client.core.providers.PortingServiceProvider;
import com.brametor.client.core.providers.SsoProvider;
import com.brametor.client.core.push.PushAgent;
import com.brametor.client.core.push.PushListener;
import com.brametor.client.core.softwareupdate.dc.SoftwareChecker;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.concurrent.ConditionHandlerHelper;
import com.brametor.client.core.util.concurrent.NamedExecutorThreadFactory;
import com.brametor.client.core.util.concurrent.ThreadPoolExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ContextSingleton implements EventSubscriber{

    /**
     * Set once in initialize from context.getApplicationContext(), so it never holds an Activity;
     * stays null until then.
     */
    private static Context applicationContext = null;
    /**
     * Null until initialize builds it, and initialize uses that null as its run-once guard.
     * setContext can overwrite it later.
     */
    private static OperatorPlatformContext context;
    private static EventBus eventBus;
    private static TimeService timeService;
    private static OPEventLogger eventLogger;
    private static OperatorPlatformRestHelper opRestHelper;
    private static PersistenceManagerImpl persistenceManager;
    private static CatalogProvider catalogProvider;
    private static CartCheckoutProvider cartCheckoutProvider;
    private static AccountServiceProvider accountServiceProvider;
    private static InitializationProvider initializationProvider;
    private static PaymentServiceProvider paymentServiceProvider;
    private static PasswordProvider passwordProvider;
    private static AccountUsageProvider accountUsageProvider;
    private static ParentalControlProvider parentalControlProvider;
    private static NotificationProvider notificationProvider;
    private static PortingServiceProvider portingServiceProvider;
    private static SsoProvider ssoProvider;
    private static PortingDevInfoService devInfo;
    private static MarshallingAgentOP marshallingAgentOP;
    private static MyFavsProvider myFavsProvider;
    private static AudioServiceProvider audioServiceProvider;
    private static DeeplinkHelper deeplinkHelper;
    /**
     * Order matters: startAgents calls onCreate on every entry in insertion order, then onStart in
     * the same order. preStartInitializationAgent searches it for the initialization agent.
     */
    private static final List<OperatorPlatformAgent> agents = new ArrayList<>();
    private static AppInfoService appInfoService;
    private static StaticConfiguration staticConfig;
    private static PhoneInterface phoneInterface;
    private static CrashHandler crashHandler;
    private static PushListener pushListener;
    private static ShutdownService shutdownService;
    private static AuthProvider authProvider;
    private static ConditionHandlerHelper conditionHandlerHelper;
    /**
     * Set at the very top of start, so a start that stops early for a mandatory update still
     * counts as done and any later call is skipped.
     */
    public static boolean started = false;
    /**
     * Opened as the last step of initialize, so a thread released by waitForCreated sees
     * everything initialize wired.
     */
    private static final CountDownLatch createdLatch = new CountDownLatch(1);
    /**
     * Opened in start only after the lite-client checks. The mandatory-update path returns before
     * it, which leaves waitForStarted blocked.
     */
    private static final CountDownLatch startedLatch = new CountDownLatch(1);
    /**
     * Opened after startAgents has run onCreate and onStart on every agent.
     */
    private static final CountDownLatch agentsStartedLatch = new CountDownLatch(1);
    /**
     * Opened by the RestHelperInitializedEvent subscription made in start. setLanguage's
     * background thread waits on it.
     */
    private static final CountDownLatch systemReadyLatch = new CountDownLatch(1);
    /**
     * Counted down by both the success and the failure callback of the header-enrichment fetch, so
     * start resumes whatever the outcome.
     */
    private static final CountDownLatch headerEnrichmentLatch = new CountDownLatch(1);
    private static DeviceCheckProvider deviceCheckProvider;
    private static OpParentalControlHelper parentalControlHelper;
    /**
     * Volatile because it is read and written from whichever threads call enableIneligibleMode and
     * isIneligibleMode.
     */
    private static volatile boolean isIneligibleModeEnabled = false;
    private static volatile boolean hasInitialTutorialExperience = false;
    private static final Logger LOG = LoggerFactory.getLogger(ContextSingleton.class);

    /**
     * Return the Operator Platform context.
     * @return The OperatorPlatformContext
     */
    public static OperatorPlatformContext getContext()
    {
        return context;
    }

    /**
     * Return the DeeplinkHelper.
     * @return The DeeplinkHelper.
     */
    public static DeeplinkHelper getDeeplinkHelper() {
        return deeplinkHelper;
    }

    /**
     * Return the PersistenceManger.
     * @return PersistenceManagerImpl
     */
    static PersistenceManagerImpl getPersistenceManager() {
        return persistenceManager;
    }

    /**
     * Will wait for an initialization of the class to be completed.
     */
    static void waitForCreated() {
        // An interrupt ends the wait and is swallowed, so returning from this method does not by
        // itself prove the phase finished.
        try {
            createdLatch.await();
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * Will wait for a start to be completed.
     */
    static void waitForStarted()
    {
        try {
            // Blocks indefinitely if start never reaches its countDown, for example when a
            // mandatory update halts startup.
            startedLatch.await();
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * Will wait for agents to be started.
     */
    static void waitForAgentsStarted() {
        try {
            agentsStartedLatch.await();
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * Will wait for the system to enter ready state.
     */
    public static void waitForSystemReady() {
        try {
            systemReadyLatch.await();
        } catch (InterruptedException ignore) {
        }
    }

    private static void waitForHeaderEnrichment() {
        // There is no timeout. start's calling thread stays here until one of the
        // header-enrichment callbacks counts the latch down.
        try {
            LOG.debug("wait for Header Enrichment");
            headerEnrichmentLatch.await();
        } catch (InterruptedException ignore) {
        }
    }

    private static void setLanguage(Context context) {
        // The app locale is turned into a hyphenated tag, e.g. Locale "en_US" prints as "en_US"
        // and becomes "en-US". The REST helper gets the full tag, while SSO gets only the language
        // part, "en".
        Locale locale = LocaleUtilities.getCurrentAppLocale(context);
        String language = locale.toString().replace("_", "-");
        LOG.debug("Language set: {}", language);
        // Needs opRestHelper and ssoProvider already assigned, which is why initialize calls this
        // method only after both are set.
        opRestHelper.setLanguage(language);
        ssoProvider.setLanguage(locale.getLanguage());
        // The locale update needs a ready REST layer and subscriber id, so it waits for system
        // ready on its own thread instead of blocking initialize. The providers are read when the
        // wait ends, so an ineligible-mode swap made before then is the one used.
        new Thread(() -> {
            waitForSystemReady();
            // Both outcomes are ignored. A failed locale update is neither retried nor reported.
            accountServiceProvider.updateSubscriberLocale(initializationProvider.getSubscriberNetworkId(), language, new CallbackHandler<Object>() {
                @Override
                public void onFailure(ClientError error) {}

                @Override
                public void onSuccess(Object parameterType) {}
            });
        }).start();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Initialization of the ContextSingleton.
     * @param context the application context.
     */
    public static void initialize(Context context) {
        // A non-null context means initialize has already run. A context supplied earlier through
        // setContext also trips this check.
        if (ContextSingleton.context != null) {
            throw new IllegalStateException("initialize() can only be called once");
        }
        applicationContext = context.getApplicationContext();

        // Records whether this build is the lite client. The same AppSelector check later chooses
        // between the lite-client agents and the marshalling agent.
        ConfigurationSingleton.getInstance().setDownloadableClient(AppSelector.getInstance(context).isLiteClient());

        // Each agent below is registered in the agents list and also published as one or more
        // providers. Both uses share the same instance.
        CatalogAgent catalogAgent = new CatalogAgent();
        AccountAgent accountAgent= new AccountAgent();
        MyFavsAgent myFavsAgent = new MyFavsAgent();
        PasswordAgent passwordAgent = new PasswordAgent();
        AccountUsageAgent accountUsageAgent = new AccountUsageAgent();

        OperatorPlatformInitializationAgent initializationAgent = new OperatorPlatformInitializationAgent();
        OPNotificationAgent notificationAgent = new OPNotificationAgent();
        OpParentalControlAgent opParentalControlAgent = new OpParentalControlAgent();
        AudioAgent audioAgent = new AudioAgent();
        SsoAgent ssoAgent = new SsoAgent();
        OPPortingAgent portingAgent = new OPPortingAgent();
        SystemConfigurationAgent sysAgent = new SystemConfigurationAgent();

        // read config parameters from resources
        boolean enableExchangeableCategories = context.getResources().getBoolean(R.bool.enable_get_exchangeable_category_catalog_type_all);
        catalogAgent.setEnableExchangeableCategories(enableExchangeableCategories);

        devInfo = PortingDevInfoServiceFactory.getPortingDevInfoService(context);
        shutdownService = new ShutdownServiceImpl(context);

        // The initialization agent goes first, so it is created and started before every other
        // agent in startAgents.
        agents.add(initializationAgent);
        agents.add(ssoAgent);
        agents.add(accountAgent);
        agents.add(myFavsAgent);
        agents.add(accountUsageAgent);
        agents.add(catalogAgent);
        agents.add(passwordAgent);
        agents.add(audioAgent);
        agents.add(notificationAgent);
        agents.add(opParentalControlAgent);
        agents.add(portingAgent);
        agents.add(sysAgent);
        // The crash report augmentor is registered as an agent too, so it receives the same
        // onCreate and onStart calls as the others.
        agents.add(new OPCrashReportAugmentor());

        // Stays null outside the lite-client branch. It is kept in a local variable so the gateway
        // factory can be attached once the context exists.
        CommunicationAgent commAgent = null;
        // Only the lite client registers these agents, and pushListener and authProvider are set
        // only here. In the other client both stay null, and the context getters return null for
        // them.
        if(AppSelector.getInstance(context).isLiteClient()) {
            // Push handling is wired only when the Firebase analytics resource flag is true.
            // Otherwise no push agent exists and getPushListener returns null.
            if(context.getResources().getBoolean(R.bool.analytics_firebase_enabled)) {
                LOG.debug("analytics_firebase_enabled TRUE");
                FCMPushService pushService = new FCMPushService(context);
                PushAgent pushAgent = new PushAgent(pushService);
                pushListener = pushAgent;
                agents.add(pushAgent);
            }
            agents.add(new AccountDiscoverAgent());
            commAgent = new CommunicationAgent();
            agents.add(commAgent);
            agents.add(new EventTranslationAgent());
            agents.add(new LiteClientAdapterAgent(applicationContext));
            agents.add(new TransactionHelper(applicationContext));
            SubscriberAuthAgentLite authAgent = new SubscriberAuthAgentLite();
            // Wi-Fi state is captured once here, at initialize time. Later network changes are not
            // pushed to the auth agent by this code.
            authAgent.setWifiConnected(Utilities.isOnWifi(context));
            agents.add(authAgent);
            authProvider = authAgent;
            agents.add(new LiteClientDeviceLoginEventAgent());
            agents.add(new DiscoverAgent(true));
        }
        else {
            // For the other client, the marshalling agent takes the place of the lite agents. It
            // is not in the agents list, and start creates and starts it separately.
            marshallingAgentOP = new MarshallingAgentOP(context);
        }

        // One AccountAgent serves three roles: cart checkout, account service and payment.
        // enableIneligibleMode later replaces only the account service role.
        setCartCheckoutProvider(accountAgent);

        setAccountServiceProvider(accountAgent);

        setInitializationProvider(initializationAgent);

        setCatalogProvider(catalogAgent);

        setPaymentServiceProvider(accountAgent);

        setPasswordProvider(passwordAgent);

        setAccountUsageProvider(accountUsageAgent);

        // The time service must exist before the event logger and the REST helper are built below,
        // because both receive timeService.
        setTimeService(new TimeServiceImpl(context));

        setAudioServiceProvider(audioAgent);

        setNotificationProvider(notificationAgent);

        setParentalControlProvider(opParentalControlAgent);

        setMyFavsProvider(myFavsAgent);

        setSsoProvider(ssoAgent);

        setPortingServiceProvider(portingAgent);

        // The event bus is created before the logger and before the subscriptions made near the
        // end of initialize and in start.
        eventBus = new AndroidEventServiceAdapter(context, false);

        appInfoService = new AppInfoServiceImpl(context);

        // The secondary id keys the persistence manager. start reads the same id again if
        // persistence has no context yet.
        String secondaryID = ConfigHelper.getSecondaryId(applicationContext);
        LOG.debug("ID {}", secondaryID);
        persistenceManager = new PersistenceManagerImpl(context, ObjectMapperFactory.getOpObjectMapper(), secondaryID);

        phoneInterface = new PhoneInterfaceImpl(context);

        // Takes the current timeService, eventBus and appInfoService, so all three must already be
        // assigned at this point.
        eventLogger = new OPEventLogger(timeService, eventBus, appInfoService);

        crashHandler = CrashHandlerFactory.getCrashHandler();

        opRestHelper = RestHelperFactory.getOpRestHelper();

        // The REST helper gets the same persistence, initialization agent and account agent that
        // the context exposes. Its static configuration arrives later, through setStaticConfig in
        // start.
        opRestHelper.setPersistenceManager(persistenceManager);
        opRestHelper.setInitializationProvider(initializationAgent);
        opRestHelper.setAccountServiceProvider(accountAgent);
        opRestHelper.setTimeService(timeService);

        // This local shadows the static field of the same name. The setter on the next line stores
        // it in the field that getDeviceCheckProvider reads.
        DeviceCheckProvider deviceCheckProvider = DeviceCheckHelper.getDeviceCheckProvider(context);
        setDeviceCheckProvider(deviceCheckProvider);
        opRestHelper.setDeviceCheckProvider(deviceCheckProvider);

        // Must follow the assignment of opRestHelper and of the SSO and account service providers,
        // because setLanguage dereferences all three.
        setLanguage(context);

        // Created and published to AgentHelperFactory here, but initialize is called on it only in
        // startAgents, once the time service and static config exist.
        parentalControlHelper = new OpParentalControlHelper();
        parentalControlHelper.setAgent(opParentalControlAgent);
        AgentHelperFactory.INSTANCE.setParentalControlHelper(parentalControlHelper);

        // A bounded queue of 50 backs the shared resource executor. It is built with 3 and 10 as
        // thread counts, zero keep-alive, named threads and a caller-runs policy.
        ArrayBlockingQueue<Runnable> resourceQueue = new ArrayBlockingQueue<>(50);
        ThreadPoolExecutor resourceExecutorService = new com.brametor.client.core.util.concurrent.ThreadPoolExecutor(3, 10, 0L, TimeUnit.NANOSECONDS, resourceQueue, new NamedExecutorThreadFactory(ContextSingleton.class), new com.brametor.client.core.util.concurrent.ThreadPoolExecutor.CallerRunsPolicy());
        ConcurrentFactory.INSTANCE.setResourceExecutorService(resourceExecutorService);

        // Every getter returns the static field as it is at call time, not a copy. That is how
        // staticConfig (null until start) and the providers swapped by enableIneligibleMode become
        // visible through this object.
        ContextSingleton.context = new OperatorPlatformContext() {

            @Override
            public EventBus getEventService() {
                return eventBus;
            }

            @Override
            public TimeService getTimeService() {
                return timeService;
            }

            @Override
            public OPEventLogger getEventLogger() {
                return eventLogger;
            }

            @Override
            public OperatorPlatformRestHelper getRestHelper() {
                return opRestHelper;
            }

            @Override
            public PersistenceManager getPersistenceManager() {
                return persistenceManager;
            }

            @Override
            public CatalogProvider getCatalogProvider() { return catalogProvider; }

            @Override
            public CartCheckoutProvider getCartCheckoutProvider() { return cartCheckoutProvider; }

            @Override
            public AccountServiceProvider getAccountServiceProvider() { return accountServiceProvider; }

            @Override
            public InitializationProvider getInitializationProvider() {
                return initializationProvider;
            }

            @Override
            public PasswordProvider getPasswordProvider() { return passwordProvider; }

            @Override
            @Deprecated
            public String getSubcriberGuid() {
                return initializationProvider.getSubscriberNetworkId();
            }

            @Deprecated()
            public String getAccountId() {
                return initializationProvider.getAccountId();
            }

            @Override
            public PaymentServiceProvider getPaymentServiceProvider() { return paymentServiceProvider; }

            @Override
            public AccountUsageProvider getAccountUsageProvider() { return accountUsageProvider; }

            @Override
            public ParentalControlProvider getParentalControlProvider() { return parentalControlProvider; }

            @Override
            public AppInfoService getAppInfoService() { return appInfoService; }

            // Returns null until start has called setStaticConfig.
            @Override
            public StaticConfiguration getStaticConfig() { return staticConfig; }

            @Override
            public NotificationProvider getNotificationProvider() { return notificationProvider; }

            @Override
            public AudioServiceProvider getAudioServiceProvider() {
                return audioServiceProvider;
            }

            @Override
            public MyFavsProvider getMyFavsProvider() {
                return myFavsProvider;
            }

            @Override
            public SsoProvider getSsoProvider() {
                return ssoProvider;
            }

            @Override
            public PortingServiceProvider getPortingServiceProvider() {
                return portingServiceProvider;
            }

            @Override
            public PortingDevInfoService getPortingDevInfoService() {
                return devInfo;
            }

            @Override
            public ShutdownService getShutdownService() {
                return shutdownService;
            }

            @Override
            public PhoneInterface getPhoneInterface() {
                return phoneInterface;
            }

            @Override
            public CrashHandler getCrashHandler() {
                return crashHandler;
            }

            @Override
            public PushListener getPushListener() {
                // Null unless the lite client ran with the Firebase analytics flag enabled.
                return pushListener;
            }

            @Override
            public AuthProvider getAuthProvider() {
                // Null for the non-lite client, since only the lite branch assigns authProvider.
                return authProvider;
            }

            @Override
            public ConditionHandlerHelper getConditionHandlerHelper() {
                // Assigned only after this object is built, so a call made before
                // setConditionHandlerHelper runs returns null.
                return conditionHandlerHelper;
            }

            @Override
            public DeviceCheckProvider getDeviceCheckProvider() {
                // Returns the provider stored at the setDeviceCheckProvider call above, not the
                // shadowing local used during initialize.
                return ContextSingleton.deviceCheckProvider;
            }
        };

        // The deeplink helper is held here but is not part of the context interface.
        // enableIneligibleMode replaces it with an ineligible variant.
        setDeeplinkHelper(new DeeplinkHelper(applicationContext));
        setConditionHandlerHelper(new ConditionHandlerHelper());

        // This work needs the finished context object, which is why it runs after the assignment
        // above rather than inside the earlier lite branch.
        if(AppSelector.getInstance(context).isLiteClient()) {
            GatewayClientFactoryImpl gatewayClientFactory = new GatewayClientFactoryImpl(ContextSingleton.context);
            // commAgent is set whenever the earlier lite branch ran. The same isLiteClient check
            // guards both blocks.
            if(commAgent != null) {
                commAgent.setGatewayClientFactory(gatewayClientFactory);
            }
            // The DLE service is created only while no device login event has been recorded. Once
            // one is sent, later launches skip the network-change listening.
            boolean dleSent = LiteClientDeviceLoginEventAgent.isDleSent(phoneInterface);
            if(!dleSent) {
                new LiteDLEService(applicationContext, ContextSingleton.context);
            } else {
                LOG.debug("Already sent DLE, not listening for network change");
            }

            // The lambda captures the initialize argument, so that same Context is used for every
            // configuration event.
            eventBus.subscribe(OperatorPlatformConfigurationEvent.class, (event) -> UserEngagementHelper.onOperatorPlatformConfigurationEvent((OperatorPlatformConfigurationEvent)event, context));

            eventBus.subscribe(UploadLogsRequestEvent.class, (event) -> {
                LOG.debug("Uploading log");
                UploadLogsRequestEvent logEvent = (UploadLogsRequestEvent)event;
                // Each upload request sends logs stamped with the current time-service time, and
                // passes on the event's silent flag.
                UploadLogsHelper.sendLogsToServer(context, eventBus, timeService.getTime(), LogbackHelper.getInstance(context), opRestHelper, logEvent.isSilent());
            });
        }

        LOG.debug("Is lite app {}", AppSelector.getInstance(context).isLiteClient());
        // Opened last, so waitForCreated releases callers only after every field and subscription
        // above is in place.
        createdLatch.countDown();
    }

    /**
     * Start the ContextSingleton.
     * @param context The application context
     */
    public static void start(Context context) {
        // The flag is not volatile and the check-then-set is not locked, so this skip is reliable
        // only for calls made on the same thread.
        if(started) {
            LOG.debug("start called again. Skip.");
            return;
        }
        started = true;

        // Sets up the persistence context with the secondary id in case it was not ready.
        // persistenceManager is dereferenced without a check, so start requires initialize to have
        // run first.
        if(!persistenceManager.hasContext()) {
            persistenceManager.setupContext(ConfigHelper.getSecondaryId(context));
        }
        // The stored phone number picks both the persistence scope and the static configuration.
        // startAgents initializes persistence again with the subscriber id once it is known.
        String mdn = Utilities.getSharedPreferenceValue(context, "phone_number");
        LOG.info("start mdn {}", mdn);
        persistenceManager.initialize(mdn);
        // setStaticConfig also pushes the config into the REST helper, so the helper is configured
        // before any agent starts.
        setStaticConfig(ConfigHelper.getStaticConfiguration(context, mdn));
        if(AppSelector.getInstance(context).isLiteClient()) {
            SoftwareChecker checker = SoftwareChecker.getInstance();
            // The checker is configured with getContext(), which returns the context built in
            // initialize.
            checker.configure(getContext(), new SoftwareCheckHelperImpl(context));

            if (checker.fetchMandatoryUpdate()) {
                // Start up is halted due to mandatory update
                LOG.info("Has mandatory update, halting start up");
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context such as the application context. Returning here skips
                // startedLatch, the ready subscription and StartAgent entirely.
                Intent intent = new Intent(context, MandatoryUpdateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }

            // Any persisted header-enrichment response from an earlier run is deleted, so the
            // check below works from a fresh state.
            PersistableHeaderEnrichmentResponse headerEnrichmentResponse = persistenceManager.find(PersistableHeaderEnrichmentResponse.class, PersistableHeaderEnrichmentResponse.HEADER_ENRICHMENT_ID);
            if(headerEnrichmentResponse != null)
            {
                LOG.debug("Remove PersistableHeaderEnrichmentResponse");
                persistenceManager.remove(PersistableHeaderEnrichmentResponse.class, PersistableHeaderEnrichmentResponse.HEADER_ENRICHMENT_ID);
            }
            boolean isOnWifi = Utilities.isOnWifi(context);
            // Off Wi-Fi, the header-enrichment token is fetched and start blocks until a callback
            // fires. On Wi-Fi, an SmsService is created instead, with no wait.
            if (isOnWifi == false) {
                HeaderEnrichmentChecker headerEnrichmentChecker = HeaderEnrichmentChecker.getInstance();
                headerEnrichmentChecker.configure(getContext(), new HeaderEnrichmentCheckHelperImpl(persistenceManager));
                headerEnrichmentChecker.fetchHeaderEnrichmentToken(new CallbackHandler<HeaderEnrichmentResponse>() {
                    @Override
                    public void onSuccess(HeaderEnrichmentResponse response) {
                        headerEnrichmentLatch.countDown();
                    }

                    @Override
                    public void onFailure(ClientError clientError) {
                        headerEnrichmentLatch.countDown();
                    }
                });
                waitForHeaderEnrichment();
            }
            else {
                LOG.info("new SmsService");
                new SmsService(context, eventBus);
            }
        }
        // System readiness is signalled only by RestHelperInitializedEvent arriving on the bus.
        // Until then, waitForSystemReady and setLanguage's background thread stay blocked.
        eventBus.subscribe(RestHelperInitializedEvent.class, event -> {
            LOG.debug("System is ready");
            systemReadyLatch.countDown();
        });
        startedLatch.countDown();

        LOG.debug("Registering start agent");
        // A new StartAgent is created on each successful start and driven through onCreate then
        // onStart with the platform context.
        StartAgent agent = new StartAgent(context);
        agent.onCreate(ContextSingleton.context);
        agent.onStart();

        // Non-null only for the non-lite client, where the marshalling agent is started here
        // instead of being in the agents list.
        if(marshallingAgentOP != null) {
            marshallingAgentOP.onCreate(ContextSingleton.context);
            marshallingAgentOP.onStart();
        }
    }

    /**
     * Starts all agents once the subscriber id is known.
     * @param mdn the subscriber id
     */
    static void startAgents(String mdn) {
        LOG.debug("Got sub id, starting all agents");

        LOG.info("startAgents subscriberId {}", mdn);
        // Re-scopes persistence to the subscriber id, which may differ from the phone number used
        // in start.
        persistenceManager.initialize(mdn);

        if (marshallingAgentOP != null) {
            // The non-lite client's marshalling agent sends its initial events before the agents
            // are created.
            marshallingAgentOP.sendInitialEvents(true);
        }

        // The time service gets persistence and is started before any agent is created, so agents
        // see a running clock.
        timeService.setPersistenceManager(persistenceManager);
        timeService.start();

        // Uses the staticConfig set in start, so start must have completed before this runs.
        parentalControlHelper.initialize(applicationContext, eventBus, timeService, staticConfig);

        // Every agent is created before any is started, so an agent's onStart can rely on all the
        // others having finished onCreate.
        for (OperatorPlatformAgent agent : agents) {
            agent.onCreate(context);
        }

        for (OperatorPlatformAgent agent : agents) {
            agent.onStart();
        }

        // Released only after both passes finish, so waitForAgentsStarted returns with every agent
        // started.
        agentsStartedLatch.countDown();
    }

    static void preStartInitializationAgent() {
        // Only the first OperatorPlatformInitializationAgent found gets partialInit. In the list
        // built by initialize that is the first entry, and the loop stops there.
        for (OperatorPlatformAgent agent : agents) {
            if(agent instanceof OperatorPlatformInitializationAgent) {
                ((OperatorPlatformInitializationAgent) agent).partialInit(context);
                break;
            }
        }
    }

    public static void enableIneligibleMode(boolean isOTP) {
        LOG.debug("enableIneligibleMode");
        // Runs once per process: the flag is set before the swap, and nothing here resets it.
        if (!isIneligibleModeEnabled) {
            isIneligibleModeEnabled = true;
            IneligibleAccountAgent ineligibleAccountAgent = new IneligibleAccountAgent();
            IneligibleCatalogAgent ineligibleCatalogAgent = new IneligibleCatalogAgent(persistenceManager, opRestHelper);
            // The initialization, catalog and account service roles move to ineligible variants.
            // Cart checkout and payment still point at the original AccountAgent, which is
            // untouched.
            initializationProvider = new IneligibleInitializationAgent(isOTP);
            setCatalogProvider(ineligibleCatalogAgent);
            setAccountServiceProvider(ineligibleAccountAgent);
            setDeeplinkHelper(new IneligibleDeeplinkHelper(applicationContext));

            // The new agents only get onCreate. They are not added to the agents list, so
            // startAgents never starts them.
            ineligibleAccountAgent.onCreate(context);
            ineligibleCatalogAgent.onCreate(context);
        }
    }

    public static boolean isIneligibleMode() {
        return isIneligibleModeEnabled;
    }

    /**
     * Stores the flag for hasInitialTutorialExperience to read. It is volatile, so a read on
     * another thread sees the latest write.
     */
    public static void setTutorialShown(boolean bNewValue)
    {
        hasInitialTutorialExperience = bNewValue;
    }

    public static boolean hasInitialTutorialExperience()
    {
        return hasInitialTutorialExperience;
    }

    private static void setCatalogProvider(CatalogProvider catalogProvider)
    {
        ContextSingleton.catalogProvider = catalogProvider;
    }

    private static void setCartCheckoutProvider(CartCheckoutProvider cartCheckoutProvider)
    {
        ContextSingleton.cartCheckoutProvider = cartCheckoutProvider;
    }

    private static void setAccountServiceProvider(AccountServiceProvider accountServiceProvider) {
        ContextSingleton.accountServiceProvider = accountServiceProvider;
    }

    private static void setInitializationProvider(InitializationProvider initializationProvider) {
        ContextSingleton.initializationProvider = initializationProvider;
    }

    private static void setPaymentServiceProvider(PaymentServiceProvider paymentServiceProvider)
    {
        ContextSingleton.paymentServiceProvider = paymentServiceProvider;
    }

    private static void setPasswordProvider(PasswordProvider passwordProvider)
    {
        ContextSingleton.passwordProvider = passwordProvider;
    }

    private static void setAccountUsageProvider(AccountUsageProvider accountUsageProvider) {
        ContextSingleton.accountUsageProvider = accountUsageProvider;
    }

    private static void setParentalControlProvider(ParentalControlProvider parentalControlProvider) {
        ContextSingleton.parentalControlProvider = parentalControlProvider;
    }

    private static void setStaticConfig(StaticConfiguration staticConfig) {
        // Also forwards the config to the REST helper, so opRestHelper must already exist, which
        // holds only after initialize.
        ContextSingleton.staticConfig = staticConfig;
        LOG.trace("Static config {}", staticConfig);
        opRestHelper.setStaticConfig(staticConfig);
    }

    private static void setTimeService(TimeService timeService)
    {
        ContextSingleton.timeService = timeService;
    }

    /**
     * Replaced only by enableIneligibleMode. getDeeplinkHelper returns whichever helper was set
     * last.
     */
    private static void setDeeplinkHelper(DeeplinkHelper hdl) {
        deeplinkHelper = hdl;
    }

    private static void setNotificationProvider(NotificationProvider notificationProvider) {
        ContextSingleton.notificationProvider = notificationProvider;
    }

    private static void setAudioServiceProvider(AudioServiceProvider audioServiceProvider) {
        ContextSingleton.audioServiceProvider = audioServiceProvider;
    }

    private static void setMyFavsProvider(MyFavsProvider myFavsProvider) {
        ContextSingleton.myFavsProvider = myFavsProvider;
    }

    private static void setSsoProvider(SsoProvider ssoProvider) {
        ContextSingleton.ssoProvider = ssoProvider;
    }

    private static void setPortingServiceProvider(PortingServiceProvider provider)
    {
        portingServiceProvider = provider;
    }

    private static void setConditionHandlerHelper(ConditionHandlerHelper helper)
    {
        conditionHandlerHelper = helper;
    }

    /**
     * The subscriptions in this class use lambdas, not an instance of this class, so nothing shown
     * here reaches this method.
     */
    @Override
    public void onEvent(Event evt) {
        // Not in use
    }

    private static void setDeviceCheckProvider(DeviceCheckProvider deviceCheckProvider) {
        ContextSingleton.deviceCheckProvider = deviceCheckProvider;
    }

    /**
     * Sets the Operator Platform context.
     * @param context The OperatorPlatformContext to use
     */
    public static void setContext(OperatorPlatformContext context) {
        // Replaces what getContext returns. startAgents and preStartInitializationAgent read this
        // field, but the lambdas and StartAgent wiring in start used ContextSingleton.context at
        // that time. Setting it before initialize makes initialize throw.
        ContextSingleton.context = context;
    }
}
