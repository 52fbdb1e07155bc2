/*
 * Links a plan offer service policy id and a subscriber network id to an allowance percentage. All
 * three are stored exactly as set.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class Allowance implements Serializable {
    private String planOfferServicePolicyId;
    private String subscriberNetworkId;
    /**
     * Boxed Double, so null means "not set" and is distinct from 0.0. No range or scale is checked
     * here, so the value could be either 25.0 or 0.25 for a quarter.
     */
    private Double allowancePercentage;

    public String getPlanOfferServicePolicyId() {
        return planOfferServicePolicyId;
    }

    public void setPlanOfferServicePolicyId(final String planOfferServicePolicyId) {
        this.planOfferServicePolicyId = planOfferServicePolicyId;
    }

    public String getSubscriberNetworkId() {
        return subscriberNetworkId;
    }

    public void setSubscriberNetworkId(final String subscriberNetworkId) {
        this.subscriberNetworkId = subscriberNetworkId;
    }

    public Double getAllowancePercentage() {
        return allowancePercentage;
    }

    public void setAllowancePercentage(final Double allowancePercentage) {
        this.allowancePercentage = allowancePercentage;
    }
}
