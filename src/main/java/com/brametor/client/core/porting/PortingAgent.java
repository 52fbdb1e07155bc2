/*
 * Watches REST authentication results on the event bus and decides when to rediscover, deactivate
 * or reactivate the service. onCreate takes its collaborators from the context and subscribes to
 * four event types, so it must run before any event arrives; onDestroy unsubscribes them. Until a
 * ServicePlanBundleEvent marks the agent initialized, failures are judged by the time since the
 * first failure; afterwards they are counted. A successful communication event resets all failure
 * tracking, and a device activation event persists ACTIVATED and requests a restart.
 */
package com.brametor.client.core.porting;

import com.brametor.client.core.Context;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.event.DeviceActivationEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.RestAuthenticationFailureEvent;
import com.brametor.client.core.event.RestartServiceEvent;
import com.brametor.client.core.event.ServiceControllerCommSuccessfulEvent;
import com.brametor.client.core.event.ServicePlanBundleEvent;
import com.brametor.client.core.initialization.DeviceActivationStatus;
import com.brametor.client.core.initialization.PersistableDeviceActivationStatus;
import com.brametor.client.core.initialization.ReDiscoverEvent;
import com.brametor.client.core.initialization.ShutdownSequence;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.time.TimeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortingAgent implements Agent, EventSubscriber {
	private static final Logger LOG = LoggerFactory.getLogger(PortingAgent.class);
	static final int MAX_COMM_AUTH_FAIL = 3;
	/**
	 * 24*60*60*1000 is 86,400,000 and the 48-hour value is 172,800,000 ms, both within int range
	 * before widening to long.
	 */
	static final long MAX_TIME_TO_REDISCOVER = 24*60*60*1000; // 24 hours
	static final long MAX_TIME_TO_RETRY_MILLIS = 48*60*60*1000; // 48 hours
	/**
	 * Counts failures after initialization and is reset only by a success event.
	 */
	private int commAuthFailCnt = 0;
	private EventBus eventBus;
	private RestHelper restHelper;
	private PersistenceManager persistenceManager;
	private StaticConfiguration staticConfig;
	private DevInfoService devInfo;
	private TimeService timeService;
	/**
	 * Zero means no failure has been recorded since the last success. The field holds the time of
	 * the first failure in a run, not the latest one.
	 */
	private long timeOfLastFailureInMillis = 0;
	/**
	 * Zero means no rediscovery has been requested since the last success, which limits it to one
	 * per failure run.
	 */
	private long lastRediscoverTimestamp = 0;
	private boolean initialized = false;
	@Override
	public void onCreate(Context context) {
		eventBus = context.getEventService();
		restHelper = context.getRestHelper();
		timeService = context.getTimeService();
		persistenceManager = context.getPersistenceManager();
		staticConfig = context.getStaticConfig();
		devInfo = context.getDevInfoService();
		eventBus.subscribe(RestAuthenticationFailureEvent.class, this);
		eventBus.subscribe(ServiceControllerCommSuccessfulEvent.class, this);
		eventBus.subscribe(ServicePlanBundleEvent.class, this);
		eventBus.subscribe(DeviceActivationEvent.class, this);
	}

	@Override
	public void onStart() {
		
	}
	@Override
	public void onStop() {
		
	}


	@Override
	public void onDestroy() {
		eventBus.unsubscribe(RestAuthenticationFailureEvent.class, this);
		eventBus.unsubscribe(ServiceControllerCommSuccessfulEvent.class, this);
		eventBus.unsubscribe(ServicePlanBundleEvent.class, this);
		eventBus.unsubscribe(DeviceActivationEvent.class, this);
	}

	@Override
	public void onEvent(Event event) {
		if (event instanceof RestAuthenticationFailureEvent) {
			RestAuthenticationFailureEvent authFailureEvent = (RestAuthenticationFailureEvent) event;
			handleAuthenticationFailureEvent(authFailureEvent.isForceDeactivation(), authFailureEvent.getStatus());
		} else if (event instanceof DeviceActivationEvent) {
			handleDeviceActivationEvent();
		} else if (event instanceof ServiceControllerCommSuccessfulEvent) {
			handleAuthenticationSuccessfulEvent();
		} else if (event instanceof ServicePlanBundleEvent) {
			// Never set back to false in this class, so once a bundle event arrives the counting
			// branch applies for the rest of this instance's life.
			initialized = true;
		}
	}

	private void handleAuthenticationSuccessfulEvent() {
		commAuthFailCnt = 0;
		timeOfLastFailureInMillis = 0;	
		lastRediscoverTimestamp = 0;
	}
	
	private void deactivateService(DeviceActivationStatus status) {
		PersistableDeviceActivationStatus deviceActivationStatus = new PersistableDeviceActivationStatus();
		deviceActivationStatus.setActivationStatus(status);
		persistenceManager.persist(deviceActivationStatus);
		LOG.error("Failed too many times, shuting down service.");
		RestartServiceEvent restartServiceEvent = new RestartServiceEvent();
		// The status comes from the failure event and is persisted before the restart is
		// published.
		ShutdownSequence deactivationSequence = new ShutdownSequence(false, true, false, true);
		restartServiceEvent.setShutdownSequence(deactivationSequence);
		eventBus.publish(restartServiceEvent, false);
	}

	private void activateService() {
		PersistableDeviceActivationStatus deviceActivationStatus = new PersistableDeviceActivationStatus();
		deviceActivationStatus.setActivationStatus(DeviceActivationStatus.ACTIVATED);
		persistenceManager.persist(deviceActivationStatus);
		LOG.info("Reactivating service for new user, shutting down service.");
		RestartServiceEvent restartServiceEvent = new RestartServiceEvent();
		// Differs from the deactivation sequence only in its second flag.
		ShutdownSequence deactivationSequence = new ShutdownSequence(false, false, false, true);
		restartServiceEvent.setShutdownSequence(deactivationSequence);
		eventBus.publish(restartServiceEvent, false);
	}

	private void handleAuthenticationFailureEvent(boolean forceDeactivation, DeviceActivationStatus status) {
		if (forceDeactivation) {
			deactivateService(status);
		} else if (!initialized) {
			LOG.debug("Rest call failed, time of last failure {}", (timeOfLastFailureInMillis/1000));
			if (timeOfLastFailureInMillis==0) {
				timeOfLastFailureInMillis = this.timeService.getTime().getTime();
			} else {
				long now = this.timeService.getTime().getTime();
				long diff = now - timeOfLastFailureInMillis;
				// Example: the first failure at T sets the marker. A failure at T+25h has a diff
				// over 24h, so one ReDiscoverEvent is published. A failure at T+49h exceeds 48h
				// and deactivates.
				if (diff>MAX_TIME_TO_RETRY_MILLIS) {
					deactivateService(status);
				} else {
					if (lastRediscoverTimestamp==0 && diff > MAX_TIME_TO_REDISCOVER) {
						lastRediscoverTimestamp = now;
						eventBus.publish(new ReDiscoverEvent(), false);
					}
				}
			}
		} else {
			LOG.debug("Failed comm auth {}", ++commAuthFailCnt);
			// Failures one to three only log. The fourth and every later one until a success
			// deactivate, since the count is not reset here.
			if (commAuthFailCnt>MAX_COMM_AUTH_FAIL) {
				deactivateService(status);
			} 
		}
	}

	private void handleDeviceActivationEvent() {
		activateService();
		
	}
}
