/*
 * Wraps an AuthModel.AuthToken protocol buffer as a persistable client message. One constructor
 * takes serialized bytes plus a PersistableContext and leaves parsing to parseMessage, which reads
 * a length-delimited message from serializedMessage; the other takes a built message and
 * serializes it. The getters read the wrapped message and return null for unset fields. The nested
 * Builder assembles a message field by field, treating null as a clear.
 */
package com.brametor.client.core.model.auth;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.auth.AuthModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientAuthToken extends ClientBaseMessage<AuthModel.AuthToken> {
    
    /**
     * Returned by getPersistenceId for every instance, so all tokens share one persistence id.
     */
    public static final String PERSISTENCE_ID = "0";

    public ClientAuthToken(byte[] serializedData, PersistableContext persistableContext) {
        super(serializedData, persistableContext);
    }

    public ClientAuthToken(AuthModel.AuthToken message) throws IOException {
        super(message);
        // The getters below read wrappedMessage, so a token built from a message answers them from
        // this reference.
        this.wrappedMessage = message;
        initializeSerializedMesssage();
    }

    @Override
    protected AuthModel.AuthToken parseMessage() throws IOException {
        // parseDelimitedFrom expects a varint length prefix before the message bytes, so
        // serializedMessage must hold the message in delimited form.
        return AuthModel.AuthToken.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    public String getUserId() {
        // Returns null both when no message is wrapped and when the field is unset, rather than
        // the protobuf default value; the other getters follow the same pattern.
        if ((wrappedMessage != null) && wrappedMessage.hasUserId()) {
            return wrappedMessage.getUserId();
        }
        return null;
    }

    public String getAccessToken() {
        if ((wrappedMessage != null) && wrappedMessage.hasAccessToken()) {
            return wrappedMessage.getAccessToken();
        }
        return null;
    }

    /**
     * A boxed Long lets an unset timestamp come back as null instead of 0.
     */
    public Long getCreatedUtcTimestamp() {
        if ((wrappedMessage != null) && wrappedMessage.hasCreatedUtcTimestamp()) {
            return wrappedMessage.getCreatedUtcTimestamp();
        }
        return null;
    }

    public Long getExpireUtcTimestamp() {
        if ((wrappedMessage != null) && wrappedMessage.hasExpireUtcTimestamp()) {
            return wrappedMessage.getExpireUtcTimestamp();
        }
        return null;
    }

    @Override
    public String getPersistenceId() {
        return PERSISTENCE_ID;
    }

    public static class Builder {
        private AuthModel.AuthToken.Builder baseBuilder = AuthModel.AuthToken.newBuilder();

        public Builder() {
        }

        /**
         * A null toClone passes null to every setter, which clears each field and gives the same
         * empty builder as the no-argument constructor.
         */
        public Builder(ClientAuthToken toClone) {
            setUserId((toClone != null) ? toClone.getUserId() : null);
            setAccessToken((toClone != null) ? toClone.getAccessToken() : null);
            setCreatedUtcTimestamp((toClone != null) ? toClone.getCreatedUtcTimestamp() : null);
            setExpireUtcTimestamp((toClone != null) ? toClone.getExpireUtcTimestamp() : null);
        }

        public Builder setUserId(String userId) {
            // Null clears the field rather than being passed on, so setting a value and then null
            // leaves the field unset; the other setters do the same.
            if (userId == null) {
                baseBuilder.clearUserId();
            } else {
                baseBuilder.setUserId(userId);
            }
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            if (accessToken == null) {
                baseBuilder.clearAccessToken();
            } else {
                baseBuilder.setAccessToken(accessToken);
            }
            return this;
        }

        public Builder setCreatedUtcTimestamp(Long createdUtcTimestamp) {
            if (createdUtcTimestamp == null) {
                baseBuilder.clearCreatedUtcTimestamp();
            } else {
                baseBuilder.setCreatedUtcTimestamp(createdUtcTimestamp);
            }
            return this;
        }

        public Builder setExpireUtcTimestamp(Long expireUtcTimestamp) {
            if (expireUtcTimestamp == null) {
                baseBuilder.clearExpireUtcTimestamp();
            } else {
                baseBuilder.setExpireUtcTimestamp(expireUtcTimestamp);
            }
            return this;
        }

        public ClientAuthToken build() {
            ClientAuthToken rc = null;
            try {
                // Callers must check for null: an IOException from the constructor's serialization
                // is swallowed and rc stays null.
                rc = new ClientAuthToken(baseBuilder.build());
            } catch (IOException e) {
                // serialization failed; null is returned
            }
            return rc;
        }
    }
}
