package com.brametor.client.core.cea;

/**
 * Kernel start configuration: how often the kernel sends flow (stream) stats, in seconds and in
 * bytes. The kernel answers CONFIG_OK or KERNEL_ERROR.
 */
public class CEAMessageConfig implements CEAMessage {

    private final int flowStatSendIntervalInSeconds;
    private final int flowStatSendIntervalInBytes;

    public CEAMessageConfig(int flowStatSendIntervalInSeconds, int flowStatSendIntervalInBytes) {
        this.flowStatSendIntervalInSeconds = flowStatSendIntervalInSeconds;
        this.flowStatSendIntervalInBytes = flowStatSendIntervalInBytes;
    }

    public int getFlowStatSendIntervalInSeconds() {
        return flowStatSendIntervalInSeconds;
    }

    public int getFlowStatSendIntervalInBytes() {
        return flowStatSendIntervalInBytes;
    }

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.CONFIG;
    }
}
