package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class OfferCode implements Serializable {

    private String offerCode;

    public String getOfferCode() {
        return offerCode;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }
}
