package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.iop;
import static sa.ixsabex.app2.AlertsSteps.standIn;
import static sa.ixsabex.app2.BackgroundSteps.alarm;
import static sa.ixsabex.app2.BackgroundSteps.alarms;
import static sa.ixsabex.app2.BackgroundSteps.requests;
import static sa.ixsabex.app2.BackgroundSteps.toastShows;
import static sa.ixsabex.app2.OnboardingSteps.enterNumber;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.openOnboarding;
import static sa.ixsabex.app2.OnboardingSteps.shown;
import static sa.ixsabex.app2.OnboardingSteps.smsCode;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.MyHuaweiMessagingService;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.oobe.EULAFragment;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.OtpValidationFragment;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * With the seeded line 0512502503: on Wi-Fi, the SMS code the platform texts reaches the
 * app through the SMS Retriever and signs it in; later the platform reprovisions the line, and the app's rediscovery
 * waits on its time service's alarm (the system's time changes move it); the line removed, the retry finds it gone
 * and the app restarts itself: the relaunch is scheduled with the system before the process ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.RestartTest")
public class RestartTest {

    private static final String NUMBER = "0512502503";
    private static final String TIME_ALARM = "com.brametor.android.core.time.ALARM_INTENT";
    private static final String DISCOVER = "POST /hls/services/1.0/service/discover/2";

    @Test
    public void smsCodeTimeServiceAndHardRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OOBENew oobe = openOnboarding();

        // 7. on Wi-Fi: the number, then the code the platform texts, as the SMS Retriever hands it on
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        enterNumber(oobe, NUMBER);
        assertTrue("the platform sent no SMS code", waitUntil(() -> smsCode(NUMBER) != null, 20000));
        assertTrue("code entry not shown, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof OtpValidationFragment
                && ContextSingleton.getContext().getAuthProvider().isReady() && oobe.getNextButton().isEnabled(), 20000));
        // an SMS that carries no code, and the retriever's time-out, are passed over
        retrieved(CommonStatusCodes.SUCCESS, "Your balance is 20.00 SAR");
        retrieved(CommonStatusCodes.TIMEOUT, null);
        assertTrue(shown(oobe) instanceof OtpValidationFragment);
        retrieved(CommonStatusCodes.SUCCESS, "<#> " + smsCode(NUMBER) + " is your verification code");
        assertTrue("terms not shown: " + shown(oobe), waitUntil(() -> shown(oobe) instanceof EULAFragment && oobe.getNextButton().isEnabled(), 30000));
        oobe.getNextButton().performClick();
        RuntimeEnvironment.setQualifiers("+h2000dp");
        Robolectric.buildActivity(MainDashboardActivity.class, next(MainDashboardActivity.class)).setup();

        // 2. the platform reprovisions the line and tells the app (its subscriber-removal push, on which the app
        // discovers its line again): the platform says "not yet", and the retry waits on the time service's alarm
        standIn("POST", "/stand-in/provisioning/" + NUMBER, "PENDING");
        String removal = standIn("POST", "/stand-in/message/" + NUMBER, "{\"type\":\"SUBSCRIBER_REMOVAL\",\"push\":true}");
        String discoveries = requests(DISCOVER);
        Robolectric.buildService(MyHuaweiMessagingService.class).create().get().onMessageReceived(new com.huawei.hms.push.RemoteMessage(iop(removal)));
        assertTrue("no retry alarm", waitUntil(() -> alarm(TIME_ALARM) != null, 20000));
        ShadowAlarmManager.ScheduledAlarm retry = alarm(TIME_ALARM);
        assertEquals(AlarmManager.RTC_WAKEUP, retry.getType());
        String pending = requests(DISCOVER);
        assertTrue(pending.length() > discoveries.length());
        // the date or the time zone changes: the alarm stays; the clock is set: the alarm is set again
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        idle();
        assertSame(retry, alarm(TIME_ALARM));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();
        retry = alarm(TIME_ALARM);
        assertNotNull(retry);
        // the alarm going off before the retry is due publishes nothing and is set again
        shadowOf(alarms()).fireAlarm(retry);
        idle();
        assertNotNull(alarm(TIME_ALARM));
        assertNotSame(retry, alarm(TIME_ALARM));
        assertEquals(pending, requests(DISCOVER));

        // 4. the platform removes the line; the retry, once due, finds it gone (BootstrapErrorEvent, Ineligible), and
        // the app restarts itself: a toast, the relaunch scheduled with the system, then the process ends (the test
        // keeps this JVM's exit)
        standIn("POST", "/stand-in/provisioning/" + NUMBER, "REMOVED");
        ShadowAlarmManager.ScheduledAlarm due = alarm(TIME_ALARM);
        assertTrue(waitUntil(() -> new Date().getTime() >= due.getTriggerAtMs(), 10000));
        BackgroundSteps.ExitKept kept = new BackgroundSteps.ExitKept();
        System.setSecurityManager(kept);
        try {
            shadowOf(alarms()).fireAlarm(due);
            assertTrue("no restart", waitUntil(() -> toastShows(app.getString(R.string.restart_app_message)), 20000));
            // the main looper runs on until each restart asked for has ended the process
            for (int quiet = 0, i = 0; quiet < 2 && i < 20; i++) {
                try {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                    quiet = kept.exits > 0 ? quiet + 1 : 0;
                } catch (SecurityException exit) {
                    quiet = 0;
                }
            }
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(kept.exits > 0);
        assertTrue(requests(DISCOVER).length() > pending.length());
        ShadowAlarmManager.ScheduledAlarm relaunch = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarms()).getScheduledAlarms()) {
            if (scheduled.operation != null && shadowOf(scheduled.operation).isActivityIntent()) {
                relaunch = scheduled;
            }
        }
        assertNotNull("no relaunch scheduled", relaunch);
        assertEquals(AlarmManager.RTC, relaunch.getType());
        Intent launch = shadowOf(relaunch.operation).getSavedIntent();
        assertEquals(MainDashboardActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER) && (launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** The SMS Retriever's part (Google Play services): the SMS it read, or its status alone. */
    private static void retrieved(int status, String message) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(status));
        if (message != null) {
            intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }
}
