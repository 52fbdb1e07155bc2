/*
 * Wraps the protocol-buffer Helo message with client-side views of its fingerprints, sync types,
 * user-configurable features and scalar fields. The nested Builder turns client fingerprint
 * wrappers into ResourceFingerprint messages and builds a Helo. The Helo then goes through the
 * message constructor, which runs initializeInternal and then serializes. The byte-array
 * constructor hands the bytes and persistence context to the superclass, and parseMessage reads
 * them as one length-prefixed Helo. Once initializeInternal has run, the getters return prepared
 * fields, and most lists and maps are wrapped read-only.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientSyncType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberHeloModel.Helo;
import com.brametor.services.api.subscriber.SubscriberHeloModel.PolicyDataFingerprints;
import com.brametor.services.api.subscriber.SubscriberHeloModel.PolicyResourceFingerprints;
import com.brametor.services.api.subscriber.SubscriberHeloModel.ResourceFingerprint;
import com.brametor.services.api.subscriber.SubscriberHeloModel.ResourceFingerprints;
import com.brametor.services.api.subscriber.SubscriberHeloModel.SyncType;
import com.brametor.services.api.subscriber.SubscriberHeloModel.UserConfigurableFeature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientHelo extends ClientBaseMessage<Helo>
{
    private final static Logger LOG = LoggerFactory.getLogger(ClientHelo.class);

    /**
     * Each setter writes into one shared Helo.Builder and returns this, so calls can be chained in
     * any order. The list setters call set rather than add, so a second call for the same item
     * replaces the first list instead of extending it.
     */
    public static class Builder
    {
        
        /**
         * Holds state across all setter calls; build() does not clear it, so building again from
         * the same Builder reuses every earlier value.
         */
        private Helo.Builder baseBuilder = Helo.newBuilder();
        
        public Builder setCarrierServicePolicyItems(Collection<ClientResourceFingerprint> resourceFingerprintCollection)
        {
            // Copies each wrapper's underlying message in iteration order. An empty collection
            // still sets the item, but with zero fingerprints. A null collection throws
            // NullPointerException in the loop.
            List<ResourceFingerprint> fingerPrints = new ArrayList<ResourceFingerprint>();
            for ( ClientResourceFingerprint cf : resourceFingerprintCollection )
            {
                fingerPrints.add(cf.getWrappedMessage());
            }
            baseBuilder.setCarrierServicePoliciesItem(ResourceFingerprints.newBuilder().addAllFingerprints(fingerPrints));
            return this;
        }
        
        /**
         * Same conversion as the carrier setter, but it fills the network groups item.
         */
        public Builder setNetworkGroupsItems(Collection<ClientResourceFingerprint> resourceFingerprintCollection)
        {
            List<ResourceFingerprint> fingerPrints = new ArrayList<ResourceFingerprint>();
            for ( ClientResourceFingerprint cf : resourceFingerprintCollection )
            {
                fingerPrints.add(cf.getWrappedMessage());
            }
            baseBuilder.setNetworkGroupsItem(ResourceFingerprints.newBuilder().addAllFingerprints(fingerPrints));
            return this;   
        }
        
        /**
         * Same conversion, stored in the data session control policies item.
         */
        public Builder setDataSessionControlPoliciesItem(Collection<ClientResourceFingerprint> resourceFingerprintCollection)
        {
            List<ResourceFingerprint> fingerPrints = new ArrayList<ResourceFingerprint>();
            for ( ClientResourceFingerprint cf : resourceFingerprintCollection )
            {
                fingerPrints.add(cf.getWrappedMessage());
            }
            baseBuilder.setDataSessionControlPoliciesItem(ResourceFingerprints.newBuilder().addAllFingerprints(fingerPrints));
            return this;
        }
        
        /**
         * Same conversion, stored in the subscriptions item.
         */
        public Builder setSubscriptionsItems(Collection<ClientResourceFingerprint> resourceFingerprintCollection)
        {
            List<ResourceFingerprint> fingerPrints = new ArrayList<ResourceFingerprint>();
            for ( ClientResourceFingerprint cf : resourceFingerprintCollection )
            {
                fingerPrints.add(cf.getWrappedMessage());
            }
            baseBuilder.setSubscriptionsItem(ResourceFingerprints.newBuilder().addAllFingerprints(fingerPrints));
            return this;
        }

        /**
         * Same conversion, stored in the notification service policies item.
         */
        public Builder setNotificationServicePoliciesItem(Collection<ClientResourceFingerprint> resourceFingerprintCollection)
        {
            List<ResourceFingerprint> fingerPrints = new ArrayList<ResourceFingerprint>();
            for ( ClientResourceFingerprint cf : resourceFingerprintCollection )
            {
                fingerPrints.add(cf.getWrappedMessage());
            }
            baseBuilder.setNotificationServicePoliciesItem(ResourceFingerprints.newBuilder().addAllFingerprints(fingerPrints));
            return this;
        }

        public Builder setHeloTimestamp(long currentTimeMillis)
        {
            baseBuilder.setHeloTimestamp(currentTimeMillis);
            return this;
        }
        
        public Builder setSystemConfiguration(ClientResourceFingerprint clientFingerprint)
        {
            // The fingerprint's message is stored as it is; a null argument throws
            // NullPointerException when getWrappedMessage is called.
            baseBuilder.setSystemConfiguration(clientFingerprint.getWrappedMessage());
            return this;
        }
        
        public Builder setSubscriberNetworkId(ClientResourceFingerprint clientResourceFingerprint)
        {
            // The method name differs from the field it writes: this fills the subscriber network
            // id item.
            baseBuilder.setSubscriberNetworkIdItem(clientResourceFingerprint.getWrappedMessage());
            return this;
        }
        
        public Builder setNotificationFingerprint(ClientResourceFingerprint clientFingerprint)
        {
            // Fills the notifications item of the Helo.
            baseBuilder.setNotificationsItem(clientFingerprint.getWrappedMessage());
            return this;
        }

        public Builder setParentalControlItem(ClientResourceFingerprint clientFingerprint)
        {
            baseBuilder.setParentalControlItem(clientFingerprint.getWrappedMessage());
            return this;
        }

        public Builder setAccountFingerprint(ClientResourceFingerprint clientFingerprint)
        {
            // Fills the account item of the Helo.
            baseBuilder.setAccountItem(clientFingerprint.getWrappedMessage());
            return this;
        }
        
        /**
         * Builds the Helo and passes it to the message constructor, which unpacks and serializes
         * it. If that throws IOException, the stack trace is printed and null is returned, so
         * callers have to handle a null result.
         */
        public ClientHelo build()
        {
            try
            {
                return new ClientHelo(baseBuilder.build());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }
    
    public boolean getRebootstrap() {
        // Returns true only when the field is present and set to true; an absent field gives
        // false.
        return wrappedMessage.hasRebootstrap() && wrappedMessage.getRebootstrap();
    }

    /**
     * Each list field is filled once by initializeInternal as a read-only list, and is empty
     * rather than null when the message has no such entries.
     */
    private List<ClientResourceFingerprint> networkGroupsItems;
    private List<ClientResourceFingerprint> planServicePoliciesItem;
    private List<ClientResourceFingerprint> carrierServicePolicyItems;
    private List<ClientResourceFingerprint> dataSessionControlPoliciesItems;
    /**
     * Singular fingerprint fields stay null unless the message has the matching item.
     */
    private ClientResourceFingerprint systemConfiguration;
    private List<ClientResourceFingerprint> subscriptionItems;
    private List<ClientResourceFingerprint> subscriptionServicePolicyFingerprints;
    private List<ClientResourceFingerprint> notificationServicePolicyFingerprints;
    private ClientResourceFingerprint notificationFingerprint;
    private ClientResourceFingerprint parentalControlItem;
    private ClientResourceFingerprint subscriberNetworkId;
    private ClientResourceFingerprint accountFingerprint;
    private ClientResourceFingerprint policyPrioritiesFingerprint;
    private List<ClientUserConfigurableFeature> userConfigurablePoliciesItems;
    /**
     * Maps each policy type to the fingerprints of the last policy entry of that type in the
     * message.
     */
    private Map<ClientPolicyType, List<ClientResourceFingerprint>> policyItemsMap;
    /**
     * Filled the same way but left as a plain HashMap; reads go through getPolicyDataFingerprints,
     * which wraps each list read-only.
     */
    private Map<ClientPolicyType, List<ClientResourceFingerprint>> policyDataMap;
    private List<ClientPolicyResourceFingerprints> policyItems;
    
    private List<ClientSyncType> syncTypes;

    @Override
    public Helo parseMessage()
            throws IOException
    {
        // Expects serializedMessage to start with a varint length prefix before the Helo bytes, as
        // parseDelimitedFrom requires; bytes without that prefix are not read as the same message.
        return Helo.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Initialize the internal structures of the HELO message
     */
    private void initializeInternal() 
            throws IOException
    {
        List<ClientResourceFingerprint> tempArray = new ArrayList<ClientResourceFingerprint>();
        // An unset message field returns its empty default instance, so the loop simply runs zero
        // times and the list ends up empty instead of null.
        for(ResourceFingerprint rfp: wrappedMessage.getNetworkGroupsItem(). getFingerprintsList()){
            tempArray.add(new ClientResourceFingerprint(rfp));
        }
        this.networkGroupsItems = 
                Collections.unmodifiableList(tempArray);
        

        tempArray = new ArrayList<ClientResourceFingerprint>();
        for(ResourceFingerprint rfp: wrappedMessage.getPlanServicePoliciesItem().getFingerprintsList()){
            tempArray.add(new ClientResourceFingerprint(rfp));
        }    
        this.planServicePoliciesItem = 
                Collections.unmodifiableList(tempArray);
        
        tempArray = new ArrayList<ClientResourceFingerprint>();
        for (ResourceFingerprint rfp : wrappedMessage.getCarrierServicePoliciesItem().getFingerprintsList()) {
            tempArray.add(new ClientResourceFingerprint(rfp));
        }
        this.carrierServicePolicyItems = 
                Collections.unmodifiableList(tempArray);

        tempArray = new ArrayList<>();
        for (ResourceFingerprint rfp : wrappedMessage.getDataSessionControlPoliciesItem().getFingerprintsList()) {
            tempArray.add(new ClientResourceFingerprint(rfp));
        }
        this.dataSessionControlPoliciesItems = Collections.unmodifiableList(tempArray);
        
        // Each singular item is guarded by its presence check, so an absent item leaves its field
        // null.
        if (wrappedMessage.hasSystemConfiguration()){
            this.systemConfiguration = new ClientResourceFingerprint(
                    wrappedMessage.getSystemConfiguration());
        }
        
        if (wrappedMessage.hasSubscriberNetworkIdItem()) {
            this.subscriberNetworkId = new ClientResourceFingerprint(
                    wrappedMessage.getSubscriberNetworkIdItem());
        }
        
        if (wrappedMessage.hasAccountItem()) {
            this.accountFingerprint = new ClientResourceFingerprint(
                    wrappedMessage.getAccountItem());
        }
        
        if (wrappedMessage.hasNotificationsItem()){
            this.notificationFingerprint = new ClientResourceFingerprint(
                    wrappedMessage.getNotificationsItem());
        }
        
        if (wrappedMessage.hasParentalControlItem()){
            this.parentalControlItem = new ClientResourceFingerprint(
                    wrappedMessage.getParentalControlItem());
        }
        
        tempArray = new ArrayList<ClientResourceFingerprint>();
        for(ResourceFingerprint rfp: wrappedMessage.getSubscriptionsItem().getFingerprintsList()){
            tempArray.add(new ClientResourceFingerprint(rfp));
        }    
        this.subscriptionItems = 
                Collections.unmodifiableList(tempArray);
        
        tempArray = new ArrayList<>();
        // The presence check gives the same result as reading the default instance: an empty list
        // when the item is absent.
        if (wrappedMessage.hasSubscriptionServicePoliciesItem()) {
            for (ResourceFingerprint rfp : wrappedMessage.getSubscriptionServicePoliciesItem().getFingerprintsList()) {
                tempArray.add(new ClientResourceFingerprint(rfp));
            }
        }
        this.subscriptionServicePolicyFingerprints = Collections.unmodifiableList(tempArray);
        
        tempArray = new ArrayList<>();
        if (wrappedMessage.hasNotificationServicePoliciesItem()) {
            for (ResourceFingerprint rfp : wrappedMessage.getNotificationServicePoliciesItem().getFingerprintsList()) {
                tempArray.add(new ClientResourceFingerprint(rfp));
            }
        }
        this.notificationServicePolicyFingerprints = Collections.unmodifiableList(tempArray);
        
        // The priority tags item is exposed through getPolicyPrioritiesFingerprint.
        if(wrappedMessage.hasPriorityTagsItem()){
            this.policyPrioritiesFingerprint = new ClientResourceFingerprint(wrappedMessage.getPriorityTagsItem());
        }

        
        // Every policy entry is kept in order in the list, but the map keeps only the last one per
        // type. For example, two entries of type A with lists L1 and L2 give a list of size 2 and
        // a map where A points to L2.
        List<ClientPolicyResourceFingerprints> policyItems = new ArrayList<ClientPolicyResourceFingerprints>();
        Map<ClientPolicyType, List<ClientResourceFingerprint>> policyItemsMap = new HashMap<ClientPolicyType, List<ClientResourceFingerprint>>();
        for(PolicyResourceFingerprints pfp: wrappedMessage.getPoliciesItemList())
        {
            ClientPolicyResourceFingerprints policy = new ClientPolicyResourceFingerprints(pfp);
            policyItems.add(policy);
            policyItemsMap.put(policy.getPolicyType(), policy.getFingerprints());
        }
        this.policyItems = Collections.unmodifiableList(policyItems);
        this.policyItemsMap = Collections.unmodifiableMap(policyItemsMap);
        
        this.policyDataMap = new HashMap<ClientPolicyType, List<ClientResourceFingerprint>>();
        // Last entry wins here as well when two policy data entries share a type.
        for(PolicyDataFingerprints pdfp: wrappedMessage.getPolicyDataItemList())
        {
            ClientPolicyDataFingerprints policy = new ClientPolicyDataFingerprints(pdfp);
            this.policyDataMap.put(policy.getPolicyType(), policy.getFingerprints());
        }
        
        List<ClientSyncType> syncTypes = new ArrayList<ClientSyncType>();
        for(SyncType st: wrappedMessage.getSyncTypesList())
        {
            // Keeps the message order. Each server sync type is converted through
            // ClientSyncType.fromServerModel.
            syncTypes.add(ClientSyncType.fromServerModel(st));
        }
        this.syncTypes = Collections.unmodifiableList(syncTypes);
        
        List<ClientUserConfigurableFeature> userConfigurablePoliciesItems =
                new ArrayList<ClientUserConfigurableFeature>();
        for ( UserConfigurableFeature ucf : wrappedMessage.getUserConfigurablePoliciesItemList() )
        {
            userConfigurablePoliciesItems.add(new ClientUserConfigurableFeature(ucf));
        }
        this.userConfigurablePoliciesItems = Collections.unmodifiableList(userConfigurablePoliciesItems);
 
    }

    
    /**
     * Constructs ClientHelo from the wrapped message
     * @param wrappedMessage
     * @throws IOException
     */
    public ClientHelo(Helo wrappedMessage)
            throws IOException
    {
        super(wrappedMessage);
        // wrappedMessage must be assigned before initializeInternal, because every step of it
        // reads this field.
        this.wrappedMessage = wrappedMessage;
        initializeInternal();
        // Serializing comes last, once the message and the derived fields are in place.
        initializeSerializedMesssage();
    }

    /**
     * Constructs a ClientHelo from the serialized form of the object
     * @param serializedData
     * @throws IOException
     */
    public ClientHelo(byte[] serializedData, PersistableContext persistableContext)
            throws IOException
    {
        // No serialization step here because the bytes already exist. initializeInternal reads
        // wrappedMessage, so the superclass must have set it by the time it returns.
        super(serializedData,persistableContext);
        initializeInternal();
    }  
    
    /**
     * Returns the timestamp associated with this HELO message
     * @return
     */
    public long getHeloTimestamp(){
        // No presence check is made, so an unset timestamp gives the field's default value.
        return wrappedMessage.getHeloTimestamp();
    }
    
    /**
     * Returns the plan service policy fingerprints
     * @return
     */
    public List<ClientResourceFingerprint> getPlanServicePoliciesItem(){
        // Read-only and never null after construction; it is empty when the message has no plan
        // service policies item.
        return planServicePoliciesItem;
    }

    /**
     * Return the carrier service policy fingerprints
     * 
     * @return
     */
    public List<ClientResourceFingerprint> getCarrierServicePolicyItems() {
        return carrierServicePolicyItems;
    }
    
    /**
     * Returns the network groups fingerprints
     * @return
     */
    public List<ClientResourceFingerprint> getNetworkGroupsItems() {
        return networkGroupsItems;
    }
    
    /**
     * Returns the data session control policy fingerprints
     * @return
     */
    public List<ClientResourceFingerprint> getDataSessionControlPoliciesItems() {
        return dataSessionControlPoliciesItems;
    }
    
    /**
     * Returns the subscriptionItems fingerprints
     * @return
     */
    public List<ClientResourceFingerprint> getSubscriptionsItems() {
        return subscriptionItems;
    }

    /**
     * Returns the subscription service policy fingerprints
     * 
     * @return
     */
    public List<ClientResourceFingerprint> getSubscriptionServicePolicyFingerprints() {
        // Empty when the subscription service policies item is absent.
        return subscriptionServicePolicyFingerprints;
    }

    /**
     * Returns the notification service policy fingerprints
     * 
     * @return the notification service policy fingerprints
     */
    public List<ClientResourceFingerprint> getNotificationServicePolicyFingerprints() {
        return notificationServicePolicyFingerprints;
    }
    
    /**
     * Returns the list of user configurable feature items
     * @return
     */
    public List<ClientUserConfigurableFeature> getUserConfigurableFeatureItems()
    {
        return userConfigurablePoliciesItems;
    }
    
    /**
     * Returns the system configuration fingerprint
     * @return
     */
    public ClientResourceFingerprint getSystemConfiguration()
    {
        // Null when the message has no system configuration.
        return systemConfiguration;
    }

    /**
     * Returns the subscriber network identity fingerprint. 
     * This can be null
     * @return
     */
    public ClientResourceFingerprint getSubscriberNetworkIdItem()
    {
        return subscriberNetworkId;
    }

    /**
     * Returns the account fingerprint
     * @return
     */
    public ClientResourceFingerprint getAccountFingerprint() {
        // Null when the message has no account item.
        return accountFingerprint;
    }
    
    /**
     * Getter for priority tags fingerprint
     * @return
     */
    public ClientResourceFingerprint getPolicyPrioritiesFingerprint(){
        // Null when the message has no priority tags item.
        return policyPrioritiesFingerprint;
    }

    /**
     * Returns the parental control item fingerprint
     * @return
     */
    public ClientResourceFingerprint getParentalControlItem() {
        // Null when the message has no parental control item.
        return parentalControlItem;
    }

    
    public List<ClientPolicyResourceFingerprints> getPolicyItem() {
        // Has one element per policy entry, so several entries of the same type can appear, unlike
        // the map.
        return policyItems;
    }
    
    public Map<ClientPolicyType, List<ClientResourceFingerprint>> getPolicyItemMap() {
        return this.policyItemsMap; 
    }
    
    
    /**
     * Replaces only this field, storing the caller's map as given. It changes neither policyItems
     * nor the wrapped or serialized message, so after this call getPolicyItemMap and getPolicyItem
     * can describe different data.
     */
    public void setPolicyItemsMap(Map<ClientPolicyType, List<ClientResourceFingerprint>> policyItems) {
        this.policyItemsMap = policyItems; 
    }

    public List<ClientResourceFingerprint> getPolicyDataFingerprints(ClientPolicyType type)
    {
        // A type with no entry gives a new empty list; otherwise the stored list is returned as a
        // read-only view, so callers never get null.
        List<ClientResourceFingerprint> fingerprints = this.policyDataMap.get(type);
        if (fingerprints == null)
        {
            fingerprints = new ArrayList<ClientResourceFingerprint>();
        }
        return Collections.unmodifiableList(fingerprints);
    }
    
    public List<ClientSyncType> getSyncTypes() {
        return syncTypes;
    }

    public boolean isFullSync() {
        // True when FULL appears anywhere in the sync types list; an empty list gives false.
        return syncTypes.contains(ClientSyncType.FULL);
    }
    
    public ClientResourceFingerprint getNotificationFingerPrint(){
        return notificationFingerprint;
    }

    /**
     * Get the cycle day of month.
     * 
     * @return cycle day of month, or null if not set.
     */
    public Integer getCycleDayOfMonth(){
        // Boxed so that an absent field gives null, which keeps it apart from a day value of 0.
        if (wrappedMessage.hasCycleDayOfMonth()) {
            return wrappedMessage.getCycleDayOfMonth();
        }
        return null;
    }
}
