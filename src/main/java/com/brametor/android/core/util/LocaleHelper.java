package com.brametor.android.core.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocaleHelper {

    public static final String ASSET_URL_PREFIX = "file:///android_asset/";
    private static final Logger LOG = LoggerFactory.getLogger(LocaleHelper.class);

    public static String getLocalizedFilename(Context customeContext, String name, Locale locale) {
        String lang = locale.toString();
        LOG.debug("Loading {} localized to {}", name, locale);
        AssetManager assetMgr = customeContext.getAssets();
        // Probes in order. For locale en_US and name "help.html" it tries "en_US_help.html", then
        // "en_help.html", then plain "help.html". Opening and closing the stream only checks that
        // the file exists. The last fallback is returned without that check.
        try {
            String expectedFile = lang + "_" + name;
            assetMgr.open(expectedFile).close();
            return ASSET_URL_PREFIX + expectedFile;
        } catch (Throwable t1) {
            try {
                String expectedFile = locale.getLanguage() + "_" + name;
                assetMgr.open(expectedFile).close();
                return ASSET_URL_PREFIX + expectedFile;
            } catch (Throwable t2) {
                String expectedFile = name;
                return ASSET_URL_PREFIX + expectedFile;
            }
        }
    }

}
