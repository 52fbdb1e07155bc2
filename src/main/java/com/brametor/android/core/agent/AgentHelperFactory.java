/*
 * Holds one shared parental control helper in the enum's single INSTANCE; the getter returns null
 * until a setter call stores one, and a later set replaces it.
 */
package com.brametor.android.core.agent;

public enum AgentHelperFactory {INSTANCE;

    private ParentalControlBaseHelper parentalControlHelper;

    public ParentalControlBaseHelper getParentalControlHelper() {
        return parentalControlHelper;
    }

    public void setParentalControlHelper(ParentalControlBaseHelper parentalControlHelper) {
        this.parentalControlHelper = parentalControlHelper;
    }
}
