/*
 * Runs the screen shown while the client initializes, and hands the out-of-box flow on to its next
 * state once the initialization status allows it. When the fragment resumes, it asks the
 * initialization provider to initialize. On return it checks the current status once through
 * checkCanRun and then subscribes to status events and auth-provider-ready events. Each status
 * event may update the fading status text and is then passed through checkCanRun, which maps the
 * status to an OOBE state (usually stored in the shared cookie) or to another activity.
 * setNewState drops both subscriptions before handing over, and delayed runnables show a wait
 * message and a connection-timeout fallback.
 */
package com.brametor.android.core.ui.oobe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.permissions.PermissionsHelper;
import com.brametor.android.core.ui.IneligibleMainDashboardActivity;
import com.brametor.android.core.ui.InitActivity;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.views.FadeInOutTextView;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.event.AuthProviderReadyEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AuthProvider;
import com.brametor.client.core.ui.InitializationStatusEvent;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Most lifecycle callbacks here are empty; the work happens in onResume, the two event handlers
 * and checkCanRun.
 */
public class InitializationFragment extends ItsOnOOBEFragment {

    private static final Logger LOG = LoggerFactory.getLogger(InitializationFragment.class.getSimpleName());

    /**
     * Resolved once when the fragment object is constructed, so ContextSingleton must already hold
     * its context at that point.
     */
    private InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();

    private FadeInOutTextView statusText;
    /**
     * Set in onCreate from the fragment handler and read by checkCanRun without a null check, so
     * checkCanRun must not run before onCreate; onResume, its only lifecycle caller, always
     * follows onCreate.
     */
    private OOBECookie cookie;

    private TextView waitMessageTextView;


    /**
     * Handles only InitializationStatusEvent; any other event type is ignored. The switch only
     * changes the displayed text, and the navigation decision is left to the checkCanRun call
     * after it.
     */
    private ItsOnEventSubscriberUI statusChangeHandler = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event event) {
            if(event instanceof InitializationStatusEvent) {
                InitializationStatus status = ((InitializationStatusEvent)event).getStatus();
                switch(status){
                    // in process states

                    case INIT_STARTED:
                        LOG.debug("pre-OOBE receiver entering INIT_STARTED");
                        break;
                    case INIT_WAITING_FOR_NETWORK:
                        // isSnidJoined returns a Boolean that may be null, so it is null-checked
                        // before unboxing; the waiting text shows only when it is explicitly true.
                        if(initializationProvider.isSnidJoined() != null && initializationProvider.isSnidJoined()) {
                            statusText.setTextFadeInOut(R.string.INIT_WAITING_FOR_NETWORK);
                        }
                        LOG.debug("pre-OOBE receiver entering INIT_WAITING_FOR_NETWORK");
                        break;
                    case INIT_WAITING_FOR_AUTH:
                        LOG.debug("pre-OOBE receiver entering INIT_WAITING_FOR_AUTH");
                        break;
                    case INIT_INPUT_PHONE_NUMBER:
                        LOG.debug("pre-OOBE receiver entering INIT_INPUT_PHONE_NUMBER");
                        break;
                    case INIT_FETCHING_BOOTSTRAP:
                        LOG.debug("pre-OOBE receiver entering INIT_FETCHING_BOOTSTRAP");
                        break;
                    case INIT_INITIALIZING_SYSTEM:
                        LOG.debug("pre-OOBE receiver entering INIT_INTIALIZING_SYSTEM");
                        break;
                    case INIT_ENROLLING_SERVICE:
                        statusText.setTextFadeInOut(R.string.INIT_ENROLLING_SERVICE);
                        LOG.debug("pre-OOBE receiver entering INIT_ENROLLING_SERVICE");
                        break;
                    case INIT_CHECKING_ELIGIBILITY:
                        // The stored phone number is formatted for display; when the result is
                        // empty the generic setting-up text is shown instead of the
                        // number-specific one.
                        final String phoneNumber = PhoneNumberUtilities.getFormattedNationalNumber(Utilities.getSharedPreferenceValue(getActivity(), "phone_number"));
                        LOG.debug("pre-OOBE receiver entering INIT_CHECKING_ELIGIBILITY phoneNumber {}", phoneNumber);
                        if(StringUtils.isNotEmpty(phoneNumber)) {
                            statusText.setTextFadeInOut(String.format(getString(R.string.INIT_CHECKING_ELIGIBILITY_OF_NUM), phoneNumber));
                        } else {
                            statusText.setTextFadeInOut(R.string.INIT_SETTING_UP);
                        }
                        LOG.debug("pre-OOBE receiver entering INIT_CHECKING_ELIGIBILITY");
                        break;
                    case INIT_ELIGIBLE:
                        // This is the reverse of the waiting-for-network test: null or false shows
                        // the setting-up text, while an explicit true leaves whatever text is
                        // already shown.
                        if(initializationProvider.isSnidJoined() == null || !initializationProvider.isSnidJoined()) {
                            final String phoneNumberElem = PhoneNumberUtilities.getFormattedNationalNumber(Utilities.getSharedPreferenceValue(getActivity(), "phone_number"));
                            LOG.debug("pre-OOBE receiver entering INIT_ELIGIBLE phoneNumber {}", phoneNumberElem);
                            if (StringUtils.isNotEmpty(phoneNumberElem)) {
                                statusText.setTextFadeInOut(String.format(getString(R.string.INIT_SETTING_UP_NUM), phoneNumberElem));
                            } else {
                                statusText.setTextFadeInOut(R.string.INIT_SETTING_UP);
                            }
                        }
                        LOG.debug("pre-OOBE receiver entering INIT_ELIGIBLE");
                        break;
                    // These three statuses share the same two log lines and change no text.
                    case INIT_LOADING_PLANS:
                        // fall through, not a precondition for starting OOBE
                    case INIT_INITIALIZATION_COMPLETE:
                        // fall through, these are OK

                    case INIT_NO_ACCOUNT:
                        LOG.debug("pre-OOBE SCEP has completed.");
                        LOG.debug("Starting service to check for update");
                        break;

                    //error states

                    case INIT_BOOTSTRAP_FAILED:
                    // These error and deactivation statuses only log here; the screen they lead
                    // to, if any, is chosen by checkCanRun.
                    case INIT_ENROLLMENT_FAILED:
                    case INIT_TIMEOUT:
                    case INIT_NETWORK_TIMEOUT:
                    case INIT_KERNEL_MISSING:
                    case INIT_TIME_MISSING:
                    case INIT_DEVINFO_MISSING:
                    case INIT_DEACTIVATED:
                    case INIT_DEACTIVATED_INELIGIBLE:
                    case INIT_DEACTIVATED_USER_OPT_OUT:
                    case INIT_DEACTIVATED_PERMS_DENIED:
                    case INIT_PLANS_LOAD_FAILED:
                        LOG.error("Initialization encountered an error or is deactivated, status: {}", status);
                        break;

                    // Wrong branding is the one deactivation status with its own status text.
                    case INIT_DEACTIVATED_INELIGIBLE_WRONG_BRANDING:
                        statusText.setTextFadeInOut(R.string.OOBE_DEACTIVATED_INELIGIBLE_WRONG_BRANDING);
                        LOG.error("Initialization encountered an error or is deactivated, status: {}", status);
                        break;

                    case INIT_INTERNAL_SERVER_ERROR:
                    case INIT_CONNECTION_TIMEOUT:
                    case INIT_SERVER_UNAVAILABLE:
                    case INIT_UNKNOWN:
                        LOG.error("Initialization encountered a server error, status: {}", status);
                        break;

                    case INIT_NETWORK_FAILED:
                    case INIT_DEACTIVATED_UNKNOWN:
                    case INIT_DISCOVERY_FORBIDDEN:
                    case INIT_DISCOVERY_INTERNAL_SERVER_ERROR:
                        // These four statuses all show the same generic server-error text.
                        statusText.setTextFadeInOut(R.string.INTERNAL_SERVER_ERROR);
                        LOG.error("Discovery encountered a server error, status: {}", status);
                        break;
                    default:
                        break;
                }

                // Logic to decide which event to show & whether to show something else (e.g. OOBE/Dashboard)
                checkCanRun(status);
            }
        }
    };

    /**
     * Decides where the flow goes next for a status. A null argument means use the provider's
     * current status; onResume passes null, status events pass the event's status. Statuses with
     * no case, such as INIT_WAITING_FOR_AUTH or INIT_CHECKING_ELIGIBILITY, reach the default
     * branch and leave this screen in place.
     */
    private void checkCanRun(InitializationStatus status) {
        // This test reads the provider's live status, not the argument, so a control app with no
        // account always leaves for InitActivity whatever event triggered the call.
        if (appSelector.getCurrentApp() == AppType.CONTROL_APP &&
            initializationProvider.getInitializationStatus() == InitializationStatus.INIT_NO_ACCOUNT) {
            final Intent i = new Intent(getActivity(), InitActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            // Finishing the host activity keeps the back button from returning to this screen.
            requireActivity().finish();
            return;
        }

        // Use the status if passed, else the current status
        InitializationStatus currentStatus = status;
        if (currentStatus == null) {
            currentStatus = initializationProvider.getInitializationStatus();
        }

        LOG.debug("checkCanRun: lastStatus {} curentStatus {}", status, currentStatus);

        // A state stored by an earlier call. On INIT_INITIALIZATION_COMPLETE or INIT_NO_ACCOUNT it
        // decides the target, and error branches overwrite it.
        OOBEState nextState = cookie.getPostInitOobestate();

        LOG.debug("checkCanRun: nextState {}", nextState);

        switch(currentStatus) {
            case INIT_INITIALIZATION_COMPLETE:

                // Example: after INIT_NO_ACCOUNT set the new-account flag, completion with no
                // stored state goes to the dashboard; without the flag it goes to the EULA.
                if(nextState == null) {
                    if (cookie.isEulaNewAccount()) {
                        goDashboard();
                    } else {
                        setNewState(OOBEState.EULA);
                    }
                } else {

                    LOG.debug("cookie post init oobe state is: {}", nextState);
                    setNewState(nextState);
                }
                break;
            case INIT_STARTED:
            case INIT_FETCHING_BOOTSTRAP:
                // if auth ready, check OTP
                if (authProvider != null && !authProvider.isReady()) {
                    LOG.debug("Waiting for auth provider to be ready");
                    isWaitingAuthProviderReady = true;
                    return;
                }

                if (authProvider != null && authProvider.shouldRequestOtpSms()) {
                    LOG.debug("Check OTP");
                    setNewState(OOBEState.VALIDATE_OTP);
                } else {
                    LOG.debug("Not check OTP at status {}", currentStatus);
                }
                break;
            case INIT_NO_ACCOUNT:
                LOG.debug("Starting OOBE activity isRemoving {} isVisible {} isresumed {} isDetached {}", isRemoving(), isVisible(), isResumed(), isDetached());
                // With no stored error state, mark the cookie as a new-account EULA so a later
                // INIT_INITIALIZATION_COMPLETE goes straight to the dashboard (see the
                // INIT_INITIALIZATION_COMPLETE branch) instead of the EULA. The nickname step the
                // first plan's checkout queues is a post-init state, not an error: with no account
                // yet the SMS code step comes first, as after the network-not-available screen.
                if(nextState == null || nextState == OOBEState.UPDATE_NICKNAME) {
                    cookie.setEulaNewAccount(true);
                    setNewState(OOBEState.VALIDATE_OTP);
                } else {
                    LOG.debug("cookie post init oobe state is: {}", nextState);
                    setNewState(nextState);
                }
                break;

            case INIT_DEACTIVATED_INELIGIBLE:
                // A resource flag picks between opening the ineligible store activity and staying
                // in the OOBE flow with a deactivated state.
                if (getResources().getBoolean(R.bool.show_static_store)) {
                    IneligibleMainDashboardActivity.showIneligibleStore(getActivity(), false);
                    Objects.requireNonNull(getActivity()).finish();
                } else {
                    // Storing the state in the cookie makes it stick: a later
                    // INIT_INITIALIZATION_COMPLETE with this stored value goes to
                    // DEACTIVATED_INELIGIBLE rather than the EULA or dashboard.
                    nextState = OOBEState.DEACTIVATED_INELIGIBLE;
                    cookie.setPostInitOobestate(nextState);
                    setNewState(nextState);
                }
                break;

            case INIT_DEACTIVATED_INELIGIBLE_WRONG_BRANDING:
                if (getResources().getBoolean(R.bool.show_static_store)) {
                    // The second argument is true for the wrong-branding status and false for
                    // plain ineligibility.
                    IneligibleMainDashboardActivity.showIneligibleStore(getActivity(), true);
                    Objects.requireNonNull(getActivity()).finish();
                } else {
                    nextState = OOBEState.DEACTIVATED_INELIGIBLE_WRONG_BRANDING;
                    cookie.setPostInitOobestate(nextState);
                    setNewState(nextState);
                }
                break;

            case INIT_DEACTIVATED_USER_OPT_OUT:
                nextState = OOBEState.DEACTIVATED_USER_OPT_OUT;
                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);
                break;

            case INIT_DEACTIVATED_PERMS_DENIED:
                nextState = OOBEState.DEACTIVATED_PERMS_DENIED;
                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);
                break;

            case INIT_DEACTIVATED_UNKNOWN:
            case INIT_DEACTIVATED:
                nextState = OOBEState.DEACTIVATED;
                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);
                break;
            case INIT_CONNECTION_TIMEOUT:
                // fall through, these are similar
            case INIT_TIMEOUT:
                // The two statuses share one branch, so the log line names which of them arrived.
                LOG.debug("checkCanRun: "+(currentStatus == InitializationStatus.INIT_CONNECTION_TIMEOUT ? "INIT_CONNECTION_TIMEOUT" : "INIT_TIMEOUT"));
                nextState = OOBEState.CONNECTION_TIMEOUT;
                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);
                break;
            case INIT_INTERNAL_SERVER_ERROR:
                // This logs the argument, which is null when the call comes from onResume; the
                // switch itself uses currentStatus.
                LOG.debug("checkCanRun: {}", status);
                nextState = OOBEState.INTERNAL_SERVER_ERROR;
                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);
                break;

            case INIT_DISCOVERY_FORBIDDEN:
            case INIT_DISCOVERY_INTERNAL_SERVER_ERROR:
                LOG.debug("checkCanRun: {}", status);
                nextState = OOBEState.DISCOVERY_INTERNAL_SERVER_ERROR;
                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);
                break;
            case INIT_NETWORK_FAILED:
                LOG.debug("checkCanRun: {}", status);
                nextState = OOBEState.NETWORK_FAILED;
                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);
                break;
            case INIT_INPUT_PHONE_NUMBER:
                LOG.debug("checkCanRun: {}, phoneNumber {}", status, PhoneNumberUtilities.getFormattedNationalNumber(Utilities.getSharedPreferenceValue(getActivity(), "phone_number")));
                nextState = OOBEState.INPUT_PHONE_NUMBER;
                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);
                break;
            case INIT_SERVER_UNAVAILABLE:
                LOG.debug("checkCanRun: INIT_SERVER_UNAVAILABLE");
                nextState = OOBEState.SERVICE_UNAVAILABLE;
                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);
                break;

            case INIT_UNKNOWN:
                LOG.debug("checkCanRun: INIT_UNKNOWN");
                nextState = OOBEState.INIT_UNKNOWN;
                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);
                break;

            case INIT_ROAMING:
                LOG.debug("checkCanRun: {}", status);
                nextState = OOBEState.ROAMING;
                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);
                break;

            // Waiting for network and a network timeout both lead to the network-not-available
            // state, after the status handler may already have set the waiting text.
            case INIT_WAITING_FOR_NETWORK:
            case INIT_NETWORK_TIMEOUT:
                LOG.debug("checkCanRun: {}", status);
                nextState = OOBEState.NETWORK_NOT_AVAILABLE;
                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when checkCanRun earlier stopped to wait for auth readiness. Clearing the flag
     * first means a second ready event does nothing, and the OTP step is entered only if the
     * provider still asks for an SMS code.
     */
    private ItsOnEventSubscriberUI authProviderReadyHandler = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event event) {
            if(isWaitingAuthProviderReady) {
                LOG.debug("Auth provider is ready.  Check OTP.");
                isWaitingAuthProviderReady = false;
                if (authProvider != null && authProvider.shouldRequestOtpSms()) {
                    setNewState(OOBEState.VALIDATE_OTP);
                }
            }
        }
    };
    /**
     * May be null; every use in this class null-checks it before subscribing, unsubscribing or
     * querying it.
     */
    private AuthProvider authProvider = ContextSingleton.getContext().getAuthProvider();

    private boolean isWaitingAuthProviderReady = false;

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment, and both runnables run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Fires after the initialization timeout and does nothing once isAlive reports false. For a
     * lite client, or once SCEP is complete, it moves to CONNECTION_TIMEOUT; otherwise it only
     * logs and is not posted again, so no timeout follows unless onResume succeeds again.
     */
    private Runnable timeOutRunnable = () -> {
        if (!isAlive()) {
            LOG.debug("Ignoring timer");
            return;
        }

        if (appSelector.isLiteClient() || initializationProvider.isSCEPComplete()) {
            setNewState(OOBEState.CONNECTION_TIMEOUT);
        } else {
            LOG.debug("SCEP is not complete - not entering timeout state");
        }
    };

    /**
     * Fades the wait message in from fully transparent over a duration read from resources. The
     * null check matters because onDestroyView clears the field.
     */
    private Runnable waitMessageRunnable = new Runnable() {
        @Override
        public void run() {
            if (waitMessageTextView != null) {
                waitMessageTextView.setAlpha(0f);
                waitMessageTextView.setVisibility(View.VISIBLE);

                Context context = waitMessageTextView.getContext();
                if (context != null) {
                    waitMessageTextView.animate()
                            .alpha(1f)
                            .setDuration(context.getResources().getInteger(R.integer.dialog_with_wait_message_fade_in_time_in_ms))
                            .setListener(null);
                }
            }
        }
    };

    @Override
    public void update() {
    }

    /**
     * Every attach launches any permission requests queued by PermissionsHelper before this screen
     * shows.
     */
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // launch any pending permission requests
        PermissionsHelper permissionsHelper = new PermissionsHelper(activity);
        LOG.debug("Launching pending permissions requests");
        permissionsHelper.launchPendingRequest();

    }

    @Override
    public void onEnter(Object memento) {

    }

    @Override
    public void onLeave() {
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LOG.debug("onCreateView");

        View view =  inflater.inflate(R.layout.preoobe_mandatory_update_check_view, container, false);

        statusText = view.findViewById(R.id.update_status);
        // Unlike the event handler, the text is set here only when the joined flag is non-null and
        // false; a null flag keeps the layout's own text. Plain setText is used because the view
        // is not yet shown.
        if(initializationProvider.isSnidJoined() != null && !initializationProvider.isSnidJoined()) {
            final String phoneNumberElem = PhoneNumberUtilities.getFormattedNationalNumber(Utilities.getSharedPreferenceValue(getActivity(), "phone_number"));
            LOG.debug("onCreateView phoneNumber {}", phoneNumberElem);
            if (StringUtils.isNotEmpty(phoneNumberElem)) {
                statusText.setText(String.format(getString(R.string.INIT_SETTING_UP_NUM), phoneNumberElem));
            } else {
                statusText.setText(R.string.INIT_SETTING_UP);
            }
        }

        waitMessageTextView = view.findViewById(R.id.wait_message);

        oobeFragmentHandler.setPageTitle(R.string.oobe_eula_welcome);
        // The up arrow appears only when a tutorial exists, matching onPrevious, which goes back
        // to the tutorial in that case.
        oobeFragmentHandler.setDisplayHomeAsUpEnabled(oobeFragmentHandler.hasInitialTutorialExperience());

        // Once we go into this page, show wait message after the set wait time
        handler.postDelayed(waitMessageRunnable, view.getContext().getResources().getInteger(R.integer.dialog_with_wait_message_wait_time_in_ms));

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate");

        // Starts the service by explicit class name inside the package named by appSelector;
        // requireNonNull throws if the fragment has no activity at this point.
        Intent intent = new Intent();
        intent.setClassName(appSelector.getServicePackage(), "com.brametor.android.core.service.ItsOnService");
        Objects.requireNonNull(this.getActivity()).startService(intent);

        // checkCanRun depends on this cookie, so it has to be fetched here, before onResume runs.
        cookie = oobeFragmentHandler.getCookie();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Inside the OOBE activity keep the button bar but hide the next button,
        // elsewhere hide the button bar.

        if(getActivity() instanceof OOBENew) {
            // Only the next button is hidden, because this screen advances on its own; onNext is
            // empty.
            oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);

        } else {
            oobeFragmentHandler.getButtonBar().setVisibility(View.INVISIBLE);
        }

        // On success the current status is checked before the subscriptions are made, and then the
        // timeout is restarted.
        initializationProvider.initialize(new ProviderCallbackHandlerUI<Object>(this) {
            @Override
            public void onSuccessUI(Object result) {
                checkCanRun(null);

                initializationProvider.subscribe(InitializationStatusEvent.class, statusChangeHandler);
                if (authProvider !=  null) {
                    authProvider.subscribe(AuthProviderReadyEvent.class, authProviderReadyHandler);
                }

                // Removing before posting keeps repeated resumes from stacking more than one
                // pending timeout.
                handler.removeCallbacks(timeOutRunnable);
                handler.postDelayed(timeOutRunnable, getResources().getInteger(R.integer.initialization_timeout_in_ms));
            }

            @Override
            public void onFailureUI(ClientError error) {
                // On failure the current status is still checked, but no handlers are subscribed
                // and no timeout is started.
                checkCanRun(null);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing while paused keeps status events from navigating a hidden fragment; the
        // next onResume subscribes again.
        initializationProvider.unsubscribe(InitializationStatusEvent.class, statusChangeHandler);
        if (authProvider !=  null) {
            authProvider.unsubscribe(AuthProviderReadyEvent.class, authProviderReadyHandler);
        }

        // The wait-message runnable is left pending here and removed in onDestroyView.
        handler.removeCallbacks(timeOutRunnable);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(waitMessageRunnable);
        // Clearing the reference makes a wait-message run that has already started skip its work
        // instead of touching a released view.
        waitMessageTextView = null;
        super.onDestroyView();
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onNext() {

    }

    /**
     * Both subscriptions are dropped before the hand-off, so status or auth events that arrive
     * afterwards no longer reach this fragment's handlers.
     */
    @Override
    public void setNewState(OOBEState state) {
        initializationProvider.unsubscribe(InitializationStatusEvent.class, statusChangeHandler);

        if (authProvider !=  null) {
            authProvider.unsubscribe(AuthProviderReadyEvent.class, authProviderReadyHandler);
        }

        super.setNewState(state);
    }


    @Override
    public void onPrevious() {
        // Goes back to the tutorial when one exists; otherwise it shows the join-later dialog or
        // launches the emergency dialer.
        if (oobeFragmentHandler.hasInitialTutorialExperience()) {
            LOG.error("onPrevious");
            setNewState(OOBEState.TUTORIAL);
        } else {
            showJoinLaterDialogOrLaunchEmergencyDialer();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        return super.onOptionsItemSelected(item);
    }

}
