package com.brametor.android.core.ui;

import android.os.Bundle;

import com.brametor.android.core.ui.sso.SsoHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Shows the page of the intent's data URL, without SSO, in a {@link WebViewFragment}. An optional
 * {@link SsoHelper#EXTRA_TITLE} replaces the page title in the action bar. It is one of the
 * screens ItsOnActivity lets open before the device is configured.
 */
public class WebViewActivity extends ItsOnActivity implements ItsOnFragment.ItsOnFragmentGetter {
    private static final Logger LOG = LoggerFactory.getLogger(WebViewActivity.class);

    private final ItsOnFragment.ItsOnFragmentHandler handler = new ItsOnFragment.ItsOnFragmentHandler() {
        @Override
        public void onStartStopProgress(boolean on) {
            setProgressBarIndeterminateVisibility(on);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.deeplink_home);

        // After a recreation the fragment manager restores the page fragment itself.
        if (savedInstanceState == null) {
            String url = getIntent().getDataString();
            if (url == null) {
                LOG.error("No URL to show, finish");
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container,
                            WebViewFragment.newInstance(url, getIntent().getStringExtra(SsoHelper.EXTRA_TITLE)))
                    .commit();
        }
    }

    @Override
    public ItsOnFragment.ItsOnFragmentHandler getProgressHandler() {
        return handler;
    }
}
