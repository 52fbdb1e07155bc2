/*
 * A client notification display instance whose persistence id also carries the display timestamp,
 * so each showing is stored as a separate record. Both constructors pass straight to the parent. A
 * nested builder starts from an existing instance's wrapped message and builds a new historical
 * instance from it.
 */
package com.brametor.client.core.notification;

import com.brametor.client.core.model.ClientNotificationDisplayInstance;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notification.ClientNotificationModel;

import java.io.IOException;

public class ClientHistoricalNotificationDisplayInstance extends ClientNotificationDisplayInstance {
    
    public ClientHistoricalNotificationDisplayInstance(byte[] binaryInput, PersistableContext persistableContext) throws IOException {
        super(binaryInput, persistableContext);
    }

    public ClientHistoricalNotificationDisplayInstance(ClientNotificationModel.NotificationDisplayInstance wrappedMessage) throws IOException {
        super(wrappedMessage);
    }
    
    /**
     * For example, id 42 shown at timestamp 1000 yields the key "42 @ 1000".
     */
    @Override
    public String getPersistenceId() {
        // Id combined with the timestamp, so repeated displays stay distinct.
        return getId() + " @ " + getUtcTimestamp();
    }
    
    /**
     * Builder class for constructing new instances.
     */
    public static class Builder extends ClientNotificationDisplayInstance.Builder {
        /**
         * The build starts from a builder over the source instance's wrapped message, so that
         * message's fields are the starting values.
         */
        public Builder(ClientNotificationDisplayInstance wrappedMessage) {
            baseBuilder = wrappedMessage.getWrappedMessage().toBuilder();
        }
        
        /**
         * Returns null instead of throwing when construction fails with IOException, so callers
         * must check the result before use.
         */
        @Override
        public ClientHistoricalNotificationDisplayInstance build() {
            try {
                return new ClientHistoricalNotificationDisplayInstance(baseBuilder.build());
            }
            catch (IOException e) {
                // Fall through and return null.
            }
            return null;
        }
    }

}
