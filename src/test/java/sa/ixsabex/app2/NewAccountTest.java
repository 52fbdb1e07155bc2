package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.CatalogSteps.dialogShowing;
import static sa.ixsabex.app2.OnboardingSteps.enterNumber;
import static sa.ixsabex.app2.OnboardingSteps.firstPlanToDashboard;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.openOnboarding;
import static sa.ixsabex.app2.OnboardingSteps.shown;
import static sa.ixsabex.app2.OnboardingSteps.typeSmsCode;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.widget.Spinner;
import android.widget.TextView;

import com.brametor.android.core.ui.oobe.CreateAccountFragment;
import com.brametor.android.core.ui.oobe.CreateJoinFragment;
import com.brametor.android.core.ui.oobe.EULAFragment;
import com.brametor.android.core.ui.oobe.EditAccountInformationFragment;
import com.brametor.android.core.ui.oobe.OOBENew;
import com.brametor.android.core.ui.oobe.SecurityQuestionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A number with no account yet (0512121101) creates one during the onboarding: create (not join),
 * the e-mail and password (an invalid e-mail refused, one another account has refused by the platform, which says why),
 * name and address (an empty first name refused), the security question (listed by its text), which registers the
 * account (cart/registration); the terms; the first plan chosen from the base plans and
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
        // an address another account has: the platform refuses the account, and the app says why
        type(oobe, R.id.oobe_create_account_email, "dana21021@example.com");
        type(oobe, R.id.oobe_create_account_email_confirm, "dana21021@example.com");
        oobe.getNextButton().performClick();
        dialogShowing("The e-mail address dana21021@example.com already has an account", 20000).dismiss();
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
        assertEquals("In which city were you born?", ((TextView) questions.getSelectedView()).getText().toString());
        assertTrue(waitUntil(() -> oobe.getNextButton().isEnabled(), 5000));
        oobe.getNextButton().performClick();
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/cart/registration?siteId=partner-ixsabex", 20000));

        // the terms, then the first plan: the base plans; the first one is picked and checked out in the order screen
        assertTrue("terms not shown: " + shown(oobe), waitUntil(() -> shown(oobe) instanceof EULAFragment && oobe.getNextButton().isEnabled(), 30000));
        oobe.getNextButton().performClick();
        firstPlanToDashboard(oobe, 100);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }
}
