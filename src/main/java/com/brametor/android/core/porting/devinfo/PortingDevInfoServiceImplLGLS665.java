package com.brametor.android.core.porting.devinfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortingDevInfoServiceImplLGLS665 extends PortingDevInfoServiceImplLGBase {
    private static final Logger LOG = LoggerFactory.getLogger(PortingDevInfoServiceImplLGLS665.class);

    @Override
    void registerDataStateChange() {
        registerDataStateChangeNewImpl();
    }
    
    @Override
    void maybePortingCallback() {
        maybePortingCallbackImpl();
    }

    protected static String getDeviceString() {
        return "c50";
    }

}
