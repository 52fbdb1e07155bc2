/*
 * Wraps one page of usage search results: a subscriber identifier, a list of usage records and an
 * optional page index. Both constructors run initializeInternal, which wraps each nested record as
 * a ClientSubscriberUsageDetail and the page index as a ClientUsageRecordPageIndex. Those objects
 * are cached, so the getters return the same instances on every call. The Builder goes the other
 * way and assembles the protobuf message by taking the wrapped messages back out of the wrapper
 * objects.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.usage.UsageSearch.SubscriberUsageDetail;
import com.brametor.services.api.usage.UsageSearch.SubscriberUsageDetails;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientSubscriberUsageDetails extends ClientBaseMessage<SubscriberUsageDetails> {
    /**
     * Filled once by initializeInternal. The list is unmodifiable, and it is empty rather than
     * null when the message has no records.
     */
    private List<ClientSubscriberUsageDetail> subscriberUsageDetails = null;
    /**
     * Stays null when the message has no page index.
     */
    private ClientUsageRecordPageIndex usageRecordPageIndex = null;

    public ClientSubscriberUsageDetails(SubscriberUsageDetails wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;
        // initializeInternal reads wrappedMessage, so it must come after the assignment above.
        initializeInternal();
        initializeSerializedMesssage();
    }

    @Override
    protected SubscriberUsageDetails parseMessage() throws IOException {
        return SubscriberUsageDetails.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    public ClientSubscriberUsageDetails(byte[] buf, PersistableContext persistableContext) throws IOException {
        super(buf, persistableContext);
        // initializeInternal dereferences wrappedMessage immediately, so this relies on the base
        // constructor having set it from buf.
        initializeInternal();
    }

    private void initializeInternal() throws IOException {
        List<ClientSubscriberUsageDetail> builder = new ArrayList<ClientSubscriberUsageDetail>();
        for (SubscriberUsageDetail detail : wrappedMessage.getDetailsList()) {
            // An IOException from wrapping any single record propagates and aborts construction of
            // the whole page.
            builder.add(new ClientSubscriberUsageDetail(detail));
        }
        subscriberUsageDetails = Collections.unmodifiableList(builder);
        if (wrappedMessage.hasPageIndex())
            usageRecordPageIndex = new ClientUsageRecordPageIndex(wrappedMessage.getPageIndex());
    }

    public String getSnid() {
        if (wrappedMessage.hasSnid()) {
            return wrappedMessage.getSnid();
        } else {
            return null;
        }
    }

    public List<ClientSubscriberUsageDetail> getSubscriberUsageDetails() {
        return subscriberUsageDetails;
    }

    public ClientUsageRecordPageIndex getUsageRecordPageIndex() {
        return usageRecordPageIndex;
    }

    public static class Builder {
        private SubscriberUsageDetails.Builder baseBuilder;

        public Builder() {
            baseBuilder = SubscriberUsageDetails.newBuilder();
        }

        public Builder setSnid(String snid) {
            if (snid == null) {
                baseBuilder.clearSnid();
            } else {
                baseBuilder.setSnid(snid);
            }
            return this;
        }

        public Builder setSubscriberUsageDetails(List<ClientSubscriberUsageDetail> detail) {
            // This replaces the list rather than appending to it. set([a, b]) then set([c]) leaves
            // only c, while set([a, b]) then add([c]) leaves a, b, c. set(null) leaves the list
            // empty.
            baseBuilder.clearDetails();
            return addSubscriberUsageDetails(detail);
        }
        
        public Builder addSubscriberUsageDetails(List<ClientSubscriberUsageDetail> detail) {
            if (detail != null) {
                for (ClientSubscriberUsageDetail dtl : detail) {
                    // Only each wrapper's protobuf message is kept, not the wrapper object itself.
                    // A null element in the list throws NullPointerException here.
                    baseBuilder.addDetails(dtl.getWrappedMessage());
                }
            }
            return this;
        }

        public Builder setUsageRecordPageIndex(ClientUsageRecordPageIndex index) {
            if (index == null) {
                baseBuilder.clearPageIndex();
            } else {
                baseBuilder.setPageIndex(index.getWrappedMessage());
            }
            return this;
        }

        public ClientSubscriberUsageDetails build() {
            try {
                // Returns null instead of throwing when wrapping fails, and that includes a
                // failure in any nested record.
                return new ClientSubscriberUsageDetails(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }
    }

}
