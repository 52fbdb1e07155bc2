/*
 * Language helpers that decide whether to treat the UI as Arabic, first from a stored preference
 * and then from the resource locale.
 */
package renronia.ixsabex.sa.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class LangUtils {

    private static final String APP_LANGUAGE_SELECTION_PREF_KEY = "app_language_selection_pref_key";

    /**
     * Always switches the default locale and the given resources' configuration to Arabic, then
     * returns true.
     */
    public static boolean isArabic11(Resources res) {
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration conf = new Configuration();
        conf.locale = locale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
        return true;
    }

    /**
     * Returns null when no selection has been saved under the key.
     */
    public static String getAppLanguageSelection(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_LANGUAGE_SELECTION_PREF_KEY, null);
    }

    public static boolean isArabic(Resources res, Context context) {
        String lang = getAppLanguageSelection(context);
        Log.d("LangUtils", "getAppLanguageSelection = " + lang);
        boolean isArabic;
        // Any stored value containing "ar" counts as Arabic; an empty or missing value falls back
        // to the language code of the configuration locale.
        if (!TextUtils.isEmpty(lang) && lang.contains("ar")) {
            isArabic = true;
        }
        else {
            isArabic = (res.getConfiguration().locale.getLanguage().equals("ar"));
        }
        return isArabic;
    }
}
