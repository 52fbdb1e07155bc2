package com.brametor.android.core.system;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads Android system properties through the platform's hidden android.os.SystemProperties. A
 * property that is unset, or cannot be read, reads as the default (empty string if none given).
 */
public class SystemProperties {
    private static final Logger LOG = LoggerFactory.getLogger(SystemProperties.class);

    /** Property naming the folder the service is installed in on the system image. */
    private static final String ITSON_LOCATION_PROPERTY = "ro.itson.location";
    private static final String DEFAULT_ITSON_LOCATION = "/system/vendor/itson";

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, defaultValue);
            return value != null ? value : defaultValue;
        } catch (Exception e) {
            LOG.debug("Cannot read system property {}", key);
            return defaultValue;
        }
    }

    /**
     * The absolute folder of the system installation, e.g. /system/vendor/itson.
     */
    public static String getItsOnLocation() {
        String location = get(ITSON_LOCATION_PROPERTY, DEFAULT_ITSON_LOCATION);
        return location.isEmpty() ? DEFAULT_ITSON_LOCATION : location;
    }
}
