/*
 * Declares two ways to restart the service, soft and hard.
 */
package com.brametor.client.core.initialization;

/**
 * Restarts the service.
 */
public interface ShutdownService {
    void softRestart(boolean waitForTermination);

    void hardRestart();
}
