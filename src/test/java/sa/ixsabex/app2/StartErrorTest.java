package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.standIn;
import static sa.ixsabex.app2.BackgroundSteps.toastShows;
import static sa.ixsabex.app2.OnboardingSteps.enterNumber;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.openOnboarding;
import static sa.ixsabex.app2.OnboardingSteps.shown;
import static sa.ixsabex.app2.OnboardingSteps.smsCode;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.oobe.EULAFragment;
import com.brametor.android.core.ui.oobe.ErrorFragment;
import com.brametor.android.core.ui.oobe.InitializationFragment;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.OtpValidationFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * With the seeded line 0512210401: the onboarding's error states and their retry. The platform does
 * not answer the line's content sync: after a minute the app shows the connection timeout, whose Retry goes
 * on once the platform answers again; then the platform answers the terms' acceptance "service unavailable": the app
 * says so, and its Retry goes back to the terms, which are accepted, and on to the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.StartErrorTest")
public class StartErrorTest {

    private static final String NUMBER = "0512210401";

    @Test
    public void errorsAreShownAndRetried() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            OOBENew oobe = openOnboarding();
            enterNumber(oobe, NUMBER);
            assertTrue("OTP step not reached, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof OtpValidationFragment, 10000));
            assertTrue("the stand-in sent no SMS code", waitUntil(() -> smsCode(NUMBER) != null, 20000));
            waitUntil(ContextSingleton.getContext().getAuthProvider()::isReady, 10000);
            waitUntil(() -> false, 3000);
            TextView otp = oobe.findViewById(R.id.otp_code);
            assertTrue("OTP entry not shown", waitUntil(() -> otp.isShown() && oobe.getNextButton().isEnabled(), 10000));
            // a mistyped code is refused on screen
            String code = smsCode(NUMBER);
            otp.setText(code.equals("000000") ? "111111" : "000000");
            oobe.getNextButton().performClick();
            assertTrue("wrong code not refused", waitUntil(() -> toastShows(app.getString(R.string.xfer_internal_pin_invalid)), 20000));

            // the platform stops answering the line's content sync; the right code, and the app waits for it
            standIn("POST", "/stand-in/outage", "{\"calls\": \"GET /services/1.0/subscriber/snid-512210401/contentsync/.*\", \"answer\": 0}");
            otp.setText(code);
            oobe.getNextButton().performClick();
            assertTrue("not waiting, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof InitializationFragment, 30000));
            // a minute goes by
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertTrue("no timeout shown, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof ErrorFragment
                    && hasText(oobe.getWindow().getDecorView(), app.getString(R.string.CONNECTION_TIMEOUT)), 10000));
            assertEquals(app.getString(R.string.generic_retry), oobe.getNextButton().getText().toString());
            oobe.getNextButton().performClick();
            assertTrue(waitUntil(() -> shown(oobe) instanceof InitializationFragment, 10000));
            // the platform answers again: the start goes on to the terms
            standIn("DELETE", "/stand-in/outage", null);
            assertTrue("terms not shown: " + shown(oobe), waitUntil(() -> shown(oobe) instanceof EULAFragment && oobe.getNextButton().isEnabled(), 30000));

            // the terms' acceptance is answered "service unavailable" (after the app's own tries)
            standIn("POST", "/stand-in/outage", "{\"calls\": \"POST /services/1.0/subscriber/networkid/snid-512210401/tos\", \"answer\": 503}");
            oobe.getNextButton().performClick();
            assertTrue("no service unavailable shown, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof ErrorFragment
                    && hasText(oobe.getWindow().getDecorView(), app.getString(R.string.SERVICE_UNAVAILABLE)), 60000));
            assertEquals(app.getString(R.string.generic_retry), oobe.getNextButton().getText().toString());
            standIn("DELETE", "/stand-in/outage", null);
            oobe.getNextButton().performClick();
            assertTrue("terms not shown again: " + shown(oobe), waitUntil(() -> shown(oobe) instanceof EULAFragment && oobe.getNextButton().isEnabled(), 30000));
            oobe.getNextButton().performClick();
            RuntimeEnvironment.setQualifiers("+h2000dp");
            MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class, next(MainDashboardActivity.class)).setup().get();
            assertTrue("plan not shown", waitUntil(() -> hasText(dashboard.getWindow().getDecorView(), "Basic 30"), 30000));
        } finally {
            standIn("DELETE", "/stand-in/outage", null);
        }
    }
}
