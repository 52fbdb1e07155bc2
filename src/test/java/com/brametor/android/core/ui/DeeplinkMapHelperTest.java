package com.brametor.android.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.brametor.client.core.util.DeeplinkDefinition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.ixsabex.app2.R;

/**
 * The app's deeplink table, read from res/raw/deeplinks.xml: paths to screens and bottom bar tabs, and the
 * ineligible variant that replaces some of them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkMapHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pathsLeadToTheirScreenWithTabIdsResolvedToResourceIds() {
        DeeplinkMapHelper helper = new DeeplinkMapHelper(context);

        DeeplinkDefinition topup = helper.getFromPath("/billing/topup");
        assertEquals("com.brametor.android.core.ui.account.TopupInitialScreenFragment", topup.getFragment());
        assertEquals(Integer.valueOf(R.id.main_dashboard_topup), topup.getBottomBarTabId());
        assertSame(topup, helper.getFromBottomBarTabId(R.id.main_dashboard_topup));

        // the voucher path opens the same tab, whose screen opens its voucher dialog for it; the tab keeps /billing/topup
        DeeplinkDefinition voucher = helper.getFromPath("/billing/topup/voucher");
        assertEquals("com.brametor.android.core.ui.account.TopupInitialScreenFragment", voucher.getFragment());
        assertEquals(Integer.valueOf(R.id.main_dashboard_topup), voucher.getBottomBarTabId());
        assertFalse(helper.getFromPath("/catalog").isManage());
    }

    @Test
    public void theIneligibleTableReplacesEntriesOfTheSamePathAndKeepsTheRest() {
        DeeplinkMapHelper helper = new DeeplinkMapHelper(context);
        int paths = helper.getPathMap().size();

        helper.overrideIneligibleDeeplinksStringsFile(context);

        assertEquals(paths, helper.getPathMap().size());
        assertEquals("com.brametor.android.core.ui.account.IneligibleTopupInitialScreenFragment",
                helper.getFromPath("/billing/topup").getFragment());
        assertEquals("com.brametor.android.core.ui.account.IneligibleTopupInitialScreenFragment",
                helper.getFromBottomBarTabId(R.id.main_dashboard_topup).getFragment());
        assertEquals("com.brametor.android.core.ui.account.TopupInitialScreenFragment",
                helper.getFromPath("/billing/topup/voucher").getFragment());
    }
}
