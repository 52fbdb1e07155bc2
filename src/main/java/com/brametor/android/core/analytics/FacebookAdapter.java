/*
 * Forwards analytics events and user properties to the Facebook SDK through reflection.
 * getInstance initializes the SDK, activates app event logging and wraps one new logger in the
 * cached adapter, whose constructor resolves two logEvent overloads and the static
 * updateUserProperties once. logEvent sends catalog detail views and cart, checkout and purchase
 * actions as Facebook ecommerce events carrying the price as the event value, then logs every
 * event again under its own id. setProperty sends one property per call as a user property, and
 * SNID also becomes the app events user id.
 */
package com.brametor.android.core.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.brametor.android.core.util.ConfigHelper;
import com.brametor.client.core.analytics.AnalyticsEngine;
import com.brametor.client.core.analytics.AnalyticsEngineName;
import com.brametor.client.core.analytics.AnalyticsEventId;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsParamId;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FacebookAdapter implements AnalyticsEngine {

    /**
     * Configuration key that must be present for initialization to proceed; only its presence is
     * checked, its value is not passed to the SDK.
     */
    private static final String FB_APPID = "fb.appid";

    private static final Logger LOG = LoggerFactory.getLogger(FacebookAdapter.class);
    /**
     * Remains null after a missing key or failed initialization, so later calls try again.
     */
    private static FacebookAdapter instance;

    private Object fbLogger;

    /**
     * Overload taking a double, used for ecommerce events so the price travels as the event's
     * value.
     */
    private Method methodLogEventWithValue;
    private Method methodLogEvent;
    /**
     * Static on AppEventsLogger and invoked with a null receiver; its second parameter type is the
     * GraphRequest callback, which is why that nested class is loaded before the lookup.
     */
    private Method methodUpdateUserProperties;

    /**
     * Throws if either class or any of the three methods cannot be found; getInstance catches this
     * and leaves the cache null.
     */
    private FacebookAdapter(Object appsInstance)
            throws NoSuchMethodException, ClassNotFoundException {
        fbLogger = appsInstance;
        methodLogEventWithValue = fbLogger.getClass()
                .getMethod("logEvent", String.class, double.class, Bundle.class);
        methodLogEvent = fbLogger.getClass()
                .getMethod("logEvent", String.class, Bundle.class);
        Class<?> cb = Class.forName("com.facebook.GraphRequest$Callback");
        methodUpdateUserProperties = Class.forName("com.facebook.appevents.AppEventsLogger")
                .getMethod("updateUserProperties", Bundle.class, cb);
    }

    /**
     * Enables verbose logging behaviors of the FB SDK.
     */
    private static void enableDebug() {
        // Adds five SDK logging behaviors by constant name, switches on SDK debug mode and logs
        // the resulting behavior set; a missing class, method or constant is logged and ignored.
        try {
            LOG.debug("Enabling debugging behaviors");
            Class<?> c = Class.forName("com.facebook.FacebookSdk");
            Class<?> lb = Class.forName("com.facebook.LoggingBehavior");
            Method addLoggingBehaviorMethod = c.getMethod("addLoggingBehavior", lb);
            // The raw Class<Enum> cast lets Enum.valueOf look up constants of a class known only
            // at runtime; an unknown name throws IllegalArgumentException, caught below.
            addLoggingBehaviorMethod.invoke(null,
                    Enum.valueOf((Class<Enum>) lb, "REQUESTS"));
            addLoggingBehaviorMethod.invoke(null,
                    Enum.valueOf((Class<Enum>) lb, "INCLUDE_RAW_RESPONSES"));
            addLoggingBehaviorMethod.invoke(null,
                    Enum.valueOf((Class<Enum>) lb, "APP_EVENTS"));
            addLoggingBehaviorMethod.invoke(null,
                    Enum.valueOf((Class<Enum>) lb, "DEVELOPER_ERRORS"));
            addLoggingBehaviorMethod.invoke(null,
                    Enum.valueOf((Class<Enum>) lb, "CACHE"));
            Method getLoggingBehaviorsMethod = c.getMethod("getLoggingBehaviors");
            c.getMethod("setIsDebugEnabled", boolean.class).invoke(null, true);
            LOG.debug("Debugging behavior {}", getLoggingBehaviorsMethod.invoke(null));
        } catch (Exception e) {
            LOG.error("Could not enable debug ",
                    e);
        }
    }

    /**
     * Returns the cached adapter, or null when the app id is missing or any initialization step
     * fails.
     */
    public static FacebookAdapter getInstance(Application context) {
        if (instance != null) {
            return instance;
        }
        Properties props = ConfigHelper.getProperties(context);
        String key = props.getProperty(FB_APPID);
        if (key == null) {
            LOG.debug("FB App Id is not configured");
            return null;
        }
        try {
            Class<?> c = Class.forName("com.facebook.FacebookSdk");
            // If a later step throws, the earlier ones are not undone and instance stays null, so
            // the next call runs all of them again from the start.
            c.getMethod("sdkInitialize", Context.class).invoke(null, context);
            c = Class.forName("com.facebook.appevents.AppEventsLogger");
            c.getMethod("activateApp", Application.class).invoke(null, context);
            Object fbInstance = c.getMethod("newLogger", Context.class).invoke(null, context);
            instance = new FacebookAdapter(fbInstance);
        } catch (Exception e) {
            LOG.error("Could not initialize FB Analytics",
                    e);
        }
        // Only a completed constructor assigns the field, so this returns null after a failure.
        return instance;
    }

    /**
     * setUserID is static on AppEventsLogger, so it is looked up on each call and invoked with a
     * null receiver; failures are only logged.
     */
    private void setUserID(String userId) {
        try {
            Method setUserIdMethod = Class.forName("com.facebook.appevents.AppEventsLogger")
                    .getMethod("setUserID", String.class);
            LOG.debug("Setting User ID {}", userId);
            setUserIdMethod.invoke(null, userId);
        } catch (Exception e) {
            LOG.error("Could not set user id",
                    e);
        }
    }

    @Override
    public void logEvent(Enum<? extends AnalyticsEventId> eventId,
            Map<Enum<? extends AnalyticsParamId>, String> eventParams) {
        // specially handle the plethora of ecommerce events
        try {
            // The whole ecommerce mapping sits in one try, so a missing or malformed PRICE or
            // QUANTITY makes its parse throw, skipping only the ecommerce event; the generic event
            // below is still sent.
            if (eventId == AnalyticsEventIds.SCREEN_DISPLAY) {
                String screenName = eventParams.get(AnalyticsEventIds.ScreenDisplayParams.SCREEN_NAME);
                if (AnalyticsEventIds.ScreenNames.CATALOG_DETAIL.getValue().equals(screenName)) {
                    Bundle params = new Bundle();
                    params.putString(ParamId.fb_content_id.name(),
                            eventParams.get(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_SKU));
                    if (eventParams.get(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_CATEGORY) != null) {
                        params.putString(ParamId.fb_content_type.name(),
                                eventParams.get(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_CATEGORY));
                    }
                    // A catalog detail screen needs a PRICE: "4.50" is sent as the value 4.5, with
                    // the SKU and, when given, the category as content type.
                    methodLogEventWithValue.invoke(fbLogger,
                            EcommerceEvent.fb_mobile_content_view.name(),
                            Double.parseDouble(eventParams.get(AnalyticsEventIds.ScreenDisplayParams.PRICE)),
                            params);
                }
            } else if (eventId == AnalyticsEventIds.USER_ACTION) {
                String actionName = eventParams.get(AnalyticsEventIds.UserActionParams.ACTION_NAME);
                if (AnalyticsEventIds.ActionNames.ADD_TO_CART.getValue().equals(actionName)) {
                    Bundle params = new Bundle();
                    params.putString(ParamId.fb_currency.name(),
                            eventParams.get(AnalyticsEventIds.UserActionParams.CURRENCY));
                    if (eventParams.get(AnalyticsEventIds.UserActionParams.PRODUCT_CATEGORY) != null) {
                        params.putString(ParamId.fb_content_type.name(),
                                eventParams.get(AnalyticsEventIds.UserActionParams.PRODUCT_CATEGORY));
                    }
                    params.putString(ParamId.fb_content_id.name(),
                            eventParams.get(AnalyticsEventIds.UserActionParams.PRODUCT_SKU));
                    methodLogEventWithValue.invoke(fbLogger,
                            EcommerceEvent.fb_mobile_add_to_cart.name(),
                            Double.parseDouble(eventParams.get(AnalyticsEventIds.UserActionParams.PRICE)),
                            params);
                } else if (AnalyticsEventIds.ActionNames.BEGIN_CHECKOUT.getValue().equals(actionName)) {
                    Bundle params = new Bundle();
                    params.putString(ParamId.fb_currency.name(),
                            eventParams.get(AnalyticsEventIds.UserActionParams.CURRENCY));
                    // QUANTITY is parsed as a long and stored with putLong, so "3" becomes 3L
                    // rather than a string.
                    params.putLong(ParamId.fb_num_items.name(),
                            Long.parseLong(eventParams.get(AnalyticsEventIds.UserActionParams.QUANTITY)));
                    methodLogEventWithValue.invoke(fbLogger,
                            EcommerceEvent.fb_mobile_initiated_checkout.name(),
                            Double.parseDouble(eventParams.get(AnalyticsEventIds.UserActionParams.PRICE)),
                            params);
                } else if (AnalyticsEventIds.ActionNames.ITEM_PURCHASE_COMPLETED.getValue().equals(actionName)) {
                    Bundle params = new Bundle();
                    params.putLong(ParamId.fb_num_items.name(),
                            Long.parseLong(eventParams.get(AnalyticsEventIds.UserActionParams.QUANTITY)));
                    params.putString(ParamId.fb_currency.name(),
                            eventParams.get(AnalyticsEventIds.UserActionParams.CURRENCY));
                    params.putString(ParamId.fb_content_id.name(),
                            eventParams.get(AnalyticsEventIds.UserActionParams.PRODUCT_SKU));
                    if (eventParams.get(AnalyticsEventIds.UserActionParams.PRODUCT_CATEGORY) != null) {
                        params.putString(ParamId.fb_content_type.name(),
                                eventParams.get(AnalyticsEventIds.UserActionParams.PRODUCT_CATEGORY));
                    }
                    methodLogEventWithValue.invoke(
                            fbLogger,
                            EcommerceEvent.fb_mobile_purchase.name(),
                            Double.parseDouble(eventParams.get(AnalyticsEventIds.UserActionParams.PRICE)),
                            params);
                }
            }
        } catch (Exception e) {
            LOG.error("Could not log event",
                    e);
        }
        // Always runs, after an ecommerce event or a caught failure alike, logging the event under
        // its own id with each parameter copied as a string keyed by its parameter id.
        Bundle params = new Bundle();
        for (Enum<? extends AnalyticsParamId> key : eventParams.keySet()) {
            params.putString(((AnalyticsParamId) key).getId(), eventParams.get(key));
        }
        try {
            methodLogEvent.invoke(fbLogger, ((AnalyticsEventId) eventId).getId(), params);
        } catch (Exception e) {
            LOG.error("Could not log event",
                    e);
        }
        LOG.debug("Event {} bundle {}", eventId, params);
    }

    @Override
    public String getName() {
        return AnalyticsEngineName.FB_ANALYTICS.name();
    }

    @Override
    public void setProperty(Enum<? extends AnalyticsParamId> paramId, String value) {
        // SNID is set as the user id before the property update below.
        if (paramId == AnalyticsEventIds.IdParams.SNID) {
            setUserID(value);
        }
        String key = ((AnalyticsParamId) paramId).getId();
        // Each call sends a one-entry bundle holding only this property, with a null callback, so
        // earlier properties are not resent.
        Bundle params = new Bundle();
        params.putString(key, value);
        try {
            methodUpdateUserProperties.invoke(null, params, null);
        } catch (Exception e) {
            // Only the key is logged on failure; the exception itself is not passed to the logger.
            LOG.error("Could not set property {}", key);
        }
        LOG.debug("Setting {} -> {}",
                key, value);
    }

    /**
     * Facebook recommended params
     */
    enum ParamId {
        /**
         * Constant names are used verbatim as Facebook bundle keys through name(), so renaming one
         * changes what is sent.
         */
        fb_currency,
        fb_content_type,
        fb_content_id,
        fb_num_items
    }

    /*
     * Facebook ecommerce event ids
     */
    enum EcommerceEvent {
        /**
         * These constant names likewise become the event names given to the value-carrying
         * logEvent.
         */
        fb_mobile_content_view,
        fb_mobile_add_to_cart,
        fb_mobile_initiated_checkout,
        fb_mobile_purchase
    };
}
