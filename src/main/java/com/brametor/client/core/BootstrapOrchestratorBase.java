/*
 * Builds the client's agent graph and drives it through create, start, stop and destroy, while
 * also acting as the Context that hands shared services to agents and factories. The constructor
 * only stores the services supplied from outside. onCreate then builds the helpers, REST clients
 * and agents, wires the shared instances into them and appends each agent to the agents list,
 * whose insertion order is the order every lifecycle loop follows. Getters for the rest helper,
 * event logger and agents return null until onCreate has run. Agent.onCreate is not called here;
 * the BootstrapOrchestrator subclass calls it after adding its own agent.
 */
package com.brametor.client.core;

import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.impl.CommunicationAgent;
import com.brametor.client.core.agent.impl.EventTranslationAgent;
import com.brametor.client.core.agent.impl.PersistanceAgent;
import com.brametor.client.core.agent.impl.SubscriberAuthAgent;
import com.brametor.client.core.agent.impl.SubscriberNetworkIdAgent;
import com.brametor.client.core.agent.impl.SyncAgent;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.cea.CEAAdapter;
import com.brametor.client.core.cea.CEAAdapterAgent;
import com.brametor.client.core.cea.PhoneEnforcement;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.charging.ChargingAgent;
import com.brametor.client.core.charging.UsageAggregator;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.config.SystemConfigurationAgent;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.devinfo.DeviceInfoCallback;
import com.brametor.client.core.event.BootstrapCompletedEvent;
import com.brametor.client.core.eventlog.EventLogger;
import com.brametor.client.core.eventlog.OutboundEventLoggingAgent;
import com.brametor.client.core.factory.RestHelperFactory;
import com.brametor.client.core.gateway.GatewayClientFactoryImpl;
import com.brametor.client.core.helper.BootstrapCAEBuilder;
import com.brametor.client.core.helper.CommunicationAllowedHelper;
import com.brametor.client.core.helper.CommunicationAllowedHelperImpl;
import com.brametor.client.core.helper.ServicePlanBundleHelperImpl;
import com.brametor.client.core.initialization.DiscoverAgent;
import com.brametor.client.core.initialization.IdentityAgent;
import com.brametor.client.core.initialization.InitializationAgent;
import com.brametor.client.core.initialization.ShutdownService;
import com.brametor.client.core.messaging.queue.persistence.PersistentGenericQueue;
import com.brametor.client.core.messaging.queue.persistence.PersistentQueueIoAdapter;
import com.brametor.client.core.nbs.NetworkBusyStateAgent;
import com.brametor.client.core.notification.ContactLookup;
import com.brametor.client.core.notification.NotificationAgent;
import com.brametor.client.core.op.discover.AccountDiscoverAgent;
import com.brametor.client.core.parentalcontrol.ParentalControlAgent;
import com.brametor.client.core.pda.DataSessionAgent;
import com.brametor.client.core.pda.PolicyDecisionAgent;
import com.brametor.client.core.periodicity.PeriodicityAgent;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.porting.PortingAgent;
import com.brametor.client.core.push.PushAgent;
import com.brametor.client.core.push.PushRegistrationService;
import com.brametor.client.core.rest.DasRestClient;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.scep.ScepClientHelperImpl;
import com.brametor.client.core.security.ClientSecurityContext;
import com.brametor.client.core.security.ScepClientSecurityContext;
import com.brametor.client.core.security.SecureSocketFactoryHelper;
import com.brametor.client.core.security.SecurityAgent;
import com.brametor.client.core.security.SystemIntegrityChecker;
import com.brametor.client.core.security.ThirdPartyAppVerifier;
import com.brametor.client.core.security.TrustStoreHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.ui.ItsOnPlanInformationCreatorImpl;
import com.brametor.client.core.ui.UIAgent;
import com.brametor.client.core.wifimanager.WifiManagerAgent;
import com.brametor.client.core.wifimanager.api.WifiApi;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BootstrapOrchestratorBase implements Context {

    private static final Logger LOG = LoggerFactory.getLogger(BootstrapOrchestratorBase.class);

    // keep a reference to all Agents
    protected List<Agent> agents = new ArrayList<Agent>();
    private EventBus eventBus;
    private StaticConfiguration staticConfig;

    private TimeService timeService;
    private AppInfoService appInfoService;
    private ContactLookup contactLookup;
    private PushRegistrationService pushService;
    private PersistenceManager persistenceManager;
    private CEAAdapter ceaAdapter;
    private SystemIntegrityChecker systemIntegrityChecker;

    private PersistentQueueIoAdapter outboundEventLogQueueIoAdapter;
    private ClientSecurityContext clientSecurityContext;
    
    private ThirdPartyAppVerifier thirdPartyAppVerifier;
    private TrustStoreHelper trustStoreHelper;
    private SecureSocketFactoryHelper secureSocketFactoryHelper;
    private DevInfoService devInfo;
    private DeviceInfoCallback deviceInfoHelper;
    private PhoneInterface phoneInterface;
    private WifiApi wifiApiImpl;
    private PhoneEnforcement phoneEnforcement;
    private ShutdownService shutdownService;
    
    
    /**
     * Both clients are created in onCreate by the same factory call with identical subscriber
     * data. The only difference is the final boolean: true for eaiRestClient and false for
     * scepRestClient.
     */
    private DasRestClient eaiRestClient;
    private DasRestClient scepRestClient;
    private RestHelper restHelper;
    /**
     * Created once in onCreate and given to the outbound logging agent, the usage aggregator and
     * the subclass's software update agent, so all of them consult one instance.
     */
    protected CommunicationAllowedHelper communicationAllowedHelper;
    
    // Members shared within component
    private ChargingAgent chargingAgent;
    private DataSessionAgent dataSessionAgent;
    private CEAAdapterAgent ceaAdapterAgent;
    private EventLogger eventLogger;
    private ParentalControlAgent parentalControlAgent;
       
    
    public BootstrapOrchestratorBase(StaticConfiguration staticConfig, TimeService timeService, AppInfoService appInfoService, ContactLookup contactLookup, 
                             PushRegistrationService pushRegistrationService, PersistenceManager persistenceManager, CEAAdapter ceaAdapter, 
                             SystemIntegrityChecker systemIntegrityChecker,
                             PersistentQueueIoAdapter outboundEventLogQueueIoAdapter, ThirdPartyAppVerifier thirdPartyAppVerifier,
                             TrustStoreHelper trustStoreHelper, SecureSocketFactoryHelper secureSocketFactoryHelper,
                             DevInfoService devInfo, DeviceInfoCallback deviceInfoHelper, EventBus eventBus,
                             PhoneInterface phoneInterface, WifiApi wifiApiImpl, PhoneEnforcement phoneEnforcement,
                             ShutdownService shutdownService) {
        // No argument is checked here. staticConfig is dereferenced throughout onCreate and
        // eventBus in onStart; phoneEnforcement is the only argument later tested for null.
        this.eventBus = eventBus;
        this.staticConfig = staticConfig;
        this.timeService = timeService;
        this.appInfoService = appInfoService;
        this.contactLookup = contactLookup;
        this.pushService = pushRegistrationService;
        this.persistenceManager = persistenceManager;
        this.ceaAdapter = ceaAdapter;
        this.systemIntegrityChecker = systemIntegrityChecker;

        this.outboundEventLogQueueIoAdapter = outboundEventLogQueueIoAdapter;
      
        this.thirdPartyAppVerifier = thirdPartyAppVerifier;
        this.trustStoreHelper = trustStoreHelper;
        this.secureSocketFactoryHelper = secureSocketFactoryHelper;
        this.devInfo = devInfo;
        this.deviceInfoHelper = deviceInfoHelper;
        this.phoneInterface = phoneInterface;
        this.wifiApiImpl = wifiApiImpl;
        this.phoneEnforcement = phoneEnforcement;
        this.shutdownService = shutdownService;
        
    }

    /**
     * Null until onCreate has run; the same holds for getDataSessionAgent and getCEAAdapterAgent.
     */
    public ParentalControlAgent getParentalControlAgent() {
        return parentalControlAgent;
    }
    
    public DataSessionAgent getDataSessionAgent() {
        return dataSessionAgent;
    }
    

    public CEAAdapterAgent getCEAAdapterAgent() {
        return ceaAdapterAgent;
    }
    
   
    public void onCreate() {
        // Created before anything else because later steps hand this same instance to the outbound
        // logging agent and the usage aggregator.
        communicationAllowedHelper = new CommunicationAllowedHelperImpl();

        // kick off the queue that will take ownership of the persistence layer and manage thru queuing events
        PersistentGenericQueue outboundEventLogMessageQueue = new PersistentGenericQueue<>(
                        this.outboundEventLogQueueIoAdapter, staticConfig.getQueueDefragmentInterval());
        // The queue built just above, from the injected IO adapter and the configured defragment
        // interval, is reachable only through this agent. It is the first agent registered, so it
        // starts before all others.
        OutboundEventLoggingAgent outboundEventLoggingAgent = new OutboundEventLoggingAgent();
        outboundEventLoggingAgent.setOutboundMessageQueue(outboundEventLogMessageQueue);
        outboundEventLoggingAgent.setCommunicationAllowedHelper(communicationAllowedHelper);
        agents.add(outboundEventLoggingAgent);

        // Built from the static configuration and the trust store, and later passed to the
        // communication agent.
        clientSecurityContext = new ClientSecurityContext(staticConfig, trustStoreHelper);
        
        // Configured on the factory before either REST client is requested from it.
        RestHelperFactory.setEventBus(eventBus);
        // Country code, secondary id, branding and MDN come from the static configuration, with
        // two null arguments; see the eaiRestClient field for the flag difference.
        eaiRestClient = RestHelperFactory.getSaasRestClient(staticConfig.getCountryCode(), staticConfig.getSecondaryId(),
            staticConfig.getBranding(), staticConfig.getMdn(), null, null, true);
        scepRestClient = RestHelperFactory.getSaasRestClient(staticConfig.getCountryCode(), staticConfig.getSecondaryId(),
            staticConfig.getBranding(), staticConfig.getMdn(), null, null, false);

        // Must exist before restHelper is built, because the factory receives it together with
        // both REST clients.
        dataSessionAgent = new DataSessionAgent();
        agents.add(dataSessionAgent);
        
        // The resulting restHelper is the single instance later given to the periodicity,
        // security, push and subscriber auth agents and to the usage aggregator.
        restHelper = RestHelperFactory.getRestHelper(eaiRestClient, scepRestClient, dataSessionAgent);
        
        eventLogger = new EventLogger(timeService, eventBus, appInfoService);
        
        // One plan-bundle helper, built on the injected clock, is shared by the policy decision
        // agent, the notification agent and the usage aggregator.
        ServicePlanBundleHelperImpl servicePlanBundleHelper = new ServicePlanBundleHelperImpl(this.timeService);

        UIAgent uiAgent = new UIAgent(new ItsOnPlanInformationCreatorImpl());
        agents.add(uiAgent);
        

        InitializationAgent initAgent = new InitializationAgent(this.shutdownService);
        
        agents.add(initAgent);

        PeriodicityAgent periodicityAgent = new PeriodicityAgent();
        periodicityAgent.setPersistenceManager(persistenceManager);
        periodicityAgent.setRestHelper(restHelper);
        agents.add(periodicityAgent);
        
        ceaAdapterAgent = new CEAAdapterAgent();
        agents.add(ceaAdapterAgent);

        PersistanceAgent persistanceAgent = new PersistanceAgent();
        agents.add(persistanceAgent);

        EventTranslationAgent eventTranslationAgent = new EventTranslationAgent();
        agents.add(eventTranslationAgent);
         
        agents.add(new SyncAgent());

        // A separate security context from clientSecurityContext, built from the same
        // configuration and trust store, backs the SCEP helper.
        ScepClientSecurityContext scepClientSecurityContext = new ScepClientSecurityContext(staticConfig, trustStoreHelper);

        // Shared by two agents: the communication agent uses it as its SCEP client, and the
        // identity agent is constructed with it.
        ScepClientHelperImpl scepClientHelperImpl = new ScepClientHelperImpl(scepClientSecurityContext, timeService);
        // Receives this orchestrator itself as its Context, so it can reach the services exposed
        // by the getters below.
        GatewayClientFactoryImpl gatewayClientFactoryImpl = new GatewayClientFactoryImpl(this);
        CommunicationAgent communicationAgent = new CommunicationAgent();
        // Registered before its setters run. This is harmless because no agent callback fires
        // during this method; only the list position matters.
        agents.add(communicationAgent);

        communicationAgent.setClientSecurityContext(clientSecurityContext);
        communicationAgent.setSecureSocketFactoryHelper(secureSocketFactoryHelper);
        communicationAgent.setGatewayClientFactory(gatewayClientFactoryImpl);
        // Gets eaiRestClient directly rather than going through restHelper.
        communicationAgent.setRestClient(eaiRestClient);
        communicationAgent.setScepClient(scepClientHelperImpl);

        PolicyDecisionAgent policyDecisionAgent = new PolicyDecisionAgent();
        policyDecisionAgent.setServicePlanBundleHelper(servicePlanBundleHelper);
        
        // The CAE builder receives a one-element host list that holds the configured bootstrap
        // host.
        ArrayList<String> hosts = new ArrayList<String>();
        hosts.add(staticConfig.getBootstrapHost());
        policyDecisionAgent.setBootstrapCAEBuilder(new BootstrapCAEBuilder(hosts, appInfoService));
        agents.add(policyDecisionAgent);

        NotificationAgent notificationAgent = new NotificationAgent();
        notificationAgent.setServicePlanBundleHelper(servicePlanBundleHelper);
        agents.add(notificationAgent);

    
        // Charging Agent
        chargingAgent = new ChargingAgent();
        agents.add(chargingAgent);
        
        // Add the usage aggregator
        UsageAggregator aggregator = new UsageAggregator(eventBus, persistenceManager, servicePlanBundleHelper, restHelper, timeService,
                communicationAllowedHelper);
        // The aggregator shares the event bus, persistence, plan-bundle helper, restHelper, clock
        // and communicationAllowedHelper with the other agents built here.
        chargingAgent.addAggregator(aggregator);
        // Enforcement is optional. Without it, the charging agent gets no allowance adjuster. With
        // it, the two are linked in both directions.
        if (phoneEnforcement != null) {
            chargingAgent.setAllowanceAdjuster(phoneEnforcement);
            phoneEnforcement.setChargingManager(chargingAgent);
        }
        
        NetworkBusyStateAgent networkBusyStateAgent = new NetworkBusyStateAgent();
        agents.add(networkBusyStateAgent);
        
        // The subscriber identity is the configured secondary id, the same value passed to both
        // REST clients.
        SecurityAgent securityAgent = new SecurityAgent(restHelper);
        securityAgent.setThirdPartyAppVerifier(this.thirdPartyAppVerifier);
        securityAgent.setSubscriberIdentity(staticConfig.getSecondaryId());
        agents.add(securityAgent);
        
        // Shares the SCEP helper and the data session agent created earlier, which is why both
        // must be built before this point.
        IdentityAgent identityAgent = new IdentityAgent(scepClientHelperImpl, timeService, staticConfig, dataSessionAgent);
        agents.add(identityAgent);
        
        PushAgent pushAgent = new PushAgent(pushService, restHelper);
        agents.add(pushAgent);

        parentalControlAgent = new ParentalControlAgent();
        agents.add(parentalControlAgent);
        
        agents.add(new PortingAgent());
        
        agents.add(new WifiManagerAgent(wifiApiImpl));
        
        agents.add(new AccountDiscoverAgent());
        
        SubscriberNetworkIdAgent subscriberNetworkIdAgent = new SubscriberNetworkIdAgent();
        agents.add(subscriberNetworkIdAgent);
        
        agents.add(new SystemConfigurationAgent());
        
        agents.add(new SubscriberAuthAgent(restHelper, eventBus, timeService));
        
        // Registered last among the base agents, so it starts after all of them.
        DiscoverAgent discoverAgent = new DiscoverAgent(false);
        agents.add(discoverAgent);
    }

    public void onStart() {
        // iterate the agents and fire onStart()
        for (Agent agent : agents) {
            // Agents start in registration order. An exception from one agent ends the loop, and
            // the completion event below is then not published.
            agent.onStart();
        }
        
        // Published only after every agent's onStart has returned.
        eventBus.publish(new BootstrapCompletedEvent(), false);
    }
    
    public void onStop() {
        for (Agent agent : agents) {
            // Stops run in the same order as starts, not in reverse.
            agent.onStop();
        }
    }
    
    public void onDestroy() {
        for (Agent agent : agents) {
            agent.onDestroy();
        }
        
        // After clearing, a later onStart, onStop or onDestroy finds no agents. onCreate would
        // have to run again to rebuild them, and it appends to the list without clearing it first.
        agents.clear();
    }

    /***
     ***************************************************************************************************
     * Context Interface Implementation
     ***************************************************************************************************
     */

    public EventBus getEventService() {
        return eventBus;
    }

    public TimeService getTimeService() {
        return timeService;
    }

    public AppInfoService getAppInfoService() {
        return appInfoService;
    }

    public DevInfoService getDevInfoService() {
        return devInfo;
    }
    
    public DeviceInfoCallback getDeviceInfoHelper() {
        return deviceInfoHelper;
    }

    public ContactLookup getContactLookup() {
        return contactLookup;
    }

    public PersistenceManager getPersistenceManager() {
        return persistenceManager;
    }

    public CEAAdapter getCEAAdapter() {
        return ceaAdapter;
    }

    public SystemIntegrityChecker getSystemIntegrityChecker() {
        return systemIntegrityChecker;
    }

    /**
     * Null before onCreate has run, as is getEventLogger.
     */
    public RestHelper getRestHelper() {
        return restHelper;
    }
    
    public EventLogger getEventLogger() {
        return eventLogger;
    }

    @Override
    public StaticConfiguration getStaticConfig() {
        return staticConfig;
    }

    @Override
    public PhoneInterface getPhoneInterface() {
        return phoneInterface;
    }
    
}
