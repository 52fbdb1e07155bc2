/*
 * Watches Android connectivity and Wi-Fi broadcasts and turns changes of the active network type
 * into DeviceLoginConnectivityChangeEvent events on the platform bus. The constructor registers
 * one receiver for three actions. On each broadcast the receiver asks NetworkTypeHelper for the
 * current type and compares it with the last one it saw, kept in oldType.
 */
package com.brametor.android.core.op;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.event.DeviceLoginConnectivityChangeEvent;
import com.brametor.client.core.model.enums.ClientActiveNetwork;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The DLEService is responsible for detecting events related to the operating system that impact the active client.  
 *
 */
public class LiteDLEService {

    /** 
     * The logger for this class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(LiteDLEService.class);

    /**
     * Starts as UNKNOWN, so the first broadcast that reports any other type publishes an event
     * from UNKNOWN to that type.
     */
    private ClientActiveNetwork oldType = ClientActiveNetwork.UNKNOWN;
    
    private EventBus eventBus;

    public LiteDLEService(Context context, OperatorPlatformContext opContext) {
        eventBus = opContext.getEventService();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);     
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14 and later takes an export flag here. RECEIVER_NOT_EXPORTED stops other
            // apps from sending to this receiver, while system broadcasts still arrive.
            context.registerReceiver(connChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(connChangeReceiver, filter);
        }
        LOG.debug("Registered");
    }

    private void handleNetworkTypeChange(ClientActiveNetwork oldNetworkType, ClientActiveNetwork newNetworkType) {
        eventBus.publish(new DeviceLoginConnectivityChangeEvent(oldNetworkType, newNetworkType), false);
    }
    
    /**
     * This field initializer runs before the constructor body, so the receiver already exists when
     * it is registered.
     */
    private BroadcastReceiver connChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkTypeHelper networkTypeHelper = new NetworkTypeHelper();
            ClientActiveNetwork newType = networkTypeHelper.getNetworkType(context);
            // Several of the registered actions can fire for one change. Comparing against oldType
            // means a repeated type is ignored. For example, a switch from type A to type B
            // publishes (A, B) once, and later broadcasts still reporting B publish nothing.
            boolean hasTypeChanged = true;
            if (oldType != null && oldType.equals(newType)) {
                hasTypeChanged = false;
            }
            
            LOG.debug("networkConnectionType new:  {} old:  {} changed: {}", newType, oldType, hasTypeChanged);
            
            if (hasTypeChanged) {
                // Post network type change event to bus
                handleNetworkTypeChange(oldType, newType);
                // oldType is updated only after publishing, so the event carries the previous
                // type.
                oldType = newType;
            }
        }
    };

}
