/*
 * A kernel notification about matched traffic: the number and direction, the matches, the
 * application names, the service policy type and the network it came from. The handler drops it
 * when isSuppressed says so, which happens for an empty match list under NCP or negative
 * suppression, for a negative last match, or for a network missing from the current connectivity
 * info. Otherwise it copies every field except the network into a CEANotificationEvent. Equality
 * and hashing use reflection over all fields.
 */
package com.brametor.client.core.cea;

import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.enums.ClientUsageDirection;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CEAMessageNotification implements CEAMessage {
    protected String directoryNumber;
    protected ClientUsageDirection direction;
    protected List<CEAMatchInfo> matches;
    protected String application;
    protected String originalApplication;
    protected ClientServicePolicyType servicePolicyType;
    /**
     * Package-private, unlike the other fields. When null, the handler skips its active-network
     * check and keeps the notification.
     */
    ClientActiveNetwork activeNetwork;

    /**
     * Starts with an empty match list, which the handler treats as a No Capable Plan unless
     * matches are set later.
     */
    public CEAMessageNotification() {
        this.matches = new ArrayList<>();
    }

    /**
     * The new list assigned first is replaced by the matches argument, so the field ends as the
     * caller's reference, null included. The application, original application and network stay
     * null with this constructor.
     */
    public CEAMessageNotification(String directoryNumber, ClientUsageDirection direction, List<CEAMatchInfo> matches, ClientServicePolicyType servicePolicyType) {
        this.matches = new ArrayList<>();
        this.directoryNumber = directoryNumber;
        this.direction = direction;
        this.matches = matches;
        this.servicePolicyType = servicePolicyType;
    }

    /**
     * Returns the live list. The handler reads its size and last element, then adds its elements
     * to the event.
     */
    public List<CEAMatchInfo> getMatches() {
        return matches;
    }

    public void setMatches(List<CEAMatchInfo> matches) {
        this.matches = matches;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getOriginalApplication() {
        return originalApplication;
    }

    public void setOriginalApplication(String originalApplication) {
        this.originalApplication = originalApplication;
    }

    public String getDirectoryNumber() {
        return directoryNumber;
    }

    public void setDirectoryNumber(String directoryNumber) {
        this.directoryNumber = directoryNumber;
    }

    public ClientUsageDirection getDirection() {
        return direction;
    }

    public void setDirection(ClientUsageDirection direction) {
        this.direction = direction;
    }

    @Override
    public boolean equals(Object pOther){
        return EqualsBuilder.reflectionEquals(this, pOther, false);
    }

    @Override
    public int hashCode(){
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString(){
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.NOTIFICATION;
    }

    public ClientServicePolicyType getServicePolicyType() {
        return servicePolicyType;
    }

    public void setServicePolicyType(ClientServicePolicyType servicePolicyType) {
        this.servicePolicyType = servicePolicyType;
    }

    /**
     * Compared with each active network's type by identity in the handler's isSuppressed check.
     */
    public ClientActiveNetwork getActiveNetwork() {
        return activeNetwork;
    }

    public void setActiveNetwork(ClientActiveNetwork activeNetwork) {
        this.activeNetwork = activeNetwork;
    }
}
