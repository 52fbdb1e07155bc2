package com.brametor.client.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {

    private static DeeplinkDefinition definition(String path) {
        return new DeeplinkDefinition(path, "Activity", null, null, true, null, path, null);
    }

    private final DeeplinkDefinition topup = definition("/billing/topup");
    private final DeeplinkDefinition voucher = definition("/billing/topup/voucher");
    private final DeeplinkDefinition home = definition("/");
    private final Deeplink deeplink;

    public DeeplinkTest() {
        Map<String, DeeplinkDefinition> map = new HashMap<>();
        map.put("/billing/topup", topup);
        map.put("/billing/topup/voucher", voucher);
        deeplink = new Deeplink(map, home);
    }

    @Test
    public void theLongestWholeSegmentPrefixWinsAndTheRestIsUnresolved() {
        Deeplink.DeeplinkResolutionResponse response =
                deeplink.resolveDeeplink("app://host/billing/topup/voucher/1234?amount=50&c=SAR%20x#pay");

        assertSame(voucher, response.getDeeplinkDefinition());
        assertEquals("1234", response.getUnResolvedPath());
        assertEquals("amount=50&c=SAR%20x", response.getQuery());
        assertEquals("pay", response.getAnchorTag());
    }

    @Test
    public void anExactPathMatchLeavesNothingUnresolved() {
        Deeplink.DeeplinkResolutionResponse response = deeplink.resolveDeeplink("app://host/billing/topup");

        assertSame(topup, response.getDeeplinkDefinition());
        assertNull(response.getUnResolvedPath());
    }

    @Test
    public void aPathThatOnlySharesLettersWithAKeyOrIsBrokenGetsTheDefault() {
        assertSame(home, deeplink.resolveDeeplink("app://host/billing/topupx").getDeeplinkDefinition());
        assertSame(home, deeplink.resolveDeeplink("app://host/bad path").getDeeplinkDefinition());
        assertSame(home, deeplink.resolveDeeplink(null).getDeeplinkDefinition());
        assertSame(home, deeplink.resolveDeeplink("mailto:help@self.care").getDeeplinkDefinition());
    }

    @Test
    public void deeplinkUrlsAreRecognisedAfterThePrefixOnly() {
        assertTrue(Deeplink.isDeeplinkUrl("https://self.care", "https://self.care/dl/billing/topup"));
        assertTrue(Deeplink.isDeeplinkUrl("https://self.care", "https://self.care/dl;sub=1/billing/topup"));
        assertFalse(Deeplink.isDeeplinkUrl("https://self.care", "https://self.care/billing/dl/topup"));
    }

    @Test
    public void thePathAfterDlDropsAnAttachedEntityAndAOneLetterMarkerWithTheElementAfterIt() {
        assertEquals("/billing/topup", Deeplink.extractDeeplinkPath("https://self.care", "https://self.care/dl/billing/topup"));
        assertEquals("/billing/topup/", Deeplink.extractDeeplinkPath("https://self.care", "https://self.care/dl;line=2/billing/topup/"));
        assertEquals("/myaccount/plans", Deeplink.extractDeeplinkPath("/dl/a/ar/myaccount/plans"));
        assertNull(Deeplink.extractDeeplinkPath("https://self.care", "https://other.host/dl/billing"));
        assertNull(Deeplink.extractDeeplinkPath("/dl;line=2"));
    }
}
