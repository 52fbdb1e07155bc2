package com.brametor.android.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSelectorTest {

    @Test
    public void theAppsOwnPackageRunsAsLiteClientServingItself() {
        AppSelector selector = AppSelector.getInstance(RuntimeEnvironment.getApplication());

        assertTrue(selector.isLiteClient());
        assertEquals("sa.ixsabex.app2", selector.getServicePackage());
        assertEquals("sa.ixsabex.app2", selector.getUIPackage());
        assertEquals(AppSelector.DEVICE_SERVICE_PERMISION, selector.getPermission());
    }
}
