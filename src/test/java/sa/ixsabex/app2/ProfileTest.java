package sa.ixsabex.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.ixsabex.app2.AccountSteps.asksSignIn;
import static sa.ixsabex.app2.AccountSteps.deeplink;
import static sa.ixsabex.app2.AccountSteps.dialogShows;
import static sa.ixsabex.app2.AccountSteps.returnResult;
import static sa.ixsabex.app2.AccountSteps.signIn;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brametor.android.core.ui.DeeplinkFragmentActivity;
import com.brametor.android.core.ui.account.AccountInformationActivity;
import com.brametor.android.core.ui.account.AccountLanguageActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The profile (More, profile: deeplink /more/profile) of the seeded account of 0512200001,
 * signed in with its password: the name and address edited (an empty name and a malformed e-mail refused) and
 * shown again from the platform; the account's language changed and shown again from the platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.ProfileTest")
public class ProfileTest {

    @org.junit.Rule
    public final org.junit.rules.TestWatcher requests = AccountSteps.requestsOnFailure();

    @Test
    public void theProfileIsEditedAndItsLanguageChanged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DeeplinkFragmentActivity> profile = deeplink(onboard("0512200001"), "/more/profile");
        Activity screen = profile.get();
        TextView first = screen.findViewById(R.id.account_info_firstname);
        assertTrue("profile not shown", waitUntil(() -> "Huda".contentEquals(first.getText()), 20000));
        // the account has a password: the profile asks for it first
        assertTrue(waitUntil(() -> asksSignIn(screen), 5000));
        screen.findViewById(R.id.sign_in_button).performClick();
        signIn(profile, "Sahm2024x");
        assertTrue("still asks for the sign-in", waitUntil(() -> !asksSignIn(screen), 10000));

        // the personal data, edited (Edit of the personal header)
        screen.findViewById(R.id.personal_header).findViewById(R.id.edit_button).performClick();
        Intent editIntent = next(AccountInformationActivity.class);
        Activity edit = Robolectric.buildActivity(AccountInformationActivity.class, editIntent).setup().get();
        TextView firstName = edit.findViewById(R.id.account_info_firstname);
        TextView email = edit.findViewById(R.id.account_info_email);
        assertTrue(waitUntil(() -> "Huda".contentEquals(firstName.getText()), 10000));
        ((TextView) edit.findViewById(R.id.account_info_lastname)).setText("Al-Qahtani");
        ((TextView) edit.findViewById(R.id.edit_address_street)).setText("12 King Fahd Road");
        ((TextView) edit.findViewById(R.id.edit_address_city)).setText("Riyadh");
        ((TextView) edit.findViewById(R.id.edit_address_state)).setText("RI");
        ((TextView) edit.findViewById(R.id.edit_address_zip)).setText("12345");
        ((TextView) edit.findViewById(R.id.edit_address_country)).setText("SA");
        // an empty first name is refused
        firstName.setText("");
        edit.findViewById(R.id.account_information_apply_button).performClick();
        assertTrue(waitUntil(() -> dialogShows(app.getString(R.string.edit_cc_empty_firstname)), 5000));
        assertFalse(edit.isFinishing());
        // so is a malformed e-mail address
        firstName.setText("Huda");
        email.setText("huda.example.com");
        edit.findViewById(R.id.account_information_apply_button).performClick();
        assertTrue(waitUntil(() -> dialogShows(app.getString(R.string.account_information_invalid_email)), 5000));
        assertFalse(edit.isFinishing());
        assertFalse(PlatformStandInListener.waitForRequest("PUT /rs/v1/customer?", 100));
        // right, it is stored
        email.setText("huda@example.com");
        edit.findViewById(R.id.account_information_apply_button).performClick();
        assertTrue("edit not stored", waitUntil(edit::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        returnResult(profile, editIntent, edit);
        TextView last = screen.findViewById(R.id.account_info_lastname);
        TextView address = screen.findViewById(R.id.account_information_address);
        assertTrue("new name not shown: " + last.getText(), waitUntil(() -> "Al-Qahtani".contentEquals(last.getText()), 20000));
        assertTrue("address shows " + address.getText(), address.getText().toString().contains("12 King Fahd Road"));
        assertTrue(address.getText().toString().contains("Riyadh"));

        // the account's language (Edit of the language header): Arabic, English offered; English chosen
        TextView language = screen.findViewById(R.id.account_information_language);
        Locale arabic = new Locale("ar");
        assertEquals(arabic.getDisplayName(arabic), language.getText().toString());
        screen.findViewById(R.id.language_header).findViewById(R.id.edit_button).performClick();
        Intent languageIntent = next(AccountLanguageActivity.class);
        Activity languages = Robolectric.buildActivity(AccountLanguageActivity.class, languageIntent).setup().get();
        ListView list = languages.findViewById(R.id.account_language_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue("the account's language not checked", waitUntil(() -> list.getCheckedItemPosition() == 0, 10000));
        assertEquals(Locale.ENGLISH.getDisplayName(Locale.ENGLISH), list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        languages.findViewById(R.id.account_language_apply_button).performClick();
        assertTrue("language not stored", waitUntil(languages::isFinishing, 20000));
        returnResult(profile, languageIntent, languages);
        assertTrue("language shows " + language.getText(),
                waitUntil(() -> "English".contentEquals(language.getText()), 20000));
        System.out.println("ProfileTest: edited and shown again; language " + language.getText());
    }
}
