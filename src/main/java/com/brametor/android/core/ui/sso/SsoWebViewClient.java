package com.brametor.android.core.ui.sso;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.brametor.android.core.util.LaunchAppUtils;
import com.brametor.client.core.eligibility.model.LoginUrl;
import com.brametor.client.core.providers.SsoProvider;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WebViewClient of the SSO web views. Links that are not http(s), such as tel: or mailto:, go to
 * the app that handles them. A page that leads back to the SSO login is loaded with the SSO
 * provider's login headers, as the first load in {@link SsoFragment} is; every other page loads in
 * the WebView as usual.
 */
public class SsoWebViewClient extends BaseWebViewClient {
    private static final Logger LOG = LoggerFactory.getLogger(SsoWebViewClient.class);

    private final Context context;
    private final SsoProvider ssoProvider;

    public SsoWebViewClient(Context context, SsoProvider ssoProvider, Callback callback) {
        super(context, callback);
        this.context = context;
        this.ssoProvider = ssoProvider;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            LOG.debug("Handing {} link to another app", scheme);
            LaunchAppUtils.safelyStartActivity(context, new Intent(Intent.ACTION_VIEW, uri));
            return true;
        }

        LoginUrl loginUrl = ssoProvider.getSsoUrl();
        if (loginUrl != null && loginUrl.getLocation() != null
                && url.startsWith(loginUrl.getLocation().split("\\?")[0])) {
            Map<String, String> headers = new HashMap<>();
            SsoHelper.updateSsoUrlHeaders(ssoProvider, headers);
            if (!headers.isEmpty()) {
                LOG.debug("Loading SSO login with its headers");
                view.loadUrl(url, headers);
                return true;
            }
        }
        return false;
    }
}
