package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AlertsSteps.dialogWith;
import static sa.ixsabex.app2.AlertsSteps.press;
import static sa.ixsabex.app2.CatalogSteps.offerRow;
import static sa.ixsabex.app2.CatalogSteps.tapOffer;
import static sa.ixsabex.app2.OnboardingSteps.enterNumber;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.openOnboarding;
import static sa.ixsabex.app2.OnboardingSteps.shown;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.IneligibleMainDashboardActivity;
import com.brametor.android.core.ui.catalog.IneligibleConfirmPurchaseActivity;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.TutorialOobeFragment;
import com.brametor.client.core.op.InitializationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A line sold under another brand (seeded 0512210701) is refused at discovery as wrong branding; back
 * on the tutorial, Next opens the app's ineligible store: its dialog offers a SIM, the store tab lists the operator's
 * static store, whose offer opens a purchase confirmation that can't be applied, and My plans says what is missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.IneligibleTest")
public class IneligibleTest {

    private static final String NUMBER = "0512210701";

    /** The dialog showing the text (the onboarding's root check may show its own dialog over it). */
    private static Dialog showing(String text) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        assertTrue("no dialog with " + text, waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    @Test
    public void anotherBrandsLineGetsTheIneligibleStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OOBENew oobe = openOnboarding();
        enterNumber(oobe, NUMBER);

        // discovery: the line is not of this brand; the app says so on the code screen; the user closes the dialog
        // (back) and goes back to the tutorial
        Dialog refusal = dialogWith(app.getString(R.string.ineligible_experience_title));
        assertEquals(InitializationStatus.INIT_DEACTIVATED_INELIGIBLE_WRONG_BRANDING,
                ContextSingleton.getContext().getInitializationProvider().getInitializationStatus());
        refusal.onBackPressed();
        idle();
        assertFalse(refusal.isShowing());
        oobe.onBackPressed();
        assertTrue("tutorial not shown: " + shown(oobe), waitUntil(() -> shown(oobe) instanceof TutorialOobeFragment, 10000));
        oobe.getNextButton().performClick();

        // the ineligible store: the dialog of a SIM from another operator, whose button opens the SIM purchase page
        IneligibleMainDashboardActivity store = Robolectric.buildActivity(IneligibleMainDashboardActivity.class,
                next(IneligibleMainDashboardActivity.class)).setup().get();
        assertTrue(ContextSingleton.isIneligibleMode());
        press(showing(app.getString(R.string.store_locked_ineligible_sim_dialog_message)), app.getString(R.string.purchase_sim));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getString(R.string.purchase_sim_url), browser.getDataString());

        // the store tab: the static store's offers; one opens its confirmation, whose apply stays off
        View band = store.findViewById(R.id.ineligible_notice_band);
        assertTrue(band.isShown());
        assertTrue("the static store isn't listed", waitUntil(() -> offerRow(store, "Data 5 GB") != null, 30000));
        tapOffer(store, "Data 5 GB");
        IneligibleConfirmPurchaseActivity confirm = Robolectric.buildActivity(IneligibleConfirmPurchaseActivity.class,
                next(IneligibleConfirmPurchaseActivity.class)).setup().get();
        assertTrue(confirm.findViewById(R.id.ineligible_notice_band).isShown());
        assertFalse(confirm.findViewById(R.id.apply_button).isEnabled());

        // My plans: the generic info of a wrong-branded line
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        store.findViewById(R.id.main_dashboard_myplans).performClick();
        assertTrue("no generic info", waitUntil(() -> hasText(store.getWindow().getDecorView(),
                app.getString(R.string.wrong_branding_generic_ineligible_message)), 10000));
    }
}
