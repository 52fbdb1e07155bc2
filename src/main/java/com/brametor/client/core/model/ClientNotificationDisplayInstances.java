/*
 * Wraps a NotificationDisplayInstances protocol message and keeps a list of
 * ClientNotificationDisplayInstance wrappers built from its repeated instances field. Each
 * constructor calls initializeInternal once the wrapped message is in place, so getInstancesList
 * returns the list produced at construction. The message-based constructor then calls
 * initializeSerializedMesssage. The nested Builder copies the client instances' wrapped messages
 * into a protocol builder and constructs the collection from the built message.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notification.ClientNotificationModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientNotificationDisplayInstances extends ClientBaseMessage<ClientNotificationModel.NotificationDisplayInstances> {

    /**
     * Null only until initializeInternal assigns the built list.
     */
    List<ClientNotificationDisplayInstance> notificationDisplayInstances = null;

    public ClientNotificationDisplayInstances(ClientNotificationModel.NotificationDisplayInstances wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;

        initializeInternal();
        initializeSerializedMesssage();
    }

    public ClientNotificationDisplayInstances(byte[] serializedMessage, PersistableContext context) throws IOException {
        super(serializedMessage, context);
        // initializeInternal depends on wrappedMessage being present once the base constructor
        // returns.
        initializeInternal();
    }

    @Override
    public ClientNotificationModel.NotificationDisplayInstances parseMessage() throws IOException {
        // Reads one length-prefixed message; on an empty byte array parseDelimitedFrom returns
        // null.
        return ClientNotificationModel.NotificationDisplayInstances.parseDelimitedFrom(
                new ByteArrayInputStream(serializedMessage));
    }

    private void initializeInternal() throws IOException {

        List<ClientNotificationDisplayInstance> instances = new ArrayList<>();
        // Each nested instance is wrapped through its message-based constructor, which in turn
        // wraps its own buttons and upsell infos.
        for(ClientNotificationModel.NotificationDisplayInstance serverNot :
                wrappedMessage.getInstancesList()) {
            instances.add(new ClientNotificationDisplayInstance(serverNot));
        }

        notificationDisplayInstances = instances;
    }

    public List<ClientNotificationDisplayInstance> getInstancesList() {
        return notificationDisplayInstances;
    }

    public static class Builder {

        ClientNotificationModel.NotificationDisplayInstances.Builder baseBuilder =
                ClientNotificationModel.NotificationDisplayInstances.newBuilder();

        public Builder setInstancesList(List<ClientNotificationDisplayInstance> notificationDisplayInstances) {
            // No clear precedes the loop, so each call appends: one call with two instances and
            // then another with one yields three.
            for(ClientNotificationDisplayInstance instance : notificationDisplayInstances) {
                baseBuilder.addInstances(instance.getWrappedMessage());
            }
            return this;
        }

        public ClientNotificationDisplayInstances build() {
            try {
                // An IOException here turns into a null result.
                return new ClientNotificationDisplayInstances(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }
    }
}
