package com.brametor.client.core.helper;

import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.model.ClientPolicyCondition;
import com.brametor.client.core.model.RuleCondition;
import com.brametor.client.core.model.adapter.ProtoBufModelAdapter;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;

import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Tests a policy condition against the current context in a fixed order: network busy state,
 * active network groups, time-of-day window, then the stationary flag. The first failing check
 * returns false. The three matchers are fields that the setters can replace.
 */
public class PolicyConditionMatcher {

    TimeOfDayMatcher todMatcher = new TimeOfDayMatcher();
    NetworkBusyStateMatcher nbsMatcher = new NetworkBusyStateMatcher();
    ActiveNetworkMatcher activeNetworkMatcher = new ActiveNetworkMatcher();

    public boolean matches(ClientPolicyCondition policyCondition, Date now, TimeZone timezone,
            ConnectivityInfo connectivityInfo, ClientNetworkBusyState requestNbs, boolean stationary) {

        // A requestNbs of ALL throws IllegalArgumentException. A rule state that is null or ALL
        // matches any request.
        if (!nbsMatcher.matches(policyCondition.getNetworkBusyState(), requestNbs)) {
            return false;
        }

        // The policy's network group selections are copied into a temporary RuleCondition so the
        // RuleCondition-based ActiveNetworkMatcher can be reused.
        RuleCondition.Builder builder = new RuleCondition.Builder();
        ProtoBufModelAdapter.convertAndSetNetworkGroups(builder, policyCondition.getNetworkGroupSelectionsList());

        RuleCondition ruleCondition = builder.build();
        // connectivityInfo must be non-null here, since its active networks are read directly.
        if (!activeNetworkMatcher.matches(ruleCondition, connectivityInfo.getActiveNetworks())) {
            return false;
        }

        if (!todMatcher.matches(policyCondition.getTimeOfDayStart(), policyCondition.getTimeOfDayStop(), now, timezone)) {
            return false;
        }
        
        //Filter for stationary if required
        if (policyCondition.getStationary() != null && policyCondition.getStationary().booleanValue()) {
            // Only a condition that demands stationary filters; it then passes only when the
            // device is stationary. A null or false flag places no constraint, so a moving device
            // passes.
            return Objects.equals(policyCondition.getStationary(), stationary);
        }

        return true;
    }

    /**
     * This replaces the time-of-day matcher used by matches.
     */
    public void setTodMatcher(TimeOfDayMatcher todMatcher) {
        this.todMatcher = todMatcher;
    }


    public void setNbsMatcher(NetworkBusyStateMatcher nbsMatcher) {
        this.nbsMatcher = nbsMatcher;
    }


    public void setActiveNetworkMatcher(ActiveNetworkMatcher ruleConditionActiveNetworkMatcher) {
        this.activeNetworkMatcher = ruleConditionActiveNetworkMatcher;
    }

}
