package com.brametor.android.core.porting.devinfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortingDevInfoServiceImplLGElite extends PortingDevInfoServiceImplLGBase {
    private static final Logger LOG = LoggerFactory.getLogger(PortingDevInfoServiceImplLGElite.class);

    @Override
    void maybePortingCallback() {
        LOG.debug("Porting: Calling back on porting");
        portingCallback.portingTrigger();
    }
    
    protected static String getDeviceString() {
        return "m3s";
    }
}
