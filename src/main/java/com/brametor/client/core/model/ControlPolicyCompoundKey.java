package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientApplicationVisibility;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * Key of a ControlPolicyMap: the active network, the application visibility and the APN (the
 * network route) a control policy applies to. Any part may be null; a null part equals only null.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public final class ControlPolicyCompoundKey {

    private ClientActiveNetwork activeNetwork;

    private ClientApplicationVisibility applicationVisibility;

    private String apn;

    public ControlPolicyCompoundKey(ClientActiveNetwork activeNetwork, ClientApplicationVisibility applicationVisibility,
            String apn) {
        this.activeNetwork = activeNetwork;
        this.applicationVisibility = applicationVisibility;
        this.apn = apn;
    }

    public ClientActiveNetwork getActiveNetwork() {
        return activeNetwork;
    }

    public ClientApplicationVisibility getApplicationVisibility() {
        return applicationVisibility;
    }

    public String getApn() {
        return apn;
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
