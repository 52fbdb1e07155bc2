package com.brametor.android.core.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Helpers for the app's web views.
 */
public class WebViewUtils {

    /**
     * Clears the cookies of all web views (e.g. an SSO session) and writes the change to storage.
     */
    public static void removeAllCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
