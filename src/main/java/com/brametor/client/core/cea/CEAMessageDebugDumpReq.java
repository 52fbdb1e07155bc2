package com.brametor.client.core.cea;

/**
 * Asks the kernel to dump its state to its debug log. No answer is awaited.
 */
public class CEAMessageDebugDumpReq implements CEAMessage {

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.DEBUG_DUMP_REQ;
    }
}
