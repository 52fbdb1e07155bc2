/*
 * Settings row that opens a language selection dialog for the subscriber. The first click builds
 * the dialog from the account service provider and the subscriber network id, both taken from
 * ContextSingleton. Later clicks show that same dialog instance again. The dialog's success
 * callback dismisses it, and the failure callback leaves it open.
 */
package com.brametor.android.core.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.SubscriberLanguageSelectionDialog;
import com.brametor.android.core.ui.SubscriberLocaleBaseDialog;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.AccountServiceProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Preference that allows the user to change their language
 * 
 * 
 */
public class LanguageSettingPreference extends Preference {
    private static final Logger LOG = LoggerFactory.getLogger(LanguageSettingPreference.class);

    /**
     * Set by every constructor through initialize, and used as the context of the locale dialog.
     */
    private Context mContext;
    private Dialog mLocaleDialog;

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public LanguageSettingPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     */
    public LanguageSettingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);

    }

    /**
     * Constructor
     * 
     * @param context
     */
    public LanguageSettingPreference(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Common initialization
     * 
     * @param context
     */
    private void initialize(Context context) {
        mContext = context;
    }

    /**
     * Dialog to choose locale
     */
    protected void onClick() {
        LOG.debug("onClick");
        // The dialog is built lazily and then cached, so the provider and network id are read only
        // once per preference instance, on the first click.
        if (mLocaleDialog == null) {
            mLocaleDialog = createLocaleDialog();
        }
        mLocaleDialog.show();
    }

    protected Dialog createLocaleDialog() {
        AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
        String subscriberNetworkId = ContextSingleton.getContext().getInitializationProvider().getSubscriberNetworkId();
        return new SubscriberLanguageSelectionDialog(mContext, subscriberNetworkId,
                accountServiceProvider, new SubscriberLocaleBaseDialog.OnUpdateLocaleChangeHandler() {

                    public void onSuccess(String newLocale) {
                        // mLocaleDialog is already assigned here, because the callback can only
                        // fire while the dialog is showing, which is after onClick has stored and
                        // shown it.
                        mLocaleDialog.dismiss();
                    }

                    // A failure does nothing here, so the dialog stays open and the user can pick
                    // again or cancel.
                    public void onFailure(ClientError clientError) {
                    }

                });
    }
}
