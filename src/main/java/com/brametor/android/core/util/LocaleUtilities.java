/*
 * Picks, stores and applies the app's display language. A chosen language id is kept in default
 * shared preferences. getLocale turns that id into a Locale; when no id is saved, it uses a
 * fallback chain over the device locale, the bundled default language and the account's supported
 * locales. setLocale and setCurrentDisplayAppLocale push the resulting Locale into the process
 * default and the context's resource configuration, then reset the default font. The same
 * resolution also feeds the Accept-Language header and "{language}" URL substitution.
 */
package com.brametor.android.core.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.FontsOverride;
import com.brametor.client.core.OperatorPlatformContext;
import com.brametor.client.core.model.ClientLocaleDescriptor;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class LocaleUtilities {
    public static final String LRM_CODE = "\u200E";//Character: Left-to-Right Mark (LRM) Name: LEFT-TO-RIGHT MARK

    // Locale preference key.
    private static final String APP_LANGUAGE_SELECTION_PREF_KEY = "app_language_selection_pref_key";

    /**
     * Placeholder that replaceVariables replaces with the current app language code.
     */
    private static final String LANGUAGE_PARAM = "{language}";

    private static final Logger LOG = LoggerFactory.getLogger(LocaleUtilities.class);

    /**
     * Returns null when no selection is stored; getLocale treats that as a request to follow the
     * fallback chain.
     */
    public static String getAppLanguageSelection(Context customeContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(customeContext);

        return pref.getString(APP_LANGUAGE_SELECTION_PREF_KEY, null);
    }

    /**
     * Null or empty input clears the stored selection, so later lookups fall back to the defaults.
     * A non-empty id is written asynchronously with apply.
     */
    public static void saveAppLanguageSelection(Context customeContext, String localeName) {
        LOG.debug("saveAppLanguageSelection localeId {}", localeName);
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(customeContext).edit();

        if (!StringUtils.isEmpty(localeName)) {
            pref.putString(APP_LANGUAGE_SELECTION_PREF_KEY, localeName);
            pref.apply();
        } else {
            pref.remove(APP_LANGUAGE_SELECTION_PREF_KEY);
            pref.commit(); // Immediate write when clearing the setting.
        }
    }

    /**
     * The ids come from a string-array resource; nothing here checks them against the account's
     * supported locales.
     */
    public static String[] getSupportedAppLanguageIds(Context customeContext) {
        return customeContext.getResources().getStringArray(R.array.supported_app_languages);
    }

    /**
     * A non-empty id is parsed directly. An empty one is resolved in this order: the device
     * locale, if any account locale starts with the device language; else the bundled default app
     * language, if an account locale starts with it; else the account's default locale; else the
     * device locale. Example: account locales ar-SA (default) and en, device language fr, default
     * app language en. fr matches nothing, en matches, so "en" is parsed.
     */
    public static Locale getLocale(Context customeContext, String localeId) {
        LOG.debug("getLocale localeId {}", localeId);
        boolean isDefaultAppLanguageSupported = false;
        boolean isDeviceLanguageSupported = false;

        if (StringUtils.isEmpty(localeId)) {
            localeId = getDefaultAppLanguage(customeContext);

            String deviceLocaleLanguage = getDeviceLocale().getLanguage();

            OperatorPlatformContext opContext = ContextSingleton.getContext();
            AccountServiceProvider accountServiceProvider = null;
            if (opContext != null) {
                accountServiceProvider = opContext.getAccountServiceProvider();
            }

            // With no platform context or provider this stays null, so every flag stays false and
            // the device locale is returned.
            List<ClientLocaleDescriptor> descriptorList = accountServiceProvider != null? accountServiceProvider.getAccountSupportedLocales(): null;
            ClientLocaleDescriptor defaultSupportedLocale = null;

            if (descriptorList != null) {
                for (ClientLocaleDescriptor item : descriptorList) {
                    // If several entries are flagged as default, the last one wins.
                    if (item.getIsDefault()) {
                        LOG.debug("Default supported language: {}", item.getLocale());
                        defaultSupportedLocale = item;
                    }
                    // This is a prefix match, so device language "ar" matches "ar-SA".
                    if (StringUtils.isNotEmpty(item.getLocale()) && item.getLocale().startsWith(deviceLocaleLanguage)) {
                        isDeviceLanguageSupported = true;
                    }
                    if (StringUtils.isNotEmpty(localeId) && StringUtils.isNotEmpty(item.getLocale()) && item.getLocale().startsWith(localeId)) {
                        isDefaultAppLanguageSupported = true;
                    }
                }
            }

            if (isDeviceLanguageSupported) {
                //preserve the same device language if supported
                LOG.debug("getLocale isDeviceLanguageSupported {}", isDeviceLanguageSupported);
                return getDeviceLocale();
            } else if (isDefaultAppLanguageSupported) {
                //preserve the same default app language from app config
                LOG.debug("getLocale isDefaultAppLanguageSupported {}", localeId);
            } else if (defaultSupportedLocale != null) {
                //preserve the same default app language from operator default settings
                localeId = defaultSupportedLocale.getLocale();
                LOG.debug("getLocale defaultSupportedLocale {}", localeId);
            } else {
                //preserve the same default app last option device language
                return getDeviceLocale();
            }
        }

        Locale locale = null;
        // Only "-" separates language and country. "en-US" gives language en and country US; "ar"
        // gives a language-only Locale.
        String[] localeSplits = localeId.split("-");

        if (localeSplits.length > 1) {
            locale = new Locale(localeSplits[0], localeSplits[1]);
        } else if (localeSplits.length > 0) {
            locale = new Locale(localeSplits[0]);
        }

        LOG.debug("getLocale locale {}", locale);
        return locale;
    }

    /**
     * Retrieve locale based on app language preference selection or the default app language if not set.
     */
    public static Locale getCurrentAppLocale(Context customeContext) {
        String initialAppLanguage = getAppLanguageSelection(customeContext);
        LOG.debug("getCurrentAppLocale initialAppLanguage {}", initialAppLanguage);
        return getLocale(customeContext, initialAppLanguage);
    }

    private static Locale getDeviceLocale() {
        return Resources.getSystem().getConfiguration().locale;
    }

    private static String getDefaultAppLanguage(Context customeContext) {
        if (customeContext == null) {
            return null;
        }

        return customeContext.getResources().getString(R.string.default_app_language);
    }

    /**
     * Returns whether the display language actually changed. The current display language is read
     * before the new locale is applied, because applying it changes the context's configuration
     * and the comparison would then see the new value. Example: display en, selection ar.
     * isLocaleIdEqual resolves "en" and "ar", the languages differ, so the result is true, and
     * with refreshActivity the locale-changed broadcast is sent.
     */
    public static boolean setLocale(Activity activity, String newLanguageSelection, boolean refreshActivity) {
        LOG.debug("setLocale localeId {}", newLanguageSelection);
        //Retrieve the current locale by active locale and not the language preference selection
        String currentDisplayLocale = getCurrentDisplayAppLocale(activity).getLanguage();
        setCurrentDisplayAppLocale(activity, getLocale(activity, newLanguageSelection));
        //Save language preference
        saveAppLanguageSelection(activity, newLanguageSelection);

        LOG.debug("Set selected language to {} (last display locale was {}).", (StringUtils.isNotBlank(newLanguageSelection) ? newLanguageSelection : "Device Default"), currentDisplayLocale);
        // A null selection is resolved through the fallback chain before comparing, so switching
        // to the device default can still count as unchanged.
        boolean isChanged = !isLocaleIdEqual(activity, currentDisplayLocale, newLanguageSelection);
        LOG.debug("setLocale isChanged {}", isChanged);

        if (isChanged && refreshActivity) {
            // Notify Activity Preference Change.
            // This is required for updating the locale for child activities from parent activities in
            // the application that has Tabs or as part of ViewPager.
            LOG.debug("Refreshing activity {}.", activity.getClass().getSimpleName());
            Intent intent = new Intent("com.brametor.android.INTENT_APP_LOCALE_CHANGED");
            activity.sendBroadcast(intent);
        }

        return isChanged;
    }

    /**
     * Compares the language only, so "en-US" and "en-GB" count as equal.
     */
    private static boolean isLocaleIdEqual(Context context, String locale1, String locale2) {
        Locale srcLocale = getLocale(context, locale1);
        Locale dstLocale = getLocale(context, locale2);

        LOG.debug("isLocaleIdEqual srcLocale {} destLocale {}", srcLocale.getLanguage(), dstLocale.getLanguage());
        return srcLocale.getLanguage().equals(dstLocale.getLanguage());
    }

    /**
     * Retrieve the context configuration locale which keeps the current selected locale to display application.
     */
    private static Locale getCurrentDisplayAppLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Resolves the saved selection, or the fallbacks, and applies it. The returned context is the
     * one passed in, with its resources updated.
     */
    public static Context setCurrentDisplayAppLocale(Context context) {
        Locale newLocale = getCurrentAppLocale(context);
        LOG.debug("setCurrentDisplayAppLocale locale {}", newLocale);

        return setCurrentDisplayAppLocale(context, newLocale);
    }

    private static Context setCurrentDisplayAppLocale(Context context, Locale locale) {
        LOG.debug("setCurrentDisplayAppLocale locale {}", locale);

        // A null locale falls back to the same chain as an unset selection.
        if (locale == null) {
            locale = getLocale(context, null);
        }

        LOG.debug("setCurrentDisplayAppLocale locale 1 {}", locale);
        Context configurationContext = null;

        // Both branches end in updateResourcesLegacy, which returns the given context itself. On N
        // and above, the context created by updateResources is not the one returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResources(context, locale);
            configurationContext = updateResourcesLegacy(context, locale);
        } else {
            configurationContext = updateResourcesLegacy(context, locale);
        }

        // Read after the configuration update, so the font path resolves against the new locale's
        // resources.
        String fontPath = context.getString(R.string.font_path);
        LOG.debug("setCurrentDisplayAppLocale fontPath {}", fontPath);
        FontsOverride.setDefaultFont(fontPath);

        return configurationContext;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, Locale locale) {
        // Changes the process-wide default Locale, which affects formatting everywhere, not just
        // in this context.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // Layout direction follows the locale, so right-to-left languages mirror their layouts.
        configuration.setLayoutDirection(locale);

        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, Locale locale) {
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);

        // Pushes the changed configuration into the existing Resources object, so this same
        // context returns strings for the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

    /**
     * Sends only the language code, e.g. "ar" for ar-SA, and overwrites any Accept-Language entry
     * already in the map.
     */
    public static void appendAppLanguageHeader(Context context, Map<String, String> customHeaders) {
        // Append the application language selection
        Locale currentLocale = getLocale(context, getAppLanguageSelection(context));
        customHeaders.put("Accept-Language", currentLocale.getLanguage());
    }

    /**
     * Example: "/help/{language}/faq" with current language ar becomes "/help/ar/faq". Any
     * exception, including one from a null url, is logged and the url is returned as received.
     */
    public static String replaceVariables(String url, Context customeContext) {
        LOG.debug("replaceVariables url {}", url);
        try {
            if (url.contains(LANGUAGE_PARAM)) {
                url = url.replace(LANGUAGE_PARAM, getCurrentAppLocale(customeContext).getLanguage());
            }
        } catch (Exception e) {
            LOG.error("Could not perform replacement due to exception: ", e);
        }
        return url;
    }
}
