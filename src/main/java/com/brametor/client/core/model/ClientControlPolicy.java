package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientActionClass;
import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientApnType;
import com.brametor.client.core.model.enums.ClientApplicationVisibility;
import com.brametor.client.core.model.enums.ClientNetworkBusyState;
import com.brametor.client.core.model.enums.ClientTetheredType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.PartnerModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ClientControlPolicy is an immutable representation of the server data model of ControlPolicy.
 *
 */
public class ClientControlPolicy extends ClientBaseMessage<PartnerModel.ControlPolicy> {

    /**
     * Constructor that rebuilds from cached sequence of bytes
     *
     * @param byteSequence
     * @param parent
     * @throws IOException
     */
    public ClientControlPolicy(byte[] byteSequence, PersistableContext parent) throws IOException {
        super(byteSequence, parent);

        initializeInternal();
    }
    
    @Override
    public PartnerModel.ControlPolicy parseMessage() throws IOException {
        return PartnerModel.ControlPolicy.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    List<ClientNetworkGroupSelection> clientNetworkGroupSelections;
    /**
     * Not part of the wrapped message. The byte and message constructors leave it false, and only
     * the Builder path sets it.
     */
    boolean noCapablePlan;

    public ClientControlPolicy(PartnerModel.ControlPolicy wrappedMessage) throws IOException {
        super(wrappedMessage);
        this.wrappedMessage = wrappedMessage;
        initializeInternal();
        initializeSerializedMesssage();
    }


    public ClientControlPolicy(Builder builder) throws IOException {
            // Builds from the given builder's baseBuilder, then copies noCapablePlan from it.
            this(builder.baseBuilder.build());
            // Assigned after this(...) has run, so initializeInternal and the serialized bytes
            // never see this flag.
            this.noCapablePlan = builder.noCapablePlan;
    }

    /**
     * Network group selections are always a non-null unmodifiable list, possibly empty. An
     * IOException from any entry aborts construction.
     */
    private void initializeInternal() throws IOException{
        List<ClientNetworkGroupSelection> tmpNetworkGroupSelections = new ArrayList<ClientNetworkGroupSelection>();
        for(PartnerModel.NetworkGroupSelection item : wrappedMessage.getNetworkGroupSelectionsList()){
            tmpNetworkGroupSelections.add(new ClientNetworkGroupSelection(item));
        }

        clientNetworkGroupSelections = Collections.unmodifiableList(tmpNetworkGroupSelections);
    }

    public boolean isNoCapablePlan(){
        return noCapablePlan;
    }

    /**
     * Id that uniquely identifies this ControlPolicy
     *
     * Optional string id
     */
    public String getId(){
        // Like every optional getter here, this returns null when the field is unset, so callers
        // can tell absent from the protobuf default.
        if(wrappedMessage.hasId()){
            return wrappedMessage.getId();
        }
        return null;
    }

    /**
     * Id of the partner of this ControlPolicy
     * <p/>
     * Optional string partnerId
     */
    public String getPartnerId(){
        if(wrappedMessage.hasPartnerId()){
            return wrappedMessage.getPartnerId();
        }
        return null;

    }

    /**
     * priority
     *
     * Optional int32 priority
     */
    public Integer getPriority(){
        if(wrappedMessage.hasPriority()){
            return wrappedMessage.getPriority();
        }
        return null;
    }

    /**
     * Specifies the action
     * <p/>
     * Optional ActionClass actionClass
     */
    public ClientActionClass getActionClass(){
        if(wrappedMessage.hasActionClass()){
            return ClientActionClass.fromServerModel(wrappedMessage.getActionClass());
        }
        return null;
    }

    /**
     * Specifies network that criteria must be in
     * <p/>
     * Optional ActiveNetwork activeNetwork
     */
    public ClientActiveNetwork getActiveNetwork(){
        if(wrappedMessage.hasActiveNetwork()){
            return ClientActiveNetwork.fromServerModel(wrappedMessage.getActiveNetwork());
        }
        return null;
    }

    /**
     * Specifies what type of APN this policy applies to
     * <p/>
     * Optional ApnType apnType
     */
    public ClientApnType getApnType(){
        if(wrappedMessage.hasApnType()){
            return ClientApnType.fromServerModel(wrappedMessage.getApnType());
        }
        return null;
    }

    /**
     * Specifies APN key that criteria must be in
     * <p/>
     * Optional string apn
     */
    public String getApn(){
        if(wrappedMessage.hasApn()){
            return wrappedMessage.getApn();
        }
        return null;
    }

    /**
     * Specifies data usage percent that criteria must be over
     * <p/>
     * Optional int32 usagePercentage
     */
    public Integer getUsagePercent(){
        if(wrappedMessage.hasUsagePercentage()){
            return wrappedMessage.getUsagePercentage();
        }
        return null;
    }

    /**
     * Specifies whether or not the network is busy
     * <p/>
     * Optional NetworkBusyState networkBusyState
     */
    public ClientNetworkBusyState getNetworkBusyState(){
        if(wrappedMessage.hasNetworkBusyState()){
            return ClientNetworkBusyState.fromServerModel(wrappedMessage.getNetworkBusyState());
        }
        return null;
    }

    /**
     * Specifies what type of tethered state this policy applies to
     * <p/>
     * Optional TetheredType tetheredType
     */
    public ClientTetheredType getTetheredType(){
        if(wrappedMessage.hasTetheredType()){
            return ClientTetheredType.fromServerModel(wrappedMessage.getTetheredType());
        }
        return null;
    }

    /**
     * specifies the start time for when the criteria is checked
     * <p/>
     * Optional string timeOfDayStart
     */
    public String getTimeOfDayStart(){
        if(wrappedMessage.hasTimeOfDayStart()){
            return wrappedMessage.getTimeOfDayStart();
        }
        return null;
    }

    /**
     * specifies the stop time for when the criteria is checked
     * <p/>
     * Optional string timeOfDayStop
     */
    public String getTimeOfDayStop(){
        if(wrappedMessage.hasTimeOfDayStop()){
            return wrappedMessage.getTimeOfDayStop();
        }
        return null;
    }

    /**
     * specifies the rate cap in kilobits per second.
     * <p/>
     * Optional int32 rateInKbps
     */
    public Integer getRateInKbps(){
        if(wrappedMessage.hasRateInKbps()){
            return wrappedMessage.getRateInKbps();
        }
        return null;
    }

    /**
     * Date when this ControlPolicy was last updated by server in UTC
     *
     * Optional int64 utcTimestamp
     */
    public Long getUtcTimestamp(){
        if(wrappedMessage.hasUtcTimestamp()){
            return wrappedMessage.getUtcTimestamp();
        }
        return null;
    }

    /**
     * Specifies the entity that last updated this ControlPolicy.
     * <p/>
     * Optional string lastUpdateBy
     */
    public String getLastUpdateBy(){
        if(wrappedMessage.hasLastUpdateBy()){
            return wrappedMessage.getLastUpdateBy();
        }
        return null;
    }

    /**
     * Network group selections that this ControlPolicy applies to
     * <p/>
     * repeated NetworkGroupSelection networkGroupSelections
     */
    public List<ClientNetworkGroupSelection> getNetworkGroupSelectionsList(){
        return clientNetworkGroupSelections;
    }

    /**
     * Specifies the application visibility
     * <p/>
     * Optional ApplicationVisibility applicationVisibility
     */
    public ClientApplicationVisibility getApplicationVisibility() {
        if(wrappedMessage.hasApplicationVisibility()){
            return ClientApplicationVisibility.fromServerModel(wrappedMessage.getApplicationVisibility());
        }
        return null;
    }

    public static class Builder {

        private PartnerModel.ControlPolicy.Builder baseBuilder = PartnerModel.ControlPolicy.newBuilder();
        private boolean noCapablePlan;

        public Builder(PartnerModel.ControlPolicy.Builder baseBuilder) {
            this.baseBuilder = baseBuilder;
        }

        public Builder() {
        }

        /**
         * priority
         *
         * Optional int32 priority
         */
        public Builder setPriority(Integer priority) {
            // Null clears the field. setUtcTimestamp, setUsagePercent and setRateInKbps unbox their
            // argument, so null throws NullPointerException there, and none of them clears a field.
            if (priority == null) {
                baseBuilder.clearPriority();
            } else {
                baseBuilder.setPriority(priority);
            }
            return this;
        }

        /**
         * Id that uniquely identifies this ControlPolicy
         *
         * Optional string id
         */
        public Builder setId(String id) {
            baseBuilder.setId(id);
            return this;
        }

        /**
         * Kept on this Builder only, not in the protobuf builder.
         */
        public Builder setNoCapablePlan(boolean noCapablePlan) {
            this.noCapablePlan = noCapablePlan;
            return this;
        }

        /**
         * Network group selections that this ControlPolicy applies to
         * <p/>
         * repeated NetworkGroupSelection networkGroupSelections
         */
        public Builder setNetworkGroupSelectionsList(List<ClientNetworkGroupSelection> networkGroupSelectionsList) {
            List<PartnerModel.NetworkGroupSelection> temp = new ArrayList<PartnerModel.NetworkGroupSelection>();

            for(ClientNetworkGroupSelection item : networkGroupSelectionsList) {
                temp.add(item.getWrappedMessage());
            }

            // Appends to selections already added, so a second call adds to the list rather than
            // replacing it.
            baseBuilder.addAllNetworkGroupSelections(temp);
            return this;
        }

        /**
         * Id of the partner of this ControlPolicy
         * <p/>
         * Optional string partnerId
         */
        public Builder setPartnerId(String partnerId) {
            baseBuilder.setPartnerId(partnerId);
            return this;
        }

        /**
         * Specifies whether or not the network is busy
         * <p/>
         * Optional NetworkBusyState networkBusyState
         */
        public Builder setNetworkBusyState(ClientNetworkBusyState networkBusyState) {
            // A null argument throws NullPointerException before reaching the protobuf builder.
            // The same applies to the other enum setters.
            baseBuilder.setNetworkBusyState(networkBusyState.toServerModel());
            return this;
        }

        /**
         * Specifies network that criteria must be in
         * <p/>
         * Optional ActiveNetwork activeNetwork
         */
        public Builder setActiveNetwork(ClientActiveNetwork clientActiveNetwork) {
            baseBuilder.setActiveNetwork(clientActiveNetwork.toServerModel());
            return this;
        }

        /**
         * Specifies what type of APN this policy applies to
         * <p/>
         * Optional ApnType apnType
         */
        public Builder setApnType(ClientApnType clientApnType) {
            baseBuilder.setApnType(clientApnType.toServerModel());
            return this;
        }

        /**
         * Specifies APN key that criteria must be in
         * <p/>
         * Optional string apn
         */
        public Builder setApn(String apn) {
            baseBuilder.setApn(apn);
            return this;
        }

        /**
         * Specifies what type of tethered state this policy applies to
         * <p/>
         * Optional TetheredType tetheredType
         */
        public Builder setTetheredType(ClientTetheredType clientTetheredType) {
            baseBuilder.setTetheredType(clientTetheredType.toServerModel());
            return this;
        }

        /**
         * specifies the start time for when the criteria is checked
         * <p/>
         * Optional string timeOfDayStart
         */
        public Builder setTimeOfDayStart(String timeOfDayStart) {
            baseBuilder.setTimeOfDayStart(timeOfDayStart);
            return this;
        }

        /**
         * specifies the stop time for when the criteria is checked
         * <p/>
         * Optional string timeOfDayStop
         */
        public Builder setTimeOfDayStop(String timeOfDayStop) {
            baseBuilder.setTimeOfDayStop(timeOfDayStop);
            return this;
        }

        /**
         * Date when this ControlPolicy was last updated by server in UTC
         * <p/>
         * Optional int64 utcTimestamp
         */
        public Builder setUtcTimestamp(Long utcTimestamp) {
            baseBuilder.setUtcTimestamp(utcTimestamp);
            return this;
        }

        /**
         * Specifies the action
         * <p/>
         * Optional ActionClass actionClass
         */
        public Builder setActionClass(ClientActionClass clientActionClass) {
            baseBuilder.setActionClass(clientActionClass.toServerModel());
            return this;
        }

        /**
         * Specifies the entity that last updated this ControlPolicy.
         * <p/>
         * Optional string lastUpdateBy
         */
        public Builder setLastUpdateBy(String lastUpdateBy) {
            baseBuilder.setLastUpdateBy(lastUpdateBy);
            return this;
        }

        /**
         * Specifies data usage percent that criteria must be over
         * <p/>
         * Optional int32 usagePercentage
         */
        public Builder setUsagePercent(Integer usagePercent) {
            baseBuilder.setUsagePercentage(usagePercent);
            return this;
        }

        /**
         * specifies the rate cap in kilobits per second.
         * <p/>
         * Optional int32 rateInKbps
         */
        public Builder setRateInKbps(Integer rateInKbps) {
            baseBuilder.setRateInKbps(rateInKbps);
            return this;
        }

        /**
         * Set the application visibility on the builder
         * @param clientApplicationVisibility The visibility of the application
         * @return The ClientControlPolicy builder
         */
        public Builder setApplicationVisibility(ClientApplicationVisibility clientApplicationVisibility) {
            baseBuilder.setApplicationVisibility(clientApplicationVisibility.toServerModel());
            return this;
        }

        /**
         * Builds a Message from the builder. Returns null if the builder cannot
         * create a valid instance.
         *
         * @return the Message instance created or null
         */
        public ClientControlPolicy build() {
            // An IOException is printed and turned into a null result, so callers must check for
            // null.
            try {
                return new ClientControlPolicy(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
