/*
 * Base for per-feature deeplink handlers that share a resolver, a queue of deeplink definitions
 * and a map helper, all passed in by the caller, so several handlers can fill one queue.
 * Subclasses build the queue from a resolved deeplink, report it through the given handler and
 * clear their own intent extras. The spinner helpers pair showing or dismissing a progress dialog
 * with a flag on the global deeplink helper.
 */
package com.brametor.android.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.client.core.util.Deeplink;
import com.brametor.client.core.util.DeeplinkDefinition;

import java.util.Queue;

public abstract class FeatureSpecificDeeplinkHelper {

    protected Deeplink deeplinkResolver;
    protected Queue<DeeplinkDefinition> deeplinkTransactionsQueue;
    protected DeeplinkMapHelper deeplinkMapHelper;

    public FeatureSpecificDeeplinkHelper(Context context, Deeplink deeplinkResolver, Queue<DeeplinkDefinition> deeplinkTransactionsQueue, DeeplinkMapHelper deeplinkMapHelper) {
        this.deeplinkMapHelper = deeplinkMapHelper;
        this.deeplinkResolver = deeplinkResolver;
        this.deeplinkTransactionsQueue = deeplinkTransactionsQueue;
    }

    /**
     * Implementations add definitions to deeplinkTransactionsQueue and pass the queue to handler,
     * possibly after asynchronous work.
     */
    public abstract boolean constructDeeplinkTransactionQueue(FragmentActivity sourceActivity, Deeplink.DeeplinkResolutionResponse deeplinkResolutionResponse, String deeplinkUri, boolean handlingInAppDeeplink, ProviderCallbackHandlerUI<Queue<DeeplinkDefinition>> handler);

    public abstract void clearDeeplinkExtras(Intent intent);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void updateBundle(Fragment fragmentToBeLaunched, Intent intent, String deeplinkUri) {
    }

    /**
     * The flag is set before showing and cleared only after dismissing, so it reads true for the
     * whole time the dialog is up.
     */
    protected void showProgressSpinner(Dialog progressBar) {
        ContextSingleton.getDeeplinkHelper().setShowingProgressBar(true);
        progressBar.show();
    }

    protected void dismissProgressSpinner(Dialog progressBar) {
        progressBar.dismiss();
        ContextSingleton.getDeeplinkHelper().setShowingProgressBar(false);
    }
}
