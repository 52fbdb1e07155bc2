/*
 * Turns a flat Properties map into a filled-in SystemConfiguration by reading a fixed list of keys
 * one at a time. Integer settings go through getPositiveIntegerPropertyOrNull and flags through
 * getBooleanProperty. A missing or unusable integer or string key leaves that setting as the new
 * object holds it, while each flag always gets a value, falling back to a per-key default.
 * Comma-separated network lists become sets, paired cron-expression keys become start/end windows,
 * and keys under the carrierext. prefix are copied through verbatim. Nothing is kept between
 * calls, so each parseSysConfig call builds a fresh object from its input alone.
 */
package com.brametor.client.core.config;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state apart from the shared static logger, so one instance can parse any number of
 * property sets.
 */
public class SystemConfigurationHelperImpl implements SystemConfigurationHelper {
    private static final Logger LOG = LoggerFactory
    .getLogger(SystemConfigurationHelperImpl.class);

    private List<String> split(String input) {
        return Arrays.asList(input.trim().split("\\s*,\\s*"));
    }

    /**
     * Reads each recognised key from nameValuePairs and returns a new SystemConfiguration; the
     * input is only read, never written. A null argument fails with a NullPointerException on the
     * first getProperty call.
     */
    @Override
    public SystemConfiguration parseSysConfig(Properties nameValuePairs) {
        SystemConfiguration sysConfig = new SystemConfiguration();

        // Set up variables from property file
        Integer dataReportingInterval =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "usagereporting.data.backstop.interval");
        // Only a parsed value of zero or more reaches the setter; a missing, negative or
        // non-numeric entry skips it. Every integer setting below follows this pattern.
        if (dataReportingInterval != null) {
            sysConfig.setDataReportingIntervalBackstop(dataReportingInterval);
        }

        Integer voiceReportingInterval =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "usagereporting.voice.backstop.interval");
        if (voiceReportingInterval != null) {
            sysConfig.setVoiceReportingIntervalBackstop(voiceReportingInterval);
        }

        Integer messagingReportingInterval =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "usagereporting.messaging.backstop.interval");
        if (messagingReportingInterval != null) {
            sysConfig.setMessagingReportingIntervalBackstop(messagingReportingInterval);
        }

        Integer integrityCheckInterval =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "softwareintegrity.check.interval");
        if (integrityCheckInterval != null) {
            sysConfig.setIntegrityCheckInterval(integrityCheckInterval);
        }

        Integer updateCheckInterval =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "softwareupdate.check.interval");
        if (updateCheckInterval != null) {
            sysConfig.setSoftwareUpdateCheckInterval(updateCheckInterval);
        }

        // String settings are copied exactly as read; only a missing key skips the setter.
        String gcmSender = nameValuePairs.getProperty("push.gcm.senderid");
        if (gcmSender != null) {
            sysConfig.setGcmPushSender(gcmSender);
        }

        Integer pollIntervalInMilliseconds =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "gateway.poll.interval");
        if (pollIntervalInMilliseconds != null) {
            sysConfig.setGatewayPollInterval(pollIntervalInMilliseconds);
        }

        Integer nopushPollInterval =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "gateway.poll.nopush.interval");
        if (nopushPollInterval != null) {
            sysConfig.setGatewayNoPushPollInterval(nopushPollInterval);
        }

        Integer heloSyncPollInterval =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "helosync.poll.interval");
        if (heloSyncPollInterval != null) {
            sysConfig.setHeloSyncPollInterval(heloSyncPollInterval);
        }

        String smsServer = nameValuePairs.getProperty("sms.serveraddress");
        if (smsServer != null) {
            sysConfig.setSmsDirectoryNumber(smsServer);
        }

        // Flags are always set: a missing key gives the default shown, and any present value other
        // than a case-insensitive "true" gives false, so "yes" or "1" turns a default-true flag
        // off.
        sysConfig.setUsageReportingDataEnabled(
            getBooleanProperty(nameValuePairs, "usagereporting.data.enabled", true));
        sysConfig.setUsageReportingVoiceEnabled(
            getBooleanProperty(nameValuePairs, "usagereporting.voice.enabled", true));
        sysConfig.setUsageReportingMessagingEnabled(
            getBooleanProperty(nameValuePairs, "usagereporting.messaging.enabled", true));
        sysConfig.setDleEnabled(
            getBooleanProperty(nameValuePairs, "dle.enabled", true));
        sysConfig.setEnforceVoice(
            getBooleanProperty(nameValuePairs, "control.voice.enabled", true));
        sysConfig.setEnforceSms(
            getBooleanProperty(nameValuePairs, "control.messaging.enabled", true));
        sysConfig.setMultiPartyCallingAllowed(
            getBooleanProperty(nameValuePairs, "control.voice.multiparty.allowed", true));
        // Unlike the flags above, this one defaults to off.
        sysConfig.setWifioffloadEnabled(
            getBooleanProperty(nameValuePairs, "wifioffload.enabled", false));

        Integer stationaryWifiScanInterval =
                getPositiveIntegerPropertyOrNull(nameValuePairs, "stationary.wifi.scan.interval");
        if (stationaryWifiScanInterval != null) {
            sysConfig.setStationaryCheckInterval(stationaryWifiScanInterval);
        }
        Integer statCollectionInterval =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "wifioffload.stats.report.interval");
        if (statCollectionInterval != null) {
            sysConfig.setStatCollectionInterval(statCollectionInterval);
        }

        Integer hotspot20DisplayTimeIntervalSize =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "wifihistogram.display.interval");
        if (hotspot20DisplayTimeIntervalSize != null) {
            sysConfig.setWifiHistogramDisplayIntervalSec(hotspot20DisplayTimeIntervalSize);
        }

        Integer hotspot20SeenThresholdSec =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "wifihistogram.display.threshold");
        if (hotspot20SeenThresholdSec != null) {
            sysConfig.setWifiHistogramSeenThresholdSec(hotspot20SeenThresholdSec);
        }

        // set allowed networks property and restrictions
        HashSet<String> usageReportingAllowedNetworks = new HashSet<String>();
        String usageReportingAllowedNetworksProperty =
            nameValuePairs.getProperty("usagereporting.upload.allowednetworks");
        // The value is trimmed and split on commas together with any whitespace around them, so "
        // a , b ,a" becomes {"a", "b"}, with the HashSet dropping the duplicate. An empty value
        // yields a set holding one empty string.
        if (usageReportingAllowedNetworksProperty != null) {
            usageReportingAllowedNetworks.addAll(
                Arrays.asList(usageReportingAllowedNetworksProperty.trim().split("\\s*,\\s*")));
        }
        // The set is always passed, so a missing key gives an empty set rather than null.
        sysConfig.setUsageReportingAllowedNetworks(usageReportingAllowedNetworks);

        CronExpression usageReportingTodStart = null;
        CronExpression usageReportingTodEnd = null;
        try {
            String usageReportingTodStartProperty =
                nameValuePairs.getProperty("usagereporting.upload.allowedtodstart");
            String usageReportingTodEndProperty =
                nameValuePairs.getProperty("usagereporting.upload.allowedtodend");
            // Both keys must be present before either is parsed; with only one set, both bounds
            // stay null and no window is built.
            if (usageReportingTodStartProperty != null && usageReportingTodEndProperty != null) {
                usageReportingTodStart = new CronExpression(usageReportingTodStartProperty);
                usageReportingTodEnd = new CronExpression(usageReportingTodEndProperty);
            }
        } catch (ParseException e) {
            // Either bound failing to parse discards both
            usageReportingTodStart = null;
            usageReportingTodEnd = null;
        }
        // Null bounds are still passed on, so a partial or unparseable pair leaves the new object
        // with no window.
        sysConfig.setUsageReportingTodStart(usageReportingTodStart);
        sysConfig.setUsageReportingTodEnd(usageReportingTodEnd);


        // set event upload allowed network property and restrictions
        HashSet<String> eventUploadAllowedNetworks = new HashSet<String>();
        String eventUploadAllowedNetworksProperty =
            nameValuePairs.getProperty("eventlog.upload.allowednetworks");
        // Parsed exactly like the usage-reporting network list.
        if (eventUploadAllowedNetworksProperty != null) {
            eventUploadAllowedNetworks.addAll(
                Arrays.asList(eventUploadAllowedNetworksProperty.trim().split("\\s*,\\s*")));
        }
        sysConfig.setEventUploadAllowedNetworks(eventUploadAllowedNetworks);

        CronExpression eventUploadTodStart = null;
        CronExpression eventUploadTodEnd = null;
        try {
            String eventUploadTodStartProperty =
                nameValuePairs.getProperty("eventlog.upload.allowedtodstart");
            String EventUploadTodEndProperty =
                nameValuePairs.getProperty("eventlog.upload.allowedtodend");
            // Same both-or-neither rule as the usage-reporting window.
            if (eventUploadTodStartProperty != null && EventUploadTodEndProperty != null) {
                eventUploadTodStart = new CronExpression(eventUploadTodStartProperty);
                eventUploadTodEnd = new CronExpression(EventUploadTodEndProperty);
            }
        } catch (ParseException e) {
            // Either bound failing to parse discards both
            eventUploadTodStart = null;
            eventUploadTodEnd = null;
        }
        sysConfig.setEventUploadTodStart(eventUploadTodStart);
        sysConfig.setEventUploadTodEnd(eventUploadTodEnd);

        // Set upload interval
        Integer eventUploadInterval =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "eventlog.upload.interval");
        if (eventUploadInterval != null) {
            sysConfig.setEventUploadInterval(eventUploadInterval);
        }

        Integer foregroundImportance =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "appinfo.foreground.importance");
        if (foregroundImportance != null) {
            sysConfig.setForegroundImportanceThreshold(foregroundImportance);
        }

        Integer miPerAppSuppressInterval =
            getPositiveIntegerPropertyOrNull(nameValuePairs, 
                "notification.suppression.mi.perapp.interval");
        if (miPerAppSuppressInterval != null) {
            sysConfig.setMINotificationPerAppSuppressIntervalSecs(miPerAppSuppressInterval);
        }
        Integer blockPerAppSuppressInterval =
            getPositiveIntegerPropertyOrNull(nameValuePairs, 
                "notification.suppression.block.perapp.interval");
        if (blockPerAppSuppressInterval != null) {
            sysConfig.setBlockNotificationPerAppSuppressIntervalSecs(blockPerAppSuppressInterval);
        }
        // Both of these flags default to off when their keys are absent.
        sysConfig.setLocalVpnEnabled(
            getBooleanProperty(nameValuePairs, "localvpn.enabled", false));
        
        sysConfig.setNumberPortInEnabled(
            getBooleanProperty(nameValuePairs, "numberport.in.enabled", false));
        Integer numberPortCheckInitial =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "numberport.check.interval.initial");
        if (numberPortCheckInitial != null) {
            sysConfig.setNumberPortCheckIntervalInitial(numberPortCheckInitial);
        }
        Integer numberPortCheckSubsequent =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "numberport.check.interval.subsequent");
        if (numberPortCheckSubsequent != null) {
            sysConfig.setNumberPortCheckIntervalSubsequent(numberPortCheckSubsequent);
        }
        Integer numberPortSubmitDelayAfterGOOBE =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "numberport.submit.delay.aftergoobe");
        if (numberPortSubmitDelayAfterGOOBE != null) {
            sysConfig.setNumberPortSubmitDelayAfterGOOBE(numberPortSubmitDelayAfterGOOBE);
        }
        Integer numberPortSubmitDelayAfterOOBE =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "numberport.submit.delay.afteroobe");
        if (numberPortSubmitDelayAfterOOBE != null) {
            sysConfig.setNumberPortSubmitDelayAfterOOBE(numberPortSubmitDelayAfterOOBE);
        }
        
        Integer paymentMethodWalletRefreshInterval =
                getPositiveIntegerPropertyOrNull(nameValuePairs, "paymentmethod.wallet.refresh.interval");
        if (paymentMethodWalletRefreshInterval != null) {
            sysConfig.setPaymentMethodWalletRefreshInterval(paymentMethodWalletRefreshInterval);
        }
        
        Integer catalogMinimumFetchInterval =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "catalog.minimum.fetch.interval");
        if (catalogMinimumFetchInterval != null) {
            sysConfig.setCatalogMinimumFetchInterval(catalogMinimumFetchInterval);
        }

        Integer cartCheckoutFulfillmentTimeout =
            getPositiveIntegerPropertyOrNull(nameValuePairs, "cart.checkout.fulfillment.timeout");
        if (cartCheckoutFulfillmentTimeout != null) {
            LOG.error("cartCheckoutFulfillmentTimeout {}", cartCheckoutFulfillmentTimeout);
            sysConfig.setCartCheckoutFulfillmentTimeout(cartCheckoutFulfillmentTimeout);
        }
        
        String topupSupportedamountsString = nameValuePairs.getProperty("topup.supportedamounts");
        // Passed even when null, so a missing key sets null here, unlike the other string
        // settings, which skip the setter.
        sysConfig.setSupportedTopupAmountsString(topupSupportedamountsString);
        
        String faqUrl = nameValuePairs.getProperty("faq.url");
        if (faqUrl != null) {
            sysConfig.setFaqUrl(faqUrl);
        }

        // propertyNames also walks any defaults chained into the Properties object, so inherited
        // carrierext. keys are copied too. Each key is stored with its prefix intact, so
        // carrierext.foo=bar is added under "carrierext.foo".
        Enumeration<?> e = nameValuePairs.propertyNames();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            // The prefix match is case-sensitive, so a key such as CarrierExt.foo is ignored.
            if (key.startsWith("carrierext.")) {
                // Note that this doesn't allow for multi-valued keys
                sysConfig.addCarrierExt(key, nameValuePairs.getProperty(key));
            }
        }

        return sysConfig;
    }

    /**
     * Returns an Integer only when the value parses and is zero or greater: "30" gives 30 and "0"
     * gives 0, "-5" gives null without a log line, and "30s" gives null after an error log.
     * Integer.valueOf does not trim, so a value with a trailing space such as "30 " also counts as
     * non-numeric.
     */
    private Integer getPositiveIntegerPropertyOrNull(Properties properties, String key) {
        String value = properties.getProperty(key);
        if (value != null) {
            try {
                Integer result = Integer.valueOf(value);
                if (result != null && result >= 0) {
                    return result;
                }
            } catch (NumberFormatException e) {
                LOG.error("Property {} is not an Integer", key);
            }
        }
        return null;
    }

    /**
     * Returns defaultValue only when the key is absent. A present value is decided by
     * Boolean.valueOf: true for "true" in any letter case, false for anything else such as "on".
     */
    private Boolean getBooleanProperty(Properties properties, String key, Boolean defaultValue) {
        Boolean result = defaultValue;
        String value = properties.getProperty(key);
        if (value != null) {
            try {
                result = Boolean.valueOf(value);
            } catch (Exception e) {
                LOG.error("Property {} is not an Boolean", key);
            }
        }
        return result;
    }
}
