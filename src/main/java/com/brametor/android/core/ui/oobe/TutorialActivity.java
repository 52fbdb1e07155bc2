/*
 * Hosts the tutorial screen. It picks one of two layouts from the launching intent, hides the
 * language picker when the app lists no supported languages, and shows a subscriber language
 * dialog on request. Because it implements TutorialFragment.Callback, a tutorial that reports
 * finish closes this activity.
 */
package com.brametor.android.core.ui.oobe;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.SubscriberLanguageSelectionDialog;
import com.brametor.android.core.ui.SubscriberLocaleBaseDialog;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.client.core.model.ClientError;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class TutorialActivity extends ItsOnActivity implements TutorialFragment.Callback {
    private static final Logger LOG = LoggerFactory
            .getLogger(TutorialActivity.class);
    private TypedArray imageTutorials;
    /**
     * Subscriber network id, read once in onCreate and handed to the language dialog when that
     * dialog is built.
     */
    private String snid;

    /**
     * Dialog id shared by showDialog, onCreateDialog and dismissDialog, so all three must use this
     * same value.
     */
    private final int LOCALE_DIALOG = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.oobe_tutorial_title);

        // The extra defaults to false, so an intent without it gets the plain tutorial layout.
        if (getIntent().getBooleanExtra("is_oobe_tutorial", false)) {
            setContentView(R.layout.oobe_tutorial_activity);
        } else {
            setContentView(R.layout.tutorial_activity);
        }
        String[] supportedAppLanguages = LocaleUtilities.getSupportedAppLanguageIds(this);

        // With no supported languages there is nothing to choose, so the button and its separator
        // are hidden. The null checks cover a layout that lacks either view.
        if (supportedAppLanguages.length == 0) {
            View languageSelectionButton = findViewById(R.id.language_selection_button);
            if (languageSelectionButton != null) {
                languageSelectionButton.setVisibility(View.GONE);
            }
            View separator = findViewById(R.id.language_selection_button_separator);
            if (separator != null) {
                separator.setVisibility(View.GONE);
            }
        }
        snid = ContextSingleton.getContext().getInitializationProvider().getSubscriberNetworkId();
    }

    @Override
    public void onTutorialFinish() {
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // Any id other than LOCALE_DIALOG yields null.
        switch (id) {
            case LOCALE_DIALOG: {
                dialog = createLocaleDialog();
            }
            break;
        }

        return dialog;
    }

    //user's exit click
    public void finish(final View view) {
        finish();
    }


    /**
     * Takes a View so it can serve as a click handler. The first showDialog call for this id
     * builds the dialog through onCreateDialog.
     */
    public void onSelectLanguage(View view) {
        LOG.debug("onSelectLanguage");
        showDialog(LOCALE_DIALOG);
    }

    protected Dialog createLocaleDialog() {
        return new SubscriberLanguageSelectionDialog(this,
                snid, accountServiceProvider,
                new SubscriberLocaleBaseDialog.OnUpdateLocaleChangeHandler() {
                    @Override
                    public void onSuccess(String languageId) {
                        // A successful locale update closes the managed dialog by the same id it
                        // was shown with.
                        dismissDialog(LOCALE_DIALOG);

                    }

                    @Override
                    public void onFailure(ClientError clientError) {

                    }

                });
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
}
