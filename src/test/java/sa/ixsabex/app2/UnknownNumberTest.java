package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.OnboardingSteps.enterNumber;
import static sa.ixsabex.app2.OnboardingSteps.findText;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.openOnboarding;
import static sa.ixsabex.app2.OnboardingSteps.shown;
import static sa.ixsabex.app2.OnboardingSteps.smsCode;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.oobe.InputPhoneNumberFragment;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.OtpValidationFragment;
import com.brametor.client.core.op.InitializationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A number the platform doesn't know is refused on screen, and no SMS code is sent to it. */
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
        oobe = openOnboarding();
        enterNumber(oobe, NUMBER);

        // the platform has no line for the number: discovery refuses it (Ineligible), and the app, whose static store
        // is on, tells so in a dialog whose button goes back to the number entry; no SMS code is sent
        String title = app.getString(R.string.ineligible_experience_title);
        assertTrue("no refusal shown, showing " + shown(oobe), waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title), 30000));
        Dialog refusal = ShadowDialog.getLatestDialog();
        View content = refusal.getWindow().getDecorView();
        assertTrue(refusal.isShowing());
        assertTrue(hasText(content, app.getString(R.string.ineligible_experience_message)));
        assertTrue(shown(oobe) instanceof OtpValidationFragment);
        assertEquals(InitializationStatus.INIT_DEACTIVATED_INELIGIBLE,
                ContextSingleton.getContext().getInitializationProvider().getInitializationStatus());
        assertNull("an SMS code was sent to " + NUMBER, smsCode(NUMBER));

        findText(content, app.getString(R.string.ineligible_experience_button)).performClick();
        assertTrue("number entry not shown again, showing " + shown(oobe),
                waitUntil(() -> shown(oobe) instanceof InputPhoneNumberFragment, 10000));
    }
}
