package com.brametor.android.core.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.providers.AccountServiceProvider;

import sa.ixsabex.app2.R;

/**
 * Implementation of locale change dialog
 */
public class SubscriberLocaleDialog extends SubscriberLocaleBaseDialog {

    private View okButton;

    /**
     * Create the new locale dialog
     *
     * @param context         the activity context
     * @param subscriberId    selected subscriber
     * @param accountProvider the provider interface for the core account layer
     * @param handler         reference to handler for the callback
     */
    public SubscriberLocaleDialog(Context context, final String subscriberId, final AccountServiceProvider accountProvider, final OnUpdateLocaleChangeHandler handler) {
        // The base constructor has already loaded the account locales and may have set the index
        // from the account default.
        super(context, subscriberId, accountProvider, handler);

        setContentView(R.layout.subscriber_locale_change);

        initialize(context, subscriberId, accountProvider);

        Button cancelButton = findViewById(R.id.subscriber_language_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cancel();
                }
            });
        }

        okButton = findViewById(R.id.subscriber_language_ok);
        // OK starts enabled only when the account marked a default locale.
        okButton.setEnabled(getCurrentLocaleIndex() >= 0);

        getLanguageListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentLocaleIndex(position);
                if (okButton != null) {
                    okButton.setEnabled(true);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Context context = view.getContext();

                if (Utilities.isNetworkAvailable(context)) {
                    if ((getCurrentLocaleIndex() >= 0) && (getCurrentLocaleIndex() < getLocaleIdList().size())) {
                        // OK is disabled only when a request will actually be sent, so a second
                        // tap cannot send it again. When offline, the update call dismisses the
                        // dialog instead.
                        okButton.setEnabled(false);
                    }
                }

                // Call the code to handle the input
                SubscriberLocaleDialog.this.updateSubscriberLocale(context, subscriberId, accountProvider, handler);
            }
        });
    }

    /**
     * Set initial value
     *
     * @param value current language value
     */
    @Override
    public void setInitialLocaleValue(String value) {
        super.setInitialLocaleValue(value);
        // OK is enabled once the initial value matches an available locale.
        if (getCurrentLocaleIndex() >= 0) {
            okButton.setEnabled(true);
        }
    }
}
