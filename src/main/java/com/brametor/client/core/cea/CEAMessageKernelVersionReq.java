package com.brametor.client.core.cea;

/**
 * Asks the kernel for its version; the kernel answers KERNEL_VERSION_RESP.
 */
public class CEAMessageKernelVersionReq implements CEAMessage {

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.KERNEL_VERSION_REQ;
    }
}
