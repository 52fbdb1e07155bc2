package com.brametor.android.core.ui.sso;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SsoJavascriptCallback {
	private static final Logger LOG = LoggerFactory.getLogger(SsoJavascriptCallback.class);

	private WebView webView;
	private SsoWebViewClient webViewClient;


	public SsoJavascriptCallback(WebView webView, SsoWebViewClient webViewClient) {

		this.webView = webView;
		this.webViewClient = webViewClient;
	}

	protected WebView getWebView() {
		return webView;
	}

	protected SsoWebViewClient getWebViewClient() {
		return webViewClient;
	}

	/**
	 * Called by JavaScript when the login has failed
	 */
	@JavascriptInterface
	public void onFailure() {
		getWebViewClient().handleAuthenticationFailure();
	}

	/**
	 * Returns the name of the JSInterface to add to the WebView
	 * @return the name of the JSInterface to add to the WebView
	 */
	public String getJSInterfaceName() {
		return "ItsOn";
	}

}
