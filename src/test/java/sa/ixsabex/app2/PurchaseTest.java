package sa.ixsabex.app2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.CatalogSteps.apply;
import static sa.ixsabex.app2.CatalogSteps.balance;
import static sa.ixsabex.app2.CatalogSteps.confirm;
import static sa.ixsabex.app2.CatalogSteps.dialogShowing;
import static sa.ixsabex.app2.CatalogSteps.openCatalog;
import static sa.ixsabex.app2.CatalogSteps.price;
import static sa.ixsabex.app2.CatalogSteps.standIn;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Dialog;

import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.order.OrderActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An add-on bought from the catalog tab: its confirmation, the cart and the checkout paid from
 * the balance, then with a card on file; one above the balance is refused. My plans shows what was bought and
 * the balance drops by its price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.PurchaseTest")
public class PurchaseTest {

    private static final String NUMBER = "0551800002";

    @Test
    public void addOnsAreBoughtFromTheBalanceOrACardAndOneAboveTheBalanceIsRefused() throws Exception {
        MainDashboardActivity dashboard = onboard(NUMBER);
        assertTrue("balance shows " + balance(dashboard), waitUntil(() -> price(100).equals(balance(dashboard)), 30000));

        // from the balance: the order pays it all from the wallet (checkout/cart)
        openCatalog(dashboard, "Data 5 GB");
        OrderActivity order = apply(confirm(dashboard, "Data 5 GB"));
        assertTrue("order not shown", waitUntil(() -> hasText(order.getWindow().getDecorView(), "Data 5 GB"), 10000));
        assertTrue("Buy not enabled", waitUntil(() -> order.findViewById(R.id.confirm_button).isEnabled(), 10000));
        order.findViewById(R.id.confirm_button).performClick();
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/checkout/cart?", 10000));
        finish(order);
        assertTrue("balance shows " + balance(dashboard), waitUntil(() -> price(75).equals(balance(dashboard)), 30000));

        // above the balance: the order says the balance doesn't cover it, and Buy stays off
        OrderActivity tooDear = apply(confirm(dashboard, "Data 100 GB"));
        String insufficient = RuntimeEnvironment.getApplication().getString(R.string.confirm_order_payment_methods_payment_info_title_insufficient_funds);
        assertTrue("no refusal shown", waitUntil(() -> hasText(tooDear.getWindow().getDecorView(), insufficient), 10000));
        assertFalse(tooDear.findViewById(R.id.confirm_button).isEnabled());
        tooDear.finish();

        // with a card on file (put there as its issuer's page would): the balance pays what it can, the card the
        // rest (checkout/cart/paymentmethod/{id})
        standIn("/stand-in/paymentmethod?customerId=1802&id=pm-1802&nickname=Visa%201111&default=true");
        OrderActivity byCard = apply(confirm(dashboard, "Data 100 GB"));
        assertTrue("Buy not enabled", waitUntil(() -> byCard.findViewById(R.id.confirm_button).isEnabled(), 10000));
        byCard.findViewById(R.id.confirm_button).performClick();
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/checkout/cart/paymentmethod/pm-1802?", 10000));
        finish(byCard);
        assertTrue("balance shows " + balance(dashboard), waitUntil(() -> price(0).equals(balance(dashboard)), 30000));

        // My plans lists both add-ons
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dashboard.findViewById(R.id.main_dashboard_myplans).performClick();
        assertTrue("bought add-ons not shown", waitUntil(() -> hasText(dashboard.getWindow().getDecorView(), "Data 5 GB")
                && hasText(dashboard.getWindow().getDecorView(), "Data 100 GB"), 30000));
    }

    /** The order is fulfilled as the app learns it (its new subscriptions synced): the ready dialog, closed. */
    private static void finish(OrderActivity order) throws InterruptedException {
        String ready = RuntimeEnvironment.getApplication().getString(R.string.order_ready_title);
        Dialog dialog = dialogShowing(ready, 60000);
        dialog.findViewById(R.id.btnLeft).performClick();
        assertTrue("order not closed", waitUntil(order::isFinishing, 10000));
    }
}
