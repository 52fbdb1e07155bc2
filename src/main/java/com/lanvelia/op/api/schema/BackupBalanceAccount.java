/*
 * Describes a backup balance account: number, balance, currency, recipient details, status,
 * subscriber network id and version. It is a plain bean, so nothing ties the balance to the
 * currency or checks the status.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class BackupBalanceAccount implements Serializable {
    private String accountNumber;
    /**
     * Boxed Double, so null ("unknown") differs from 0.0. Binary floating point cannot represent
     * amounts such as 0.10 exactly, so sums of balances can drift slightly.
     */
    private Double balance;
    /**
     * Free text with no format check. Nothing ensures it matches the unit in which balance is
     * expressed.
     */
    private String currency;
    private String recipientEmailAddress;
    private String recipientSaasAccountId;
    /**
     * Status is a plain string rather than an enum, so any value is accepted and comparisons must
     * match its exact case.
     */
    private String status;
    private String subscriberNetworkId;
    /**
     * The version is held as a Double, so a reading such as 2.0 compares by floating-point
     * equality.
     */
    private Double version;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(final Double balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public String getRecipientEmailAddress() {
        return recipientEmailAddress;
    }

    public void setRecipientEmailAddress(final String recipientEmailAddress) {
        this.recipientEmailAddress = recipientEmailAddress;
    }

    public String getRecipientSaasAccountId() {
        return recipientSaasAccountId;
    }

    public void setRecipientSaasAccountId(final String recipientSaasAccountId) {
        this.recipientSaasAccountId = recipientSaasAccountId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public String getSubscriberNetworkId() {
        return subscriberNetworkId;
    }

    public void setSubscriberNetworkId(final String subscriberNetworkId) {
        this.subscriberNetworkId = subscriberNetworkId;
    }

    public Double getVersion() {
        return version;
    }

    public void setVersion(final Double version) {
        this.version = version;
    }
}
