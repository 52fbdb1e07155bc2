package com.brametor.client.core.model;

/**
 * How the out-of-box experience may set up the account: whether the subscriber's credentials are
 * already on file, and whether joining an existing account and creating a new one are allowed.
 */
public class ClientOOBEConfig {

    private boolean credsOnFile;

    private final boolean allowJoin;

    private final boolean allowCreate;

    public ClientOOBEConfig(boolean credsOnFile, boolean allowJoin, boolean allowCreate) {
        this.credsOnFile = credsOnFile;
        this.allowJoin = allowJoin;
        this.allowCreate = allowCreate;
    }

    public boolean isCredsOnFile() {
        return credsOnFile;
    }

    public void setCredsOnFile(boolean credsOnFile) {
        this.credsOnFile = credsOnFile;
    }

    public boolean isAllowJoin() {
        return allowJoin;
    }

    public boolean isAllowCreate() {
        return allowCreate;
    }
}
