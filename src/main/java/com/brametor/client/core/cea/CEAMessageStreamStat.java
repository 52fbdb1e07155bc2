/*
 * Converts the kernel's raw stream counters into a StreamStat model. The handler appends that
 * model to its buffer and later publishes it inside a StreamStatsReport. Traffic counts, ports,
 * domain, application, filter, policy and associative type are always set. Network details are
 * filled only when both network arguments are present. Equality, hashing and text form use
 * reflection over the single StreamStat field, so they depend on how StreamStat itself compares.
 */
package com.brametor.client.core.cea;

import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.model.ControlPolicy;
import com.brametor.client.core.model.Filter;
import com.brametor.client.core.model.StreamStat;
import com.brametor.client.core.model.enums.ClientAssociativeType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CEAMessageStreamStat implements CEAMessage {

    protected StreamStat streamStat;

    public CEAMessageStreamStat(int ip1, int ip2, int ip3, int ip4, int remotePort,
                                int localPort, final String domain, long bytesMO, long bytesMT,
                                final Filter filter, final ControlPolicy controlPolicy, ClientAssociativeType associativeType,
                                String application, ConnectivityInfo connectivityInfo, ActiveNetworkInfo activeNetwork, boolean background) {
        this.streamStat = new StreamStat();
        this.streamStat.setFilter(filter);
        this.streamStat.setControlPolicy(controlPolicy);
        this.streamStat.setBytesMO(bytesMO);
        this.streamStat.setBytesMT(bytesMT);
        this.streamStat.setRemoteIP(ip1 + "." + ip2 + "." + ip3 + "." + ip4);
        this.streamStat.setRemotePort(remotePort);
        this.streamStat.setLocalPort(localPort);
        this.streamStat.setDomain(domain);
        this.streamStat.setApplication(application);
        this.streamStat.setAssociativeType(associativeType);
        // When either argument is null, the network type, group name, APN, MCC, MNC, SID, NID and
        // even the background flag are not set on the StreamStat.
        if(activeNetwork != null && connectivityInfo != null) {
            this.streamStat.setNetwork(activeNetwork.getNetworkType());
            if(!activeNetwork.getNetworkGroupIds().isEmpty()) {
                // Takes the first id from the group collection's iterator, so with several ids the
                // choice follows that collection's iteration order.
                this.streamStat.setNetworkGroupName(activeNetwork.getNetworkGroupIds().iterator().next());
            }
            this.streamStat.setApn(activeNetwork.getApn());
            this.streamStat.setMcc(connectivityInfo.getMcc());
            this.streamStat.setMnc(connectivityInfo.getMnc());
            this.streamStat.setBackground(background);
            this.streamStat.setSid(connectivityInfo.getSid());
            this.streamStat.setNid(connectivityInfo.getNid());
        }
    }

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.STREAM_STAT;
    }

    /**
     * Returns the same instance each call, which the handler stores directly in its buffer.
     */
    public StreamStat getStreamStat() {
       return this.streamStat;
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
}
