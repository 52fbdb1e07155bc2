package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.CatalogSteps.offerRow;
import static sa.ixsabex.app2.CatalogSteps.openCatalog;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;
import static sa.ixsabex.app2.PlatformStandInListener.waitForRequest;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.core.op.ContextSingleton;
import com.google.android.material.tabs.TabLayout;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The catalog tab shows the store (a category read by URL) in its tabs with their offers (one on sale
 * with no list price at its sale price), and the plans' icons (asset groups); a pull to refresh reads the
 * store again (unchanged: 304); the app's catalog deeplinks open a tab of it and a product of it (by SKU), and one to
 * a store the platform doesn't have falls back to the default store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.CatalogBrowseTest")
public class CatalogBrowseTest {

    private static final String NUMBER = "0551800001";

    @Test
    public void theStoreIsBrowsedByTabAndDeeplinkAndAnUnknownStoreFallsBackToTheDefault() throws Exception {
        MainDashboardActivity dashboard = onboard(NUMBER);
        // the special offers (a category by id) are read at the start; the store tab reads its store by URL
        assertTrue(waitForRequest("GET /rs/v1/catalog/category/SPECIAL/product?", 20000));
        openCatalog(dashboard, "Data 5 GB");
        assertTrue(waitForRequest("GET /rs/v1/catalog/category/url?url=%252Ffeatured&", 1000));
        View screen = dashboard.getWindow().getDecorView();
        assertTrue("tabs not shown", hasText(screen, "Add-ons") && hasText(screen, "Extras"));
        assertTrue(hasText(screen, "Data 100 GB") && hasText(screen, "Voice 300"));
        // an offer on sale with no list price is listed, at its sale price
        Object[] onSale = offerRow(dashboard, "Voice 60");
        assertTrue("the offer on sale not listed", onSale != null);
        assertEquals(5.0, ((ParcelableOffer) ((ListView) onSale[0]).getAdapter().getItem((Integer) onSale[1])).getCurrentPrice(), 0);
        // the line's plan's icon, by its asset group
        assertTrue(waitForRequest("GET /services/1.0/subscriber/snid-551800001/asset/group?name=plan-basic-30", 20000));

        // a pull to refresh reads the store again, with its ETag (unchanged: 304), and still lists it
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(shownRefresh(screen), "mListener").onRefresh();
        assertTrue(waitUntil(() -> count(requests(), "GET /rs/v1/catalog/category/url?url=%252Ffeatured&") >= 2, 20000));
        assertTrue(waitUntil(() -> offerRow(dashboard, "Data 5 GB") != null, 10000));

        // a deeplink to a tab of the store
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(dashboard, "/catalog/featured/extras", true, null, null);
        assertTrue("the extras tab not shown", waitUntil(() -> "Extras".equals(selectedTab(dashboard)), 20000));
        assertTrue(offerRow(dashboard, "Streaming pass") != null);

        // a deeplink to a product of the store: its confirmation, with its price
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(dashboard, "/catalog/featured/addons/voice/20003", true, null, null);
        Activity product = Robolectric.buildActivity(ConfirmPurchaseActivity.class, next(ConfirmPurchaseActivity.class)).setup().get();
        assertTrue(hasText(product.getWindow().getDecorView(), "Voice 300")
                && hasText(product.getWindow().getDecorView(), "300 minutes for 30 days"));

        // a deeplink to a store the platform doesn't have (204): the app falls back to the default store
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(dashboard, "/catalog/nosuchstore", true, null, null);
        assertTrue(waitForRequest("GET /rs/v1/catalog/category/url?url=%252Fnosuchstore&", 10000));
        assertTrue("the default store not shown", waitUntil(() -> "Add-ons".equals(selectedTab(dashboard)), 20000));
    }

    /** The text of the selected tab of the catalog's tab bar. */
    private static String selectedTab(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.swipeytabs);
        if (tabs == null || !tabs.isShown() || tabs.getSelectedTabPosition() < 0) {
            return null;
        }
        TabLayout.Tab tab = tabs.getTabAt(tabs.getSelectedTabPosition());
        View custom = tab.getCustomView();
        return custom instanceof android.widget.TextView ? ((android.widget.TextView) custom).getText().toString()
                : String.valueOf(tab.getText());
    }

    private static SwipeRefreshLayout shownRefresh(View view) {
        if (view instanceof SwipeRefreshLayout && view.isShown() && view.getId() == R.id.swiperefresh) {
            return (SwipeRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwipeRefreshLayout found = shownRefresh(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String requests() {
        try (java.io.InputStream in = new java.net.URL("https://127.0.0.1:8443/stand-in/requests").openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }
}
