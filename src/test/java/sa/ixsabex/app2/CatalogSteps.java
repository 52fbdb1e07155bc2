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
        boolean listed = waitUntil(() -> offerRow(dashboard, offer) != null, 30000);
        if (!listed) { debug(dashboard); }
        assertTrue("the catalog doesn't list " + offer, listed);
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

    /** The latest dialog, once it shows the text. */
    static Dialog dialogShowing(String text, long millis) throws InterruptedException {
        assertTrue("no dialog with " + text, waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text), millis));
        return ShadowDialog.getLatestDialog();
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

    static void debug(Activity activity) {
        try (java.io.InputStream in = new URL("https://127.0.0.1:8443/stand-in/requests").openStream()) {
            System.out.println("DEBUG requests:\n" + new String(in.readAllBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dump(activity.getWindow().getDecorView(), "");
    }

    static void dump(View view, String indent) {
        String text = view instanceof android.widget.TextView ? " '" + ((android.widget.TextView) view).getText() + "'" : "";
        String id = ""; try { id = view.getResources().getResourceEntryName(view.getId()); } catch (RuntimeException e) { }
        System.out.println("DEBUG " + indent + view.getClass().getSimpleName() + " " + id + text + (view.isShown() ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    static boolean shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
