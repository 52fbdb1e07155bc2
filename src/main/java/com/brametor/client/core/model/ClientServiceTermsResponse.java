/*
 * Wraps a protobuf ServiceTermsResponse and exposes its current version, accepted version and
 * acceptance timestamp, each as null when the message lacks it. Instances come from
 * length-delimited bytes with a persister or from a built message.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.client.security.ClientSecurityModel.Roles;
import com.brametor.services.api.subscriber.SubscriberModel.ServiceTermsResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientServiceTermsResponse extends ClientBaseMessage<ServiceTermsResponse>
{
    /**
     * Instantiates a new response.
     *
     * @param data to be parsed for fields
     * @throws IOException thrown when parse fails
     */
    public ClientServiceTermsResponse(byte[] data, PersistableContext persister) throws IOException
    {
        super(data, persister);
        initializeInternal();
    }

    public Roles parseMessage(byte[] data) throws IOException
    {
        return Roles.parseDelimitedFrom(new ByteArrayInputStream(data));
    }
    
    public ClientServiceTermsResponse(ServiceTermsResponse roles) throws IOException
    {
        super(roles);
        this.wrappedMessage = roles;
        initializeInternal();

        initializeSerializedMesssage();
    }

    /**
     * Reads from serializedMessage, so that field must already hold the length-delimited bytes
     * when this is called.
     */
    @Override
    protected ServiceTermsResponse parseMessage()
            throws IOException    
    {
        return ServiceTermsResponse.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
  
    /**
     *  
     *  The catchall for initialization.
     * 
     * @throws IOException 
     */
    private void initializeInternal() throws IOException
    {
    }
    
    /**
     * The boxed Long keeps absence distinct from zero: an unset field gives null, while a sent
     * value of 0 gives 0.
     */
    public Long getCurrentVersion()
    {
        if (wrappedMessage.hasCurrentVersion()) 
        {
            return wrappedMessage.getCurrentVersion();
        }
        return null;
    }

    public Long getAcceptedVersion()
    {
        if (wrappedMessage.hasAcceptedVersion()) 
        {
            return wrappedMessage.getAcceptedVersion();
        }
        return null;
    }
    
    /**
     * Null when no acceptance timestamp was sent, whether or not an accepted version is present.
     */
    public Long getAcceptedUtcTimestamp()
    {
        if (wrappedMessage.hasAcceptedUtcTimestamp()) 
        {
            return wrappedMessage.getAcceptedUtcTimestamp();
        }
        return null;
    }
}
