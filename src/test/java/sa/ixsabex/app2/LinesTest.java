package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.MainDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account's lines (seeded account acct-2202: Father, who onboards, Spare and Grandma), from the
 * lines list (deeplink /more/devices) to a line's screen: its contract and the terminate-number link open in the
 * browser, its role changes at the platform, and it is removed (a wrong confirmation code refused first), after which
 * the list no longer has it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.LinesTest")
public class LinesTest {

    @Test
    public void theLinesOfTheAccountAreManagedAndOneIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainDashboardActivity dashboard = onboard("0512202211");

        Activity lines = openLines(dashboard);
        assertTrue("lines not listed", waitUntil(() -> hasText(lines.getWindow().getDecorView(), "Spare")
                && hasText(lines.getWindow().getDecorView(), "Grandma"), 30000));
        Activity spare = openLine(lines, "Spare");
        assertTrue("line screen not shown", waitUntil(() -> spare.findViewById(R.id.myContractListItem) != null
                && spare.findViewById(R.id.myContractListItem).isShown(), 20000));

        // my contract: the platform gives the document's address, which the browser opens
        spare.findViewById(R.id.myContractListItem).performClick();
        Intent contract = nextView();
        assertTrue(contract.getDataString(), contract.getDataString().endsWith("/documents/acct-2202/snid-512202212/contract"));
        // the terminate-number link, in the app's language
        spare.findViewById(R.id.myTerminateNumberListItem).performClick();
        Intent terminate = nextView();
        assertTrue(terminate.getDataString(), terminate.getDataString().matches(".*/self-care/terminate-number\\?lang=(ar|en)"));

        // the line's role: "manage" chosen, the platform records it
        ShadowToast.reset();
        spare.findViewById(R.id.changeAccountControlListItem).performClick();
        idle();
        AlertDialog roles = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(roles.getListView()).performItemClick(0);
        String changed = app.getString(R.string.subscriber_role_changed);
        assertTrue("role not changed", waitUntil(() -> toastShows(changed), 20000));
        assertTrue(PlatformStandInListener.waitForRequest("PUT /services/1.0/subscriber/networkid/snid-512202212/changesubscriberrole", 5000));

        // removing the line: a wrong confirmation code is refused, the right one removes it
        ShadowToast.reset();
        spare.findViewById(R.id.removeDeviceFromAccountListItem).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((TextView) confirm.findViewById(R.id.subscriber_remove_text)).setText("remove it");
        confirm.findViewById(R.id.subscriber_remove_ok).performClick();
        idle();
        assertTrue(toastShows(app.getString(R.string.subscriber_remove_confirm_code_bad)));
        assertFalse(confirm.isShowing());
        assertFalse(PlatformStandInListener.waitForRequest("DELETE /rs/v1/cart/account/acct-2202/subscriber/snid-512202212/join", 1000));

        spare.findViewById(R.id.removeDeviceFromAccountListItem).performClick();
        idle();
        Dialog remove = ShadowDialog.getLatestDialog();
        ((TextView) remove.findViewById(R.id.subscriber_remove_text)).setText(app.getString(R.string.subscriber_remove_confirm_code));
        remove.findViewById(R.id.subscriber_remove_ok).performClick();
        String removed = app.getString(R.string.subscriber_removed);
        assertTrue("line not removed", waitUntil(() -> toastShows(removed), 30000));
        assertTrue(PlatformStandInListener.waitForRequest("DELETE /rs/v1/cart/account/acct-2202/subscriber/snid-512202212/join", 5000));

        // the lines read again from the platform: Spare is gone, Grandma stays
        Activity again = openLines(dashboard);
        assertTrue("lines not listed again", waitUntil(() -> hasText(again.getWindow().getDecorView(), "Grandma"), 30000));
        waitUntil(() -> !hasText(again.getWindow().getDecorView(), "Spare"), 10000);
        assertFalse("removed line still listed", hasText(again.getWindow().getDecorView(), "Spare"));
    }

    /** The lines list, as its deeplink (res/raw/deeplinks.xml: deeplink_more_all_devices) opens it. */
    private static Activity openLines(Activity from) throws Exception {
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(from, "/more/devices", true, null, null);
        return Robolectric.buildActivity(DeeplinkFragmentActivity.class, next(DeeplinkFragmentActivity.class)).setup().get();
    }

    /** Taps the line of that name in the list; its screen opens in place of the list. */
    private static Activity openLine(Activity lines, String name) throws Exception {
        ListView list = lines.findViewById(R.id.subscribers_list);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ParcelableSubscriber) list.getAdapter().getItem(i)).getNickName())) {
                position = i;
            }
        }
        assertTrue(name + " not in the list", position >= 0);
        shadowOf(list).performItemClick(position);
        return lines;
    }

    /** The next page the app asks the browser to show. */
    private static Intent nextView() throws InterruptedException {
        Intent[] view = new Intent[1];
        assertTrue("nothing opened in the browser", waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    view[0] = intent;
                    return true;
                }
            }
            return false;
        }, 20000));
        assertNotNull(view[0].getData());
        assertEquals("https", view[0].getData().getScheme());
        return view[0];
    }

    private static boolean toastShows(String text) {
        return ShadowToast.showedToast(text) || shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(toast -> toast.getView() != null && hasText(toast.getView(), text));
    }
}
