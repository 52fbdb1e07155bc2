/*
 * Bridges the event bus and the CEAAdapter link to the kernel through the onCreate, onStart,
 * onStop and onDestroy lifecycle. onCreate builds the message and event handlers and subscribes to
 * twelve event types, which onDestroy unsubscribes again. onStart checks the link, starts a reader
 * thread that feeds incoming messages to the message handler, sends the start configuration and
 * replays any queued classification event. While connected, onEvent passes each event to the event
 * handler; otherwise only connectivity changes are processed, the latest classification event is
 * queued and the rest are dropped. A kernel-missing event first triggers a service restart,
 * remembered through a persisted flag, and a failure again after that restart prompts for a
 * reboot.
 */
package com.brametor.client.core.cea;

import com.brametor.client.core.Context;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.NetworkGroupsConfigurationEvent;
import com.brametor.client.core.event.ApplicationAddedEvent;
import com.brametor.client.core.event.ApplicationRemovedEvent;
import com.brametor.client.core.event.ApplicationVerificationEvent;
import com.brametor.client.core.event.CEAKernelConnectedEvent;
import com.brametor.client.core.event.CEAKernelMissingEvent;
import com.brametor.client.core.event.ClassificationAndEnforcementDeployedEvent;
import com.brametor.client.core.event.ClassificationAndEnforcementEvent;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.DebugDumpEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.ModifyCapEvent;
import com.brametor.client.core.event.ResetUsageEvent;
import com.brametor.client.core.event.RestartServiceEvent;
import com.brametor.client.core.event.TimeChangeEvent;
import com.brametor.client.core.eventlog.EventLogger;
import com.brametor.client.core.parentalcontrol.event.ParentalControlStatusEvent;
import com.brametor.client.core.persistence.PersistableBoolean;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.time.TimeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CEAAdapterAgent implements Agent, EventSubscriber {

	/**
	 * Persistence id of the PersistableBoolean that carries the restart flag across a service
	 * restart.
	 */
	public static final long PERSISTABLE_SERVICE_RESTART_FIX_COMM = 75432655L;
	
    private static final Logger LOG = LoggerFactory.getLogger(CEAAdapterAgent.class);

    /**
     * Both values are passed, in this order, to CEAMessageConfig by onStart as the kernel start
     * configuration.
     */
    static final int FLOW_STAT_SEND_INTERVAL_SECONDS = 10;
    static final int FLOW_STAT_SEND_INTERVAL_BYTES = 0;

    protected EventBus eventBus;
    protected CEAAdapter ceaAdapter;
    protected CEAAdapterMessageHandler messageHandler;
    protected CEAAdapterEventHandler eventHandler;
    protected TimeService timeService;
    protected EventLogger eventLogger;

    protected Thread readerThread = null;
    /**
     * Volatile because onStop sets it on one thread while ReaderThread polls it on its own thread.
     */
    protected volatile boolean stop = false;
    /**
     * The agent's own view of the link: onStart sets it true after the adapter reports connected,
     * and only a kernel-missing event arriving while connected sets it false.
     */
    protected boolean connected = false;

    private PersistenceManager persistenceManager;
    /**
     * Holds at most one classification event received while disconnected; a newer one replaces it,
     * and onStart hands it to the event handler and then clears it.
     */
    private ClassificationAndEnforcementEvent queuedCae = null;
    /**
     * Loaded from the persisted flag in onStart; true means this run follows a restart made to
     * recover kernel communications.
     */
    private boolean isKernelCommRecoveryServiceRestart = false;
    
    @Override
	public void onCreate(Context context) {

        eventBus = context.getEventService();
        ceaAdapter = context.getCEAAdapter();
        timeService = context.getTimeService();
        persistenceManager = context.getPersistenceManager();
        eventLogger = context.getEventLogger();

        // The event handler wraps the message handler, so events from the bus and messages from
        // the reader thread pass through the same message handler.
        messageHandler = new CEAAdapterMessageHandler(ceaAdapter, eventBus, context.getTimeService());
        eventHandler = new CEAAdapterEventHandler(messageHandler, ceaAdapter, eventBus, context.getDevInfoService());

        eventBus.subscribe(ClassificationAndEnforcementEvent.class, this);
        eventBus.subscribe(DebugDumpEvent.class, this);
        eventBus.subscribe(TimeChangeEvent.class, this);
        eventBus.subscribe(ConnectivityChangeEvent.class, this);
        eventBus.subscribe(ApplicationAddedEvent.class, this);
        eventBus.subscribe(ApplicationRemovedEvent.class, this);

        eventBus.subscribe(ModifyCapEvent.class, this);
        eventBus.subscribe(ResetUsageEvent.class, this);
        eventBus.subscribe(ParentalControlStatusEvent.class, this);
        eventBus.subscribe(CEAKernelMissingEvent.class, this);
        eventBus.subscribe(ApplicationVerificationEvent.class, this);
        eventBus.subscribe(NetworkGroupsConfigurationEvent.class, this);
    }

    @Override
    public synchronized void onStart() {
    	
    	// The persisted flag is read once and deleted straight away, so it affects only the first
    	// start after the restart that wrote it.
    	PersistableBoolean pb = persistenceManager.find(PersistableBoolean.class, PERSISTABLE_SERVICE_RESTART_FIX_COMM);
    	if (pb != null) {
    		isKernelCommRecoveryServiceRestart = pb.getValue();
    		persistenceManager.remove(PersistableBoolean.class, PERSISTABLE_SERVICE_RESTART_FIX_COMM);
    	}
    		
        // check the low level CEA adapter connection
        if(!ceaAdapter.isConnected()) {
            LOG.error("Could not connect to kernel at CEAA onStart");
            // connected stays false here, so the kernel-missing handler does not restart again; if
            // this start followed a recovery restart, it prompts for a reboot instead.
            eventBus.publish(new CEAKernelMissingEvent(), false);
            return;
        }
        
        connected = true;

        // Reaching here after a recovery restart means the restart restored the link, so the
        // success is logged once and the flag cleared.
        if( isKernelCommRecoveryServiceRestart ) {
        	LOG.info("Service restart restored kernel communications");
        	eventLogger.logKernelCommsRecoveryEvent(true);
        	isKernelCommRecoveryServiceRestart = false;
        }

        // initialize a thread to read received messages
        readerThread = new ReaderThread("CEA Adapter reader thread");
        // The reader starts before sendConfig, so messages the kernel sends from then on are
        // consumed by messageHandler.process.
        readerThread.start();

        // kernel start config
        CEAMessageConfig config = new CEAMessageConfig(FLOW_STAT_SEND_INTERVAL_SECONDS, FLOW_STAT_SEND_INTERVAL_BYTES);
        boolean ok = messageHandler.sendConfig(config);
        if(!ok) {
            LOG.error("Bad kernel configuration at CEAA onStart");
            eventBus.publish(new CEAKernelMissingEvent(), false);
            // onStop sets stop, joins the reader thread and disconnects the adapter.
            onStop();
            return;
        }
        // CEAKernelConnectedEvent is published only if the message handler holds a kernel version
        // after the config is sent; otherwise the start completes without it.
        if (messageHandler.getKernelVersion() != null) {
            LOG.debug("OK from config");
            eventBus.publish(new CEAKernelConnectedEvent(), false);
        }
        // Replayed after the config is sent, so the kernel is configured before it receives the
        // queued classification.
        if (queuedCae != null) {
            // process queued CAE messages
            LOG.debug("Processing queued CAE");
            eventHandler.process(queuedCae);
            queuedCae = null;
        }

    }

    @Override
    public synchronized void onStop() {

        // request the reader thread to stop processing loop
        stop = true;

        LOG.info("Stopping");
        // wait for the reader thread to finish
        try {
            // join waits until the reader's current receiveDataMessage returns and the loop sees
            // stop; if the wait is interrupted, the disconnect below is skipped.
            if (readerThread != null)
                readerThread.join();
            if (ceaAdapter.isConnected())
                ceaAdapter.disconnect();
            
        } catch (InterruptedException e) {
            // no recovery necessary
        }
    }

    @Override
    public void onDestroy() {
        // unsubscribe from all referenced events
        eventBus.unsubscribe(ClassificationAndEnforcementEvent.class, this);
        eventBus.unsubscribe(DebugDumpEvent.class, this);
        eventBus.unsubscribe(TimeChangeEvent.class, this);
        eventBus.unsubscribe(ConnectivityChangeEvent.class, this);
        eventBus.unsubscribe(ApplicationAddedEvent.class, this);
        eventBus.unsubscribe(ApplicationRemovedEvent.class, this);
        eventBus.unsubscribe(ModifyCapEvent.class, this);
        eventBus.unsubscribe(ResetUsageEvent.class, this);
        eventBus.unsubscribe(ParentalControlStatusEvent.class, this);
        eventBus.unsubscribe(CEAKernelMissingEvent.class, this);
        eventBus.unsubscribe(ApplicationVerificationEvent.class, this);
        eventBus.unsubscribe(NetworkGroupsConfigurationEvent.class, this);
    }

    /**
     * Synchronized on the same lock as onStart and onStop, so events wait while a start or stop is
     * in progress.
     */
    @Override
    public synchronized void onEvent(Event event) {
        // Kernel-missing events skip the connected check and never reach the event handler.
        if (event instanceof CEAKernelMissingEvent) {
            handleCEAKernelMissingEvent( (CEAKernelMissingEvent)event ) ;
            return;
        }
        
        if (connected) {
            // processes event and sends message to CEA kernel
            eventHandler.process(event);
        } else if (event instanceof ConnectivityChangeEvent) {
            // Connectivity changes are processed even when the kernel is not connected
            eventHandler.process(event);
        } else if (event instanceof ClassificationAndEnforcementEvent) {
            // If this CAE has a UUID, publish a CAE_DEPLOYED event immediately
            ClassificationAndEnforcementEvent caevent = (ClassificationAndEnforcementEvent) event;
            // A CAE with a UUID is reported as deployed right away, before the kernel has it;
            // getClassificationAndEnforcement() must then return non-null.
            if (caevent.getUuid() != null) {
                eventBus.publish(new ClassificationAndEnforcementDeployedEvent(caevent.getUuid(), 
                   caevent.getClassificationAndEnforcement().getServicePlanBundle()), false);
            }
            LOG.debug("Kernel is not ready, queuing CAE");
            // Overwrites any earlier queued CAE, so only the latest one is replayed.
            queuedCae = (ClassificationAndEnforcementEvent) event;
        } else { 
            // Drop other events and log error.
            LOG.error("Kernel is not connected, dropping event {}", event.getClass().getName());
        }
    }

    /**
     * Returns the agent's flag, not ceaAdapter.isConnected(); the two can differ, for example
     * after a kernel-missing event clears the flag.
     */
    public boolean isConnected() {
        return connected;
    }
    

    /**
     * Always logs the failure. While connected, it persists the restart flag, clears connected and
     * requests a service restart; when disconnected after a recovery restart, it logs the failed
     * recovery and requests a reboot prompt; when disconnected without the flag, it does nothing
     * more.
     */
    private void handleCEAKernelMissingEvent( CEAKernelMissingEvent evt ) {
    	
     	// Log kernel has gone missing
		eventLogger.logKernelCommsFailureEvent(); 
    	
    	if ( connected ) {
    		// Restart the service to recover the comm link
    		LOG.warn("Restarting service to restore kernel communications");
	    	
    		// Persisted before the restart is published, so the next onStart can find it.
    		persistenceManager.persist(new PersistableBoolean(true,PERSISTABLE_SERVICE_RESTART_FIX_COMM));
	    	// Clearing connected also sends a repeated kernel-missing event in this run to the
	    	// other branches instead of restarting again.
	    	connected = false;
	    	eventBus.publish(new RestartServiceEvent(), false);
	    	return;
    	} 
    	else if ( isKernelCommRecoveryServiceRestart ) {
    		// Already attempted a service restart to restore kernel comms unsuccessfully
    		// Prompt for a reboot to recover
    		LOG.info("Service restart did not restore kernel communications");
    	
    		// Cleared so that a further kernel-missing event only logs and does not prompt again.
    		isKernelCommRecoveryServiceRestart = false;
    		eventLogger.logKernelCommsRecoveryEvent( false ); 
        	LOG.error("Need to reboot to restore kernel communications");
     		eventBus.publish(new RestartPromptEvent(), false);
    		return;       		
    	}
    }
    
    /**
     * Processes messages outside the agent's lock, so messageHandler.process can run at the same
     * time as onEvent.
     */
    private class ReaderThread extends Thread {

        public ReaderThread(String threadName) {
            super(threadName);
        }

        public void run() {
            // Loops until stop is set; a null from receiveDataMessage is skipped and polled again,
            // so the loop's pace depends on how long that call blocks.
            while(!stop) {
                // monitor for incoming messages from kernel
                CEAMessage msg = ceaAdapter.receiveDataMessage();

                if (msg != null) {
                    // process received message, generates events to eventbus as appropriate
                    messageHandler.process(msg);
                }
            }
        }
    }
}
