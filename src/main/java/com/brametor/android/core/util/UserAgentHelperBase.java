package com.brametor.android.core.util;

import android.content.Context;
import android.os.Build;

/**
 * Helper class to get the user agent string to use with ITSON Services.
 */
public abstract class UserAgentHelperBase {

    protected static final String SERVICE_TAG = "ItsOnService";
    protected static final String CLIENT_TAG = "ItsOnClient";
    protected static final String EMBEDDED_TAG = "Embedded";
    protected static final String DOWNLOADABLE_TAG = "Downloadable";

    abstract protected String getIOProduct();

    /**
     * getOSProduct and subclasses read this context, so it must not be null.
     */
    public UserAgentHelperBase(Context context) {
        this.context = context;
    }

    protected Context context;

    /*
     * The convention is a space-separated list of products.
     * The high level items are:
     * ITSON/version Platform/version
     * However there are also sub elements in each of the two.
     */
    public String getUserAgent() {
        // The result has the form "<io product> <os product>", joined by a single space.
        final StringBuilder result = new StringBuilder();

        result.append(getIOProduct()).
                append(" ").
                append(getOSProduct());

        return result.toString();
    }

    /**
     * Appends our agent after the given one with a single space. A null userAgent becomes the text
     * "null".
     */
    public String augmentUserAgent(final String userAgent) {
        StringBuilder s = new StringBuilder();
        s.append(userAgent).
                append(" ").
                append(getUserAgent());
        return s.toString();
    }

    /**
     * Produces, for example, "Android/13 (brand model; Build=id/incremental)". The HCM push type
     * only changes the prefix before the parenthesis.
     */
    protected String getOSProduct() {
        final StringBuilder os_product = new StringBuilder();

        final String pushIdType = ConfigHelperBase.getPushIdentityType(context);
        String osversion = "Android/" + Build.VERSION.RELEASE;
        if ("HCM".equals(pushIdType)) {
            osversion = "Huawei/Android" + Build.VERSION.RELEASE;
        }

        os_product.
                append(osversion).
                append(" (").
                append(Build.BRAND).
                append(" ").
                append(Build.MODEL).
                append("; ").
                append("Build=").
                append(Build.ID).
                append("/").
                append(Build.VERSION.INCREMENTAL).
                append(")");

        return os_product.toString();
    }
}
