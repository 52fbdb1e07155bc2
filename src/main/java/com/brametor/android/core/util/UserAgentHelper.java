/*
 * Builds the product part of the user agent: SERVICE_TAG with the configured version when the app
 * runs as a service, otherwise CLIENT_TAG, the version, and EMBEDDED_TAG or DOWNLOADABLE_TAG in
 * parentheses.
 */
package com.brametor.android.core.util;

import android.content.Context;

import com.brametor.android.core.appinfo.AppInfoServiceImpl;

/**
 * Helper class to get the user agent string to use with ITSON Services.
 */
public class UserAgentHelper extends UserAgentHelperBase {
    private AppInfoServiceImpl appInfo;
    public UserAgentHelper(Context context) {
        super(context);
        // appInfo is created once per helper and consulted on each getIOProduct call.
        appInfo = new AppInfoServiceImpl(context);
    }

    @Override
    public String getIOProduct() {
        StringBuffer native_io_product = new StringBuffer();
        if (appInfo.isService()) {
            native_io_product.
                    append(SERVICE_TAG).
                    append("/").
                    append(ConfigHelper.getVersion(context));
        }
        else {
            // A client that is not a full client yields CLIENT_TAG/<version> (DOWNLOADABLE_TAG).
            native_io_product.
                    append(CLIENT_TAG).
                    append("/").
                    append(ConfigHelper.getVersion(context)).
                    append(" (");
            if (appInfo.isFullClient()) {
                native_io_product.append(EMBEDDED_TAG);
            }
            else {
                native_io_product.append(DOWNLOADABLE_TAG);
            }
            native_io_product.append(")");
        }
        return native_io_product.toString();
    }
}
