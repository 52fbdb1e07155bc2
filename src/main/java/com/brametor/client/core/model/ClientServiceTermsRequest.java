/*
 * Wraps a protobuf ServiceTermsRequest carrying a source and a version, built either from
 * length-delimited bytes with a persister or through the nested Builder, which clears a field when
 * given null. Only the version can be read back, with null standing for an absent field.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel.ServiceTermsRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * This will provide client service terms requests
 */
public class ClientServiceTermsRequest extends ClientBaseMessage<ServiceTermsRequest>
{
    /**
     * Instantiates a new request.
     *
     * @param data to be parsed for fields
     * @throws IOException thrown when parse fails
     */
    public ClientServiceTermsRequest(byte[] data, PersistableContext persister) throws IOException
    {
        super(data, persister);
        initializeInternal();
    }

    /**
     * Parses the supplied bytes rather than the stored serialized form and leaves this instance
     * unchanged; parseDelimitedFrom returns null when the stream is already at its end.
     */
    public ServiceTermsRequest parseMessage(byte[] data) throws IOException
    {
        return ServiceTermsRequest.parseDelimitedFrom(new ByteArrayInputStream(data));
    }
    
    public ClientServiceTermsRequest(ServiceTermsRequest req) throws IOException
    {
        super(req);
        this.wrappedMessage = req;
        initializeInternal();

        initializeSerializedMesssage();
    }

    @Override
    protected ServiceTermsRequest parseMessage()
            throws IOException
    {
        return ServiceTermsRequest.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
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
    
    public Long getVersion()
    {
        if (wrappedMessage.hasVersion()) 
        {
            return wrappedMessage.getVersion();
        }
        return null;
    }

    public static class Builder
    {
        private ServiceTermsRequest.Builder baseBuilder = ServiceTermsRequest.newBuilder();
        
        /**
         * Null clears the field rather than being passed on, so a builder can unset a source it
         * set earlier.
         */
        public Builder setSource(String value)
        {
            if (value == null)
            {
              baseBuilder.clearSource();
                }
            else
            {
                baseBuilder.setSource(value);
                }
            return this; 
        }
        
        /**
         * Same null-clears rule as setSource; a non-null value is unboxed into the protobuf
         * setter.
         */
        public Builder setVersion(Long value)
        {
            if (value == null)
            {
              baseBuilder.clearVersion();
                }
            else
            {
                baseBuilder.setVersion(value);
                }
            return this; 
        }
        
        /**
         * An IOException from wrapping is swallowed and null returned, so a caller cannot tell why
         * building failed.
         */
        public ClientServiceTermsRequest build() 
        {
            try
            {
                return new ClientServiceTermsRequest(baseBuilder.build());
            }
            catch (IOException e)
            {
                
            }
            return null;
        }
    }
}
