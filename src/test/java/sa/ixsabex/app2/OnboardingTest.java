package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.OnboardingSteps.enterNumber;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.openOnboarding;
import static sa.ixsabex.app2.OnboardingSteps.shown;
import static sa.ixsabex.app2.OnboardingSteps.smsCode;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;


import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.oobe.EULAFragment;
import com.brametor.client.core.providers.AuthProvider;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.OtpValidationFragment;
import com.brametor.android.core.util.LocaleUtilities;

import java.net.URLEncoder;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The onboarding of a fresh install with the seeded number 0512345678: tutorial, phone number entry, the
 * SMS code the stand-in sends (a wrong code refused on screen), the language and the terms, the dashboard that then
 * shows the line's plan and the account balance from the stand-in's data, and naming the line.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private static final String NUMBER = "0512345678";

    private OOBENew oobe;

    @Test
    public void onboardingReachesTheDashboardAndAWrongCodeIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        oobe = openOnboarding();
        enterNumber(oobe, NUMBER);
        assertTrue("OTP step not reached, showing " + shown(oobe),
                waitUntil(() -> shown(oobe) instanceof OtpValidationFragment, 10000));
        System.out.println("Onboarding: OTP step shown");

        // the app's start checks the number with the platform (discover), which texts it a code; the app asks for
        // another one (otp/request) only when none arrives in time
        assertTrue("the stand-in sent no SMS code", waitUntil(() -> smsCode(NUMBER) != null, 20000));
        String code = smsCode(NUMBER);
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
        assertTrue(shown(oobe) instanceof OtpValidationFragment);
        System.out.println("Onboarding: wrong code refused");

        // the code the stand-in sent (still live after the refusal) goes on past the OTP step
        Thread.sleep(1000);
        String right = smsCode(NUMBER);
        assertNotNull(right);
        assertTrue(waitUntil(() -> oobe.getNextButton().isEnabled(), 10000));
        otp.setText(right);
        oobe.getNextButton().performClick();
        assertTrue("still on the OTP step", waitUntil(() -> !(shown(oobe) instanceof OtpValidationFragment), 30000));
        // the seeded number's line is joined to its account, so the start goes on (INITIALIZE) to the terms (EULA)
        assertTrue("after the code: " + shown(oobe), waitUntil(() -> shown(oobe) instanceof EULAFragment, 30000));
        System.out.println("Onboarding: right code accepted, showing " + shown(oobe));

        // language: the terms screen lists the app's languages; choosing Arabic applies it to the app and restarts
        // the screen (the platform gets the app's language when the app starts: ContextSingleton.setLanguage)
        assertTrue("terms not shown", waitUntil(() -> oobe.getNextButton().isEnabled(), 20000));
        View selector = oobe.findViewById(R.id.language_selection);
        assertTrue("no language selector", selector.isShown());
        selector.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView languages = dialog.findViewById(R.id.subscriber_language_list);
        Locale arabic = new Locale("ar");
        @SuppressWarnings("unchecked")
        int pick = ((ArrayAdapter<String>) languages.getAdapter()).getPosition(arabic.getDisplayLanguage(arabic));
        assertTrue("Arabic not offered", pick > 0);
        shadowOf(languages).performItemClick(pick);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("ar", LocaleUtilities.getCurrentAppLocale(app).toString());
        assertTrue(oobe.isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(OOBENew.class.getName(), again.getComponent().getClassName());
        oobe = Robolectric.buildActivity(OOBENew.class, again).setup().get();
        // the locale changed on the terms, so the onboarding goes on (INITIALIZE) to the terms again, in Arabic
        assertTrue("terms not shown again: " + shown(oobe),
                waitUntil(() -> shown(oobe) instanceof EULAFragment && oobe.getNextButton().isEnabled(), 30000));
        assertEquals(arabic, oobe.getResources().getConfiguration().getLocales().get(0));
        System.out.println("Onboarding: language " + arabic + " chosen, showing " + shown(oobe));

        // the terms: Next accepts them (POST tos) and starts the dashboard, which reads the account's subscriptions and
        // balance from the stand-in: the line's plan and the balance show (on a tall screen, so that the plan list lays
        // out all its rows)
        oobe.getNextButton().performClick();
        RuntimeEnvironment.setQualifiers("+h2000dp");
        Activity dashboard = Robolectric.buildActivity(MainDashboardActivity.class, next(MainDashboardActivity.class)).setup().get();
        assertTrue("plan not shown", waitUntil(() -> hasText(dashboard.getWindow().getDecorView(), "Basic 30"), 30000));
        TextView balance = dashboard.findViewById(R.id.account_current_balance);
        String amount = String.format("SAR%.2f", 57.50);
        assertTrue("balance shows " + balance.getText(), waitUntil(() -> amount.contentEquals(balance.getText()), 10000));
        System.out.println("Onboarding: the dashboard shows the plan and the balance " + balance.getText());

        renameLine("Sara's phone");
    }

    /**
     * The More tab's card of this line opens the lines screen (deeplink /more/device), where the line is renamed: the
     * platform gets the new name and the screen shows it.
     */
    private void renameLine(String nickname) throws Exception {
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(oobe, "/more", true, null, null); // res/raw/deeplinks.xml: deeplink_more
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class, next(MainDashboardActivity.class)).setup().get();
        assertTrue("this line's card not shown", waitUntil(() -> shows(dashboard, R.id.cardviewDevice), 30000));
        dashboard.findViewById(R.id.cardviewDevice).performClick();
        Activity lines = Robolectric.buildActivity(DeeplinkFragmentActivity.class, next(DeeplinkFragmentActivity.class)).setup().get();
        assertTrue("no rename on the lines screen", waitUntil(() -> shows(lines, R.id.renameDeviceListItem), 20000));
        lines.findViewById(R.id.renameDeviceListItem).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.subscriber_rename_text)).setText(nickname);
        dialog.findViewById(R.id.subscriber_rename_ok).performClick();
        assertTrue("rename not done", waitUntil(() -> !dialog.isShowing(), 20000));
        // the app URL-encodes the nickname, and its REST client encodes the query once more
        String sent = URLEncoder.encode(URLEncoder.encode(nickname, "UTF-8"), "UTF-8");
        assertTrue(PlatformStandInListener.waitForRequest("PUT /services/1.0/subscriber/networkid/snid-512345678/attributes?nickname=" + sent, 5000));
        assertTrue("new name not shown", hasText(lines.getWindow().getDecorView(), nickname));
    }

    private static boolean shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private static boolean toastShows(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (text.equals(ShadowToast.getTextOfLatestToast()) || (toast.getView() != null && hasText(toast.getView(), text))) {
                return true;
            }
        }
        return false;
    }
}
