/*
 * Turns a protobuf-side ClientSubscriptionBundle into the internal ServicePlanBundle, one
 * Subscription per client subscription. convertSubscriptionBundle drives
 * convertClientSubscription, which builds the offer and its billing policy, then one Plan per
 * plan-offer service policy, filling each with a charging policy, components and control policies.
 * Components pull in filters, whose comma-separated IP and port lists are parsed into ranges, and
 * control policies pull in network-group selections. Validation and parse failures surface as
 * exceptions that propagate up to the bundle loop, which drops only the failing subscription. All
 * methods are static, and the logger is the only shared state.
 */
package com.brametor.client.core.model.adapter;

import com.brametor.client.core.model.BillingPolicy;
import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.ClientComponent;
import com.brametor.client.core.model.ClientControlPolicy;
import com.brametor.client.core.model.ClientFilter;
import com.brametor.client.core.model.ClientNetworkGroupSelection;
import com.brametor.client.core.model.ClientPlanOffer;
import com.brametor.client.core.model.ClientPlanOfferServicePolicy;
import com.brametor.client.core.model.ClientPlanSubscriptionAllowance;
import com.brametor.client.core.model.ClientServicePolicy;
import com.brametor.client.core.model.ClientSubscription;
import com.brametor.client.core.model.ClientSubscriptionBundle;
import com.brametor.client.core.model.Component;
import com.brametor.client.core.model.ControlPolicy;
import com.brametor.client.core.model.CycleDefinition;
import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.Offer;
import com.brametor.client.core.model.Plan;
import com.brametor.client.core.model.ReportingPolicy;
import com.brametor.client.core.model.RuleCondition;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.Subscription;
import com.brametor.client.core.model.enums.ClientActionClass;
import com.brametor.client.core.model.enums.ClientServicePolicyType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.net.util.SubnetUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts appropriate parts of the protocol buffer data model into the internal model.
 */
public class ProtoBufModelAdapter {
    /**
     * Shared by every static method below; it carries the warnings logged whenever a missing or
     * out-of-range value is replaced by a default instead of failing the conversion.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ProtoBufModelAdapter.class);

    /**
     * Converts a protocol buffer representation of a subscription bundle into the internal model representation.
     * @param protoBundle the protocol buffer representation of the subscription bundle
     * @return An equivalent internal model representation of the subscription bundle
     */
    public static ServicePlanBundle convertSubscriptionBundle(ClientSubscriptionBundle protoBundle, String networkId) {

        // The bundle builder collects only subscriptions that converted completely, so a bad entry
        // never leaves a half-filled subscription in the result.
        ServicePlanBundle.Builder bundleBuilder = new ServicePlanBundle.Builder();

        // Each subscription is converted independently: any exception thrown anywhere below
        // convertClientSubscription, such as a missing ID or a malformed port, is caught per
        // iteration.
        for (ClientSubscription clientSubscription : protoBundle.getSubscriptions()) {
            try {
                Subscription.Builder subscriptionBuilder = convertClientSubscription(clientSubscription, networkId);
                bundleBuilder.addSubscription(subscriptionBuilder.build());

                if (clientSubscription.getPlan() != null && clientSubscription.getPlan().getName() != null) {
                    LOG.debug("Subscription {} -> {} {}",
                            clientSubscription.getPlan().getName(),
                            clientSubscription.getId(),
                            clientSubscription.getPlan().getId());
                }
            } catch (Exception ex) {
                // Logging and continuing means one malformed subscription costs only itself; the
                // returned bundle still holds every other subscription that converted.
                LOG.error("Discarding subscription " + clientSubscription.getId() + " due to conversion error", ex);
            }
         }

        return bundleBuilder.build();
    }

    /**
     * converts a protocol buffers client subscription into an internal subscription object
     * @param clientSubscription the client subscription object from protobuf
     * @param networkId the currently selected realm
     * @return a subscription object in the internal domain model
     */
    public static Subscription.Builder convertClientSubscription(ClientSubscription clientSubscription, String networkId) {
        ClientPlanOffer clientPlanOffer = clientSubscription.getPlan();

        // The offer is keyed by the plan offer's ID, and it is marked as a bundle as soon as the
        // offer carries at least one service policy.
        Offer.Builder offerBuilder = new Offer.Builder(clientPlanOffer.getId());
        offerBuilder.setSku(clientSubscription.getPurchase().getSku());
        offerBuilder.setIsBundle(clientPlanOffer.getPlanOfferServicePoliciesCount() > 0);
        offerBuilder.setIsRepurchasable(clientPlanOffer.getIsRepurchasable());
        BillingPolicy.Builder billingPolicyBuilder = convertBillingPolicy(clientPlanOffer);
        offerBuilder.setBillingPolicy(billingPolicyBuilder.build());

        // The offer builder is handed over before any plans are added at the end of the loop
        // below; the subscription builder is returned unbuilt and built by
        // convertSubscriptionBundle only after this method has finished adding plans.
        Subscription.Builder subscriptionBuilder = new Subscription.Builder(clientSubscription.getId(), offerBuilder);
        subscriptionBuilder.setBillingPeriod(clientSubscription.getSubsBillingCycleId());
        // java.util.Date reads the long as milliseconds since the epoch, so the timestamp is taken
        // to be in that unit.
        subscriptionBuilder.setBillingPeriodStart(new Date(clientSubscription.getBillingCycleStartTimestamp()));
        subscriptionBuilder.setBillingPeriodEnd(clientSubscription.getBillingPeriodEnd());

        // Renewal is assumed unless a last cycle is set that is not past the current one. For
        // example, last 5 and current 3 gives true, while last 3 and current 3 gives false.
        boolean renewNextCycle = clientSubscription.getLastBillingCycleId() == null ||
                clientSubscription.getLastBillingCycleId() > clientSubscription.getSubsBillingCycleId();
        subscriptionBuilder.setRenewNextCycle(renewNextCycle);

        // Process service policies with in the subscription .. Copy the client plan service polcies and add
        // it to the Offer.Builder processed in previous step
        for (ClientPlanOfferServicePolicy clientPlanOfferServicePolicy : clientPlanOffer.getPlanOfferServicePolicies()) {
            // Each plan-offer service policy becomes one Plan; the wrapper's ID becomes the plan
            // ID (and later the charging policy ID), while the inner service policy's ID becomes
            // the policy ID.
            ClientServicePolicy clientServicePolicy = clientPlanOfferServicePolicy.getServicePolicy();

            String policyId = clientServicePolicy.getId();
            if (policyId == null) {
                // Thrown exceptions here abort the whole subscription, not just this plan, because
                // the catch sits in convertSubscriptionBundle.
                throw new IllegalArgumentException("Service policy must have an ID");
            }

            String planId = clientPlanOfferServicePolicy.getId();
            ClientServicePolicyType type = clientServicePolicy.getType();
            if (type == null) {
                throw new IllegalArgumentException("Plan must have a type");
            }

            // The type is required because it picks which usage limit convertChargingPolicy
            // insists on.
            Plan.Builder planBuilder = new Plan.Builder(type, planId);
            planBuilder.setPolicyId(policyId);

            String serializedTag = clientServicePolicy.getPriorityTagId();
            if (serializedTag == null) {
                // A missing priority tag is tolerated and only logged; the builder's tag is simply
                // left unset.
                LOG.warn("Service policy {} did not specify a priority tag", policyId);
            } else {
                planBuilder.setPriorityTagId(serializedTag);
            }
            // Every plan in the offer takes the plan offer's name, so plans from one offer share a
            // name.
            planBuilder.setName(clientPlanOffer.getName());
            planBuilder.setMessagePlanType(clientServicePolicy.getMessagePlanType());

            ReportingPolicy.Builder reportingPolicyBuilder = convertReportingPolicy(clientPlanOfferServicePolicy);
            planBuilder.setReportingPolicy(reportingPolicyBuilder.build());

            // The demo subscriptions should not be pro-rated. We identify them
            // by the subscription IDs generated by the fake subscription generator.
            final Integer defaultAllowance = FakeSubscriptionBundleGenerator.isFakeSubscription(clientSubscription.getId()) ? 100 : 0;
            // The demo default starts at 100 and everything else at 0; a matching allowance entry
            // below overrides it.
            Integer allowancePercentage = defaultAllowance;

            // Extract the user allowance value
            for(ClientPlanSubscriptionAllowance allowance : clientSubscription.getAllowances()) {
                // Only allowances for the selected network count, and when several match the last
                // one wins. For example, entries (n1, 40) and (n2, 60) with networkId n1 give 40.
                // If none match, the default stays.
                if (networkId.equals(allowance.getSubscriberNetworkId())) {
                    allowancePercentage = allowance.getAllowancePercentage();
                }
            }
            // Range checks on the allowance and proration factor happen inside
            // convertChargingPolicy, which falls back to defaults instead of throwing.
            final ChargingPolicy.Builder chargingPolicyBuilder = convertChargingPolicy(clientPlanOfferServicePolicy,
                    type,
                    clientServicePolicy.getNoiseFloorInBps(),
                    clientServicePolicy.getGracePeriodInSec(),
                    allowancePercentage,
                    clientSubscription.getProrationFactor());
            chargingPolicyBuilder.setNoiseFloorInBytesPerSecond(clientServicePolicy.getNoiseFloorInBps());

            planBuilder.setChargingPolicy(chargingPolicyBuilder);

            // Components and control policies are converted in list order. An invalid one throws
            // and discards the whole subscription.
            for (ClientComponent clientComponent : clientServicePolicy.getComponentsList()) {
                planBuilder.addComponent(convertComponent(clientServicePolicy, clientComponent));
            }
            for (ClientControlPolicy clientControlPolicy : clientServicePolicy.getControlPoliciesList()) {
                final Pair<ControlPolicy.Builder, RuleCondition.Builder> controlPolicyPair = convertControlPolicy(clientControlPolicy);
                // The rule condition is built here, while the control policy builder is passed
                // unbuilt to the plan.
                planBuilder.addControlPolicy(controlPolicyPair.getLeft(), controlPolicyPair.getRight().build());
            }
            // TODO: AvA: Assuming list has one element
            planBuilder.addAvaPolicyId(clientServicePolicy.getAvaPolicyIdList());

            // Adding the plan to the offer builder is the last step, so a plan that threw partway
            // is never attached.
            offerBuilder.addPlan(planBuilder);
        }

        return subscriptionBuilder;
    }

    public static BillingPolicy.Builder convertBillingPolicy(ClientPlanOffer clientPlanOffer) {

        BillingPolicy.Builder billingPolicyBuilder = new BillingPolicy.Builder();
        // The offer's recurring flag and cycle unit and length are copied as-is; only the
        // mandatory cycle count gets a default.
        billingPolicyBuilder.setRecurring(clientPlanOffer.getIsRecurring());

        // If the client offer doesn't carry minimum billing cycles value assume 0 (No Mandatory Cycles)
        int numMandatoryCycles =  clientPlanOffer.getMinBillingCycles() == null ? 0 : clientPlanOffer.getMinBillingCycles();
        billingPolicyBuilder.setNumMandatoryCycles(numMandatoryCycles);
        billingPolicyBuilder.setBillingPeriodCycleUnits(clientPlanOffer.getBillingPeriodCycleUnit());
        billingPolicyBuilder.setBillingPeriodCycleLength(clientPlanOffer.getBillingPeriodCycleLength());

        return billingPolicyBuilder;
    }

    public static ReportingPolicy.Builder convertReportingPolicy(ClientPlanOfferServicePolicy planPolicy) {
        return new ReportingPolicy.Builder();
    }

    protected static ChargingPolicy.Builder convertChargingPolicy(
            ClientPlanOfferServicePolicy planPolicy,
            ClientServicePolicyType type,
            Integer noiseFloorInBps,
            Integer gracePeriodInSec,
            Integer allowancePercentage,
            Float prorationFactorIn) {

        // The plan-offer service policy ID doubles as the charging policy ID, so it matches the
        // plan ID set in convertClientSubscription.
        String chargingPolicyId = planPolicy.getId();
        if (chargingPolicyId == null) {
            throw new IllegalArgumentException("Charging policy must have an ID");
        }

        ChargingPolicy.Builder builder = new ChargingPolicy.Builder(chargingPolicyId);

        builder.setEnforcementType(planPolicy.getServicePolicy().getEnforcementType());
        Long usageLimitInBytes = planPolicy.getUsageLimitInBytes() == null ? null : planPolicy.getUsageLimitInBytes();
        Long usageLimitInSeconds = planPolicy.getUsageLimitInSeconds() == null ? null : planPolicy.getUsageLimitInSeconds();
        Long usageLimitInMessages = planPolicy.getUsageLimitInMessages() == null ? null : planPolicy.getUsageLimitInMessages();

        // Only DATA, VOICE and MESSAGING require their matching limit; any other type passes
        // unchecked. For example, a DATA policy with a byte limit and no seconds limit passes, and
        // the null seconds limit is carried into the cycle below.
        switch (type) {
            case DATA:
                if (usageLimitInBytes == null) {
                    throw new IllegalArgumentException("Data policies must have a usage limit in bytes");
                } else break;
            case VOICE:
                if (usageLimitInSeconds == null) {
                    throw new IllegalArgumentException("Voice policies must have a usage limit in seconds");
                } else break;
            case MESSAGING:
                if (usageLimitInMessages == null) {
                    throw new IllegalArgumentException("Messaging policies must have a usage limit in messages");
                } else break;
        }

        // A single cycle at index 0 is created when at least one limit is present, holding all
        // three limits, nulls included. When no limit is present, no cycle is added at all.
        if (usageLimitInBytes != null || usageLimitInSeconds != null || usageLimitInMessages != null) {
            CycleDefinition.Builder cycleBuilder = new CycleDefinition.Builder();
            cycleBuilder.setUsageLimitInBytes(usageLimitInBytes);
            cycleBuilder.setUsageLimitInSeconds(usageLimitInSeconds);
            cycleBuilder.setUsageLimitInMessages(usageLimitInMessages);

            builder.addCycle(0, cycleBuilder);
        }

        builder.setNoiseFloorInBytesPerSecond(noiseFloorInBps);
        // The per-use seconds limit comes from the plan-offer wrapper, not the inner service
        // policy.
        builder.setPerCallUsageLimitInSeconds(planPolicy.getPerUseLimitInSeconds());

        Integer useAllowancePercentage = allowancePercentage;
        // Valid allowances are 0 to 100 inclusive. Null, 150 or -5 all become 0 with a warning,
        // while 0 and 100 pass through.
        if (allowancePercentage == null || allowancePercentage < 0 || allowancePercentage > 100) {
            LOG.warn("Allowance percentage is invalid, assuming 0%");
            useAllowancePercentage = 0;
        }
        builder.setAllowancePercentage(useAllowancePercentage);

        BigDecimal prorationFactor = null;
        if (prorationFactorIn != null) {
            // The float widens to double, and BigDecimal keeps its exact binary value: 0.5f gives
            // exactly 0.5, but 0.1f gives 0.100000001490116119384765625.
            prorationFactor = new BigDecimal(prorationFactorIn);
        }

        if (prorationFactor == null) {
            LOG.warn("Proration factor is not set, assuming 1");
            prorationFactor = BigDecimal.ONE;
        } else if (prorationFactor.compareTo(BigDecimal.ZERO) < 0 || prorationFactor.compareTo(BigDecimal.ONE) > 0) {
            LOG.warn("Proration factor is invalid, assuming 0");
            prorationFactor = BigDecimal.ZERO;
        }
        builder.setProrationFactor(prorationFactor);

        return builder;
    }

    protected static Component.Builder convertComponent(ClientServicePolicy servicePolicy, ClientComponent clientComponent) {
        String componentId = clientComponent.getId();
        if (componentId == null) {
            throw new IllegalArgumentException("Component must have an ID");
        }

        // Component, filter and control-policy IDs are all required, each failing with
        // IllegalArgumentException that discards the enclosing subscription.
        Component.Builder builder = new Component.Builder(componentId);
        builder.setName(clientComponent.getName());

        Integer priority = clientComponent.getPriority();
        if (priority == null) {
            // Without a priority, setPriority is never called, leaving whatever the builder holds
            // by default.
            LOG.warn("Component did not specify a priority, assuming lowest");
        } else {
            builder.setPriority(priority);
        }

        // Filters are keyed by ID, so a later filter with a duplicate ID replaces the earlier one.
        // HashMap iteration gives no order guarantee, so filters may reach the builder in a
        // different order than the list. A null ID cannot occur as a key because convertFilter
        // throws first.
        Map<String, Filter.Builder> filterMap = new HashMap<String, Filter.Builder>();
        for (ClientFilter clientFilter : clientComponent.getFiltersList()) {
            Filter.Builder filterBuilder = convertFilter(servicePolicy, clientFilter);
            filterMap.put(clientFilter.getId(), filterBuilder);
        }

        for (Filter.Builder filterBuilder : filterMap.values()) {
            builder.addFilter(filterBuilder);
        }

        // Component-level control policies go through the same conversion as plan-level ones in
        // convertClientSubscription.
        for (ClientControlPolicy clientControlPolicy : clientComponent.getControlPoliciesList()) {
            final Pair<ControlPolicy.Builder, RuleCondition.Builder> controlPolicyPair = convertControlPolicy(clientControlPolicy);
            builder.addControlPolicy(controlPolicyPair.getLeft(), controlPolicyPair.getRight().build());
        }

        // TODO: AvA: Assuming list has one element
        builder.addAvaPolicyId(clientComponent.getAvaPolicyIdList());

        return builder;
    }

    protected static Pair<ControlPolicy.Builder, RuleCondition.Builder> convertControlPolicy(ClientControlPolicy clientControlPolicy) {
        String controlPolicyId = clientControlPolicy.getId();
        if (controlPolicyId == null) {
            throw new IllegalArgumentException("Control policy must have an ID");
        }

        ControlPolicy.Builder controlPolicyBuilder = new ControlPolicy.Builder(controlPolicyId);

        RuleCondition.Builder ruleConditionBuilder = new RuleCondition.Builder();

        ClientActionClass action = clientControlPolicy.getActionClass();
        // NONE counts as missing, so every converted control policy carries a real action.
        if (action == null || action == ClientActionClass.NONE) {
            throw new IllegalArgumentException("An action must be specified");
        }

        controlPolicyBuilder.setAction(action);

        // Only throttling needs a rate; for other actions any supplied rate is ignored.
        if (action == ClientActionClass.THROTTLE) {
            Integer rate = clientControlPolicy.getRateInKbps();
            if (rate == null) {
                throw new IllegalArgumentException("A rate must be specified for throttle");
            }
            controlPolicyBuilder.setRateInKbps(rate);
        }

        controlPolicyBuilder.setNoCapablePlan(clientControlPolicy.isNoCapablePlan());

        // As with components, a missing priority is only logged and left unset on the rule
        // condition.
        Integer priority = clientControlPolicy.getPriority();
        if (priority == null) {
            LOG.warn("Control policy did not specify a priority, assuming lowest");
        } else {
            ruleConditionBuilder.setPriority(priority);
        }

        ruleConditionBuilder.setDataUsagePercent(clientControlPolicy.getUsagePercent());
        ruleConditionBuilder.setNetworkBusyState(clientControlPolicy.getNetworkBusyState());
        ruleConditionBuilder.setActiveNetwork(clientControlPolicy.getActiveNetwork());

        // Network-group checks run before the APN and time-of-day fields, so an invalid group
        // stops the conversion before those are read.
        convertAndSetNetworkGroups(ruleConditionBuilder, clientControlPolicy.getNetworkGroupSelectionsList());

        ruleConditionBuilder.setApnType(clientControlPolicy.getApnType());
        ruleConditionBuilder.setApn(clientControlPolicy.getApn());
        ruleConditionBuilder.setTetheredType(clientControlPolicy.getTetheredType());
        ruleConditionBuilder.setApplicationVisibility(clientControlPolicy.getApplicationVisibility());

        String todStart = clientControlPolicy.getTimeOfDayStart();
        String todStop = clientControlPolicy.getTimeOfDayStop();
        // Time of day is all or nothing. Both set applies the window, neither set leaves it off,
        // and exactly one set throws.
        if (todStart != null || todStop != null) {
            if (todStart == null || todStop == null) {
                throw new IllegalArgumentException("Both TOD start and stop must be specified, or neither");
            }
            LOG.debug("Setting TOD to {} {}", todStart, todStop);
            ruleConditionBuilder.setTimeOfDay(todStart, todStop);
        }

        return Pair.of(controlPolicyBuilder, ruleConditionBuilder);
    }

    /**
     * This is public and can be called on its own; it adds to the given builder in list order and
     * throws on the first selection with a null or empty ID, leaving earlier selections already
     * added.
     */
    public static void convertAndSetNetworkGroups(RuleCondition.Builder ruleConditionBuilder,
                                                  Collection<ClientNetworkGroupSelection> clientServicePolicyNetworkSet) {
        for (ClientNetworkGroupSelection clientNetworkGroupSelection : clientServicePolicyNetworkSet) {
            if (clientNetworkGroupSelection.getId() == null || clientNetworkGroupSelection.getId().equals("")) {
                throw new IllegalArgumentException("Invalid network group name");
            }
            // The allow flag routes the selection's network group ID into the allowed set when
            // true, and into the disallowed set when false.
            if (clientNetworkGroupSelection.getAllow()) {
                ruleConditionBuilder.addAllowedNetworkGroup(clientNetworkGroupSelection.getNetworkGroupId());
            } else {
                ruleConditionBuilder.addDisallowedNetworkGroup(clientNetworkGroupSelection.getNetworkGroupId());
            }
        }
    }

    protected static Filter.Builder convertFilter(ClientServicePolicy servicePolicy, ClientFilter clientFilter) {
        String filterId = clientFilter.getId();
        if (filterId == null) {
            throw new IllegalArgumentException("Filter must have an ID");
        }

        Filter.Builder builder = new Filter.Builder(filterId);
        // The scalar filter fields are copied straight across; only the IP and port strings are
        // parsed.
        builder.setIsFinal(clientFilter.getFinalMatch());
        builder.setAssociativeOnly(clientFilter.getAssociativeOnly());
        builder.setLayer4Protocol(clientFilter.getLayer4Protocol());
        builder.setRemoteHost(clientFilter.getRemoteHost());

        if (clientFilter.getIpAddress() != null) {
            String[] ipRanges = clientFilter.getIpAddress().trim().split("\\s*,\\s*");
            List<Filter.Range<String>> remoteIpRanges = new ArrayList<Filter.Range<String>>();
            for (String ipRange : ipRanges) {
                Filter.Range<String> remoteIpRange = convertIpRange(ipRange);
                if (remoteIpRange != null) {
                    remoteIpRanges.add(remoteIpRange);
                }
            }
            builder.setRemoteIpRanges(remoteIpRanges);
        }

        if (clientFilter.getRemotePort() != null) {
            // Ports parse the same way: "80, 8000-8080" gives the ranges 80 to 80 and 8000 to
            // 8080. A non-numeric entry throws NumberFormatException, which discards the
            // subscription.
            String[] portRanges = clientFilter.getRemotePort().trim().split("\\s*,\\s*");
            List<Filter.Range<Integer>> remotePortRanges = new ArrayList<Filter.Range<Integer>>();
            for (String portRange : portRanges) {
                Filter.Range<Integer> remotePortRange = convertPortRange(portRange);
                if (remotePortRange != null) {
                    remotePortRanges.add(remotePortRange);
                }
            }
            builder.setRemotePortRanges(remotePortRanges);
        }

        builder.setAllowReferrer(clientFilter.getAllowReferrer());
        builder.setAssociativeByteLimit(clientFilter.getAssociativeUsageLimit());
        builder.setAssociativeTimeLimit(clientFilter.getAssociativeTimeLimit());

        // The messaging plan type is taken from the enclosing service policy, so all filters of
        // one policy share it.
        if (servicePolicy != null) {
            builder.setMessagingPlanType(servicePolicy.getMessagePlanType());
        }

        builder.setDirectoryNumberRegEx(clientFilter.getDirectoryNumberRegex());
        builder.setLayer7RegEx(clientFilter.getLayer7Regex());
        builder.setSmsBody(clientFilter.getMessageBodyRegex());
        builder.setTxOnly(clientFilter.getOutboundOnly());
        builder.setRxOnly(clientFilter.getInboundOnly());
        builder.setFirstPayloadOnly(clientFilter.getFirstPayloadOnly());
        builder.setMidPayloadOnly(clientFilter.getMidPayloadOnly());
        builder.setApplication(clientFilter.getApplication());
        builder.setCertificateAssetIds(clientFilter.getCertificateAssetIds());
        builder.setBehaviorPolicyId(clientFilter.getBehaviorPolicyId());

        return builder;
    }

    private static Filter.Range<String> convertIpRange(String rawRange) {
        String fromAddress;
        String toAddress;
        if (rawRange.contains("-")) {
            // A dash range is split with any whitespace around the dash and kept as text; the
            // addresses themselves are not validated here.
            String[] ipRangeParts = rawRange.split("\\s*-\\s*");
            fromAddress = ipRangeParts[0];
            toAddress = ipRangeParts[1];
        } else if (rawRange.contains("/")) {
            SubnetUtils subnetUtils = new SubnetUtils(rawRange);
            subnetUtils.setInclusiveHostCount(true);
            SubnetUtils.SubnetInfo subnetInfo = subnetUtils.getInfo();
            fromAddress = subnetInfo.getLowAddress();
            toAddress = subnetInfo.getHighAddress();
        } else {
            // A bare address becomes a one-address range with identical ends.
            fromAddress = toAddress = rawRange;
        }

        return new Filter.Range<String>(fromAddress, toAddress);
    }

    private static Filter.Range<Integer> convertPortRange(String rawRange) {
        Integer fromPort;
        Integer toPort;
        if (rawRange.contains("-")) {
            // The parts are parsed with Integer.valueOf and the order is not checked, so "9000-80"
            // yields a range from 9000 to 80.
            String[] ipRangeParts = rawRange.split("\\s*-\\s*");
            fromPort = Integer.valueOf(ipRangeParts[0]);
            toPort = Integer.valueOf(ipRangeParts[1]);
        } else {
            // A single port becomes a range whose start and end are the same.
            fromPort = toPort = Integer.valueOf(rawRange);
        }

        return new Filter.Range<Integer>(fromPort, toPort);
    }
}
