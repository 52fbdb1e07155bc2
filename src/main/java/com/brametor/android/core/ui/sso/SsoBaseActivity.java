package com.brametor.android.core.ui.sso;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.android.core.util.WebViewUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Base Activity for handling SSO (Single-Sign On). The job of doing SSO is
 * delegated to {@link SsoFragment} using the given WebView embedded in the UI
 * layout.
 *
 */
public abstract class SsoBaseActivity extends ItsOnActivity implements SsoFragment.Callback {

    private static final Logger LOG = LoggerFactory.getLogger(SsoBaseActivity.class);

    /**
     * WebView connection failure container view
     */
    private View webviewFailureContainer;

    /**
     * View (shared) for displaying determinate progress bar
     */
    private View mProgressBar;

    private Button btnWebviewReconnect;

    /**
     * Fragment controlling the logic of doing an SSO bounce request
     */
    private SsoFragment ssoFragment;

    private boolean isSkipDoSignIn = true;

    /**
     * Creates the activity and the fragment controlling the logic
     * of doing an SSO bounce request.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sso_activity);

        webviewFailureContainer = findViewById(R.id.webview_connection_failure_container);
        btnWebviewReconnect = (Button) findViewById(R.id.reconnect_button);
        mProgressBar = findViewById(R.id.password_progress);

        FragmentManager fmgr = getSupportFragmentManager();
        if (fmgr.findFragmentById(R.id.detail_container) instanceof SsoFragment) {
            ssoFragment = (SsoFragment) fmgr.findFragmentById(R.id.detail_container);
        } else {
            ssoFragment = new SsoFragment();

            FragmentTransaction ft = fmgr.beginTransaction();
            ft.add(R.id.detail_container, ssoFragment);
            ft.commitAllowingStateLoss();
        }

        btnWebviewReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utilities.isNetworkAvailable(SsoBaseActivity.this))
                {
                    DialogUtilities.createNetWorkConnectionErrorDialog(SsoBaseActivity.this).show();
                }
                else
                {
                    webviewFailureContainer.setVisibility(View.GONE);
                    ssoFragment.showWebview(true);
                    reloadWeb();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (event.getRepeatCount() == 0 && ssoFragment.onNavigationBack()) {
                    result = true;
                }
                break;
            }
        }

        return (result)? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Configure the SsoFragment for bounce request
     *
     * @param uri target URI
     * @param isUseCustomizedClients whether to use customized SSO clients
     */
    protected void configure(Uri uri, boolean isUseCustomizedClients) {
        ssoFragment.configure(uri, isUseCustomizedClients);
    }

    /**
     * Set if need to skip doSignIn in SSO WebView client after receiving cookie
     *
     * @param isSkipDoSignIn true to skip doSignIn in SSO WebView client after receiving cookie, false otherwise
     */
    protected void setSkipDoSignIn(boolean isSkipDoSignIn) {
        this.isSkipDoSignIn = isSkipDoSignIn;
    }

    public void reloadWeb() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ssoFragment.reloadWeb();
            }
        });
    }

    /**
     * Hide the WebView and show the connection failure view on page load failure.
     */
    @Override
    public void onPageLoadFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ssoFragment.showWebview(false);
                webviewFailureContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called on authentication failure. Does nothing by default.
     */
    @Override
    public void onAuthenticationFailure() {

    }

    /**
     * Called when the user cancel login attempt.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onWebViewProgressChanged(int newProgress) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(newProgress == 100? View.INVISIBLE : View.VISIBLE);
        }
        else {
            showDeterminateProgressBar(newProgress);
        }
    }

    @Override
    protected boolean useDeterminateProgressBar()
    {
        return true;
    }

    /**
     * Skip the sign-in if configured to do so, otherwise sign in as usual.
     *
     * @param callback the {@link AuthHandler} object passed on to the sign-in process.
     */
    @Override
    public void doSignIn(AuthHandler callback) {
        if (isSkipDoSignIn) {
            skipDoSignIn();
        }
        else {
            super.doSignIn(callback);
        }
    }

    /**
     * Clean up
     */
    @Override
    public void onDestroy() {
        // clean up cookies
        WebViewUtils.removeAllCookies(getApplicationContext());

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        SsoHelper.cancelActivity(this, false);

        super.onBackPressed();
    }
}
