/*
 * Hands each URL passed to shouldOverrideUrlLoading to the activity's launchUrl, with the referrer
 * and SSO flag fixed at construction; returning true stops the WebView from loading that URL
 * itself.
 */
package com.brametor.android.core.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brametor.android.api.ParcelableReferrer;

public class DeeplinkWebViewClient extends WebViewClient {
    private ItsOnActivity itsOnActivity;
    private ParcelableReferrer referrer;
    private boolean isSSOEnabled;

    public DeeplinkWebViewClient(ItsOnActivity itsOnActivity, ParcelableReferrer referrer, boolean isSSOEnabled) {
        super();
        this.itsOnActivity = itsOnActivity;
        this.referrer = referrer;
        this.isSSOEnabled = isSSOEnabled;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        itsOnActivity.launchUrl(url, isSSOEnabled, referrer);
        return true;
    }
}
