package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.oobe.EULAFragment;
import com.brametor.android.core.ui.oobe.ErrorFragment;
import com.brametor.android.core.ui.oobe.InputPhoneNumberFragment;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.OtpValidationFragment;
import com.brametor.android.core.ui.oobe.PlansSelectFragment;
import com.brametor.android.core.ui.oobe.TutorialOobeFragment;
import com.brametor.android.core.ui.order.OrderActivity;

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

    /**
     * On the first plan screen (PlansSelectFragment, after the terms): the first eligible package listed is picked (the
     * join flow sums it up first) and checked out in the order screen, paid from the account's balance. The order done, the start waits for the network
     * (finishOobeCheckout): the initialization screen shows "network not available", with Retry, until the discovery
     * that follows answers (now with the line on its account); the SMS code the app holds is verified again and the
     * start completes to the dashboard (on a tall screen), which shows the plan and the balance less its price.
     */
    static MainDashboardActivity firstPlanToDashboard(OOBENew oobe, double balance) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("no plans, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof PlansSelectFragment && packageRow(oobe, 0) != null, 30000));
        ListView packages = oobe.findViewById(R.id.listAccordion);
        int at = 0;
        while (!((ParcelableBasePlanPackage) packages.getItemAtPosition(at)).isEligible()) {
            at++;
        }
        ParcelableBasePlanPackage first = (ParcelableBasePlanPackage) packages.getItemAtPosition(at);
        // its plan, as the order names it
        String plan = first.getOffers().stream().filter(java.util.Objects::nonNull).findFirst().get().getName();
        int row = at;
        assertTrue("could not pick " + first.getPackageName(), waitUntil(() -> {
            if (!selected(oobe, row)) {
                packageRow(oobe, row).performClick();
            }
            return selected(oobe, row) && oobe.getNextButton().isEnabled();
        }, 10000));
        oobe.getNextButton().performClick();
        // the join flow first sums up the choice: Next again
        String summary = app.getString(R.string.base_plan_summary);
        if (waitUntil(() -> hasText(oobe.getWindow().getDecorView(), summary), 3000)) {
            oobe.getNextButton().performClick();
        }
        OrderActivity order = PaymentSteps.startedForResult(oobe, OrderActivity.class);
        assertTrue("order not shown", waitUntil(() -> hasText(order.getWindow().getDecorView(), plan), 10000));
        assertTrue("Buy not enabled", waitUntil(() -> order.findViewById(R.id.confirm_button).isEnabled(), 10000));
        order.findViewById(R.id.confirm_button).performClick();
        // the order says it is paid, and its OK closes it with its result
        View added = CatalogSteps.dialogShowing(app.getString(R.string.purchase_dialog_order_successful_message), 20000).getWindow().getDecorView();
        findText(added, app.getString(R.string.generic_ok)).performClick();
        PaymentSteps.returnResult(oobe, order);

        assertTrue("still on the plans", waitUntil(() -> !(shown(oobe) instanceof PlansSelectFragment), 20000));
        return toDashboard(oobe, plan, PaymentSteps.price(balance - first.getCurrentPrice()));
    }

    /**
     * Once the first plan's order is checked out, the start waits for the network (finishOobeCheckout): Retry on the
     * "network not available" screen until the discovery that follows answers; then the dashboard (on a tall screen)
     * shows the plan and the balance.
     */
    static MainDashboardActivity toDashboard(OOBENew oobe, String plan, String left) throws Exception {
        Intent[] dashboardIntent = new Intent[1];
        long[] retryAt = {System.currentTimeMillis() + 8000};
        assertTrue("no dashboard, showing " + shown(oobe), waitUntil(() -> {
            if ((dashboardIntent[0] = started(MainDashboardActivity.class)) != null) {
                return true;
            }
            if (System.currentTimeMillis() > retryAt[0] && shown(oobe) instanceof ErrorFragment && oobe.getNextButton().isShown()) {
                oobe.getNextButton().performClick();
                retryAt[0] = System.currentTimeMillis() + 8000;
            }
            return false;
        }, 60000));
        RuntimeEnvironment.setQualifiers("+h2000dp");
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class, dashboardIntent[0]).setup().get();
        assertTrue("plan not shown", waitUntil(() -> hasText(dashboard.getWindow().getDecorView(), plan), 30000));
        assertTrue("balance shows " + CatalogSteps.balance(dashboard), waitUntil(() -> PaymentSteps.balanceShows(dashboard, left), 20000));
        return dashboard;
    }

    /** The package's row on the first plan screen, or null. */
    private static View packageRow(OOBENew oobe, int position) {
        ListView packages = oobe.findViewById(R.id.listAccordion);
        return packages == null || packages.getCount() <= position ? null : packages.getChildAt(position - packages.getFirstVisiblePosition());
    }

    private static boolean selected(OOBENew oobe, int position) {
        View row = packageRow(oobe, position);
        return row != null && row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() == oobe.getResources().getColor(R.color.accordion_selected_bg_color);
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
