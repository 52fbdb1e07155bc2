/*
 * Holds an account balance text and the date it was taken under one fixed id, and joins them into
 * a single "balance|millis" string and back; reconstruct expects a string in the form that
 * getPersistableString produces.
 */
package com.brametor.client.core.persistence;

import java.util.Date;

public class PersistableAccountBalance implements Persistable {
    
    private static String delimiter = "|";
    /**
     * Shared by every instance and returned regardless of any id passed to setPersistenceId.
     */
    public static Long ID = Long.valueOf(0);    
    
    private String accountBalance;
    private Date asOfDate;

    public PersistableAccountBalance() {
    }
    
    public PersistableAccountBalance(String accountBalance, Date asOfDate) {
        this();
        this.accountBalance = accountBalance;
        this.asOfDate = asOfDate;
    }

    @Override
    public Long getPersistenceId() {
        return ID;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public Date getAsOfDate() {
        return asOfDate;
    }

    public void setAsOfDate(Date asOfDate) {
        this.asOfDate = asOfDate;
    }

    @Override
    public void setPersistenceId(Long id) {
        // Don't set the ID
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        // For balance "12.50" and a date at 1000 epoch millis this yields "12.50|1000"; asOfDate
        // must be non-null or getTime throws.
        return getAccountBalance() + delimiter + getAsOfDate().getTime();
    }

    @Override
    public void reconstruct(String persistableState, PersistableContext context) throws Exception {
        // Splits at the first '|', so the balance text must not contain one; with no '|' at all
        // the index is -1 and the substring call throws.
        int indexOfDelimiter = persistableState.indexOf(delimiter);
        setAccountBalance(persistableState.substring(0, indexOfDelimiter));
        String asOfDateLongStr = persistableState.substring(indexOfDelimiter + 1);
        long asOfDateLong = Long.valueOf(asOfDateLongStr);
        setAsOfDate(new Date(asOfDateLong));
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
