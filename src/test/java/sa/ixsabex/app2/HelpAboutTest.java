package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.dialogWith;
import static sa.ixsabex.app2.AlertsSteps.moreEntry;
import static sa.ixsabex.app2.AlertsSteps.moreTab;
import static sa.ixsabex.app2.AlertsSteps.preferences;
import static sa.ixsabex.app2.AlertsSteps.press;
import static sa.ixsabex.app2.AlertsSteps.pressPreference;
import static sa.ixsabex.app2.AlertsSteps.standIn;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.help.FAQActivity;
import com.brametor.android.core.ui.help.MoreMenuActivity;
import com.brametor.android.core.ui.oobe.TutorialActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * With the seeded line 0512302302: help (FAQ, the tutorial again, calling, texting and e-mailing
 * support) and about (the version, the notices, the terms, whose decline terminates the account once confirmed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.HelpAboutTest")
public class HelpAboutTest {

    private static final String NUMBER = "0512302302";

    @Test
    public void helpAndAboutAndTerminatingTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainDashboardActivity dashboard = onboard(NUMBER);

        // help: the More tab's support entry (deeplink_help); this app (not the device app) offers no update check
        press(moreTab(dashboard), R.id.supportIcon);
        Activity help = Robolectric.buildActivity(MoreMenuActivity.class, next(MoreMenuActivity.class)).setup().get();
        List<String> entries = preferences(help);
        assertTrue(entries.toString(), entries.containsAll(Arrays.asList("recentAlert", "tutorial", "faq", "callCS", "emailCS", "textCS")));
        assertFalse(entries.contains("checkUpdate"));

        // the FAQ: the page the platform's configuration names (here on the stand-in), asked with the line's number
        pressPreference(help, "faq");
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, next(FAQActivity.class)).setup().get();
        WebView page = (WebView) ((ViewGroup) faq.findViewById(R.id.webContainer)).getChildAt(0);
        assertEquals("https://127.0.0.1:8443/notices/faq.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("512302302", shadowOf(page).getLastAdditionalHttpHeaders().get("X-IO-Phone-Number"));
        assertTrue("no FAQ page on the stand-in", standIn("GET", "/notices/faq.html", null).contains("Frequently asked questions"));

        pressPreference(help, "tutorial");
        Activity tutorial = Robolectric.buildActivity(TutorialActivity.class, next(TutorialActivity.class)).setup().get();
        assertFalse(tutorial.isFinishing());

        pressPreference(help, "callCS");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + app.getString(R.string.cs_phone_number), call.getDataString());
        pressPreference(help, "textCS");
        Intent text = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals("smsto:" + app.getString(R.string.cs_phone_number), text.getDataString());
        pressPreference(help, "emailCS");
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(app.getString(R.string.cs_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("text/plain", mail.getType());
        // a device with no app to call, text or e-mail (a tablet): the taps open nothing, and the app goes on
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).checkActivities(true);
        pressPreference(help, "callCS");
        pressPreference(help, "textCS");
        pressPreference(help, "emailCS");
        shadowOf(app).checkActivities(false);
        assertNull(shadowOf(app).getNextStartedActivity());

        // about (the top bar's menu): the notices
        shadowOf(dashboard).clickMenuItem(R.id.go_about);
        Activity notices = Robolectric.buildActivity(MoreMenuActivity.class, next(MoreMenuActivity.class)).setup().get();
        assertEquals(Arrays.asList("eula", "tos", "patents", "licenses", "copyright", "website"), preferences(notices));

        // about (the More tab): the app's version, no update check here, the EULA; the terms, which can be declined:
        // "don't leave" shows them again and keeps the account, "leave" has the platform terminate it
        Activity about = moreEntry(dashboard, R.id.aboutIcon);
        assertEquals(app.getString(R.string.app_version) + " 4.10.347", ((TextView) about.findViewById(R.id.softwareVersionTextview)).getText().toString());
        assertFalse(about.findViewById(R.id.checkForUpdatesListItem).isShown());
        press(about, R.id.endUserLicenseAgreementListItem);
        assertEquals("file:///android_asset/eula.html", shadowOf(webView(lastDialog())).getLastLoadedUrl());
        lastDialog().dismiss();

        press(about, R.id.termsOfServiceListItem);
        assertEquals("file:///android_asset/tos.html", shadowOf(webView(lastDialog())).getLastLoadedUrl());
        AlertsSteps.press(lastDialog(), app.getString(R.string.oobe_eula_previous));
        AlertsSteps.press(dialogWith(app.getString(R.string.decline_tos_title)), app.getString(R.string.confirm_donot_leave_service));
        assertEquals("file:///android_asset/tos.html", shadowOf(webView(lastDialog())).getLastLoadedUrl());
        assertEquals("ACTIVE", standIn("GET", "/stand-in/account/" + NUMBER, null));
        AlertsSteps.press(lastDialog(), app.getString(R.string.oobe_eula_previous));
        AlertsSteps.press(dialogWith(app.getString(R.string.decline_tos_title)), app.getString(R.string.confirm_leave_service));
        dialogWith(app.getString(R.string.remove_itson_service_progress_dialog_title));
        assertTrue(PlatformStandInListener.waitForRequest("DELETE /rs/v1/customer/terminateAccount?siteId=partner-ixsabex&customerId=2302", 10000));
        assertTrue("account not terminated", waitUntil(() -> "TERMINATED".equals(quietly("/stand-in/account/" + NUMBER)), 10000));
    }

    private static Dialog lastDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    private static WebView webView(Dialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String quietly(String path) {
        try {
            return standIn("GET", path, null);
        } catch (Exception e) {
            return null;
        }
    }
}
