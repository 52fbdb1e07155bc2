/*
 * Keeps process-wide state in one lazily created instance behind static synchronized methods: a
 * subscriber id and a map of subscription infos keyed by slot and subscription id.
 * updateSubscriptions swaps in a new map, setSubscriberId stores the id, and isEnforcing and
 * getSubscriberId look up a slot and sub pair in that map.
 */
package com.brametor.client.core.eligibility;

import com.brametor.client.core.config.TelephonySubscriptionInfo;
import com.brametor.client.core.config.TelephonySubscriptionKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnforcementContext {

	/**
	 * Every path to this field runs inside a synchronized static method, so all callers lock the
	 * class object and share one instance.
	 */
	private static EnforcementContext instance;
	
	private static final Logger LOG = LoggerFactory.getLogger(EnforcementContext.class);
	
	private String subscriberId;
	
	/**
	 * updateSubscriptions replaces this map as a whole instead of editing it, so a lookup never
	 * sees a half-built map.
	 */
	private Map<TelephonySubscriptionKey, TelephonySubscriptionInfo> subscriptionInfosMap = 
			new HashMap<TelephonySubscriptionKey, TelephonySubscriptionInfo>();
	
	
	
	private EnforcementContext() { }
	
	private static EnforcementContext getInstance() {
		if(instance == null) {
			instance = new EnforcementContext();
		}
		return instance;
	}
	
	private static Map<TelephonySubscriptionKey, TelephonySubscriptionInfo> getSubcriptionMap() {
		return getInstance().subscriptionInfosMap;
	}
	
	/**
	 * Returns true whenever state is missing and false only when an entry exists whose MDN differs
	 * from the subscriber id, including a null MDN. Example: id A with slot 0 sub 1 mapped to MDN
	 * B gives false; MDN A gives true.
	 */
	public synchronized static boolean isEnforcing(int slotId, int subId) {
		Map<TelephonySubscriptionKey, TelephonySubscriptionInfo> subMap = getSubcriptionMap();
		if(subMap == null) {
			LOG.warn("No subscription info map?");
			return true;
		}
	
		String urn = getInstance().subscriberId;
		if(urn == null) {
			LOG.warn("Subscriber id is not yet set");
			return true;
		}
			
		// A new key finds the stored entry only if the key type compares slot and sub ids by
		// value.
		TelephonySubscriptionKey key = new TelephonySubscriptionKey(slotId, subId);
		
		TelephonySubscriptionInfo si = subMap.get(key);
		
		
		if(si == null) {
			LOG.warn("No subscription found for {} {}?", slotId, subId);
			return true;
		}
		
		if(!urn.equals(si.getMdn())) {
			LOG.debug("Not enforcing slot {} sub {} ", slotId, subId);
			return false;
		}
		
		LOG.debug("Enforcing slot {} sub {} ", slotId, subId);

		return true;
	}
	
	/**
	 * Ignores the stored subscriber id and returns the entry's MDN, or null when no entry matches.
	 */
	public synchronized static String getSubscriberId(int slotId, int subId) {
		Map<TelephonySubscriptionKey, TelephonySubscriptionInfo> subMap = getSubcriptionMap();
		if(subMap == null) {
			LOG.warn("No subscription info map?");
			return null;
		}
		TelephonySubscriptionKey key = new TelephonySubscriptionKey(slotId, subId);
		
		TelephonySubscriptionInfo si = subMap.get(key);
		
		
		if(si == null) {
			LOG.warn("No subscription found for {} {}?", slotId, subId);
			return null;
		}
		
		return si.getMdn();
	}
	
	public synchronized static void setSubscriberId(String id) {
		getInstance().subscriberId = id;
		LOG.debug("Setting subscriber id");
	}
	
	/**
	 * A later entry with the same slot and sub pair overwrites an earlier one, and a null set
	 * throws at the size call before anything changes.
	 */
	public synchronized static void updateSubscriptions(Set<TelephonySubscriptionInfo> subscriptions) {
		LOG.debug("Updating subs {}", subscriptions.size());
		Map<TelephonySubscriptionKey, TelephonySubscriptionInfo> subMap = new HashMap<TelephonySubscriptionKey, TelephonySubscriptionInfo>();
		for(TelephonySubscriptionInfo si: subscriptions) {
			TelephonySubscriptionKey key = new TelephonySubscriptionKey(si.getSlotId(), si.getSubId());
			subMap.put(key, si);
		}
		getInstance().subscriptionInfosMap = subMap;
	}

	/**
	 * The class lock is reentrant, so both synchronized calls proceed; afterwards isEnforcing
	 * returns true for every pair.
	 */
	public synchronized static void reset() {
		setSubscriberId(null);
		updateSubscriptions(new HashSet<TelephonySubscriptionInfo>());
	}
	
}
