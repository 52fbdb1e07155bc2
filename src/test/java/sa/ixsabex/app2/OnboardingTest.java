package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.oobe.EULAFragment;
import com.brametor.client.core.providers.AuthProvider;
import com.brametor.android.core.ui.oobe.InputPhoneNumberFragment;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.OtpValidationFragment;
import com.brametor.android.core.ui.oobe.TutorialOobeFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 13: the onboarding of a fresh install with the seeded number 0512345678: tutorial, phone number entry, the
 * SMS code the stand-in sends (a wrong code refused on screen), the terms, and the dashboard that then shows the
 * line's plan and the account balance from the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private static final String NUMBER = "0512345678";

    private OOBENew oobe;

    @Test
    public void onboardingReachesTheDashboardAndAWrongCodeIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher, launch).setup();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OOBENew.class.getName(), next.getComponent().getClassName());
        oobe = Robolectric.buildActivity(OOBENew.class, next).setup().get();
        idle();
        assertTrue(shown() instanceof TutorialOobeFragment);

        // tutorial: Next goes on to the start, which asks for the number (no number stored yet)
        oobe.getNextButton().performClick();
        assertTrue("phone number step not reached, showing " + shown(),
                waitUntil(() -> shown() instanceof InputPhoneNumberFragment, 20000));
        System.out.println("Onboarding: phone number step shown");

        TextView phone = oobe.findViewById(R.id.edit_phone_number);
        phone.setText(NUMBER);
        idle();
        assertTrue("Next not enabled for " + NUMBER, oobe.getNextButton().isEnabled());
        oobe.getNextButton().performClick();
        assertTrue("OTP step not reached, showing " + shown(),
                waitUntil(() -> shown() instanceof OtpValidationFragment, 10000));
        System.out.println("Onboarding: OTP step shown");

        // the app's start checks the number with the platform (discover), which texts it a code; the app asks for
        // another one (otp/request) only when none arrives in time
        assertTrue(PlatformStandInListener.waitForRequest("POST /hls/services/1.0/service/discover/2", 20000));
        String code = smsCode();
        assertNotNull("the stand-in sent no SMS code", code);
        System.out.println("Onboarding: SMS code " + code);

        // the user reads the SMS and types the code: by then the app has the platform's answer and its auth agent
        // is set up (typed at once, verifyOtpCode would meet an auth agent not yet created: see the report)
        AuthProvider auth = ContextSingleton.getContext().getAuthProvider();
        System.out.println("Onboarding: auth provider ready " + waitUntil(auth::isReady, 10000));
        waitUntil(() -> false, 3000);

        // a wrong code is refused on screen
        TextView otp = oobe.findViewById(R.id.otp_code);
        assertTrue("OTP entry not shown", waitUntil(() -> otp.isShown() && oobe.getNextButton().isEnabled(), 10000));
        String wrong = code.equals("000000") ? "111111" : "000000";
        otp.setText(wrong);
        ShadowToast.reset();
        oobe.getNextButton().performClick();
        String refusal = app.getString(R.string.xfer_internal_pin_invalid);
        assertTrue("wrong code not refused on screen", waitUntil(() -> toastShows(refusal), 20000));
        assertEquals("", otp.getText().toString());
        assertTrue(shown() instanceof OtpValidationFragment);
        System.out.println("Onboarding: wrong code refused");

        // the code the stand-in sent (still live after the refusal) goes on past the OTP step
        Thread.sleep(1000);
        String right = smsCode();
        assertNotNull(right);
        assertTrue(waitUntil(() -> oobe.getNextButton().isEnabled(), 10000));
        otp.setText(right);
        oobe.getNextButton().performClick();
        assertTrue("still on the OTP step", waitUntil(() -> !(shown() instanceof OtpValidationFragment), 30000));
        // the seeded number's line is joined to its account, so the start goes on (INITIALIZE) to the terms (EULA)
        assertTrue("after the code: " + shown(), waitUntil(() -> shown() instanceof EULAFragment, 30000));
        System.out.println("Onboarding: right code accepted, showing " + shown());

        // Next accepts the terms (POST tos) and starts the dashboard
        assertTrue("terms not shown", waitUntil(() -> oobe.getNextButton().isEnabled(), 20000));
        oobe.getNextButton().performClick();
        assertTrue("the dashboard was not started", waitUntil(() -> MainDashboardActivity.class.getName().equals(
                shadowOf(app).peekNextStartedActivity().getComponent().getClassName()), 20000));
        // on a tall screen, so that the plan list lays out all its rows
        RuntimeEnvironment.setQualifiers("+h2000dp");
        Activity dashboard = Robolectric.buildActivity(MainDashboardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // it reads the account's subscriptions and balance from the stand-in: the line's plan and the balance show
        assertTrue("plan not shown", waitUntil(() -> hasText(dashboard.getWindow().getDecorView(), "Basic 30"), 30000));
        TextView balance = dashboard.findViewById(R.id.account_current_balance);
        assertTrue("balance shows " + balance.getText(), waitUntil(() -> "SAR57.50".contentEquals(balance.getText()), 10000));
        System.out.println("Onboarding: the dashboard shows the plan and the balance " + balance.getText());
    }

    private Fragment shown() {
        return oobe.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    private static boolean toastShows(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (text.equals(ShadowToast.getTextOfLatestToast()) || (toast.getView() != null && hasText(toast.getView(), text))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The SMS code the stand-in last sent to the number (GET /stand-in/sms/{number}), or null. */
    private static String smsCode() throws Exception {
        try (InputStream in = new URL("https://127.0.0.1:8443/stand-in/sms/" + NUMBER).openStream()) {
            Matcher m = Pattern.compile("\"code\"\\s*:\\s*\"?([0-9]+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : null;
        } catch (java.io.FileNotFoundException e) {
            return null;
        }
    }
}
