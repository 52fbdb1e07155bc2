package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.standIn;
import static sa.ixsabex.app2.DashboardSteps.row;
import static sa.ixsabex.app2.DashboardSteps.tap;
import static sa.ixsabex.app2.DashboardSteps.text;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.DetailsFragment;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.PlanHistoryDetailActivity;
import com.brametor.android.core.ui.invoices.JavascriptCallbackAndroid;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The line 0551700004 (account acct-1704, its only line) sees what its account pays each month, its calls of the
 * base plan (usage records), its plan history by month (the plan of last period with its detail), and the invoices of
 * its purchases; the history offers no month before the account was made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.HistoryTest")
public class HistoryTest {

    private static final String NUMBER = "0551700004";
    private static final String BASE = "sub-551700004-1";
    private static final String LAST_PERIOD = "sub-551700004-0";

    @Test
    public void usageRecordsPlanHistoryAndInvoices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainDashboardActivity dashboard = onboard(NUMBER);
        View root = dashboard.getWindow().getDecorView();

        // recurring costs: the base plan and the add-on, 30 + 85 a month
        assertTrue("monthly cost shows " + text(root, R.id.cost), waitUntil(() -> text(root, R.id.cost).matches("\\D*115(\\D.*)?"), 30000));

        // usage records: the base plan's voice allowance, its total usage opens the calls of this period
        assertTrue(waitUntil(() -> row(root, BASE, "plan-basic-30-voice") != null, 10000));
        tap(row(root, BASE, "plan-basic-30-voice"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS); // the user lets the app name the numbers
        assertTrue(waitUntil(() -> totalUsage(root) != null, 10000));
        tap(totalUsage(root));
        assertTrue(waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DetailsFragment, 10000));
        assertTrue(PlatformStandInListener.waitForRequest("POST /services/1.0/subscriber/snid-551700004/usage/report/detail", 10000));
        // the two calls of the usage records (the seed's numbers; not in the contacts)
        assertTrue("calls not listed", waitUntil(() -> hasText(root, "0551234567") && hasText(root, "0557654321"), 10000));
        System.out.println("History: the base plan's calls listed");
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        dashboard.getOnBackPressedDispatcher().onBackPressed();

        // plan history: the history tab lists this month's plans; the plan of the last period may need the month before
        assertTrue(waitUntil(() -> dashboard.findViewById(R.id.swipeytabs) != null, 10000));
        TabLayout tabs = dashboard.findViewById(R.id.swipeytabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (app.getString(R.string.myplans_history).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        assertTrue(PlatformStandInListener.waitForRequest("GET /services/1.0/account/acct-1704/productsubscriptionhistory?", 10000));
        assertTrue(waitUntil(() -> row(root, BASE, null) != null, 20000));
        ListView history = dashboard.findViewById(R.id.plan_list);
        assertTrue("no earlier month offered", loadMore(history) != null);
        // the platform fails to give the earlier month: it is offered again, and loads once the platform answers
        String failing = loadMore(history);
        standIn("POST", "/stand-in/outage", "{\"calls\": \"GET /services/1.0/account/acct-1704/productsubscriptionhistory\", \"answer\": 503}");
        try {
            history.setSelection(history.getCount() - 1);
            idle();
            history.getChildAt(history.getLastVisiblePosition() - history.getFirstVisiblePosition()).performClick();
            assertFalse("the earlier month not asked for", failing.equals(loadMore(history)));
            assertTrue("the failed month not offered again", waitUntil(() -> failing.equals(loadMore(history)), 60000));
        } finally {
            standIn("DELETE", "/stand-in/outage", null);
        }
        // the months before, one at a time, as long as the app offers one: never a month before the account was made
        for (int months = 0; loadMore(history) != null; months++) {
            assertTrue("months offered before the account was made", months < 3);
            String offered = loadMore(history);
            history.setSelection(history.getCount() - 1);
            idle();
            history.getChildAt(history.getLastVisiblePosition() - history.getFirstVisiblePosition()).performClick();
            assertTrue(waitUntil(() -> !offered.equals(loadMore(history)), 20000));
        }
        assertTrue("last period's plan not listed", waitUntil(() -> row(root, LAST_PERIOD, "plan-basic-30-voice") != null, 10000));
        tap(row(root, LAST_PERIOD, "plan-basic-30-voice"));
        Activity detail = Robolectric.buildActivity(PlanHistoryDetailActivity.class, next(PlanHistoryDetailActivity.class)).setup().get();
        // its detail: the plan and what the line used of its minutes then (seed: 280 of 300)
        View shown = detail.getWindow().getDecorView();
        assertTrue(waitUntil(() -> text(shown, R.id.dash_plan_name).contains("Basic 30")
                && text(shown, R.id.usage_progress_caption).matches("\\D*280\\D.*\\D300\\D*"), 10000));
        System.out.println("History: last period's plan shown");

        // invoices: the billing history page (a web page the app's bridge feeds; the test does the page's part)
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(dashboard, app.getString(R.string.deeplink_billing), true, null, null);
        Activity billing = Robolectric.buildActivity(DeeplinkFragmentActivity.class, next(DeeplinkFragmentActivity.class)).setup().get();
        WebView page = billing.findViewById(R.id.webview);
        assertTrue(waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null, 10000));
        assertEquals("file:///android_asset/account_history.html", shadowOf(page).getLastLoadedUrl());
        JavascriptCallbackAndroid bridge = (JavascriptCallbackAndroid) shadowOf(page).getJavascriptInterface("Android");
        long now = System.currentTimeMillis();
        bridge.getInvoices(now - 365L * 24 * 3600 * 1000, now, 0, 20);
        assertTrue(waitUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:onGetInvoicesResult("), 10000));
        // one invoice a purchase: the base plan and the add-on of this period, and last period's plan
        String invoices = shadowOf(page).getLastLoadedUrl();
        for (String purchase : new String[] {BASE, "sub-551700004-2", LAST_PERIOD}) {
            assertTrue("no invoice of " + purchase, invoices.contains("inv-" + purchase));
        }
        assertTrue(invoices.contains("Data Plus"));
        assertFalse("timed out shown", billing.findViewById(R.id.networkTimedOut).isShown());
        System.out.println("History: the invoices given to the page");
    }

    /** The history's offer to load an earlier month (its last row), or null when it offers none. */
    private static String loadMore(ListView history) {
        Object last = history.getCount() == 0 ? null : history.getItemAtPosition(history.getCount() - 1);
        return last instanceof String ? (String) last : null;
    }

    /** The detail's total usage row (it opens the usage details), or null. */
    private static View totalUsage(View view) {
        if ("TOTAL_PLAN_USAGE".equals(view.getTag()) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = totalUsage(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
