package com.brametor.client.core.persistence;

/**
 * Stores one boolean flag under a caller-chosen id, persisted as "true" or "false".
 */
public class PersistableBoolean implements Persistable {

    private boolean value;

    private Long id;

    /**
     * The id stays null until setPersistenceId is called.
     */
    public PersistableBoolean() {
    }

    public PersistableBoolean(boolean value, long persistenceId) {
        this.value = value;
        this.id = persistenceId;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public void setPersistenceId(Long persistenceId) {
        this.id = persistenceId;
    }

    @Override
    public Long getPersistenceId() {
        return this.id;
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        return Boolean.toString(value);
    }

    @Override
    public void reconstruct(String persistableString, PersistableContext context) throws Exception {
        this.value = Boolean.parseBoolean(persistableString);
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
