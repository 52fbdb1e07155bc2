package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * A message attached to a payment option. messageKey names the case for the client, message is the
 * server's own text for it, and type tells whether it is an error or only a warning.
 */
public class Message implements Serializable {

    private String messageKey;
    private String message;
    private Type type;

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Read and written by constant name.
     */
    public enum Type {
        ERROR,
        WARNING
    }
}
