/*
 * Decides whether a change of active network type should trigger a device login event. A static
 * initializer fills a fixed set of (from, to) pairs once, and isNeedToSendDeviceLoginEvent wraps
 * its two arguments in a pair and tests whether the set contains it. The lookup depends on the
 * nested pair type's value-based equals and hashCode. The set is only written during class
 * initialization and only read afterwards.
 */
package com.brametor.client.core.ana;

import com.brametor.client.core.model.enums.ClientActiveNetwork;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This is a util class to define which change of network transition
 * should trigger device login event to HE
 */
public class DeviceLoginEventHelper {

	private static final Logger LOG = LoggerFactory.getLogger(DeviceLoginEventHelper.class);
	/**
	 * Holds twelve pairs, and every target is a cellular type, so a change to WIFI or UNKNOWN
	 * never triggers. Same-type pairs such as CELLULAR_3G to CELLULAR_3G are absent, so they
	 * return false.
	 */
	private static final Set<NetworkTypeTransition> sendDeviceLoginEventTriggerTransitions = new HashSet<>();
	static {
		// A change from UNKNOWN or from WIFI to any of the 2G, 3G or 4G types triggers.
		sendDeviceLoginEventTriggerTransitions.add(new NetworkTypeTransition(ClientActiveNetwork.UNKNOWN, ClientActiveNetwork.CELLULAR_2G));
		sendDeviceLoginEventTriggerTransitions.add(new NetworkTypeTransition(ClientActiveNetwork.UNKNOWN, ClientActiveNetwork.CELLULAR_3G));
		sendDeviceLoginEventTriggerTransitions.add(new NetworkTypeTransition(ClientActiveNetwork.UNKNOWN, ClientActiveNetwork.CELLULAR_4G));
		sendDeviceLoginEventTriggerTransitions.add(new NetworkTypeTransition(ClientActiveNetwork.WIFI,    ClientActiveNetwork.CELLULAR_2G));
		sendDeviceLoginEventTriggerTransitions.add(new NetworkTypeTransition(ClientActiveNetwork.WIFI,    ClientActiveNetwork.CELLULAR_3G));
		sendDeviceLoginEventTriggerTransitions.add(new NetworkTypeTransition(ClientActiveNetwork.WIFI,    ClientActiveNetwork.CELLULAR_4G));
		// With the lines below, these cover all six ordered pairs of different cellular
		// generations, for example CELLULAR_4G to CELLULAR_2G or CELLULAR_2G to CELLULAR_3G.
		sendDeviceLoginEventTriggerTransitions.add(new NetworkTypeTransition(ClientActiveNetwork.CELLULAR_4G, ClientActiveNetwork.CELLULAR_2G));
		sendDeviceLoginEventTriggerTransitions.add(new NetworkTypeTransition(ClientActiveNetwork.CELLULAR_4G, ClientActiveNetwork.CELLULAR_3G));
		sendDeviceLoginEventTriggerTransitions.add(new NetworkTypeTransition(ClientActiveNetwork.CELLULAR_2G, ClientActiveNetwork.CELLULAR_4G));
		sendDeviceLoginEventTriggerTransitions.add(new NetworkTypeTransition(ClientActiveNetwork.CELLULAR_3G, ClientActiveNetwork.CELLULAR_4G));
		sendDeviceLoginEventTriggerTransitions.add(new NetworkTypeTransition(ClientActiveNetwork.CELLULAR_2G, ClientActiveNetwork.CELLULAR_3G));
		sendDeviceLoginEventTriggerTransitions.add(new NetworkTypeTransition(ClientActiveNetwork.CELLULAR_3G, ClientActiveNetwork.CELLULAR_2G));
	}


	/**
	 * Check if a network transition should trigger device login
	 * @param from
	 * @param to
	 * @return true if we should trigger sending device login event to HE
	 */
	public boolean isNeedToSendDeviceLoginEvent(ClientActiveNetwork from, ClientActiveNetwork to) {
		// For example, WIFI to CELLULAR_3G builds a pair equal to a stored one and gives true,
		// while CELLULAR_3G to WIFI gives false. A null argument hashes as 0 and matches no stored
		// pair, so it gives false rather than throwing.
		boolean needed=sendDeviceLoginEventTriggerTransitions.contains(new NetworkTypeTransition(from, to));
		// Logged at debug level on every call, whatever the result.
		LOG.debug("isNeedToSendDeviceLoginEvent from {} to {} needed {}",from,to,needed);
		return needed;
	}

	/**
	 * A value type for the lookup key; both fields are final, so a pair's hash cannot change after
	 * it is placed in the set.
	 */
	private static class NetworkTypeTransition {
		final ClientActiveNetwork from;
		final ClientActiveNetwork to;
		public NetworkTypeTransition(ClientActiveNetwork from, ClientActiveNetwork to) {
			this.from = from;
			this.to = to;
		}
		@Override
		public int hashCode() {
			// Combines the two hashes with 31 and treats null as 0. Swapped pairs such as 2G to 4G
			// and 4G to 2G usually hash differently.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((from == null) ? 0 : from.hashCode());
			result = prime * result + ((to == null) ? 0 : to.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Requires the exact same class, so a subclass instance is never equal to a pair.
			if (getClass() != obj.getClass())
				return false;
			NetworkTypeTransition other = (NetworkTypeTransition) obj;
			// Reference comparison is enough because enum constants are singletons; two nulls also
			// compare equal.
			if (from != other.from)
				return false;
			if (to != other.to)
				return false;
			return true;
		}



	}
}
