/*
 * Wraps a SubscriberNetworkId protobuf message describing one subscriber record: identifiers,
 * contact and locale data, provisioning state, timestamps, client and SIM card types, and an SMS
 * encryption key. Most getters return null when a field is unset, converting enums to client types
 * and the key bytes to an array. isSuspended and isActive derive flags from the provisioning
 * state. The nested Builder fills a protobuf builder directly from plain values and wraps the
 * result.
 */
package com.brametor.client.core.model;

import com.google.protobuf.ByteString;
import com.brametor.client.core.model.enums.ClientProvisioningState;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientSubscriberNetworkId extends ClientBaseMessage<SubscriberModel.SubscriberNetworkId> {

    public ClientSubscriberNetworkId(byte[] serializedData, PersistableContext context) throws IOException
    {
        super(serializedData, context);
        initializeInternal();
    }

    // Parses the stored serialized message; the argument is not used.
    public SubscriberModel.SubscriberNetworkId parseMessage(byte[] bytes) throws IOException
    {
        return SubscriberModel.SubscriberNetworkId.parseDelimitedFrom(new ByteArrayInputStream(bytes));
    }
    
    /**
     * wrappedMessage is set before initializeInternal and initializeSerializedMesssage, the same
     * order the other message constructors use.
     */
    public ClientSubscriberNetworkId(SubscriberModel.SubscriberNetworkId originalMessage) throws IOException
    {
        super(originalMessage);
        this.wrappedMessage = originalMessage;
        
        initializeInternal();
        initializeSerializedMesssage();
    }
    
    /**
     * Reads the length-delimited form; a stream with no bytes yields null.
     */
    @Override
    protected SubscriberModel.SubscriberNetworkId parseMessage() throws IOException
    {
        return SubscriberModel.SubscriberNetworkId.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    /**
     * Like the other string getters, returns null when unset rather than protobuf's empty-string
     * default, so an explicitly stored empty string stays distinguishable from absence.
     */
    public String getId() {
        if (wrappedMessage.hasId()) {
           return wrappedMessage.getId();
        }
        return null;
    }

    public String getPartnerId() {
        if (wrappedMessage.hasPartnerId()) {
           return wrappedMessage.getPartnerId();
        }
        return null;
    }
    
    public String getNickname() {
        if (wrappedMessage.hasNickname()) {
           return wrappedMessage.getNickname();
        }
        return null;
    }
    
    public String getAccountId() {
        if (wrappedMessage.hasAccountId()) {
           return wrappedMessage.getAccountId();
        }
        return null;
    }
    
    public String getImsi() {
        if (wrappedMessage.hasImsi()) {
           return wrappedMessage.getImsi();
        }
        return null;
    }

    public String getMin() {
        if (wrappedMessage.hasMin()) {
           return wrappedMessage.getMin();
        }
        return null;
    }

    public String getPhoneNumber() {
        if (wrappedMessage.hasPhoneNumber()) {
           return wrappedMessage.getPhoneNumber();
        }
        return null;
    }

    public String getLocale() {
        if (wrappedMessage.hasLocale()) {
           return wrappedMessage.getLocale();
        }
        return null;
    }

    /**
     * Converts through ClientProvisioningState.fromServerModel only when the field is present, so
     * an unset state gives null instead of the enum default.
     */
    public ClientProvisioningState getProvisioningState() {
        if (wrappedMessage.hasProvisioningState()) {
           return ClientProvisioningState.fromServerModel(wrappedMessage.getProvisioningState());
        }
        return null;
    }

    public String getLastUpdateBy() {
        if (wrappedMessage.hasLastUpdateBy()) {
           return wrappedMessage.getLastUpdateBy();
        }
        return null;
    }

    public Long getUtcTimestamp() {
        if (wrappedMessage.hasUtcTimestamp()) {
           return wrappedMessage.getUtcTimestamp();
        }
        return null;
    }

    public Long getProvisionTimestamp() {
        if (wrappedMessage.hasProvisionTimestamp()) {
           return wrappedMessage.getProvisionTimestamp();
        }
        return null;
    }

    /**
     * Boxed so callers get three states: true, false, or null when the flag was never set.
     */
    public Boolean getInactive() {
        if (wrappedMessage.hasInactive()) {
           return wrappedMessage.getInactive();
        }
        return null;
    }

    public Long getCreatedUtcTimestamp() {
        if (wrappedMessage.hasCreatedUtcTimestamp()) {
           return wrappedMessage.getCreatedUtcTimestamp();
        }
        return null;
    }

    public String getCarrierSubscriberId() {
        if (wrappedMessage.hasCarrierSubscriberId()) {
           return wrappedMessage.getCarrierSubscriberId();
        }
        return null;
    }

    public String getNai() {
        if (wrappedMessage.hasNai()) {
           return wrappedMessage.getNai();
        }
        return null;
    }

    /**
     * toByteArray returns a new array on each call, so callers may modify the result without
     * touching the wrapped message.
     */
    public byte[] getSmsEncryptionKey() {
        if (wrappedMessage.hasSmsEncryptionKey()) {
           return wrappedMessage.getSmsEncryptionKey().toByteArray();
        } else {
            return null;
        }
    }

    /**
     * An unset provisioning state yields null, so both this and isActive return false rather than
     * throwing.
     */
    public boolean isSuspended() {
        return this.getProvisioningState() == ClientProvisioningState.SUSPENDED;
    }

    public boolean isActive() {
        return this.getProvisioningState() == ClientProvisioningState.ACTIVE;
    }

    private void initializeInternal() throws IOException {
    }
    
    /**
     * An unmapped server client type makes fromServerModel throw IllegalArgumentException, which
     * propagates to the caller; an unset field gives null.
     */
    public ClientSubscriberClientType getClientType() {
        if (wrappedMessage.hasClientType()) {
            return ClientSubscriberClientType.fromServerModel(wrappedMessage.getClientType());
        }
        return null;
    }

    public String getRoleId() {
        if (wrappedMessage.hasRoleId()) {
            return wrappedMessage.getRoleId();
        }
        return null;
    }

    /**
     * Returns the protobuf enum directly rather than a client-side type, and the Builder has no
     * setter for it or for the role id.
     */
    public SubscriberModel.SubscriberNetworkId.SimCardType getSimCardType() {
        if (wrappedMessage.hasSimCardType()) {
            return wrappedMessage.getSimCardType();
        }
        return null;
    }
    
    /**
     * Setters pass values straight to the protobuf builder without null checks, so a null string
     * or key makes protobuf throw NullPointerException. Fields left unset stay absent and read
     * back as null.
     */
    public static class Builder {

        /**
         * One protobuf builder per Builder; values accumulate across setter calls and remain after
         * build.
         */
        SubscriberModel.SubscriberNetworkId.Builder baseBuilder = SubscriberModel.SubscriberNetworkId.newBuilder();

        public Builder setId(String id) {
            baseBuilder.setId(id);
            return this;
        }

        public Builder setNickname(String nickname) {
            baseBuilder.setNickname(nickname);
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            baseBuilder.setPartnerId(partnerId);
            return this;
        }
        
        public Builder setAccountId(String accountId) {
            baseBuilder.setAccountId(accountId);
            return this;
        }
        
        public Builder setImsi(String imsi) {
            baseBuilder.setImsi(imsi);
            return this;
        }

        public Builder setMin(String min) {
            baseBuilder.setMin(min);
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            baseBuilder.setPhoneNumber(phoneNumber);
            return this;
        }

        public Builder setLocale(String locale) {
            baseBuilder.setLocale(locale);
            return this;
        }

        /**
         * toServerModel is called on the argument, so a null state fails before the protobuf
         * builder is reached.
         */
        public Builder setProvisioningState(ClientProvisioningState provisioningState) {
            baseBuilder.setProvisioningState(provisioningState.toServerModel());
            return this;
        }

        public Builder setLastUpdateBy(String lastUpdateBy) {
            baseBuilder.setLastUpdateBy(lastUpdateBy);
            return this;
        }

        
        /**
         * Takes a primitive, so null cannot be passed; to leave the field unset, skip the call.
         */
        public Builder setUtcTimestamp(long utcTimestamp) {
            baseBuilder.setUtcTimestamp(utcTimestamp);
            return this;
        }

        public Builder setProvisionTimestamp(long provisionTimestamp) {
            baseBuilder.setProvisionTimestamp(provisionTimestamp);
            return this;
        }

        public Builder setInactive(boolean inactive) {
            baseBuilder.setInactive(inactive);
            return this;
        }


        public Builder setCreatedUtcTimestamp(long createdUtcTimestamp) {
            baseBuilder.setCreatedUtcTimestamp(createdUtcTimestamp);
            return this;
        }

        
        public Builder setCarrierSubscriberId(String carrierSubscriberId) {
            baseBuilder.setCarrierSubscriberId(carrierSubscriberId);
            return this;
        }

        public Builder setNai(String nai) {
            baseBuilder.setNai(nai);
            return this;
        }
        
        /**
         * Stores the server value paired with the constant; for example, VPN becomes
         * ClientType.VPN.
         */
        public Builder setClientType(ClientSubscriberClientType clientType) {
            baseBuilder.setClientType(clientType.toServerModel());
            return this;
        }        
        

        /**
         * ByteString.copyFrom copies the array, so later changes to the caller's array do not
         * reach the built message.
         */
        public Builder setSmsEncryptionKey(byte[] smsEncryptionKey) {
            baseBuilder.setSmsEncryptionKey(ByteString.copyFrom(smsEncryptionKey));
            return this;
        }        
        
        /**
         * Returns null when the wrapper constructor throws IOException; baseBuilder keeps its
         * values, so build may be repeated.
         */
        public ClientSubscriberNetworkId build() {
            SubscriberModel.SubscriberNetworkId subscriber = baseBuilder.build();
            try {
                return new ClientSubscriberNetworkId(subscriber);
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Each getter is evaluated anew here. getClientType can throw IllegalArgumentException for an
     * unmapped value, and that exception would escape toString.
     */
    @Override
    public String toString() {
        // Shows only whether the IMSI, phone number and SMS encryption key are set, printing
        // "null" when unset. Nickname and role id are left out.
        return "ClientSubscriberNetworkId [getId()=" + getId() + ", getPartnerId()=" + getPartnerId()
                + ", getAccountId()=" + getAccountId() + ", getImsi()=" + (getImsi() != null ? "<redacted>" : null)
                + ", getMin()=" + getMin()
                + ", getPhoneNumber()=" + (getPhoneNumber() != null ? "<redacted>" : null) + ", getLocale()=" + getLocale()
                + ", getProvisioningState()=" + getProvisioningState() + ", getLastUpdateBy()=" + getLastUpdateBy()
                + ", getUtcTimestamp()=" + getUtcTimestamp() + ", getProvisionTimestamp()=" + getProvisionTimestamp()
                + ", getInactive()=" + getInactive() + ", getCreatedUtcTimestamp()=" + getCreatedUtcTimestamp()
                + ", getCarrierSubscriberId()=" + getCarrierSubscriberId() + ", getClientType()=" + getClientType()
                + ", getNai()=" + getNai() + ", getSmsEncryptionKey()=" + (getSmsEncryptionKey() != null ? "<redacted>" : null)
                + ", getSimCardType()=" + getSimCardType() + "]";
    }

}
