package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.AlertsSteps.standIn;
import static sa.ixsabex.app2.BackgroundSteps.toastShows;
import static sa.ixsabex.app2.DashboardSteps.dialogWith;
import static sa.ixsabex.app2.DashboardSteps.press;
import static sa.ixsabex.app2.DashboardSteps.readAfter;
import static sa.ixsabex.app2.DashboardSteps.row;
import static sa.ixsabex.app2.DashboardSteps.tap;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametor.android.core.ui.AccountPlanDetailFragment;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.PlanShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The owner of account acct-1705 (line 0551700005) shares the family plan's 20 GB between the
 * account's two lines from the plan's detail, each line's row with what it used: a total over 100% and a
 * share below what a line used are refused on screen, 60% and 40% are stored, and the share screen opened again from
 * the list, read again from the platform, shows them; a change the platform fails to store is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.PlanShareTest")
public class PlanShareTest {

    private static final String NUMBER = "0551700005";
    private static final String FAMILY = "sub-551700005-1";

    @Test
    public void sharesOverAHundredPercentOrBelowWhatALineUsedAreRefusedAndTheSharesAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainDashboardActivity dashboard = onboard(NUMBER);
        View root = dashboard.getWindow().getDecorView();

        // the seed's shares, and what each line used of the 20 GB: 10% this line, 13% the tablet
        Activity share = openShare(dashboard, root);
        assertEquals("80", percentage(share, 0));
        assertEquals("20", percentage(share, 1));
        assertEquals("2 GB (10%) used", used(share, 0));
        assertEquals("2.6 GB (13%) used", used(share, 1));

        // a mistake: 60% and 50% make more than the plan; Apply is refused on screen and nothing is sent
        setPercentage(share, 0, "60");
        setPercentage(share, 1, "50");
        share.findViewById(R.id.apply_button).performClick();
        press(dialogWith(app.getString(R.string.over_allocation_title)), R.string.generic_ok);

        // another: 10% for the tablet, below the 13% it used; the plan never goes below used
        setPercentage(share, 1, "10");
        share.findViewById(R.id.apply_button).performClick();
        press(dialogWith(app.getString(R.string.allocation_is_less_than_used_body, 10, 13, 13)), R.string.generic_ok);
        assertFalse(share.isFinishing());
        assertFalse(PlatformStandInListener.waitForRequest("POST /services/1.0/account/acct-1705/subscription/allowances", 1000));

        // 60% and 40%: stored by the platform, and the screen closes
        setPercentage(share, 1, "40");
        share.findViewById(R.id.apply_button).performClick();
        assertTrue(PlatformStandInListener.waitForRequest("POST /services/1.0/account/acct-1705/subscription/allowances", 10000));
        assertTrue("share screen still open", waitUntil(share::isFinishing, 10000));
        System.out.println("PlanShare: 60% and 40% stored");

        // back on the list, read again from the platform: the share screen shows the stored shares
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(readAfter("POST /services/1.0/account/acct-1705/subscription/allowances", "GET /services/1.0/account/acct-1705/productsubscription?"));
        Activity again = openShare(dashboard, root);
        assertEquals("60", percentage(again, 0));
        assertEquals("40", percentage(again, 1));
        System.out.println("PlanShare: the shares read back");

        // the platform fails to store 50% and 50%: the screen closes and tells the changes were not saved
        standIn("POST", "/stand-in/outage", "{\"calls\": \"POST /services/1.0/account/acct-1705/subscription/allowances\", \"answer\": 500}");
        try {
            setPercentage(again, 0, "50");
            setPercentage(again, 1, "50");
            again.findViewById(R.id.apply_button).performClick();
            assertTrue("share screen still open", waitUntil(again::isFinishing, 10000));
            assertTrue("failure not told", waitUntil(() -> toastShows(app.getString(R.string.account_information_edit_fail)), 10000));
        } finally {
            standIn("DELETE", "/stand-in/outage", null);
        }
    }

    /** The family plan's row, its detail, and the detail's share button: the share screen the app starts. */
    private static Activity openShare(MainDashboardActivity dashboard, View root) throws Exception {
        assertTrue("family plan not listed", waitUntil(() -> row(root, FAMILY, null) != null, 30000));
        tap(row(root, FAMILY, null));
        assertTrue(waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountPlanDetailFragment
                && dashboard.findViewById(R.id.share_plan_button) != null && dashboard.findViewById(R.id.share_plan_button).isShown(), 10000));
        dashboard.findViewById(R.id.share_plan_button).performClick();
        Activity share = Robolectric.buildActivity(PlanShareActivity.class, next(PlanShareActivity.class)).setup().get();
        assertTrue("no lines to share with", waitUntil(() -> rows(share).getChildCount() == 2, 10000));
        return share;
    }

    private static LinearLayout rows(Activity share) {
        return share.findViewById(R.id.hard_allocations_list);
    }

    private static String percentage(Activity share, int line) {
        return ((EditText) rows(share).getChildAt(line).findViewById(R.id.hard_allocation_percentage)).getText().toString();
    }

    private static String used(Activity share, int line) {
        return ((TextView) rows(share).getChildAt(line).findViewById(R.id.hard_allocation_used_percentage)).getText().toString();
    }

    private static void setPercentage(Activity share, int line, String percent) {
        ((EditText) rows(share).getChildAt(line).findViewById(R.id.hard_allocation_percentage)).setText(percent);
        idle();
    }
}
