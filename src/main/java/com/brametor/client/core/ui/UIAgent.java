/*
 * Turns core events into events for the UI and publishes each one on the same event bus it listens
 * to. Usage events are filtered by the voice and SMS enforcement switches of the cached system
 * configuration, turned into subscription records by the injected creator, and published as one
 * SubscriptionInformationEvent. Initialization progress maps status by status onto
 * InitializationStatusEvent or its SP variant, with some flagged as failure or completion. HELO
 * responses are compared with the fingerprints kept from the previous response to announce account
 * or subscriber changes. onCreate must run first, because it supplies the bus and the time
 * service.
 */
package com.brametor.client.core.ui;

import com.brametor.client.core.Context;
import com.brametor.client.core.account.AccountUpdatedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.event.ChargingPolicyUsageEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.HeloResponseEvent;
import com.brametor.client.core.event.InitializationEvent;
import com.brametor.client.core.event.SubscriberUpdatedEvent;
import com.brametor.client.core.event.SubscriptionInformationEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.model.ClientHelo;
import com.brametor.client.core.model.ClientResourceFingerprint;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.time.TimeService;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UIAgent translates core events into events for the UI.
 */
public class UIAgent implements Agent, EventSubscriber {
    /**
     * Public and static, so one logger is shared by all instances and can be reached from other
     * classes.
     */
    public static final Logger LOG = LoggerFactory.getLogger(UIAgent.class);

    private EventBus eventBus;
    
    /**
     * Null until a SystemConfigCompletedEvent arrives. While it is null, voice and SMS are both
     * treated as enforced, so no usage records are pruned.
     */
    private SystemConfiguration systemConfiguration;

    private TimeService timeService;

    /**
     * Both fingerprints stay null until the first HELO response, so that response only records
     * them and never publishes an update event.
     */
    private ClientResourceFingerprint subscriberFingerprint = null;

    private ClientResourceFingerprint accountFingerprint = null;
    
    /**
     * Supplied at construction and called on every ChargingPolicyUsageEvent to turn the filtered
     * usage records into subscription records.
     */
    private SubscriptionInformationCreator planInformationCreator;
    
    public UIAgent(SubscriptionInformationCreator planInformationCreator) {
        this.planInformationCreator = planInformationCreator;
        
    }

    
    /**
     * Events of other types are ignored, and an InitializationEvent whose status matches none of
     * the branches publishes nothing.
     */
    @Override
    public void onEvent(Event event) {
        if (event instanceof ChargingPolicyUsageEvent) {
            handleChargingPolicyUsage(event);
        } else if (event instanceof InitializationEvent) {
            InitializationEvent initEvent = (InitializationEvent) event;
            // Each recognized status produces exactly one new status event, so a repeated
            // InitializationEvent repeats the publication.
            if (initEvent.getStatus() == InitializationEvent.Status.Started) {
                InitializationStatusEvent statusEvent = new InitializationStatusEvent(
                        InitializationStatus.INIT_STARTED);
                eventBus.publish(statusEvent, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.KernelConnected) {
                InitializationStatusEvent statusEvent = new InitializationStatusEvent(
                        InitializationStatus.INIT_WAITING_FOR_NETWORK);
                eventBus.publish(statusEvent, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.LowDataConnection) {
                InitializationStatusEvent statusEvent = new InitializationStatusEvent(
                    InitializationStatus.INIT_LOW_DATA_CONNECTION);
                eventBus.publish(statusEvent, false);            
            } else if (initEvent.getStatus() == InitializationEvent.Status.NoDataConnection) {
                InitializationStatusEvent statusEvent = new InitializationStatusEvent(
                    InitializationStatus.INIT_NO_DATA_CONNECTION);
                eventBus.publish(statusEvent, false);            
            } else if (initEvent.getStatus() == InitializationEvent.Status.NoAccount) {
                InitializationStatusEvent statusEvent = new InitializationStatusEvent(
                        InitializationStatus.INIT_NO_ACCOUNT);
                eventBus.publish(statusEvent, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.NoActivationFee) {
                InitializationStatusEvent statusEvent = new InitializationStatusEvent(
                        InitializationStatus.INIT_NO_ACTIVATION_FEE);
                eventBus.publish(statusEvent, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.NoPaymentMethod) {
                InitializationStatusEvent statusEvent = new InitializationStatusEvent(
                        InitializationStatus.INIT_NO_PAYMENT_METHOD);
                eventBus.publish(statusEvent, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.NotProgrammed) {
                InitializationStatusEvent statusEvent = new InitializationStatusEvent(
                        InitializationStatus.INIT_NOT_PROGRAMMED);
                eventBus.publish(statusEvent, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.SCEPComplete) {
                // SCEPComplete, FailedBoostrap and the deactivation, timeout and server-error
                // statuses below use the SP event type; all other statuses use
                // InitializationStatusEvent.
                InitializationStatusEventSP statusEventSp = new InitializationStatusEventSP(
                        InitializationStatus.INIT_SCEP_COMPLETE);
                LOG.debug("InitializationEvent SCEPComplete received in UIAgent: send ISE-SP");
                eventBus.publish(statusEventSp, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.LoadingPlans) {
                InitializationStatusEvent statusEvent = new InitializationStatusEvent(
                        InitializationStatus.INIT_LOADING_PLANS);
                eventBus.publish(statusEvent, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.Completed) {
                // Completed is the only status that sets the complete flag.
                InitializationStatusEvent statusEvent = new InitializationStatusEvent(
                        InitializationStatus.INIT_INITIALIZATION_COMPLETE);
                statusEvent.setComplete(true);
                eventBus.publish(statusEvent, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.FailedHELO) {
                // FailedHELO reaches the UI as a plan-load failure and is flagged as a failure.
                InitializationStatusEvent statusEvent = new InitializationStatusEvent(
                        InitializationStatus.INIT_PLANS_LOAD_FAILED);
                statusEvent.setFailure(true);
                eventBus.publish(statusEvent, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.FailedBoostrap) {
                InitializationStatusEventSP statusEventSP = new InitializationStatusEventSP(
                        InitializationStatus.INIT_BOOTSTRAP_FAILED);
                eventBus.publish(statusEventSP, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.MissingKernel) {
                InitializationStatusEvent statusEvent = new InitializationStatusEvent(
                        InitializationStatus.INIT_KERNEL_MISSING);
                statusEvent.setFailure(true);
                eventBus.publish(statusEvent, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.DeactivatedError) {
                // Each deactivation reason keeps its own status value and is flagged as a failure.
                InitializationStatusEventSP statusEventSP = new InitializationStatusEventSP(
                        InitializationStatus.INIT_DEACTIVATED);
                statusEventSP.setFailure(true);
                eventBus.publish(statusEventSP, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.DeactivatedIneligible) {
                InitializationStatusEventSP statusEventSP = new InitializationStatusEventSP(
                        InitializationStatus.INIT_DEACTIVATED_INELIGIBLE);
                statusEventSP.setFailure(true);
                eventBus.publish(statusEventSP, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.DeactivatedIneligibleWrongBranding) {
                InitializationStatusEventSP statusEventSP = new InitializationStatusEventSP(
                        InitializationStatus.INIT_DEACTIVATED_INELIGIBLE_WRONG_BRANDING);
                statusEventSP.setFailure(true);
                eventBus.publish(statusEventSP, false);
            } else if (initEvent.getStatus() == InitializationEvent.Status.DeactivatedUserOptOut) {
                InitializationStatusEventSP statusEventSP = new InitializationStatusEventSP(
                        InitializationStatus.INIT_DEACTIVATED_USER_OPT_OUT);
                statusEventSP.setFailure(true);
                eventBus.publish(statusEventSP, false);
                
            } else if (initEvent.getStatus() == InitializationEvent.Status.DeactivatedPermsDenied) {
                InitializationStatusEventSP statusEventSP = new InitializationStatusEventSP(
                        InitializationStatus.INIT_DEACTIVATED_PERMS_DENIED);
                statusEventSP.setFailure(true);
                eventBus.publish(statusEventSP, false);
                
            } else if (initEvent.getStatus() == InitializationEvent.Status.ConnectionTimeout) {
                // Connection timeouts and server-side errors are likewise published as SP events
                // flagged as failures.
                InitializationStatusEventSP statusEventSP = new InitializationStatusEventSP(
                        InitializationStatus.INIT_CONNECTION_TIMEOUT);
                statusEventSP.setFailure(true);
                eventBus.publish(statusEventSP, false);
                
            } else if (initEvent.getStatus() == InitializationEvent.Status.InternalServerError) {
                 InitializationStatusEventSP statusEventSP = new InitializationStatusEventSP(
                         InitializationStatus.INIT_INTERNAL_SERVER_ERROR);
                 statusEventSP.setFailure(true);
                 eventBus.publish(statusEventSP, false);
                 
            } else if (initEvent.getStatus() == InitializationEvent.Status.ServiceUnavailable) {
                 InitializationStatusEventSP statusEventSP = new InitializationStatusEventSP(
                         InitializationStatus.INIT_SERVER_UNAVAILABLE);
                 statusEventSP.setFailure(true);
                 eventBus.publish(statusEventSP, false);
            }
            
        } else if (event instanceof HeloResponseEvent) {
            handleHeloResponseEvent((HeloResponseEvent) event);
            
        } else if (event instanceof SystemConfigCompletedEvent) {
            // Kept for later usage events; a newer configuration replaces the older one.
            systemConfiguration = ((SystemConfigCompletedEvent) event).getSystemConfig();
            
        }
    }

    /**
     * Example: with enforceVoice false and enforceSms true, records of types VOICE, MESSAGING and
     * DATA give pruned = 1. Only the MESSAGING and DATA records reach the creator.
     */
    private void handleChargingPolicyUsage(Event event) {
        Collection<ChargingPolicySummaryRecord> usage = ((ChargingPolicyUsageEvent) event).getUsage();
        
        boolean enforceVoice = systemConfiguration != null ? systemConfiguration.isEnforceVoice() : true;
        boolean enforceSms = systemConfiguration != null ? systemConfiguration.isEnforceSms() : true;
        
        Collection<ChargingPolicySummaryRecord> prunedUsage = new ArrayList<ChargingPolicySummaryRecord>();
        int pruned = 0;
        for (ChargingPolicySummaryRecord rec : usage) {
            // && binds tighter than ||, so a record is pruned when it is VOICE with voice not
            // enforced, or MESSAGING with SMS not enforced. Records of any other type always pass.
            if ((rec.getPlanType() == ClientServicePolicyType.VOICE) && !enforceVoice ||
                    (rec.getPlanType() == ClientServicePolicyType.MESSAGING) && !enforceSms) {
                pruned++;
            } else {
                prunedUsage.add(rec);
            }
            
        }
        // Logs how many records were removed against how many were received.
        LOG.debug("Pruned {} / {}", pruned, usage.size());
        
        // Passes the time service's current time, so onCreate must already have set timeService.
        // The resulting event is published even when the collection is empty.
        Collection<SubscriptionInformationRecord> planInformationRecords = planInformationCreator.extractSubscriptionInfo(prunedUsage, timeService.getTime());
        SubscriptionInformationEvent planEvent = new SubscriptionInformationEvent(planInformationRecords);
        eventBus.publish(planEvent, false);
    }

    /**
     * The bus and the time service are assigned before subscribing, so the handlers find them set.
     * systemConfiguration is not read from the context; it only arrives by event.
     */
    @Override
    public void onCreate(Context context) {
        eventBus = context.getEventService();
        timeService = context.getTimeService();
        
        eventBus.subscribe(ChargingPolicyUsageEvent.class, this);
        eventBus.subscribe(InitializationEvent.class, this);
        eventBus.subscribe(HeloResponseEvent.class, this);
        eventBus.subscribe(SystemConfigCompletedEvent.class, this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Unsubscribes from the same four event types that onCreate subscribed to.
        eventBus.unsubscribe(ChargingPolicyUsageEvent.class, this);
        eventBus.unsubscribe(InitializationEvent.class, this);
        eventBus.unsubscribe(HeloResponseEvent.class, this);
        eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
    }

    /**
     * Each response replaces both stored fingerprints, and the previous pair is kept only long
     * enough to compare. If the account fingerprint changed, only AccountUpdatedEvent is
     * published, even when the subscriber fingerprint changed too. SubscriberUpdatedEvent goes out
     * only when the account fingerprint is unchanged.
     */
    private void handleHeloResponseEvent(HeloResponseEvent event) {
        ClientHelo message = event.getMessage();

        ClientResourceFingerprint previousAccountFingerprint = accountFingerprint;
        ClientResourceFingerprint previousSubscriberFingerprint = subscriberFingerprint;

        this.accountFingerprint = message.getAccountFingerprint();
        this.subscriberFingerprint = message.getSubscriberNetworkIdItem();

        // A non-null previous fingerprint followed by a null one counts as a change, since
        // equals(null) returns false under the equals contract.
        if ((previousAccountFingerprint != null)
                && !previousAccountFingerprint.equals(accountFingerprint)) {
            AccountUpdatedEvent accountUpdateEvent = new AccountUpdatedEvent();
            eventBus.publish(accountUpdateEvent, false);
        } else if ((previousSubscriberFingerprint != null)
                && !previousSubscriberFingerprint.equals(subscriberFingerprint)) {
            SubscriberUpdatedEvent subscriberUpdateEvent = new SubscriberUpdatedEvent();
            eventBus.publish(subscriberUpdateEvent, false);

        }
    }

}
