package com.brametor.client.core.cea;

/**
 * The kernel's version, in answer to KERNEL_VERSION_REQ.
 */
public class CEAMessageKernelVersionResp implements CEAMessage {

    private final String kernelVersion;

    public CEAMessageKernelVersionResp(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public String getKernelVersion() {
        return kernelVersion;
    }

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.KERNEL_VERSION_RESP;
    }
}
