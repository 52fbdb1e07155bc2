package com.brametor.android.core.porting.devinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brametor.client.core.devinfo.DevicePortingCallback;
import com.brametor.client.core.devinfo.PortingDevInfoService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PortingDevInfoServiceImpl implements PortingDevInfoService {

    private static final Logger LOG = LoggerFactory.getLogger(PortingDevInfoServiceImpl.class);   
    
    protected Context context;
    
    protected TelephonyManager telephonyManager;
    
    DevicePortingCallback portingCallback;
            
    public PortingDevInfoServiceImpl initialize(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return this;
    }
    
    @Override
    public void registerPortingCallback(DevicePortingCallback callBack) {
        this.portingCallback = callBack;
        
        registerDataStateChange();
    }
    
    @Override
    public void unRegisterPortingCallback () {
        unregisterDataStateChange();

        portingCallback = null;
    }
    
    abstract void registerDataStateChange();
    
    abstract void unregisterDataStateChange();
	
}
