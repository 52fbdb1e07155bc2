package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * A payment line of an Invoice. Like the invoice it keeps the fields that have no property here in
 * additionalProperties, so they reach the invoices web page unchanged.
 */
public class PaymentRegister implements Serializable {

    private String invoicesId;
    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getInvoicesId() {
        return invoicesId;
    }

    public void setInvoicesId(String invoicesId) {
        this.invoicesId = invoicesId;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
