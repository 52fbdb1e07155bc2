package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class CardManagementURL implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
