/*
 * Wraps a NotificationControlInstances protocol message and exposes its entries as a list of
 * ClientNotificationControlInstance wrappers. Both constructors end in initializeInternal, which
 * walks the wrapped message's instances and wraps each one. The list is therefore built once, and
 * getInstancesList returns that same list afterwards. The message-based constructor also calls
 * initializeSerializedMesssage after the list is built. Builder goes the other way: it unwraps
 * client instances into a protocol builder and wraps the result.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notification.ClientNotificationModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientNotificationControlInstances extends ClientBaseMessage<ClientNotificationModel.NotificationControlInstances> {

    /**
     * Stays null until initializeInternal assigns it; both constructors shown call it.
     */
    List<ClientNotificationControlInstance> notificationControlInstances = null;

    public ClientNotificationControlInstances(ClientNotificationModel.NotificationControlInstances wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;

        initializeInternal();
        initializeSerializedMesssage();
    }

    public ClientNotificationControlInstances(byte[] serializedMessage, PersistableContext context) throws IOException {
        super(serializedMessage, context);
        // initializeInternal reads wrappedMessage, so it must follow the base constructor that
        // receives the bytes.
        initializeInternal();
    }

    @Override
    public ClientNotificationModel.NotificationControlInstances parseMessage() throws IOException {
        // parseDelimitedFrom expects a varint length prefix before the message body, and returns
        // null when the array holds no bytes at all.
        return ClientNotificationModel.NotificationControlInstances.parseDelimitedFrom(
                new ByteArrayInputStream(serializedMessage));
    }

    private void initializeInternal() throws IOException {

        List<ClientNotificationControlInstance> instances = new ArrayList<>();
        for(ClientNotificationModel.NotificationControlInstance serverNot :
                wrappedMessage.getInstancesList()) {
            instances.add(new ClientNotificationControlInstance(serverNot));
        }

        notificationControlInstances = instances;
    }

    public List<ClientNotificationControlInstance> getInstancesList() {
        return notificationControlInstances;
    }

    public static class Builder {

        ClientNotificationModel.NotificationControlInstances.Builder baseBuilder =
                ClientNotificationModel.NotificationControlInstances.newBuilder();

        public Builder setInstancesList(List<ClientNotificationControlInstance> notificationControlInstances) {
            // Clearing first makes the call replace rather than append: passing two instances and
            // then three leaves three.
            baseBuilder.clear();
            for(ClientNotificationControlInstance instance : notificationControlInstances) {
                baseBuilder.addInstances(instance.getWrappedMessage());
            }
            return this;
        }

        public ClientNotificationControlInstances build() {
            try {
                return new ClientNotificationControlInstances(baseBuilder.build());
            } catch (IOException e) {
                // An IOException from the constructor is swallowed, so callers get null instead of
                // an exception.
                return null;
            }
        }
    }
}
