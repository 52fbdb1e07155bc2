/*
 * Maps the four usage kinds between the client enum and the protobuf UsageType, with a static
 * reverse map for lookups from server values.
 */
package com.brametor.client.core.model;

import com.brametor.services.api.usage.UsageSearch;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for usage type, which also has a reverse
 * lookup mechanism
 * 
 */
 
public enum ClientUsageType {
	Voice(UsageSearch.UsageRecordSearchDetail.UsageType.Voice),
	SMS(UsageSearch.UsageRecordSearchDetail.UsageType.SMS),
	MMS(UsageSearch.UsageRecordSearchDetail.UsageType.MMS),
	Data(UsageSearch.UsageRecordSearchDetail.UsageType.Data);
	
	/**
	 * Filled in the static block below. Enum constants are created before these static
	 * initializers run, so values() is complete when the loop executes.
	 */
	private static final Map<UsageSearch.UsageRecordSearchDetail.UsageType, ClientUsageType> SERVER_CLIENT_MAP = new HashMap<UsageSearch.UsageRecordSearchDetail.UsageType, ClientUsageType>();
    static {
        for (final ClientUsageType t : ClientUsageType.values()) {
            SERVER_CLIENT_MAP.put(t.serverValue, t);
        }
    }
	
	private UsageSearch.UsageRecordSearchDetail.UsageType serverValue = null;
	
	ClientUsageType(UsageSearch.UsageRecordSearchDetail.UsageType serverValue) {
		this.serverValue = serverValue;
	}
	
	public UsageSearch.UsageRecordSearchDetail.UsageType toServerModel() {
		return serverValue;
	}
	
	/**
	 * Converts a numeric value through the protobuf valueOf, which gives null for an unknown
	 * number, so such a number returns null instead of throwing.
	 */
	public static ClientUsageType fromServerModel(Integer serverValue) {
		if(serverValue == null){
			return null;
		}
		return fromServerModel(UsageSearch.UsageRecordSearchDetail.UsageType.valueOf(serverValue.intValue()));
	}

	/**
	 * Null in gives null out. A value missing from the map throws IllegalArgumentException.
	 */
	public static ClientUsageType fromServerModel(UsageSearch.UsageRecordSearchDetail.UsageType serverValue) throws IllegalArgumentException {
		if(serverValue == null){
			return null;
		}
		ClientUsageType result = SERVER_CLIENT_MAP.get(serverValue);
		if(result != null) {
			return result;
		}
		throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
	}
}
