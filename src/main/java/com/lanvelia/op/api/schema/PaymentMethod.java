package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * A stored payment method of the customer. The type is kept as the server's text, which
 * ClientPaymentMethod matches against its own constants.
 */
public class PaymentMethod implements Serializable {

    private Long id;
    private String token;
    private String creditCardNumberMasked;
    private Boolean _default;
    private Boolean autopay;
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCreditCardNumberMasked() {
        return creditCardNumberMasked;
    }

    public void setCreditCardNumberMasked(String creditCardNumberMasked) {
        this.creditCardNumberMasked = creditCardNumberMasked;
    }

    public Boolean getDefault() {
        return _default;
    }

    public void setDefault(Boolean value) {
        this._default = value;
    }

    public Boolean getAutopay() {
        return autopay;
    }

    public void setAutopay(Boolean autopay) {
        this.autopay = autopay;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
