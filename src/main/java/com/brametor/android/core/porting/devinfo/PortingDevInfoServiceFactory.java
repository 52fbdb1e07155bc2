package com.brametor.android.core.porting.devinfo;

import android.content.Context;
import android.os.Build;

import com.brametor.client.core.devinfo.PortingDevInfoService;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortingDevInfoServiceFactory {

    private static final Logger LOG = LoggerFactory.getLogger(PortingDevInfoServiceFactory.class);
    
    protected static Map<String, Class<? extends PortingDevInfoServiceImpl>> devInfoMap 
            = new HashMap<String, Class<? extends PortingDevInfoServiceImpl>>();
    
    // Add any devices that need to use the a particular implementation of PortingDevInfoService to this map
    // These will be entries of the form: devInfoMap.put(Build.DEVICE, &lt;Class implementing PortingDevInfoService&gt;);
    static {
        add(PortingDevInfoServiceImplZteNex.getDeviceString(), PortingDevInfoServiceImplZteNex.class);
        add(PortingDevInfoServiceImplLGX5.getDeviceString(), PortingDevInfoServiceImplLGX5.class);
        add(PortingDevInfoServiceImplLGE2NAS.getDeviceString(), PortingDevInfoServiceImplLGE2NAS.class);
        add(PortingDevInfoServiceImplLGLS665.getDeviceString(), PortingDevInfoServiceImplLGLS665.class);
        add(PortingDevInfoServiceImplLGViper.getDeviceString(), PortingDevInfoServiceImplLGViper.class);
        add(PortingDevInfoServiceImplLGElite.getDeviceString(), PortingDevInfoServiceImplLGElite.class);
    }
    
    private PortingDevInfoServiceFactory() {
    }

    private static void add(String model, Class<? extends PortingDevInfoServiceImpl> clazz) {
        devInfoMap.put(model, clazz);
    }
        
    /**
     * Return the interface for listening to events that 
     * might indicate a device port is needed
     * @param context
     * @return A PortingDevInfoService interface, or a dummy implementation on failure
     */
    public static PortingDevInfoService getPortingDevInfoService(Context context) {
        PortingDevInfoService instance = null;
        
        String device = Build.DEVICE;

        if (devInfoMap.containsKey(device)) {
            try {
                LOG.debug("Porting: DevInfo: Device fingerprint: " + device);
                instance = devInfoMap.get(device).newInstance().initialize(context);
            } catch (Exception e) {
                LOG.error("Porting: Devinfo: Could not instantantiate device: " + device, e);
                instance = null;
            }
            
        } else {
            LOG.debug("Porting: DevInfo: Dynamic instance");
            instance = new PortingDevInfoServiceImplGeneric().initialize(context);
        }
        
        if (instance == null) {
            LOG.warn("Porting: Devinfo: No dev info for " + device);
            instance = new PortingDevInfoServiceDummy();
        }
        
        return instance;
    }
}
