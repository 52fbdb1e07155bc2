/*
 * Client wrapper for upsell product information carrying a sku and eligible and hidden flags.
 * Instances come from length-delimited bytes with a persistence context, from a parsed message, or
 * from the nested Builder. The Builder sets or clears each protobuf field and then wraps the built
 * message through the message constructor.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notification.ClientNotificationModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientUpsellProductInfo extends ClientBaseMessage<ClientNotificationModel.UpsellProductInfo> {

    public ClientUpsellProductInfo(byte[] serializedMessage, PersistableContext config)
            throws IOException {
        super(serializedMessage, config);
        initializeInternal();
    }

    /**
     * Parses the given bytes instead of the stored serializedMessage. They must be
     * length-delimited like the stored form.
     */
    public ClientNotificationModel.UpsellProductInfo parseMessage(byte[] bytes) throws IOException {
        return ClientNotificationModel.UpsellProductInfo.parseDelimitedFrom(new ByteArrayInputStream(
                bytes) );
    }

    public ClientUpsellProductInfo(
            ClientNotificationModel.UpsellProductInfo msg) throws IOException {
        super(msg);

        wrappedMessage = msg;
        initializeInternal();
        initializeSerializedMesssage();
    }

    @Override
    protected  ClientNotificationModel.UpsellProductInfo parseMessage() throws IOException {
        return ClientNotificationModel.UpsellProductInfo.parseDelimitedFrom(
                new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Null when the sku is not set.
     */
    public String getSku(){
        if(wrappedMessage.hasSku()){
            return wrappedMessage.getSku();
        } else {
            return null;
        }
    }

    /**
     * An unset flag reads as false, so callers cannot tell an absent flag from an explicit false.
     */
    public boolean isEligible(){
        if(wrappedMessage.hasIsEligible()) {
            return wrappedMessage.getIsEligible();
        } else {
            return false;
        }
    }

    /**
     * Same rule as isEligible: unset means false.
     */
    public boolean isHidden(){
        if(wrappedMessage.hasIsHidden()){
            return wrappedMessage.getIsHidden();
        } else {
            return false;
        }
    }

    private void initializeInternal() throws IOException {

    }


    public static class Builder {
        private ClientNotificationModel.UpsellProductInfo.Builder baseBuilder;

        public Builder() {
            baseBuilder = ClientNotificationModel.UpsellProductInfo.newBuilder();
        }

        /**
         * A null argument clears the field instead of setting it, so the built message reports it
         * as absent. setEligible and setHidden follow the same rule.
         */
        public Builder setSku(String valStringVal) {
            if(valStringVal == null) {
                baseBuilder.clearSku();
            } else {
                baseBuilder.setSku(valStringVal);
            }
            return this;
        }

        public Builder setEligible(Boolean valB) {
            if(valB == null) {
                baseBuilder.clearIsEligible();
            } else {
                baseBuilder.setIsEligible(valB);
            }
            return this;
        }

        public Builder setHidden(Boolean valB) {
            if(valB == null) {
                baseBuilder.clearIsHidden();
            } else {
                baseBuilder.setIsHidden(valB);
            }
            return this;
        }


        /**
         * Returns null instead of propagating an IOException from the wrapping constructor, so
         * callers must check the result.
         */
        public ClientUpsellProductInfo build() {
            try {
                return new ClientUpsellProductInfo(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }
    }
}
