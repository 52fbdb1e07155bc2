package com.brametor.android.core.ui;

import android.os.Bundle;

import com.brametor.android.core.op.ContextSingleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class DeeplinkFragmentActivity extends ItsOnActivity implements ItsOnFragment.ItsOnFragmentGetter {
    private static final Logger LOG = LoggerFactory.getLogger(DeeplinkFragmentActivity.class);

    private ItsOnFragment.ItsOnFragmentHandler handler = new ItsOnFragment.ItsOnFragmentHandler() {
        @Override
        public void onStartStopProgress(boolean on) {
            setProgressBarIndeterminateVisibility(on);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.debug("onCreate: ");
        super.onCreate(null);

        if (savedInstanceState == null &&
            ContextSingleton.getContext().getInitializationProvider() != null &&
            ContextSingleton.getContext().getInitializationProvider().getSystemConfiguration() != null) {
           /* Nothing todo, activity is created the first time and the
            * initialization provider has been initialized successfully
            */
            return;
        } else {
            /* Saved state detected, means this is a resumption, or
             * the initialization provider is not ready yet (pre-oobe)
             */
            LOG.warn("Resumption/pre-oobe is detected, routing to dashboard");
            goDashboard();
            finish();
        }

    }

    @Override
    protected void onPrepareCreate() {
        setContentView(R.layout.deeplink_home);
    }

    @Override
    public ItsOnFragment.ItsOnFragmentHandler getProgressHandler() {
        return handler;
    }
}
