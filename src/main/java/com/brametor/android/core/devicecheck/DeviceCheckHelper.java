package com.brametor.android.core.devicecheck;

import android.content.Context;

import com.brametor.android.core.devicecheck.iovation.IovationAdapter;
import com.brametor.client.core.StubDeviceCheckProvider;
import com.brametor.client.core.providers.DeviceCheckProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Chooses the device check provider named by the device_check_provider string resource.
 */
public class DeviceCheckHelper {
    private static final Logger LOG = LoggerFactory.getLogger(DeviceCheckHelper.class);

    /**
     * All providers supported by this class
     */
    public enum Provider {
        iovation;
    }
    
    /**
     * Return a device check provider instance based upon the configured provider value. If no device check
     * provider is configured the stub provider is returned.
     * 
     * @param context the Android context sourcing the configuration
     * @return the device check provider instance corresponding to the configured provider, or a stub instance
     * if none is specified
     */
    public static DeviceCheckProvider getDeviceCheckProvider(Context context) {
        DeviceCheckProvider deviceCheckProvider = null;
        String deviceCheckProviderName =
                context.getResources().getString(R.string.device_check_provider);

        // Create the Device Check provider
        if (Provider.iovation.name().equals(deviceCheckProviderName)) {
            deviceCheckProvider = IovationAdapter.getInstance(context);
        }

        // This also covers IovationAdapter.getInstance returning null, so the stub is used in that
        // case too.
        if (deviceCheckProvider == null) {
            LOG.info("No Device Check Provider");
            deviceCheckProvider = StubDeviceCheckProvider.getInstance();
        }

        return deviceCheckProvider;
    }
}
