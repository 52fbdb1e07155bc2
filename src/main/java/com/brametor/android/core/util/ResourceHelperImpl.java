/*
 * Reads a properties file from the Android asset manager. Load and close failures are logged and
 * swallowed, so callers receive a Properties object or null rather than an exception.
 */
package com.brametor.android.core.util;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceHelperImpl implements ResourceHelper {
    private static final Logger LOG = LoggerFactory.getLogger(ResourceHelper.class);
    private AssetManager assetManager;

    public ResourceHelperImpl(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    @Override
    public Properties getProperties(String assetName) {
        Properties properties = null;
        InputStream inputStream = null;
        try {
            inputStream = this.assetManager.open(assetName);
            properties = new Properties();
            properties.load(inputStream);
        } catch (IOException e) {
            // a failed load still returns whatever was read so far (null if the asset could not be opened)
            LOG.error("unable to load asset file: " + assetName, e);
        } finally {
            // The stream is null when open failed, so only an opened stream is closed. A close
            // failure is only logged, and the properties already loaded are still returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    LOG.error("unable to close file: " + assetName, e2);
                }
            }
        }
        LOG.debug("loaded properties {} : {}", assetName, properties);
        return properties;
    }
}
