package com.brametor.android.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientLocaleDescriptor;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Base class for the subscriber locale dialog
 */
public abstract class SubscriberLocaleBaseDialog extends Dialog {

    private static final Logger LOG = LoggerFactory.getLogger(SubscriberLocaleBaseDialog.class);

    /**
     * Callback interface upon return from updateSubscriberLocale call
     *
     * @see SubscriberLocaleDialog
     */
    public interface OnUpdateLocaleChangeHandler {
        /**
         * Return the updated locale
         */
        void onSuccess(String locale);

        /**
         * Callback failure
         *
         * @param clientError detailed error info
         */
        void onFailure(ClientError clientError);
    }

    /**
     * Locale list used when the account reports no supported locales
     */
    private static final String[][] FALLBACK_LOCALE_LIST = {
            new String[]{"en-US", "English (US)"},
    };

    private ListView languageLV;
    /**
     * localeIdList and localeNameList are parallel. Index i in both describes the same entry, and
     * the list view shows the names in that order.
     */
    private List<String> localeIdList = new ArrayList<String>();
    private List<String> localeNameList = new ArrayList<String>();
    /**
     * -1 means nothing is selected. It changes only when an account locale is marked default, or
     * through setCurrentLocaleIndex/setInitialLocaleValue.
     */
    private int currentLocaleIndex = -1;

    /**
     * Create the new locale dialog
     *
     * @param context         the activity context
     * @param subscriberId    selected subscriber
     * @param accountProvider the provider interface for the core account layer
     * @param handler         reference to handler for the callback
     */
    public SubscriberLocaleBaseDialog(Context context, String subscriberId, AccountServiceProvider accountProvider, final OnUpdateLocaleChangeHandler handler) {
        super(context);

        // This runs subclass overrides before their fields and constructor bodies are set up.
        // Overrides may use only base state and getContext().
        getSupportedLocales(accountProvider);

        // This must come before setContentView, which subclasses call after this constructor
        // returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Initialize the dialog
     *
     * @param context         the activity context
     * @param subscriberId    selected subscriber
     * @param accountProvider the provider interface for the core account layer
     */
    protected void initialize(Context context, String subscriberId, AccountServiceProvider accountProvider) {
        // The adapter is built on the name list, so list positions match indices in both lists.
        ArrayAdapter<String> locales = new ArrayAdapter<String>(context, R.layout.simple_list_item_single_choice, localeNameList);
        languageLV = findViewById(R.id.subscriber_language_list);
        // This must be called after setContentView, or the lookup finds nothing and this throws.
        if (languageLV == null) {
            throw new IllegalArgumentException(context.toString()
                    + " must implement layout that includes ID 'subscriber_language_list'");
        }
        languageLV.setItemsCanFocus(false);
        languageLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        languageLV.setAdapter(locales);
    }

    /**
     * Get the locale list view object
     *
     * @return the view object for the list of locales
     */
    protected ListView getLanguageListView() {
        return languageLV;
    }

    /**
     * Get the list of ids for the locales
     *
     * @return list of ids (tags) for the locale list entry
     */
    protected List<String> getLocaleIdList() {
        return localeIdList;
    }

    /**
     * Get the localized name list
     *
     * @return the list of names for each cell
     */
    protected List<String> getLocaleNameList() {
        return localeNameList;
    }

    /**
     * Get the current selected locale
     *
     * @return the current locale selection
     */
    protected int getCurrentLocaleIndex() {
        return currentLocaleIndex;
    }

    /**
     * Set the current locale selection
     *
     * @param currentLocaleIndex the set of list items for this locale
     */
    protected void setCurrentLocaleIndex(int currentLocaleIndex) {
        this.currentLocaleIndex = currentLocaleIndex;
    }

    /**
     * Set initial value
     *
     * @param localeId current locale id (tag)
     */
    public void setInitialLocaleValue(String localeId) {
        // A null, empty or unknown id keeps the current index unchanged.
        if (localeId != null && localeId.length() > 0) {
            int localeIndex = getLocaleIdList().indexOf(localeId);
            if (localeIndex >= 0) {
                currentLocaleIndex = localeIndex;
            }
        }
        // languageLV is only set by initialize, so that must run before this method.
        if (currentLocaleIndex < 0) {
            languageLV.clearChoices();
            languageLV.smoothScrollToPosition(0);
        } else {
            languageLV.setItemChecked(currentLocaleIndex, true);
            languageLV.smoothScrollToPosition(currentLocaleIndex);
        }
    }

    /**
     * Get the locales supported by the account
     *
     * @param accountProvider the account interface to the client core layer
     */
    protected void getSupportedLocales(final AccountServiceProvider accountProvider) {
        // Find out what locales are supported for this account and setup the locale list

        getLocaleIdList().clear();
        getLocaleNameList().clear();

        List<ClientLocaleDescriptor> accountLocaleList = accountProvider.getAccountSupportedLocales();

        // localeIndex counts entries added so far, and matches their position in both lists.
        int localeIndex = 0;
        if (accountLocaleList != null) {
            for (ClientLocaleDescriptor localeDescriptor : accountLocaleList) {
                String localeId = localeDescriptor.getLocale();
                // Missing ids get a placeholder so both lists keep the same length. A missing name
                // falls back to the id.
                if (localeId == null || localeId.length() == 0) {
                    localeId = "(unknown)";
                }
                String localeName = localeDescriptor.getDisplayName();
                if (localeName == null || localeName.length() == 0) {
                    localeName = localeId;
                }

                getLocaleIdList().add(localeId);
                getLocaleNameList().add(localeName);

                // If several entries are marked default, the last one wins.
                if (localeDescriptor.getIsDefault()) {
                    currentLocaleIndex = localeIndex;
                }

                localeIndex += 1;
            }
        }

        // This runs when the provider returns null or no entries. The clears above do not reset
        // currentLocaleIndex.
        if (getLocaleIdList().size() == 0) {
            // Fall back to the built-in list
            for (String localeMap[] : FALLBACK_LOCALE_LIST) {
                getLocaleIdList().add(localeMap[0]);
                getLocaleNameList().add(localeMap[1]);
            }
        }
    }

    /**
     * Update the locale
     *
     * @param context         the activity context
     * @param subscriberId    selected subscriber
     * @param accountProvider the provider interface for the core account layer
     * @param handler         handler for callback
     */
    protected void updateSubscriberLocale(Context context, final String subscriberId, AccountServiceProvider accountProvider, final OnUpdateLocaleChangeHandler handler) {
        if (Utilities.isNetworkAvailable(context)) {
            // An out-of-range index sends nothing. The dialog stays open and the handler is not
            // called.
            if ((getCurrentLocaleIndex() >= 0) && (getCurrentLocaleIndex() < getLocaleIdList().size())) {
                final String locale = getLocaleIdList().get(getCurrentLocaleIndex());

                accountProvider.updateSubscriberLocale(subscriberId, locale, new ProviderCallbackHandlerUI<Object>(Utilities.getActivityFromContext(context)) {
                    @Override
                    public void onSuccessUI(Object result) {
                        SubscriberLocaleBaseDialog.LOG.debug("Successfully updated locale with new value {}", locale);

                        // Both callbacks dismiss before notifying, and call handler without a null
                        // check.
                        SubscriberLocaleBaseDialog.this.dismiss();
                        handler.onSuccess(locale);
                    }

                    @Override
                    public void onFailureUI(ClientError clientError) {
                        SubscriberLocaleBaseDialog.LOG.debug("Failed to update locale with new value {}", locale);

                        SubscriberLocaleBaseDialog.this.dismiss();
                        handler.onFailure(clientError);
                    }
                });
            }
        } else {
            // When offline, the dialog is dismissed without calling the handler.
            Utilities.createNetWorkConnectionErrorDialog(context).show();
            dismiss();
        }
    }
}
