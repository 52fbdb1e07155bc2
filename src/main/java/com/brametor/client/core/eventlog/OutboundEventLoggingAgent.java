/*
 * Collects logging events from the event bus into a message queue and uploads them to the backend
 * in batches on a timer. OPOutboundLoggingEvent instances are converted to OutboundLoggingEvent
 * before queueing. Connectivity and system-configuration events update the upload window and the
 * schedule. The periodic task starts only after both a SystemConfigCompletedEvent and a
 * RestHelperInitializedEvent have arrived, in either order. Each run waits until communication is
 * allowed; flushEvents then sends up to 50 events, removes them on success and continues while the
 * queue is non-empty. On failure it reschedules with a five-minute delay.
 */
package com.brametor.client.core.eventlog;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.event.ConnectivityChangeEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.OPOutboundLoggingEvent;
import com.brametor.client.core.event.OutboundLoggingEvent;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.helper.CommunicationAllowedHelper;
import com.brametor.client.core.messaging.queue.ApplicationMessageQueueException;
import com.brametor.client.core.messaging.queue.GenericMessageQueue;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.client.core.util.concurrent.NamedExecutorThreadFactory;
import com.brametor.client.core.util.concurrent.WallClockThreadPoolExecutor;
import com.brametor.services.api.response.ResponseModel;
import com.brametor.services.api.subscriber.DeviceModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutboundEventLoggingAgent implements Agent, EventSubscriber {
	private static final Logger LOG = LoggerFactory.getLogger(OutboundEventLoggingAgent.class);
	
	/**
	 * All values are in seconds. Uploads run every hour until configure replaces the interval, the
	 * first run waits 60 s, and a retry after a failed upload waits 300 s.
	 */
	final static long DEFAULT_INTERVAL = 60 * 60;
	final static long DEFAULT_INITIAL_SCHEDULER_DELAY = 60;
	final static int FAILURE_RETRY_INTERVAL = 5 * 60;
	/*
	 * This sets the maximum number of events that would be uploaded at a single time.
	 */
	final static int MAX_EVENT_FLUSH_COUNT = 50;
	
	/**
	 * Period in seconds of the executor task that uploads queued events.
	 * By default the task first runs after the initial delay and
	 * thereafter every hour.
	 */
    private static long schedulerExecutionInterval = DEFAULT_INTERVAL;
	private static long initialSchedulerDelay = DEFAULT_INITIAL_SCHEDULER_DELAY;
	
    /**
     * Volatile because it is replaced in onEvent and read inside the executor task when checking
     * whether uploads are allowed.
     */
    private volatile List<ActiveNetworkInfo> activeNetworks = new ArrayList<ActiveNetworkInfo>();
    private EventBus eventBus;
    private CronExpression todStart = null;
	private CronExpression todEnd = null;
	private Set<String> allowedNetworks = null;
	private RestHelper restHelper;
	private GenericMessageQueue<OutboundLoggingEvent> outboundMessageQueue;
	private CommunicationAllowedHelper communicationAllowedHelper;
	private TimeService timeService;
	private ScheduledExecutorService executorService;
	private ScheduledFuture<?> future;
	/**
	 * Guards eventQueueProcessor. While one run is still waiting or flushing, any overlapping run
	 * returns at once without doing anything.
	 */
	private AtomicBoolean processing = new AtomicBoolean(false);
	private boolean configured = false;
	private boolean restHelperReady = false;
	
    private Runnable eventQueueProcessor = new Runnable() {
    	@Override
    	public void run() { 
    		if (processing.compareAndSet(false, true)) {
    	        /************************************************** 
	             * If we are outside of the allowed times we need to delay the processing of the
	             * events until we are inside of the acceptable window.
	             */
        		while (!communicationAllowedHelper.isOkToCommunicate(allowedNetworks, todStart, todEnd, activeNetworks, timeService.getTime())) {
		            // Re-checks once a minute. The helper receives the configured networks, the
		            // time-of-day window and the latest active networks, so a connectivity change
		            // or the clock entering the window ends the wait.
		            try {
		            	Thread.sleep(60*1000);
		            } catch(InterruptedException e) {
		            	// An interruption, for instance from shutdownNow in onDestroy, ends the
		            	// run without uploading. The interrupt status is restored and the flag
		            	// cleared so that later runs can proceed.
		            	Thread.currentThread().interrupt();
		            	processing.set(false);
		            	return;
		            }
		        }
        		
		        flushEvents();
		        processing.set(false);
    		}
    	}
    };
	
	/**
	 * Must be set before the first scheduled run, because onCreate does not supply this helper.
	 */
	public void setCommunicationAllowedHelper(CommunicationAllowedHelper communicationAllowedHelper) {
		this.communicationAllowedHelper = communicationAllowedHelper;
	}

	public void flushEvents() {
		int queueSize = outboundMessageQueue.size();
		// The batch size is the queue size capped at MAX_EVENT_FLUSH_COUNT. With 120 queued,
		// batches of 50, 50 and 20 are sent, each later batch started from onSuccess of the one
		// before.
		int flushCount = queueSize > MAX_EVENT_FLUSH_COUNT ? MAX_EVENT_FLUSH_COUNT : queueSize;
		LOG.error("Uploading {} event log messages", flushCount);
        if (flushCount > 0) {
        	 final Collection<OutboundLoggingEvent> events = outboundMessageQueue.poll(flushCount);
        	 try {
	        	 restHelper.logDeviceEventsCurrentThread(new CallbackHandler<ResponseModel.Response>() {
				 		@Override
				 		public void onSuccess(ResponseModel.Response result) {

				 			try {
				 				// The polled batch is removed only on a successful response. The
				 				// method then calls itself while anything remains in the queue.
				 				outboundMessageQueue.remove(events);
				 				if (outboundMessageQueue.size() > 0) {
				 					flushEvents();
				 				}
				 			} catch (ApplicationMessageQueueException e) {
				 				LOG.error("ERROR REMOVING LOGGING EVENTS {}", e);
				 			}
				 		}
				
				        @Override
				        public void onFailure(ClientError e) {
		        			// Replaces the regular schedule with a single task. The next attempt
		        			// runs after FAILURE_RETRY_INTERVAL (300 s) and then every
		        			// schedulerExecutionInterval seconds.
		        			if (future != null) {
		        				future.cancel(false);
		        			}
		        			
		        			future = executorService.scheduleAtFixedRate(eventQueueProcessor,
		        				FAILURE_RETRY_INTERVAL, //initialDelay 
		        				schedulerExecutionInterval, //period
		        				TimeUnit.SECONDS //TimeUnit
		        			);
		        		}
		        	},
	        		 DeviceModel.DeviceEvents.newBuilder()
	        		 	.setId(UUID.randomUUID().toString())
	        	        .addAllDeviceEvents(convertOutboundLoggingEvents(events))
	        		    .build()
	        	 );
        	 } catch (Exception e) {
        		 // Exceptions from building the request or from the call are only logged at debug
        		 // level.
        		 LOG.debug("EXCEPTION IS THROWN WHILE TRYING TO BUILD LOGGING EVENT {}", e);
        	 }
		}
	}
	
	/**
	 * Lets an executor be injected. onCreate then keeps it instead of creating its own
	 * single-thread WallClockThreadPoolExecutor.
	 */
	void setExecutorService(ScheduledExecutorService executorService) {
		this.executorService = executorService;
	}
	
	/**
	 * Exposes the task so it can be run directly rather than through the schedule.
	 */
	Runnable getEventQueueProcessor() {
		return this.eventQueueProcessor;
	}

    @Override
    public void onCreate(Context context) {
    	// Read first because the default executor is built with this time service.
    	this.timeService = context.getTimeService();
    	 
    	if (this.executorService == null) {
    		 this.executorService = new WallClockThreadPoolExecutor(timeService, 1, new NamedExecutorThreadFactory(OutboundEventLoggingAgent.class));
    	}

        this.eventBus = context.getEventService();
        this.restHelper = context.getRestHelper();
        
        // outboundMessageQueue must already be set through setOutboundMessageQueue before logging
        // events arrive, since onEvent writes to it directly.
        eventBus.subscribe(OutboundLoggingEvent.class, this);
        eventBus.subscribe(OPOutboundLoggingEvent.class, this);
        eventBus.subscribe(ConnectivityChangeEvent.class, this);
        eventBus.subscribe(SystemConfigCompletedEvent.class, this);
        eventBus.subscribe(RestHelperInitializedEvent.class, this);
    }

    @Override
    public void onDestroy() {
    	eventBus.unsubscribe(OutboundLoggingEvent.class, this);
    	eventBus.unsubscribe(OPOutboundLoggingEvent.class, this);
    	eventBus.unsubscribe(ConnectivityChangeEvent.class, this);
    	eventBus.unsubscribe(SystemConfigCompletedEvent.class, this);
        eventBus.unsubscribe(RestHelperInitializedEvent.class, this);
    	// Cancels the schedule and interrupts any run that is still waiting for the upload window.
    	this.executorService.shutdownNow();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onEvent(Event event) {
        if (event instanceof OutboundLoggingEvent) {
            try {
	            outboundMessageQueue.put((OutboundLoggingEvent) event);
            } catch (ApplicationMessageQueueException e) {
            	// A failed put is only logged; the event is not queued again.
            	LOG.debug("ERROR persisting OuboundLoggingEvent {}", e);
            }
        } else if (event instanceof OPOutboundLoggingEvent) {
            try {
                OPOutboundLoggingEvent opEvent = (OPOutboundLoggingEvent) event;
                // Copies the id, params, timestamp and guid, so both event kinds are queued and
                // uploaded in the same form.
                OutboundLoggingEvent eventLog = OutboundLoggingEvent.newOutboundLoggingEvent(opEvent.getEventId(), opEvent.getStrParams(), opEvent.getUtcTimestamp(), opEvent.getGuid());
                outboundMessageQueue.put(eventLog);
            } catch (ApplicationMessageQueueException e) {
                LOG.debug("ERROR persisting OuboundLoggingEvent {}", e);
            }
        } else if (event instanceof ConnectivityChangeEvent) {
        	activeNetworks = ((ConnectivityChangeEvent)event).getConnectivityInfo().getActiveNetworks();
        } else if (event instanceof SystemConfigCompletedEvent) {
        	configure(((SystemConfigCompletedEvent) event).getSystemConfig());
        } else if (event instanceof RestHelperInitializedEvent) {
            restHelperReady = true;
            startIfReady();
        }
    }
    
    public void configure(SystemConfiguration systemConfig) {
    	allowedNetworks = systemConfig.getEventUploadAllowedNetworks();
    	todStart = systemConfig.getEventUploadTodStart();
    	todEnd = systemConfig.getEventUploadTodEnd();
    	// The value is narrowed with intValue and stored in a static field. It is therefore shared
    	// by every instance of the agent and used by both the regular and the failure schedule.
    	schedulerExecutionInterval = systemConfig.getEventUploadInterval().intValue();
    	configured = true;
    	// Either this call or the RestHelperInitializedEvent can come last; whichever does starts
    	// the schedule.
    	startIfReady();
    }
    
    private void startIfReady() {
        if (configured && restHelperReady) {
            // Cancelling the previous future keeps a single periodic task. A repeated
            // configuration therefore only reschedules, with the new interval and the 60 s initial
            // delay.
            if(future != null) {
                future.cancel(false);
            }
            
            LOG.info("Setting up executor to upload event logs every {} seconds", schedulerExecutionInterval);
            future = executorService.scheduleAtFixedRate(eventQueueProcessor,
                initialSchedulerDelay, //initialDelay 
                schedulerExecutionInterval, //period
                TimeUnit.SECONDS //TimeUnit
            );
        } else {
            LOG.debug("Not yet ready to start");
        }
    }

	public void setOutboundMessageQueue(GenericMessageQueue<OutboundLoggingEvent> outboundMessageQueue) {
		this.outboundMessageQueue = outboundMessageQueue;
	}
	
	public DeviceModel.DeviceEvent convertOutboundLoggingEvent(OutboundLoggingEvent event) {
		DeviceModel.DeviceEvent.Builder builder = DeviceModel.DeviceEvent.newBuilder();
		
		builder.setId(event.getGuid())
			   .setEventId(event.getEventId())
			   .setUtcTimestamp(event.getUtcTimestamp());
		
		// Each param becomes one ParamValue, in the same order. A null param yields a ParamValue
		// with no value set, so positions stay aligned. For example, ["a", null, "c"] gives three
		// entries with the middle one empty.
		for (String param : event.getParams()) {
			DeviceModel.ParamValue.Builder paramBuilder = DeviceModel.ParamValue.newBuilder();
			if (param != null) {
				paramBuilder.setValue(param);
			}
			builder.addParamValue(paramBuilder.build());
		}
		
		return builder.build();
	}
	
	public List<DeviceModel.DeviceEvent> convertOutboundLoggingEvents(Collection<OutboundLoggingEvent> events) {
		List<DeviceModel.DeviceEvent> newEvents = new ArrayList<DeviceModel.DeviceEvent>();
		
		for (OutboundLoggingEvent event : events) {
			newEvents.add(convertOutboundLoggingEvent(event));
		}
		
		return newEvents;
	}
}
