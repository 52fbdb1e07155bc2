/*
 * Runs the OTP step of the out-of-box setup. On entry it verifies a code the auth provider already
 * holds. Without one, it asks the provider to send an SMS and starts the SMS Retriever, and the
 * user can also type a code and press next. A successful verification leads to performNext, which
 * fetches the OOBE config and either switches to the next OOBE state or builds a registration cart
 * and then moves to EULA. Three event subscribers react to auth-provider readiness, OTP events and
 * initialization status; status failures become error states through checkCanRun. Auth
 * subscriptions are added in onCreateView and removed in onDestroyView; the status subscription is
 * removed in onPause and setNewState.
 */
package com.brametor.android.core.ui.oobe;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Order;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.OpErrorCodes;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.auth.OtpCodeFragment;
import com.brametor.android.core.ui.views.FadeInOutTextView;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.event.AuthProviderReadyEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.OTPEvent;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientOOBEConfig;
import com.brametor.client.core.model.ClientResponse;
import com.brametor.client.core.op.ConfigurationSingleton;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AuthProvider;
import com.brametor.client.core.ui.InitializationStatusEvent;
import com.brametor.services.api.client.security.ClientSecurityModel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This fragment fetches the OTP code from the auth provider
 * and then calls verifyOtpCode which is the API to verify the OTP code.
 * If the request is valid, next coming screen is displayed.
 * If no OTP code is available, it requests an SMS from the operator,
 * retrying getting the code up to two times.
 * If verification fails, an error message is displayed to the end user
 * and a new SMS is requested.
 */

public class OtpValidationFragment extends ItsOnOOBEFragment {
    private static final Logger LOG = LoggerFactory.getLogger(OtpValidationFragment.class);

    /**
     * Set once performNext has picked a next state and cleared by onPrevious. moveToNextPhase
     * reads it to decide between going back to INITIALIZE and running performNext again.
     */
    private boolean isMovedToNext = false;
    /**
     * Read from oobeFragmentHandler.getCookie() in onCreate and used only by checkCanRun to record
     * the post-init state before each transition.
     */
    private OOBECookie cookie;
    private OtpCodeFragment otpCodeFragment;
    /**
     * Container of the code-entry UI. It is toggled opposite to layoutLoading depending on whether
     * the user has to type a code.
     */
    private View otpCodeFragmentView;

    /**
     * Shown while a code is handled without user input. While it is visible, the handlers skip the
     * progress spinner so that two progress indicators are not shown at once.
     */
    private LinearLayout layoutLoading;
    /**
     * Rebuilt in every onCreateView and passed to requestOtpSms, so its retry counter belongs to
     * the current view. checkOtpValidationStatus resets the counter before each validation run.
     */
    private OtpCodeCallbackHandler otpCodeCallback;
    private AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    private InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
    /**
     * Read from the same getter as cookie, but in onCreateView. performNext and
     * createRegistrationCart store the OOBE config, customer, order and flow in it.
     */
    private OOBECookie oobeCookie;
    /**
     * Can be null. onCreateView, onDestroyView, onNext and onEnter each check for null before
     * using it.
     */
    private AuthProvider authProvider = ContextSingleton.getContext().getAuthProvider();

    /**
     * Set when an SMS request finds the auth provider not ready yet. The ready handler turns this
     * pending request into a real one.
     */
    private boolean isWaitingAuthProviderReady = false;

    /**
     * Ignores ready events unless a request is pending. It clears the flag before calling
     * requestOtpSms, and doRequestOtpSms sets it again if the provider still reports not ready.
     */
    private final ItsOnEventSubscriberUI authProviderReadyHandler = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event event) {

            if(event instanceof AuthProviderReadyEvent && isWaitingAuthProviderReady) {
                isWaitingAuthProviderReady = false;
                requestOtpSms();
            }
        }
    };

    /**
     * For header-enrichment tokens, a complete event goes straight to performNext. An incomplete
     * one hides code entry, shows the loading layout and disables next while the token is pending.
     * Every other token type gets the same layout choice as the OtpCode branch of onCreateView.
     */
    private final ItsOnEventSubscriberUI headerEnrichmentTokenHandler = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event event) {
            if (event instanceof OTPEvent) {
                OTPEvent otpEvent = (OTPEvent) event;

                if (ClientSecurityModel.IdentityTokenType.HeaderEnrichmentToken.equals(otpEvent.getIdentityTokenType())) {
                    LOG.debug("headerEnrichmentTokenHandler otpEvent.getIdentityTokenType() {} otpEvent.isComplete() {}", otpEvent.getIdentityTokenType(), otpEvent.isComplete());

                    if (otpEvent.isComplete()) {
                        performNext();
                    } else {
                        otpCodeFragmentView.setVisibility(View.GONE);
                        layoutLoading.setVisibility(View.VISIBLE);
                        oobeFragmentHandler.getButtonBar().setVisibility(View.INVISIBLE);
                        oobeFragmentHandler.getNextButton().setVisibility(View.INVISIBLE);
                        oobeFragmentHandler.getNextButton().setEnabled(false);
                        otpCodeFragment.showSoftKeyboard(false);
                    }
                } else {
                    LOG.debug("headerEnrichmentTokenHandler otpEvent.getIdentityTokenType() {}", otpEvent.getIdentityTokenType());
                    // If the provider already holds a code, it will be verified without input, so
                    // the loading layout is shown. Otherwise the page switches to manual entry
                    // with next enabled and the keyboard raised.
                    if (authProvider.getOtpCode() != null) {
                        otpCodeFragmentView.setVisibility(View.GONE);
                        layoutLoading.setVisibility(View.VISIBLE);
                        oobeFragmentHandler.getButtonBar().setVisibility(View.INVISIBLE);
                        otpCodeFragment.showSoftKeyboard(false);
                    } else {
                        oobeFragmentHandler.setPageTitle(R.string.otp_code_title);
                        otpCodeFragmentView.setVisibility(View.VISIBLE);
                        layoutLoading.setVisibility(View.GONE);
                        oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
                        oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                        oobeFragmentHandler.getNextButton().setEnabled(true);
                        otpCodeFragment.showSoftKeyboard(true);
                    }
                }
            }
        }
    };

    /**
     * The switch only sorts statuses into log categories; statuses it does not list, such as
     * INIT_ROAMING, are not logged but still reach checkCanRun. Some logged statuses, for example
     * INIT_PLANS_LOAD_FAILED, hit the default case in checkCanRun and cause no transition.
     */
    private ItsOnEventSubscriberUI statusChangeHandler = new ItsOnEventSubscriberUI(this) {
        @Override
        public void onEventUI(Event event) {
            if(event instanceof InitializationStatusEvent) {
                InitializationStatus status = ((InitializationStatusEvent) event).getStatus();
                LOG.debug("statusChangeHandler status {}", status);

                switch (status){
                    case INIT_PLANS_LOAD_FAILED:
                    case INIT_BOOTSTRAP_FAILED:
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
                    case INIT_DEACTIVATED_INELIGIBLE_WRONG_BRANDING:
                        LOG.error("Initialization encountered an error or is deactivated, status: {}", status);
                        break;
                    case INIT_INTERNAL_SERVER_ERROR:
                    case INIT_SERVER_UNAVAILABLE:
                    case INIT_CONNECTION_TIMEOUT:
                    case INIT_UNKNOWN:
                        LOG.error("Initialization encountered a server error, status: {}", status);
                        break;
                    case INIT_DISCOVERY_INTERNAL_SERVER_ERROR:
                    case INIT_DISCOVERY_FORBIDDEN:
                    case INIT_DEACTIVATED_UNKNOWN:
                    case INIT_NETWORK_FAILED:
                        LOG.error("Discovery encountered a server error, status: {}", status);
                        break;
                }

                // The status comes from the event and is passed on, so checkCanRun does not fall
                // back to the provider's current status here.
                checkCanRun(status);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cookie = oobeFragmentHandler.getCookie();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        oobeCookie = oobeFragmentHandler.getCookie();

        otpCodeCallback = new OtpCodeCallbackHandler(this);
        // Cleared so that a request left pending by an earlier view cannot be fired by a ready
        // event arriving for this one.
        isWaitingAuthProviderReady = false;
        LOG.debug("onCreateView authProvider {}", authProvider);
        View resultView = null;
        // With no auth provider, this returns a null view and only hides next; onEnter then skips
        // straight to moveToNextPhase.
        if( authProvider != null ) {
            resultView = inflater.inflate(R.layout.otp_validation_fragment, container, false);
            // Looked up by R.id.detail_container in the child fragment manager. The code below
            // calls it without a null check, so it has to be found there.
            otpCodeFragment = (OtpCodeFragment) getSupportFragmentManager().findFragmentById(R.id.detail_container);
            otpCodeFragmentView = resultView.findViewById(R.id.layout_otp);
            // Kept invisible until the token-type branch below decides between code entry and the
            // loading layout.
            otpCodeFragmentView.setVisibility(View.INVISIBLE);

            layoutLoading = resultView.findViewById(R.id.layout_loading);

            // The two auth subscriptions last until onDestroyView. The initialization subscription
            // is dropped earlier, by onPause or by any state change.
            authProvider.subscribe(AuthProviderReadyEvent.class, authProviderReadyHandler);
            authProvider.subscribe(OTPEvent.class, headerEnrichmentTokenHandler);
            initializationProvider.subscribe(InitializationStatusEvent.class, statusChangeHandler);

            FadeInOutTextView updateStatus = resultView.findViewById(R.id.update_status);
            // The value is a Boolean that may be null, and only an explicit false changes the
            // status text. The stored phone number is formatted as a national number; if that
            // result is empty, the generic setting-up text is used instead.
            Boolean isSnidJoined = initializationProvider.isSnidJoined();
            if(isSnidJoined != null && !isSnidJoined) {
                String phoneNumber = Utilities.getSharedPreferenceValue(getActivity(), "phone_number");
                phoneNumber = PhoneNumberUtilities.getFormattedNationalNumber(phoneNumber);
                if(StringUtils.isNotEmpty(phoneNumber)) {
                    updateStatus.setText(String.format(getString(R.string.INIT_SETTING_UP_NUM), phoneNumber));
                } else {
                    updateStatus.setText(R.string.INIT_SETTING_UP);
                }
            }

            // The up arrow is enabled only when the handler reports an initial tutorial
            // experience.
            oobeFragmentHandler.setDisplayHomeAsUpEnabled(oobeFragmentHandler.hasInitialTutorialExperience());

            LOG.debug("onCreateView authProvider.validateType() {}", authProvider.validateType());
            // For the OtpCode type, a code the provider already holds means it will be verified
            // automatically, so loading is shown; otherwise manual entry is shown. Every other
            // type shows loading and waits for OTP events, and IdentityTokenType_Unknown also sets
            // the OTP page title.
            if(authProvider.validateType().equals(ClientSecurityModel.IdentityTokenType.OtpCode)) {
                if(authProvider.getOtpCode() != null) {
                    otpCodeFragmentView.setVisibility(View.GONE);
                    layoutLoading.setVisibility(View.VISIBLE);
                    oobeFragmentHandler.getButtonBar().setVisibility(View.INVISIBLE);
                    otpCodeFragment.showSoftKeyboard(false);
                } else {
                    oobeFragmentHandler.setPageTitle(R.string.otp_code_title);
                    otpCodeFragmentView.setVisibility(View.VISIBLE);
                    layoutLoading.setVisibility(View.GONE);
                    oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
                    oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    otpCodeFragment.showSoftKeyboard(true);
                }
            } else {
                otpCodeFragmentView.setVisibility(View.GONE);
                layoutLoading.setVisibility(View.VISIBLE);
                oobeFragmentHandler.getButtonBar().setVisibility(View.INVISIBLE);
                otpCodeFragment.showSoftKeyboard(false);

                if(authProvider.validateType().equals(ClientSecurityModel.IdentityTokenType.IdentityTokenType_Unknown)) {
                    oobeFragmentHandler.setPageTitle(R.string.otp_code_title);
                }
            }
        } else {
            oobeFragmentHandler.getNextButton().setVisibility(View.INVISIBLE);
        }

        return resultView;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void update() {

    }

    /**
     * Only the initialization subscription is removed here; the auth subscriptions stay until
     * onDestroyView.
     */
    @Override
    public void onPause(){
        super.onPause();

        initializationProvider.unsubscribe(InitializationStatusEvent.class, statusChangeHandler);
    }

    /**
     * Unsubscribing on every state change means the first transition made by checkCanRun stops
     * later status events from triggering more transitions from this fragment.
     */
    @Override
    public void setNewState(OOBEState state) {
        super.setNewState(state);

        initializationProvider.unsubscribe(InitializationStatusEvent.class, statusChangeHandler);
    }


    @Override
    public void onDestroyView() {
        LOG.debug("onDestroyView");

        if( authProvider != null ) {
            // The pending verification callback and the header-enrichment retries are cleared
            // before unsubscribing, so that nothing from this view stays registered with the
            // provider.
            authProvider.removeVerifyOtpCodeCallback();
            authProvider.resetHeaderEnrichmentRetries();

            authProvider.unsubscribe(AuthProviderReadyEvent.class, authProviderReadyHandler);
            authProvider.unsubscribe(OTPEvent.class, headerEnrichmentTokenHandler);
        }
        super.onDestroyView();
    }

    @Override
    public void onNext() {
        if( authProvider == null ) {
            return;
        }
        LOG.debug("onNext");
        // Get user entered code
        String localOtpCode = otpCodeFragment.getOtpCode();

        // A blank entry is only logged and does not start a request.
        if (StringUtils.isNotBlank(localOtpCode)) {
            // If no network connectivity then open warning
            final FragmentActivity activity = getActivity();
            // When the activity is gone, nothing happens. Without a network connection, a
            // one-button dialog is shown and the code is not sent.
            if (activity != null) {
                if (Utilities.isNetworkAvailable(activity)) {
                    // The spinner is shown only when the loading layout is not already visible.
                    if (layoutLoading == null || !layoutLoading.isShown()) {
                        oobeFragmentHandler.showProgressSpinner(true);
                    }
                    // Next stays disabled until the verification callback runs. The failure path
                    // enables it again, while the success path continues into performNext.
                    oobeFragmentHandler.getNextButton().setEnabled(false);
                    otpCodeFragment.showSoftKeyboard(false);
                    verifyOtpCode(localOtpCode);
                } else {
                    DialogUtilities.createOneButtonDialog(activity,
                            R.string.general_no_data_connection_title,
                            R.string.general_no_data_connection,
                            R.string.generic_ok,
                            null).show();
                }
            }
        } else {
            LOG.info("No OTP code entered by end user");
        }
    }

    /**
     * Fetches the OOBE config and picks a path from it. A joined subscriber goes to INITIALIZE.
     * With credentials on file, exactly one of join or create leads to a cart without user auth;
     * both or neither shows an error. Otherwise the SSO and non-SSO rules below apply. For
     * example, non-SSO with allowJoin false and allowCreate true goes to CREATE_NEW, or to a cart
     * with user auth when simplified OOBE is enabled.
     */
    private void performNext(){
        LOG.debug("performNext");

        if(layoutLoading == null || !layoutLoading.isShown()) {
            oobeFragmentHandler.showProgressSpinner(true);
        }

        accountServiceProvider.getOOBEConfig(new ProviderCallbackHandlerUI<ClientOOBEConfig>(this) {
            @Override
            public void onSuccessUI(ClientOOBEConfig data){
                oobeFragmentHandler.showProgressSpinner(false);
                oobeCookie.setOobeConfig(data);

                OOBEState nextState = null;

                // This branch reads isSnidJoined from the auth provider, while onCreateView reads
                // it from the initialization provider.
                if(authProvider != null && authProvider.isSnidJoined()){
                    nextState = OOBEState.INITIALIZE;
                } else if( data.isCredsOnFile() ){
                    if( !data.isAllowJoin() && data.isAllowCreate() ){
                        createRegistrationCart(OOBECookie.Flow.CREATE, false);
                    } else if( data.isAllowJoin() && !data.isAllowCreate() ){
                        createRegistrationCart(OOBECookie.Flow.JOIN, false);
                    } else {
                        LOG.error("Invalid oobe config {}", data);
                        DialogUtilities.createGenericDialog(getActivity(), R.string.account_join_general_error_title, R.string.account_join_general_error_description, R.string.generic_ok).show();
                    }
                } else {
                    // The authentication mode from initialization takes precedence. The operator
                    // configuration is used only when the initialization provider returns null.
                    ServiceData.AuthenticationMode mode = initializationProvider.getAuthenticationMode();
                    if(mode == null) {
                        OperatorPlatformConfigurationEvent opConfig = ConfigurationSingleton.getInstance().getOpConfiguration();
                        mode = opConfig.getAuthenticationMode();
                    }

                    // In SSO mode with simplified OOBE on, only create-only configs take the cart
                    // path. Join-only configs fall back to the standard SSO state, and any other
                    // combination shows the error dialog.
                    if(ServiceData.AuthenticationMode.sso.equals(mode)){
                        if (!getResources().getBoolean(R.bool.enable_simplified_oobe)) {
                            nextState = OOBEState.SSO_ACCOUNT_CREATE_JOIN;
                        } else if( !data.isAllowJoin() && data.isAllowCreate() ){
                            createRegistrationCart(OOBECookie.Flow.CREATE, true);
                        } else if( data.isAllowJoin() && !data.isAllowCreate() ){
                            LOG.warn("Unable to proceed with Simplified OOBE with config {}. Fallback to standard OOBE.", data);
                            nextState = OOBEState.SSO_ACCOUNT_CREATE_JOIN;
                        } else {
                            LOG.error("Invalid oobe config {}", data);
                            DialogUtilities.createGenericDialog(getActivity(), R.string.account_join_general_error_title, R.string.account_join_general_error_description, R.string.generic_ok).show();
                        }
                    } else if(data.isAllowJoin() && data.isAllowCreate()) {
                        nextState = OOBEState.ACCOUNT_LINK;
                    } else if( !data.isAllowJoin() && data.isAllowCreate() ){
                        if (!getResources().getBoolean(R.bool.enable_simplified_oobe)) {
                            nextState = OOBEState.CREATE_NEW;
                        } else {
                            createRegistrationCart(OOBECookie.Flow.CREATE, true);
                        }
                    } else if( data.isAllowJoin() && !data.isAllowCreate() ){
                        nextState = OOBEState.ACCOUNT_JOIN;
                    }
                }

                // The previous button is hidden whether or not a state was picked, including the
                // paths that build a cart or show an error.
                if (previousButton != null) {
                    previousButton.setVisibility(View.GONE);
                }
                // Only direct transitions happen here; the cart paths switch to EULA themselves in
                // proceed. The post-init state is cleared before switching so that it does not
                // redirect the next screen.
                if(nextState != null) {
                    isMovedToNext = true;
                    nextButton.setVisibility(View.INVISIBLE);

                    oobeFragmentHandler.getCookie().setPostInitOobestate(null);
                    oobeFragmentHandler.setNewState(nextState);
                }

                LOG.debug("performNext nextState {}",nextState);
            }

            // On failure the spinner is hidden and a generic dialog is shown. The user stays on
            // this screen and can press next again.
            @Override
            public void onFailureUI(ClientError error) {
                oobeFragmentHandler.showProgressSpinner(false);
                LOG.debug("Could not get partner settings error: " + error);
                DialogUtilities.createGenericDialog(getActivity(), R.string.account_join_general_error_title, R.string.account_join_general_error_description, R.string.generic_ok).show();
            }
        });
    }

    @Override
    public void onPrevious() {
        LOG.debug("onPrevious");
        isMovedToNext = false;

        // Back to the initialize state
        oobeFragmentHandler.setNewState(OOBEState.INITIALIZE);
    }

    @Override
    public void onEnter(Object data) {
        LOG.debug("Starting OTP Validation");

        if( authProvider != null ) {
            checkOtpValidationStatus();
        } else {
            moveToNextPhase();
        }
    }

    @Override
    public void onLeave() {
        LOG.debug("Finished OTP Validation");
    }

    private FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    /**
     * Posted through a Handler on the current thread's looper, so the work runs after onEnter has
     * returned. If this fragment already moved on once, it goes back to INITIALIZE instead of
     * running performNext again.
     */
    private void moveToNextPhase() {
        new Handler().post(() -> {
            if (isMovedToNext) {
                onPrevious();
            } else {
                performNext();
            }
        });
    }

    /**
     * Resets retries before each run, so every entry gets the full retry budget.
     */
    private void checkOtpValidationStatus() {
        otpCodeCallback.reset();
        getOtpCode();
    }

    /**
     * Callback given to requestOtpSms. Success goes to performNext; each failure calls getOtpCode
     * again until the budget is used up.
     */
    private class OtpCodeCallbackHandler extends ProviderCallbackHandlerUI<String> {
        private final static int MAX_RETRIES = 2;
        private int retries = 0;

        OtpCodeCallbackHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void onSuccessUI(String data) {
            LOG.debug("OTP code exists. Proceed.");

            performNext();
        }

        @Override
        public void onFailureUI(ClientError error) {
            LOG.debug("No OTP code yet");

            // Post-increment trace: the first failure sees 0 and retries, the second sees 1 and
            // retries, the third sees 2 and stops, and the log then reports 3.
            if (retries++ < MAX_RETRIES) {
                // Retry getting OTP code
                LOG.debug("Retrying getting OTP code");
                // This either verifies a code that has arrived in the meantime or requests yet
                // another SMS.
                getOtpCode();
            } else {
                LOG.debug("Getting OTP code already retries {} times. Skipping retries.", retries);
            }
        }

        public void reset() {
            retries = 0;
        }
    }

    /**
     * A code the provider already holds is verified straight away, with next disabled meanwhile.
     * Without one, an SMS is requested as a backup.
     */
    private void getOtpCode() {
        final String localOtpCode = authProvider.getOtpCode();

        if( localOtpCode != null ) {
            oobeFragmentHandler.getNextButton().setEnabled(false);
            verifyOtpCode(localOtpCode);
        } else {
            // getOtpCode not ready, immediately send SMS for backup
            requestOtpSms();
        }
    }

    /**
     * A null code is ignored. Success removes the provider's verify callback before performNext.
     * Failure clears the entry, requests a new SMS, shows a toast and enables next again.
     */
    private void verifyOtpCode(final String localOtpCode) {

        if( localOtpCode!= null) {
            authProvider.verifyOtpCode(localOtpCode, new ProviderCallbackHandlerUI<ClientResponse>(this) {
                @Override
                public void onSuccessUI(ClientResponse result) {
                    // Move on to next phase
                    LOG.info("OTP verification ok");

                    authProvider.removeVerifyOtpCodeCallback();

                    performNext();
                }

                @Override
                public void onFailureUI(ClientError error) {
                    LOG.info("OTP verification failed");
                    otpCodeFragment.clearOtpCode();

                    // otpCodeCallback is set in onCreateView, so a new SMS is requested on failure
                    // whenever a view has been created.
                    if( otpCodeCallback != null) {
                        LOG.debug("Retry OTP SMS");
                        // Verification failed, request a new SMS
                        requestOtpSms();
                    }

                    ToastUtil.showCustomToast(getActivity(), R.string.xfer_internal_pin_invalid);

                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    oobeFragmentHandler.showProgressSpinner(false);
                }
            });
        }
    }

    private void requestOtpSms() {
        doRequestOtpSms();
    }

    /**
     * Only JOIN sets isJoin, and credential-less user auth is refused for joins. performNext
     * passes true only together with CREATE, so its own calls never reach the exception.
     */
    private void createRegistrationCart(final OOBECookie.Flow flow, final boolean getUserAuth) {
        boolean isJoin = false;

        switch (flow) {
            case JOIN:
                isJoin = true;
                break;
        }

        if(getUserAuth && isJoin) {
            throw new IllegalArgumentException("Can't perform credential-less userauth join");
        }

        // The customer is built from the operator configuration, and both the username and the
        // SaaS account id come from the pending account id. Email and password are left null.
        OperatorPlatformConfigurationEvent opConfig = ConfigurationSingleton.getInstance().getOpConfiguration();

        // Java's Locale.toString uses underscores, so for example "en_US" becomes "en-US".
        final String locale = LocaleUtilities.getCurrentAppLocale(context).toString().replace("_", "-");
        final Customer accountInformation = new Customer();
        accountInformation.setSubscriberNetworkId(initializationProvider.getSubscriberNetworkId());
        accountInformation.setEmailAddress(null);
        accountInformation.setUsername(opConfig.getPendingAccountId());
        accountInformation.setPassword(null);
        accountInformation.setLocale(locale);
        accountInformation.setSaasAccountId(opConfig.getPendingAccountId());

        // The customer is stored in the cookie before the request, so it is there even if cart
        // creation fails.
        oobeCookie.setCustomer(accountInformation);

        // On success, the cart is logged to analytics and stored as the order. When user auth is
        // requested, a credential-less OAuth runs with the username and subscriber network id; its
        // failure goes to abort, and proceed runs only after it succeeds.
        ProviderCallbackHandlerUI<Order> registrationCallback = new ProviderCallbackHandlerUI<Order>(this) {
            @Override
            public void onSuccessUI(Order data) {
                AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_CART_CREATED);
                oobeCookie.setOrder(data);
                if( getUserAuth ) {
                    LOG.debug("Getting credentialess oauth");
                    accountServiceProvider.doFullOAuthWithCredentialInfo(accountInformation.getUsername(), accountInformation.getSubscriberNetworkId(), new ProviderCallbackHandlerUI<Object>(OtpValidationFragment.this) {
                        @Override
                        public void onSuccessUI(Object dataResult) {
                            proceed();
                        }

                        @Override
                        public void onFailureUI(ClientError error) {
                            abort(error);
                        }
                    }, false, false);
                } else {
                    proceed();
                }
            }

            @Override
            public void onFailureUI(ClientError error) {
                abort(error);
            }

            // Hides the spinner, records the chosen flow, clears any post-init state and moves to
            // EULA.
            private void proceed() {

                oobeFragmentHandler.showProgressSpinner(false);

                oobeCookie.setFlow(flow);

                oobeFragmentHandler.getCookie().setPostInitOobestate(null);
                oobeFragmentHandler.setNewState(OOBEState.EULA);
            }

            // Special case: SSO mode with credentials on file and the max-subscribers error code.
            // The dialog's button then leads to SSO_ACCOUNT_CREATE_JOIN. Any other error shows a
            // plain dialog without an action, and the user stays here.
            private void abort(ClientError error) {
                oobeFragmentHandler.showProgressSpinner(false);
                // Edge case: max number of subscribers already configured for this account
                if (ServiceData.AuthenticationMode.sso.equals(initializationProvider.getAuthenticationMode())
                        && oobeCookie.getOobeConfig().isCredsOnFile() && OpErrorCodes.MAX_SUBSCRIBERS_REACHED.value() == error.getErrorCode().longValue()) {

                    // Cleared on the stored config, so later readers of oobeCookie see the account
                    // as having no credentials on file.
                    oobeCookie.getOobeConfig().setCredsOnFile(false);
                    // The server message is shown when present; otherwise a localized fallback
                    // text is used.
                    String errorMsg = StringUtils.isEmpty(error.getMessage()) ?
                            getString(R.string.max_subscribers_reached_please_create_new_account) : error.getMessage();
                    DialogUtilities.showOkDialog(getActivity(),
                            getString(R.string.max_subscribers_reached_account_is_full),
                            errorMsg,
                            (dialog, which) -> oobeFragmentHandler.setNewState(OOBEState.SSO_ACCOUNT_CREATE_JOIN),
                            false);
                } else {
                    String errorMsg = StringUtils.isEmpty(error.getMessage()) ? getString(R.string.error_unknown) : error.getMessage();
                    DialogUtilities.showOkDialog(getActivity(),
                            getString(R.string.account_join_general_error_title),
                            errorMsg,
                            null,
                            false);
                }
            }
        };

        // As elsewhere, the spinner is shown only when the loading layout is not visible.
        if(layoutLoading == null || !layoutLoading.isShown()) {
            oobeFragmentHandler.showProgressSpinner(true);
        }
        accountServiceProvider.getRegistrationCart(isJoin, accountInformation, registrationCallback);
    }

    /**
     * When the provider is ready, the SMS is requested with the shared retry callback and the SMS
     * Retriever is started. Otherwise the request is marked pending and authProviderReadyHandler
     * repeats it once an AuthProviderReadyEvent arrives.
     */
    private void doRequestOtpSms(){
        if(authProvider.isReady()){
            isWaitingAuthProviderReady = false;
            LOG.debug("doRequestOtpSms authProvider.isReady() TRUE");
            authProvider.requestOtpSms(otpCodeCallback);
            doSMSRetriever();
        } else {
            isWaitingAuthProviderReady = true;
        }
    }

    private void doSMSRetriever() {
        LOG.debug("doSMSRetriever");
        // Starts the Google Play Services SMS Retriever so that a matching incoming SMS can be
        // picked up without SMS permissions. The task's outcome is only logged here.
        Task<Void> task = SmsRetriever.getClient(requireContext()).startSmsRetriever();
        task.addOnSuccessListener(aVoid -> LOG.debug("SmsRetrievalResult status: Success"));
        task.addOnFailureListener(e -> LOG.debug("SmsRetrievalResult status: Fail"));
    }

    /**
     * A null status falls back to the provider's current status. Each handled case stores the
     * target state as the post-init state and then calls setNewState, which also drops the status
     * subscription. Statuses that reach the default case cause no transition.
     */
    private void checkCanRun(InitializationStatus status){
        status = (status != null) ? status : initializationProvider.getInitializationStatus();

        OOBEState nextState;

        switch(status) {
            case INIT_TIMEOUT:
            case INIT_CONNECTION_TIMEOUT:
                // The two timeout statuses share one target state, CONNECTION_TIMEOUT; the log
                // line tells them apart.
                LOG.debug("checkCanRun: {}", (status == InitializationStatus.INIT_CONNECTION_TIMEOUT ? "INIT_CONNECTION_TIMEOUT" : "INIT_TIMEOUT"));
                nextState = OOBEState.CONNECTION_TIMEOUT;

                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);

                break;
            case INIT_INTERNAL_SERVER_ERROR:
                LOG.debug("checkCanRun: {}", status);
                nextState = OOBEState.INTERNAL_SERVER_ERROR;

                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);

                break;
            // Three discovery-related statuses, including INIT_DEACTIVATED_UNKNOWN, share
            // DISCOVERY_INTERNAL_SERVER_ERROR.
            case INIT_DEACTIVATED_UNKNOWN:
            case INIT_DISCOVERY_INTERNAL_SERVER_ERROR:
            case INIT_DISCOVERY_FORBIDDEN:
                LOG.debug("checkCanRun: {}", status);
                nextState = OOBEState.DISCOVERY_INTERNAL_SERVER_ERROR;

                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);

                break;
            case INIT_SERVER_UNAVAILABLE:
                LOG.debug("checkCanRun: INIT_SERVER_UNAVAILABLE");
                nextState = OOBEState.SERVICE_UNAVAILABLE;

                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);

                break;
            case INIT_NETWORK_FAILED:
                LOG.debug("checkCanRun: {}", status);
                nextState = OOBEState.NETWORK_FAILED;

                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);

                break;
            case INIT_ROAMING:
                LOG.debug("checkCanRun: {}", status);
                nextState = OOBEState.ROAMING;

                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);

                break;
            // DNS failure is treated the same as having no network.
            case INIT_NETWORK_NOT_AVAILABLE:
            case INIT_DNS_FAILURE:
                LOG.debug("checkCanRun: {}", status);
                nextState = OOBEState.NETWORK_NOT_AVAILABLE;

                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);

                break;
            // The bootstrap-failure and deactivated statuses both lead to DEACTIVATED without a
            // debug log line.
            case INIT_BOOTSTRAP_FAILED:
            case INIT_DEACTIVATED:
                nextState = OOBEState.DEACTIVATED;

                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);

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
            case INIT_UNKNOWN:
                LOG.debug("checkCanRun: INIT_UNKNOWN");
                nextState = OOBEState.INIT_UNKNOWN;

                cookie.setPostInitOobestate(nextState);
                setNewState(nextState);

                break;
            case INIT_DEACTIVATED_INELIGIBLE:
                // When show_static_store is set, no transition happens until the user taps the
                // dialog button. The tap opens the external link and then moves to
                // INPUT_PHONE_NUMBER. Without the flag, the screen moves directly to
                // DEACTIVATED_INELIGIBLE.
                if (getResources().getBoolean(R.bool.show_static_store)) {
                    DialogUtilities.showOkDialog(
                            requireActivity(),
                            getString(R.string.ineligible_experience_title),
                            getString(R.string.ineligible_experience_message),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((ItsOnActivity) requireActivity()).launchExternalUrl(getString(R.string.ineligible_experience_link));
                                    OOBEState nextState = OOBEState.INPUT_PHONE_NUMBER;
                                    cookie.setPostInitOobestate(nextState);
                                    setNewState(nextState);
                                }
                            },
                            R.drawable.ic_confirmation,
                            R.string.ineligible_experience_button,
                            false);
                } else {
                    nextState = OOBEState.DEACTIVATED_INELIGIBLE;

                    cookie.setPostInitOobestate(nextState);
                    setNewState(nextState);

                    break;
                }
                // This break ends the dialog path; the state change there happens later, in the
                // click listener.
                break;
            case INIT_DEACTIVATED_INELIGIBLE_WRONG_BRANDING:
                // Same dialog flow as the ineligible case, but without the flag the target is the
                // wrong-branding state.
                if (getResources().getBoolean(R.bool.show_static_store)) {
                    DialogUtilities.showOkDialog(
                        requireActivity(),
                        getString(R.string.ineligible_experience_title),
                        getString(R.string.ineligible_experience_message),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((ItsOnActivity) requireActivity()).launchExternalUrl(getString(R.string.ineligible_experience_link));
                                    OOBEState nextState = OOBEState.INPUT_PHONE_NUMBER;
                                    cookie.setPostInitOobestate(nextState);
                                    setNewState(nextState);
                                }
                            },
                        R.drawable.ic_confirmation,
                        R.string.ineligible_experience_button,
                        false);
                } else {
                    nextState = OOBEState.DEACTIVATED_INELIGIBLE_WRONG_BRANDING;

                    cookie.setPostInitOobestate(nextState);
                    setNewState(nextState);

                    break;
                }
                break;
            default:
                break;
        }
    }
}
