/*
 * Takes a coupon code, brand and plan icon hash from the launching intent and shows them in a
 * WebView page built from the bundled `coupon_code.html` template. `onCreate` reads the three
 * extras once. Each `onResume` clears the WebView and rebuilds the page by filling the template's
 * placeholders. The image source is chosen this way: with no brand, it is a default asset path, or
 * a base64 PNG data URI of the plan icon when one is found; with a brand, it is empty. Load
 * progress from the `WebChromeClient` drives the determinate progress bar this activity opts into.
 */
package com.brametor.android.core.ui.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.util.UserAgentHelper;
import com.brametor.android.core.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class CouponCodeActivity extends ItsOnActivity {
    private static final Logger LOG = LoggerFactory.getLogger(CouponCodeActivity.class);

    private WebView webView;

    private String couponCode;
    private String couponBrand;
    private String planIconHash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // `requireNonNull` throws `NullPointerException` when the activity was started without
        // extras, and the two lookups below rely on that check having passed. A missing key
        // becomes an empty string, but a key mapped to null still yields null, which is why the
        // code value is null-checked again before it is encoded.
        couponCode = Objects.requireNonNull(getIntent().getExtras())
                .containsKey("COUPON_CODE")
                ? getIntent().getExtras().getString("COUPON_CODE")
                : "";

        couponBrand = getIntent().getExtras()
                .containsKey("COUPON_BRAND")
                ? getIntent().getExtras().getString("COUPON_BRAND")
                : "";

        planIconHash = getIntent().getExtras()
                .containsKey("PLAN_ICON_HASH")
                ? getIntent().getExtras().getString("PLAN_ICON_HASH")
                : "";

        setContentView(R.layout.web_view);

        setActionBarTitle(R.string.retail_coupon_code);

        webView = findViewById(R.id.webview);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because the page is rebuilt here, every return to the foreground clears history, form
        // data and cache, then reloads the template.
        setupWebView();
    }

    private void setupWebView() {

        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        WebSettings s  = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(true);
        s.setAllowUniversalAccessFromFileURLs(true);
        s.setAllowFileAccessFromFileURLs(true);

        UserAgentHelper userAgentHelper = new UserAgentHelper(this);
        String javaUserAgent= WebSettings.getDefaultUserAgent(this);
        String userAgent = userAgentHelper.augmentUserAgent(javaUserAgent);
        s.setUserAgentString(userAgent);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // `newProgress` runs from 0 to 100 and goes straight to the activity's determinate
                // bar.
                showDeterminateProgressBar(newProgress);

                LOG.debug("Progress: {}", newProgress);
            }
        });

        String html = "";

        try {
            // On an `IOException` the stack trace is printed and `html` stays empty, so every
            // placeholder replacement finds nothing and an empty page is loaded.
            InputStream is = getAssets().open("coupon_code.html");
            int size = is.available();
            byte[] bytes = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            is.read(bytes);
            is.close();
            html = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String codeType = "digital";
        String brand;
        String image;

        // Example: brand "" with an icon hash whose icon exists gives a
        // `data:image/png;base64,...` source. If the icon lookup returns null, the source is
        // `./images/default.png`. Brand "X" gives brand "X" and an empty image.
        if (StringUtils.isEmpty(couponBrand)) {
            brand = "";
            image = "./images/default.png";

            if (!StringUtils.isEmpty(planIconHash)) {
                Bitmap icon = Utilities.getIcon(planIconHash);

                if (icon != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    icon.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    image = "data:image/png;base64," + Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                }
            }
        } else {
            brand = couponBrand;
            image = "";
        }

        // Brand and code are HTML-escaped because they come from intent extras. The image value
        // goes in unescaped, since it is either a fixed path, base64 output or empty. The code
        // type is always `"digital"`.
        html = html.replace("{CODE_TYPE_PLACEHOLDER}", codeType)
                .replace("{CODE_BRAND_PLACEHOLDER}", TextUtils.htmlEncode(brand))
                .replace("{IMAGE_PLACEHOLDER}", image)
                .replace("{CODE_VALUE_PLACEHOLDER}", TextUtils.htmlEncode(couponCode != null ? couponCode : ""));

        // The asset base URL makes relative paths such as `./images/default.png` resolve inside
        // the app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");
    }

    @Override
    protected boolean useDeterminateProgressBar() {
        // Makes the progress callback above fill a determinate bar rather than an indeterminate
        // spinner.
        return true;
    }
}
