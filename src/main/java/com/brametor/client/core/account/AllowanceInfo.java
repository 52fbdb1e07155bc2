/*
 * Holds one allowance amount together with the subscription id and service policy id it belongs
 * to; the constructor sets all three values and synchronized getters read them.
 */
package com.brametor.client.core.account;

public class AllowanceInfo 
{
    synchronized public String getSubscriptionId()
    {
        return this.subscriptionId;
    }

    /**
     * Package-private, so classes in this package can assign it directly without taking the
     * getters' lock.
     */
    String subscriptionId;
    
    synchronized public String getSubscriptionServicePolicyId()
    {
        return this.subscriptionServicePolicyId;
    }
    
    String subscriptionServicePolicyId;
    
    synchronized public int getAllowance()
    {
        return this.allowance;
    }
    
    int allowance;
    
    public AllowanceInfo(String subscriptionId,
            String subscriptionServicePolicyId,
            int allowance)
    {
        this.subscriptionId = subscriptionId;
        
        this.subscriptionServicePolicyId = subscriptionServicePolicyId;
        
        this.allowance  = allowance;
    }
}
