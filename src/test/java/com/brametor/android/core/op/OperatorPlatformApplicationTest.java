package com.brametor.android.core.op;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.ixsabex.app2.PlatformStandInListener;

@RunWith(RobolectricTestRunner.class)
public class OperatorPlatformApplicationTest {

    @Test
    public void theManifestsApplicationStartsThePlatformAsFarAsItsFirstCall() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OperatorPlatformApplication);
        assertNotNull(ContextSingleton.getContext().getRestHelper());

        // start() runs off the main thread; the mandatory-update check is its first call to the platform
        assertTrue(PlatformStandInListener.waitForRequest("POST /hls/services/1.0/software/check", 20000));
    }
}
