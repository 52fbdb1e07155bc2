/*
 * Wraps a protobuf ApplicationInfos message: an id, a subscriber network id, a UTC timestamp and a
 * repeated list of ApplicationInfo entries, each exposed as a ClientApplicationInfo. Both
 * constructors run initializeInternal to build that read-only wrapper list, and only the message
 * constructor then calls initializeSerializedMesssage. The object is persisted under its
 * subscriber network id rather than its own id. The Builder copies the wrapped messages of the
 * ClientApplicationInfo objects it is given into a protobuf builder and wraps the result.
 */
package com.brametor.client.core.model.parentalcontrol;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.parentalControl.ParentalControlModel.ApplicationInfo;
import com.brametor.services.api.parentalControl.ParentalControlModel.ApplicationInfos;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientApplicationInfos extends ClientBaseMessage<ApplicationInfos> {

    private List<ClientApplicationInfo> appInfos = null;

    public ClientApplicationInfos(ApplicationInfos msg) throws IOException {
        super(msg);
        this.wrappedMessage = msg;
        initializeInternal();
        initializeSerializedMesssage();
    }

    public ClientApplicationInfos(byte[] blob, PersistableContext context) throws IOException {
        super (blob, context);
        initializeInternal();
    }

    private void initializeInternal() throws IOException {
        appInfos = new ArrayList<ClientApplicationInfo>();
        // Each entry becomes a new ClientApplicationInfo, whose constructor declares IOException,
        // so this method and both constructors declare it too; an empty repeated field yields an
        // empty list, not null.
        for (ApplicationInfo info : wrappedMessage.getApplicationInfosList()) {
            appInfos.add(new ClientApplicationInfo(info));
        }
        appInfos = Collections.unmodifiableList(appInfos);
    }

    @Override
    protected ApplicationInfos parseMessage() throws IOException {
        // parseDelimitedFrom expects a varint length prefix, and returns null instead of throwing
        // if serializedMessage is empty.
        return ApplicationInfos.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Keyed by subscriber network id, so the persistence id is null when that field is unset, and
     * two sets for the same subscriber get the same id.
     */
    @Override
    public String getPersistenceId() {
        return this.getSubscriberNetworkId();
    }

    public String getId() {
        String result = null;
        if (this.wrappedMessage.hasId()) {
            result = this.wrappedMessage.getId();
        }
        return result;
    }

    public String getSubscriberNetworkId() {
        String result = null;
        if (this.wrappedMessage.hasSubscriberNetworkId()) {
            result = this.wrappedMessage.getSubscriberNetworkId();
        }
        return result;
    }

    /**
     * Boxed Long, so an unset timestamp reads as null rather than 0.
     */
    public Long getUtcTimestamp() {
        Long result = null;
        if (this.wrappedMessage.hasUtcTimestamp()) {
            result = this.wrappedMessage.getUtcTimestamp();
        }
        return result;
    }

    public List<ClientApplicationInfo> getApplicationInfos() {
        return appInfos;
    }

    public static class Builder {
        private ApplicationInfos.Builder baseBuilder = ApplicationInfos.newBuilder();

        public Builder setId(String id) {
            if (id == null) {
                this.baseBuilder.clearId();
            } else {
                this.baseBuilder.setId(id);
            }
            return this;
        }

        public Builder setSubscriberNetworkId(String subscriberNetworkId) {
            if (subscriberNetworkId == null) {
                this.baseBuilder.clearSubscriberNetworkId();
            } else {
                this.baseBuilder.setSubscriberNetworkId(subscriberNetworkId);
            }
            return this;
        }

        public Builder setUtcTimestamp(Long utcTimestamp) {
            if (utcTimestamp == null) {
                this.baseBuilder.clearUtcTimestamp();
            } else {
                this.baseBuilder.setUtcTimestamp(utcTimestamp);
            }
            return this;
        }

        public Builder setApplicationInfos(List<ClientApplicationInfo> appInfos) {

            // Cleared first so a second call replaces the list instead of appending; a null
            // argument leaves it empty, and every element must be non-null.
            this.baseBuilder.clearApplicationInfos();

            if (appInfos != null) {
                for (ClientApplicationInfo appInfo : appInfos) {
                    this.baseBuilder.addApplicationInfos(appInfo.getWrappedMessage());
                }
            }
            return this;
        }

        public ClientApplicationInfos build() {
            try {
                return new ClientApplicationInfos(baseBuilder.build());
            }  catch (IOException ie) {
                return null;
            }
        }
    }

}
