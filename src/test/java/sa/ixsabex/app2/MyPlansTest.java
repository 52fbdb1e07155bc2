package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.standIn;
import static sa.ixsabex.app2.DashboardSteps.dialogWith;
import static sa.ixsabex.app2.DashboardSteps.press;
import static sa.ixsabex.app2.DashboardSteps.readAfter;
import static sa.ixsabex.app2.DashboardSteps.row;
import static sa.ixsabex.app2.DashboardSteps.tap;
import static sa.ixsabex.app2.DashboardSteps.text;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import com.brametor.android.core.ui.AccountPlanDetailFragment;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.catalog.MainCatalogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * After the onboarding of the seeded line 0551700001 (account acct-1701), My plans lists
 * each allowance of the line's plans with its use and its limit, with no "timed out" notice; the recurring add-on's
 * detail opens from its row, where its renewal is cancelled (a "No" first changes nothing), and the list, read again,
 * shows it cancelled; the cancel is taken back from the list. Two bottom bar tabs tapped at once: the bar
 * marks the tab whose screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.MyPlansTest")
public class MyPlansTest {

    private static final String NUMBER = "0551700001";
    private static final String BASE = "sub-551700001-1";
    private static final String ADD_ON = "sub-551700001-2";

    @Test
    public void myPlansShowTheAllowancesAndARenewalIsCancelledAndTakenBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the platform fails to give the add-on's look (its ux) while My plans is first read: the base plan is
        // listed; read again once the platform answers (another tab, then My plans)
        standIn("POST", "/stand-in/outage", "{\"calls\": \"GET /services/1.0/subscriber/[^/]+/product/plan-data-plus/ux\", \"answer\": 500}");
        MainDashboardActivity dashboard;
        try {
            dashboard = onboard(NUMBER);
            assertTrue("base plan not listed", waitUntil(() -> row(dashboard.getWindow().getDecorView(), BASE, "plan-basic-30-sms") != null, 30000));
        } finally {
            standIn("DELETE", "/stand-in/outage", null);
        }
        View root = dashboard.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dashboard.findViewById(R.id.main_dashboard_catalog).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dashboard.findViewById(R.id.main_dashboard_myplans).performClick();

        // the manage tab, each allowance with what was used of how much (seed: 2 GB of 10 GB, 60 of 300 minutes,
        // 12 of 100 messages; the add-on 1500 MB of 50 GB)
        assertTrue("plans not listed", waitUntil(() -> row(root, ADD_ON, null) != null && row(root, BASE, "plan-basic-30-sms") != null, 30000));
        assertUsage(row(root, BASE, "plan-basic-30-data"), "2", "10");
        assertUsage(row(root, BASE, "plan-basic-30-voice"), "60", "300");
        assertUsage(row(root, BASE, "plan-basic-30-sms"), "12", "100");
        assertUsage(row(root, ADD_ON, null), "1.46", "50");
        assertEquals("Data Plus", text(row(root, ADD_ON, null), R.id.dash_plan_name));
        // every first read answered: no "timed out" notice
        assertTrue(PlatformStandInListener.waitForRequest("GET /services/1.0/account/acct-1701/productpurchase/delayed/", 20000));
        waitUntil(() -> false, 2000);
        assertFalse("timed out notice shown", hasText(root, app.getString(R.string.refresh_timed_out_snackbar_message)));
        System.out.println("MyPlans: the plans' allowances shown, no timed out notice");

        // the add-on's detail from its row
        tap(row(root, ADD_ON, null));
        assertTrue(waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountPlanDetailFragment, 10000));
        View detail = dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertTrue(waitUntil(() -> hasText(detail, "Data Plus") && detail.findViewById(R.id.renew_plan_button).isShown(), 10000));
        Switch renew = detail.findViewById(R.id.renew_plan_button);
        assertTrue("renewal not on", renew.isChecked());

        // a mistake: the user switches the renewal off and says No; nothing is cancelled and the switch is on again
        renew.performClick();
        press(dialogWith(app.getString(R.string.re_addon_cancel_tittle)), R.string.generic_no);
        assertTrue(renew.isChecked());

        // the cancel: off, Yes; the platform cancels the renewal and the detail says so
        renew.performClick();
        press(dialogWith(app.getString(R.string.re_addon_cancel_tittle)), R.string.generic_yes);
        dialogWith(app.getString(R.string.re_addon_cancel_done, "Data Plus"));
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/customer/accountId/acct-1701/purchase/" + ADD_ON + "/cancel", 5000));
        assertFalse(renew.isChecked());
        System.out.println("MyPlans: the add-on's renewal cancelled from its detail");

        // back on the list, read again from the platform: the add-on does not renew
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(readAfter("/purchase/" + ADD_ON + "/cancel", "GET /services/1.0/account/acct-1701/productsubscription?"));
        assertTrue("the list shows the add-on renewing", waitUntil(() -> row(root, ADD_ON, null) != null
                && !((Switch) row(root, ADD_ON, null).findViewById(R.id.renew_plan_button)).isChecked(), 30000));

        // the cancel taken back from the list's switch
        ((Switch) row(root, ADD_ON, null).findViewById(R.id.renew_plan_button)).performClick();
        press(dialogWith(app.getString(R.string.re_addon_renew_tittle)), R.string.generic_yes);
        dialogWith(app.getString(R.string.re_addon_renew_done, "Data Plus"));
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/customer/accountId/acct-1701/purchase/" + ADD_ON + "/uncancel", 5000));
        assertTrue(waitUntil(() -> ((Switch) row(root, ADD_ON, null).findViewById(R.id.renew_plan_button)).isChecked(), 10000));
        System.out.println("MyPlans: the cancel taken back from the list");

        // two tabs tapped at once: the bar takes the first only (canSelectTab), and it marks the tab whose screen shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dashboard.findViewById(R.id.main_dashboard_catalog).performClick();
        dashboard.findViewById(R.id.main_dashboard_more).performClick();
        idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainCatalogFragment);
        assertEquals(R.id.main_dashboard_catalog, ((BottomNavigationView) dashboard.findViewById(R.id.bottomBar)).getSelectedItemId());
    }

    /** The row's usage caption names what was used and the limit. */
    private static void assertUsage(View row, String used, String limit) {
        String caption = text(row, R.id.usage_progress_caption);
        assertTrue("usage shows '" + caption + "'", caption.matches("\\D*" + java.util.regex.Pattern.quote(used) + "\\D.*\\D" + limit + "\\D*"));
    }
}
