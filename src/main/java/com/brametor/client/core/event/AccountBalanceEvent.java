package com.brametor.client.core.event;

/**
 * Carries an account balance pushed by the server and the server time it was sent at.
 */
public class AccountBalanceEvent implements Event {

    private final long timeStamp;
    private final double accountBalance;

    public AccountBalanceEvent(long timeStamp, double accountBalance) {
        this.timeStamp = timeStamp;
        this.accountBalance = accountBalance;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public double getAccountBalance() {
        return accountBalance;
    }
}
