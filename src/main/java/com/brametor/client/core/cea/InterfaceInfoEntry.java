package com.brametor.client.core.cea;

import com.brametor.client.core.model.enums.ClientActiveNetwork;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One interface of the interface map: its network type and APN, the interface name and the id the
 * kernel knows it by. The id is null when the (network, APN) pair has none.
 */
public class InterfaceInfoEntry {

    private final ClientActiveNetwork network;
    private final String apn;
    private final String iface;
    private final Integer interfaceId;

    public InterfaceInfoEntry(ClientActiveNetwork network, String apn, String iface, Integer interfaceId) {
        this.network = network;
        this.apn = apn;
        this.iface = iface;
        this.interfaceId = interfaceId;
    }

    public ClientActiveNetwork getNetwork() {
        return network;
    }

    public String getApn() {
        return apn;
    }

    public String getIface() {
        return iface;
    }

    public Integer getInterfaceId() {
        return interfaceId;
    }

    @Override
    public boolean equals(final Object obj) {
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
