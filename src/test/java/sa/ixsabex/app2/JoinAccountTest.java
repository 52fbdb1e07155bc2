package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.AccountSteps.dialogShows;
import static sa.ixsabex.app2.AccountSteps.tapDialogButton;
import static sa.ixsabex.app2.OnboardingSteps.enterNumber;
import static sa.ixsabex.app2.OnboardingSteps.openOnboarding;
import static sa.ixsabex.app2.OnboardingSteps.shown;
import static sa.ixsabex.app2.OnboardingSteps.toDashboard;
import static sa.ixsabex.app2.OnboardingSteps.typeSmsCode;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Application;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.oobe.AccountJoinErrorFragment;
import com.brametor.android.core.ui.oobe.AccountJoinFragment;
import com.brametor.android.core.ui.oobe.CreateJoinFragment;
import com.brametor.android.core.ui.oobe.EULAFragment;
import com.brametor.android.core.ui.oobe.OOBENew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A line on no account (0512210201) joins an existing one from the onboarding. After the SMS
 * code the app offers to create or join; Join asks for the account's e-mail and password: an empty e-mail is
 * refused on screen, a suspended account is refused by the platform (the join error screen), and the right
 * account's join cart (cart/join) names it; the terms then lead to the first plan screen. The account's plan
 * takes one more line, so the join cart is checked out as it is (a total of 0) and the onboarding ends on
 * the dashboard with the account's plan and balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.JoinAccountTest")
public class JoinAccountTest {

    private static final String NUMBER = "0512210201";

    @org.junit.Rule
    public final org.junit.rules.TestWatcher requests = AccountSteps.requestsOnFailure();

    @Test
    public void aLineJoinsAnExistingAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OOBENew oobe = openOnboarding();
        enterNumber(oobe, NUMBER);
        typeSmsCode(oobe, NUMBER);
        assertTrue("no create or join choice, showing " + shown(oobe),
                waitUntil(() -> shown(oobe) instanceof CreateJoinFragment, 30000));
        oobe.findViewById(R.id.no_account_add_button).performClick();
        assertTrue(waitUntil(() -> shown(oobe) instanceof AccountJoinFragment, 10000));

        // no e-mail: refused on screen
        oobe.getNextButton().performClick();
        assertTrue(waitUntil(() -> dialogShows(app.getString(R.string.account_join_missing_email)), 5000));
        tapDialogButton(app.getString(R.string.generic_ok));

        // a suspended account: the platform refuses the join, the join error screen says why; back to the join
        join(oobe, "fahad21022@example.com", "Qassim2025x");
        assertTrue("no join error, showing " + shown(oobe), waitUntil(() -> shown(oobe) instanceof AccountJoinErrorFragment, 30000));
        TextView why = oobe.findViewById(R.id.description);
        assertEquals(app.getString(R.string.account_join_suspended_account_msg), why.getText().toString());
        oobe.onBackPressed();
        assertTrue(waitUntil(() -> shown(oobe) instanceof AccountJoinFragment, 10000));

        // the right account: joined, the terms, then the first plan, to the dashboard
        join(oobe, "dana21021@example.com", "Jeddah2025x");
        assertTrue("terms not shown: " + shown(oobe),
                waitUntil(() -> shown(oobe) instanceof EULAFragment && oobe.getNextButton().isEnabled(), 30000));
        assertEquals("acct-21021", ContextSingleton.getContext().getAccountServiceProvider().getCurrentCustomer().getSaasAccountId());
        oobe.getNextButton().performClick();
        // its plan (Mini 10, two lines at most) takes its line and the joining one, so the join is checked out as it is
        toDashboard(oobe, "Mini 10", PaymentSteps.price(50));
        assertTrue(PlatformStandInListener.waitForRequest("customerId=21021&targetNumberOfSubscribers=2", 1000));
    }

    /** The SMS code the stand-in sent to the number, typed in as the user reads it, then Next. */
    private static void join(OOBENew oobe, String email, String password) {
        ((TextView) oobe.findViewById(R.id.account_join_email)).setText(email);
        ((TextView) oobe.findViewById(R.id.password_edit)).setText(password);
        oobe.getNextButton().performClick();
    }
}
