package com.brametor.client.core.messaging.queue.persistence;

import java.io.File;

/**
 * Supplies the files in which a persistent queue keeps its state.
 */
public interface PersistentQueueIoAdapter {

    /**
     * The file containing the queue messages.
     *
     * @return the queue file
     */
    File getQueueFile();

    /**
     * The name of a temporary file to use when doing housecleaning on the queue
     * file.  This file should be in a location with permissions to write during
     * operation.
     *
     * @return the temp queue file
     */
    File getQueueTempFile();
}
