package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.OnboardingSteps.findText;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.password.ChooseLockPasswordActivity;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.util.PreferencesKey;
import com.brametor.client.core.persistence.Encrypter;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import sa.ixsabex.dev.Checkout.ShoppingActivity;
import sa.ixsabex.dev.Checkout.delivery.DeliveryFragment;
import sa.ixsabex.dev.Checkout.number.NumberFragment;
import sa.ixsabex.dev.Checkout.sim.SimsFragment;
import sa.ixsabex.dev.Checkout.tracking.TrackingFragment;

/**
 * The Kotlin SIM shop against the shop stand-in, from the dashboard of a joined line: a plan
 * picked, a number chosen (new numbers reserved and given up, one's own number confirmed by SMS code), the delivery
 * address and the order, and the order tracked from the dashboard's top bar until it is delivered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.ShopTest")
public class ShopTest {

    private static final String SHOP = "http://127.0.0.1:8480";

    @Test
    public void aSimIsOrderedAndTracked() throws Exception {
        MainDashboardActivity home = onboard("0512402401");

        // 1. the More tab's shop opens the SIM shop, which lists the plans; Next stays off until one is picked
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(home, "/more", true, null, null);
        assertTrue("no shop on the More tab", waitUntil(() -> shows(home, R.id.shopIcon), 30000));
        home.findViewById(R.id.shopIcon).performClick();
        signIn(home);
        ActivityController<ShoppingActivity> shopping = Robolectric.buildActivity(ShoppingActivity.class, next(ShoppingActivity.class)).setup();
        ShoppingActivity shop = shopping.get();
        assertTrue("plans not shown", waitUntil(() -> step(shop) instanceof SimsFragment && hasText(root(shop), "Prepaid SIM 30"), 20000));
        RecyclerView plans = shop.findViewById(R.id.rv_sims);
        assertEquals(2, plans.getAdapter().getItemCount());
        assertFalse("Next on with no plan", shop.findViewById(R.id.bt_next).isEnabled());
        plans.scrollToPosition(1);
        assertTrue(waitUntil(() -> hasText(plans, "Postpaid SIM 75"), 5000));
        buy(plans, "Postpaid SIM 75");

        // 2. the number: five new numbers reserved for this SIM; one's own number confirmed by SMS code (a wrong code
        // refused); a new number picked instead, and the list refreshed: the numbers given up are offered again,
        // the one held is not
        assertTrue("number step not shown", waitUntil(() -> step(shop) instanceof NumberFragment, 10000));
        assertEquals(List.of("966570001001", "966570001002", "966570001003", "966570001004", "966570001005"), offered(shop));
        shop.findViewById(R.id.bt_keep_number).performClick();
        shop.findViewById(R.id.vg_existing_zain).performClick();
        ((TextView) shop.findViewById(R.id.et_existing_zain_input)).setText("551234567");
        idle();
        shop.findViewById(R.id.vg_existing_zain).performClick(); // the chosen carrier tapped again keeps the number
        assertEquals("551234567", ((TextView) shop.findViewById(R.id.et_existing_zain_input)).getText().toString());
        assertTrue(shop.findViewById(R.id.bt_verify).isEnabled());
        shop.findViewById(R.id.bt_verify).performClick();
        View otp = shop.findViewById(R.id.vg_otp);
        assertTrue("no SMS code asked for", waitUntil(() -> otp.isShown() && sms("966551234567") != null, 10000));
        String code = sms("966551234567");
        enterCode(otp, code.equals("0000") ? "1111" : "0000");
        assertTrue("wrong code not refused", waitUntil(() -> icon(otp.findViewById(R.id.iv_verify_result)) == R.drawable.icon_verify_fail, 10000));
        assertFalse(hasText(root(shop), "966551234567"));
        enterCode(otp, code);
        assertTrue("own number not taken", waitUntil(() -> !otp.isShown() && hasText(shop.findViewById(R.id.vg_sims), "966551234567"), 10000));
        shop.findViewById(R.id.bt_get_new_number).performClick();
        pick(shop, "966570001002");
        assertTrue(waitUntil(() -> hasText(shop.findViewById(R.id.vg_sims), "966570001002"), 5000));
        shop.findViewById(R.id.bt_refresh).performClick();
        assertTrue(waitUntil(() -> offered(shop).equals(List.of("966570001006", "966570001007", "966570001008", "966570001009", "966570001010")), 10000));
        assertTrue(waitUntil(() -> requests().contains("POST /v1/msisdns/cancel"), 5000));
        shop.findViewById(R.id.bt_refresh).performClick();
        assertTrue("given-up numbers not offered again", waitUntil(() -> offered(shop).equals(
                List.of("966570001001", "966570001003", "966570001004", "966570001005", "966570001011")), 10000));
        assertTrue(shop.findViewById(R.id.bt_next).isEnabled());
        shop.findViewById(R.id.bt_next).performClick();

        // 3. delivery: the city from the city list (the office map can't draw here), the typed fields (a wrong e-mail
        // refused), the contact number confirmed by SMS code, then the order; its number is stored encrypted
        assertTrue("delivery step not shown", waitUntil(() -> step(shop) instanceof DeliveryFragment, 10000));
        shop.findViewById(R.id.tv_city).performClick();
        assertTrue("cities not listed", waitUntil(() -> hasText(root(shop), "JEDDAH"), 10000));
        ((View) findText(root(shop), "JEDDAH").getParent()).performClick();
        idle();
        assertEquals("Jeddah", ((TextView) shop.findViewById(R.id.tv_city)).getText().toString());
        ((TextView) shop.findViewById(R.id.et_name)).setText("Sara Ali");
        ((TextView) shop.findViewById(R.id.et_email)).setText("sara@");
        ((TextView) shop.findViewById(R.id.et_address)).setText("12 King Road, Al Rawdah");
        ((TextView) shop.findViewById(R.id.et_existing_number)).setText("0551234567");
        shop.findViewById(R.id.bt_verify).performClick();
        idle();
        assertEquals("wrong e-mail not refused", View.VISIBLE, shop.findViewById(R.id.tv_email_error).getVisibility());
        ((TextView) shop.findViewById(R.id.et_email)).setText("sara@example.com");
        shop.findViewById(R.id.bt_verify).performClick();
        View deliveryOtp = shop.findViewById(R.id.vg_delivery_otp);
        assertTrue("no SMS code asked for", waitUntil(() -> deliveryOtp.isShown() && sms("966551234567") != null, 10000));
        enterCode(deliveryOtp, sms("966551234567"));
        assertTrue("order not shown for confirmation", waitUntil(() -> shop.findViewById(R.id.vg_confirm_order).isShown(), 10000));
        assertTrue(hasText(shop.findViewById(R.id.vg_confirm_order), "966570001002"));
        assertTrue(hasText(shop.findViewById(R.id.vg_confirm_order), "Jeddah, 12 King Road, Al Rawdah"));
        shop.findViewById(R.id.bt_order_confirm).performClick();
        assertTrue("order not placed", waitUntil(() -> step(shop) instanceof TrackingFragment, 10000));
        String stored = shop.getSharedPreferences("order", Context.MODE_PRIVATE).getString("order-number", null);
        assertNotEquals("50001", stored);
        assertEquals("50001", Encrypter.decrypt(stored, PreferencesKey.getInstance().getPersistableContext(shop).getEncryptionKey()));

        // 4. tracking: the order shows as ordered; from the dashboard's top bar, later, as delivered
        assertFalse("Finish on before the status came", shop.findViewById(R.id.bt_finish).isEnabled());
        assertTrue(waitUntil(() -> "50001".contentEquals(((TextView) shop.findViewById(R.id.tv_ordered_number)).getText()), 15000));
        assertEquals(R.drawable.icon_tracking1, icon(shop.findViewById(R.id.iv_tracking)));
        shop.findViewById(R.id.bt_finish).performClick();
        assertTrue(shop.isFinishing());
        // Android destroys the finished shop: the number step, left on its back stack, gives its numbers up
        int cancels = requests().split("POST /v1/msisdns/cancel", -1).length;
        shopping.pause().stop().destroy();
        assertTrue("numbers not given up", waitUntil(() -> requests().split("POST /v1/msisdns/cancel", -1).length > cancels, 5000));
        // the app opened again from the launcher: the dashboard's top bar tracks the order
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainDashboardActivity> dashboard = Robolectric.buildActivity(MainDashboardActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        assertTrue(shadowOf(dashboard.get()).clickMenuItem(R.id.tracking_menu));
        signIn(dashboard.get());
        ActivityController<ShoppingActivity> tracked = Robolectric.buildActivity(ShoppingActivity.class, next(ShoppingActivity.class)).setup();
        ShoppingActivity tracking = tracked.get();
        assertTrue("order not tracked", waitUntil(() -> step(tracking) instanceof TrackingFragment
                && "50001".contentEquals(((TextView) tracking.findViewById(R.id.tv_ordered_number)).getText()), 20000));
        assertEquals(R.drawable.icon_tracking3, icon(tracking.findViewById(R.id.iv_tracking)));
        // the screen turned (the activity made anew): tracking shows again, not the loading image
        ShoppingActivity turned = tracked.recreate().get();
        assertTrue("still loading after turning", waitUntil(() -> step(turned) instanceof TrackingFragment && !shows(turned, R.id.iv_loading)
                && "50001".contentEquals(((TextView) turned.findViewById(R.id.tv_ordered_number)).getText()), 20000));
        // Finish: the delivered order is no longer kept for tracking
        turned.findViewById(R.id.bt_finish).performClick();
        assertTrue(turned.isFinishing());
        idle();
        assertNull(turned.getSharedPreferences("order", Context.MODE_PRIVATE).getString("order-number", null));
    }

    /** The shop asks for the account's password first (sign-in): given, the app goes on to the shop. */
    private static void signIn(Activity from) throws InterruptedException {
        Intent request = next(ChooseLockPasswordActivity.class);
        Activity password = Robolectric.buildActivity(ChooseLockPasswordActivity.class, request).setup().get();
        ((TextView) password.findViewById(R.id.password_entry)).setText("shop2401");
        View signIn = password.findViewById(R.id.next_button);
        assertTrue("sign-in not offered", waitUntil(signIn::isEnabled, 10000));
        signIn.performClick();
        assertTrue("not signed in", waitUntil(password::isFinishing, 20000));
        shadowOf(from).receiveResult(request, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
    }

    private static Object step(ShoppingActivity shop) {
        return shop.getSupportFragmentManager().findFragmentByTag("checkout");
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static boolean shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** The plan card's Buy button. */
    private static void buy(RecyclerView plans, String title) {
        for (int i = 0; i < plans.getChildCount(); i++) {
            View card = plans.getChildAt(i);
            if (hasText(card, title)) {
                card.findViewById(R.id.bt_sim_add).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(title + " not shown");
    }

    /** The new numbers listed on the open SIM card. */
    private static List<String> offered(ShoppingActivity shop) {
        List<String> numbers = new ArrayList<>();
        RecyclerView list = shop.findViewById(R.id.rv_numbers);
        if (list.getAdapter() != null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                numbers.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_phone_number)).getText().toString());
            }
        }
        return numbers;
    }

    private static void pick(ShoppingActivity shop, String number) {
        RecyclerView list = shop.findViewById(R.id.rv_numbers);
        offered(shop);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), number)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(number + " not offered");
    }

    /** Types the SMS code into the code popup (a fresh entry each time). */
    private static void enterCode(View popup, String code) {
        TextView field = popup.findViewById(R.id.et_code);
        field.setText("");
        field.setText(code);
        idle();
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** What the shop stand-in has been asked so far, "METHOD path" a line. */
    private static String requests() {
        try (InputStream in = new URL(SHOP + "/stand-in/requests").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The SMS code the shop stand-in last sent to the number, or null. */
    private static String sms(String number) {
        try (InputStream in = new URL(SHOP + "/stand-in/sms/" + number).openStream()) {
            Matcher m = Pattern.compile("\"code\"\\s*:\\s*\"([0-9]+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : null;
        } catch (java.io.FileNotFoundException e) {
            return null;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
