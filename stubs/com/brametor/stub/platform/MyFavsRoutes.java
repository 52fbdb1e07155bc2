/*
 * Stand-in for the operator platform (not part of the app): favourite numbers (preferred
 * destinations) of a line whose plan has a preferred destinations policy: the policy, the line's
 * numbers and their change history (/services/1.0, the app's protobuf messages), and what a
 * checkout of the cart does with a change of them (CartRoutes' entitlement items).
 */
package com.brametor.stub.platform;

import com.brametor.services.api.entitlement.EntitlementModel;
import com.brametor.services.api.partner.PartnerModel;
import com.brametor.services.api.partner.plan.PlanModel;
import com.brametor.services.api.subscriber.SubscriptionHistoryModel;
import com.brametor.services.api.subscriber.SubscriptionModel;
import com.lanvelia.op.api.schema.EntitlementChange;
import com.lanvelia.op.api.schema.OrderItemAttribute;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A line's favourite numbers are slots 1..maxItems of its plan's policy; each is never set, set to
 * a number, or used and emptied. They change only through an order: the cart takes a change set
 * (one item per change, at the policy's price, carrying the change's id as the app reads it), and
 * its checkout applies the changes and keeps them in the line's history.
 */
final class MyFavsRoutes {

    private static final String P = "/services/1.0";
    /** The order item attribute in which the app finds the change an item prices. */
    static final String CHANGE_ATTRIBUTE = "EntitlementChangeSet";
    private static final Pattern PAYLOAD = Pattern.compile("\"index\"\\s*:\\s*(\\d+)(?:\\s*,\\s*\"value\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\")?");

    private final PlatformStandIn server;
    private final PlatformState state;
    private final CartRoutes cart;

    /** The slots of each line and policy ("snid policyId"), by index. */
    private final Map<String, Map<Integer, SubscriptionModel.PreferredDestination>> slots = new LinkedHashMap<String, Map<Integer, SubscriptionModel.PreferredDestination>>();
    private final Map<String, List<SubscriptionHistoryModel.PreferredDestinationChange>> history = new LinkedHashMap<String, List<SubscriptionHistoryModel.PreferredDestinationChange>>();

    MyFavsRoutes(PlatformStandIn server, PlatformState state, CartRoutes cart) {
        this.server = server;
        this.state = state;
        this.cart = cart;
    }

    void register() {
        server.route("GET", P + "/partner/([^/]+)/policy/([^/]+)", this::policy);
        server.route("GET", P + "/subscriber/([^/]+)/preferreddestinations/?", this::destinationsList);
        server.route("GET", P + "/subscriber/([^/]+)/preferreddestinations/([^/]+)", this::destinations);
        server.route("GET", P + "/subscriber/([^/]+)/preferreddestinations/([^/]+)/history", this::changeHistory);
        cart.pricing.put(CartRoutes.ENTITLEMENT, this::price);
        cart.fulfilments.put(CartRoutes.ENTITLEMENT, this::apply);
    }

    /** A plan with favourite numbers names their policy on its voice allowance (the app looks there). */
    static void addPolicy(PlanModel.Product.Builder product, PlatformState.Plan plan) {
        for (int i = 0; plan.preferredDestinationPolicyId != null && i < product.getUsageInfosCount(); i++) {
            if (product.getUsageInfos(i).getUsageType() == PlanModel.Product.UsageType.VOICE) {
                product.setUsageInfos(i, product.getUsageInfos(i).toBuilder().addBehav(plan.preferredDestinationPolicyId));
            }
        }
    }

    private PlatformState.FavouritesPolicy policy(String id) {
        for (PlatformState.FavouritesPolicy policy : state.favouritesPolicies) {
            if (policy.id.equals(id)) {
                return policy;
            }
        }
        return null;
    }

    /** The subscriber or user token speaks for the line (or its account). */
    private boolean allowed(Exchange ex, PlatformState.Subscriber line) {
        String accountId = state.accountByToken(ex.bearer());
        return accountId != null && accountId.equals(line.accountId);
    }

    private Object line(Exchange ex) throws Exception {
        PlatformState.Subscriber line = state.subscriberBySnid(ex.group(1));
        if (line == null) {
            return Exchange.error(404, 404, "Subscriber not found");
        }
        if (!allowed(ex, line)) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        return line;
    }

    private Exchange.Reply policy(Exchange ex) throws Exception {
        PlatformState.FavouritesPolicy policy = policy(ex.group(2));
        if (!state.partnerId.equals(ex.group(1)) || policy == null) {
            return Exchange.error(404, 404, "Policy not found");
        }
        return ex.proto(PartnerModel.Policy.newBuilder()
                .setId(policy.id)
                .setName(policy.name)
                .setPartnerId(state.partnerId)
                .setType(PartnerModel.Policy.PolicyType.PREFERRED_DESTINATIONS)
                .setMaxItems(policy.maxItems)
                .setAllowedValuesRegex(policy.allowedValuesRegex)
                .setCreatedUtcTimestamp(state.startedAt)
                .setUtcTimestamp(state.startedAt)
                .build());
    }

    /** The line's numbers of a policy; 404 while none was ever set (as the app expects). */
    private SubscriptionModel.PreferredDestinations destinationsOf(PlatformState.Subscriber line, String policyId) {
        synchronized (state) {
            Map<Integer, SubscriptionModel.PreferredDestination> set = slots.get(line.snid + " " + policyId);
            if (set == null) {
                return null;
            }
            return SubscriptionModel.PreferredDestinations.newBuilder()
                    .setPolicyId(policyId)
                    .setSubscriberNetworkId(line.snid)
                    .setUtcTimestamp(System.currentTimeMillis())
                    .addAllDestination(set.values())
                    .build();
        }
    }

    private Exchange.Reply destinations(Exchange ex) throws Exception {
        Object found = line(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        SubscriptionModel.PreferredDestinations destinations = destinationsOf((PlatformState.Subscriber) found, ex.group(2));
        return destinations == null ? Exchange.error(404, 404, "No preferred destinations") : ex.proto(destinations);
    }

    private Exchange.Reply destinationsList(Exchange ex) throws Exception {
        Object found = line(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        SubscriptionModel.PreferredDestinationsList.Builder list = SubscriptionModel.PreferredDestinationsList.newBuilder();
        for (PlatformState.FavouritesPolicy policy : state.favouritesPolicies) {
            SubscriptionModel.PreferredDestinations destinations = destinationsOf((PlatformState.Subscriber) found, policy.id);
            if (destinations != null) {
                list.addDestinations(destinations);
            }
        }
        return ex.proto(list.build());
    }

    /** The changes of the line's numbers in the time range asked, oldest first. */
    private Exchange.Reply changeHistory(Exchange ex) throws Exception {
        Object found = line(ex);
        if (found instanceof Exchange.Reply) {
            return (Exchange.Reply) found;
        }
        long from = Long.parseLong(ex.query.getOrDefault("timeRangeFrom", "0"));
        long to = Long.parseLong(ex.query.getOrDefault("timeRangeTo", String.valueOf(Long.MAX_VALUE)));
        SubscriptionHistoryModel.PreferredDestinationChangeHistory.Builder changes = SubscriptionHistoryModel.PreferredDestinationChangeHistory.newBuilder();
        synchronized (state) {
            List<SubscriptionHistoryModel.PreferredDestinationChange> kept = history.get(((PlatformState.Subscriber) found).snid + " " + ex.group(2));
            for (SubscriptionHistoryModel.PreferredDestinationChange change : kept == null
                    ? new ArrayList<SubscriptionHistoryModel.PreferredDestinationChange>() : kept) {
                if (change.getUtcTimestamp() >= from && change.getUtcTimestamp() <= to) {
                    changes.addChanges(change);
                }
            }
        }
        return ex.proto(changes.build());
    }

    /**
     * What a change of the cart costs: the policy's price. Its order item carries the change's id
     * in the attribute the app reads (a serialized EntitlementModel.EntitlementChange, in Base64).
     */
    private void price(CartRoutes.Item item) {
        for (EntitlementChange change : item.changeSet.getEntitlementChanges()) {
            OrderItemAttribute attribute = new OrderItemAttribute();
            attribute.setName(CHANGE_ATTRIBUTE);
            attribute.setValue(Base64.getEncoder().encodeToString(EntitlementModel.EntitlementChange.newBuilder().setId(change.getId()).build().toByteArray()));
            item.attributes.add(attribute);
        }
        PlatformState.FavouritesPolicy policy = policy(item.sku);
        item.price = policy == null ? 0 : policy.changePrice * item.changeSet.getEntitlementChanges().size();
        item.retailPrice = item.price;
    }

    /** A checkout applies the item's changes to its line's numbers and keeps them in the history. */
    private String apply(CartRoutes.Cart paid, CartRoutes.Item item) {
        String key = item.line.snid + " " + item.sku;
        long now = System.currentTimeMillis();
        synchronized (state) {
            Map<Integer, SubscriptionModel.PreferredDestination> set = slots.get(key);
            if (set == null) {
                set = new java.util.TreeMap<Integer, SubscriptionModel.PreferredDestination>();
                slots.put(key, set);
            }
            List<SubscriptionHistoryModel.PreferredDestinationChange> changes = history.get(key);
            if (changes == null) {
                changes = new ArrayList<SubscriptionHistoryModel.PreferredDestinationChange>();
                history.put(key, changes);
            }
            for (EntitlementChange change : item.changeSet.getEntitlementChanges()) {
                Matcher payload = PAYLOAD.matcher(change.getPayload() == null ? "" : change.getPayload());
                if (!payload.find()) {
                    continue;
                }
                int index = Integer.parseInt(payload.group(1));
                SubscriptionModel.PreferredDestination.Builder slot = SubscriptionModel.PreferredDestination.newBuilder()
                        .setIndex(index)
                        .setIsUsed(true)
                        .setLastUpdateBy(item.line.snid)
                        .setUtcTimestamp(now);
                if (!"REMOVE".equals(change.getChangeCode()) && payload.group(2) != null) {
                    slot.setValue(payload.group(2).replace("\\\"", "\"").replace("\\\\", "\\"));
                }
                SubscriptionHistoryModel.PreferredDestinationChange.Builder record = SubscriptionHistoryModel.PreferredDestinationChange.newBuilder()
                        .setNewValue(slot)
                        .setLastUpdateBy(item.line.snid)
                        .setUtcTimestamp(now);
                SubscriptionModel.PreferredDestination old = set.put(index, slot.build());
                // a slot never set before was an unused one
                record.setOldValue(old != null ? old : SubscriptionModel.PreferredDestination.newBuilder().setIndex(index).setIsUsed(false).build());
                changes.add(record.build());
            }
        }
        return null;
    }
}
