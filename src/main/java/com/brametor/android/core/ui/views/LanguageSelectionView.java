/*
 * Shows one settings row for either the app language or the account language, chosen by a
 * styleable integer, and lets the user change it. createUI runs once per constructor: it inflates
 * the layout, fetches the providers and supported locales from ContextSingleton, sets the label
 * texts and wires the row's click behaviour. update runs when the view is attached and each time
 * the window regains focus. For the app row, update reads the current app locale. For the account
 * row, it requests customer info and redraws both from the cached customer and again when the
 * callback delivers a new one.
 */
package com.brametor.android.core.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelia.op.api.schema.Customer;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.SubscriberLanguageSelectionDialog;
import com.brametor.android.core.ui.SubscriberLocaleBaseDialog;
import com.brametor.android.core.ui.account.AccountLanguageActivity;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientLocaleDescriptor;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;

import java.util.List;
import java.util.Locale;

import sa.ixsabex.app2.R;

public class LanguageSelectionView extends LinearLayout {

    private Context context;
    private TextView languageTextView;
    private TextView languageTextViewLabel;
    private TextView languageTextViewSubText;
    private View languageListItem;
    private Customer customer;
    private AccountServiceProvider accountServiceProvider;
    private InitializationProvider initializationProvider;
    /**
     * Read from styleable index 0. Only 0 and 1 have behaviour; any other value leaves the labels,
     * click handling and update untouched.
     */
    private int selectionType = 0;  // 0: application language, 1: subscriber language

    /**
     * Built lazily on the first click of the app row and reused for later clicks.
     */
    private Dialog mLocaleDialog;
    private List<ClientLocaleDescriptor> supportedLocales;
    private final int ITEM_APP_LANGUAGE = 0;
    private final int ITEM_ACCOUNT_LANGUAGE = 1;

    /**
     * Has no attributes, so selectionType stays 0 and the row always shows the app language.
     */
    public LanguageSelectionView(Context context) {
        super(context);
        this.context = context;
        createUI();
    }

    public LanguageSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LanguageSelectionView);
        if (typedArray != null) {
            try {
                // The array is recycled in the finally block even if reading fails, and
                // selectionType falls back to 0 when the attribute is absent.
                selectionType = typedArray.getInteger(0, ITEM_APP_LANGUAGE);
            } finally {
                typedArray.recycle();
            }
        }

        // Must run after selectionType is read, because the switch inside createUI depends on it.
        createUI();
    }

    private void createUI() {
        LayoutInflater mInflater = LayoutInflater.from(context);

        View view = mInflater.inflate(R.layout.language_selection_view, this, true);
        languageTextView = (TextView) view.findViewById(R.id.languageTextView);
        languageTextViewLabel = (TextView) view.findViewById(R.id.languageTextViewLabel);
        languageTextViewSubText = (TextView) view.findViewById(R.id.languageTextViewSubText);
        languageListItem = view.findViewById(R.id.languageListItem);
        initializationProvider = ContextSingleton.getContext().getInitializationProvider();
        accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
        // Fetched once here and kept for getLocaleDisplayName, so later changes to the provider's
        // list are not seen by this view.
        supportedLocales = accountServiceProvider.getAccountSupportedLocales();

        switch (selectionType) {
            case ITEM_APP_LANGUAGE:
                languageTextViewLabel.setText(context.getString(R.string.more_tab_app_language));
                languageTextViewSubText.setText(context.getString(R.string.more_tab_app_language_subtext));
                if (languageListItem != null) {
                    languageListItem.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (mLocaleDialog == null) {
                                mLocaleDialog = createLocaleDialog();
                            }
                            mLocaleDialog.show();
                        }
                    });

                    // The boolean resource alone decides visibility. The click listener is still
                    // attached even when the row is hidden.
                    if (context.getResources().getBoolean(R.bool.allow_app_language_selection)) {
                        languageListItem.setVisibility(View.VISIBLE);
                    } else {
                        languageListItem.setVisibility(View.GONE);
                    }
                }
                break;
            case ITEM_ACCOUNT_LANGUAGE:
                languageTextViewLabel.setText(context.getString(R.string.more_tab_account_language));
                languageTextViewSubText.setText(context.getString(R.string.more_tab_account_language_subtext));
                if (languageListItem != null) {
                      languageListItem.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            // With credentials but no active session, only sign-in is started. Its
                            // handlers are empty, so the setting screen does not open from this
                            // tap and the user must tap again.
                            if (accountServiceProvider.hasCredentialsEstablished() && !accountServiceProvider.isSignedIn()) {
                                ((ItsOnActivity) context).doSignIn(new ItsOnActivity.AuthHandler() {
                                    @Override
                                    public void onSuccess() { }

                                    @Override
                                    public void onFailure() { }
                                }, null, true, false);
                            } else {
                                openAccountLanguageSetting();
                            }
                        }
                    });
                }

                // The account row is hidden when no app language ids are supported, even though it
                // shows the account language.
                if (languageListItem != null && LocaleUtilities.getSupportedAppLanguageIds(context).length == 0) {
                    languageListItem.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fills in the language text as soon as the view appears.
        update();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Refreshes when focus comes back, such as after the locale dialog closes or a started
        // activity finishes, so the text shows the latest choice.
        if(hasWindowFocus){
            update();
        }
    }
    

    private void update() {
        switch (selectionType) {
            case ITEM_APP_LANGUAGE:
                updateAppLanguage();
                break;
            case ITEM_ACCOUNT_LANGUAGE:
                // The request's result arrives later through the callback. The call on the next
                // line redraws from the previous customer, which does nothing before the first
                // response because customer is still null.
                accountServiceProvider.getCustomerInfo(new ProviderCallbackHandlerUIimplementation(), true);
                updateAccountLanguage();
                break;
        }
    }

    private void updateAppLanguage() {
        if (languageTextView != null) {
            // getDisplayName() with no argument names the locale in the device's default display
            // language.
            Locale activeLocale = LocaleUtilities.getCurrentAppLocale(context);
            languageTextView.setText(activeLocale.getDisplayName());
        }
    }

    private void updateAccountLanguage() {
        // Until a customer arrives, nothing is written and the layout's own text stays.
        if (customer != null && languageTextView != null) {
                String stringLocale = customer.getLocale();
            // A null or empty locale shows the "not set" string rather than an empty label.
            if (stringLocale == null || stringLocale.length() == 0) {
                languageTextView.setText(context.getString(R.string.account_information_language_notset));
            } else {
                String displayName = getLocaleDisplayName(stringLocale);
                languageTextView.setText(displayName);
            }
        }
    }

    private void openAccountLanguageSetting() {
        Intent intent;
        // The context is cast to Activity and request code 0 is used, so the view must live inside
        // an Activity.
        intent = new Intent(context, AccountLanguageActivity.class);
        ((Activity)context).startActivityForResult(intent, 0);
    }

    /**
     * Creates and returns a Dialog object that displays a list of supported locales
     * and allows the user to select the application locale.
     *
     * @return the Dialog
     */
    protected Dialog createLocaleDialog() {
        // The dialog is built for the subscriber's network id.
        String subscriberId = initializationProvider.getSubscriberNetworkId();
        Dialog localeDialog = new SubscriberLanguageSelectionDialog(context, subscriberId, accountServiceProvider,
                new SubscriberLocaleBaseDialog.OnUpdateLocaleChangeHandler() {
                    @Override
                    public void onSuccess(String locale) {
                        // On success the cached dialog closes. On failure nothing happens and the
                        // dialog stays open.
                        mLocaleDialog.dismiss();
                    }

                    @Override
                    public void onFailure(ClientError error) {
                    }
                });
        return localeDialog;
    }

    private String getLocaleDisplayName(String stringLocale) {
        // Underscores become hyphens before matching. For example, "en_US" becomes "en-US" and is
        // compared with each descriptor's locale. The first equal descriptor's non-empty display
        // name wins. If the match has an empty name, or nothing matches, the hyphenated tag is
        // returned.
        String displayName = stringLocale.replace('_', '-');

        if (supportedLocales != null) {
            for (ClientLocaleDescriptor locale : supportedLocales) {
                if (displayName.equals(locale.getLocale())) {
                    String name = locale.getDisplayName();
                    if (name != null && name.length() > 0) {
                        displayName = name;
                    }
                    break;
                }
            }
        }
        return displayName;
    }

    /**
     * The constructor casts the context to Activity. A success stores the customer and redraws the
     * label. A failure is ignored, so the previous text remains.
     */
    class ProviderCallbackHandlerUIimplementation<T> extends ProviderCallbackHandlerUI<Customer> {

        public ProviderCallbackHandlerUIimplementation() {
            super((Activity) context);
        }

        @Override
        public void onSuccessUI(Customer responseObject) {
            customer = responseObject;
            updateAccountLanguage();
        }

        @Override
        public void onFailureUI(ClientError error) {
        }
    }
}
