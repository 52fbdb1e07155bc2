package com.brametor.client.core.cea;

/**
 * The kernel's answer to a connect: whether its communication version matches the client's.
 */
public class CEAMessageCommVersion implements CEAMessage {

    private final boolean commVersionMatch;

    public CEAMessageCommVersion(boolean commVersionMatch) {
        this.commVersionMatch = commVersionMatch;
    }

    public boolean isCommVersionMatch() {
        return commVersionMatch;
    }

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.COMM_VERSION;
    }
}
