package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.AccountSteps.asksSignIn;
import static sa.ixsabex.app2.AccountSteps.deeplink;
import static sa.ixsabex.app2.AccountSteps.dialogShows;
import static sa.ixsabex.app2.AccountSteps.mailedCode;
import static sa.ixsabex.app2.AccountSteps.open;
import static sa.ixsabex.app2.AccountSteps.returnResult;
import static sa.ixsabex.app2.AccountSteps.shows;
import static sa.ixsabex.app2.AccountSteps.tapDialogButton;
import static sa.ixsabex.app2.AccountSteps.typePassword;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brametor.android.core.password.ChooseLockPasswordActivity;
import com.brametor.android.core.password.ResetPasswordActivity;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * With the seeded account of 0512200003: the password forgotten at the sign-in of the profile is
 * reset by e-mail address, security question and the PIN the platform mails (an unknown address, a wrong answer
 * and a wrong PIN refused); the new password then signs in, the old one no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.ResetPasswordTest")
public class ResetPasswordTest {

    @org.junit.Rule
    public final org.junit.rules.TestWatcher requests = AccountSteps.requestsOnFailure();

    @Test
    public void aForgottenPasswordIsReset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DeeplinkFragmentActivity> profile = deeplink(onboard("0512200003"), "/more/profile");
        Activity screen = profile.get();
        assertTrue(waitUntil(() -> asksSignIn(screen), 20000));
        screen.findViewById(R.id.sign_in_button).performClick();
        Intent gateIntent = next(ChooseLockPasswordActivity.class);
        Activity gate = Robolectric.buildActivity(ChooseLockPasswordActivity.class, gateIntent).setup().get();

        // forgotten: the reset, confirmed
        gate.findViewById(R.id.resetText).performClick();
        tapDialogButton(app.getString(R.string.reset_confirm));
        Activity reset = open(ResetPasswordActivity.class).get();
        View forward = reset.findViewById(R.id.my_favs_adjust_continue_button);
        assertTrue("no e-mail step", waitUntil(() -> shows(reset, R.id.reset_password_email), 20000));
        TextView email = reset.findViewById(R.id.reset_password_email);
        // an address the platform doesn't know
        email.setText("nobody@example.com");
        forward.performClick();
        assertTrue("an unknown address not refused", waitUntil(() ->
                dialogShows(app.getString(R.string.reset_password_there_is_no_account_for_this_email_address)), 20000));
        email.setText("nora@example.com");
        forward.performClick();
        assertTrue("no question step", waitUntil(() -> shows(reset, R.id.reset_password_answer), 20000));
        assertEquals("In which city were you born?", ((TextView) reset.findViewById(R.id.reset_password_question)).getText().toString());
        TextView answer = reset.findViewById(R.id.reset_password_answer);
        answer.setText("Mecca");
        forward.performClick();
        TextInputLayout answerField = reset.findViewById(R.id.input_layout_reset_password);
        String wrongAnswer = app.getString(R.string.reset_password_incorrect_security_question_answer);
        assertTrue("a wrong answer not refused", waitUntil(() -> answerField.getError() != null && wrongAnswer.contentEquals(answerField.getError()), 20000));
        answer.setText("jeddah");
        forward.performClick();
        assertTrue("no PIN step", waitUntil(() -> shows(reset, R.id.reset_password_pin), 20000));
        String pin = mailedCode("nora@example.com");
        assertNotNull("no PIN mailed", pin);

        // a wrong PIN, found out with the new password: back to the PIN
        ((TextView) reset.findViewById(R.id.reset_password_pin)).setText(pin.equals("000000") ? "111111" : "000000");
        forward.performClick();
        assertTrue(waitUntil(() -> shows(reset, R.id.edit_password_new_password), 10000));
        ((TextView) reset.findViewById(R.id.edit_password_new_password)).setText("Hail2025x");
        forward.performClick();
        assertTrue("a wrong PIN not refused", waitUntil(() -> shows(reset, R.id.reset_password_pin) && dialogShows("The PIN is incorrect"), 20000));
        ((TextView) reset.findViewById(R.id.reset_password_pin)).setText(pin);
        forward.performClick();
        assertTrue(waitUntil(() -> shows(reset, R.id.edit_password_new_password), 10000));
        ((TextView) reset.findViewById(R.id.edit_password_new_password)).setText("Hail2025x");
        forward.performClick();
        assertTrue("password not reset", waitUntil(reset::isFinishing, 20000));

        // back on the sign-in: the old password no more, the new one signs in
        assertFalse("the old password still signs in", typePassword(gate, "Hail2024x"));
        assertTrue("the new password does not sign in", typePassword(gate, "Hail2025x"));
        returnResult(profile, gateIntent, gate);
        assertTrue(waitUntil(() -> !asksSignIn(screen), 10000));
        System.out.println("ResetPasswordTest: reset and signed in");
    }
}
