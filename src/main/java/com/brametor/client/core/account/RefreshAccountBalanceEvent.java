package com.brametor.client.core.account;

import com.lanvelia.op.api.schema.CustomerWallet;
import com.brametor.client.core.event.Event;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Event to trigger an refresh in the account wallet balance of the user
 * in the SaaS space.  This event is used to notify registered consumers
 * of a refreshed account balance.
 */
public class RefreshAccountBalanceEvent implements Event {

    /**
     * Null when the event is built with the no-argument constructor.
     */
    private CustomerWallet accountBalance;

    private boolean isSuccess = false;

    private boolean isFromCached = false;

    /**
     * Constructor. Creates a new RefreshAccountBalanceEvent.
     */
    public RefreshAccountBalanceEvent() {
    }

    /**
     * Constructor. Creates a new RefreshAccountBalanceEvent with parameters.
     */
    public RefreshAccountBalanceEvent(CustomerWallet balance, boolean isSuccess, boolean isFromCached) {
        // Fields go through the public setters, so a subclass that overrides them changes what
        // this constructor stores.
        this.setAccountBalance(balance);
        this.setSuccess(isSuccess);
        this.setFromCached(isFromCached);
    }

    /**
     * Get the account wallet balance.
     *
     * @return the account wallet balance
     */
    public CustomerWallet getAccountBalance() {
        return accountBalance;
    }

    /**
     * Set the account wallet balance.
     *
     * @param accountBalance
     */
    public void setAccountBalance(CustomerWallet accountBalance) {
        this.accountBalance = accountBalance;
    }

    /**
     * <p>If the request to retrieve the customer's wallet was successful.</p>
     *
     * @return true if successful
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Set if the request to retrieve the customer's wallet was successful.
     *
     * @param isSuccess
     */
    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * <p>If the customer wallet was retrieved from cached due to the failed attempt.</p>
     *
     * @return true if from cached
     */
    public boolean isFromCached() {
        return isFromCached;
    }

    /**
     * Set if the customer wallet was retrieved from cached due to the failed attempt.
     *
     * @param isFromCached
     */
    public void setFromCached(boolean isFromCached) {
        this.isFromCached = isFromCached;
    }

    /**
     * Tests if the specified <code>Object</code> is equal to this object.
     *
     * @see  java.lang.Object#equals(java.lang.Object)
     *
     * @param o The object to compare for equality.
     * @return true if the two objects are equal
     */
    @Override
    public boolean equals(Object o) {
        // Reflection compares every non-transient field (false excludes transients), so wallet
        // equality depends on CustomerWallet's own equals.
        return EqualsBuilder.reflectionEquals(this, o, false);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal events get equal hash codes.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        // Prints every field via reflection, including the whole wallet.
        return ToStringBuilder.reflectionToString(this);
    }
}
