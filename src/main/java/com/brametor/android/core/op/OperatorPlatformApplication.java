package com.brametor.android.core.op;

import android.app.Application;

import com.brametor.android.core.analytics.AppsflyerAdapter;
import com.brametor.android.core.analytics.FacebookAdapter;
import com.brametor.android.core.analytics.FirebaseAdapter;
import com.brametor.android.core.crash.CrashlyticsCrashHandler;
import com.brametor.android.core.util.LogbackHelper;
import com.brametor.client.core.analytics.AnalyticsEngine;
import com.brametor.client.core.analytics.AnalyticsManager;
import com.brametor.client.core.crash.CrashHandlerFactory;
import com.google.android.libraries.places.api.Places;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * The application: sets up logging, crash reporting and analytics, then creates the ContextSingleton
 * and starts it off the main thread, since start() blocks on the network.
 */
public class OperatorPlatformApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The platform lives as long as the process; a host that makes a new Application in the same
        // process (Robolectric, for each test) finds it set up already.
        if (ContextSingleton.getContext() != null) {
            return;
        }
        // logback starts at the first logger, which reads the app's files directory: only once the
        // application is created (a logger in this class's static fields came too soon)
        LogbackHelper.getInstance(this).configure(LogbackHelper.LOG_FILE_CNT, LogbackHelper.LOG_FILE_SZ);
        final Logger log = LoggerFactory.getLogger(OperatorPlatformApplication.class);
        CrashHandlerFactory.setCrashHandlerGlobally(CrashlyticsCrashHandler.init(this));

        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.addEngine(new FirebaseAdapter(this));
        // Facebook and AppsFlyer give no adapter when their key is not configured.
        for (AnalyticsEngine engine : new AnalyticsEngine[] {FacebookAdapter.getInstance(this), AppsflyerAdapter.getInstance(this)}) {
            if (engine != null) {
                analytics.addEngine(engine);
            }
        }
        AdjustConfigSDK.setupAdjust(this);
        // the SIM shop's office map searches places (OfficeMapController)
        Places.initializeWithNewPlacesApiEnabled(this, getString(R.string.google_maps_key));

        ContextSingleton.initialize(this);
        new Thread(() -> {
            log.debug("Starting ContextSingleton");
            ContextSingleton.start(this);
        }, "ContextSingletonStart").start();
    }
}
