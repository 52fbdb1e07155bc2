/*
 * Holds the server's system configuration list as client objects, created from length-delimited
 * bytes with a persistence context or from a parsed protobuf message. Both constructors convert
 * every name/value entry into a Configuration, in message order, and store them read-only.
 * getPersistenceId reports the same fixed id for every instance.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientSystemConfiguration extends ClientBaseMessage<SubscriberModel.SystemConfigurations> {
    /**
     * Static and not final, so it is shared by every instance, and any reassignment changes what
     * getPersistenceId returns for all of them.
     */
    public static String PERSITENCE_ID = "1";

    List<Configuration> configurations;

    public ClientSystemConfiguration(byte[] serializedMessage, PersistableContext config)
            throws IOException {
        super(serializedMessage, config);
        initializeInternal();
    }

    /**
     * Parse the serialized message and return the protobuf message
     */
    @Override
    public SubscriberModel.SystemConfigurations parseMessage() throws IOException {
        return SubscriberModel.SystemConfigurations.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Copies only the name and value from each entry. An empty list yields an empty unmodifiable
     * list.
     */
    private void initializeInternal() throws IOException {
        List<Configuration> configurationsList = new ArrayList<Configuration>();
        List<SubscriberModel.SystemConfiguration> wrappedConfigurations = wrappedMessage.getSystemConfigurationsList();
        for (SubscriberModel.SystemConfiguration nextConfiguration : wrappedConfigurations)
        {
            configurationsList.add(new Configuration(nextConfiguration.getName(),
                    nextConfiguration.getValue()));
        }
        this.configurations = Collections.unmodifiableList(configurationsList);
    }

    public ClientSystemConfiguration(SubscriberModel.SystemConfigurations msg)
            throws IOException {
        super(msg);

        wrappedMessage = msg;

        initializeInternal();
        initializeSerializedMesssage();
    }

    public List<Configuration> getSystemConfigurations() {
        return configurations;
    }

    /**
     * Null means the timestamp field was not set in the message.
     */
    public Long getUtcTimestamp(){
        if (wrappedMessage.hasUtcTimestamp()) {
            return wrappedMessage.getUtcTimestamp();
        }
        return null;
    }

    /**
     * An inner, non-static class, so each Configuration keeps a reference to the
     * ClientSystemConfiguration that created it and can only be constructed through such an
     * instance.
     */
    public class Configuration{

        String name;
        String value;

        public Configuration(String name, String value){
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public String getPersistenceId() {
        return PERSITENCE_ID;
    }
}
