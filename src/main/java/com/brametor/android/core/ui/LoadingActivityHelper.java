/*
 * Sends an activity whose required resource is not yet ready to LoadingActivity, which restarts it
 * later, and offers static readiness checks for the same two resources.
 */
package com.brametor.android.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.client.core.op.discover.InitializationProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadingActivityHelper {

	private static final Logger LOG = LoggerFactory
			.getLogger(LoadingActivityHelper.class);

    /**
     * LoadingActivity reads these back by name through valueOf, so renaming a constant breaks
     * intents and saved states that carry the old name.
     */
    public enum RequiredResource { SYSTEM_CONFIGURATION, REST_HELPER };

    public static boolean isRestHelperInitialized() {
        InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
        // A missing provider counts as not ready, so both checks return false rather than
        // throwing.
        if (initializationProvider == null) {
            return false;
        }
        return initializationProvider.isRestHelperInitialized();
    }
    
    public static boolean hasSystemConfiguration() {
        InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
        if (initializationProvider == null) {
            return false;
        }
        return initializationProvider.getSystemConfiguration() != null;
    }

	public static void detourToLoadingScreen(RequiredResource requiredResource, Activity callingActivity) {
		LOG.debug("Detouring to loading screen from {} for {}", callingActivity.getClass().getSimpleName(), requiredResource);

		Intent intent = new Intent(callingActivity, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
        
		Bundle bundle = new Bundle();
		// The caller's own launching intent is stored so LoadingActivity can start it again
		// unchanged.
		bundle.putParcelable(LoadingActivity.ORIGINAL_INTENT, callingActivity.getIntent());
		intent.putExtras(bundle);
		
        intent.putExtra(LoadingActivity.REQUIRED_RESOURCE, requiredResource.name());
        
        callingActivity.startActivity(intent);
        // The caller is finished, so after the detour only the restarted copy of it runs.
        callingActivity.finish();
	}
}
