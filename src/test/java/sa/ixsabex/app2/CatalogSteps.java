package sa.ixsabex.app2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.order.OrderActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The steps of the catalog and purchase tests: the catalog tab, an offer, its confirmation and its order. */
final class CatalogSteps {

    private CatalogSteps() {
    }

    /** The catalog tab of the dashboard's bottom bar, once it lists the offer. */
    static void openCatalog(MainDashboardActivity dashboard, String offer) throws InterruptedException {
        // the dashboard takes a tap on its bottom bar only some time after the last one (canSelectTab)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        dashboard.findViewById(R.id.main_dashboard_catalog).performClick();
        assertTrue("the catalog doesn't list " + offer, waitUntil(() -> offerRow(dashboard, offer) != null, 30000));
    }

    /** The list of the shown catalog page that lists the offer, and the offer's position in it. */
    static Object[] offerRow(Activity activity, String name) {
        return offerRow(activity.getWindow().getDecorView(), name);
    }

    private static Object[] offerRow(View view, String name) {
        if (view instanceof ListView && view.isShown()) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof ParcelableOffer && name.equals(((ParcelableOffer) item).getName())) {
                    return new Object[] {list, i};
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Object[] found = offerRow(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the offer in the catalog, as a user picks it. */
    static void tapOffer(Activity activity, String name) {
        Object[] row = offerRow(activity, name);
        assertTrue(name + " not listed", row != null);
        shadowOf((ListView) row[0]).performItemClick((Integer) row[1]);
    }

    /** Taps the offer and gives the purchase confirmation the app opens for it. */
    static ConfirmPurchaseActivity confirm(Activity catalog, String name) throws InterruptedException {
        tapOffer(catalog, name);
        return Robolectric.buildActivity(ConfirmPurchaseActivity.class, next(ConfirmPurchaseActivity.class)).setup().get();
    }

    /** Apply on the confirmation puts the offer into the cart and opens its order. */
    static OrderActivity apply(ConfirmPurchaseActivity confirm) throws InterruptedException {
        assertTrue("Apply not enabled", waitUntil(() -> confirm.findViewById(R.id.apply_button).isEnabled(), 10000));
        confirm.findViewById(R.id.apply_button).performClick();
        return Robolectric.buildActivity(OrderActivity.class, next(OrderActivity.class)).setup().get();
    }

    /** The dialog that shows the text, once one does. */
    static Dialog dialogShowing(String text, long millis) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        assertTrue("no dialog with " + text, waitUntil(() -> (found[0] = showing(text)) != null, millis));
        return found[0];
    }

    private static Dialog showing(String text) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && hasText(dialogs.get(i).getWindow().getDecorView(), text)) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Tells the stand-in (over https, like the app) what a test sets up there, e.g. a card on file. */
    static void standIn(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://127.0.0.1:8443" + pathAndQuery).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new byte[0]);
        }
        assertTrue(pathAndQuery + ": " + connection.getResponseCode(), connection.getResponseCode() == 200);
    }

    /** The balance the shown screen shows. */
    static String balance(Activity activity) {
        android.widget.TextView balance = activity.findViewById(R.id.account_current_balance);
        return balance == null ? null : balance.getText().toString();
    }

    /** An amount as the app shows it. */
    static String price(double amount) {
        return com.brametor.android.core.util.Utilities.getDisplayPrice(org.robolectric.RuntimeEnvironment.getApplication(), amount, "SAR");
    }

    /** Selects the tab of the catalog's tab bar that has the text, as a user taps it. */
    static void selectTab(Activity activity, String name) {
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.swipeytabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).view;
            if (hasText(tab, name) || name.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }
}
