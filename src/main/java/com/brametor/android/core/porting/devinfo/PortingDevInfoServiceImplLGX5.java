package com.brametor.android.core.porting.devinfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortingDevInfoServiceImplLGX5 extends PortingDevInfoServiceImplLGBase {
    private static final Logger LOG = LoggerFactory.getLogger(PortingDevInfoServiceImplLGX5.class);
    
    @Override
    void registerDataStateChange() {
        registerDataStateChangeNewImpl();
    }
    
    @Override
    void maybePortingCallback() {
        maybePortingCallbackImpl();
    }

    protected static String getDeviceString() {
        return "x5";
    }

}
