/*
 * Defines the low-level link the agent uses: connect and disconnect, exchange CEAMessage objects,
 * and push APN sets, foreground app ids, connectivity, interface map and DNS TTL.
 */
package com.brametor.client.core.cea;

import com.brametor.client.core.ana.ConnectivityInfo;

import java.util.Set;

public interface CEAAdapter {

    boolean connect();
    
    boolean disconnect();
    
    boolean isConnected();

    boolean sendMessage(CEAMessage msg);
    
    CEAMessage receiveDataMessage();
    
    void updateApns(Set<String> apns);
    
    boolean sendForegroundApps(int[] appIds);
    
    boolean setConnectivityInfo(ConnectivityInfo info);
    
    boolean updateInterfaceMap(boolean restart);
    
    boolean setDnsMinTTL(int ttlMins);
    
}
