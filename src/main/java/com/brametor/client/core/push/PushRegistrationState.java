package com.brametor.client.core.push;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The outcome of a push service registration: the registration key (the token), the sender id it
 * was registered for and the push identity type (a DeviceModel.PushIdentityType name such as
 * "FCM"). A state with all three null asks to clear the registration on the server. Two states
 * with the same values are equal.
 */
public class PushRegistrationState {

    private final String registrationKey;

    private final String senderId;

    private final String identityType;

    public PushRegistrationState(String registrationKey, String senderId, String identityType) {
        this.registrationKey = registrationKey;
        this.senderId = senderId;
        this.identityType = identityType;
    }

    public String getRegistrationKey() {
        return registrationKey;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getIdentityType() {
        return identityType;
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }
}
