package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class PartnerSettings implements Serializable
{

    /**
     * Boxed Boolean, so null means "not configured" and is not the same as false.
     */
    private Boolean joinAllowed;
    /**
     * Held as a plain String. Nothing here validates it as a currency code.
     */
    private String defaultCurrency;


    /**
     * Should be set to true if joinUsers  should allowed for a partner.
     */
    public Boolean getJoinAllowed() {
        return this.joinAllowed;
    }

    public void setJoinAllowed(Boolean value) {
        this.joinAllowed = value;
    }

    /**
     * This will be the default currency for the partner
     */
    public String getDefaultCurrency() {
        return this.defaultCurrency;
    }

    public void setDefaultCurrency(String value) {
        this.defaultCurrency = value;
    }

}
