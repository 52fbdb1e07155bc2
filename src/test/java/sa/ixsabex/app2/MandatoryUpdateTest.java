package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.standIn;
import static sa.ixsabex.app2.BackgroundSteps.requests;
import static sa.ixsabex.app2.OnboardingSteps.next;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brametor.android.core.ui.views.MandatoryUpdateActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The platform asks for at least version 4.11 and the installed app is 4.10.347. The app's start (at
 * the launch of a fresh install) checks its version with the platform (software/check) and shows only the mandatory
 * update, whose button opens the app's store page; the start stops there (no discovery). Back leaves the app, and the
 * app opened again shows the update again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.MandatoryUpdateTest")
public class MandatoryUpdateTest {

    private static final String DISCOVER = "POST /hls/services/1.0/service/discover/2";

    /** The platform's minimum version, in force before the app is installed and started. */
    @BeforeClass
    public static void platformAsksForANewerVersion() throws Exception {
        standIn("POST", "/stand-in/minimum-version", "4.11");
    }

    @AfterClass
    public static void platformAsksForNoVersion() throws Exception {
        standIn("POST", "/stand-in/minimum-version", "");
    }

    @Test
    public void aVersionBelowTheMinimumStopsTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String discoveries = requests(DISCOVER);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher, launch).setup();

        // the start asked the platform and shows only the update, whose button opens the store
        MandatoryUpdateActivity update = Robolectric.buildActivity(MandatoryUpdateActivity.class, next(MandatoryUpdateActivity.class)).setup().get();
        assertFalse(requests("POST /hls/services/1.0/software/check").isEmpty());
        update.findViewById(R.id.updatePlaystore).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // Back leaves the app; opened again from the launcher, it shows the update again, and the start has not gone on
        update.onBackPressed();
        assertTrue(update.isFinishing());
        Robolectric.buildActivity(launcher, launch).setup();
        next(MandatoryUpdateActivity.class);
        assertEquals(discoveries, requests(DISCOVER));
    }
}
