package sa.ixsabex.app2;

import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;
import static sa.ixsabex.app2.PaymentSteps.balanceShows;
import static sa.ixsabex.app2.PaymentSteps.openTab;
import static sa.ixsabex.app2.PaymentSteps.price;
import static sa.ixsabex.app2.PaymentSteps.pullToRefresh;

import com.brametor.android.core.ui.MainDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A suspended line (0512202231, its plan unpaid; the platform reports the line SUSPENDED) is offered its
 * resumption on the dashboard's banner, and the resumption order brings it back (ResumeTest's steps). The
 * More tab still shows the balance from before the order; its pull to refresh reads the platform's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.SuspendedLineTest")
public class SuspendedLineTest {

    @Test
    public void aSuspendedLineIsResumedFromTheBanner() throws Exception {
        MainDashboardActivity dashboard = onboard("0512202231");
        ResumeTest.resume(dashboard, R.string.suspension_warning_suspended_this_subscriber,
                "POST /rs/v1/cart/subscriber/snid-512202231/resume");
        openTab(dashboard, R.id.main_dashboard_more, R.id.myFavsIcon);
        assertTrue(waitUntil(() -> balanceShows(dashboard, price(50)), 10000));
        pullToRefresh(dashboard.findViewById(R.id.myFavsIcon));
        assertTrue("the pull did not read the balance", waitUntil(() -> balanceShows(dashboard, price(20)), 20000));
    }
}
