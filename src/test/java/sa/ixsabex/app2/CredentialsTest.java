package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.AlertsSteps.standIn;
import static sa.ixsabex.app2.AccountSteps.asksSignIn;
import static sa.ixsabex.app2.AccountSteps.deeplink;
import static sa.ixsabex.app2.AccountSteps.mailedCode;
import static sa.ixsabex.app2.AccountSteps.open;
import static sa.ixsabex.app2.AccountSteps.returnResult;
import static sa.ixsabex.app2.AccountSteps.shows;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.brametor.android.core.password.ResetPasswordActivity;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.account.ModifyProfileActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * With the seeded account of 0512200004, which has no credentials: on the profile, the setup of a
 * password with a security question and answer (a password against the rule and an empty answer refused); the
 * question changed after the password is asked again (a wrong one refused); a new e-mail address, whose
 * verification mail is sent again and then followed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.CredentialsTest")
public class CredentialsTest {

    @org.junit.Rule
    public final org.junit.rules.TestWatcher requests = AccountSteps.requestsOnFailure();

    private static final String[] QUESTIONS = {
        "What was the name of your first school?", "In which city were you born?", "What is your favourite dish?",
    };

    @Test
    public void credentialsAreSetUpAndTheQuestionAndTheEmailChanged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DeeplinkFragmentActivity> profile = deeplink(onboard("0512200004"), "/more/profile");
        Activity screen = profile.get();
        TextView question = screen.findViewById(R.id.security_question_answer);
        String none = app.getString(R.string.account_information_no_password_or_security_question);
        assertTrue("no setup offered: " + question.getText(), waitUntil(() -> none.contentEquals(question.getText()), 20000));
        assertFalse("no credentials, yet the profile asks for a password", asksSignIn(screen));

        // the setup (security question header): a password, then a question and its answer
        View setup = screen.findViewById(R.id.security_question_answer_header).findViewById(R.id.edit_button);
        assertTrue(setup.isEnabled());
        // the platform fails to give the password rule: the setup closes, no empty screen is left open
        standIn("POST", "/stand-in/outage", "{\"calls\": \"GET /rs/v1/password/rule\", \"answer\": 503}");
        try {
            setup.performClick();
            Activity failed = Robolectric.buildActivity(ModifyProfileActivity.class, next(ModifyProfileActivity.class)).setup().get();
            assertTrue("an empty setup screen left open", waitUntil(failed::isFinishing, 60000));
        } finally {
            standIn("DELETE", "/stand-in/outage", null);
        }
        setup.performClick();
        Intent setupIntent = next(ModifyProfileActivity.class);
        Activity modify = Robolectric.buildActivity(ModifyProfileActivity.class, setupIntent).setup().get();
        View nextButton = modify.findViewById(R.id.next_button);
        assertTrue("no password step", waitUntil(() -> shows(modify, R.id.edit_password_new_password), 20000));
        TextView password = modify.findViewById(R.id.edit_password_new_password);
        password.setText("dammam");
        assertFalse("a password against the rule is taken", nextButton.isEnabled());
        password.setText("Dammam2025");
        assertTrue(nextButton.isEnabled());
        nextButton.performClick();
        assertTrue("no question step", waitUntil(() -> shows(modify, R.id.security_answer), 10000));
        Spinner questions = modify.findViewById(R.id.security_question);
        assertTrue(waitUntil(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 3, 10000));
        assertFalse("an empty answer is taken", nextButton.isEnabled());
        questions.setSelection(2);
        ((TextView) modify.findViewById(R.id.security_answer)).setText("Kabsa");
        assertTrue(nextButton.isEnabled());
        nextButton.performClick();
        assertTrue("credentials not set up", waitUntil(modify::isFinishing, 20000));
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/password/credentials?siteId=partner-ixsabex&customerId=2004", 1000));
        returnResult(profile, setupIntent, modify);
        // the profile shows the question from the platform
        assertTrue("question shows " + question.getText(), waitUntil(() -> QUESTIONS[2].contentEquals(question.getText()), 20000));

        // the question changed (security question row): the password first
        screen.findViewById(R.id.security_question_row).findViewById(R.id.edit_button).performClick();
        Intent changeIntent = next(ModifyProfileActivity.class);
        Activity change = Robolectric.buildActivity(ModifyProfileActivity.class, changeIntent).setup().get();
        View changeNext = change.findViewById(R.id.next_button);
        assertTrue("no password asked", waitUntil(() -> shows(change, R.id.password_entry), 20000));
        TextView entry = change.findViewById(R.id.password_entry);
        entry.setText("Dammam2024");
        changeNext.performClick();
        TextInputLayout entryField = change.findViewById(R.id.password_input_layout);
        assertTrue("a wrong password not refused", waitUntil(() -> entryField.getError() != null, 20000));
        entry.setText("Dammam2025");
        changeNext.performClick();
        assertTrue("no question step", waitUntil(() -> shows(change, R.id.security_answer), 20000));
        Spinner changed = change.findViewById(R.id.security_question);
        assertTrue(waitUntil(() -> changed.getAdapter() != null && changed.getAdapter().getCount() == 3, 10000));
        changed.setSelection(1);
        ((TextView) change.findViewById(R.id.security_answer)).setText("Dammam");
        changeNext.performClick();
        assertTrue("question not changed", waitUntil(change::isFinishing, 20000));
        returnResult(profile, changeIntent, change);
        assertTrue("question shows " + question.getText(), waitUntil(() -> QUESTIONS[1].contentEquals(question.getText()), 20000));

        // a new e-mail address (e-mail header), which waits for its verification
        screen.findViewById(R.id.email_header).findViewById(R.id.edit_button).performClick();
        Activity email = open(ResetPasswordActivity.class).get();
        assertTrue(waitUntil(() -> shows(email, R.id.reset_password_email), 20000));
        View forward = email.findViewById(R.id.my_favs_adjust_continue_button);
        TextView address = email.findViewById(R.id.reset_password_email);
        address.setText("omar.example.com");
        assertFalse("a malformed e-mail address is taken", forward.isEnabled());
        address.setText("omar.z@example.com");
        assertTrue(forward.isEnabled());
        forward.performClick();
        assertTrue("e-mail not changed", waitUntil(email::isFinishing, 20000));
        profile.pause().resume();
        TextView shown = screen.findViewById(R.id.email);
        assertTrue("new address not shown: " + shown.getText(), waitUntil(() -> "omar.z@example.com".contentEquals(shown.getText())
                && shows(screen, R.id.unverified_email), 20000));

        // its verification mail sent again (the unverified address), then followed as the mail's reader does
        String first = mailedCode("omar.z@example.com");
        assertNotNull(first);
        screen.findViewById(R.id.email_verification).performClick();
        Intent resendIntent = next(ModifyProfileActivity.class);
        Activity resend = Robolectric.buildActivity(ModifyProfileActivity.class, resendIntent).setup().get();
        assertTrue(waitUntil(() -> shows(resend, R.id.resend_verification_button), 10000));
        resend.findViewById(R.id.resend_verification_button).performClick();
        assertTrue("mail not sent again", waitUntil(resend::isFinishing, 20000));
        String token = mailedCode("omar.z@example.com");
        assertFalse("no new mail", first.equals(token));
        HttpURLConnection link = (HttpURLConnection) new URL("https://127.0.0.1:8443/rs/v1/customer/email/verify?token=" + token).openConnection();
        assertEquals(200, link.getResponseCode());
        returnResult(profile, resendIntent, resend);
        TextView verified = screen.findViewById(R.id.account_info_email);
        assertTrue("verified address not shown", waitUntil(() -> "omar.z@example.com".contentEquals(verified.getText())
                && !shows(screen, R.id.unverified_email), 20000));
        System.out.println("CredentialsTest: credentials, question and e-mail");
    }
}
