/*
 * Wraps a protobuf ParentalControlRuleSet holding an id, a subscriber network id, a UTC timestamp,
 * an enabled flag, a priority id and an ordered list of curfew entries. Construction, from a
 * message or from a stored blob with a persistence context, runs initializeInternal. That method
 * turns every CurfewEntry into a ClientCurfewEntry, which in turn wraps each entry's telephony,
 * app and data restrictions. The result is a read-only tree of client wrappers over one message.
 * The rule set is persisted under its own id, and the Builder assembles a new message from client
 * wrappers and wraps it.
 */
package com.brametor.client.core.model.parentalcontrol;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.parentalControl.ParentalControlModel.CurfewEntry;
import com.brametor.services.api.parentalControl.ParentalControlModel.ParentalControlRuleSet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientParentalControlRuleSet extends ClientBaseMessage<ParentalControlRuleSet> {

    /**
     * Read-only after construction and kept in message order; empty, not null, when the message
     * has no entries.
     */
    private List<ClientCurfewEntry> curfewEntries = null;
    public ClientParentalControlRuleSet(ParentalControlRuleSet msg) throws IOException {
        super(msg);
        this.wrappedMessage = msg;
        initializeInternal();
        initializeSerializedMesssage();
    }

    public ClientParentalControlRuleSet(byte[] blob, PersistableContext context) throws IOException {
        super(blob, context);
        initializeInternal();
    }
    /**
     * Keyed by getId, so a rule set without an id has a null persistence id;
     * ClientApplicationInfos uses the subscriber network id instead.
     */
    @Override
    public String getPersistenceId() {
        return this.getId();
    }

    @Override
    protected ParentalControlRuleSet parseMessage() throws IOException {
        return ParentalControlRuleSet.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Each ClientCurfewEntry constructor can throw IOException while wrapping its
     * sub-restrictions; the exception leaves this method and aborts construction.
     */
    private void initializeInternal() throws IOException {

        curfewEntries = new ArrayList<ClientCurfewEntry>();
        for (CurfewEntry entry :this.wrappedMessage.getCurfewEntriesList()) {
            curfewEntries.add(new ClientCurfewEntry(entry));
        }
        curfewEntries = Collections.unmodifiableList(curfewEntries);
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
     * Boxed, so an unset timestamp reads as null instead of 0.
     */
    public Long getUtcTimestamp() {
        Long result = null;
        if (this.wrappedMessage.hasUtcTimestamp()) {
            result = this.wrappedMessage.getUtcTimestamp();
        }
        return result;
    }

    public Boolean getEnabled() {
        Boolean result = null;
        if (this.wrappedMessage.hasEnabled()) {
            result = this.wrappedMessage.getEnabled();
        }
        return result;
    }

    /**
     * Returned as stored; nothing in this class orders rule sets by it.
     */
    public String getPriorityId() {
        String result = null;
        if (this.wrappedMessage.hasPriorityId()) {
            result = this.wrappedMessage.getPriorityId();
        }
        return result;
    }

    public List<ClientCurfewEntry> getCurfewEntries() {
        return curfewEntries;
    }

    public static class Builder {
        private ParentalControlRuleSet.Builder baseBuilder = ParentalControlRuleSet.newBuilder();

        public Builder() {

        }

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

        /**
         * Null clears the flag, so getEnabled on the built rule set returns null, not false.
         */
        public Builder setEnabled(Boolean enabled) {
            if (enabled == null) {
                this.baseBuilder.clearEnabled();
            } else {
                this.baseBuilder.setEnabled(enabled);
            }
            return this;
        }

        public Builder setPriorityId(String priorityId) {
            if (priorityId == null) {
                this.baseBuilder.clearPriorityId();
            } else {
                this.baseBuilder.setPriorityId(priorityId);
            }
            return this;
        }

        public Builder setCurfewEntries(List<ClientCurfewEntry> curfewEntries) {
            // Clearing first makes the call replace earlier entries. Each entry's wrapped
            // CurfewEntry message is copied in, in list order, and every element must be non-null.
            this.baseBuilder.clearCurfewEntries();
            if (curfewEntries != null) {
                for(ClientCurfewEntry entry : curfewEntries) {
                    this.baseBuilder.addCurfewEntries(entry.getWrappedMessage());
                }
            }
            return this;
        }

        public ClientParentalControlRuleSet build() {
            try {
                // The constructor rebuilds the whole wrapper tree from the built message; any
                // IOException along the way makes build return null.
                return new ClientParentalControlRuleSet(baseBuilder.build());
            } catch (IOException ioe) {
                return null;
            }
        }
    }
}
