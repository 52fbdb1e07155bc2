package com.brametor.android.core.ui;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.CachingProviderCallbackHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract ProviderCallbackHandler that runs the callbacks on the UI thread only while the
 * associated activity or fragment is still alive
 */
public abstract class ProviderCallbackHandlerUI<T> extends ProviderUI implements CachingProviderCallbackHandler<T> {

    private static final Logger LOG = LoggerFactory.getLogger(ProviderCallbackHandlerUI.class);

    /**
     * Creates a ProviderCallback Handler associated with the activity
     *
     * @param activity the associated activity
     */
    public ProviderCallbackHandlerUI(Activity activity) {
        super(activity);
    }

    /**
     * Creates a ProviderCallback Handler associated with the view
     *
     * @param view the associated view
     */
    public ProviderCallbackHandlerUI(View view) {
        super(view);
    }

    /**
     * Creates a ProviderCallback Handler associated with the fragment
     *
     * @param fragment the associated fragment
     */
    public ProviderCallbackHandlerUI(Fragment fragment) {
        super(fragment);
    }

    /**
     * Creates a ProviderCallback Handler associated with the android app fragment
     *
     * @param androidFragment the associated android application fragment
     */
    public ProviderCallbackHandlerUI(android.app.Fragment androidFragment) {
        super(androidFragment);
    }

    @Override
    public void onCached(final T result) {

        if (isAlive()) {
            mActivity.runOnUiThread(new SafeCallback(new Runnable() {
                @Override
                public void run() {
                   onCachedUI(result);
                }
            }));
        }
    }

    /**
     *
     * @param result result from callback
     */
    public void onCachedUI(T result) {
        // Do nothing default
    }

    @Override
    public void onSuccess(final T result) {

        if (isAlive()) {
            mActivity.runOnUiThread(new SafeCallback(new Runnable() {
                @Override
                public void run() {
                    onSuccessUI(result);
                }
            }));
        }
    }

    @Override
    public void onFailure(final ClientError error) {

        if (isAlive()) {
            mActivity.runOnUiThread(new SafeCallback(new Runnable() {
                @Override
                public void run() {
                    onFailureUI(error);
                }
            }));
        }

    }

    /**
     *
     * @param result result from callback
     */
    public abstract void onSuccessUI(T result);

    /**
     *
     * @param error error from callback
     */
    public abstract void onFailureUI(ClientError error);


    private class SafeCallback implements Runnable {

        private final Runnable runnable;

        private SafeCallback(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            if (isAlive()) {
                runnable.run();
            }
            else {
                LOG.debug("Not executing callback, activity or fragment has finished.");
            }
        }
    }
}
