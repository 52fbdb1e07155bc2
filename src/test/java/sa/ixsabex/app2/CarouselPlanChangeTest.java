package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.DashboardSteps.press;
import static sa.ixsabex.app2.DashboardSteps.readAfter;
import static sa.ixsabex.app2.DashboardSteps.requested;
import static sa.ixsabex.app2.DashboardSteps.row;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.plans.PlansChangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * The line 0553100001 (account acct-3101), whose base plans are a carousel category (data above, minutes
 * below; a change takes effect at once), changes its plan from My plans: each carousel lists its offers, the current
 * ones at the exchange credit the platform gives for what is left of them; Data 5 GB, below the 8 GB the line used, is
 * locked when picked and Select stays off; Data 50 GB with Minutes 500 is checked out and My plans lists them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.CarouselPlanChangeTest")
public class CarouselPlanChangeTest {

    @Test
    public void aPackageBelowWhatTheLineUsedIsLockedAndAnotherIsCheckedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainDashboardActivity dashboard = onboard("0553100001");
        assertTrue("no base plan section", waitUntil(() -> dashboard.findViewById(R.id.cost) != null && dashboard.findViewById(R.id.cost).isShown(), 30000));
        // My plans: each carousel row shows what the line used of its plan (8 of 20 GB, 30 of 100 minutes)
        View plans = dashboard.getWindow().getDecorView();
        assertTrue("carousel rows without their use", waitUntil(() -> text(row(plans, "sub-553100001-1", null), R.id.usage_progress_caption).matches("8\\D.*\\D20\\D*")
                && text(row(plans, "sub-553100001-2", null), R.id.usage_progress_caption).matches("30\\D.*\\D100\\D*"), 20000));
        ((View) dashboard.findViewById(R.id.cost).getParent()).findViewById(R.id.header_action_icon).performClick();
        Activity change = PaymentSteps.startedForResult(dashboard, PlansChangeActivity.class);
        assertTrue("carousels not shown", waitUntil(() -> change.findViewById(R.id.voice_carrousel) != null && change.findViewById(R.id.voice_carrousel).isShown()
                && ((AdapterView<?>) change.findViewById(R.id.voice_carrousel)).getSelectedView() != null, 20000));
        AdapterView<?> data = change.findViewById(R.id.voice_carrousel);
        AdapterView<?> minutes = change.findViewById(R.id.messaging_carrousel);
        assertEquals(3, data.getCount());
        assertEquals(2, minutes.getCount());

        // the current offers (Data 20 GB, Minutes 100, 10 of 30 days gone) at their exchange credit
        assertTrue(requested("GET /rs/v1/subscription/id/sub-553100001-1/exchange/credit"));
        assertEquals("Data 20 GB", ((ParcelableOffer) data.getSelectedItem()).getName());
        assertEquals("SAR 30.00", text(data.getSelectedView(), R.id.offer_detail));
        assertEquals("SAR 6.67", text(minutes.getSelectedView(), R.id.offer_detail));

        // Minutes 500 (a package keeping a current offer holds its credit copy, which the code never lets be chosen),
        // then a mistake: Data 5 GB, below the 8 GB used; the carousel locks it, Select stays off
        pick(minutes, 1);
        pick(data, 0);
        assertEquals(app.getString(R.string.string_locked_downgrade), text(data.getSelectedView(), R.id.offer_locked));
        assertFalse(change.findViewById(R.id.button_next).isEnabled());

        // Data 50 GB: the summary, the order, its confirmation and the change done
        pick(data, 2);
        assertTrue("50 GB not selectable", waitUntil(() -> change.findViewById(R.id.button_next).isEnabled(), 10000));
        change.findViewById(R.id.button_next).performClick();
        assertTrue("no summary", waitUntil(() -> app.getString(R.string.base_plan_summary).contentEquals(text(change.getWindow().getDecorView(), R.id.base_plan_subtitle)), 10000));
        change.findViewById(R.id.button_next).performClick();
        assertTrue("no order to confirm", waitUntil(() -> change.findViewById(R.id.confirm_button) != null && change.findViewById(R.id.confirm_button).isShown()
                && change.findViewById(R.id.confirm_button).isEnabled(), 20000));
        assertTrue(requested("POST /rs/v1/cart/addProductExchangeSkuToOrder?siteId=partner-ixsabex&customerId=3101"));
        change.findViewById(R.id.confirm_button).performClick();
        assertTrue(waitUntil(() -> requested("POST /rs/v1/checkout/cart?siteId=partner-ixsabex&customerId=3101"), 20000));
        // the app syncs the new plans and tells the order is ready
        CatalogSteps.dialogShowing(app.getString(R.string.order_ready_title), 60000).findViewById(R.id.btnLeft).performClick();
        assertTrue("change not done", waitUntil(change::isFinishing, 10000));
        PaymentSteps.returnResult(dashboard, change);

        // My plans, read again from the platform, lists the new plans in place of the replaced ones at their
        // cost, 70 + 25; the balance is 200 less the order's 95, plus the credit shown for the replaced ones
        assertTrue(readAfter("POST /rs/v1/checkout/cart?siteId=partner-ixsabex&customerId=3101", "GET /services/1.0/account/acct-3101/productsubscription"));
        View root = dashboard.getWindow().getDecorView();
        assertTrue("new plans not listed", waitUntil(() -> hasText(root, "Data 50 GB") && hasText(root, "Minutes 500")
                && !hasText(root, "Data 20 GB") && !hasText(root, "Minutes 100") && text(root, R.id.cost).matches("\\D*95(\\D.*)?"), 20000));
        assertTrue("balance shows " + CatalogSteps.balance(dashboard), waitUntil(() -> PaymentSteps.balanceShows(dashboard, CatalogSteps.price(200 - 95 + 30.00 + 6.67)), 20000));
        System.out.println("CarouselPlanChange: Data 50 GB and Minutes 500 checked out");
    }

    /** Brings the carousel's item to the middle, as a swipe does, and waits for the screen to take it. */
    private static void pick(AdapterView<?> carousel, int position) throws InterruptedException {
        carousel.setSelection(position);
        assertTrue(waitUntil(() -> carousel.getSelectedItemPosition() == position && carousel.getSelectedView() != null, 10000));
        OnboardingSteps.idle();
    }

    private static String text(View view, int id) {
        TextView found = view == null ? null : (TextView) view.findViewById(id);
        return found == null ? "" : found.getText().toString();
    }
}
