/*
 * Mutable record of one network stream: the owning application, its byte counts in each direction,
 * the remote and local endpoint, domain, network, APN and carrier codes, and the filter and
 * control policy tied to it. Callers fill it field by field through the setters or copy an
 * existing one with the copy constructor. Equality, hashing and text output all come from
 * reflection over the instance fields, so every field takes part in them.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientApnType;
import com.brametor.client.core.model.enums.ClientAssociativeType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class StreamStat {
    /**
     * Held by reference; the copy constructor passes the same Filter object on to the copy.
     */
    private Filter filter;
    private ControlPolicy controlPolicy;
    
	private String application;		// The application who have owned this stream
	private long bytesMO;			// Mobile Originated Bytes for a stream
	private long bytesMT;			// Mobile Terminated Bytes for a stream	
	private String remoteIP;
	/**
	 * Boxed fields such as this one stay null until set, while bytesMO, bytesMT and background
	 * start at 0 and false.
	 */
	private Integer remotePort;
	private Integer protocol;
	private Integer localPort;
	private String domain;
	private ClientAssociativeType associativeType;
	private ClientActiveNetwork network;
	private String networkGroupName;
	private ClientApnType apnType;
	private String apn;
	private Integer mcc;
	private Integer mnc;
	private boolean background;
	private Integer sid;
	private Integer nid;
	
	/**
	 * Leaves every field at its default, so a stat built this way has zero bytes and null for all
	 * the object fields.
	 */
	public StreamStat() {
		
	}
	
	/**
	 * Shallow copy made field by field, so the copy and the source share the same Filter,
	 * ControlPolicy and String objects. A null argument throws NullPointerException on the first
	 * read. A new field must also be copied here, or copies will hold its default and no longer
	 * equal their source.
	 */
	public StreamStat(StreamStat stat) {
		filter =  stat.filter;
		controlPolicy = stat.controlPolicy;
		application = stat.application;
		bytesMO = stat.bytesMO;
		bytesMT = stat.bytesMT;
		remoteIP = stat.remoteIP;
		remotePort = stat.remotePort;
		protocol = stat.protocol;
		localPort = stat.localPort;
		domain = stat.domain;
		associativeType = stat.associativeType;
		network = stat.network;
		networkGroupName = stat.networkGroupName;
		apnType = stat.apnType;
		apn = stat.apn;
		mcc = stat.mcc;
		mnc = stat.mnc;
		background = stat.background;
		sid = stat.sid;
		nid = stat.nid;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public ControlPolicy getControlPolicy() {
		return controlPolicy;
	}

	public void setControlPolicy(ControlPolicy controlPolicy) {
		this.controlPolicy = controlPolicy;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public long getBytesMO() {
		return bytesMO;
	}

	public void setBytesMO(long bytesMO) {
		this.bytesMO = bytesMO;
	}

	public long getBytesMT() {
		return bytesMT;
	}

	public void setBytesMT(long bytesMT) {
		this.bytesMT = bytesMT;
	}

	public String getRemoteIP() {
		return remoteIP;
	}

	public void setRemoteIP(String remoteIP) {
		this.remoteIP = remoteIP;
	}

	public Integer getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(Integer remotePort) {
		this.remotePort = remotePort;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public ClientAssociativeType getAssociativeType() {
		return associativeType;
	}

	public void setAssociativeType(ClientAssociativeType associativeType) {
		this.associativeType = associativeType;
	}

	public ClientActiveNetwork getNetwork() {
		return network;
	}

	public void setNetwork(ClientActiveNetwork network) {
		this.network = network;
	}

	public String getNetworkGroupName() {
		return networkGroupName;
	}

	public void setNetworkGroupName(String networkGroupName) {
		this.networkGroupName = networkGroupName;
	}

	public ClientApnType getApnType() {
		return apnType;
	}

	public void setApnType(ClientApnType apnType) {
		this.apnType = apnType;
	}

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public Integer getMcc() {
		return mcc;
	}

	public void setMcc(Integer mcc) {
		this.mcc = mcc;
	}

	public Integer getMnc() {
		return mnc;
	}

	public void setMnc(Integer mnc) {
		this.mnc = mnc;
	}

	public boolean isBackground() {
		return background;
	}

	public void setBackground(boolean background) {
		this.background = background;
	}

	public Integer getProtocol() {
		return protocol;
	}

	public void setProtocol(Integer protocol) {
		this.protocol = protocol;
	}

	public Integer getSid() {
		return sid;
	}

	public void setSid(Integer sid) {
		this.sid = sid;
	}

	public Integer getNid() {
		return nid;
	}

	public void setNid(Integer nid) {
		this.nid = nid;
	}

	/**
	 * Compares every non-transient field by reflection, so two stats with identical counters but
	 * different filters or control policies are not equal.
	 */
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
        // Lists every field name and value, the byte counters included.
        return ToStringBuilder.reflectionToString(this);
    }

	public Integer getLocalPort() {
		return localPort;
	}

	public void setLocalPort(Integer localPort) {
		this.localPort = localPort;
	}
}
