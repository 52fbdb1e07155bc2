package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * A single status value as text, for example "valid" or "true". Callers parse it themselves.
 */
public class StatusModel implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
