/*
 * Wraps an authentication response message and exposes its token id and lifetime, giving null or
 * -1 when a field is absent. The message constructor serializes the message so equality can
 * compare bytes, while the byte-array constructor keeps the decrypted input as those bytes.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.client.security.ClientSecurityModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Model for a response to an authentication request on the server
 */
public class ClientAccessTokenResponse extends ClientBaseMessage<ClientSecurityModel.AccessTokenResponse> {

    public ClientAccessTokenResponse(byte[] serializedData, PersistableContext persistenceContext) {
        super(serializedData, persistenceContext);
    }

    @Override
    protected ClientSecurityModel.AccessTokenResponse parseMessage() throws IOException {
        return ClientSecurityModel.AccessTokenResponse.parseDelimitedFrom(new ByteArrayInputStream(this.serializedMessage));
    }


    public ClientAccessTokenResponse(ClientSecurityModel.AccessTokenResponse wrappedMessage) throws IOException {
        super(wrappedMessage);
        initializeSerializedMesssage();
    }

    public int getExpiresIn() {
        // -1 stands for "not present": a response carrying 1800 returns 1800.
        int expiresIn = -1;
        if (this.wrappedMessage.hasExpiresIn()) {
            expiresIn = this.wrappedMessage.getExpiresIn();
        }
        return expiresIn;
    }

    public String getAccessTokenId() {
        String accessTokenId = null;
        if (this.wrappedMessage.hasAccessTokenId()) {
            accessTokenId = this.wrappedMessage.getAccessTokenId();
        }
        return accessTokenId;
    }

}
