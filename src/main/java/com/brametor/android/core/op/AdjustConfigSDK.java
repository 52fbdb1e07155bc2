/*
 * Starts the Adjust attribution SDK in the production environment. setupAdjust builds a config
 * from the given context and app token, turns on verbose SDK logging and background sending, and
 * then hands the finished config to Adjust.onCreate.
 */
package com.brametor.android.core.op;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Setup for adjust Sdk
 *
 */
class AdjustConfigSDK {

    private static final Logger LOG = LoggerFactory.getLogger(AdjustConfigSDK.class);

    static void setupAdjust(Context context) {
        final String METHOD = "setupAdjust";

        LOG.debug(METHOD);

        String environement = AdjustConfig.ENVIRONMENT_PRODUCTION;
        String appToken = "ADJUST_APP_TOKEN";
        LOG.debug(METHOD + " environment ENVIRONMENT_PRODUCTION");

        AdjustConfig config = new AdjustConfig(context, appToken,  environement);
        config.setLogLevel(LogLevel.VERBOSE);
        config.setSendInBackground(true);
        // All settings are applied to the config before this call, because the config is handed
        // over here.
        Adjust.onCreate(config);
    }
}
