package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;

/**
 * Event that is generated when the user turns a configurable Wi-Fi feature on or off.
 */
public class SetUserFeatureConfigEvent implements Event {

    private final String featureCode;
    private final Boolean enable;

    public SetUserFeatureConfigEvent(String featureCode, Boolean enable) {
        this.featureCode = featureCode;
        this.enable = enable;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public Boolean getEnable() {
        return enable;
    }
}
