package com.brametor.android.core.porting.devinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortingDevInfoServiceImplZteNex extends PortingDevInfoServiceImpl {
    
	public static final Logger LOG = LoggerFactory.getLogger(PortingDevInfoServiceImplZteNex.class);
	
	private final String MIP_ERROR_INTENT = "android.intent.action.UNSOL_MIP_ERRCODE";
	private final String MIP_ERROR_EXTRA = "mip_errcode";
	
	private MipErrorReceiver receiver = null;
	
	protected boolean isConnectionError(int lMipCode) {
	    switch (lMipCode) {
		case 67: //0x43
        case 1012:
		case 128:
            LOG.debug("Porting: Calling port trigger mip " + lMipCode);
            return true;

		default:
            LOG.debug("Porting: Ignore mip code " + lMipCode);
            return false;
        }

	}
    
    class MipErrorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {     

            int lMipCode = Integer.parseInt(intent.getStringExtra(MIP_ERROR_EXTRA));
            LOG.debug("Porting: Got MIP error code {}", lMipCode);
            
            if (portingCallback == null) {
                return;
            }
           if (isConnectionError(lMipCode)) {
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
        
        receiver = new MipErrorReceiver();

        if (Build.VERSION.SDK_INT >= 34) {
            context.registerReceiver(receiver, new IntentFilter(MIP_ERROR_INTENT), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(MIP_ERROR_INTENT));
        }
    }

    @Override
    void unregisterDataStateChange() {
        if (receiver == null) {
            LOG.debug("Porting: Receiver is not registered");
            return;
        }
        context.unregisterReceiver(receiver);
        receiver = null;
    }
    
    protected static String getDeviceString() {
        return "nex";
    }
}
