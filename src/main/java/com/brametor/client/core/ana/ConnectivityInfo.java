/*
 * Holds a fixed snapshot of device connectivity: lists of active and inactive ActiveNetworkInfo
 * entries, a set of network group ids, five numeric identifiers and a data-ready flag. Both
 * constructors copy each collection into a new container and wrap it as unmodifiable, using an
 * empty one when null is passed, so the getters return read-only views that later changes to the
 * caller's collections cannot reach. Equality, hash code and string form are built by reflection
 * over the fields.
 */
package com.brametor.client.core.ana;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The overall information about the device's connectivity.
 * 
 */
public class ConnectivityInfo {
	/**
	 * After construction neither list is null; each is an unmodifiable copy whose order follows
	 * the iteration order of the collection that was passed in, duplicates included.
	 */
	private List<ActiveNetworkInfo> activeNetworks;
	private List<ActiveNetworkInfo> inactiveNetworks;
    private Set<String> networkGroupIds;
	/**
	 * These five identifiers are stored exactly as passed, with no null check or range check, so
	 * any of them may be null.
	 */
	private Integer mcc;
	private Integer mnc;
	private Integer sid;
	private Integer nid;
	private Integer bsid;
	/**
	 * A flag to indicate whether the client is ready for data communication
	 * with the server.
	 */
	private boolean dataReady;

    public ConnectivityInfo(Collection<ActiveNetworkInfo> activeNetworks,
                            Collection<ActiveNetworkInfo> inactiveNetworks, Set<String> networkGroupIds, Integer mcc, Integer mnc,
                            Integer sid, Integer nid, boolean dataReady) {

        // Delegates with bsid set to null, so getBsid returns null for objects built through this
        // constructor.
        this(activeNetworks, inactiveNetworks, networkGroupIds, mcc, mnc, sid, nid, null, dataReady);
    }

	public ConnectivityInfo(Collection<ActiveNetworkInfo> activeNetworks, Collection<ActiveNetworkInfo> inactiveNetworks,
            Set<String> networkGroupIds, Integer mcc, Integer mnc,
            Integer sid, Integer nid, Integer bsid, boolean dataReady) {
		// Wrapping without the ArrayList copy would give a view over the caller's collection,
		// whose later edits would show through here; the copy detaches it, and null becomes an
		// empty list.
		if (activeNetworks != null) this.activeNetworks = Collections.unmodifiableList(new ArrayList<ActiveNetworkInfo>(activeNetworks));
		else this.activeNetworks = Collections.unmodifiableList(
				new ArrayList<ActiveNetworkInfo>());
		if (inactiveNetworks != null) this.inactiveNetworks = Collections.unmodifiableList(new ArrayList<ActiveNetworkInfo>(inactiveNetworks));
		else this.inactiveNetworks = Collections.unmodifiableList(
				new ArrayList<ActiveNetworkInfo>());
        // The HashSet copy drops duplicate ids and keeps no order; null yields an empty set.
        if (networkGroupIds != null) this.networkGroupIds = Collections.unmodifiableSet(new HashSet<String>(networkGroupIds));
        else this.networkGroupIds = Collections.unmodifiableSet(new HashSet<String>());
		this.mcc = mcc;
		this.mnc = mnc;
		this.sid = sid;
		this.nid = nid;
		this.bsid = bsid;
		this.dataReady = dataReady;
	}

	/**
	 * The returned list is read-only, so add or remove throws UnsupportedOperationException.
	 */
	public List<ActiveNetworkInfo> getActiveNetworks() {
		return activeNetworks;
	}

	public List<ActiveNetworkInfo> getInactiveNetworks() {
		return inactiveNetworks;
	}

    public Set<String> getNetworkGroupIds() {
        return networkGroupIds;
    }

	public Integer getMcc() {
		return mcc;
	}

	public Integer getMnc() {
		return mnc;
	}

	public Integer getSid() {
		return sid;
	}

	public Integer getNid() {
		return nid;
	}

	public Integer getBsid() {
		return bsid;
	}

	public boolean isDataReady() {
		return dataReady;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares field by field, skipping transient fields. The lists must match element by
		// element in the same order, while the set matches regardless of order.
		return EqualsBuilder
			.reflectionEquals(this,obj,false);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal objects get equal hash codes.
		return HashCodeBuilder
			.reflectionHashCode(this,false);
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
