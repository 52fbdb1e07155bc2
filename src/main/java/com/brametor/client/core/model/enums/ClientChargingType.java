package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.plan.PlanCatalogModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Identifies the charging type for the service policy. Available values are
 * DATA_BASED_ON_DATA, DATA_BASED_ON_TIME, VOICE and MESSAGES
 */
public enum ClientChargingType {

	/**
	 * Each constant wraps the server charging type of the same name. Keep the pairs one-to-one,
	 * since the reverse map is keyed on the server value.
	 */
	DATA_BASED_ON_DATA(PlanCatalogModel.PlanServicePolicy.ChargingType.DATA_BASED_ON_DATA),
	DATA_BASED_ON_TIME(PlanCatalogModel.PlanServicePolicy.ChargingType.DATA_BASED_ON_TIME),
	VOICE(PlanCatalogModel.PlanServicePolicy.ChargingType.VOICE),
	MESSAGES(PlanCatalogModel.PlanServicePolicy.ChargingType.MESSAGES);

	private static final Map<PlanCatalogModel.PlanServicePolicy.ChargingType, ClientChargingType> SERVER_CLIENT_MAP = new HashMap<>();

	static {
		// Filled once at class load; enum static fields initialize after the constants, so
		// values() is complete here.
		for (ClientChargingType c : ClientChargingType.values()) {
			SERVER_CLIENT_MAP.put(c.serverValue, c);
		}
	}

	private PlanCatalogModel.PlanServicePolicy.ChargingType serverValue;

	private ClientChargingType(PlanCatalogModel.PlanServicePolicy.ChargingType serverValue) {
		this.serverValue = serverValue;
	}

	/**
	 * Converts a server model object into the client equivalent.
	 *
	 * @param serverValue - The server model object
	 *
	 * @return the client equivalent, or null if serverValue is null
	 * @throws IllegalArgumentException - Thrown if the server value has no client equivalent.
	 */
	public static ClientChargingType fromServerModel(PlanCatalogModel.PlanServicePolicy.ChargingType serverValue) throws IllegalArgumentException {
		if (serverValue == null) {
			return null;
		}
		ClientChargingType ct = SERVER_CLIENT_MAP.get(serverValue);
		// Any server charging type outside the four constants above lands here.
		if (ct == null) {
			throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
		}

		return ct;
	}

	/**
	 * Gets the server model equivalent object.
	 *
	 * @return the server model value
	 */
	public PlanCatalogModel.PlanServicePolicy.ChargingType toServerModel() {
		return serverValue;
	}
}
