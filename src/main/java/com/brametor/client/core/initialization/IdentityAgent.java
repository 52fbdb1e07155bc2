/*
 * Runs the SCEP enrollment step of client initialization as an agent driven only by bus events. A
 * RuntimeConfigurationEvent supplies the configuration. A StartSCEPEvent then either reports an
 * existing enrollment or asks the one-time-password REST service for an enrollment code. The reply
 * either arms a 60-second timeout and asks for SMS capability, or publishes a code event itself; a
 * ScepEnrollmentCodeEvent then triggers enrollment, and a SCEPFinishedEvent reports the outcome.
 * The handlers share the retry counter, the waiting flag and the timer key.
 */
package com.brametor.client.core.initialization;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.Context;
import com.brametor.client.core.agent.Agent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.RequireSMSCapabilityEvent;
import com.brametor.client.core.event.RuntimeConfigurationEvent;
import com.brametor.client.core.event.SCEPFinishedEvent;
import com.brametor.client.core.event.StartSCEPEvent;
import com.brametor.client.core.factory.RestHelperFactory;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.enums.ClientOneTimePasswordFailureType;
import com.brametor.client.core.model.ClientOneTimePasswordResponse;
import com.brametor.client.core.pda.DataSessionController;
import com.brametor.client.core.rest.DasRestClient;
import com.brametor.client.core.rest.OneTimePasswordRequest;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.scep.ScepClientHelper;
import com.brametor.client.core.time.TimeService;
import com.brametor.saas.scep.DasScepUtil;
import com.brametor.saas.scep.EnrollmentDeniedException;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Initialization agent that requests a one-time enrollment code and
 * performs the SCEP enrollment with it.
 */
public class IdentityAgent implements Agent, EventSubscriber {

	/**
	 * Logging object.
	 */
	public static final Logger LOG = LoggerFactory.getLogger(
			IdentityAgent.class);

	/**
	 * Maximum number of retries of enroll code request
	 */
	protected static final int ENROLL_CODE_REQ_RETRY = 3;
	
	/**
	 * Time out value of enrollment code retry
	 */
	protected static final int ENROLL_CODE_REQ_TIMEOUT = 60 * 1000;  // 1 min

	/**
	 * SCEP client helper for SCEP enrollment
	 */
	private ScepClientHelper client;
	
	/**
	 * System time service.
	 */
	private TimeService timeService;
	
	/**
	 * Runtime configuration.
	 */
	private RuntimeConfiguration runtimeConfig;
	
	/**
	 * Static configuration.
	 */
	private StaticConfiguration staticConfig;

	/**
	 * Obtained from the context in onCreate, so onCreate must run before any event handling or
	 * onDestroy.
	 */
	private EventBus eventBus;
	
	private DataSessionController dataSessionController;
	
	/**
	 * Injected through setOtpRestHelper; while it is null, each request builds a fresh helper from
	 * the factory.
	 */
	private RestHelper otpRestHelper = null;
	
	/**
	 * Number of code requests sent since the last StartSCEPEvent; reset there and checked against
	 * ENROLL_CODE_REQ_RETRY.
	 */
	int requestRetry = 0;

	/**
	 * True from a successful code request until a usable code arrives; code and timeout events are
	 * ignored while it is false.
	 */
	boolean waitingForCode = false;
	
	/**
	 * Key of the pending timeout event in the time service, or 0 when none is scheduled.
	 */
	int timerKey = 0;
	
	public IdentityAgent(ScepClientHelper client, TimeService timeService, StaticConfiguration staticConfig, DataSessionController dataSessionController) {
		this.client = client;
		this.timeService = timeService;
		this.staticConfig = staticConfig;
		this.dataSessionController = dataSessionController;
	}

	@Override
	public void onCreate(Context context) {
		LOG.debug("onCreate");
		eventBus = context.getEventService();
		eventBus.subscribe(RuntimeConfigurationEvent.class, this);
		eventBus.subscribe(StartSCEPEvent.class, this);
		eventBus.subscribe(ScepCodeRequestTimeoutEvent.class, this);
		eventBus.subscribe(ScepEnrollmentCodeEvent.class, this);
	}

	@Override
	public void onStart() {
		LOG.debug("onStart");
	}

	@Override
	public void onStop() {
		LOG.debug("onStop");
	}

	@Override
	public void onDestroy() {
		LOG.debug("onDestroy");
		eventBus.unsubscribe(RuntimeConfigurationEvent.class, this);
		eventBus.unsubscribe(StartSCEPEvent.class, this);
		eventBus.unsubscribe(ScepCodeRequestTimeoutEvent.class, this);
		eventBus.unsubscribe(ScepEnrollmentCodeEvent.class, this);
	}

	private boolean isEnrolled() {
		return this.client.isEnrolled();
	}
	
	private void requestEnrollCode() {
		// With a limit of 3, the start request makes the count 1 and two timeouts raise it to 3,
		// so the third timeout lands here: at most three requests are sent per start.
		if(this.requestRetry >= ENROLL_CODE_REQ_RETRY) {
			LOG.error("Already tried to get code {} times, giving up", ENROLL_CODE_REQ_RETRY);
			stopWaitingForScepCode();
			this.eventBus.publish(new SCEPFinishedEvent(false,
					SCEPFinishedEvent.Reason.ENROLLMENT_FAILED, this.requestRetry), false);
			return;
		}
		final OneTimePasswordRequest request = new OneTimePasswordRequest();
		// runtimeConfig must already have been supplied by a RuntimeConfigurationEvent before a
		// StartSCEPEvent reaches this point.
		String subscriberGuid = runtimeConfig.getSubscriberGuid();
		String partnerId = this.runtimeConfig.getPartnerId();
		String tenantId = this.runtimeConfig.getTenantId();
		String deviceGuid = this.runtimeConfig.getDeviceGuid();
		request.setSubscriberNetworkId(subscriberGuid);
		request.setDeviceId(deviceGuid);
		LOG.debug("requestEnrollCode subscriberGuid {} deviceGuid {}", subscriberGuid, deviceGuid);
		final DasRestClient restClient = RestHelperFactory.getSaasRestClient(
				runtimeConfig.getCountryCode(),runtimeConfig.getSecondaryId(),runtimeConfig.getBranding(),
				runtimeConfig.getPhoneNumber(), partnerId, tenantId);
		
		restClient.setEndpoint(runtimeConfig.getOtpEndpoint());
		
		RestHelper rest = this.otpRestHelper;
		if (rest == null) {
			rest = RestHelperFactory.getRestHelper(restClient, restClient, this.dataSessionController);
		}
		rest.requestOneTimePassword(request, new CallbackHandler<ClientOneTimePasswordResponse>() {
			@Override
			public void onSuccess(ClientOneTimePasswordResponse result) {
				// For an OTP_DIS failure type no timer is armed and no SMS capability is
				// requested; the agent derives a challenge password from the subscriber GUID and
				// feeds it back through its own code event.
				if (result.getFailureType() != null && result.getFailureType() == ClientOneTimePasswordFailureType.OTP_DIS) {
					try {
						LOG.debug( "runtimeConfig(" +runtimeConfig+ ")");
						final String challengePassword = DasScepUtil.getChallengePasswordHash(runtimeConfig.getSubscriberGuid());
						// Set before publishing so that the code-event handler does not discard
						// the event as unexpected.
						waitingForCode = true;
						eventBus.publish(new ScepEnrollmentCodeEvent(null, challengePassword), false);
					} catch (RuntimeException e) {
						LOG.error("Error getting challenge password. ", e);
						eventBus.publish(new SCEPFinishedEvent(false, SCEPFinishedEvent.Reason.ENROLLMENT_FAILED), false);
					}
					return;
				}

				// The timeout fires 60,000 ms after the current service time, and its handler
				// repeats the request if no code has been accepted by then.
				Date ackTimeout = new Date(timeService.getTime().getTime()+ENROLL_CODE_REQ_TIMEOUT);
				timerKey = timeService.publishDelayedEvent(ackTimeout, eventBus, new ScepCodeRequestTimeoutEvent());
				waitingForCode = true;
				eventBus.publish(new RequireSMSCapabilityEvent(true), false);
			}
			
			@Override
			public void onFailure(ClientError error) {
				eventBus.publish(new SCEPFinishedEvent(false,
						SCEPFinishedEvent.Reason.ENROLLMENT_FAILED), false);
				waitingForCode = false;
			}
		});

		// Counted when the request is handed off rather than in a callback, so every attempt
		// counts whether it later succeeds or fails.
		this.requestRetry++;
	}

	/**
	 * Enrolls with the given code and publishes exactly one SCEPFinishedEvent: success,
	 * ACTIVATION_PIN_REJECTED for a denied enrollment, or ENROLLMENT_FAILED for any other
	 * exception.
	 */
	private void doEnroll(String code) {
		SCEPFinishedEvent result;
		
		try {
			this.client.enroll(code);
			result = new SCEPFinishedEvent(true, SCEPFinishedEvent.Reason.ENROLLMENT_SUCCEEDED);
		} catch (EnrollmentDeniedException e) {
			LOG.error("enrollment was denied", e);
			result = new SCEPFinishedEvent(false, SCEPFinishedEvent.Reason.ACTIVATION_PIN_REJECTED);
		} catch (Exception e) {
			LOG.error("enrollment failed", e);
			result = new SCEPFinishedEvent(false, SCEPFinishedEvent.Reason.ENROLLMENT_FAILED);
		}

		LOG.debug("SCEP Result: success={} reason={}", result.isSuccess(), result.getReason());
		
		this.eventBus.publish(result, false);
	}
	
	public void setScepRuntimeConfiguration(RuntimeConfiguration runtimeConfig) {
		this.runtimeConfig = runtimeConfig;
		this.client.setRuntimeConfiguration(this.runtimeConfig);
	}

	@Override
	public void onEvent(Event event) {
		if (event instanceof StartSCEPEvent) {
			LOG.debug( "Event received: {}", event);
			// A new start resets the retry count and cancels any timeout still pending from an
			// earlier run.
			this.requestRetry = 0;
			stopWaitingForScepCode();
			
			if (isEnrolled()) {
				this.eventBus.publish(new SCEPFinishedEvent(true, SCEPFinishedEvent.Reason.ALREADY_ENROLLED), false);
				LOG.debug("SCEP already enrolled");
			} else {
				LOG.debug("Requesting enrollment code");
				this.requestEnrollCode();
			}
		} else if(event instanceof RuntimeConfigurationEvent) {
			setScepRuntimeConfiguration((((RuntimeConfigurationEvent) event).getRuntimeConfig()));
		} else if (event instanceof ScepEnrollmentCodeEvent) {
			if(!this.waitingForCode) {
				LOG.warn("OTP SMS unexpectedly received. Discard.");
				return;
			}
			ScepEnrollmentCodeEvent her = (ScepEnrollmentCodeEvent)event;
			String code = her.getEnrollmentCode();
			Date expiration = her.getExpiration();
			LOG.debug("Received code, enrolling");
			
			final Date now = timeService.getTime();
			// An expired code is dropped, but the waiting state and the timer stay in place so
			// that a later code or the timeout can still proceed; a null expiration never expires.
			if(((expiration!=null)&&(now.after(expiration)))) {
				LOG.debug("Code is expired. Drop OTP code and wait for the next OTP code.");
				return;
			}
			
			/* If the time outs expired, this has been handled by the
			 * ScepCodeRequestTimeoutEvent handler below. 
			 */
			stopWaitingForScepCode();
			// Enrollment runs inline here, and SMS capability is released only after its result
			// has been published.
			doEnroll(code);
			this.eventBus.publish(new RequireSMSCapabilityEvent(false), false);
		} else if(event instanceof ScepCodeRequestTimeoutEvent) {
			// A timeout that arrives after a code was accepted, or after a failure, finds the flag
			// cleared and is ignored.
			if(this.waitingForCode) {
				LOG.debug("Timed out waiting for code, retrying");	
				this.requestEnrollCode();
			}
		}
	}

	/**
	 * Cancels the pending timeout, if any, and clears the waiting flag; a zero key means no timer
	 * was scheduled.
	 */
	private void stopWaitingForScepCode() {
		if (this.timerKey != 0) {
			this.timeService.cancelDelayedEvent(this.timerKey);
			this.timerKey = 0;
		}
		
		this.waitingForCode = false;
	}

	/**
	 * Package-private hook that supplies the REST helper used for code requests in place of the
	 * factory one.
	 */
	void setOtpRestHelper(RestHelper restHelper) {
		this.otpRestHelper = restHelper;
	}
}
