package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientSubscriberMessageType;
import com.brametor.client.core.model.enums.ClientSyncType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notify.ClientNotifyModel.IOPushNotification;

import java.io.IOException;

/**
 * The ClientIOPushNotification is the representation of a PUSH message used for push Notifications
 */
public class ClientIOPushNotification
        extends ClientBaseMessage<IOPushNotification>
{
    /**
     * Builder for the ClientIOPushNotification
     */
    public static class Builder
    {
        IOPushNotification.Builder baseBuilder = IOPushNotification.newBuilder();

        /**
         * Setter for the snid
         * 
         * @param snid
         * @return
         */
        public Builder setSnid(String snid)
        {
            baseBuilder.setSnid(snid);
            return this;
        }

        /**
         * Setter for the type
         * 
         * @param clientSubscriberMessageType
         * @return
         */
        public Builder setType(ClientSubscriberMessageType clientSubscriberMessageType)
        {
            // The argument is converted with toServerModel, so null throws NullPointerException.
            // The same holds for setSyncType and the setters that call getWrappedMessage.
            baseBuilder.setType(clientSubscriberMessageType.toServerModel());
            return this;
        }

        /**
         * Setter for the msgId
         * 
         * @param msgId
         * @return
         */
        public Builder setMsgId(String msgId)
        {
            baseBuilder.setMsgId(msgId);
            return this;
        }

        /**
         * Setter for the fetch
         * 
         * @param fetch
         * @return
         */
        public Builder setFetch(boolean fetch)
        {
            baseBuilder.setFetch(fetch);
            return this;
        }

        /**
         * Setter for the UTC timestamp
         * 
         * @param utcTS
         * @return
         */
        public Builder setUtcTS(long utcTS)
        {
            baseBuilder.setUtcTS(utcTS);
            return this;
        }

        public Builder setSyncType(ClientSyncType syncType)
        {
            baseBuilder.setSyncType(syncType.toServerModel());
            return this;
        }

        /**
         * Sets the subscriber log level
         * 
         * @param subscriberLogLevel
         * @return
         */
        public Builder setLogLevel(ClientSubscriberLogLevel subscriberLogLevel)
        {
            baseBuilder.setLogLevel(subscriberLogLevel.getWrappedMessage());
            return this;
        }

        /**
         * Setter for upload logs
         * 
         * @param uploadLogs
         * @return
         */
        public Builder setUploadLogs(ClientUploadLogsMessage uploadLogs)
        {
            baseBuilder.setUploadLogs(uploadLogs.getWrappedMessage());
            return this;
        }
        
        /**
         * Setter for ntfnInstId
         * 
         * @param ntfnInstId id of notification instance
         * @return
         */
        public Builder setNtfnInstId(String ntfnInstId)
        {
            baseBuilder.setNtfnInstId(ntfnInstId);
            return this;
        }
        
        /**
         * Setter for ndi
         * 
         * @param ndi instance of displayed notification
         * @return
         */
        public Builder setNdi(ClientNotificationDisplayInstance ndi)
        {
            baseBuilder.setNdi(ndi.getWrappedMessage());
            return this;
        }
        
        /**
         * Setter for the ChargingPolicy event
         * 
         * @param cpEvnt
         * @return
         */
        public Builder setCpEvnt(ClientIOChargingPolicyEvent cpEvnt)
        {
            baseBuilder.setCpEvnt(cpEvnt.getWrappedMessage());
            return this;
        }

        /**
         * Creates the ClientIOPushNotification object
         * 
         * @return
         */
        public ClientIOPushNotification build()
        {
            // Returns null silently when construction throws IOException, so callers must check
            // the result for null.
            try
            {
                return new ClientIOPushNotification(baseBuilder.build());
            }
            catch (IOException e)
            {
            }
            return null;
        }
    }

    /**
     * Field initializers run after the superclass constructor returns. initializeInternal then
     * sets these fields, so it must be called after super, as both constructors do.
     */
    ClientSyncType syncType = null;
    ClientSubscriberLogLevel subscriberLogLevel = null;
    ClientUploadLogsMessage uploadLogsMessage = null;
    ClientIOChargingPolicyEvent ioChargingPolicyEvent = null;

    /**
     * Constructor from the IOPushNotification protocol buffer message
     * 
     * @param wrappedMessage the IOPushNotification protocol buffer object.
     * @throws IOException
     */
    public ClientIOPushNotification(IOPushNotification wrappedMessage)
            throws IOException
    {
        super(wrappedMessage);

        // initializeInternal reads wrappedMessage, so this assignment must come first.
        this.wrappedMessage = wrappedMessage;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * Constructor to create ClientIOPushNotification from serialized data
     * 
     * @param serializedData the data that represents the serialized form of ClientIOPushNotification
     * @param persistableContext the persistence context
     * @throws IOException
     */
    public ClientIOPushNotification(byte[] serializedData, PersistableContext persistableContext)
            throws IOException
    {
        super(serializedData,persistableContext);
        // initializeInternal relies on the superclass constructor having set wrappedMessage from
        // serializedData.
        initializeInternal();
    }

    @Override
    public IOPushNotification parseMessage()
            throws IOException
    {
        // Plain parse of the whole array, with no length prefix.
        return IOPushNotification.parseFrom(serializedMessage);
    }

    /**
     * Initializes internal data
     * 
     * @throws IOException
     */
    private void initializeInternal()
            throws IOException
    {
        // Every derived field is reassigned here, and set to null when its protobuf field is
        // absent.
        if (wrappedMessage.hasSyncType())
        {
            syncType = ClientSyncType.fromServerModel(wrappedMessage.getSyncType());
        }
        else
        {
            syncType = null;
        }

        if (wrappedMessage.hasLogLevel())
        {
            subscriberLogLevel = new ClientSubscriberLogLevel(wrappedMessage.getLogLevel());
        }
        else
        {
            subscriberLogLevel = null;
        }

        if (wrappedMessage.hasUploadLogs())
        {
            uploadLogsMessage = new ClientUploadLogsMessage(wrappedMessage.getUploadLogs());
        }
        else
        {
            uploadLogsMessage = null;
        }

        if (wrappedMessage.hasCpEvnt())
        {
            // Wrapping the nested event can throw IOException, which propagates out of both
            // constructors of this class.
            ioChargingPolicyEvent = new ClientIOChargingPolicyEvent(wrappedMessage.getCpEvnt());
        }
        else
        {
            ioChargingPolicyEvent = null;
        }
    }

    /**
     * Returns the snid
     * 
     * @return the snid
     */
    public String getSnid()
    {
        if (wrappedMessage.hasSnid())
        {
            return wrappedMessage.getSnid();
        }
        return null;
    }

    /**
     * Returns the type of the notification message
     * 
     * @return the type
     */
    public ClientSubscriberMessageType getType()
    {
        if (wrappedMessage.hasType())
        {
            return ClientSubscriberMessageType.fromServerModel(wrappedMessage.getType());
        }
        // An absent type maps to UNKNOWN, never to null.
        return ClientSubscriberMessageType.UNKNOWN;
    }

    /**
     * Returns msgId
     * 
     * @return the msgId
     */
    public String getMsgId()
    {
        if (wrappedMessage.hasMsgId())
        {
            return wrappedMessage.getMsgId();
        }
        return null;
    }

    /**
     * Returns the notification display instance, if available.
     * 
     * @return the notification display instance, or null
     */
    public ClientNotificationDisplayInstance getNotificationDisplayInstance()
    {
        if (wrappedMessage.hasNdi())
        {
            try
            {
                // Builds a new wrapper on every call. A parse failure yields null, the same as an
                // absent field.
                return new ClientNotificationDisplayInstance(wrappedMessage.getNdi());
            }
            catch (IOException e)
            {
                // cannot retrieve the notification display instance from this 
                // message due to parsing error so return null.
            }
        }
        return null;
    }
    
    /**
     * Returns fetch
     * 
     * @return the fetch
     */
    public Boolean getFetch()
    {
        if (wrappedMessage.hasFetch())
        {
            return wrappedMessage.getFetch();
        }
        return null;
    }

    /**
     * Returns the account balance
     */
    public Double getAccountBalance()
    {
        // The null literal gives the conditional the type Double, so an absent balance returns
        // null without any unboxing.
        return wrappedMessage.hasAccountBalance() ? wrappedMessage.getAccountBalance() : null;
    }
    
    /**
     * Returns the UTC timestamp
     * 
     * @return the utcTS
     */
    public Long getUtcTS()
    {
        if (wrappedMessage.hasUtcTS())
        {
            return wrappedMessage.getUtcTS();
        }
        return null;
    }

    /**
     * @return sync type
     */
    public ClientSyncType getSyncType()
    {
        return syncType;
    }

    /**
     * Returns the logLevel
     * 
     * @return the logLevel
     */
    public ClientSubscriberLogLevel getLogLevel()
    {
        return subscriberLogLevel;
    }

    /**
     * Returns the upload Logs
     * 
     * @return the upload logs
     */
    public ClientUploadLogsMessage getUploadLogs()
    {
        return uploadLogsMessage;
    }

    /**
     * Returns the ntfninstanceId
     * 
     * @return the notification instance id
     */
    public String getNtfnInstId()
    {
        if (wrappedMessage.hasNtfnInstId())
        {
            return wrappedMessage.getNtfnInstId();
        }
        return null;
    }
    
    /**
     * Returns the ChargingPolicy Event
     * 
     * @return the charging policy event
     */
    public ClientIOChargingPolicyEvent getCpEvnt()
    {
        return ioChargingPolicyEvent;
    }
}
