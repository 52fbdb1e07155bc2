/*
 * Client wrapper for a usage record search request: an account id, a list of snids, a list of
 * search details, a start and end time, and an optional page index. Both constructors run
 * initializeInternal, which converts the nested protobuf parts once into read-only client lists
 * and a ClientUsageRecordPageIndex. As a result, the getters return the same objects on each call.
 * The nested Builder assembles the protobuf by unwrapping the client objects it is given, then
 * wraps the result again.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.usage.UsageSearch;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientUsageRecordSearch extends ClientBaseMessage<UsageSearch.UsageRecordSearch> {
    /**
     * Both lists are replaced by unmodifiable lists during construction, so once a constructor
     * finishes they are not null, even for an empty message.
     */
    private List<String> snids = null;
    private List<ClientUsageRecordSearchDetail> usageRecordSearchDetails = null;
    /**
     * Stays null when the message has no page index.
     */
    private ClientUsageRecordPageIndex usageRecordPageIndex = null;

    public ClientUsageRecordSearch(UsageSearch.UsageRecordSearch msg) throws IOException {
        super(msg);
        wrappedMessage = msg;
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * Persistence constructor.
     */
    public ClientUsageRecordSearch(byte[] serializedMessage, PersistableContext config)
            throws IOException {
        super(serializedMessage, config);
        initializeInternal();
    }

    /**
     * Must run after wrappedMessage is set. Snids are copied into a new ArrayList before wrapping,
     * so the stored list does not depend on the protobuf list object. Each search detail becomes a
     * ClientUsageRecordSearchDetail, which builds its own billing cycle list in turn.
     */
    private void initializeInternal() throws IOException {
        List<String> snidsBuffer = Collections.unmodifiableList(
                new ArrayList<String>(wrappedMessage.getSnidsList()));
        snids = snidsBuffer;

        ArrayList<ClientUsageRecordSearchDetail> usageRecordSearchDetailsBuffer = new ArrayList<ClientUsageRecordSearchDetail>();
        for (UsageSearch.UsageRecordSearchDetail usageRecordSearchDetail : wrappedMessage
                .getSearchDetailsList()) {
            usageRecordSearchDetailsBuffer.add(
                    new ClientUsageRecordSearchDetail(usageRecordSearchDetail));
        }
        usageRecordSearchDetails = Collections.unmodifiableList(usageRecordSearchDetailsBuffer);

        // Checked with hasPageIndex so an absent page index gives null rather than a wrapper
        // around an empty default message.
        if (wrappedMessage.hasPageIndex()) {
            usageRecordPageIndex = new ClientUsageRecordPageIndex(wrappedMessage.getPageIndex());
        }
    }

    /**
     * Parse the serialized message and return the protobuf message
     */
    @Override
    protected UsageSearch.UsageRecordSearch parseMessage() throws IOException {
        return UsageSearch.UsageRecordSearch
                .parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    public String getAccountId() {
        if (wrappedMessage.hasAccountId()) {
            return wrappedMessage.getAccountId();
        }
        return null;
    }

    public List<String> getSnids() {
        return snids;
    }

    public List<ClientUsageRecordSearchDetail> getUsageRecordSearchDetails() {
        return usageRecordSearchDetails;
    }

    /**
     * Null when unset. The end time getter follows the same rule.
     */
    public Long getUtcStartTime() {
        if (wrappedMessage.hasUtcStartTime()) {
            return wrappedMessage.getUtcStartTime();
        }
        return null;
    }

    public Long getUtcEndTime() {
        if (wrappedMessage.hasUtcEndTime()) {
            return wrappedMessage.getUtcEndTime();
        }
        return null;
    }

    public ClientUsageRecordPageIndex getUsageRecordPageIndex() {
        return usageRecordPageIndex;
    }


    public static class Builder {
        private UsageSearch.UsageRecordSearch.Builder baseBuilder;

        public Builder() {
            baseBuilder = UsageSearch.UsageRecordSearch.newBuilder();
        }

        public Builder setAccountId(String valStringVal) {
            if (valStringVal == null) {
                baseBuilder.clearAccountId();
            } else {
                baseBuilder.setAccountId(valStringVal);
            }
            return this;
        }

        /**
         * Replaces rather than appends: existing snids are cleared first, and a null list leaves
         * the field empty. Example: setSnids of [a, b] then setSnids(null) builds a message with
         * no snids.
         */
        public Builder setSnids(List<String> valStringList) {
            baseBuilder.clearSnids();
            if (valStringList != null) {
                for (String valEnum : valStringList) {
                    baseBuilder.addSnids(valEnum);
                }
            }
            return this;

        }

        /**
         * Stores each detail's wrapped protobuf message in list order. Entries must not be null,
         * since getWrappedMessage is called on each one.
         */
        public Builder setUsageRecordSearchDetails(
                List<ClientUsageRecordSearchDetail> valClientUsageRecordSearchDetailList) {
            baseBuilder.clearSearchDetails();
            if (valClientUsageRecordSearchDetailList != null) {
                for (ClientUsageRecordSearchDetail valClientUsageRecordSearchDetail : valClientUsageRecordSearchDetailList) {
                    baseBuilder.addSearchDetails(
                            valClientUsageRecordSearchDetail.getWrappedMessage());
                }
            }
            return this;
        }

        public Builder setUtcStartTime(Long valLong) {
            if (valLong == null) {
                baseBuilder.clearUtcStartTime();
            } else {
                baseBuilder.setUtcStartTime(valLong);
            }
            return this;
        }

        public Builder setUtcEndTime(Long valLong) {
            if (valLong == null) {
                baseBuilder.clearUtcEndTime();
            } else {
                baseBuilder.setUtcEndTime(valLong);
            }
            return this;
        }

        /**
         * Null clears the page index, which makes getUsageRecordPageIndex on the built object
         * return null.
         */
        public Builder setUsageRecordPageIndex(
                ClientUsageRecordPageIndex valClientUsageRecordPageIndex) {
            if (valClientUsageRecordPageIndex == null) {
                baseBuilder.clearPageIndex();
            } else {
                baseBuilder.setPageIndex(valClientUsageRecordPageIndex.getWrappedMessage());
            }
            return this;
        }

        /**
         * Returns null if the wrapping constructor throws IOException, including one raised while
         * initializeInternal wraps the nested details.
         */
        public ClientUsageRecordSearch build() {
            try {
                return new ClientUsageRecordSearch(baseBuilder.build());
            } catch (IOException e) {
                return null;
            }
        }
    }

}
