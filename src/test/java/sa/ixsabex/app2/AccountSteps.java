package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.password.ChooseLockPasswordActivity;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The steps the account tests share: screens opened as the app opens them, the sign-in, the stand-in's mail. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** Creates and shows the activity of that class that the app has started. */
    static <T extends Activity> ActivityController<T> open(Class<T> activity) throws InterruptedException {
        return Robolectric.buildActivity(activity, next(activity)).setup();
    }

    /** Opens a deeplink route from an activity of the app (res/raw/deeplinks.xml), on the screen it starts. */
    static ActivityController<DeeplinkFragmentActivity> deeplink(Activity from, String route) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(from, route, true, null, null);
        return open(DeeplinkFragmentActivity.class);
    }

    /** The More tab (deeplink /more): the dashboard switches to it, another screen starts the dashboard on it. */
    static MainDashboardActivity openMore(Activity from) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(from, "/more", true, null, null);
        return from instanceof MainDashboardActivity ? (MainDashboardActivity) from : open(MainDashboardActivity.class).get();
    }

    /** The view shows on the activity's screen. */
    static boolean shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** The screen's sign-in block (a protected screen without a sign-in), when it shows. */
    static boolean asksSignIn(Activity activity) {
        View button = activity.findViewById(R.id.sign_in_button);
        return button != null && button.isShown();
    }

    /**
     * The sign-in screen the app started for a result (ChooseLockPasswordActivity), with the password typed and
     * sent: true when it signs in, which ends the screen; false when it is refused.
     */
    static boolean typePassword(Activity signIn, String password) throws InterruptedException {
        TextView entry = signIn.findViewById(R.id.password_entry);
        TextInputLayout field = signIn.findViewById(R.id.input_layout_password_entry);
        entry.requestFocus();
        entry.setText(password);
        assertEquals("the edit clears the error", null, field.getError());
        signIn.findViewById(R.id.next_button).performClick();
        assertTrue("no answer to the password", waitUntil(() -> signIn.isFinishing() || (field.getError() != null && entry.isShown()), 20000));
        return signIn.isFinishing();
    }

    /** The error the sign-in screen shows under its password field. */
    static String passwordError(Activity signIn) {
        CharSequence error = ((TextInputLayout) signIn.findViewById(R.id.input_layout_password_entry)).getError();
        return error == null ? null : error.toString();
    }

    /** Hands the result of an activity started for a result back to the activity that started it, which resumes. */
    static void returnResult(ActivityController<? extends Activity> host, Intent started, Activity done) {
        host.pause();
        shadowOf(host.get()).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        host.resume();
    }

    /** Signs in on the sign-in screen the app has started for the host, with the right password. */
    static void signIn(ActivityController<? extends Activity> host, String password) throws InterruptedException {
        Intent intent = next(ChooseLockPasswordActivity.class);
        Activity signIn = Robolectric.buildActivity(ChooseLockPasswordActivity.class, intent).setup().get();
        assertTrue("not signed in with " + password + ": " + passwordError(signIn), typePassword(signIn, password));
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        returnResult(host, intent, signIn);
    }

    /** Taps the button of the latest dialog that reads so. */
    static void tapDialogButton(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog == null ? null : OnboardingSteps.findText(dialog.getWindow().getDecorView(), label);
        assertTrue("no dialog button " + label, button != null && button.isShown());
        button.performClick();
    }

    /** The latest dialog, when it shows the text. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && OnboardingSteps.hasText(dialog.getWindow().getDecorView(), text);
    }

    /** On a failure, prints the requests the stand-in had (the app's calls), the last first. */
    static org.junit.rules.TestWatcher requestsOnFailure() {
        return new org.junit.rules.TestWatcher() {
            @Override
            protected void failed(Throwable e, org.junit.runner.Description description) {
                try (InputStream in = new URL("https://127.0.0.1:8443/stand-in/requests").openStream()) {
                    String[] lines = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n");
                    StringBuilder last = new StringBuilder();
                    for (int i = lines.length - 1; i >= 0 && i >= lines.length - 40; i--) {
                        last.append("\n  ").append(lines[i]);
                    }
                    System.out.println(description.getTestClass().getSimpleName() + " failed; the stand-in's last requests:" + last);
                } catch (java.io.IOException ignored) {
                    // no stand-in: nothing to print
                }
            }
        };
    }

    /** The code (PIN, token) of the last mail the stand-in sent to the address, or null. */
    static String mailedCode(String address) {
        try (InputStream in = new URL("https://127.0.0.1:8443/stand-in/mail/" + address).openStream()) {
            Matcher m = Pattern.compile("\"code\"\\s*:\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : null;
        } catch (java.io.FileNotFoundException e) {
            return null;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
