package com.brametor.client.core.providers;

import com.lanvelia.op.api.schema.EntitlementChange;
import com.lanvelia.op.api.schema.Order;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientPreferredDestinationChangeHistory;
import com.brametor.client.core.model.ClientPreferredDestinations;
import com.brametor.client.core.op.OperatorPlatformEventProvider;

import java.util.List;

/**
 * Slot-based destination changes. createEntitlementChange builds one change, and
 * addEntitlementChangeSetToOrder submits a list of changes for an Order through its callback.
 */
public interface MyFavsProvider extends OperatorPlatformEventProvider {

    /**
     * Change-type strings named to match the entitlementChangeType argument of
     * createEntitlementChange. Compare them with equals, not ==.
     */
    public static final String ENTITLEMENT_CHANGE_ADD = "ADD";
    public static final String ENTITLEMENT_CHANGE_REMOVE = "REMOVE";
    public static final String ENTITLEMENT_CHANGE_UPDATE_USED = "UPDATE_USED";
    public static final String ENTITLEMENT_CHANGE_UPDATE_USED_EMPTY = "UPDATE_USED_EMPTY";

    /**
     * Fetch subscription information
     */
    public void updateSubscriptionInformation(CallbackHandler<Object> callback);

    /**
     * Creates an EntitlementChange Object
     *
     * @param entitlementChangeType, the type of entitlement change
     * @param slotId, the my favs slot to modify
     * @param destination, the destination to change
     */
    public EntitlementChange createEntitlementChange(
            String entitlementChangeType,
            int slotId,
            String destination
        );

    /**
     * Get the allowed values regex for a destination
     *
     * @return the regex pattern
     */
    public String getAllowedValuesRegex();

    /**
     * Get the max slots
     *
     * @return the max slots
     */
    public int getMaxSlots();

    /**
     * Get value of the per-call usage limit that applies to the MyFavs plan(s)
     *
     * @return limit in seconds
     */
    public Long getPerCallUsageLimitInSeconds();


    /**
     * The callback will contain the history of slot changes for the SNID
     */
    public void getPreferredDestinationsChangeHistory(final CallbackHandler<ClientPreferredDestinationChangeHistory> callback);

    /**
     * Gets the list of Preferred Destinations for an SNID
     *
     * @param callback The callback receiving the list of Preferred Destinations for an SNID
     */
    public void getSubscriberPreferredDestinations(final CallbackHandler<ClientPreferredDestinations> callback);

    /**
     * A flag to tell if the subscriber has a my fav plan
     * @return
     */
    public boolean hasMyFavsPlan();

    /**
     * Submits multiple entitlement changes to the order.
     *
     * @param changeSet the List of entitlement changes to make
     * @param callback the callback to invoke with the order
     */
    public void addEntitlementChangeSetToOrder(final List<EntitlementChange> changeSet,
                                               final CallbackHandler<Order> callback);
}
