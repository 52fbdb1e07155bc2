package com.brametor.android.core.ui;

import android.app.Activity;
import android.content.Context;

import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.util.Arrays;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Implementation of subscriber language selection dialog
 */
public class SubscriberLanguageSelectionDialog extends SubscriberLocaleBaseDialog {

    private static final Logger LOG = LoggerFactory.getLogger(SubscriberLanguageSelectionDialog.class);

    private Activity activity;

    /**
     * Create the new language dialog
     *
     * @param context         the activity context
     * @param subscriberId    selected subscriber
     * @param accountProvider the provider interface for the core account layer
     * @param handler         reference to handler for the callback
     */
    public SubscriberLanguageSelectionDialog(Context context, String subscriberId, AccountServiceProvider accountProvider, OnUpdateLocaleChangeHandler handler) {
        // The base constructor calls getSupportedLocales, so the override below runs before this
        // constructor's body. It therefore cannot rely on activity or anything else set here.
        super(context, subscriberId, accountProvider, handler);

        setContentView(R.layout.subscriber_language_selection);

        initialize(context, subscriberId, accountProvider);

        // The override never sets an index, so it would stay -1. Index 0 is the device-language
        // entry whenever the list is not empty.
        setCurrentLocaleIndex(0);
        setInitialLocaleValue(LocaleUtilities.getAppLanguageSelection(context));

        activity = Utilities.getActivityFromContext(context);

        getLanguageListView().setOnItemClickListener((parent, view, position, id) -> {
            setCurrentLocaleIndex(position);

            // The id list holds the same entries as the adapter's names, so the clicked position
            // is also the id's index.
            String localeId = getLocaleIdList().get(getCurrentLocaleIndex());

            // On success the dialog stays open. It is dismissed only on failure, and only when a
            // handler is set.
            if (LocaleUtilities.setLocale(activity, localeId, true)) {
                if (handler != null) {
                    handler.onSuccess(localeId);
                }
            } else {
                if (handler != null) {
                    dismiss();
                    handler.onFailure(new ClientError(Long.valueOf(-1L), ""));
                }
            }
        });
    }

    /**
     * Set initial value
     *
     * @param value the initial value
     */
    @Override
    public void setInitialLocaleValue(String value) {
        // A null value falls back to the first id. The base ignores null or empty ids, so the
        // index set earlier is kept.
        super.setInitialLocaleValue(value == null && getLocaleIdList().isEmpty() == false ? getLocaleIdList().get(0) : value);
    }

    /**
     * Get the languages supported by the app
     *
     * @param accountProvider the account interface to the client core layer
     */
    @Override
    protected void getSupportedLocales(final AccountServiceProvider accountProvider) {
        // Find out what languages the app supports and setup the locale list

        getLocaleIdList().clear();
        getLocaleNameList().clear();

        String[] localeList = LocaleUtilities.getSupportedAppLanguageIds(getContext());

        LOG.debug("Supported app locales: {}", Arrays.toString(localeList));

        // With no app languages, both lists stay empty. No device-language entry is added, and the
        // base fallback list is not used.
        if (localeList.length == 0) {
            return;
        }

        // Add the device language entry with an empty id
        getLocaleIdList().add("");
        getLocaleNameList().add(getContext().getString(R.string.device_language));

        for (String localeId : localeList) {
            Locale locale = LocaleUtilities.getLocale(getContext(), localeId);

            getLocaleIdList().add(localeId);
            // Each name is shown in its own language, so the list reads the same whatever the
            // current locale.
            getLocaleNameList().add(locale.getDisplayLanguage(locale));
        }
    }
}
