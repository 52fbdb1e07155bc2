package com.brametor.client.core.ana;

import com.brametor.client.core.model.enums.ClientActiveNetwork;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Map key for one network: its type plus its APN. The APN may be null (WIFI, or a device without
 * multi-APN support).
 */
public class NetworkCompoundKey {

    private final ClientActiveNetwork activeNetwork;
    private final String apn;

    public NetworkCompoundKey(ClientActiveNetwork activeNetwork, String apn) {
        this.activeNetwork = activeNetwork;
        this.apn = apn;
    }

    public ClientActiveNetwork getActiveNetwork() {
        return activeNetwork;
    }

    public String getApn() {
        return apn;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NetworkCompoundKey)) {
            return false;
        }
        NetworkCompoundKey other = (NetworkCompoundKey) obj;
        return new EqualsBuilder().append(activeNetwork, other.activeNetwork).append(apn, other.apn).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(activeNetwork).append(apn).toHashCode();
    }

    @Override
    public String toString() {
        return activeNetwork + "/" + apn;
    }
}
