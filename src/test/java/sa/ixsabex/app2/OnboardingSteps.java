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

import androidx.fragment.app.Fragment;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.oobe.EULAFragment;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The steps the onboarding tests take as a user would, and what they read of the screen and the stand-in. */
final class OnboardingSteps {

    private OnboardingSteps() {
    }

    /** Starts the launcher as Android starts it on a fresh install and opens the onboarding it goes to, on its tutorial. */
    static OOBENew openOnboarding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher, launch).setup();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the launcher started no activity", next);
        assertEquals(OOBENew.class.getName(), next.getComponent().getClassName());
        OOBENew oobe = Robolectric.buildActivity(OOBENew.class, next).setup().get();
        idle();
        assertTrue("first screen: " + shown(oobe), shown(oobe) instanceof TutorialOobeFragment);
        return oobe;
    }

    /** From the tutorial: Next goes on to the start, which asks for the number (none stored yet); the number, then Next. */
    static void enterNumber(OOBENew oobe, String number) throws InterruptedException {
        oobe.getNextButton().performClick();
        assertTrue("phone number step not reached, showing " + shown(oobe),
                waitUntil(() -> shown(oobe) instanceof InputPhoneNumberFragment, 20000));
        TextView phone = oobe.findViewById(R.id.edit_phone_number);
        phone.setText(number);
        idle();
        assertTrue("Next not enabled for " + number, oobe.getNextButton().isEnabled());
        oobe.getNextButton().performClick();
    }

    /**
     * The whole onboarding of a joined line, from the launcher on a fresh install: the number, the SMS code the
     * stand-in sent, the terms accepted; then the dashboard that the app starts, on a tall screen (so that lists lay
     * out all their rows).
     */
    static MainDashboardActivity onboard(String number) throws Exception {
        OOBENew oobe = openOnboarding();
        enterNumber(oobe, number);
        typeSmsCode(oobe, number);
        assertTrue("terms not shown: " + shown(oobe),
                waitUntil(() -> shown(oobe) instanceof EULAFragment && oobe.getNextButton().isEnabled(), 30000));
        oobe.getNextButton().performClick();
        RuntimeEnvironment.setQualifiers("+h2000dp");
        return Robolectric.buildActivity(MainDashboardActivity.class, next(MainDashboardActivity.class)).setup().get();
    }

    /** On the SMS code step: the code the stand-in sent to the number, typed, then Next. */
    static void typeSmsCode(OOBENew oobe, String number) throws InterruptedException {
        assertTrue("OTP step not reached, showing " + shown(oobe),
                waitUntil(() -> shown(oobe) instanceof OtpValidationFragment, 10000));
        assertTrue("the stand-in sent no SMS code", waitUntil(() -> smsCode(number) != null, 20000));
        // the user reads the SMS and types the code once the app's auth agent is set up (see OnboardingTest)
        waitUntil(ContextSingleton.getContext().getAuthProvider()::isReady, 10000);
        waitUntil(() -> false, 3000);
        TextView otp = oobe.findViewById(R.id.otp_code);
        assertTrue("OTP entry not shown", waitUntil(() -> otp.isShown() && oobe.getNextButton().isEnabled(), 10000));
        otp.setText(smsCode(number));
        oobe.getNextButton().performClick();
    }

    /** The next activity of that class the app started (those before it are passed over), or null. */
    static Intent started(Class<? extends Activity> activity) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (activity.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for the app to start an activity of that class, and gives its intent. */
    static Intent next(Class<? extends Activity> activity) throws InterruptedException {
        Intent[] intent = new Intent[1];
        assertTrue(activity.getSimpleName() + " not started", waitUntil(() -> (intent[0] = started(activity)) != null, 10000));
        return intent[0];
    }

    static Fragment shown(OOBENew oobe) {
        return oobe.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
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

    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean hasText(View view, String text) {
        return findText(view, text) != null;
    }

    /** The SMS code the stand-in last sent to the number (GET /stand-in/sms/{number}), or null when it sent none. */
    static String smsCode(String number) {
        try (InputStream in = new URL("https://127.0.0.1:8443/stand-in/sms/" + number).openStream()) {
            Matcher m = Pattern.compile("\"code\"\\s*:\\s*\"?([0-9]+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : null;
        } catch (java.io.FileNotFoundException e) {
            return null;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
