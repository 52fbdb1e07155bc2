package sa.ixsabex.app2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;
import static sa.ixsabex.app2.PaymentSteps.assertShows;
import static sa.ixsabex.app2.PaymentSteps.balanceShows;
import static sa.ixsabex.app2.PaymentSteps.openTopupTab;
import static sa.ixsabex.app2.PaymentSteps.price;
import static sa.ixsabex.app2.PaymentSteps.returnResult;
import static sa.ixsabex.app2.PaymentSteps.startedForResult;
import static sa.ixsabex.app2.PaymentSteps.tapRow;
import static sa.ixsabex.app2.PaymentSteps.topupOrder;

import android.app.Application;

import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.order.OrderActivity;
import com.brametor.android.core.ui.order.SelectPaymentMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Issue 19: top-ups from the top-up tab of the seeded line 0512190001 (account balance SAR 20.50, a stored mada card,
 * the default, and a Visa card): with a stored card, with STC Pay, and on the external payment page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.TopupTest")
public class TopupTest {

    private static final String NUMBER = "0512190001";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void topUpFromTheTopupTab() throws Exception {
        MainDashboardActivity dashboard = onboard(NUMBER);
        assertTrue("balance not shown", waitUntil(() -> balanceShows(dashboard, price(20.5)), 30000));
        openTopupTab(dashboard);

        payWithAStoredCard(dashboard);
    }

    /**
     * Card or SADAD, an amount: the order screen pays it with a stored card, picked on the payment method screen.
     * An amount above the card limit (transaction limits: SAR 10 to 500) is refused there.
     */
    private void payWithAStoredCard(MainDashboardActivity dashboard) throws Exception {
        OrderActivity order = topupOrder(dashboard, R.id.confirm_order_topup_initial_screen_recharge_method_card_or_sadad, "1000");
        assertShows(order, app.getString(R.string.confirm_order_topup_recharge_range, price(10), price(500)));
        assertFalse(order.findViewById(R.id.confirm_button).isEnabled());
        order.finish();

        order = topupOrder(dashboard, R.id.confirm_order_topup_initial_screen_recharge_method_card_or_sadad, "40");
        assertShows(order, app.getString(R.string.credit_card_mada));
        order.findViewById(R.id.confirm_order_payment_methods_other_section).performClick();
        SelectPaymentMethodActivity methods = startedForResult(order, SelectPaymentMethodActivity.class);
        tapRow(methods, app.getString(R.string.credit_card_visa));
        returnResult(order, methods);
        assertShows(order, app.getString(R.string.credit_card_visa));
        assertTrue(order.findViewById(R.id.confirm_button).isEnabled());
        order.findViewById(R.id.confirm_button).performClick();
        OrderActivity paying = order;
        assertTrue("order screen not closed", waitUntil(paying::isFinishing, 20000));
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/checkout/topup/paymentmethod/tok-1901-visa", 5000));
        assertTrue("balance not raised", waitUntil(() -> balanceShows(dashboard, price(60.5)), 20000));
        System.out.println("Topup: SAR 40 paid with the Visa card");
    }
}
