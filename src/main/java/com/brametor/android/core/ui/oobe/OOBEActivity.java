/*
 * Runs a deprecated, multi-screen onboarding flow as a state machine: createStateMachine maps each
 * OOBEState value to one handler object in an EnumMap. onCreate wires a shared title, button bar
 * and Next/Previous buttons that only forward clicks to the current handler. setInitialState then
 * reads the initialization status, an optional intent target and a step persisted in default
 * SharedPreferences to choose where to start. Every transition goes through setNewState, which
 * calls onLeave on the old handler, swaps the container's content view, records the new handler
 * and calls onEnter with optional userData. Handlers save resume points with
 * savePostInitializationStep, subscribe to initialization status events while active, and share
 * the progress dialog and tracked broadcast receivers that onDestroy releases.
 */
package com.brametor.android.core.ui.oobe;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderItem;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.InitActivity;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.account.EditAddressDialog;
import com.brametor.android.core.ui.help.MoreMenuActivity;
import com.brametor.android.core.util.AlertDialogBuilder;
import com.brametor.android.core.util.AppSelector;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DeviceUtil;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ResourceHelper;
import com.brametor.android.core.util.ResourceHelperImpl;
import com.brametor.android.core.util.ServiceConnector;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.UpdaterConstants;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.discover.AccountDiscoverResponse;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.CartCheckoutProvider;
import com.brametor.client.core.softwareupdate.CheckSoftwareUpdateEvent;
import com.brametor.client.core.softwareupdate.SoftwareUpdateAction;
import com.brametor.client.core.ui.InitializationStatusEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

import sa.ixsabex.app2.R;

/**
 * Activity for managing the overall OOBE process
 */
@Deprecated
public class OOBEActivity extends ItsOnActivity implements ItsOnFragment.ItsOnFragmentGetter {
    private static final Logger LOG = LoggerFactory.getLogger("OOBEActivity");

    /* Delay before switching to the dashboard once initialization completes */
    private static final int DELAY_BEFORE_NEXT_STEP_MS = 200;

    /* Set for operators whose EULA is accepted automatically */
    protected static boolean eulaAutoAccept = false;

    /* flag to indicate no Activation path */
    private static boolean noActivationFeeFlow = false;

    /* Flag for indicating the check is in progress */
    private static boolean preOOBECheck = false;
    /* Keeps track of the logic for the countdown time Remaining to start next Phase */
    public static int REMAIN = 10;
    /* Used to hold the Wait Time before starting the next Phase */
    public static long WaitTime = 0;

    /**
     * The progress dialog created by showWaitingDialog. Each call cancels the previous one before
     * creating another, so at most one is tracked here, and onDestroy dismisses whatever is still
     * referenced so the window is not leaked past the activity.
     */
    Dialog dialog;

    /**
     * String to hold the extra data for the initial target state to go to at the start of
     * this activity.
     */
    public final static String INITIAL_TARGET_STATE = "initial_target_state";

    /**
     * A list of registered receivers, so they can all be unregistered at onDestroy
     */
    private List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    /**
     * Handle on the Cart Checkout Provider 
     */
    private CartCheckoutProvider cartCheckoutProvider = null;

    /**
     * A map of all OOBE states
     */
    protected EnumMap<OOBEState,OOBEStateHandler> states;

    /**
     * Read from the launching intent's force2Reconnect extra, and only when the current app is the
     * control app; otherwise it keeps its false default.
     */
    private boolean force2Reconnect = false;
    /**
     * When true and the app is the control app, onBackPressed returns without doing anything. It
     * starts from the preventBack intent extra, is set true once the join wait screen starts its
     * checkout, and is set false after a successful OAuth authentication.
     */
    boolean preventBack = false;

    /**
     * The state handler for the current active state
     */
    private OOBEStateHandler currentStateHandler;

    /**
     * Host for the current state's content view. setNewState clears it on every transition, and
     * fragment-backed states add their fragment into the same container id instead of returning a
     * view.
     */
    private ViewGroup container;

    /**
     * Shared Next button for all states. Its click listener hides the soft keyboard and calls
     * onNext on whatever handler is current, so every handler must set its own text, visibility
     * and enabled state in onEnter rather than rely on what the previous screen left.
     */
    protected Button nextButton;

    /**
     * Shared Previous button. When the layout provides it, its clicks go to the current handler's
     * onPrevious, and handlers relabel it for actions such as later, skip, cancel or dismiss.
     */
    protected Button previousButton;

    /**
     * Header text shared by all screens. Each handler's onEnter overwrites it, and a few also
     * change its background, which the EULA handler restores on leaving forward.
     */
    private TextView pageTitle;

    /**
     * Bar holding both navigation buttons. Most handlers make it visible on entry, because no code
     * in this class hides it.
     */
    private ViewGroup buttonBar;

    /**
     * Progress view toggled by showProgress. The join screen hides it with GONE for the control
     * app.
     */
    private View progress;
    
    /**
     * Resolved once when the activity is constructed. It supplies the initialization status, event
     * subscriptions, email discovery, bootstrap retries and the subscriber network id used across
     * the handlers.
     */
    private InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();

    /**
     * The plans selected on the "PurchasePlan" screen that the user is going
     * to purchase on the "ConfirmPurchase" screen. But this could also be
     * the "convert to" plan a customer has decided on.
     */
    private List<ParcelableOffer> selectedPlansToPurchase;

    /**
     * Name of the asset properties file read by setupAppConfiguration.
     */
    public final static String VERSION_PROPERTIES = "version.properties";
    /**
     * Property key in that file naming the operator.
     */
    public final static String OPERATOR = "operator";
    /**
     * Key in the default SharedPreferences holding the name of an OOBEState to resume after
     * initialization completes; an absent key means there is nothing to resume.
     */
    public final static String POST_INITIALIZATION_STEP_PREF_KEY = "post_initialization_step_pref_key";

    private final static String SHORTCUT_CREATED_PREF_KEY = "shortcut_created_pref_key";

    /**
     * Counts bootstrap failures for this activity instance in the Initialize state. The first
     * INIT_BOOTSTRAP_FAILED triggers a retry and sets this flag; any later one goes to the
     * bootstrap failed screen. Nothing here resets it.
     */
    private boolean hasShownWaitingScreen = false;
    
    /**
     * Records which choice the no-account screen made: true after Join, false after Create. The
     * Initialize state reads it on INIT_NO_ACTIVATION_FEE to choose between the join success
     * screen and the EULA.
     */
    private boolean joinAccount = false;
    public boolean isJoinAccount() {
        return joinAccount;
    }

    /**
     * Set while an available mandatory update is known in the pre-OOBE check. When an ERROR
     * substate arrives with this true, the screen offers a download retry instead of the generic
     * update error. CONTACTING_UPDATE_SERVER and NO_UPDATE_AVAILABLE clear it.
     */
    private boolean preOOBEUpdateIsAvailable = false;

    /**
     * Value of the launching intent's newSim extra. It is read at the end of onCreate and passed
     * to each NoAccountView when that view is built.
     */
    private boolean newSim = false;
    /**
     * Builds the screen and picks the first state. For the control app only, intent extras choose
     * at most one startup message: the timeout popup wins unless email_changed is set, then the
     * init error dialog, then the email-updated toast. The steps are ordered so that views exist
     * before createStateMachine, and the state map exists before setInitialState looks up handlers
     * in it.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate");
        LOG.debug("PackageNameOOBE"+getPackageName());

        // Fetched before any state is entered, because the join wait state uses it to check out
        // the join cart.
        cartCheckoutProvider = ContextSingleton.getContext().getCartCheckoutProvider();

        if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {

            Intent intent = getIntent();
            force2Reconnect = intent.getBooleanExtra("force2Reconnect", false);
            preventBack = intent.getBooleanExtra("preventBack", false);

            boolean initError = intent.getBooleanExtra("INIT_ERROR", false);
            boolean showTimedOutPopup = intent.getBooleanExtra("show_timedout_popup", false);
            boolean emailUpdate = getIntent().getBooleanExtra("email_changed", false);

            // Worked example: show_timedout_popup true and email_changed true with INIT_ERROR
            // false skips the popup and the init error dialog, and ends in the success toast
            // branch.
            if (showTimedOutPopup && !emailUpdate) {
                // show Session timed out popup
                String timeoutTitle = getString(R.string.session_timeout_title);
                String timeoutText = getString(R.string.session_timeout_body);

                DialogUtilities.showParentalCommonDialog(timeoutTitle, timeoutText, this, true);

            } else if (initError) {
                String errorTitle = getString(R.string.init_error_title);
                String errorContent = getString(R.string.init_error_content);

                DialogUtilities.showParentalCommonDialog(errorTitle, errorContent, this, true);
            } else if (emailUpdate) {
                ToastUtil.showCustomToast(getApplicationContext(), R.string.account_information_update_success, CustomToast.ToastType.SUCCESS);
            }
        }

        // Runs before any state is created, so eulaAutoAccept already holds its configured value
        // when handlers run.
        setupAppConfiguration(new ResourceHelperImpl(getAssets()));

        // setContentView has to come before the findViewById calls below, or they would all return
        // null.
        setContentView(R.layout.oobe);

        container = (ViewGroup) findViewById(R.id.content_container);

        nextButton = findViewById(R.id.next_button);
        // Hiding the keyboard against the clicked view's window token closes any keyboard opened
        // by a text field on the current screen before the handler possibly swaps the screen.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                currentStateHandler.onNext();
            }
        });
        // Applied to both navigation buttons so their labels stay centered whichever text and
        // compound drawable a state sets.
        Utilities.alignButtonLabelToCenter(nextButton);
        previousButton = findViewById(R.id.previous_button);
        // The previous button is optional in the layout (R.layout.oobe, shared with OOBENew, has none).
        if (previousButton != null) {
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentStateHandler.onPrevious();
                }
            });
            Utilities.alignButtonLabelToCenter(previousButton);
        }
        // These lookups must succeed before createStateMachine, since handlers read these fields
        // as soon as one is entered.
        buttonBar = (ViewGroup) findViewById(R.id.button_bar);
        pageTitle = (TextView) findViewById(R.id.header_text);
        progress = findViewById(R.id.oobe_progress);

        // Must run before setInitialState: setNewState returns without doing anything for any
        // state that has no entry in the map.
        createStateMachine();

        // Keeps the display awake while this window is shown, since initialization and update
        // checks can take a while without user input.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Both branches pick the starting state the same way; only the control app then checks the
        // static countdown fields.
        if ( appSelector.getCurrentApp() != AppType.CONTROL_APP) {
        	
        	// Try to determine where we should be in the initialization process
        	setInitialState(false);
        	
        } else {
        	// Try to determine where we should be in the initialization process
        	setInitialState(false);

            // Both fields are static, so they outlive this instance. When REMAIN has reached 0 and
            // a WaitTime is set, Next starts disabled and waitRunable checks once a second.
            // Example: with WaitTime 3000 ms in the future, the first two checks leave Next
            // disabled and the check at about three seconds re-enables it.
            if(REMAIN == 0 && WaitTime >0) {
                nextButton.setEnabled(false);
                nextButton.setBackgroundResource(R.drawable.bottom_bar_action2_button);
                nextButton.setClickable(false);
                handler.postDelayed(waitRunable, 1000);
            }
        }

        // Read only after setInitialState has already run above.
        newSim = getIntent().getBooleanExtra("newSim", false);
		LOG.info("newSim" + newSim);
    }

    /**
     * Read the app configuration version file and configure based on the operator
     *
     * @param resourceHelper Helper utility for obtaining resources like Properties
     */
    private void setupAppConfiguration(ResourceHelper resourceHelper) {
        // A missing properties file returns without change. Only an exact, case-sensitive match of
        // the operator value turns eulaAutoAccept on. No code here sets it back to false, and
        // being static it holds for the rest of the process.
        Properties props = resourceHelper.getProperties(VERSION_PROPERTIES);
        if (props != null) {
            String operator = props.getProperty(OPERATOR);
            if (operator != null && operator.equals("Vodafone")) {
                eulaAutoAccept = true;
            }
        }
    }

    /**
     * Re-runs state selection whenever the base class calls update. Passing false means this path
     * never chooses the pre-OOBE update check.
     */
    @Override
    public void update() {
        LOG.debug("update");
        setInitialState(false);
    }

    /**
     * Retrieve the stored step in the post-initialization process based
     * on the preference key
     *
     * @return The state to return to. Null if not set or
     * not set to a valid value
     */
    protected OOBEState retrievePostInitializationStep() {

        // Returns null when the key is absent. A stored name that matches no OOBEState makes
        // valueOf throw IllegalArgumentException, which is caught and logged, so callers also get
        // null for stale values.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.contains(POST_INITIALIZATION_STEP_PREF_KEY)) {
            String persistedState = prefs.getString(POST_INITIALIZATION_STEP_PREF_KEY, null);
            try {
                LOG.error("Post-init step: {}", persistedState);
                return OOBEState.valueOf(persistedState);
            } catch (IllegalArgumentException e) {
                LOG.error("Unknown post-init step: {}", persistedState);
            }
        }

        return null;
    }

    /**
     * This method handles determining where we are in the OOBE process.
     * <p>
     * This method takes the provider that manages initialization
     * status and finds the status and determine where we are in the OOBE process.
     */
    protected void setInitialState(boolean isFirstLaunch) {

        // Close any progress dialog that is open
        showWaitingDialog(false, -1, -1);

        // Any open progress dialog is already closed at this point, so a screen chosen below never
        // sits under a stale waiting dialog.
        LOG.debug("setInitialState");
        /*
         * -- Lite App *ONLY* Listens to Initialization Status.
         * -- Primary listens to Service Connector
         */
        if (!AppSelector.getInstance(this).isLiteClient() &&(mConnector == null || (!mConnector.isConnected()))) {
            // Non-lite clients need a connected service connector. Without one this returns and
            // leaves the current screen unchanged until setInitialState runs again, for example
            // through update().
            LOG.debug("Not connected {}", mConnector);
            return;
        }

        // Three branches. INIT_NO_ACCOUNT picks the first account screen. Any other status short
        // of complete picks the failure or initialize screen. Completion resumes an
        // intent-requested or persisted step, or hands off to the dashboard.
        InitializationStatus status = initializationProvider.getInitializationStatus();
        LOG.debug("Initialization status:" + status);
        if (status == InitializationStatus.INIT_NO_ACCOUNT) {
            LOG.debug("No account");

            // The pre-OOBE update check is chosen only when the caller says this is a first launch
            // and the static preOOBECheck flag is still false. Otherwise, and for the control app,
            // the persisted step is cleared so a fresh account flow does not later jump to a stale
            // screen.
            if (appSelector.getCurrentApp() != AppType.CONTROL_APP) {

                // Check if this is a new device
                if (isFirstLaunch && !preOOBECheck) {
                    // Set before entering the check so a later call in the same process does not
                    // run the check again. The check's Previous action clears it.
                    preOOBECheck = true;
                    setNewState(OOBEState.PRE_OOBE_CHECK_FOR_MANDATORY_UPDATE, null);

                } else {
                    // Setting the first state to track the user progress
                    savePostInitializationStep(null);

                    setNewState(OOBEState.ACCOUNT_LINK, null);
                }
            } else {
            	
                // Setting the first state to track the user progress
                savePostInitializationStep(null);

            	// The control app always starts at the join screen when there is no account, with
            	// no update check and no link screen.
            	setNewState(OOBEState.ACCOUNT_JOIN, null);
            }

        } else if (status != InitializationStatus.INIT_INITIALIZATION_COMPLETE) {

            // An enrollment failure gets the same bootstrap failed screen that the Initialize
            // state uses for its own fatal statuses.
            if (status == InitializationStatus.INIT_ENROLLMENT_FAILED) {
                LOG.debug("Enrollment failed");
                setNewState(OOBEState.BOOTSTRAP_FAILED, null);
            } else {
                LOG.debug("Show initialization");

                if (appSelector.getCurrentApp() != AppType.CONTROL_APP) {

                    // The persisted step travels as userData into the Initialize state, which
                    // keeps it as finalState and moves there once initialization completes. A null
                    // step makes it go to the dashboard instead.
                    OOBEState persistedState = retrievePostInitializationStep();
                    setNewState(OOBEState.INITIALIZE, persistedState);
                } else {
                    // Setting the first state to track the user progress
                    setNewState(OOBEState.ACCOUNT_JOIN, null);
                }
            }
        } else {
            LOG.info("Already initialized");

            // First check if a specific target state was requested with the intent
            // If the intent doesn't specify, or the specified state is invalid
            // There we can use the persistent preferences

            if (getIntent().hasExtra(INITIAL_TARGET_STATE)) {
                // An explicit target in the intent wins over the persisted step. Example: an extra
                // of COMPLETE enters the complete screen and returns, while a name matching no
                // OOBEState is caught below and falls through to the persisted step.
                String targetString = getIntent().getStringExtra(INITIAL_TARGET_STATE);
                try {
                    OOBEState target = OOBEState.valueOf(targetString);
                    LOG.info("Target state from intent {}", target);
                    setNewState(target, null);

                    return;
                } catch (IllegalArgumentException e) {
                    // Not a valid state!
                }

            }
            // Once initialized, a saved step such as UPDATE_NICKNAME or ACCOUNT_JOIN_SUCCESS
            // reopens that screen. This is how onboarding resumes after the service restart that
            // follows a join.
            OOBEState persistedStep = retrievePostInitializationStep();
            if (persistedStep != null) {
                LOG.debug("Going to Post init state {}", persistedStep.name());
                setNewState(persistedStep, null);
                return;
            }

            /*
             * We're already initialized, just close. Main activity will take over
             */
            Intent i = new Intent(this, MainDashboardActivity.class);
            // With nothing left to show, the dashboard starts without animation and this activity
            // finishes, so Back from the dashboard does not return here.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            LOG.info("Already initialized: finishing");
            finish();
        }
    }

    @Override
    protected void onResume() {
        LOG.debug("onResume");
        super.onResume();
        // Calls the provider's initialize on every resume, not only after creation.
        initializationProvider.initialize();
    }

    @Override
    protected void onDestroy() {
        LOG.debug("onDestroy");
        // Dismissing before the window goes away avoids leaking the dialog window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Unregisters every receiver still tracked. oobeUnregisterReceiver drops the ones already
        // unregistered from the list, so none is unregistered twice here, which would throw
        // IllegalArgumentException.
        for (BroadcastReceiver r : receivers) {
            LOG.debug("Unregistering {}", r);
            unregisterReceiver(r);
        }
        receivers.clear();

        try {
            // Stops the waitRunable loop, which reposts itself every second and would otherwise
            // keep touching nextButton after destruction.
            handler.removeCallbacks(waitRunable);
        }catch (Exception ignored){}
    }


    /**
     * Pops up dialog saying that OOBE has not yet been completed and asks the user 
     * if he is sure they want to activate later.
     * <p>
     * On OK - Accepts the EULA and goes home.
     * On Back - Returns to the current screen
     */
    private void showActivateLaterDialog(final Context context) {
        // This local builder shadows the dialog field, so the confirmation is not tracked or
        // cancelled by showWaitingDialog.
        AlertDialogBuilder dialog = new AlertDialogBuilder(context);
        
        dialog.setTitle(R.string.oobe_activation_activate_later_title);
        dialog.setMessage(R.string.oobe_activation_activate_later_confirm);
        
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On OK the EULA step is recorded, then the app goes home and this activity
                // finishes. The negative button has no listener, so Back only closes the dialog.
                acceptEula();
                goHome();
                finish();
            }
        });
        dialog.setNegativeButton(R.string.generic_back, null);
        dialog.create().show();
    }

    /**
     * Show a dialog asking if the user wants to return home instead of doing
     * the rest of the onboarding process.
     */
    private void showDoItLaterDialog(final Context context) {
        // OK goes home and finishes without clearing the persisted step, so a saved resume point
        // still applies on the next launch. Cancel only closes the dialog.
        final AlertDialogBuilder dialog = new AlertDialogBuilder(context);
        dialog.setTitle(R.string.initialize_do_it_later);
        dialog.setMessage(R.string.initialize_do_it_later_confirm);
        dialog.setIcon(R.drawable.icon_hand);
        
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                goHome();
                finish();
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.create().show();
    }

    /**
     * Asks the user to confirm joining later, without accepting the EULA.
     * Confirming goes home and closes the onboarding.
     */
    public void showJoinLaterDialogNoAcceptEULA(final Context context) {
        // The first listener only lets the dialog close and leaves the user on the current screen.
        // The second goes home and finishes without calling acceptEula, unlike the no-account
        // screen's own join-later dialog.
        DialogUtilities.createTwoButtonsDialog(context, R.drawable.icon_hand,
                        R.string.oobe_activation_no_account_join_later_title,
                        R.string.oobe_activation_no_account_join_later_confirm ,
                        R.string.oobe_activation_no_account_join_later,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Just dismiss and stay on the current screen
                    }
                }, R.string.oobe_activation_no_account_join_now_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goHome();
                        finish();
                    }
                }    ).show();
    }

    /**
     * Change the current state to the new value
     * 
     * @param newState
     * @param userData
     *            Optional data for the state's onEnter handler
     */
    public void setNewState(OOBEState newState, Object userData) {
        // Logs the handler looked up for the new state before validating that state.
        LOG.debug("setNewState old: " + currentStateHandler + " new " + newState + " handler "
                + states.get(newState));
        // A state with no handler in the map is ignored and the current screen stays as it is.
        if (!states.containsKey(newState)) {
            return;
        }
        OOBEStateHandler newHandler = states.get(newState);

        // Entering the handler that is already current does nothing, and its userData is dropped.
        // Example: the Initialize state's retry calls setNewState(INITIALIZE) while INITIALIZE is
        // current, so only the retryBootstrap call and the flag change take effect.
        if (currentStateHandler == newHandler) {
            LOG.debug("Don't enter same state");
            return;
        }

        // onLeave runs while the old view is still attached, so a leaving handler can still read
        // its focused child and hide the keyboard for it, as the join screen does.
        if (currentStateHandler != null) {
            currentStateHandler.onLeave();
        }

        // getContentView is called before onEnter, so handlers can build views lazily there and
        // rely on them existing in onEnter. A null view, as from FragmentStateHandler, leaves the
        // container empty for a fragment to fill.
        View newView = newHandler.getContentView();
        container.removeAllViews();
        if (newView != null) {
            container.addView(newView);
        }
        // The new handler becomes current before onEnter. If onEnter itself calls setNewState, for
        // example the Initialize state jumping to the account link screen, that call sees this
        // handler as the one to leave.
        currentStateHandler = newHandler;

        LOG.debug("Entering:"+newState.name());
        currentStateHandler.onEnter(userData);
    }

    /**
     * Create all the states in the state machine and the handler for each one
     */
    @SuppressWarnings("deprecation")
    protected void createStateMachine() {
        // Each handler is created once per activity and reused across visits, so lazily built
        // views and their entered text survive going back and forth.
        states = new EnumMap<OOBEState, OOBEStateHandler>(OOBEState.class);
        // The update check and the three DEACTIVATED_* states use the same handler class but
        // separate instances, so moving between them is a real transition that calls onLeave and
        // onEnter.
        states.put(OOBEState.PRE_OOBE_CHECK_FOR_MANDATORY_UPDATE, new PreOOBECheckForMandatoryUpdateStateHandler(this));
        states.put(OOBEState.DEACTIVATED_INELIGIBLE, new PreOOBECheckForMandatoryUpdateStateHandler(this));
        states.put(OOBEState.DEACTIVATED_USER_OPT_OUT, new PreOOBECheckForMandatoryUpdateStateHandler(this));
        states.put(OOBEState.DEACTIVATED_PERMS_DENIED, new PreOOBECheckForMandatoryUpdateStateHandler(this));
        // Most handlers receive the activity itself as their Context.
        states.put(OOBEState.ACTIVATION, new ActivationStateHandler(this));
        states.put(OOBEState.ACTIVATION_RESULT, new ActivationResultStateHandler(this));
        states.put(OOBEState.EULA, new EulaStateHandler(this));
        // Fragment-backed states wrap a fragment that must also implement OOBEStateHandler; the
        // wrapper's constructor casts it, so a fragment that does not would fail with
        // ClassCastException right here.
        states.put(OOBEState.CREATE_NEW, new FragmentStateHandler(new CreateAccountFragment()));
        states.put(OOBEState.CREATE_ACCOUNT_INFO, new FragmentStateHandler(new EditAccountInformationFragment()));
        states.put(OOBEState.CREATE_SECURITY_QUESTION, new FragmentStateHandler(new SecurityQuestionFragment()));
        states.put(OOBEState.CREATE_ORDER_PLAN, new FragmentStateHandler(new PlansSelectFragment()));
        states.put(OOBEState.INITIALIZE, new InitializeStateHandler(this));
        states.put(OOBEState.ACCOUNT_LINK, new NoAccountStateHandler(this));
        states.put(OOBEState.ACCOUNT_JOIN, new AccountJoinStateHandler(this));
        states.put(OOBEState.ACCOUNT_JOIN_WAIT, new AccountJoinWaitStateHandler(this));
        states.put(OOBEState.ACCOUNT_JOIN_ERROR, new AccountJoinErrorStateHandler(this));
        states.put(OOBEState.ACCOUNT_JOIN_SUCCESS, new AccountJoinSuccessStateHandler(this));
        states.put(OOBEState.ACCOUNT_CREATE, new AccountCreateStateHandler(this));
        states.put(OOBEState.ACCOUNT_JOIN_OK, new AccountJoinOkStateHandler(this));
        states.put(OOBEState.COMPLETE, new CompleteStateHandler(this));
        states.put(OOBEState.PURCHASE_PLAN, new PurchasePlanStateHandler(this));
        states.put(OOBEState.CONFIRM_PURCHASE, new ConfirmPurchaseStateHandler(this));
        states.put(OOBEState.UPDATE_NICKNAME, new UpdateNicknameStateHandler(this));
        states.put(OOBEState.UPDATE_PERMISSIONS, new UpdatePermissionsStateHandler(this));
        
        // Lite clients get their own bootstrap failure screen
        if (AppSelector.getInstance(this).isLiteClient()) {
            states.put(OOBEState.BOOTSTRAP_FAILED, new LiteClientBootstrapFailedStateHandler(this));
        } else {
            states.put(OOBEState.BOOTSTRAP_FAILED, new BootstrapFailedStateHandler(this));
        }
        
        // Reached from the Initialize state when the status reports INIT_DEACTIVATED.
        states.put(OOBEState.DEACTIVATED, new DeactivatedStateHandler(this));
    }
    
    /**
     * Store the specified state in persistent storage so we can return to it
     * after onboarding process completes. 
     * 
     * @param inProgressState  The state we're heading to. If set to null, clear the
     * persistent state, so we don't return to anything afterwards.
     */
    public void savePostInitializationStep(OOBEState inProgressState) {
        // Stores the state's enum name so retrievePostInitializationStep can map it back with
        // valueOf. Null removes the key, making that lookup return null.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        if (inProgressState != null) {
            editor.putString(POST_INITIALIZATION_STEP_PREF_KEY, inProgressState.name());
        } else {
            editor.remove(POST_INITIALIZATION_STEP_PREF_KEY);
        }
        // commit writes synchronously, so the step is already stored before a caller goes on, for
        // example to restart the service after a successful join.
        editor.commit();
    }


    //  Dialog identifiers

    private final static int DIALOG_GENERAL_FAILURE_ID = 13;

    /**
     * These ids go to the activity's managed showDialog mechanism, which creates a dialog through
     * onCreateDialog on first use for each id and then reuses it, so each message is fixed when it
     * is first shown.
     */
    public final static int DIALOG_ADDRESS_ID = 0;
    private final static int DIALOG_TRANSFER_MISSING_JOIN_FIELD_RETRY_ID = 7;
    private final static int DIALOG_TRANSFER_MISSING_EMAIL_ID = 8;
    private final static int DIALOG_EMAIL_INVALID_ID = 9;
    private final static int DIALOG_EMAIL_NO_ACCOUNT_ID = 10;
    private final static int DIALOG_ACCOUNT_EXISTS_ID = 14;
    private final static int DIALOG_LOW_NETWORK_ID = 16;

    private final static int DIALOG_AIRPLANE_MODE_ID = 15;
    /**
     * Create a dialog based on the passed in type identifier
     * 
     * @param id
     *            Type of dialog to create
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids not listed below return null.
        Dialog result = null;

        switch (id) {
            case DIALOG_GENERAL_FAILURE_ID:
                result = DialogUtilities.createGenericDialog(this, R.string.account_join_general_error_title,
                        R.string.account_join_general_error_description, R.string.generic_ok);
                break;
            case DIALOG_ADDRESS_ID:
                break;
            case DIALOG_TRANSFER_MISSING_EMAIL_ID:
                // A null next state makes the entry error dialog only dismiss on OK, leaving the
                // user on the form to correct it.
                result = createEntryErrorDialog(R.string.oobe_portnumber_error_missing_retry_title,
                        R.string.account_join_missing_email,
                        null,null);
                break;
            case DIALOG_TRANSFER_MISSING_JOIN_FIELD_RETRY_ID:
                result = createEntryErrorDialog(R.string.oobe_portnumber_error_missing_retry_title,
                        R.string.account_join_missing_fields, null,null);
                break;
            case DIALOG_EMAIL_INVALID_ID:
                result = DialogUtilities.createGenericDialog(this, R.string.account_join_invalid_email_title,
                        R.string.account_join_invalid_email_msg, R.string.generic_ok);
                break;
            case DIALOG_EMAIL_NO_ACCOUNT_ID:
                result = DialogUtilities.createGenericDialog(this, R.string.account_join_email_no_account_title,
                        R.string.account_join_email_no_account_msg, R.string.generic_ok);
                break;
            case DIALOG_ACCOUNT_EXISTS_ID:                
                result = DialogUtilities.createGenericDialog(this, R.string.oobe_create_account_account_exists_title,
                                                             R.string.oobe_create_account_account_exists_text, R.string.generic_ok);
                break;
            case DIALOG_AIRPLANE_MODE_ID:
                // Both network dialogs take the Settings action to open from the dialog, airplane
                // mode settings here and Wi-Fi settings for the low-network case.
                result = Utilities.createNetworkDialog(this, R.string.general_airplane_mode_title, R.string.general_airplane_mode, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                break;
            case DIALOG_LOW_NETWORK_ID:
                result = Utilities.createNetworkDialog(this, R.string.oobe_low_network_title, R.string.oobe_low_network_description, Settings.ACTION_WIFI_SETTINGS);
                break;
        }

        return result;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DIALOG_ADDRESS_ID:
                EditAddressDialog addressDialog = (EditAddressDialog) dialog;
                break;
        }

        // Passes every id on to the platform's own preparation after the local switch.
        super.onPrepareDialog(id, dialog);
    }


    /**
     * Show or hide the progress view
     */
    private void showProgress(boolean show) {
        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift when
        // progress toggles.
        progress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public ItsOnFragment.ItsOnFragmentHandler getProgressHandler() {
        // No progress handler is offered to fragments through this getter.
        return null;
    }

    /**
     * Returns false here, so the no-account, EULA and pre-OOBE update handlers finish the activity
     * as soon as they are entered, unless a subclass overrides this.
     */
    protected boolean isStickyOOBE() {
        return false;
    }


    /**
     * Polls once a second to end the Next cooldown: when the current time in milliseconds reaches
     * WaitTime, Next is re-enabled and both static fields reset to 10 and 0. It reposts itself on
     * every run until onDestroy removes it.
     */
    private Runnable waitRunable = new Runnable() {
        @Override
        public void run() {

            if ((new Date().getTime() - WaitTime) >= 0) {

                    nextButton.setEnabled(true);
                    nextButton.setClickable(true);
                    REMAIN = 10;
                    WaitTime = 0;

            }
                handler.postDelayed(waitRunable, 1000);

        }
    };

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * activity, so posted runnables run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onBackPressed() {
        // For the control app, Back is blocked while preventBack is set and otherwise restarts
        // InitActivity without animation and finishes. Other apps go home and leave this activity
        // in place.
        if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
            if (preventBack)
                return;
            Intent myIntent = new Intent(this, InitActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(myIntent);
            finish();
        } else {
            goHome();
        }

    }

    /**
     * Create an error dialog that optionally moves to the given state when dismissed
     */
    protected Dialog createEntryErrorDialog(int titleId, int messageId, final OOBEState nextState, final Object param) {
        // The OK listener moves to nextState with param as its userData. A null nextState only
        // dismisses the dialog.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(messageId);
        builder.setTitle(titleId);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (nextState != null) {
                    setNewState(nextState, param);
                }
            }
        });
        return builder.create();
    }

    /**
     * Activity to handle the account join process
     * 
     */
    private class AccountJoinStateHandler implements OOBEStateHandler {

        /**
         * Built lazily by getContentView and reused, so the email and password fields keep their
         * text across visits to this state.
         */
        private AccountJoinView accountJoinView;
        /**
         * Starts at zero and is overwritten only when the join cart contains a matching priced
         * item.
         */
        private BigDecimal lineFee = BigDecimal.ZERO;
        private String currencyCode;
        /**
         * The view that had focus when this state was last left. On re-entry a non-null value
         * makes focus move to the password field.
         */
        View child;
        Context context;

        public AccountJoinStateHandler(Context context) {
            this.context = context;
        }

        /**
         * Scans every order item, comparing names without regard to case. If several items match,
         * the last one with a retail price sets both fee and currency, and a matching item without
         * a price leaves the earlier values.
         */
        private void getLineFee(Order purchaseOrder) {
            for (OrderItem orderItem : purchaseOrder.getOrderItems()) {
                if (orderItem.getName().equalsIgnoreCase("Line Fee")) {
                    Money price = orderItem.getRetailPrice();
                    if (price != null) {
                        lineFee = new BigDecimal(price.getAmount().doubleValue());
                        currencyCode = price.getCurrency();
                    }
                }
            }
        }
        
        /**
         * Fetch the join cart for the account and move on to the EULA state
         */
        private void getAccountJoinCart(Customer account, final String emailAddress,
                final String password, final String onCode) {
            // Shows a waiting dialog, uses the email as username, sets the device number and asks
            // for the join cart. Either callback closes the waiting dialog and re-enables Next,
            // which onNext disabled.
            showWaitingDialog(true, R.string.oobe_waiting_header_validate_email, -1);
            // Runs before the request, so the cart is requested with the username equal to the
            // email address.
            account.setUsername(account.getEmailAddress());
            Utilities.setDeviceNumber(context, account);

            accountServiceProvider.getAccountJoinCart(account, new ProviderCallbackHandlerUI<Order>(OOBEActivity.this) {

                @Override
                public void onFailureUI(ClientError e) {
                    showWaitingDialog(false, -1, -1);
                    // NOT_FOUND means no account exists for the email; every other failure gets
                    // the general join error dialog.
                    if (Utilities.equals(e, HttpStatus.NOT_FOUND)) {
                        showDialog(DIALOG_EMAIL_NO_ACCOUNT_ID);

                    } else {
                        showDialog(DIALOG_GENERAL_FAILURE_ID);
                    }

                    nextButton.setEnabled(true);
                }

                @Override
                public void onSuccessUI(Order result) {
                    showWaitingDialog(false, -1, -1);

                    // get lineFee and currency code from offer prices
                    getLineFee(result);

                    nextButton.setEnabled(true);

                    // The join cart order is passed to the join wait state as its userData.
                    setNewState(OOBEState.ACCOUNT_JOIN_WAIT, result);
                }
            });
        }

        private void doOAuthAccountAuthentication(String emailAddress, String password) {
            // On success all default preferences are cleared, except one tip flag that is read
            // first and written back. The persisted step is then cleared, and the dashboard
            // replaces this activity. Failure shows the join error screen with a string resource
            // id as its message.
            accountServiceProvider.doOAuthAccountAuthentication(emailAddress, password,  true, new ProviderCallbackHandlerUI<Object>(OOBEActivity.this) {

                @Override
                public void onSuccessUI(Object response) {
                    preventBack = false;
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OOBEActivity.this);
                    // Read before clear() so its value survives the wipe. The first commit applies
                    // the clear, and the second writes the flag back with the same editor.
                    boolean tipHide = prefs.getBoolean("hide_tip_2131558922", false);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.clear(); //You clear your preferences here
                    edit.commit();
                    edit.putBoolean("hide_tip_2131558922", tipHide);
                    edit.commit();
                    savePostInitializationStep(null);
                    goDashboard();
                    finish();

                }

                @Override
                public void onFailureUI(ClientError e) {
                    setNewState(OOBEState.ACCOUNT_JOIN_ERROR, R.string.account_join_general_error_description);
                }
            });
        }

        @Override
        public void onPrevious() {
            // The control app has no link screen to return to, so Previous closes the activity.
            if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
                finish();
            } else {
                setNewState(OOBEState.ACCOUNT_LINK, null);
            }
        }

        @Override
        public void onNext() {
            // The view validates its fields and reports through exactly one of the handler
            // callbacks below.
            accountJoinView.performJoin(new AccountJoinView.Handler() {
                @Override
                public void onJoin(final String emailAddress, final String password, final String onCode) {

                    // The control app checks the network before anything else. Without it, the
                    // low-network dialog is shown and the keyboard hidden, and Next is never
                    // disabled, so the user can try again.
                    if (appSelector.getCurrentApp() == AppType.CONTROL_APP && !Utilities.isNetworkAvailable(OOBEActivity.this)) {
                        showDialog(DIALOG_LOW_NETWORK_ID);
                        Utilities.hideKeyBoard(getBaseContext(),accountJoinView.emailEdit);
                        return;
                    }

                    // Disable button to prevent multiple 'next' actions
                    nextButton.setEnabled(false);

                    // Prior to submitting Join request, determine whether the
                    // email address is linked to an existing account.
                    initializationProvider.discover(emailAddress,
                            new ProviderCallbackHandlerUI<AccountDiscoverResponse>(OOBEActivity.this) {

                        // A discovery failure only restores Next and closes any waiting dialog. No
                        // error screen is shown.
                        @Override
                        public void onFailureUI(ClientError e) {

                            // Enable 'next' button
                            nextButton.setEnabled(true);

                            showWaitingDialog(false, -1, -1);
                        }

                        @Override
                        public void onSuccessUI(AccountDiscoverResponse discoverResponse) {

                            // Discovery decides the path: an existing account continues to
                            // authentication or the join cart, and an unknown email shows the
                            // no-account dialog.
                            showWaitingDialog(false, -1, -1);
                            // Account for this email address exists
                            if (discoverResponse.isAccountExists()) {
                                // Carries the subscriber network id, the entered credentials and
                                // the account id returned by discovery into the join cart request.
                                Customer account = new Customer();
                                account.setSubscriberNetworkId(ContextSingleton.getContext().getSubcriberGuid());
                                account.setEmailAddress(emailAddress);
                                account.setPassword(password);
                                account.setSaasAccountId(discoverResponse.getAccountId());

                                // The control app signs in with OAuth and goes to the dashboard;
                                // other apps fetch and check out a join cart.
                                if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
                                    doOAuthAccountAuthentication(emailAddress, password);

                                } else
                                    getAccountJoinCart(account, emailAddress, password, onCode);

                            } else {
                                // The account could not be found, the user
                                // will need to create an account prior to
                                // joining.

                                // Enable 'next' button
                                nextButton.setEnabled(true);
                                // Next is re-enabled first, so the user can correct the email
                                // after the dialog.
                                showDialog(DIALOG_EMAIL_NO_ACCOUNT_ID);
                            }
                        }
                    });
                }

                @Override
                public void onMissingField() {
                    // Non-control apps get one combined missing-fields dialog. The control app
                    // reports one field at a time and focuses it: with both fields blank, only the
                    // email message is shown.
                    if (appSelector.getCurrentApp() != AppType.CONTROL_APP) {
                        showDialog(DIALOG_TRANSFER_MISSING_JOIN_FIELD_RETRY_ID);
                    } else {
                        String emailAddress = accountJoinView.emailEdit.getText().toString().trim();
                        String emailPassword = accountJoinView.passwordEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(emailAddress)) {
                            DialogUtilities.showParentalCommonDialog(getString(R.string.oobe_portnumber_error_missing_retry_title), getString(R.string.please_enter_email_address), OOBEActivity.this, false);
                            accountJoinView.emailEdit.requestFocus();
                            Utilities.hideKeyBoard(getBaseContext(), accountJoinView.emailEdit);
                        } else if (TextUtils.isEmpty(emailPassword)) {
                            DialogUtilities.showParentalCommonDialog(getString(R.string.oobe_portnumber_error_missing_retry_title), getString(R.string.please_enter_email_password), OOBEActivity.this, false);
                            accountJoinView.passwordEdit.requestFocus();
                            Utilities.hideKeyBoard(getBaseContext(), accountJoinView.emailEdit);
                        }
                    }

                }

                @Override
                public void onMissingEmailAddress() {
                    // Same split as missing fields, but only the email field is checked and
                    // focused.
                    if (appSelector.getCurrentApp() != AppType.CONTROL_APP) {
                        showDialog(DIALOG_TRANSFER_MISSING_EMAIL_ID);
                    } else {
                        String emailAddress = accountJoinView.emailEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(emailAddress)) {
                            DialogUtilities.showParentalCommonDialog(getString(R.string.oobe_portnumber_error_missing_retry_title), getString(R.string.please_enter_email_address), OOBEActivity.this, false);
                            accountJoinView.emailEdit.requestFocus();
                            Utilities.hideKeyBoard(getBaseContext(), accountJoinView.emailEdit);
                        }
                    }
                }
            });

        }

        @Override
        public void onEnter(Object userData) {

            // The control app hides the header and progress view. Its title text is still set
            // further down, but stays hidden.
            if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
                pageTitle.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            } else {
                pageTitle.setText(R.string.account_join_title);
            }

            // The join screen always shows both buttons, with Previous labelled as cancel, before
            // the control app adjustments below.
            buttonBar.setVisibility(View.VISIBLE);

            previousButton.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            previousButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_btn_previous, 0, 0, 0);
            previousButton.setText(R.string.generic_cancel);

            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.account_join_next);

            // A non-null child means this state was visited before, so focus moves to the password
            // field and the previously entered email is kept.
            if (child != null) {
                child.clearFocus();
                accountJoinView.passwordEdit.requestFocus();
            }

            // Runs after the shared setup so that, for the control app, its values replace the
            // shared ones: Previous hidden and Next labelled as connect.
            if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
                pageTitle.setText(R.string.connect_to_account_title);
                previousButton.setVisibility(View.INVISIBLE);
                nextButton.setText(R.string.generic_connect);
            } else
                pageTitle.setText(R.string.account_join_title);
        }

        @Override
        public View getContentView() {
            // Created once with the current service connector and kept for later visits.
            if (accountJoinView == null) {
                accountJoinView = new AccountJoinView(context, mConnector);
            }
            return accountJoinView;
        }

        @Override
        public void onLeave() {
            // The focused child is saved for the next onEnter, and the keyboard opened by it is
            // hidden before the view is removed.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            child = accountJoinView.getFocusedChild();
            if (imm != null && child != null) {
                imm.hideSoftInputFromWindow(child.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Screen shown when the device is not linked to an account
     */
    private class NoAccountStateHandler implements OOBEStateHandler {
        private NoAccountView noAccountView;
        Context context;

        public NoAccountStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            // A new view is built on every call, unlike most handlers, so each visit gets fresh
            // content with the current subscriber network id and newSim value.
            noAccountView = new NoAccountView(context, initializationProvider.getSubscriberNetworkId(), newSim);

            noAccountView.setHandler(new NoAccountView.Handler() {
                
                @Override
                public void onJoinedPressed() {
                    // The transition runs first; joinAccount changes only after the join screen's
                    // onEnter has completed.
                    setNewState(OOBEState.ACCOUNT_JOIN, null);
                    joinAccount = true;
                }
                
                @Override
                public void onCreatePressed() {
                    setNewState(OOBEState.CREATE_NEW, null);
                    joinAccount = false;
                }
            });

            return noAccountView;
        }

        @Override
        public void onEnter(Object userData) {
            // Returns before touching the buttons, so a non-sticky flow closes with no transition
            // animation and shows nothing.
            if ( !isStickyOOBE())
            {
                finish();
                overridePendingTransition(0, 0);
                return;
            }

            buttonBar.setVisibility(View.VISIBLE);
            // Join and create are offered inside the view, so Next is hidden and Previous becomes
            // join later.
            nextButton.setVisibility(View.INVISIBLE);

            previousButton.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            previousButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            previousButton.setText(R.string.oobe_activation_no_account_join_later);

            pageTitle.setBackgroundResource(R.color.colorBackgroundInverse);
            pageTitle.setText(R.string.oobe_activation_no_account_welcome);
        }

        /**
         * Next is hidden on this screen, so nothing calls this in practice.
         */
        @Override
        public void onNext() {
        }

        @Override
        public void onPrevious() {
            showJoinLaterDialog(context);
        }

        @Override
        public void onLeave() {

            // Restores the shared buttons to a default previous-and-next layout, since this screen
            // relabelled Previous and hid Next.
            buttonBar.setVisibility(View.VISIBLE);

            previousButton.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            previousButton.setText(R.string.oobe_previous);
            previousButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_btn_previous, 0,0,0);

            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        }

        /**
         * The first listener only closes the dialog and returns to the welcome choices. The second
         * records the EULA and finishes without going home, unlike
         * showJoinLaterDialogNoAcceptEULA.
         */
        public void showJoinLaterDialog(final Context context) {

            DialogUtilities.createTwoButtonsDialog(context, R.drawable.icon_hand,
                        R.string.oobe_activation_no_account_join_later_title,
                        R.string.oobe_activation_no_account_join_later_confirm,
                        R.string.oobe_activation_no_account_join_later,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing. Just drop out to get back to the Welcome Screen
                                // for the user to make a choice about the join options.
                            }
                        }, R.string.oobe_activation_no_account_join_now_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                acceptEula();
                                finish();
                            }
                        }    ).show();
        }
    }

    /**
     * Implement the "account join wait" screen shown while the account join
     * order is being processed.
     */
    private class AccountJoinWaitStateHandler implements OOBEStateHandler {
        /**
         * Built lazily and reused. The status and restart text views are looked up by id on each
         * entry.
         */
        private AccountJoinWaitView accountJoinWaitView;
        private View spinner;
        private TextView status;
        private TextView restarting;
        private TextView restartingDetail;

        /**
         * The order received as userData when the wait started.
         */
        Order joinCart;
        Context context;

        public AccountJoinWaitStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            if (accountJoinWaitView == null) {
                accountJoinWaitView = new AccountJoinWaitView(context);
            }
            return accountJoinWaitView;
        }

        @Override
        public void onPrevious() {
            // Returns to the join form; the Previous button itself is hidden on this screen.
            setNewState(OOBEState.ACCOUNT_JOIN, null);
        }

        @Override
        public void onNext() {

        }

        @Override
        public void onEnter(Object userData) {

            // For the control app, no network shows a connection error dialog and returns before
            // any UI change or checkout. Otherwise Back is blocked until the flow leaves through
            // OAuth success.
            if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
                if (!Utilities.isNetworkAvailable(OOBEActivity.this)) {
                    Utilities.createNetWorkConnectionErrorDialog(OOBEActivity.this).show();
                    return;
                } else
                    preventBack = true;
            }

            LOG.info("Turn off notifications");

            if (appSelector.getCurrentApp() != AppType.CONTROL_APP)
                pageTitle.setText(R.string.account_join_wait_title);
            else
                pageTitle.setText(R.string.connecting_to_account_title);
            // Both buttons are hidden and disabled, because the outcome is driven only by the
            // checkout callbacks.
            buttonBar.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.GONE);
            previousButton.setEnabled(false);
            nextButton.setVisibility(View.GONE);
            nextButton.setEnabled(false);

            // These ids are found through the activity window; they resolve because the wait view
            // is already attached to the container when onEnter runs.
            status = (TextView) findViewById(R.id.account_join_wait);

            spinner = findViewById(R.id.join_spinner);

            restarting = (TextView) findViewById(R.id.account_join_restart);
            restartingDetail = (TextView) findViewById(R.id.account_join_restart_detail);
            // Only a non-null order starts the checkout. Entering with null userData shows the
            // waiting screen and does nothing else. The checkout call itself takes only the
            // callback.
            if (userData != null) {
                joinCart = (Order)userData;

                LOG.debug("Calling JOIN");
                cartCheckoutProvider.checkoutCreateJoinCart(new ProviderCallbackHandlerUI<Order>(OOBEActivity.this) {
                    @Override
                    public void onSuccessUI(Order result) {
                        // On success the waiting text gives way to the restart message, the resume
                        // step is persisted, and only then is the service restarted.
                        LOG.debug("SUCCESSFUL JOIN");

                        status.setVisibility(View.GONE);

                        restarting.setVisibility(View.VISIBLE);
                        restartingDetail.setVisibility(View.VISIBLE);

                        // Save state so onboarding resumes from this point after the restart
                        savePostInitializationStep(OOBEState.ACCOUNT_JOIN_SUCCESS);

                        // After the restart and a completed initialization, setInitialState finds
                        // ACCOUNT_JOIN_SUCCESS saved and reopens that screen.
                        mConnector.restartService();
                    }

                    @Override
                    public void onFailureUI(ClientError e) {
                        // Closes any waiting dialog and shows the error screen with the general
                        // description as its message.
                        showWaitingDialog(false,-1,-1);
                        LOG.debug("FAILURE in JOIN ");

                        setNewState(OOBEState.ACCOUNT_JOIN_ERROR,R.string.account_join_general_error_description);
                    }
                });
            }
        }

        @Override
        public void onLeave() {

            /* Turn notifications back on. */
            LOG.info("Turn on notifications");
            // Pairs with other states that turn notifications off while they run.
            mConnector.setNotifications(true);
        }
    }

    /**
     * Show a join error
     */
    private class AccountJoinErrorStateHandler implements OOBEStateHandler {
        TextOnlyView view;
        Context context;

        public AccountJoinErrorStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            // The default title shows when no message id is passed on entry.
            if (view == null) {
                view = new TextOnlyView(context);
                view.setTitle(R.string.account_join_failed);
            }
            return view;
        }

        @Override
        public void onEnter(Object userData) {
            // userData must be null or an Integer string resource id, which replaces the title;
            // any other type fails the cast. Example: a failed OAuth passes the general error
            // description id.
            if (userData != null) {
                Integer descriptionResId = (Integer)userData;
                view.setTitle(descriptionResId);
            }

            if (appSelector.getCurrentApp() == AppType.CONTROL_APP)
                pageTitle.setText(R.string.connect_error_title);
            else
                pageTitle.setText(R.string.account_join_error);
            // Only Back is offered, and it returns to the join form.
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            previousButton.setText(R.string.generic_back);
        }

        @Override
        public void onLeave() {
        }

        @Override
        public void onPrevious() {
            setNewState(OOBEState.ACCOUNT_JOIN, null);
        }

        @Override
        public void onNext() {
        }
    }

    /**
     * Show that the join is successful
     */
    private class AccountJoinSuccessStateHandler implements OOBEStateHandler {
        TextOnlyView view;
        Context context;

        public AccountJoinSuccessStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            if (view == null) {
                view = new TextOnlyView(context);
                view.setTitle(R.string.account_join_success_detail);
            }
            return view;
        }

        @Override
        public void onEnter(Object userData) {
            // Closes any waiting dialog still open from the join flow before showing the result.
            showWaitingDialog(false,-1,-1);
            pageTitle.setText(R.string.account_join_success);
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.generic_continue);
        }

        @Override
        public void onLeave() {
        }

        @Override
        public void onPrevious() {
        }


        @Override
        public void onNext() {
            // The control app finishes directly; other apps continue to nickname setup, which may
            // lead on to permissions.
            if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
                setNewState(OOBEState.COMPLETE, null);
            }else
                setNewState(OOBEState.UPDATE_NICKNAME, null);
        }
    }

    /**
     * Show a form that allows the user to enter account information for a new account.
     */
    private class AccountCreateStateHandler implements OOBEStateHandler {
        private AccountCreateView accountCreateView;
        /**
         * If the next state to transition to is fixed, we'll store that state here.
         */
        OOBEState nextState = null;
        Context context;

        public AccountCreateStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public void onNext() {
            if (nextState == null) {

                // Both buttons are disabled before submitting so the form cannot be sent twice.
                nextButton.setEnabled(false);
                previousButton.setEnabled(false);

                accountCreateView.createAccount(mConnector);
            } else {
                setNewState(nextState, null);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onEnter(Object userData) {

            // The handler is reinstalled on every entry, and from then on the form's validity
            // toggles Next.
            accountCreateView.setHandler(new AccountCreateView.FormHandler() {

                @Override
                public void onCheckInfoRequired(boolean required) {
                    nextButton.setEnabled(required);
                }

            });

            // Initialize to "not waiting for response"
            accountCreateView.showProgress(false);

            buttonBar.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            previousButton.setText(R.string.generic_back);
            previousButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_btn_previous, 0,0,0);
            nextButton.setVisibility(View.VISIBLE);
            // Next starts enabled only if the form already passes checkInfo, for example when
            // re-entering with fields filled.
            nextButton.setEnabled(accountCreateView.checkInfo());

            nextButton.setText(OOBEActivity.this.getString(R.string.new_account_create));

            pageTitle.setText(R.string.new_account_title);
        }

        @Override
        public View getContentView() {
            if (accountCreateView == null) {
                // Built once and reused, so entered details survive leaving and returning.
                accountCreateView = new AccountCreateView(context);
            }
            return accountCreateView;
        }

        @Override
        public void onPrevious() {
            // Back always leads to the account link screen, whichever screen led here.
            setNewState(OOBEState.ACCOUNT_LINK, null);
        }

        @Override
        public void onLeave() {
        }
    }


    /**
     * Implement the final "post account join" screen shown.
     * This just gives the user a simple message and a button to get out of onboarding.
     */
    private class AccountJoinOkStateHandler implements OOBEStateHandler {

        Context context;

        public AccountJoinOkStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            // A new view is created on every call.
            return new OOBEJoinOkView(context);
        }

        @Override
        public void onEnter(Object userData) {
            pageTitle.setText(R.string.oobe_complete_title);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(OOBEActivity.this.getString(R.string.oobe_finish));
            nextButton.setEnabled(true);
        }

        @Override
        public void onLeave() {

        }

        @Override
        public void onPrevious() {

        }

        @Override
        public void onNext() {
            // Leads to the final complete screen.
            setNewState(OOBEState.COMPLETE, null);
        }
    }

    private void showGoogleAddAccountWizard() {
        AccountManager accountManager = AccountManager.get(OOBEActivity.this);
        // Passing the activity lets AccountManager launch the add-account screen itself. All other
        // arguments are null, so no features, options or callback are given.
        accountManager.addAccount("com.google", null, null, null, OOBEActivity.this, null, null);
    }

    /**
     * Has the public void (View) signature that an android:onClick layout attribute requires.
     */
    public void showGoogleAddAccountWizard(View view) {
        showGoogleAddAccountWizard();
    }


    /**
     * Implement the final "complete" screen for onboarding completion.
     */
    private class CompleteStateHandler implements OOBEStateHandler {
        OOBECompleteView completeView;
        Context context;

        public CompleteStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            if (completeView == null) {
                // On add account, the resume step is cleared and the activity finishes at once,
                // while the wizard is launched 3000 ms later from a new Handler.
                completeView = new OOBECompleteView(context, new OOBECompleteView.OOBECompleteViewHandler() {

                    @Override
                    public void onAddGoogleAccount() {

                        // Remove the post-initial step to return to
                        savePostInitializationStep(null);
                        finish();

                        // Launch Android Account wizard for google account
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                showGoogleAddAccountWizard();
                            }
                        }, 3000);
                    }
                });
            }
            return completeView;
        }

        /**
         * COMPLETE is persisted first, so relaunching before Finish is pressed reopens this
         * screen.
         */
        @Override
        public void onEnter(Object userData) {

            // Save this state to the persistent record so we can return
            // there next time
            savePostInitializationStep(OOBEState.COMPLETE);

            // Previous is hidden here, so the only way forward is Finish.
            pageTitle.setText(R.string.oobe_complete_title);
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.oobe_finish);
            nextButton.setEnabled(true);
        }

        @Override
        public void onLeave() {
        }

        @Override
        public void onPrevious() {
        }

        /**
         * Clears the resume step before leaving, so setInitialState goes straight to the dashboard
         * on later launches.
         */
        @Override
        public void onNext() {

            // Remove the post-initial step to return to
            savePostInitializationStep(null);

            // go to dashboard
            goDashboard();

            finish();
        }
    }

    private class InitializeStateHandler implements OOBEStateHandler {
        private InitializeView initializeView;
        /**
         * State to enter once initialization completes, taken from userData; null means go to the
         * dashboard.
         */
        private OOBEState finalState = null;
        Context context;

        public InitializeStateHandler(Context context) {
            this.context = context;
        }

        /**
         * Active only between onEnter and onLeave. Every event triggers a full re-read of the
         * provider's status rather than using the event's own payload.
         */
        ItsOnEventSubscriberUI statusChangeHandler = new ItsOnEventSubscriberUI(OOBEActivity.this) {

            @Override
            public void onEventUI(Event event) {
                LOG.debug("Status change: {}", event);
                updateStatus();
            }
        };
        
        private void updateStatus() {
            // Statuses are read only for lite clients or when the connector is connected;
            // otherwise the event is only logged.
            if (AppSelector.getInstance(context).isLiteClient() || (mConnector != null && mConnector.isConnected())) {
                InitializationStatus status = initializationProvider.getInitializationStatus();

                // Airplane mode shows its dialog and skips every status check for this event, so
                // nothing moves until a later event arrives with airplane mode off.
                if (DeviceUtil.isAirplaneModeOn(context)) {
                    showDialog(DIALOG_AIRPLANE_MODE_ID);
                 } else {
                    LOG.debug("NOT Showing Airplane mode dialog");
                    initializeView.showStatus(true);

                    LOG.debug("updateStatus " + status);

                    // Only the view update needs this null check; a null status matches none of
                    // the comparisons below.
                    if (status != null) {
                        initializeView.updateStatus(status);
                    }

                    // Low data only warns and the screen stays; no data connection goes straight
                    // to the bootstrap failed screen.
                    if (status == InitializationStatus.INIT_LOW_DATA_CONNECTION) {
                        showDialog(DIALOG_LOW_NETWORK_ID);
                    } else if (status == InitializationStatus.INIT_NO_DATA_CONNECTION) {
                        setNewState(OOBEState.BOOTSTRAP_FAILED,null);
                    }

                    // Completion enters finalState if one was given, keeping notifications off
                    // because onboarding continues. Otherwise the dashboard starts after
                    // DELAY_BEFORE_NEXT_STEP_MS, 200 ms, and the activity finishes.
                    if (status== InitializationStatus.INIT_INITIALIZATION_COMPLETE) {
                        if (finalState != null) {
                            LOG.info("Turn off notifications because we're not done, yet");
                            if (mConnector != null) {
                                mConnector.setNotifications(false);
                            }
                            setNewState(finalState, null);

                        } else {
                            /*
                             * Short delay before switching to the main dashboard.
                             */
                            Handler postDelayed = new Handler();
                            postDelayed.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goDashboard();
                                    finish();
                                }
                            }, DELAY_BEFORE_NEXT_STEP_MS);
                        }

                    }
                    // The checks from here on are not chained to the completion check above, so
                    // each status is evaluated again here. Control apps go to the join screen,
                    // others to the link screen.
                    if (status == InitializationStatus.INIT_NO_ACCOUNT) {
                        if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
                            setNewState(OOBEState.ACCOUNT_JOIN,null);
                        } else {
                            setNewState(OOBEState.ACCOUNT_LINK, null);
                        }

                    } else if (status == InitializationStatus.INIT_BOOTSTRAP_FAILED) {
                        /* The first bootstrap failure is retried once; a
                         * second failure shows the bootstrap failed screen.
                         */
                        if (hasShownWaitingScreen) {
                            setNewState(OOBEState.BOOTSTRAP_FAILED, null);
                        } else {
                            initializationProvider.retryBootstrap();
                            setNewState(OOBEState.INITIALIZE, null);
                            hasShownWaitingScreen = true;
                        }

                    } else if (status == InitializationStatus.INIT_ENROLLMENT_FAILED) {
                        setNewState(OOBEState.BOOTSTRAP_FAILED, null);
                    } else if (status == InitializationStatus.INIT_DEACTIVATED) {
                        setNewState(OOBEState.DEACTIVATED, null);
                    } else if (status == InitializationStatus.INIT_NO_ACTIVATION_FEE && !noActivationFeeFlow) {
                        noActivationFeeFlow = true;
                        if (!joinAccount) {
                            if (accountServiceProvider.getCurrentCustomer() != null) {
                                setNewState(OOBEState.EULA, null);
                            }
                        } else {
                            setNewState(OOBEState.ACCOUNT_JOIN_SUCCESS, null);
                        }
                    } else if (status == InitializationStatus.INIT_TIMEOUT) {
                        setNewState(OOBEState.BOOTSTRAP_FAILED,null);
                    }
                }
            } else {
                LOG.debug("Not connected {}", mConnector);
            }
        }

        @Override
        public void onEnter(Object userData) {
            // userData must be null or an OOBEState; anything else fails this cast.
            finalState = (OOBEState) userData;

            LOG.debug("Entering InitializeState with final state {}", finalState);
            LOG.info("Turn off notifications");
            // Notifications stay off while initializing; onPause and the join wait state's onLeave
            // turn them back on.
            if (mConnector != null) {
                // handle connection problems.
                mConnector.setNotifications(false);
            }

            // The view's network info button opens MoreMenuActivity, and a picked date in
            // milliseconds is sent through the connector as the system date.
            initializeView.setHandler(new InitializeView.InitializeViewHandler() {
                @Override
                public void onNetworkInfoButtonPressed() {
                    context.startActivity(new Intent(context, MoreMenuActivity.class));
                }

                @Override
                public void onDateSelected(long time) {
                    LOG.debug("Setting date in millis " + time);
                    mConnector.setSystemDate(time);
                }
            });

            previousButton.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            previousButton.setText(R.string.initialize_do_it_later);
            previousButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Progress is driven by status events, so Next is hidden and Previous offers do it
            // later.
            nextButton.setVisibility(View.INVISIBLE);
            buttonBar.setVisibility(View.VISIBLE);
            pageTitle.setText(R.string.oobe_initialize_title);

            // Subscribing before the immediate check means a status change that happens after that
            // read still triggers updateStatus.
            initializationProvider.subscribe(InitializationStatusEvent.class, statusChangeHandler);

            // Evaluates the current status at once, which can leave this state before any event
            // arrives.
            updateStatus();
        }

        @Override
        public View getContentView() {
            // Created once; onEnter installs a fresh handler on it each time.
            if (initializeView == null) {
                initializeView = new InitializeView(context);
            }
            return initializeView;
        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrevious() {
            // Do it later opens a confirmation that goes home while keeping the persisted step.
            showDoItLaterDialog(context);
        }

        @Override
        public void onLeave() {
            // Unsubscribing an unknown subscriber may throw IllegalArgumentException, which is
            // ignored so leaving always continues.
            try {
                initializationProvider.unsubscribe(InitializationStatusEvent.class, statusChangeHandler);
            } catch (IllegalArgumentException e){}

            // Re-enables Next because this state left it hidden and the next screen may not reset
            // it.
            initializeView.hideSpinner();
            nextButton.setEnabled(true);

        }

    }

    @SuppressLint("QueryPermissionsNeeded")
    private class ActivationStateHandler implements OOBEStateHandler {
        /**
         * Replaced on every getContentView call, so each visit shows a new activation view.
         */
        ActivationView view = new ActivationView(OOBEActivity.this);
        Context context;

        public ActivationStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            view = new ActivationView(context);
            return view;
        }

        @Override
        public void onEnter(Object userData) {

            buttonBar.setVisibility(View.VISIBLE);
            pageTitle.setText(R.string.oobe_activation_title);

            nextButton.setText(R.string.oobe_activation_activate);
            nextButton.setEnabled(true);
            nextButton.setVisibility(View.VISIBLE);

            // Previous is shown only for non-control apps, but its label is set either way.
            if (appSelector.getCurrentApp() != AppType.CONTROL_APP) {
                previousButton.setVisibility(View.VISIBLE);
            }

            previousButton.setText(R.string.oobe_activation_activate_later);

        }

        @Override
        public void onPrevious() {
            showActivateLaterDialog(context);
        }

        /**
         * Records the EULA, then the control app goes to joining and other apps to the account
         * link screen.
         */
        @Override
        public void onNext() {
            acceptEula();
            if (appSelector.getCurrentApp() == AppType.CONTROL_APP) {
                setNewState(OOBEState.ACCOUNT_JOIN, null);
            }else
                setNewState(OOBEState.ACCOUNT_LINK, null);
        }

        @Override
        public void onLeave() {
        }
    }


    
    private class ActivationResultStateHandler implements OOBEStateHandler {
        Context context;

        public ActivationResultStateHandler(Context context) {
        this.context = context;
    }

        TextOnlyView view;
        /**
         * Outcome from userData; null is read as success.
         */
        Boolean success;

        @Override
        public View getContentView() {
            if (view == null) {
                view = new TextOnlyView(context);
                view.setTitle(R.string.oobe_activation_enrollment_failed);
            }
            return view;
        }

        @Override
        public void onEnter(Object userData) {
            // userData must be null or a Boolean. Example: entering with null or true persists
            // ACTIVATION_RESULT and shows the congratulations text; false shows the enrollment
            // failure text and persists nothing.
            success = (Boolean)userData;
            if (success == null) success = true;
            if (success) {
                savePostInitializationStep(OOBEState.ACTIVATION_RESULT);
            }
            buttonBar.setVisibility(View.VISIBLE);
            if (success) {
                pageTitle.setText(R.string.oobe_activation_result_title);
                view.setTitle(R.string.oobe_activation_result_congratulations);
            }  else {
                pageTitle.setText(R.string.oobe_activation_enrollment_failed_title);
                view.setTitle(R.string.oobe_activation_enrollment_failed);
            }
            // Only Next is offered; on failure it opens the help menu, on success it continues to
            // initialization.
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.oobe_next);
            nextButton.setEnabled(true);
        }

        @Override
        public void onPrevious() {
        }

        @Override
        public void onLeave() {

        }

        /**
         * The resume step is cleared either way. A failure opens MoreMenuActivity on top and stays
         * in this state, while success moves to INITIALIZE.
         */
        @Override
        public void onNext() {
            savePostInitializationStep(null);
            if (!success) {
                context.startActivity(new Intent(context, MoreMenuActivity.class));
            } else {
                setNewState(OOBEState.INITIALIZE, null);
            }
        }
    }

    private void acceptEula() {

    }

        /**
         * Shows the license screen; Next goes to initialization and Previous offers joining later
         * without recording the EULA.
         */
        private class EulaStateHandler implements OOBEStateHandler {
            EULAView eulaView;
            Context context;

            public EulaStateHandler(Context context) {
                this.context = context;
            }

            @SuppressLint("QueryPermissionsNeeded")
            @Override
            public View getContentView() {
                // Built once; Next is enabled at creation and again in every onEnter.
                if (eulaView == null) {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    };
                    nextButton.setEnabled(true);
                    eulaView = new EULAView(context, listener);
                }
                return eulaView;
            }

            @Override
            public void onEnter(Object userData) {
                // In a non-sticky flow the activity finishes without animation before any button
                // is configured.
                if (!OOBEActivity.this.isStickyOOBE()) {
                    OOBEActivity.this.finish();
                    overridePendingTransition(0, 0);
                    return;
                }

                previousButton.setVisibility(View.VISIBLE);
                previousButton.setEnabled(true);
                previousButton.setText(R.string.initialize_do_it_later);
                previousButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                nextButton.setVisibility(View.VISIBLE);
                nextButton.setEnabled(true);
                // The header is emptied and given the plain background; onNext puts the dark bar
                // background back.
                pageTitle.setText("");
                pageTitle.setBackgroundColor(getResources().getColor(R.color.colorBackground));

                nextButton.setText(R.string.oobe_eula_next);
            }

            @Override
            public void onPrevious() {
                showJoinLaterDialogNoAcceptEULA(context);
            }

            @Override
            public void onLeave() {

            }

            @Override
            public void onNext() {

                // Restores the header background that onEnter changed, before the next state sets
                // its own title.
                pageTitle.setBackgroundResource(R.drawable.subhead_dark_bar_background);
                acceptEula();
                setNewState(OOBEState.INITIALIZE, null);
            }
        }

    /**
     * Handles putting a fragment in the container for a state using
     * the new fragment APIs.
     */
    class FragmentStateHandler implements OOBEStateHandler {

        /**
         * The wrapped fragment, added and removed on each visit but created only once, in
         * createStateMachine.
         */
        Fragment mFragment;
        OOBEStateHandler stateHandler;
        private static final int CONTENT_ID = 8675309;

        /**
         * The same object serves as both fragment and handler, so calls on stateHandler reach the
         * fragment.
         */
        public FragmentStateHandler(Fragment fragment) {
            mFragment = fragment;
            stateHandler = (OOBEStateHandler) mFragment;
        }

        @Override
        public void onEnter(Object userData) {
            LOG.debug("Changing fragment: " + mFragment);

            // setNewState has already emptied the container, and this handler returned no view, so
            // the fragment fills content_container alone.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_container, mFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws after
            // the activity saved its state. The transaction runs later, so the fragment's own
            // onEnter can run before its view exists.
            transaction.commitAllowingStateLoss();
            stateHandler.onEnter(userData);
        }

        @Override
        public void onLeave() {
            LOG.debug("Changing fragment: "+ mFragment);
            // The fragment is removed before its onLeave is delegated, also without throwing if
            // state was already saved.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.remove(mFragment);
            transaction.commitAllowingStateLoss();
            stateHandler.onLeave();

        }

        @Override
        public View getContentView() {
            // Null tells setNewState to leave the container empty for the fragment.
            return null;
        }

        @Override
        public void onNext() {
            stateHandler.onNext();
        }

        @Override
        public void onPrevious() {
            stateHandler.onPrevious();
        }
    }

    
    private class PurchasePlanStateHandler implements OOBEStateHandler {

        SelectPlansView selectPlansView;
        Context context;

        public PurchasePlanStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            // The offer list is loaded through the connector only when the view is first built.
            if (selectPlansView == null) {
                selectPlansView = new SelectPlansView(context);
                selectPlansView.updateList(mConnector);
            }
            return selectPlansView;
        }

        @Override
        public void onEnter(Object userData) {

            // Save this state to the persistent record so we can return
            // there next time
            savePostInitializationStep(OOBEState.PURCHASE_PLAN);

            // Previous becomes skip-and-finish and Next stays disabled until the view reports a
            // selection.
            previousButton.setText(R.string.oobe_skip_and_finish);
            previousButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nextButton.setText(R.string.oobe_purchase_select_buy);
            nextButton.setEnabled(false);
            pageTitle.setText(R.string.oobe_purchase_select_title);
            // Next follows the selection: enabled when at least one item is selected.
            selectPlansView.setHandler(new SelectPlansView.Handler() {

                @Override
                public void onSelectionChanged(boolean itemsAreSelected) {
                    nextButton.setEnabled(itemsAreSelected);
                }
            });
        }

        @Override
        public void onLeave() {

        }

        /**
         * Skipping clears the resume step, so the next launch does not return to plan selection,
         * and the activity closes.
         */
        @Override
        public void onPrevious() {
            // Skip plan selection and close onboarding.
            // Remove the post-initial step to return to
            savePostInitializationStep(null);
            finish();
        }

        /**
         * The chosen offers go into the activity-wide field that the confirm screen reads.
         */
        @Override
        public void onNext() {

            /* Logic to handle the step in "Selected Plans" View */
            selectedPlansToPurchase = selectPlansView.getSelectedOffers();
            setNewState(OOBEState.CONFIRM_PURCHASE, null);
        }

    }

    private class ConfirmPurchaseStateHandler implements OOBEStateHandler {

        ConfirmPurchaseView confirmPurchaseView;
        Context context;

        public ConfirmPurchaseStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            if (confirmPurchaseView == null) {
                confirmPurchaseView = new ConfirmPurchaseView(context);
                // selectedPlansToPurchase is passed to the view only here, when the view is first
                // created.
                confirmPurchaseView.updateList(selectedPlansToPurchase);
            }
            return confirmPurchaseView;
        }

        @Override
        public void onEnter(Object userData) {
            previousButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_btn_previous,
                    0, 0, 0);
            previousButton.setText(R.string.oobe_previous);
            pageTitle.setText(R.string.oobe_purchase_confirm_title);
            nextButton.setText(R.string.oobe_purchase_confirm);
        }

        @Override
        public void onLeave() {

        }

        @Override
        public void onPrevious() {
            // Go to previous state
            setNewState(OOBEState.PURCHASE_PLAN, null);
        }

        @Override
        public void onNext() {

            // The purchase is started through the connector, then the resume step is cleared and
            // the activity finishes at once.
            confirmPurchaseView.executePurchase(mConnector);

            // Remove the post-initial step to return to
            savePostInitializationStep(null);

            finish();
        }
    }

    private class UpdateNicknameStateHandler implements OOBEStateHandler {

        UpdateNicknameView view;
        Context context;

        public UpdateNicknameStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            if (view == null) {
                // Built once; the view reports input validity and that toggles Next.
                view = new UpdateNicknameView(context, new UpdateNicknameView.Handler() {

                    @Override
                    public void onNewInput(boolean valid) {
                        nextButton.setEnabled(valid);
                    }
                });
            }
            return view;
        }

        @Override
        public void onEnter(Object userData) {
            // Persisting UPDATE_NICKNAME lets onboarding return here after initialization if it is
            // interrupted.
            buttonBar.setVisibility(View.VISIBLE);

            // Save this state to the persistent record so we can return
            // there next time
            savePostInitializationStep(OOBEState.UPDATE_NICKNAME);

            pageTitle.setText(R.string.oobe_update_nickname_title);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setText(R.string.oobe_next);
            nextButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLeave() {
            // Hides the keyboard opened by the nickname field before the next screen appears.
            view.hideKeyboard();

        }

        @Override
        public void onPrevious() {

        }

        @Override
        public void onNext() {
            // Get updated nickname
            if ( !DialogUtilities.checkNetworkAndShowDialog(context) )
                return;

            // A null nickname leaves the screen unchanged. Otherwise Next is disabled and progress
            // shown while the update runs.
            String nickname = view.getSubscriberNickname();
            if (nickname != null) {
                nextButton.setEnabled(false);
                view.setProgress(true);
                view.hideKeyboard();

                // The nickname is stored for the subscriber network id the provider reports.
                accountServiceProvider.updateSubscriberNickname(initializationProvider.getSubscriberNetworkId(), nickname,
                        new ProviderCallbackHandlerUI<Object>(OOBEActivity.this) {

                    @Override
                    public void onSuccessUI(Object result) {
                        view.setProgress(false);
                        nextButton.setEnabled(true);
                        // Subscribers who can manage go on to permissions; others go straight to
                        // the complete screen.
                        if (accountServiceProvider.isCanManage()) {
                            setNewState(OOBEState.UPDATE_PERMISSIONS, null);
                        } else {
                            setNewState(OOBEState.COMPLETE, null);
                        }
                    }

                    @Override
                    public void onFailureUI(ClientError e) {
                        // A failure shows the view's error and stays on this screen.
                        view.showError();
                    }
                });
            }
        }
    }

    private class UpdatePermissionsStateHandler implements OOBEStateHandler {
        UpdatePermissionsView view;
        Context context;

        public UpdatePermissionsStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            if (view == null) {
                // Created once with the connector and reused.
                view = new UpdatePermissionsView(context, mConnector);
            }
            return view;
        }

        @Override
        public void onEnter(Object userData) {
            // Persisting UPDATE_PERMISSIONS lets onboarding return here after initialization if it
            // is interrupted.
            buttonBar.setVisibility(View.VISIBLE);

            // Save this state to the persistent record so we can return
            // there next time
            savePostInitializationStep(OOBEState.UPDATE_PERMISSIONS);

            pageTitle.setText(R.string.oobe_device_permission_title);
            previousButton.setVisibility(View.VISIBLE);
            previousButton.setText(R.string.oobe_previous);
            previousButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_btn_previous, 0, 0, 0);
            nextButton.setText(R.string.oobe_next);
            nextButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLeave() {

        }

        @Override
        public void onPrevious() {
            // Back returns to nickname entry.
            setNewState(OOBEState.UPDATE_NICKNAME, null);
        }

        @Override
        public void onNext() {

            // No network means the check shows its own dialog and nothing else happens.
            if ( !DialogUtilities.checkNetworkAndShowDialog(context) )
                return;

            // Get selected role
            final int role = view.getRole();
            LOG.debug("updateSubscriberRoleSelf role {}", role);

            nextButton.setEnabled(false);
            view.setProgress(true);

            // Role 3 turns account control on, any other role turns it off
            String accountControlStatus;
            // Only role 3 maps to ACCOUNTCONTROL_ON; every other value, for example 1 or 0, sends
            // ACCOUNTCONTROL_OFF.
            if (role == 3) {
                accountControlStatus =  "ACCOUNTCONTROL_ON";
            } else {
                accountControlStatus = "ACCOUNTCONTROL_OFF";
            }

            // A final copy so the callback can log the value that was sent.
            final String targetString = accountControlStatus;

            accountServiceProvider.updateRole(ContextSingleton.getContext().getSubcriberGuid(),
                    accountControlStatus, new ProviderCallbackHandlerUI<Object>(OOBEActivity.this) {

                @Override
                public void onSuccessUI(Object result) {
                    LOG.debug("updateRole() succeeded now {}", targetString);

                    view.setProgress(false);
                    nextButton.setEnabled(true);
                    // Success goes to the complete screen; failure restores Next and shows the
                    // error while staying here.
                    setNewState(OOBEState.COMPLETE, null);
                }

                @Override
                public void onFailureUI(ClientError e) {
                    view.setProgress(false);
                    nextButton.setEnabled(true);
                    view.showError();
                }
            });
        }
    }
    
    /**
     * Lite client version of bootstrap failed. Displays a
     * slightly different error message and offers a retry.
     */
private class LiteClientBootstrapFailedStateHandler implements OOBEStateHandler {

    TextOnlyView view;
    Context context;
    public LiteClientBootstrapFailedStateHandler(Context context) {
        this.context = context;
    }

    @Override
    public View getContentView() {
        // Created once with the lite client's failure text.
        if (view == null) {
            view = new TextOnlyView(context);
            view.setTitle(R.string.oobe_lite_client_bootstrap_fail_description);
        }
        return view;
    }

    @Override
    public void onEnter(Object userData) {
        // Only a retry is offered; Previous is hidden and disabled.
        buttonBar.setVisibility(View.VISIBLE);
        pageTitle.setText(R.string.oobe_bootstrap_fail_title);
        previousButton.setVisibility(View.INVISIBLE);
        previousButton.setEnabled(false);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.generic_retry);
        nextButton.setEnabled(true);
    }

    @Override
    public void onPrevious() {
    }

    @Override
    public void onNext() {

        // Unlike the Initialize state's own retry, this transition really happens, because
        // INITIALIZE is not the current handler here.
        initializationProvider.retryBootstrap();
        setNewState(OOBEState.INITIALIZE, null);
    }

    @Override
    public void onLeave() {
    }
}
  
    private class BootstrapFailedStateHandler implements OOBEStateHandler {

        TextOnlyView view;
        Context context;

        public BootstrapFailedStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            // Created once with the failure description.
            if (view == null) {
                view = new TextOnlyView(context);
                view.setTitle(R.string.oobe_bootstrap_fail_description);
            }
            return view;
        }

        @Override
        public void onEnter(Object userData) {
            // The only action is Previous, relabelled as dismiss, which goes home and finishes.
            buttonBar.setVisibility(View.VISIBLE);
            pageTitle.setText(R.string.oobe_bootstrap_fail_title);
            previousButton.setVisibility(View.VISIBLE);
            previousButton.setText(R.string.oobe_bootstrap_fail_dismiss);
            previousButton.setEnabled(true);
            nextButton.setVisibility(View.GONE);
            nextButton.setEnabled(false);
        }

        @Override
        public void onPrevious() {
            goHome();
            finish();
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onLeave() {
        }

    }
    private class DeactivatedStateHandler implements OOBEStateHandler {
        TextOnlyView view;
        Context context;

        public DeactivatedStateHandler(Context context) {
            this.context = context;
        }

        @Override
        public View getContentView() {
            // Title and description are set once, when the view is built.
            if (view == null) {
                view = new TextOnlyView(context);
                view.setTitle(R.string.oobe_deactivated_title);
                view.setDescription(R.string.oobe_deactivated_detail);
            }
            return view;
        }

        @Override
        public void onEnter(Object userData) {
            previousButton.setEnabled(true);
            previousButton.setVisibility(View.VISIBLE);
            previousButton.setText(R.string.generic_dismiss);
            // Both actions are offered: Previous finishes the activity and Next asks the connector
            // to retry activation.
            nextButton.setEnabled(true);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.oobe_deactivated_retry);
        }

        @Override
        public void onPrevious() {
            finish();
        }

        @Override
        public void onNext() {
            // Retrying does not change state; any change has to come from a later call to
            // setInitialState or a status event.
            mConnector.retryActivation();
        }

        @Override
        public void onLeave() {
        }

    }

    protected class JoinInfo {
        public JoinInfo(String email, String password, String onCode) {
            this.email = email;
            this.password = password;
            if (password != null && password.length() == 0)
                this.password = null;
            this.onCode = onCode;
            if (onCode != null && onCode.length() == 0)
                this.onCode = null;

        }

        public String email;

        public String password;

        public String onCode;

        /**
         * Package-private and not set by the constructor, so it stays 0 until assigned.
         */
        int role;
    }

    /**
     * This state checks for a mandatory update to the app before starting OOBE.
     */
    protected class PreOOBECheckForMandatoryUpdateStateHandler implements OOBEStateHandler {

        /**
         * Total length of the progress fill in ms.
         */
        private static final int TIMER_DURATION = 20000;
        /**
         * Timer tick interval; with TIMER_DURATION of 20000 ms the bar gets about 40 updates.
         */
        private static final int TIMER_PERIOD = 500;

        ProgressBar progressSpinner;
        ProgressBar downloadProgress;
        TextView statusText;
        Context context;

        /**
         * Being a constant false, onEnter always takes the normal path instead of forcing the
         * ERROR substate.
         */
        final boolean debugErrorTest = false;

        public PreOOBECheckForMandatoryUpdateStateHandler(Context context) {
            this.context = context;
        }

        /**
         * Created once; onEnter looks up the progress bars and status text inside it by id.
         */
        PreOOBEUpdateCheckView view;
        @Override
        public View getContentView() {
            if(view == null) {
                view = new PreOOBEUpdateCheckView(context);
            }
            return view;
        }

        /**
         * Latest update substate. Status events do not overwrite the status text while it is
         * ERROR.
         */
        UpdaterConstants.State subState;

        @Override
        public void onEnter(Object userData) {

            // disable notifications while this is going on
            LOG.info("Turn off notifications");
            // Notifications stay off during the check; onPause turns them back on.
            mConnector.setNotifications(false);

            // These lookups run before the sticky check, so the fields are set even when the
            // activity finishes right away.
            downloadProgress = (ProgressBar) view.findViewById(R.id.update_progress);
            progressSpinner = (ProgressBar) view.findViewById(R.id.progress_spinner);
            statusText = (TextView) view.findViewById(R.id.update_status);

            // Returning here means neither the progress receiver nor the status subscription is
            // registered.
            if ( !isStickyOOBE())
            {
                OOBEActivity.this.finish();
                overridePendingTransition(0, 0);
                return;
            }

            /*
            This is used to get the progress status updates from the service and
            pass it on to the appropriate view in the progress section in the middle.
            */
            oobeRegisterReceiver(progressReceiver, new IntentFilter("com.brametor.android.core.service.PROGRESS_INTENT"), null, null);

            // The status decides whether the check can start now, must show an error, or has to
            // wait for a later status event.
            InitializationStatus status = initializationProvider.getInitializationStatus();

            // Loading plans, complete and no-account are treated as ready. The listed failure and
            // deactivated statuses are errors. Anything else, including null, means wait.
            boolean initStatusKnown = false;
            boolean isErrorAlreadyKnown = false;
            if (status == null) {
                LOG.debug("Status was null in pre-OOBE check.");
            } else {
                LOG.debug("pre-OOBE onEnter initialization status: " + status);
                switch (status) {
                    case INIT_LOADING_PLANS:
                    case INIT_INITIALIZATION_COMPLETE:
                    case INIT_NO_ACCOUNT:
                        // status where we expect to check for update
                        LOG.debug("SCEP has completed.");
                        initStatusKnown = true;
                        break;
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
                        // show error in OOBE
                        LOG.debug("Initialization encountered an error, status: " + status);
                        isErrorAlreadyKnown = true;
                        break;
                    default:
                        // we are still waiting for SCEP to complete
                        break;
                }
            }

            // Subscribed whatever the status, so a waiting screen learns when it may start the
            // check; onLeave unsubscribes.
            initializationProvider.subscribe(InitializationStatusEvent.class, statusChangeHandler);

            /*
            If the SCEP has not finished yet, wait until it does. Once done, the status change handler
            will call the update check.
            */
            if (debugErrorTest) {

                // Unreachable while debugErrorTest stays false.
                enterSubState(UpdaterConstants.State.ERROR, 0);

            } else {
                // Ready statuses start the 20 s bar and publish the update check at once. Errors
                // go to the ERROR substate. Otherwise the bar runs and the check is published
                // later by statusChangeHandler.
                if (!initStatusKnown) {
                    if (isErrorAlreadyKnown) {

                        enterSubState(UpdaterConstants.State.ERROR, 0);

                    } else {
                        LOG.debug("pre-OOBE - will wait to hear from broadcast receiver before checking for updates.");
                        enterSubState(UpdaterConstants.State.CONTACTING_UPDATE_SERVER, 0);
                        downloadProgress.setIndeterminate(false);
                        downloadProgress.setProgress(0);
                        countDownTimer.start();
                    }
                } else {
                    LOG.debug("Starting service to check for update");
                    enterSubState(UpdaterConstants.State.CONTACTING_UPDATE_SERVER, 0);
                    downloadProgress.setIndeterminate(false);
                    downloadProgress.setProgress(0);
                    countDownTimer.start();
                    startServiceWithAction(UpdaterConstants.Action.CHECK_FOR_UPDATE_OOBE_MANDATORY);
                }
            }

            // Airplane mode is reported on top of whatever substate was chosen above.
            if (DeviceUtil.isAirplaneModeOn(context)) {
                showDialog(DIALOG_AIRPLANE_MODE_ID);
            } else {
                LOG.debug("NOT Showing Airplane mode dialog");
            }
        }

        /**
         * Fills the progress bar over 20 seconds while waiting for the update check.
         */
        private final CountDownTimer countDownTimer = new CountDownTimer(TIMER_DURATION, TIMER_PERIOD) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 15000 ms left, 5000 ms have passed and the bar shows 25.
                double millisecondsPassed = TIMER_DURATION-millisUntilFinished;
                // This is the elapsed share of the 20 s run as a percent. With 15000 ms left, 5000
                // ms have passed and the bar shows 25.
                int percentage = (int) (millisecondsPassed * 100/TIMER_DURATION);
                downloadProgress.setProgress(percentage);
            }

            @Override
            public void onFinish() {
                // When the 20 s run ends, the bar shows full and then switches to indeterminate
                // while waiting for the updater's broadcast.
                downloadProgress.setProgress(100);
                downloadProgress.setIndeterminate(true);

                // With no network, the limited-network dialog appears unless airplane mode is on,
                // and onEnter runs again, which restarts the whole check and a new 20 s bar.
                if (!Utilities.isNetworkAvailable(context)) {
                    if (!DeviceUtil.isAirplaneModeOn(context))  {
                        DialogUtilities.showLimitedNetworkDialog(context);
                    }
                onEnter(null);
                }
            }
        };

        /**
         * The updater action is mapped to a SoftwareUpdateAction by enum name, so both enums need
         * a constant with that name. A missing name makes valueOf throw, and that is caught and
         * logged together with any publish failure.
         */
        private void startServiceWithAction(final UpdaterConstants.Action action) {
            CheckSoftwareUpdateEvent checkSoftwareUpdateEvent = null;
            try {
                checkSoftwareUpdateEvent = new CheckSoftwareUpdateEvent(SoftwareUpdateAction.valueOf(action.name()));
                ContextSingleton.getContext().getEventService().publish(checkSoftwareUpdateEvent, false);
            } catch (Exception e) {
                LOG.error("Could not start updater service!", e);
            }
        }

        @Override
        public void onNext() {
            // onLeave runs first to unsubscribe and unregister. setInitialState then calls onLeave
            // on this same handler again through setNewState, which is why the receiver
            // unregistering is wrapped in try.
            onLeave();
            /*
             Start OOBE by doing a refresh of the initialization state.
              */
            setInitialState(false);
        }

        @Override
        public void onPrevious() {

            // Clearing the static flag lets a later first-launch call to setInitialState run the
            // check again.
            showJoinLaterDialogNoAcceptEULA(context);
            preOOBECheck = false;
        }

        @Override
        public void onLeave() {
            /*
            This view updates on broadcast from the service, which we should stop listening for when
            moving out of this state
             */
            initializationProvider.unsubscribe(InitializationStatusEvent.class, statusChangeHandler);
            // hide keyboard
            View focusedChild = view.getFocusedChild();
            // Hides any keyboard opened from inside the check view before leaving.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && focusedChild != null) {
                imm.hideSoftInputFromWindow(focusedChild.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            try {
                // Unregistering throws IllegalArgumentException when onEnter returned early or
                // onLeave already ran; it is ignored.
                oobeUnregisterReceiver(progressReceiver);
            } catch (IllegalArgumentException e) {
                // the receiver may not be registered
            }

            // Leaves the button bar visible for the next state.
            buttonBar.setVisibility(View.VISIBLE);
        }

        ItsOnEventSubscriberUI statusChangeHandler = new  ItsOnEventSubscriberUI(OOBEActivity.this) {
            // Lock object private to this subscriber; event handling below runs while holding it.
            Object waitForSCEP = new Object();

            @Override
            public void onEventUI(Event event) {
                if (event instanceof InitializationStatusEvent) {
                    InitializationStatus status = ((InitializationStatusEvent)event).getStatus();
                    synchronized (waitForSCEP) {
                        switch (status) {
                            // Each ready status publishes a new mandatory update check, so a
                            // repeated ready event requests another check.
                            case INIT_LOADING_PLANS:
                            case INIT_INITIALIZATION_COMPLETE:
                            case INIT_NO_ACCOUNT:
                                // status where we expect to check for update
                                LOG.debug("pre-OOBE SCEP has completed.");
                                LOG.debug("Starting service to check for update");
                                startServiceWithAction(UpdaterConstants.Action.CHECK_FOR_UPDATE_OOBE_MANDATORY);
                                break;
                            case INIT_PLANS_LOAD_FAILED:
                            case INIT_BOOTSTRAP_FAILED:
                            case INIT_ENROLLMENT_FAILED:
                            case INIT_TIMEOUT:
                            case INIT_NETWORK_TIMEOUT:
                            case INIT_KERNEL_MISSING:
                            case INIT_TIME_MISSING:
                            case INIT_DEVINFO_MISSING:
                            case INIT_DEACTIVATED:
                                // show error in OOBE
                                LOG.error("Initialization encountered an error, status: " + status);
                                // Cancelling the timer stops its onFinish from re-entering this
                                // state over the error screen.
                                countDownTimer.cancel();
                                enterSubState(UpdaterConstants.State.ERROR, 0);
                                break;
                            case INIT_STARTED:
                                // Progress text is shown only outside ERROR, so an error message
                                // stays on screen while initialization keeps reporting progress.
                                if (subState != UpdaterConstants.State.ERROR) {
                                    statusText.setText(R.string.INIT_STARTING);
                                }
                                LOG.debug("pre-OOBE receiver entering INIT_STARTING");
                                break;
                            case INIT_WAITING_FOR_NETWORK:
                                if (subState != UpdaterConstants.State.ERROR) {
                                    statusText.setText(R.string.INIT_WAITING_FOR_NETWORK);
                                }
                                LOG.debug("pre-OOBE receiver entering INIT_WAITING_FOR_NETWORK");
                                break;
                            case INIT_FETCHING_BOOTSTRAP:
                                if (subState != UpdaterConstants.State.ERROR) {
                                    statusText.setText(R.string.INIT_FETCHING_BOOTSTRAP);
                                }
                                LOG.debug("pre-OOBE receiver entering INIT_FETCHING_BOOTSTRAP");
                                break;
                            case INIT_INITIALIZING_SYSTEM:
                                if (subState != UpdaterConstants.State.ERROR) {
                                    statusText.setText(R.string.INIT_INITIALIZING_SYSTEM);
                                }
                                LOG.debug("pre-OOBE receiver entering INIT_INTIALIZING_SYSTEM");
                                break;
                            case INIT_ENROLLING_SERVICE:
                                if (subState != UpdaterConstants.State.ERROR) {
                                    statusText.setText(R.string.INIT_ENROLLING_SERVICE);
                                }
                                LOG.debug("pre-OOBE receiver entering INIT_ENROLLING_SERVICE");
                                break;
                            default:
                                // we are still waiting for SCEP to complete
                                break;
                        }
                    }
                }
            }
        };
        /**
         * Registered in onEnter for the updater's progress broadcasts and unregistered in onLeave.
         */
        ProgressReceiver progressReceiver = new ProgressReceiver();

        /**
         * Records the substate first, because the status event handler reads it, then sets the
         * screen for that substate. percentComplete is used only by DOWNLOADING.
         */
        public void enterSubState(UpdaterConstants.State newState, int percentComplete) {
            subState = newState;
            setDefaultViewStates();
            switch(newState) {
                case CONTACTING_UPDATE_SERVER:
                    // Contacting the server clears any earlier update-available flag, so a later
                    // error shows the generic message.
                    preOOBEUpdateIsAvailable = false;
                    pageTitle.setText("");
                    pageTitle.setBackgroundColor(getResources().getColor(R.color.colorBackground));
                    downloadProgress.setVisibility(View.VISIBLE);
                    progressSpinner.setVisibility(View.GONE);
                    progressSpinner.setProgress(0);
                    statusText.setText(R.string.CHECKING_FOR_UPDATE);
                    statusText.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                    // Previous is labelled Later; it goes through onPrevious to the join-later
                    // confirmation.
                    previousButton.setText("Later");
                    previousButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    previousButton.setEnabled(true);
                    nextButton.setText(R.string.INSTALL);
                    // Next is labelled install but stays hidden and disabled until an update is
                    // reported.
                    nextButton.setVisibility(View.GONE);
                    nextButton.setEnabled(false);
                    break;
                case  UPGRADE_AVAILABLE_MANDATORY_OOBE:
                    // The timer is cancelled so its onFinish cannot restart the check while the
                    // update is offered.
                    countDownTimer.cancel();
                    progressSpinner.setProgress(0);
                    preOOBEUpdateIsAvailable = true;
                    downloadProgress.setVisibility(View.GONE);
                    statusText.setText(R.string.OOBE_MANDATORY_UPDATE_AVAILABLE);
                    progressSpinner.setVisibility(View.GONE);
                    previousButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    break;
                case DOWNLOADING:
                    // The bar shows the broadcast percentage directly; for example 40 shows 40 on
                    // a 0 to 100 bar.
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadProgress.setIndeterminate(false);
                    downloadProgress.setProgress(percentComplete);
                    progressSpinner.setVisibility(View.GONE);
                    statusText.setText(R.string.OOBE_MANDATORY_DOWNLOAD_UPDATE);
                    nextButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.INVISIBLE);
                    break;
                case NO_UPDATE_AVAILABLE:
                    // No update means onboarding goes on at once through onNext, which leaves this
                    // state.
                    preOOBEUpdateIsAvailable = false;
                    onNext();
                    break;
                case ERROR:
                    downloadProgress.setVisibility(View.GONE);
                    progressSpinner.setVisibility(View.GONE);
                    previousButton.setVisibility(View.VISIBLE);
                    previousButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    previousButton.setText("Later");
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setText(R.string.oobe_deactivated_retry);
                    nextButton.setEnabled(true);
                    // With an update known, the substate is reset to
                    // UPGRADE_AVAILABLE_MANDATORY_OOBE, so later status events may update the text
                    // again and the screen offers a retry.
                    if (preOOBEUpdateIsAvailable) {
                        // An update is known to be available, so retry the download
                        statusText.setText(R.string.OOBE_MANDATORY_DOWNLOAD_RETRY);
                        subState = UpdaterConstants.State.UPGRADE_AVAILABLE_MANDATORY_OOBE;
                        break;
                    }
                    statusText.setText(R.string.OOBE_MANDATORY_UPDATE_ERROR);
                    break;
                // Both reboot substates hide the buttons and publish the REBOOT action.
                case READY_TO_REBOOT:
                case READY_TO_REBOOT_RECOVERY:
                    downloadProgress.setVisibility(View.GONE);
                    progressSpinner.setVisibility(View.GONE);
                    statusText.setText("Download completed, now rebooting...");
                    nextButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.INVISIBLE);
                    startServiceWithAction(UpdaterConstants.Action.REBOOT);
                    break;
                default:
                    LOG.debug("No match found for preOOBE check state");
                    break;
            }
        }

        void setDefaultViewStates() {

        }

        /**
         * Broadcast payload: a percent, defaulting to 0, and a status name that must match an
         * UpdaterConstants.State constant; an unknown name makes valueOf throw inside onReceive.
         */
        public class ProgressReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                int percent = intent.getIntExtra("com.brametor.android.core.service.UPDATE_PERCENT_EXTRA", 0);
                UpdaterConstants.State status = UpdaterConstants.State.valueOf(
                        intent.getStringExtra("com.brametor.android.core.service.UPDATE_STATUS_EXTRA"));
                enterSubState(status, percent);
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent makes later getIntent calls, such as the
        // INITIAL_TARGET_STATE lookup in setInitialState, see the new extras.
        setIntent(intent);

        super.onNewIntent(intent);

    }

    @Override
    public void onPause() {
        LOG.info("Turn on notifications");
        // Notifications come back on whenever the activity pauses; the Initialize and pre-OOBE
        // states turn them off again on their next entry.
        if (mConnector != null) {
            mConnector.setNotifications(true);
        }

        super.onPause();
    }

    /* OOBE Register receiver varient */

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void oobeRegisterReceiver(BroadcastReceiver receiver, IntentFilter intentFilter, String ipermission, Handler handler) {
        LOG.debug("Registering {}", receiver);
        // The receiver is registered as not exported, with the given permission and handler. It is
        // tracked at most once so onDestroy can unregister it.
        registerReceiver(receiver, intentFilter, ipermission, handler, Context.RECEIVER_NOT_EXPORTED);

        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }

    }

    /* OOBE Register receiver varient */

    @SuppressLint({"NewApi", "UnspecifiedRegisterReceiverFlag"})
    private void oobeRegisterReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        LOG.debug("Registering {}", receiver);
        // Same registration without a permission or handler, also not exported and tracked at most
        // once.
        registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }

    }

    /* OOBE Un Register receiver varient */

    private void oobeUnregisterReceiver(BroadcastReceiver receiver) {
        LOG.debug("Unregistering {}", receiver);
        // The platform call comes first and throws IllegalArgumentException for a receiver that is
        // not registered. In that case the list is left unchanged.
        unregisterReceiver(receiver);

        if (receivers.contains(receiver)) {
            // Dropping it from the list keeps onDestroy from unregistering it a second time.
            receivers.remove(receiver);
        }

    }

    @Override
    public boolean onSearchRequested(){
        // Returning false stops the search dialog from popping up
        return false;
    }

    @Override
    public ServiceConnector getServiceConnector() {
        // Returns the connector held by the base class, which is null until a connection exists.
        return mConnector;
    }

    /**
     * The shared navigation controls are exposed; whatever is set on them lasts until the next
     * state's onEnter changes it.
     */
    public Button getNextButton() {
        return nextButton;
    }

    public Button getPreviousButton() {
        return previousButton;
    }

    public ViewGroup getButtonBar() {
        return buttonBar;
    }

    public void setPageTitle(int id) {
        pageTitle.setText(id);
    }

    /**
     * Passing -1 picks a default: for example, a validate-email title with -1 as the message shows
     * that title with the default detail text. Any earlier dialog is cancelled first, so calling
     * with appear false only closes it.
     */
    public void showWaitingDialog(boolean appear, int title, int message) {

        // Set default title and message
        if (title == -1) title = R.string.oobe_waiting_header_default; // default
        if (message == -1) message = R.string.oobe_waiting_detail_default; // default

        if (dialog != null) dialog.cancel();

        if (appear) {
            dialog = DialogUtilities.createProgressDialog(this, title, message);
            dialog.show();
            // Cancelable is set after show, so Back can close the waiting dialog while a request
            // is still running.
            dialog.setCancelable(true);
        }
    }
}
