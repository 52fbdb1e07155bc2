package com.brametor.android.core.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the configuration helper class to help load preferences from the
 * build configuration.
 */
public class ConfigHelperBase {
    private static final String LOGTAG = "ConfigHelperBase";
    private static final Logger LOG = LoggerFactory.getLogger(ConfigHelperBase.class);

    protected Context context;
    private Properties properties;

    protected static ConfigHelperBase instance;

    private static final String BUILD_ID = "build_id";
    private static final String BUILD_NUMBER = "build_number";
    private static final String VERSION = "version";

    private static final String SAAS_BOOTSTRAP_PORT = "saas.bootstrap.port";
    private static final String SAAS_BOOTSTRAP_DOMAIN = "saas.bootstrap.domain";
    private static final String PUSHIDENTITYTYPE = "push.identity.type";

    private static final String DEFAULT_BOOTSTRAP_PORT_VALUE = "8443";

    private static final String LOG_FILE_LEVEL = "logging.logfile.level";
    private static final String LOG_LOGCAT_LEVEL = "logging.logcat.level";
    public static final String LITHIUM_APP_ID = "lithium.appId";

    private static final String BUILD_CONFIGURATION = "build.conf";

    private static final String CONFIG_PROPERTIES = "config.properties";
    private static final String SIM_OPERATOR_PATTERN = "\\{mccmnc\\}";
    private static final String BOOTSTRAP_SCHEME = "https";

    private boolean loadedOverride = false;
    private boolean hasOverride = false;

    /**
     * Constructor
     *
     * @param context application context
     */
    protected ConfigHelperBase(Context context) {
        this.context = context;
        properties = new Properties();
        Log.d(LOGTAG, "Loading configurations");
        try (InputStream in = this.context.getAssets().open(CONFIG_PROPERTIES)) {
            properties.load(in);
            Log.d(LOGTAG, "Loaded " + CONFIG_PROPERTIES);

        } catch (IOException e) {
            Log.d(LOGTAG, "Fail to loaded " + CONFIG_PROPERTIES);
        }
        Log.d(LOGTAG, "Build Config" + properties.getProperty(BUILD_CONFIGURATION));
    }


    /**
     * Retrieves properties
     *
     * @return properties
     */
    public synchronized Properties getProperties() {
        return properties;
    }

    /**
     * Returns the log file level
     *
     * @param context Application context
     * @return Log file level
     */
    public static String getLogFileLevel(Context context) {
        return getProperties(context).getProperty(LOG_FILE_LEVEL);
    }

    /**
     * Returns the log level used for logcat
     *
     * @param context Application context
     * @return Logcat log level
     */
    public static String getLogcatLevel(Context context) {
        return getProperties(context).getProperty(LOG_LOGCAT_LEVEL);
    }


    /**
     * Retrieves properties of the instance
     *
     * @return properties
     */
    public static Properties getProperties(Context context) {
        ConfigHelperBase configInstance = getInstance(context);
        return configInstance.getProperties();
    }

    /**
     * Retrieves the singleton instance
     *
     * @param context Application context
     * @return ConfigHelper Instance
     */
    public static synchronized ConfigHelperBase getInstance(Context
                                                                    context) {
        if (instance == null) {
            instance = new ConfigHelperBase(context);
        }
        return instance;
    }

    /**
     * Returns the SaaS bootstrap domain
     *
     * @param context application context
     * @return domain string
     */
    public static String getSaasBootstrapDomain(Context context) {
        return getProperties(context).getProperty(SAAS_BOOTSTRAP_DOMAIN);
    }

    public static String getLithiumAppId(Context context) {
        return getProperties(context).getProperty(LITHIUM_APP_ID);
    }

    /**
     * Returns the SaaS bootstrap port
     *
     * @param context application context
     * @return port number
     */
    public static int getSaasBootstrapPort(Context context) {
        String port = getProperties(context).getProperty(SAAS_BOOTSTRAP_PORT, DEFAULT_BOOTSTRAP_PORT_VALUE);
        return Integer.valueOf(port);
    }

    /**
     * Returns the directory where keystore information will be stored
     *
     * @param context application context
     * @return directory string
     */
    public static String getKeystoreRootDir(Context context) {
        // Since the getFilesDir is already a private directory in the Application's sandbox,
        // the path will just be the absolute path of the directory.
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Returns the full client version
     *
     * @param context application context
     * @return version string
     */
    public static String getVersion(Context context) {
        return getProperties(context).getProperty(VERSION);
    }

    /**
     * Returns the full client build number
     *
     * @param context application context
     * @return build number string
     */
    public static String getBuildNumber(Context context) {
        return getProperties(context).getProperty(BUILD_NUMBER);
    }

    /**
     * Returns the full client build id
     *
     * @param context application context
     * @return build id string
     */
    public static String getBuildId(Context context) {
        return getProperties(context).getProperty(BUILD_ID);
    }

    /**
     * Returns the build configuration
     *
     * @param context application context
     * @return configuration string
     */
    public static String getBuildConfiguration(Context context) {
        return getProperties(context).getProperty(BUILD_CONFIGURATION);
    }

    /**
     * Returns the push identity type
     *
     * @param context application context
     * @return push identity type
     */
    public static String getPushIdentityType(Context context) {
        return getProperties(context).getProperty(PUSHIDENTITYTYPE);
    }

    /**
     * Returns true if the build is set to enable override settings.
     *
     * @param context application context
     * @return true if build should allow overriding of build settings
     */
    public static boolean hasOverride(Context context) {
        ConfigHelperBase configInstance = getInstance(context);
        return configInstance.hasOverride;
    }


    /**
     * Generate unique identifier tied to this device
     *
     * @param context application context
     * @return derived secondary ID
     */
    public static String getSecondaryId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Fall back to a fixed value if ANDROID_ID is null.
        if (androidId == null) {
            androidId = "1";
        }

        long leastSigBits = 49L;
        // The int hash is sign-extended into the high 64 bits, and the low bits are always
        // 0x0000003100000031. Example: ANDROID_ID "1" hashes to 49, which gives
        // 00000000-0000-0031-0000-003100000031.
        UUID uuid = new UUID(androidId.hashCode(),
                leastSigBits | leastSigBits << 32);
        String uuid_s = uuid.toString();
        LOG.debug("getSecondaryId {}", uuid_s);
        return uuid_s;

    }


}
