package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.dialogWith;
import static sa.ixsabex.app2.AlertsSteps.forgetStarted;
import static sa.ixsabex.app2.AlertsSteps.iop;
import static sa.ixsabex.app2.AlertsSteps.moreEntry;
import static sa.ixsabex.app2.AlertsSteps.onTop;
import static sa.ixsabex.app2.AlertsSteps.press;
import static sa.ixsabex.app2.AlertsSteps.standIn;
import static sa.ixsabex.app2.OnboardingSteps.findText;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableNotification;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.MyFirebaseMessagingService;
import com.brametor.android.core.op.MyHuaweiMessagingService;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.NotificationActivity;
import com.brametor.android.core.ui.NotificationHistoryActivity;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.order.OrderActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * With the seeded line 0512302301: a message from the platform becomes a system notification
 * and its alert, with its buttons and its upsell (bought through the cart); pushes through the app's FCM and HMS
 * services (a notification, a wake-up, a new token); the alert history, its settings and clearing it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.AlertsTest")
public class AlertsTest {

    private static final String NUMBER = "0512302301";

    @Test
    public void alertsFromThePlatformAndPushesAndTheirHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // 1. the platform has a notification for the line, which the app fetches by its notify poll: the tray
        // notification; tapped, its alert with the buttons the platform gave. The upsell it names is not in the
        // store, so the app offers nothing and shows the products link instead.
        standIn("POST", "/stand-in/message/" + NUMBER, "{\"title\":\"Bonus data\",\"body\":\"You got 1 GB\",\"target\":\"TRAY\","
                + "\"upsellSkus\":[\"sku-gone\"],\"buttons\":[{\"label\":\"See\",\"action\":\"DISPLAY_PAGE\",\"param\":\"/more/about\"},"
                + "{\"label\":\"Close\",\"action\":\"DISMISS\"}]}");
        MainDashboardActivity dashboard = onboard(NUMBER);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] tray = new Notification[1];
        assertTrue("no system notification", waitUntil(() -> (tray[0] = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Bonus data".equals(String.valueOf(n.extras.get(Notification.EXTRA_TITLE)))).findFirst().orElse(null)) != null, 20000));
        assertEquals("You got 1 GB", String.valueOf(tray[0].extras.get(Notification.EXTRA_TEXT)));
        assertTrue("the poll did not acknowledge the message", waitUntil(acknowledged(), 10000));
        NotificationActivity alert = Robolectric.buildActivity(NotificationActivity.class, shadowOf(tray[0].contentIntent).getSavedIntent()).setup().get();
        View screen = alert.getWindow().getDecorView();
        assertTrue(hasText(screen, "Bonus data") && hasText(screen, "You got 1 GB") && hasText(screen, "See") && hasText(screen, "Close"));
        assertTrue(PlatformStandInListener.waitForRequest("GET /rs/v1/catalog/sku-gone?", 10000));
        assertTrue("upsell offered", waitUntil(() -> alert.findViewById(R.id.view_products).isShown() && !alert.findViewById(R.id.buyup_list).isShown(), 10000));
        forgetStarted();
        onTop(alert);
        findText(screen, "See").performClick();
        assertTrue(alert.isFinishing());
        // the app hands the link to the activity that takes its deeplinks, which opens the page
        Intent link = shadowOf(app).getNextStartedActivity();
        android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertTrue("no activity takes " + link, target != null && MainDashboardActivity.class.getName().equals(target.activityInfo.name));
        Robolectric.buildActivity(MainDashboardActivity.class, link.setClassName(app, target.activityInfo.name)).setup();
        Activity about = Robolectric.buildActivity(DeeplinkFragmentActivity.class, next(DeeplinkFragmentActivity.class)).setup().get();
        assertTrue("not the about page", waitUntil(() -> about.findViewById(R.id.softwareVersionTextview) != null, 10000));

        // 2. pushes: a new HMS token is the line's push identity; a notification pushed whole through FCM shows at once
        // (one for another line is dropped) and its button launches an app; a wake-up through HMS makes the app poll
        MyHuaweiMessagingService hms = Robolectric.buildService(MyHuaweiMessagingService.class).create().get();
        hms.onNewToken("hms-token-2301");
        assertTrue("push identity not registered", waitUntil(() -> "hms-token-2301".equals(quietly("GET", "/stand-in/push/" + NUMBER)), 20000));
        String notYours = standIn("POST", "/stand-in/message/0512302304", "{\"title\":\"Not yours\",\"target\":\"POPUP\",\"push\":true}");
        String pushed = standIn("POST", "/stand-in/message/" + NUMBER, "{\"title\":\"Pushed\",\"body\":\"By push\",\"target\":\"POPUP\",\"push\":true,"
                + "\"buttons\":[{\"label\":\"Open\",\"action\":\"LAUNCH_URL\",\"param\":\"app://" + app.getPackageName() + "\"}]}");
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        forgetStarted();
        fcm.onMessageReceived(new RemoteMessage.Builder("platform@fcm.example").addData("iop", iop(notYours)).build());
        fcm.onMessageReceived(new RemoteMessage.Builder("platform@fcm.example").addData("iop", iop(pushed)).build());
        NotificationActivity popup = Robolectric.buildActivity(NotificationActivity.class, next(NotificationActivity.class)).setup().get();
        assertTrue(hasText(popup.getWindow().getDecorView(), "Pushed") && hasText(popup.getWindow().getDecorView(), "By push"));
        findText(popup.getWindow().getDecorView(), "Open").performClick();
        next(MainDashboardActivity.class);
        // an upsell the catalog knows (pushed whole): its offer opens the purchase confirmation, and the cart's order,
        // paid from the balance and a card on file (the balance is below the price), adds it to My plans
        CatalogSteps.standIn("/stand-in/paymentmethod?customerId=2301&id=pm-2301&nickname=Visa%202301&default=true");
        String offer = standIn("POST", "/stand-in/message/" + NUMBER, "{\"title\":\"Data offer\",\"target\":\"POPUP\",\"push\":true,\"upsellSkus\":[\"20001\"]}");
        fcm.onMessageReceived(new RemoteMessage.Builder("platform@fcm.example").addData("iop", iop(offer)).build());
        NotificationActivity upsell = Robolectric.buildActivity(NotificationActivity.class, next(NotificationActivity.class)).setup().get();
        ListView offers = upsell.findViewById(R.id.buyup_list);
        assertTrue("upsell not offered", waitUntil(() -> offers.isShown() && offers.getAdapter().getCount() == 1, 10000));
        shadowOf(offers).performItemClick(0);
        OrderActivity order = CatalogSteps.apply(Robolectric.buildActivity(ConfirmPurchaseActivity.class, next(ConfirmPurchaseActivity.class)).setup().get());
        assertTrue("Buy not enabled", waitUntil(() -> hasText(order.getWindow().getDecorView(), "Data 5 GB") && order.findViewById(R.id.confirm_button).isEnabled(), 10000));
        order.findViewById(R.id.confirm_button).performClick();
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/checkout/cart/paymentmethod/pm-2301?", 10000));
        CatalogSteps.dialogShowing(app.getString(R.string.order_ready_title), 60000).findViewById(R.id.btnLeft).performClick();
        assertTrue("balance shows " + CatalogSteps.balance(dashboard), waitUntil(() -> CatalogSteps.price(0).equals(CatalogSteps.balance(dashboard)), 30000));
        dashboard.findViewById(R.id.main_dashboard_myplans).performClick();
        assertTrue("bought upsell not shown", waitUntil(() -> hasText(dashboard.getWindow().getDecorView(), "Data 5 GB"), 30000));
        standIn("POST", "/stand-in/message/" + NUMBER, "{\"title\":\"Polled\",\"body\":\"By poll\",\"target\":\"POPUP\","
                + "\"buttons\":[{\"label\":\"Close\",\"action\":\"DISMISS\"}]}");
        hms.onMessageReceived(new com.huawei.hms.push.RemoteMessage(null));
        NotificationActivity polled = Robolectric.buildActivity(NotificationActivity.class, next(NotificationActivity.class)).setup().get();
        assertTrue(hasText(polled.getWindow().getDecorView(), "Polled"));
        findText(polled.getWindow().getDecorView(), "Close").performClick();
        assertTrue(polled.isFinishing());
        assertTrue(waitUntil(acknowledged(), 10000));
        assertFalse("the push for another line was shown", OnboardingSteps.started(NotificationActivity.class) != null);

        // 3. the alert history (top bar), newest first; the More tab's notification settings: the history span, and
        // clearing all alerts, which asks first (No keeps them)
        shadowOf(dashboard).clickMenuItem(R.id.go_alerts);
        Activity history = Robolectric.buildActivity(NotificationHistoryActivity.class, next(NotificationHistoryActivity.class)).setup().get();
        ListView list = history.findViewById(R.id.notification_drawer_list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Polled", ((ParcelableNotification) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Bonus data", ((ParcelableNotification) list.getAdapter().getItem(3)).getTitle());
        shadowOf(list).performItemClick(3);
        Intent again = next(NotificationActivity.class);
        assertEquals("Bonus data", ((ParcelableNotification) again.getParcelableExtra("NOTIFICATION")).getTitle());

        Activity settings = moreEntry(history, R.id.notificationSettingsIcon);
        String[] spanLabels = app.getResources().getStringArray(R.array.notif_settings_history_span_labels_entries); // 1, 7, 30, 90 days
        TextView span = settings.findViewById(R.id.notificationHistorySpanTextView);
        assertEquals(spanLabels[2], span.getText().toString());
        press(settings, R.id.setNotificationHistorySpanListItem);
        ListView spans = findList(dialogWith(spanLabels[1]).getWindow().getDecorView());
        shadowOf(spans).performItemClick(1);
        assertEquals(spanLabels[1], span.getText().toString());
        assertEquals(7L * 24 * 3600 * 1000, ContextSingleton.getContext().getNotificationProvider().getHistorySpan());

        press(settings, R.id.clearAllNotificationsListItem);
        press(dialogWith(app.getString(R.string.more_tab_clear_all_notifications_caption)), app.getString(R.string.generic_no));
        assertEquals(4, listed(moreEntry(settings, R.id.notificationsIcon)));
        press(settings, R.id.clearAllNotificationsListItem);
        press(dialogWith(app.getString(R.string.more_tab_clear_all_notifications_caption)), app.getString(R.string.generic_ok));
        Activity cleared = moreEntry(settings, R.id.notificationsIcon);
        assertEquals(0, listed(cleared));
        assertTrue(cleared.findViewById(R.id.notification_history_empty).isShown());
    }

    private static int listed(Activity notifications) {
        return ((ListView) notifications.findViewById(R.id.notification_drawer_list)).getAdapter().getCount();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** No message of the line is left unacknowledged on the platform. */
    private static BooleanSupplier acknowledged() {
        return () -> "".equals(quietly("GET", "/stand-in/messages/" + NUMBER));
    }

    private static String quietly(String method, String path) {
        try {
            return AlertsSteps.standIn(method, path, null);
        } catch (Exception e) {
            return null;
        }
    }
}
