package com.brametor.client.core.eligibility.model;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The eligibility state kept across starts: the subscriber ids (MDNs) of the SIMs seen at the last
 * update, so the next start can tell whether the SIMs changed. Stored by
 * PersistableEligibilityState.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EligibilityState {

    private List<String> subscriberIds;

    public List<String> getSubscriberIds() {
        return subscriberIds;
    }

    public EligibilityState setSubscriberIds(List<String> subscriberIds) {
        this.subscriberIds = subscriberIds;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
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
