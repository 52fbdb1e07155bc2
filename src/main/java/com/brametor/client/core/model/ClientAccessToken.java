/*
 * Wraps a protobuf access token so it can be stored encrypted and queried for owner, token id,
 * lifetime and scopes. Both constructors end by re-serializing the wrapped message into
 * serializedMessage, which the base class uses for equals and hashCode. Getters turn unset
 * optional fields into null or -1, and the scope list is exposed read-only.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.security.SecurityModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model for an existing AccessToken on the server
 */
public class ClientAccessToken extends ClientBaseMessage<SecurityModel.AccessToken> {
    private static final Logger LOG = LoggerFactory.getLogger(ClientAccessToken.class);
    public static final String ACCOUNTTERMINATE = "ACCOUNTCONTROL_TERMINATE";
    public static final String ACCOUNTCONTROL_WRITE = "ACCOUNTCONTROL_WRITE";
    public static final String ACCOUNTCONTROL_READ = "ACCOUNTCONTROL_READ";
    public static final String ACCOUNTCONTROL_CONTROL = "ACCOUNTCONTROL_CONTROL";
    private String persistenceId;

    public ClientAccessToken(byte[] serializedData, PersistableContext persistenceContext) throws IOException {
        super(serializedData, persistenceContext);
        // Replaces the bytes kept by the base constructor with a fresh length-delimited
        // serialization of the parsed message, so equality rests on the same encoding as for a
        // token built from a message.
        this.initializeSerializedMesssage();
    }

    public ClientAccessToken(SecurityModel.AccessToken wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;
        this.initializeSerializedMesssage();
    }

    public String getAccountId() {
        String owner = null;
        if (this.wrappedMessage.hasOwnerId()) {
            owner = this.wrappedMessage.getOwnerId();
        }
        return owner;
    }

    public String getAccessTokenId() {
        String accessTokenId = null;
        if (this.wrappedMessage.hasAccessTokenId()) {
            accessTokenId = this.wrappedMessage.getAccessTokenId();
        }
        return accessTokenId;
    }

    public int getExpiresIn() {
        // -1 marks an unset lifetime: a token with expiresIn 3600 returns 3600, and one without
        // the field returns -1.
        int expiresIn = -1;
        if (this.wrappedMessage.hasExpiresIn()) {
            expiresIn = this.wrappedMessage.getExpiresIn();
        }
        return expiresIn;
    }

    /**
     * Returns the scope associated with this token. This is an unmodifiable list.
     */
    public List<String> getScope() {
        // Callers get a read-only view, so adding or removing scopes through it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(this.wrappedMessage.getScopeList());
    }

    public String getSubOwnerId() {
        String subOwnerId = null;
        if (this.wrappedMessage.hasSubOwnerId()) {
            subOwnerId = this.wrappedMessage.getSubOwnerId();
        }
        return subOwnerId;
    }

    public boolean hasAccountControl() {
        for(String scope : this.wrappedMessage.getScopeList()) {
            // compareTo returning 0 is an exact, case-sensitive match, and only the control scope
            // counts, so a token holding just ACCOUNTCONTROL_READ returns false.
            if (scope.compareTo(ACCOUNTCONTROL_CONTROL) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected SecurityModel.AccessToken parseMessage() throws IOException {
        return SecurityModel.AccessToken.parseDelimitedFrom(new ByteArrayInputStream(this.serializedMessage));
    }

    @Override
    public String getPersistenceId() {
        // Held only in this object and not in the wrapped message, so it is neither written by
        // getPersistableByteArray nor compared by equals.
        return this.persistenceId;
    }

    public void setPersistenceId(String persistenceId) {
        this.persistenceId = persistenceId;
    }

    @Override
    public boolean isEncrypted() {
        return true;
    }
}
