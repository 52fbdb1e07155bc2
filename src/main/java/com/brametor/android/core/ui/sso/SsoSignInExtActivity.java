/*
 * Runs a sign-in that takes place in an external browser. On the first onResume with no data, it
 * opens the provider's external login URL. The browser's redirect comes back through
 * createResponseHandlingIntent and is stored by onNewIntent, and the next onResume passes that URI
 * to the SsoProvider. SUCCESS may first store the token's user with the password provider, then
 * fires the optional completed PendingIntent. Failures cancel user authentication and fire the
 * canceled PendingIntent. The launchedSignIn flag separates the first resume from the user coming
 * back with no redirect.
 */
package com.brametor.android.core.ui.sso;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LaunchAppUtils;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.SsoProvider;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class SsoSignInExtActivity extends Activity {
    public static final String IS_PASSWORD_UPDATE_PROVIDER_ON_SUCCESS = "IS_PASSWORD_UPDATE_PROVIDER_ON_SUCCESS";
    public static final String SSO_CANCELED_EXTRA_INTENT = "SSO_CANCELED_EXTRA_INTENT";
    public static final String SSO_COMPLETED_EXTRA_INTENT = "SSO_COMPLETED_EXTRA_INTENT";
    private static final Logger LOG = LoggerFactory.getLogger(SsoSignInExtActivity.class);

    private SsoProvider ssoProvider;
    private boolean launchedSignIn;
    private PendingIntent ssoCompletedIntent, ssoCanceledIntent;
    private boolean isUpdateProviderOnSuccess = false;

    @Override
    protected void onResume() {
        super.onResume();
        LOG.debug("onResume");
        // Data is present only when the activity was reached through the response-handling intent,
        // and onNewIntent has already swapped it in before this runs.
        if (getIntent().getData() != null) {
            SsoProvider.SsoResult result = ssoProvider.handleSsoExtResponse(getIntent().getData().toString());
            switch (result) {
            case SUCCESS:
                LOG.debug("Successful signin");
                onSsoCompleted();
                break;
            case FAIL:
                LOG.error("Failed to sign in?");
                onAuthenticationFailure();
                break;
            case IGNORE:
                LOG.debug("NOP");
                // With a valid token, IGNORE reports cancel without cancelling authentication, so
                // the current session is kept. With no valid token, nothing happens and the
                // activity stays open.
                if (ssoProvider.hasValidSsoToken()) {
                    returnResultFailure(false);
                }
                break;
            default:
                break;
            }
        } else if (!launchedSignIn) {
            launchExtLogin();
        } else {
            LOG.debug("User returned w/o data?");
            returnResultFailure();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the first launch intent and onResume would
        // never see the redirect URI.
        setIntent(intent);
    }

    public void onSsoCompleted() {
        //Store valid token with password provider
        if (isUpdateProviderOnSuccess) {
            // getSsoToken() is dereferenced with no null check, so a token must exist once the
            // provider reports SUCCESS.
            ContextSingleton.getContext().getPasswordProvider()
                    .providePassword(ContextSingleton.getContext().getSsoProvider().getSsoToken().getUserId(),
                            null,
                            true, new ProviderCallbackHandlerUI<Object>(this) {
                        @Override
                        public void onSuccessUI( Object data) {
                            ToastUtil.showCustomToast(SsoSignInExtActivity.this, R.string.signed_in,
                                    CustomToast.ToastType.SUCCESS, 0);
                            returnResultSuccess();
                        }

                        @Override
                        public void onFailureUI(ClientError error) {
                            LOG.error("Wrong credential");
                            Utilities.onSignedInFailure(SsoSignInExtActivity.this, error, new SignedInFailure() {
                                @Override
                                public void onDismiss() {
                                    returnResultFailure();
                                }
                            });
                        }
                    });
        } else {
            LOG.debug("Not updating provider");
            returnResultSuccess();
        }
    }

    private void returnResultSuccess() {
        // Both PendingIntents are optional extras; when one is missing the activity just finishes.
        // A CanceledException is swallowed so finish() still runs.
        if (ssoCompletedIntent != null) {
            try {
                ssoCompletedIntent.send();
            } catch (PendingIntent.CanceledException e) {
                // Cancel got in the way. Do nothing.
            }
        }

        finish();
    }

    private void returnResultFailure() {
        returnResultFailure(true);
        }

    /**
     * Passing false leaves the account service's authentication untouched; this is the
     * IGNORE-with-valid-token case.
     */
    private void returnResultFailure(boolean cancelAuthentication) {
        if (cancelAuthentication) {
            ContextSingleton.getContext().getAccountServiceProvider().cancelUserAuthentication();
        }
        if (ssoCanceledIntent != null) {
            try {
                ssoCanceledIntent.send();
            } catch (PendingIntent.CanceledException e) {
                // Cancel got in the way. Do nothing.
            }
        }

        finish();
    }

    public void onAuthenticationFailure() {
        // Authentication is cancelled right away, but the failure result is sent only when the
        // user clicks the dialog button.
        ContextSingleton.getContext().getAccountServiceProvider().cancelUserAuthentication();
        DialogUtilities.showErrorDialog(this, R.string.sso_sign_in_error,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnResultFailure();
                    }
                }, false);
    }

    private void launchExtLogin() {
        LOG.trace("Launching sign in");
        String loginUrl = ssoProvider.getSsoExtUrl();
        if (loginUrl == null) {
            LOG.error("No SSO URL");
            returnResultFailure();
            return;
        }
        // A null URL or a failed browser launch both end as a failure with authentication
        // cancelled.
        if (!LaunchAppUtils.safelyLaunchExternalUrl(this, loginUrl)) {
            ToastUtil.showCustomToast(this, R.string.error_launching_browser, CustomToast.ToastType.ERROR, 0);
            returnResultFailure();
            } else {
            // Set only after a successful launch, so a later resume without data is read as the
            // user returning rather than launching the browser again.
            launchedSignIn = true;
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ssoProvider = ContextSingleton.getContext().getSsoProvider();
        // Extras are read once here, so intents delivered later through onNewIntent do not update
        // the flag or the PendingIntents.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isUpdateProviderOnSuccess = getIntent().getExtras().getBoolean(
                    IS_PASSWORD_UPDATE_PROVIDER_ON_SUCCESS, true);
            LOG.debug("isUpdateProviderOnSuccess {}", isUpdateProviderOnSuccess);
            ssoCompletedIntent = getIntent().getParcelableExtra(
                    SSO_COMPLETED_EXTRA_INTENT);
            ssoCanceledIntent = getIntent().getParcelableExtra(
                    SSO_CANCELED_EXTRA_INTENT);
        }
    }

    public static Intent createResponseHandlingIntent(Context context,
            Uri uri) {
        Intent intent = new Intent(context, SsoSignInExtActivity.class);
        intent.setData(uri);
        // CLEAR_TOP with SINGLE_TOP routes the redirect to an instance already on the stack
        // through onNewIntent, keeping its launchedSignIn flag and PendingIntents.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Passed to Utilities.onSignedInFailure; here onDismiss returns the failure result after a
     * failed password-provider update.
     */
    public interface SignedInFailure {
        public void onDismiss();
    }
}
