/*
 * Shows the FAQ in a WebView, loading the configured FAQ URL when online and the bundled faq.html
 * otherwise, with a find-in-page bar for the local copies. When the enable_faq_web_caching
 * resource is set, the WebView is kept in a static SoftReference and the next opening reuses it if
 * it holds remote content and is within 30 minutes of the last opening; otherwise a new WebView is
 * built and loaded. Static flags carry state between instances: isLocalContent forces a rebuild
 * after local content, and webViewReload lets the back key leave the screen after an error reload.
 * onDestroy detaches the WebView and its clients so a reused instance can join the next screen.
 */
package com.brametor.android.core.ui.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.LoadingActivityHelper;
import com.brametor.android.core.ui.sso.BaseWebViewClient;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.NoticesHelper;
import com.brametor.android.core.util.UserAgentHelper;
import com.brametor.android.core.util.Utilities;
import com.brametor.android.core.util.WebViewUtils;
import com.brametor.client.core.model.ClientSubscriberNetworkId;
import com.brametor.client.core.op.discover.InitializationProvider;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.time.TimeService;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class FAQActivity extends ItsOnActivity {

    private static final Logger LOG = LoggerFactory.getLogger("FAQActivity");
    private static final String REQUEST_HEADER_X_IO_PHONE_NUMBER = "X-IO-Phone-Number";
    /**
     * Static, so both providers are taken from ContextSingleton when the class is first loaded,
     * not once per instance.
     */
    private static final AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    private static final InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();
    public static final String ASSET_FILE_NAME = "faq.html";
    private static final String cacheFileName = "FAQContent";
    private static final String LAST_OPEN_TIME = "LAST_OPEN_TIME";
    // Timeout value is 30 minutes, 30 x 60 x1000
    private static final long WEB_CACHE_TIMEOUT = 30 * 60 * 1000;
    /**
     * True when the current WebView shows bundled or file content. The cache check refuses to
     * reuse such a WebView, so the next opening tries the network again.
     */
    private static boolean isLocalContent = false;
    /**
     * Set by onReceivedError and cleared by onKeyDown once the back history runs out.
     */
    private static boolean webViewReload = false;
    private final TimeService timeService = ContextSingleton.getContext().getTimeService();

    private WebView mWebView;
    /**
     * Static and resolved only in the online branch, so a reused or offline WebView works with the
     * URL from an earlier opening, or with null if none was ever resolved.
     */
    private static String itsonUrl;
    private Map<String, String> headers;
    /**
     * The soft reference lets the runtime drop the cached WebView under memory pressure; get()
     * then returns null and a new one is built.
     */
    private static SoftReference<WebView> webViewSoftReference;
    private FrameLayout webContainer;
    private LinearLayout searchLayout;
    private EnhancedEditText findBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without system configuration the activity detours to the loading screen and returns
        // before any view is set up, so the view fields stay null.
        if(!LoadingActivityHelper.hasSystemConfiguration()){
            LoadingActivityHelper.detourToLoadingScreen(LoadingActivityHelper.RequiredResource.SYSTEM_CONFIGURATION, this);
            return;
        }
        setContentView(R.layout.faq_view);
        setActionBarTitleForWebViewActivity(R.string.help2_faq);
        webContainer = findViewById(R.id.webContainer);

        Button next = findViewById(R.id.next_button);
        Button previous = findViewById(R.id.previous_button);
        searchLayout = findViewById(R.id.search_layout);

        findBox = findViewById(R.id.search_text);
        // Must run before addView, since it assigns mWebView either from the cache or as a new
        // instance.
        initializeWebView();
        webContainer.addView(mWebView);
        next.setOnClickListener( v -> {
            // findNext(true) moves forward and findNext(false) moves backward through the matches
            // from findAllAsync; the keyboard is hidden after each step.
            mWebView.findNext(true);
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(findBox.getWindowToken(), 0);
        });
        previous.setOnClickListener(v -> {
            mWebView.findNext(false);
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(findBox.getWindowToken(), 0);
        });
        // Each text change restarts the search for the whole text, and an empty box clears the
        // highlights.
        findBox.setTextChangedListener(() -> {
            String checkNull = findBox.getText().toString();
            if (checkNull!=null && !checkNull.isEmpty() && checkNull.length() != 0) {
                mWebView.findAllAsync(checkNull);
                try {
                    // Highlight the matches through the hidden setFindIsUp method
                    Method[] md = WebView.class.getDeclaredMethods();
                    for (Method md2 : md) {
                        if (md2.getName().equals("setFindIsUp")) {
                            md2.setAccessible(true);
                            md2.invoke(mWebView, true);
                            break;
                        }
                    }
                } catch (Exception ex) {
                }
            }else{
                mWebView.clearMatches();
            }
        });

        // The keyboard's search action acts like the next button; any other editor action returns
        // false and is left to the default handling.
        findBox.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mWebView.findNext(true);
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(findBox.getWindowToken(), 0);
                handled = true;
            }
            return handled;
        });
    }

    // Function to initialize the WebView
    private void initializeWebView() {
        // Rebuilt on every creation and reused by shouldOverrideUrlLoading, so every navigation
        // to the FAQ host carries the same headers.
        headers = new HashMap<>();
        // Check if to enable or disable this feature for particular customer
        if (getResources().getBoolean(R.bool.enable_pass_phone_number_to_faq_web_view)) {
            // Get the subscriberId
            String subscriberId = initializationProvider.getSubscriberNetworkId();

            // Retrieve the account subscriber for the given subscriber number
            ClientSubscriberNetworkId accountSubscriber = accountServiceProvider.findAccountSubscriberCache(subscriberId);

            // The header is added only when the subscriber is in the cache, so the map may stay
            // empty, and loadUrl then sends no extra headers.
            if (accountSubscriber != null) {
                String phoneNumber = accountSubscriber.getPhoneNumber();
                headers.put(REQUEST_HEADER_X_IO_PHONE_NUMBER, phoneNumber);
            }

            LOG.debug("headers: {}", headers);
        }

        boolean webCachingEnabled = getResources().getBoolean(R.bool.enable_faq_web_caching);

        if(webViewSoftReference!=null){
            // Null when nothing was cached or the soft reference was cleared, which sends the code
            // into the rebuild branch.
            mWebView = webViewSoftReference.get();
        }

        // Check if cached WebView exists and is not timeout and not local content
        if (webCachingEnabled && mWebView!=null && !isWebCacheTimeout() && isLocalContent == false) {
            // Refreshing the time on reuse means the 30 minutes count from the latest opening, not
            // from when the WebView was built.
            saveOpenTime();
            // The reused WebView had its clients replaced in onDestroy, so this instance's clients
            // are attached again.
            setWebViewClients();
            // Finish the ProgressBar
            showDeterminateProgressBar(100);
        } else {
            // Cleared here and set again only by the offline branch or by loadWebView.
            isLocalContent = false;
            // Built on the application context, so the cached instance keeps no reference to this
            // activity.
            mWebView = new WebView(getApplicationContext());
            if (webCachingEnabled) {
                // Only a WebView built while caching is on is stored for reuse.
                webViewSoftReference = new SoftReference<>(mWebView);
                saveOpenTime();
            }
            setWebViewClients();

            final WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSaveFormData(false);
            webSettings.setSavePassword(false);
            UserAgentHelper uAHelper = new UserAgentHelper(this);
            String augmentedUserAgentString = uAHelper.augmentUserAgent(WebSettings.getDefaultUserAgent(this));
            webSettings.setUserAgentString(augmentedUserAgentString);
            // LOAD_NO_CACHE makes each load go to the network instead of the browser cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.requestFocus(View.FOCUS_DOWN);


            if (Utilities.isNetworkAvailable(this)) {
                // The search bar is hidden for remote content and shown only for local content.
                searchLayout.setVisibility(View.GONE);
                if (initializationProvider.getSystemConfiguration() != null) {
                    // The configuration URL takes priority; the faq_url string is the fallback
                    // when it is null or empty, and LocaleUtilities then replaces the variables in
                    // whichever was chosen.
                    itsonUrl = initializationProvider.getSystemConfiguration().getFaqUrl();
                }
                if (StringUtils.isEmpty(itsonUrl)) {
                    itsonUrl = getString(R.string.faq_url);
                }
                itsonUrl = LocaleUtilities.replaceVariables(itsonUrl, FAQActivity.this);

                // A URL that is blank after replacement falls back to loadWebView instead of
                // loading nothing.
                if(StringUtils.isNotBlank(itsonUrl)) {
                    mWebView.loadUrl(itsonUrl, headers);
                }else{
                    loadWebView();
                }
            } else {
                searchLayout.setVisibility(View.VISIBLE);
                // Display the bundled content in the local WebView
                NoticesHelper.loadContentFromLocalAssets(this, ASSET_FILE_NAME, mWebView);
                // Marks the content as local so the next opening rebuilds and tries the network.
                isLocalContent = true;
            }
        }
    }

    // Attaches the clients of this activity to mWebView
    private void setWebViewClients() {
        // Set on every opening, because onDestroy swaps in a plain WebViewClient.
        mWebView.setWebViewClient(new BaseWebViewClient(this, null) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link itself so the headers go along to the FAQ host; returning true
                // stops the WebView's own load.
                String faqHost = itsonUrl != null ? Uri.parse(itsonUrl).getHost() : null;
                // Hosts compare case-insensitively. A null faqHost or a different host loads the
                // link without the headers, so the phone number header only goes to the FAQ host.
                if (faqHost != null && faqHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url, headers);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LOG.debug("failingUrl: {} error: {} description : {}", failingUrl , errorCode , description);
                // Any load error swaps in the file-based content and flags the reload for the back
                // key.
                loadWebView();
                webViewReload = true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100 and drives the activity's determinate bar.
                showDeterminateProgressBar(newProgress);
                LOG.debug("Progress: {}", newProgress);
            }
        });
    }

    // Check whether the last opening of the FAQActivity is older than the cache timeout
    private boolean isWebCacheTimeout(){
        // A missing value reads as -1 and counts as timed out. For example, a last opening at
        // 1,000,000 ms and now at 2,900,000 ms gives 1,900,000 ms, which is over the 1,800,000 ms
        // limit, so it has timed out.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        long lastOpenTime = sharedPref.getLong(LAST_OPEN_TIME, -1);
        long now = timeService.getTime().getTime();
        return (lastOpenTime == -1 || (now-lastOpenTime) > WEB_CACHE_TIMEOUT);
    }

    // Save the time when starting the FAQActivity
    private void saveOpenTime(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        long now = timeService.getTime().getTime();
        editor.putLong(LAST_OPEN_TIME, now);
        // apply writes to disk in the background but updates the in-memory value at once, so the
        // next read sees it.
        editor.apply();
    }

    /**
     * Puts the file-based FAQ content in place of the remote page and turns on the search bar and
     * the local flag for it.
     */
    private void loadWebView(){
        NoticesHelper.loadFileToWebView(this, ASSET_FILE_NAME, cacheFileName, itsonUrl, mWebView);
        searchLayout.setVisibility(View.VISIBLE);
        isLocalContent = true;
    }

    @Override
    public void onDestroy() {
        // Make sure to clear any cookies that the WebView dropped
        WebViewUtils.removeAllCookies(getApplicationContext());

        // Remove web view from container
        if(webContainer != null) {
            // Detaches the WebView, which may be cached for reuse, because a view that still has a
            // parent can't be added to the next activity's container.
            webContainer.removeAllViews();
        }

        // Drop the clients that refer to this activity; the next opening attaches its own.
        if (mWebView != null) {
            // A plain WebViewClient rather than null keeps link loading inside the WebView instead
            // of handing links to another app.
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.setWebChromeClient(null);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            // Goes back in the WebView history; the key is consumed unless the history is now
            // empty after an error reload.
            mWebView.goBack();
            // If there's no web page history left after a reload, bubble up
            // to the default system behavior (probably exit the activity)
            if (!mWebView.canGoBack() && webViewReload) {
                // The flag is cleared before the key is passed on, so the default back handling
                // happens only once per reload.
                webViewReload = false;
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean useDeterminateProgressBar(){
        // Reports true, to match the percentage updates sent to showDeterminateProgressBar.
        return true;
    }

}
