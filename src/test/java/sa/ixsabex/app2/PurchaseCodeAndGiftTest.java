package sa.ixsabex.app2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.CatalogSteps.apply;
import static sa.ixsabex.app2.CatalogSteps.confirm;
import static sa.ixsabex.app2.CatalogSteps.dialogShowing;
import static sa.ixsabex.app2.CatalogSteps.openCatalog;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;
import static sa.ixsabex.app2.PlatformStandInListener.waitForRequest;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.order.OrderActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * On an account of two lines, a shared plan bought with hard allocations between the lines (over
 * 100% refused on screen), its order above what the account buys without a code asking for the purchase code the
 * platform texts (a wrong code refused); then a plan gifted to another number (a malformed number refused).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.PurchaseCodeAndGiftTest")
public class PurchaseCodeAndGiftTest {

    private static final String NUMBER = "0551800004";
    private static final String OTHER_NUMBER = "0551800040";

    @Test
    public void aSharedPlanNeedsThePurchaseCodeAndAPlanIsGifted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainDashboardActivity dashboard = onboard(NUMBER);
        openCatalog(dashboard, "Data 100 GB");

        // hard allocations between the two lines: more than 100% is refused, 60/40 goes on
        ConfirmPurchaseActivity share = confirm(dashboard, "Data 100 GB");
        choose(share, app.getString(R.string.confirm_share_spinner_share));
        List<EditText> shares = percentages(share.getWindow().getDecorView(), new ArrayList<EditText>());
        assertTrue("no allocation per line: " + shares.size(), shares.size() == 2);
        shares.get(0).setText("80");
        shares.get(1).setText("80");
        share.findViewById(R.id.apply_button).performClick();
        dialogShowing(app.getString(R.string.over_allocation_title), 5000).findViewById(R.id.btnRight).performClick();
        shares.get(0).setText("60");
        shares.get(1).setText("40");
        OrderActivity order = apply(share);

        // the order asks for the purchase code texted to the line: a wrong one is refused, the right one confirms
        assertTrue(waitUntil(() -> order.findViewById(R.id.confirm_button).isEnabled(), 10000));
        order.findViewById(R.id.confirm_button).performClick();
        Dialog code = dialogShowing(app.getString(R.string.confirm_order_otp_requirement_title), 10000);
        assertTrue("no purchase code texted", waitUntil(() -> purchaseCode(NUMBER) != null, 10000));
        assertFalse(code.findViewById(R.id.btnRight).isEnabled());
        String right = purchaseCode(NUMBER);
        EditText typed = code.findViewById(R.id.passcode_hidden);
        // a digit taken back: its box empties
        typed.setText("12");
        typed.setText("1");
        assertTrue("taken-back digit still shown", ((TextView) ((ViewGroup) code.findViewById(R.id.otp_container_check)).getChildAt(1)).getText().length() == 0);
        ShadowToast.reset();
        typed.setText(right.equals("0000") ? "1111" : "0000");
        assertTrue("wrong code not refused", waitUntil(() -> toastShows("The purchase code is not valid") && typed.getText().length() == 0, 20000));
        assertFalse(code.findViewById(R.id.btnRight).isEnabled());
        typed.setText(right);
        assertTrue("right code not taken", waitUntil(() -> code.findViewById(R.id.btnRight).isEnabled(), 20000));
        code.findViewById(R.id.btnRight).performClick();
        assertTrue(waitForRequest("POST /rs/v1/checkout/cart?", 10000));
        dialogShowing(app.getString(R.string.order_ready_title), 60000).findViewById(R.id.btnLeft).performClick();

        // a gift: a malformed number is refused on the field; the other line's number gets the plan
        ConfirmPurchaseActivity gift = confirm(dashboard, "Data 5 GB");
        choose(gift, app.getString(R.string.confirm_share_spinner_gift));
        TextView giftNumber = gift.findViewById(R.id.confirm_purchase_gift_phone_number);
        giftNumber.setText("12345");
        gift.findViewById(R.id.apply_button).performClick();
        idle();
        TextInputLayout giftField = gift.findViewById(R.id.input_layout_confirm_purchase_gift_phone_number);
        assertTrue(giftField.getError() != null
                && app.getString(R.string.gifting_giftee_phone_number_invalid).contentEquals(giftField.getError()));
        giftNumber.setText(OTHER_NUMBER);
        OrderActivity giftOrder = apply(gift);
        assertTrue(waitForRequest("POST /rs/v1/cart/sku/20001?", 1000));
        assertTrue(waitUntil(() -> giftOrder.findViewById(R.id.confirm_button).isEnabled(), 10000));
        giftOrder.findViewById(R.id.confirm_button).performClick();
        // fulfilled when the other line of the account has it
        dialogShowing(app.getString(R.string.order_ready_title), 60000);
    }

    private static boolean toastShows(String text) {
        for (android.widget.Toast toast : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (text.equals(ShadowToast.getTextOfLatestToast()) || (toast.getView() != null && OnboardingSteps.hasText(toast.getView(), text))) {
                return true;
            }
        }
        return false;
    }

    /** Picks the share spinner's option with that label. */
    private static void choose(ConfirmPurchaseActivity confirm, String label) {
        Spinner spinner = confirm.findViewById(R.id.share_spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    private static List<EditText> percentages(View view, List<EditText> found) {
        if (view instanceof EditText && view.getId() == R.id.hard_allocation_percentage && view.isShown()) {
            found.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                percentages(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The purchase code the stand-in last texted to the number, or null. */
    private static String purchaseCode(String number) {
        try (InputStream in = new URL("https://127.0.0.1:8443/stand-in/purchase-code/" + number).openStream()) {
            Matcher m = Pattern.compile("\"code\"\\s*:\\s*\"([0-9]+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : null;
        } catch (java.io.FileNotFoundException e) {
            return null;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
