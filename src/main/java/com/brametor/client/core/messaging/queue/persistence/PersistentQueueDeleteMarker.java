/*
 * Serializable record naming the guid of one removed message; appended to the queue file, it makes
 * a replay drop the earlier message with that guid.
 */
package com.brametor.client.core.messaging.queue.persistence;

import java.io.Serializable;

public class PersistentQueueDeleteMarker implements Serializable {

    /**
     * Needed for serialization
     */
    public static final long serialVersionUID = 1L;
    private String guid;

    public PersistentQueueDeleteMarker(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }
}
