package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.oobe.InputPhoneNumberFragment;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.OtpValidationFragment;
import com.brametor.android.core.ui.oobe.TutorialOobeFragment;
import com.brametor.client.core.op.InitializationStatus;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Issue 13: a number the platform doesn't know is refused on screen, and no SMS code is sent to it. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox, as a fresh install: the app keeps its start in static fields, which a sandbox shared with
// OnboardingTest would carry over from that test's onboarding
@Config(instrumentedPackages = "sa.ixsabex.app2.UnknownNumberTest")
public class UnknownNumberTest {

    private static final String NUMBER = "0598765432";

    private OOBENew oobe;

    @Test
    public void anUnknownNumberIsRefused() throws Exception {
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

        oobe.getNextButton().performClick();
        assertTrue("phone number step not reached, showing " + shown(),
                waitUntil(() -> shown() instanceof InputPhoneNumberFragment, 20000));
        TextView phone = oobe.findViewById(R.id.edit_phone_number);
        phone.setText(NUMBER);
        idle();
        assertTrue("Next not enabled for " + NUMBER, oobe.getNextButton().isEnabled());
        oobe.getNextButton().performClick();

        // the platform has no line for the number: discovery refuses it (Ineligible), and the app, whose static store
        // is on, tells so in a dialog whose button goes back to the number entry; no SMS code is sent
        String title = app.getString(R.string.ineligible_experience_title);
        assertTrue("no refusal shown, showing " + shown(), waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title), 30000));
        Dialog refusal = ShadowDialog.getLatestDialog();
        View content = refusal.getWindow().getDecorView();
        assertTrue(refusal.isShowing());
        assertTrue(hasText(content, app.getString(R.string.ineligible_experience_message)));
        assertTrue(shown() instanceof OtpValidationFragment);
        assertEquals(InitializationStatus.INIT_DEACTIVATED_INELIGIBLE,
                ContextSingleton.getContext().getInitializationProvider().getInitializationStatus());
        assertFalse("an SMS code was sent to " + NUMBER, smsCodeSent());

        findText(content, app.getString(R.string.ineligible_experience_button)).performClick();
        assertTrue("number entry not shown again, showing " + shown(),
                waitUntil(() -> shown() instanceof InputPhoneNumberFragment, 10000));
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

    private static View findText(View view, String text) {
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

    private static boolean hasText(View view, String text) {
        return findText(view, text) != null;
    }

    /** Whether the stand-in holds an SMS code for the number (GET /stand-in/sms/{number} is not 404). */
    private static boolean smsCodeSent() throws Exception {
        try {
            new URL("https://127.0.0.1:8443/stand-in/sms/" + NUMBER).openStream().close();
            return true;
        } catch (FileNotFoundException e) {
            return false;
        }
    }
}
