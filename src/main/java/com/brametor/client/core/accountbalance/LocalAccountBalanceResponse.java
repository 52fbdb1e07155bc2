package com.brametor.client.core.accountbalance;

import com.brametor.client.core.event.Event;

import java.util.Date;

/**
 * Event to notify the account balance of the user in the SaaS space.
 */
public class LocalAccountBalanceResponse implements Event {

    /**
     * Kept as the text it was given; nothing here parses or checks its format.
     */
    private String accountBalance;
    private Date accountBalanceDate;
    private boolean fromServer;

    /**
     * Set the account balance.
     * @param accountBalance
     */
    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }
  
    /**
     * Get the account balance.
     * @return the account balance
     */
    public String getAccountBalance() {
        return accountBalance;
    }

    /**
     * Returns the stored Date itself, so changing it alters this event. Null until set.
     */
    public Date getAccountBalanceDate() {
        return accountBalanceDate;
    }

    /**
     * Set the account balance date.
     * @param accountBalanceDate
     */
    public void setAccountBalanceDate(Date accountBalanceDate) {
        this.accountBalanceDate = accountBalanceDate;
    }

    public void setFromServer(boolean isFromServer) {
        this.fromServer = isFromServer;
    }

    public boolean isFromServer() {
        return fromServer;
    }
}
