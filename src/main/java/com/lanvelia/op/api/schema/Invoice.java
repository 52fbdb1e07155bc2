package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import java.util.ArrayList;
import java.util.List;

/**
 * One invoice of the account history with its invoice and payment registers. The history goes on
 * to the invoices web page as JSON, so the fields that have no property here are kept in
 * additionalProperties and written out again with the rest.
 */
public class Invoice implements Serializable {

    private String externalRefId;
    private Long invoiceDateTime;
    private List<InvoiceRegister> invoiceRegisters = new ArrayList<>();
    private List<PaymentRegister> paymentRegisters = new ArrayList<>();
    /**
     * Every value must itself be Serializable, as in Customer.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getExternalRefId() {
        return externalRefId;
    }

    public void setExternalRefId(String externalRefId) {
        this.externalRefId = externalRefId;
    }

    public Long getInvoiceDateTime() {
        return invoiceDateTime;
    }

    public void setInvoiceDateTime(Long invoiceDateTime) {
        this.invoiceDateTime = invoiceDateTime;
    }

    public List<InvoiceRegister> getInvoiceRegisters() {
        return invoiceRegisters;
    }

    public void setInvoiceRegisters(List<InvoiceRegister> invoiceRegisters) {
        this.invoiceRegisters = invoiceRegisters;
    }

    public List<PaymentRegister> getPaymentRegisters() {
        return paymentRegisters;
    }

    public void setPaymentRegisters(List<PaymentRegister> paymentRegisters) {
        this.paymentRegisters = paymentRegisters;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * The kind of account whose history is asked for. toString gives the value sent in the
     * request.
     */
    public enum Type {
        DEFAULT_ACCOUNT,
        SUBSCRIBER_WALLET
    }
}
