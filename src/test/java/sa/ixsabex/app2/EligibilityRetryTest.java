package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.standIn;
import static sa.ixsabex.app2.BackgroundSteps.alarm;
import static sa.ixsabex.app2.BackgroundSteps.alarms;
import static sa.ixsabex.app2.BackgroundSteps.line;
import static sa.ixsabex.app2.BackgroundSteps.requests;
import static sa.ixsabex.app2.OnboardingSteps.enterNumber;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.openOnboarding;
import static sa.ixsabex.app2.OnboardingSteps.shown;
import static sa.ixsabex.app2.OnboardingSteps.smsCode;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.oobe.EULAFragment;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.OtpValidationFragment;
import com.brametor.client.core.eligibility.EligibilityContext;
import com.brametor.client.core.eligibility.model.BootstrapperConstants;
import com.brametor.client.core.op.InitializationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * With the seeded line 0512502502, which the platform is still
 * provisioning: the eligibility check of a device without network waits for a connectivity change; the platform's
 * "not yet" (ProvisionPending) sets the eligibility alarm, whose check goes on once the line is provisioned. The
 * device-login event missed while the device was off the network is sent on the next connectivity change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.EligibilityRetryTest")
public class EligibilityRetryTest {

    private static final String NUMBER = "0512502502";
    private static final String DISCOVER = "POST /hls/services/1.0/service/discover/2";
    private static final String ALARM = "com.brametor.android.ELIGIBILITY_CHECK_ALARM";

    @Test
    public void discoveryIsRetriedOnTheAlarmAndOnAConnectivityChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OOBENew oobe = openOnboarding();

        // 3. the device has no network: the number's eligibility can't be checked, and the app says so
        network(false);
        String discoveries = requests(DISCOVER);
        enterNumber(oobe, NUMBER);
        assertTrue("no network state, showing " + shown(oobe), waitUntil(() -> ContextSingleton.getContext() != null
                && InitializationStatus.INIT_NETWORK_NOT_AVAILABLE == ContextSingleton.getContext().getInitializationProvider().getInitializationStatus(), 20000));
        assertTrue(waitUntil(() -> OnboardingSteps.hasText(oobe.getWindow().getDecorView(), app.getString(R.string.OOBE_NETWORK_NOT_AVAILABLE)), 20000));
        assertEquals(discoveries, requests(DISCOVER));

        // back on the network: the connectivity change runs discovery, and the platform is not done provisioning
        network(true);
        assertTrue("no discovery on the connectivity change", waitUntil(() -> !requests(DISCOVER).equals(discoveries), 20000));
        assertTrue("no eligibility alarm", waitUntil(() -> alarm(ALARM) != null, 20000));
        ShadowAlarmManager.ScheduledAlarm retry = alarm(ALARM);
        assertNull(smsCode(NUMBER));

        // the platform provisions the line; the alarm goes off (the system's part): discovery again, the platform
        // texts the code, and the app asks for it
        standIn("POST", "/stand-in/provisioning/" + NUMBER, "PROVISIONED");
        shadowOf(alarms()).fireAlarm(retry);
        assertTrue("no SMS code after the alarm", waitUntil(() -> smsCode(NUMBER) != null, 20000));
        assertTrue("code entry not shown, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof OtpValidationFragment
                && ContextSingleton.getContext().getAuthProvider().isReady() && oobe.findViewById(R.id.otp_code) != null
                && oobe.findViewById(R.id.otp_code).isShown() && oobe.getNextButton().isEnabled(), 20000));

        // 5. the code typed while off the network: the app says there is no connection and sends nothing
        network(false);
        ((TextView) oobe.findViewById(R.id.otp_code)).setText(smsCode(NUMBER));
        oobe.getNextButton().performClick();
        Dialog refused = AlertsSteps.dialogWith(app.getString(R.string.general_no_data_connection));
        refused.dismiss();
        // on the network again, the code goes; the device leaves the network while it signs in, so the device-login
        // event waits; the next connectivity change sends it
        network(true);
        oobe.getNextButton().performClick();
        network(false);
        assertTrue("terms not shown: " + shown(oobe), waitUntil(() -> shown(oobe) instanceof EULAFragment && oobe.getNextButton().isEnabled(), 30000));
        assertTrue(line(NUMBER).contains("\"clientType\":null"));
        network(true);
        assertTrue("no device-login event", waitUntil(() -> line(NUMBER).contains("\"clientType\":\"Lite\""), 20000));
        oobe.getNextButton().performClick();
        next(MainDashboardActivity.class);
    }

    /** A check that ends before the start waits for it: the wait still returns with its result. */
    @Test
    @Config(application = Application.class)
    public void aResultSetBeforeTheWaitIsNotMissed() throws Exception {
        EligibilityContext context = new EligibilityContext(null);
        context.setResult(BootstrapperConstants.CheckResult.ACTIVATE);
        Thread waiter = new Thread(context::waitForResult);
        waiter.setDaemon(true);
        waiter.start();
        waiter.join(5000);
        assertFalse("the wait missed the result", waiter.isAlive());
    }

    /** The host's part: the device's mobile network connected or not, and the system's broadcast of the change. */
    private static void network(boolean online) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, online, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setActiveNetworkInfo(online ? mobile : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }
}
