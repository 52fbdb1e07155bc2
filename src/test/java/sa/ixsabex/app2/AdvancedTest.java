package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.dialogWith;
import static sa.ixsabex.app2.AlertsSteps.iop;
import static sa.ixsabex.app2.AlertsSteps.moreEntry;
import static sa.ixsabex.app2.AlertsSteps.moreTab;
import static sa.ixsabex.app2.AlertsSteps.preferences;
import static sa.ixsabex.app2.AlertsSteps.press;
import static sa.ixsabex.app2.AlertsSteps.standIn;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.brametor.android.api.ParcelableError;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.MyHuaweiMessagingService;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.WebViewActivity;
import com.brametor.android.core.ui.error.UIErrorActivity;
import com.brametor.android.core.ui.help.MoreMenuActivity;
import com.brametor.client.core.event.ZipServiceLogsResponseEvent;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * With the seeded line 0512302303: advanced (clearing the cache, the system information, the
 * app's log files: sent by e-mail from the developer options, uploaded when the platform asks) and the app's other
 * screens where their callers open them (a web page, the error screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.AdvancedTest")
public class AdvancedTest {

    private static final String NUMBER = "0512302303";

    @Test
    public void advancedAndLogsAndOtherScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainDashboardActivity dashboard = onboard(NUMBER);

        // 5. advanced (More tab): clearing the cache
        Activity advanced = moreEntry(dashboard, R.id.advancedIcon);
        press(advanced, R.id.clearCacheListItem);
        assertTrue("cache not cleared", waitUntil(() -> toastShows(app.getString(R.string.clear_history_ok)), 10000));

        // the system information of this line (its card on the More tab, then its system information)
        Activity lines = moreEntry(advanced, R.id.cardviewDevice);
        press(lines, R.id.systemInformationListItem);
        // the lines page is a DeeplinkFragmentActivity too: it shows the page itself
        Activity information = lines;
        assertTrue(waitUntil(() -> information.findViewById(R.id.text_view_app_model) != null, 10000));
        assertEquals(Build.MODEL, ((TextView) information.findViewById(R.id.text_view_app_model)).getText().toString());
        assertTrue(((TextView) information.findViewById(R.id.text_view_app_phone_number)).getText().toString().replaceAll("[^0-9]", "").endsWith("512302303"));
        // the line's page asked for with a view's context (as the app's text links ask): it gets the line too
        ContextSingleton.getDeeplinkHelper().resolveDeeplink((android.content.Context) dashboard, "/more/device", true, null,
                lines.getIntent().<com.brametor.android.api.ParcelableSubscriber>getParcelableExtra("INTENT_PARCELABLESUBSCRIBER"));
        Activity device = Robolectric.buildActivity(DeeplinkFragmentActivity.class, next(DeeplinkFragmentActivity.class)).setup().get();
        assertTrue(device.getIntent().getParcelableExtra("INTENT_PARCELABLESUBSCRIBER") != null);

        // the app writes its log files; the developer options send them: a number is asked for first (Send stays
        // off while it is empty); the other app that holds the service's logs (not here) answers the app's request
        // for them, and the app zips its own logs and offers them by e-mail
        File logs = new File(app.getDir("logs", 0), "apkLog.0");
        assertTrue("no log file", logs.length() > 0);
        Activity developer = moreEntry(lines, R.id.developerOptionsIcon);
        press(developer, R.id.sendLogsToJiraListItem);
        Dialog send = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse(send.findViewById(R.id.right_button).isEnabled());
        ((TextView) send.findViewById(R.id.jira_number_text)).setText("4711");
        assertTrue(send.findViewById(R.id.right_button).isEnabled());
        send.findViewById(R.id.right_button).performClick();
        dialogWith("Processing Logs");
        ContextSingleton.getContext().getEventService().publish(new ZipServiceLogsResponseEvent(), false);
        Intent chooser = waitForStarted(Intent.ACTION_CHOOSER);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("IOCLIENT-4711", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String zipped = zipEntry(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()), "clientlogs/apkLog.0");
        assertTrue("the app's log is not in the zip", zipped.contains("OperatorPlatformApplication"));
        // a release build has no debug options to offer (top bar's developer options)
        shadowOf(dashboard).clickMenuItem(R.id.go_developer_option);
        assertTrue(preferences(Robolectric.buildActivity(MoreMenuActivity.class, next(MoreMenuActivity.class)).setup().get()).isEmpty());

        // the platform asks for the logs (a push): the app uploads its log file, which the platform keeps
        String ask = standIn("POST", "/stand-in/message/" + NUMBER, "{\"type\":\"UPLOAD_LOGS_MESSAGE\",\"push\":true}");
        Robolectric.buildService(MyHuaweiMessagingService.class).create().get().onMessageReceived(new com.huawei.hms.push.RemoteMessage(iop(ask)));
        assertTrue("logs not sent", waitUntil(() -> toastShows(app.getString(R.string.upload_logs_ok)), 30000));
        String uploaded = standIn("GET", "/stand-in/logs/" + NUMBER, null);
        assertTrue(uploaded.startsWith("== ") && uploaded.contains("-client ") && uploaded.contains("Sending logs to server"));

        // 6. a web page (the More tab's chat support), opened in the app's web view
        press(moreTab(developer), R.id.chatSupport);
        Activity web = Robolectric.buildActivity(WebViewActivity.class, next(WebViewActivity.class)).setup().get();
        WebView page = web.findViewById(R.id.webview);
        assertEquals(String.valueOf(web.getIntent().getData()), shadowOf(page).getLastLoadedUrl());
        // the error screen, from the error broadcast that its receiver turns into it; Close goes to the dashboard
        app.sendBroadcast(new Intent("com.brametor.android.UI_ERROR").setPackage(app.getPackageName())
                .putExtra("UI_ERROR_PARCELABLE", new ParcelableError(ParcelableError.Type.FETCH_ACCOUNT_INFO_FAILED, null, null)));
        Activity error = Robolectric.buildActivity(UIErrorActivity.class, next(UIErrorActivity.class)).setup().get();
        assertTrue(hasText(error.getWindow().getDecorView(), app.getString(R.string.account_information_fetch_error)));
        error.findViewById(R.id.uierror_close_button).performClick();
        next(MainDashboardActivity.class);
    }

    private static Intent waitForStarted(String action) throws InterruptedException {
        Intent[] found = new Intent[1];
        assertTrue(action + " not started", waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (action.equals(intent.getAction())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        }, 20000));
        return found[0];
    }

    private static String zipEntry(File zip, String name) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (name.equals(entry.getName())) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static boolean toastShows(String text) {
        if (text.equals(ShadowToast.getTextOfLatestToast())) {
            return true;
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && hasText(toast.getView(), text)) {
                return true;
            }
        }
        return false;
    }
}
