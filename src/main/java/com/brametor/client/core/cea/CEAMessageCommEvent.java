package com.brametor.client.core.cea;

/**
 * Kernel message of type COMM_EVENT: reports a communication event between client and kernel.
 */
public class CEAMessageCommEvent implements CEAMessage {

    private final CEAMessageCommEventType commEventType;

    public CEAMessageCommEvent(CEAMessageCommEventType commEventType) {
        this.commEventType = commEventType;
    }

    public CEAMessageCommEventType getCommEventType() {
        return commEventType;
    }

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.COMM_EVENT;
    }
}
