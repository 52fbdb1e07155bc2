package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.AccountSteps.open;
import static sa.ixsabex.app2.OnboardingSteps.enterNumber;
import static sa.ixsabex.app2.OnboardingSteps.firstPlanToDashboard;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.openOnboarding;
import static sa.ixsabex.app2.OnboardingSteps.shown;
import static sa.ixsabex.app2.OnboardingSteps.typeSmsCode;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;
import static sa.ixsabex.app2.SsoSignInTest.fetch;
import static sa.ixsabex.app2.SsoSignInTest.hiddenFields;
import static sa.ixsabex.app2.SsoSignInTest.nextBrowserIntent;

import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.oobe.EULAFragment;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.SsoAccountCreateJoinFragment;
import com.brametor.android.core.ui.sso.SsoSignInExtActivity;
import com.brametor.android.core.ui.sso.SsoSignInReceiverActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A line on no account (0512210301) whose onboarding the platform runs through SSO. After the
 * SMS code the OOBE settings send it to the SSO create-or-join screen, which opens the SSO sign-in page in the
 * browser; the test does the browser's part (a wrong password refused on the page, then the SSO account of
 * salma21031@example.com). The account exists, so the platform refuses a new one and the app joins the line to it
 * (cart/join); the terms then lead to the first plan screen. The account's two lines are on Mini 10, for
 * two lines at most, so the join changes its plan: the plan chosen and checked out, the dashboard shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.SsoCreateJoinTest")
public class SsoCreateJoinTest {

    private static final String NUMBER = "0512210301";

    @org.junit.Rule
    public final org.junit.rules.TestWatcher requests = AccountSteps.requestsOnFailure();

    @Test
    public void aLineJoinsThroughSso() throws Exception {
        OOBENew oobe = openOnboarding();
        enterNumber(oobe, NUMBER);
        typeSmsCode(oobe, NUMBER);
        assertTrue("no SSO create or join, showing " + shown(oobe),
                waitUntil(() -> shown(oobe) instanceof SsoAccountCreateJoinFragment, 30000));

        // the SSO sign-in: the browser's page refuses a wrong password, the right one goes back to the app
        ActivityController<SsoSignInExtActivity> sso = open(SsoSignInExtActivity.class);
        Intent browser = nextBrowserIntent();
        Map<String, String> form = hiddenFields(fetch(browser.getDataString(), null)[1]);
        form.put("username", "salma21031@example.com");
        form.put("password", "Tabuk2024x");
        assertTrue(fetch("https://127.0.0.1:8443/sso/signin", form)[1].contains("Incorrect e-mail or password"));
        form.put("password", "Tabuk2025x");
        String[] signedIn = fetch("https://127.0.0.1:8443/sso/signin", form);
        assertEquals("302", signedIn[0]);
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(signedIn[2])).addCategory(Intent.CATEGORY_BROWSABLE);
        back.setClassName(oobe.getPackageName(), SsoSignInReceiverActivity.class.getName());
        Robolectric.buildActivity(SsoSignInReceiverActivity.class, back).setup();
        sso.pause().newIntent(next(SsoSignInExtActivity.class)).resume();
        assertTrue("SSO sign-in not done", waitUntil(sso.get()::isFinishing, 20000));

        // the sign-in's result goes back to the onboarding, which joins the line to the SSO account
        Intent result = next(OOBENew.class);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(oobe);
        instrumentation.callActivityOnNewIntent(oobe, result);
        // resumed as the system resumes it, with its fragments (callActivityOnResume alone leaves them paused)
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, oobe, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "sso"));
        assertTrue("terms not shown: " + shown(oobe),
                waitUntil(() -> shown(oobe) instanceof EULAFragment && oobe.getNextButton().isEnabled(), 40000));
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/cart/registration", 1000));
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/cart/join", 1000));
        assertEquals("acct-21031", ContextSingleton.getContext().getAccountServiceProvider().getCurrentCustomer().getSaasAccountId());
        oobe.getNextButton().performClick();
        // the balance, and the credit for what is left of the Mini 10 the chosen plan replaces, 26 of 30 days
        firstPlanToDashboard(oobe, 50 + 8.67);
    }
}
