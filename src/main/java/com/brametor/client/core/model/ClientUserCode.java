/*
 * Wraps a SubscriptionModel.UserProductCode protobuf message for client use, exposing its id,
 * purchase id, subscriber network id, product code and display type as nullable values. An
 * instance is made either from serialized bytes plus a PersistableContext, or from an already
 * built message. In the second case the constructor calls initializeSerializedMesssage after the
 * base constructor has stored the message. The nested Builder collects fields on a protobuf
 * builder and wraps the finished message through that second constructor.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientDisplayType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriptionModel;

import java.io.IOException;

/**
 * Client message class for User Product Codes.
 * 
 */
public class ClientUserCode extends ClientBaseMessage<SubscriptionModel.UserProductCode> {

    public ClientUserCode(byte[] serializedMesssage, PersistableContext context) throws IOException {
        super(serializedMesssage, context);
        initializeInternal();
    }

    /**
     * Used by Builder.build; the serialization step runs after the base constructor, so the
     * serialized form is derived from the message just stored.
     */
    public ClientUserCode(SubscriptionModel.UserProductCode wrappedMessage) throws IOException {
        super(wrappedMessage);
        initializeInternal();
        // Serialize the message
        initializeSerializedMesssage();
    }

    private void initializeInternal() {
    }

    @Override
    protected SubscriptionModel.UserProductCode parseMessage() throws IOException {
        return null;
    }

    /**
     * Each getter checks the has-flag first, so an unset field yields null rather than the
     * protobuf default value.
     */
    public String getId() {
        return wrappedMessage.hasId() ? wrappedMessage.getId() : null;
    }

    public String getPurchaseId() {
        return wrappedMessage.hasPurchaseId() ? wrappedMessage.getPurchaseId() : null;
    }

    public String getSubscriberNetworkId() {
        return wrappedMessage.hasSubscriberNetworkId() ? wrappedMessage.getSubscriberNetworkId() : null;
    }

    public String getProductCode() {
        return wrappedMessage.hasProductCode() ? wrappedMessage.getProductCode() : null;
    }

    /**
     * The protobuf enum is converted through ClientDisplayType.fromServerModel only when the field
     * is set; otherwise null is returned without calling it.
     */
    public ClientDisplayType getDisplayType() {
        return wrappedMessage.hasDisplayType() ? ClientDisplayType.fromServerModel(wrappedMessage.getDisplayType()) : null;
    }

    public static class Builder {
        SubscriptionModel.UserProductCode.Builder baseBuilder = SubscriptionModel.UserProductCode.newBuilder();

        /**
         * Null clears the field instead of setting it, because protobuf builder setters throw
         * NullPointerException on null; each setter returns this for chaining.
         */
        public Builder setId(String id) {
            if (id == null) {
                baseBuilder.clearId();
            } else {
                baseBuilder.setId(id);
            }
            return this;
        }

        public  Builder setPurchaseId(String purchaseId) {
            if (purchaseId == null) {
                baseBuilder.clearPurchaseId();
            } else {
                baseBuilder.setPurchaseId(purchaseId);
            }
            return this;
        }

        public Builder setSubscriberNetworkId(String subscriberNetworkId) {
            if (subscriberNetworkId == null) {
                baseBuilder.clearSubscriberNetworkId();
            } else {
                baseBuilder.setSubscriberNetworkId(subscriberNetworkId);
            }
            return this;
        }

        public Builder setProductCode(String productCode) {
            if (productCode == null) {
                baseBuilder.clearProductCode();
            } else {
                baseBuilder.setProductCode(productCode);
            }
            return this;
        }

        public Builder setDisplayType(SubscriptionModel.DisplayType displayType) {
            if (displayType == null) {
                baseBuilder.clearDisplayType();
            } else {
                baseBuilder.setDisplayType(displayType);
            }
            return this;
        }

        /**
         * An IOException from the wrapper constructor is caught and null is returned, so callers
         * must check the result before use.
         */
        public ClientUserCode build() {
            try {
                return new ClientUserCode(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }
    }
}
