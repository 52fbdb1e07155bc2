/*
 * Holds a read-only snapshot of network group rules: two maps from group id to parsed CDMA and GSM
 * Integer[] entries, plus the group objects they came from. Each map is copied into a new HashMap
 * and then wrapped read-only, so later changes to the caller's maps do not show here. The
 * Collection values and Integer[] arrays inside the maps are still shared with the caller.
 */
package com.brametor.client.core.config;

import com.brametor.client.core.model.ClientNetworkGroup;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class NetworkGroupsConfiguration {

	private Map<String,Collection<Integer[]>> networkGroupsCDMA;
	
	private Map<String,Collection<Integer[]>> networkGroupsGSM;

	private Collection<ClientNetworkGroup> networkGroups;

	/**
	 * Leaves networkGroups null, so getNetworkGroups returns null for instances built with this
	 * constructor.
	 */
	public NetworkGroupsConfiguration( Map<String,Collection<Integer[]>> cdma,  Map<String,Collection<Integer[]>> gsm) { 
		this.networkGroupsCDMA = Collections.unmodifiableMap(new HashMap<String, Collection<Integer[]>>(cdma));
		this.networkGroupsGSM = Collections.unmodifiableMap(new HashMap<String, Collection<Integer[]>>(gsm));

	}
	
	public NetworkGroupsConfiguration( Map<String,Collection<Integer[]>> cdma,  Map<String,Collection<Integer[]>> gsm, Collection<ClientNetworkGroup> networkGroups) { 
		this.networkGroupsCDMA = Collections.unmodifiableMap(new HashMap<String, Collection<Integer[]>>(cdma));
		this.networkGroupsGSM = Collections.unmodifiableMap(new HashMap<String, Collection<Integer[]>>(gsm));
		// The collection is wrapped as a read-only view without copying, so changes the caller
		// makes to it stay visible here; a null argument throws.
		this.networkGroups = Collections.unmodifiableCollection(networkGroups);
	}


	
	public Map<String, Collection<Integer[]>> getNetworkGroupsCDMA() {
		return networkGroupsCDMA;
	}

	public Map<String, Collection<Integer[]>> getNetworkGroupsGSM() {
		return networkGroupsGSM;
	}

	public Collection<ClientNetworkGroup> getNetworkGroups() { return networkGroups; }

	@Override
	public boolean equals(Object o) {
		// Compares all non-transient instance fields reflectively, networkGroups included.
		return EqualsBuilder.reflectionEquals(this, o, false);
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
