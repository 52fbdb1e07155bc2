/*
 * Maps the plan catalog's data usage units to client constants and back. Each constant stores its
 * server unit. fromServerModel resolves a server unit through a reverse map filled in the static
 * block, returns null for null, and throws for any unit no constant wraps.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.partner.plan.PlanCatalogModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Declared as MB, GB, KB, TB, so ordinal() and values() follow that order and not the size of the
 * unit.
 */
public enum ClientDataUsageUnitType {
  MB(PlanCatalogModel.DataUsageUnitType.MB),
  GB(PlanCatalogModel.DataUsageUnitType.GB),
  KB(PlanCatalogModel.DataUsageUnitType.KB),
  TB(PlanCatalogModel.DataUsageUnitType.TB);

  private static final Map<PlanCatalogModel.DataUsageUnitType, ClientDataUsageUnitType>
      SERVER_CLIENT_MAP = new HashMap<PlanCatalogModel.DataUsageUnitType, ClientDataUsageUnitType>();

  /**
   * The server unit this constant stands for; toServerModel returns it unchanged.
   */
  private PlanCatalogModel.DataUsageUnitType serverValue;

  ClientDataUsageUnitType(PlanCatalogModel.DataUsageUnitType serverValue) {
    this.serverValue = serverValue;
  }

  public static ClientDataUsageUnitType fromServerModel(PlanCatalogModel
                                                          .DataUsageUnitType jsonValue)
      throws IllegalArgumentException {
    if (jsonValue == null) {
      return null;
    }
    ClientDataUsageUnitType result = SERVER_CLIENT_MAP.get(jsonValue);
    // An unmatched unit throws rather than defaulting, so no amount is ever read in the wrong
    // unit.
    if (result == null) {
      throw new IllegalArgumentException(jsonValue + " does not have a client equivalent");
    }
    return result;
  }

  public PlanCatalogModel.DataUsageUnitType toServerModel() {
    return serverValue;
  }

  static {
    // The map cannot be filled from the constructor, since enum constants are built before static
    // fields initialize; filling it here after all four exist avoids that.
    for (ClientDataUsageUnitType val : ClientDataUsageUnitType.values()) {
      SERVER_CLIENT_MAP.put(val.serverValue, val);
    }
  }
}
