/*
 * Pairs an account identifier with a subscriber network identifier as two plain strings, both null
 * until set, with no check linking them.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class CustomerInfo implements Serializable {

    private String accountId;
    private String subscriberNetworkId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSubscriberNetworkId() {
        return subscriberNetworkId;
    }

    public void setSubscriberNetworkId(String subscriberNetworkId) {
        this.subscriberNetworkId = subscriberNetworkId;
    }
}
