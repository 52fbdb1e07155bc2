package com.brametor.android.core.porting.devinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PortingDevInfoServiceImplLGBase extends PortingDevInfoServiceImpl {

    private static final Logger LOG = LoggerFactory.getLogger(PortingDevInfoServiceImplLGBase.class);
    
    private final String DATA_STATE_ACTION = "android.intent.action.ANY_DATA_STATE";
    private final String MIP_ERROR_ACTION = "com.android.phone.CONNECTION_MIP_ERROR";
    private final String MIP_ERROR_CODE = "MIP_ERROR_CODE";
    
    private final String WAP_PUSH_ACTION = "android.provider.Telephony.WAP_PUSH_RECEIVED";
    private final String SYNCML_MIME_TYPE = "application/vnd.syncml.notification";    
    
    private DataStateReceiver receiver;
    
    private Method methodGetMipErrorCode;
    
    private Object phoneIfManager;
    
    private String device = Build.DEVICE;
    
    private BroadcastReceiver wapReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (portingCallback == null) {
                return;
            }
            LOG.debug("Porting: Received {} type {}", intent.getAction(), intent.getType());

            // WAP Push message received.
            abortBroadcast();
        }
    };
    
    /**
     * Look up the hidden getMipErrorCode method on the ITelephony object via reflection.
     */
    private void getMipErrorMethod() {
        try {
            Class<?> telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());
            Method getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            phoneIfManager = getITelephonyMethod.invoke(telephonyManager);
            Class<?> phoneIfClass = phoneIfManager.getClass();
            methodGetMipErrorCode = phoneIfClass.getDeclaredMethod("getMipErrorCode");
        } catch (Exception e) {
        }
    }
    
    
    protected boolean isConnectionError(int lMipCode) {
        
        switch (lMipCode) {
        case 1012:
        case 128:
            LOG.debug("Porting: Calling port trigger mip " + lMipCode);
            return true;
            
        case 67:  //0x43
            // For LGLS740
            if (device.equals("x5")) {
                LOG.debug("Porting: LGLS740: Ignore mip code " + lMipCode);
                return false;
            }
            LOG.debug("Porting: Calling port trigger mip " + lMipCode);
            return true;

        default:
            LOG.debug("Porting: Ignore mip code " + lMipCode);
            return false;
        }

    }

    private class DataStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.debug("Porting: Received {}", intent.getAction());
            
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key: bundle.keySet()) { 
                    Object value = bundle.get(key);
                    LOG.debug("Porting: {}", 
                            String.format("%s %s (%s)", 
                                    key, 
                                    value != null ? value.toString(): "null", 
                                    value != null ? value.getClass().getName() : "null")
                     );
                }
            }
            
            if (portingCallback == null) {
                return;
            }
            if (intent.getAction().equals(DATA_STATE_ACTION)) {
                String reason = intent.getStringExtra("reason");

                if (reason != null && reason.equals("connectionMipErrorCheck")) {
                    maybePortingCallback();
                }
            } else if (intent.getAction().equals(MIP_ERROR_ACTION)) {
                int mipErrorCode = intent.getIntExtra(MIP_ERROR_CODE, -1);
                if (mipErrorCode != -1 && isConnectionError(mipErrorCode)) {
                    portingCallback.portingTrigger();
                }
            }
        }
    }
    
    abstract void maybePortingCallback();

    protected void registerDataStateChangeNewImpl() {
        LOG.debug("Porting: registerDataStateChange()");
        if (receiver != null) {
            LOG.debug("Porting: Receiver is already registered");
            return;
        }
        
        receiver = new DataStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DATA_STATE_ACTION);
        filter.addAction(MIP_ERROR_ACTION);

        if (Build.VERSION.SDK_INT >= 34) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }    
    
    protected void maybePortingCallbackImpl() {
        try {
            if (methodGetMipErrorCode == null) {
                getMipErrorMethod();
            }
            int lMipCode = (Integer)methodGetMipErrorCode.invoke(phoneIfManager);

            if (isConnectionError(lMipCode)) {
                portingCallback.portingTrigger();
            }
        } catch (Exception e) {
            LOG.debug("Porting: Reflection exception");
        }
    }
    
    
    
    @Override
    void registerDataStateChange() {
        LOG.debug("Porting: registerDataStateChange()");
        if (receiver != null) {
            LOG.debug("Porting: Receiver is already registered");
            return;
        }
        
        receiver = new DataStateReceiver();
        IntentFilter filter = new IntentFilter();
        if (
                Build.FINGERPRINT.contains("LS840ZVJ.483e96dc") ||
                Build.FINGERPRINT.contains("ZTG.GWK74/483E4A03")
                ) {
            filter.addAction(DATA_STATE_ACTION);
            LOG.debug("Porting: Listening for {}", DATA_STATE_ACTION);
        } else {
            filter.addAction(MIP_ERROR_ACTION);
            LOG.debug("Porting: Listening for {}", MIP_ERROR_ACTION);
        }

        if (Build.VERSION.SDK_INT >= 34) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }

        // Register for SyncML WAP push at top priority so it can be aborted
        try {
            IntentFilter wapPushFilter = new IntentFilter();
            wapPushFilter.addAction(WAP_PUSH_ACTION);
            wapPushFilter.addDataType(SYNCML_MIME_TYPE);
            wapPushFilter.setPriority(Integer.MAX_VALUE);
            LOG.debug("Porting: Listening for {}", WAP_PUSH_ACTION);
            
            context.registerReceiver(wapReceiver, wapPushFilter);
        } catch (IntentFilter.MalformedMimeTypeException e) {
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


}
