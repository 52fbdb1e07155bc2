package com.brametor.client.core.persistence;

/**
 * Stores one long under a caller-chosen id, persisted as its decimal string, for example "42".
 */
public class PersistableLong implements Persistable {

    private long value;

    private Long id;

    /**
     * The id stays null until setPersistenceId is called.
     */
    public PersistableLong() {
    }

    public PersistableLong(long value, long persistenceId) {
        this.value = value;
        this.id = persistenceId;
    }

    public long getValue() {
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
        return Long.toString(value);
    }

    @Override
    public void reconstruct(String persistableString, PersistableContext context) throws Exception {
        this.value = Long.parseLong(persistableString);
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
