/*
 * Wraps a server ContentSync protobuf message for the client and converts its parts into client
 * model objects once, at construction. Both constructors end in initializeInternal, which reads
 * wrappedMessage and fills the cached fields. The message-based constructor also calls
 * initializeSerializedMesssage, and parseMessage turns serializedMessage back into the protobuf
 * form. Most getters return the cached fields, while getSyncTimestamp, getResync and
 * getSystemConfigurationFingerprint read wrappedMessage on each call. The nested Builder collects
 * values in a protobuf builder and hands the built message to the message-based constructor, so
 * built and received messages go through the same conversion.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientContentSyncType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.common.MetaData;
import com.brametor.services.api.partner.PartnerModel;
import com.brametor.services.api.subscriber.SubscriberHeloModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ClientContentSync is a client-side message used for initiating required data syncs between the client
 * and the server.
 *
 */
public class ClientContentSync extends ClientBaseMessage<SubscriberHeloModel.ContentSync> {

    /**
     * Key returned by getPersistenceId for this message type.
     */
    public static String PERSISTENCE_ID = "CONTENT_SYNC";

    /**
     * accountSubscriptions are unmodifiable lists backing the values from the server.
     *
     * Note: AVOID THE TEMPTATION OF CALLING THE clear() method!!!!!!!!!!!!!!!
     */
    private List<ClientResourceFingerprint> accountSubscriptions = null;

    /**
     * subscribers are unmodifiable lists backing the values from the server.
     *
     * Note: AVOID THE TEMPTATION OF CALLING THE clear() method!!!!!!!!!!!!!!!
     */
    private List<ClientResourceFingerprint> subscribers = null;

    /**
     * Set from notificationsItem when that field is present; otherwise it stays null.
     */
    private ClientResourceFingerprint notificationFingerprint = null;

    /**
     * Null when the message has no parentalControlsItem; an unmodifiable list, possibly empty,
     * when it has one.
     */
    private List<ClientResourceFingerprint> parentalControls = null;

    /**
     * Always assigned by initializeInternal, and empty when the message lists no sync types, so
     * getSyncTypesList returns a list once construction finishes.
     */
    List<ClientContentSyncType> contentSyncTypes = null;

    /**
     * Fingerprints gathered from policiesItem entries whose type is UNKNOWN and whose typeExt is
     * PREFERRED_DESTINATIONS; empty rather than null when none match.
     */
    private List<ClientResourceFingerprint> preferredDestinationsPolicyItems;
    /**
     * Fingerprints gathered from policyDataItem entries whose type is PREFERRED_DESTINATIONS;
     * empty rather than null when none match.
     */
    private List<ClientResourceFingerprint> preferredDestinationsPolicyDataItems;
    /**
     * One ClientLocaleDescriptor per supportedLocales entry, in message order; empty when there
     * are none.
     */
    private List<ClientLocaleDescriptor> localeDescriptors = null;

    /**
     * Built once from systemConfiguration and returned by getSystemConfiguration; stays null when
     * that field is absent.
     */
    private ClientResourceFingerprint systemConfigurationFingerprint = null;

    /**
     * subscriptionsItem are unmodifiable lists backing the values from the server.
     *
     * Note: AVOID THE TEMPTATION OF CALLING THE clear() method!!!!!!!!!!!!!!!
     */
    private List<ClientResourceFingerprint> subscriptionsItem = null;

    /**
     * Constructor that takes the wrapped message from the server
     */
    public ClientContentSync(SubscriberHeloModel.ContentSync wrappedMessage)
            throws IOException {
        super(wrappedMessage);

        // Assigned before initializeInternal, which dereferences wrappedMessage and would fail on
        // null.
        this.wrappedMessage = wrappedMessage;

        // The cached client fields are derived from the message before
        // initializeSerializedMesssage is called.
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * Constructor that rebuilds from cached sequence of bytes
     *
     * @param byteSequence
     * @param parent
     * @throws IOException
     */
    public ClientContentSync(byte[] byteSequence, PersistableContext parent) throws IOException {
        // Unlike the other constructor, wrappedMessage is not assigned here, so initializeInternal
        // depends on the superclass constructor having already set it.
        super(byteSequence, parent);

        initializeInternal();
    }

    @Override
    public SubscriberHeloModel.ContentSync parseMessage() throws IOException {
        // Reads a length-prefixed message from the cached bytes, the format parseDelimitedFrom
        // expects; protobuf returns null instead of throwing when the bytes are empty.
        return SubscriberHeloModel.ContentSync.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    private void initializeInternal() throws IOException {

        // Each optional fingerprint group follows the same pattern: absent leaves the field null,
        // while present but empty gives an empty unmodifiable list. For example, an
        // accountSubscriptionsItem holding three fingerprints yields a three-element list in the
        // same order.
        if (wrappedMessage.hasAccountSubscriptionsItem()) {
            List<ClientResourceFingerprint> tmp = new ArrayList<ClientResourceFingerprint>();
            for (SubscriberHeloModel.ResourceFingerprint fingerprint : wrappedMessage.getAccountSubscriptionsItem().getFingerprintsList()) {
                tmp.add(new ClientResourceFingerprint(fingerprint));
            }
            accountSubscriptions = Collections.unmodifiableList(tmp);
        }

        if (wrappedMessage.hasSubscribersItem()) {
            List<ClientResourceFingerprint> tmp = new ArrayList<ClientResourceFingerprint>();
            for (SubscriberHeloModel.ResourceFingerprint fingerprint : wrappedMessage.getSubscribersItem().getFingerprintsList()) {
                tmp.add(new ClientResourceFingerprint(fingerprint));
            }
            subscribers = Collections.unmodifiableList(tmp);
        }

        if (wrappedMessage.hasNotificationsItem()) {
            // Any IOException from the ClientResourceFingerprint constructor propagates out of
            // initializeInternal and aborts construction.
            notificationFingerprint = new ClientResourceFingerprint(wrappedMessage.getNotificationsItem());
        }

        if (wrappedMessage.hasSystemConfiguration()){
            systemConfigurationFingerprint = new ClientResourceFingerprint(wrappedMessage.getSystemConfiguration());
        }

        if(wrappedMessage.hasParentalControlsItem()) {
            List<ClientResourceFingerprint> tmp = new ArrayList<ClientResourceFingerprint>();
            for (SubscriberHeloModel.ResourceFingerprint fingerprint : wrappedMessage.getParentalControlsItem().getFingerprintsList()) {
                tmp.add(new ClientResourceFingerprint(fingerprint));
            }
            parentalControls = Collections.unmodifiableList(tmp);
        }

        // syncTypes is repeated, so there is no presence check; each server enum value is mapped
        // through ClientContentSyncType.fromServerModel in message order.
        List<ClientContentSyncType> temp = new ArrayList<ClientContentSyncType>();
        
        for(SubscriberHeloModel.ContentSyncType item : wrappedMessage.getSyncTypesList()){
        	temp.add(ClientContentSyncType.fromServerModel(item));
        }
        
        contentSyncTypes = Collections.unmodifiableList(temp);


        List<ClientResourceFingerprint> preferredDestinationsFingerprint = new ArrayList<ClientResourceFingerprint>();
        List<ClientResourceFingerprint> preferredDestinationsDataFingerprint = new ArrayList<ClientResourceFingerprint>();

        if(wrappedMessage.getPoliciesItemCount()>0) {
            for(int i=0;i<wrappedMessage.getPoliciesItemCount(); i++) {
                // A policy counts as preferred destinations only when its type is UNKNOWN and its
                // typeExt is PREFERRED_DESTINATIONS; a policy whose type is itself
                // PREFERRED_DESTINATIONS is skipped here. Two matching policies with 2 and 3
                // fingerprints give a five-element list, in policy order.
                if(wrappedMessage.getPoliciesItem(i).hasType() && wrappedMessage.getPoliciesItem(i).getType() == PartnerModel.Policy.PolicyType.UNKNOWN){
                    if(wrappedMessage.getPoliciesItem(i).hasTypeExt() && wrappedMessage.getPoliciesItem(i).getTypeExt() == PartnerModel.Policy.PolicyType.PREFERRED_DESTINATIONS){
                        List<SubscriberHeloModel.ResourceFingerprint> policyFingerprintList = wrappedMessage.getPoliciesItem(i).getFingerprintsList();
                        if(policyFingerprintList.size()>0) {
                            for (SubscriberHeloModel.ResourceFingerprint fingerprint : policyFingerprintList) {
                                // Each fingerprint is rebuilt through the Builder with only
                                // resourceId and utcTimestamp, rather than wrapped whole as in the
                                // other fingerprint groups.
                                preferredDestinationsFingerprint.add(new ClientResourceFingerprint.Builder()
                                        .setResourceId(fingerprint.getResourceId())
                                        .setUtcTimestamp(fingerprint.getUtcTimestamp())
                                        .build()
                                );
                            }
                        }
                    }
                }
            }
        }
        preferredDestinationsPolicyItems = Collections.unmodifiableList(preferredDestinationsFingerprint);

        if(wrappedMessage.getPolicyDataItemCount()>0) {
            for(int i=0;i<wrappedMessage.getPolicyDataItemCount(); i++) {
                // Policy data, unlike policies, matches on type directly and never looks at
                // typeExt.
                if(wrappedMessage.getPolicyDataItem(i).hasType() && wrappedMessage.getPolicyDataItem(i).getType() == PartnerModel.Policy.PolicyType.PREFERRED_DESTINATIONS){
                    List<SubscriberHeloModel.ResourceFingerprint> policyDataFingerprintList = wrappedMessage.getPolicyDataItem(i).getFingerprintsList();
                    if(policyDataFingerprintList.size()>0) {
                        for (SubscriberHeloModel.ResourceFingerprint fingerprint : policyDataFingerprintList) {
                            preferredDestinationsDataFingerprint.add(new ClientResourceFingerprint.Builder()
                                    .setResourceId(fingerprint.getResourceId())
                                    .setUtcTimestamp(fingerprint.getUtcTimestamp())
                                    .build()
                            );
                        }
                    }
                }
            }
        }
        preferredDestinationsPolicyDataItems = Collections.unmodifiableList(preferredDestinationsDataFingerprint);

        List<ClientLocaleDescriptor> tempLocaleDescriptors = new ArrayList<ClientLocaleDescriptor>();
        wrappedMessage.getSupportedLocalesList();

        // supportedLocales is repeated, so the list is built on every construction and is empty
        // when the message has none.
        for(MetaData.LocaleDescriptor item : wrappedMessage.getSupportedLocalesList()) {
        	tempLocaleDescriptors.add(new ClientLocaleDescriptor(item));
        }
        
        localeDescriptors = Collections.unmodifiableList(tempLocaleDescriptors);
        
        // Same null-when-absent rule as the other fingerprint groups;
        // Builder.setSubscriptionsItem(null) clears this group, so the getter then returns null.
        if (wrappedMessage.hasSubscriptionsItem()){
            List<ClientResourceFingerprint> tmp = new ArrayList<ClientResourceFingerprint>();
            for (SubscriberHeloModel.ResourceFingerprint fingerprint : wrappedMessage.getSubscriptionsItem().getFingerprintsList()) {
                tmp.add(new ClientResourceFingerprint(fingerprint));
            }
            subscriptionsItem = Collections.unmodifiableList(tmp);
        }

    }

    public List<ClientResourceFingerprint> getPreferredDestinationsPolicyItems() {
        return preferredDestinationsPolicyItems;
    }

    public List<ClientResourceFingerprint> getPreferredDestinationsPolicyDataItems() {
        return preferredDestinationsPolicyDataItems;
    }

    /**
     * Optional long syncTimestamp
     */
    public Long getSyncTimestamp() {
        // Read from wrappedMessage on each call; null marks an absent timestamp, which is distinct
        // from a timestamp of zero.
        if (wrappedMessage.hasSyncTimestamp()) {
            return wrappedMessage.getSyncTimestamp();
        } else {
            return null;
        }
    }


    /**
     * Optional ResourceFingerprints accountSubscriptionsItem
     */
    public List<ClientResourceFingerprint> getAccountSubscriptions() {
        // Null when the message has no accountSubscriptionsItem; the returned list is
        // unmodifiable.
        return accountSubscriptions;
    }

    /**
     * Optional ResourceFingerprints subscribersItem
     */
    public List<ClientResourceFingerprint> getSubscribers() {
        return subscribers;
    }

    /**
     * Optional ResourceFingerprint notificationsItem
     */
    public ClientResourceFingerprint getNotificationFingerprint() {
        return notificationFingerprint;
    }

    /**
     *  repeated ContentSyncType syncTypes
     */
    public List<ClientContentSyncType> getSyncTypesList() {
        return contentSyncTypes;
    }

    /**
     * Optional boolean resync
     */
    public Boolean getResync() {
        // Null means the server did not set resync, which differs from an explicit false.
        if (wrappedMessage.hasResync()) {
            return wrappedMessage.getResync();
        } else {
            return null;
        }
    }
    
    /**
     * Builds a new fingerprint on each call instead of returning the one cached at construction;
     * returns null when systemConfiguration is absent or the conversion throws IOException.
     * getSystemConfiguration returns the cached instance instead.
     */
    public ClientResourceFingerprint getSystemConfigurationFingerprint(){
    	ClientResourceFingerprint clientSysConfigFingerprint = null;
    	try {
			if (wrappedMessage.hasSystemConfiguration()){
					clientSysConfigFingerprint = new ClientResourceFingerprint(wrappedMessage.getSystemConfiguration());
				}
		} catch (IOException e) {
			// message failed to be created, null is returned
		}
    	return clientSysConfigFingerprint;
    }

    public List<ClientResourceFingerprint> getParentalControlsItem() {
        return parentalControls;
    }

    public List<ClientLocaleDescriptor> getLocaleDescriptors(){
        return localeDescriptors;
    }

    public ClientResourceFingerprint getSystemConfiguration() {
        return systemConfigurationFingerprint;
    }

    public List<ClientResourceFingerprint> getSubscriptionsItem(){
        return subscriptionsItem;
    }


    @Override
    public String getPersistenceId() {
        return PERSISTENCE_ID;
    }

    public static class Builder {

        /**
         * Accumulates values across setter calls; build turns its current state into a protobuf
         * message.
         */
        SubscriberHeloModel.ContentSync.Builder baseBuilder = SubscriberHeloModel.ContentSync.newBuilder();

        /**
         * Set the syncTimestamp on the builder
         * @param syncTimestamp
         */
        public Builder setSyncTimestamp(long syncTimestamp) {
            baseBuilder.setSyncTimestamp(syncTimestamp);
            return this;
        }

        /**
         * Set the accountSubscriptionsItem on the builder
         * @param accountSubscriptionsItem
         */
        public Builder setAccountSubscriptionsItem(List<ClientResourceFingerprint> accountSubscriptionsItem) {
            // A null list throws NullPointerException. An empty list still marks the group
            // present, so the built message returns an empty list rather than null.
            List<SubscriberHeloModel.ResourceFingerprint> temp = new ArrayList<SubscriberHeloModel.ResourceFingerprint>();
            // Each client fingerprint contributes its wrapped protobuf message, keeping list
            // order.
            for(ClientResourceFingerprint fingerprint : accountSubscriptionsItem) {
                temp.add(fingerprint.getWrappedMessage());
            }
            baseBuilder.setAccountSubscriptionsItem(SubscriberHeloModel.ResourceFingerprints.newBuilder().addAllFingerprints(temp));
            return this;
        }

        /**
         * Set the subscribersItem on the builder
         * @param subscribersItem
         */
        public Builder setSubscribersItem(List<ClientResourceFingerprint> subscribersItem) {
            List<SubscriberHeloModel.ResourceFingerprint> temp = new ArrayList<SubscriberHeloModel.ResourceFingerprint>();
            // Same conversion as setAccountSubscriptionsItem: a null list throws
            // NullPointerException, and an empty one still marks subscribersItem present.
            for(ClientResourceFingerprint fingerprint : subscribersItem) {
                temp.add(fingerprint.getWrappedMessage());
            }
            baseBuilder.setSubscribersItem(SubscriberHeloModel.ResourceFingerprints.newBuilder().addAllFingerprints(temp));

            return this;
        }

        /**
         * Set the notificationsDisplayInstanceItem on the builder
         * @param notificationsDisplayInstanceItem
         */
        public Builder setNotificationsDisplayInstanceItem(ClientResourceFingerprint notificationsDisplayInstanceItem) {
            // A null argument throws NullPointerException; this setter offers no way to clear
            // notificationsItem.
            baseBuilder.setNotificationsItem(notificationsDisplayInstanceItem.getWrappedMessage());
            return this;
        }

        public Builder setSystemConfiguration(ClientResourceFingerprint systemConfiguration) {
            // Null throws NullPointerException here as well; once built, the message yields a
            // non-null getSystemConfiguration.
            baseBuilder.setSystemConfiguration(systemConfiguration.getWrappedMessage());
            return this;
        }

        public Builder addSyncTypesList(List<ClientContentSyncType> syncTypesList) {
        	
        	List<SubscriberHeloModel.ContentSyncType> temp = new ArrayList<SubscriberHeloModel.ContentSyncType>();
        	
        	for (ClientContentSyncType item : syncTypesList){
        		temp.add(item.toServerModel());
        	}
        	
        	
        	// Appends rather than replaces, so calling this twice, first with [A] and then with
        	// [B], yields sync types [A, B].
        	baseBuilder.addAllSyncTypes(temp);
            return this;
        }

        /**
         * Set the resync on the builder
         * @param resync
         */
        public Builder setResync(boolean resync) {
            baseBuilder.setResync(resync);
            return this;
        }

        public Builder setParentalControlsItem(List<ClientResourceFingerprint> parentalControlsItem) {

            List<SubscriberHeloModel.ResourceFingerprint> temp = new ArrayList<SubscriberHeloModel.ResourceFingerprint>();
            for(ClientResourceFingerprint fingerprint : parentalControlsItem) {
                temp.add(fingerprint.getWrappedMessage());
            }
            // A present but empty list still marks parentalControlsItem as set, so
            // getParentalControlsItem returns an empty list, not null.
            baseBuilder.setParentalControlsItem(SubscriberHeloModel.ResourceFingerprints.newBuilder().addAllFingerprints(temp));

            return this;
        }

        /**
         * Set the subscriptions on the builder, or clear them when null
         * @param subscribersItem
         */
        public Builder setSubscriptionsItem(List<ClientResourceFingerprint> subscribersItem) {
            // This is the only list setter that accepts null; it clears any subscriptions set
            // earlier, so the built message reports the group absent.
            if(subscribersItem == null) {
                baseBuilder.clearSubscriptionsItem();
            }
            else{
                List<SubscriberHeloModel.ResourceFingerprint> temp = new ArrayList<SubscriberHeloModel.ResourceFingerprint>();
                for(ClientResourceFingerprint fingerprint : subscribersItem) {
                    temp.add(fingerprint.getWrappedMessage());
                }
                baseBuilder.setSubscriptionsItem(SubscriberHeloModel.ResourceFingerprints.newBuilder().addAllFingerprints(temp));
            }

            return this;
        }

        /**
         * Builds a ClientContentSync from the builder. Returns null if the builder cannot
         * create a valid instance.
         * @return the ClientContentSync instance created or null
         */
        public ClientContentSync build() {
            ClientContentSync message;
            try {
                // The built message goes through the same constructor as server messages, so the
                // same field derivation applies; an IOException during that conversion makes build
                // return null instead of throwing.
                message = new ClientContentSync(baseBuilder.build());
            } catch (IOException e) {
                // message failed to be created
                return null;
            }
            return message;
        }

    }
}
