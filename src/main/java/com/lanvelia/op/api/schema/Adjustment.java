package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class Adjustment implements Serializable {

    private String reason;
    private String description;
    private Double value;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
