/*
 * Shows an external payment page in a WebView and reports the outcome to the host activity through
 * its result code. On creation it reads the payment parameters from the activity's intent and sets
 * up the WebView: JavaScript on, file access off and an augmented user agent. It adds clients that
 * log console output, progress, SSL and load errors, and a JavaScript bridge whose success or
 * failure calls finish the activity with RESULT_OK or RESULT_FIRST_USER. A payment URL is
 * requested and loaded only when the isMadaCard extra is true. Main-frame load failures go to a
 * SadadPaymentWebviewCallbackHandler host, captured in onAttach and cleared in onDetach.
 */
package com.brametor.android.core.ui.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelia.op.api.schema.CustomerWalletTransaction;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.PaymentURL;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.ui.sso.BaseWebViewClient;
import com.brametor.android.core.ui.sso.SsoHelper;
import com.brametor.android.core.util.UserAgentHelper;
import com.brametor.client.core.model.ClientError;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ExternalPaymentFragment extends ItsOnFragment {
    private static final Logger LOG = LoggerFactory.getLogger(ExternalPaymentFragment.class);
    /**
     * Name under which the bridge object is exposed to page scripts, so the page calls
     * ItsOn.onSuccess(...) or ItsOn.onFailure(...).
     */
    private static final String jSInterfaceName = "ItsOn";

    private WebView mWebView;

    /**
     * Holds the host activity only when it implements the interface; stays null otherwise and
     * between onDetach and the next onAttach.
     */
    private SadadPaymentWebviewCallbackHandler callbackHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view, container, false);

        mWebView = (WebView) view.findViewById(R.id.webview);
        WebSettings mWebSettings = mWebView.getSettings();

        Intent intent = requireActivity().getIntent();
        final String externalId = intent.getStringExtra("externalId");
        final String phoneNumber = intent.getStringExtra("phoneNumber");
        // getSerializableExtra returns null for a missing extra, so these values may be null when
        // passed on to getPaymentUrl.
        Money moneyAmount = (Money)intent.getSerializableExtra("moneyAmount");
        Money taxAmount = (Money)intent.getSerializableExtra("taxAmount");
        CustomerWalletTransaction.Reason reason = (CustomerWalletTransaction.Reason) intent.getSerializableExtra("reason");
        // Defaults to false when the extra is absent, and in that case no payment URL is ever
        // loaded.
        Boolean isMadaCard = intent.getBooleanExtra("isMadaCard", false);
        String paymentToken = intent.getStringExtra("paymentToken");

        // JavaScript must be on for the page to reach the bridge registered below, while file and
        // file-URL access stay disabled.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);

        UserAgentHelper userAgentHelper = new UserAgentHelper(getContext());
        // Starts from the platform's default user agent and augments it rather than replacing it.
        String userAgent = userAgentHelper.augmentUserAgent(mWebSettings.getDefaultUserAgent(getContext()));
        mWebSettings.setUserAgentString(userAgent);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                if (message != null && !TextUtils.isEmpty(message.sourceId())) {
                    String strippedSourceName = message.sourceId().substring(message.sourceId().lastIndexOf("/") + 1);
                    strippedSourceName = StringUtils.substringBefore(strippedSourceName, ".");
                    LOG.debug("[{}:{}] {}", strippedSourceName, message.lineNumber(), message.message());
                }
                return super.onConsoleMessage(message);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Forwards the load progress, 0 to 100, and skips the default handling.
                webviewHandler.onWebViewProgressChanged(newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
                if (context != null) {
                    // The SSL prompt is handled only while the activity exists and is not
                    // finishing.
                    if ((getActivity() != null) && (!requireActivity().isFinishing())) {
                        SsoHelper.processSslError(handler, error, context, new BaseWebViewClient.Callback() {
                            @Override
                            public void onCancel() {
                                if (isAlive()) {
                                    // Cancelling the SSL prompt ends the payment with
                                    // RESULT_CANCELED, which the caller can tell apart from a
                                    // failure.
                                    requireActivity().setResult(Activity.RESULT_CANCELED);
                                    requireActivity().finish();
                                }
                            }

                            @Override
                            public void onPageLoadFailure() {
                            }

                            @Override
                            public void onAuthenticationFailure() {
                            }
                        });
                    }
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LOG.warn("Received error for resource URL {} with error code {} ({})", failingUrl, errorCode, description);
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Only this deprecated overload notifies the host of a load failure.
                onWebviewLoadFailure();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LOG.warn("Received error for resource URL {} with error code {} ({})",
                            request.getUrl().toString(), error.getErrorCode(), error.getDescription());
                }
                // The platform's default implementation forwards main-frame errors to the
                // deprecated overload above, so this super call is what reaches
                // onWebviewLoadFailure on newer API levels.
                super.onReceivedError(view, request, error);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error statuses are only logged and do not end the payment.
                LOG.error("Received HTTP error for resource URL {} with response error code {} ({})",
                        request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Let the WebView load every URL itself instead of handing it to another Activity
                return false;
            }
        });

        // Bridge methods are invoked on a WebView background thread, not the main thread.
        mWebView.addJavascriptInterface(new JavascriptCallbackInterface() {
            @Override
            @JavascriptInterface
            public void onSuccess(String externalRefId) {
                if (isAlive()) {
                    // A success reported by the page ends the activity with RESULT_OK and no
                    // result data.
                    requireActivity().setResult(Activity.RESULT_OK);
                    requireActivity().finish();
                }
            }

            @Override
            @JavascriptInterface
            public void onFailure(String errorCode, String errorMsg) {
                LOG.error(String.format("External payment failed: %s - %s", errorCode, errorMsg));
                // The page's message is passed to the caller, while the error code only appears in
                // the log.
                handleFailure(errorMsg);
            }
        }, jSInterfaceName);

        // Only the Mada card path asks the payment service provider for a URL.
        if( isMadaCard ) {
            ContextSingleton.getContext().getPaymentServiceProvider().getPaymentUrl(externalId, phoneNumber, moneyAmount, taxAmount, reason,
                    paymentToken, isMadaCard, new ProviderCallbackHandlerUI<PaymentURL>(this) {
                        @Override
                        public void onSuccessUI(PaymentURL paymentURL) {
                            mWebView.loadUrl(paymentURL.getUrl());
                        }

                        @Override
                        public void onFailureUI(ClientError clientError) {
                            String error = String.format("Failure redeeming topup from external with ID %s: %s %s", externalId,
                                    clientError.getErrorCode(), clientError.getMessage());
                            LOG.error(error);
                            // A failure to obtain the URL is reported the same way as a failure
                            // reported by the page.
                            handleFailure(clientError.getMessage());
                        }
                    });
        }

        return view;
    }

    /**
     * Returns RESULT_FIRST_USER so callers can tell a payment failure from RESULT_OK and
     * RESULT_CANCELED, with the message in the ERROR_MESSAGE extra.
     */
    private void handleFailure(String errorMsg) {
        Intent data = new Intent();
        data.putExtra("com.brametor.android.extra.ERROR_MESSAGE", errorMsg);
        if (isAlive()) {
            requireActivity().setResult(Activity.RESULT_FIRST_USER, data);
            requireActivity().finish();
        }
    }

    /**
     * mWebView is set in onCreateView, so this and getWebview need the view to have been created
     * first.
     */
    public void reloadWeb() {
        mWebView.reload();
    }

    public WebView getWebview() {
        return mWebView;
    }

    @Override
    public void update() {

    }


    /**
     * Callback interface that owning activities must implement
     */
    public interface SadadPaymentWebviewCallbackHandler{
        void onPageLoadFailure();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checks that the host activity has implemented the callback interface
        // If not, the problem is logged
        try {
            // When the cast fails, callbackHandler stays null and onWebviewLoadFailure does
            // nothing.
            callbackHandler = (SadadPaymentWebviewCallbackHandler) context;
        } catch (ClassCastException e) {
            LOG.error("{} must implement SadadPaymentWebviewCallbackHandler", context.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that load failures after detaching do not reach the old activity.
        callbackHandler = null;
    }

    private void onWebviewLoadFailure() {
        if (callbackHandler != null) {
            callbackHandler.onPageLoadFailure();
        }
    }
}
