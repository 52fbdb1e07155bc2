/*
 * Builds the StaticConfiguration that client services start from, mixing fixed values set here
 * with values read from the shared ConfigHelperBase properties and from helper classes. Every
 * getProperties(context) call goes through ConfigHelperBase.getInstance, which stores one instance
 * on first use and reuses it afterwards. So config.properties is loaded from assets only once,
 * with whichever context arrives first. Branding is the one value whose source depends on how the
 * app runs: the local manifest for the service, otherwise a property.
 */
package com.brametor.android.core.util;

import android.content.Context;

import com.brametor.android.core.appinfo.AppInfoServiceImpl;
import com.brametor.android.core.updater.ManifestHelper;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.softwareupdate.LocalManifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigHelper extends ConfigHelperBase {
    private static final Logger LOG = LoggerFactory.getLogger(ConfigHelper.class);

    private static final String BOOTSTRAP_SCHEME = "https";

    private static final int QUEUE_DEFRAGMENT_INTERVAL = 10;

    private static final String BRAND_NAME = "brand.name";
    private static final String VERSION = "version";
    private static final String OPERATOR = "operator";
    private static final String BUILD_NUMBER = "build_number";
    private static final String BUILD_ID = "build_id";

    /**
     * Returns null when the service has no readable manifest, or when the brand.name property is
     * absent.
     */
    private static String getBranding(Context context) {

        String brandName = null;
        // A new AppInfoServiceImpl is created on every call, so the service check is repeated each
        // time the configuration is built.
        if (new AppInfoServiceImpl(context).isService()) {
            // The service takes the branding from the local manifest
            LocalManifest manifest = ManifestHelper.getManifest(context.getFilesDir());
            if (manifest != null) {
                brandName = manifest.getBranding();
            }
        } else {
            brandName = getProperties(context).getProperty(BRAND_NAME);
        }
        LOG.debug("The branding is {}", brandName);
        return brandName;
    }

    /**
     * Constructs the static configuration required to start the client services
     * based upon the context/properties
     *
     * @param context application context
     * @param simPhoneNumber phone number (MDN) of the SIM
     * @return the static configuration
     */
    public static StaticConfiguration getStaticConfiguration(Context
                                                                     context, String simPhoneNumber) {
        String simOperator = "42001";
        String simCountryIso = "SA";
        LOG.debug("The simOperator is {} simCountryIso {} mdn {}",
                simOperator, simCountryIso, simPhoneNumber);

        StaticConfiguration staticConfig = new StaticConfiguration();
        staticConfig.setSimOperator(simOperator);
        staticConfig.setMdn(simPhoneNumber);
        staticConfig.setSimCountryIso(simCountryIso);
        // Derived in ConfigHelperBase from the hash of ANDROID_ID, so the value stays the same
        // across calls on one device.
        staticConfig.setSecondaryId(getSecondaryId(context));
        staticConfig.setCountryCode(966);
        staticConfig.setBranding(getBranding(context));
        staticConfig
                .setSaasBootstrapDomain(getSaasBootstrapDomain(context));
        // Falls back to 8443 when saas.bootstrap.port is missing; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException, which aborts the whole build of the
        // configuration.
        staticConfig.setSaasBootstrapPort(getSaasBootstrapPort(context));
        staticConfig.setBootstrapScheme(BOOTSTRAP_SCHEME);
        staticConfig.setKeystoreRootDir(getKeystoreRootDir(context));

        staticConfig.setQueueDefragmentInterval(QUEUE_DEFRAGMENT_INTERVAL);
        staticConfig.setPlatform(StaticConfiguration.Platform.PLATFORM_ANDROID);
        staticConfig.setMutualAuthEnabled(true);

        // Each of these reads resolves to the same singleton Properties, and a missing key yields
        // null rather than an error.
        staticConfig.setClientServiceVersion(getProperties(context).getProperty(BUILD_ID));
        staticConfig.setClientServiceVersionNumber(getProperties(context).getProperty(VERSION));
        staticConfig.setClientServiceBuildNumber(getProperties(context).getProperty(BUILD_NUMBER));
        staticConfig.setOperator(getProperties(context).getProperty(OPERATOR));
        staticConfig.setLithiumAppId(getLithiumAppId(context));
        // Hands over the singleton's Properties object itself, the same one the individual getters
        // above read from.
        staticConfig.setProperties(getProperties(context));
        staticConfig.setUserAgent(getUserAgent(context));
        staticConfig.setPushIdentityType(getPushIdentityType(context));
        return staticConfig;
    }

    /**
     * Returns the user agent used for SaaS requests on this client
     * @param context Application Context
     * @return User Agent string to be used for SaaS requests
     */
    private static String getUserAgent(Context context) {
        UserAgentHelper helper = new UserAgentHelper(context);
        return helper.getUserAgent();
    }

    /**
     * Constructor
     *
     * @param context application context
     */
    private ConfigHelper(Context context) {
        super(context);

    }
}
