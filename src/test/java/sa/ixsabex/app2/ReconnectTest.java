package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.dialogWith;
import static sa.ixsabex.app2.AlertsSteps.press;
import static sa.ixsabex.app2.AlertsSteps.pressPreference;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.started;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brametor.android.core.ui.InitActivity;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.help.MoreMenuActivity;
import com.brametor.android.core.ui.oobe.OOBEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * With the seeded line 0512210501: the log-in-again screen (InitActivity), which this app reaches by
 * the Device page's Disconnect: its become-a-customer link opens the carrier's page, and Connect opens the older
 * onboarding (OOBEActivity, force2Reconnect), which finds the line set up and goes back to the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.ReconnectTest")
public class ReconnectTest {

    private static final String NUMBER = "0512210501";

    @Test
    public void connectGoesBackToTheDashboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainDashboardActivity dashboard = onboard(NUMBER);

        // the top bar's Device page; Disconnect, answered No at first: nothing changes
        shadowOf(dashboard).clickMenuItem(R.id.go_device);
        Activity device = Robolectric.buildActivity(MoreMenuActivity.class, next(MoreMenuActivity.class)).setup().get();
        pressPreference(device, "disconnectAccount");
        press(dialogWith(app.getString(R.string.generic_are_you_sure)), app.getString(R.string.generic_no));
        assertNull(started(InitActivity.class));
        pressPreference(device, "disconnectAccount");
        press(dialogWith(app.getString(R.string.generic_are_you_sure)), app.getString(R.string.generic_yes));
        InitActivity init = Robolectric.buildActivity(InitActivity.class, next(InitActivity.class)).setup().get();

        // become a customer: the carrier's page in the browser
        init.findViewById(R.id.btnBecomeACustomer).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(app.getString(R.string.become_a_customer_link), page.getDataString());

        // Connect: the older onboarding, which finds the line set up and hands over to the dashboard
        init.findViewById(R.id.btnConnect).performClick();
        Intent reconnect = next(OOBEActivity.class);
        assertTrue(reconnect.getBooleanExtra("force2Reconnect", false));
        assertTrue(init.isFinishing());
        Robolectric.buildActivity(OOBEActivity.class, reconnect).setup();
        MainDashboardActivity again = Robolectric.buildActivity(MainDashboardActivity.class, next(MainDashboardActivity.class)).setup().get();
        assertTrue("plan not shown", waitUntil(() -> hasText(again.getWindow().getDecorView(), "Basic 30"), 30000));
    }
}
