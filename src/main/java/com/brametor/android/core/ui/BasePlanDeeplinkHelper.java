/*
 * Decides where a plan deeplink leads, and delivers the result asynchronously through
 * callbackHandler while constructDeeplinkTransactionQueue itself returns true on every path. When
 * a boolean resource enables it, it fetches the exchangeable category behind a spinner. A
 * non-empty category appends the resolved definition to the transaction queue and reports success.
 * An empty category, a failed fetch or the flag being off instead resolves the default catalog
 * deeplink and hands it to a CatalogDeeplinkHelper built with the same queue and map helper. A
 * per-request isProcessed flag stops cached and fresh deliveries from both acting.
 */
package com.brametor.android.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.providers.CatalogProvider;
import com.brametor.client.core.util.Deeplink;
import com.brametor.client.core.util.DeeplinkDefinition;

import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * A base deeplink helper for deeplinks related to plan data in the application.
 * We fetch the exchangeable category to see if it is not empty and deeplink, otherwise fall back to the default catalog
 */
public class BasePlanDeeplinkHelper extends FeatureSpecificDeeplinkHelper {
	
	private final static Logger LOG = LoggerFactory.getLogger(BasePlanDeeplinkHelper.class);

    /**
     * The catalog provider is read from ContextSingleton when the helper is constructed, not for
     * each request.
     */
    private CatalogProvider catalogProvider = ContextSingleton.getContext().getCatalogProvider();
    private CatalogDeeplinkHelper catalogDeeplinkHelper = null;

    public BasePlanDeeplinkHelper(Context context, Deeplink deeplinkProvider, Queue<DeeplinkDefinition> deeplinkTransactionQueue, DeeplinkMapHelper deeplinkMapHelper) {
		super(context, deeplinkProvider, deeplinkTransactionQueue, deeplinkMapHelper);
		// The fallback helper gets the same queue and map helper, so definitions it adds land in
		// the queue this helper reports.
		catalogDeeplinkHelper = new CatalogDeeplinkHelper(context, deeplinkProvider, deeplinkTransactionQueue, deeplinkMapHelper);
	}

	@Override
	public void clearDeeplinkExtras(Intent intent) {
		// Only logs; the intent's extras are left unchanged.
		LOG.debug("clearDeeplinkExtras");
	}


	@Override
	public boolean constructDeeplinkTransactionQueue(final FragmentActivity activity, final Deeplink.DeeplinkResolutionResponse deeplinkResolutionResponse, final String deeplinkUri, final boolean isHandlingInAppDeeplink, final ProviderCallbackHandlerUI<Queue<DeeplinkDefinition>> callbackHandler) {
	    // The spinner dialog is created on every call but shown only on the fetch path below.
	    final Dialog waitDialog = DialogUtilities.createSpinnerProgressDialog(activity);
	    final boolean enableGetExchangeableCategoryOnCatalogTypeAll = activity.getResources().getBoolean(R.bool.enable_get_exchangeable_category_catalog_type_all);

        if(enableGetExchangeableCategoryOnCatalogTypeAll) {
            LOG.debug("constructDeeplinkTransactionQueue: Fetch exchangeable category {}", deeplinkUri);
            showProgressSpinner(waitDialog);
            catalogProvider.getExchangeableCategory(new ProviderCallbackHandlerUI<ClientCategory>(activity){

                // Set once a response has been processed. A second delivery, such as cached then fresh
                // data, would otherwise add the deeplink definition to the queue twice.
                private boolean isProcessed = false;

                private void processResponse(ClientCategory exchangeableCategory) {
                    if(isProcessed) {
                        LOG.debug("constructDeeplinkTransactionQueue:processResponse: Already processed, returning");
                        return;
                    }

                    boolean isNotEmpty;
                    // Counts as empty when the category is null, a CAROUSEL with no subcategories,
                    // or an ACCORDION with no products; since && binds tighter than ||, any other
                    // structure value counts as non-empty even when both lists are empty.
                    if(exchangeableCategory == null ||
                            exchangeableCategory.getStructure().equals("CAROUSEL") && exchangeableCategory.getSubcategories().isEmpty() ||
                            exchangeableCategory.getStructure().equals("ACCORDION") && exchangeableCategory.getProducts().isEmpty()) {
                        isNotEmpty = false;
                    }
                    else {
                        isNotEmpty = true;
                    }

                    if(isNotEmpty) {
                        LOG.debug("constructDeeplinkTransactionQueue:processResponse: non-empty exchange category. Deeplinking to {}", deeplinkUri);
                        // The definition resolved for the incoming deeplink is queued as is, so
                        // the user lands on the requested plan screen.
                        deeplinkTransactionsQueue.add(deeplinkResolutionResponse.getDeeplinkDefinition());
                        callbackHandler.onSuccess(deeplinkTransactionsQueue);
                        isProcessed = true;
                    }
                    else {
                        LOG.debug("constructDeeplinkTransactionQueue:processResponse: empty exchange category");
                        // isProcessed is still false here, so the fallback runs; it is set
                        // afterwards so a later delivery returns early.
                        fallbackToDefaultCatalog(activity, isProcessed, isHandlingInAppDeeplink, callbackHandler);
                        isProcessed = true;
                    }
                }


                @Override
                public void onCachedUI(ClientCategory result) {
                    LOG.debug("constructDeeplinkTransactionQueue:catalogProvider.getExchangeableCategory.onCached");
                    dismissProgressSpinner(waitDialog);
                    // If a cached result arrives and then a fresh one, the first sets isProcessed
                    // and the second returns at the check in processResponse.
                    processResponse(result);
                }

                @Override
                public void onSuccessUI(ClientCategory result) {
                    LOG.debug("constructDeeplinkTransactionQueue:catalogProvider.getExchangeableCategory.onSuccess");
                    dismissProgressSpinner(waitDialog);
                    processResponse(result);
                }

                @Override
                public void onFailureUI(ClientError error) {
                    LOG.debug("constructDeeplinkTransactionQueue:catalogProvider.getExchangeableCategory.onFailureUI");
                    dismissProgressSpinner(waitDialog);
                    // The current isProcessed is passed on, so a failure after a cached result has
                    // already been handled triggers no second fallback.
                    fallbackToDefaultCatalog(activity, isProcessed, isHandlingInAppDeeplink, callbackHandler);
                }
            }, false);
        }
        else {
            // With the flag off, no spinner is shown and no fetch is made; false is passed because
            // nothing has been processed yet.
            fallbackToDefaultCatalog(activity, false, isHandlingInAppDeeplink, callbackHandler);
        }

		// True is returned at once on every path, even before the fetch completes; the queue
		// itself arrives later through callbackHandler.
		return true;
	}

    private void fallbackToDefaultCatalog(final FragmentActivity activity, final boolean isProcessed, final boolean isHandlingInAppDeeplink, final ProviderCallbackHandlerUI<Queue<DeeplinkDefinition>> callbackHandler){
        // This flag is only a copied value, so the method never marks anything itself; the callers
        // set their own isProcessed after calling it.
        if(isProcessed) {
            LOG.debug("constructDeeplinkTransactionQueue:fallbackToDefaultCatalog: Already processed, returning");
            return;
        }
        LOG.debug("constructDeeplinkTransactionQueue:fallbackToDefaultCatalog: falling back to default catalog");
        // The deeplink_catalog_default string is resolved through deeplinkResolver, and the same
        // string is passed as the URI to the catalog helper.
        Deeplink.DeeplinkResolutionResponse defaultCatalogDeeplinkResolutionResponse = deeplinkResolver.resolveDeeplink(activity.getString(R.string.deeplink_catalog_default));
        catalogDeeplinkHelper.constructDeeplinkTransactionQueue(activity, defaultCatalogDeeplinkResolutionResponse, activity.getString(R.string.deeplink_catalog_default), isHandlingInAppDeeplink, callbackHandler);
    }

}
