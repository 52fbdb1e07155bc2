/*
 * Supplies optional branding overrides from a branding.zip archive in external storage. A
 * config.properties entry inside the archive maps dashboard keys to text, colours or the names of
 * other entries, and bitmaps are decoded from those entries. Every lookup goes through the
 * properties loaded once in the constructor. When the archive is absent or unreadable, the
 * properties stay empty and hasOverlay reports false for every key.
 */
package com.brametor.android.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceProvider {
    public static final String DASHBOARD_BANNER = "dashboard.banner";
    public static final String DASHBOARD_LOGO = "dashboard.logo";
    public static final String DASHBOARD_RIBBON_BACKGROUNDCOLOR = "dashboard.ribbon.backgroundcolor";
    public static final String DASHBOARD_RIBBON_TEXT = "dashboard.ribbon.text";
    public static final String DASHBOARD_RIBBON_TEXTCOLOR = "dashboard.ribbon.textcolor";
    public static final String DASHBOARD_TITLE = "dashboard.title";
    private static final Logger LOG = LoggerFactory.getLogger(ResourceProvider.class);
    Properties properties = new Properties();
    ZipFile zipFile;

    public ResourceProvider() {
        File file = new File(Environment.getExternalStorageDirectory(), "branding.zip");
        if (file.exists()) {
            try {
                // Kept in a field so getBitmap can read further entries after construction.
                this.zipFile = new ZipFile(file);
                InputStream configStream = getEntryStream("config.properties");
                try {
                    // A missing config entry gives a null stream, and loading it throws into the
                    // catch below, which leaves the properties empty.
                    this.properties.load(configStream);
                } finally {
                    IOUtils.closeQuietly(configStream);
                }
            } catch (Exception e) {
                LOG.error("Failed to load branding assets", e);
            }
        } else {
            LOG.info("No branding assets are present");
        }
    }

    public boolean hasOverlay(String key) {
        return this.properties.containsKey(key);
    }

    public String getValue(String key) {
        return this.properties.getProperty(key);
    }

    public int getColor(String key) {
        // Long.decode accepts decimal, 0x or # hex. A missing key gives null and makes decode
        // throw, so check hasOverlay first. For example, #FF0000 decodes to 16711680, which lies
        // within 0..0xFFFFFF, and becomes -65536, that is 0xFFFF0000.
        int intValue = (int) Long.decode(getValue(key)).longValue();
        // values without an alpha channel are made fully opaque
        if (intValue < 0 || intValue > 16777215) {
            return intValue;
        }
        return intValue - 16777216;
    }

    public Bitmap getBitmap(String key) {
        InputStream entryStream = getEntryStream(getValue(key));
        try {
            return BitmapFactory.decodeStream(entryStream);
        } finally {
            IOUtils.closeQuietly(entryStream);
        }
    }

    InputStream getEntryStream(String name) {
        try {
            // A null zipFile or an entry name that is not in the archive both end in an exception
            // here, so callers get null.
            return this.zipFile.getInputStream(this.zipFile.getEntry(name));
        } catch (Exception e) {
            LOG.error("Exception reading branding asset", e);
            return null;
        }
    }
}
