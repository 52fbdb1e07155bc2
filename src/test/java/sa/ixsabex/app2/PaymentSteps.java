package sa.ixsabex.app2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.OnboardingSteps.findText;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.order.OrderActivity;
import com.brametor.android.core.util.Utilities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the top-up and payment tests: the top-up tab, its dialogs, and a browser's part on the stand-in's pages. */
final class PaymentSteps {

    private PaymentSteps() {
    }

    static boolean shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** The dialog on top, if it is showing and has that view. */
    static Dialog dialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
    }

    static Dialog waitForDialogWith(int id) throws InterruptedException {
        assertTrue("no dialog with " + id, waitUntil(() -> dialogWith(id) != null, 20000));
        return dialogWith(id);
    }

    /** The text the app shows for an amount (Utilities.getDisplayPrice, as the order screens write it). */
    static String price(double amount) {
        return Utilities.getDisplayPrice(null, amount, "SAR");
    }

    /** The balance on the dashboard's current screen. */
    static boolean balanceShows(MainDashboardActivity dashboard, String text) {
        TextView balance = dashboard.findViewById(R.id.account_current_balance);
        return balance != null && balance.isShown() && text.contentEquals(balance.getText());
    }

    /** Taps the top-up tab. */
    static void openTopupTab(MainDashboardActivity dashboard) throws InterruptedException {
        openTab(dashboard, R.id.main_dashboard_topup, R.id.confirm_order_topup_initial_screen_recharge_method_card_or_sadad);
    }

    /** Taps a tab until its screen shows the view; the bottom bar takes a tap once its last tab change has settled (canSelectTab). */
    static void openTab(MainDashboardActivity dashboard, int tabId, int viewOnIt) throws InterruptedException {
        View tab = dashboard.findViewById(tabId);
        assertTrue("tab not opened", waitUntil(() -> shows(dashboard, viewOnIt) || (tab.performClick() && false), 10000));
    }

    /** A top-up method of the top-up tab, the amount typed in its dialog, then the order screen the app opens. */
    static OrderActivity topupOrder(MainDashboardActivity dashboard, int method, String amount) throws InterruptedException {
        dashboard.findViewById(method).performClick();
        Dialog dialog = waitForDialogWith(R.id.topup_amount_edit_text);
        ((TextView) dialog.findViewById(R.id.topup_amount_edit_text)).setText(amount);
        dialog.findViewById(R.id.btnRight).performClick();
        return Robolectric.buildActivity(OrderActivity.class, next(OrderActivity.class)).setup().get();
    }

    /** Starts the activity that the screen started for a result, and gives its controller's activity. */
    static <T extends Activity> T startedForResult(Activity from, Class<T> type) throws InterruptedException {
        // Robolectric keeps every activity start of the app in that list: the others are passed over
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(type.getSimpleName() + " not started", waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent() != null && type.getName().equals(started[0].intent.getComponent().getClassName()), 10000));
        next(type);
        T activity = Robolectric.buildActivity(type, started[0].intent).setup().get();
        requests.put(activity, started[0].intent);
        return activity;
    }

    private static final java.util.Map<Activity, Intent> requests = new java.util.WeakHashMap<Activity, Intent>();

    /** Hands the result the activity finished with back to the screen that started it. */
    static void returnResult(Activity from, Activity started) throws InterruptedException {
        assertTrue(waitUntil(started::isFinishing, 10000));
        shadowOf(from).receiveResult(requests.get(started), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The showing dialog that has the text, or null. */
    static Dialog dialogShowing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for a dialog that shows the text, and taps its button (the one a message dialog has). */
    static void dismissDialogShowing(String text) throws InterruptedException {
        assertTrue("no dialog says: " + text, waitUntil(() -> dialogShowing(text) != null, 30000));
        dialogShowing(text).findViewById(R.id.btnRight).performClick();
    }

    /** Types into the text field of a dialog's input layout (TextInputLayout.getEditText, as the app reads it). */
    static void type(Dialog dialog, int inputLayout, String text) {
        ((TextInputLayout) dialog.findViewById(inputLayout)).getEditText().setText(text);
    }

    /** The user's pull on the screen's pull-to-refresh (its listener, which the gesture calls): the nearest to the view. */
    static boolean pullToRefresh(View screen) {
        SwipeRefreshLayout swipe = null;
        for (View view = screen; swipe == null && view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            swipe = view.findViewById(R.id.swiperefresh);
        }
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Taps the row of a list screen that shows the text. */
    static void tapRow(Activity activity, String text) throws InterruptedException {
        assertTrue("no row " + text, waitUntil(() -> findText(activity.getWindow().getDecorView(), text) != null, 10000));
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The STC Pay code the stand-in texted to the number (GET /stand-in/stcpay/{number}). */
    static String stcPayCode(String number) throws Exception {
        Matcher m = Pattern.compile("\"code\"\\s*:\\s*\"([0-9]+)\"").matcher(get(new URL("https://127.0.0.1:8443/stand-in/stcpay/" + number)));
        assertTrue(m.find());
        return m.group(1);
    }

    /** How many requests the stand-in has had whose "METHOD path?query" contains the text. */
    static int requestCount(String text) throws Exception {
        int count = 0;
        for (String line : get(new URL("https://127.0.0.1:8443/stand-in/requests")).split("\n")) {
            count += line.contains(text) ? 1 : 0;
        }
        return count;
    }

    static String get(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The browser's part on a page of the stand-in: loads it, posts its form with the given fields (the page's own
     * hidden fields go with them), follows where the page leads and gives that page.
     */
    static String submitForm(String pageUrl, String fields) throws Exception {
        URL page = new URL(pageUrl);
        String html = get(page);
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
        assertTrue("no form on " + pageUrl + ": " + html, action.find());
        StringBuilder body = new StringBuilder(fields);
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").matcher(html);
        while (hidden.find()) {
            body.append(body.length() == 0 ? "" : "&").append(hidden.group(1)).append('=').append(hidden.group(2));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(page, action.group(1)).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = post.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The argument the page's script hands to the app's page bridge (ItsOn.onSuccess('...')). */
    static String bridgeArgument(String html) {
        Matcher m = Pattern.compile("ItsOn\\.onSuccess\\('([^']*)'\\)").matcher(html);
        assertTrue("the page does not call the app: " + html, m.find());
        return m.group(1);
    }

    static void assertShows(Activity activity, String text) throws InterruptedException {
        assertTrue("not shown: " + text, waitUntil(() -> findText(activity.getWindow().getDecorView(), text) != null, 10000));
    }
}
