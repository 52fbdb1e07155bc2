/*
 * Static helpers that copy discovery data into a RuntimeConfiguration, copy that configuration
 * plus static phone values into an OperatorPlatformConfigurationEvent, and decide whether a stored
 * configuration needs refreshing. The response-to-configuration convert builds runtime state from
 * a ServiceDiscoveryResponse and the caller's refresh time and version. The configuration-to-event
 * convert then turns that state into an event. isConfigStale and isSoftwareUpgraded read back the
 * refresh time and version that the first convert stored. Apart from the logger, no state is kept
 * between calls.
 */
package com.brametor.client.core.op.discover;

import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.config.StaticConfiguration;
import com.brametor.client.core.eligibility.model.ServiceData;
import com.brametor.client.core.eligibility.model.ServiceDiscoveryResponse;
import com.brametor.client.core.op.OperatorPlatformConfigurationEvent;

import java.util.Date;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoveryConfigurationHelper {
    /**
     * Maximum age of a stored configuration in minutes: 24 * 60 = 1440, so isConfigStale treats
     * anything refreshed more than one day before the current time as stale.
     */
    private static final int BOOTSTRAP_MAX_AGE_IN_MINUTES = 24 * 60;  //one day
    public static final Logger LOG = LoggerFactory.getLogger(DiscoveryConfigurationHelper.class);

    /**
     * Builds a new event on each call. A null runtime configuration leaves every runtime-derived
     * field at its default. staticConfiguration must not be null, because its MDN and SIM operator
     * are always read.
     */
    public static OperatorPlatformConfigurationEvent convert(RuntimeConfiguration runtimeConfiguration, StaticConfiguration staticConfiguration) {
        OperatorPlatformConfigurationEvent event = new OperatorPlatformConfigurationEvent();
        // Runtime fields are copied only when a runtime configuration exists. The event's
        // subscriber network id is taken from the configuration's subscriber GUID.
        if (runtimeConfiguration != null) {
            event.setSubscriberNetworkId(runtimeConfiguration.getSubscriberGuid());
            event.setDeviceGuid(runtimeConfiguration.getDeviceGuid());
            event.setAccountId(runtimeConfiguration.getExistingAccountId());
            event.setSnidJoined(runtimeConfiguration.isSnidJoined());
            event.setAccountExists(runtimeConfiguration.isAccountExists());
            event.setPendingAccountId(runtimeConfiguration.getPendingAccountId());
            event.setOperatorEndpoint(runtimeConfiguration.getOperatorEndpoint());
            event.setTenantId(runtimeConfiguration.getTenantId());
            event.setPartnerId(runtimeConfiguration.getPartnerId());
            event.setSubscriberEndpoint(runtimeConfiguration.getSubscriberEndpoint());
            event.setHomeEndpoint(runtimeConfiguration.getHomeEndpoint());
            event.setOtpEndpoint(runtimeConfiguration.getOtpEndpoint());
            event.setAuthenticationMode(runtimeConfiguration.getAuthenticationMode());
            event.setLoginUrl(runtimeConfiguration.getLoginUrl());
            event.setNotifyEndPoint(runtimeConfiguration.getNotifyEndpoint());
            event.setCountryCode(runtimeConfiguration.getCountryCode());
            event.setSecondaryId(runtimeConfiguration.getSecondaryId());
            event.setBranding(runtimeConfiguration.getBranding());
        }

        // (Re)set MDN and SIM Operator
        event.setMdn(staticConfiguration.getMdn());
        event.setSimOperator(staticConfiguration.getSimOperator());

        LOG.debug("convert OperatorPlatformConfigurationEvent {}", event);

        return event;

    }

    /**
     * Maps a discovery response onto a new RuntimeConfiguration, and discoveryResponse must not be
     * null. A null service data leaves all endpoint and account fields unset, but the refresh
     * time, version, country code, secondary id, branding and phone number passed by the caller
     * are still stored. The stored refresh time and version are what isConfigStale and
     * isSoftwareUpgraded later compare against.
     */
    public static RuntimeConfiguration convert(ServiceDiscoveryResponse discoveryResponse, Date refreshTime, String bootstrapVersion, int countryCode, String secondaryId, String branding, String contractMDN
                                               ) {
        RuntimeConfiguration runtimeConfiguration = new RuntimeConfiguration();
        ServiceData serviceData = discoveryResponse.getServiceData();
        if (serviceData != null) {
            runtimeConfiguration.setNotifyEndpoint(serviceData.getNotifyEndpoint());
            runtimeConfiguration.setScepEndpoint(serviceData.getScepEndpoint());
            runtimeConfiguration.setOtpEndpoint(serviceData.getOtpEndpoint());
            runtimeConfiguration.setNtpEndpoint(serviceData.getNtpEndpoint());
            runtimeConfiguration.setSubscriberEndpoint(serviceData.getSubscriberEndpoint());
            runtimeConfiguration.setSmsDirectoryNumber(serviceData.getSmsDirectoryNumber());
            runtimeConfiguration.setPartnerId(serviceData.getPartnerId());
            runtimeConfiguration.setTenantId(serviceData.getTenantId());
            // The response's subscriber network id and device id are stored as the configuration's
            // subscriber GUID and device GUID, which are the fields the other convert reads back.
            runtimeConfiguration.setSubscriberGuid(serviceData.getSubscriberNetworkId());
            runtimeConfiguration.setAccountId(serviceData.getAccountId());
            runtimeConfiguration.setOperatorEndpoint(serviceData.getOperatorEndpoint());
            runtimeConfiguration.setAuthenticationMode(serviceData.getAuthenticationMode());
            runtimeConfiguration.setLoginUrl(serviceData.getLoginURL());
            runtimeConfiguration.setSnidJoined(serviceData.isSnidJoined());
            runtimeConfiguration.setAccountExists(serviceData.isAccountExists());
            runtimeConfiguration.setHomeEndpoint(serviceData.getHomeEndpoint());
            runtimeConfiguration.setDeviceGuid(serviceData.getDeviceId());
        }

        runtimeConfiguration.setLastRefreshTime(refreshTime);
        runtimeConfiguration.setLastRefreshVersion(bootstrapVersion);
        runtimeConfiguration.setCountryCode(countryCode);
        runtimeConfiguration.setSecondaryId(secondaryId);
        runtimeConfiguration.setBranding(branding);
        runtimeConfiguration.setPhoneNumber(contractMDN);

                LOG.debug("convert RuntimeConfiguration {}", runtimeConfiguration);

        return runtimeConfiguration;

    }


    /**
     * Returns true when config is null, has no refresh time, or was refreshed at or before
     * currentTime minus 1440 minutes. Example: a current time of 10:00 on day 2 gives a cutoff of
     * 10:00 on day 1. A refresh at 10:01 on day 1 is fresh, but one at exactly 10:00 is stale
     * because after() is strict. currentTime must not be null.
     */
    public static boolean isConfigStale(RuntimeConfiguration config, Date currentTime) {
        boolean isStale = true;
        if (config == null) {
            return true;
        }
        DateTime date  = new DateTime(currentTime.getTime());
        date = date.minusMinutes(BOOTSTRAP_MAX_AGE_IN_MINUTES);
        if (config.getLastRefreshTime() != null && config.getLastRefreshTime().after(date.toDate())) {
            isStale = false;
        }

        LOG.debug("isConfigStale {}", isStale);
        return isStale;
    }

    /**
     * Reports an upgrade unless the stored refresh version equals currentVersion exactly, and a
     * null stored version also counts as upgraded. Unlike isConfigStale, this method needs a
     * non-null config.
     */
    public static boolean isSoftwareUpgraded(RuntimeConfiguration config, String currentVersion) {
        boolean clientUpgraded = true;
        if (config.getLastRefreshVersion() !=null  && config.getLastRefreshVersion().equals(currentVersion)) {
            clientUpgraded = false;
        }

        LOG.debug("isSoftwareUpgraded {}", clientUpgraded);
        return clientUpgraded;
    }


}
