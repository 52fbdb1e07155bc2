package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.dialogWith;
import static sa.ixsabex.app2.AlertsSteps.press;
import static sa.ixsabex.app2.BackgroundSteps.alarm;
import static sa.ixsabex.app2.BackgroundSteps.alarms;
import static sa.ixsabex.app2.BackgroundSteps.requests;
import static sa.ixsabex.app2.OnboardingSteps.enterNumber;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.openOnboarding;
import static sa.ixsabex.app2.OnboardingSteps.smsCode;
import static sa.ixsabex.app2.OnboardingSteps.started;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;

import com.brametor.android.core.eligibility.DialogActivity;
import com.brametor.android.core.eligibility.SimSelectActivity;
import com.brametor.android.core.eligibility.SmartServicesQuery;
import com.brametor.android.core.ui.oobe.OOBENew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The seeded line 0512210801 is discovered not yet enrolled (Eligible); this lite app enrolls it
 * without asking (its eligibility check never shows the consent screen, and with its single SIM never the SIM choice);
 * the platform refuses the enrollment, the app tries again on its eligibility alarm, and after the third refusal the
 * state machine shows its dialog (DialogActivity), which back doesn't close and OK does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.EligibilityDialogsTest")
public class EligibilityDialogsTest {

    private static final String NUMBER = "0512210801";
    private static final String ENROLL = "POST /hls/services/1.0/service/enroll";
    private static final String ALARM = "com.brametor.android.ELIGIBILITY_CHECK_ALARM";

    @Test
    public void aRefusedEnrollmentEndsInTheEligibilityDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OOBENew oobe = openOnboarding();
        enterNumber(oobe, NUMBER);

        // the first enrollment is refused; the check tries again on its alarm (the system's part: the alarm fires)
        assertTrue("no enrollment", waitUntil(() -> count(requests(ENROLL)) == 1, 20000));
        for (int attempt = 2; attempt <= 3; attempt++) {
            assertTrue("no eligibility alarm", waitUntil(() -> alarm(ALARM) != null, 20000));
            shadowOf(alarms()).fireAlarm(alarm(ALARM));
            int expected = attempt;
            assertTrue("no enrollment " + attempt, waitUntil(() -> count(requests(ENROLL)) == expected, 20000));
        }

        // the third refusal: the state machine's dialog, "unknown"; back is kept from it, OK closes it
        ActivityController<DialogActivity> controller = Robolectric.buildActivity(DialogActivity.class, next(DialogActivity.class)).setup();
        Dialog dialog = dialogWith(app.getString(R.string.dt_body_unknown));
        assertTrue(OnboardingSteps.hasText(dialog.getWindow().getDecorView(), app.getString(R.string.dt_title_unknown)));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(dialog.isShowing());
        press(dialog, app.getString(R.string.ok));
        assertTrue(controller.get().isFinishing());

        // no consent screen, no SIM choice, and no SMS code for the line that wasn't enrolled
        assertNull(started(SmartServicesQuery.class));
        assertNull(started(SimSelectActivity.class));
        assertNull(smsCode(NUMBER));
        assertEquals(3, count(requests(ENROLL)));
    }

    private static int count(String lines) {
        return lines.isEmpty() ? 0 : lines.split("\n").length;
    }
}
