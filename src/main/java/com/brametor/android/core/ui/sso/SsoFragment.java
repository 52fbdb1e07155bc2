package com.brametor.android.core.ui.sso;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FixedFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.UserAgentHelper;
import com.brametor.client.core.CallbackHandler;
import com.brametor.client.core.model.ClientBounceMethod;
import com.brametor.client.core.model.ClientBounceResponse;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.SsoProvider;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Logic for processing SSO (Single-Sign On) of bounce request.
 *
 */
public class SsoFragment extends FixedFragment {

    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(SsoFragment.class);

    /**
     * MIME type
     */
    private static final String MIMETYPE_HTML = "text/html";

    /**
     * Encoding used
     */
    private static final String ENCODING_UTF8 = "UTF-8";

    /**
     * Regex for line end
     */
    private static final String LINE_END_REGEX = "(\\r|\\n|\\r\\n|%0A)";

    /**
     * URL for form submission to be loaded to WebView
     */
    private static final String SUBMIT_FORM_URL = "javascript:document.forms[0].submit()";

    /**
     * Callback for webviewclient.
     */
    public interface Callback {
        /**
         * Triggered after authentication failure.
         */
        void onAuthenticationFailure();

        /**
         * Triggered after user cancelled a login attempt
         */
        void onCancel();

        /**
         * Triggered after failure loading target URL.
         */
        void onPageLoadFailure();

        /**
         * Triggered after WebView's loading progress changed.
         *
         * @param newProgress loading progress
         */
        void onWebViewProgressChanged(int newProgress);
    }

    private final SsoProvider ssoProvider = ContextSingleton.getContext().getSsoProvider();

    /**
     * Target URI to load
     */
    private Uri uri;

    /**
     * Callback for authentication failure.
     */
    private Callback callback;

    /**
     * WebViewClient for SSO
     */
    private SsoWebViewClient webViewClient;

    /**
     * WebView for target URI
     */
    private WebView mWebView;

    /**
     * HTML form request payload from the SSO bounce response
     */
    private String requestForm;

    /**
     * URL location loaded into the WebView
     */
    private String destinationUrl;

    /**
     * WebBackForwardList index when start loading the destination URL.
     */
    private int startUrlHistoryIndex = -1;

    private boolean isUseCustomizedClients = false;

    private boolean isFormSubmitted = false;

    private int currentRedirectCount = 0;

    private boolean isCurrentPageFinished = true;

    /**
     * Configure the fragment for target URI and if use customized clients.
     *
     * <p>An "uri" of {@code null} means the SSO provider's URL will be used.</p>
     *
     * @param uri target URI
     * @param isUseCustomizedClients customized client feature
     */
    public void configure(Uri uri, boolean isUseCustomizedClients) {
        this.uri = uri;
        this.isUseCustomizedClients = isUseCustomizedClients;
    }

    /**
     * Called when a fragment is first attached to its context.
     * @param context context of the activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            this.callback = (SsoFragment.Callback)context;
        } catch (ClassCastException e) {
            try {
                // See if the parent fragment implements the callback interface
                this.callback = (SsoFragment.Callback)getParentFragment();
            } catch (ClassCastException e2) {
                throw new ClassCastException(context.toString()
                        + " must implement " + SsoFragment.Callback.class.getName());
            }
        }
    }

    /**
     * Create the UI with a WebView. The target URI previously set is loaded after
     * UI creation.
     *
     * <p>Please note that the target URI can be {@code null} which means
     * the SSO provider's URL will be used.</p>
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = null;
        Context context = getContext();

        if (isActivityAlive()) {
            super.onCreateView(inflater, container, savedInstanceState);
            result = inflater.inflate(R.layout.web_view, container, false);
            mWebView = (WebView) result.findViewById(R.id.webview);
            String userAgent = new UserAgentHelper(getContext()).augmentUserAgent(WebSettings.getDefaultUserAgent(getContext()));
            mWebView.getSettings().setUserAgentString(userAgent);

            BaseWebViewClient.Callback baseCallback = new BaseWebViewClient.Callback() {
                @Override
                public void onAuthenticationFailure() {
                    callback.onAuthenticationFailure();
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onPageLoadFailure() {
                    callback.onPageLoadFailure();
                }
            };

            webViewClient = new SsoWebViewClient(context, ssoProvider, baseCallback) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                    // Reset currentRedirectCount to 0 when a URL is overridden after the page finished,
                    // so it is treated as a new page for back navigation.
                    if (isCurrentPageFinished) {
                        currentRedirectCount = 0;
                    }

                    return super.shouldOverrideUrlLoading(webView, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    isCurrentPageFinished = false;
                    if (mWebView.getVisibility() != View.VISIBLE && uri != null) {
                        try {
                            URI uri2 = new URI(uri.toString());
                            LOG.debug("onPageStarted:  url {} destinationUrl {}  uri2 {}", url, destinationUrl, uri2.toString());

                            if (url.startsWith(uri2.getScheme().concat("://").concat(uri2.getHost()))) {
                                LOG.debug("onPageStarted: starting destination url {}", url);
                                mWebView.setVisibility(View.VISIBLE);
                                updateStartUrlHistoryIndex(url);
                            }
                        } catch (URISyntaxException e) {
                            LOG.debug("onPageStarted: ignore post-processing of destination url {}", url);
                        }
                    } else if (startUrlHistoryIndex < 0) {
                        if (destinationUrl == null) {
                            LOG.warn("onPageStarted: destination url is null when starting url {}", url);
                        } else if (destinationUrl.contains(url)) {
                            updateStartUrlHistoryIndex(url);
                        }
                    }

                }

                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                    if ((!isCurrentPageFinished)) {
                        currentRedirectCount++;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    isCurrentPageFinished = true;
                    if (requestForm != null) {
                        if (!isFormSubmitted && url.contains("form")) {
                            LOG.debug("onPageFinished: submit form with url {}", url);
                            view.loadUrl(SUBMIT_FORM_URL);

                            isFormSubmitted |= url.replaceAll(LINE_END_REGEX, "").contains(requestForm.replaceAll(LINE_END_REGEX, ""));
                        }
                    }
                }

                private void updateStartUrlHistoryIndex(String url) {
                    WebBackForwardList history = mWebView.copyBackForwardList();
                    startUrlHistoryIndex = history.getCurrentIndex();
                    if (history.getCurrentItem() != null && (!url.equalsIgnoreCase(history.getCurrentItem().getOriginalUrl()))) {
                        startUrlHistoryIndex++;
                    }
                    if (isFormSubmitted) {
                        startUrlHistoryIndex++;
                    }
                }
            };

            mWebView.setWebViewClient(webViewClient);

            mWebView.setWebChromeClient(new WebChromeClient() {
                private final Map<WebView, Dialog> webViewPopupDialogMap = new HashMap<>();

                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                    final WebView newWebView = new WebView(view.getContext());
                    ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                    Dialog dialog = null;

                    if (isDialog) {
                        newWebView.getSettings().setJavaScriptEnabled(true);
                        newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
                        newWebView.getSettings().setSupportMultipleWindows(false);
                        newWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        dialog = DialogUtilities.createPopupDialog(view.getContext(), newWebView, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, null, null);
                        dialog.setCancelable(true);
                        if (dialog.getWindow() != null){
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        }
                        webViewPopupDialogMap.put(newWebView, dialog);
                    } else {
                        view.addView(newWebView);
                        updateWebViewSettings(newWebView);
                    }

                    resultMsg.sendToTarget();
                    newWebView.setWebViewClient(webViewClient);
                    newWebView.setWebChromeClient(this);

                    if (isDialog) {
                        dialog.setOnDismissListener(di -> onCloseWindow(newWebView));
                        dialog.show();
                    }

                    return true;
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    if (consoleMessage != null && !TextUtils.isEmpty(consoleMessage.sourceId())) {
                        String tag = consoleMessage.sourceId();
                        LOG.debug("[{}:{}] {}", StringUtils.substringBefore(tag.substring(tag.lastIndexOf("/") + 1), "."), consoleMessage.lineNumber(), consoleMessage.message());
                    } else {
                        LOG.debug("consoleMessage == null or sourceId == null");
                    }
                    return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    callback.onWebViewProgressChanged(newProgress);
                }

                @Override
                public void onCloseWindow(WebView view) {
                    final Dialog dialog = webViewPopupDialogMap.remove(view);
                    super.onCloseWindow(view);
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    view.destroy();
                    if (dialog != null) {
                        dialog.setOnDismissListener(null);
                        dialog.cancel();
                    }
                }
            });

            if (uri != null) {
                if (ssoProvider.getSsoToken() == null) {
                    callback.onAuthenticationFailure();
                } else {
                    getWebViewRequestForm(uri.toString());
                }
            } else {
                loadWebView(mWebView);
            }

        } else {
            LOG.debug("onCreateView: activity no longer available. Skip.");
        }

        return result;
    }

    public boolean onNavigationBack() {
        boolean result = false;
        int currentIndex = mWebView.copyBackForwardList().getCurrentIndex();
        if ((currentIndex > startUrlHistoryIndex) && (startUrlHistoryIndex >= 0)) {
            currentRedirectCount = (currentRedirectCount == 0) ? ++currentRedirectCount : currentRedirectCount;
            while ((currentRedirectCount > 0) && (currentIndex > startUrlHistoryIndex)) {
                mWebView.goBack();
                currentRedirectCount--;
                currentIndex = mWebView.copyBackForwardList().getCurrentIndex();
            }

            currentRedirectCount = 0;
            isCurrentPageFinished = true;
            result = true;
        }

        return result;
    }

    /**
     * Get the SSO bounce request form for the given URL and load it into the WebView.
     *
     * @param requestUrl
     *      SSO service URL
     */
    private void getWebViewRequestForm(String requestUrl) {
        if (!ssoProvider.hasValidSsoToken()) {
            LOG.warn("SSO Token is invalid before getting bounce SSO request form. Callback authentication failure.");
            callback.onAuthenticationFailure();
        }
        else {
            ssoProvider.getSsoBounceInfo(requestUrl, ClientBounceMethod.EMBEDDED_HTML, new CallbackHandler<ClientBounceResponse>() {
                @Override
                public void onSuccess(ClientBounceResponse value) {
                    requestForm = value.getPayload();
                    LOG.debug("Received HTML form {}", requestForm);
                    loadWebViewOnUiThread();
                }

                @Override
                public void onFailure(ClientError error) {
                    LOG.error("Failed to get bounce SSO request form. Error: {}", error.getMessage());
                    callback.onAuthenticationFailure();
                }
            });
        }
    }

    /**
     * Reload the web page
     *
     */
    public void reloadWeb() {
        for (int i = mWebView.getChildCount() - 1; i >= 0; i--) {
            View child = mWebView.getChildAt(i);
            mWebView.removeViewAt(i);
            if (child instanceof WebView) {
                ((WebView) child).destroy();
            }
        }
        mWebView.removeAllViews();
        isFormSubmitted = false;

        if (uri != null) {
            getWebViewRequestForm(uri.toString());
        } else {
            loadWebView(mWebView);
        }
    }

    /**
     * Get the request URL location from target URI or from the SSO provider's URL if {@code uri} is null.
     *
     * @param headers Request header used by the provider for the location.
     * @return location to be loaded.
     */
    private String getLoadUrlLocation(Map<String, String> headers) {

        String location = null;

        if (uri != null) {
            // Use target URI set earlier in configuration
            location = uri.toString();
        }
        else {
            // Update SSO header
            SsoHelper.updateSsoUrlHeaders(ssoProvider, headers);

            LocaleUtilities.appendAppLanguageHeader(getContext(), headers);

            // Get URL location
            if (ssoProvider.getSsoUrl() != null) {
                location = ssoProvider.getSsoUrl().getLocation();
            }
        }

        return location;
    }

    /**
     * Load WebView on UI Thread
     *
     */
    private void loadWebViewOnUiThread() {

        if (!isActivityAlive()) {
            return;
        }

        Objects.requireNonNull(getActivity()).runOnUiThread(() -> loadWebView(mWebView));
    }

    /**
     * Load given WebView with the request form, or with the destination URL if there is no form.
     *
     * @param view WebView for the target URL
     */
    private void loadWebView(WebView view) {
        Map<String, String> headers = new HashMap<>();
        destinationUrl = getLoadUrlLocation(headers);

        if (destinationUrl != null) {
            updateWebViewSettings(view);

            if (requestForm != null) {
                view.setVisibility(View.INVISIBLE);
                view.loadData(requestForm, MIMETYPE_HTML, ENCODING_UTF8);
            } else {
                if (headers.size() > 0) {
                    view.loadUrl(destinationUrl, headers);
                } else {
                    view.loadUrl(destinationUrl);
                }
            }
        }
        else {
            LOG.error("Destination URL is null. Abort loading URL.");
            DialogUtilities.showErrorDialog(getContext(), R.string.error_unknown);
        }
    }

    /**
     * Configure the WebView settings and add the SSO JavaScript interface.
     *
     * @param view WebView for the target URL
     */
    private void updateWebViewSettings(WebView view) {
        view.getSettings().setSupportMultipleWindows(true);
        view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setSaveFormData(false);
        view.getSettings().setSavePassword(false);

        LOG.debug("SSO home adding JS callback {}", destinationUrl);

        // Add the JS interface matching the configured SSO service provider
        SsoJavascriptCallback callback = SsoFactory.createSsoJavascriptCallback(getContext(), isUseCustomizedClients, view, webViewClient);
        view.addJavascriptInterface(callback, callback.getJSInterfaceName());
        view.loadUrl("about:blank");
    }

    /**
     * Show WebView
     *
     * @param visible true to show WebView, false otherwise
     */
    public void showWebview(boolean visible) {
        mWebView.setVisibility(visible? View.VISIBLE : View.GONE);
    }
}
