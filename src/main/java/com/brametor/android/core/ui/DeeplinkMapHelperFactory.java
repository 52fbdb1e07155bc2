/*
 * Lazily builds one shared DeeplinkMapHelper; the first caller's context does the parsing and
 * later contexts are ignored. Creation rechecks under a lock so concurrent first calls build one
 * instance.
 */
package com.brametor.android.core.ui;

import android.content.Context;

/**
 * Factory to provide singleton DeeplinkMapHelper to the system
 */
public class DeeplinkMapHelperFactory {
    private static DeeplinkMapHelper instance;

    public static DeeplinkMapHelper getDeeplinkMapHelper(Context context)
    {
        if (instance == null) {
            createDeeplinkMapHelper(context);
        }
        return instance;
    }

    private static synchronized void createDeeplinkMapHelper(Context context) {
        if (instance == null) {
            instance = new DeeplinkMapHelper(context);
        }
    }
}
