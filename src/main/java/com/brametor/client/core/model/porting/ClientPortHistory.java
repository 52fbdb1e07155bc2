/*
 * Wraps a PortRecords protobuf message, turning each PortRecord into a ClientPortStatus and the
 * optional page index into a ClientPortPageIndex. Both constructors run initializeInternal to
 * build these once, then initializeSerializedMesssage. The getters only return the stored results.
 */
package com.brametor.client.core.model.porting;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel.PortRecord;
import com.brametor.services.api.subscriber.SubscriberModel.PortRecords;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientPortHistory extends ClientBaseMessage<PortRecords> {

    List<ClientPortStatus> records = null;
    /**
     * Null when the message has no page index, so callers must check before use.
     */
    ClientPortPageIndex pageIndex = null;

    public ClientPortHistory(PortRecords pc) throws IOException {
        super(pc);
        wrappedMessage = pc;
        initializeInternal();
        initializeSerializedMesssage();
    }

    public ClientPortHistory(byte[] buffer, PersistableContext pc) throws IOException {
        super(buffer, pc);
        initializeInternal();
        initializeSerializedMesssage();
    }

    /**
     * Records keep message order. An empty list gives a new empty ArrayList and a non-empty one
     * gives an unmodifiable list. An exception from any record wrapper stops construction.
     */
    private void initializeInternal() throws IOException {
        List<PortRecord> portRecordList = wrappedMessage.getPortRecordList();
        
        if (portRecordList != null) {
            if (portRecordList.size() > 0) {
                List<ClientPortStatus> _temp = new ArrayList<ClientPortStatus>();
                for (PortRecord portRecord : portRecordList) {
                    _temp.add(new ClientPortStatus(portRecord));
                }
                records = Collections.unmodifiableList(_temp);
            } else {
                records = new ArrayList<ClientPortStatus>();
            }
        } else {
            records = new ArrayList<ClientPortStatus>();            
        }
        
        pageIndex = wrappedMessage.hasPageIndex() ? new ClientPortPageIndex(wrappedMessage.getPageIndex()) : null;
    }

    /**
     * Parses one length-delimited PortRecords from the given bytes without touching this instance.
     */
    public PortRecords parseMessage(byte[] buffer) throws IOException {
        return PortRecords.parseDelimitedFrom(new ByteArrayInputStream(buffer));
    }

    @Override
    protected PortRecords parseMessage() throws IOException {
        return PortRecords.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    public List<ClientPortStatus> getHistoryRecords() {
        return records;
    }

    public ClientPortPageIndex getPageIndex() {
        return pageIndex;
    }
}
