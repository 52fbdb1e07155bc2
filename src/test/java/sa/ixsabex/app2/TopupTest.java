package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.PaymentSteps.assertShows;
import static sa.ixsabex.app2.PaymentSteps.bridgeArgument;
import static sa.ixsabex.app2.PaymentSteps.dialogWith;
import static sa.ixsabex.app2.PaymentSteps.dismissDialogShowing;
import static sa.ixsabex.app2.PaymentSteps.pullToRefresh;
import static sa.ixsabex.app2.PaymentSteps.requestCount;
import static sa.ixsabex.app2.PaymentSteps.stcPayCode;
import static sa.ixsabex.app2.PaymentSteps.submitForm;
import static sa.ixsabex.app2.PaymentSteps.type;
import static sa.ixsabex.app2.PaymentSteps.waitForDialogWith;
import static sa.ixsabex.app2.PaymentSteps.balanceShows;
import static sa.ixsabex.app2.PaymentSteps.openTopupTab;
import static sa.ixsabex.app2.PaymentSteps.price;
import static sa.ixsabex.app2.PaymentSteps.returnResult;
import static sa.ixsabex.app2.PaymentSteps.startedForResult;
import static sa.ixsabex.app2.PaymentSteps.tapRow;
import static sa.ixsabex.app2.PaymentSteps.topupOrder;

import android.app.Application;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.account.ExternalPaymentActivity;
import com.brametor.android.core.ui.account.JavascriptCallbackInterface;
import com.brametor.android.core.ui.order.OrderActivity;
import com.brametor.android.core.ui.order.SelectPaymentMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Top-ups from the top-up tab of the seeded line 0512190001 (account balance SAR 20.50, a stored mada card,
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
        payWithStcPay(dashboard);
        payOnTheExternalPage(dashboard);
        askFamilyToPay(dashboard);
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

    /**
     * STC Pay, an amount: the order screen has STC Pay chosen; the line's number pays, STC Pay texts it a code. A
     * wrong code is refused and ends the order; with the right one the payment settles (the platform answers 430
     * until it has, and the app asks again) and the balance rises.
     */
    private void payWithStcPay(MainDashboardActivity dashboard) throws Exception {
        OrderActivity order = topupOrder(dashboard, R.id.confirm_order_topup_initial_screen_recharge_method_stc_pay, "30");
        assertShows(order, app.getString(R.string.confirm_order_select_payment_method_stcpay_list_view_item_title));
        order.findViewById(R.id.confirm_button).performClick();
        waitForDialogWith(R.id.confirm_order_topup_phone_spinner).findViewById(R.id.btnRight).performClick();
        Dialog codeDialog = waitForDialogWith(R.id.confirm_order_otp_input_layout);
        String code = stcPayCode(NUMBER);
        type(codeDialog, R.id.confirm_order_otp_input_layout, code.equals("000000") ? "111111" : "000000");
        codeDialog.findViewById(R.id.btnRight).performClick();
        dismissDialogShowing("The STC Pay code is wrong");
        OrderActivity refused = order;
        assertTrue(waitUntil(refused::isFinishing, 10000));

        order = topupOrder(dashboard, R.id.confirm_order_topup_initial_screen_recharge_method_stc_pay, "30");
        order.findViewById(R.id.confirm_button).performClick();
        waitForDialogWith(R.id.confirm_order_topup_phone_spinner).findViewById(R.id.btnRight).performClick();
        codeDialog = waitForDialogWith(R.id.confirm_order_otp_input_layout);
        type(codeDialog, R.id.confirm_order_otp_input_layout, stcPayCode(NUMBER));
        codeDialog.findViewById(R.id.btnRight).performClick();
        OrderActivity paying = order;
        assertTrue("order screen not closed", waitUntil(paying::isFinishing, 30000));
        assertTrue("balance not raised", waitUntil(() -> balanceShows(dashboard, price(90.5)), 20000));
        // the refused code, then the right one twice: answered 430 (pending), and again once settled
        assertEquals(3, requestCount("/directpayment?"));
        System.out.println("Topup: SAR 30 paid with STC Pay");
    }

    /**
     * Card or SADAD with the default card, a mada card: its security code, then the external payment page, which
     * the stand-in serves; a 2-digit code is refused. The test does the browser's part on the page (its form, the
     * return page whose script calls the app's ItsOn bridge); the balance, pulled to refresh, shows the payment.
     */
    private void payOnTheExternalPage(MainDashboardActivity dashboard) throws Exception {
        OrderActivity order = topupOrder(dashboard, R.id.confirm_order_topup_initial_screen_recharge_method_card_or_sadad, "25");
        assertShows(order, app.getString(R.string.credit_card_mada));
        order.findViewById(R.id.confirm_button).performClick();
        Dialog cvc = waitForDialogWith(R.id.confirm_order_sadad_id_input_layout);
        type(cvc, R.id.confirm_order_sadad_id_input_layout, "12");
        cvc.findViewById(R.id.btnRight).performClick();
        ExternalPaymentActivity page = startedForResult(order, ExternalPaymentActivity.class);
        returnResult(order, page);
        dismissDialogShowing("The card's security code must be 3 digits");

        order.findViewById(R.id.confirm_button).performClick();
        cvc = waitForDialogWith(R.id.confirm_order_sadad_id_input_layout);
        type(cvc, R.id.confirm_order_sadad_id_input_layout, "123");
        cvc.findViewById(R.id.btnRight).performClick();
        page = startedForResult(order, ExternalPaymentActivity.class);
        WebView webView = page.findViewById(R.id.webview);
        assertTrue("payment page not loaded", waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null, 10000));
        String returnPage = submitForm(shadowOf(webView).getLastLoadedUrl(), "");
        ((JavascriptCallbackInterface) shadowOf(webView).getJavascriptInterface("ItsOn")).onSuccess(bridgeArgument(returnPage));
        returnResult(order, page);
        OrderActivity paid = order;
        assertTrue("order screen not closed", waitUntil(paid::isFinishing, 10000));
        pullToRefresh(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertTrue("balance not raised", waitUntil(() -> balanceShows(dashboard, price(115.5)), 20000));
        System.out.println("Topup: SAR 25 paid on the external page");
    }

    /**
     * Ask family, an amount: the app shows the link to a payment page (payforme/url) to share; whoever opens it pays
     * there (the test does that browser's part) and the balance, pulled to refresh, shows it.
     */
    private void askFamilyToPay(MainDashboardActivity dashboard) throws Exception {
        dashboard.findViewById(R.id.confirm_order_topup_initial_screen_recharge_method_ask_family).performClick();
        Dialog amount = waitForDialogWith(R.id.topup_amount_edit_text);
        ((TextView) amount.findViewById(R.id.topup_amount_edit_text)).setText("15");
        amount.findViewById(R.id.btnRight).performClick();
        assertTrue("no link to share", waitUntil(() -> dialogWith(R.id.edittext_amount_family_share) != null
                && dialogWith(R.id.edittext_amount_family_share).findViewById(R.id.edittext_amount_family_share).isShown(), 20000));
        String link = ((TextView) dialogWith(R.id.edittext_amount_family_share).findViewById(R.id.edittext_amount_family_share)).getText().toString();
        submitForm(link, "");
        pullToRefresh(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertTrue("balance not raised", waitUntil(() -> balanceShows(dashboard, price(130.5)), 20000));
        System.out.println("Topup: SAR 15 paid by family on the shared page");
    }
}
