package com.brametor.android.core.porting.devinfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortingDevInfoServiceImplLGE2NAS extends PortingDevInfoServiceImplLGBase {
    private static final Logger LOG = LoggerFactory.getLogger(PortingDevInfoServiceImplLGE2NAS.class);
    
    @Override
    void registerDataStateChange() {
        registerDataStateChangeNewImpl();
    }
    
    @Override
    void maybePortingCallback() {
        maybePortingCallbackImpl();
    }

    protected static String getDeviceString() {
        return "e2nas";
    }
    
}
