package com.brametor.client.core.parentalcontrol.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfo;

import java.util.List;

/**
 * Asks for the device's application list to be uploaded to the back end.
 */
public class PushAppListEvent implements Event {

    private final List<ClientApplicationInfo> appList;

    public PushAppListEvent(List<ClientApplicationInfo> appList) {
        this.appList = appList;
    }

    public List<ClientApplicationInfo> getAppList() {
        return appList;
    }
}
