package com.brametor.android.core.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brametor.android.api.ParcelableReferrer;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.util.Deeplink;

import sa.ixsabex.app2.R;

/**
 * TextView whose links are routed through the deeplink helper or the app's own web-link handling.
 */
public class DeepLinkTextView extends TextView {

    private ParcelableReferrer pReferrer;
    private OnLaunchUrlListener onLaunchUrlListener;

    public interface OnLaunchUrlListener {

        public enum DeepLinkAction {
            DEEP_LINK_URL,
            EXTERNAL_URL
        }

        public void onLaunchUrl(DeepLinkAction action);
    }

    /**
     * Replaces each URLSpan with a MyURLSpan over the same range. Non-Spannable text is left
     * alone, so links get this handling only when the text is Spannable.
     */
    private void addMyUrlSpans(TextView txt) {
        CharSequence txtStr = txt.getText();
        if (!(txtStr instanceof Spannable)) {
            return;
        }

        Spannable s = (Spannable) txtStr;
        URLSpan[] urlSpans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int start = s.getSpanStart(urlSpan);
            int end = s.getSpanEnd(urlSpan);
            s.removeSpan(urlSpan);
            s.setSpan(new MyURLSpan(urlSpan.getURL()), start, end, 0);
        }
    }

    public void setReferrer(ParcelableReferrer referrer) {
        pReferrer = referrer;
    }

    public void setOnLaunchUrlListener(OnLaunchUrlListener o) {
        this.onLaunchUrlListener = o;
    }

    /**
     * Creates the view from code.
     *
     * @param context The Context the view is running in.
     */
    public DeepLinkTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Creates the view when inflating from XML.
     *
     * @param context The Context the view is running in.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public DeepLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Creates the view when inflating from XML with a default style.
     *
     * @param context The Context the view is running in.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view.
     */
    public DeepLinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs on every text change so newly set links are rewrapped.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        addMyUrlSpans(this);
    }

    private void init() {
        // Needed for the URL spans to receive clicks.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Starts from the hosting activity with request code 0 when one is found, otherwise from the
     * plain context.
     */
    private static void startActivity(Context c, Intent intent) {
        Activity activity = Utilities.getActivityFromContext(c);
        if (activity != null) {
            activity.startActivityForResult(intent, 0);
        } else {
            c.startActivity(intent);
        }
    }

    private class MyURLSpan extends URLSpan {

        private MyURLSpan(String url) {
            super(url);
        }

        /**
         * Links on the configured deeplink domain go to the deeplink helper. Any other URL goes to
         * the hosting ItsOnActivity, or otherwise to this app's web-link intent.
         */
        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            String url = getURL();

            if (Deeplink.isDeeplinkUrl(context.getResources().getString(R.string.deeplink_domain), url)) {

                // The listener is told only when a referrer has also been set.
                if (onLaunchUrlListener != null && pReferrer != null) {
                    onLaunchUrlListener.onLaunchUrl(OnLaunchUrlListener.DeepLinkAction.DEEP_LINK_URL);
                }

                // Let the deeplink helper handle the URL
                ContextSingleton.getDeeplinkHelper().resolveDeeplink(context, url, true, pReferrer, null);
            } else {
                if (onLaunchUrlListener != null && pReferrer != null) {
                    onLaunchUrlListener.onLaunchUrl(OnLaunchUrlListener.DeepLinkAction.EXTERNAL_URL);
                }

                Activity activity = Utilities.getActivityFromContext(context);
                if (activity instanceof ItsOnActivity) {
                    ((ItsOnActivity)activity).launchUrl(url, false, pReferrer);
                } else {
                    Intent i = new Intent();
                    i.setAction("com.brametor.android.LAUNCH_WEB_LINK");
                    // Limited to this app's package, so only its own components match the action.
                    i.setPackage(context.getPackageName());
                    i.putExtra("key_uri_sso_enabled", false);
                    i.putExtra("key_external_url", url);
                    startActivity(context, i);
                }
            }
        }
    }
}
