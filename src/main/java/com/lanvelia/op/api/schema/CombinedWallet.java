package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The account's combined balance with one CustomerWallet per subscriber.
 */
public class CombinedWallet implements Serializable {

    private String snid;
    private Money balance;
    private List<CustomerWallet> customerWallets = new ArrayList<>();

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

    public List<CustomerWallet> getCustomerWallets() {
        return customerWallets;
    }

    public void setCustomerWallets(List<CustomerWallet> customerWallets) {
        this.customerWallets = customerWallets;
    }
}
