/*
 * Wraps a NotificationDisplayInstance protocol message for client code. Text fields, ids and
 * timestamps are read straight from the message, with null standing for an unset field, while enum
 * fields are mapped to client enums. Buttons and upsell product infos are wrapped once in
 * initializeInternal and kept in fields, while getAudible builds a fresh wrapper on each call.
 * allowUserToSuppress is not part of the message, and only Builder.build sets it, so an instance
 * rebuilt from bytes reports null. Builder collects values in a protocol builder and produces the
 * instance through the message-based constructor.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientFixedEventType;
import com.brametor.client.core.model.enums.ClientNotificationType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notification.ClientNotificationModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientNotificationDisplayInstance extends ClientBaseMessage<ClientNotificationModel.NotificationDisplayInstance> {

    /**
     * Both lists are filled by initializeInternal and returned as they are by their getters, so
     * callers share the same list objects.
     */
    List<ClientNotificationButton> notificationButtons = null;
    List<ClientUpsellProductInfo> upsellProductInfos = null;
    Boolean allowUserToSuppress = null;

    public ClientNotificationDisplayInstance(ClientNotificationModel.NotificationDisplayInstance wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;

        initializeInternal();
        initializeSerializedMesssage();
    }

    public ClientNotificationDisplayInstance(byte[] serializedMessage, PersistableContext context) throws IOException {
        super(serializedMessage, context);
        // initializeInternal needs wrappedMessage, so it runs only after the base constructor has
        // handled the bytes.
        initializeInternal();
    }

    @Override
    public ClientNotificationModel.NotificationDisplayInstance parseMessage() throws IOException {
        // Reads one length-prefixed message from the start of the stored bytes; any bytes after
        // that message are ignored.
        return ClientNotificationModel.NotificationDisplayInstance.parseDelimitedFrom(
                new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Converts each repeated protocol entry into its client wrapper, keeping message order. The
     * method declares IOException so that a failing wrapper constructor propagates out of the
     * enclosing constructor.
     */
    private void initializeInternal() throws IOException {

        List<ClientNotificationButton> buttons = new ArrayList<>();
        for(ClientNotificationModel.NotificationButton serverButton :
                wrappedMessage.getButtonsList()) {
            buttons.add(new ClientNotificationButton(serverButton));
        }

        notificationButtons = buttons;

        List<ClientUpsellProductInfo> infos = new ArrayList<>();
        for(ClientNotificationModel.UpsellProductInfo serverInfo :
                wrappedMessage.getUpsellProductInfoList()) {
            infos.add(new ClientUpsellProductInfo(serverInfo));
        }

        upsellProductInfos = infos;
    }

    public String getId() {
        // The has-check lets an unset field come back as null rather than the protocol default,
        // which is an empty string.
        return wrappedMessage.hasId() ? wrappedMessage.getId() : null;
    }

    public String getNotificationTemplateId() {
        return wrappedMessage.hasNotificationTemplateId() ?
                wrappedMessage.getNotificationTemplateId() : null;
    }

    public List<ClientUpsellProductInfo> getUpsellProductInfos() { return upsellProductInfos; }

    public ClientNotificationType getNotificationType() {
        return wrappedMessage.hasNotificationType() ?
                ClientNotificationType.fromServerModel(wrappedMessage.getNotificationType()) :
                ClientNotificationType.UNKNOWN;
    }

    public String getNotificationTypeName() {
        // Returns the server enum's own constant name. When the field is unset it falls back to
        // the server constant named UNKNOWN, so the result is never null.
        return wrappedMessage.hasNotificationType() ?
                wrappedMessage.getNotificationType().name() :
                wrappedMessage.getNotificationType().UNKNOWN.name();
    }

    public String getTitle() {
        return wrappedMessage.hasTitle() ?
                wrappedMessage.getTitle() : null;
    }

    public ClientNotificationTargetType getTargetType() {
        // fromServerModel throws IllegalArgumentException for a server value with no client
        // constant, and that exception reaches the caller.
        return wrappedMessage.hasTargetType() ?
                ClientNotificationTargetType.fromServerModel(wrappedMessage.getTargetType()) :
                ClientNotificationTargetType.UNKNOWN_TARGET_TYPE;
    }

    public String getBody() {
        return wrappedMessage.hasBody() ?
                wrappedMessage.getBody() : null;
    }

    public ClientNotificationAudible getAudible() {
        // A new ClientNotificationAudible is built on every call. An IOException from it yields
        // null, the same result as an absent audible.
        try{
            return wrappedMessage.hasAudible() ?
                    new ClientNotificationAudible(wrappedMessage.getAudible()) : null;
        } catch(IOException e) {
            // TODO: add log statement
            return null;
        }
    }

    public List<ClientNotificationButton> getButtonsList() {
        return notificationButtons;
    }

    public ClientFixedEventType getFixedEventType() {
        return wrappedMessage.hasFixedEventType() ?
                ClientFixedEventType.fromServerModel(wrappedMessage.getFixedEventType()) :
                ClientFixedEventType.UNKNOWN;
    }

    public String getFixedEventTypeName() {
        // As with getNotificationTypeName, an unset field yields the server constant name
        // UNKNOWN_FIXED_EVENT_TYPE.
        return wrappedMessage.hasFixedEventType() ?
                wrappedMessage.getFixedEventType().name() :
                wrappedMessage.getFixedEventType().UNKNOWN_FIXED_EVENT_TYPE.name();
    }

    public Long getUtcTimestamp() {
        // The return type is boxed so that an unset timestamp is null rather than zero.
        return wrappedMessage.hasUtcTimestamp() ?
                wrappedMessage.getUtcTimestamp() : null;
    }

    @Override
    public String getPersistenceId() {
        // The persistence key is the message id, so it is null when no id was set.
        return getId();
    }

    public Boolean getAllowUserToSuppress() { return allowUserToSuppress; }

    public List<String> getUpsellProductSkusList() {
        // Returns the protocol string list directly, without the client wrapping used for
        // upsellProductInfos.
        return wrappedMessage.getUpsellProductSkusList();
    }

    public static class Builder {

        protected ClientNotificationModel.NotificationDisplayInstance.Builder baseBuilder =
                ClientNotificationModel.NotificationDisplayInstance.newBuilder();
        /**
         * Kept beside baseBuilder because the protocol message has no slot for it; build copies it
         * onto the new instance.
         */
        Boolean allowUserToSuppress = null;

        public Builder setId(String id) {
            // Generated protocol setters reject null, so id must be non-null here.
            baseBuilder.setId(id);
            return this;
        }

        public Builder setNotificationTemplateId(String notificationTemplateId) {
            baseBuilder.setNotificationTemplateId(notificationTemplateId);
            return this;
        }

        public Builder setUpsellProductInfos(List<ClientUpsellProductInfo> upsellProductInfos) {
            // Clearing first makes repeated calls replace the list instead of extending it.
            baseBuilder.clearUpsellProductInfo();
            for (ClientUpsellProductInfo clientInfo : upsellProductInfos) {
                baseBuilder.addUpsellProductInfo(clientInfo.getWrappedMessage());
            }
            return this;
        }

        public Builder setNotificationType(ClientNotificationType notificationType) {
            baseBuilder.setNotificationType(notificationType.toServerModel());
            return this;
        }
        public Builder setTitle(String title) {
            baseBuilder.setTitle(title);
            return this;
        }
        public Builder setBody(String body) {
            baseBuilder.setBody(body);
            return this;
        }

        public Builder setUpsellProductSkuIds(List<String> upsellProductSkuIds) {
            // addAll appends, so calling this twice with two SKUs each leaves four in the message.
            baseBuilder.addAllUpsellProductSkus(upsellProductSkuIds);
            return this;
        }

        public Builder setAudible(ClientNotificationAudible audible) {
            // audible must be non-null, since its wrapped message is read directly.
            baseBuilder.setAudible(audible.getWrappedMessage());
            return this;
        }

        public Builder setButtonsList(List<ClientNotificationButton> notificationButtons) {
            // Replaces any buttons from an earlier call, keeping the order of the given list.
            baseBuilder.clearButtons();
            for (ClientNotificationButton button : notificationButtons) {
                baseBuilder.addButtons(button.getWrappedMessage());
            }
            return this;
        }

        public Builder setFixedEventType(ClientFixedEventType fixedEventType) {
            baseBuilder.setFixedEventType(fixedEventType.toServerModel());
            return this;
        }

        public Builder setTargetType(ClientNotificationTargetType targetType) {
            baseBuilder.setTargetType(targetType.toServerModel());
            return this;
        }

        public Builder setUtcTimestamp(long timestamp) {
            baseBuilder.setUtcTimestamp(timestamp);
            return this;
        }

        public Builder setAllowUserToSuppress(Boolean allowUserToSuppress) {
            this.allowUserToSuppress = allowUserToSuppress;
            return this;
        }

        /**
         * Returns null instead of throwing when the constructor fails with an IOException.
         */
        public ClientNotificationDisplayInstance build() {
            try {
                ClientNotificationDisplayInstance instance = new ClientNotificationDisplayInstance(baseBuilder.build());
                // Assigned after construction because the constructor takes only the protocol
                // message, which has no field for this value.
                instance.allowUserToSuppress = this.allowUserToSuppress;
                return instance;
            } catch (IOException e) {
                return null;
            }
        }
    }
}
