package com.brametor.client.core.event;

/**
 * A number port ended; on failure it may carry the server's error message.
 */
public class PortingCompleteEvent implements Event {

    public enum PortingResult {
        SUCCESS, TRANSFER_FAIL, ACTIVATE_IN_ZIP_FAIL
    }

    private final PortingResult result;
    private String errorMessage;

    public PortingCompleteEvent(PortingResult result) {
        this.result = result;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public PortingResult getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
