package com.brametor.android.core.crash;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brametor.android.core.util.ConfigHelper;
import com.brametor.client.core.crash.CrashHandler;
import com.brametor.client.core.crash.CrashReportAugmenter;
import com.brametor.client.core.crash.CrashReportContextKey;
import com.brametor.client.core.crash.DeveloperException;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class for reporting crashes in the application.
 */
public class CrashlyticsCrashHandler implements CrashHandler {
    private static CrashlyticsCrashHandler INSTANCE;
    private static final Logger LOG = LoggerFactory.getLogger("CrashHandler");
    
    /**
     * A sorted concurrent map: the context dump in logException lists entries in key order, and
     * keys can be written from any thread while a crash is being logged.
     */
    private Map<String, String> crashContext = new ConcurrentSkipListMap<String, String>();
    /**
     * Augmenters can be added from any thread; updateContext iterates without locking.
     */
    private Collection<CrashReportAugmenter> augmenters = new ConcurrentLinkedQueue<CrashReportAugmenter>();
    private long appStartTicks;
    private Context context;
    private FirebaseCrashlytics crashlytics;
    
    /**
     * Create the crash implementation
     * @param context the Android context of this application
     */
    private CrashlyticsCrashHandler(Context context) {
        this.context = context;
        
        // Start with Crashlytics
        try {
            LOG.info("Crash reporting is {}", "enabled");
            LOG.debug("Crashes will be reported with identifier \"{}\"", getAppIdentifier());
            // If Crashlytics setup throws, crashlytics stays null and every guarded call below
            // skips it while local logging still works.
            crashlytics = FirebaseCrashlytics.getInstance();
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        } catch (Throwable t) {
            LOG.error("Error initializing crash handler", t);
            crashlytics = null;
        }
        
        // Record information for uptime
        this.appStartTicks = SystemClock.elapsedRealtime();
        
        // The wrapper captures whatever default handler exists at this moment and forwards to it,
        // so it is installed after Crashlytics setup.
        Thread.setDefaultUncaughtExceptionHandler(new PreCrashExceptionHandler());
        
    }
    
    /**
     * Initialize the singleton crash handler
     * @param context the Android context of this application
     */
    public static synchronized CrashlyticsCrashHandler init(Context context) {
        // Later calls keep the first instance and its Context; the Context passed again is
        // ignored.
        if (INSTANCE != null) {
            LOG.error("Already initialized");
        } else {
            INSTANCE = new CrashlyticsCrashHandler(context);
        }

        return INSTANCE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reportException(Throwable t) {
        try {
            // Context is refreshed before logging so the dump and the Crashlytics keys carry this
            // exception's uptime and augmenter values. All failures are swallowed so reporting
            // never throws to the caller.
            updateContext(t, true);
            logException(t, true);
            if (crashlytics != null) crashlytics.recordException(t);
        } catch (Throwable t2) {
            LOG.error("Error reporting exception", t2);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addContext(Enum<? extends CrashReportContextKey> key, String value) {
        try {
            // Keys must be enums implementing CrashReportContextKey; otherwise the cast throws and
            // is caught and logged below.
            String keyString = ((CrashReportContextKey) key).getKey();
            // A null value removes the key locally, but nothing is sent to Crashlytics, so its
            // previous value for that key stays.
            if (value != null) {
                crashContext.put(keyString, value);
            } else {
                crashContext.remove(keyString);
            }
            
            if (crashlytics != null && value != null) {
                // The subscriber ID becomes the Crashlytics user ID instead of a custom key, but
                // is still kept in the local map under its label.
                if (key == CommonCrashReportContextKeys.SUBSCRIBER_ID) {
                    crashlytics.setUserId(value);
                } else {
                    crashlytics.setCustomKey(keyString, value);
                }
            }
            
        } catch (Throwable t) {
            LOG.error("Error adding context", t);
        }
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addAugmenter(CrashReportAugmenter augmenter) {
        augmenters .add(augmenter);
    }
    
    /**
     * Update this exception handler's context
     * @param t the excepton
     * @param isReport true if this is from reportException, false if from the uncaught exception handler
     */
    private void updateContext(Throwable t, boolean isReport) {
        try {
            // Uptime
            long now = SystemClock.elapsedRealtime();
            // Both values are milliseconds from elapsedRealtime. UPTIME_APP subtracts the reading
            // taken at construction, e.g. 905000 - 900000 gives 5000.
            addContext(CommonCrashReportContextKeys.UPTIME_DEVICE, String.valueOf(now));
            addContext(CommonCrashReportContextKeys.UPTIME_APP,
                    String.valueOf(now - appStartTicks));        
        } catch (Throwable t2) {
            LOG.error("Unable to record uptime", t2);
        }
        
        // Each source has its own try so one failure does not stop the rest from being recorded.
        try {
            // Device fingerprint
            addContext(CommonCrashReportContextKeys.FINGERPRINT, Build.FINGERPRINT);
        } catch (Throwable t2) {
            LOG.error("Unable to record fingerprint", t2);
        }
        
        try {
            // Build configuration
            addContext(CommonCrashReportContextKeys.BUILD_CONFIGURATION, ConfigHelper.getBuildConfiguration(context));
        } catch (Throwable t2) {
            LOG.error("Unable to record build configuration", t2);
        }

        try {
            // Config override
            addContext(CommonCrashReportContextKeys.CONFIG_OVERRIDE, ConfigHelper.hasOverride(context) ? "yes" : "no");
        } catch (Throwable t2) {
            LOG.error("Unable to record config override", t2);
        }
        
        try {
            // Build number
            addContext(CommonCrashReportContextKeys.BUILD_NUMBER, ConfigHelper.getBuildNumber(context));
        } catch (Throwable t2) {
            LOG.error("Unable to record build configuration", t2);
        }
        
        // Client-specific stuff from other areas
        for (CrashReportAugmenter augmenter : augmenters) {
            try {
                augmenter.augment(this, t, isReport);
            } catch (Throwable t2) {
                // Squelch exceptions during augmentation
                LOG.error("Exception during augmentation", t2);
            }
        }        
    }

    /**
     * Log the exception. Usually this will be done using the LOG, but in some cases like developer-initiated
     * logging, it may be done using another method.
     * @param t the exception
     * @param isReport true if this is from reportException, false if from the uncaught exception handler
     */
    private void logException(Throwable t, boolean isReport) {
        try {
            // A developer-requested trace from reportException goes to debug without the context
            // dump. The same type arriving uncaught still gets the full error block.
            if (t instanceof DeveloperException && isReport){
                LOG.debug("A developer is requesting this stack trace: ", t);
            } else {
                LOG.error("**************************************************");                        
                if (isReport) {
                    LOG.error("A handled exception occurred");
                } else {
                    LOG.error("A fatal exception occurred");
                }
                LOG.error("Exception is: ", t);
                LOG.error("Contextual information:");
                for (Map.Entry<String, String> entry : crashContext.entrySet()) {
                    LOG.error("{}: {}", entry.getKey(), entry.getValue());
                }
                LOG.error("**************************************************");                        
            }
        } catch (Throwable t2) {
            LOG.error("Error logging exception", t2);
        }
    }
    
    /**
     * A class for processing uncaught exceptions prior to being processed by the Firebase 
     * crash handler
     */
    private class PreCrashExceptionHandler implements Thread.UncaughtExceptionHandler {

        /**
         * Set in the constructor to the handler that was the default before this one was
         * installed.
         */
        private Thread.UncaughtExceptionHandler defaultHandler;

        private PreCrashExceptionHandler() {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        
        @Override
        public void uncaughtException(Thread thread, Throwable t) {
            try {
                // Failures here are caught so the exception always reaches the earlier handler
                // below.
                updateContext(t, false);
                logException(t, false);
            } catch (Throwable t2) {
                LOG.error("Error in excepton handler", t2);
            }

            // Be sure to pass the exception on to the original uncaught exception handler
            defaultHandler.uncaughtException(thread, t);
        
        }
        
    }

    /**
     * Get the application's report identifier
     * @return the app identifier string
     */
    private String getAppIdentifier() {
        InputStream is = null;
        String identifier = null;
        try {
            Properties properties = new Properties();

            is = context.getAssets().open("crashlytics-build.properties");
            properties.load(is);
            
            // trimToNull makes a blank package_name fall back to the package name, the same as a
            // missing file.
            identifier = StringUtils.trimToNull(properties.getProperty("package_name"));
        } catch (Throwable t) {
            // If anything goes wrong loading this, it will be squelched below.
        }
        
        // Runs on both paths, including when open failed and the stream is still null.
        IOUtils.closeQuietly(is);
        
        if (identifier == null) {
            LOG.error("Unable to load identifier");
            identifier = context.getPackageName();
        }
        return identifier;
    }

}
