/*
 * Holds the user on a loading screen until the resource a detouring activity needs is ready, then
 * restarts that activity from its saved intent. The resource kind and the intent come from the
 * launching intent's extras, or from saved state after recreation. While resumed, one handler
 * listens to three initialization event types: readiness events re-check the resource, while a
 * status event naming a deactivation or failure sends the user to OOBE instead.
 */
package com.brametor.android.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.client.core.account.RestHelperInitializedEvent;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.SystemConfigCompletedEvent;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.ui.InitializationStatusEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class LoadingActivity extends Activity {

    /**
     * Extra and saved-state key for the resource, written by LoadingActivityHelper as the enum's
     * name().
     */
    public static final String REQUIRED_RESOURCE = "REQUIRED_RESOURCE";
    /**
     * Key for the Intent to restart, stored as a Parcelable both in the launch extras and in saved
     * state.
     */
    public static final String ORIGINAL_INTENT = "ORIGINAL_INTENT";

	private static final Logger LOG = LoggerFactory.getLogger(LoadingActivity.class);
    private LoadingActivityHelper.RequiredResource requiredResource;
    private Intent originalIntent;
    private InitializationProvider initializationProvider = ContextSingleton.getContext()
            .getInitializationProvider();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loading_view);

        if (savedInstanceState != null) {
            LOG.debug("Restoring");
            // The class loader is set before unparcelling so getParcelable can rebuild the stored
            // Intent.
            savedInstanceState.setClassLoader(Intent.class.getClassLoader());
            originalIntent = savedInstanceState.getParcelable(ORIGINAL_INTENT);
            // A missing key falls back to REST_HELPER; a string that is not a constant name makes
            // valueOf throw IllegalArgumentException.
            requiredResource = LoadingActivityHelper.RequiredResource.valueOf(savedInstanceState.getString(REQUIRED_RESOURCE,
                LoadingActivityHelper.RequiredResource.REST_HELPER.name()));
        } else {
            LOG.debug("New launch");
            Intent intent = getIntent();

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.setClassLoader(Intent.class.getClassLoader());
                originalIntent = bundle.getParcelable(ORIGINAL_INTENT);
            }

            if (intent.getStringExtra(REQUIRED_RESOURCE) != null) {
                requiredResource = LoadingActivityHelper.RequiredResource.valueOf(intent.getStringExtra(REQUIRED_RESOURCE));
            } else {
                requiredResource = LoadingActivityHelper.RequiredResource.REST_HELPER;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LOG.debug("Saving state");
        super.onSaveInstanceState(outState);
    	// Both values are saved so a recreated activity, restored in onCreate, keeps waiting for
    	// the same resource and returns to the same intent.
    	outState.putParcelable(ORIGINAL_INTENT, originalIntent);
        outState.putString(REQUIRED_RESOURCE, requiredResource.name());
    }

    private void lauchOOBE() {
        LOG.debug("Launching OOBE");

        Intent intent = new Intent(this, OOBENew.class);
        // Unlike relaunchOriginalActivity, this does not call finish(), so the loading activity is
        // left running.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				        Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(intent);
    }

    private void relaunchOriginalActivity() {
        LOG.debug("Launching original activity");

        startActivity(originalIntent);
        // Finishing removes the loading screen once the original activity is started, so back does
        // not return to it.
        finish();
    }


	/**
	 * Status events choose between OOBE and doing nothing; every other subscribed event (REST
	 * helper initialized, system configuration completed) triggers a readiness check.
	 */
	private ItsOnEventSubscriberUI statusChangeHandler = new ItsOnEventSubscriberUI(this) {
		@Override
		public void onEventUI(Event e) {
		    if (e instanceof InitializationStatusEvent) {
		        InitializationStatus status = ((InitializationStatusEvent)e).getStatus();
	            // Every listed case falls through to the one OOBE branch, e.g. INIT_TIMEOUT drops
	            // into INIT_NETWORK_FAILED and launches OOBE; unlisted statuses are ignored and
	            // the screen keeps waiting.
	            switch (status) {
	                // All of the INIT_DEACTIVATED statuses
	            case INIT_DEACTIVATED:
	            case INIT_DEACTIVATED_INELIGIBLE:
	            case INIT_DEACTIVATED_PERMS_DENIED:
	            case INIT_DEACTIVATED_USER_OPT_OUT:
	             
	            // The device info was not available			            
	            case INIT_DEVINFO_MISSING:

	            // Enrolling for service
	            case INIT_ENROLLING_SERVICE:

	            // Failed to enroll in service.
                case INIT_ENROLLMENT_FAILED:

	            // Device info did not contain necessary kernel info.
	            case INIT_KERNEL_MISSING:

	            // Server returned failure with no account error
	            case INIT_NO_ACCOUNT:

	            // Server returned failure requiring activation fee
	            case INIT_NO_ACTIVATION_FEE:

	            // Server returned failure requiring payment method
	            case INIT_NO_PAYMENT_METHOD:

                case INIT_PLANS_LOAD_FAILED:
	            
	            // Server returned an internal error
	            case INIT_INTERNAL_SERVER_ERROR:
	                
                case INIT_BOOTSTRAP_FAILED:
	                
	            // Server status is not available.
                case INIT_SERVER_UNAVAILABLE:
	                
	            // current time is missing
                case INIT_TIME_MISSING:
	                
	            // Device was not programmed
                case INIT_NOT_PROGRAMMED:
	                
	            // Connection timed out
                case INIT_CONNECTION_TIMEOUT:
                
                // Initialization timeout waiting for all components
                case INIT_TIMEOUT:
                case INIT_NETWORK_FAILED:

	                // Send user to OOBE.
	                LOG.debug("{} - going back to OOBE", status);
	                lauchOOBE();
	                break;

	            default:
	                // NOP
	                break;
	            }
		    } else {
		        relaunchIfReady();
		    }
		}
	};

    /**
     * Restarts the original activity only when the chosen resource is available: REST_HELPER needs
     * isRestHelperInitialized() true, SYSTEM_CONFIGURATION a non-null configuration; otherwise
     * nothing happens until the next event.
     */
    private void relaunchIfReady() {
        switch (requiredResource) {
        case REST_HELPER:
            if (initializationProvider.isRestHelperInitialized()) {
                relaunchOriginalActivity();
            }
            break;
        case SYSTEM_CONFIGURATION:
            if (initializationProvider.getSystemConfiguration() != null) {
                relaunchOriginalActivity();
            }
            break;
        default:
            break;
        }
    }
	
	/**
	 * True only between onResume and onPause; onBackPressed reads it.
	 */
	private boolean mIsRunning = false;

	public void onResume() {
		mIsRunning = true;
		super.onResume();

		LOG.debug("Subscribing for status change");
		// Subscriptions live only while resumed and are dropped in onPause, so events are not
		// handled while the activity is in the background.
		initializationProvider.subscribe(InitializationStatusEvent.class, statusChangeHandler);
		initializationProvider.subscribe(RestHelperInitializedEvent.class, statusChangeHandler);
		initializationProvider.subscribe(SystemConfigCompletedEvent.class, statusChangeHandler);
        
		// Checks once right away, in case the resource became ready before the subscriptions
		// existed.
		relaunchIfReady();
	}

	public void onPause() {
		mIsRunning = false;
		super.onPause();

		LOG.debug("Unsubscribing for status change");
		initializationProvider.unsubscribe(InitializationStatusEvent.class, statusChangeHandler);
		initializationProvider.unsubscribe(RestHelperInitializedEvent.class, statusChangeHandler);
		initializationProvider.unsubscribe(SystemConfigCompletedEvent.class, statusChangeHandler);
	}

	@Override
	public void onBackPressed() {
		// When not resumed, the activity is simply finished instead of taking the default back
		// handling.
		if (mIsRunning)
			super.onBackPressed();
		else {
			finish();
		}
	}

}
