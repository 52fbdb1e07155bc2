package com.brametor.client.core.helper;

import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.model.RuleCondition;
import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientApnType;
import com.brametor.client.core.model.enums.ClientServicePolicyType;

import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class ActiveNetworkMatcher {

    /**
     * All checks must pass. A null condition field, ANY_NETWORK or ANY_APN places no limit on that
     * aspect. ANY_CELLULAR_NETWORK accepts whatever isCellular accepts.
     */
    public boolean matches(RuleCondition ruleCondition, ActiveNetworkInfo activeNetworkInfo) {
        if ((ruleCondition.getActiveNetwork() != null) && (ruleCondition.getActiveNetwork() != ClientActiveNetwork.ANY_NETWORK)) {
            ClientActiveNetwork activeNetwork = activeNetworkInfo.getNetworkType();
            if ((ruleCondition.getActiveNetwork() != activeNetwork) &&
                (!((ruleCondition.getActiveNetwork() == ClientActiveNetwork.ANY_CELLULAR_NETWORK) &&
                    isCellular(activeNetwork))))
                return false;
        }
        //Network Group
        if (!matches(ruleCondition.getAllowedNetworkGroups(), ruleCondition.getDisallowedNetworkGroups(), activeNetworkInfo.getNetworkGroupIds())) {
            return false;
        }
        //Apn Type
        if ((ruleCondition.getApnType() != null) && (ruleCondition.getApnType() != ClientApnType.ANY_APN)&& (ruleCondition.getApnType() != activeNetworkInfo.getApnType()) ) {
            return false;
        }
        //Apn
        if (((ruleCondition.getApn() != null) && (!ruleCondition.getApn().equals(activeNetworkInfo.getApn())))) {
            return false;
        }
        return true;
    }

    /**
     * This is true if at least one network matches. An empty list never matches.
     */
    public boolean matches(RuleCondition ruleCondition, List<ActiveNetworkInfo> networks) {
        for (ActiveNetworkInfo network : networks) {
            if (matches(ruleCondition, network)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Call for Data, Voice and Message Services. The connectivity info
     * should contain all the networks the user can access.
     *
     * @param serviceType
     * @param ruleCondition
     * @param connectivityInfo
     * @return true if the allowed or disallowed networks apply to the network
     * the user can access
     */
    public boolean matches(ClientServicePolicyType serviceType, RuleCondition ruleCondition, ConnectivityInfo connectivityInfo) {

        // Voice and messaging check only network groups, against every group the user can reach.
        // Data checks the whole condition against each active network. Other service types never
        // match.
        switch (serviceType) {
            case VOICE:
            case MESSAGING:
                return matches(ruleCondition.getAllowedNetworkGroups(),ruleCondition.getDisallowedNetworkGroups(),connectivityInfo.getNetworkGroupIds());
            case DATA:
                return matches(ruleCondition, connectivityInfo.getActiveNetworks());
            default:
                return false;
        }
    }

    /**
     * All three sets must be non-null. An empty set places no limit. For example, allowed {a, b},
     * disallowed {c} and user {b, c} pass the allowed check but fail the disallowed one, so the
     * result is false.
     */
    public boolean matches(Set<String> allowedNetworkGroups, Set<String> disallowedNetworkGroups, Set<String> userNetworkGroups) {

        //If allowed network group is not empty then, userNetworkGroup
        //should be a member of that group. If disallowed network group
        //is not empty then userNetworkGroup must not be a member of it.

        if (!allowedNetworkGroups.isEmpty() && !CollectionUtils.containsAny(allowedNetworkGroups, userNetworkGroups)) {
            return false;
        }
        return disallowedNetworkGroups.isEmpty() || !CollectionUtils.containsAny(disallowedNetworkGroups, userNetworkGroups);
    }

    /**
     * Only CELLULAR_2G, CELLULAR_3G and CELLULAR_4G count as cellular.
     */
    protected boolean isCellular(ClientActiveNetwork type) {
        switch (type) {
            case CELLULAR_2G:
            case CELLULAR_3G:
            case CELLULAR_4G:
                return true;
            default:
                return false;
        }
    }
}
