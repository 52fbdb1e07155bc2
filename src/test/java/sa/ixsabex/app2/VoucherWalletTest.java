package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;
import static sa.ixsabex.app2.PaymentSteps.balanceShows;
import static sa.ixsabex.app2.PaymentSteps.price;
import static sa.ixsabex.app2.PaymentSteps.shows;
import static sa.ixsabex.app2.PaymentSteps.waitForDialogWith;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.BWalletDetailActivity;
import com.brametor.android.core.ui.ClickableArrayAdapter;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A voucher redeemed from its deeplink on the top-up tab, and the wallet's detail from the dashboard's extra
 * service, for the seeded line 0512190002 (balance SAR 20.50, its wallet SAR 12.25; vouchers 4417230098 worth SAR 50, 4417230099 used).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.VoucherWalletTest")
public class VoucherWalletTest {

    private static final String NUMBER = "0512190002";

    @Test
    public void voucherAndWallet() throws Exception {
        MainDashboardActivity dashboard = onboard(NUMBER);
        assertTrue("balance not shown", waitUntil(() -> balanceShows(dashboard, price(20.5)), 30000));

        redeemAVoucher(dashboard);
        walletDetail(dashboard);
    }

    /**
     * The voucher deeplink opens the top-up tab with its voucher dialog: an unknown number and a used voucher are
     * refused on the dialog; a valid one adds its value to the balance, once.
     */
    private void redeemAVoucher(MainDashboardActivity dashboard) throws Exception {
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(dashboard, dashboard.getString(R.string.deeplink_billing_topup_voucher), true, null, null);
        Dialog voucher = waitForDialogWith(R.id.confirm_order_topup_pin);
        assertEquals("refused", redeem(voucher, "12345"), "This voucher number is not valid");
        assertEquals("refused", redeem(voucher, "4417230099"), "This voucher has already been used");
        assertTrue(voucher.isShowing());
        redeem(voucher, "4417230098");
        assertTrue("balance not raised", waitUntil(() -> balanceShows(dashboard, price(70.5)), 20000));

        dashboard.findViewById(R.id.confirm_order_topup_initial_screen_recharge_method_voucher).performClick();
        voucher = waitForDialogWith(R.id.confirm_order_topup_pin);
        assertEquals("refused", redeem(voucher, "4417230098"), "This voucher has already been used");
        voucher.findViewById(R.id.btnLeft).performClick();
        assertTrue(balanceShows(dashboard, price(70.5)));
        System.out.println("Voucher: SAR 50 redeemed once");
    }

    /** Types the voucher number and redeems it; gives the refusal the dialog shows, or null when it closed. */
    private static String redeem(Dialog dialog, String number) throws InterruptedException {
        TextInputLayout input = dialog.findViewById(R.id.confirm_order_topup_pin_input_layout);
        input.setError(null);
        ((TextView) dialog.findViewById(R.id.confirm_order_topup_pin)).setText(number);
        dialog.findViewById(R.id.btnRight).performClick();
        assertTrue("no answer to " + number, waitUntil(() -> !dialog.isShowing() || input.getError() != null, 20000));
        return dialog.isShowing() ? input.getError().toString() : null;
    }

    /**
     * My plans shows the line's own wallet (its entry in the account's combined wallet: SAR 12.25) as an extra
     * service; tapping it opens the wallet's detail with that balance.
     */
    private void walletDetail(MainDashboardActivity dashboard) throws Exception {
        View tab = dashboard.findViewById(R.id.main_dashboard_myplans);
        ListView[] list = new ListView[1];
        int[] row = new int[1];
        assertTrue("no wallet on My plans", waitUntil(() -> (list[0] = walletRow(dashboard.getWindow().getDecorView(), row)) != null
                || (tab.performClick() && false), 30000));
        list[0].setSelection(row[0]);
        assertTrue("wallet row not shown", waitUntil(() -> shows(dashboard, R.id.premium_services_balance), 10000));
        assertEquals(price(12.25), ((TextView) dashboard.findViewById(R.id.premium_services_balance)).getText().toString());
        list[0].performItemClick(list[0].getChildAt(row[0] - list[0].getFirstVisiblePosition()), row[0], list[0].getItemIdAtPosition(row[0]));
        Activity detail = Robolectric.buildActivity(BWalletDetailActivity.class, next(BWalletDetailActivity.class)).setup().get();
        assertEquals(price(12.25), ((TextView) detail.findViewById(R.id.current_balance)).getText().toString());
        assertFalse(detail.isFinishing());
        // the account's balance is apart from the line's wallet
        assertTrue(balanceShows(dashboard, price(70.5)));
        System.out.println("Wallet: detail shows " + price(12.25));
    }

    /** The list that has the wallet's row (an extra service's clickable item), and the row's position. */
    private static ListView walletRow(View view, int[] position) {
        if (view instanceof ListView && view.isShown()) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof ClickableArrayAdapter.ClickableItem) {
                    position[0] = i;
                    return list;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = walletRow(((ViewGroup) view).getChildAt(i), position);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
