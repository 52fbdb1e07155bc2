/*
 * Shows the contract page in a WebView inside the faq_view layout, loading the URL passed in the
 * MY_CONTRACT_URL extra. Without system configuration, onCreate detours to the loading screen.
 * Otherwise it hides the search bar, builds or keeps the WebView, and adds it to the container. A
 * last-open time in the default shared preferences, checked against a 30-minute timeout, decides
 * whether the WebView is rebuilt. Two static flags, shared by all instances, also steer rebuilding
 * and the back key.
 */
package com.brametor.android.core.ui.help;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.LoadingActivityHelper;
import com.brametor.android.core.ui.sso.BaseWebViewClient;
import com.brametor.android.core.util.UserAgentHelper;
import com.brametor.android.core.util.WebViewUtils;
import com.brametor.client.core.time.TimeService;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class MyContractActivity extends ItsOnActivity {

    public static final String MY_CONTRACT_URL = "my_contract_url";
    /**
     * 1,800,000 ms is 30 minutes.
     */
    private static final long WEB_CACHE_TIMEOUT = 1800000;//timeout in millisecond

    private WebView mWebView;
    private FrameLayout webContainer;
    private static final Logger LOG = LoggerFactory.getLogger("MyContractActivity");
    private static final String LAST_OPEN_TIME = "LAST_OPEN_TIME_CONTRACT";
    /**
     * Recreated empty on each initializeWebView call. It is sent with every load, including links
     * followed inside the page.
     */
    private Map<String, String> headers;

    /**
     * When true it forces a rebuild and is cleared at once.
     */
    private static boolean isLocalContent = false;

    private final TimeService timeService = ContextSingleton.getContext().getTimeService();
    private static boolean webViewReload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!LoadingActivityHelper.hasSystemConfiguration()) {
            LoadingActivityHelper.detourToLoadingScreen(LoadingActivityHelper.RequiredResource.SYSTEM_CONFIGURATION, this);
            // Returns before setContentView, so no layout or web setup runs.
            return;
        }

        setContentView(R.layout.faq_view);
        setActionBarTitleForWebViewActivity(R.string.more_tab_my_contract);

        webContainer = (FrameLayout) findViewById(R.id.webContainer);

        //hide search-urls layout.
        final View searchUrlsLayout = findViewById(R.id.search_layout);
        searchUrlsLayout.setVisibility(View.GONE);

        initializeWebView();
        webContainer.addView(mWebView);
    }

    private void initializeWebView(){
        headers = new HashMap<String, String>();

        // Rebuilds when there is no WebView yet, when the stored open time is missing or too old,
        // or when local content was flagged. Otherwise the existing WebView is kept.
        if(mWebView == null || isWebCacheTimeout() || isLocalContent){
            isLocalContent = false;
            mWebView = new WebView(getApplicationContext());
            mWebView.setWebViewClient(new BaseWebViewClient(this, null) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url, headers);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    LOG.debug("failingUrl: {} error: {} description : {}",failingUrl,errorCode,description);
                    // Only records the error for onKeyDown; nothing is reloaded here.
                    webViewReload = true;
                }
            });

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSaveFormData(false);
            webSettings.setSavePassword(false);
            webSettings.setUserAgentString(
                    new UserAgentHelper(this).augmentUserAgent(WebSettings.getDefaultUserAgent(this))
            );
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            mWebView.requestFocus(View.FOCUS_DOWN);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    showDeterminateProgressBar(progress);
                    LOG.debug("Progress: {}", progress);
                }
            });

            Intent intent = getIntent();
            String url = intent.getStringExtra(MY_CONTRACT_URL);
            // A missing or blank extra leaves the new WebView with no page.
            if (StringUtils.isNotBlank(url)) {
                mWebView.loadUrl(url, headers);
            }
        } else {
            // The open time is stored only in this branch. The bar is shown as complete because no
            // load starts.
            saveOpenTime();
            showDeterminateProgressBar(100);
        }
    }

    /**
     * True when no time is stored (-1) or more than 30 minutes have passed. Example: stored
     * 1,000,000 and now 2,900,000 gives a difference of 1,900,000, which is over 1,800,000, so
     * this is a timeout.
     */
    private boolean isWebCacheTimeout() {
        long currentOpenTime = PreferenceManager.getDefaultSharedPreferences(this).getLong(LAST_OPEN_TIME, -1);
        long timeDiff = timeService.getTime().getTime() - currentOpenTime;
        return ((currentOpenTime == -1) || (timeDiff > WEB_CACHE_TIMEOUT));
    }

    private void saveOpenTime() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putLong(LAST_OPEN_TIME, timeService.getTime().getTime());
        editor.apply();
    }

    @Override
    public void onDestroy() {
        WebViewUtils.removeAllCookies(getApplicationContext());
        // webContainer is not set when onCreate detoured to the loading screen
        if (webContainer != null) {
            webContainer.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history. If that step empties the history and a load
        // error was seen, the flag is cleared and the same press also goes to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            if(!mWebView.canGoBack() && webViewReload){
                webViewReload = false;
                return super.onKeyDown(keyCode, event);
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean useDeterminateProgressBar() {
        return true;
    }
}
