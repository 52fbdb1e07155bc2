/*
 * Forwards an incoming sign-in redirect URI to SsoSignInExtActivity through
 * createResponseHandlingIntent, then finishes at once so this activity does not stay behind.
 */
package com.brametor.android.core.ui.sso;

import android.app.Activity;
import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SsoSignInReceiverActivity extends Activity {
    private static final Logger LOG = LoggerFactory.getLogger(SsoSignInReceiverActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LOG.debug("Successful receive data");
        startActivity(SsoSignInExtActivity.createResponseHandlingIntent(this, getIntent().getData()));
        finish();
    }

}
