package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.standIn;
import static sa.ixsabex.app2.BackgroundSteps.line;
import static sa.ixsabex.app2.BackgroundSteps.requests;
import static sa.ixsabex.app2.BackgroundSteps.startedService;
import static sa.ixsabex.app2.BackgroundSteps.toastShows;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.LocaleChangeService;
import com.brametor.android.core.op.LogUploadService;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.client.core.config.SystemConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * With the seeded line 0512502501: the device-login event of the first run and the system
 * configuration read after sign-in; the device's language changed (the system's broadcast, the locale service in the
 * foreground, the locale told to the platform); the logs asked for by the full client (another app).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.BackgroundTest")
public class BackgroundTest {

    private static final String NUMBER = "0512502501";

    @Test
    public void deviceLoginLocaleAndLogsAskedFromOutside() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 5. signed in on the first run: the device-login event tells the platform the lite client, once, though the
        // network changes twice while the platform is slow to answer it; the system configuration is read and its
        // values are the platform's
        // (the platform's request log is the whole run's: earlier tests' lines sent theirs)
        int sent = requests("/dle").split("\n", -1).length - 1;
        standIn("POST", "/stand-in/outage", "{\"calls\": \"POST /services/1.0/subscriber/[^/]+/dle\", \"answer\": 0}");
        try {
            onboard(NUMBER);
            assertTrue("no device-login event sent", waitUntil(() -> requests("/dle").split("\n", -1).length - 1 > sent, 20000));
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            for (boolean onWifi : new boolean[] {true, false}) {
                shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(onWifi ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, onWifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                OnboardingSteps.idle();
            }
        } finally {
            standIn("DELETE", "/stand-in/outage", null);
        }
        assertTrue("no device-login event", waitUntil(() -> line(NUMBER).contains("\"clientType\":\"Lite\""), 20000));
        assertEquals(sent + 1, requests("/dle").split("\n", -1).length - 1);
        SystemConfiguration config = ContextSingleton.getContext().getInitializationProvider().getSystemConfiguration();
        assertEquals(3600, config.getGatewayPollInterval().intValue());
        assertEquals(2, config.getNumberPortCheckIntervalInitial().intValue());

        // 1. the device's language changes: the system's broadcast starts the locale service (in the foreground),
        // which tells the platform the app's language
        String locales = requests("/locale/");
        RuntimeEnvironment.setQualifiers("ar");
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        OnboardingSteps.idle();
        Intent started = startedService(LocaleChangeService.class);
        Service locale = Robolectric.buildService(LocaleChangeService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(locale).getLastForegroundNotification());
        assertTrue("locale not told", waitUntil(() -> !requests("/locale/").equals(locales), 20000));
        String language = LocaleUtilities.getCurrentAppLocale(app).toString().replace("_", "-");
        assertTrue(line(NUMBER).contains("\"locale\":\"" + language + "\""));

        // 6. the full client asks for the logs: the request resolves to the app's log service, which uploads them
        // under the id of the request's time and, asked not silently, says so
        Date asked = new Date(1735790645000L);
        Intent ask = new Intent("com.brametor.android.INTENT_UPLOAD_LOGS_REQUEST").setPackage(app.getPackageName())
                .putExtra("SILENT", false).putExtra("TIMESTAMP", asked.getTime());
        ResolveInfo resolved = app.getPackageManager().resolveService(ask, 0);
        assertEquals(LogUploadService.class.getName(), resolved.serviceInfo.name);
        assertTrue(resolved.serviceInfo.exported);
        // the platform fails the upload: the app says so, not that the logs were sent
        standIn("POST", "/stand-in/outage", "{\"calls\": \"POST /services/1.0/subscriber/[^/]+/log\", \"answer\": 500}");
        try {
            Robolectric.buildService(LogUploadService.class, ask).create().startCommand(0, 1);
            assertTrue("failed upload not said", waitUntil(() -> toastShows(app.getString(R.string.error_unknown)), 30000));
            assertFalse(toastShows(app.getString(R.string.upload_logs_ok)));
        } finally {
            standIn("DELETE", "/stand-in/outage", null);
        }
        // an intent of another action reaches the service but is passed over
        Robolectric.buildService(LogUploadService.class, new Intent("com.brametor.android.INTENT_UPLOAD_LOGS")).create().startCommand(0, 1);
        Robolectric.buildService(LogUploadService.class, ask).create().startCommand(0, 2);
        String id = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(asked) + "-client";
        assertTrue("logs not uploaded", waitUntil(() -> toastShows(app.getString(R.string.upload_logs_ok)), 30000));
        String uploaded = standIn("GET", "/stand-in/logs/" + NUMBER, null);
        assertTrue(uploaded, uploaded.startsWith("== " + id + " ") && uploaded.contains("Sending logs to server"));
        // the one upload: the intent of another action sent nothing
        assertEquals(1, uploaded.split("(?m)^== [0-9]{14}-client [0-9]+ bytes$", -1).length - 1);
    }
}
