/*
 * Describes one change in a subscription's state: its subscription, account, network and SKU ids,
 * a cost, a reason code and free text, each stored as given with no validation or cross-check.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class SubscriptionStateEvent  implements Serializable
{
    /**
     * Held by reference: the getter returns the same Money instance that was set, so changes made
     * to it through either side are seen here.
     */
    private Money cost;
    private String description;
    private String subscriptionId;
    private String saasId;
    private String subscriberNetworkId;
    /**
     * A free-form String, so no set of allowed codes is enforced.
     */
    private String reasonCode;
    private String skuId;

    public Money getCost()
    {
        return cost;
    }

    public void setCost(Money cost)
    {
        this.cost = cost;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getSubscriptionId()
    {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId)
    {
        this.subscriptionId = subscriptionId;
    }

    public String getSaasId()
    {
        return saasId;
    }

    public void setSaasId(String saasId)
    {
        this.saasId = saasId;
    }

    public String getSubscriberNetworkId()
    {
        return subscriberNetworkId;
    }

    public void setSubscriberNetworkId(String subscriberNetworkId)
    {
        this.subscriberNetworkId = subscriberNetworkId;
    }

    public String getReasonCode()
    {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode)
    {
        this.reasonCode = reasonCode;
    }

    public String getSkuId()
    {
        return skuId;
    }

    public void setSkuId(String skuId)
    {
        this.skuId = skuId;
    }
}
