/*
 * Client wrapper for the server's upload-logs notification, built from length-delimited bytes with
 * a persistence context or from a parsed message, exposing its silent flag as a nullable Boolean.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notify.ClientNotifyModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientUploadLogsMessage extends ClientBaseMessage<ClientNotifyModel.UploadLogsMessage> {

    public ClientUploadLogsMessage(byte[] serializedMessage, PersistableContext config)
            throws IOException {
        super(serializedMessage, config);
    }

    public ClientUploadLogsMessage(ClientNotifyModel.UploadLogsMessage msg) throws IOException {
        super(msg);

        wrappedMessage = msg;
        initializeSerializedMesssage();
    }

    @Override
    protected ClientNotifyModel.UploadLogsMessage parseMessage() throws IOException {
        return ClientNotifyModel.UploadLogsMessage.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Returns null, not false, when the flag is absent, so callers can tell an unset flag from an
     * explicit false.
     */
    public Boolean getSilent(){
        if( wrappedMessage.hasSilent() ) {
            return  wrappedMessage.getSilent();
        }
        return null;
    }

}
