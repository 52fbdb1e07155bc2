/*
 * Wraps a DataSessionControlPolicy protobuf message for client use. It is built either from
 * delimited bytes with a persistence context or from an already parsed message. Both constructors
 * call initializeInternal, which turns each NetworkGroupSelection into a
 * ClientNetworkGroupSelection and keeps the results in an unmodifiable list. Scalar getters give
 * null for unset fields instead of protobuf defaults. The allow-state and allow-trigger getters
 * pass the message's repeated lists straight through.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.util.ClientResource;
import com.brametor.services.api.partner.PartnerModel.DataSessionActionClass;
import com.brametor.services.api.partner.PartnerModel.DataSessionAllowState;
import com.brametor.services.api.partner.PartnerModel.DataSessionAllowTrigger;
import com.brametor.services.api.partner.PartnerModel.DataSessionControlPolicy;
import com.brametor.services.api.partner.PartnerModel.NetworkGroupSelection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ClientDataSessionControlPolicy extends ClientBaseMessage<DataSessionControlPolicy> 
	implements ClientResource {

	/**
	 * Filled once by initializeInternal, in the same order as the message's selections. Because
	 * the list is unmodifiable, callers of getNetworkGroupSelections cannot add or remove entries.
	 */
	List<ClientNetworkGroupSelection> clientNetworkGroupSelection;

	@Override
	public DataSessionControlPolicy parseMessage() throws IOException 
	{
		// Reads one length-prefixed message from the stored bytes; protobuf returns null rather
		// than throwing when the array is empty.
		return DataSessionControlPolicy.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
	}

	private void initializeInternal() throws IOException {
        List<ClientNetworkGroupSelection> rcaNgs = new ArrayList<ClientNetworkGroupSelection>();
        for (NetworkGroupSelection sngs : wrappedMessage.getNetworkGroupSelectionsList()) {
            rcaNgs.add(new ClientNetworkGroupSelection(sngs));
        }
        clientNetworkGroupSelection = Collections.unmodifiableList(rcaNgs);
	}
	
    public ClientDataSessionControlPolicy(byte[] serializedMessage, PersistableContext persistedContext) throws IOException
    {
        super(serializedMessage, persistedContext);
        // initializeInternal dereferences wrappedMessage, so the message must already be available
        // when super returns.
        this.initializeInternal();
    }
    
	public ClientDataSessionControlPolicy(DataSessionControlPolicy msg) throws IOException {
		super(msg);
		// wrappedMessage is assigned before initializeInternal reads it, and the serialized bytes
		// are produced last, after the selection list is built.
		this.wrappedMessage = msg;
		this.initializeInternal();
        this.initializeSerializedMesssage();
	}

	@Override
	public String getId() {
		if (wrappedMessage.hasId()) {
			return wrappedMessage.getId();
		} else {
			return null;
		}
	}

	public String getPartnerId() {
		if (wrappedMessage.hasPartnerId()) {
			return wrappedMessage.getPartnerId();
		} else {
			return null;
		}
	}
	
	public List<ClientNetworkGroupSelection> getNetworkGroupSelections() {
		return clientNetworkGroupSelection;
	}
	
	public DataSessionActionClass getActionClass() {
		if (wrappedMessage.hasActionClass()) {
			return wrappedMessage.getActionClass();
		} else {
			return null;
		}
	}
	
	public List<DataSessionAllowState> getDataSessionAllowStates() {
		return wrappedMessage.getAllowStatesList();
	}
	
	public List<DataSessionAllowTrigger> getDataSessionAllowTriggers() {
		return wrappedMessage.getAllowTriggersList();
	}
	
    public String getLastUpdateBy() {
        if (wrappedMessage.hasLastUpdateBy()) {
            return wrappedMessage.getLastUpdateBy();
        } else {
            return null;
        }
    }

    @Override
    public Long getUtcTimestamp() {
        if (wrappedMessage.hasUtcTimestamp()) {
            return wrappedMessage.getUtcTimestamp();
        } else {
            return null;
        }
    }
	
    @Override
    public String toString() {
        // Example: with no selections and nothing set, this gives
        // DataSessionControlPolicy[networkGroups=[], id=null, actionClass=null, allowStates=[],
        // triggers=[]]. Partner id, last updater and timestamp are not included.
        String networkGroups = "networkGroups=" + Arrays.toString(getNetworkGroupSelections().toArray()) + ", ";
        String id = "id=" + getId() + ", ";
        String actionClass = "actionClass=" + getActionClass() + ", ";
        String allowStates = "allowStates=" + getDataSessionAllowStates() + ", ";
        String allowTriggers = "triggers=" + getDataSessionAllowTriggers() + "]";
        return "DataSessionControlPolicy[" + networkGroups + id + actionClass + allowStates + allowTriggers;
    }
}
