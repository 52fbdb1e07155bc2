/*
 * Holds wifi usage totals, the last usage report timestamp, a set of integer ids and two offload
 * flags, mapped to JSON by Jackson 1 through annotated getters and setters with matching property
 * names. A fresh instance has zero usage and timestamp, an empty id set, offloading on and
 * first-boot off. Equality, hash code and string form are all computed reflectively over the
 * fields.
 */
package com.brametor.client.core.wifimanager;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class WrapperWifiConfig {
	
	long aggregateWifiUsage;
	long lastWifiUsageReportTs;
	/**
	 * setIds stores the given set as it is, so a null read from JSON replaces this empty default,
	 * and NON_NULL then leaves ids out of the output.
	 */
	Set<Integer> ids = new HashSet<Integer>();
	boolean wifiOffloadingEnabled = true;
	boolean wifiOffloadingFirstBoot = false;

	@JsonProperty("ids")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public Set<Integer> getIds() {
		return ids;
	}
	
	@JsonProperty("lastWifiUsageReportTs")
	public long getLastWifiUsageReportTs(){
		return lastWifiUsageReportTs;
	}
	
	@JsonProperty("aggregateWifiUsage")
	public long getAggregateWifiUsage(){
		return aggregateWifiUsage;
	}
	
	@JsonProperty("wifiOffloadingEnabled")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public boolean isWifiOffloadingEnabled() {
		return wifiOffloadingEnabled;
	}
	
	@JsonSetter(value="wifiOffloadingEnabled")
	public void setWifiOffloadingEnabled(boolean wifiOffloadingEnabled) {
		this.wifiOffloadingEnabled = wifiOffloadingEnabled;
	}	
	
	@JsonSetter(value="ids")
	public void setIds(Set<Integer> ids) {
		this.ids = ids;
	}
	
	@JsonSetter(value="lastWifiUsageReportTs")
	public void setLastWifiUsageReportTs(long lastWifiUsageReportTs) {
		this.lastWifiUsageReportTs = lastWifiUsageReportTs;
	}
	
	@JsonSetter(value="aggregateWifiUsage")
	public void setAggregateWifiUsage(long aggregateWifiUsage) {
		this.aggregateWifiUsage = aggregateWifiUsage;
	}
	
	@JsonProperty("wifiOffloadingFirstBoot")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public boolean isWifiOffloadingFirstBoot() {
		return wifiOffloadingFirstBoot;
	}
	
	@JsonSetter(value="wifiOffloadingFirstBoot")
	public void setWifiOffloadingFirstBoot(boolean wifiOffloadingFirstBoot) {
		this.wifiOffloadingFirstBoot = wifiOffloadingFirstBoot;
	}
	
    @Override
    public boolean equals(Object obj)
    {
      // Compares every non-transient field, including the contents of ids, so two instances with
      // the same values are equal; hashCode below uses the same fields, so the two stay
      // consistent.
      return EqualsBuilder.reflectionEquals(this, obj, false);
    }
    
    @Override
    public int hashCode()
    {
      return HashCodeBuilder.reflectionHashCode(this, false);
    }
    
    @Override
    public String toString() {
      return ToStringBuilder.reflectionToString(this);
    }

}
