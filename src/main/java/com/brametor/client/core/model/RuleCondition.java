package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientApnType;
import com.brametor.client.core.model.enums.ClientApplicationVisibility;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;
import com.brametor.client.core.model.enums.ClientTetheredType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A condition that triggers a rule.
 *
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class RuleCondition {

    /**
     * The priority of the rule (either local or server based). The lower this
     * value the higher the priority.
     */
    private final int priority;

    /**
     * The total amount of units remaining until the allowance is fully used.
     * The units could either be in bytes or seconds depending on the allowance mechanism.
     */
    private final Long allowanceUnitsRemaining;

    /**
     * Percent of bucket used, ranging from 0 to 100.
     */
    private final Integer dataUsagePercent;

    /**
     * Percent of time left on plan, ranging from 0 to 100.
     */
    private final Integer timeUsagePercent;

    /**
     * Whether or not the network is busy.
     */
    private final ClientNetworkBusyState networkBusyState;

    /**
     * The network on top of which a connection is being made.
     */
    private final ClientActiveNetwork activeNetwork;

    /**
     * The APN type as reported by the device. This is represented by the APN_TYPE_STRING value in the RIL.
     */
    private final ClientApnType apnType;

    /**
     * APN value matched directly against client value, no wildcards.
     */
    private final String apn;

    /**
     * The tethered state of the device. If null, then any state is accepted.
     */
    private final ClientTetheredType tetheredType;

    /**
     * Start of date range in which this rule will trigger.
     */
    private final String timeOfDayStart;

    /**
     * End of date range in which this rule will trigger.
     */
    private final String timeOfDayStop;

    /**
     * If null do not filter, otherwise return only the client provided
     * applications that match the visibility level.
     */
    private final ClientApplicationVisibility applicationVisibility;

    /**
     * Set of allowed network groups, up to device to determine whether or not currently matched
     */
    private final Set<String> allowedNetworkGroups;

    /**
     * Set of disallowed network groups, up to device to determine whether or not currently matched
     */
    private final Set<String> disallowedNetworkGroups;

    /**
     * Takes a snapshot of the builder. Later calls on the same builder never change a condition
     * that has already been built.
     */
    private RuleCondition(final Builder builder) {
        priority = builder.priority;

        allowanceUnitsRemaining = builder.allowanceUnitsRemaining;
        dataUsagePercent = builder.dataUsagePercent;
        timeUsagePercent = builder.timeUsagePercent;
        networkBusyState = builder.networkBusyState;
        activeNetwork = builder.activeNetwork;
        apnType = builder.apnType;
        apn = builder.apn;
        tetheredType = builder.tetheredType;
        timeOfDayStart = builder.timeOfDayStart;
        timeOfDayStop = builder.timeOfDayStop;
        applicationVisibility = builder.applicationVisibility;
        // The set is copied before it is wrapped. Without the copy, groups added to the builder
        // afterwards would show through the read-only view.
        allowedNetworkGroups = Collections.unmodifiableSet(new HashSet<String>(builder.allowedNetworkGroups));
        // The getters return these read-only views, so add or remove on them throws
        // UnsupportedOperationException.
        disallowedNetworkGroups = Collections.unmodifiableSet(new HashSet<String>(builder.disallowedNetworkGroups));
    }

    public int getPriority() {
        return priority;
    }

    public Long getAllowanceUnitsRemaining() {
        return allowanceUnitsRemaining;
    }

    public Integer getDataUsagePercent() {
        return dataUsagePercent;
    }

    public Integer getTimeUsagePercent() {
        return timeUsagePercent;
    }

    public ClientNetworkBusyState getNetworkBusyState() {
        return networkBusyState;
    }

    public ClientActiveNetwork getActiveNetwork() {
        return activeNetwork;
    }

    public ClientApnType getApnType() {
        return apnType;
    }

    public String getApn() {
        return apn;
    }

    public ClientTetheredType getTetheredType() {
        return tetheredType;
    }

    public String getTimeOfDayStart() {
        return timeOfDayStart;
    }

    public String getTimeOfDayStop() {
        return timeOfDayStop;
    }

    public ClientApplicationVisibility getApplicationVisibility() {
        return applicationVisibility;
    }

    public Set<String> getAllowedNetworkGroups() {
        return allowedNetworkGroups;
    }

    public Set<String> getDisallowedNetworkGroups() {
        return disallowedNetworkGroups;
    }

    @Override
    public boolean equals(Object o) {
        // Compares every non-transient field by reflection. The two group sets are compared by
        // content, not identity.
        return EqualsBuilder.reflectionEquals(this, o, false);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so conditions that are equal always hash
        // alike.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    /**
     * Builder to aid in creation of {@link RuleCondition} object.
     */
    public static class Builder {
        /**
         * Integer.MAX_VALUE is the weakest priority. A condition built without setPriority sorts
         * after every condition that sets one under RulePriorityComparator.
         */
        private int priority = Integer.MAX_VALUE;
        private Long allowanceUnitsRemaining;
        private Integer dataUsagePercent;
        private Integer timeUsagePercent;
        private ClientNetworkBusyState networkBusyState;
        private ClientActiveNetwork activeNetwork;
        private ClientApnType apnType;
        private String apn;
        private ClientTetheredType tetheredType;
        private String timeOfDayStart;
        private String timeOfDayStop;

        private ClientApplicationVisibility applicationVisibility;
        /**
         * Sets drop duplicates, so adding the same group twice leaves a single entry in the built
         * condition.
         */
        private Set<String> allowedNetworkGroups = new HashSet<String>();
        private Set<String> disallowedNetworkGroups = new HashSet<String>();

        public Builder setPriority(final int priorityValue) {
            priority = priorityValue;
            return this;
        }

        public Builder setAllowanceUnitsRemaining(final Long remainingValue) {
            allowanceUnitsRemaining = remainingValue;
            return this;
        }

        public Builder setDataUsagePercent(final Integer dataPercent) {
            dataUsagePercent = dataPercent;
            return this;
        }

        public Builder setTimeUsagePercent(final Integer timeUsagePercent) {
            this.timeUsagePercent = timeUsagePercent;
            return this;
        }

        public Builder setNetworkBusyState(final ClientNetworkBusyState networkBusyStateValue) {
            networkBusyState = networkBusyStateValue;
            return this;
        }

        public Builder setActiveNetwork(final ClientActiveNetwork activeNetworkValue) {
            activeNetwork = activeNetworkValue;
            return this;
        }

        public Builder setApnType(final ClientApnType apnTypeValue) {
            apnType = apnTypeValue;
            return this;
        }

        public Builder setApn(final String apnValue) {
            apn = apnValue;
            return this;
        }

        public Builder setTetheredType(final ClientTetheredType tetheredTypeValue) {
            tetheredType = tetheredTypeValue;
            return this;
        }

        /**
         * Start and stop are always set together. Passing null for both clears any earlier range.
         * Neither string is parsed or checked here.
         */
        public Builder setTimeOfDay(final String start, final String stop) {
            this.timeOfDayStart = start;
            this.timeOfDayStop = stop;
            return this;
        }

        /**
         * HashSet accepts null, so a null group is stored and appears in the built set.
         */
        public Builder addAllowedNetworkGroup(final String allowedGroup) {
            allowedNetworkGroups.add(allowedGroup);
            return this;
        }

        /**
         * Throws NullPointerException when the argument itself is null. The builder's earlier
         * groups stay unchanged.
         */
        public Builder addAllAllowedNetworkGroup(final Set<String> allowedGroups) {
            allowedNetworkGroups.addAll(allowedGroups);
            return this;
        }

        public Builder addDisallowedNetworkGroup(final String disallowedGroup) {
            disallowedNetworkGroups.add(disallowedGroup);
            return this;
        }

        /**
         * Nothing stops a group from being in both the allowed and the disallowed set. The builder
         * keeps them independent.
         */
        public Builder addAllDisallowedNetworkGroup(final Set<String> disallowedGroups) {
            disallowedNetworkGroups.addAll(disallowedGroups);
            return this;
        }

        public Builder setApplicationVisibility(final ClientApplicationVisibility applicationVisibilityValue) {
            applicationVisibility = applicationVisibilityValue;
            return this;
        }

        /**
         * May be called repeatedly. Each call copies the group sets as they stand at that moment.
         */
        public RuleCondition build() {
            return new RuleCondition(this);
        }
    }
}
