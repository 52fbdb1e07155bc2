/*
 * Adds operator-platform details to crash reports. onCreate registers this object as an augmenter
 * with the context's crash handler and subscribes it to configuration events. Each configuration
 * event stores the subscriber ID, the home server host and the tenant as crash context. augment
 * runs while the handler builds a report and adds the locale and the event-bus queue depth.
 * onCreate must run first, because event handling and augment use the fields it sets, and
 * onDestroy removes the subscription.
 */
package com.brametor.android.core.crash;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.brametor.android.core.common.bus.AndroidEventServiceAdapter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.agent.OperatorPlatformAgent;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.crash.CrashHandler;
import com.brametor.client.core.crash.CrashReportAugmenter;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;

import java.net.URI;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OPCrashReportAugmentor
    implements CrashReportAugmenter, OperatorPlatformAgent, EventSubscriber {

    private CrashHandler crashHandler;
    /**
     * Shared message for every failure while adding context.
     */
    private static final String CONTEXT_ERROR = "Error adding context";
    private static final Logger LOG = LoggerFactory.getLogger(OPCrashReportAugmentor.class);

    private AndroidEventServiceAdapter eventBus;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(OperatorPlatformContext context) {
        crashHandler = context.getCrashHandler();

        crashHandler.addAugmenter(this);

        // The cast requires the platform's event service to be an AndroidEventServiceAdapter, or a
        // ClassCastException follows.
        eventBus = (AndroidEventServiceAdapter)context.getEventService();
        eventBus.subscribe(OperatorPlatformConfigurationEvent.class, this);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        eventBus.unsubscribe(OperatorPlatformConfigurationEvent.class, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEvent(Event event) {
        // Other event types are ignored.
        if (event instanceof OperatorPlatformConfigurationEvent) {
            OperatorPlatformConfigurationEvent configurationEvent = (OperatorPlatformConfigurationEvent) event;
            // Each value is added in its own try block, so one failing value does not stop the
            // others from being recorded.
            try {
               // In the handler shown, a null value removes the key rather than storing it.
               crashHandler.addContext(CommonCrashReportContextKeys.SUBSCRIBER_ID,
                    configurationEvent.getSubscriberNetworkId());
            } catch (Exception ex) {
               LOG.error(CONTEXT_ERROR, ex);
            }

            try {
                String homeEndpoint = configurationEvent.getHomeEndpoint();
                LOG.error(CONTEXT_ERROR, homeEndpoint);
                // Empty or null endpoints leave the previous SERVER value in place.
                if (StringUtils.isNotEmpty(homeEndpoint)) {
                   URI uri = new URI(homeEndpoint);
                   String host = uri.getHost();
                   LOG.error(CONTEXT_ERROR, host);
                   crashHandler.addContext(CommonCrashReportContextKeys.SERVER, host);
                }
            } catch (Exception ex) {
               LOG.error(CONTEXT_ERROR, ex);
            }

            try {
               crashHandler
                  .addContext(CommonCrashReportContextKeys.TENANT, configurationEvent.getTenantId());
            } catch (Exception ex) {
               LOG.error(CONTEXT_ERROR, ex);
            }

        }
    }

    @Override
    public void augment(CrashHandler crashHandler, Throwable e, boolean handled) {
    	try {
	        Resources resources = ContextSingleton.getApplicationContext().getResources();
	        Configuration config = resources.getConfiguration();
	        // The locale is read from the application context's current configuration at report
	        // time.
	        Locale locale = config.locale;
	        // The underscore is swapped for a hyphen, so "en_US" is recorded as "en-US".
	        crashHandler.addContext(OPCrashReportContextKeys.LOCALE, locale.toString().replace("_", "-"));
    	} catch (Throwable t) {
    		LOG.error(CONTEXT_ERROR, t);
    	}
        
         try {
            // Takes the number of events queued on the bus at report time.
            final int queueDepth = eventBus.getQueueDepth();
            crashHandler.addContext(CommonCrashReportContextKeys.EVENTBUS_DEPTH, String.valueOf(queueDepth));
         } catch (Throwable t) {
            LOG.error(CONTEXT_ERROR, t);
         }

    }

}
