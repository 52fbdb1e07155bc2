/*
 * Forwards the app's analytics events and user properties to the AppsFlyer SDK, reaching that SDK
 * only through reflection. getInstance reads the dev key from configuration, starts tracking and
 * caches a single adapter, whose constructor resolves trackEvent and setAdditionalData once.
 * logEvent turns catalog detail screens and cart, checkout and purchase actions into AppsFlyer
 * ecommerce events, then also logs every event under its own id with all its parameters.
 * setProperty keeps every property in one map and sends the whole map on each call.
 */
package com.brametor.android.core.analytics;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.brametor.android.core.util.ConfigHelper;
import com.brametor.client.core.analytics.AnalyticsEngine;
import com.brametor.client.core.analytics.AnalyticsEngineName;
import com.brametor.client.core.analytics.AnalyticsEventId;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsParamId;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AppsFlyer analytics engine adapter.
 */
public class AppsflyerAdapter implements AnalyticsEngine {

    /**
     * Configuration key whose value is passed to startTracking as the dev key; without it no
     * adapter is built.
     */
    private static final String APPSFLYER_DEVKEY_PROPERTY = "appsflyer.devkey";
    private static final Logger LOG = LoggerFactory.getLogger(AppsflyerAdapter.class);

    /**
     * Stays null until an initialization succeeds, so an unconfigured or failed call is retried by
     * the next getInstance.
     */
    private static AppsflyerAdapter instance;

    private Object appsFlyerInstance;
    private Method methodTrackEvent;
    private Method methodSetAdditionalData;

    private Context context;
    /**
     * Every property set so far, keyed by parameter id; it must stay a HashMap at runtime because
     * setAdditionalData was resolved with a HashMap parameter type.
     */
    private Map<String, String> properties = new HashMap<>();

    /**
     * Throws NoSuchMethodException if the SDK object lacks either method with these exact
     * parameter types; getInstance catches it and returns null.
     */
    private AppsflyerAdapter(Object appsInstance, Context context)
            throws NoSuchMethodException {
        appsFlyerInstance = appsInstance;
        methodTrackEvent = appsInstance.getClass()
                .getMethod("trackEvent", Context.class, String.class, Map.class);

        methodSetAdditionalData = appsInstance.getClass().getMethod("setAdditionalData",
                HashMap.class);

        this.context = context;
    }

    public static AppsflyerAdapter getInstance(Application context) {
        if (instance != null) {
            return instance;
        }
        Properties props = ConfigHelper.getProperties(context);
        String key = props.getProperty(APPSFLYER_DEVKEY_PROPERTY);
        if (key == null) {
            LOG.debug("Appsflyer devkey is not configured");
            return null;
        }
        try {
            Class<?> aflib = Class.forName("com.appsflyer.AppsFlyerLib");
            // This local named instance shadows the static field: it first holds the SDK object,
            // is then reassigned to the new adapter, and only then is copied into the field.
            Object instance = aflib.getMethod("getInstance").invoke(null);
            // The device's Android ID from secure settings is given to setAndroidIdData before
            // startTracking runs with the dev key.
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            aflib.getDeclaredMethod("setAndroidIdData", String.class).invoke(instance, android_id);
            aflib.getDeclaredMethod("startTracking", Application.class, String.class)
                    .invoke(instance, context, key);
            instance = new AppsflyerAdapter(instance, context);
            return AppsflyerAdapter.instance = (AppsflyerAdapter) instance;
        } catch (Exception e) {
            LOG.error("Could not initialize Appsflyer",
                    e);
        }
        return null;
    }

    /**
     * Invokes the resolved trackEvent with the stored context; any reflective failure, including
     * an exception thrown inside the SDK, is logged and swallowed.
     */
    private void logEvent(String event, Map<String, Object> data) {
        try {
            methodTrackEvent.invoke(appsFlyerInstance, context, event, data);
            LOG.debug("Event {} data {}", event, data);
        } catch (Exception e) {
            LOG.error("Could not log event",
                    e);
        }
    }

    @Override
    public void logEvent(Enum<? extends AnalyticsEventId> eventId,
            Map<Enum<? extends AnalyticsParamId>, String> eventParams) {
        // Only catalog detail screens are mapped; other screens get just the generic event below.
        // PRODUCT_TYPE is added only when present, while PRODUCT_SKU is stored even if null.
        if (eventId == AnalyticsEventIds.SCREEN_DISPLAY) {
            Map<String, Object> data = new HashMap<>();
            String screenName = eventParams.get(AnalyticsEventIds.ScreenDisplayParams.SCREEN_NAME);
            if (AnalyticsEventIds.ScreenNames.CATALOG_DETAIL.getValue().equals(screenName)) {
                if (eventParams.get(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_TYPE) != null) {
                    data.put(ParamId.af_content_type.name(),
                            eventParams.get(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_TYPE));
                }
                data.put(ParamId.af_content_id.name(),
                        eventParams.get(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_SKU));
                logEvent(EcommerceEvent.af_content_view.name(), data);
            }
        }
        else if (eventId == AnalyticsEventIds.USER_ACTION) {
            Map<String, Object> data = new HashMap<>();
            String actionName = eventParams.get(AnalyticsEventIds.UserActionParams.ACTION_NAME);
            // Numbers are parsed outside any try block, so PRICE and QUANTITY must be present
            // numeric strings: PRICE "9.99" and QUANTITY "2" become 9.99 and 2, while a missing or
            // malformed value throws out of this method before anything is logged.
            if (AnalyticsEventIds.ActionNames.ADD_TO_CART.getValue().equals(actionName)) {
                data.put(ParamId.af_content_id.name(),
                        eventParams.get(AnalyticsEventIds.UserActionParams.PRODUCT_SKU));
                data.put(ParamId.af_content_type.name(),
                        eventParams.get(AnalyticsEventIds.UserActionParams.PRODUCT_TYPE));
                data.put(ParamId.af_price.name(),
                        Double.parseDouble(eventParams.get(AnalyticsEventIds.UserActionParams.PRICE)));
                data.put(ParamId.af_currency.name(),
                        eventParams.get(AnalyticsEventIds.UserActionParams.CURRENCY));
                data.put(ParamId.af_quantity.name(),
                        Integer.parseInt(eventParams.get(AnalyticsEventIds.UserActionParams.QUANTITY)));
                logEvent(EcommerceEvent.af_add_to_cart.name() ,data);
            } else if (AnalyticsEventIds.ActionNames.BEGIN_CHECKOUT.getValue().equals(actionName)) {
                data.put(ParamId.af_price.name(),
                        Double.parseDouble(eventParams.get(AnalyticsEventIds.UserActionParams.PRICE)));
                data.put(ParamId.af_currency.name(),
                        eventParams.get(AnalyticsEventIds.UserActionParams.CURRENCY));
                logEvent(EcommerceEvent.af_initiated_checkout.name(), data);
            } else if (AnalyticsEventIds.ActionNames.ITEM_PURCHASE_COMPLETED.getValue().equals(actionName)) {
                data.put(ParamId.af_content_id.name(),
                        eventParams.get(AnalyticsEventIds.UserActionParams.PRODUCT_SKU));
                data.put(ParamId.af_content_type.name(),
                        eventParams.get(AnalyticsEventIds.UserActionParams.PRODUCT_TYPE));
                data.put(ParamId.af_price.name(),
                        Double.parseDouble(eventParams.get(AnalyticsEventIds.UserActionParams.PRICE)));
                data.put(ParamId.af_currency.name(),
                        eventParams.get(AnalyticsEventIds.UserActionParams.CURRENCY));
                data.put(ParamId.af_quantity.name(),
                        Integer.parseInt(eventParams.get(AnalyticsEventIds.UserActionParams.QUANTITY)));
                logEvent(EcommerceEvent.af_purchase.name(), data);
            }
        }
        // Runs for every event, mapped or not, so a recognized action reaches AppsFlyer twice:
        // once under its af_ name and once under its own id with each parameter as a string.
        Map<String, Object> data = new HashMap<>();
        for (Enum<? extends AnalyticsParamId> key : eventParams.keySet()) {
            data.put(((AnalyticsParamId) key).getId(), eventParams.get(key));
        }
        logEvent(((AnalyticsEventId) eventId).getId(), data);
    }

    @Override
    public String getName() {
        return AnalyticsEngineName.APPSFLYER.name();
    }

    @Override
    public void setProperty(Enum<? extends AnalyticsParamId> paramId, String value) {
        // SNID also becomes the AppsFlyer customer user id; a failure there is logged and the
        // property is still stored and sent.
        if (paramId == AnalyticsEventIds.IdParams.SNID) {
            try {
                appsFlyerInstance.getClass()
                        .getMethod("setCustomerUserId", String.class)
                        .invoke(appsFlyerInstance, value);
            } catch (Exception e) {
                LOG.error("Could not set customer id",
                        e);
            }
        }
        // Setting the same parameter again overwrites its entry, and the full accumulated map, not
        // just this value, is sent each time.
        properties.put(((AnalyticsParamId) paramId).getId(), value);
        try {
            methodSetAdditionalData.invoke(appsFlyerInstance, properties);
            LOG.debug("Setting {} ", properties);
        } catch (Exception e) {
            LOG.error("Could not set additional data",
                    e);
        }
    }

    /**
     * Appsflyer recommended params
     */
    enum ParamId {
        /**
         * Constant names are sent verbatim as AppsFlyer parameter keys through name(), so renaming
         * one changes what is sent.
         */
        af_price,
        af_content_type,
        af_content_id,
        af_currency,
        af_quantity
    }

    /*
     * Appsflyer ecommerce event ids
     */
    enum EcommerceEvent {
        /**
         * These constant names likewise become the event names passed to trackEvent.
         */
        af_content_view,
        af_add_to_cart,
        af_initiated_checkout,
        af_purchase
    };
}
