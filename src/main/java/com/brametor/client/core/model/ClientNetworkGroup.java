package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.util.ClientResource;
import com.brametor.services.api.partner.PartnerModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read-only view of a NetworkGroup message. Every getter returns null rather than the protobuf
 * default when its field is unset, so callers can tell unset apart from empty or zero.
 */
public class ClientNetworkGroup extends ClientBaseMessage<PartnerModel.NetworkGroup> implements ClientResource {
    private static final Logger LOG = LoggerFactory.getLogger(ClientNetworkGroup.class);

    public ClientNetworkGroup(byte[] serializedMessage, PersistableContext persistableContext) throws IOException {
		super(serializedMessage, persistableContext);
	}

	@Override
    public PartnerModel.NetworkGroup parseMessage() throws IOException {
        // The bytes must be length-prefixed, as parseDelimitedFrom expects. An empty array parses
        // to null.
        return PartnerModel.NetworkGroup.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

	
	 public ClientNetworkGroup(PartnerModel.NetworkGroup wrappedMessage) throws IOException {
		super(wrappedMessage);
	        // This is set before initializeSerializedMesssage, so the stored bytes match this
	        // message.
	        this.wrappedMessage = wrappedMessage;
	        initializeSerializedMesssage();
	 }
	    
	/**
	 * <pre>
	 * This represents the system generated identifier associated with a particular instance of the network group.
	 * </pre>
	 */
	@Override
	public String getId() {
		if (wrappedMessage.hasId()) {
			return wrappedMessage.getId();
		}
		return null;
	}


    /**
     * <pre>
     * This represents the identifier associated with the partner who owns this network group.
     * </pre>
     */
	public String getPartnerId() {
		if (wrappedMessage.hasPartnerId()) {
			return wrappedMessage.getPartnerId();
		}
		return null;
	}
	/**
	 * <pre>
	 * This provides the value of who modified this resource (either through create or modify)
	 * </pre>
	 */
	public String getLastUpdateBy() {
		if (wrappedMessage.hasLastUpdateBy()) {
			return wrappedMessage.getLastUpdateBy();
		}
		return null;
	}

    /**
     * <pre>
     * This presents the name associated with the network group.
     * </pre>
     */
	public String getName() {
		if (wrappedMessage.hasName()) {
			return wrappedMessage.getName();
		}
		return null;
	}
	
    /**
     * <pre>
     * This represents the CDMA value associated with the network group.
     * </pre>
     */
	public String getCdmaValue() {
		if (wrappedMessage.hasCdmaValue()) {
			return wrappedMessage.getCdmaValue();
		}
		return null;
	}


    /**
     * <pre>
     * This represents the GSM value associated with the network group.
     * </pre>
     */
	public String getGsmValue() {
		if (wrappedMessage.hasGsmValue()) {
			return wrappedMessage.getGsmValue();
		}
		return null;
	}


    /**
     * <pre>
     * This represents the time in UTC indicating when a given instance was modified
     * </pre>
     */
	@Override
	public Long getUtcTimestamp() {
		if (wrappedMessage.hasUtcTimestamp()) {
			return wrappedMessage.getUtcTimestamp();
		}
		return null;
	}

	
    /**
     * <pre>
     * This represents the minimum number of seconds a DNS record can live.
     * </pre>
     */
	public Integer getMinDnsTTL() {
		// The value is in seconds, following the message field name.
		if (wrappedMessage.hasMinDNSTTLInSeconds()) {
			return wrappedMessage.getMinDNSTTLInSeconds();
		}
		return null;
	}

	@Override
	public String getPersistenceId() {
		// The persistence key is the id, so a group without an id has a null key.
		return getId();
	}

	@Override
	public String toString() {
		// Only the id and name are printed, so the other fields never show up in this text.
		return "ClientNetworkGroup [getId()=" + getId() + ", getName()=" + getName() + "]";
	}
	
	
}
