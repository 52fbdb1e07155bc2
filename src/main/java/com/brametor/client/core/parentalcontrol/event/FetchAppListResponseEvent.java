package com.brametor.client.core.parentalcontrol.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfos;

/**
 * Answer to a fetch of a subscriber's application list. On failure the list is an empty one for the requested identity.
 */
public class FetchAppListResponseEvent implements Event {

    private final String subscriberIdentity;
    private final ClientApplicationInfos appList;
    private final boolean success;

    public FetchAppListResponseEvent(String subscriberIdentity, ClientApplicationInfos appList, boolean success) {
        this.subscriberIdentity = subscriberIdentity;
        this.appList = appList;
        this.success = success;
    }

    public String getSubscriberIdentity() {
        return subscriberIdentity;
    }

    public ClientApplicationInfos getAppList() {
        return appList;
    }

    public boolean isSuccess() {
        return success;
    }
}
