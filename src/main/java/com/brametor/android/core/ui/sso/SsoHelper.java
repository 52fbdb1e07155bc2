package com.brametor.android.core.ui.sso;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;

import com.brametor.android.api.ServiceConstants;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.WebViewActivity;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LaunchAppUtils;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.WebViewUtils;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.eligibility.model.Header;
import com.brametor.client.core.eligibility.model.LoginUrl;
import com.brametor.client.core.model.ClientBounceMethod;
import com.brametor.client.core.model.ClientBounceResponse;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.SsoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * SSO helper that provides utility methods for some common SSO actions.
 * 
 */
public class SsoHelper {
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final Logger LOG = LoggerFactory.getLogger(SsoHelper.class);

    public SsoHelper() {
    }

    /**
     * Clears SSO web cookies.
     * 
     * @param clearCookiesAfterSession
     *            Remove all web cookies instead of only looking up the cookies of the loginUrl.
     */
    public static void clearSsoCookie(Context context, boolean clearCookiesAfterSession) {
        if (clearCookiesAfterSession) {
            WebViewUtils.removeAllCookies(context);
            return;
        }

        if (ContextSingleton.getContext().getSsoProvider().getSsoUrl() == null) {
            return;
        }
        String loginUrl = ContextSingleton.getContext().getSsoProvider().getSsoUrl().getLocation();
        // Ensure we are comparing base URLs by splitting off query parameters
        String[] urlPair = loginUrl.split("\\?");
        String cookieUrl = urlPair[0];

        String cookieStr = CookieManager.getInstance().getCookie(cookieUrl);
        LOG.debug("SSO Cookie to be cleared: {}", cookieStr);

        if (StringUtils.isBlank(cookieStr)) {
            return;
        }

        List<String> removedCookies = new ArrayList<String>();
        for (String cookiePair : cookieStr.split(";")) {
            String cookieName = cookiePair.split("=")[0].trim();
            removedCookies.add(cookieName);
        }
    }

    /**
     * Launches an external URL in a WebView with SSO.
     * 
     * @param context the launching context
     * @param url the URL to launch
     */
    public static void launchUrl(Context context, String url) {
        launchUrl(context, url, true);
    }

    /**
     * Launch an external URL in a WebView.
     * 
     * @param context the launching context
     * @param ssoUrl the URL to launch
     * @param allowSso whether sso is allowed
     */
    public static void launchUrl(Context context, String ssoUrl, boolean allowSso) {
        launchUrl(context, ssoUrl, allowSso, null);
    }

    /**
     * Launch an external URL in a WebView.
     * 
     * @param context the launching context
     * @param ssoUrl the URL to launch
     * @param allowSso whether sso is allowed
     * @param title optional title passed as {@link #EXTRA_TITLE}
     */
    public static void launchUrl(Context context, String ssoUrl, boolean allowSso, String title) {
        Intent intent;

        if(ssoUrl == null) {
            LOG.error("Launch URL is null.");
            return;
        }

        if (allowSso) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ssoUrl), context, SsoWebViewActivity.class);
            LOG.debug("Launching external URL with sso {}", ssoUrl);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ssoUrl), context, WebViewActivity.class);
            LOG.debug("Launching external URL {}", ssoUrl);
        }

        if (title != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    /**
     * Launches an external URL in a new WebView and authenticates the user if needed.
     * 
     * @param activity the launching activity
     * @param ssoUrl the URL to launch
     */
    public static void launchUrlAndAuthentication(final ItsOnActivity activity, final String ssoUrl) {
        final AuthenticationCheck authenticationCheck = new AuthenticationCheck();
        authenticationCheck.setCallback(new AuthenticationCheck.Callback() {
            @Override
            public void onSuccess() {
                launchUrl(activity, ssoUrl);
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void requestAuthentication(ItsOnActivity.AuthHandler authHandler,
                    ServiceConstants.AuthenticationRequestType reason) {
                    authenticationCheck.setDoingSignIn(true);
                    activity.doSignIn(authHandler);
            }
        });
        authenticationCheck.validateAuthentication();
    }

    /**
     * Retrieves an SSO bounced URL for the provided external URL and launches in an external browser.
     * @param activity the launching activity
     * @param extUrl the external url that requires SSO bounce
     * @param authenticationCheck the authentication check object to handle authentication walls
     */
    private static void launchUrlWithBounceUrl(final Activity activity, final String extUrl, final AuthenticationCheck authenticationCheck) {
        ContextSingleton.getContext().getSsoProvider().getSsoBounceInfo(extUrl, ClientBounceMethod.GET, new ProviderCallbackHandlerUI<ClientBounceResponse>(activity) {
            @Override
            public void onSuccessUI(ClientBounceResponse response) {
                String ssoBounceUrl = response.getPayload();
                LOG.debug("Received bounce SSO URL {}. Launching external browser.", ssoBounceUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ssoBounceUrl));
                if (!LaunchAppUtils.safelyStartActivity(activity, intent)) {
                    ToastUtil.showCustomToast(activity, R.string.error_launching_browser, CustomToast.ToastType.ERROR, 0);
                }
            }

            @Override
            public void onFailureUI(ClientError error) {
                LOG.error("Failed to get bounce SSO URL. Error: {}", error.getMessage());
                authenticationCheck.handleAuthenticationFailure();
            }
        });

    }

    /**
     * Retrieve an SSO bounced URL for the provided external URL and launch in an external browser.
     * Authenticates the user if needed.
     * @param activity the launching activity
     * @param ssoUrl the URL to launch
     */
    public static void launchUrlWithBounceUrlAndAuthentication(final ItsOnActivity activity, final String ssoUrl) {
        final AuthenticationCheck authenticationCheck = new AuthenticationCheck();
        authenticationCheck.setCallback(new AuthenticationCheck.Callback() {
            @Override
            public void onSuccess() {
                launchUrlWithBounceUrl(activity, ssoUrl, authenticationCheck);
            }
    
            @Override
            public void onFailure() {
            }
    
            @Override
            public void requestAuthentication(ItsOnActivity.AuthHandler authHandler,
                    ServiceConstants.AuthenticationRequestType reason) {
                    authenticationCheck.setDoingSignIn(true);
                    activity.doSignIn(authHandler);
            }
        });
        authenticationCheck.validateAuthentication();
    }

    public interface BounceCallback {
    }

    /**
     * Launches the shopping intent with authentication.
     * @param activity the launching activity
     * @param shoppingIntent the intent which launches Shopping
     */
    public static void launchNativeShoppingWithAuthentication(final ItsOnActivity activity, final Intent shoppingIntent) {
        final AuthenticationCheck authenticationCheck = new AuthenticationCheck();
        authenticationCheck.setCallback(new AuthenticationCheck.Callback() {
            @Override
            public void onFailure() {
            }
    
            @Override
            public void onSuccess() {
                if (!LaunchAppUtils.safelyStartActivity(activity, shoppingIntent)) {
                    ToastUtil.showCustomToast(activity, R.string.error_launching_browser, CustomToast.ToastType.ERROR, 0);
                }
            }
    
            @Override
            public void requestAuthentication(ItsOnActivity.AuthHandler authHandler,
                    ServiceConstants.AuthenticationRequestType reason) {
                    authenticationCheck.setDoingSignIn(true);
                    activity.doSignIn(authHandler);
            }
        });
        authenticationCheck.validateAuthentication();
    }

    /**
     * Copies the SSO header info of the SsoProvider into the given header Map.
     * @param ssoProvider the active SsoProvider instance
     * @param headers the header Map to update for SSO queries
     */
    public static void updateSsoUrlHeaders(SsoProvider ssoProvider, Map<String, String> headers) {
        if (headers == null) {
            return;
        }

        headers.clear(); //Make sure we do a clean update
        LoginUrl loginUrl = ssoProvider.getSsoUrl();
        if (loginUrl != null) {
            for (Header header : loginUrl.getHeaders()) {
                headers.put(header.getName(), header.getValue());
            }
        }
    }

    public static class AuthenticationCheck {
        public interface Callback {
            public void onSuccess();
            public void onFailure();
            public void requestAuthentication(ItsOnActivity.AuthHandler authHandler,
                    ServiceConstants.AuthenticationRequestType reason);
        }

        private static final int MAX_AUTHENTICATION_FAILURE_ATTEMPTS = 3;
        private Callback callback;
        private int    authenticationFailureCount = 0;
        private boolean isDoingSignIn = false;

        public AuthenticationCheck() {
        }

        public AuthenticationCheck setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public boolean isDoingSignIn() {
            return isDoingSignIn;
        }

        public void setDoingSignIn(boolean isDoingSignIn) {
            this.isDoingSignIn = isDoingSignIn;
        }

        public void validateAuthentication() {
            if (ContextSingleton.getContext().getSsoProvider().hasValidSsoToken()) {
                callback.onSuccess();
            } else {
                handleAuthenticationFailure();
            }
        }

        public void handleAuthenticationFailure() {
            if (isDoingSignIn) {
                return;
            }

            if (authenticationFailureCount++ >= MAX_AUTHENTICATION_FAILURE_ATTEMPTS) {
                LOG.debug("Retried sign in {} times. Abort retry.", authenticationFailureCount);
                callback.onFailure();
                return;
            }

            if (ContextSingleton.getContext().getSsoProvider().getSsoToken() != null
                    && authenticationFailureCount <= 1) {
                // Only the first failure tries a token refresh.
                isDoingSignIn = true;
                ContextSingleton.getContext().getAccountServiceProvider().refreshOAuthToken(new CallbackHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        isDoingSignIn = false;
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(ClientError error) {
                        isDoingSignIn = false;
                        handleAuthenticationFailure();
                    }
                });
            } else {
                // User needs to interact to resolve authentication
                callback.requestAuthentication(new ItsOnActivity.AuthHandler() {
                    @Override
                    public void onSuccess() {
                        isDoingSignIn = false;
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure() {
                        isDoingSignIn = false;
                        callback.onFailure();
                    }
                }, ServiceConstants.AuthenticationRequestType.ACCOUNT_ACCESS);
            }
        }
    }

    /**
     * Create and display an alert dialog to inform the user about a ssl certificate error from server.
     *
     * @param handler The SSL Error handler instance to be able to process response.
     * @param error The SSL Error to be processed.
     * @param context The application context to show dialog.
     * @param callback A callback to inform when user cancel the error. Can be null without effect if you don't want it.
     */
    public static void processSslError(final SslErrorHandler handler, final SslError error,
            final Context context, final BaseWebViewClient.Callback callback) {
        LOG.warn("Received SSL error {} for URL {}", error.getPrimaryError(), error.getUrl());
        StringBuilder sb;

        switch (error.getPrimaryError()) {
            case SslError.SSL_EXPIRED:
                sb = new StringBuilder(context.getString(R.string.ssl_cert_error_dialog_message_expired));
                break;
            case SslError.SSL_IDMISMATCH:
                sb = new StringBuilder(context.getString(R.string.ssl_cert_error_dialog_message_id_mismatched));
                break;
            case SslError.SSL_UNTRUSTED:
                sb = new StringBuilder(context.getString(R.string.ssl_cert_error_dialog_message_untrusted));
                break;
            case SslError.SSL_NOTYETVALID:
                sb = new StringBuilder(context.getString(R.string.ssl_cert_error_dialog_message_not_yet_valid));
                break;
            default:
                sb = new StringBuilder(context.getString(R.string.ssl_cert_error_dialog_message_default));
                break;
        }
        sb.append(context.getString(R.string.ssl_cert_error_dialog_continue_message));
        //create alert dialog builder and save reference
        new AlertDialog.Builder(context)
                //Set icon
                .setIcon(android.R.drawable.ic_dialog_alert)
                //Set dialog title
                .setTitle(R.string.ssl_cert_error_dialog_title)
                //Set dialog messsage
                .setMessage(sb.toString())
                //Add ok button if user wants to proceed
                .setPositiveButton(R.string.ssl_cert_error_dialog_ok_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LOG.info("User proceeds with SSL error {} for URL {}",
                                        error.getPrimaryError(), error.getUrl());
                                //Proceed with ssl error
                                handler.proceed();
                            }
                        })
                //Add cancel button if user wants to stop
                .setNegativeButton(R.string.ssl_cert_error_dialog_cancel_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LOG.info("User does not proceed with SSL error {} for URL {}",
                                        error.getPrimaryError(), error.getUrl());
                                //cancel the error
                                handler.cancel();
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }
                        })
                //create dialog
                .create()
                //show dialog
                .show();
    }

    /**
     * Shows an error dialog when the update of an SSO login fails.
     *
     * @param activity Activity to show the error dialog.
     * @param error Error that occurred on the update operation.
     */
    protected static void handleSsoUpdateFailure(final Activity activity, final ClientError error) {
        long errorCode = error.getErrorCode();
        String serverError = error.getMessage();

        if ((errorCode == 401 || errorCode == 423) && serverError != null) {
            if (errorCode == 423) {
                DialogUtilities.createOkDialog(activity, R.string.password_too_many_attempts_title, serverError, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelActivity(activity, true);
                    }
                }).show();
            } else if (errorCode == 401) {
                DialogUtilities.createOkDialog(activity, R.string.account_mismatch_title, R.string.account_mismatch_error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // sign out and finish activity
                        cancelActivity(activity, true);
                    }
                }).show();
            }
        } else {
            cancelActivity(activity, true);
        }
    }

    public static void cancelActivity(final Activity activity, final boolean isForceLogout) {
        // Remove any SSO cookies
        clearSsoCookie(activity, true);

        // Return as if nothing happened upon failure
        if (isForceLogout) {
            ContextSingleton.getContext().getAccountServiceProvider()
                    .logout(null);
        }

        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
