package renronia.ixsabex.sa.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Whether the app shows Arabic (page order, fonts and texts of the intro pages): Arabic chosen in the app, or else
 * the display language.
 */
@RunWith(RobolectricTestRunner.class)
public class LangUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void choose(String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("app_language_selection_pref_key", language).commit();
    }

    @Test
    @Config(qualifiers = "ar")
    public void withoutAChoiceTheDeviceLanguageDecides() {
        assertTrue(LangUtils.isArabic(context.getResources(), context));
    }

    @Test
    @Config(qualifiers = "en")
    public void arabicChosenInTheAppWinsOverAnEnglishDevice() {
        assertFalse(LangUtils.isArabic(context.getResources(), context));

        choose("ar_SA");
        assertTrue(LangUtils.isArabic(context.getResources(), context));
    }
}
