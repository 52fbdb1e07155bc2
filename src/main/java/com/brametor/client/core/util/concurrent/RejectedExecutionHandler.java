package com.brametor.client.core.util.concurrent;

import java.util.concurrent.RejectedExecutionException;

/**
 * Handler for tasks that a ThreadPoolExecutor cannot execute.
 *
 */
public interface RejectedExecutionHandler {

    /**
     * With no import, ThreadPoolExecutor resolves to this package's class rather than
     * java.util.concurrent's.
     */
    void rejectedExecution(Runnable r, ThreadPoolExecutor executor) throws RejectedExecutionException;
}
