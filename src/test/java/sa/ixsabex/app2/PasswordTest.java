package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AccountSteps.asksSignIn;
import static sa.ixsabex.app2.AccountSteps.deeplink;
import static sa.ixsabex.app2.AccountSteps.open;
import static sa.ixsabex.app2.AccountSteps.passwordError;
import static sa.ixsabex.app2.AccountSteps.returnResult;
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

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.password.ChooseLockPasswordActivity;
import com.brametor.android.core.password.EditPasswordActivity;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * With the seeded account of 0512200002: the password gate of a protected screen (the
 * profile) refuses a blank and a wrong password and lets the right one go on; the password changed on the profile
 * (a wrong current password and a new one against the rule refused) then signs in after a sign-out, the old one
 * no more; wrong passwords in a row lock the sign-in, with the platform's wait message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.PasswordTest")
public class PasswordTest {

    @org.junit.Rule
    public final org.junit.rules.TestWatcher requests = AccountSteps.requestsOnFailure();

    @Test
    public void thePasswordGatesTheProfileAndIsChanged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainDashboardActivity dashboard = onboard("0512200002");
        ActivityController<DeeplinkFragmentActivity> profile = deeplink(dashboard, "/more/profile");
        Activity screen = profile.get();
        assertTrue("the profile does not ask for the password", waitUntil(() -> asksSignIn(screen), 20000));

        // the gate
        screen.findViewById(R.id.sign_in_button).performClick();
        Intent gateIntent = next(ChooseLockPasswordActivity.class);
        Activity gate = Robolectric.buildActivity(ChooseLockPasswordActivity.class, gateIntent).setup().get();
        gate.findViewById(R.id.next_button).performClick();
        assertEquals(app.getString(R.string.password_incorrect_blank), passwordError(gate));
        assertFalse(typePassword(gate, "Najd2024"));
        assertNotNull(passwordError(gate));
        assertTrue(typePassword(gate, "Najd2024x"));
        returnResult(profile, gateIntent, gate);
        assertTrue("the profile still asks for the password", waitUntil(() -> !asksSignIn(screen), 10000));
        assertTrue(waitUntil(() -> "Faisal".contentEquals(((TextView) screen.findViewById(R.id.account_info_firstname)).getText()), 10000));

        // the password changed (Edit of the password header): the current one first
        screen.findViewById(R.id.password_header).findViewById(R.id.edit_button).performClick();
        Activity change = open(EditPasswordActivity.class).get();
        View forward = change.findViewById(R.id.my_favs_adjust_continue_button);
        TextView current = change.findViewById(R.id.edit_password_current_password);
        assertFalse(forward.isEnabled());
        current.setText("Najd2025x");
        forward.performClick();
        TextInputLayout currentField = change.findViewById(R.id.input_layout_current_password);
        assertTrue("a wrong current password not refused", waitUntil(() -> currentField.getError() != null, 20000));
        current.setText("Najd2024x");
        forward.performClick();
        // then the new one, against the platform's rule
        assertTrue("no new password step", waitUntil(() -> change.findViewById(R.id.edit_password_new_password) != null, 20000));
        TextView rule = change.findViewById(R.id.password_rule);
        TextView newPassword = change.findViewById(R.id.edit_password_new_password);
        newPassword.setText("tabuk");
        assertFalse("a password against the rule is taken", forward.isEnabled());
        assertEquals(View.VISIBLE, rule.getVisibility());
        assertTrue(rule.getText().length() > 0);
        newPassword.setText("Tabuk2025");
        assertTrue(forward.isEnabled());
        forward.performClick();
        assertTrue("password not changed", waitUntil(change::isFinishing, 20000));

        // signed out: the profile asks for the password again; the old one no more signs in, the new one does
        signOut(profile);
        screen.findViewById(R.id.sign_in_button).performClick();
        Intent againIntent = next(ChooseLockPasswordActivity.class);
        Activity signIn = Robolectric.buildActivity(ChooseLockPasswordActivity.class, againIntent).setup().get();
        assertFalse("the old password still signs in", typePassword(signIn, "Najd2024x"));
        assertTrue("the new password does not sign in", typePassword(signIn, "Tabuk2025"));
        returnResult(profile, againIntent, signIn);
        assertTrue(waitUntil(() -> !asksSignIn(screen), 10000));

        // wrong passwords in a row lock the sign-in, and the screen says how long to wait
        signOut(profile);
        screen.findViewById(R.id.sign_in_button).performClick();
        signIn = Robolectric.buildActivity(ChooseLockPasswordActivity.class, next(ChooseLockPasswordActivity.class)).setup().get();
        assertFalse(typePassword(signIn, "Tabuk2024"));
        assertFalse(typePassword(signIn, "Tabuk2023"));
        assertFalse(typePassword(signIn, "Tabuk2022"));
        String wait = passwordError(signIn);
        assertTrue("no wait message: " + wait, wait.contains("5 minutes"));
        assertFalse("locked, the right password still signs in", typePassword(signIn, "Tabuk2025"));
        System.out.println("PasswordTest: gate, change and lock: " + wait);
    }

    /** Sign out (the menu of the profile), confirmed: the profile, shown again, asks for the password again. */
    private static void signOut(ActivityController<DeeplinkFragmentActivity> profile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(profile.get()).clickMenuItem(R.id.action_signout));
        tapDialogButton(app.getString(R.string.generic_signout));
        assertTrue("not signed out", waitUntil(() -> !ContextSingleton.getContext().getAccountServiceProvider().isSignedIn(), 20000));
        profile.pause().resume();
        assertTrue("the profile does not ask for the password again", waitUntil(() -> asksSignIn(profile.get()), 10000));
    }
}
