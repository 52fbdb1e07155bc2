package com.brametor.client.core.wifimanager;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * What the wifi manager keeps across restarts: the user's on/off choice per feature code (a null
 * or missing choice means the feature default), and whether the first connection optimizer dialog
 * is still to be shown.
 */
public class WifiManagerData
{

	private Map<String, Boolean> userConfigurations = new HashMap<String, Boolean>();
	private boolean firstBoot = true;

	public Map<String, Boolean> getUserConfigurations() {
		return userConfigurations;
	}

	public void setUserConfigurations(Map<String, Boolean> userConfigurations) {
		this.userConfigurations = userConfigurations;
	}

	public boolean isFirstBoot() {
		return firstBoot;
	}

	public void setFirstBoot(boolean firstBoot) {
		this.firstBoot = firstBoot;
	}

	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj, false);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this, false);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
