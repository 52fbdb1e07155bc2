/*
 * Holds a wallet balance as a Money value next to its snid string, both null until set and stored
 * unchecked.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class CustomerWallet implements Serializable {

    private String snid;
    private Money balance;

    public String getSnid() {
        return snid;
    }

    public void setSnid(String snid) {
        this.snid = snid;
    }

    public Money getBalance() {
        return balance;
    }

    public void setBalance(Money balance) {
        this.balance = balance;
    }
}
