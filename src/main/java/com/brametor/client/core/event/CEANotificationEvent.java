package com.brametor.client.core.event;

import com.brametor.client.core.cea.CEAMatchInfo;
import com.brametor.client.core.model.enums.ClientServicePolicyType;
import com.brametor.client.core.model.enums.ClientUsageDirection;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Event that triggers a CEA notification.
 */
public class CEANotificationEvent implements Event {

    /**
     * application and originalApplication are set only through their setters. Neither constructor
     * sets them, so they stay null until set.
     */
    protected String application;
    protected String originalApplication;
    protected List<CEAMatchInfo> matchInfo;
    protected ClientServicePolicyType type;
    protected String directoryNumber;
    protected ClientUsageDirection direction;

    /**
     * Constructor
     */
    public CEANotificationEvent() {
        // An empty list means getMatchInfo never returns null for an event made this way.
        matchInfo = new ArrayList<>();
    }

    /**
     * Constructor
     * @param type The type of the policy (Data, Voice, Messaging, etc)
     * @param matchInfo The criteria that made this match a match.
     * @param directoryNumber Source phone number
     * @param direction Inbound or Outbound
     */
    public CEANotificationEvent(ClientServicePolicyType type, List<CEAMatchInfo> matchInfo, String directoryNumber,
            ClientUsageDirection direction) {
        this.matchInfo = new ArrayList<>();
        this.type = type;
        // The list is kept as passed, not copied. A null argument leaves matchInfo null.
        this.matchInfo = matchInfo;
        this.directoryNumber = directoryNumber;
        this.direction = direction;
    }

    /**
     * Returns policy type
     * @return a ClientServicePolicyType object
     */
    public ClientServicePolicyType getType() {
        return type;
    }

    /**
     * Sets the policy type
     * @param type a ClientServicePolicyType
     */
    public void setType(final ClientServicePolicyType type) {
        this.type = type;
    }

    /**
     * Returns match info
     * @return list of CEAMatchInfo
     */
    public List<CEAMatchInfo> getMatchInfo() {
        // This returns the live list, so changes made by a caller alter this event and also its
        // equals and hashCode.
        return matchInfo;
    }

    /**
     * Sets match info
     * @param matchInfo list of CEAMatchInfo
     */
    public void setMatchInfo(List<CEAMatchInfo> matchInfo) {
        // A null list is accepted here, and getMatchInfo then returns null.
        this.matchInfo = matchInfo;
    }

    /**
     * Gets application
     * @return application
     */
    public String getApplication() {
        return application;
    }

    /**
     * Sets application
     * @param application
     */
    public void setApplication(String application) {
        this.application = application;
    }

    /**
     * Gets original application
     * @return original application
     */
    public String getOriginalApplication() {
        return originalApplication;
    }

    /**
     * Sets original application
     * @param originalApplication
     */
    public void setOriginalApplication(String originalApplication) {
        this.originalApplication = originalApplication;
    }

    /**
     * Returns directoryNumber
     * @return directoryNumber
     */
    public String getDirectoryNumber() {
        return directoryNumber;
    }

    /**
     * Sets directoryNumber
     * @param directoryNumber
     */
    public void setDirectoryNumber(String directoryNumber) {
        this.directoryNumber = directoryNumber;
    }

    /**
     * Returns direction
     * @return direction
     */
    public ClientUsageDirection getDirection() {
        return direction;
    }

    /**
     * Sets direction
     * @param direction
     */
    public void setDirection(ClientUsageDirection direction) {
        this.direction = direction;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares every non-transient field by reflection. Two events match only if all
        // six fields match, including the match info list contents.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
