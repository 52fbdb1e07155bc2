/*
 * Builds a WebView for the payment page and asks the payment service provider for the page URL,
 * using the host activity's intent extras. Results go back through the activity result, and each
 * one finishes the activity only while isActivityAlive holds. A success call from the page's
 * script gives RESULT_OK. A script failure or a failed URL request gives RESULT_FIRST_USER with an
 * error message extra. Cancelling an SSL error gives RESULT_CANCELED. Page load failures go to the
 * host through PaymentWebViewCallback, which the host uses to show its retry panel. The host calls
 * reload for a retry.
 */
package com.brametor.android.core.ui.account;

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

/**
 * Fragment that shows the Sadad payment web page.
 */

public class SadadPaymentFragment extends ItsOnFragment {
    private static final Logger LOG = LoggerFactory.getLogger(SadadPaymentFragment.class);

    private WebView webView;
    /**
     * Set in onAttach only when the host implements the interface, and cleared in onDetach; while
     * it is null, load failures are not reported.
     */
    private SadadPaymentFragment.PaymentWebViewCallback callback = null;

    @Override
    public void update() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view, container,
                false);

        webView = (WebView) view.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();

        // Every input comes from the hosting activity's intent, so the activity must be launched
        // with these extras.
        Intent i = getActivity().getIntent();

        final String sadadId = i.getStringExtra("sadadId");
        final String msisdn = i.getStringExtra("phoneNumber");
        final Money moneyAmount = (Money) i.getSerializableExtra("moneyAmount");
        final Money taxAmount = (Money) i.getSerializableExtra("taxAmount");
        final CustomerWalletTransaction.Reason reason = (CustomerWalletTransaction.Reason) i.getSerializableExtra("reason");
        final Boolean isMada = i.getBooleanExtra("isMadaCard", false);
        final String paymentToken = i.getStringExtra("paymentToken");

        // JavaScript must be on so the page can call the interface object registered below.
        settings.setJavaScriptEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setAllowFileAccessFromFileURLs(true);

        UserAgentHelper webviewAgentMod = new UserAgentHelper(getContext());
        // The platform default user agent is passed through the helper, and the result is used for
        // every request from this view.
        webView.getSettings().setUserAgentString(webviewAgentMod.augmentUserAgent(WebSettings.getDefaultUserAgent(getContext())));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Guards against a null message or an empty source before the substring work.
                if (cm != null && !TextUtils.isEmpty(cm.sourceId())) {
                    String filePath = cm.sourceId().substring(cm.sourceId().lastIndexOf("/") + 1);
                    LOG.debug("[{}:{}] {}", StringUtils.substringBefore(filePath, "."), cm.lineNumber(), cm.message());
                }
                // Returning the superclass value keeps the default console handling.
                return super.onConsoleMessage(cm);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress values from 0 to 100 go to the webviewHandler the fragment holds.
                webviewHandler.onWebViewProgressChanged(progress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, final SslError error) {
                // SsoHelper decides how the SSL error is handled; only its cancel path acts here,
                // and the other two callbacks do nothing.
                SsoHelper.processSslError(handler, error, context, new BaseWebViewClient.Callback() {
                    @Override
                    public void onCancel() {
                        if (isActivityAlive()) {
                            getActivity().setResult(Activity.RESULT_CANCELED);
                            getActivity().finish();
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


            // This overload is the only one that reports a failed load to the host.
            @Override
            @Deprecated
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LOG.warn("Received error for resource URL {} with error code {} ({})", failingUrl, errorCode, description);
                super.onReceivedError(view, errorCode, description, failingUrl);
                notifyLoadFailed();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The error code and description getters of WebResourceError exist only from API
                // 23, so older devices skip this log line.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LOG.warn("Received error for resource URL {} with error code {} ({})", request.getUrl().toString(), error.getErrorCode(), error.getDescription());
                }
                // The superclass passes main-frame errors on to the deprecated overload above,
                // which is how a failed page load reaches notifyLoadFailed.
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                // HTTP error statuses are only logged; they do not bring up the failure panel.
                LOG.error("Received HTTP error for resource URL {} with response error code {} ({})", request.getUrl().toString(), response.getStatusCode(), response.getReasonPhrase());
                super.onReceivedHttpError(view,request, response);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigation itself, so redirects stay
                // inside this view.
                return false;
            }
        });

        // The page's script sees this object under the name ItsOn. The cardType argument to
        // onSuccess is not used.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onSuccess(String cardType) {
                if (isActivityAlive()) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @JavascriptInterface
            public void onFailure(String errorCode, String errorMessage) {
                LOG.error(String.format("Sadad payment failed: %s - %s", errorCode, errorMessage));
                showError(errorMessage);
            }
        }, "ItsOn");



        // The request is asynchronous, and the web view stays empty until a URL arrives.
        ContextSingleton.getContext().getPaymentServiceProvider().getPaymentUrl(sadadId, msisdn,
                moneyAmount, taxAmount, reason, paymentToken, isMada,
                new ProviderCallbackHandlerUI<PaymentURL>(this) {
                    @Override
                    public void onSuccessUI(PaymentURL paymentURL) {
                        webView.loadUrl(paymentURL.getUrl());
                    }

                    @Override
                    public void onFailureUI(ClientError clientError) {
                        LOG.error(String.format(
                                "Failure redeeming topup from SADAD with ID %s: %s %s", sadadId,
                                clientError.getErrorCode(), clientError.getMessage()));
                        // A failed URL request ends the activity with an error result; it does not
                        // show the failure panel, so no retry is offered.
                        showError(clientError.getMessage());
                    }

                });


        return view;
    }

    /**
     * Sets an error result carrying the given message and finishes the activity.
     *
     * @param errorMessage the user-facing error message
     */
    private void showError(String errorMessage) {
        // The caller reads the message from this extra. RESULT_FIRST_USER keeps errors apart from
        // RESULT_OK and RESULT_CANCELED.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.brametor.android.extra.ERROR_MESSAGE", errorMessage);

        // If the activity is no longer alive, the result and its message are dropped.
        if (isActivityAlive()) {
            getActivity().setResult(Activity.RESULT_FIRST_USER, resultIntent);
            getActivity().finish();
        }
    }

    /**
     * Reload the web page
     */
    public void reload() {
        // Works only after onCreateView has created the web view.
        webView.reload();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, the cast fails and is logged, and
            // callback stays null.
            this.callback = (PaymentWebViewCallback) context;
        } catch (ClassCastException e) {
            LOG.error("{} must implement SadadPaymentWebviewCallbackHandler", context.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

    private void notifyLoadFailed() {
        if (callback != null) {
            callback.onLoadFailed();
        }
    }

    public interface PaymentWebViewCallback {
        void onLoadFailed();
    }


}
