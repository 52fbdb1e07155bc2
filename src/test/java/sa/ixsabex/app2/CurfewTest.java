package sa.ixsabex.app2;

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
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brametor.android.api.ParcelableSubscriber;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.curfew.CurfewApplicationEditActivity;
import com.brametor.android.core.ui.curfew.CurfewContactsEditActivity;
import com.brametor.android.core.ui.curfew.CurfewEditActivity;
import com.brametor.android.core.ui.curfew.CurfewRestrictInternetEditActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A curfew for the child line Kid of account acct-2201, set by its parent (Mother, who onboards) from
 * the lines screen: created with its hours, an allowed contact (a contact without a name or with a short number
 * refused on screen) and the allowed apps the child's device reported; changed to other days with hours of its own
 * (21:30 to 06:15, on the From and To buttons' time picker, shown on its row) and an internet rule; deleted (its
 * From time picker, turned with the device, shows again). Each time the platform keeps the rule set and the line's curfews are shown again from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.CurfewTest")
public class CurfewTest {

    private static final String SNID = "snid-512202202";

    @Test
    public void aCurfewIsCreatedChangedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity dashboard = onboard("0512202201");
        ContextSingleton.getDeeplinkHelper().resolveDeeplink(dashboard, "/more/devices", true, null, null);
        FragmentActivity lines = Robolectric.buildActivity(DeeplinkFragmentActivity.class, next(DeeplinkFragmentActivity.class)).setup().get();
        assertTrue("lines not listed", waitUntil(() -> hasText(lines.getWindow().getDecorView(), "Kid"), 30000));
        ListView list = lines.findViewById(R.id.subscribers_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Kid".equals(((ParcelableSubscriber) list.getAdapter().getItem(i)).getNickName())) {
                shadowOf(list).performItemClick(i);
            }
        }
        assertTrue("Kid's screen not shown", waitUntil(() -> shows(lines, R.id.curfewAndRestrictionsListItem), 20000));

        // create: a name, weeknight hours (the second preset), calls from one contact, and the School app
        lines.findViewById(R.id.curfewAndRestrictionsListItem).performClick();
        CurfewEditActivity editor = Robolectric.buildActivity(CurfewEditActivity.class, delivered(next(CurfewEditActivity.class))).setup().get();
        ((TextView) editor.findViewById(R.id.curfew_name)).setText("School nights");
        ((Spinner) editor.findViewById(R.id.preset_spinner)).setSelection(1);
        idle();
        ((CheckBox) editor.findViewById(R.id.curfew_restrict_voice_messaging)).setChecked(true);
        editor.findViewById(R.id.curfew_manage_phone_exceptions).performClick();
        Intent contactsIntent = delivered(next(CurfewContactsEditActivity.class));
        CurfewContactsEditActivity contacts = Robolectric.buildActivity(CurfewContactsEditActivity.class, contactsIntent).setup().get();
        contacts.findViewById(R.id.radio_allow_specific).performClick();
        contacts.findViewById(R.id.curfew_add_contact_button).performClick();
        idle();
        View contact = contactDialog(contacts);
        ((TextView) contact.findViewById(R.id.curfew_exceptions_contact_number)).setText("0551234567");
        ((CheckBox) contact.findViewById(R.id.curfew_allow_calls_specific)).setChecked(true);
        contact.findViewById(R.id.exceptions_save).performClick();
        idle();
        assertEquals(app.getString(R.string.curfew_must_enter_contact_name),
                String.valueOf(((TextInputLayout) contact.findViewById(R.id.input_layout_curfew_exceptions_contact_name)).getError()));
        ((TextView) contact.findViewById(R.id.curfew_exceptions_contact_name)).setText("Dad");
        ((TextView) contact.findViewById(R.id.curfew_exceptions_contact_number)).setText("055123");
        contact.findViewById(R.id.exceptions_save).performClick();
        idle();
        assertEquals(app.getString(R.string.curfew_contact_number_invalid),
                String.valueOf(((TextInputLayout) contact.findViewById(R.id.input_layout_curfew_exceptions_contact_number)).getError()));
        ((TextView) contact.findViewById(R.id.curfew_exceptions_contact_number)).setText("0551234567");
        contact.findViewById(R.id.exceptions_save).performClick();
        idle();
        assertTrue("contact not added", hasText(contacts.getWindow().getDecorView(), "Dad - 055 123 4567"));
        contacts.findViewById(R.id.curfew_save).performClick();
        returnResult(editor, contacts, contactsIntent);

        editor.findViewById(R.id.radio_app_restrict_all).performClick();
        editor.findViewById(R.id.curfew_resrict_app_advanced).performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), app.getString(R.string.generic_ok));
        Intent appsIntent = delivered(next(CurfewApplicationEditActivity.class));
        CurfewApplicationEditActivity apps = Robolectric.buildActivity(CurfewApplicationEditActivity.class, appsIntent).setup().get();
        assertTrue("the child's apps not listed", waitUntil(() -> hasText(apps.getWindow().getDecorView(), "School")
                && hasText(apps.getWindow().getDecorView(), "Maps"), 20000));
        View school = (View) findText(apps.getWindow().getDecorView(), "School").getParent();
        ((CheckBox) school.findViewById(R.id.application_list_item_checkbox)).performClick();
        apps.findViewById(R.id.curfew_save).performClick();
        returnResult(editor, apps, appsIntent);

        save(editor);
        assertTrue("curfew not saved", PlatformStandInListener.waitForRequest("PUT /services/1.0/subscriber/" + SNID + "/parentalcontrol", 20000));

        // shown again: the line's detail reads the rule set from the platform and lists the curfew
        lines.findViewById(R.id.plansBeingUsedListItem).performClick();
        assertTrue("curfew not listed", waitUntil(() -> hasText(lines.getWindow().getDecorView(), "School nights"), 20000));
        assertTrue(PlatformStandInListener.waitForRequest("GET /services/1.0/subscriber/" + SNID + "/parentalcontrol", 5000));
        String weeknights = dayText(lines, "School nights");

        // change: the curfew opened from the list keeps its contact and app, takes weekend hours and an internet rule
        openCurfew(lines, "School nights");
        CurfewEditActivity change = Robolectric.buildActivity(CurfewEditActivity.class, delivered(next(CurfewEditActivity.class))).setup().get();
        assertEquals("School nights", ((TextView) change.findViewById(R.id.curfew_name)).getText().toString());
        change.findViewById(R.id.curfew_manage_phone_exceptions).performClick();
        Intent kept = delivered(next(CurfewContactsEditActivity.class));
        Activity keptContacts = Robolectric.buildActivity(CurfewContactsEditActivity.class, kept).setup().get();
        assertTrue("contact not kept", hasText(keptContacts.getWindow().getDecorView(), "Dad - 055 123 4567"));
        ((Spinner) change.findViewById(R.id.preset_spinner)).setSelection(2);
        idle();
        // and hours of its own, set on the From and To buttons' time picker
        pickTime(change, R.id.from_button, 21, 30);
        pickTime(change, R.id.to_button, 6, 15);
        change.findViewById(R.id.radio_app_restrict_internet).performClick();
        change.findViewById(R.id.curfew_resrict_internet_advanced).performClick();
        Intent internetIntent = delivered(next(CurfewRestrictInternetEditActivity.class));
        Activity internet = Robolectric.buildActivity(CurfewRestrictInternetEditActivity.class, internetIntent).setup().get();
        internet.findViewById(R.id.radio_restrict_mobile_network).performClick();
        internet.findViewById(R.id.curfew_save).performClick();
        returnResult(change, internet, internetIntent);
        save(change);
        assertTrue("change not saved", waitUntil(() -> change.isFinishing(), 20000));

        assertTrue("change not shown", waitUntil(() -> !weeknights.equals(dayText(lines, "School nights")), 20000));
        assertTrue(hasText(lines.getWindow().getDecorView(), "School nights"));
        assertTrue("hours not shown", hasText(lines.getWindow().getDecorView(), app.getString(R.string.curfew_save_confirm_fromto_format, "21:30", "06:15")));

        // delete, from the list (the curfew opens with its own hours, as the platform kept them)
        openCurfew(lines, "School nights");
        ActivityController<CurfewEditActivity> deleting = Robolectric.buildActivity(CurfewEditActivity.class, delivered(next(CurfewEditActivity.class))).setup();
        assertEquals("09:30 PM", ((TextView) deleting.get().findViewById(R.id.from_button)).getText().toString());
        assertEquals("06:15 AM", ((TextView) deleting.get().findViewById(R.id.to_button)).getText().toString());
        // the From time picker, turned with the device: it shows again at the From time
        deleting.get().findViewById(R.id.from_button).performClick();
        idle();
        deleting.recreate();
        idle();
        CurfewEditActivity delete = deleting.get();
        DialogFragment picking = (DialogFragment) delete.getSupportFragmentManager().findFragmentByTag("timePicker");
        TimePicker turned = timePicker(picking.getDialog().getWindow().getDecorView());
        assertEquals(21, turned.getHour());
        assertEquals(30, turned.getMinute());
        picking.dismiss();
        idle();
        assertTrue(delete.findViewById(R.id.curfew_delete).isEnabled());
        delete.findViewById(R.id.curfew_delete).performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), app.getString(R.string.curfew_delete));
        assertTrue("curfew not deleted", waitUntil(delete::isFinishing, 20000));
        assertTrue("deleted curfew still listed", waitUntil(() -> !hasText(lines.getWindow().getDecorView(), "School nights"), 20000));
    }

    /** The days shown in the list's row of that curfew. */
    private static String dayText(Activity lines, String name) {
        View row = findText(lines.getWindow().getDecorView(), name);
        while (row != null && row.findViewById(R.id.curfew_dayofweek) == null) {
            row = (View) row.getParent();
        }
        return row == null ? null : ((TextView) row.findViewById(R.id.curfew_dayofweek)).getText().toString();
    }

    /** Taps the row of that curfew in the list: the curfew editor opens on it. */
    private static void openCurfew(Activity lines, String name) {
        View row = findText(lines.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.details_container) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.details_container).performClick();
    }

    private static boolean shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** The add-contact dialog the contacts screen shows. */
    private static View contactDialog(FragmentActivity contacts) {
        for (Fragment fragment : contacts.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no contact dialog");
    }

    /** Taps a time button, sets that time on the picker its dialog shows, then Done: the button shows it. */
    private static void pickTime(FragmentActivity editor, int button, int hour, int minute) {
        editor.findViewById(button).performClick();
        idle();
        Dialog dialog = ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("timePicker")).getDialog();
        TimePicker picker = timePicker(dialog.getWindow().getDecorView());
        picker.setHour(hour);
        picker.setMinute(minute);
        click(dialog, RuntimeEnvironment.getApplication().getString(R.string.generic_done));
        assertFalse(dialog.isShowing());
        assertEquals(String.format("%02d:%02d %s", hour % 12, minute, hour < 12 ? "AM" : "PM"),
                ((TextView) editor.findViewById(button)).getText().toString());
    }

    private static TimePicker timePicker(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TimePicker found = timePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof TimePicker ? (TimePicker) view : null;
    }

    /** Clicks the button of a dialog that shows that text. */
    private static void click(Dialog dialog, String text) {
        assertNotNull("no dialog", dialog);
        View button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text + " not in the dialog", button);
        button.performClick();
        idle();
    }

    /** Hands the result a finished editor screen set back to the curfew editor that started it. */
    private static void returnResult(Activity editor, Activity finished, Intent started) {
        assertTrue(finished.isFinishing());
        shadowOf(editor).receiveResult(started, shadowOf(finished).getResultCode(), delivered(shadowOf(finished).getResultIntent()));
        idle();
    }

    /**
     * The intent as Android hands it to another activity: written to a parcel and read back (a new curfew's empty
     * lists arrive as empty lists, not as the null fields of the sender's object).
     */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(CurfewEditActivity.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** Save, then the confirmation's save. */
    private static void save(Activity editor) {
        editor.findViewById(R.id.curfew_save).performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), RuntimeEnvironment.getApplication().getString(R.string.curfew_save));
    }
}
