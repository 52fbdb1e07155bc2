package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.DashboardSteps.dialogWith;
import static sa.ixsabex.app2.DashboardSteps.readAfter;
import static sa.ixsabex.app2.DashboardSteps.row;
import static sa.ixsabex.app2.DashboardSteps.requested;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.plans.PlansChangeActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The line 0551700003 (account acct-1703, base plan Max 60) changes its base plan from My plans (the
 * accordion): Mini, smaller than what the line has used, is refused when tapped, Basic is chosen and checked out; the base plans' category
 * puts a downgrade off to the next period, so the change waits there and My plans says so; chosen again, the current
 * package takes the pending change back (picked, scrolled off and back, it no longer shows picked once another row is
 * tapped), and the plan change, opened again, has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.PlanChangeTest")
public class PlanChangeTest {

    private static final String NUMBER = "0551700003";

    @Test
    public void aDowngradeWaitsForTheNextPeriodAndIsTakenBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainDashboardActivity dashboard = onboard(NUMBER);

        // the plan change from the base plan section of My plans
        Activity change = openPlanChange(dashboard);
        assertEquals(app.getString(R.string.myplans_current_plan), indicator(change, "Max"));

        // Mini has less data than the line used this period: tapped, it stays greyed out, unselected, and Next stays off
        packageRow(change, "Mini").performClick();
        idle();
        assertFalse(selected(change, "Mini"));
        assertEquals(app.getColor(R.color.accordion_unavailable_text_color), ((TextView) packageRow(change, "Mini").findViewById(R.id.indicator)).getCurrentTextColor());
        assertFalse(change.findViewById(R.id.button_next).isEnabled());

        // Basic: the summary compares the plans and names the day of the change, the checkout makes it
        pick(change, "Basic", () -> selected(change, "Basic") && change.findViewById(R.id.button_next).isEnabled());
        change.findViewById(R.id.button_next).performClick();
        assertTrue("no summary", waitUntil(() -> "Basic".contentEquals(text(change, R.id.plan_name_new)) && "Max".contentEquals(text(change, R.id.plan_name_old)), 10000));
        change.findViewById(R.id.button_next).performClick();
        assertTrue(waitUntil(() -> requested("POST /rs/v1/cart/addProductExchangeSkuToOrder?siteId=partner-ixsabex&customerId=1703"), 20000));
        assertTrue(waitUntil(() -> requested("POST /rs/v1/checkout/cart?siteId=partner-ixsabex&customerId=1703"), 20000));
        assertTrue("change not done", waitUntil(() -> app.getString(R.string.base_plan_complete).contentEquals(text(change, R.id.base_plan_subtitle)), 20000));
        change.findViewById(R.id.button_next).performClick();
        assertTrue(change.isFinishing());
        System.out.println("PlanChange: Basic checked out for the next period");

        // My plans, read again: the change waits for the next period
        assertTrue(readAfter("POST /rs/v1/checkout/cart?siteId=partner-ixsabex&customerId=1703", "GET /services/1.0/account/acct-1703/productpurchase/delayed/"));
        assertTrue("pending change not shown", waitUntil(() -> dashboard.findViewById(R.id.delayed_package_info) != null
                && dashboard.findViewById(R.id.delayed_package_info).isShown()
                && text(dashboard, R.id.delayed_package_info).contains("Basic"), 20000));
        assertNotNull("Max no longer the base plan", row(dashboard.getWindow().getDecorView(), "sub-551700003-1", "plan-max-60-data"));
        // Basic paid in full: Max runs to the end of its period, so nothing of it is credited
        assertTrue("balance shows " + CatalogSteps.balance(dashboard), waitUntil(() -> PaymentSteps.balanceShows(dashboard, CatalogSteps.price(150 - 30)), 20000));
        System.out.println("PlanChange: the pending change shown: " + text(dashboard, R.id.delayed_package_info));

        // the plan change again: Basic waits; choosing the current package takes the pending change back
        Activity again = openPlanChange(dashboard);
        assertEquals(app.getString(R.string.myplans_delayed_plan), indicator(again, "Basic"));
        // Max picked, scrolled off and back, then Basic tapped: Max no longer shows picked
        pick(again, "Max", () -> selected(again, "Max"));
        ListView packages = again.findViewById(R.id.listAccordion);
        packages.setSelection(0);
        idle();
        packages.setSelection(2);
        idle();
        packageRow(again, "Basic").performClick();
        idle();
        assertFalse(selected(again, "Max"));
        pick(again, "Max", () -> selected(again, "Max"));
        again.findViewById(R.id.button_next).performClick();
        Dialog cancel = dialogWith(app.getString(R.string.myplans_cancelation_downgrade_confirm));
        cancel.findViewById(R.id.yes_button).performClick();
        idle();
        assertTrue(waitUntil(() -> requested("DELETE /services/1.0/account/acct-1703/purchase/delayed/delayed-"), 10000));
        // the app says the current plan stays (Max, 60 a month); its button closes the plan change
        assertTrue("no word of the plan that stays", waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().contains("Max"), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertTrue(again.isFinishing());
        System.out.println("PlanChange: the pending change taken back");

        // and the plan change, opened again, reads no pending change: Max stays, Basic is one choice again
        Activity last = openPlanChange(dashboard);
        assertTrue(readAfter("DELETE /services/1.0/account/acct-1703/purchase/delayed/", "GET /services/1.0/account/acct-1703/productpurchase/delayed/"));
        assertEquals(app.getString(R.string.myplans_current_plan), indicator(last, "Max"));
        assertEquals("", indicator(last, "Basic"));
    }

    /** The base plan section's button, and the plan change screen it starts, with its packages listed. */
    private static Activity openPlanChange(MainDashboardActivity dashboard) throws Exception {
        assertTrue("no base plan section", waitUntil(() -> dashboard.findViewById(R.id.cost) != null && dashboard.findViewById(R.id.cost).isShown(), 30000));
        ((View) dashboard.findViewById(R.id.cost).getParent()).findViewById(R.id.header_action_icon).performClick();
        Activity change = Robolectric.buildActivity(PlansChangeActivity.class, next(PlansChangeActivity.class)).setup().get();
        assertTrue("packages not listed", waitUntil(() -> packageRow(change, "Basic") != null && packageRow(change, "Max") != null && packageRow(change, "Mini") != null, 20000));
        return change;
    }

    /** The accordion row of a package, scrolled to, or null. */
    private static View packageRow(Activity change, String name) {
        ListView packages = change.findViewById(R.id.listAccordion);
        for (int i = 0; packages != null && i < packages.getCount(); i++) {
            if (name.equals(((ParcelableBasePlanPackage) packages.getItemAtPosition(i)).getPackageName())) {
                if (i < packages.getFirstVisiblePosition() || i > packages.getLastVisiblePosition()) {
                    packages.setSelection(i);
                    idle();
                }
                return packages.getChildAt(i - packages.getFirstVisiblePosition());
            }
        }
        return null;
    }

    private static String indicator(Activity change, String name) {
        return text(packageRow(change, name), R.id.indicator);
    }

    /** Taps a package's row until the screen shows it picked (a tap while a row opens is let pass by the app). */
    private static void pick(Activity change, String name, BooleanSupplier picked) throws InterruptedException {
        assertTrue("could not pick " + name, waitUntil(() -> {
            if (!picked.getAsBoolean()) {
                packageRow(change, name).performClick();
            }
            return picked.getAsBoolean();
        }, 10000));
    }

    /** The row shows the package chosen. */
    private static boolean selected(Activity change, String name) {
        View row = packageRow(change, name);
        return row != null && row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() == change.getResources().getColor(R.color.accordion_selected_bg_color);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        TextView found = view == null ? null : (TextView) view.findViewById(id);
        return found == null ? "" : found.getText().toString();
    }
}
