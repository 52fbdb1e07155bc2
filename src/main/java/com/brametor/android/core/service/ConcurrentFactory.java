/*
 * Process-wide enum singleton holding one shared ExecutorService. It stays null until
 * setResourceExecutorService is called, and callers get whatever was last set.
 */
package com.brametor.android.core.service;

import java.util.concurrent.ExecutorService;

public enum ConcurrentFactory {
    INSTANCE;

    private ExecutorService resourceExecutorService;

    public ExecutorService getResourceExecutorService() {
        return resourceExecutorService;
    }

    public void setResourceExecutorService( ExecutorService resourceExecutorService) {
        this.resourceExecutorService = resourceExecutorService;
    }

}
