package sa.ixsabex.app2;

import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.CatalogSteps.dialogShowing;
import static sa.ixsabex.app2.OnboardingSteps.enterNumber;
import static sa.ixsabex.app2.OnboardingSteps.findText;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.openOnboarding;
import static sa.ixsabex.app2.OnboardingSteps.shown;
import static sa.ixsabex.app2.OnboardingSteps.typeSmsCode;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.oobe.CreateAccountFragment;
import com.brametor.android.core.ui.oobe.CreateJoinFragment;
import com.brametor.android.core.ui.oobe.EULAFragment;
import com.brametor.android.core.ui.oobe.EditAccountInformationFragment;
import com.brametor.android.core.ui.oobe.ErrorFragment;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.PlansSelectFragment;
import com.brametor.android.core.ui.oobe.SecurityQuestionFragment;
import com.brametor.android.core.ui.order.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Issue 21, job 1: a number with no account yet (0512121101) creates one during the onboarding: create (not join),
 * the e-mail and password (an invalid e-mail refused), name and address (an empty first name refused), the security
 * question, which registers the account (cart/registration); the terms; the first plan chosen from the base plans and
 * checked out in the order screen, paid from the balance the SIM came with; the start then goes on to the dashboard,
 * which shows that plan (the nickname step the checkout queues is dropped on the way: see the README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.NewAccountTest")
public class NewAccountTest {

    private static final String NUMBER = "0512121101";

    @Test
    public void aNewAccountIsCreatedWithItsFirstPlan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OOBENew oobe = openOnboarding();
        enterNumber(oobe, NUMBER);
        typeSmsCode(oobe, NUMBER);

        // the line has no account: create or join; create
        assertTrue("no create or join, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof CreateJoinFragment, 30000));
        oobe.findViewById(R.id.no_account_new_button).performClick();
        assertTrue("no account form, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof CreateAccountFragment, 10000));

        // an invalid e-mail address is refused on screen; a valid one and a password by the rule go on
        type(oobe, R.id.oobe_create_account_email, "dana.example.com");
        type(oobe, R.id.oobe_create_account_email_confirm, "dana.example.com");
        type(oobe, R.id.oobe_create_account_password, "Dana2024x");
        type(oobe, R.id.oobe_create_account_password_confirm, "Dana2024x");
        oobe.getNextButton().performClick();
        dialogShowing(app.getString(R.string.account_information_invalid_email), 5000).dismiss();
        type(oobe, R.id.oobe_create_account_email, "dana2101@example.com");
        type(oobe, R.id.oobe_create_account_email_confirm, "dana2101@example.com");
        oobe.getNextButton().performClick();

        // name and address: an empty first name is refused on screen
        assertTrue("no name and address, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof EditAccountInformationFragment, 20000));
        type(oobe, R.id.account_info_lastname, "Haddad");
        type(oobe, R.id.edit_address_street, "1 Market St");
        type(oobe, R.id.edit_address_city, "San Francisco");
        type(oobe, R.id.edit_address_state, "CA");
        type(oobe, R.id.edit_address_zip, "94105");
        type(oobe, R.id.edit_address_country, "US");
        oobe.getNextButton().performClick();
        dialogShowing(app.getString(R.string.edit_cc_empty_firstname), 5000).dismiss();
        type(oobe, R.id.account_info_firstname, "Dana");
        oobe.getNextButton().performClick();

        // the security question and its answer: Next registers the account (cart/registration)
        assertTrue("no security question, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof SecurityQuestionFragment, 20000));
        Spinner questions = oobe.findViewById(R.id.security_question);
        assertTrue("questions not listed", waitUntil(() -> questions.getCount() == 3, 10000));
        questions.setSelection(1);
        type(oobe, R.id.security_answer, "Riyadh");
        assertTrue(waitUntil(() -> oobe.getNextButton().isEnabled(), 5000));
        oobe.getNextButton().performClick();
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/cart/registration?siteId=partner-ixsabex", 20000));

        // the terms, then the first plan: the base plans; the first one is picked and checked out in the order screen
        assertTrue("terms not shown: " + shown(oobe), waitUntil(() -> shown(oobe) instanceof EULAFragment && oobe.getNextButton().isEnabled(), 30000));
        oobe.getNextButton().performClick();
        assertTrue("no plans, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof PlansSelectFragment && packageRow(oobe, 0) != null, 30000));
        ListView packages = oobe.findViewById(R.id.listAccordion);
        ParcelableBasePlanPackage first = (ParcelableBasePlanPackage) packages.getItemAtPosition(0);
        // its plan, as the order names it
        String plan = first.getOffers().stream().filter(java.util.Objects::nonNull).findFirst().get().getName();
        assertTrue("could not pick " + first.getPackageName(), waitUntil(() -> {
            if (!selected(oobe, 0)) {
                packageRow(oobe, 0).performClick();
            }
            return selected(oobe, 0) && oobe.getNextButton().isEnabled();
        }, 10000));
        oobe.getNextButton().performClick();
        OrderActivity order = PaymentSteps.startedForResult(oobe, OrderActivity.class);
        assertTrue("order not shown", waitUntil(() -> hasText(order.getWindow().getDecorView(), plan), 10000));
        assertTrue("Buy not enabled", waitUntil(() -> order.findViewById(R.id.confirm_button).isEnabled(), 10000));
        order.findViewById(R.id.confirm_button).performClick();
        // paid from the balance the SIM came with: the order says so, and its OK closes it with its result
        View added = dialogShowing(app.getString(R.string.purchase_dialog_order_successful_message), 20000).getWindow().getDecorView();
        findText(added, app.getString(R.string.generic_ok)).performClick();
        PaymentSteps.returnResult(oobe, order);

        // the order done, the start waits for the network (finishOobeCheckout): the initialization screen shows
        // "network not available", with Retry, until the discovery that follows answers (now with the line's account);
        // the SMS code the app holds is verified again and the start completes to the dashboard, with the plan
        assertTrue("still on the plans", waitUntil(() -> !(shown(oobe) instanceof PlansSelectFragment), 20000));
        Intent[] dashboardIntent = new Intent[1];
        long[] retryAt = {System.currentTimeMillis() + 8000};
        assertTrue("no dashboard, showing " + shown(oobe), waitUntil(() -> {
            if ((dashboardIntent[0] = OnboardingSteps.started(MainDashboardActivity.class)) != null) {
                return true;
            }
            if (System.currentTimeMillis() > retryAt[0] && shown(oobe) instanceof ErrorFragment && oobe.getNextButton().isShown()) {
                oobe.getNextButton().performClick();
                retryAt[0] = System.currentTimeMillis() + 8000;
            }
            return false;
        }, 60000));
        RuntimeEnvironment.setQualifiers("+h2000dp");
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class, dashboardIntent[0]).setup().get();
        assertTrue("plan not shown", waitUntil(() -> hasText(dashboard.getWindow().getDecorView(), plan), 30000));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    /** The accordion row at the position, or null. */
    private static View packageRow(Activity activity, int position) {
        ListView packages = activity.findViewById(R.id.listAccordion);
        return packages == null || packages.getCount() <= position ? null : packages.getChildAt(position - packages.getFirstVisiblePosition());
    }

    private static boolean selected(Activity activity, int position) {
        View row = packageRow(activity, position);
        return row != null && row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() == activity.getResources().getColor(R.color.accordion_selected_bg_color);
    }
}
