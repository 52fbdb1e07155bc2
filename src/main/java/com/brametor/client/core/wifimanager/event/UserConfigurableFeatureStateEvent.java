package com.brametor.client.core.wifimanager.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.wifimanager.UserConfigurableFeatureState;

import java.util.List;

/**
 * Event that carries the state of every user configurable Wi-Fi feature.
 */
public class UserConfigurableFeatureStateEvent implements Event {

    private final List<UserConfigurableFeatureState> featureStates;

    public UserConfigurableFeatureStateEvent(List<UserConfigurableFeatureState> featureStates) {
        this.featureStates = featureStates;
    }

    public List<UserConfigurableFeatureState> getFeatureStates() {
        return featureStates;
    }
}
