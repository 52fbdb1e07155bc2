/*
 * Shared base for eligibility state handlers: each handler holds the shared EligibilityContext and
 * a checker, and uses these helpers to run service discovery for a SIM, interpret the reply and
 * move the context's state machine on. selectSim is the central step, mapping the reply's
 * enrollment state to enrollment, a user prompt, activation, deactivation or a retry alarm. A
 * per-phone-number blacklist lives in the context and is written back through the helper after
 * each change. Storing a preferred SIM removes that number from the blacklist.
 */
package com.brametor.client.core.eligibility.state;

import com.brametor.client.core.config.TelephonySubscriptionInfo;
import com.brametor.client.core.eligibility.EligibilityCheckResult;
import com.brametor.client.core.eligibility.EligibilityChecker;
import com.brametor.client.core.eligibility.EligibilityCheckerImpl;
import com.brametor.client.core.eligibility.EligibilityContext;
import com.brametor.client.core.eligibility.EligibilityStates;
import com.brametor.client.core.eligibility.SimCardInfo;
import com.brametor.client.core.eligibility.model.BootstrapperConstants;
import com.brametor.client.core.eligibility.model.BootstrapperConstants.CheckResult;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.util.StateMachine;

import java.util.Date;
import java.util.Iterator;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EligibilityStateBase implements StateMachine.StateHandler {

    private static final Logger LOG = LoggerFactory.getLogger(EligibilityStateBase.class);

    /**
     * Shared with the other handlers; state changes, the blacklist, alarms and results all go
     * through it.
     */
    EligibilityContext runtimeContext;

    EligibilityChecker eligibilityChecker;

    static final String MIN_VERSION = "0.0.1";

    public EligibilityContext getRuntimeContext() {
        return runtimeContext;
    }

    public EligibilityStateBase(EligibilityContext runtimeContext) {
        this.runtimeContext = runtimeContext;
        // Default checker, which setEligibilityChecker can replace after construction.
        this.eligibilityChecker = new EligibilityCheckerImpl();
    }

    public void changeState(EligibilityStates newState) {
        this.runtimeContext.getStateMachine().changeState(newState);
    }

    /**
     * Sends the event to the state machine's current handler, which after changeState may be a
     * different state than this one.
     */
    protected void transferEvent(Event event) {
        runtimeContext.getStateMachine().getCurrentStateHandler().onEvent(event);
    }

    EligibilityCheckResult executeServiceDiscovery(TelephonySubscriptionInfo tsi) {
        return eligibilityChecker.executeServiceDiscovery(tsi, runtimeContext);
    }

    /**
     * Keeps the SIM and reply for the enrolling or prompting state. selectSim compares a later
     * reply's number against this stored SIM.
     */
    void setEnrollSim(final TelephonySubscriptionInfo simToEnroll, ServiceDiscoveryResponse sdr) {
        runtimeContext.setSimToEnroll(simToEnroll);
        runtimeContext.setDiscoveryResponse(sdr);
    }

    void addToBlackList(TelephonySubscriptionInfo tsi, int retryTimeSecs) {
        SimCardInfo nsci = new SimCardInfo();
        nsci.setPhoneNumber(tsi.getMdn());
        nsci.setRetryTimeSecs(retryTimeSecs);
        // The checked time comes from the helper's clock value, which Date takes as milliseconds.
        nsci.setEligibilityCheckedTime(new Date(runtimeContext.getHelper().getTime()));
        addToBlackList(nsci);
    }

    void addToBlackList(SimCardInfo simToBlacklist) {
        LOG.debug("Adding to blacklist {}", simToBlacklist);
        SimCardInfo inBlackListPrevEntry = null;
        // Entries are matched by phone number, so the list holds one entry per number as long as
        // entries come through here. An existing entry keeps its old retry time, and only its
        // checked time is refreshed.
        for (SimCardInfo sci: runtimeContext.getBlackList()) {
            if (sci.getPhoneNumber().equals(simToBlacklist.getPhoneNumber())) {
                inBlackListPrevEntry = sci;
                break;
            }
        }
        if (inBlackListPrevEntry != null) {
            LOG.debug("Existing, updating checked time");
            inBlackListPrevEntry.setEligibilityCheckedTime(simToBlacklist.getEligibilityCheckedTime());
        }
        else {
            LOG.debug("New, adding");
            runtimeContext.getBlackList().add(simToBlacklist);
        }
        // The whole list is persisted on both paths.
        runtimeContext.getHelper().storeBlackList(runtimeContext.getBlackList());
    }

    void displayUI(int duration) {
        runtimeContext.getHelper().displayUI(duration);
    }

    void setAlarm(long millis) {
        LOG.debug("Setting alarm for {} ms", millis);
        runtimeContext.getHelper().setAlarm(millis);
    }

    void setAlarm(ServiceDiscoveryResponse sdr) {
        // No reply or a zero interval falls back to one minute. Otherwise the interval is in
        // seconds, so 30 becomes 30000 ms, and multiplying by 1000L does the arithmetic in long.
        if (sdr==null || sdr.getRetryInterval()==0) {
            setAlarm(60000L);
        } else {
            setAlarm(sdr.getRetryInterval() * 1000L);
        }
    }

    /**
     * Linear scan by phone number; mdn must not be null because equals is called on it.
     */
    boolean isInBlackList(final String mdn) {
        for (SimCardInfo sci: runtimeContext.getBlackList()) {
            if (mdn.equals(sci.getPhoneNumber())){
                return true;
            }
        }
        return false;
    }

    /**
     * Only the four values below are required; icon and fullScreen are not checked.
     */
    boolean validateEnrollmentData(ServiceDiscoveryResponse sdr) {
        if (sdr.getEnrollment() == null){
            LOG.warn("Missing enrollment data");
            return false;
        }
        if (sdr.getEnrollment().getTitle()== null
                || sdr.getEnrollment().getContentUrl() == null
                || sdr.getEnrollment().getTenantId() == null
                || sdr.getEnrollment().getEnrollmentKey() == null) {
            LOG.warn("Invalid enrollment data");
            return false;
        }
        return true;
    }

    /**
     * Service data is optional, but when present it must carry a manifest response with a non-null
     * manifest.
     */
    boolean validateManifest(ServiceDiscoveryResponse sdr) {
        if (sdr.getServiceData() ==  null) {
            return true;
        } else {
            if (sdr.getServiceData().getManifestResponse() == null) {
                return false;
            } else if (sdr.getServiceData().getManifestResponse().getManifest() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ends the run with ACTIVATE and moves straight to TERMINAL.
     */
    void setProvisionedSim(TelephonySubscriptionInfo simToEnroll, ServiceDiscoveryResponse sdr) {
        LOG.debug("Provisioned {}", simToEnroll.getMdn());
        runtimeContext.setDiscoveryResponse(sdr);
        runtimeContext.setProvisionedSim(simToEnroll);
        runtimeContext.setResult(CheckResult.ACTIVATE);
        this.changeState(EligibilityStates.TERMINAL);
    }

    void selectSim(TelephonySubscriptionInfo simToEnroll, ServiceDiscoveryResponse sdr, boolean displayUIOnDeactivate) {
        // nsci only carries the phone number, which is used for logging and for comparing with the
        // SIM already being enrolled.
        SimCardInfo nsci = new SimCardInfo();
        nsci.setPhoneNumber(simToEnroll.getMdn());
        LOG.debug("selectSim, sdr.getState() {} tsi.getMdn() {}",sdr.getState(),simToEnroll.getMdn());
        switch (sdr.getState()) {
        case Eligible:
            // A lite client treats an eligible SIM like a mandatory one and enrolls it without a
            // prompt.
            if (runtimeContext.getHelper().isLiteClient()) {
                mandatorySelectSim(simToEnroll, sdr, nsci);
            }
            else {
                // Invalid enrollment data only schedules a retry and leaves the state unchanged.
                if (!this.validateEnrollmentData(sdr)){
                    this.setAlarm(sdr);
                } else if (this.runtimeContext.getSimToEnroll()!=null && this.runtimeContext.getSimToEnroll().getMdn().equals(nsci.getPhoneNumber())) {
                    // Should not be prompted to enroll, just retrying
                    LOG.debug("Already trying to enroll {}, retrying", nsci.getPhoneNumber());
                    this.setEnrollSim(simToEnroll, sdr);
                    this.changeState(EligibilityStates.ENROLLING);
                } else {
                    LOG.debug("Eligible, prompting user {}", nsci.getPhoneNumber());
                    this.setEnrollSim(simToEnroll, sdr);
                    this.changeState(EligibilityStates.WAITING_FOR_INPUT);
                }
            }
            break;
        case Ineligible:
            if (displayUIOnDeactivate) {
                this.displayUI(1);
            }
            // A missing brandingOk counts as true, so only an explicit false yields
            // DEACTIVATE_INELIGIBLE_WRONG_BRANDING.
            CheckResult activationResult = (ObjectUtils.defaultIfNull(sdr.isBrandingOk(), true))? CheckResult.DEACTIVATE_INELIGIBLE:CheckResult.DEACTIVATE_INELIGIBLE_WRONG_BRANDING;
            this.runtimeContext.setResult(activationResult);
            LOG.debug("Sim is not eligible {}", runtimeContext.getResult());
            this.changeState(EligibilityStates.TERMINAL);
            break;
        case Provisioned:
        case ClientVerify:
            setProvisionedSim(simToEnroll, sdr);
            break;
        case Mandatory:
            mandatorySelectSim(simToEnroll, sdr, nsci);
            break;
        // Pending, failed and unknown replies only schedule another check after the reply's retry
        // interval, and the state stays as it is.
        case ProvisionPending:
            setAlarm(sdr);
            break;
        case ProvisionFailed:
            setAlarm(sdr);
            break;
        case Unknown:
            setAlarm(sdr);
            break;
        // Declined lands here and changes nothing.
        default:
            break;

        }
    }

    /**
     * Skips the user prompt: valid data goes directly to ENROLLING, and invalid data to a retry
     * alarm.
     */
    private void mandatorySelectSim(TelephonySubscriptionInfo simToEnroll, ServiceDiscoveryResponse sdr, SimCardInfo nsci) {
        if (!this.validateEnrollmentData(sdr)){
            this.setAlarm(sdr);
        } else {
            LOG.debug("Enrolling Mandatory SIM {}", nsci.getPhoneNumber());
            this.setEnrollSim(simToEnroll, sdr);
            this.changeState(EligibilityStates.ENROLLING);
        }
    }

    public void storePreferredSim(String phoneNumber) {
        // The preference is stored before the null check, so a null preference is stored as well
        // and then nothing else happens.
        runtimeContext.getHelper().storePreferredSim(phoneNumber);
        if (phoneNumber == null) {
            return;
        }
        boolean isSimInBlackList = false;
        // Iterator.remove lets the entry be removed during the loop without a
        // ConcurrentModificationException. Only the first matching entry is removed, and the list
        // is written back only if one was.
        Iterator<SimCardInfo> iter = runtimeContext.getBlackList().iterator();
        while (iter.hasNext()) {
            SimCardInfo sci = iter.next();
            if (sci.getPhoneNumber().equals(phoneNumber)) {
                isSimInBlackList = true;
                iter.remove();
                break;
            }
        }
        if (isSimInBlackList) {
            runtimeContext.getHelper().storeBlackList(runtimeContext.getBlackList());
        }
    }

    public void setEligibilityChecker(EligibilityChecker eligibilityChecker) {
        this.eligibilityChecker = eligibilityChecker;
    }

}
