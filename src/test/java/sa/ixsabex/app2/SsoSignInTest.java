package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AccountSteps.asksSignIn;
import static sa.ixsabex.app2.AccountSteps.deeplink;
import static sa.ixsabex.app2.AccountSteps.open;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.sso.SsoSignInExtActivity;
import com.brametor.android.core.ui.sso.SsoSignInReceiverActivity;
import com.brametor.android.core.ui.sso.SsoWebViewActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * With the seeded SSO account of 0512200005: the profile's sign-in opens the platform's SSO
 * sign-in page in the browser; the test does the browser's part (the form, a wrong password refused on the page,
 * the redirect back to the app), and the app signs in with the SSO session (grant_type=sso). The SSO page of the
 * profile then opens in the app's web view through the SSO bounce.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.SsoSignInTest")
public class SsoSignInTest {

    @org.junit.Rule
    public final org.junit.rules.TestWatcher requests = AccountSteps.requestsOnFailure();

    @Test
    public void theProfileSignsInThroughSso() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DeeplinkFragmentActivity> profile = deeplink(onboard("0512200005"), "/more/profile");
        Activity screen = profile.get();
        assertTrue("the profile does not ask for the sign-in", waitUntil(() -> asksSignIn(screen), 20000));
        screen.findViewById(R.id.sign_in_button).performClick();
        ActivityController<SsoSignInExtActivity> sso = open(SsoSignInExtActivity.class);
        Intent browser = nextBrowserIntent();
        assertTrue("not the sign-in page: " + browser.getData(), browser.getData().toString().startsWith("https://127.0.0.1:8443/sso/signin?"));

        // the browser: the page's form, a wrong password refused on the page, the right one sends it back to the app
        String page = fetch(browser.getDataString(), null)[1];
        Map<String, String> form = hiddenFields(page);
        form.put("username", "lama@example.com");
        form.put("password", "Abha2025x");
        String[] refused = fetch("https://127.0.0.1:8443/sso/signin", form);
        assertEquals("200", refused[0]);
        assertTrue(refused[1].contains("Incorrect e-mail or password"));
        form.put("password", "Abha2024x");
        String[] signedIn = fetch("https://127.0.0.1:8443/sso/signin", form);
        assertEquals("302", signedIn[0]);
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(signedIn[2])).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(back, 0);
        assertNotNull("no app for " + back.getData(), target);
        assertEquals(SsoSignInReceiverActivity.class.getName(), target.activityInfo.name);
        back.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Robolectric.buildActivity(SsoSignInReceiverActivity.class, back).setup();

        // the app: the answer goes to the sign-in screen, which signs in with the session and reports to the profile
        Intent answer = next(SsoSignInExtActivity.class);
        sso.pause().newIntent(answer).resume();
        assertTrue("SSO sign-in not done", waitUntil(sso.get()::isFinishing, 20000));
        assertTrue(PlatformStandInListener.waitForRequest("POST /sec/oauth/token", 1000));
        Intent result = next(DeeplinkFragmentActivity.class);
        profile.pause().newIntent(result).resume();
        assertTrue("the profile still asks for the sign-in", waitUntil(() -> !asksSignIn(screen), 10000));

        // the SSO account's page (the password's Edit): the web view gets the bounce's form, which the browser follows
        screen.findViewById(R.id.password_row).findViewById(R.id.edit_button).performClick();
        Activity web = open(SsoWebViewActivity.class).get();
        WebView view = web.findViewById(R.id.webview);
        assertTrue("no bounce page", waitUntil(() -> shadowOf(view).getLastLoadData() != null, 20000));
        String bounce = shadowOf(view).getLastLoadData().data;
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(bounce);
        assertTrue(bounce, action.find());
        StringBuilder session = new StringBuilder(action.group(1)).append('?');
        for (Map.Entry<String, String> field : hiddenFields(bounce).entrySet()) {
            session.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8")).append('&');
        }
        String[] followed = fetch(session.toString(), null);
        assertEquals("302", followed[0]);
        assertEquals(app.getString(R.string.sso_edit_profile_url), followed[2]);
        System.out.println("SsoSignInTest: signed in through SSO, bounce to " + followed[2]);
    }

    /** The next browser (http/https VIEW) intent the app started; other starts before it are passed over. */
    static Intent nextBrowserIntent() throws InterruptedException {
        Intent[] found = new Intent[1];
        assertTrue("no browser opened", waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                        && intent.getData().getScheme().startsWith("http") && intent.getComponent() == null) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        }, 10000));
        return found[0];
    }

    static Map<String, String> hiddenFields(String html) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Matcher m = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(html);
        while (m.find()) {
            fields.put(m.group(1), m.group(2).replace("&quot;", "\""));
        }
        return fields;
    }

    /** A browser's request, without following redirects: status, body and Location. */
    static String[] fetch(String url, Map<String, String> form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        String text = status >= 400 ? "" : new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] {Integer.toString(status), text, c.getHeaderField("Location")};
    }
}
