/*
 * Persists a single default currency code as its own plain string under a fixed id, with no
 * encoding or encryption.
 */
package com.brametor.client.core.persistence;

public class PersistableDefaultCurrencyCode implements Persistable {

    /**
     * Static and shared by all instances; setPersistenceId leaves it unchanged.
     */
    public static Long PERSISTENCE_ID = Long.valueOf(0);

    private String defaultCurrencyCode;
    
    public PersistableDefaultCurrencyCode() {
    }
    
    public PersistableDefaultCurrencyCode(String defaultCurrencyCode) {
        this.defaultCurrencyCode = defaultCurrencyCode;
    }
    
    public String getDefaultCurrencyCode() {
        return defaultCurrencyCode;
    }

    public void setDefaultCurrencyCode(String defaultCurrencyCode) {
        this.defaultCurrencyCode = defaultCurrencyCode;
    }

    @Override
    public Long getPersistenceId() {
        return PERSISTENCE_ID;
    }

    @Override
    public void setPersistenceId(Long id) {
        // Don't set the ID
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        // Returns the code unchanged, so an unset code yields null.
        return getDefaultCurrencyCode();
    }

    @Override
    public void reconstruct(String persistableState, PersistableContext context) throws Exception {
        // Takes the whole stored string as the code, so "EUR" comes back as "EUR".
        setDefaultCurrencyCode(persistableState);
    }
    
    @Override
    public int getVersion() {
        return 0;
    }
}
