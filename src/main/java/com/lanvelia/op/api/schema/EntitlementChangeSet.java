/*
 * Groups changes under one policy identifier: a string id plus a list of EntitlementChange
 * records, with plain getters and setters and no checks.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A set of entitlement changes.
 */
public class EntitlementChangeSet implements Serializable {

    /**
     * The ID of the entitlement policy.
     */
    private String entitlementPolicyId;
    /**
     * A list of entitlement changes.
     */
    private List<EntitlementChange> entitlementChanges = new ArrayList<>();

    public String getEntitlementPolicyId() {
        return entitlementPolicyId;
    }

    public void setEntitlementPolicyId(String entitlementPolicyId) {
        this.entitlementPolicyId = entitlementPolicyId;
    }

    /**
     * Returns the stored list, not a copy; it starts empty, but setEntitlementChanges can replace
     * it with null or with a list the caller still holds.
     */
    public List<EntitlementChange> getEntitlementChanges() {
        return entitlementChanges;
    }

    public void setEntitlementChanges(List<EntitlementChange> entitlementChanges) {
        this.entitlementChanges = entitlementChanges;
    }
}
