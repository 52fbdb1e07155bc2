package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.idle;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;

import com.brametor.android.api.ParcelableCurfewStatus;
import com.brametor.android.api.ParcelablePurchaseTransactionStatus;
import com.brametor.android.api.ParcelableTransactionStatus;
import com.brametor.android.api.TransactionType;
import com.brametor.android.core.ui.curfew.CurfewLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A curfew in force, as the full client's service (another app) broadcasts it: CURFEW_STATUS shows
 * the curfew's notification with what it restricts (a status without its extras changes nothing), one with nothing
 * restricted removes it, and CURFEW_LAUNCHER opens the curfew launcher. The transaction status broadcast reaches the
 * ConfirmationReceiver registered for it, which shows the plan change's notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.CurfewStatusTest")
public class CurfewStatusTest {

    private static final String TAG = "CURFEW_STATUS_TAG";

    @Test
    public void aCurfewInForceIsShownAndItsLauncherOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // a status broadcast without its extras is passed over
        app.sendBroadcast(new Intent("com.brametor.android.CURFEW_STATUS"));
        idle();
        assertNull(shadowOf(notifications).getNotification(TAG, 0));

        // apps and internet restricted: the ongoing notification says so
        app.sendBroadcast(status(true, true, false));
        idle();
        Notification shown = shadowOf(notifications).getNotification(TAG, 0);
        assertNotNull("no curfew notification", shown);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View content = shown.contentView.apply(app, new FrameLayout(app));
        assertTrue(hasText(content, app.getString(R.string.curfew_ability_apps) + " " + app.getString(R.string.curfew_ability_internet) + " "));
        assertTrue(hasText(content, app.getString(R.string.subscriber_curfew_status)));
        // a tap on it opens one of the app's screens
        assertNotNull("the tap opens no screen", app.getPackageManager().resolveActivity(shadowOf(shown.contentIntent).getSavedIntent(), 0));

        // the launcher: enabled and opened over everything else
        app.sendBroadcast(new Intent("com.brametor.android.CURFEW_LAUNCHER"));
        idle();
        ComponentName launcher = new ComponentName(app, CurfewLauncherActivity.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // the curfew over: nothing restricted, the notification goes
        app.sendBroadcast(status(false, false, false));
        idle();
        assertNull(shadowOf(notifications).getNotification(TAG, 0));

        // the transaction status of a plan change, as the app's TransactionHelper broadcasts it
        ParcelablePurchaseTransactionStatus planChange = new ParcelablePurchaseTransactionStatus();
        planChange.setType(TransactionType.BASEPLAN_CHANGE);
        planChange.setStatus(ParcelableTransactionStatus.Status.SUCCESS_ALL);
        planChange.setOrderId(2201L);
        Intent transaction = new Intent("com.brametor.android.TRANSACTION_STATUS");
        transaction.putExtra("TRANSACTION_STATUS", planChange);
        app.sendBroadcast(transaction);
        idle();
        Notification done = shadowOf(notifications).getNotification("2201", 0);
        assertNotNull("no plan change notification", done);
        assertTrue("the notification has no channel, so Android 8 and later refuse it",
                done.getChannelId() != null && notifications.getNotificationChannel(done.getChannelId()) != null);
        assertTrue(hasText(done.contentView.apply(app, new FrameLayout(app)), app.getString(R.string.base_plan_change_completed_success)));
    }

    private static Intent status(boolean apps, boolean internet, boolean voice) {
        ParcelableCurfewStatus status = new ParcelableCurfewStatus();
        status.setRestrictApps(apps);
        status.setRestrictInternet(internet);
        status.setRestrictVoice(voice);
        status.setRestrictMessaging(voice);
        Intent intent = new Intent("com.brametor.android.CURFEW_STATUS");
        intent.putExtra("CURFEW_STATUS", status);
        return intent;
    }
}
