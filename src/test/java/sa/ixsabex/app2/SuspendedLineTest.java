package sa.ixsabex.app2;

import static sa.ixsabex.app2.OnboardingSteps.onboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Issue 32: a suspended line (0512202231, its plan unpaid; the platform reports the line SUSPENDED) is offered its
 * resumption on the dashboard's banner, and the resumption order brings it back (ResumeTest's steps).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.SuspendedLineTest")
public class SuspendedLineTest {

    @Test
    public void aSuspendedLineIsResumedFromTheBanner() throws Exception {
        ResumeTest.resume(onboard("0512202231"), R.string.suspension_warning_suspended_this_subscriber,
                "POST /rs/v1/cart/subscriber/snid-512202231/resume");
    }
}
