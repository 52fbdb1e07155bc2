package sa.ixsabex.app2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.OnboardingSteps.findText;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;
import static sa.ixsabex.app2.PaymentSteps.bridgeArgument;
import static sa.ixsabex.app2.PaymentSteps.openTab;
import static sa.ixsabex.app2.PaymentSteps.returnResult;
import static sa.ixsabex.app2.PaymentSteps.startedForResult;
import static sa.ixsabex.app2.PaymentSteps.submitForm;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.account.AddCreditCardWebviewActivity;
import com.brametor.android.core.ui.account.JavascriptCallbackInterface;
import com.brametor.android.core.util.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The payment methods of the seeded line 0512190003's account (a Visa card ...4242, the default, with
 * autopay, and a Master card ...4444), from More: made default, given autopay, deleted, and a card added on the
 * card page that the platform hands out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.PaymentMethodsTest")
public class PaymentMethodsTest {

    private static final String NUMBER = "0512190003";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void paymentMethods() throws Exception {
        MainDashboardActivity dashboard = onboard(NUMBER);
        openTab(dashboard, R.id.main_dashboard_more, R.id.paymentMethodsIcon);
        dashboard.findViewById(R.id.paymentMethodsIcon).performClick();
        Activity screen = Robolectric.buildActivity(DeeplinkFragmentActivity.class, next(DeeplinkFragmentActivity.class)).setup().get();
        assertTrue("cards not listed", waitUntil(() -> card(screen, "4242") != null && card(screen, "4444") != null, 20000));
        assertTrue(shows(card(screen, "4242"), R.id.default_payment) && shows(card(screen, "4242"), R.id.recurring_payment));
        assertFalse(shows(card(screen, "4444"), R.id.default_payment) || shows(card(screen, "4444"), R.id.recurring_payment));

        // the Master card made the default, then given autopay: the list, read again, shows it
        menu(screen, "4444", R.id.make_credit_card_default);
        assertTrue("not default", waitUntil(() -> shows(card(screen, "4444"), R.id.default_payment), 20000));
        assertFalse(shows(card(screen, "4242"), R.id.default_payment));
        menu(screen, "4444", R.id.make_credit_card_autopay);
        assertTrue("no autopay", waitUntil(() -> shows(card(screen, "4444"), R.id.recurring_payment), 20000));
        assertFalse(shows(card(screen, "4242"), R.id.recurring_payment));

        // the Visa card deleted, once the removal is confirmed
        menu(screen, "4242", R.id.delete_credit_card);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnLeft).performClick();
        assertTrue(card(screen, "4242") != null);
        menu(screen, "4242", R.id.delete_credit_card);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        assertTrue("not deleted", waitUntil(() -> card(screen, "4242") == null, 20000));
        assertTrue(card(screen, "4444") != null);
        System.out.println("Payment methods: default, autopay and delete");

        addACard(screen);
    }

    /**
     * Add a card: the app opens the card page whose address the platform gives (cardManagementUrl). The test does the
     * browser's part there: a number that fails the check is refused on the page, a good one is stored and the page's
     * return calls the app's bridge with its token; the app then offers it as the default, and the list shows it.
     */
    private void addACard(Activity screen) throws Exception {
        screen.findViewById(R.id.add_new_card_layout).performClick();
        AddCreditCardWebviewActivity add = startedForResult(screen, AddCreditCardWebviewActivity.class);
        WebView webView = add.findViewById(R.id.webview);
        assertTrue("card page not loaded", waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null, 20000));
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(submitForm(page, "number=4111111111111112&expiry=12/30&cvc=123").contains("The card number is not valid."));
        String done = submitForm(page, "number=4111111111111111&expiry=12/30&cvc=123");
        ((JavascriptCallbackInterface) shadowOf(webView).getJavascriptInterface("ItsOn")).onSuccess(bridgeArgument(done));
        assertTrue("default and autopay not offered", waitUntil(() -> PaymentSteps.shows(add, R.id.default_button), 20000));
        add.findViewById(R.id.default_button).performClick();
        add.findViewById(R.id.done_button).performClick();
        returnResult(screen, add);
        assertTrue("new card not listed", waitUntil(() -> card(screen, "1111") != null && shows(card(screen, "1111"), R.id.default_payment), 20000));
        assertFalse(shows(card(screen, "4444"), R.id.default_payment));
        System.out.println("Payment methods: a card added on the card page");
    }

    /** The row of the card whose masked number ends in those digits, or null. */
    private View card(Activity screen, String last4) {
        String number = app.getString(R.string.payment_methods_card_number, Utilities.getCreditCardMaskedNumber("************" + last4));
        View view = findText(screen.getWindow().getDecorView(), number);
        while (view != null && view.getId() != R.id.payment_methods_item_container) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private static boolean shows(View row, int id) {
        return row != null && row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The card's menu (its kebab button), and the item tapped in the popup it shows. */
    private void menu(Activity screen, String last4, int item) throws InterruptedException {
        card(screen, last4).findViewById(R.id.kebap_button).performClick();
        ListView[] list = new ListView[1];
        assertTrue("no menu", waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null
                && (list[0] = listIn(shadowOf(app).getLatestPopupWindow().getContentView())) != null, 5000));
        for (int i = 0; i < list[0].getCount(); i++) {
            if (((MenuItem) list[0].getItemAtPosition(i)).getItemId() == item) {
                list[0].performItemClick(list[0].getChildAt(i), i, list[0].getItemIdAtPosition(i));
                shadowOf(app).getLatestPopupWindow().dismiss();
                return;
            }
        }
        throw new AssertionError("menu item not offered");
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
