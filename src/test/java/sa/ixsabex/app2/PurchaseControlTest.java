package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.AccountSteps.asksSignIn;
import static sa.ixsabex.app2.AccountSteps.deeplink;
import static sa.ixsabex.app2.AccountSteps.dialogShows;
import static sa.ixsabex.app2.AccountSteps.openMore;
import static sa.ixsabex.app2.AccountSteps.shows;
import static sa.ixsabex.app2.AccountSteps.signIn;
import static sa.ixsabex.app2.AccountSteps.tapDialogButton;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.widget.Switch;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.MainDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * With the seeded account of 0512200006 (auto-purchase on): controlled purchase turned on by its
 * deeplink (after the sign-in it asks for) and off again, auto-purchase with it; the account suspended from the
 * profile (a cancelled confirmation changes nothing); the sign-out; each shown again from the platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.PurchaseControlTest")
public class PurchaseControlTest {

    @org.junit.Rule
    public final org.junit.rules.TestWatcher requests = AccountSteps.requestsOnFailure();

    private static final String AUTO_PURCHASE = "PUT /rs/v1/customer/autopurchase?siteId=partner-ixsabex&saasAccountId=acct-2006&autoPurchase=";

    @Test
    public void purchaseControlSuspensionAndSignOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String on = app.getString(R.string.controlled_purchase_mode_on_header);
        String off = app.getString(R.string.controlled_purchase_mode_off_header);
        MainDashboardActivity more = openMore(onboard("0512200006"));
        assertTrue("More does not show the mode off", waitUntil(() -> shows(more, R.id.controlledPurchaseStatus)
                && off.contentEquals(((TextView) more.findViewById(R.id.controlledPurchaseStatus)).getText()), 20000));

        // on, by its deeplink: the screen asks for the sign-in, then turns it on (auto-purchase off)
        ActivityController<DeeplinkFragmentActivity> control = deeplink(more, "/more/controlledpurchase/enable");
        Activity screen = control.get();
        assertTrue("no sign-in asked", waitUntil(() -> asksSignIn(screen), 20000));
        assertFalse(PlatformStandInListener.waitForRequest(AUTO_PURCHASE, 100));
        screen.findViewById(R.id.sign_in_button).performClick();
        signIn(control, "Taif2024x");
        Switch mode = screen.findViewById(R.id.switch_button);
        assertTrue("not turned on", waitUntil(() -> dialogShows(on), 20000));
        assertTrue(mode.isChecked());
        assertTrue(PlatformStandInListener.waitForRequest(AUTO_PURCHASE + "false", 1000));

        // off, by its deeplink
        ActivityController<DeeplinkFragmentActivity> disable = deeplink(more, "/more/controlledpurchase/disable");
        assertTrue("not turned off", waitUntil(() -> dialogShows(off), 20000));
        assertFalse(((Switch) disable.get().findViewById(R.id.switch_button)).isChecked());
        assertTrue(PlatformStandInListener.waitForRequest(AUTO_PURCHASE + "true", 1000));

        // the profile reads the customer again from the platform: More then shows the mode off
        ActivityController<DeeplinkFragmentActivity> profile = deeplink(more, "/more/profile");
        Activity account = profile.get();
        TextView status = account.findViewById(R.id.account_status);
        assertTrue(waitUntil(() -> app.getString(R.string.account_status_active).contentEquals(status.getText()), 20000));
        MainDashboardActivity moreAgain = openMore(account);
        assertTrue(waitUntil(() -> shows(moreAgain, R.id.controlledPurchaseStatus)
                && off.contentEquals(((TextView) moreAgain.findViewById(R.id.controlledPurchaseStatus)).getText()), 20000));

        // the account suspended from the profile: a cancelled confirmation changes nothing
        profile.pause().resume();
        account.findViewById(R.id.account_status_view).findViewById(R.id.edit_button).performClick();
        assertTrue(dialogShows(app.getString(R.string.suspend_account_dialog_msg)));
        tapDialogButton(app.getString(R.string.generic_cancel));
        assertFalse(PlatformStandInListener.waitForRequest("/suspend/", 500));
        account.findViewById(R.id.account_status_view).findViewById(R.id.edit_button).performClick();
        tapDialogButton(app.getString(R.string.action_suspend));
        assertTrue("not suspended", waitUntil(() -> dialogShows(app.getString(R.string.suspend_account_successful_dialog_msg)), 20000));
        String suspended = app.getString(R.string.account_status_suspended);
        ActivityController<DeeplinkFragmentActivity> profileAgain = deeplink(moreAgain, "/more/profile");
        TextView statusAgain = profileAgain.get().findViewById(R.id.account_status);
        assertTrue("status shows " + statusAgain.getText(), waitUntil(() -> suspended.contentEquals(statusAgain.getText()), 20000));
        assertEquals(app.getString(R.string.action_restore),
                ((TextView) profileAgain.get().findViewById(R.id.account_status_view).findViewById(R.id.edit_button)).getText().toString());

        // signed out from More
        MainDashboardActivity last = openMore(profileAgain.get());
        assertTrue(waitUntil(() -> shows(last, R.id.cardviewSignOut), 20000));
        last.findViewById(R.id.moreSignOut).performClick();
        tapDialogButton(app.getString(R.string.generic_signout));
        assertTrue(PlatformStandInListener.waitForRequest("POST /services/1.0/subscriber/accesstoken/acct-2006/snid-512200006/logout", 10000));
        assertTrue(waitUntil(() -> !ContextSingleton.getContext().getAccountServiceProvider().isSignedIn(), 10000));
        profileAgain.pause().resume();
        assertTrue("the profile does not ask for the sign-in again", waitUntil(() -> asksSignIn(profileAgain.get()), 10000));
        System.out.println("PurchaseControlTest: controlled purchase, suspension and sign-out");
    }
}
