package com.brametor.client.core.event;

import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.ana.ConnectivityInfo;

import java.util.List;

/**
 * The device connectivity (its active networks) changed; carries the new ConnectivityInfo.
 */
public class ConnectivityChangeEvent implements Event {

    private final ConnectivityInfo connectivityInfo;

    public ConnectivityChangeEvent(ConnectivityInfo connectivityInfo) {
        this.connectivityInfo = connectivityInfo;
    }

    public ConnectivityInfo getConnectivityInfo() {
        return connectivityInfo;
    }

    public List<ActiveNetworkInfo> getActiveNetworks() {
        return connectivityInfo.getActiveNetworks();
    }

    @Override
    public String toString() {
        return "ConnectivityChangeEvent [connectivityInfo=" + connectivityInfo + "]";
    }
}
