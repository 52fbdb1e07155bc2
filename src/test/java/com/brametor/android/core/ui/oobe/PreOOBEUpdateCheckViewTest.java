package com.brametor.android.core.ui.oobe;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update check screen of the onboarding takes the click listener it is built with.
 */
@RunWith(RobolectricTestRunner.class)
public class PreOOBEUpdateCheckViewTest {

    @Test
    public void aClickOnTheScreenReachesItsListener() {
        boolean[] clicked = new boolean[1];
        PreOOBEUpdateCheckView view = new PreOOBEUpdateCheckView(RuntimeEnvironment.getApplication(), v -> clicked[0] = true);

        view.performClick();

        assertTrue(clicked[0]);
    }
}
