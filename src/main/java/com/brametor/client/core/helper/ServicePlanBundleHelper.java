package com.brametor.client.core.helper;

import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.charging.ChargingPolicySummaryRecord;
import com.brametor.client.core.model.BillingPolicy;
import com.brametor.client.core.model.ChargingPolicy;
import com.brametor.client.core.model.ClassificationAndEnforcement;
import com.brametor.client.core.model.ClientNotificationControlInstance;
import com.brametor.client.core.model.ClientPreferredDestinations;
import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.Notification;
import com.brametor.client.core.model.Offer;
import com.brametor.client.core.model.PlanKey;
import com.brametor.client.core.model.Rule;
import com.brametor.client.core.model.ServicePlanBundle;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;
import com.brametor.client.core.model.enums.ClientNotificationType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ServicePlanBundleHelper {

    /**
     * Returns the set of billing policies for a bundle
     */
    public Set<BillingPolicy> getAllBillingPolicies(ServicePlanBundle bundle);

    /**
     * Returns the set of charging policies for a bundle
     */
    public Set<ChargingPolicy> getAllChargingPolicies(ServicePlanBundle bundle);

    /**
     * Returns the effective classification and enforcement information from a bundle that should be applied with current context.
     *
     * @param networkBusyState
     *            the current network busy state
     * @param connectivityInfo
     *            info on current active and available networks as well as active network groups (could be null)
     * @param now
     *            the time used for TOD matching
     * @param priorityTagIds
     *            the priority tag ids, in the order their plans are evaluated
     * @param cappedPolicies
     *            the charging policies whose activities are marked capped
     * @param chargingPolicySummaries
     *            PERFORMANCE ONLY - SNAPSHOT
     * @param preferredDestinations
     *            PERFORMANCE ONLY - SNAPSHOT
     * @param stationary
     *            whether or not the device is stationary
     * @return the best possible classification and enforcement information that should be applied
     */
    public ClassificationAndEnforcement getClassificationAndEnforcement(ServicePlanBundle bundle, ClientNetworkBusyState networkBusyState,
            ConnectivityInfo connectivityInfo, Date now, List<String> priorityTagIds, Set<ChargingPolicy> cappedPolicies,
            Map<ChargingPolicy, ChargingPolicySummaryRecord> chargingPolicySummaries,
            Map<String, ClientPreferredDestinations> preferredDestinations, boolean stationary);

    /**
     * Returns a {@link ClientNotificationControlInstance} that should currently be used given the context.
     */
    public ClientNotificationControlInstance getNotification(Filter classFilter, ClientNotificationType notificationType,
            ClientNetworkBusyState networkBusyState, ConnectivityInfo connectivityInfo, Date today);

    /**
     * The map holds, per charging policy, an ordered list of integer thresholds.
     */
    public int setupNextUsagePercentThresholdMap(ServicePlanBundle bundle, Map<ChargingPolicy, LinkedList<Integer>> nextUsagePercentThresholdMap);

    void printOutUsagePercentThresholdMap(ServicePlanBundle bundle, Map<ChargingPolicy, LinkedList<Integer>> nextUsagePercentThresholdMap);

    /**
     * Takes the same map shape as setupNextUsagePercentThresholdMap, together with the policy's
     * usage summary.
     */
    boolean lookupNextUsagePercentThresholdMap(Map<ChargingPolicy, LinkedList<Integer>> nextUsagePercentThresholdMap, ChargingPolicy chargingPolicy,
            ChargingPolicySummaryRecord summaryRecord);

    /**
     * Given an offer and a NotificationType, get the matching notification.
     */
    public Notification getNotification(Offer offer, ClientNotificationType notificationType);

    public Long getSubscriberUsageLimit(ChargingPolicy currentCurrentPolicy, int idx);

    /**
     * Return true if the policy is aggregate time with a baseline awareness feature set
     */
    public boolean isAggTimeCP(ChargingPolicy chargingPolicy);

    /**
     * Checks the usage over the passed in elapsed time against the policy's noise floor
     */
    public boolean isUsageAboveAggTimeNoiseFloor(long runTimeUsage, ChargingPolicy currentChargingPolicy, long elapsedTime);

    /**
     * Gets the next control policy time of day change time
     */
    public Date getNextControlPolicyTimeOfDayChange(ServicePlanBundle planTemplate, ClientNetworkBusyState networkBusyState,
                                                    ConnectivityInfo connectivityInfo, Date now);
    
    void updateNotificationMap(ClientNotificationType notificationType, HashMap<PlanKey,ArrayList<Rule<ClientNotificationControlInstance>>> map);
    
    /**
     * Returns the LongIdGenerator keyed by charging policy. An equal policy gets the same ID until
     * the generator is reset.
     */
    LongIdGenerator <ChargingPolicy> getIdGenerator();
}
