package com.brametor.android.core.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device state checks.
 */
public class DeviceUtil {

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
