package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.CatalogSteps.apply;
import static sa.ixsabex.app2.CatalogSteps.confirm;
import static sa.ixsabex.app2.CatalogSteps.dialogShowing;
import static sa.ixsabex.app2.CatalogSteps.offerRow;
import static sa.ixsabex.app2.CatalogSteps.openCatalog;
import static sa.ixsabex.app2.CatalogSteps.selectTab;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.account.CouponCodeActivity;
import com.brametor.android.core.ui.order.OrderActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * A coupon and a value-added product bought from the catalog tab's Extras: the coupon's claimed dialog,
 * whose View coupon shows its code (CouponCodeActivity), and the value-added product's Activate step, which opens
 * its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.ProductStepTest")
public class ProductStepTest {

    @Test
    public void aCouponShowsItsCodeAndAValueAddedProductItsActivateStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainDashboardActivity dashboard = onboard("0553300001");
        openCatalog(dashboard, "Data 5 GB");
        selectTab(dashboard, "Extras");
        assertTrue(waitUntil(() -> offerRow(dashboard, "Cinema ticket") != null, 10000));

        // the coupon: claimed, and View coupon shows its page with the code the purchase gave
        buy(dashboard, "Cinema ticket");
        dialogShowing(app.getString(R.string.coupon_claimed_title), 60000).findViewById(R.id.btnRight).performClick();
        Intent couponIntent = next(CouponCodeActivity.class);
        String code = couponIntent.getStringExtra("COUPON_CODE");
        assertTrue("code " + code, code != null && code.matches("\\d{8}"));
        CouponCodeActivity coupon = Robolectric.buildActivity(CouponCodeActivity.class, couponIntent).setup().get();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) coupon.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data, page.data.contains(code) && page.data.contains("Cinema"));

        // the value-added product: its Activate step opens the product's page on the platform
        buy(dashboard, "Cloud storage");
        String body = app.getString(R.string.order_ready_activate_body, "Cloud storage");
        dialogShowing(body, 60000).findViewById(R.id.btnRight).performClick();
        Intent[] step = new Intent[1];
        assertTrue("no step page opened", waitUntil(() -> (step[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(step[0].getAction()), 10000));
        try (InputStream in = new URL(String.valueOf(step[0].getData())).openStream()) {
            String stepPage = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(stepPage, stepPage.contains("Activate Cloud storage"));
        }
    }

    private static void buy(MainDashboardActivity dashboard, String offer) throws Exception {
        OrderActivity order = apply(confirm(dashboard, offer));
        assertTrue("Buy not enabled", waitUntil(() -> order.findViewById(R.id.confirm_button).isEnabled(), 10000));
        order.findViewById(R.id.confirm_button).performClick();
    }
}
