package com.brametor.client.core.cea;

/**
 * Sent by the kernel after a batch of stream stats; the stats gathered so far are then reported.
 */
public class CEAMessageNoMoreStreamStats implements CEAMessage {

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.NO_MORE_STREAM_STATS;
    }
}
