/*
 * Methods a payment page calls from JavaScript to report a successful or failed payment.
 */
package com.brametor.android.core.ui.account;

import android.webkit.JavascriptInterface;

public interface JavascriptCallbackInterface {

    @JavascriptInterface
    void onSuccess(String externalRefId);

    @JavascriptInterface
    void onFailure(String errorCode, String errorMsg);
}
