/*
 * Picks the JavaScript bridge object for an SSO WebView from a provider name in string resources.
 * resolveServiceProvider maps that name to a provider type, and the context overload uses it only
 * when customized clients are requested before passing on to the type-based overload.
 */
package com.brametor.android.core.ui.sso;

import android.content.Context;
import android.webkit.WebView;

import sa.ixsabex.app2.R;

public class SsoFactory {

    /**
     * Name of the Sapphire SSO service provider.
     */
    public static String SSO_SERVICE_PROVIDER_SAPPHIRE = "sapphire";

    public static SsoServiceProviderType resolveServiceProvider(Context context) {
        SsoServiceProviderType serviceProviderType = SsoServiceProviderType.NONE;
        // A null context gives an empty name, which matches nothing and leaves NONE; the match
        // ignores case, so "SAPPHIRE" also resolves to SAPPHIRE.
        String ssoServiceProviderName = (context != null)? context.getResources().getString(R.string.sso_provider_type) : "";
        if (ssoServiceProviderName.equalsIgnoreCase(SSO_SERVICE_PROVIDER_SAPPHIRE)) {
            serviceProviderType = SsoServiceProviderType.SAPPHIRE;
        }

        return serviceProviderType;
    }

    public static SsoJavascriptCallback createSsoJavascriptCallback(Context context, boolean isUseCustomizedClients, WebView webView, SsoWebViewClient ssoWebViewClient) {
        // When customized clients are off, resources are never read.
        return createSsoJavascriptCallback((isUseCustomizedClients)? resolveServiceProvider(context) : SsoServiceProviderType.NONE, webView, ssoWebViewClient);
    }

    public static SsoJavascriptCallback createSsoJavascriptCallback(SsoServiceProviderType serviceProviderType, WebView webView, SsoWebViewClient ssoWebViewClient) {
        SsoJavascriptCallback callback;
        if (serviceProviderType == SsoServiceProviderType.SAPPHIRE) {
            callback = new SsoSapphireJavascriptCallback(webView, ssoWebViewClient);
        } else {
            // Every type other than SAPPHIRE, including NONE or null, gets the generic callback.
            callback = new SsoJavascriptCallback(webView, ssoWebViewClient);
        }

        return callback;
    }

}
