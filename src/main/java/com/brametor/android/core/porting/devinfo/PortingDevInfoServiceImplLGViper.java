package com.brametor.android.core.porting.devinfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortingDevInfoServiceImplLGViper extends PortingDevInfoServiceImplLGBase {
    private static final Logger LOG = LoggerFactory.getLogger(PortingDevInfoServiceImplLGViper.class);
    
    @Override
    void maybePortingCallback() {
        maybePortingCallbackImpl();
    }
    

    protected static String getDeviceString() {
    	return "cayman";
    }
}
