package com.brametor.android.core.porting.devinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortingDevInfoServiceImplGeneric extends PortingDevInfoServiceImpl {
    private static final Logger LOG = LoggerFactory.getLogger(PortingDevInfoServiceImplGeneric.class);
	private static final String ANY_DATA_STATE = "android.intent.action.ANY_DATA_STATE";
    private static final String EHRPD_ERROR = "android.intent.action.EHRPD_ERROR";
	
	private DataStateReceiver receiver;

    private class DataStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
             
            LOG.debug("Porting: DataStateReceiver - onReceive() - Action: {}", action);
            
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key: bundle.keySet()) { 
                    Object value = bundle.get(key);
                    LOG.debug("Porting: {}", String.format("%s %s (%s)", 
                                                        key, 
                                                        value != null ? value.toString(): "null", 
                                                        value != null ? value.getClass().getName() : "null")
                                                        );
                }
            }

            int networkType = -1;
            NetworkInfo.State networkState = null;
            String reason = null;
            
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                networkType = networkInfo.getType();
                networkState = networkInfo.getState();
                reason = networkInfo.getReason();
            } else {
                networkType = intent.getIntExtra("type", 0);
                if (intent.getStringExtra("state")!=null) {
                    networkState = NetworkInfo.State.valueOf(intent.getStringExtra("state"));
                }
                reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
            }
            LOG.debug("Porting: Type: {}; State: {}; Reason: {}", networkType, networkState, reason);                

            if (networkType == ConnectivityManager.TYPE_MOBILE &&
                    (networkState == NetworkInfo.State.DISCONNECTED || networkState == NetworkInfo.State.CONNECTING) &&
                    reason!=null &&
                    (reason.contains("connectionMipErrorCheck") ||
                    reason.contains("networkOrModemDisconnect"))) {
                LOG.debug("Porting: Trigger Porting ...");
                portingCallback.portingTrigger();
            }
            
        }
    }
    
    @Override
    void registerDataStateChange() {
        if (receiver != null) {
            LOG.debug("Porting: Receiver is already registered");
            return;
        }
        
        LOG.debug("Porting: Registering receiver");
        
        receiver = new DataStateReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ANY_DATA_STATE);
        intentFilter.addAction(EHRPD_ERROR);
        
        if (Build.VERSION.SDK_INT >= 34) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter, null, null);
        }
    }

    @Override
    void unregisterDataStateChange() {
        if (receiver == null) {
            LOG.debug("Porting: Receiver is not registered");
            return;
        }
        LOG.debug("Porting: unregister receiver");
        context.unregisterReceiver(receiver);
        receiver = null;
    }
    
}
