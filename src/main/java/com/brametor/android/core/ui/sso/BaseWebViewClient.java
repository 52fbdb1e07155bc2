package com.brametor.android.core.ui.sso;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brametor.android.core.util.Utilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common WebViewClient used by all WebViews
 *
 */
public class BaseWebViewClient extends WebViewClient {

    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(BaseWebViewClient.class);

    /**
     * Interface for callback related to webview client.
     */
    public interface Callback {
        /**
         * Triggered after failure loading target URL.
         */
        void onPageLoadFailure();

        /**
         * Triggered after authentication failure.
         */
        void onAuthenticationFailure();

        /**
         * Triggered after user cancelled a login attempt
         */
        void onCancel();
    }

    /**
     * Context
     */
    private Context mContext;

    /**
     * Callback for page load and authentication events
     */
    private Callback callback;

    /**
     * Protected constructor
     */
    protected BaseWebViewClient()
    {
        super();
    }

    /**
     * Create a new instance of BaseWebViewClient.
     *
     * @param context context of the activity that's creating this object
     * @param callback callback to update the state of UI
     */
    public BaseWebViewClient(Context context, Callback callback) {
        this();

        this.mContext = context;
        this.callback = callback;
    }

    /**
     * Report authentication failure.
     */
    public void handleAuthenticationFailure()
    {
        if (callback != null) {
            callback.onAuthenticationFailure();
        }
    }

    /**
     * Called when the {@link WebViewClient} loads a resource from given URL inside the WebView fails. Log the
     * error and report the page load failure.
     *
     * @param view      the web view to which this client is attached to
     * @param errorCode the error code corresponding to the WebViewClient.ERROR_* values
     * @param description the description of the error
     * @param failingUrl the current url;
     */
    @Override
    @Deprecated
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        LOG.warn("Received error for resource URL {} with error code {} ({})", failingUrl, errorCode, description);

        super.onReceivedError(view, errorCode, description, failingUrl);

        if (callback != null) {
            callback.onPageLoadFailure();
        }
    }

    /**
     * Called when the {@link WebViewClient} loads a resource from given URL inside the WebView fails. Log the
     * error.
     *
     * @param view      the web view to which this client is attached to
     * @param request   the request that resulted in the error
     * @param error     the error describing the failure
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        LOG.warn("Received error for resource URL {} with error code {} ({})", request.getUrl().toString(), error.getErrorCode(), error.getDescription());

        super.onReceivedError(view, request, error);
    }

    /**
     * Called when the {@link WebViewClient} loads a resource from a given URL inside the WebView returns
     * an HTTP response error. Log the error.
     *
     * @param view the WebView that is initiating the callback.
     * @param request the request url and headers.
     * @param response the received response for request url and headers.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response)
    {
        LOG.error("Received HTTP error for resource URL {} with response error code {} ({})",
                request.getUrl().toString(), response.getStatusCode(), response.getReasonPhrase());

        super.onReceivedHttpError(view, request, response);
    }

    /**
     * Handle unhandled Key events
     *
     * @param view the web view receiving key event
     * @param event the key event received
     */
    @Override
    @Deprecated
    public void onUnhandledKeyEvent(WebView view, KeyEvent event)
    {
        LOG.debug("Encounter unhandled key event from {} (source {})",
                (event.getDevice() != null)? event.getDevice().getDescriptor() : null, event.getSource());
        super.onUnhandledKeyEvent(view, event);
    }

    /**
     * Notify the host application that an SSL error occurred. The error is logged and, if the
     * activity is still active, passed on to {@link SsoHelper} for handling.
     *
     * @param view the WebView that is initiating the callback.
     * @param handler an {@link SslErrorHandler} object that will handle the user's response.
     * @param error the {@link SslError} object that contains the error information.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LOG.warn("Received SSL error {} for URL {}", error.getPrimaryError(), error.getUrl());

        Activity activity = Utilities.getActivityFromContext(mContext);

        if (activity != null && !activity.isFinishing()) {
            SsoHelper.processSslError(handler, error, mContext, callback);
        }
    }

    /**
     * Notify the host application that a request for http authentication has been received on the
     * url specified by the caller. The request is logged and passed to the default handling.
     *
     * @param view the view that initiated the call.
     * @param handler the handler object that receives user credentials for http authentication.
     * @param host the host requiring authentication.
     * @param realm the realm for which authentication is required.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                          String host, String realm)
    {
        LOG.debug("Received HTTP Auth Request for host {} (realm {})", host, realm);
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }
}
