package com.brametor.client.core.config;

/**
 * Map key of a SIM subscription: the slot id together with the subscription id.
 */
public class TelephonySubscriptionKey {

	private final int slotId;

	private final int subId;

	public TelephonySubscriptionKey(int slotId, int subId) {
		this.slotId = slotId;
		this.subId = subId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TelephonySubscriptionKey)) {
			return false;
		}
		TelephonySubscriptionKey other = (TelephonySubscriptionKey) o;
		return slotId == other.slotId && subId == other.subId;
	}

	@Override
	public int hashCode() {
		return 31 * slotId + subId;
	}

	@Override
	public String toString() {
		return "TelephonySubscriptionKey[slotId=" + slotId + ", subId=" + subId + "]";
	}
}
