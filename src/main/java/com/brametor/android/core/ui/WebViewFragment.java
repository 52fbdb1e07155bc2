/*
 * Shows one URL in a WebView, taken from the deeplink data, the URL argument or about:blank. Core
 * service URLs need auth headers. With a still-valid session they are loaded right away with the
 * rest helper's headers. If only user auth is valid, the page loads after the authentication
 * check's onSuccess on the UI thread. Otherwise the activity is finished. The WebViewClient sends
 * every navigation through loadUrl with per-URL headers. On KitKat and older, it also fetches core
 * service requests through the app's REST client. The action bar title comes from an optional
 * EXTRA_TITLE argument, or else from the loaded page's title.
 */
package com.brametor.android.core.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brametor.android.api.ServiceConstants;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.sso.BaseWebViewClient;
import com.brametor.android.core.ui.sso.SsoHelper;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.UserAgentHelper;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.rest.SaasRestTemplate;
import com.brametor.client.core.util.Deeplink;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;

import sa.ixsabex.app2.R;

public class WebViewFragment extends ItsOnFragment
{
    /**
     * Argument key for the page URL; a deeplink data argument takes priority over it in getUrl.
     */
    private static final String URL = "URL";

    private static final Logger LOG = LoggerFactory.getLogger(WebViewFragment.class);

    private WebView mWebView;

    private View mProgressBar;

    /**
     * Set from EXTRA_TITLE in onCreateView; when non-null, onPageFinished leaves the action bar
     * title alone.
     */
    private String titleOverride;

    /**
     * Headers for core service URLs. At first it holds only the app-language header. It is
     * replaced by the rest helper's headers once authentication is known to be valid, and
     * getHeadersForUrl hands this same map to the client.
     */
    private Map<String, String> urlHeaders = new HashMap<String, String>();

    @Override
    public void update()
    {
    }

    @SuppressWarnings("unused")
    public static WebViewFragment newInstance(String url, String title)
    {
        // The title argument is optional; without it, the page's own title is shown after loading.
        WebViewFragment f = new WebViewFragment();

        Bundle args = new Bundle();
        args.putString(URL, url);
        if (title != null)
        {
            args.putString("EXTRA_TITLE", title);
        }
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.web_view, container, false);

        // Title handling applies only inside an ItsOnActivity; the app name is shown until a page
        // finishes loading.
        if (getActivity() instanceof ItsOnActivity)
        {
            titleOverride = getTitleOverride();

            if (titleOverride != null)
            {
                ((ItsOnActivity) getActivity()).setActionBarTitle(titleOverride);
            }
            else
            {
                ((ItsOnActivity) getActivity()).setActionBarTitleForWebViewActivity(R.string.app_name);
            }
        }

        mWebView = (WebView) view.findViewById(R.id.webview);
        mProgressBar = view.findViewById(R.id.progressBar);

        return view;
    }

    private String getTitleOverride()
    {
        String title = null;
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            title = bundle.getString("EXTRA_TITLE");
        }

        return title;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Add the app-language header if it has been set
        LocaleUtilities.appendAppLanguageHeader(context, urlHeaders);

        WebSettings settings = mWebView.getSettings();
        // Lets page scripts ask for new windows. JavaScript is enabled because the loaded pages
        // depend on it.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);

        UserAgentHelper userAgentHelper = new UserAgentHelper(getActivity());

        // Starts from the platform default user agent and passes it through UserAgentHelper before
        // applying it.
        String newUA = WebSettings.getDefaultUserAgent(getActivity());
        newUA = userAgentHelper.augmentUserAgent(newUA);
        settings.setUserAgentString(newUA);

        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(new BaseWebViewClient(getActivity(), null)
        {

            // Every link load is handled here so the right headers go with it; returning true
            // stops the WebView from loading the URL on its own as well.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                WebViewFragment.LOG.debug("Loading {}", url);

                Map<String, String> headers = getHeadersForUrl(url);
                if (!headers.isEmpty())
                {
                    view.loadUrl(url, headers);
                }
                else
                {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url)
            {
                OperatorPlatformRestHelper restHelper = ContextSingleton.getContext()
                        .getRestHelper();
                // Only on KitKat and older, and only for core service URLs, is the request fetched
                // by the app. Returning null lets the WebView load the resource itself.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
                        && restHelper.isCoreServiceUrl(url))
                {
                    URI uri = URI.create(url);
                    return downloadBlobCurrentThread(uri, restHelper);
                }
                else
                {
                    return null;
                }
            }


            // Runs the GET on whatever thread the WebView calls shouldInterceptRequest on, through
            // the app's SaasRestTemplate. Returns null on a non-OK status or on any Throwable, so
            // the WebView falls back to its own request.
            private WebResourceResponse downloadBlobCurrentThread(URI uri, RestHelper restHelper)
            {
                try
                {
                    WebViewFragment.LOG.debug("Downloading {}", uri.toString());
                    SaasRestTemplate restTemplate = (SaasRestTemplate) restHelper.getRestClient().getRestOperations();
                    ClientHttpRequest req = restTemplate.createRequest(uri, HttpMethod.GET);
                    ClientHttpResponse response = req.execute();


                    if (response.getStatusCode() == HttpStatus.OK)
                    {
                        String contentType = getMimeString(response.getHeaders().getContentType());

                        // The response body stream is handed to the WebView unclosed, since it is
                        // read after this method returns; the charset is always given as UTF-8.
                        return new WebResourceResponse(contentType, "UTF-8", response.getBody());
                    }
                    else
                    {
                        WebViewFragment.LOG.error("ERROR fetching {}: {}",
                                req.getURI().toString(),
                                response.getStatusText());
                        // Only the failed response is closed here; a successful one stays open for
                        // the WebView.
                        response.close();
                        return null;
                    }
                }
                catch (Throwable t)
                {
                    WebViewFragment.LOG.error("Exception", t);
                    return null;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                WebViewFragment.LOG.debug("Request page finished {}", url);
                super.onPageFinished(view, url);
                // Hides the spinner on finish, even if onProgressChanged has not yet reported 100.
                mProgressBar.setVisibility(View.GONE);

                if ((WebViewFragment.this.getActivity() instanceof ItsOnActivity)
                        && (titleOverride == null))
                {
                    ((ItsOnActivity) WebViewFragment.this.getActivity()).setActionBarTitle(view.getTitle());
                }
            }

        });

        // Back key presses are handled on key up, and only while the WebView has history.
        // Returning false otherwise lets the activity handle back as usual.
        mWebView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Handle hardware back button if we can go back with webview
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && mWebView.canGoBack())
                {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });

        // Core service URLs need the latest auth headers
        String url = getUrl();
        // The first load uses the same core-service check as later navigations, so both get the
        // same headers.
        OperatorPlatformRestHelper restHelper = ContextSingleton.getContext().getRestHelper();
        if (restHelper.isCoreServiceUrl(url))
        {
            // Get the latest headers
            AccountServiceProvider accountServiceProvider = ContextSingleton.getContext()
                    .getAccountServiceProvider();

            if (accountServiceProvider.hasNonExpiredAuthentication())
            {
                // We can retrieve the latest headers directly
                urlHeaders = restHelper.getRestHeaders();

                // Add the app-language header if it has been set
                LocaleUtilities.appendAppLanguageHeader(context, urlHeaders);
            }
            else if (accountServiceProvider.hasValidUserAuth())
            {
                // Authenticate first; the page is loaded once that succeeds
                authenticationCheck.handleAuthenticationFailure();
                // Returns without loading; the authentication callback's onSuccess fetches fresh
                // headers and loads the page.
                return;
            }
            else
            {
                LOG.warn("No valid auth to use for accessing core service");
                // With no usable auth, the screen closes instead of loading the core service page
                // without credentials.
                getActivity().finish();
                return;
            }
        }

        loadWebView(url);

    }

    /**
     * Core service URLs get the shared urlHeaders map itself. Any other URL gets a new map holding
     * only the language header, which may be empty.
     */
    private Map<String, String> getHeadersForUrl(String url)
    {
        OperatorPlatformRestHelper restHelper = ContextSingleton.getContext().getRestHelper();
        if (restHelper.isCoreServiceUrl(url))
        {
            return urlHeaders;
        }

        // Other sites only get the app-language header
        Map<String, String> headers = new HashMap<String, String>();
        LocaleUtilities.appendAppLanguageHeader(context, headers);
        return headers;
    }

    private String getMimeString(MediaType mediaType)
    {
        // Drops media type parameters, for example "text/html;charset=UTF-8" becomes "text/html".
        return mediaType.getType() + "/" + mediaType.getSubtype();
    }


    private void loadWebView(String url)
    {
        // An empty map means no extra headers, so the one-argument loadUrl is used.
        if (!urlHeaders.isEmpty())
        {
            mWebView.loadUrl(url, urlHeaders);
        }
        else
        {
            mWebView.loadUrl(url);
        }
    }

    private String getUrl()
    {
        // Falls back to a blank page when there are no arguments or the chosen value is empty.
        String url = "about:blank";
        Bundle bundle = getArguments();

        if (bundle != null)
        {
            String bundleKey = URL;
            // Deeplink data takes priority over the URL argument when both are present.
            if (bundle.containsKey(Deeplink.DeeplinkIntentExtras.DEEPLINK_DATA.name()))
            {
                bundleKey = Deeplink.DeeplinkIntentExtras.DEEPLINK_DATA.name();
            }

            String bundleUrl = bundle.getString(bundleKey);
            if (StringUtils.isNotEmpty(bundleUrl))
            {
                url = bundleUrl;
            }

        }

        return url;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stops any load and detaches both clients so their callbacks, which reference this
        // fragment's views, no longer run after destroy.
        mWebView.stopLoading();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
    }

    /**
     * Built when the fragment is instantiated and used only when the initial core URL needs
     * authentication first.
     */
    private SsoHelper.AuthenticationCheck authenticationCheck =
            new SsoHelper.AuthenticationCheck().setCallback(
                    new SsoHelper.AuthenticationCheck.Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            LOG.debug("Authentication success");

                            // Auth can complete after the screen is gone, so it checks the
                            // activity first, then loads on the UI thread with freshly fetched
                            // headers.
                            if ((getActivity() != null) && !getActivity().isFinishing())
                            {
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        String url = getUrl();
                                        // Get the latest headers
                                        urlHeaders = ContextSingleton.getContext().getRestHelper().getRestHeaders();
                                        // Add the app-language header if it has been set
                                        LocaleUtilities.appendAppLanguageHeader(context, urlHeaders);
                                        loadWebView(url);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure()
                        {
                            LOG.warn("Authentication failed");
                            // A failed authentication closes the screen, unless the activity is
                            // already finishing.
                            if ((getActivity() != null) && !getActivity().isFinishing())
                            {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void requestAuthentication(final ItsOnActivity.AuthHandler authHandler,
                                ServiceConstants.AuthenticationRequestType authenticatonRequestType)
                        {
                            // An already signed-in account succeeds at once. Otherwise sign-in
                            // runs only through a live ItsOnActivity, and in any other case
                            // nothing is called.
                            if (ContextSingleton.getContext().getAccountServiceProvider().isSignedIn())
                            {
                                authHandler.onSuccess();
                            }
                            else
                            {
                                if ((getActivity() != null) && !getActivity().isFinishing()
                                        && (getActivity() instanceof ItsOnActivity))
                                {
                                    ((ItsOnActivity) getActivity()).doSignIn(authHandler);
                                }
                            }
                        }
                    });

    private WebChromeClient webChromeClient = new WebChromeClient()
    {
        public boolean onConsoleMessage(ConsoleMessage consoleMessage)
        {
            if ((consoleMessage != null) && !TextUtils.isEmpty(consoleMessage.sourceId()))
            {
                // Logs the script's file name without path or extension, for example a sourceId
                // ending in "/js/app.min.js" is logged as "app", followed by the line number and
                // message.
                LOG.debug("[{}:{}] {}",
                        StringUtils.substringBefore(consoleMessage.sourceId()
                                .substring(consoleMessage.sourceId().lastIndexOf("/") + 1), "."),
                        consoleMessage.lineNumber(),
                        consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int progress)
        {
            // Shows the progress bar for every value below 100 and hides it at 100.
            mProgressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        }

    };

}
