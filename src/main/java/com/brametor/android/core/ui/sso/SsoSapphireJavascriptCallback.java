package com.brametor.android.core.ui.sso;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SsoSapphireJavascriptCallback extends SsoJavascriptCallback {
	private static final Logger LOG = LoggerFactory.getLogger(SsoSapphireJavascriptCallback.class);

	public SsoSapphireJavascriptCallback(WebView webView, SsoWebViewClient webViewClient) {
		super(webView, webViewClient);
	}

	/**
	 * Called by JavaScript when the login has failed
	 *
	 * @param exception the error message
	 */
	@JavascriptInterface
	public void failureLogin(String exception) {
		LOG.debug("Failed login: {}", exception);
		getWebViewClient().handleAuthenticationFailure();
	}


	/**
	 * Returns the name of the JSInterface to add to the WebView
	 * @return the name of the JSInterface to add to the WebView
	 */
	@Override
	public String getJSInterfaceName() {
		return "SSOIntegration";
	}

}
