/*
 * Translates the app's analytics events and user properties into Firebase Analytics calls. The
 * public logEvent turns the parameter map into a Bundle; for an install referrer event it instead
 * parses the referrer query string into bundle entries. It then sends any matching standard
 * ecommerce event through doubleLogEcommerceEvent, and after that the custom event under the
 * event's own id. Both kinds of event reach Firebase through the private string-keyed logEvent,
 * which uses the single FirebaseAnalytics instance held by the adapter.
 */
package com.brametor.android.core.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brametor.client.core.analytics.AnalyticsEngine;
import com.brametor.client.core.analytics.AnalyticsEngineName;
import com.brametor.client.core.analytics.AnalyticsEventId;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsParamId;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Analytics Engine used to send events to Firebase.
 */
public class FirebaseAdapter implements AnalyticsEngine {
    private final static Logger LOG = LoggerFactory.getLogger(FirebaseAdapter.class);

    /**
     * Obtained once in the constructor; every event and user property goes through this instance.
     */
    private final FirebaseAnalytics firebaseAnalytics;

    public FirebaseAdapter(Context context) {
        // Obtain the FirebaseAnalytics instance.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /*
    Logs the matching Firebase ecommerce event for catalog screens and cart actions.
     */
    private void doubleLogEcommerceEvent(Enum<? extends AnalyticsEventId> eventId,
                                         Map<Enum<? extends AnalyticsParamId>, String> event) {
        // Only SCREEN_DISPLAY and USER_ACTION events can produce an ecommerce event; any other
        // event id passes through with nothing extra logged.
        if (eventId == AnalyticsEventIds.SCREEN_DISPLAY) {
            String screenName = event.get(AnalyticsEventIds.ScreenDisplayParams.SCREEN_NAME);

            // The constant is compared against the screen name, so a missing screen name (null)
            // matches no branch and no ecommerce event is sent.
            if (AnalyticsEventIds.ScreenNames.CATALOG_TAB.getValue().equals(screenName)) {
                Bundle bundle = new Bundle();

                // The catalog tab maps to view_item_list carrying only the product category.
                bundle.putString(ParamId.item_category.name(), event.get(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_CATEGORY));

                logEvent(EcommerceEvent.view_item_list.name(), bundle);
            } else if (AnalyticsEventIds.ScreenNames.CATALOG_DETAIL.getValue().equals(screenName)) {
                Bundle bundle = new Bundle();

                // The catalog detail screen maps to view_item with SKU, name and category; missing
                // map entries are stored as null strings.
                bundle.putString(ParamId.item_id.name(), event.get(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_SKU));
                bundle.putString(ParamId.item_name.name(), event.get(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_NAME));
                bundle.putString(ParamId.item_category.name(), event.get(AnalyticsEventIds.ScreenDisplayParams.PRODUCT_CATEGORY));

                logEvent(EcommerceEvent.view_item.name(), bundle);
            }
        } else if (eventId == AnalyticsEventIds.USER_ACTION) {
            String actionName = event.get(AnalyticsEventIds.UserActionParams.ACTION_NAME);

            if (AnalyticsEventIds.ActionNames.ADD_TO_CART.getValue().equals(actionName)) {
                Bundle bundle = new Bundle();

                bundle.putString(ParamId.item_id.name(), event.get(AnalyticsEventIds.UserActionParams.PRODUCT_SKU));
                bundle.putString(ParamId.item_name.name(), event.get(AnalyticsEventIds.UserActionParams.PRODUCT_NAME));
                bundle.putString(ParamId.item_category.name(), event.get(AnalyticsEventIds.UserActionParams.PRODUCT_CATEGORY));
                bundle.putString(ParamId.transaction_id.name(), event.get(AnalyticsEventIds.UserActionParams.ORDER_ID));
                // PRICE is required here. A missing price makes requireNonNull throw, and
                // non-numeric text makes parseDouble throw; neither is caught, so the custom event
                // in logEvent is never sent. For example, PRICE "4.99" puts 4.99 into both value
                // and price.
                bundle.putDouble(ParamId.value.name(), Double.parseDouble(Objects.requireNonNull(event.get(AnalyticsEventIds.UserActionParams.PRICE))));
                bundle.putDouble(ParamId.price.name(), Double.parseDouble(Objects.requireNonNull(event.get(AnalyticsEventIds.UserActionParams.PRICE))));
                bundle.putString(ParamId.currency.name(), event.get(AnalyticsEventIds.UserActionParams.CURRENCY));
                // Each add-to-cart action is counted as exactly one unit.
                bundle.putLong(ParamId.quantity.name(), 1);

                logEvent(EcommerceEvent.add_to_cart.name(), bundle);
            } else if (AnalyticsEventIds.ActionNames.BEGIN_CHECKOUT.getValue().equals(actionName)) {
                Bundle bundle = new Bundle();

                // begin_checkout carries only the order id, the price as value, and the currency.
                bundle.putString(ParamId.transaction_id.name(), event.get(AnalyticsEventIds.UserActionParams.ORDER_ID));
                bundle.putDouble(ParamId.value.name(), Double.parseDouble(Objects.requireNonNull(event.get(AnalyticsEventIds.UserActionParams.PRICE))));
                bundle.putString(ParamId.currency.name(), event.get(AnalyticsEventIds.UserActionParams.CURRENCY));

                logEvent(EcommerceEvent.begin_checkout.name(), bundle);
            } else if (AnalyticsEventIds.ActionNames.CART_PURCHASE_COMPLETED.getValue().equals(actionName)) {
                Bundle bundle = new Bundle();

                // purchase carries the same three fields as begin_checkout.
                bundle.putDouble(ParamId.value.name(), Double.parseDouble(Objects.requireNonNull(event.get(AnalyticsEventIds.UserActionParams.PRICE))));
                bundle.putString(ParamId.currency.name(), event.get(AnalyticsEventIds.UserActionParams.CURRENCY));
                bundle.putString(ParamId.transaction_id.name(), event.get(AnalyticsEventIds.UserActionParams.ORDER_ID));

                logEvent(EcommerceEvent.purchase.name(), bundle);
            }
        }
    }

    /**
     * Log the event
     *
     * @param eventId The event ID
     * @param event   The event parameters to log
     */
    @Override
    public void logEvent(Enum<? extends AnalyticsEventId> eventId, Map<Enum<? extends AnalyticsParamId>, String> event) {
        Bundle bundle = new Bundle();

        // Install referrer events take their bundle from the parsed referrer string, not from the
        // map keys.
        if (eventId == AnalyticsEventIds.INSTALL_REFERRER) {
            // Parse the Install Referrer parameters into the bundle
            String referrer = event.get(AnalyticsEventIds.InstallReferrerParams.REFERRER);

            LOG.debug("Install Referrer: {}", referrer);

            // A null or empty referrer logs an error and returns, so neither an ecommerce event
            // nor a custom event is sent.
            if (referrer == null || referrer.length() == 0) {
                LOG.error("Missing referrer param");

                return;
            }

            try {
                // The "?" prefix makes the referrer a URI query, so pairs split on & and = and are
                // decoded as UTF-8. For example, "utm_source=a&utm_medium=b" yields bundle keys
                // utm_source → a and utm_medium → b; for a repeated name, the later value
                // overwrites the earlier one.
                List<NameValuePair> params = URLEncodedUtils.parse(URI.create("?" + referrer), "UTF-8");

                for (NameValuePair param : params) {
                    bundle.putString(param.getName(), param.getValue());
                }
            } catch (Exception e) {
                // A referrer that URI.create or the parser rejects drops the event entirely.
                LOG.error("Unable to parse install referrer", e);

                return;
            }
        } else {
            // Convert the map in a bundle
            for (Enum<? extends AnalyticsParamId> key : event.keySet()) {
                // Each enum key is cast to AnalyticsParamId, and its getId becomes the bundle key;
                // values stay strings.
                bundle.putString(((AnalyticsParamId) key).getId(), event.get(key));
            }
        }

        // Log an ecommerce event
        doubleLogEcommerceEvent(eventId, event);

        // Log the custom event
        logEvent(((AnalyticsEventId) eventId).getId(), bundle);
    }

    /**
     * Send the event and the attributes to Firebase
     *
     * @param eventId    The event ID
     * @param attributes The event attributes
     */
    private void logEvent(String eventId, Bundle attributes) {
        LOG.debug("Event {} bundle {}", eventId, attributes);

        firebaseAnalytics.logEvent(eventId, attributes);
    }

    /**
     * Return the name of the engine
     */
    @Override
    public String getName() {
        // The engine is identified by the constant's enum name, not by a display string.
        return AnalyticsEngineName.FIREBASE.name();
    }

    /**
     * Set a user property
     *
     * @param property User property ID
     * @param value    Value of the user property
     */
    @Override
    public void setProperty(Enum<? extends AnalyticsParamId> property, String value) {
        // For the home server property, only the text after "service." is kept. For example,
        // "home.service.example" splits into "home." and "example", giving "example". A value
        // without a match is sent unchanged.
        if (property == AnalyticsEventIds.IdParams.HOMESERVER) {
            String temp[] = value.split("service.");

            if (temp.length > 1) {
                value = temp[1];
            }
        }

        AnalyticsParamId paramId = (AnalyticsParamId) property;

        LOG.debug("Setting {} -> {}", paramId.getId(), value);

        firebaseAnalytics.setUserProperty(paramId.getId(), value);
    }

    /**
     * Constant names are sent verbatim through name() as Firebase event names, so renaming a
     * constant changes the event that Firebase receives.
     */
    enum EcommerceEvent {
        view_item_list,
        view_item,
        add_to_cart,
        begin_checkout,
        purchase
    }

    /**
     * Constant names are used verbatim as bundle keys for the ecommerce events above.
     */
    enum ParamId {
        item_id,
        item_name,
        item_category,
        price,
        value,
        currency,
        quantity,
        tax,
        shipping,
        transaction_id
    }
}
