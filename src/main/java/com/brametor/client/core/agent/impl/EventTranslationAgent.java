/*
 * Translates server messages into typed client events. Once created, it subscribes to
 * ServerMessageEvent on the context's event bus, onEvent unwraps the payload, and process switches
 * on the ClientSubscriberMessage type to build and publish the matching event: a sync request, a
 * usage fetch, a log-level change, a software update, a UI notification, an upload-logs request or
 * a subscriber removal. onCreate must run before any event is delivered, because process relies on
 * the bus and the time service it stores, and onDestroy removes the subscription.
 */
package com.brametor.client.core.agent.impl;

import com.brametor.client.core.BaseContext;
import com.brametor.client.core.Context;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.ClientSubscriberLogLevelEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.FetchSubscriptionUsagesRequestEvent;
import com.brametor.client.core.event.ServerMessageEvent;
import com.brametor.client.core.event.SoftwareUpdateRequestEvent;
import com.brametor.client.core.event.SubscriberRemovedEvent;
import com.brametor.client.core.event.SyncRequestEvent;
import com.brametor.client.core.event.UINotificationEvent;
import com.brametor.client.core.event.UploadLogsRequestEvent;
import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.model.ClientSubscriberLogLevel;
import com.brametor.client.core.model.notify.ClientFixedEventMessage;
import com.brametor.client.core.model.notify.ClientMergeVariable;
import com.brametor.client.core.model.notify.ClientSubscriberMessage;
import com.brametor.client.core.op.model.UINotificationInstance;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.ReflectionToStringWrapper;

import java.util.HashMap;

import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Processes events from the server and re-publishes data
 * as events on the Event Bus
 *
 */
public class EventTranslationAgent implements Agent, OperatorPlatformAgent, EventSubscriber {

    private static final Logger LOG = LoggerFactory.getLogger(EventTranslationAgent.class);

    /**
     * Set in onCreate from the context's event service and used both to receive server messages
     * and to publish the translated events.
     */
    private EventBus eventBus;
    
    /**
     * Supplies the firing timestamp for fixed-event notifications and stays null until onCreate
     * runs.
     */
    private TimeService timeService;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Context context) {
        // Both interface entry points cast to BaseContext so that setup lives in one overload; a
        // context that is not a BaseContext makes the cast throw ClassCastException.
        onCreate((BaseContext)context);
    }
    
    @Override
    public void onCreate(OperatorPlatformContext context) {
        onCreate((BaseContext)context);
    }
    
    public void onCreate(BaseContext context) { 
        this.eventBus = context.getEventService();
        
        // Register for any server message events
        this.eventBus.subscribe(ServerMessageEvent.class, this);
        
        this.timeService = context.getTimeService();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        LOG.debug("onStart");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {}

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // Undoes the subscription made in onCreate, so no further server messages reach this
        // agent.
        this.eventBus.unsubscribe(ServerMessageEvent.class, this);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onEvent(Event event) {
        // Only ServerMessageEvent is subscribed, so any other type reaching here is rejected with
        // an IllegalArgumentException rather than ignored.
        if (event instanceof ServerMessageEvent == false) {
            throw new IllegalArgumentException("invalid event type: " + event.getClass());
        }
        
        // Process the server message event
        ServerMessageEvent serverMessageEvent = (ServerMessageEvent)event;
        
        ClientBaseMessage message = serverMessageEvent.getPayload();
        
        // We only currently process ClientSubscriberMessages 
        if (message instanceof ClientSubscriberMessage) {
            // Other payload types are logged as errors and dropped, and nothing is published for
            // them.
            process((ClientSubscriberMessage)message);
        } else {
            // Log an error as we don't know how to handle this type of message.
            LOG.error("Unable to handle server message type: {}", message.getClass());
        }
    }

    /**
     * Processes each type of ClientSubscriberMessage and 
     * transforms the payload into an {@link Event} and publishes 
     * it back on the bus.
     * 
     * @param message the server message to translate.
     */
    private void process(ClientSubscriberMessage message) {
        // Message types without a case fall through to default and are ignored without logging.
        switch (message.getMessageType()) {
            case SYNC_MESSAGE :
                eventBus.publish(new SyncRequestEvent(message.getSyncMessage(),
                                                      message.getCreateUtcTimestamp(),
                                                      false),true);
                break;
            case FETCH_SUBSCRIPTION_USAGES :
                eventBus.publish(new FetchSubscriptionUsagesRequestEvent(), false);
                break;
            case LOG_LEVEL_MESSAGE :
                ClientSubscriberLogLevel logLevelMessage = message.getLogLevelMessage();
                // A log-level message without its body is logged and publishes nothing; start and
                // end times are boxed Longs passed through as they are, so they may be null.
                if(logLevelMessage != null){
                    Long startTime = logLevelMessage.getStartTime();
                    Long endTime = logLevelMessage.getEndTime();
                    String logLevel = logLevelMessage.getLogLevel();
                    eventBus.publish(new ClientSubscriberLogLevelEvent(startTime,endTime,logLevel), false);
                }else{
                    LOG.error("ClientSubscriberLogLevel should not be null");
                }
                break;         
            case SOFTWARE_UPDATE_MESSAGE :
                eventBus.publish(new SoftwareUpdateRequestEvent(), true);
                break;
            case FIXED_EVENT: {
                ClientFixedEventMessage fixedEventMessage = message.getFixedEventMessage();
                if (fixedEventMessage == null) {
                    LOG.debug("Suppressing Notification - Received empty fixed event message");
                    // Returning here ends process just as break would, since nothing follows the
                    // switch.
                    return;
                }
                HashMap<String,String> mergeVariables = 
                        new HashMap<String, String>();
                // Names are lower-cased before use as keys, and entries with a null name are
                // skipped. When two names differ only in case, the later value overwrites the
                // earlier; for example, Name=A then NAME=B leaves name=B.
                for(ClientMergeVariable mergeVariable : fixedEventMessage.getMergeVariables()) {
                    String name = mergeVariable.getName();
                    if (name != null)
                        mergeVariables.put(name.toLowerCase(), mergeVariable.getValue());
                }
                UINotificationInstance notificationInstance = new UINotificationInstance();
                notificationInstance.setVariableSubstitutionMap(mergeVariables);
                // The firing timestamp is the client's current time in epoch milliseconds from the
                // time service, not the server's creation time.
                notificationInstance.setNotificatonFiringTimestamp(timeService.getTime().getTime());
                LOG.debug("Received fixed event server message with message = {}", ReflectionToStringWrapper.wrap(message));
                UINotificationEvent notificationEvent = new UINotificationEvent(notificationInstance,
                        message.getNotificationDisplayInstance(), message.getMessageId());
                eventBus.publish(notificationEvent, false);
            } break;
            case UPLOAD_LOGS_MESSAGE :
                // A missing upload-logs body is logged and publishes nothing.
                if (message.getUploadLogsMessage() == null) {
                    LOG.error("Upload logs message should not be null");
                    break;
                }
                // BooleanUtils.isTrue maps a null silent flag to false, so the upload is silent
                // only when the server sends true explicitly.
                eventBus.publish(new UploadLogsRequestEvent(BooleanUtils.isTrue(message.getUploadLogsMessage().getSilent())), 
                                                            true);
                break;
            case SUBSCRIBER_REMOVAL:
                // The subscriber was removed, signal it to the client
                eventBus.publish(new SubscriberRemovedEvent(), false);
                break;
            default :
                break;
        }
    }
}
