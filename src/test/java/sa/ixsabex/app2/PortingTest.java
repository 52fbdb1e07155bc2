package sa.ixsabex.app2;

import static com.brametor.android.core.util.PhoneNumberUtilities.getFormattedNationalNumber;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.OnboardingSteps.findText;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.idle;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.porting.NumberPortingActivity;
import com.brametor.android.core.ui.porting.PortingCompleteActivity;
import com.brametor.android.core.ui.porting.SCRTNDialog;
import com.brametor.client.core.event.PortingUpdateProfileTriggerEvent;

import com.google.android.material.textfield.TextInputLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Porting a number from another carrier into the line 0512202221 from its lines screen (a
 * malformed number and an account number that breaks the carrier's pattern refused on screen); the platform creates
 * and starts the port, which the app shows pending and whose status it reads until the port completes (on its time
 * service's alarm), after which the account's lines list shows the line with the ported number. The porting result
 * prompts follow from the broadcasts the full client sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.PortingTest")
public class PortingTest {

    @Test
    public void aNumberIsPortedInAndTheResultShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainDashboardActivity dashboard = onboard("0512202221");

        // the lines screen of this line (the More tab, its card), then "change phone number"
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(dashboard, "/more", true, null, null);
        MainDashboardActivity more = dashboard;
        assertTrue("this line's card not shown", waitUntil(() -> shows(more, R.id.cardviewDevice), 30000));
        more.findViewById(R.id.cardviewDevice).performClick();
        Activity line = Robolectric.buildActivity(DeeplinkFragmentActivity.class, next(DeeplinkFragmentActivity.class)).setup().get();
        assertTrue("no phone number change", waitUntil(() -> shows(line, R.id.changePhoneNumberListItem), 20000));
        line.findViewById(R.id.changePhoneNumberListItem).performClick();
        NumberPortingActivity porting = Robolectric.buildActivity(NumberPortingActivity.class, next(NumberPortingActivity.class)).setup().get();
        assertTrue("number entry not shown", waitUntil(() -> shows(porting, R.id.radio_xfer), 10000));

        // the number to bring: a malformed one is refused
        porting.findViewById(R.id.radio_xfer).performClick();
        TextView number = porting.findViewById(R.id.editXfer);
        number.setText("12");
        porting.getNextButton().performClick();
        idle();
        assertEquals(app.getString(R.string.portnumber_phone_invalid), error(porting, R.id.input_layout_xfer));
        number.setText("0556667777");
        porting.getNextButton().performClick();

        // a number of another carrier: the carrier's fields; an account number that breaks its pattern is refused
        assertTrue("carrier fields not shown", waitUntil(() -> shows(porting, R.id.carrier_list_spinner)
                && ((Spinner) porting.findViewById(R.id.carrier_list_spinner)).getCount() == 2, 20000));
        ((Spinner) porting.findViewById(R.id.carrier_list_spinner)).setSelection(0);
        idle();
        TextView account = porting.findViewById(R.id.oobe_portnumber_account_number);
        account.setText("1234");
        ((TextView) porting.findViewById(R.id.oobe_portnumber_account_pin)).setText("2468");
        porting.getNextButton().performClick();
        idle();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertTrue(hasText(refused.getWindow().getDecorView(), app.getString(R.string.portnumber_input_invalid_dialog_title)));
        refused.dismiss();
        account.setText("12345678");
        porting.getNextButton().performClick();
        assertTrue("summary not shown", waitUntil(() -> hasText(porting.getWindow().getDecorView(), "12345678")
                && shows(porting, R.id.txtCarrier), 10000));
        // the request so far is saved; the form opened anew for the same number shows its account PIN too
        NumberPortingActivity again = Robolectric.buildActivity(NumberPortingActivity.class, porting.getIntent()).setup().get();
        assertTrue(waitUntil(() -> shows(again, R.id.radio_xfer), 10000));
        again.findViewById(R.id.radio_xfer).performClick();
        ((TextView) again.findViewById(R.id.editXfer)).setText("0556667777");
        again.getNextButton().performClick();
        assertTrue("saved form not shown", waitUntil(() -> shows(again, R.id.oobe_portnumber_account_pin), 20000));
        idle();
        assertEquals("2468", ((TextView) again.findViewById(R.id.oobe_portnumber_account_pin)).getText().toString());
        again.finish();

        // submitted: the platform creates and starts the port, which is pending
        porting.getNextButton().performClick();
        idle();
        View submit = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.portnumber_submit_button_label));
        submit.performClick();
        assertTrue("port not started", PlatformStandInListener.waitForRequest("POST /services/1.0/subscriber/port/start", 20000));
        assertTrue("pending not shown", waitUntil(() -> hasText(porting.getWindow().getDecorView(), app.getString(R.string.oobe_portnumber_pending_title))
                || shows(porting, R.id.txtCaption), 20000));

        // the app reads the started port's status from the platform (its later reads run on its time service's timer)
        assertTrue("port status not read", PlatformStandInListener.waitForRequest(
                "POST /services/1.0/subscriber/port/start\nGET /services/1.0/subscriber/port/history/snid-512202221", 20000));
        // its next read is due on the time service's alarm: the system fires it when due, the app reads the
        // status again and finds the port completed, and asks for the new number's profile (the full client's part)
        java.util.List<Object> completed = new java.util.concurrent.CopyOnWriteArrayList<Object>();
        ContextSingleton.getContext().getEventService().subscribe(PortingUpdateProfileTriggerEvent.class, completed::add);
        assertTrue("no status read scheduled", waitUntil(() -> BackgroundSteps.alarm("com.brametor.android.core.time.ALARM_INTENT") != null, 10000));
        ShadowAlarmManager.ScheduledAlarm check = BackgroundSteps.alarm("com.brametor.android.core.time.ALARM_INTENT");
        assertTrue(waitUntil(() -> new java.util.Date().getTime() >= check.getTriggerAtMs(), 10000));
        assertTrue(completed.isEmpty());
        shadowOf(BackgroundSteps.alarms()).fireAlarm(check);
        assertTrue("port not completed", waitUntil(() -> !completed.isEmpty(), 20000));
        // the platform gave the line the ported number; the account's lines, read again, show it (a line
        // named by its number is shown with a left-to-right mark)
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(dashboard, "/more/devices", true, null, null);
        Activity lines = Robolectric.buildActivity(DeeplinkFragmentActivity.class, next(DeeplinkFragmentActivity.class)).setup().get();
        assertTrue("ported number not listed",
                waitUntil(() -> hasText(lines.getWindow().getDecorView(), "\u200e" + getFormattedNationalNumber("0556667777")), 20000));
        assertFalse(hasText(lines.getWindow().getDecorView(), "\u200e" + getFormattedNationalNumber("0512202221")));

        // the full client tells the result; a failure shows its reason, a success the line's number
        Intent failed = new Intent("com.brametor.android.INTENT_PORTING_DONE_DIALOG");
        failed.putExtra("com.brametor.android.PORTING_DONE_RESULT_EXTRA", "TRANSFER_FAIL");
        failed.putExtra("com.brametor.android.PORTING_DONE_ERROR_EXTRA", "The other carrier refused the transfer");
        app.sendBroadcast(failed);
        idle();
        Activity failure = Robolectric.buildActivity(PortingCompleteActivity.class, next(PortingCompleteActivity.class)).setup().get();
        assertEquals(app.getString(R.string.portnumber_fail_title), ((TextView) failure.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(hasText(failure.getWindow().getDecorView(), "The other carrier refused the transfer"));

        Intent done = new Intent("com.brametor.android.INTENT_PORTING_DONE_DIALOG");
        done.putExtra("com.brametor.android.PORTING_DONE_RESULT_EXTRA", "SUCCESS");
        app.sendBroadcast(done);
        idle();
        Activity success = Robolectric.buildActivity(PortingCompleteActivity.class, next(PortingCompleteActivity.class)).setup().get();
        assertEquals(app.getString(R.string.portnumber_done_title), ((TextView) success.findViewById(R.id.dialog_title)).getText().toString());
        success.findViewById(R.id.button_dismiss).performClick();
        assertTrue(success.isFinishing());

        // the reprogramming prompt, and its dialer
        app.sendBroadcast(new Intent("com.brametor.android.INTENT_DIAL_SCRTN_DIALOG"));
        idle();
        Activity scrtn = Robolectric.buildActivity(SCRTNDialog.class, next(SCRTNDialog.class)).setup().get();
        scrtn.findViewById(R.id.button_2).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    private static boolean shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private static String error(Activity activity, int layoutId) {
        return String.valueOf(((TextInputLayout) activity.findViewById(layoutId)).getError());
    }
}
