package sa.ixsabex.app2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.CatalogSteps.confirm;
import static sa.ixsabex.app2.CatalogSteps.dialogShowing;
import static sa.ixsabex.app2.CatalogSteps.openCatalog;
import static sa.ixsabex.app2.CatalogSteps.price;
import static sa.ixsabex.app2.CatalogSteps.selectTab;
import static sa.ixsabex.app2.CatalogSteps.tapOffer;
import static sa.ixsabex.app2.OnboardingSteps.findText;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.catalog.CatalogMultipleRestrictionActivity;
import com.brametor.android.core.ui.catalog.ConfirmPurchaseActivity;
import com.brametor.android.core.ui.catalog.ExternalProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A suspended account resumed from the dashboard's banner (its resumption order, paid from the
 * balance); a restricted store tab explains why (CatalogMultipleRestrictionActivity) and its product is refused;
 * an external product opens its detail page, whose button leads to the partner's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.ResumeTest")
public class ResumeTest {

    private static final String NUMBER = "0551800005";
    private static final String ROAMING_RULE = "Roaming packs need an account older than 90 days";

    @Test
    public void aSuspendedAccountIsResumedAndRestrictedAndExternalItemsLeadToTheirPages() throws Exception {
        MainDashboardActivity dashboard = onboard(NUMBER);
        resume(dashboard, R.string.suspension_warning_suspended_account, "POST /rs/v1/cart/acct-1805/resume");

        // a restricted tab says why, and its product is refused
        openCatalog(dashboard, "Data 5 GB");
        selectTab(dashboard, "Roaming");
        assertTrue("no restriction notice", waitUntil(() -> shownWithId(dashboard.getWindow().getDecorView(), R.id.restriction_text) != null
                && CatalogSteps.offerRow(dashboard, "Roaming pack") != null, 10000));
        shownWithId(dashboard.getWindow().getDecorView(), R.id.restriction_text).performClick();
        Activity why = Robolectric.buildActivity(CatalogMultipleRestrictionActivity.class, next(CatalogMultipleRestrictionActivity.class)).setup().get();
        assertTrue(waitUntil(() -> hasText(why.getWindow().getDecorView(), ROAMING_RULE), 5000));
        why.finish();
        ConfirmPurchaseActivity roaming = confirm(dashboard, "Roaming pack");
        assertTrue(hasText(roaming.getWindow().getDecorView(), ROAMING_RULE));
        roaming.findViewById(R.id.apply_button).performClick();
        dialogShowing(ROAMING_RULE, 20000);
        roaming.finish();

        // an external product: its page, whose button opens the partner's
        selectTab(dashboard, "Extras");
        assertTrue(waitUntil(() -> CatalogSteps.offerRow(dashboard, "Streaming pass") != null, 10000));
        tapOffer(dashboard, "Streaming pass");
        Activity external = Robolectric.buildActivity(ExternalProductDetailActivity.class, next(ExternalProductDetailActivity.class)).setup().get();
        View button = findText(external.getWindow().getDecorView(), "Get the pass");
        assertTrue("no partner button", button != null && hasText(external.getWindow().getDecorView(), "Streaming pass"));
        button.performClick();
        Intent partner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("the partner's page not opened", partner != null && partner.toUri(0).contains("stream.example"));
    }

    /** The banner says what is suspended; on it, the resumption order of the unpaid plan, paid from the balance. */
    static void resume(MainDashboardActivity dashboard, int bannerText, String order) throws Exception {
        String suspended = RuntimeEnvironment.getApplication().getString(bannerText);
        assertTrue("no suspension banner", waitUntil(() -> banner(dashboard) != null && hasText(banner(dashboard), suspended), 30000));
        banner(dashboard).performClick();
        Intent restore = next(ConfirmPurchaseActivity.class);
        ConfirmPurchaseActivity resume = Robolectric.buildActivity(ConfirmPurchaseActivity.class, restore).setup().get();
        assertTrue("resumption order not shown", waitUntil(() -> hasText(resume.getWindow().getDecorView(), "Basic 30")
                && resume.findViewById(R.id.apply_button).isEnabled(), 20000));
        assertTrue(PlatformStandInListener.waitForRequest(order, 1000));
        assertTrue(hasText(resume.getWindow().getDecorView(), price(30)));
        resume.findViewById(R.id.apply_button).performClick();
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/checkout/resume/suspension?", 10000));
        assertTrue("resumption not done", waitUntil(resume::isFinishing, 20000));
        shadowOf(dashboard).receiveResult(restore, Activity.RESULT_OK, shadowOf(resume).getResultIntent());
        assertTrue("banner still shown", waitUntil(() -> banner(dashboard) == null, 30000));
    }

    /** The suspension banner the shown tab shows, or null. */
    private static View banner(Activity activity) {
        return shownWithId(activity.getWindow().getDecorView(), R.id.suspension_warnning_view);
    }

    private static View shownWithId(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = shownWithId(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
