/*
 * Enrolls the selected SIM using the enrollment key from the current discovery response, then
 * polls service discovery until the SIM is provisioned. onEnter checks the enrollment data, going
 * back to checking if it is missing, and sends one enrollment. It then checks status at once on
 * success, or sets a 5 s alarm on failure. Each TimerEvent checks status again until 12 hours have
 * passed since entry. A response still in Eligible or Mandatory leads to another enrollment, and
 * HTTP or DECODE failures end the state after the third one.
 */
package com.brametor.client.core.eligibility.state;

import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.config.TelephonySubscriptionInfo;
import com.brametor.client.core.eligibility.EligibilityCheckResult;
import com.brametor.client.core.eligibility.EligibilityContext;
import com.brametor.client.core.eligibility.EligibilityStates;
import com.brametor.client.core.eligibility.event.TimerEvent;
import com.brametor.client.core.eligibility.model.BootstrapperConstants;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.eligibility.model.ServiceEnrollmentRequest;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.rest.ResponseData;
import com.brametor.client.core.rest.RestFailureType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State enrolling eligibility.
 *
 */
public class StateEnrolling extends EligibilityStateBase {

    private static final Logger LOG = LoggerFactory.getLogger(StateEnrolling.class);

    /**
     * Time of entry in ms; the 12-hour limit in onEvent is measured from here.
     */
    private long enrollmentStart;

    /**
     * Counts only HTTP and DECODE enrollment failures, across onEnter and later status checks. It
     * is reset on each entry.
     */
    private int enrollmentFail = 0;
    final int MAX_ENROLLMENT_FAIL = 3;


    public StateEnrolling(EligibilityContext runtimeContext) {
        super(runtimeContext);
    }



    /**
     * Sends one enrollment for the SIM to enroll and returns the failure type recorded by
     * onFailure; callers treat null as success.
     */
    private RestFailureType doEnrollment() {

        final ResponseData responseData = new ResponseData();

        ServiceEnrollmentRequest enrollmentReqData = new ServiceEnrollmentRequest();
        enrollmentReqData.setEnrollmentKey(runtimeContext.getDiscoveryResponse().getEnrollment().getEnrollmentKey());

        // The subscription is found by the MDN of the SIM to enroll. If it is missing, OTHER is
        // returned, which is retried but never counted toward the failure limit.
        TelephonySubscriptionInfo telephonySubInfo =
            runtimeContext.getTelephonySubscriptionInfo(runtimeContext.getSimToEnroll().getMdn());
        if (telephonySubInfo == null) {
            LOG.error("Could not find telephony sub info to enroll");
            return RestFailureType.OTHER;
        }

        // The bootstrap host is chosen from that subscription's SIM operator before the request is
        // sent.
        runtimeContext.getRestInterface().setHostString(runtimeContext.getStaticConfiguration().getBootstrapHostString(
                telephonySubInfo.getSimOperator()));


        runtimeContext.getRestInterface().
        doEnrollment(new CallbackHandler<Object>() {

            @Override
            public void onFailure(ClientError clientError) {
                LOG.debug("Enrollment failed {}", clientError.getType());
                responseData.setFailureType(clientError.getType());
            }

            @Override
            public void onSuccess(Object response) {
            }
        }, enrollmentReqData, runtimeContext.getDiscoveryResponse().getEnrollment().getTenantId(),
                     runtimeContext.getStaticConfiguration().getCountryCode(),
                     runtimeContext.getStaticConfiguration().getSecondaryId(),
                     runtimeContext.getStaticConfiguration().getBranding(),
                     runtimeContext.getStaticConfiguration().getMdn());

        return responseData.getFailureType();
    }


    @Override
    public void onEnter() {

        enrollmentFail = 0;

        ServiceDiscoveryResponse discoveryResponse = runtimeContext.getDiscoveryResponse();

        // Verify that things are how they should be
        if (discoveryResponse == null || discoveryResponse.getEnrollment() == null ||
            discoveryResponse.getEnrollment().getEnrollmentKey() == null) {
            LOG.error("Invalid enrollment data");

            // Only the log tells a missing key apart from a missing response or enrollment; both
            // cases go back to checking.
            if (discoveryResponse != null && discoveryResponse.getEnrollment() != null) {
                LOG.error("Enrollment key missing in EnrollmentData, will retry eligibility check.");
            }

            setAlarm(null);
            changeState(EligibilityStates.CHECKING);
            return;
        }

        enrollmentStart = runtimeContext.getHelper().getTime();

        RestFailureType failure = doEnrollment();
        LOG.debug("Enroll {}", failure);

        if (failure == null) {
            checkProvisioningStatus();
        } else {
            LOG.debug("Failed {}", failure);
            // The failure limit is not checked here. Only the counter grows, and the limit is
            // enforced in checkProvisioningStatus.
            switch (failure) {
            case HTTP:
            case DECODE:
                enrollmentFail++;
                break;
            default:
                break;
            }

            // After any failure, the timer leads to checkProvisioningStatus, which may enroll
            // again.
            setAlarm(5000); //5 seconds
        }
    }

    @Override
    public void onEvent(Event event) {

        if (event instanceof TimerEvent) {
            // 12 × 60 × 60 × 1000 = 43,200,000 ms, which fits in int arithmetic.
            if (runtimeContext.getHelper().getTime() - enrollmentStart > 12 * 60 * 60 * 1000) {
                LOG.error("Timed out waiting for enrollment");
                runtimeContext.setResult(BootstrapperConstants.CheckResult.NO_ACTION);

                changeState(EligibilityStates.TERMINAL);
                return;
            }
            checkProvisioningStatus();
        } else {
            LOG.debug("Ignoring {}", event.getClass().getName());
        }
    }

    @Override
    public void onLeave() {
    }





    /**
     * Runs discovery for the SIM being enrolled and acts on its state: it finishes when
     * provisioned, waits when pending, enrolls again while eligible, and falls back to checking
     * when provisioning failed.
     */
    private void checkProvisioningStatus() {
        LOG.debug("Checking enrollment status");

        EligibilityCheckResult result;
        TelephonySubscriptionInfo subInfo =
            runtimeContext.getTelephonySubscriptionInfo(runtimeContext.getSimToEnroll().getMdn());
        result =  executeServiceDiscovery(subInfo);

        switch (result.getResult()) {
        case DNS_NETWORK_FAILURE:
        case NETWORK_NOT_AVAILABLE:
            LOG.error("Temporarilty unable to fetch enrollment status");
            // Network trouble retries the status check in 60 s. DNS_NOT_FOUND and REST_FAILURE
            // also retry in 60 s.
            setAlarm(60 * 1000);
            break;
        case DNS_NOT_FOUND:
        case REST_FAILURE:
            LOG.error("Failed to fetch enrollment status {}", result.getResult());
            setAlarm(60 * 1000);
            break;
        case SUCCESSFUL:

            ServiceDiscoveryResponse response = result.getResponse();

            if (response == null) {
                setAlarm(60 * 1000);
                break;
            }

            switch (response.getState()) {
            case Provisioned:
                // FALLTHROUGH
            case ClientVerify:
                // Provisioned or ClientVerify ends the polling by recording this SIM and response
                // as provisioned.
                setProvisionedSim(subInfo, response);
                break;

            case ProvisionPending:
                // FALLTHROUGH
            case Unknown:
                setAlarm(response);
                break;

            case Mandatory:
                // FALLTHROUGH
            case Eligible:
                // Invalid enrollment data ends with NO_ACTION and the error UI. Valid data
                // replaces the context's response, so doEnrollment uses the fresh key.
                if (!validateEnrollmentData(response)) {
                    LOG.error("Invalid enrollment data");
                    displayUI(0);
                    runtimeContext.setResult(BootstrapperConstants.CheckResult.NO_ACTION);
                    changeState(EligibilityStates.TERMINAL);
                    break;
                } else {
                    runtimeContext.setDiscoveryResponse(response);
                }

                LOG.debug("Still in Eligible/Mandatory, retrying enrollment");
                RestFailureType failure;

                failure = doEnrollment();
                if (failure != null) {
                    switch (failure) {
                    case HTTP:
                    case DECODE:
                        enrollmentFail++;
                        // For example, one HTTP failure in onEnter and two more here bring the
                        // count to 3, so the third failure ends the state.
                        if (enrollmentFail >= MAX_ENROLLMENT_FAIL) {
                            LOG.error("Enrollment failed {} times", enrollmentFail);
                            runtimeContext.setResult(BootstrapperConstants.CheckResult.NO_ACTION);

                            runtimeContext.getHelper().dismissSmartQuery();

                            displayUI(0);

                            changeState(EligibilityStates.TERMINAL);
                            return;
                        }
                        break;
                    default:
                        break;
                    }
                }
                // Any other outcome of the new enrollment, success included, checks status again
                // in 5 s.
                setAlarm(5000);
                break;

            case ProvisionFailed:
                // A failed provisioning sets the response's alarm and returns to checking.
                setAlarm(response);
                changeState(EligibilityStates.CHECKING);
                break;
            case Ineligible:
                // Ineligible sets no alarm here, so polling stops at this point.
                break;
            default:
                setAlarm(60 * 1000);
                break;


            }

            break;
        // Other discovery results set no alarm here either.
        default:
            break;
        }
    }
}
