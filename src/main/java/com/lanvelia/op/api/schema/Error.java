package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * An error body of the operator platform. errorCode is boxed, so a reply without one reads back as
 * null.
 */
public class Error implements Serializable {

    private Long errorCode;
    private String message;
    private String cause;

    public Long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Long errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}
