/*
 * Concrete orchestrator that adds one more agent to the base assembly and then gives every agent
 * its creation callback. The constructor passes all nineteen dependencies unchanged to
 * BootstrapOrchestratorBase. onCreate first lets the base build and register its agents, then
 * appends a SoftwareUpdateAgent. Only after that does it call onCreate(this) on each agent in
 * registration order, so every agent receives this orchestrator once the whole list exists.
 * onStart, onStop and onDestroy are inherited and walk the same list in that order.
 */
package com.brametor.client.core;

import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.appinfo.AppInfoService;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.cea.CEAAdapter;
import com.brametor.client.core.cea.PhoneEnforcement;
import com.brametor.client.core.cea.PhoneInterface;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.devinfo.DeviceInfoCallback;
import com.brametor.client.core.initialization.ShutdownService;
import com.brametor.client.core.messaging.queue.persistence.PersistentQueueIoAdapter;
import com.brametor.client.core.notification.ContactLookup;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.push.PushRegistrationService;
import com.brametor.client.core.security.SecureSocketFactoryHelper;
import com.brametor.client.core.security.SystemIntegrityChecker;
import com.brametor.client.core.security.ThirdPartyAppVerifier;
import com.brametor.client.core.security.TrustStoreHelper;
import com.brametor.client.core.softwareupdate.SoftwareUpdateAgent;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.wifimanager.api.WifiApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Initialization and orchestration of all major components starts with an instance of BootstrapOrchestrator.
 * 
 */
public class BootstrapOrchestrator extends BootstrapOrchestratorBase {

    private static final Logger LOG = LoggerFactory.getLogger(BootstrapOrchestrator.class);

    
    public BootstrapOrchestrator(StaticConfiguration staticConfig, TimeService timeService, AppInfoService appInfoService, ContactLookup contactLookup, 
                                 PushRegistrationService pushRegistrationService, PersistenceManager persistenceManager, CEAAdapter ceaAdapter, 
                                 SystemIntegrityChecker systemIntegrityChecker,
                                 PersistentQueueIoAdapter outboundEventLogQueueIoAdapter, ThirdPartyAppVerifier thirdPartyAppVerifier,
                                 TrustStoreHelper trustStoreHelper, SecureSocketFactoryHelper secureSocketFactoryHelper,
                                 DevInfoService devInfo, DeviceInfoCallback deviceInfoHelper, EventBus eventBus,
                                 PhoneInterface phoneInterface, WifiApi wifiApiImpl, PhoneEnforcement phoneEnforcement, ShutdownService shutdownService) {
        super (staticConfig, timeService, appInfoService, contactLookup, pushRegistrationService, persistenceManager, ceaAdapter,
           systemIntegrityChecker, outboundEventLogQueueIoAdapter, thirdPartyAppVerifier,
           trustStoreHelper, secureSocketFactoryHelper,
           devInfo, deviceInfoHelper, eventBus, phoneInterface, wifiApiImpl, phoneEnforcement, shutdownService);
           
           
    }

    public void onCreate() {
        // Must run first. It creates communicationAllowedHelper, which would otherwise still be
        // null when handed to the software update agent, and it fills agents.
        super.onCreate();
        SoftwareUpdateAgent softwareUpdateAgent = new SoftwareUpdateAgent();
        softwareUpdateAgent.setCommunicationAllowedHelper(communicationAllowedHelper);
        // Appended after every base agent, so it is also started, stopped and destroyed after all
        // of them.
        agents.add(softwareUpdateAgent);
        
        // iterate the agents and fire onCreate()
        for (Agent agent : agents) {
            // The base onCreate never calls Agent.onCreate, so this loop is where agents receive
            // it. By now getRestHelper, getEventLogger and the agent getters on this object return
            // the instances the base built.
            agent.onCreate(this);
        }
    }
}
