/*
 * Holds the fields of an Apple Pay request: payload data, signature, header, payment method,
 * application data and version. Values are stored and returned unchanged, with no parsing,
 * decoding or verification here.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class ApplePayRequest implements Serializable {
    /**
     * Kept as an opaque string. Any decoding or checking against the signature must happen
     * wherever this object is consumed.
     */
    private String data;
    private String signature;
    private AppleHeader appleHeader;
    private ApplePaymentMethod applePaymentMethod;
    private String applicationData;
    /**
     * Version is a free string, not an enum, so unexpected values are accepted without error.
     */
    private String version;

    public String getData() {
        return data;
    }

    public void setData(final String data) {
        this.data = data;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(final String signature) {
        this.signature = signature;
    }

    public AppleHeader getAppleHeader() {
        return appleHeader;
    }

    public void setAppleHeader(final AppleHeader appleHeader) {
        this.appleHeader = appleHeader;
    }

    public ApplePaymentMethod getApplePaymentMethod() {
        return applePaymentMethod;
    }

    public void setApplePaymentMethod(final ApplePaymentMethod applePaymentMethod) {
        this.applePaymentMethod = applePaymentMethod;
    }

    public String getApplicationData() {
        return applicationData;
    }

    public void setApplicationData(final String applicationData) {
        this.applicationData = applicationData;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }
}
