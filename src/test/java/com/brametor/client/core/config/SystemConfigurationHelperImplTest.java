package com.brametor.client.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The operator's settings as the platform sends them (name=value pairs): number porting on or off, the top-up
 * amounts, the FAQ page, catalog refresh, operator extensions; bad values keep the app's defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemConfigurationHelperImplTest {

    private final SystemConfigurationHelperImpl helper = new SystemConfigurationHelperImpl();
    private final SystemConfiguration defaults = new SystemConfiguration();

    private static Properties settings(String... pairs) {
        Properties properties = new Properties();
        for (int i = 0; i < pairs.length; i += 2) {
            properties.setProperty(pairs[i], pairs[i + 1]);
        }
        return properties;
    }

    @Test
    public void theSettingsTheJobsReadAreTakenFromTheOperator() {
        SystemConfiguration config = helper.parseSysConfig(settings(
                "numberport.in.enabled", "TRUE",
                "topup.supportedamounts", "10,20,50",
                "faq.url", "https://self.care/faq",
                "catalog.minimum.fetch.interval", "600",
                "carrierext.support.phone", "900"));

        assertTrue(config.isNumberPortInEnabled());
        assertEquals("10,20,50", config.getSupportedTopupAmountsString());
        assertEquals("https://self.care/faq", config.getFaqUrl());
        assertEquals(Integer.valueOf(600), config.getCatalogMinimumFetchInterval());
        assertEquals("900", config.retrieveCarrierExt("carrierext.support.phone"));
    }

    @Test
    public void negativeOrUnreadableNumbersKeepTheDefault() {
        for (String bad : new String[] { "-5", "ten" }) {
            SystemConfiguration config = helper.parseSysConfig(settings("catalog.minimum.fetch.interval", bad));
            assertEquals(bad, defaults.getCatalogMinimumFetchInterval(), config.getCatalogMinimumFetchInterval());
        }
    }

    @Test
    public void aMissingSwitchTakesItsDefaultAndAnythingButTrueIsOff() {
        SystemConfiguration absent = helper.parseSysConfig(new Properties());
        assertFalse(absent.isNumberPortInEnabled());
        assertTrue(absent.getUsageReportingDataEnabled());

        SystemConfiguration yes = helper.parseSysConfig(settings("usagereporting.data.enabled", "yes"));
        assertFalse(yes.getUsageReportingDataEnabled());
    }
}
