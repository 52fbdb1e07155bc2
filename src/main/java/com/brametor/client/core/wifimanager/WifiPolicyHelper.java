/*
 * Derives a WifiManagementPolicy from server client policies, the user's per-feature switches and
 * the system configuration. It first maps policy ids to the user's on/off choice. It then visits
 * each type in WifiManagerAgent.WIFI_POLICY_TYPES and applies the first policy whose event
 * conditions match the given time, connectivity, busy state and stationary flag, provided the user
 * has not turned it off. Offload switches and system-wide intervals are set last, independent of
 * the policies, and durations given in seconds are converted to milliseconds throughout.
 */
package com.brametor.client.core.wifimanager;

import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.config.SystemConfiguration;
import com.brametor.client.core.helper.PolicyConditionMatcher;
import com.brametor.client.core.model.ClientPolicy;
import com.brametor.client.core.model.ClientPolicyEvent;
import com.brametor.client.core.model.ClientPolicyEventActionType;
import com.brametor.client.core.model.ClientPolicyType;
import com.brametor.client.core.model.ClientUserConfigurableFeature;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to process client policies for wifi management.
 */

public class WifiPolicyHelper {
	public static final Logger LOG = LoggerFactory.getLogger(WifiPolicyHelper.class);


	/**
	 * Returns a new policy on each call. Spot check, histogram and auto-on start disabled and stay
	 * so unless a matching policy of their type turns them on. The feature list, the user
	 * configuration map of wifiManagerData and systemConfiguration must be non-null.
	 */
	public WifiManagementPolicy processPolicies(Map<ClientPolicyType, Set<ClientPolicy>> policyMap, List<ClientUserConfigurableFeature> clientUserConfigurableFeatures, WifiManagerData wifiManagerData
			, ConnectivityInfo connectivityInfo, ClientNetworkBusyState networkBusyState, Date currentTime, TimeZone currentTimeZone, PolicyConditionMatcher policyConditionMatcher,
			boolean stationary, SystemConfiguration systemConfiguration) {

		// Initialize the policy
		WifiManagementPolicy wifiPolicy = new WifiManagementPolicy();
		wifiPolicy.setSpotCheckEnable(false);
		wifiPolicy.setHistogramDisplayEnabled(false);
		wifiPolicy.setAutoOnEnabled(false);
		// Filled only for features whose code is a key in the user configuration, so policy ids of
		// other features stay absent and are never suppressed. A key present with a null value
		// falls back to the feature's default state. If two features list the same policy id, the
		// later feature overwrites the earlier.
		Map<String, Boolean> policyIdsHasUserFeatureEnabledMap = new HashMap<String, Boolean>();
		for (ClientUserConfigurableFeature clientUserConfigurableFeature : clientUserConfigurableFeatures) {
			if (wifiManagerData.getUserConfigurations().containsKey(clientUserConfigurableFeature.getFeatureCode())) {
				Boolean userConfig = wifiManagerData.getUserConfigurations().get(clientUserConfigurableFeature.getFeatureCode());
				if (userConfig != null) {
					for (String id : clientUserConfigurableFeature.getPolicyIdsList()) {
						policyIdsHasUserFeatureEnabledMap.put(id, userConfig);
					}
					LOG.debug("Has User config for {} {}", clientUserConfigurableFeature.getFeatureCode(), userConfig);
				} else {
					for (String id : clientUserConfigurableFeature.getPolicyIdsList()) {
						policyIdsHasUserFeatureEnabledMap.put(id, clientUserConfigurableFeature.getDefaultFeatureState());
					}
					LOG.debug("Using default for {} {}", clientUserConfigurableFeature.getFeatureCode(), clientUserConfigurableFeature.getDefaultFeatureState());
				}
			}
		}
		for (ClientPolicyType clientPolicyType : WifiManagerAgent.WIFI_POLICY_TYPES) {
			Set<ClientPolicy> policies = policyMap.get(clientPolicyType);
			if (policies == null || policies.size() == 0) {
				LOG.debug("No policy for {}", clientPolicyType);
				continue;
			}
			for (ClientPolicy clientPolicy : policies) {
				// Check policy event conditions if any
				ClientPolicyEvent foundPolicyEvent = null;
				// A policy with no events applies unconditionally; one with events applies only if
				// at least one event condition matches.
				boolean foundPolicy = true;
				if ((clientPolicy.getPolicyEventList() != null) && (clientPolicy.getPolicyEventList().size() > 0)) {
					foundPolicy = false;
					// The loop does not stop at a match, so when several events match,
					// foundPolicyEvent ends as the last match in list order, and for WIFI_AUTO_ON
					// that event's action decides the result.
					for (ClientPolicyEvent policyEvent : clientPolicy.getPolicyEventList()) {
						if (policyConditionMatcher.matches(policyEvent.getPolicyCondition(), currentTime, currentTimeZone, connectivityInfo, networkBusyState, stationary)) {
							foundPolicyEvent = policyEvent;
							foundPolicy = true;
						}
					}
				}

				if (foundPolicy) {
					LOG.debug("Match for policy type {}",  clientPolicyType);
					
					// A user-disabled policy is skipped with continue rather than break, so the
					// next policy of the same type in the set's iteration order can still apply.
					if(policyIdsHasUserFeatureEnabledMap.containsKey(clientPolicy.getId())){
						if(!policyIdsHasUserFeatureEnabledMap.get(clientPolicy.getId())){
							LOG.debug("User has disabled feature for policy {}", clientPolicy.getId());
							continue;
						}						
					}					

					switch (clientPolicyType) {
					case WIFI_SPOT_CHECK:
						wifiPolicy.setSpotCheckEnable(true);
						// Seconds to milliseconds: a retry interval of 30 becomes 30000, and the
						// long literal keeps the product in long arithmetic.
						wifiPolicy.setSpotCheckRetryInterval(clientPolicy.getRetryInterval() * 1000L);
						wifiPolicy.setSpotCheckInterval(clientPolicy.getInterval() * 1000L);
						wifiPolicy.setSpotCheckRetryCnt(clientPolicy.getRetryCount());
						wifiPolicy.setSpotCheckDisableApTimeout(clientPolicy.getDisablePeriod() * 1000L);
						break;
					case WIFI_EULA_ACCEPTANCE:
						wifiPolicy.setAutoAcceptEnable(true);
						wifiPolicy.setAutoAcceptDataRetentionPeriodMs(clientPolicy.getRetentionPeriod() * 1000L);
						break;
					case WIFI_HISTOGRAM:
						wifiPolicy.setHistogramDisplayEnabled(true);
						wifiPolicy.setHistogramUpdateIntervalMs(clientPolicy.getInterval() * 1000L);
						wifiPolicy.setHistogramDataRetentionPeriodMs(clientPolicy.getRetentionPeriod() * 1000L);
						break;
					case WIFI_AUTO_ON:
						// A WIFI_AUTO_ON policy without events matches with a null
						// foundPolicyEvent, so these fields are not set and auto-on stays false,
						// yet the break below still ends the search for this type.
						if (foundPolicyEvent != null) {
							// The matched event's action enables or disables auto wifi on
							wifiPolicy.setAutoOnEnabled(foundPolicyEvent.getAction().equals(ClientPolicyEventActionType.ENABLE));
							wifiPolicy.setAutoOnConnectTimeout(clientPolicy.getTimeout() * 1000L);
							wifiPolicy.setAutoOnWait(clientPolicy.getRetryInterval() * 1000L);
							if (clientPolicy.getRestoreToUserState() != null) {
								wifiPolicy.setAutoOnRestoreUserState(clientPolicy.getRestoreToUserState());
							} else {
								wifiPolicy.setAutoOnRestoreUserState(false);
							}
						}
						break;
					default:
						break;
					}
					// Only the first applicable policy of each type is used
					break;

				}
			}
		}

		// Process user configuration
		boolean userHasEnabledOffloading = true;
		// Offloading counts as enabled unless the user configuration holds an explicit false under
		// connection_optimizer; a missing key or null value keeps it on.
		if (wifiManagerData.getUserConfigurations().get("connection_optimizer") != null
				&& !wifiManagerData.getUserConfigurations().get("connection_optimizer").booleanValue()) {
			userHasEnabledOffloading = false;
		}

		// Process wifi offload configuration
		if (!systemConfiguration.isWifioffloadEnabled() || !userHasEnabledOffloading) {
			wifiPolicy.setStatCollectionEnable(false);
			wifiPolicy.setAutoOnForConfiguredEnabled(false);
		} else {
			wifiPolicy.setStatCollectionEnable(true);
			wifiPolicy.setAutoOnForConfiguredEnabled(true);
		}

		// Process system configuration specific wifi polices.
		wifiPolicy.setStatCollectionInterval(systemConfiguration.getStatCollectionInterval() * 1000L);
		// A null system value leaves the policy's stationary check interval at whatever it already
		// holds.
		if (systemConfiguration.getStationaryCheckInterval() != null) {
			wifiPolicy.setStationaryCheckInterval(systemConfiguration.getStationaryCheckInterval() * 1000L);
		}
		wifiPolicy.setHistogramDisplayInterval(systemConfiguration.getWifiHistogramDisplayIntervalSec() * 1000L);
		wifiPolicy.setHistogramSeenThreshold(systemConfiguration.getWifiHistogramSeenThresholdSec() * 1000L);

		return wifiPolicy;
	}
}
