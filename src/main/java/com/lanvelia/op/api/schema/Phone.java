package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class Phone implements Serializable {

    private String phoneNumber;
    private Boolean isActive;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }
}
