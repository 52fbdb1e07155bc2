package com.brametor.android.core.ui.sso;

import android.os.Bundle;

import com.brametor.android.core.util.DialogUtilities;

import sa.ixsabex.app2.R;

/**
 * Shows the page of the intent's data URL with SSO: the page is reached through the SSO bounce of
 * {@link SsoFragment}, so the signed-in user arrives logged in. An optional
 * {@link SsoHelper#EXTRA_TITLE} sets the action bar title.
 */
public class SsoWebViewActivity extends SsoBaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        String title = getIntent().getStringExtra(SsoHelper.EXTRA_TITLE);
        if (title != null) {
            setActionBarTitle(title);
        }

        configure(getIntent().getData(), true);
    }

    /**
     * Without a valid SSO session the page cannot be shown: tell the user and close.
     */
    @Override
    public void onAuthenticationFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    DialogUtilities.showErrorDialog(SsoWebViewActivity.this, R.string.sso_sign_in_error,
                            (dialog, which) -> finish(), false);
                }
            }
        });
    }

    @Override
    public void onCancel() {
        finish();
    }
}
