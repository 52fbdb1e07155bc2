/*
 * Shows an error screen for the out-of-box flow and decides what its next button does. Both are
 * picked from the OOBEState held in an OOBECookie. onCreateView turns that state into a message, a
 * next-button label and sometimes a different layout or activity. onNext reads the same state to
 * either exit the process, retry initialization or restart the eligibility check. While the
 * fragment is resumed it listens to the shared InitializationProvider, and any
 * InitializationStatusEvent switches the flow back to INITIALIZE.
 */
package com.brametor.android.core.ui.oobe;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.IneligibleMainDashboardActivity;
import com.brametor.android.core.ui.ItsOnEventSubscriberUI;
import com.brametor.android.core.util.LogbackHelper;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.ui.InitializationStatusEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * The status fragment displays status information.
 */
public class ErrorFragment extends ItsOnOOBEFragment {
    private final static Logger LOG = LoggerFactory.getLogger("ErrorFragment");
    
    /**
     * Used to initialize the system again on network restoration.
     */
    private InitializationProvider initializationProvider = ContextSingleton.getContext()
            .getInitializationProvider();

    /* Component member variables */
    private TextView statusText;
    
    /**
     * Holds the state read by both onCreateView and onNext. When the state is null, the switch in
     * onCreateView is skipped, the screen keeps the initializing text, and onNext does nothing.
     */
    private OOBECookie cookie;
    
    /**
     * The state may be null; it is wrapped in a new cookie owned by this fragment.
     */
    public ErrorFragment(OOBEState state) {
        this.cookie = new OOBECookie();
        cookie.setPostInitOobestate(state);
    }
    /**
     * Leaves a cookie with a null state, so the screen stays neutral until onEnter(OOBECookie)
     * supplies a cookie that carries a state.
     */
    public ErrorFragment() {
        this(null);
    }
    
    /**
     * Listen for init events
     */
    private ItsOnEventSubscriberUI statusChangeHandler = new ItsOnEventSubscriberUI(this) {

        @Override
        public void onEventUI(Event event) {
            // Any InitializationStatusEvent triggers the move, whatever it carries. The state is
            // cleared on the cookie held by oobeFragmentHandler, not on this fragment's own field,
            // before the flow switches to INITIALIZE.
            if (event instanceof InitializationStatusEvent) {
                LOG.info("Leaving ErrorFragment and re-entering InitializationFragment.");
                oobeFragmentHandler.getCookie().setPostInitOobestate(null);
                setNewState(OOBEState.INITIALIZE);
            }
        }
    };
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LOG.debug("onCreateView");

        // The update-check layout is reused as the base screen. Its spinner is hidden and its
        // initializing text is a placeholder that the switch below overwrites.
        View view = inflater.inflate(R.layout.preoobe_mandatory_update_check_view, container, false);
        statusText = (TextView) view.findViewById(R.id.update_status);
        statusText.setText(R.string.INIT_INITIALIZING_SYSTEM);

        // The button bar is shown for every state. The next button is enabled and made visible
        // only in the cases that say so; DEACTIVATED_PERMS_DENIED and the default case leave it
        // untouched.
        oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
        oobeFragmentHandler.setPageTitle(R.string.oobe_eula_welcome); 
        
        View spinner = view.findViewById(R.id.progress_spinner);
        spinner.setVisibility(View.GONE);
        
        if( cookie.getPostInitOobestate() != null ) {
            switch (cookie.getPostInitOobestate()) {
                case DEACTIVATED_PERMS_DENIED:
                    statusText.setText(R.string.OOBE_DEACTIVATED_PERMS_DENIED);
                    break;
                case DEACTIVATED_USER_OPT_OUT:
                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                    statusText.setText(R.string.OOBE_DEACTIVATED_OR_INELIGIBLE);
                    oobeFragmentHandler.getNextButton().setText(getString(R.string.generic_ok));
                    break;
                case DEACTIVATED:
                case DEACTIVATED_INELIGIBLE:
                case DEACTIVATED_INELIGIBLE_WRONG_BRANDING:
                    // This boolean resource chooses the path. When true, a separate store activity
                    // is launched with a flag that is set only for wrong branding, and the base
                    // view with its initializing text is still returned. When false, the
                    // ineligible layout replaces the view.
                    if (getResources().getBoolean(R.bool.show_static_store)) {
                        
                        IneligibleMainDashboardActivity.showIneligibleStore(getActivity(),
                                cookie.getPostInitOobestate() == OOBEState.DEACTIVATED_INELIGIBLE_WRONG_BRANDING);
                        
                    } else {
                        
                        // Inflate new View
                        view = inflater.inflate(R.layout.ineligible, container, false);
                        
                        oobeFragmentHandler.getNextButton().setEnabled(true);
                        oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                        // The ineligible layout may lack these views, hence the null checks.
                        // statusText now refers to the new layout. For example, WRONG_BRANDING
                        // shows the wrong-branding message, while DEACTIVATED and
                        // DEACTIVATED_INELIGIBLE both show the plain ineligible one.
                        spinner = view.findViewById(R.id.progress_spinner);
                        if (spinner != null) {
                            spinner.setVisibility(View.GONE);
                        }
                        statusText = (TextView) view.findViewById(R.id.update_status);
                        if (statusText != null) {
                            statusText
                                    .setText(cookie.getPostInitOobestate() == OOBEState.DEACTIVATED_INELIGIBLE_WRONG_BRANDING ? R.string.OOBE_DEACTIVATED_INELIGIBLE_WRONG_BRANDING
                                            : R.string.OOBE_DEACTIVATED_INELIGIBLE);
                        }
                        oobeFragmentHandler.getNextButton().setText(getString(R.string.generic_ok));
                    }
                    break;
                case SERVICE_UNAVAILABLE:
                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                    statusText.setText(R.string.SERVICE_UNAVAILABLE);
                    // The label mirrors onNext. A configured provider gets "retry" and retries
                    // there, while an unconfigured one gets "do it later" and the process exits.
                    if (initializationProvider.isConfigured()) {
                        oobeFragmentHandler.getNextButton().setText(getString(R.string.generic_retry));
                    } else {
                        oobeFragmentHandler.getNextButton().setText(getString(R.string.initialize_do_it_later));
                    }
                    break;
                case INTERNAL_SERVER_ERROR:
                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                    statusText.setText(R.string.INTERNAL_SERVER_ERROR);
                    if (initializationProvider.isConfigured()) {
                        oobeFragmentHandler.getNextButton().setText(getString(R.string.generic_retry));
                    } else {
                        oobeFragmentHandler.getNextButton().setText(getString(R.string.initialize_do_it_later));
                    }
                    break;
                case NETWORK_NOT_AVAILABLE:
                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                    statusText.setText(R.string.OOBE_NETWORK_NOT_AVAILABLE);
                    oobeFragmentHandler.getNextButton().setText(getString(R.string.generic_retry));
                    break;    
                case NETWORK_FAILED:
                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                    // NETWORK_FAILED reuses the internal server error text, but its button always
                    // reads retry because onNext restarts the eligibility check without checking
                    // configuration.
                    statusText.setText(R.string.INTERNAL_SERVER_ERROR);
                    oobeFragmentHandler.getNextButton().setText(getString(R.string.generic_retry));
                    break;
                case CONNECTION_TIMEOUT:
                    // This display event is logged every time the view is created for a timeout. A
                    // second configuration-timeout event is logged only when the provider is not
                    // configured.
                    AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_SV_CONNTIMEOUT_DISPLAY);
                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                    statusText.setText(R.string.CONNECTION_TIMEOUT);
                    if (initializationProvider.isConfigured()) {
                        oobeFragmentHandler.getNextButton().setText(getString(R.string.generic_retry));
                    } else {
                        oobeFragmentHandler.getNextButton().setText(getString(R.string.initialize_do_it_later));
                        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_CONFIGURATION_TIMEOUT);
                    }
                    break;
                case DISCOVERY_INTERNAL_SERVER_ERROR:
                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                    statusText.setText(R.string.INTERNAL_SERVER_ERROR);
                    oobeFragmentHandler.getNextButton().setText(getString(R.string.generic_retry));
                    break;
                // Only the "do it later" label is offered, because onNext exits the process for
                // this state.
                case INIT_UNKNOWN:
                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                    statusText.setText(R.string.OOBE_UNKNOWN);
                    oobeFragmentHandler.getNextButton().setText(getString(R.string.initialize_do_it_later));
                    break;
                case ROAMING:
                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                    statusText.setText(R.string.OOBE_ROAMING);
                    oobeFragmentHandler.getNextButton().setText(getString(R.string.generic_retry));
                    break;
                case DEACTIVATED_UNKNOWN:
                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                    statusText.setText(R.string.INTERNAL_SERVER_ERROR);
                    oobeFragmentHandler.getNextButton().setText(getString(R.string.generic_retry));
                    break;
                case BOOTSTRAP_FAILED:
                    oobeFragmentHandler.getNextButton().setEnabled(true);
                    oobeFragmentHandler.getNextButton().setVisibility(View.VISIBLE);
                    statusText.setText(R.string.INIT_BOOTSTRAP_FAILED);
                    if (initializationProvider.isConfigured()) {
                        oobeFragmentHandler.getNextButton().setText(getString(R.string.generic_retry));
                    } else {
                        oobeFragmentHandler.getNextButton().setText(getString(R.string.initialize_do_it_later));
                    }
                    break;
                // Any other state keeps the initializing text and does not change the next button.
                default:
                    statusText.setText(R.string.INIT_INITIALIZING_SYSTEM);
                    break;
            }
        }
        // This may be the replaced ineligible layout rather than the one inflated first.
        return view;
       
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LOG.debug("onCreate");
    }

    @Override
    public void onResume() {
        // The subscription lives only between onResume and onPause. The same handler instance must
        // be passed to unsubscribe, and events raised while the fragment is paused are not seen.
        super.onResume();

        // Listen to events coming from the InitializationProvider.
        initializationProvider.subscribe(InitializationStatusEvent.class, statusChangeHandler);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Remove the pending subscription we have for InitializationProvider events.
        initializationProvider.unsubscribe(InitializationStatusEvent.class, statusChangeHandler);
    }

    /**
     * The generic entry ignores its argument. Only the typed overload below changes the cookie.
     */
    @Override
    public void onEnter(Object args) {
    }    
   
    /**
     * Replaces the cookie wholesale. The new state takes effect in the message only if this runs
     * before onCreateView, but it always takes effect in onNext.
     */
    public void onEnter(OOBECookie cookie) {
        this.cookie = cookie;
    }

    @Override
    public void onLeave() {
    }    
    
    @Override
    public void onNext() {
        // States fall into three groups here: terminal states exit, server and timeout states
        // retry only when configured, and network-side states restart the eligibility check.
        if( cookie.getPostInitOobestate() != null ) {
            switch (cookie.getPostInitOobestate()) {
                // these errors not recoverable through retry, so exit the app
                case DEACTIVATED:
                case DEACTIVATED_INELIGIBLE:
                case DEACTIVATED_INELIGIBLE_WRONG_BRANDING:
                case DEACTIVATED_USER_OPT_OUT:
                case INIT_UNKNOWN:
                    end();
                    break;
                case SERVICE_UNAVAILABLE:
                case INTERNAL_SERVER_ERROR: 
                case CONNECTION_TIMEOUT:
                case BOOTSTRAP_FAILED:
                    if (initializationProvider.isConfigured()) {
                        // these errors are recoverable through retry, so try to initialize the system again
                        if (cookie.getPostInitOobestate() == OOBEState.CONNECTION_TIMEOUT) {
                            AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_UA_TIMEOUT_RETRY);
                        }
                        // The stale error is cleared and the flow moved to INITIALIZE before
                        // initialize() is called. A retry after CONNECTION_TIMEOUT is also
                        // recorded in analytics first.
                        oobeFragmentHandler.getCookie().setPostInitOobestate(null);
                        setNewState(OOBEState.INITIALIZE);
                        initializationProvider.initialize();
                    } else {
                        end();
                    }
                    break;
                case DISCOVERY_INTERNAL_SERVER_ERROR:
                case DEACTIVATED_UNKNOWN:
                case NETWORK_FAILED:
                case ROAMING:
                case NETWORK_NOT_AVAILABLE:
                    // Unlike the group above, these states never check isConfigured. They restart
                    // the eligibility check rather than calling initialize(), then move to
                    // INITIALIZE.
                    oobeFragmentHandler.getCookie().setPostInitOobestate(null);
                    initializationProvider.restartEligiblityCheck();
                    setNewState(OOBEState.INITIALIZE);
                    break;
                default:
                    break;
            }
        }   
    }

    @Override
    public void onPrevious() {
        // Going back always exits the process, whatever error is shown.
        end();
    }
    
    /**
     * Finishes the activity, then flushes the log to disk and exits the process after a short delay.
     */
    private void end() {
        // The activity is finished at once, but the process is killed only 1000 ms later, from a
        // Handler on the calling thread's looper. The log is written to disk before System.exit(0)
        // ends the whole process, not just this screen.
        getActivity().finish();
        Handler handler = new Handler(); 
        handler.postDelayed(new Runnable() { 
             public void run() { 
                  LOG.info("Exiting error fragment");
                  LogbackHelper.getInstance(context).writeToDisk();
                  System.exit(0); 
             } 
        }, 1000); 
    }

    @Override
    public View getContentView() {
        // Returns no content view; the layout comes only from onCreateView.
        return null;
    }

    @Override
    public void update() {

    }    
}
