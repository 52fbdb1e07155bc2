package sa.ixsabex.app2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.CatalogSteps.apply;
import static sa.ixsabex.app2.CatalogSteps.balance;
import static sa.ixsabex.app2.CatalogSteps.confirm;
import static sa.ixsabex.app2.CatalogSteps.dialogShowing;
import static sa.ixsabex.app2.CatalogSteps.openCatalog;
import static sa.ixsabex.app2.CatalogSteps.price;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Dialog;
import android.widget.TextView;

import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.order.OrderActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * An offer code on the order (cart/offer/{code}): a blank one can't be sent, an unknown one is
 * refused on the dialog, a known one lowers the order's total, and the checkout takes the lowered price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.CouponTest")
public class CouponTest {

    private static final String NUMBER = "0551800003";

    @Test
    public void aKnownCodeLowersTheOrderAndAnUnknownOneIsRefused() throws Exception {
        MainDashboardActivity dashboard = onboard(NUMBER);
        openCatalog(dashboard, "Voice 300");
        OrderActivity order = apply(confirm(dashboard, "Voice 300"));
        assertTrue("total shows " + total(order), waitUntil(() -> price(30).equals(total(order)), 10000));

        // the code dialog: nothing typed, nothing to send
        Dialog dialog = openCodeDialog(order);
        assertFalse(dialog.findViewById(R.id.btnRight).isEnabled());

        // an unknown code: the platform refuses it, and the dialog comes back saying so
        enter(dialog, "WINTER99");
        TextInputLayout field = dialog.findViewById(R.id.confirm_order_add_coupon_input_layout);
        assertTrue("no refusal shown", waitUntil(() -> dialog.isShowing() && field.getError() != null
                && field.getError().toString().contains("WINTER99"), 20000));
        assertTrue(price(30).equals(total(order)));

        // a known code: the order's total drops by its amount
        enter(dialog, "SAVE10");
        assertTrue("total shows " + total(order), waitUntil(() -> price(20).equals(total(order)), 20000));

        // the checkout takes the lowered price from the balance
        order.findViewById(R.id.confirm_button).performClick();
        String ready = RuntimeEnvironment.getApplication().getString(R.string.order_ready_title);
        dialogShowing(ready, 60000).findViewById(R.id.btnLeft).performClick();
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/cart/offer/SAVE10?", 1000));
        assertTrue("balance shows " + balance(dashboard), waitUntil(() -> price(30).equals(balance(dashboard)), 30000));
    }

    private static Dialog openCodeDialog(OrderActivity order) {
        order.findViewById(R.id.confirm_order_add_coupon).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(Dialog dialog, String code) {
        ((TextView) dialog.findViewById(R.id.confirm_order_coupon_code)).setText(code);
        assertTrue(dialog.findViewById(R.id.btnRight).isEnabled());
        dialog.findViewById(R.id.btnRight).performClick();
    }

    private static String total(OrderActivity order) {
        TextView total = order.findViewById(R.id.confirm_order_totals_total);
        return total == null ? null : total.getText().toString();
    }

}
